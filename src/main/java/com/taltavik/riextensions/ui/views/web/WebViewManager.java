/*
 * Holds one shared instance, created by initialize, whose state records whether the promo web view
 * is showing; PromoAnimationView.handleEvent sets SHOWING, and hide sets HIDDEN at once, then
 * posts the GONE change to the UI thread only when a view exists.
 */
package com.taltavik.riextensions.ui.views.web;

import android.view.View;

import com.taltavik.riextensions.ui.promo.view.PromoAnimationView;
import com.taltavik.riextensions.utilities.Utility;

/**
 * Tracks whether the promo web view is showing, and hides it
 */
public class WebViewManager {

    public enum State {HIDDEN, SHOWING}

    public static WebViewManager instance;

    public State state = State.HIDDEN;

    public static void initialize() {
        instance = new WebViewManager();
    }

    public void hide() {
        state = State.HIDDEN;
        final PromoAnimationView view = PromoAnimationView.instance;
        if (view != null) {
            Utility.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            });
        }
    }
}
