/*
 * Receives notification and dialog payloads from the server feedback, validates them, and keeps
 * STICKY notifications in preferences so they can run on later launches. Each notification passes
 * through doAction twice: once with preLoading true on receipt, to register promo animations and
 * load sounds, and once with preLoading false after its "delay", to show dialogs, hit URLs or
 * exit. Stored notifications are run only while unexpired and under their launch count, and each
 * resolution uses up one launch. initSound must run first, because it creates the sound pool the
 * sound actions use and then starts the server fetch. One delayed execution thread is shared, and
 * a newer notification replaces it.
 */
package com.taltavik.riextensions.push;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.admanager.promo.PromoAnimationManager;
import com.taltavik.riextensions.ui.dialog.DialogBoxManager;
import com.taltavik.riextensions.utilities.Logger;
import com.taltavik.riextensions.utilities.RequestParams;
import com.taltavik.riextensions.utilities.Utility;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushManager
{
    /**
     * When set, exit actions call this listener instead of finishing the activity.
     */
    public static ExitListener exitListener;
    /**
     * Holds the pending delayed run; processNotifications interrupts it when a newer notification
     * is scheduled.
     */
    public static Thread notificationThread;
    private static SoundPool soundPool;
    /**
     * Maps a sound file name to the pool id returned by load in the preload pass, so the later
     * play can find it.
     */
    private static HashMap<String,Integer> soundIds;
    public static boolean showingDialog = false;

    /**
     * Creates the pool before starting the fetch thread, so sound actions preloaded from the
     * fetched notification already have a pool to load into.
     */
    public static void initSound()
    {
        try
        {
            final Thread fetch = new Thread(new Runnable()
            {

                @Override
                public void run()
                {
                    try
                    {
                        fetchServerNotifications();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                soundPool = new SoundPool.Builder().setMaxStreams(10).build();
            } else
            {
                soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
            }

            soundIds = new HashMap<>();

            fetch.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void setEnabled(boolean enabled)
    {

    }

    public static void log(String message)
    {
        Logger.log("PushMessageManager >>> " + message);
    }

    /**
     * Each action is handled on its own; an entry that cannot be read as an object is printed and
     * skipped, and the rest still run.
     */
    public static void doActions(final JSONArray actions, boolean preLoading)
    {
        log("doActions(" + actions + ")");
        for (int i = 0; i < actions.length(); i++)
        {
            try
            {
                doAction(actions.getJSONObject(i), preLoading);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    public static void doAction(final JSONObject action, boolean preLoading)
    {
        log("doAction(" + action + ")");

        // An optional "thread" value of "ui" changes how url actions are sent.
        boolean uiThread = false;
        try {
            if (action.has("thread")) {
                String graphicsThreadString = action.getString("thread");
                uiThread = graphicsThreadString.equals("ui");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If "type" is missing, the default falls through to the unknown-type branch and is only
        // logged.
        String actionType = "Unknown";
        try
        {
            actionType = action.getString("type");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Impression-type actions and empty or "null" types do nothing in either pass.
        if (actionType.equalsIgnoreCase("impressionClickURL") || actionType.equals("") || actionType.equals("null")
                || actionType.equals("impressionURL"))
        {

        } else if (actionType.equals("dialogbox"))
        {
            // Dialog boxes are shown only in the execution pass, not while preloading.
            if (!preLoading) {
                try {
                    DialogBoxManager.showDialog(action.getJSONObject("dialogbox"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (actionType.equals("url"))
        {
            // URLs containing "impressionPromo" are skipped here; sendPromoImpressions posts those
            // with extra parameters. With "ui" the URL reaches startURL on the main thread and
            // opens; otherwise startURL runs on a new thread and sends a POST.
            if(uiThread)
            {
                try
                {
                    if(!action.getString("url").contains("impressionPromo"))
                        startURLOnUiThread(action.getString("url"));
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                new Thread(new Runnable() {
                    @Override
                    public void run()
                    {
                        try
                        {
                            if(!action.getString("url").contains("impressionPromo"))
                                startURL(action.getString("url"));
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        } else if (actionType.equals("exit"))
        {
            // Handled in both passes; the context must be an Activity when no listener is set, or
            // the cast fails and the exception is printed.
            Utility.postOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            try
                            {
                                log("inside exit");
                                if(exitListener!=null)
                                {
                                    log("ExitListener NOT NULL");
                                    exitListener.onExit();
                                }
                                else
                                {
                                    log("ExitListener NULL");
                                    ((Activity)ExtensionManager.context).finish();
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
            });
        } else if (actionType.equals("promo_anim"))
        {

            // Promo animations are only registered in the preload pass; the execution pass ignores
            // them.
            if (preLoading) {


                try
                {
                    PromoAnimationManager.registerPromoAction(action);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (actionType.equals("sound")) {
            try {
                String fileName = action.getString("file");
                if (preLoading) {
                    // The file is loaded from the promo animation cache directory and its pool id
                    // is stored by name.
                    String path = PromoAnimationManager.getCacheDir("promoAnim") + "/" + fileName;
                    soundIds.put(fileName,soundPool.load(path,1));
                }
                else
                {
                    // Plays at full volume on both channels, priority 1, no looping, normal rate.
                    // A name that was never preloaded gives a null id, and the resulting exception
                    // is caught and printed.
                    soundPool.play(soundIds.get(fileName),1,1,1,0,1);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        } else
        {
            log("Unknown action type : " + actionType);
        }

    }

    public static void startURLOnUiThread(final String url)
    {
        log("startURLOnUIThread(" + url + ")");
        Utility.postOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                startURL(url);
            }
        });
    }

    /**
     * The calling thread decides the outcome: on the main thread the URL is opened, elsewhere it
     * is requested as a POST with no body.
     */
    public static void startURL(final String url)
    {
        log("startURL(" + url + ")");

        if (Utility.isMainThread()) {
            Utility.openUrl(url);
        } else {
            Utility.httpRequest(url, null, "POST");
        }
    }

    /**
     * Only a response with a "url" key is reported. The standard request parameters plus the
     * animation type, file id and spot name are posted as a query string.
     */
    public static void sendImpression(JSONObject response, String type,String animationFile_id,String spotName) {
        try {
            if (response.has("url")) {
                final String url = response.getString("url");
                RequestParams params = Utility.buildRequestParams(false);
                params.put("impressionAnimation", type);
                params.put("animationFile_id", animationFile_id);
                params.put("impressionSpotName", spotName);

                String postdata = Utility.toQueryString(params);
                if (url != null && postdata != null) {
                    Utility.httpRequest(url, postdata, "POST");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts impressions only for url-type actions whose URL contains "impressionPromo", the same
     * ones doAction skips. An unreadable entry is skipped and the loop goes on.
     */
    public static void sendPromoImpressions(JSONArray actions, String type,String animationFile_id,String spotName) {
        try {
            for (int i = 0; i < actions.length(); i++) {
                try {
                    if (actions.getJSONObject(i).getString("type").equalsIgnoreCase("url")) {
                        final String url = actions.getJSONObject(i).getString("url");
                        if(url.contains("impressionPromo"))
                        {
                            RequestParams params = Utility.buildRequestParams(false);
                            params.put("impressionAnimation", type);
                            params.put("animationFile_id", animationFile_id);
                            params.put("impressionSpotName", spotName);
                            String postdata = Utility.toQueryString(params);
                            if (url != null && postdata != null) {
                                Utility.httpRequest(url, postdata, "POST");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no notification has been stored.
     */
    public static String getStoredNotification()
    {
        return Utility.getPreference("notification", null);
    }

    // Returns the stored notification while it is still valid, otherwise the given string unchanged
    public static String resolveStoredNotification(String storedNotification)
    {
        boolean isDialog = false;
        String notificationString;
        if ("dialog".equalsIgnoreCase(storedNotification)) {
            isDialog = true;
            notificationString = DialogBoxManager.getSavedDialog();
        } else {
            notificationString = getStoredNotification();
        }

        if (notificationString != null) {
            JSONObject body;
            try {
                // An unparseable stored string leaves the argument unchanged.
                body = new JSONObject(notificationString);
            } catch (JSONException e) {
                e.printStackTrace();
                return storedNotification;
            }

            boolean launchLimitReached;
            if (isDialog) {
                launchLimitReached = DialogBoxManager.checkLaunchLimit(body, true);
            } else {
                launchLimitReached = isLaunchLimitReached(body, true);

            }
            // Expired notifications have their promo data cleared and are removed by isExpired;
            // expired dialogs are removed here instead.
            boolean noActionsToProcess = isExpired(body, !isDialog);
            if (isDialog && noActionsToProcess)
                Utility.removePreference("dialog");

            if (!launchLimitReached && !noActionsToProcess) {
                storedNotification = body.toString();
            }
        }

        return storedNotification;
    }

    /**
     * Only promo_anim actions have data to clear; other action types are left alone.
     */
    private static void runPromoAction(JSONObject action) {
        try {
            String type = action.getString("type");
            if (type.equals("promo_anim")) {
                PromoAnimationManager.clearPromoData(action);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears promo data for each action, then deletes the stored notification. If any action
     * cannot be read, the exception skips the removal and the notification stays stored.
     */
    public static void processAllActions(JSONObject object) {
        try {
            JSONArray actions = object.getJSONArray("actions");
            for (int i = 0; i < actions.length(); i++) {
                runPromoAction(actions.getJSONObject(i));
            }

            Utility.removePreference("notification");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the argument against stored data, parses it, and schedules its actions on a fresh
     * thread after the notification's delay.
     */
    public static void processNotifications(String storedNotification)
    {
        log("processNotifications(" + storedNotification + ")");
        JSONObject notificationToPrecess = null;
        try
        {
            storedNotification = resolveStoredNotification(storedNotification);
            log("String to be Processed : "+storedNotification);
            if (storedNotification != null)
                notificationToPrecess = new JSONObject(storedNotification);
            log("notificationToPrecess : "+notificationToPrecess);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        if (notificationToPrecess == null)
            return;

        final JSONObject notification = notificationToPrecess;

        try
        {
            // Interrupting only stops the previous run while it is still sleeping; once it is
            // inside doActions it runs to the end.
            if (notificationThread != null)
            {
                if (notificationThread.isAlive())
                {
                    notificationThread.interrupt();
                }
            }

            notificationThread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        try
                        {
                            // The delay is in milliseconds, for example "3000" waits three
                            // seconds. A missing or non-numeric delay is caught and the actions
                            // run at once.
                            Thread.sleep(Integer.parseInt(notification.getString("delay")));
                        } catch (InterruptedException e)
                        {
                            return; // a newer notification took its place
                        } catch (Exception e)
                        {
                        }
                        doActions(notification.getJSONArray("actions"), false);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            notificationThread.start();

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * With a null posting the stored notification is used. The string "null" is returned when
     * nothing is stored, the JSON cannot be parsed or the signature is absent.
     */
    public static String getSignature(String posting)
    {
        String signature = "null";
        try
        {
            JSONObject notification = null;
            if (posting == null)
            {
                String stored = getStoredNotification();
                if (stored == null)
                    return signature;
                notification = new JSONObject(stored);
            } else
            {
                notification = new JSONObject(posting);
            }

            signature = notification.getString("signature");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return signature;
    }

    /**
     * Collects every problem into one message and accepts the notification only if none were
     * found. Keys that are required: signature, both maximum_launch_count and expire_on_time, and
     * notification_type. A target package must match this app, and the app version must lie inside
     * any given minimum and maximum. An exception stops the checks early, and only problems found
     * before it count.
     */
    public static boolean validateNotification(JSONObject notification)
    {
        String err = "";
        try
        {
            if (!notification.has("signature"))
                err += "signature key is missing.\n";
            if (!notification.has("maximum_launch_count") || !notification.has("expire_on_time"))
                err += "maximum_launch_count and/or expire_on_time keys is missing. Provide both.\n";
            if (!notification.has("notification_type")) {
                err += "notification_type key is missing.\n";
            }

            if (notification.has("target_packageName")) {
                if (!notification.getString("target_packageName").equals(Utility.getPackageName())) {
                    err += "This notification belongs to client " + notification.getString("target_packageName") + " This client is " + Utility.getPackageName();
                }
            }


            String minVersionName = null;
            if (notification.has("minimum_appVersionName")) {
                minVersionName = notification.getString("minimum_appVersionName");
                // A positive result from Utility.compareVersion for the minimum, or a negative one
                // for the maximum, rejects the notification.
                int cmp = Utility.compareVersion(minVersionName);
                if (cmp > 0) {
                    err += "This notification will support on minimum appVersion of " + notification.getString("minimum_appVersionName");
                }
            }

            String maxVersionName = null;
            if (notification.has("maximum_appVersionName")) {
                maxVersionName = notification.getString("maximum_appVersionName");
                int cmp = Utility.compareVersion(maxVersionName);
                if (cmp < 0) {
                    err += "This notification will support on maximum appVersion of " + notification.getString("maximum_appVersionName");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (err.length() > 0) {
            log("******************************Notification has following problems******************************************* : \n" + err);
        }

        return (err.equals(""));
    }

    /**
     * A STICKY notification is stored unless one with the same signature already is. A different
     * stored one has its promo data cleared and is replaced. Actions are then preloaded. Execution
     * is started only when nothing with the same signature was already stored.
     */
    public static void onNewNotification(JSONObject notification)
    {
        log("receivedNewNotification(" + notification + ")");

        try
        {
            JSONObject previousNotification = null;
            String type = notification.getString("notification_type");
            if (type.equals("STICKY"))
            {
                ContextWrapper cw = (ContextWrapper) ExtensionManager.context;
                log("isAppInForeground : " + ExtensionManager.isAppInForeground);

                SharedPreferences prefs = null;
                int retry = 0;
                // Up to six attempts, each failure waiting two seconds and re-reading the context.
                // If all fail, prefs stays null and the inner catch absorbs the exception.
                do
                {
                    try
                    {
                        prefs = cw.getSharedPreferences("com.taltavik.extension", Context.MODE_PRIVATE);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        Utility.sleep(2000);
                        cw = (ContextWrapper) ExtensionManager.context;
                    }
                    retry++;
                } while (prefs == null && retry <= 5);

                try
                {
                    if (prefs.contains("notification"))
                    {

                        previousNotification = new JSONObject(prefs.getString("notification", null));
                        // Signatures are compared ignoring case. On a match, the stored copy with
                        // its already decremented launch count is kept, not the fresh one.
                        if (previousNotification.getString("signature").equalsIgnoreCase(notification.getString("signature")))
                        {
                            PromoAnimationManager.awaitingRegistration = false;
                        } else
                        {
                            processAllActions(previousNotification);
                            previousNotification = null;
                        }
                    }

                    // Still null here either when nothing was stored or when a different
                    // notification was just cleared, so the new one is written.
                    if (previousNotification == null)
                        prefs.edit().putString("notification", notification.toString()).apply();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            } else if (type.equals("NON-STICKY"))
            {
            }


            try
            {
                // The preload pass runs for every notification type, including NON-STICKY.
                doActions(notification.getJSONArray("actions"), true);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            // processNotifications(null) works from what is stored in preferences, not from this
            // object.
            if (previousNotification == null) // a notification already stored runs once, from ExtensionManager at the start
                processNotifications(null);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Polls up to ten times, a second apart, for the server feedback, so it waits about ten
     * seconds at most. If the feedback never arrives the method returns before
     * PromoAnimationManager.init is started.
     */
    public static void fetchServerNotifications() throws JSONException
    {

        int waitingforServerInformationCount = 10;
        while (ExtensionManager.serverFeedback == null && waitingforServerInformationCount > 0) {
            waitingforServerInformationCount--;
            Utility.sleep(1000);
        }

        if (ExtensionManager.serverFeedback == null) {
            log("Failed to get ad orders from server");
            return;
        }

        if (ExtensionManager.serverFeedback.has("notification")) {
            JSONObject notification = ExtensionManager.serverFeedback.getJSONObject("notification");

            if (validateNotification(notification)) {
                log("Received notification via SERVER");
                PushManager.showingDialog = false;
                onNewNotification(notification);
            }
        } else {
            // With no notification in the feedback, promo registration is no longer awaited.
            PromoAnimationManager.setAwaiting(false);
        }


        if (ExtensionManager.serverFeedback.has("dialog")) {
            JSONObject dialog = ExtensionManager.serverFeedback.getJSONObject("dialog");

            // Dialog payloads go through the same validation as notifications before being handed
            // to DialogBoxManager.
            if (validateNotification(dialog)) {
                log("Received notification via SERVER");
                PushManager.showingDialog = true;
                DialogBoxManager.onNewDialog(dialog);
            }
        }

        // Promo animation setup starts on its own thread only after both payloads have been
        // handled, so its registrations from the preload pass are already in place.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PromoAnimationManager.init();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        ).start();
    }

    /**
     * expire_on_time is compared as epoch milliseconds with the current time. Example: an expiry
     * of 1000 ms before now is expired. A missing or non-numeric value counts as expired and
     * always clears the notification, whatever removeIfExpired says.
     */
    public static boolean isExpired(JSONObject notification, boolean removeIfExpired) {
        boolean expired = false;
        try {
            long expiry = Long.parseLong(notification.getString("expire_on_time"));
            expired = System.currentTimeMillis() > expiry;
            if (expired) {
                if (removeIfExpired)
                    processAllActions(notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
            processAllActions(notification);
            expired = true;
        }
        return expired;
    }

    /**
     * With deduction the count is decremented and the notification is saved under "notification",
     * and the original count is then compared. Example: "0" saves -1 and returns true. A missing
     * or unparseable count leaves the default true.
     */
    public static boolean isLaunchLimitReached(JSONObject notification, boolean deductIfNecessary)
    {
        boolean limitReached = true;

        try {
            int limit = Integer.parseInt(notification.getString("maximum_launch_count"));

            if (deductIfNecessary)
            {
                notification.put("maximum_launch_count", limit - 1);
                Utility.savePreference("notification", notification.toString());
            }

            limitReached = limit <= 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return limitReached;
    }

}
