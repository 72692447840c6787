/*
 * Draws one centered line of upper-cased text; its static font and spacing are shared by all
 * labels and kept apart from the group's.
 */
package com.taltavik.cricket;

import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.BitmapFont;
import com.taltavik.game.Game;

public class MenuLabel extends MenuItem {

    public static void reset() {
        MenuLabel.font = null;
        MenuLabel.spacing = 0;
    }
    private static BitmapFont font;
    private static int spacing;
    private String text;

    public MenuLabel(final String text) {
        this.text = text.toUpperCase();
    }

    @Override
    public void layout(final float start) {
        this.start = start;
        // Height is cap height plus spacing, so start 22, cap height 8 and spacing 4 give end 34.
        this.end = this.getFont().getCapHeight() + MenuLabel.spacing + this.start;
    }

    @Override
    void render(final TextureHolderA g) {
        // Centers the text by subtracting half its width from half the screen width.
        final int x = Game.screenWidth / 2 - MenuLabel.font.stringWidth(this.text) / 2;
        MenuLabel.font.drawText(this.text, g, x, (int)this.getStart());
    }

    public BitmapFont getFont() {
        return MenuLabel.font;
    }

    public static void setFont(final BitmapFont font, final int spacing) {
        MenuLabel.font = font;
        MenuLabel.spacing = spacing;
    }

    /**
     * Keeps the spacing, unlike reset.
     */
    public static void clearFont() {
        MenuLabel.font = null;
    }
}
