/*
 * Loads a bitmap font from a PNG sprite sheet and a matching .sprites text file, storing each
 * glyph's texture region, horizontal advance and vertical offset in a map keyed by its
 * one-character string. Measuring and drawing look up each character of the text in that map and
 * move a pen position by the glyph's advance, or by defaultAdvance for unmapped characters.
 * Vertical placement subtracts the reference glyph's offset so glyphs line up with 'B', or with
 * '0' when 'B' cannot be read.
 */
package com.taltavik.game;

import com.taltavik.debug.Logger;
import com.taltavik.engine.ObjectMap;
import com.taltavik.engine.TextFileReader;
import com.taltavik.engine.Texture;

public class BitmapFont {
    public final int lineHeight = 50;
    private ObjectMap glyphs;
    private int defaultAdvance;
    private int capHeight;
    private int baseline;
    private Texture fontTexture;

    public BitmapFont(String fontName) {
        int pos = 0, spriteCount;
        try {
            glyphs = new ObjectMap();
            String data = TextFileReader.readText(fontName + ".sprites");

            spriteCount = 0;
            // Counts sprite tags by repeated indexOf, starting each search one past the previous
            // hit so the same tag is not counted twice; the count bounds the parse loop below.
            for (int searchPos = 0; data.indexOf("<spr", ++searchPos) != -1; searchPos = data.indexOf("<spr", searchPos)) spriteCount++;

            fontTexture = new com.taltavik.engine.Texture(fontName + ".png");

            for (int i = 0; i < spriteCount; i++) {
                // Each field is found by indexOf from pos, and pos is reassigned inside substring
                // to the closing quote, so parsing walks the text strictly forward. The name ends
                // at the last quote before the x= attribute.
                pos = data.indexOf("<spr name=\"", pos) + 11;
                String glyphName = data.substring(pos, pos = data.lastIndexOf('\"', data.indexOf("x=", pos)));
                // An empty name is stored under the double-quote key; a space sprite is skipped,
                // so spaces measure and draw as defaultAdvance.
                if(glyphName.equals("")){
                    glyphName = "\"";
                }
                else if(glyphName.equals(" ")){
                    continue;
                }

                pos = data.indexOf("x=\"", pos) + 3;
                int tx = Integer.parseInt(data.substring(pos, pos = data.indexOf("\"", pos)));

                pos = data.indexOf("y=\"", pos) + 3;
                int ty = Integer.parseInt(data.substring(pos, pos = data.indexOf("\"", pos)));

                pos = data.indexOf("w=\"", pos) + 3;
                int tw = Integer.parseInt(data.substring(pos, pos = data.indexOf("\"", pos)));

                pos = data.indexOf("h=\"", pos) + 3;
                int th = Integer.parseInt(data.substring(pos, pos = data.indexOf("\"", pos)));

                pos = data.indexOf("fx=\"", pos) + 4;
                int fx = Integer.parseInt(data.substring(pos, pos = data.indexOf("\"", pos)));

                pos = data.indexOf("fy=\"", pos) + 4;
                int fy = Integer.parseInt(data.substring(pos, pos = data.indexOf("\"", pos)));

                // Zero-width or zero-height sprites are not stored, so those characters also fall
                // back to defaultAdvance.
                if (tw == 0 || th == 0) continue;

                Glyph glyph = new Glyph();
                glyph.region = Texture.cloneRegion(fontTexture, tx, ty, tw, th);
                glyph.advance = fx;
                glyph.yOffset = fy;
                glyphs.put(glyphName, glyph);
            }
        } catch (Exception e) {
            Logger.log("Error In MyFont " + e);
        }

        // Metrics come from the 'B' glyph; if reading it throws, '0' is used instead, and if that
        // throws too the exception reaches the caller.
        try {
            defaultAdvance = ((Glyph) glyphs.get("B")).region.getWidth();
            capHeight = ((Glyph) glyphs.get("B")).region.getHeight();
            baseline = ((Glyph) glyphs.get("B")).yOffset;
        } catch (Exception e) {
            defaultAdvance = ((Glyph) glyphs.get("0")).region.getWidth();
            capHeight = ((Glyph) glyphs.get("0")).region.getHeight();
            baseline = ((Glyph) glyphs.get("0")).yOffset;
        }
    }


    public Glyph[] getGlyphs(String text) {
        Glyph[] g = new Glyph[text.length()];
        for (int i = 0; i < text.length(); i++) {
            g[i] = (Glyph) (glyphs.get(String.valueOf(text.charAt(i))));
        }
        return g;
    }

    /**
     * Sums advances: with defaultAdvance 20 and an 'A' advance of 18, "A?" measures 38 when '?' is
     * unmapped.
     */
    public int stringWidth(String s) {
        int width = 0;
        for (int i = 0; i < s.length(); i++) {
            Glyph g = (Glyph) (glyphs.get(String.valueOf(s.charAt(i))));
            if (g == null)
                width += defaultAdvance;
            else
                width += g.advance;
        }
        return width;
    }

    public void dispose() {
        fontTexture.dispose();
    }

    public int getCapHeight() {
        return capHeight;
    }

    public void drawText(String text, com.taltavik.engine.TextureHolderA textureHolderA, int x, int y) {
        Glyph[] glyphs = getGlyphs(text);
        int offset = 0;
        for (int i = 0; i < glyphs.length; i++) {
            if (glyphs[i] == null) {
                offset += defaultAdvance;
            } else {
                // Shifting by yOffset minus baseline aligns glyphs to the reference glyph: with
                // baseline 10, a glyph whose yOffset is 14 is drawn 4 pixels below y.
                Texture.drawAt(textureHolderA.texture, glyphs[i].region, x + offset, y + glyphs[i].yOffset - baseline);
                offset += glyphs[i].advance;
            }
        }
    }

    public void drawTextScaledTinted(String text, com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch batch, float x, float y, int red, int green, int blue, int alpha, float scaleX, float scaleY) {
        Glyph[] glyphs = getGlyphs(text);
        float offset = 0;
        int lines = 0;
        for (int i = 0; i < glyphs.length; i++) {
            if (glyphs[i] == null) {
                offset += defaultAdvance * scaleX;
            }else if (glyphs[i] == Glyph.NEWLINE) {
                    lines++;
                    offset = x + lines * lineHeight;
            }else {
                // Pen offsets and the baseline shift are both multiplied by the scales, so scale 2
                // doubles spacing as well as vertical placement.
                Texture.drawTransformed(batch, glyphs[i].region, x + offset, y + (glyphs[i].yOffset * scaleY) - (baseline * scaleY), -1, -1, -1, -1, red, green, blue, alpha, 0,0,0,scaleX, scaleY);
                offset += glyphs[i].advance * scaleX;
            }
        }
    }

    public void drawTextUniform(String text, com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch batch, float x, float y, int red, int green, int blue, int alpha, float scale) {
        drawTextScaledTinted(text, batch, x, y, red, green, blue, alpha, scale, scale);
    }
    public void drawTextAt(String text, com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch batch, int x, int y){
        drawTextScaledTinted(text, batch, x, y, 255, 255, 255, 255, 1f, 1f);
    }
    public void drawTextScaled(String text, com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch batch, int x, int y, float scaleX, float scaleY){
        drawTextScaledTinted(text, batch, x, y, 255, 255, 255, 255, scaleX, scaleY);
    }
    public void drawTextTinted(String text, com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch batch, int x, int y, int red, int green, int blue, int alpha ){
        drawTextScaledTinted(text, batch, x, y, red, green, blue, alpha, 1f, 1f);
    }
}
