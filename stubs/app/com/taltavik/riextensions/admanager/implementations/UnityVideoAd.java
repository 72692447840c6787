/*
 * STAND-IN (stubs/app, compiled with the app): the Unity Ads rewarded video network.
 * The Unity Ads SDK (com.unity3d.ads) is an ad service and is not served, so this plain stand-in takes its place:
 * load() fills at once, show() reports the ad shown, rewards the user through AdManager.rewardUser and reports it closed.
 */
package com.taltavik.riextensions.admanager.implementations;

import com.taltavik.riextensions.admanager.AdManager;

public class UnityVideoAd extends UnityAd {

    public static void init() {
    }

    @Override
    public void show(String spot) {
        shown = true;
        if (AdManager.listener != null) {
            AdManager.listener.onAdShown();
        }
        AdManager.rewardUser(this);
        if (AdManager.listener != null) {
            AdManager.onAdClosed();
        }
    }
}
