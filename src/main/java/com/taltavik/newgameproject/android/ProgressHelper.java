/*
 * Creates a cyan-tinted indeterminate spinner in AndroidLauncher's shared static field and
 * prepares wrap-content layout params for it.
 */
package com.taltavik.newgameproject.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class ProgressHelper {
    /**
     * Replaced on every show call, so it stays null until show has run.
     */
    public static RelativeLayout.LayoutParams layoutParams;

    public static void show(RelativeLayout layout, Context context) {
        AndroidLauncher.progressBar = new ProgressBar(context);
        // MULTIPLY blends the spinner drawable's own colors with cyan.
        AndroidLauncher.progressBar.getIndeterminateDrawable().setColorFilter(Color.CYAN, PorterDuff.Mode.MULTIPLY);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }
}
