/*
 * Loads one sound file from internal storage as soon as it is constructed and keeps it for play
 * and unload. The static liveCount goes up on each load and down on each unload, so it counts
 * sounds currently held.
 */
package com.taltavik.engine;

import com.badlogic.gdx.Gdx;
import com.taltavik.debug.Logger;

//platform independent wrapper for a loaded asset
public class AssetLoader {
    com.badlogic.gdx.audio.Sound sound;
    boolean played = false;
    int assetId;
    public String path;
    int priority;
    public AssetLoader(int assetId, String path, int priority) {
        // Internal file handles take paths relative to the assets root, so a leading slash is
        // dropped.
        if (path.startsWith("/")) path = path.substring(1);
        if((PlatformService.isAndroid() && path.contains(".ogg")) || (PlatformService.isDesktop() && path.contains(".ogg"))){
            path = path.replace(".ogg", ".ogg");
        }
        this.assetId = assetId;
        this.path = path;
        this.priority = priority;
        load(assetId, path, priority);
    }
    public boolean load(int assetId, String path, int priority) {
        Logger.debug("Loading..." + path, (short)1);

        sound = Gdx.audio.newSound(Gdx.files.internal(path));
        this.assetId = assetId;
        ++liveCount;
        return true;
    }
    public boolean unload() {
        // unload leaves sound null, so play needs a fresh load afterwards.
        sound.stop();
        try{
            sound.dispose();
        }catch(Exception e){
            e.printStackTrace();
        }
        sound = null;
        --liveCount;
        return true;
    }
    public void play() {
        played = true;
        sound.play();
    }

    public static int liveCount = 0;

    /**
     * Resets only the counter; sounds already loaded are not disposed.
     */
    public static void resetLiveCount() {
        liveCount = 0;
    }

    public static int getSoundId(String path) {
        return 99;
    }
}
