/*
 * Forwards every message to android.util.Log under the tag Game, at info, verbose, debug or error
 * priority depending on the method; each category argument is accepted but never read, and reset
 * only logs a session marker.
 */
package com.taltavik.debug;

import android.util.Log;

/** The game's log; every message goes to the Android log under the tag "Game". */
public class Logger {

    public static final String TAG = "Game";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void log(String message, short category) {
        log(message);
    }

    public static void logVerbose(String message) {
        Log.v(TAG, message);
    }

    public static void logEvent(String event, short category) {
        Log.i(TAG, "event: " + event);
    }

    public static void debug(String message, short category) {
        Log.d(TAG, message);
    }

    public static void error(String message, Throwable e) {
        Log.e(TAG, message, e);
    }

    public static void reset() {
        Log.i(TAG, "---- new session ----");
    }
}
