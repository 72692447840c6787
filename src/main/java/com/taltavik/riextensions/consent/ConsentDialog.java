/*
 * Builds and shows a non-cancelable dialog holding a JavaScript-enabled WebView that displays the
 * consent page, with a ConsentBridge exposed to the page as "Android". The dialog is kept in a
 * static field so the bridge can dismiss it once the user answers.
 */
package com.taltavik.riextensions.consent;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.ResourceIds;
import com.taltavik.riextensions.utilities.Logger;
import com.taltavik.riextensions.utilities.Utility;

public class ConsentDialog
{
    /**
     * Replaced on every call; ConsentBridge dismisses whichever dialog was stored here last.
     */
    public static Dialog dialog;
    /**
     * When set, this markup is shown instead of the bundled permission.html asset.
     */
    public static String consentHtml;

    public static void showConsentDialog(String privacyPolicyUrl, boolean restartOnChange)
    {
        // Views and dialogs must be built on the UI thread, so the whole construction is posted
        // there; any failure is only printed.
        Utility.postOnUiThread(new Runnable() {

            @Override
            public void run()
            {
                try
                {
                    View mView = LayoutInflater.from((Context) ExtensionManager.context).inflate(ResourceIds.LayoutIds.custom_dialog, null);
                    WebView wv = mView.findViewById(ResourceIds.ViewIds.dialogWebView);
                    wv.getSettings().setJavaScriptEnabled(true);

                    wv.addJavascriptInterface(new ConsentBridge(wv,restartOnChange), "Android");
                    if(ConsentDialog.consentHtml==null)
                        wv.loadUrl("file:///android_asset/permission.html");
                    else
                        wv.loadDataWithBaseURL("file:///android_asset/",ConsentDialog.consentHtml,"text/html","UTF-8",null);

                    dialog = new Dialog((Context) ExtensionManager.context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Not cancelable, so the dialog closes only when the page calls back through
                    // the bridge.
                    dialog.setCancelable(false);
                    dialog.setContentView(mView);
                    dialog.show();


                    // The client only logs load errors; the dialog stays open with whatever the
                    // page shows.
                    wv.setWebViewClient(new WebViewClient(){
                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
                        {
                            Logger.log("WebView error occured");
                        }
                    });

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });


    }
}
