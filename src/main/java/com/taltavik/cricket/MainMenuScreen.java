/*
 * Runs the team-select main menu: two flag carousels choose the player and opponent teams, a
 * bottom button cycles the over count, and other buttons switch to screens by id. The constructor
 * loads the shared menu music once, then the over count, background, fonts and buttons, resets
 * flags shared with other screens, and restores the saved teams. Each frame, renderScreen copies
 * both carousel selections into GameManager.playerTeam and opponentTeam, refreshes the team
 * colours and rebuilds the name labels. Every pointer press saves those selections to
 * PersistentStorage before it goes to a button or the carousels. unload disposes the textures, the
 * carousel effects and the shared tick sound.
 */
package com.taltavik.cricket;

import com.taltavik.engine.Analytics;
import com.taltavik.engine.MusicTrack;
import com.taltavik.engine.PersistentStorage;
import com.taltavik.engine.PlatformService;
import com.taltavik.engine.PromoAnimationClient;
import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.BitmapFont;
import com.taltavik.game.Color2;
import com.taltavik.game.Game;
import com.taltavik.game.MatchConfig;
import com.taltavik.game.Point;
import com.taltavik.game.Screen;
import java.util.Calendar;

public class MainMenuScreen extends Screen {
    private FlagCarousel opponentWheel;
    private Button2 playerTeamName, opponentTeamName;

    private Texture backgroundImage, overArrowImage;
    private Button2 playButton, titleLabel, playerLabel, opponentLabel, helpButton, oversButton, soundsButton, creditsButton, recordsButton;
    private BitmapFont playerFont, overFont, helpFont, vsFont;
    /**
     * Static so it outlives a single menu instance: the constructor loads it only while it is
     * null, SoundSettingsScreen pauses and resumes it, and onDialogButton stops, unloads and nulls
     * it before closing the app.
     */
    static MusicTrack menuMusic;
    private boolean quitRequested;

    public MainMenuScreen() {
        // Other screens return here with changeScene(201).
        screenId = 201;
        // -1 means no pointer is being tracked for carousel drags.
        pressedId = -1;
        hasPressed = false;
        PlatformService.createGestureDetector();
        SoundSettingsScreen.initialized = false;
        if (menuMusic == null) {
            loadMenuMusic();
        }
        // Must run before createButtons, because the overs button label is built from
        // GameManager.overs.
        loadOvers();
        loadBackground();
        loadFonts();
        createButtons();
        gameStarted = false;
        MatchMenu.resultsPhase=true;
        SoundSettingsScreen.selectedDifficulty = 1;
        Match.deliveryType = 3;
        Analytics.flush();
        MatchConfig.loadOverConfig();
        // Runs last and builds the carousels that update and renderScreen read on every frame.
        setupTeams();
    }

    private FlagCarousel playerWheel;

    /**
     * Storage keys under which the carousel indices and the over index are kept as decimal
     * strings.
     */
    private final String playerTeamKey = "playerTeamKey";
    private final String opponentTeamKey = "opponentTeamKey";
    private final String overKeyId = "overKeyID";

    private void setupTeams() {
        int p, o;
        // Saved indices are used only when both keys exist and the analytics variant name equals
        // the stored player team (default "INDIA") or is "WORLD WIDE". Otherwise, and on first
        // run, the team ids come from MatchConfig after loadTeams.
        if ((PersistentStorage.read(playerTeamKey) != null) && (PersistentStorage.read(opponentTeamKey) != null)) {
            MatchConfig.loadTeams();
            if (Analytics.getOrDefault("variantName", "null").equals(Analytics.getOrDefault("playerTeam", "INDIA")) || Analytics.getOrDefault("variantName", "null").equals("WORLD WIDE")) {
                // parseInt needs the stored text to be an integer; the defaults 5 and 9 apply only
                // if read returns nothing.
                p = Integer.parseInt(PersistentStorage.read(playerTeamKey, "5"));
                o = Integer.parseInt(PersistentStorage.read(opponentTeamKey, "9"));
            } else {
                p = MatchConfig.playerTeamId;
                o = MatchConfig.opponentTeamId;
            }
        } else {
            MatchConfig.loadTeams();
            p = MatchConfig.playerTeamId;
            o = MatchConfig.opponentTeamId;
        }

        // Both carousels share the screen centre and the team name list; only the last argument
        // differs, 0 for the player carousel and half the screen width for the opponent one.
        playerWheel = new FlagCarousel((int) (Game.screenWidth * 0.5), (int) (Game.screenHeight * 0.5f), TeamData.teamNames, 0f);
        playerWheel.moveSelection(1, p);
        opponentWheel = new FlagCarousel((int) (Game.screenWidth * 0.5), (int) (Game.screenHeight * 0.5f), TeamData.teamNames, Game.screenWidth * 0.5f);
        opponentWheel.moveSelection(1, o);
    }

