/*
 * Holds a single public libGDX PolygonSpriteBatch reference and nothing else.
 */
package com.taltavik.engine;

public class TextureHolderA {
    public com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch texture;
}
