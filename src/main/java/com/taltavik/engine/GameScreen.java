/*
 * Runs the game loop and routes input to the Game scene. create() builds the sprite batch, both
 * texture holders and the Spine renderer, and sets the 640x360 design size. It runs
 * Bootstrap.initializeAll before constructing Game, then links KeyMapper and the camera matrices
 * to it. render() waits until 16 ms have passed since the last frame, adds the elapsed time to an
 * accumulator drained in fixed update() steps, then draws each pass in renderPasses. Touch
 * callbacks convert window coordinates through the UI viewport before reaching Game and the
 * optional swipe detector.
 */
package com.taltavik.engine;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.math.Matrix4;
import com.taltavik.engine.input.KeyMapper;
import com.taltavik.game.Bootstrap;
import com.taltavik.game.Game;
import com.taltavik.game.ViewportManager;

import java.util.Random;

/**
 * Application listener and input processor of the game.
 * render() runs update() in fixed 16 ms steps and then draws a frame.
 */
public class GameScreen extends ApplicationAdapter implements com.badlogic.gdx.InputProcessor {
    /**
     * Set by the constructor, so it refers to the most recently constructed screen.
     */
    public static GameScreen instance;
    /**
     * Id of the thread that ran create(), recorded there.
     */
    public static long mainThreadId;
    static float[] tempValues = new float[3];
    public Matrix4 projectionMatrix;
    public Matrix4 cameraMatrix;
    public TextureHolderA textureA;
    public TextureHolderB textureB;
    public com.badlogic.gdx.graphics.g3d.ModelBatch modelBatch;
    public Game scene;
    public SwipeGestureDetector gestureDetector;
    public com.esotericsoftware.spine.SkeletonRenderer<com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch> skeletonRenderer;
    public com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch spriteBatch;
    public int width;
    public int height;

    /**
     * Milliseconds of elapsed time not yet consumed by update() steps.
     */
    long accumulator;
    private int frameCounter;
    final int updateStepMs = 16;
    /**
     * After a step, a leftover of this many milliseconds or fewer is dropped rather than carried
     * into the next frame.
     */
    private final int catchUpThresholdMs = 4;
    private final int maxSpritePoolSize = 10;

    //----
    public static double renderTime;
    public static double updateTime;
    int drawCalls;
    public static boolean initialized;

    public boolean debugEnabled = false;

    public static KeyMapper inputHandler;
    /**
     * Time of the previous render() in milliseconds; it starts at 0, so the first frame's gap
     * exceeds 80 ms and counts as a single step.
     */
    long lastTime;
    public static void initStatic() {
    }

    public Random random = new Random();
    public boolean skipUpdates = false;//use this to freeze everything but rendering

    /**
     * Passes run in this order each frame, and renderFrame() switches on each id. The constants
     * below can be used before their declaration because they are compile-time constants.
     */
    public int[] renderPasses = new int[]{
            RENDER_PASS_ENGINE,
            RENDER_PASS_POST_PROCESS,
            RENDER_PASS_PS,
    };

    private static final int RENDER_PASS_ENGINE = 1;
    private static final int RENDER_PASS_POST_PROCESS = 3;
    private static final int RENDER_PASS_PS = 2;

    boolean hasFocus = false;
    boolean isPaused = false;

    long tickLength = 1L;

    int frameSkips = 0;

    int stateId = -1;

    final int frameStepMs = 16;

    public PlatformBridge platform;

    /**
     * Publishes this object through the static instance field as soon as it is built.
     */
    public GameScreen(PlatformBridge platform) {
        instance = this;
        this.platform = platform;
    }

