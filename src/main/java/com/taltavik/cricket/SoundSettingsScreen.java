/*
 * Runs the sound settings screen (id 203) with music and sound rows, each a label plus an ON/OFF
 * toggle. A press on a toggle flips the GameManager flag, saves it through StatusStore and
 * relabels the toggle. The music toggle also pauses or resumes MainMenuScreen's shared track. The
 * back button, keycode 101 and the back key return to the main menu (201), and pause/resume follow
 * the menu music.
 */
package com.taltavik.cricket;

import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.BitmapFont;
import com.taltavik.game.Game;
import com.taltavik.game.Screen;

public class SoundSettingsScreen extends Screen {

    private int topOffset = (int) (Game.screenHeight * 0.1f), gap = (int) (Game.screenHeight * 0.02);
    private final int columnX = (int) (Game.screenWidth * 0.3f);
    private final int secondColumnX = (int) (Game.screenWidth * 0.6f);
    private final int thirdColumnX = (int) (Game.screenWidth * 0.655f);
    private Button2 musicLabel;
    private Button2 musicToggle;
    private Button2 soundLabel;
    private Button2 soundToggle;

    private Texture fieldImage;
    private Texture extraImage;
    private Texture backImage;
    private Texture proceedImage;
    private Texture backButtonImage;
    private BitmapFont helpFont, overFont;
    private BitmapFont playerFont;
    private Button2 soundsTitle, secondBackButton, backButton;
    private final String[] difficultyNames = new String[]{"Easy", "Medium", "Hard", "Very Hard"};
    /**
     * Set to 1 by MainMenuScreen's constructor.
     */
    static int selectedDifficulty;
    /**
     * MainMenuScreen sets this false when it is built and true when PLAY is pressed.
     */
    static boolean initialized;

    private Texture panelImage;
    /**
     * Must run before createBackButton and createToggles, which use the images and fonts loaded
     * here.
     */
    private void loadAssets() {
        panelImage = new Texture("menu/panels/grayPanel.png");
        fieldImage = new Texture("field.png");

        helpFont = new BitmapFont("font/helpFont/fonts");
        overFont = new BitmapFont("font/overFont/fonts");
        playerFont = new BitmapFont("font/playerFont/fonts");
        backImage = new Texture("menu/buttons/back.png");
        proceedImage = new Texture("menu/buttons/proceed.png");
        backButtonImage = new Texture("menu/buttons/back.png");
        secondBackButton = new Button2(backButtonImage.getWidth() / 2, Game.screenHeight - backButtonImage.getHeight(), backButtonImage);
        // The title sits just below 15% of screen height.
        soundsTitle = new Button2(Game.screenWidth / 2, (int) (Game.screenHeight * 0.15) + 1, 0.43f, 0.5f, "SOUND SETTINGS", playerFont);

    }

    private void createBackButton() {
        // Placed using the proceed image's width, drawn with the back image, near the bottom left
        // at 95% of height.
        backButton = new Button2(proceedImage.getWidth() / 2 + 5, (int) (Game.screenHeight * 0.95f) - 2, backImage);
    }

    public SoundSettingsScreen() {
        screenId = 203;
        loadAssets();
        createBackButton();
        createToggles();
        backRequested = false;

    }

    @Override
    public void unload() {
        pendingImage = null;
        fieldImage = null;
        extraImage = null;
        overFont = null;
        helpFont = null;
        playerFont = null;
        backImage = null;
        backButtonImage = null;
        proceedImage = null;
        backButton = null;
        panelImage = null;
    }


    @Override
    public void onAdDownloaded(String spot) {

    }

    @Override
    public void onAdDownloadFailed(String spot) {

    }

    private boolean backRequested;

    @Override
    public void update() {
        Cursor.update();
        // onBackKey sets this flag; the switch happens here on the next update rather than inside
        // the key callback.
        if (backRequested) {
            GameManager.playClick();
            GameManager.changeScene(201);
        }
    }
   private Texture pendingImage;
    @Override
    public void renderScreen(TextureHolderA texture, float dt) {
        // Draw order: field, grey panel, title, toggles, labels, back button, then the cursor last
        // so it stays on top.
        Texture.drawCentered(texture.texture, fieldImage, Game.screenWidth / 2, Game.screenHeight / 2);
        // The panel draws at half scale with no rotation, pivoting on its own centre, so its
        // centre lands on the screen centre.
        float angle = 0, px = panelImage.getWidth() / 2.0f, py = panelImage.getHeight() / 2.0f;
        Texture.drawWithTransform(texture.texture, panelImage, Game.screenWidth / 2 - px, Game.screenHeight / 2 - py, px, py, angle, 0.5f, 0.5f);
        soundsTitle.drawFlipped(texture, 0.8f, 0.8f, false);
        drawContent(texture);
        drawLabels(texture);
        backButton.drawAtScale(texture);
        Cursor.render(texture);
    }

