/*
 * Sets up a single shared config-store instance, seeds it with default config values and sends
 * analytics events tagged with a variant name. initialize creates the instance on first use,
 * registers it through ConfigStore.init and then writes the defaults through pushConfigParams.
 * Each track method builds a RequestParams, adds the variant name read back from the store, and
 * hands the event to trackEvent, which logs it through AnalyticsManager. Failures are caught and
 * printed or logged rather than passed to callers.
 */
package com.taltavik.engine;

import com.taltavik.debug.Logger;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.remoteconfig.ConfigStore;
import com.taltavik.riextensions.utilities.RequestParams;

/** Extension of ConfigStore wrapper */
public class Analytics extends ConfigStore implements ConfigStore.ConfigListener {

    /**
     * Created lazily on the first initialize call and reused after that, so every later call
     * registers the same object again.
     */
    public static Analytics instance;

    public static void initialize() {
        try {
            if (instance == null) {
                instance = new Analytics();
            }

            // ConfigStore.init runs before pushConfigParams so the defaults go into whatever store
            // init has set up; if store is still null, the defaults are skipped.
            ConfigStore.init(instance);
            pushConfigParams();
        } catch (Exception e) {
            // Errors are printed and swallowed, so callers cannot tell whether initialization
            // succeeded.
            e.printStackTrace();
        }

    }


    public static void pushConfigParams() {

        // Guards against writing before the store exists, which is the case if initialize has not
        // reached ConfigStore.init.
        if (store != null) {

            // Each pair of limits is keyed by a suffix of 2, 5 or 10.
            Analytics.store.put("minRunRateOvers_2", 10);
            Analytics.store.put("maxExtraRunRateOvers_2", 3);

            Analytics.store.put("minRunRateOvers_5", 8);
            Analytics.store.put("maxExtraRunRateOvers_5", 4);

            Analytics.store.put("minRunRateOvers_10", 7);
            Analytics.store.put("maxExtraRunRateOvers_10", 4);

            Analytics.store.put("playerTeam", "INDIA");
            Analytics.store.put("opponentTeam", "PAKISTAN");
            // The literal string "null" is stored, not a Java null, and it matches the default
            // used by getVariantName.
            Analytics.store.put("variantName", "null");

        }
    }


    public static void trackEvent(String eventName, RequestParams params) {
        try {
            // A null eventName throws here, and the catch turns it into the generic log message.
            AnalyticsManager.logEvent(eventName.trim(), params, false);
        } catch (Exception e) {
            logMessage("Error While Creating Analytics Event");
        }
    }

    public static void flush() {
        fetchRemote();
    }

    public static String getOrDefault(String key, String defaultValue) {
        // The lookup is made twice; if it yields null, defaultValue is returned, so the result is
        // null only when defaultValue is null.
        return getStringOrDefault(key, defaultValue) != null ? getStringOrDefault(key, defaultValue) : defaultValue;
    }
    public static void logMessage(String log) {
        Logger.log("<<AnalyticsClient>> " + log);
    }

    @Override
    public void onConfigChanged() {

    }

    public static String getVariantName(){
        return getOrDefault("variantName", "null");
    }

    public static void addVariantName(RequestParams params){
        // Falls back to the string "null" when no variant is configured.
        String variantName=getVariantName();
        if(variantName!=null){
            try {
                params.put("variantName",variantName);
            }catch (Exception e){
               e.printStackTrace();
            }
        }else{
            params.put("variantName","null");
        }

    }

    public static void trackHomePressed(String view, String screen) {
        try {
            RequestParams params = new RequestParams();
            params.put("view",view);
            params.put("screen", screen);
            addVariantName(params);
            trackEvent("homePressed", params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void trackFirstInningsScore(String team, String score){
       try {
           RequestParams params = new RequestParams();
           params.put("team",team);
           params.put("score", score);
           addVariantName(params);
           trackEvent("playerFirstInningsScore",params);
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    public static void trackMenuSelection(String playerTeam, String opponentTeam, String overs) {
        try {
            RequestParams params = new RequestParams();
            params.put("playerTeam",playerTeam);
            params.put("opponentTeam",opponentTeam);
            params.put("overs",overs);
            addVariantName(params);
            trackEvent("playerMenuSelection",params);
        }catch (Exception e){
          e.printStackTrace();
        }
    }
}
