/*
 * Shows a full-screen ad laid out in a fixed 640x360 design space that is stretched to the real
 * screen on every draw. The main image, title text and the yes/no button bitmaps from the app's
 * assets are painted into that space. Touches are mapped back into design coordinates: a press on
 * the bottom-left "no" button only closes the ad, and any other press opens clickUrl and then
 * closes it. Closing clears the bitmaps, notifies AdManager and finishes the hosting Activity, so
 * the view must be built with an Activity as its context.
 */
package com.taltavik.riextensions.admanager.implementations;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.taltavik.riextensions.admanager.AdManager;
import com.taltavik.riextensions.utilities.Logger;
import com.taltavik.riextensions.utilities.Utility;

import java.io.InputStream;

class AdView extends View implements View.OnTouchListener {
    Bitmap mainImage ;
    Context context;
    Bitmap noButton;
    Bitmap yesButton;
    String title;
    /**
     * Reused on every draw and reset first, so scale factors from earlier frames never compound.
     */
    Matrix scaleMatrix = new Matrix();
    /**
     * onDraw can run many times, so this flag lets onAdShown fire only on the first draw.
     */
    boolean listenerNotified = false;
    String clickUrl;

    /**
     * The main image is stretched to exactly 640x360 without keeping its aspect ratio. The button
     * bitmaps come from assets and stay null if loading fails.
     */
    public AdView(Context context, String title, String clickUrl, String[] beacons, Bitmap mainImage) {
        super(context);
        this.context = context;
        this.title = title;
        this.clickUrl = clickUrl;
        this.mainImage = mainImage;
        if(this.mainImage != null)
            this.mainImage = Bitmap.createScaledBitmap(this.mainImage, getDesignWidth(), getDesignHeight(), false);

        setOnTouchListener(this);
        yesButton = loadAsset("/donotdelete/yes.png");
        this.noButton = loadAsset("/donotdelete/no.png");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if (!listenerNotified) {
                listenerNotified = true;
                if (AdManager.listener != null
                ) {
                    AdManager.listener.onAdShown();
                }
            }
            scaleMatrix.reset();
            // Example: a 1920x1080 screen gives factors 1920/640 = 3 and 1080/360 = 3, so every
            // later coordinate is in design units.
            scaleMatrix.preScale((float) Utility.getScreenWidth() / getDesignWidth(), (float) Utility.getScreenHeight() / getDesignHeight());
            canvas.setMatrix(scaleMatrix);
            // Fills the whole canvas with black so nothing from a previous frame shows through.
            canvas.drawRGB(0, 0, 0);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

            // Because the constructor already scaled the image to 640x360, both offsets work out
            // to 320 - 320 = 0 and 180 - 180 = 0.
            if (mainImage != null)
                canvas.drawBitmap(mainImage, (getDesignWidth() / 2) - (mainImage.getWidth() / 2), (getDesignHeight() / 2) - (mainImage.getHeight() / 2), paint);
            if (title != null) {
                Paint paint2 = new Paint(Paint.FILTER_BITMAP_FLAG);
                paint2.setColor(Color.rgb(255, 255, 255));
                paint2.setTypeface(Typeface.DEFAULT_BOLD);
                // Sized from screen pixels with integer division (1920 / 32 = 60), then enlarged
                // again by the canvas matrix.
                paint2.setTextSize(Math.max(Utility.getScreenWidth(), Utility.getScreenHeight()) / 32);
                // Without an image the text sits near the vertical centre; with one it sits a text
                // height below the image's bottom edge.
                if (mainImage == null)
                    canvas.drawText(title, (getDesignWidth() / 2) - paint2.measureText(title) / 2, (getDesignHeight() / 2) - (paint2.getTextSize() / 2), paint2);
                else
                    canvas.drawText(title, (getDesignWidth() / 2) - paint2.measureText(title) / 2, (getDesignHeight() / 2) + (mainImage.getHeight() / 2) + (paint2.getTextSize()), paint2);

            }
            // Yes button is anchored to the bottom-right corner and the no button to the
            // bottom-left.
            if (yesButton != null)
                canvas.drawBitmap(yesButton, getDesignWidth() - yesButton.getWidth(), getDesignHeight() - yesButton.getHeight(), paint);

            if (noButton != null)
                canvas.drawBitmap(noButton, 0, getDesignHeight() - noButton.getHeight(), paint);
        } catch (Throwable t) {
            // Any failure while drawing ends the ad instead of leaving a broken screen up.
            t.printStackTrace();
            close();
        }
    }

    private int getDesignWidth() {
        return 640;
    }

    private int getDesignHeight() {
        return 360;
    }

    /**
     * x and y are already in 640x360 design units, matching where onDraw placed the no button.
     */
    public void onPointerDown(int x, int y, int id) {
        try {
            // The "no" button sits in the bottom-left corner; any other touch opens the ad
            if (x < noButton.getWidth() && y > getDesignHeight() - noButton.getHeight()) {
                close();
            } else {
                // The ad is closed even after the URL opens, so one tap is the only interaction.
                Utility.openUrl(clickUrl);
                close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            close();
        }
    }

    /**
     * Order matters: bitmaps are dropped first, then AdManager is told, then the Activity is
     * finished through the cast, which fails if the context is not an Activity.
     */
    public void close() {
        releaseResources();
        if (AdManager.listener != null) {
            AdManager.onAdClosed();
        }
        ((Activity) context).finish();
    }

    public void onPointerUp(int x, int y, int pointerId) {

    }

    public void onPointerMove(int x, int y, int id) {

    }

    /**
     * Also clears the static ServersideAd.pendingBitmap. Nulled button and image bitmaps are
     * simply skipped by onDraw afterwards.
     */
    private void releaseResources() {
        ServersideAd.pendingBitmap = null;
        mainImage = null;
        noButton = null;
        yesButton = null;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                for (int i = 0; i < event.getPointerCount(); i++) {
                    int x = (int) event.getX(i);
                    int y = (int) event.getY(i);
                    int pointer_id = event.getPointerId(i);
                    // Divides by the same factors used in onDraw. Example: 3x scale maps a touch
                    // at (90, 1000) to (30, 333).
                    onPointerDown((int) (x / ((float) Utility.getScreenWidth() / getDesignWidth())),
                            (int) (y / ((float) Utility.getScreenHeight() / getDesignHeight())), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                for (int i = 0; i < event.getPointerCount(); i++) {
                    int x = (int) event.getX(i);
                    int y = (int) event.getY(i);
                    int pointer_id = event.getPointerId(i);
                    onPointerUp((int) (x / ((float) Utility.getScreenWidth() / getDesignWidth())),
                            (int) (y / ((float) Utility.getScreenHeight() / getDesignHeight())), 0);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // For secondary fingers the action code carries the index of the pointer that
                // changed, extracted by mask and shift.
                int ptrIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int x = (int) event.getX(ptrIndex);
                int y = (int) event.getY(ptrIndex);
                int pointer_id = ptrIndex;
                onPointerDown((int) (x / ((float) Utility.getScreenWidth() / getDesignWidth())),
                        (int) (y / ((float) Utility.getScreenHeight() / getDesignHeight())), pointer_id);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int ptrIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int x = (int) event.getX(ptrIndex);
                int y = (int) event.getY(ptrIndex);
                int pointer_id = ptrIndex;
                onPointerUp((int) (x / ((float) Utility.getScreenWidth() / getDesignWidth())),
                        (int) (y / ((float) Utility.getScreenHeight() / getDesignHeight())), pointer_id);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getPointerCount(); i++) {
                    int x = (int) event.getX(i);
                    int y = (int) event.getY(i);
                    int pointer_id = event.getPointerId(i);
                    onPointerMove((int) (x / ((float) Utility.getScreenWidth() / getDesignWidth())),
                            (int) (y / ((float) Utility.getScreenHeight() / getDesignHeight())), pointer_id);
                }
                break;
        }

        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }

    private Bitmap loadAsset(String filePath) {
        Logger.log("Loding..." + filePath);
        // Adds ".png" when missing, so "no" and "no.png" load the same file.
        if (!filePath.endsWith(".png")) {
            filePath += ".png";
        }
        String path = filePath;
        // Asset paths are relative to the assets root, so a leading slash is removed:
        // "/donotdelete/yes.png" becomes "donotdelete/yes.png".
        if (path.startsWith("/")) {
            path = path.substring(1, path.length());
        }
        Bitmap image = null;
        try {
            InputStream stream = context.getAssets().open(path);
            image = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }
}