    private void loadFonts() {
        playerFont = new BitmapFont("font/playerFont/fonts");
        overFont = new BitmapFont("font/overFont/fonts");
        helpFont = new BitmapFont("font/helpFont/fonts");
        vsFont = new BitmapFont("font/vsFont/fonts");
    }

    private int[] oversOptions;
    private int oversIndex;

    private void loadOvers() {
        // The stored index picks from these; the default "1" gives 5 overs, and the index must
        // stay within 0..2.
        oversOptions = new int[]{2, 5, 10};
        oversIndex = Integer.parseInt(PersistentStorage.read(overKeyId, "1"));
        GameManager.overs = oversOptions[oversIndex];
    }

    private void loadMenuMusic() {
        try {
            menuMusic = new MusicTrack(0.25f, "sounds/menuMusic.ogg", -1);
            // Music starts only if enabled; otherwise it stays loaded but silent until the sound
            // settings toggle resumes it.
            if (GameManager.musicEnabled && menuMusic != null) {
                menuMusic.start();
            }
        } catch (Exception e) {
            // On failure the exception is printed and menuMusic may stay null, so the next menu
            // construction tries loading again.
            e.printStackTrace();
        }
    }

    @Override
    public void update() {
        Cursor.update();
        if (dialogOpen) {
            PlatformService.closeApp();
        }
        if (quitRequested) {
            String[] buttonNames = new String[2];
            buttonNames[0] = "Yes";
            buttonNames[1] = "No";
            PlatformService.callPlatform(1000, "Exit", "Want To Quit Game ?", buttonNames);
            quitRequested = false;
        }
        // Carousels animate every frame whether or not they are being touched.
        playerWheel.updateItems();
        opponentWheel.updateItems();
    }

    @Override
    public void renderScreen(TextureHolderA texture, float dt) {
        Texture.drawCentered(texture.texture, backgroundImage, Game.screenWidth / 2, Game.screenHeight / 2);

        // Centres "VS" horizontally, with half the font's cap height added to y.
        int teamNameWidth = vsFont.stringWidth("VS");
        vsFont.drawText("VS", texture, Game.screenWidth / 2 - teamNameWidth / 2, Game.screenHeight / 2 + (vsFont.getCapHeight() / 2));
        titleLabel.drawScaled(texture, 0.7f, 0.7f);
        // The selection is written to GameManager every frame, so colours and labels follow the
        // carousel while it spins.
        GameManager.playerTeam = playerWheel.selectedIndex;
        TeamData.setFirstTeamColor();

        GameManager.opponentTeam = opponentWheel.selectedIndex;
        TeamData.setSecondTeamColor();

        // Underscores become spaces and "SRILANKA" in any letter case becomes "SRI LANKA"; for
        // example "A_B" is labelled " A B". A leading space is always added.
        if (TeamData.teamNames[GameManager.playerTeam].contains("_")) {
            String temp = TeamData.teamNames[GameManager.playerTeam].replace("_", " ");
            playerTeamName.setLabel(" " + temp);
        } else if (TeamData.teamNames[GameManager.playerTeam].equalsIgnoreCase("SRILANKA")) {
            playerTeamName.setLabel(" " + "SRI LANKA");
        } else {
            playerTeamName.setLabel(" " + TeamData.teamNames[GameManager.playerTeam]);
        }

        if (TeamData.teamNames[GameManager.opponentTeam].contains("_")) {
            String temp = TeamData.teamNames[GameManager.opponentTeam].replace("_", " ");
            opponentTeamName.setLabel(" " + temp);
        } else if (TeamData.teamNames[GameManager.opponentTeam].equalsIgnoreCase("SRILANKA")) {
            opponentTeamName.setLabel(" " + "SRI LANKA");
        } else {
            opponentTeamName.setLabel(" " + TeamData.teamNames[GameManager.opponentTeam]);
        }

        // Team names use a fully transparent colour, while the PLAYER/OPPONENT labels take the
        // current team colours; the boolean is false for the left column and true for the right.
        playerTeamName.drawFlippedHighlighted(texture, 0.7f, 0.7f, false, new Color2(0, 0, 0, 0));
        opponentTeamName.drawFlippedHighlighted(texture, 0.7f, 0.7f, true, new Color2(0, 0, 0, 0));
        playerLabel.drawFlippedHighlighted(texture, 0.55f, 0.55f, false, GameManager.playerTeamColor);
        opponentLabel.drawFlippedHighlighted(texture, 0.55f, 0.55f, true, GameManager.opponentTeamColor);
        playButton.draw(texture);
        recordsButton.draw(texture);
        helpButton.draw(texture);
        oversButton.draw(texture);
        creditsButton.draw(texture);
        soundsButton.draw(texture);
        drawArrows(texture);

        // The carousels draw over the buttons and the cursor draws last, so it stays on top.
        playerWheel.render(texture);
        opponentWheel.render(texture);
        Cursor.render(texture);
    }

