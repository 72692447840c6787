package com.taltavik.riextensions.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltavik.riextensions.ExtensionManager;

/**
 * A persistent key/value store of the extension library (ad cache counts, crash saviour flags, switches)
 */
public class Config {

    public static final String STORE = "com.taltavik.extension.config";

    private static SharedPreferences store;

    /**
     * Opens the store (ExtensionManager does it first when it starts the SDKs)
     */
    public static void init() {
        store = ((Context) ExtensionManager.context).getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    public static String get(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

    public static void set(String key, String value) {
        store.edit().putString(key, value).apply();
    }

    public static void setValue(String key, String value) {
        set(key, value);
    }

    public static void remove(String key) {
        store.edit().remove(key).apply();
    }
}
