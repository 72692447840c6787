/*
 * Keeps string settings in two libGDX Preferences stores: a shared one and one whose name ends in
 * "_local". Both store names come from the platform's app name, with spaces turned to underscores.
 * init must run before read or save, because it creates the key set and both stores. Reads try the
 * local store, then the shared one, then the default. Each save writes to one store, chosen by
 * membership in localKeys, and flushes at once.
 */
package com.taltavik.engine;

import com.taltavik.debug.Logger;

import java.util.HashSet;

public class PersistentStorage {

    public static com.badlogic.gdx.Preferences prefs;
    public static com.badlogic.gdx.Preferences localPrefs;
    // keys listed here are saved to the local preferences instead of the shared ones
    public static HashSet<String> localKeys ;



    public static void init()
    {
        localKeys = new HashSet<String>();

        String prefsName = GameScreen.instance.platform.getAppName();
        // An app name such as "My Game" gives the stores "com.taltavik.My_Game" and
        // "com.taltavik.My_Game_local".
        prefsName = prefsName.replace(" ", "_");

        prefs = com.badlogic.gdx.Gdx.app.getPreferences("com.taltavik."+prefsName);
        localPrefs = com.badlogic.gdx.Gdx.app.getPreferences("com.taltavik."+prefsName+"_local");
    }

    public static String read(String key, String defaultValue)
    {
        String result=null;

        // The nested defaults set the lookup order: local, then shared, then defaultValue. A key
        // found in both stores returns the local value even if it is not in localKeys.
        result=localPrefs.getString(key,prefs.getString(key,defaultValue));

        Logger.log("STORAGE READ: key: "+key+", value retrieved: "+result,(short) 64);

        return result;
    }

    public static String read(String key)
    {
        String result=null;

        // Returns null when neither store has the key.
        result=localPrefs.getString(key,prefs.getString(key,null));

        Logger.log("STORAGE READ: key: "+key+", value retrieved: "+result,(short) 64);

        return result;
    }

    public static void save(String key, String value)
    {
        if (PlatformService.isAndroid())
        {
        }

        Logger.log("STORAGE SAVE: key: "+key+", value: "+value,(short) 64);

        if (localKeys.contains(key))
        {
            localPrefs.putString(key,value);
            localPrefs.flush();
        } else
        {
            prefs.putString(key, value);
            prefs.flush();
        }
    }
}