    private void drawArrows(TextureHolderA texture) {
        // The half sizes serve as the rotation pivot and as the offset that turns a centre point
        // into a top-left draw position.
        float px = overArrowImage.getWidth() / 2.0f, py = overArrowImage.getHeight() / 2.0f;
        int middleY = oversButton.centerY;
        // Each arrow centre sits three quarters of an arrow width inside a button edge; with a 40
        // px arrow that is 30 px in. The right arrow is the same image rotated 180 degrees, and
        // both draw at half scale.
        float leftArrowX = oversButton.left + overArrowImage.getWidth() * 0.75f;
        Texture.drawWithTransform(texture.texture, overArrowImage, leftArrowX - px, middleY - py, px, py, 0, 0.5f, 0.5f);
        float rightArrowX = oversButton.right - overArrowImage.getWidth() * 0.75f;
        Texture.drawWithTransform(texture.texture, overArrowImage, rightArrowX - px, middleY - py, px, py, 180, 0.5f, 0.5f);
    }

    @Override
    public void onKeyPressed(int keycode) {
        Cursor.onKeyDown(keycode);
        // Keycodes 103 and 108 act as a press at the on-screen cursor, but only while it has a
        // position; 101 acts as back.
        if ((keycode == 103 || keycode == 108) && Cursor.cursorPos != null) {
            onPointerPressed(keycode, (int) Cursor.cursorPos.x, (int) Cursor.cursorPos.y);
        } else if (keycode == 101) {
            onBackKey();
        }
    }

    @Override
    public void onKeyReleased(int keycode) {
        Cursor.onKeyUp(keycode);
        if ((keycode == 103 || keycode == 108) && Cursor.cursorPos != null) {
            onPointerReleased(keycode, (int) Cursor.cursorPos.x, (int) Cursor.cursorPos.y);
        }
    }

    private int pressedId;

    private boolean hasPressed;

    @Override
    public void onPointerPressed(int i, int x, int y) {
        // The first pointer to press is remembered, and only that pointer drags the carousels
        // until release.
        if (pressedId == -1) pressedId = i;
        // The current selections are saved on every press, before any button is checked, so they
        // persist even when the press leaves the screen.
        PersistentStorage.save(playerTeamKey, Integer.toString(GameManager.playerTeam));
        PersistentStorage.save(opponentTeamKey, Integer.toString(GameManager.opponentTeam));
        // Buttons are tested in this order and the first hit wins; a press that hits no button
        // goes to both carousels.
        if (playButton != null && playButton.pressIfInside(x, y)) {
            Analytics.trackMenuSelection(TeamData.teamNames[GameManager.playerTeam], TeamData.teamNames[GameManager.opponentTeam], GameManager.overs + "");
            GameManager.resetAdState();
            SoundSettingsScreen.initialized = true;
            // The selections and colours are re-read from the carousels just before switching, so
            // scene 206 starts with the current teams.
            GameManager.playerTeam = playerWheel.selectedIndex;
            TeamData.setFirstTeamColor();

            GameManager.opponentTeam = opponentWheel.selectedIndex;
            TeamData.setSecondTeamColor();
            GameManager.changeScene(206);
        } else if (recordsButton != null && recordsButton.pressIfInside(x, y)) {
            GameManager.changeScene(212);
        } else if (helpButton != null && helpButton.pressIfInside(x, y)) {
            GameManager.changeScene(210);
        } else if (oversButton != null && oversButton.pressIfInside(x, y)) {
            changeOvers(x);
        } else if (creditsButton != null && creditsButton.pressIfInside(x, y)) {
            GameManager.changeScene(205);
        } else if (soundsButton != null && soundsButton.pressIfInside(x, y)) {
            GameManager.changeScene(203);
        } else {
            playerWheel.onTouchDown(x, y);
            opponentWheel.onTouchDown(x, y);
        }

    }

