/*
 * Shows a centred logo over a full-screen fill and measures elapsed time from construction with
 * the platform clock. Drawing goes from renderScreen to drawSplash; the layered draw hooks and the
 * input handlers are empty, so keys and touches have no effect. unload frees the logo and this
 * screen's own renderer and turns EffectManager back on.
 */
package com.taltavik.cricket;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.taltavik.engine.PlatformService;
import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.engine.TextureHolderB;
import com.taltavik.game.EffectManager;
import com.taltavik.game.Game;
import com.taltavik.game.LayeredScreen;

/**
 * SplashScreen displays the logo for three seconds before changing to scene 201.
 */
public class SplashScreen extends LayeredScreen {
    static com.badlogic.gdx.math.Vector2 vector;
    /**
     * Static, so a single renderer is shared by every instance; recreateRenderer assigns a new
     * one.
     */
    static ShapeRenderer sharedRenderer = new ShapeRenderer();
    Texture logoImage;
    long startTime;
    ShapeRenderer shapeRenderer;

    public SplashScreen() {
        logoImage = new Texture("company_logo.png");
        startTime = PlatformService.timeMillis();
        new ShapeRenderer();
        vector = new com.badlogic.gdx.math.Vector2();
        shapeRenderer = new ShapeRenderer();
    }

    /**
     * Changes to scene 201 once 3 seconds have passed.
     */
    @Override
    public void update() {
        // The comparison is strict, so the change happens on the first update after more than 3000
        // ms, and it is requested again on each later update until the scene switches.
        if (PlatformService.timeMillis() - startTime > 3000) {
            GameManager.changeScene(201);
        }
    }

    /**
     * Draws the splash screen background and logo image.
     */
    public void drawSplash(TextureHolderA c) {

        // The whole screen is filled first so nothing from earlier frames shows around the logo.
        Texture.drawPixelRect(c.texture, 0, 0, Game.screenWidth, Game.screenHeight, 255, 255, 255, 255);
        // Subtracting half the image size centres it: a 200-pixel-wide logo on an 800-pixel screen
        // is drawn from x 300.
        Texture.drawAt(c.texture, logoImage, Game.screenWidth / 2 - logoImage.getWidth() / 2, Game.screenHeight / 2 - logoImage.getHeight() / 2);
    }

    /**
     * Recreates the shared renderer.
     */
    public static void recreateRenderer() {
        sharedRenderer = new ShapeRenderer();
    }

    @Override
    public void renderScreen(TextureHolderA brush, float elapsedTime) {
        drawSplash(brush);
    }

    @Override
    public void onKeyPressed(int keyCode) {

    }

    @Override
    public void onKeyReleased(int keyCode) {

    }

    @Override
    public void onPointerPressed(int pointer, int x, int y) {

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
        EffectManager.enabled = true;
        logoImage.dispose();
        shapeRenderer.dispose();
        // The field is nulled after disposal, so drawSplash must not run after unload.
        logoImage = null;
    }

    @Override
    public void onAdDownloaded(String spot) {

    }

    @Override
    public void onAdDownloadFailed(String spot) {

    }

    @Override
    public void drawBackground(TextureHolderA c) {
    }

    @Override
    public void drawOverlay(TextureHolderB h) {
    }

    @Override
    public void drawForeground(TextureHolderA c) {
    }

    @Override
    public void drawHud(TextureHolderB h) {
    }
}
