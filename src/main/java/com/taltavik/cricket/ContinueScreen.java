package com.taltavik.cricket;

import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.BitmapFont;
import com.taltavik.game.Game;
import com.taltavik.game.Screen;

/**
 * Title-style screen that draws an image with a centred "Touch To Continue" prompt. Any pointer
 * press leads to scene 201.
 */
public class ContinueScreen extends Screen {
    public static BitmapFont font;

    /**
     * font is static, so it outlives the screen and has to be cleared here.
     */
    public static void clearStatics() {
        font = null;
    }

    Texture image;
    private boolean tapped;

    @Override
    public void update() {
        // The flag is set by the input callback and consumed here, so the scene change runs on the
        // update pass.
        if (tapped) {
            tapped = false;
            GameManager.changeScene(201);
        }
    }

    @Override
    public void renderScreen(TextureHolderA spriteBatch, float deltaTime) {
        // Centres the image. With an 800-wide screen and a 200-wide image, x = 400 - 100 = 300.
        Texture.drawAt(spriteBatch.texture, image, Game.screenWidth / 2 - image.getWidth() / 2, Game.screenHeight / 2 - image.getHeight() / 2);
        font.drawText("Touch To Continue", spriteBatch, Game.screenWidth / 2 - font.stringWidth("Touch To Continue") / 2, Game.screenHeight / 2 - font.getCapHeight() / 2);
    }

    // Called when a key is pressed (keydown)
    @Override
    public void onKeyPressed(int keyCode) {

    }

    /**
     * Called when a key is released (keyup)
     */
    @Override
    public void onKeyReleased(int keyCode) {

    }

    /**
     * Called when the screen is touched and drag
     */
    @Override
    public void onPointerPressed(int pointer, int x, int y) {
        // Any pointer, anywhere, counts as the tap. The scene change happens in update().
        tapped = true;
    }

    /**
     * called when the screen is touched
     */
    @Override
    public void onPointerReleased(int pointer, int x, int y) {

    }

    /**
     * called when touch is released from the screen
     */
    @Override
    public void onPointerDragged(int pointer, int x, int y) {

    }

    /**
     * Called each time the screen is resumed.
     */
    @Override
    public void onBackKey() {
    }

    @Override
    public void onSwipe(int type) {

    }

    @Override
    public void pause() {
    }

    ;

    @Override
    public void resume() {
    }

    ;

    /**
     * called to release memory while the game is calling other screen
     */
    @Override
    public void unload() {
        // After this, image is null, so renderScreen must not run again until image is reassigned.
        image.dispose();
        image = null;
    }

    @Override
    public void onAdDownloaded(String spot) {
    }

    @Override
    public void onAdDownloadFailed(final String spot) {

    }

}
