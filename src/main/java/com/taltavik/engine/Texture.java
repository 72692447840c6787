/*
 * Wraps game images as libGDX sprites backed by GL textures, and offers static helpers that draw
 * images, text, rectangles, lines and outlines through a PolygonSpriteBatch. The static
 * initialize() must run first: it reads the asset-name mapping, creates the per-packing atlas
 * caches and the atlas-package map, and loads the pixel, bar-fill and font assets that the
 * primitive helpers rely on. The constructor maps a name through that mapping and normalises it.
 * It then takes the sprite from the current packing's cache, from a loaded atlas package, or from
 * a standalone file. Work that touches GL (creating, filtering and disposing textures) runs on the
 * main thread. Other threads post a Runnable and poll a volatile flag until it finishes. Image and
 * shape helpers all end in drawTransformed, and lines and rectangles are drawn by stretching and
 * rotating the pixel texture.
 */
package com.taltavik.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.taltavik.debug.Logger;
import com.taltavik.game.BitmapFont;
import com.taltavik.game.Color2;
import com.taltavik.game.EffectManager;
import com.taltavik.game.Game;
import com.taltavik.game.MathUtils;

public class Texture {
    /**
     * Chooses which AtlasRegionCache the constructor loads from. Only HUD and DEFAULT get a cache
     * in initialize(), so NONE means the sprite comes from an atlas package or a standalone file.
     */
    public enum Packing {
        NONE,
        HUD,
        DEFAULT
    }

    /**
     * Read when a standalone file texture is created and again in toLibgdxFilter, so its value
     * decides both whether mipmaps are requested and which minification filters are picked.
     */
    public static boolean useMipMaps = false;

    private static Packing currentPacking = Packing.NONE;
    /**
     * Holds the packing that was current before the last real change made through setPacking.
     */
    private static Packing previousPacking = Packing.NONE;
    private static boolean packingDirty = false;

    public static Texture pixel;
    public static Texture barFill;
    public static BitmapFont scoreFont;
    public static boolean debugDraw;
    public static int debugIndex;
    public static ObjectMap<String, String> assetMapping;

    static GameScreen gameScreen;
    static int instanceCount;
    /**
     * Scratch colour reused by every drawTransformed call; its channels are overwritten on each
     * draw rather than a new Color being allocated.
     */
    static Color spriteColor;
    /**
     * One sprite shared by all sub-region draws. Its origin, rotation and scale carry over from
     * the previous call, and drawTransformed only resets the ones that differ.
     */
    static Sprite rotatedSprite;
    /**
     * Atlas packages keyed by path. findAtlasRegion strips each key's directory part from the
     * requested name before looking up the region.
     */
    static ObjectMap<String, TextureAtlas> atlasPackages;
    private static ObjectMap<Packing, AtlasRegionCache> packingAtlases;
    private static int maxTextureSize;
    private static boolean initialized;

    /**
     * Sequential id taken from instanceCount. Both constructors increment the counter, so ids
     * follow creation order.
     */
    public int instanceId;
    public String fileName;
    public Sprite sprite;
    public com.badlogic.gdx.graphics.Texture texture;
    public Packing packing;

    /**
     * Volatile so a waiting thread sees the write made by the Runnable on the main thread. The
     * constructor, loadSpriteFromAtlas and setFilter all reuse it as their completion handshake.
     */
    volatile boolean loadDone = false;
    /**
     * Completion flag for dispose(), polled by the calling thread when it is not the main thread.
     */
    volatile boolean disposeDone = false;
    Color2 tint;

    /**
     * Does nothing when the packing is unchanged, so previousPacking is only updated by real
     * changes.
     */
    public static void setPacking(Packing packing) {
        if (packing != Texture.currentPacking) {
            previousPacking = Texture.currentPacking;
            Texture.currentPacking = packing;
        }
    }

