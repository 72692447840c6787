/*
 * Copies Flurry remote config into ConfigStore's map. initialize registers a listener and starts a
 * fetch. When a fetch brings no change, or an activation completes, each key already in the map is
 * overwritten with its Flurry value, using the current value as the default. Only keys already
 * present in the map are looked up, so ConfigStore.init must have created the map first.
 * initialize must run before refetch, because refetch uses config.
 */
package com.taltavik.riextensions.remoteconfig;

import com.flurry.android.FlurryConfig;
import com.flurry.android.FlurryConfigListener;
import com.taltavik.riextensions.utilities.Logger;

public class FlurryConfigManager {

    public static FlurryConfig config ;
    public static FlurryConfigListener listener ;

    public static void initialize() {
        try {
            config = null;
            listener = null;
            config = FlurryConfig.getInstance();
            listener = new FlurryConfigListener() {
                @Override
                public void onFetchSuccess() {
                    // A successful fetch only activates the config; the values are copied into the
                    // map when onActivateComplete fires.
                    config.activateConfig();

                }

                @Override
                public void onFetchNoChange() {
                    // This is the same copy as onActivateComplete, also run when the fetch brings
                    // nothing new.
                    for(Object key: ConfigStore.store.keys()){
                        Logger.log("FlurryAgent " + key);
                        // current stored value, used as default
                        String defValue = ConfigStore.store.get(key.toString()).toString();
                        // look up for config value
                        String val =  config.getString(key.toString(), defValue );
                        // assign value
                        ConfigStore.store.put(key.toString(), val);
                    }
                }

                @Override
                public void onFetchError(boolean b) {

                }

                @Override
                public void onActivateComplete(boolean b) {
                    for(Object key: ConfigStore.store.keys()){
                        Logger.log("FlurryAgent " + key);
                        // current stored value, used as default
                        String defValue = ConfigStore.store.get(key.toString()).toString();
                        // look up for config value
                        String val =  config.getString(key.toString(), defValue );
                        // assign value
                        ConfigStore.store.put(key.toString(), val);
                    }
                }
            };
            // The listener is registered before fetching so that this fetch's callbacks reach it.
            config.registerListener(listener);
            config.fetchConfig();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void refetch(){
        try {
            // If initialize has not set config, this throws a NullPointerException, which is
            // caught and printed.
            config.fetchConfig();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
