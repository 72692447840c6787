package com.taltavik.riextensions.analytics;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryConsent;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.remoteconfig.ConfigStore;
import com.taltavik.riextensions.utilities.Logger;
import com.taltavik.riextensions.utilities.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * An utility to manage Analytics SDKs
 */
public class AnalyticsManager
{
    /**
     * Reused by every logEvent call and cleared at its start, so it holds only the latest event's
     * parameters.
     */
    private static Map<String, String> eventParams = new HashMap<>();
    public static List<List<NameValuePair>> pendingSessions = new ArrayList<>();
    public static List<NameValuePair> pendingParams = new ArrayList<>();
    public static String analyticsUrl = "https://studio-backend.example/analytics/gameanalytics.php";
    /**
     * True until applyConsent sets it. init reads it for the Flurry consent and to decide whether
     * to start a session.
     */
    public static boolean enabled = true;

    /**
     * Initializes analytics SDKs
     */
    public static void init()
    {
        Logger.log("Analytics Manager init");
        
        //check for flurry key, if not found you cant use flurry
        if(ExtensionManager.idsDict.get("flurry_key") == null){
            Logger.log("flurry not found");
        }else {
            try {
                Map<String, String> consentStrings = new HashMap<>();
                consentStrings.put("IAB", "iabString");

                // Pauses shorter than 10000 ms continue the same Flurry session.
                new FlurryAgent.Builder()
                        .withLogEnabled(true)
                        .withConsent(new FlurryConsent(enabled, consentStrings))
                        .withCaptureUncaughtExceptions(true)
                        .withContinueSessionMillis(10000)
                        .withLogLevel(Log.VERBOSE)
                        .build((Context) ExtensionManager.context, (String)ExtensionManager.idsDict.get("flurry_key"));
                // A session starts only with consent. The agent is built either way, carrying the
                // consent flag.
                if(enabled)
                    startSession();
                // Runs regardless of consent, but is skipped if the builder throws.
                ConfigStore.refresh();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Handles analytics consent state
     * @param enabled, if true, the state is accepted, false otherwise
     */
    public static void setEnabled(boolean enabled){
        // Only stores the flag. It takes effect at the next init, and logEvent does not check it.
        AnalyticsManager.enabled = enabled;
    }

    /**
     * Initializes analytics session
     */
    public static void startSession(){
        Logger.log("Analytics Manager startSession");

        try {
            FlurryAgent.onStartSession((Context)ExtensionManager.context);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Logs an event to the analytics session
     * @param name of the event
     * @param props event parameters
     * @param timing timing required for the flurry flag
     */
    public static void logEvent(String name, RequestParams props, boolean timing){
        Logger.log("Analytics Manager logEvent:"+ name);
        eventParams.clear();

        if(props != null){
            Object keys[] = props.keys();
            // Only a warning: all parameters are still sent.
            if (keys.length > 10) {
                Logger.log("WARNING!!! MORE THAN 10 PARAMETERS SENT WITH EVENT (MAX 10 for FLURRY, MAX 25 for Firebase)");
            }
            for (int i = 0; i < keys.length; i++) {
                // Spaces become underscores in keys and values, so "level name" becomes
                // "level_name". Keys that collide after the replacement keep the last value.
                eventParams.put(keys[i].toString().replaceAll(" ", "_"),props.get(keys[i]).toString().replaceAll(" ", "_"));
                Logger.log(keys[i] + " --> " +props.get(keys[i]));
            }
        }

        //Sends event to Flurry
        try {
            FlurryAgent.logEvent(name, eventParams, timing);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Does nothing
     * @param deviceUID the device id
     */
    public static void logSimpleEvent(String deviceUID){
    }
}
