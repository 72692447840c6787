/*
 * Re-exports the app's generated R layout, view and drawable ids as constants in three nested
 * groups, which the extension library's views use instead of the app's R class, as MessageDialog
 * does when it builds its content and buttons.
 */
package com.taltavik.riextensions;

import com.taltavik.cricket.R;

/**
 * The app's resource ids as the extension library names them
 */
public class ResourceIds {

    /**
     * Layouts inflated by extension code: MessageDialog takes layout_dialog_box as its content
     * view and inflates layout_button2 once for each button label.
     */
    public static class LayoutIds {
        public static final int custom_dialog = R.layout.custom_dialog;
        public static final int serverside_adview_final = R.layout.serverside_adview_final;
        public static final int adview_serverside = R.layout.adview_serverside;
        public static final int layout_button = R.layout.layout_button;
        public static final int cinematic_videoviewactivity = R.layout.cinematic_videoviewactivity;
        public static final int cinematic_webview = R.layout.cinematic_webview;
        public static final int layout_dialog_box = R.layout.layout_dialog_box;
        public static final int layout_button2 = R.layout.layout_button2;
    }

    /**
     * Ids looked up inside those layouts; title, message and buttonPanel must exist in
     * layout_dialog_box, because MessageDialog casts and uses each findViewById result directly,
     * so a missing one fails when the dialog is constructed.
     */
    public static class ViewIds {
        public static final int dialogWebView = R.id.dialogWebView;
        public static final int serverside_ad_container = R.id.serverside_ad_container;
        public static final int server_ad_title = R.id.server_ad_title;
        public static final int server_ad_image = R.id.server_ad_image;
        public static final int server_ad_call_to_action = R.id.server_ad_call_to_action;
        public static final int server_ad_icon = R.id.server_ad_icon;
        public static final int server_ad_text = R.id.server_ad_text;
        public static final int cinematicFullVideoView = R.id.cinematicFullVideoView;
        public static final int cinematicView = R.id.cinematicView;
        public static final int skip_btn = R.id.skip_btn;
        public static final int title = R.id.title;
        public static final int message = R.id.message;
        public static final int buttonPanel = R.id.buttonPanel;
    }

    /**
     * Icon drawables, kept as the same R values the app itself uses.
     */
    public static class DrawableIds {
        public static final int notification_icon = R.drawable.notification_icon;
        public static final int ic_launcher = R.drawable.ic_launcher;
    }
}
