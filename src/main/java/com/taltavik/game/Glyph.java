/*
 * Glyph record with texture region, vertical offset, advance and a shared NEWLINE marker.
 */
package com.taltavik.game;

class Glyph {
    com.taltavik.engine.Texture region;
    int yOffset;
    int advance;
    public static Glyph NEWLINE = new Glyph();
}
