/*
 * Lays out and draws a titled menu section: layout stacks the title and then each child downward,
 * chaining each child's end into the next child's start, and render draws them at those stored
 * positions, so layout must run first. Font and spacing are static, shared by every group, and set
 * by setFont.
 */
package com.taltavik.cricket;

import com.taltavik.engine.SimpleList;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.BitmapFont;
import com.taltavik.game.Game;

public class MenuGroup extends MenuItem
{
    /**
     * Unlike clearFont, this also zeroes the spacing.
     */
    public static void reset() {
        font = null;
        spacing = 0;
    }

    private static BitmapFont font;
    private static int spacing;
    SimpleList children = new SimpleList();
    private String text;

    public MenuGroup(final String text)
    {
        this.text = text.toUpperCase();
    }

    @Override
    public void addChild(final MenuItem item)
    {
        this.children.add(item);
    }

    @Override
    MenuItem getChild(final int i)
    {
        return (MenuItem)this.children.get(i);
    }

    @Override
    public void layout(final float start)
    {
        this.start = start;
        // Children start below the title. For example, start 10, cap height 8 and spacing 4 put
        // the first child at 22. Extra spacing follows only the last child, so an empty group ends
        // at 22.
        float pos = this.start + this.getFont().getCapHeight() + MenuGroup.spacing;
        for (int i = 0; i < this.children.size(); ++i) {
            final MenuItem child = this.getChild(i);
            child.layout(pos);
            pos = child.getEnd();
            if (i == this.children.size() - 1) {
                pos += (float)MenuGroup.spacing;
            }
        }
        this.end = pos;
    }

    @Override
    void render(final TextureHolderA g) {
        final int x = Game.screenWidth / 2 - MenuGroup.font.stringWidth(this.text) / 2;
        MenuGroup.font.drawText(this.text, g, x, (int)this.getStart());
        for (int i = 0; i < this.children.size(); ++i) {
            this.getChild(i).render(g);
        }
    }

    public BitmapFont getFont() {
        return MenuGroup.font;
    }

    public static void setFont(final BitmapFont font, final int spacing) {
        MenuGroup.font = font;
        MenuGroup.spacing = spacing;
    }

    public static void clearFont() {
        MenuGroup.font = null;
    }
}
