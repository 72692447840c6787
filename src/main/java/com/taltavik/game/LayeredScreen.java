/*
 * Screen subtype requiring four drawing hooks: background and foreground take one holder type,
 * overlay and HUD the other.
 */
package com.taltavik.game;

import com.taltavik.engine.TextureHolderA;
import com.taltavik.engine.TextureHolderB;

public abstract class LayeredScreen extends Screen {
    public abstract void drawBackground(TextureHolderA th);
    public abstract void drawOverlay(TextureHolderB th);
    public abstract void drawForeground(TextureHolderA th);
    public abstract void drawHud(TextureHolderB th);
}
