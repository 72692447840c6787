/*
 * Loads a sprite sheet from two files: a ".sprites" text file listing sprite tags and a matching
 * ".png" image, which can be tinted. loadSprites counts the "<spr" tags and reads each tag's
 * attributes by plain string search. It makes one instance per tag, whose region is cut from the
 * one shared sheet texture. Each sheet it loads is also added to the static textures list.
 * loadSpritesReversed returns the same untinted sprites in the opposite order.
 */
package com.taltavik.engine;

import com.taltavik.game.Color2;

public class SpriteLoader {

    /**
     * Each loadSprites call adds its sheet here, so loading the same path twice adds two entries.
     */
    public static SimpleList<Texture> textures = new SimpleList<Texture>();

    public Texture region;
    public Texture page;
    /**
     * Filled from the fw and fh attributes; offsetX and offsetY come from fx and fy.
     */
    public int originalWidth;
    public int originalHeight;
    public int offsetX;
    public int offsetY;

    public static SpriteLoader[] loadSprites(String path, Color2 tint) {
        // Dropping a trailing slash lets both extensions be added to the base name: "ui/icons/"
        // reads "ui/icons.sprites" and "ui/icons.png".
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }

        String text = TextFileReader.readText(path+".sprites");

        int x1 = 0, spritesCount = 0;

        while (true)
        {
            // Moving past the last match before each search stops the loop from finding the same
            // tag again.
            x1++;
            x1 = text.indexOf("<spr", x1);

            if (x1 == -1)
            {
                break;
            }
            spritesCount++;
        }
        Texture sheet;
        SpriteLoader[] sprites = new SpriteLoader[spritesCount];
        if (tint != null)
        {
            try {
                sheet = Texture.withTint(new Texture(path + ".png"), tint);
            } catch (Exception ex) {
                sheet = new Texture(path + ".png");
                ex.printStackTrace();
            }
        } else {
            sheet = new Texture(path + ".png");
        }

        if (textures == null)
        {
            textures=new SimpleList<Texture>();
        }

        textures.add(sheet);



        x1 = 0;

        for (int i = 0; i < spritesCount; i++)
        {
            sprites[i] = new SpriteLoader();
            sprites[i].page=sheet;

            x1 = text.indexOf("<spr", x1);

            // Adding 6 skips past name=" itself. Each later search starts from the previous
            // attribute, so attributes must come in the order name, x, y, w, h, fx, fy, fw, fh.
            int x2 = text.indexOf("name=\"", x1) + 6;
            int y = text.indexOf("\"", x2);
            String name = text.substring(x2, y);

            x2 = text.indexOf("x=\"", x2);
            x2 += 3;
            y = text.indexOf("\"", x2);
            int x = Integer.parseInt(text.substring(x2, y));

            x2 = text.indexOf("y=\"", x2);
            x2 += 3;
            y = text.indexOf("\"", x2);
            int yy = Integer.parseInt(text.substring(x2, y));

            x2 = text.indexOf("w=\"", x2);
            x2 += 3;
            y = text.indexOf("\"", x2);
            int w = Integer.parseInt(text.substring(x2, y));

            x2 = text.indexOf("h=\"", x2);
            x2 += 3;
            y = text.indexOf("\"", x2);
            int h = Integer.parseInt(text.substring(x2, y));

            x2 = text.indexOf("fx=\"", x2);
            x2 += 4;
            y = text.indexOf("\"", x2);
            sprites[i].offsetX = Integer.parseInt(text.substring(x2, y));

            x2 = text.indexOf("fy=\"", x2);
            x2 += 4;
            y = text.indexOf("\"", x2);
            sprites[i].offsetY = Integer.parseInt(text.substring(x2, y));

            x2 = text.indexOf("fw=\"", x2);
            x2 += 4;
            y = text.indexOf("\"", x2);
            sprites[i].originalWidth = Integer.parseInt(text.substring(x2, y));

            x2 = text.indexOf("fh=\"", x2);
            x2 += 4;
            y = text.indexOf("\"", x2);
            sprites[i].originalHeight = Integer.parseInt(text.substring(x2, y));

            // The region is cut from the sheet at the x, y, w and h values read above.
            sprites[i].region = Texture.cloneRegion(sheet, x, yy, w, h);
            sprites[i].region.fileName+="/"+name;

            // The next tag search starts at the closing quote of the fh value.
            x1 = text.indexOf("<spr", y);
        }

        return sprites;
    }

    public static SpriteLoader[] loadSpritesReversed(String path)
    {
        SpriteLoader[] sprites = loadSprites(path, null);
        SpriteLoader[] reversed = new SpriteLoader[sprites.length];

        for (int i = 0; i < sprites.length; i++)
        {
            // With three sprites, reversed[0] is sprites[2] and reversed[2] is sprites[0].
            reversed[i] = sprites[sprites.length - 1 - i];
        }

        return reversed;
    }
}
