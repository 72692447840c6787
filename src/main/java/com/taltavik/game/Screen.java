/*
 * Abstract base for the screens Game drives: subclasses implement lifecycle, per-tick update,
 * rendering and input handlers, while the dialog, mouse-move and hide hooks default to doing
 * nothing.
 */
package com.taltavik.game;

import com.taltavik.engine.SimpleList;
import com.taltavik.engine.TextureHolderA;

public abstract class Screen {

    public int screenId;
    public SimpleList<Screen> childScreens = new SimpleList<>();

    /**
     * Disposes all effects through EffectManager before the subclass's unload releases its own
     * resources.
     */
    public void dispose() {
        EffectManager.disposeAll();
        unload();
    }

    /**
     * Returns -1 unless a subclass overrides it.
     */
    public int getScreenType() {
        return -1;
    }

    public abstract void onBackKey();

    public abstract void update();

    public abstract void resume();

    public abstract void onPointerPressed(int id, int x, int y);

    public abstract void onKeyPressed(int key);

    public abstract void onKeyReleased(int key);

    public abstract void onPointerReleased(int id, int x, int y);

    public abstract void onPointerDragged(int id, int x, int y);

    public abstract void renderScreen(TextureHolderA th, float alpha);

    public abstract void onAdDownloadFailed(String spot);

    public abstract void onSwipe(int info);

    public abstract void onAdDownloaded(String spot);
    public abstract void pause();

    public abstract void unload();

    public void onDialogButton(int button, int requestCode) {
    }

    public void onMouseMoved(int x, int y) {
    }

    public void onHide() {
    }
}
