/*
 * Callbacks for ad events: per-spot load success or failure, closing, reward, skip, showing, and
 * native caching with request parameters.
 */
package com.taltavik.riextensions.admanager;

import com.taltavik.riextensions.utilities.RequestParams;

public interface AdListener {
    void onAdLoaded(String spot);
    void onAdFailed(String spot);
    void onAdClosed();
    void onNativeAdClosed();
    void onAdRewarded();
    void onAdSkipped();
    void onNativeAdCached(RequestParams params);
    void onAdShown();
}
