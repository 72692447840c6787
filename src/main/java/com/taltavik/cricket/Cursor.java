/*
 * Keeps one static on-screen cursor that is moved by held keys. init must run before update and
 * render: it sets the step to one percent of the screen width (an 800-pixel screen gives 8
 * pixels), loads the image and centres the position, while reset nulls them again so that render
 * and update return at once. onKeyDown and onKeyUp only set and clear four direction flags, and
 * each update call applies every held flag once, so the cursor moves one step per call per held
 * direction.
 */
package com.taltavik.cricket;

import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.Game;
import com.taltavik.game.MathUtils;
import com.taltavik.game.Point;

public class Cursor {

    public static Texture cursorImage;
    public static Point cursorPos;
    /**
     * Pixels moved per update for each held direction; stays 0 until init runs.
     */
    private static int step;
    private static boolean movingRight;
    private static boolean movingUp;
    private static boolean movingLeft;
    private static boolean movingDown;

    public static void reset() {
        step = 0;
        cursorImage = null;
        cursorPos = null;
        movingRight = false;
        movingUp = false;
        movingLeft = false;
        movingDown = false;
    }

    public static void init() {
        step = (int) (Game.screenWidth * 0.01f);
        cursorImage = new Texture("selector.png");
        cursorPos = new Point(Game.screenWidth / 2, Game.screenHeight / 2);
    }

    public static void render(TextureHolderA cr) {
        if (cursorImage == null || cursorPos == null) return;
        Texture.drawAt(cr.texture, cursorImage, (int) cursorPos.x, (int) cursorPos.y);
    }

    public static void update() {
        if (cursorPos == null) return;
        // Opposite flags are applied independently, so holding left and right together leaves x
        // unchanged.
        if (movingRight) cursorPos.x += step;

        if (movingUp) cursorPos.y -= step;

        if (movingLeft) cursorPos.x -= step;

        if (movingDown) cursorPos.y += step;

        // Keeps x between 0 and the screen width minus half the image width, for example 0 to 768
        // on an 800-pixel screen with a 64-pixel image; y is bounded the same way by the height.
        cursorPos.x = MathUtils.clamp(cursorPos.x, 0, Game.screenWidth - cursorImage.getWidth() / 2);
        cursorPos.y = MathUtils.clamp(cursorPos.y, 0, Game.screenHeight - cursorImage.getHeight() / 2);
    }

    // Two key codes map to each movement flag
    public static void onKeyDown(int keyCode) {
        switch (keyCode) {
            case 105:
                movingUp = true;
                break;
            case 107:
                movingLeft = true;
                break;
            case 109:
                movingRight = true;
                break;
            case 111:
                movingDown = true;
                break;
            case 114:
                movingUp = true;
                break;
            case 115:
                movingDown = true;
                break;
            case 116:
                movingLeft = true;
                break;
            case 117:
                movingRight = true;
                break;
        }
    }

    /**
     * Mirrors onKeyDown case by case, so releasing either of the two keys that share a flag clears
     * it, even while the other key is still held.
     */
    public static void onKeyUp(int keyCode) {
        switch (keyCode) {
            case 105:
                movingUp = false;
                break;
            case 107:
                movingLeft = false;
                break;
            case 109:
                movingRight = false;
                break;
            case 111:
                movingDown = false;
                break;
            case 114:
                movingUp = false;
                break;
            case 115:
                movingDown = false;
                break;
            case 116:
                movingLeft = false;
                break;
            case 117:
                movingRight = false;
                break;
        }
    }
}
