/*
 * Keeps sound loaders in a map keyed by caller-supplied objects, and creates the map on first
 * load. Loading a key that is already present does nothing, and playing needs both a map and sound
 * enabled. disposeSounds unloads every loader before dropping the map, whereas clearSounds drops
 * it without unloading.
 */
package com.taltavik.cricket;

import com.taltavik.engine.AssetLoader;
import com.taltavik.engine.ObjectMap;

public class SoundManager {
    public static int loadedCount;
    public static ObjectMap soundMap;

    public static void clearSounds() {
        soundMap = null;
        loadedCount = 0;
    }

    public static void loadSounds() {
        soundMap = new ObjectMap();
        // One try covers both loads, so if the first throws, the second is not attempted.
        try {
            loadSound(TeamData.boundarySound, 100, "sounds/boundry.ogg", 1);
            loadSound(TeamData.hitSound, 100, "sounds/hit.ogg", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadSound(Object key, int typeAssetLoader, String path, int priority) {
        if (soundMap == null) {
            soundMap = new ObjectMap();
        } else if (soundMap.containsKey(key)) {
            return;
        }
        soundMap.put(key, new AssetLoader(typeAssetLoader, path, priority));
    }

    // Plays the specified sound
    public static void playSound(Object key) {
        if (soundMap != null && GameManager.soundEnabled) {
            final AssetLoader sound = (AssetLoader) soundMap.get(key);

            if (sound != null) sound.play();
        }
    }

    // Unloads every loaded sound and drops the map
    public static void disposeSounds() {
        if (soundMap != null) {
            final Object[] values = soundMap.values();
            for (int i = 0; i < values.length; i++) {
                ((AssetLoader) values[i]).unload();
            }
            soundMap.clear();
            soundMap = null;
        }
    }
}
