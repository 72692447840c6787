/*
 * Base for menu tree nodes: layout fills start and end, and parents read end through getEnd to
 * place the next sibling.
 */
package com.taltavik.cricket;

import com.taltavik.engine.TextureHolderA;

public abstract class MenuItem
{
    protected float start;
    protected float end;

    void addChild(final MenuItem item) {
    }

    MenuItem getChild(final int i) {
        return null;
    }

    public float getStart() {
        return this.start;
    }

    public float getEnd() {
        return this.end;
    }

    abstract void layout(final float p0);

    abstract void render(final TextureHolderA p0);
}