    private void drawContent(TextureHolderA texture) {
        drawToggles(texture);
    }


    private void drawToggles(TextureHolderA texture) {
        // Each toggle is drawn with its last flag false when enabled and true when disabled.
        if (GameManager.musicEnabled)
            musicToggle.drawFlipped(texture, 1.0f, 1.0f, false);
        else
            musicToggle.drawFlipped(texture, 1.0f, 1.0f, true);

        if (GameManager.soundEnabled)
            soundToggle.drawFlipped(texture, 1.0f, 1.0f, false);
        else
            soundToggle.drawFlipped(texture, 1.0f, 1.0f, true);
    }

    @Override
    public void onKeyPressed(int keycode) {
        Cursor.onKeyDown(keycode);
        if ((keycode == 103 || keycode == 108) && Cursor.cursorPos != null) {
            onPointerPressed(keycode, (int) Cursor.cursorPos.x, (int) Cursor.cursorPos.y);
        } else if (keycode == 101) {
            // Keycode 101 becomes a press at the back button's centre, so it goes through the same
            // path as a tap.
            onPointerPressed(keycode, backButton.centerX, backButton.centerY);
        }
    }

    @Override
    public void onKeyReleased(int keycode) {
        Cursor.onKeyUp(keycode);
        if ((keycode == 103 || keycode == 108) && Cursor.cursorPos != null) {
            onPointerReleased(keycode, (int) Cursor.cursorPos.x, (int) Cursor.cursorPos.y);
        }
    }

    @Override
    public void onPointerPressed(int pointerId, int x, int y) {
        // Only one control reacts per press; the toggles are checked before the back button.
        if (musicToggle.pressIfInside(x, y)) {
            GameManager.musicEnabled = !GameManager.musicEnabled;
            StatusStore.saveMusicSetting();
            musicToggle.setLabel(onOff(GameManager.musicEnabled));
            // A null track means the menu never loaded it, so only the flag changes. Otherwise the
            // track follows the new setting straight away.
            if (MainMenuScreen.menuMusic != null) {
                if (GameManager.musicEnabled)
                    MainMenuScreen.menuMusic.resume();
                else
                    MainMenuScreen.menuMusic.pause();
            }
        } else if (soundToggle.pressIfInside(x, y)) {
            // Only the flag and its saved value change here; the sound effects themselves are not
            // touched.
            GameManager.soundEnabled = !GameManager.soundEnabled;
            StatusStore.saveSoundSetting();
            soundToggle.setLabel(onOff(GameManager.soundEnabled));
        } else if (backButton.isTouched(x, y)) {
            GameManager.playClick();
            GameManager.changeScene(201);
        }
    }

    @Override
    public void onPointerReleased(int pointerId, int x, int y) {
    }

    @Override
    public void onPointerDragged(int pointerId, int x, int y) {
    }

    @Override
    public void onBackKey() {
        backRequested = true;
    }

    @Override
    public void onSwipe(int direction) {

    }

    private void drawLabels(TextureHolderA texture) {
        musicLabel.drawScaled(texture, 0.6f, 0.6f);
        soundLabel.drawScaled(texture, 0.6f, 0.6f);
    }

    private void createToggles() {
        // The music row is centred vertically. Each toggle shares its label's centre y in the
        // right-hand column, and the sound row starts 30 px below the music label's bottom.
        musicLabel = new Button2(columnX, Game.screenHeight / 2, 100, 30, helpFont, "MUSIC");
        musicToggle = new Button2(secondColumnX, musicLabel.centerY, 270, 30, onOff(GameManager.musicEnabled), overFont);
        soundLabel = new Button2(columnX, musicLabel.bottom + 30, 100, 30, helpFont, "SOUND");
        soundToggle = new Button2(secondColumnX, soundLabel.centerY, 270, 30, onOff(GameManager.soundEnabled), overFont);
    }


    private String onOff(boolean enabled) {
        // Also used when building the toggles, so labels match the saved flags at startup.
        return enabled ? "ON" : "OFF";
    }


    @Override
    public void pause() {
        try {
            // As in MainMenuScreen, the track is paused or resumed only when music is enabled;
            // errors are printed and ignored.
            if (MainMenuScreen.menuMusic != null && GameManager.musicEnabled) {
                MainMenuScreen.menuMusic.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resume() {
        try {
            if (MainMenuScreen.menuMusic != null && GameManager.musicEnabled) {
                MainMenuScreen.menuMusic.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