    private void changeOvers(int x) {
        // A press right of the button centre steps forward and one left of it steps back, wrapping
        // both ways. From index 2 a right tap reaches 3 and wraps to 0 (2 overs); from 0 a left
        // tap wraps to 2 (10 overs).
        if (x > oversButton.centerX) {
            oversIndex++;

            if (oversIndex == oversOptions.length) {
                oversIndex = 0;
            }
        } else {
            oversIndex--;
            if (oversIndex < 0) {
                oversIndex = oversOptions.length - 1;
            }
        }
        GameManager.overs = oversOptions[oversIndex];
        // The index, not the over count, is stored, which matches how loadOvers reads it back.
        PersistentStorage.save(overKeyId, Integer.toString(oversIndex));
        oversButton.setLabel(GameManager.overs + " OVERS");
    }


    @Override
    public void onPointerReleased(int i, int x, int y) {
        // Clears tracking so the next press becomes the drag pointer.
        pressedId = -1;
    }

    @Override
    public void onPointerDragged(int i, int x, int y) {
        // Drags from any pointer other than the one that pressed first are ignored.
        if (pressedId != i) return;
        playerWheel.onTouchDragged(x, y);
        opponentWheel.onTouchDragged(x, y);
    }

    static boolean gameStarted;
    public static boolean exitConfirmed;


    boolean dialogOpen;

    @Override
    public void onBackKey() {
        // The first native ad is hidden only when ads are enabled and at least one exists, so the
        // exit dialog is not covered.
        if (!GameManager.adsDisabled) {
            if (PromoAnimationClient.instance.nativeAds.size() > 0)
                PromoAnimationClient.instance.nativeAds.get(0).hide();
        }
        String[] buttonNames = new String[2];
        buttonNames[0] = "Yes";
        buttonNames[1] = "No";
        // Shows dialog id 1; the chosen button comes back through onDialogButton.
        PlatformService.callPlatform(1, " Exit", "Do you want to quit the game?", buttonNames);
    }


    public static void requestExit() {
        showExitDialog();
    }

    /**
     * Builds the same dialog as onBackKey, for callers without a screen instance.
     */
    private static void showExitDialog() {
        String[] buttonNames = new String[2];
        buttonNames[0] = "Yes";
        buttonNames[1] = "No";
        PlatformService.callPlatform(1, " Exit", "Do you want to quit the game?", buttonNames);
    }

    @Override
    public void onAdDownloaded(String spot) {

    }

    @Override
    public void onAdDownloadFailed(String spot) {

    }

    @Override
    public void onSwipe(int direction) {
    }

    public static boolean transitionPending = false;

    @Override
    public void onDialogButton(int numKeyFrames, int keyFrame) {
        GameManager.playClick();
        // Only the button pair (0, 1) quits: the music is stopped, unloaded and nulled first so a
        // later menu reloads it. Every answer clears transitionPending.
        if (numKeyFrames == 0 && keyFrame == 1) {
            if (menuMusic != null) {
                menuMusic.stop();
                menuMusic.unload();
            }
            menuMusic = null;
            PlatformService.closeApp();
        }
        transitionPending = false;
    }