    @Override
    public void create() {
        frameCounter = 0;
        mainThreadId = Thread.currentThread().getId();

        com.badlogic.gdx.Gdx.input.setInputProcessor(this);

        spriteBatch = new com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch();

        textureA = new TextureHolderA();
        textureB = new TextureHolderB();

        skeletonRenderer = new com.esotericsoftware.spine.SkeletonRenderer<>();
        skeletonRenderer.setPremultipliedAlpha(false);

        Game.screenWidth = designWidth();
        Game.screenHeight = designHeight();

        //Init modules before starting the game.
        Bootstrap.initializeAll();

        scene = new Game();

        inputHandler = new KeyMapper();

        inputHandler.setListener(scene);

        // These are references to the cameras' combined matrices, so later camera changes are seen
        // without reassigning the fields.
        projectionMatrix = Game.viewport.camera.combined;
        cameraMatrix = Game.viewport.uiCamera.combined;

        scene.refreshScreen();
        initialized = true;

        inputHandler.setListener(scene);
    }

    @Override
    public void resize(int width, int height) {
        if (scene != null) {
            Game.viewport.viewport.update(width, height, false);
            Game.viewport.uiViewport.update(width, height, false);

            int curH = Game.viewport.uiViewport.getScreenHeight();
            float maxHMul=1.1f;
            int h=(int)Math.min(height,curH*maxHMul);

            Game.viewport.uiViewport.setScreenHeight(h);
            Game.viewport.uiViewport.setScreenY(Game.viewport.uiViewport.getScreenY()-(h-curH)/2);
            Game.viewport.uiViewport.apply();
        }
        this.width = width;
        this.height = height;
    }
    @Override
    public void render() 
    {
        // Busy-waits until at least updateStepMs have passed since the last frame; a frame
        // arriving 10 ms after the previous one spins about 6 ms more.
        long t = System.currentTimeMillis();
        long diff = t - lastTime;
        while (diff < updateStepMs) {
            t = System.currentTimeMillis();
            diff = t - lastTime;
        }

        lastTime = t;
        // Gaps over 80 ms, such as after a stall, count as a single step, so update() does not run
        // in a burst.
        long deltaTime=diff>80?updateStepMs:diff;
        accumulator += deltaTime;

        // Example: starting from 0 with a 37 ms gap, two steps run and leave 5, which carries
        // over; with a 20 ms gap, one step leaves 4, which is zeroed.
        while (accumulator >= updateStepMs) {
            update();
            accumulator -= updateStepMs;

            //Avoid accumulating too big timestep differences
            if (accumulator<= catchUpThresholdMs) {
                accumulator = 0;
            }
        }

        renderFrame();
    }

    /**
     * skipUpdates freezes only the scene; swipe detection still runs every step.
     */
    void update() {
        if (!skipUpdates) {
            scene.update();
        }

        if (gestureDetector != null) {
            gestureDetector.detectSwipes();
        }

    }

