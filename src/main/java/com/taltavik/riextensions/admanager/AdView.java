/*
 * Base class for on-screen ads. show and hide first record the showing or not-showing state
 * through AdManager.setNativeState, then pass control to the subclass's onShow or onHide, so every
 * visibility change updates that shared state before the subclass acts.
 */
package com.taltavik.riextensions.admanager;

import com.taltavik.riextensions.utilities.RequestParams;

public abstract class AdView extends BaseAd {
    public boolean showing = false;

    public void hide() {
        AdManager.setNativeState(AdManager.AdState.notshowing);
        onHide();

    }

    public void show(float height, float width, float x, float y, RequestParams request, boolean shouldShowCTA) {
        AdManager.setNativeState(AdManager.AdState.showing);
        onShow(height, width, x, y, request, shouldShowCTA);
    }

    public abstract void onShow(float height, float width, float x, float y, RequestParams request, boolean shouldShowCTA);

    public abstract void onHide();

    public abstract void setBounds(float adLeft, float adTop, float ctaLeft, float ctaTop);
}
