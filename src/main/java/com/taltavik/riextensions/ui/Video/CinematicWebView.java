/*
 * Shows a web page full screen in a WebView and closes the activity after a delay or when the skip
 * button is tapped. The intent supplies the page under "url" and the delay under "timer". onCreate
 * configures the WebView and builds the closing runnable; onResume reloads the page and arms the
 * timer, and onPause cancels it. Each return to the foreground therefore restarts both the page
 * and the full delay.
 */
package com.taltavik.riextensions.ui.Video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.taltavik.riextensions.ResourceIds;

public class CinematicWebView extends Activity {

    private WebView webView;
    Typeface typeface;
    int timerSeconds;
    Handler handler;
    Runnable hideRunnable;
    Button skipButton;
    String url;
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.cinematic_webview);
        try{
            url = getIntent().getExtras().getString("url");
            // getInt returns 0 for a missing "timer" key, which makes the closing runnable fire
            // almost at once after resume.
            timerSeconds = getIntent().getExtras().getInt("timer");
        }catch (Exception e){
            e.printStackTrace();
            finish();
        }

        webView = findViewById(ResourceIds.ViewIds.cinematicView);

        //If you need JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebChromeClient(new CinematicChromeClient());
        // Lets page media start playing without a tap from the user.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        handler = new Handler();
        // Shared between onResume, which posts it, and onPause, which removes it, so it must be
        // the same instance in both.
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };
        skipButton = findViewById(ResourceIds.ViewIds.skip_btn);
        typeface = Typeface.createFromAsset(getAssets(), "donotdelete/dialog_font.ttf");
        skipButton.setTypeface(typeface);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        // Cancelling here stops a paused activity from finishing in the background and keeps
        // repeated resumes from stacking several pending runnables.
        handler.removeCallbacks(hideRunnable);

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        // The "timer" value is passed as milliseconds, so 5000 closes the activity five seconds
        // after each resume.
        handler.postDelayed(hideRunnable, timerSeconds);
    }

    private class CinematicChromeClient extends WebChromeClient {
        @Override
        public Bitmap getDefaultVideoPoster() {
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }
    }

}