    void renderFrame() {
        // Per-frame statistics restart at zero before any pass draws.
        renderTime = 0;
        updateTime = 0;
        drawCalls = 0;
        Texture.debugIndex = 0;

        for (int renderPassId : renderPasses) {
            switch (renderPassId) {
                case RENDER_PASS_ENGINE:

                    // The camera is reset before its combined matrix is given to the batch below.
                    if (ViewportManager.enabled) 
                    {
                        Game.viewport.resetCamera();
                    }

                    spriteBatch.begin();

                    spriteBatch.setProjectionMatrix(projectionMatrix);
                    // Both texture holders draw through the single sprite batch for this pass.
                    textureA.texture = spriteBatch;
                    textureB.texture = spriteBatch;

                    scene.render(textureA, textureB, 0);
                    spriteBatch.end();

                    break;
                case RENDER_PASS_POST_PROCESS:

                    // Runs only once a ModelBatch has been assigned; between begin and end, it
                    // clears just the depth buffer.
                    if (modelBatch != null) {
                        modelBatch.begin(Game.viewport.camera);
                        com.badlogic.gdx.Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_DEPTH_BUFFER_BIT);
                        modelBatch.end();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void pause() {
        isPaused = true;
        if (scene != null) {
            scene.pause();
        }
    }

    @Override
    public void resume() {
        isPaused = false;
        if (scene != null) {
            scene.resume();

        }
    }


    /**
     * The fixed design resolution, also used as the window size when leaving fullscreen with F11.
     */
    public int designWidth() {

        return 640;
    }

    public int designHeight() {
        return 360;
    }

    public void closeApp() {
        // Waits 100 ms before asking libGDX to exit.
        PlatformService.sleepThread(100);
        com.badlogic.gdx.Gdx.app.exit();
    }

    int mode;

    public void showMessage(int mode, String title, String message, String[] buttons) {
        // The mode is remembered on this screen before the platform shows the dialog.
        this.mode = mode;
        platform.callPlatform(mode, title, message, buttons);

    }

    public String getAppName() {
        return platform.getAppName();
    }

    public String getAppVersion() {
        return platform.getAppVersion();
    }

    public void onDialogButton(int button, int requestCode) {
        // Dialog results with request code -111 are not passed on to the scene.
        if (requestCode != -111) {
            scene.onDialogButton(button, requestCode);
        }
    }

    @Override
    public boolean keyDown(int keycode) {

        // F11 toggles between fullscreen at the current monitor's display mode and a 640x360
        // window, but only where display mode changes are supported. The key still reaches the key
        // mapper either way.
        if ( keycode==com.badlogic.gdx.Input.Keys.F11 && com.badlogic.gdx.Gdx.graphics.supportsDisplayModeChange()) {
            if (!com.badlogic.gdx.Gdx.graphics.isFullscreen()){
                com.badlogic.gdx.Gdx.graphics.setFullscreenMode(com.badlogic.gdx.Gdx.graphics.getDisplayMode(com.badlogic.gdx.Gdx.graphics.getMonitor()));
            }else {
                com.badlogic.gdx.Gdx.graphics.setWindowedMode(designWidth(), designHeight());
            }
        }
        inputHandler.onKeyDown(keycode);

        // Returning true marks the key as handled.
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        inputHandler.onKeyUp(keycode);
        return true;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }


    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // unproject rewrites the shared touchPosition into UI camera coordinates, which are
        // truncated to ints for the scene.
        touchPosition=Game.viewport.uiViewport.unproject(touchPosition.set(x,y));

        int gx=(int)touchPosition.x;
        int gy=(int)touchPosition.y;

        scene.onPointerPressed(pointer, gx, gy);
        if (gestureDetector != null) {
            // A new press clears any swipe left on this pointer before adding its first sample.
            gestureDetector.clearSwipe(pointer);
            gestureDetector.addSample(pointer, gx, gy);
        }
        return true;
    }

    /**
     * Reused by every touch callback, so no vector is allocated per event.
     */
    com.badlogic.gdx.math.Vector2 touchPosition = new com.badlogic.gdx.math.Vector2();
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        touchPosition=Game.viewport.uiViewport.unproject(touchPosition.set(x,y));

        int gx=(int)touchPosition.x;
        int gy=(int)touchPosition.y;
        scene.onPointerReleased(pointer, gx, gy);
        if (gestureDetector != null) {
            // The release position is sampled before the pointer is removed, so it counts toward
            // the swipe.
            gestureDetector.addSample(pointer, gx, gy);
            gestureDetector.removePointer(pointer);
        }
        return true;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        touchPosition=Game.viewport.uiViewport.unproject(touchPosition.set(x,y));

        int gx=(int)touchPosition.x;
        int gy=(int)touchPosition.y;

        scene.onPointerDragged( pointer, gx, gy);
        if (gestureDetector != null) {
            gestureDetector.addSample(pointer, gx, gy);
        }
        return true;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        if (scene != null) {
            scene.onMouseMoved(screenX, screenY);
        }
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public void dispose() {
        // Disposing the screen also asks the application to exit.
        com.badlogic.gdx.Gdx.app.exit();
    }

    public void openStorePage() {
        platform.openStorePage();
    }

    private Runnable[] pendingTasks = null;

}
