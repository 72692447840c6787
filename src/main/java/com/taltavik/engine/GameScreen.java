package com.taltavik.engine;

import com.badlogic.gdx.b_2;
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
public class GameScreen extends b_2 implements com.badlogic.gdx.j {
    public static GameScreen instance;
    public static long mainThreadId;
    static float[] tempValues = new float[3];
    public Matrix4 projectionMatrix;
    public Matrix4 cameraMatrix;
    public TextureHolderA textureA;
    public TextureHolderB textureB;
    public com.badlogic.gdx.graphics.a.e postProcessor;
    public Game scene;
    public SwipeGestureDetector gestureDetector;
    public com.a.a.p<com.badlogic.gdx.graphics.g2d.c> spritePool;
    public com.badlogic.gdx.graphics.g2d.c spriteBatch;
    public int width;
    public int height;

    long accumulator;
    private int frameCounter;
    final int updateStepMs = 16;
    private final int catchUpThresholdMs = 4;
    private final int maxSpritePoolSize = 10;

    //----
    public static double renderTime;
    public static double updateTime;
    int drawCalls;
    public static boolean initialized;

    public boolean debugEnabled = false;

    public static KeyMapper inputHandler;
    long lastTime;
    public static void initStatic() {
    }

    public Random random = new Random();
    public boolean skipUpdates = false;//use this to freeze everything but rendering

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

    public GameScreen(PlatformBridge platform) {
        instance = this;
        this.platform = platform;
    }

    @Override
    public void a() {
        frameCounter = 0;
        mainThreadId = Thread.currentThread().getId();

        com.badlogic.gdx.g.d.a(this);

        spriteBatch = new com.badlogic.gdx.graphics.g2d.c();

        textureA = new TextureHolderA();
        textureB = new TextureHolderB();

        spritePool = new com.a.a.p<>();
        spritePool.a(false);

        Game.screenWidth = designWidth();
        Game.screenHeight = designHeight();

        //Init modules before starting the game.
        Bootstrap.initializeAll();

        scene = new Game();

        inputHandler = new KeyMapper();

        inputHandler.setListener(scene);

        projectionMatrix = Game.viewport.camera.f;
        cameraMatrix = Game.viewport.uiCamera.f;

        scene.refreshScreen();
        initialized = true;

        inputHandler.setListener(scene);
    }

