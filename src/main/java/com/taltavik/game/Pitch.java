/*
 * Loads one of two background images and draws it shifted left by scrollX, wrapping so the image
 * repeats.
 */
package com.taltavik.game;

import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;

public class Pitch {
    public Texture texture;
    public int width, height, scrollX, pitchOffset;
    public String fileName;

    public void loadField() {
        loadTexture("field.png");
    }

    /**
     * Loading also resets scroll and offset to zero.
     */
    private void loadTexture(String file) {
        fileName = file;
        texture = new Texture(file);
        width = texture.getWidth();
        height = texture.getHeight();
        scrollX = 0;
        pitchOffset = 0;
    }

    public void loadPitch() {
        loadTexture("pitch.png");
    }

    public void render(TextureHolderA th) {
        // Once scrollX reaches the image width it wraps back to 0.
        if (scrollX >= width) {
            scrollX = 0;
            Texture.drawAt(th.texture, texture, scrollX, 0);
        } else {
            // When the rest of the image is narrower than the screen a second copy fills the gap:
            // width 800, scrollX 600, screen 480 draws at -600 and 200.
            if (width - scrollX < Game.screenWidth) {
                Texture.drawAt(th.texture, texture, -scrollX, 0);
                Texture.drawAt(th.texture, texture, width - scrollX, 0);
            } else {
                Texture.drawAt(th.texture, texture, -scrollX, 0);
            }
        }
    }
}
