/*
 * Loads images into a shared texture atlas on first request and serves later requests for the same
 * path from it. On a miss, loadRegion reads the internal file into a Pixmap, packs it, and
 * rebuilds the atlas textures with or without mipmaps according to Texture.useMipMaps. It then
 * looks the path up again.
 */
package com.taltavik.engine;

public class AtlasRegionCache {

    /**
     * Pages are 2048 by 2048 RGBA8888, with 2 pixels of padding between images and no duplicated
     * border.
     */
    private com.badlogic.gdx.graphics.g2d.PixmapPacker packer = new com.badlogic.gdx.graphics.g2d.PixmapPacker(2048, 2048, com.badlogic.gdx.graphics.Pixmap.Format.RGBA8888, 2, false);
    private com.badlogic.gdx.graphics.g2d.TextureAtlas atlas = new com.badlogic.gdx.graphics.g2d.TextureAtlas();

    public com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion loadRegion(String s){
        com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion res = atlas.findRegion( s );
        if ( res == null ){
            packer.pack( s , new com.badlogic.gdx.graphics.Pixmap( com.badlogic.gdx.Gdx.files.internal(s) ) );
            if (Texture.useMipMaps){
                packer.updateTextureAtlas(atlas, com.badlogic.gdx.graphics.Texture.TextureFilter.MipMapLinearNearest, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, true);
            }else {
                packer.updateTextureAtlas(atlas, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, false);
            }
            res = atlas.findRegion( s );
        }
        return res;
    }

}
