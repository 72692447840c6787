/*
 * Shows the summary between innings and at the end of a match. A day or night background is picked
 * from the local hour, and the ScoreOverlay simulation is drawn over it. A skip, proceed, continue
 * or back-to-menu control appears depending on match state. Key presses become pointer presses at
 * the cursor or at a control's position, and onPointerPressed only records a target screen in
 * nextScreen, which update then applies. ScoreOverlay also reads proceedPressed and resultsPhase:
 * the first cuts the simulation short, and unload sets the second so the next instance shows
 * results.
 */
package com.taltavik.cricket;

import java.util.Calendar;
import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.Game;
import com.taltavik.game.Screen;

public class MatchMenu extends Screen {

    /**
     * Set when skip is touched; ScoreOverlay then stops ball-by-ball play and computes the whole
     * innings at once. Cleared again in unload.
     */
    static boolean proceedPressed;
    private Texture background;
    private Texture proceedImage;
    private Texture skipImage;

    private Button2 skipButton;
    private final TextLabel continueButton;

    private Button2 proceedButton;
    private ScoreOverlay scoreScreen;
    /**
     * -999 means no screen change is pending.
     */
    private int nextScreen;
    /**
     * Starts false and becomes true in unload, so the first visit offers the second innings and
     * visits after the first unload show the result.
     */
    static boolean resultsPhase;

    private Texture titleImage;
    private final TextLabel backToMenuButton;

    public MatchMenu() {

        super.screenId = 207;
        nextScreen = -999;
        int hr = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hours 18 to 23 and 0 to 6 count as night: a clock hour of 6 gives the night image and 7
        // gives the day one.
        if (hr >= 18 && hr <= 23 || hr >= 0 && hr < 7) {
            background = new Texture("menu/menuBackground/bg_Night.png");
        } else {
            background = new Texture("menu/menuBackground/BG.png");
        }
        proceedImage = new Texture("menu/buttons/proceed.png");
        skipImage = new Texture("menu/buttons/skip.png");

        skipButton = new Button2((int) (Game.screenWidth * 0.814f), (int) (Game.screenHeight * 0.80f), skipImage);
        backToMenuButton = new TextLabel(Game.screenWidth / 2, (int) (Game.screenHeight * 0.9f), false, "BACK TO MAIN MENU");
        continueButton = new TextLabel(Game.screenWidth / 2, (int) (Game.screenHeight * 0.8f), false, "Continue For Second Innings");
        proceedButton = new Button2((int) (Game.screenWidth * 0.814f), (int) (Game.screenHeight * 0.80f), proceedImage);
        scoreScreen = new ScoreOverlay();

        titleImage = new Texture("menu/buttons/titleButton.png");

        CricketScreen.instance = null;
    }

    @Override
    public void update() {
        // A press only stores the target, and the switch happens here on the next tick; resetting
        // to -999 stops it from repeating on later ticks.
        if (nextScreen != -999) {
            GameManager.changeScene(nextScreen);
            nextScreen = -999;
        }
        if (scoreScreen != null)
            scoreScreen.update();
        Cursor.update();
    }


    @Override
    public void renderScreen(TextureHolderA holder, float dt) {
        Texture.drawCentered(holder.texture, background, (Game.screenWidth / 2), (Game.screenHeight / 2));
        scoreScreen.render(holder);

        // With the toss not done and the innings over (no balls left, ten wickets, or skipped),
        // the text controls are shown. Otherwise the skip button shows while the innings runs, and
        // the proceed button once it has ended.
        if (!TossScreen.tossDone && (scoreScreen.ballsLeft == 0 || ScoreOverlay.wickets >= 10 || proceedPressed)) {
            if (resultsPhase) {
                if (!scoreScreen.matchOver) {
                    // Stretches the title image across the full width, at 60% of the font cap
                    // height plus 10 px, just above the back-to-menu label; an 800 px screen and a
                    // 200 px image give an x scale of 4.
                    Texture.drawWithTransform(holder.texture, titleImage, 0, Game.screenHeight * 0.9f - 5.0f, 0, 0f, 0f, (float) Game.screenWidth / titleImage.getWidth(), ((((TextLabel.playerFont.getCapHeight() * 0.6f)) + 10.0f)) / titleImage.getHeight());
                    backToMenuButton.render(holder);
                }
            } else {
                continueButton.render(holder);
            }
        } else {
            if (scoreScreen.ballsLeft != 0 && ScoreOverlay.wickets < 10 && !proceedPressed) {
                skipButton.drawAtScale(holder);
            } else {
                proceedButton.drawAtScale(holder);
            }
        }
        Cursor.render(holder);
    }

