/*
 * Static session data; reset nulls the asset list and placeholder and clears initialized.
 */
package com.taltavik.game;

import com.taltavik.engine.SimpleList;

public class SessionState {
    public static SimpleList assets;
    public static Placeholder placeholder;
    public static boolean initialized = false;

    public static void reset() {
        assets = null;
        placeholder = null;
        initialized = false;
    }
}
