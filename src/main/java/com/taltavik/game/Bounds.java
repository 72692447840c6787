/*
 * Holds a rectangle with position, size and a per-axis scale that grows or shrinks it about its
 * centre. Each setter stores its value and then calls updateBounds, which recomputes the public
 * left, right, top and bottom edges from the scaled getters, so those fields stay current only
 * through the setters.
 */
package com.taltavik.game;

public class Bounds {

    public static final Bounds EMPTY = new Bounds(0, 0, 0, 0);

    /**
     * Cached edges; writing them directly is overwritten by the next setter call.
     */
    public float left, right, top, bottom;
    boolean changed = false;
    private float x, y, width, height;
    private float scaleX = 1.0f, scaleY = 1.0f;

    @Override
    public Object clone() {
        return copy();
    }

    public Bounds() {
        setX(0);
        setY(0);
        setWidth(0);
        setHeight(0);
    }

    public Bounds(float x, float y, float width, float height) {
        super();
        setX(x);
        setY(y);
        setWidth(width);
        setHeight(height);
    }

    public float getLeft() {
        return getScaledX();
    }

    public float getRight() {
        return getScaledX() + getScaledWidth();
    }

    public float getBottom() {
        return getScaledY() + getScaledHeight();
    }

    public float getTop() {
        return getScaledY();
    }

    @Override
    public String toString() {
        return "(x=" + getScaledX() + ", y=" + getScaledY() + ", w=" + getScaledWidth() + ", h=" + getScaledHeight();
    }

    public float getScaledHeight() {
        return height + height * (getScaleY() - 1);
    }

    public void setHeight(float height) {
        this.height = height;
        updateBounds();
    }

    /**
     * Shifts x by half the extra width so scaling keeps the centre fixed: x=10, width=20, scaleX=2
     * gives 10 - 10*1 = 0 and a scaled width of 40, so the right edge is 40 and the centre stays
     * at 20.
     */
    public float getScaledX() {
        return x - width / 2 * (getScaleX() - 1);
    }

    public void setX(float x) {
        this.x = x;
        updateBounds();
    }

    public float getScaledY() {
        return y - height / 2 * (getScaleY() - 1);
    }

    public void setY(float y) {
        this.y = y;
        updateBounds();
    }

    public float getScaledWidth() {
        return width + width * (getScaleX() - 1);
    }

    public void setWidth(float width) {
        this.width = width;
        updateBounds();
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    /**
     * The copy takes the scaled rectangle as its plain position and size with scale 1, so the
     * scale is baked in rather than carried over.
     */
    public Bounds copy() {
        Bounds b = new Bounds();
        b.setX(getScaledX());
        b.setY(getScaledY());
        b.setWidth(getScaledWidth());
        b.setHeight(getScaledHeight());
        return b;
    }

    public float getCenterX() {
        return (getLeft() + getRight()) / 2;
    }

    public float getCenterY() {
        return (getTop() + getBottom()) / 2;
    }

    public void updateBounds() {
        left = getLeft();
        right = getRight();
        top = getTop();
        bottom = getBottom();
    }
}
