/*
 * Receives the consent choice from the consent page's JavaScript, saves it as the "userConsent"
 * preference, and reacts according to whether a choice was already stored. ConsentDialog registers
 * one instance per shown dialog under the name "Android", and this class dismisses that dialog's
 * static field. A first choice re-runs ExtensionManager initialization on the UI thread. A later
 * choice that differs, with restartOnChange set, shows a restart prompt whose button recreates the
 * activity after a short delay.
 */
package com.taltavik.riextensions.consent;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.ui.dialog.DialogActionListener;
import com.taltavik.riextensions.ui.dialog.DialogDisplay;
import com.taltavik.riextensions.ui.dialog.views.MessageDialog;
import com.taltavik.riextensions.utilities.Utility;

public class ConsentBridge implements DialogActionListener
{
    DialogDisplay restartDialog;
    WebView webView;
    /**
     * Set by the first consent callback, so repeated calls from the page on this instance are
     * ignored.
     */
    boolean responded;
    boolean restartOnChange = false;

    public ConsentBridge(WebView wv,boolean restartOnChange)
    {
        webView = wv;
        this.restartOnChange = restartOnChange;
        responded = false;
    }

    @JavascriptInterface
    public void getConsentFromWebView(boolean status)
    {
        if(responded)
            return;

        responded = true;


        ExtensionManager.userConsent = status;

        // A stored value other than the "NA" default means a choice was made before, so this is a
        // settings change rather than a first answer.
        if(!Utility.getPreference("userConsent","NA").equalsIgnoreCase("NA"))
        {
            if (restartOnChange)
                Utility.savePreference("unknownCountry", "true");


            ConsentDialog.dialog.dismiss();
            // Example: stored "true", the page reports false and restartOnChange is set, so the
            // restart prompt runs and saves the new value; in every other case the value is saved
            // here directly.
            if(Boolean.parseBoolean(Utility.getPreference("userConsent","NA"))!=status && restartOnChange)
                showRestartDialog();
            else
                Utility.savePreference("userConsent", String.valueOf(status));

            return;
        }


        if(ExtensionManager.userConsent)
            Utility.savePreference("userConsent","true");
        else
            Utility.savePreference("userConsent","false");

        ConsentDialog.dialog.dismiss();

        // JavascriptInterface methods run on a WebView background thread, so initialization is
        // posted to the UI thread.
        Utility.postOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                ExtensionManager.initialize(ExtensionManager.context, ExtensionManager.idsDict, ExtensionManager.extra);
            }
        });
    }


    @JavascriptInterface
    public void openInBrowser(String url)
    {
        Utility.openUrl(url);
    }

    @JavascriptInterface
    public void openInWebView(String view, boolean isRemote)
    {

    }

    /**
     * Saves the new choice before prompting, so the value is already stored when the activity is
     * recreated.
     */
    public void showRestartDialog()
    {
        if(ExtensionManager.userConsent)
            Utility.savePreference("userConsent","true");
        else
            Utility.savePreference("userConsent","false");

        restartDialog = new MessageDialog(1,"Game Restart","Game needs to restart to apply settings.",
                new String[]{"Restart"},null,this);
        restartDialog.show();
    }

    /**
     * Every button leads to a restart; the one-second wait runs off the UI thread, and an
     * interrupt only ends the wait early.
     */
    @Override
    public void onAction(int dialogId, int buttonIndex, Runnable[] actions)
    {
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                try
                {
                    Thread.sleep(1000);
                } catch (InterruptedException e)
                {
                }
                Utility.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity)ExtensionManager.context).recreate();
                    }
                });
            }
        }).start();
    }
}
