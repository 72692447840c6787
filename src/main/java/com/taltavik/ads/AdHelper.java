/*
 * Wraps AdManager in static calls for the game. download starts a fetch for a spot, then a new
 * background thread checks the spot once a second until it is ready or has stopped downloading.
 * That thread then calls GameManager.onDownloadCompleted or onDownloadFailed. show, isLoading,
 * isReady and register pass straight through to AdManager.
 */
package com.taltavik.ads;

import com.taltavik.cricket.GameManager;
import com.taltavik.riextensions.admanager.AdListener;
import com.taltavik.riextensions.admanager.AdManager;

public class AdHelper {
    public static void download(final String spot) {
        // Starts the ad download, then polls from a background thread until the ad is ready
        // or the download stops, and reports the result to the game.

        if (
                GameManager.isLoading
                        || GameManager.isDebug
                        || GameManager.isTransitioning
        ) {
            // While the game is loading, in debug mode or mid-transition, no download starts and
            // neither GameManager callback fires for this call.
            return;
        }
        AdManager.downloadAd(spot);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!isReady(spot)) {
                    // A spot that is not ready but still downloading means keep waiting; one that
                    // is neither ready nor downloading counts as a failure.
                    if (isLoading(spot)) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupt is only printed, and the loop keeps polling.
                            e.printStackTrace();
                        }
                    } else {
                        // Both callbacks run on this background thread, not on the thread that
                        // called download.
                        GameManager.onDownloadFailed(spot);
                        return;
                    }
                }
                GameManager.onDownloadCompleted(spot);
            }
        }).start();
    }

    public static void show(String spot) {
        AdManager.showAd(spot);
    }

    public static boolean isLoading(String spot) {
        return AdManager.isDownloading(spot);
    }

    public static boolean isReady(String spot) {
        return AdManager.isReady(spot);
    }

    public static void register(AdListener listener) {
        AdManager.setListener(listener);
    }
}
