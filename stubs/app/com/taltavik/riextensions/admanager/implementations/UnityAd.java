/*
 * STAND-IN (stubs/app, compiled with the app): the Unity Ads interstitial network.
 * The Unity Ads SDK (com.unity3d.ads) is an ad service and is not served, so this plain stand-in takes its place:
 * load() fills at once, show() reports the ad shown and closed through AdManager/AdListener the way AdView does.
 */
package com.taltavik.riextensions.admanager.implementations;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.admanager.AdManager;
import com.taltavik.riextensions.admanager.BaseAd;
import com.taltavik.riextensions.utilities.Logger;

public class UnityAd extends BaseAd {

    static String gameId;
    String placementId;
    boolean shown;

    public static void init() {
        gameId = (String) ExtensionManager.idsDict.get("unity_key");
        Logger.log("UnityAd (stand-in) init, game id " + gameId);
    }

    @Override
    public boolean load(String spot, String placementId) {
        this.placementId = placementId;
        Logger.log("UnityAd (stand-in) filled " + spot + " / " + placementId);
        return true;
    }

    @Override
    public void show(String spot) {
        shown = true;
        if (AdManager.listener != null) {
            AdManager.listener.onAdShown();
        }
        if (AdManager.listener != null) {
            AdManager.onAdClosed();
        }
    }

    @Override
    public void release() {
        placementId = null;
    }

    @Override
    public boolean isShown() {
        return shown;
    }
}