    @Override
    public void a(int width, int height) {
        if (scene != null) {
            Game.viewport.viewport.a(width, height, false);
            Game.viewport.uiViewport.a(width, height, false);

            int curH = Game.viewport.uiViewport.e();
            float maxHMul=1.1f;
            int h=(int)Math.min(height,curH*maxHMul);

            Game.viewport.uiViewport.b(h);
            Game.viewport.uiViewport.a(Game.viewport.uiViewport.d()-(h-curH)/2);
            Game.viewport.uiViewport.a();
        }
        this.width = width;
        this.height = height;
    }
    @Override
    public void b() 
    {
        long t = System.currentTimeMillis();
        long diff = t - lastTime;
        while (diff < updateStepMs) {
            t = System.currentTimeMillis();
            diff = t - lastTime;
        }

        lastTime = t;
        long deltaTime=diff>80?updateStepMs:diff;
        accumulator += deltaTime;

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

    void update() {
        if (!skipUpdates) {
            scene.update();
        }

        if (gestureDetector != null) {
            gestureDetector.detectSwipes();
        }

    }

    void renderFrame() {
        renderTime = 0;
        updateTime = 0;
        drawCalls = 0;
        Texture.debugIndex = 0;

        for (int renderPassId : renderPasses) {
            switch (renderPassId) {
                case RENDER_PASS_ENGINE:

                    if (ViewportManager.enabled) 
                    {
                        Game.viewport.resetCamera();
                    }

                    spriteBatch.b();

                    spriteBatch.a(projectionMatrix);
                    textureA.texture = spriteBatch;
                    textureB.texture = spriteBatch;

                    scene.render(textureA, textureB, 0);
                    spriteBatch.d();

                    break;
                case RENDER_PASS_POST_PROCESS:

                    if (postProcessor != null) {
                        postProcessor.a(Game.viewport.camera);
                        com.badlogic.gdx.g.g.glClear(256); // depth buffer bit
                        postProcessor.b();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void c() {
        isPaused = true;
        if (scene != null) {
            scene.pause();
        }
    }

    @Override
    public void d() {
        isPaused = false;
        if (scene != null) {
            scene.resume();

        }
    }


    public int designWidth() {

        return 640;
    }

    public int designHeight() {
        return 360;
    }

    public void closeApp() {
        PlatformService.sleepThread(100);
        com.badlogic.gdx.g.a.d();
    }

    int mode;

    public void showMessage(int mode, String title, String message, String[] buttons) {
        this.mode = mode;
        platform.callPlatform(mode, title, message, buttons);

    }

    public String getLanguage() {
        return platform.getAppName();
    }

    public String getCountry() {
        return platform.getDeviceName();
    }

    public void onZoom(int b, int s) {
        if (s != -111) {
            scene.onMove(b, s);
        }
    }

    @Override
    public boolean a(int keycode) {

        if ( keycode==254 && com.badlogic.gdx.g.b.f()) {
            if (!com.badlogic.gdx.g.b.j()){
                com.badlogic.gdx.g.b.a(com.badlogic.gdx.g.b.a(com.badlogic.gdx.g.b.g()));
            }else {
                com.badlogic.gdx.g.b.a(designWidth(), designHeight());
            }
        }
        inputHandler.onKeyUp(keycode);

        return true;
    }

    @Override
    public boolean b(int keycode) {
        inputHandler.onKeyDown(keycode);
        return true;
    }

    @Override
    public boolean a(char character) {
        return false;
    }


    @Override
    public boolean a(int x, int y, int pointer, int button) {
        touchPosition=Game.viewport.uiViewport.a(touchPosition.a(x,y));

        int gx=(int)touchPosition.d;
        int gy=(int)touchPosition.e;

        scene.onPointerPressed(pointer, (int) gx, (int) gy);
        if (gestureDetector != null) {
            gestureDetector.clearSwipe(pointer);
            gestureDetector.addSample(pointer, (int) gx, (int) gy);
        }
        return true;
    }

    com.badlogic.gdx.math.g touchPosition = new com.badlogic.gdx.math.g();
    @Override
    public boolean b(int x, int y, int pointer, int button) {
        touchPosition=Game.viewport.uiViewport.a(touchPosition.a(x,y));

        int gx=(int)touchPosition.d;
        int gy=(int)touchPosition.e;
        scene.onPointerReleased(pointer, (int) gx, (int) gy);
        if (gestureDetector != null) {
            gestureDetector.addSample(pointer, (int) gx, (int) gy);
            gestureDetector.removePointer(pointer);
        }
        return true;
    }

    @Override
    public boolean a(int x, int y, int pointer) {
        touchPosition=Game.viewport.uiViewport.a(touchPosition.a(x,y));

        int gx=(int)touchPosition.d;
        int gy=(int)touchPosition.e;

        scene.onPointerDragged( pointer, (int) (int) gx, (int) gy);
        if (gestureDetector != null) {
            gestureDetector.addSample(pointer, (int) gx, (int) gy);
        }
        return true;
    }

    @Override
    public boolean b(int screenX, int screenY) {
        if (scene != null) {
            scene.onRelease(screenX, screenY);
        }
        return false;
    }

    @Override
    public boolean c(int amount) {
        return false;
    }

    @Override
    public void e() {
        com.badlogic.gdx.g.a.d();
    }

    public void onStop() {
        platform.flushQueue();
    }

    private Runnable[] pendingTasks = null;

}
