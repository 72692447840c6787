package com.taltavik.riextensions.admanager;

import com.taltavik.riextensions.utilities.RequestParams;

public abstract class AdView extends BaseAd {
    public boolean showing = false;

    public void hide() {
        AdManager.setNativeState(AdManager.AdState.notshowing);
        onHide();

    }

    public void show(float screenX, float screenY, float width, float height, RequestParams request, boolean show) {
        AdManager.setNativeState(AdManager.AdState.showing);
        onShow(screenX, screenY, width, height, request, show);
    }

    public abstract void onShow(float screenX, float screenY, float width, float height, RequestParams request, boolean show);

    public abstract void onHide();

    public abstract void setBounds(float screenX, float screenY, float width, float height);
}
