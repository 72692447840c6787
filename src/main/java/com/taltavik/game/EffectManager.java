/*
 * Collects textures in a static list only while enabled is true, creating the list on first use,
 * and disposes them all together later.
 */
package com.taltavik.game;

import com.taltavik.engine.SimpleList;
import com.taltavik.engine.Texture;

public class EffectManager {
    public static SimpleList<Texture> effects;
    public static boolean enabled;

    public static void addEffect(Texture t) {
        if (enabled) {
            if (effects == null) effects = new SimpleList<Texture>();
            effects.add(t);
        }
    }

    public static void disposeAll() {
        if (effects != null) {
            for (int i = 0; i < effects.size(); i++) {
                // A failing dispose is printed and skipped so the remaining textures are still
                // disposed before the list is cleared.
                try {
                    effects.get(i).dispose();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            effects.clear();
        }
    }
}
