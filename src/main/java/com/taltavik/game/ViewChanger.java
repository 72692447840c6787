/*
 * Schedules screen changes onto the libGDX application thread through Gdx.app.postRunnable,
 * keeping at most one request queued by remembering the posted runnable and looking for it among
 * the platform's pending tasks. The task waits one second, runs applyView, then drops the
 * reference so a later request can be queued.
 */
package com.taltavik.game;

import com.badlogic.gdx.utils.Array;
import com.taltavik.cricket.CricketScreen;
import com.taltavik.cricket.GameManager;
import com.taltavik.cricket.MainMenuScreen;
import com.taltavik.engine.GameScreen;
import com.taltavik.engine.PlatformService;

public class ViewChanger {
    private static int pendingView = -999;

    private static Runnable pendingRunnable;

    public static synchronized void changeView(final int view) {
        System.out.println("changinggggggggg");
        // A call made while an earlier request is still waiting is dropped along with its view
        // number.
        if (!isQueued()) {
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    PlatformService.sleepThread(1000);
                    System.out.println("In runnable");
                    applyView(view);
                    pendingRunnable = null;
                }
            };
            com.badlogic.gdx.Gdx.app.postRunnable(pendingRunnable);
        }
    }


    private static boolean isQueued() {
        Array<Runnable> runnables = GameScreen.instance.platform.getPendingTasks();
        if (runnables != null) {
            for (Runnable queued : runnables) {
                if (queued.equals(pendingRunnable)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A CricketScreen only gets volume 50; otherwise volume 54 is reset to 50 and
     * MainMenuScreen.requestExit is called; otherwise a scene is created when no screen is
     * current, or the current screen is hidden.
     */
    public static void applyView(int view) {
        if (Game.currentScreen instanceof CricketScreen) {
            GameManager.volumeLevel = 50;
        } else if (GameManager.volumeLevel == 54) {
            GameManager.volumeLevel = 50;
            MainMenuScreen.requestExit();
        } else {
            if (Game.currentScreen == null) {
                System.out.println("Changing View !!");
                pendingView = view;
                GameManager.createScene(view);
            } else {
                Game.currentScreen.onHide();
            }
        }
    }
}
