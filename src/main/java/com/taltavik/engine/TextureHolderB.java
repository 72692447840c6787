/*
 * Separate type with the same single public PolygonSpriteBatch field as TextureHolderA.
 */
package com.taltavik.engine;

public class TextureHolderB {
    public com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch texture;
}
