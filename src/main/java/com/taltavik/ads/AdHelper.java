package com.taltavik.ads;

import com.taltavik.cricket.GameManager;
import com.taltavik.riextensions.admanager.AdListener;
import com.taltavik.riextensions.admanager.AdManager;

public class AdHelper {
    public static void download(final String str) {
        // Starts the ad download, then polls from a background thread until the ad is ready
        // or the download stops, and reports the result to the game.

        if (
                GameManager.isLoading
                        || GameManager.isDebug
                        || GameManager.isTransitioning
        ) {
            return;
        }
        AdManager.downloadAd(str);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!isReady(str)) {
                    if (isLoading(str)) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        GameManager.onDownloadFailed(str);
                        return;
                    }
                }
                GameManager.onDownloadCompleted(str);
            }
        }).start();
    }

    public static void show(String str) {
        AdManager.showAd(str);
    }

    public static boolean isLoading(String str) {
        return AdManager.isDownloading(str);
    }

    public static boolean isReady(String str) {
        return AdManager.isReady(str);
    }

    public static void register(AdListener listener) {
        AdManager.setListener(listener);
    }
}
