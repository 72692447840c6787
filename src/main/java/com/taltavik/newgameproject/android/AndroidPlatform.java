/*
 * Android side of PlatformBridge. It keeps the hosting activity as a static Context and uses it to
 * read the display size, the app label and version code, to open the store page and to supply
 * pending tasks. callPlatform builds a MessageDialog on the UI thread, and the dialog reports the
 * chosen button back to the engine. The constructor and getPendingTasks cast the context, so it
 * must be an AndroidLauncher activity.
 */
package com.taltavik.newgameproject.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.badlogic.gdx.utils.Array;
import com.taltavik.engine.ObjectMap;
import com.taltavik.engine.PlatformBridge;

public class AndroidPlatform implements PlatformBridge {
    public static Context context;

    public AndroidPlatform(Context context) {
        AndroidPlatform.context = context;
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The size is read once at construction from the default display's metrics and is not
        // updated later.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    @Override
    public String getAppName() {
        int stringId = context.getApplicationInfo().labelRes;
        return context.getString(stringId);
    }

    @Override
    public String getAppVersion() {
        // If the package lookup fails the exception is ignored and the method returns "-1".
        int version = -1;

        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pinfo.versionCode;
        } catch (Exception lException) {
        }

        return version + "";
    }

    @Override
    public void setGameView(Object view) {
        gameView = (View) view;
    }

    @Override
    public void openStorePage() {
        final Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName()));
        context.startActivity(rateIntent);
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    String pendingText = "";
    ObjectMap<String, Integer> counts = new ObjectMap<>();
    /**
     * Static and reset to -1 each time a dialog opens.
     */
    static int dialogResult = -1;

    @Override
    public void callPlatform(final int requestCode, final String header, final String body, final String[] labels) {

        final Activity activity = (Activity) context;

        // Android views and dialogs must be created on the UI thread, so callers may call this
        // from the game thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogResult = -1;
                buttons = new Button[labels.length];

                dialog = new MessageDialog(requestCode, context, header, body, labels);
                // Non-cancelable, so back or an outside tap does not close it; it closes only
                // through a button in MessageDialog.
                dialog.setCancelable(false);

                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    Button buttons[];
    int screenWidth;
    int screenHeight;
    private View gameView;
    MessageDialog dialog;

    @Override
    public Array<Runnable> getPendingTasks() {
        // Works only while the stored context is the launcher activity.
        return ((AndroidLauncher) context).getRunnables();
    }
}
