/*
 * Holds app-wide settings and flags as statics, boots the game, switches screens and reacts to ad
 * events. initGame loads stored settings, registers the singleton as ad listener, shows the splash
 * screen and starts ad downloads. changeScene tears down the current screen and either shows a
 * full-screen ad, after which onAdClosed replays lastEvent through ViewChanger, or calls
 * createScene, which builds the screen for the id. onAdShown and onAdClosed pause and resume the
 * current screen and the menu music around each ad.
 */
package com.taltavik.cricket;

import com.taltavik.ads.AdHelper;
import com.taltavik.debug.Logger;
import com.taltavik.engine.AssetLoader;
import com.taltavik.engine.PersistentStorage;
import com.taltavik.engine.PlatformService;
import com.taltavik.engine.PromoAnimationClient;
import com.taltavik.game.BitmapFont;
import com.taltavik.game.Color2;
import com.taltavik.game.Game;
import com.taltavik.game.Screen;
import com.taltavik.game.ViewChanger;
import com.taltavik.riextensions.admanager.AdListener;
import com.taltavik.riextensions.admanager.AdManager;
import com.taltavik.riextensions.utilities.RequestParams;

public class GameManager implements AdListener {
    public static boolean adsReady;
    public static byte volume = 1;
    public static int overs = 10;
    public static boolean adRequested;
    public static boolean isDebug = false;
    public static boolean isLoading = false;
    public static boolean isTransitioning = false;
    public static boolean adsDisabled = false;
    public static boolean adFlag = false;

    public static int playerTeam;
    public static int opponentTeam;
    public static int scoreCap = 100;
    public static Color2 playerTeamColor = TeamData.teamColors[0];
    public static Color2 opponentTeamColor = TeamData.teamColors[1];
    public static int volumeLevel = 50;
    public static boolean keeperHoldEnded;

    public static boolean gameplayLoaded;
    public static AssetLoader clickSound;
    public static BitmapFont hudFont;
    public static boolean soundEnabled;
    public static boolean musicEnabled;
    public static boolean isSceneChanging;
    /**
     * Screen id from the last changeScene, -1 before any call; it is passed to ViewChanger when an
     * ad closes.
     */
    private static int lastEvent = -1;
    private static GameManager instance;
    public static boolean adInProgress;
    public static boolean adPending = false;

    /**
     * Puts every listed static back to its starting value and drops the singleton, so the next
     * getInstance builds a new listener.
     */
    public static void resetState() {
        adsReady = false;
        volume = 1;
        overs = 10;
        adRequested = false;
        soundEnabled = false;
        musicEnabled = false;
        playerTeam = 0;
        opponentTeam = 0;
        hudFont = null;
        scoreCap = 100;
        gameplayLoaded = false;
        isSceneChanging = false;


        playerTeamColor = TeamData.teamColors[0];
        opponentTeamColor = TeamData.teamColors[1];


        adPending = false;
        volumeLevel = 50;

        clickSound = null;
        keeperHoldEnded = false;
        instance = null;
    }

    /**
     * Creates an instance when none exists; the constructor stores it, so later calls return that
     * same object.
     */
    public static GameManager getInstance() {
        if (instance == null) {
            return new GameManager();
        } else return instance;
    }

    public GameManager() {
        instance = this;
    }

    /**
     * Sound and music are switched on first and then overwritten by the stored preferences. A
     * failed click sound load is only printed, and the outer catch likewise lets the ad downloads
     * below still run.
     */
    public static void initGame() {
        StatusStore.loadStatus();
        keeperHoldEnded = false;
        isSceneChanging = false;
        AdHelper.register(getInstance());


        try {
            Game.currentScreen = new SplashScreen();
            keeperHoldEnded = false;
            gameplayLoaded = false;
            soundEnabled = true;
            musicEnabled = true;


            loadMusicSetting();
            loadSoundSetting();
            Match.deliveryType = 3;
            // Cursor.init runs only when the platform reports no network access.
            if (!PlatformService.canUseNetwork()) {
                Cursor.init();
            }

            try {
                clickSound = new AssetLoader(100, "sounds/click.ogg", 1);
            } catch (Exception e) {
                e.printStackTrace();
            }



        } catch (Exception e) {
            e.printStackTrace();
        }

        AdHelper.download("start");
        AdHelper.download("video1");
        AdManager.downloadAd("nativeAd1");
        MainMenuScreen.transitionPending = false;
        adInProgress = false;

    }


    /**
     * Order matters: currentScreen is nulled before unload, so a createScene reached from here
     * finds no screen and does not also dispose it.
     */
    public static void changeScene(int id) {


        // Native ads are hidden before leaving a screen unless debugging, mid-transition or with
        // ads disabled.
        if (!isDebug && !isTransitioning && !adsDisabled) {
            if (PromoAnimationClient.instance.nativeAds.size() > 0) {
                PromoAnimationClient.instance.nativeAds.get(0).hide();
            }
        }
        Screen currentScreen = Game.currentScreen;
        Game.currentScreen = null;


        currentScreen.unload();

        lastEvent = id;


        // When an ad is shown, the scene is created after the ad closes
        if ((currentScreen instanceof CricketScreen && id == 201) || (currentScreen instanceof MatchMenu && id == 202) || (currentScreen instanceof CoinTossScreen && id == 202)
        ) {
            // Leaving the cricket screen for 201, or the match menu or coin toss for 202, shows
            // the start ad, or the middle ad if start is not ready; adPending marks that the scene
            // is still owed.
            if (!isSceneChanging && AdHelper.isReady("start")) {
                adPending = true;
                AdHelper.show("start");
            } else if (!isSceneChanging && AdHelper.isReady("middle")) {
                adPending = true;
                AdHelper.show("middle");

            } else {
                createScene(id);
            }

        } else {
            // Going to 201 from other screens shows the start ad without creating the scene in
            // this call, and prefetches middle and end. If no start ad is ready and middle is
            // neither ready nor loading, middle is requested and the scene is created at once.
            if (id == 201) {
                if (!isSceneChanging && AdHelper.isReady("start")) {
                    AdHelper.show("start");
                    if (!AdHelper.isReady("middle")) AdHelper.download("middle");
                    if (!AdHelper.isReady("end")) AdHelper.download("end");
                } else if (!isSceneChanging && !AdHelper.isLoading("start") && !AdHelper.isLoading("middle") && !AdHelper.isReady("middle")) {
                    AdHelper.download("middle");

                    createScene(id);
                } else createScene(id);
            } else {
                createScene(id);
            }
        }
    }


