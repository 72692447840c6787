/*
 * Full-screen activity that shows a server-side ad. It hides the title and status bars and
 * requests immersive mode. It reads the text, click URL and beacons from its launching intent and
 * takes the bitmap from ServersideAd.pendingBitmap. An AdView built from these becomes its
 * content. Back press runs the normal handling and then asks that view to close.
 */
package com.taltavik.riextensions.admanager.implementations;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.taltavik.riextensions.utilities.Logger;

import java.lang.reflect.Method;

public class ServerSideAdActivity extends Activity {
    AdView adView = null;
    Context hostActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which runs at the end of
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Hide the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        enableImmersiveMode();
        hostActivity = this;
        // ServersideAd.launchActivity puts these extras as String and String[]; if an extra is
        // missing, the cast value is null.
        String title = (String) getIntent().getSerializableExtra("text");
        String clickUrl = (String) getIntent().getSerializableExtra("clickUrl");
        String[] beacons = (String[]) getIntent().getSerializableExtra("beacons");

        // The bitmap is read from a static field instead of the intent and is taken at creation
        // time.
        Bitmap bitmapToLoad = ServersideAd.pendingBitmap;

        adView = new AdView(hostActivity, title, clickUrl, beacons, bitmapToLoad);
        setContentView(adView);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (adView != null) {
            adView.close();
        }
    }

    public void enableImmersiveMode() {
        // Sticky immersive mode exists from KitKat on, so older versions keep only the fullscreen
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            try {
                // Exceptions from the reflective call are caught and logged, and the activity then
                // stays without immersive mode.
                Method setSystemUiVisibility = View.class.getMethod("setSystemUiVisibility", int.class);
                int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN;
                // With the sticky flag, bars shown by a swipe hide again on their own.
                flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                setSystemUiVisibility.invoke(decorView, flags);
            } catch (Exception e) {
                Logger.log("Can't set immersive mode");
            }
        }
    }
}
