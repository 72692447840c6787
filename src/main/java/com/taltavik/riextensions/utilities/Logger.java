/*
 * Writes to the Android log under one tag, at debug level, or at error level with a throwable; a
 * null message prints as "null".
 */
package com.taltavik.riextensions.utilities;

import android.util.Log;

/**
 * Log output of the extension library
 */
public class Logger {

    public static final String TAG = "RIExtensions";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String message, Throwable error) {
        Log.e(TAG, String.valueOf(message), error);
    }
}
