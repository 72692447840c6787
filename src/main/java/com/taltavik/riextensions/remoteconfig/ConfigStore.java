/*
 * Keeps remote-config values in a static RequestParams map keyed by name. Until init runs, lookups
 * return only defaults. refresh notifies the listener and then starts the Flurry fetch that fills
 * the map.
 */
package com.taltavik.riextensions.remoteconfig;

import com.taltavik.riextensions.utilities.RequestParams;

public class ConfigStore {
    public static ConfigListener listener;
    public static RequestParams store;
    public interface ConfigListener{
        void onConfigChanged();
    }

    public static void init(ConfigListener _listener){
        listener = _listener;
        store = new RequestParams();
    }

    public static void refresh(){
        if(listener!=null)listener.onConfigChanged();
        FlurryConfigManager.initialize();
    }

    public static String getStringOrDefault(String key, String defaultString){
        // A key whose stored value is an empty string counts as missing, so the default is
        // returned.
        if(store!=null && store.has(key) && !store.get(key).toString().equalsIgnoreCase(""))return store.get(key).toString();
        else return defaultString;
    }

    public static void fetchRemote(){
        FlurryConfigManager.refetch();
    }
}