    /**
     * The order matters: the mapping, the caches and the atlas-package map must exist before the
     * built-in assets are constructed, because the constructor reads all of them. Packing is set
     * to NONE so that the pixel and bar-fill images load without going through a cache.
     */
    public static void initialize() {
        Texture.initialized = false;
        Texture.instanceCount = 0;
        Texture.spriteColor = new Color(Color.WHITE);
        Texture.assetMapping = new ObjectMap<String, String>();
        // Clears and refills the map created on the line above, or replaces it with an empty map
        // when the CSV file is absent.
        Texture.loadAssetMapping();
        Texture.maxTextureSize = PlatformService.getMaxTextureSize();
        Texture.setPacking(Packing.NONE);
        Texture.packingAtlases = new ObjectMap<Packing, AtlasRegionCache>();
        Texture.packingAtlases.put(Packing.HUD, new AtlasRegionCache());
        Texture.packingAtlases.put(Packing.DEFAULT, new AtlasRegionCache());
        Texture.atlasPackages = new ObjectMap<String, TextureAtlas>();
        // EffectManager.enabled stays false while the three built-in assets are created and is set
        // back to true right after.
        EffectManager.enabled = false;
        // The pixel texture is the quad that drawPixelRect, drawLine and the outline helpers
        // stretch and rotate.
        Texture.pixel = new Texture("donotdelete/pixel");
        Texture.barFill = new Texture("donotdelete/barFill");
        Texture.scoreFont = new BitmapFont("font/scoreFont");
        EffectManager.enabled = true;
        Texture.gameScreen = GameScreen.instance;
        Texture.rotatedSprite = new Sprite();
        Texture.debugDraw = false;
    }

    /**
     * Leaves sprite and texture null; cloneRegion fills them in. The instance still gets an id and
     * is registered with EffectManager.
     */
    public Texture() {
        this.instanceId = Texture.instanceCount++;
        EffectManager.addEffect(this);
    }

