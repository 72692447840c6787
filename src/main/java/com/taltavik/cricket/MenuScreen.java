package com.taltavik.cricket;

import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.Game;
import com.taltavik.game.Point;
import com.taltavik.game.Screen;
import java.util.Calendar;

/**
 * Screen with a time-of-day background and a forward button.
 * Background changes to the night image from 18:00 until 7:00.
 */
public class MenuScreen extends Screen {
    /**
     * Set when the forward button is pressed.
     */
    public static boolean gameStarted;
    /**
     * Score cap minus the current runs, minus one.
     */
    static int runsShort;
    Texture background, forwardButtonImage;
    /**
     * Center and bottom-right position for drawing UI elements.
     */
    Point centerPos, bottomRightPos;
    Button2 forwardButton;

    /**
     * Resets the game started flag.
     */
    public static void resetStartFlag() {
        gameStarted = false;
    }

    public MenuScreen() {
        screenId = 211;

        // This is computed once at construction and does not follow later runs. For example, cap
        // 100 and 80 runs gives 19.
        runsShort = GameManager.scoreCap - Match.runs - 1;

        // Change background based on time of day
        final int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The hour comes from the device's default time zone, 0 to 23. Hour 7 already counts as
        // day.
        if (hour >= 18 && hour <= 23 || hour >= 0 && hour < 7) {
            background = new Texture("menu/menuBackground/bg_Night.png");
        } else {
            background = new Texture("menu/menuBackground/BG.png");
        }
        forwardButtonImage = new Texture("menu/buttons/forwardButton.png");

        centerPos = new Point(Game.screenWidth * 0.5f, Game.screenHeight * 0.5f);
        bottomRightPos = new Point(Game.screenWidth * 0.9f, Game.screenHeight * 0.9f);
        forwardButton = new Button2((int) bottomRightPos.x, (int) bottomRightPos.y, forwardButtonImage);
    }

    @Override
    public void update() {
    }

    /**
     * Draws the time-based background and the forward button.
     */
    @Override
    public void renderScreen(TextureHolderA c, float elapsedTime) {
        Texture.drawCentered(c.texture, background, Game.screenWidth / 2, Game.screenHeight / 2);

        final boolean goalReached = Match.runs > GameManager.scoreCap || Match.runs >= GameManager.scoreCap;

        forwardButton.drawAtScale(c);
    }

    @Override
    public void onKeyPressed(int keyCode) {
    }

    @Override
    public void onKeyReleased(int keyCode) {
    }

    @Override
    public void onPointerPressed(int pointer, int x, int y) {
        if (forwardButton.isTouched(x, y)) {
            // This switches Match.generateRuns() to its random path.
            MainMenuScreen.gameStarted = true;
            Match.completedOvers = 0;
            Match.ballsBowled = 0;
            // checkInningsEnd() only applies the after-toss end check when volume is 1.
            GameManager.volume = 1;
            CricketScreen.resetSession();
            GameManager.changeScene(207);
        }
    }

    @Override
    public void onPointerReleased(int pointer, int x, int y) {
    }

    @Override
    public void onPointerDragged(int pointer, int x, int y) {
    }

    @Override
    public void onBackKey() {
    }

    @Override
    public void onSwipe(int direction2) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void unload() {
    }

    @Override
    public void onAdDownloaded(String spot) {
    }

    @Override
    public void onAdDownloadFailed(String spot) {
    }
}