    @Override
    public void onKeyPressed(int key) {
        Cursor.onKeyDown(key);

        switch (key) {
            case 103:
            case 108:
                // These two keys act as a click at the cursor, and nothing happens if the cursor
                // has no position yet.
                if (Cursor.cursorPos != null) onPointerPressed(key, (int) Cursor.cursorPos.x, (int) Cursor.cursorPos.y);
                break;

            case 101:
                onPointerPressed(key, backToMenuButton.left, backToMenuButton.top);
                break;

            case 102:
                onPointerPressed(key, proceedButton.centerX, proceedButton.centerY);
                break;
        }
    }

    @Override
    public void onKeyReleased(int key) {
        Cursor.onKeyUp(key);
        if (((key == 103) || (key == 108)) && Cursor.cursorPos != null)
            onPointerReleased(key, (int) Cursor.cursorPos.x, (int) Cursor.cursorPos.y);

    }

    @Override
    public void onPointerReleased(int key, int x, int y) {

    }

    @Override
    public void onPointerDragged(int key, int x, int y) {

    }

    @Override
    public void onPointerPressed(int key, int x, int y) {

        // While ScoreOverlay shows its victory screen, the first press only dismisses it. The
        // overlay then falls back to the plain result strip, and its resultShown flag keeps
        // matchOver from being set again.
        if (scoreScreen.matchOver) {
            scoreScreen.matchOver = false;
        } else {
            // Same condition as in renderScreen, so each press is tested against the control that
            // is currently drawn.
            if (TossScreen.tossDone || !(scoreScreen.ballsLeft == 0 || ScoreOverlay.wickets >= 10 || proceedPressed)) {
                if (scoreScreen.ballsLeft != 0 && ScoreOverlay.wickets < 10 && !proceedPressed) {
                    // Skip only raises proceedPressed; ScoreOverlay runs startOver on its next
                    // update.
                    if (skipButton.isTouched(x, y) && !proceedPressed) {
                        proceedPressed = true;
                    }
                } else {
                    if (proceedButton.pressScaledIfInside(x,y,2f,2f)) {

                        // On the first proceed of a started game, the target runs become the score
                        // cap and the flag is cleared, so this happens only once.
                        if (MainMenuScreen.gameStarted) {
                            GameManager.scoreCap = scoreScreen.targetRuns;
                            MainMenuScreen.gameStarted = false;
                        }
                        BatsmanSelectScreen.restoreSelectedBatsmen();
                        nextScreen = 202;
                    }
                }
            } else {
                // These text-control branches make no hit test, so any press leaves: to screen 201
                // in the results phase, or to screen 202 for the second innings.
                if (resultsPhase) {
                    nextScreen = 201;
                } else {
                    BatsmanSelectScreen.restoreSelectedBatsmen();
                    nextScreen = 202;
                }
            }
        }
    }

    @Override
    public void onSwipe(int direction) {

    }

    @Override
    public void onAdDownloaded(String spot) {

    }

    @Override
    public void pause() {
        try {
            if (MainMenuScreen.menuMusic != null && GameManager.musicEnabled)
                MainMenuScreen.menuMusic.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resume() {
        try {
            if (MainMenuScreen.menuMusic != null && GameManager.musicEnabled)
                MainMenuScreen.menuMusic.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackKey() {

    }

    @Override
    public void unload() {
        // The shared music is stopped, unloaded and nulled, so the null checks in pause and resume
        // skip it afterwards.
        if (MainMenuScreen.menuMusic != null) {
            MainMenuScreen.menuMusic.stop();
            MainMenuScreen.menuMusic.unload();
            MainMenuScreen.menuMusic = null;
        }
        if (!TossScreen.tossDone)
            Match.resetScore();
        if (titleImage != null)
            titleImage.dispose();
        titleImage = null;
        // Sets the results phase for the next visit and clears the skip flag, so the next
        // simulation starts unskipped.
        resultsPhase = true;
        background.dispose();
        proceedImage.dispose();
        skipImage.dispose();
        background = null;
        proceedImage = null;
        skipImage = null;
        skipButton = null;
        proceedButton = null;
        scoreScreen = null;
        proceedPressed = false;
        RunOutScreen.resetFlags();
    }

    @Override
    public void onAdDownloadFailed(String spot) {

    }
}