    public Texture(String filename) {
        EffectManager.addEffect(this);
        String correctedFilename = filename.substring(0);
        if (Texture.assetMapping != null) {
            // An exact key wins, then the name with ".png" appended. A ".tex" name is looked up
            // under its ".png" form, so "ui/button.tex" is looked up as "ui/button.png".
            if (Texture.assetMapping.containsKey(correctedFilename)) {
                correctedFilename = Texture.assetMapping.get(correctedFilename);
                Logger.log("/*-/*-/*-/-" + filename + " found on location " + correctedFilename + ".tex");
            }
            else if (Texture.assetMapping.containsKey(correctedFilename + ".png")) {
                correctedFilename = Texture.assetMapping.get(correctedFilename + ".png");
            }
            else if (correctedFilename.endsWith(".tex")) {
                correctedFilename = Texture.assetMapping.get(correctedFilename.replace(".tex", "") + ".png");
            }
        }

        // When a lookup yields null, the name passed in is kept.
        if (correctedFilename != null)
            filename = correctedFilename;

        // Names without either extension get ".png", so "ui/button" becomes "ui/button.png".
        if (filename.endsWith(".png") == false && filename.endsWith(".tex") == false)
            filename += ".png";

        if (filename.endsWith(".png") == false && filename.endsWith(".tex") == false) {
            filename += ".png";
        }

        // replace removes every occurrence of "Content/", not only the leading one. A leading
        // slash is dropped next, so "/ui/a.png" becomes "ui/a.png".
        if (filename.startsWith("Content/"))
            filename = filename.replace("Content/", "");
        if (filename.startsWith("/"))
            filename = filename.substring(1);

        Logger.log("Loading Bitmap..." + filename, (short) 64);
        this.fileName = filename;
        this.fileName.replace('/', '\\');
        // Becomes true once an atlas supplies the sprite, which skips the standalone file load
        // below.
        boolean isTexLoad = false;

        // The packing cache is used only for non-".tex" names while a packing other than NONE is
        // active. The region is loaded on the main thread by loadSpriteFromAtlas.
        if (filename.endsWith(".tex") == false && Texture.currentPacking != Packing.NONE) {
            this.sprite = loadSpriteFromAtlas(Texture.packingAtlases.get(Texture.currentPacking), filename);
            isTexLoad = true;
        }

        AtlasRegion texRegion = null;
        // Look the image up in the loaded atlas packages
        if ((texRegion = Texture.findAtlasRegion(filename)) != null) {
            this.sprite = new Sprite(texRegion);
            this.texture = this.sprite.getTexture();
            isTexLoad = true;
        }

        if (isTexLoad == false) {
            // Off the main thread, the GL texture is created by a posted Runnable while this
            // thread polls every 5 ms. The finally block ends the wait even if creation throws;
            // the exception then surfaces on the main thread and texture stays null.
            if (Thread.currentThread().getId() != GameScreen.mainThreadId) {
                this.loadDone = false;
                final String path = filename;
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Texture.this.texture = new com.badlogic.gdx.graphics.Texture(Gdx.files.internal(path), Texture.useMipMaps);
                        } finally {
                            Texture.this.loadDone = true;
                        }
                    }
                });
                // Wait till asset is loaded
                while (this.loadDone == false) {
                    PlatformService.sleepThread(5);
                }

            }
            else {
                this.texture = new com.badlogic.gdx.graphics.Texture(Gdx.files.internal(filename), Texture.useMipMaps);
            }
            // The sprite spans the whole file texture, from (0,0) to its full width and height.
            this.sprite = new Sprite(this.texture, 0, 0, this.texture.getWidth(), this.texture.getHeight());
        }
        // Every loaded sprite is flipped vertically. cloneRegion and the sub-region path in
        // drawTransformed flip their own sprites the same way.
        this.sprite.flip(false, true);
        // Defaults to linear filtering. setFilter handles the thread switch itself.
        this.setFilter(Texture.LINEAR, Texture.LINEAR);

        this.instanceId = Texture.instanceCount++;
        // Records the packing in effect at construction, which dispose() later logs.
        this.packing = Texture.currentPacking;
    }

    public static void setClearColor(Color2 clearColor) {
        // Channels arrive in the range 0 to 255 and are scaled to 0 to 1, so 255 gives 1.0 and 51
        // gives 0.2.
        Gdx.gl.glClearColor(clearColor.red / 255F, clearColor.green / 255F, clearColor.blue / 255F, clearColor.alpha / 255F);
    }

    public static void clearScreen() {
        Gdx.gl.glClear(GL30.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Colour channels run from 0 to 255. A source rectangle of all -1 draws the whole sprite; any
     * other values give a sub-rectangle offset from the sprite's region. A valid active shader
     * gets the angle unchanged, while the sprite path negates it, so 30 becomes a rotation of -30.
     */
    public static void drawTransformed(PolygonSpriteBatch batch, Texture texture, float x, float y, int srcX, int srcY, int width, int height, int r, int g, int b, int a, float originX, float originY, float angle, float scaleX, float scaleY) {
        if (AbstractShader.activeShader != null && AbstractShader.activeShader.isValid()) {
            AbstractShader.activeShader.draw(batch, texture, x, y, angle, scaleX, scaleY, r, g, b, a, srcX, srcY, width, height, originX, originY);
        }
        else {
            angle = -angle;
            Texture.spriteColor.r = r / 255.0f;
            Texture.spriteColor.g = g / 255.0f;
            Texture.spriteColor.b = b / 255.0f;
            Texture.spriteColor.a = a / 255.0f;
            // Full Texture
            if (srcX == -1 && srcY == -1 && width == -1 && height == -1) {
                texture.sprite.setColor(Texture.spriteColor);

                texture.sprite.setPosition(x, y);
                if (texture.sprite.getOriginX() != originX || texture.sprite.getOriginY() != originY)
                    texture.sprite.setOrigin(originX, originY);
                if (texture.sprite.getRotation() != angle)
                    texture.sprite.setRotation(angle);
                if (texture.sprite.getScaleX() != scaleX || texture.sprite.getScaleY() != scaleY)
                    texture.sprite.setScale(scaleX, scaleY);

                texture.sprite.draw(batch);

                // The debug overlay skips the pixel and font images. debugDraw is cleared while
                // the outline and label are drawn so that those nested draws do not produce
                // overlays of their own.
                if (Texture.debugDraw && batch != null && texture.fileName.contains("pixel.png") == false && texture.fileName.contains("font") == false) {
                    // Print Texture name
                    Texture.debugDraw = false;
                    float[] vertices = texture.sprite.getVertices();
                    if (srcX != -1 || srcY != -1 || width != -1 || height != -1) {
                        vertices = Texture.rotatedSprite.getVertices();
                    }
                    // Keeps the outline about one screen pixel wide; a zoom of 0.5 gives a
                    // thickness of 2.
                    int thickness = Math.round(1.0f / Game.viewport.zoom);
                    // Corner coordinates of the sprite quad
                    Texture.drawPolyline(batch, new float[] { vertices[0], vertices[1], vertices[5], vertices[6], vertices[10], vertices[11], vertices[15], vertices[16] }, thickness, 4, 226, 70, 226, 255, 0f, 0f);
                    if (texture.fileName != null)
                        Texture.drawTextScaled(batch, Texture.debugIndex++ + ": " + texture.fileName, x, y, 0, 0, 255, 255, 0.5f);
                    Texture.debugDraw = true;
                }
            }
            // Portion of Texture
            else {

                // The flip flags are cleared so that getRegionX and getRegionY report the
                // unflipped corner. They are restored once the shared sprite's region is set.
                boolean flipX = texture.sprite.isFlipX(), flipY = texture.sprite.isFlipY();
                texture.sprite.setFlip(false, false);

                Texture.rotatedSprite.setTexture(texture.texture);
                // The region is relative to the texture's sprite: a sprite at region (64,32) with
                // a source of (8,0,16,16) selects (72,32,16,16).
                Texture.rotatedSprite.setRegion(texture.sprite.getRegionX() + srcX, texture.sprite.getRegionY() + srcY, width, height);
                // The size uses absolute values because a negative width or height only mirrors
                // the region.
                Texture.rotatedSprite.setSize(Math.abs(width), Math.abs(height));
                Texture.rotatedSprite.flip(false, true);
                texture.sprite.setFlip(flipX, flipY);

                Texture.rotatedSprite.setColor(Texture.spriteColor);

                Texture.rotatedSprite.setPosition(x, y);
                if (Texture.rotatedSprite.getOriginX() != originX || Texture.rotatedSprite.getOriginY() != originY)
                    Texture.rotatedSprite.setOrigin(originX, originY);
                if (Texture.rotatedSprite.getRotation() != angle)
                    Texture.rotatedSprite.setRotation(angle);
                if (Texture.rotatedSprite.getScaleX() != scaleX || Texture.rotatedSprite.getScaleY() != scaleY)
                    Texture.rotatedSprite.setScale(scaleX, scaleY);

                Texture.rotatedSprite.draw(batch);
            }
        }
    }

    /**
     * The rectangle is the pixel texture scaled by width and height, with no rotation and origin
     * (0,0).
     */
    public static void drawPixelRect(PolygonSpriteBatch batch, int x, int y, int width, int height, int red, int green, int blue, int alpha) {
        Texture.drawTransformed(batch, Texture.pixel, x, y, -1, -1, -1, -1, red, green, blue, alpha, 0f, 0f, 0f, width, height);
    }

    public static void drawText(PolygonSpriteBatch batch, String text, int x, int y, int r, int g, int b, int a) {
        Texture.scoreFont.drawTextTinted(text, batch, x, y, r, g, b, a);
    }

    public static int getTextWidth(String text) {
        return Texture.scoreFont.stringWidth(text);
    }

    public static int getFontHeight() {
        return Texture.scoreFont.getCapHeight();
    }

    public static Texture withTint(Texture tex, Color2 color) {
        // Stores a new Color2 built from the colour's channels and returns the same Texture, so
        // calls can be chained.
        tex.tint = new Color2(color.red, color.green, color.blue, color.alpha);
        return tex;
    }

    public static void drawLine(PolygonSpriteBatch batch, float x1, float y1, float x2, float y2, int thickness, int r, int g, int b, int a) {
        // drawTransformed negates the angle again, so the sprite's rotation equals the atan2
        // angle. From (0,0) to (10,10), slopAngle is -45, the sprite rotation is 45 and the length
        // is about 14.14.
        float slopAngle = -(float) (Math.atan2(y2 - y1, x2 - x1) * 180 / Math.PI);
        float length = (float) Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
        // The pixel is scaled to length by thickness and rotates about origin (0,0), which is the
        // truncated start point.
        Texture.drawTransformed(batch, Texture.pixel, (int) x1, (int) y1, -1, -1, -1, -1, r, g, b, a, 0f, 0f, slopAngle, length, thickness);
    }

    /**
     * polyline holds x,y pairs and points counts the pairs, so the array needs at least 2*points
     * floats. With points = 4 the loop draws three segments and the line after it closes from the
     * last point back to the first.
     */
    public static void drawPolyline(PolygonSpriteBatch batch, float[] polyline, int thickness, int points, int r, int g, int b, int a, float posX, float posY) {
        if (points > 0) {
            for (int i = 0; i < ((points * 2) - 2); i += 2) {
                Texture.drawLine(batch, polyline[i] + posX, polyline[i + 1] + posY, polyline[i + 2] + posX, polyline[i + 3] + posY, thickness, r, g, b, a);
            }
            Texture.drawLine(batch, polyline[(points * 2) - 2] + posX, polyline[(points * 2) - 1] + posY, polyline[0] + posX, polyline[1] + posY, thickness, r, g, b, a);
        }
    }

    public static void drawCircle(PolygonSpriteBatch batch, float x, float y, float horizontalRadius, float verticalRadius, int thickness, int r, int g, int b, int a) {
        // Point count grows with the cube root of half the larger radius: a radius of 16 gives
        // 12*cbrt(8) = 24 points. A radius of 0 is clamped to 1 point, which draws a single
        // zero-length line.
        int pointsCount = Math.max(1, (int) (12 * (float) Math.cbrt(Math.max(horizontalRadius * 0.5f, verticalRadius * 0.5f))));

        Vector2[] vertices = new Vector2[pointsCount];

        double increment = 2 * Math.PI / pointsCount;
        double theta = 0;

        for (int i = 0; i < pointsCount; i++) {
            // Uses separate horizontal and vertical radii, so unequal values trace an ellipse
            // centred on (x,y).
            Vector2 pos = new Vector2((float) Math.cos(theta) * horizontalRadius + x, (float) Math.sin(theta) * verticalRadius + y);
            vertices[i] = pos;
            theta += increment;
        }
        Texture.drawPolygon(batch, vertices, thickness, pointsCount, r, g, b, a);
    }

    /**
     * The clone shares the parent's GL texture and tint without loading anything. Calling
     * dispose() on either one disposes the shared texture.
     */
    public static Texture cloneRegion(Texture parentTex, int x, int y, int width, int height) {
        Texture newTex = new Texture();
        newTex.fileName = parentTex.fileName;
        newTex.texture = parentTex.texture;
        newTex.tint = parentTex.tint;
        // Example: parent regionY 100, parent height 50 and y 10 give a region y of 60.
        newTex.sprite = new Sprite(newTex.texture, parentTex.sprite.getRegionX() + x, parentTex.sprite.getRegionY() - parentTex.getHeight() + y, width, height);
        newTex.sprite.flip(false, true);
        newTex.packing = parentTex.packing;

        return newTex;
    }

    /**
     * Reads only the first line of the CSV. A missing file leaves an empty map. If the file exists
     * but cannot be opened or read, the existing map is left untouched.
     */
    public static void loadAssetMapping() {
        if (TextFileReader.exists("mapDataMapping.csv") == false) {
            Texture.assetMapping = new ObjectMap<String, String>();
            Logger.log("Asset Mapping file not found");
            return;
        }

        LineReader reader = null;
        try {
            reader = new LineReader("mapDataMapping.csv");
        } catch (Exception e) {
            Logger.log("Asset Mapping file not found");
            e.printStackTrace();
            return;
        }
        // Entries are separated by ';', each written as "source -> target"
        String[] parts = null;
        try {
            parts = reader.readLine().split(";");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (Texture.assetMapping == null)
            Texture.assetMapping = new ObjectMap<String, String>();
        // A successful reload replaces all earlier entries instead of merging with them.
        Texture.assetMapping.clear();
        String[] name = null;
        for (int i = 0; i < parts.length; i++) {
            // Pieces without "->" are skipped; for "ui/a.png -> hud/a.png" the trimmed key
            // "ui/a.png" maps to "hud/a.png".
            name = parts[i].split("->");
            if (name.length < 2) {
                Logger.log("Stop");
                continue;
            }
            Logger.log("Added " + name[0] + " -> " + name[1]);
            Texture.assetMapping.put(name[0].trim(), name[1].trim());
        }

        try {
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Backslashes become slashes and every ".png" is removed before matching. Packages are tried
     * in key order, and the first one that contains the region wins.
     */
    public static AtlasRegion findAtlasRegion(String fileName) {
        if (Texture.atlasPackages != null) {
            String name = fileName.replace('\\', '/').replace(".png", "");
            TextureAtlas currentAtlas = null;
            String regionName = null;
            Object[] names = Texture.atlasPackages.keys();
            for (int i = 0; i < names.length; i++) {
                currentAtlas = Texture.atlasPackages.get((String) names[i]);
                // Strips the package key's directory, including its trailing slash. Key
                // "atlas/hud.atlas" turns "atlas/icons/star" into "icons/star"; a key without a
                // slash leaves the name unchanged.
                regionName = name.replace(((String) names[i]).substring(0, ((String) names[i]).lastIndexOf("/") + 1), "");
                if (currentAtlas.findRegion(regionName) != null) {
                    Logger.log("***Found in package: Bitmap: " + name + ", Package:" + names[i], (short) 64);
                    return currentAtlas.findRegion(regionName);
                }
            }
        }
        return null;
    }

    public static void drawAt(PolygonSpriteBatch batch, Texture tex, float x, float y) {
        Texture.drawTransformed(batch, tex, x, y, -1, -1, -1, -1, 255, 255, 255, 255, 0, 0, 0, 1, 1);
    }

    public static void drawScaled(PolygonSpriteBatch batch, Texture tex, float x, float y, float scale) {
        Texture.drawTransformed(batch, tex, x, y, -1, -1, -1, -1, 255, 255, 255, 255, 0, 0, 0, scale, scale);
    }

    public static void drawWithTransform(PolygonSpriteBatch batch, Texture tex, float x, float y, float originX, float originY, float rotation, float scale_x, float scale_y) {
        {
            Texture.drawTransformed(batch, tex, (int) (x), (int) (y), -1, -1, -1, -1, 255, 255, 255, 255, originX, originY, rotation, scale_x, scale_y);
        }
    }

    public static void drawCentered(PolygonSpriteBatch batch, Texture tex, float x, float y) {
        float originX = tex.getWidth() / 2f;
        float originY = tex.getHeight() / 2f;
        // The scale factors stretch the texture to Game.screenWidth by Game.screenHeight around
        // its centre. A 200-pixel-wide texture on an 800-wide screen gets scaleX 4.
        Texture.drawWithTransform(batch, tex, x - originX, y - originY, originX, originY, 0, Game.screenWidth / (tex.getWidth() * 1.0f), Game.screenHeight / (tex.getHeight() * 1.0f));
    }

    public static void drawColored(PolygonSpriteBatch batch, Texture tex, float x, float y, float originX, float originY, float rotation, float scaleX, float scaleY, int r, int g, int b, int a) {
        Texture.drawTransformed(batch, tex, (int) (x), (int) (y), -1, -1, -1, -1, r, g, b, a, originX, originY, rotation, scaleX, scaleY);
    }

    public static void drawAlpha(PolygonSpriteBatch batch, Texture tex, float x, float y, float originX, float originY, float rotation, float scaleX, float scaleY, float alpha) {
        // alpha is expected in the range 0 to 255 and is truncated to an int.
        Texture.drawTransformed(batch, tex, (int) (x), (int) (y), -1, -1, -1, -1, 255, 255, 255, (int) alpha, originX, originY, rotation, scaleX, scaleY);
    }

    public static void drawFrame(PolygonSpriteBatch batch, SpriteLoader loader, float x, float y) {
        // Draws the loader's region Texture at the position plus the loader's offsets, truncated
        // to whole pixels.
        Texture.drawTransformed(batch, loader.region, (int) (x + loader.offsetX), (int) (y + loader.offsetY), -1, -1, -1, -1, 255, 255, 255, 255, 0f, 0f, 0f, 1f, 1f);
    }

    public static void drawFrameTinted(PolygonSpriteBatch batch, SpriteLoader loader, float x, float y, int r, int g, int b, int a) {
        Texture.drawTransformed(batch, loader.region, (int) (x + loader.offsetX), (int) (y + loader.offsetY), -1, -1, -1, -1, r, g, b, a, 0f, 0f, 0f, 1f, 1f);
    }

    public static void drawFrameMirrored(PolygonSpriteBatch batch, SpriteLoader loader, float x, float y, int r, int g, int b, int a, boolean mirrored) {
        // A scale of -1 mirrors horizontally about origin (0,0), and the X offset is mirrored with
        // it: x 100 with offsetX 5 is drawn at 95.
        float scale = mirrored ? -1 : 1;
        Texture.drawTransformed(batch, loader.region, (int) (x + (loader.offsetX * scale)), (int) (y + loader.offsetY), -1, -1, -1, -1, r, g, b, a, 0f, 0f, 0f, scale, 1f);
    }

    public static void drawFrameMirroredTinted(PolygonSpriteBatch batch, SpriteLoader loader, float x, float y, int r, int g, int b, int a, boolean mirrored, float originX, float originY) {
        float scale = mirrored ? -1 : 1;
        // Same mirroring as drawFrameMirrored, but with a caller-chosen origin for the flip.
        Texture.drawTransformed(batch, loader.region, (int) (x + (loader.offsetX * scale)), (int) (y + loader.offsetY), -1, -1, -1, -1, r, g, b, a, originX, originY, 0f, scale, 1f);
    }

    public static void drawTextScaled(PolygonSpriteBatch batch, String text, float x, float y, int r, int g, int b, int a, float scale) {
        Texture.scoreFont.drawTextUniform(text, batch, x, y, r, g, b, a, scale);
    }

    /**
     * Connects consecutive vertices and then closes the last one back to the first. pointsCount
     * must not exceed the array length.
     */
    public static void drawPolygon(PolygonSpriteBatch batch, Vector2[] vertices, int thickness, int pointsCount, int r, int g, int b, int a) {
        if (pointsCount > 0) {
            for (int i = 0; i < pointsCount - 1; i++) {
                Texture.drawLine(batch, vertices[i].x, vertices[i].y, vertices[i + 1].x, vertices[i + 1].y, thickness, r, g, b, a);
            }
            Texture.drawLine(batch, vertices[pointsCount - 1].x, vertices[pointsCount - 1].y, vertices[0].x, vertices[0].y, thickness, r, g, b, a);
        }
    }

    /**
     * Runs cache.loadRegion on the main thread and polls loadDone every 5 ms. It sets sprite and
     * texture on this instance as a side effect and returns the sprite.
     */
    private Sprite loadSpriteFromAtlas(final AtlasRegionCache cache, final String name) {
        this.loadDone = false;
        MathUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // GL Operations should be run on the main thread
                try {
                    AtlasRegion region = cache.loadRegion(name);
                    Sprite sprite = new Sprite(region);
                    Texture.this.sprite = sprite;
                    Texture.this.texture = sprite.getTexture();
                } finally {
                    Texture.this.loadDone = true;
                }
            }
        });
        while (this.loadDone == false) {
            Logger.logVerbose("SLEEP THREAD.....658734");
            PlatformService.sleepThread(5);
        }
        return this.sprite;
    }

    public int getWidth() {
        // Returns the sprite's unscaled width, truncated to an int.
        return (int) this.sprite.getWidth();
    }

    public int getHeight() {
        return (int) this.sprite.getHeight();
    }

    /**
     * Releases only the GL texture and leaves the sprite object in place. Off the main thread, it
     * posts the work and polls disposeDone every 1 ms.
     */
    public void dispose() {
        if (Thread.currentThread().getId() != GameScreen.mainThreadId) {
            this.disposeDone = false;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    Logger.log("Disposing: " + Texture.this.fileName + " packing: " + Texture.this.packing);
                    try {
                        Texture.this.texture.dispose();
                    } catch (GdxRuntimeException ex) {
                        Logger.log("Already disposed");
                    }
                    Texture.this.disposeDone = true;
                }
            });
            // Wait till the texture is disposed
            while (this.disposeDone == false) {
                PlatformService.sleepThread(1);
            }
        }
        else {
            Logger.log("Disposing: " + this.fileName + " packing: " + this.packing);
            try {
                this.texture.dispose();
            } catch (GdxRuntimeException ex) {
                Logger.log("Already disposed");
            }
        }
    }

    /**
     * Filter codes for setFilter. Any value other than NEAREST is treated as linear.
     */
    static final int NEAREST = 1, LINEAR = 2;

    /**
     * Minification goes through toLibgdxFilter, which depends on useMipMaps. Magnification only
     * chooses between Nearest and Linear, because GL does not use mipmaps when magnifying. Off the
     * main thread, loadDone is reused as the completion flag.
     */
    public void setFilter(final int minFilter, final int magFilter) {
        if (Thread.currentThread().getId() != GameScreen.mainThreadId) {
            this.loadDone = false;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    Texture.this.texture.setFilter(Texture.this.toLibgdxFilter(minFilter), magFilter == Texture.NEAREST ? TextureFilter.Nearest : TextureFilter.Linear);
                    Texture.this.loadDone = true;
                }
            });

            // Wait till the filter is applied
            while (this.loadDone == false) {
                Logger.logVerbose("SLEEP THREAD.....1");
                PlatformService.sleepThread(1);
            }
        }
        else {
            this.texture.setFilter(this.toLibgdxFilter(minFilter), magFilter == Texture.NEAREST ? TextureFilter.Nearest : TextureFilter.Linear);
        }
    }

    private TextureFilter toLibgdxFilter(int filter) {
        TextureFilter libgdxFilter;
        // With mipmaps on, NEAREST maps to MipMapNearestNearest and anything else maps to
        // MipMapLinearNearest. Both pick the nearest mip level; they differ only in how texels are
        // sampled within that level.
        if (Texture.useMipMaps) {
            if (filter == Texture.NEAREST) {
                libgdxFilter = TextureFilter.MipMapNearestNearest;
            }
            else {
                libgdxFilter = TextureFilter.MipMapLinearNearest;
            }
        }
        else {
            if (filter == Texture.NEAREST) {
                libgdxFilter = TextureFilter.Nearest;
            }
            else {
                libgdxFilter = TextureFilter.Linear;
            }
        }

        return libgdxFilter;
    }

    @Override
    public String toString() {
        // Appends the resolved file name to the default object description.
        return super.toString() + " : " + this.fileName;
    }

    @Override
    protected void finalize() {
    }
}
