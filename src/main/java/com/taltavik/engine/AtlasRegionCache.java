package com.taltavik.engine;

public class AtlasRegionCache {

    private com.badlogic.gdx.graphics.g2d.PixmapPacker assetManager;
    private com.badlogic.gdx.graphics.g2d.TextureAtlas atlas;

    public com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion loadRegion(String s){
        com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion res = atlas.findRegion( s );
        if ( res == null ){
            assetManager.pack( s , new com.badlogic.gdx.graphics.Pixmap( com.badlogic.gdx.Gdx.files.internal(s) ) );
            if (Texture.useMipMaps){
                assetManager.updateTextureAtlas(atlas, com.badlogic.gdx.graphics.Texture.TextureFilter.MipMapLinearNearest, com.badlogic.gdx.graphics.Texture.TextureFilter.MipMapLinearNearest, true);
            }else {
                assetManager.updateTextureAtlas(atlas, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, false);
            }
            res = atlas.findRegion( s );
        }
        return res;
    }

}