    /**
     * Hides the first native ad, disposes any current screen, records the id and builds the
     * matching screen; an id not listed leaves Game.currentScreen null.
     */
    public static void createScene(int id) {
        if (!adsDisabled) {
            if (PromoAnimationClient.instance.nativeAds.size() > 0) {
                PromoAnimationClient.instance.nativeAds.get(0).hide();
            }
        }

        Screen currentScreen = Game.currentScreen;
        Game.currentScreen = null;
        if (currentScreen != null) {
            currentScreen.dispose();
        }


        Game.currentScreenId = id;

        switch (id) {
            case 201:
                Game.currentScreen = new MainMenuScreen();
                break;

            case 202:
                Game.currentScreen = new CricketScreen();
                break;
            case 203:
                Game.currentScreen = new SoundSettingsScreen();
                break;
            case 205:
                Game.currentScreen = new CreditsScreen();
                break;

            case 206:

                Game.currentScreen = new CoinTossScreen();
                break;
            case 207:

                Game.currentScreen = new MatchMenu();
                break;
            case 208:

                Game.currentScreen = new BatsmanSelectScreen();
                break;
            case 209:

                Game.currentScreen = new MatchResultScreen();
                break;
            case 210:

                Game.currentScreen = new HelpScreen();
                break;
            case 211:

                Game.currentScreen = new MenuScreen();
                break;
            case 212:

                Game.currentScreen = new RecordsScreen();
                break;
        }


    }

    /**
     * Sets volume to 1 and marks an ad as requested.
     */
    static void resetAdState() {
        volume = 1;
        adRequested = true;
    }

    public static void playClick() {
        // Plays only when sound is enabled, and relies on clickSound having loaded in initGame.
        if (soundEnabled) clickSound.play();
    }


    /**
     * Music is on unless a stored value exists and differs from "true": null or "true" give on,
     * "false" gives off; loadSoundSetting follows the same rule.
     */
    private static void loadMusicSetting() {
        String value = PersistentStorage.read("musicStorageValue");
        musicEnabled = !(value != null && !value.equals("true"));
    }

    private static void loadSoundSetting() {
        String value = PersistentStorage.read("soundStorageValue");
        soundEnabled = !(value != null && !value.equals("true"));
    }


    @Override
    public void onAdShown() {
        // Pauses the current screen and menu music while the ad covers the game; adInProgress
        // stays true until onAdClosed.
        Logger.logEvent("onadshown", (short) 1);
        adInProgress = true;

        if (Game.currentScreen != null) {
            Game.currentScreen.pause();
        }
        if (MainMenuScreen.menuMusic != null) MainMenuScreen.menuMusic.pause();
    }

    @Override
    public void onAdLoaded(String arg0) {

    }

    /**
     * Hands each cached native ad to PromoAnimationClient unless ads are disabled; a failure there
     * is printed and otherwise ignored.
     */
    @Override
    public void onNativeAdCached(RequestParams requestParams) {
        if (!adsDisabled) {
            try {
                PromoAnimationClient.instance.addNativeAd(requestParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAdClosed() {
        // Resumes music only if it is enabled, then logs the current call stack one frame per
        // line, resumes the screen and replays the screen change recorded by changeScene.
        if (musicEnabled && MainMenuScreen.menuMusic != null) MainMenuScreen.menuMusic.resume();

        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i = 0; i < stackTrace.length; i++) {
            Logger.log(stackTrace[i].toString() + "}}}");
        }

        adInProgress = false;
        if (Game.currentScreen != null) Game.currentScreen.resume();

        Logger.log("return from Ad }}}");
        ViewChanger.changeView(lastEvent);
    }

    @Override
    public void onAdFailed(String arg0) {

    }

    @Override
    public void onAdRewarded() {

    }

    @Override
    public void onAdSkipped() {

    }

    /**
     * Forwards to the current screen only when one exists, since changeScene and createScene leave
     * it null for a moment.
     */
    public static void onDownloadCompleted(String name) {
        Logger.log("!!! game Download completed for ad " + name);

        if (Game.currentScreen != null) Game.currentScreen.onAdDownloaded(name);

    }

    /**
     * Same null guard as onDownloadCompleted, passing the failed ad name on.
     */
    public static void onDownloadFailed(String name) {
        Logger.log("Ad download failed ");
        if (Game.currentScreen != null) Game.currentScreen.onAdDownloadFailed(name);

    }

    /**
     * Hides the native ad unless ads are disabled.
     */
    @Override
    public void onNativeAdClosed() {

        if (!adsDisabled) PromoAnimationClient.instance.hideNativeAd();

    }
}
