/*
 * Fetches a full-screen ad from the server. The response gives a render list with an image URL
 * and/or text, an action list with a click URL and action flag, and a beacon list. load downloads
 * the bitmap and succeeds only when there is content, a non-blank click URL and a beacon array;
 * any exception is logged and yields false. show sends each beacon as a POST on a background
 * thread and starts ServerSideAdActivity. It passes text, click URL and beacons as extras, and the
 * bitmap through the static pendingBitmap.
 */
package com.taltavik.riextensions.admanager.implementations;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.admanager.BaseAd;
import com.taltavik.riextensions.utilities.Logger;
import com.taltavik.riextensions.utilities.RequestParams;
import com.taltavik.riextensions.utilities.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServersideAd extends BaseAd {

    /**
     * A static handoff read by ServerSideAdActivity; each launchActivity overwrites it.
     */
    public static Bitmap pendingBitmap;
    public Bitmap bitmap = null;
    public String bitmapUrl = null;
    public String text = null;
    public String clickUrl = null;
    public boolean actionEnabled = false;
    public String[] beacons = null;
    private boolean isAdCached = false;
    public static String adUrl = "https://www.adserver.example/adManager/serverside/ad.php?gaID=0";

    public static void init() {
        Logger.log("serversidead init");
    }

    @Override
    public boolean load(String spot, String id) {
        Logger.log("cache serversidead ad");
        try {
            RequestParams requestParams = Utility.buildRequestParams(false);
            requestParams.put("adLocation", spot);
            String response = Utility.httpRequest(adUrl, Utility.toQueryString(requestParams), "POST");
            // Responses shorter than 10 characters count as no ad.
            if (response == null || response.length() < 10) return false;

            JSONObject rootObject = new JSONObject(response);
            JSONArray jsonArray = rootObject.getJSONArray("render");
            // Later entries of the same type overwrite earlier ones, and entries of other types
            // are ignored.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject render = jsonArray.getJSONObject(i);
                String rType = render.getString("type");
                if (rType.equals("image")) {
                    this.bitmapUrl = render.getString("url");
                    Logger.log("-----serverSideAd bitmapUrl = " + bitmapUrl);

                } else if (rType.equals("text")) {
                    this.text = render.getString("text");
                    Logger.log("-----serverSideAd text = " + text);
                }
            }
            bitmap = Utility.downloadBitmap(bitmapUrl);
            // Goes on when both bitmapUrl and bitmap are set, or when there is text. For example,
            // text with no image goes on, but an image URL whose download gave null with no text
            // returns false.
            if (!(((bitmapUrl == null || bitmap == null) && text == null))) {
                JSONArray actionArray = rootObject.getJSONArray("action");
                for (int i = 0; i < actionArray.length(); i++) {
                    JSONObject action = actionArray.getJSONObject(i);
                    String aType = action.getString("type");
                    if (aType.equals("url")) {
                        this.clickUrl = action.getString("url");
                        Logger.log("----clickUrl in cacheAd = " + clickUrl);
                    }
                    // Any entry with an action key sets the flag, the last one wins, and only the
                    // value "1" means enabled.
                    if (action.has("action")) {
                        this.actionEnabled = action.getString("action").equals("1");
                    }

                }
                if (clickUrl == null || (clickUrl.trim().equals(""))) return false;

                // A missing beacon array throws, which is caught below and gives false.
                JSONArray beaconArray = rootObject.getJSONArray("beacon");
                beacons = new String[beaconArray.length()];
                for (int i = 0; i < beacons.length; i++) {
                    beacons[i] = beaconArray.getString(i);
                }
                return true;
            }
        } catch (Exception e) {
            Logger.log("<<Exception Invalid response for House AD-----!!!!!!");
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void show(String position) {
        fireBeacons();
        launchActivity();
    }

    @Override
    public boolean isShown() {
        return true;
    }

    @Override
    public void release() {

    }


    /**
     * Each beacon is sent in turn on one new thread; an exception stops the remaining ones and is
     * only printed.
     */
    private void fireBeacons() {
        new Thread() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < beacons.length; i++) {
                        Utility.httpRequest(beacons[i], null, "POST");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }


    private void launchActivity() {
        Intent intent = new Intent((Activity) ExtensionManager.context, ServerSideAdActivity.class);
        intent.putExtra("text", text);
        intent.putExtra("clickUrl", clickUrl);
        intent.putExtra("beacons", beacons);

        // The bitmap goes to the static field and the instance loses it, so showing again without
        // a new load passes a null bitmap.
        pendingBitmap = bitmap;
        bitmap = null;
        ((Activity) ExtensionManager.context).startActivity(intent);
    }

}
