/*
 * Turns a promo configuration, kept as a JSON string in preferences, into a fixed table of nine
 * named promo spots and drives which spot is current. init waits briefly for registration, stops
 * if the stored notification's launch limit is reached, loads spots, default actions and animation
 * events, then tells the listener. selectSpot picks a spot by index, and playActions runs that
 * spot's actions, or the defaults, on a new thread. Spots, current spot, locks, listener and logs
 * are all static state shared by these calls. reset creates the two log lists that init and
 * registerPromoAction append to, so it runs first.
 */
package com.taltavik.riextensions.admanager.promo;

import android.content.Context;
import android.graphics.Color;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.push.PushManager;
import com.taltavik.riextensions.ui.promo.view.PromoAnimationView;
import com.taltavik.riextensions.utilities.Logger;
import com.taltavik.riextensions.utilities.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoAnimationManager  {


    /**
     * Gates most appends to debugLog and statusLog; when false, most failures only reach Logger
     * and the stack trace.
     */
    public static boolean debugEnabled = false;


    /**
     * Starts true. init polls it, and registerPromoAction sets it to false.
     */
    public static boolean awaitingRegistration = true;
    /**
     * Fallback actions for playActions when the current spot has none. A non-null value also tells
     * setListener that loading already finished.
     */
    protected static JSONArray defaultActions;
    /**
     * Always the nine entries built in loadSpots, in order menu, level_select, character_select,
     * level_loading, level_pause, level_complete, level_over, help, credits. selectSpot indexes
     * this order, so 0 is menu and 8 is credits.
     */
    public static PromoSpot[] spots;
    public static PromoListener listener;
    public static PromoSpot currentSpot;
    public static ArrayList<String> statusLog;
    public static ArrayList<String> debugLog;
    public static HashMap<String, JSONArray> animationEvents;

    /**
     * Index of a transparent spot that was already selected, or -1. Selecting that index again
     * yields no current spot.
     */
    protected static int lockedSpot;
    protected static int pendingSpot;

    /**
     * Path of the promoAnim cache directory, set by init before loadSpots so that
     * PromoSpot.prepareFiles uses it instead of asking the Context again.
     */
    public static String animDir;

    public static void reset() {
        setAwaiting(true);
        defaultActions = null;
        spots = null;
        statusLog = new ArrayList<String>();
        debugLog = new ArrayList<String>();
    }

    public static String getCacheDir(String id) {
        // Context.getDir opens, creating it if needed, an app-private directory with this name.
        return ((Context) ExtensionManager.context).getDir(id, Context.MODE_PRIVATE).getPath();
    }

    public static void init() {
        try {
            // wait up to ten seconds for a promo action to be registered
            int wait = 10000;
            // Each pass takes one second, so starting from 10000 the loop runs at most ten times.
            // It ends sooner once registerPromoAction clears the flag.
            while (awaitingRegistration && wait > 0) {
                wait -= 1000;
                Utility.sleep(1000);
            }

            String jsonData = Utility.getPreference("promo_action_json", "null");
            // The "null" default stands for a missing preference, so nothing loads and the
            // listener is not called.
            if (jsonData.equals("null")) {
                if (debugEnabled)
                    debugLog.add("PROMO JSON NULL");
                log("PROMO_ACTION_JSON is null");
                return;
            }
            JSONObject promo_action_json = new JSONObject(Utility.getPreference("promo_action_json", null));

            // Parses the stored notification as JSON. When its launch limit is reached, no spots
            // load and the listener is not called.
            if (PushManager.isLaunchLimitReached(new JSONObject(PushManager.getStoredNotification()), false)) {
                if (debugEnabled)
                    statusLog.add("LAUNCH COUNT EXPIRED");
                log("launch count is expired");
                return; //launch limit reached
            }

            // registerPromoAction adds this key to the same object, so one pass normally ends the
            // loop. That call also deletes the cached animation directory and rewrites the
            // preference.
            while (!promo_action_json.has("promo_action_isregistered")) { //if action not registered
                log("Promo action not registered");
                registerPromoAction(promo_action_json);
                Utility.sleep(500);
            }
            animDir = getCacheDir("promoAnim");
            if (promo_action_json.has("promo_action_isregistered")) { //registered
                loadSpots(promo_action_json);

            }

            // getJSONArray throws when "actions" is absent. Control then jumps to the catch,
            // defaultActions stays null and onComplete is skipped.
            defaultActions = promo_action_json.getJSONArray("actions");
            loadAnimationEvents(promo_action_json);
            // A listener set later gets onComplete from setListener instead, because
            // defaultActions is non-null by then.
            listener.onComplete();
        } catch (Exception e) {
            statusLog.add("PromoAnimationManager->Exception occured" + e.getStackTrace().toString());
            log("Some exception occured while initializing");
            e.printStackTrace();
        }
        // Reached only when the try block completes or throws. The early returns above leave
        // lockedSpot unchanged.
        lockedSpot = -1;
    }

    /**
     * Rebuilds the map from event name to action array. Each array also goes through
     * PushManager.doActions with true before it is stored. The catch sits outside the loop, so one
     * bad entry stops all later ones.
     */
    private static void loadAnimationEvents(JSONObject promo_action_json) {
        animationEvents = new HashMap<String, JSONArray>();
        if (promo_action_json.has("promo_animation_events")) {
            try {
                JSONArray animation_events_JSON = promo_action_json.getJSONArray("promo_animation_events");
                for (int spot_iterator = 0; spot_iterator < animation_events_JSON.length(); spot_iterator++) {
                    JSONObject tempObj = animation_events_JSON.getJSONObject(spot_iterator);
                    JSONArray actions = tempObj.getJSONArray("actions");
                    PushManager.doActions(actions, true);
                    animationEvents.put(tempObj.getString("eventName"), actions);
                }
            } catch (Exception e) {
                if (debugEnabled)
                    debugLog.add("Exception in animationEvents" + e.getStackTrace().toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Recreates the nine default spots, then copies each JSON entry's fields into the default spot
     * whose name matches. A name with no match is ignored. A spot without a usable entry keeps a
     * null animation, which selectSpot treats as empty. The catch is inside the loop, so a
     * malformed entry skips only itself.
     */
    protected static void loadSpots(JSONObject mainPromoObject) throws JSONException {
        JSONArray promo_spots = mainPromoObject.getJSONArray("spots");
        spots = new PromoSpot[]{
                new PromoSpot("menu", false, null, 0, 0, 0, 1f, 1f, null, 0, 0, 0, 0, 0),
                new PromoSpot("level_select", false, null, 0, 0, 0, 1f, 1f, null, 0, 0, 0, 0, 0),
                new PromoSpot("character_select", false, null, 0, 0, 0, 1f, 1f, null, 0, 0, 0, 0, 0),
                new PromoSpot("level_loading", false, null, 0, 0, 0, 1f, 1f, null, 0, 0, 0, 0, 0),
                new PromoSpot("level_pause", false, null, 0, 0, 0, 1f, 1f, null, 0, 0, 0, 0, 0),
                new PromoSpot("level_complete", false, null, 0, 0, 0, 1f, 1f, null, 0, 0, 0, 0, 0),
                new PromoSpot("level_over", false, null, 0, 0, 0, 1f, 1f, null, 0, 0, 0, 0, 0),
                new PromoSpot("help", false, null, 0, 0, 0, 1f, 1f, null, 0, 0, 0, 0, 0),
                new PromoSpot("credits", false, null, 0, 0, 0, 1f, 1f, null, 0, 0, 0, 0, 0)
        };

        for (int spot_iterator = 0; spot_iterator < promo_spots.length(); spot_iterator++) {
            try {
                JSONObject tempObj = promo_spots.getJSONObject(spot_iterator);

                //GET ALL THE DATA
                String spotID = tempObj.getString("name");
                String animation = tempObj.getString("animation");
                // Any isNativeAd key makes the type native_ad, but a "type" key read below
                // overrides it.
                String adTypeStr = "false";
                String spotType = null;
                if (tempObj.has("isNativeAd")) {
                    adTypeStr = tempObj.getString("isNativeAd"); //adtype
                    spotType = "native_ad";
                }
                JSONArray loadActions = tempObj.has("actions") ? tempObj.getJSONArray("actions") : null;
                String promo_url = tempObj.has("promo_url") ? tempObj.getString("promo_url") : null; //promo_url
                if (tempObj.has("type"))
                    spotType = tempObj.getString("type");
                String adBone = tempObj.has("adBone") ? tempObj.getString("adBone") : null;
                // Numeric fields arrive as strings. A non-numeric value throws, and the whole
                // entry is skipped.
                int adBoneRotation = tempObj.has("adBoneRotation") ? Integer.parseInt(tempObj.getString("adBoneRotation")) : 0;
                String adDimensions;
                int adWidth = 0;
                int adHeight = 0;

                if (tempObj.has("adDimensions")) {
                    adDimensions = tempObj.getString("adDimensions");

                    if (adDimensions != null
                            && !adDimensions.equalsIgnoreCase("")
                            && !adDimensions.equalsIgnoreCase("null")) {

                        // "300,250" gives width 300 and height 250. A value without a comma throws
                        // on index 1 and the entry is skipped.
                        adWidth = Integer.parseInt(adDimensions.split(",")[0]);
                        adHeight = Integer.parseInt(adDimensions.split(",")[1]);
                    }
                }

                int adLoops = tempObj.has("adLoops") ? Integer.parseInt(tempObj.getString("adLoops")) : 0;

                String buttonDimensions;
                int buttonWidth = 0;
                int buttonHeight = 0;

                if (tempObj.has("buttonDimensions")) {
                    buttonDimensions = tempObj.getString("buttonDimensions");

                    if (buttonDimensions != null && !buttonDimensions.equalsIgnoreCase("null")) {

                        buttonWidth = Integer.parseInt(buttonDimensions.split(",")[0]);
                        buttonHeight = Integer.parseInt(buttonDimensions.split(",")[1]);
                    }
                }

                // The colour string is upper-cased before Color.parseColor. Without one the value
                // is -1, which as an Android colour int is opaque white.
                int buttonFontColor = tempObj.has("buttonFontColor") && !tempObj.getString("buttonFontColor").equalsIgnoreCase("null") ? Color.parseColor(tempObj.getString("buttonFontColor").toUpperCase()) : -1;
                int buttonFontSize = tempObj.has("buttonFontSize") && !tempObj.getString("buttonFontSize").equalsIgnoreCase("null") ? Integer.parseInt(tempObj.getString("buttonFontSize")) : 25;
                String buttonBone = tempObj.has("buttonBone") && !tempObj.getString("buttonBone").equalsIgnoreCase("null") ? tempObj.getString("buttonBone") : null;
                String videoAnimation = tempObj.has("videoAnimation") && !tempObj.getString("videoAnimation").equalsIgnoreCase("null") ? tempObj.getString("videoAnimation") : null;

                String closeButtonName = tempObj.has("closeButton") && !tempObj.getString("closeButton").equalsIgnoreCase("null") ? tempObj.getString("closeButton") : "boundingbox2";
                String fileId = tempObj.has("file_id") && !tempObj.getString("file_id").equalsIgnoreCase("null") ? tempObj.getString("file_id") : "promoAnim";
                // A spot's own import_scale and files win. Otherwise the root object must supply
                // them, or the entry fails.
                float scale = (tempObj.has("import_scale")) ? Float.parseFloat(tempObj.getString("import_scale")) : Float.parseFloat(mainPromoObject.getString("import_scale")); //load scale if it is registered at spot, or load from root registeration
                JSONArray files = tempObj.has("files") ? tempObj.getJSONArray("files") : mainPromoObject.getJSONArray("files");

                // position, rotation and scale are required, each "a,b" pair split on the comma.
                // For example, "120,80" sets x 120 and y 80.
                String position = tempObj.getString("position");
                int x = Integer.parseInt(position.split(",")[0]);
                int y = Integer.parseInt(position.split(",")[1]);
                int rotation = Integer.parseInt(tempObj.getString("rotation"));

                String scale_parameters = tempObj.getString("scale");
                float scaleX = Float.parseFloat(scale_parameters.split(",")[0]);
                float scaleY = Float.parseFloat(scale_parameters.split(",")[1]);

                log("Spot to be loaded (" + spotID + "," + animation + ", " + x + ", " + y + ", " + rotation + ", " + scaleX + ", " + scaleY + ")");

                // A name that appears twice in the JSON is applied twice, and the later entry's
                // values remain.
                for (int my_spot_iterator = 0; my_spot_iterator < spots.length; my_spot_iterator++) {
                    PromoSpot iter = spots[my_spot_iterator];
                    if (iter.spotId.equals(spotID)) {
                        // fileId is set before prepareFiles because that method builds its
                        // directory from it.
                        iter.fileId = fileId;
                        // On a failed prepare, the rest of the fields keep their defaults. That
                        // includes the null animation, so selectSpot will not select this spot.
                        if (!iter.prepareFiles(files, spotType))
                            continue;
                        iter.actions = loadActions;
                        iter.scale = scale;
                        iter.animation = animation;
                        iter.positionX = x;
                        iter.positionY = y;
                        iter.rotation = rotation;
                        iter.scaleX = scaleX;
                        iter.scaleY = scaleY;
                        // Boolean.parseBoolean is true only for "true" in any case, so the default
                        // "false" or any other text gives false.
                        iter.nativeAd = Boolean.parseBoolean(adTypeStr);
                        iter.adBone = adBone;
                        iter.adWidth = adWidth;
                        iter.adHeight = adHeight;
                        iter.adBoneRotation = adBoneRotation;
                        iter.adLoops = adLoops;

                        iter.buttonHeight = buttonHeight;
                        iter.buttonWidth = buttonWidth;
                        iter.buttonBone = buttonBone;
                        iter.videoAnimation = videoAnimation;

                        iter.closeButton = closeButtonName;
                        iter.promoUrl = promo_url;

                        // Button size goes into params only when both dimensions are non-zero.
                        // Font colour and size are always stored.
                        if (buttonWidth != 0 && buttonHeight != 0) {
                            iter.params.put("buttonWidth", Integer.valueOf(buttonWidth));
                            iter.params.put("buttonHeight", Integer.valueOf(buttonHeight));
                        }

                        iter.params.put("buttonFontColor", Integer.valueOf(buttonFontColor));
                        iter.params.put("buttonFontSize", Integer.valueOf(buttonFontSize));
                        // A null spotType keeps the PROMO_ANIM type from the constructor. Only
                        // web_view marks the spot transparent, which selectSpot uses for locking.
                        if (spotType != null) {
                            switch (spotType) {
                                case "web_view":
                                    iter.type = PromoSpot.SpotType.TRANSPARENT_WEB_VIEW;
                                    iter.transparent = true;
                                    break;
                                case "popUp":
                                    iter.type = PromoSpot.SpotType.WEB_VIEW;
                                    break;
                                case "promo_anim":
                                    iter.type = PromoSpot.SpotType.PROMO_ANIM;
                                    break;
                                case "native_ad":
                                    iter.type = PromoSpot.SpotType.NATIVE_AD;
                                    break;
                                default:
                                    iter.type = PromoSpot.SpotType.PROMO_ANIM;
                                    break;
                            }
                        }
                        log("Spot loaded " + iter);
                    }
                }

            } catch (Exception e) {
                if (debugEnabled)
                    if (currentSpot != null)
                        debugLog.add("Exception in Spot " + currentSpot.spotId + "-->" + e.getStackTrace().toString());
                e.printStackTrace();
            }

        }

    }

    /**
     * Takes an index into spots in the order listed there, or -1 for none. For example, 3 selects
     * level_loading. Any other value makes the array access throw.
     */
    public static void selectSpot(int spot) {
        if (spots == null) {
            currentSpot = null;
        } else {
            // Once a transparent spot is selected its index stays locked. Choosing it again gives
            // null until init completes or clearPromoData resets lockedSpot to -1.
            if (lockedSpot == spot) {//ignore this spot it is locked
                spot = -1;
            }
            switch (spot) {
                case -1:
                    currentSpot = null;
                    break;
                default:

                    currentSpot = spots[spot];
                    log("selected spot : " + currentSpot);
                    if (currentSpot.transparent)
                        lockedSpot = spot;
                    if (currentSpot.animation == null) {//no animation found. reset current spot
                        pendingSpot = -1;
                        currentSpot = null;
                    }
                    break;
            }
        }
    }

    /**
     * Uses the spot's own non-empty actions first, then non-empty defaults, and otherwise does
     * nothing.
     */
    public static void playActions() {
        if (currentSpot == null) {
            return;
        }
        if (currentSpot.actions != null && currentSpot.actions.length() > 0) {
            runActionsAsync(currentSpot.actions);
        } else if (defaultActions != null && defaultActions.length() > 0)
            runActionsAsync(defaultActions);
    }

    private static void runActionsAsync(final JSONArray actions) {
        // Captures the spot now, so a later selectSpot cannot change which spot the impression is
        // reported for.
        final PromoSpot spot = currentSpot;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Impressions are sent only after doActions returns without throwing. A
                    // failure is printed and not reported elsewhere.
                    PushManager.doActions(actions, false);
                    PushManager.sendPromoImpressions(actions, spot.animation, spot.fileId, spot.spotId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }

    /**
     * Runs on the UI thread. Both the view and the listener get the event only while
     * PromoAnimationView.instance exists.
     */
    public static void notifyListener(final String eventName) {

        Utility.postOnUiThread(new Runnable() {
            public void run() {

                if (PromoAnimationView.instance != null) {
                    PromoAnimationView.instance.handleEvent(eventName);

                    if (PromoAnimationManager.listener != null) {
                        listener.onEvent(eventName);
                    }
                }
            }
        });

    }

    /**
     * Posted to the UI thread and silently dropped when no promo view exists.
     */
    public static void setSpotBounds(final float x, final float y, final float w, final float h, final float rotation) {

        Utility.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (PromoAnimationView.instance != null) {
                        PromoAnimationView.instance.setBounds(x, y, w, h, rotation);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void setSpotPosition(final float x, final float y) {

        Utility.postOnUiThread(new Runnable() {
            public void run() {
                if (PromoAnimationView.instance != null) {
                    PromoAnimationView.instance.setPosition(x, y);
                }
            }
        });
    }

    public static void setListener(PromoListener listener) {
        PromoAnimationManager.listener = listener;
        if (defaultActions != null) // the spots were loaded before the listener came
            listener.onComplete();
    }

    /**
     * Clears the cached files and the stored preference first, then saves the marked JSON.
     * Clearing awaitingRegistration lets init's wait loop end early.
     */
    public static void registerPromoAction(JSONObject promo_action_JSON) {
        clearPromoData(promo_action_JSON);
        log("Registering promoAction " + promo_action_JSON);
        try {
            promo_action_JSON.put("promo_action_isregistered", "true");
            Utility.savePreference("promo_action_json", promo_action_JSON.toString());
            awaitingRegistration = false;
            statusLog.add("PROMO JSON REGISTERED");
        } catch (Exception e) {
            if (debugEnabled)
                debugLog.add("<<PromoAnimationManager>> Exception while Registering" + e.getStackTrace().toString());
            e.printStackTrace();
        }
    }

    public static void clearPromoData(JSONObject promo_action_JSON) {
        try {
            // Deleting the whole promoAnim directory makes PromoSpot.prepareFiles copy or download
            // every file again.
            File f = new File(PromoAnimationManager.getCacheDir("promoAnim"));
            Utility.deleteRecursively(f);
            Utility.removePreference("promo_action_json");
            lockedSpot = -1;
            pendingSpot = -1;
        } catch (Exception e) {
            if (debugEnabled)
                debugLog.add("<<PromoAnimationManager>> Exception while Registering" + e.getStackTrace().toString());
            e.printStackTrace();
        }
    }

    public static void setAwaiting(boolean awaitingRegistration) {
        PromoAnimationManager.awaitingRegistration = awaitingRegistration;
    }

    public static void log(String s) {
        Logger.log("PromoAnimationManager.java >>> " + s);
    }

    /**
     * onComplete comes from init after loading, or from setListener when loading already finished.
     * onEvent comes from notifyListener.
     */
    public interface PromoListener {
        void onComplete();

        void onEvent(String eventName);
    }
}
