/*
 * Stores an RGBA colour as four public short channels, normally 0 to 255, with shared constants
 * for common colours.
 */
package com.taltavik.game;

public class Color2 {

    public short red;
    public short green;
    public short blue;
    public short alpha;

    public static final Color2 WHITE = new Color2(255, 255, 255, 255);
    public static final Color2 RED = new Color2(255, 0, 0, 255);
    public static final Color2 BLUE = new Color2(0, 0, 255, 255);
    public static final Color2 YELLOW = new Color2(255, 255, 0, 255);
    public static final Color2 LIGHT_GRAY = new Color2(211, 211, 211, 255);
    public static final Color2 MAROON = new Color2(128, 0, 0, 255);
    public static final Color2 GREEN = new Color2(0, 255, 0, 255);
    public static final Color2 BLACK = new Color2(0, 0, 0, 255);
    public static final Color2 CLEAR = new Color2(0, 0, 0, 0);

    /**
     * The no-argument constructor yields opaque white.
     */
    public Color2() {
        alpha = 255;
        red = 255;
        green = 255;
        blue = 255;
    }

    /**
     * Each int is narrowed by a plain cast with no clamping, so 300 stays 300 while 70000 wraps to
     * 4464.
     */
    public Color2(int r, int g, int b, int a) {
        red = (short) r;
        green = (short) g;
        blue = (short) b;
        alpha = (short) a;
    }

    @Override
    public String toString() {
        return "RGBA = " + red + ", " + green + ", " + blue + ", " + alpha;
    }
}
