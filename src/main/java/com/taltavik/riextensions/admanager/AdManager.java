/*
 * Downloads and shows ads for named spots, keeping at most one cached result per spot. init
 * prepares the networks and class table, then a background thread builds per-spot network orders
 * from server data and sets initialized. downloadAd starts a thread that waits for initialized and
 * runs a waterfall over the spot's CachedCounter list, first honoring cache counts and then
 * without them. Each network is tried under a timeout, and the ad found is stored in adCache.
 * showAd applies the minimum interval and hands a ready ad to the main thread, where displayAd
 * removes it and shows it. reset must run before init and setupOrders, since they fill the maps
 * that reset creates.
 */
package com.taltavik.riextensions.admanager;

import android.app.Activity;
import android.os.Looper;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.admanager.implementations.ServerSideNativeAd;
import com.taltavik.riextensions.admanager.implementations.ServersideAd;
import com.taltavik.riextensions.admanager.implementations.UnityAd;
import com.taltavik.riextensions.admanager.implementations.UnityVideoAd;
import com.taltavik.riextensions.utilities.Config;
import com.taltavik.riextensions.utilities.Logger;
import com.taltavik.riextensions.utilities.RequestParams;
import com.taltavik.riextensions.utilities.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {
    public enum AdState {
        showing, notshowing
    }

    /**
     * adCache holds one entry per spot: a String while the spot is requested or downloading, a
     * BaseAd once it is ready, and no entry otherwise. spotOrders maps a spot to its
     * CachedCounter[] waterfall, and adClasses maps a counter prefix to its BaseAd class.
     */
    private static RequestParams adCache, spotOrders, adClasses;
    /**
     * One waterfall shared by every spot starting with "video", and one shared by every spot
     * starting with "nativeAd".
     */
    private static CachedCounter[] videoOrders;
    private static CachedCounter[] nativeOrders;
    public static AdListener listener;
    /**
     * Set by the init thread even when fetching orders fails, so download threads waiting on it
     * are never stuck.
     */
    public static boolean initialized;
    /**
     * A start, middle or end spot shown within this many seconds of lastAdTime is skipped.
     */
    public static int minIntervalSeconds = 60;
    private static boolean interstitialDisabled;
    /**
     * Milliseconds since the epoch; the starting 0 makes the first gap huge, so the first
     * interstitial always passes the interval check.
     */
    private static long lastAdTime = 0;
    /**
     * While an ad of this kind is showing, downloadWithTimeout waits before starting another
     * download of the same kind.
     */
    private static AdState interstitialState;
    private static AdState nativeState;

    public static void init() {
        try {
            interstitialState = AdState.notshowing;
            nativeState = AdState.notshowing;
            initNetworks();
            registerAdClasses();

            // Runs on its own thread because fetchOrders can sleep for about 15 seconds while it
            // polls for server feedback.
            new Thread() {
                @Override
                public void run() {
                    try {
                        fetchOrders();
                        initialized = true;
                    } catch (Exception e) {
                        // Marks init done even on failure, so downloads go ahead with whatever
                        // orders setupOrders or a partial fetch left.
                        initialized = true;
                        Logger.log("AdManager->init->thread", e);
                        Utility.logError("AdManager->init->thread", e);
                    }
                }
            }.start();
        } catch (Exception e) {
            Logger.log("AdManager->init", e);
            Utility.logError("AdManager->init", e);
        }
    }

    public static void downloadAd(final String spot) {

        // Video spots ignore the disable flag; every other spot, native ones included, is refused
        // while interstitials are disabled.
        if(!spot.startsWith("video") && interstitialDisabled){
            Logger.log(" Interstitial Ads are disabled ");
            return;
        }

        // Repeated requests for a spot that is ready or already in progress are no-ops.
        if (isReady(spot) || isDownloading(spot))
            return;
        // Downloading from the request on (callers poll isDownloading at once); the thread goes on only while its own mark stands
        final String requested = new String();
        adCache.put(spot, requested);
        new Thread() {
            public void run() {
                if (!initialized)
                    Logger.log("Admanager:" + spot + ": (waiting for init to finish)");

                while (!initialized)
                    Utility.sleep(1000);

                // Gives up if the entry was removed or replaced while waiting, for example after
                // reset created a new adCache.
                if (adCache.get(spot) != requested)
                    return;

                if (spot.startsWith("video")) {
                    // Only allow one at a time: wait while the other one downloads ("" below) or is ready, not while it is only requested
                    String other = spot.equals("video1") ? "video2" : "video1";
                    // The == test against "" matches only the literal stored by a running
                    // download, never the requested mark from above.
                    while (adCache.get(other) == "" || isReady(other))
                        Utility.sleep(1000);
                }

                try {
                    // Marks the spot as downloading; isDownloading still reports true.
                    adCache.put(spot, "");

                    try {
                        Logger.log("Admanager:" + spot + ": (starting download)");
                        BaseAd ad = null;
                        if( spot.startsWith("video")) {
                            Logger.log("<<CachedCount>>=================Downloading via cache count waterfall(Video)===============");
                            // The first pass respects cache counts; if it finds nothing, the
                            // second pass retries networks the first pass skipped.
                            ad = tryWaterfall(spot, videoOrders, true);
                            Logger.log("<<CachedCount>>=================Downloading via cache count waterfall complete(Video)===============");
                            if (ad == null) {
                                Logger.log("<<CachedCount>>=================Downloading without cache count waterfall(Video)===============");
                                ad = tryWaterfall(spot, videoOrders, false);
                                Logger.log("<<CachedCount>>=================Downloading without cache count waterfall complete(Video)===============");
                            }
                        } else if (spot.startsWith("nativeAd")) {
                            Logger.log("<<CachedCount>>=================Downloading via cache count waterfall(native)===============");
                            ad = tryWaterfall(spot, nativeOrders, true);
                            Logger.log("<<CachedCount>>=================Downloading via cache count waterfall complete(native)===============");
                            if (ad == null) {
                                Logger.log("<<CachedCount>>=================Downloading without cache count waterfall(native)===============");
                                ad = tryWaterfall(spot, nativeOrders, false);
                                Logger.log("<<CachedCount>>=================Downloading without cache count waterfall complete(native)===============");
                            }
                        } else {
                            Logger.log("<<CachedCount>>=================Downloading via cache count waterfall(Interstitial)===============");
                            // A spot with no entry in spotOrders passes null here, which throws
                            // inside tryWaterfall; the catch below then clears the spot.
                            ad = tryWaterfall(spot, (CachedCounter[]) spotOrders.get(spot), true);
                            Logger.log("<<CachedCount>>=================Downloading via cache count waterfall complete(Interstitial)===============");
                            if (ad == null) {
                                Logger.log("<<CachedCount>>=================Downloading without cache count waterfall(Interstitial)===============");
                                ad = tryWaterfall(spot, (CachedCounter[]) spotOrders.get(spot), false);
                                Logger.log("<<CachedCount>>=================Downloading without cache count waterfall complete(Interstitial)===============");
                            }

                        }
                        if (ad != null)
                            adCache.put(spot, ad);
                        else {
                            // The entry is removed before onAdFailed, so a listener that requests
                            // the spot again from the callback is not blocked by isDownloading.
                            adCache.remove(spot);
                            listener.onAdFailed(spot);
                            Logger.log("Admanager:" + spot + ": (download failed!!!)");
                        }
                    } catch (Exception e) {
                        // Clears the mark so the spot can be requested again after an error.
                        if (adCache.get(spot) != null)
                            adCache.remove(spot);
                        Logger.log("AdManager->downloadAd->thread:" + spot, e);
                        Utility.logError("AdManager->downloadAd->thread:" + spot, e);
                    }
                } catch (Exception e) {
                    if (adCache.get(spot) != null)
                        adCache.remove(spot);
                    Logger.log("AdManager->downloadAd:" + spot, e);
                    Utility.logError("AdManager->downloadAd" + spot, e);
                }
            }
        }.start();
    }
    /**
     * A reward after a video restarts the interval clock, so the next start/middle/end ad must
     * wait minIntervalSeconds.
     */
    public static void rewardUser(BaseAd ad)
    {
        if (listener != null) {
            if(lastAdType == AdType.video){
                lastAdTime = System.currentTimeMillis();
            }
            listener.onAdRewarded();

        }
        try {
            RequestParams params = new RequestParams();
            params.put("launchCount", ExtensionManager.launchCount);
            params.put("NetworkName", ad.getClass().getSimpleName());

        } catch (Exception e) {
            Logger.log("Error rewardUser event");
        }
    }
    /**
     * Only informs the listener; the interval clock is left to onAdClosed.
     */
    public static void skipVideo(BaseAd ad)
    {
        if (listener != null) {
            listener.onAdSkipped();
        }

        try {
            Logger.log("Ad skipped" + ad.getClass().getSimpleName());

            RequestParams params = new RequestParams();
            params.put("NetworkName", ad.getClass().getSimpleName());
            params.put("launchCount", ExtensionManager.launchCount);

        } catch (Exception e) {
            Logger.log("Error skipVideo event");
        }
    }

    /**
     * Kind of the ad last passed to showAd; onAdClosed and rewardUser read it to decide whether to
     * restart the interval clock.
     */
    private static AdType lastAdType;
    public static void showAd( final String spot) {
        try {
            long gap = System.currentTimeMillis();
            // Example: with an interval of 60, a last ad at 100 s and this call at 130 s, (130000
            // - 100000) / 1000 = 30 < 60, so the ad is skipped.
            if(spot.contains("start")|| spot.contains("middle") || spot.contains("end")) {
                lastAdType = AdType.interstitialAd;
                if(((gap - lastAdTime)/1000)<minIntervalSeconds){
                    // Start/middle/end ad within the minimum interval, ignore!!!
                    lastAdType = AdType.others;
                    onAdClosed();
                    return;
                }
            } else {
                // Only video spots restart the clock when closed; others do not.
                lastAdType = spot.startsWith("video") ? AdType.video : AdType.others;
            }
            // Shows only when a BaseAd is stored; a String mark or no entry does nothing and fires
            // no callback. A ready native spot is dropped here rather than shown.
            if (!(adCache.get(spot) instanceof String) && adCache.get(spot) != null) {
                if (!spot.contains("nativeAd"))
                    showOnMainThread(spot);
                else
                    adCache.remove(spot);
            }

        } catch (Exception e) {
            onAdClosed();
            Logger.log("AdManager->showAd->thread:" + spot, e);
            Utility.logError("AdManager->showAd->thread:" + spot, e);
        }
    }

    public static enum AdType {
        interstitialAd,
        video,
        others,
    }

    public static boolean isDownloading(String spot) {
        return (adCache.get(spot) != null && adCache.get(spot) instanceof String);
    }

    public static boolean isReady(String spot) {
        return (adCache.get(spot) != null && adCache.get(spot) instanceof BaseAd);
    }

    public static void setListener(AdListener listener) {
        AdManager.listener = listener;
    }

    /**
     * Creates fresh maps, so marks set by earlier downloadAd calls are gone; their threads stop at
     * the identity check if they are still waiting. Boolean.parseBoolean treats any value other
     * than a case-insensitive "true" as false, so interstitials stay enabled.
     */
    public static void reset() {
        initialized = false;
        adCache = new RequestParams();
        spotOrders = new RequestParams();
        adClasses = new RequestParams();
        interstitialDisabled = Boolean.parseBoolean(Config.get("DisableAdsRIExtension","false"));
        if(interstitialDisabled) {
            Logger.log("InterstitialAds disabled");
        } else {
            Logger.log("InterstitialAds enabled");
        }
    }

    /**
     * Default waterfalls, used until fetchOrders replaces them. Each CachedCounter takes a prefix,
     * a timeout in seconds, a maximum cache count and an ad unit id. An id missing from idsDict
     * comes back null, and downloadByName then skips that network.
     */
    public static void setupOrders() {
        spotOrders.put("start", new CachedCounter[] {
                new CachedCounter("unity", 30, 1, (String) ExtensionManager.idsDict.get("unity_start")),
                new CachedCounter("serverside", 60, 0, "NA"),
        });

        spotOrders.put("middle", new CachedCounter[] {
                new CachedCounter("unity", 30, 1, (String) ExtensionManager.idsDict.get("unity_middle")),
                new CachedCounter("serverside", 60, 0, "NA"),
        });

        spotOrders.put("end", new CachedCounter[] {
                new CachedCounter("serverside", 300, 999, "NA"),
        });

        videoOrders = new CachedCounter[] {
                new CachedCounter("unityVideo", 30,1, (String)ExtensionManager.idsDict.get("unityVideo_video")),
                new CachedCounter("applovinVideo",30,1,"applovin_video"),
        };

        nativeOrders = new CachedCounter[] {
                new CachedCounter("serversideNativeAd", 60, 0, "NA"),
        };
    }

    private static void initNetworks() {
        ServersideAd.init();
        UnityAd.init();
        UnityVideoAd.init();
    }

    private static boolean enabled = true;
    public static void setEnabled(boolean enabled) {
        try {
            AdManager.enabled = enabled;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void registerAdClasses() {
        adClasses.put("unity", UnityAd.class);
        adClasses.put("serverside", ServersideAd.class);
        adClasses.put("serversideNativeAd", ServerSideNativeAd.class);
        adClasses.put("unityVideo", UnityVideoAd.class);
    }

    /**
     * Android views must be touched on the UI thread. ExtensionManager.context must be an
     * Activity; otherwise the cast throws, and showAd's catch closes the ad.
     */
    private static void showOnMainThread(final String spot) {
        Looper looper = Looper.myLooper();

        if (looper == Looper.getMainLooper())
            displayAd(spot);
        else {
            ((Activity) ExtensionManager.context).runOnUiThread(new Runnable() {
                public void run() {
                    displayAd(spot);
                }
            });
        }
    }

    /**
     * Removes the entry before showing, so the same ad cannot be shown twice and a new download
     * for the spot can start.
     */
    private static void displayAd(final String spot) {
        try {
            final BaseAd ad = (BaseAd) adCache.get(spot);

            if (ad != null) {
                Logger.log("Show " + ad.getClass().getName() + " Ad: spot = " + spot);
                String _adName = adCache.get(spot).getClass().getSimpleName();
                adCache.remove(spot);
                Logger.log("SHOWING AD");
                try {
                    Logger.log("Show Ad" + ad.getClass().getSimpleName());
                    RequestParams params = new RequestParams();
                    params.put("NetworkName", _adName);
                    params.put("spot", spot);
                    params.put("LaunchCount", ExtensionManager.launchCount);
                } catch (Exception e) {
                    Logger.log(_adName + "AdShow event failed");
                }
                // Blocks non-native downloads in downloadWithTimeout until onAdClosed sets the
                // state back.
                interstitialState = AdState.showing;
                ad.show(spot);

                // Watchdog: if the ad still reports not shown after pauseBeforeCheck, it is
                // released and closed, with lastAdType set to others so the failed show does not
                // restart the clock.
                new Thread() {
                    public void run() {
                        try {
                            pauseBeforeCheck();
                            if (ad != null && !ad.isShown()) {
                                Logger.log(spot + ": AD FAILED TO SHOW (Time out) !!!!!");
                                ad.release();
                                lastAdType = AdType.others;
                                onAdClosed();
                            }
                        } catch (Exception e) {
                            Logger.log("AdManager->ad.isShown:" + spot, e);
                            Utility.logError("AdManager->ad.isShown:" + spot, e);
                        }
                    }
                }.start();
            } else {
                // The entry may have been removed between showAd's check and this run on the UI
                // thread.
                onAdClosed();
            }
        } catch (Throwable e) {
            onAdClosed();
            Logger.log("AdManager->showAd:" + spot, e);
            Utility.logError("AdManager->showAd:" + spot, e);
        }
    }

    private static void pauseBeforeCheck() {
    }

    /**
     * Polls serverFeedback once a second, at most 15 times. If it stays null, the orders from
     * setupOrders remain. Expected shape: "ads" holds {spot, order:[entries]}, and the optional
     * "videoAds" and "nativeAds" are flat entry arrays. Each entry has name and timeout, and may
     * have maxCacheCount, adUnitId and resetCacheCountOnExit.
     */
    private static void fetchOrders() throws JSONException {
        int tries = 15;

        Boolean error = true;
        while (ExtensionManager.serverFeedback == null && tries > 0) {
            tries--;
            Utility.sleep(1000);
        }

        if (ExtensionManager.serverFeedback == null) {
            Logger.log("Failed to get ad orders from server");
        } else {
            JSONObject rootObj = ExtensionManager.serverFeedback;
            JSONArray adsArray = rootObj.getJSONArray("ads");
            // Carried over to later entries that do not set them
            String adUnitId = null;
            int maxCached = 999;

            for (int i = 0; i < adsArray.length(); i++) {
                String adName;
                int timeOut;
                JSONObject adObj = adsArray.getJSONObject(i);
                String spot = adObj.getString("spot");
                JSONArray orderObjArray = adObj.getJSONArray("order");
                CachedCounter[] counters = new CachedCounter[orderObjArray.length()];

                for (int j = 0; j < counters.length; j++) {
                    adName = orderObjArray.getJSONObject(j).getString("name");
                    timeOut = Integer.parseInt(orderObjArray.getJSONObject(j).getString("timeout"));
                    if(orderObjArray.getJSONObject(j).has("maxCacheCount")){
                        maxCached = Integer.parseInt(orderObjArray.getJSONObject(j).getString("maxCacheCount"));
                    }
                    if(orderObjArray.getJSONObject(j).has("adUnitId")){
                        adUnitId = orderObjArray.getJSONObject(j).getString("adUnitId");
                    }
                    // Defaults to true when the key is absent; when present, only the text "true"
                    // (any case) gives true.
                    Boolean resetCacheCountOnExit = (!orderObjArray.getJSONObject(j).has("resetCacheCountOnExit")) || Boolean.parseBoolean(orderObjArray.getJSONObject(j).getString("resetCacheCountOnExit"));
                    // Interstitial counters load with their spot, while video and native counters
                    // below load with an empty spot.
                    counters[j] = new CachedCounter(adName, timeOut, maxCached, adUnitId).load(spot, resetCacheCountOnExit);
                }
                // Replaces that spot's default order; spots the server does not list keep their
                // setupOrders arrays.
                spotOrders.put(spot, counters);

            }

            if (rootObj.has("videoAds")) {
                adsArray = rootObj.getJSONArray("videoAds");
                // Video and native orders are replaced only when their keys are present.
                videoOrders = new CachedCounter[adsArray.length()];
                for (int i = 0; i < adsArray.length(); i++) {
                    String adName = adsArray.getJSONObject(i).getString("name");
                    int timeout = Integer.parseInt(adsArray.getJSONObject(i).getString("timeout"));
                    if(adsArray.getJSONObject(i).has("maxCacheCount")){
                        maxCached = Integer.parseInt(adsArray.getJSONObject(i).getString("maxCacheCount"));
                    }
                    if(adsArray.getJSONObject(i).has("adUnitId")){
                        adUnitId = adsArray.getJSONObject(i).getString("adUnitId");
                    }
                    Boolean resetCacheCountOnExit = (!adsArray.getJSONObject(i).has("resetCacheCountOnExit")) || Boolean.parseBoolean(adsArray.getJSONObject(i).getString("resetCacheCountOnExit"));
                    videoOrders[i] = new CachedCounter(adName, timeout, maxCached, adUnitId).load("",resetCacheCountOnExit);
                }
            }

            if (rootObj.has("nativeAds")) {
                adsArray = rootObj.getJSONArray("nativeAds");
                nativeOrders = new CachedCounter[adsArray.length()];
                for (int i = 0; i < adsArray.length(); i++) {
                    String adName = adsArray.getJSONObject(i).getString("name");
                    int timeout = Integer.parseInt(adsArray.getJSONObject(i).getString("timeout"));
                    if(adsArray.getJSONObject(i).has("maxCacheCount")){
                        maxCached = Integer.parseInt(adsArray.getJSONObject(i).getString("maxCacheCount"));
                    }
                    if(adsArray.getJSONObject(i).has("adUnitId")){
                        adUnitId = adsArray.getJSONObject(i).getString("adUnitId");
                    }
                    Boolean resetCacheCountOnExit = (!adsArray.getJSONObject(i).has("resetCacheCountOnExit")) || Boolean.parseBoolean(adsArray.getJSONObject(i).getString("resetCacheCountOnExit"));
                    nativeOrders[i] = new CachedCounter(adName, timeout, maxCached, adUnitId).load("",resetCacheCountOnExit);
                }
            }
        }

    }

    /**
     * Two passes over the counters. With useCacheCount, all unfilled flags are cleared, and each
     * counter that is not ignored is tried in order. A failure marks the counter unfilled, and
     * each tried counter's count drops by one. Without it, the pass returns null when every
     * counter is unfilled. Otherwise it tries only counters not marked unfilled, which are the
     * ones the first pass skipped as ignored. Example: A is ignored and B fails; the second pass
     * then tries A and skips B.
     */
    private static BaseAd tryWaterfall(String spot, CachedCounter[] counters, boolean useCacheCount) {
        BaseAd helperAd = null;
        if (!useCacheCount) {
            //this is only called if cache fails to find the ad. So its basically no ads to display case.
            boolean shouldResetAllUnfilledFlag = true;
            for (int i = 0; i < counters.length; i++) {
                if (!counters[i].unfilled) {
                    shouldResetAllUnfilledFlag = false;
                    break;
                }
            }
            // Every network was tried and failed in the first pass, so the flags are cleared for
            // the next request and nothing is retried now.
            if (shouldResetAllUnfilledFlag) {
                for (int i = 0; i < counters.length; i++) {
                    counters[i].unfilled = false;
                }
                return helperAd;
            }
        } else {
            //this is called at very first call of an ad download.
            for (int i = 0; i < counters.length; i++) {
                counters[i].unfilled = false;
            }
        }
        boolean shouldResetIsIgnoredFlag = true;
        for (int i = 0; i < counters.length; i++) {
            if (!counters[i].ignored) {
                shouldResetIsIgnoredFlag = false;
                break;
            }
        }
        // Once every counter is ignored, the cycle restarts: counts return to defaultCount and the
        // ignored flags are cleared.
        if (shouldResetIsIgnoredFlag) {
            for (int i = 0; i < counters.length; i++) {
                counters[i].count = counters[i].defaultCount;//setting up default cached count
                counters[i].resetCount();
                counters[i].ignored = false;
                Logger.log("<<NewAd>> Resetting Default Cache count for " + counters[i].prefix);
            }
        }
        for (int i = 0; i < counters.length; i++) {
            // A counter whose count has dropped to 0 or below is skipped in the first pass until
            // the next restart.
            if(counters[i].count <= 0){
                Logger.log("<<NewAd>> Cache Counter is 0, setting isIgnored to true");
                counters[i].ignored = true;
            }
            Logger.log("<<CachedCount>> Downloading ad for spot = " + spot + " Ad = " + counters[i].prefix);
            if (counters[i].ignored && useCacheCount) {
                Logger.log("<<CachedCount>> Ad ignored = " + counters[i].storageKey + " for spot = " + spot);
            } else {
                if (counters[i].ignored) {
                    Logger.log("<<CachedCount>> Ad can be ignored but since no fill we will download this ad = " + counters[i].storageKey);
                }
                helperAd = useCacheCount ? downloadWithTimeout(spot, counters[i]) : (!counters[i].unfilled ? downloadWithTimeout(spot, counters[i]) : null);
                if (!useCacheCount && !counters[i].unfilled) {
                    Logger.log("<<CachedCount>> ShouldIgnoreisIgnored is false download Ad which were ignored " + counters[i].prefix);
                }
                if (helperAd == null && useCacheCount) {
                    counters[i].unfilled = true;
                    Logger.log("<<CachedCount>> No fill fo this ad setting isUnfilled as true for " + counters[i].prefix);
                }
            }
            Logger.log("<<NewAd>> Current Cache Counter for spot =  " + spot + " and ad  = " + counters[i].prefix + " = " + counters[i].count);
            // Ignored counters already have a count of 0 or less, so this lowers only counters
            // just tried, whether or not they filled. Example: a count of 2 becomes 1 and is
            // saved.
            if (counters[i].count > 0 && useCacheCount) {
                counters[i].count--;
                counters[i].saveCount();
                Logger.log("<<NewAd>> Cache Counter After Decreasing for ad " + counters[i].prefix + " " + counters[i].count);
            }
            if (helperAd != null) {
                return helperAd;
            }
            // Stops trying further networks once the app has exited.
            if (ExtensionManager.appExited) {
                Logger.log("App exited. Cancelling ad download for:" + spot);
                break;
            }
        }
        return helperAd;
    }

    private static BaseAd downloadWithTimeout(final String spot, final CachedCounter counter) {
        // Waits in 2-second steps while an ad of the same kind is showing, so a load never
        // overlaps a display.
        if(spot.contains("native")) {
            while(nativeState == AdState.showing)
                Utility.sleep(2000);
        }else {
            while(interstitialState == AdState.showing)
                Utility.sleep(2000);
        }
        final AdSlot slot = new AdSlot();

        new Thread() {
            public void run() {
                slot.ad = downloadByName(spot, counter, slot);
                slot.done = true;
            }
        }.start();

        // Checks once a second for up to timeout seconds; a timeout of 30 gives up after about 30
        // s. Since the check follows the sleep, even an instant load takes at least one second,
        // and a timeout of 0 gives up at once.
        for (int i = 0; i < counter.timeout; i++) {
            Utility.sleep(1000);

            if (slot.done || ExtensionManager.appExited)
                break;
        }

        if (!slot.done) {
            Logger.log("Time out:" + counter.prefix + ":" + spot);

            // slot.ad is set as soon as the ad object exists, so a load that times out midway can
            // still be released. The loader thread may finish later, but its result is not used.
            if (slot.ad != null)
                slot.ad.release();

            return null;
        }

        return slot.ad;
    }

    /**
     * Looks up the class by counter.prefix and creates it by reflection, which needs a no-argument
     * constructor. No load is tried when the ad unit id is null. A false return from load, or any
     * Throwable, yields null. onAdLoaded fires on the loader thread.
     */
    private static BaseAd downloadByName(String spot, CachedCounter counter, AdSlot slot) {
        BaseAd adView = null;
        Object cls = adClasses.get(counter.prefix);
        String adUnitId = counter.adUnitId;
        if (cls == null) {
            Logger.log("Ad implementation class not found for: " + counter.prefix);
        } else if (adUnitId == null) {
            try {
                Logger.log("Ad Unit ID missing" + counter.prefix + " spot " + spot);
                RequestParams params = new RequestParams();
                params.put("NetworkName", counter.prefix);
                params.put("spot", spot);
                params.put("LaunchCount", ExtensionManager.launchCount);
            } catch (Exception e) {
                Logger.log(counter.prefix + "loading adUnitID missing event failed");
            }
        } else {
            try {

                adView = (BaseAd) ((Class<?>) cls).newInstance();
                // Published before load so downloadWithTimeout can release an ad whose load times
                // out.
                slot.ad = adView;

                Logger.log("Caching " + counter.prefix + " ad with spot = " + spot);
                Logger.log("Caching " + counter.prefix + " ad with ID = " + adUnitId);

                boolean loaded = adView.load(spot, adUnitId);

                if (loaded) {
                    if (listener != null)
                        listener.onAdLoaded(spot);

                    Logger.log("Ad loaded : " + counter.prefix + " : " + spot);
                } else {
                    Logger.log("Ad caching failed for:" + counter.prefix);
                    adView = null;
                }
            } catch (Throwable e) {
                Logger.log("Ad caching failed with exception for:" + counter.prefix);
                Logger.log("adManager->downloadbyName",e);
                adView = null;
            }
        }

        return adView;
    }

    /**
     * Restarts the interval clock only for interstitial and video ads. Clearing interstitialState
     * lets waiting non-native downloads proceed.
     */
    public static void onAdClosed() {
        if (lastAdType == AdType.interstitialAd || lastAdType == AdType.video) {
            lastAdTime = System.currentTimeMillis();
        }

        if (listener != null) {
            listener.onAdClosed();
        }
        interstitialState = AdState.notshowing;
    }

    static void setNativeState(AdState state) {
        nativeState= state;
    }
    /**
     * nativeState is set back only inside the listener check, so with no listener set it keeps its
     * previous value.
     */
    public static void onNativeAdClosed()
    {
        if(listener != null)
        {
            listener.onNativeAdClosed();
            nativeState = AdState.notshowing;
        }
    }
}
