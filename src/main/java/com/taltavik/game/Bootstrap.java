/*
 * Resets the static state of the engine and cricket classes through one entry point,
 * initializeAll, so a new session starts from default values. Calls run in a fixed order:
 * engine-level services and counters first (GameManager, MatchConfig, Logger, GameScreen,
 * PlatformService, Texture, MusicTrack, AssetLoader, PersistentStorage), then the postInit and
 * preInit hooks, then the screens, match objects, input, sound and records of the cricket package.
 * Both hooks have empty bodies here. A new static class added to the game needs its reset added to
 * this sequence.
 */
package com.taltavik.game;

import com.taltavik.debug.Logger;
import com.taltavik.cricket.Ball;
import com.taltavik.cricket.BallDelivery;
import com.taltavik.cricket.BallScreen;
import com.taltavik.cricket.BatInput;
import com.taltavik.cricket.BattingScreen;
import com.taltavik.cricket.BatsmanSelectScreen;
import com.taltavik.cricket.Chaser;
import com.taltavik.cricket.ContinueScreen;
import com.taltavik.cricket.CoinCatcher;
import com.taltavik.cricket.CoinTossScreen;
import com.taltavik.cricket.CricketScreen;
import com.taltavik.cricket.Cursor;
import com.taltavik.cricket.FlagCarousel;
import com.taltavik.cricket.GameAssets;
import com.taltavik.cricket.GameManager;
import com.taltavik.cricket.GameModeController;
import com.taltavik.cricket.HelpScreen;
import com.taltavik.cricket.MainMenuScreen;
import com.taltavik.cricket.Match;
import com.taltavik.cricket.MatchResultScreen;
import com.taltavik.cricket.MenuGroup;
import com.taltavik.cricket.MenuLabel;
import com.taltavik.cricket.MenuScreen;
import com.taltavik.cricket.PathSpawner;
import com.taltavik.cricket.Player;
import com.taltavik.cricket.Records;
import com.taltavik.cricket.RecordsScreen;
import com.taltavik.cricket.RunOutScreen;
import com.taltavik.cricket.ScoreOverlay;
import com.taltavik.cricket.SoundManager;
import com.taltavik.cricket.SplashScreen;
import com.taltavik.cricket.StatusStore;
import com.taltavik.cricket.TextLabel;
import com.taltavik.cricket.TossHand;
import com.taltavik.cricket.TouchControls;
import com.taltavik.engine.AssetLoader;
import com.taltavik.engine.GameScreen;
import com.taltavik.engine.MusicTrack;
import com.taltavik.engine.PersistentStorage;
import com.taltavik.engine.PlatformService;
import com.taltavik.engine.Texture;

/**
 * The Class Bootstrap.
 */
public class Bootstrap {


    /**
     * Resets the static state of the game classes.
     */
    public static void initializeAll() {
        // Engine-wide services are reset before any screen or game object, so the resets that
        // follow run against freshly reset services.
        GameManager.resetState();
        MatchConfig.populateTeams();
        Logger.reset();
        GameScreen.initStatic();
        PlatformService.init();
        Texture.initialize();
        MusicTrack.resetCount();
        AssetLoader.resetLiveCount();
        PersistentStorage.init();

        // postInit is called before preInit, and both are empty, so these two calls currently
        // change nothing.
        postInit();

        preInit();
        RunOutScreen.resetFlags();
        Ball.clearLaunched();

        BallDelivery.resetState();
        BattingScreen.resetStatics();
        GameAssets.clearAll();

        BallScreen.reset();
        MenuGroup.reset();
        MenuLabel.reset();
        Chaser.resetStatics();

        PathSpawner.reset();
        // Fonts are loaded here rather than cleared, so text labels can be drawn once the sequence
        // ends.
        TextLabel.loadFonts();
        // These two flags are set directly on public static fields instead of through a reset
        // method.
        MainMenuScreen.exitConfirmed = false;
        CricketScreen.analyticsSent = false;

        MatchResultScreen.resetFirstTeamWon();
        SessionState.reset();
        CricketScreen.resetStatics();

        GameModeController.resetModes();
        HelpScreen.resetStatics();
        ContinueScreen.clearStatics();

        TouchControls.reset();
        ScoreOverlay.resetWickets();
        BatsmanSelectScreen.resetState();

        RecordsScreen.reset();
        Match.resetMatch();
        FlagCarousel.releaseTickSound();
        MenuScreen.resetStartFlag();

        Cursor.reset();
        BatInput.reset();
        Records.resetRecords();
        SoundManager.clearSounds();
        // The splash screen renderer is recreated rather than cleared, so the splash screen has
        // one before it is next shown.
        SplashScreen.recreateRenderer();

        StatusStore.resetStatus();
        Player.resetSquadSize();
        CoinTossScreen.resetScroll();
        TossHand.resetPosition();
        // CoinCatcher is the last reset, so the full sequence has run once this call returns.
        CoinCatcher.reset();

    }

    /**
     * Pre-init.
     */
    public static void preInit() {

    }


    /**
     * Post-init.
     */
    public static void postInit() {

    }
}
