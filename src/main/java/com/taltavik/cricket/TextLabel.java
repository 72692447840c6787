/*
 * Draws short text labels onto a texture and tests whether a touch point falls on them, using two
 * shared bitmap fonts and a strip texture held in static fields. loadFonts must run before any
 * label is built or used, because every constructor and method reads those statics. Constructors
 * fix left and top once, render methods draw at that point, and the hit tests compare a point
 * against a box built from the player font's string width and cap height. The contains-style tests
 * play a click sound on a hit; isInside does the same test silently.
 */
package com.taltavik.cricket;

import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.BitmapFont;
import com.taltavik.game.EffectManager;
import com.taltavik.game.Game;

public class TextLabel {
    final float scale;
    public String text;
    int top;
    int left;
    static BitmapFont playerFont;
    static BitmapFont helpFont;
    static Texture stripTexture;

    public static void loadFonts() {
        // Effects are switched off only while the three assets load, then switched back on.
        EffectManager.enabled = false;
        playerFont = new BitmapFont("font/playerFont/fonts");
        helpFont = new BitmapFont("font/helpFont/fonts");
        stripTexture = new Texture("menu/panels/longStrip.png");
        EffectManager.enabled = true;
    }

    public TextLabel(int x, int y, String text) {
        // Two percent of screen height, so a 1080-pixel screen gives 21.6.
        this.scale = (float) Game.screenHeight * 0.02f;
        this.left = x;
        // Shifts the label down by the strip's height, so a 40-pixel strip with y 100 gives top
        // 140.
        this.top = stripTexture.getHeight() + y;
        this.text = text;
    }

    public TextLabel(int x, int y, boolean includeTop, String text) {
        this.scale = (float) Game.screenHeight * 0.02f;
        // Centers the text at 0.65 scale on x: a 200-pixel string at x 500 gives left 435.
        this.left = (int) (x - ((0.65f * playerFont.stringWidth(text)) / 2));
        // Moves the baseline down by 2.5 cap heights, so a cap height of 20 adds 50.
        if (includeTop) this.top = (int) (y + (playerFont.getCapHeight()) * 2.5f);
        else this.top = y;
        this.text = text;
    }

    public TextLabel(int x, int y, boolean includeTop, String text, String fontId) {
        this.scale = (float) Game.screenHeight * 0.02f;
        // Uses the help font at 0.6 scale: a 200-pixel string at x 500 gives left 440.
        this.left = (int) (x - ((0.6f * helpFont.stringWidth(text)) / 2));
        if (includeTop) this.top = (int) (y + (helpFont.getCapHeight()) * 2.5f);
        else this.top = y;
        this.text = text;
    }

    public void render(TextureHolderA destination) {

        playerFont.drawTextScaled(text, destination.texture, left, top, 0.65f, 0.65f);
    }

    public void renderWithFont(TextureHolderA destination, int id) {

        // Id 1 matches the second constructor's 0.65 player-font centering; any other id matches
        // the third constructor's 0.6 help-font centering.
        switch (id) {

            case 1:
                playerFont.drawTextScaled(text, destination.texture, left, top, 0.65f, 0.65f);
                break;

            default:
                helpFont.drawTextScaled(text, destination.texture, left, top, 0.6f, 0.6f);
                break;


        }

    }

    public boolean contains(int x, int y) {
        // The box uses the unscaled string width and runs from half a cap height above top to 1.5
        // below, so a cap height of 20 gives top-10 to top+30.
        if (x >= this.left && x <= this.left + playerFont.stringWidth(text) && y >= this.top - playerFont.getCapHeight() / 2
                && y <= this.top + playerFont.getCapHeight() * (1.5f)) {

            GameManager.playClick();
            return true;
        } else return false;
    }

    public boolean containsWithMargin(int x, int y, int margin) {
        // Half the margin is added on each side; integer division makes a margin of 5 add 2 per
        // side.
        if (x >= this.left - margin / 2 && x <= this.left + playerFont.stringWidth(text) + margin / 2 && y >= this.top - margin / 2
                && y <= this.top + playerFont.getCapHeight() + margin / 2) {
            GameManager.playClick();
            return true;
        } else return false;
    }

    public boolean containsWithMarginXY(int x, int y, int marginX, int marginY) {
        if (x >= this.left - marginX / 2 && x <= this.left + playerFont.stringWidth(text) + marginX / 2 && y >= this.top - marginY / 2
                && y <= this.top + playerFont.getCapHeight() + marginY / 2) {
            GameManager.playClick();
            return true;
        } else return false;
    }

    public boolean isInside(int x, int y, int marginX, int marginY) {
        // Same box as containsWithMarginXY.
        return x >= this.left - marginX / 2 && x <= this.left + playerFont.stringWidth(text) + marginX / 2 && y >= this.top - marginY / 2
                && y <= this.top + playerFont.getCapHeight() + marginY / 2;
    }

    public boolean inRange(int x, int y, float startFraction, float endFraction, int margin) {
        if (
                x >= ((float) Game.screenWidth) * (startFraction) && x <= (float) Game.screenWidth * (endFraction)

                        && y >= this.top - margin / 2
                        && y <= this.top + playerFont.getCapHeight() + margin / 2) {
            GameManager.playClick();
            return true;
        } else return false;
    }

    public void renderCentered(TextureHolderA destination) {


        // Centers the strip horizontally on screen and raises it 0.3 help-font cap heights above
        // top; the label's text is not drawn here.
        Texture.drawAt(destination.texture, stripTexture, Game.screenWidth / 2 - stripTexture.getWidth() / 2, top - (helpFont.getCapHeight() * 0.6f / 2));
    }
}
