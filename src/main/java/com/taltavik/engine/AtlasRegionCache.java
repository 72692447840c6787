package com.taltavik.engine;

public class AtlasRegionCache {

    private com.badlogic.gdx.graphics.g2d.b assetManager;
    private com.badlogic.gdx.graphics.g2d.f atlas;

    public com.badlogic.gdx.graphics.g2d.f.a loadRegion(String s){
        com.badlogic.gdx.graphics.g2d.f.a res = atlas.a( s );
        if ( res == null ){
            assetManager.a( s , new com.badlogic.gdx.graphics.j( com.badlogic.gdx.g.e.a(s) ) );
            if (Texture.useMipMaps){
                assetManager.a(atlas, com.badlogic.gdx.graphics.l.a.MipMapLinearNearest, com.badlogic.gdx.graphics.l.a.MipMapLinearNearest, true);
            }else {
                assetManager.a(atlas, com.badlogic.gdx.graphics.l.a.Linear, com.badlogic.gdx.graphics.l.a.Linear, false);
            }
            res = atlas.a( s );
        }
        return res;
    }

}