    @Override
    public void pause() {
        // Leaving the app is recorded before the music pauses.
        Analytics.trackHomePressed("menu", "mainMenu");
        try {
            // The music is paused only when enabled, since it only plays in that state; errors are
            // printed and ignored.
            if (menuMusic != null && GameManager.musicEnabled) {
                menuMusic.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void resume() {
        try {
            if (menuMusic != null && GameManager.musicEnabled) {
                menuMusic.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unload() {
        playerFont = null;
        releaseImages();
        releaseButtons();
        releaseWheels();
    }

    private void releaseWheels() {
        // The tick sound is static and shared by all carousels, so it is unloaded once here and
        // nulled so its null check stops a second unload.
        playerWheel.curveEffect.dispose();
        opponentWheel.curveEffect.dispose();
        if (FlagCarousel.tickSound != null) {
            FlagCarousel.tickSound.unload();
            FlagCarousel.tickSound = null;
        }
    }

    private void releaseButtons() {
        playButton = null;
        titleLabel = null;
        playerLabel = null;
        opponentLabel = null;
        creditsButton = null;
        helpButton = null;
        oversButton = null;
        soundsButton = null;
        recordsButton = null;
        playerTeamName = null;
        opponentTeamName = null;
    }

    private void releaseImages() {
        // Null checks allow release after a partial load; the references are then cleared.
        if (backgroundImage != null) backgroundImage.dispose();
        if (overArrowImage != null) overArrowImage.dispose();
        backgroundImage = null;
        overArrowImage = null;
    }

    private void loadBackground() {
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        // HOUR_OF_DAY runs 0..23, so 18:00 through 06:59 gets the night background; 06:59 is night
        // and 07:00 is day.
        if ((currentHour >= 18 && currentHour <= 23) || (currentHour >= 0 && currentHour < 7)) {
            backgroundImage = new Texture("menu/menuBackground/bg_Night.png");
        } else {
            backgroundImage = new Texture("menu/menuBackground/BG.png");
        }
        overArrowImage = new Texture("menu/buttons/overButtonArrow.png");
    }

    private void createButtons() {
        titleLabel = new Button2(Game.screenWidth / 2, (int) (Game.screenHeight * 0.08f), Game.screenWidth, 60, helpFont, "SELECT TEAM");
        playerLabel = new Button2((int) (Game.screenWidth * 0.23f), (int) (Game.screenHeight * 0.21f), Game.screenWidth / 2, 30, "PLAYER", helpFont, "menu/buttons/gradientButtonWhite.png");
        opponentLabel = new Button2((int) (Game.screenWidth * 0.77f), (int) (Game.screenHeight * 0.21f), Game.screenWidth / 2, 30, "OPPONENT", helpFont, "menu/buttons/gradientButtonWhite.png");
        playerTeamName = new Button2((int) (Game.screenWidth * 0.23f), (int) (Game.screenHeight * 0.8f), Game.screenWidth / 2, 30, "", helpFont);
        opponentTeamName = new Button2((int) (Game.screenWidth * 0.75f), (int) (Game.screenHeight * 0.8f), Game.screenWidth / 2, 30, "", helpFont);
        playButton = new Button2(Game.screenWidth / 2, (int) (Game.screenHeight * 0.8f), 120, 50, playerFont, "PLAY");
        {
            // The bottom row sits at 96% of screen height and its centres step 125 px apart, so
            // 120 px wide buttons keep 5 px gaps. With an 800 px screen the centres are 150, 275,
            // 400, 525 and 650 (records, help, overs, credits, sounds).
            Point bottomStart = new Point(Game.screenWidth / 2, Game.screenHeight * 0.96f);
            oversButton = new Button2((int) bottomStart.x, (int) bottomStart.y, 120, 30, overFont, GameManager.overs + " OVERS");
            helpButton = new Button2(oversButton.centerX - 125, (int) bottomStart.y, 120, 30, overFont, "HELP");
            recordsButton = new Button2(helpButton.centerX - 125, (int) bottomStart.y, 120, 30, overFont, "RECORDS");

            creditsButton = new Button2(oversButton.centerX + 125, (int) bottomStart.y, 120, 30, overFont, "CREDITS");
            soundsButton = new Button2(creditsButton.centerX + 125, (int) bottomStart.y, 120, 30, overFont, "SOUNDS");
        }
    }


    @Override
    public int getScreenType() {
        // -1 when ads are disabled, otherwise 0.
        return (GameManager.adsDisabled) ? -1 : 0;
    }
}
