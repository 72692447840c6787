/*
 * Runnable that makes a native ad's root layout visible, doing so only when that layout exists and
 * ExtensionManager.extra is set.
 */
package com.taltavik.riextensions.admanager.implementations;

import android.view.View;

import com.taltavik.riextensions.ExtensionManager;

class ShowAdRunnable implements Runnable {
    ServerSideNativeAd ad;

    @Override
    public void run() {
        if (ad.adRootLayout != null && ExtensionManager.extra != null) {
            ad.adRootLayout.setVisibility(View.VISIBLE);
        }
    }
}
