/*
 * Builds the world and UI orthographic cameras, both y-down and sized to Game.screenWidth by
 * Game.screenHeight, and picks a libGDX viewport type from the real display's aspect ratio. Game
 * creates one in its constructor, and both cameras are centred so world coordinates run from the
 * top-left corner of the view.
 */
package com.taltavik.game;

import com.taltavik.debug.Logger;

public class ViewportManager {
    public static boolean enabled;
    public final float baseScale = (float) 1.0;
    public final float scaleStep = (float) 1.1;
    public final float ratioUltraWide = (float) 2.33;
    public final float ratioSuperWide = (float) 2 + ((float) 1 / (float) 6);
    public final float fillYThreshold = 2.17f;
    public final float ratioNear = (float) 2.11;
    public final float ratio2To1 = (float) 2.0;
    public final float ratio16x9 = (float) 1.78;
    public final float ratio5x3 = (float) 1.67;
    public final float ratio3x2 = (float) 1.5;
    public final float ratio4x3 = (float) 1.33;
    public final float ratio5x4 = (float) 1.25;
    boolean flag;
    public com.badlogic.gdx.graphics.OrthographicCamera camera;
    public com.badlogic.gdx.graphics.OrthographicCamera uiCamera;
    public com.badlogic.gdx.utils.viewport.Viewport viewport;
    public com.badlogic.gdx.utils.viewport.Viewport uiViewport;
    public Point layers;
    public float zoom;
    public float scrollOffset;

    public ViewportManager() {
        flag = false;
        layers = new Point();
        zoom = baseScale;
        scrollOffset = (float) 0.0;
        this.camera = new com.badlogic.gdx.graphics.OrthographicCamera(Game.screenWidth, Game.screenHeight);
        // setToOrtho(true) flips the y axis so y grows downward from the top.
        this.camera.setToOrtho(true);
        this.camera.update(false);
        this.camera.near = -1000;
        this.camera.far = 1000;

        this.uiCamera = new com.badlogic.gdx.graphics.OrthographicCamera(Game.screenWidth, Game.screenHeight);
        this.uiCamera.setToOrtho(true);
        this.uiCamera.update(false);
        // Ratio of the actual backbuffer size, not of the game's logical size.
        float screenRatio = (float) com.badlogic.gdx.Gdx.app.getGraphics().getWidth() / (float) com.badlogic.gdx.Gdx.app.getGraphics().getHeight();
        Logger.log("***** Screen Resolution: " + com.badlogic.gdx.Gdx.app.getGraphics().getWidth() + " X " + com.badlogic.gdx.Gdx.app.getGraphics().getHeight() + " Aspect Ratio: " + screenRatio, (short) 1);
        // Below 1.5 (1024x768 gives 1.33) an ExtendViewport is used whose minimum and maximum
        // sizes both equal the game size times baseScale, so the world is not extended; above 2.17
        // (2400x1080 gives 2.22) fillY keeps the full height and crops the width; otherwise
        // (1920x1080 gives 1.78) stretch fills the screen and may distort.
        if (screenRatio < ratio3x2){
            this.viewport = new com.badlogic.gdx.utils.viewport.ExtendViewport(Game.screenWidth,Game.screenHeight,  Game.screenWidth * baseScale  ,Game.screenHeight,this.camera);
            this.uiViewport = new com.badlogic.gdx.utils.viewport.ExtendViewport(Game.screenWidth,Game.screenHeight,  Game.screenWidth * baseScale  ,Game.screenHeight,this.uiCamera);
        }
        else if (screenRatio > fillYThreshold){
            this.viewport = new com.badlogic.gdx.utils.viewport.ScalingViewport(com.badlogic.gdx.utils.Scaling.fillY,Game.screenWidth,Game.screenHeight,this.camera);
            this.uiViewport = new com.badlogic.gdx.utils.viewport.ScalingViewport(com.badlogic.gdx.utils.Scaling.fillY,Game.screenWidth,Game.screenHeight,this.uiCamera);
        }
        else{
            this.viewport = new com.badlogic.gdx.utils.viewport.ScalingViewport(com.badlogic.gdx.utils.Scaling.stretch,Game.screenWidth,Game.screenHeight,this.camera);
            this.uiViewport = new com.badlogic.gdx.utils.viewport.ScalingViewport(com.badlogic.gdx.utils.Scaling.stretch,Game.screenWidth,Game.screenHeight,this.uiCamera);
        }
        // Centring at half the size (integer division, so 801 gives 400) puts the world origin at
        // the top-left corner of the view.
        this.camera.position.set(Game.screenWidth / 2,  Game.screenHeight / 2,0);
        this.uiCamera.position.set(Game.screenWidth / 2,  Game.screenHeight / 2,0);
    }

    /**
     * Recomputes the camera matrices without updating the frustum; call after moving the camera.
     */
    public void resetCamera() {
        this.camera.update(false);
    }
}
