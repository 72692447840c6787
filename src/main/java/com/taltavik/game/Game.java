/*
 * Central dispatcher: holds global static state (screen size, current Screen, viewport, device
 * UUID) and forwards each update, render and input event to currentScreen, logging instead when
 * none is set. Updating and rendering swallow exceptions so one failing frame does not stop the
 * loop. Key presses and pointer presses also feed a seed string; once it is long enough, a UUID is
 * made from it and saved in persistent storage.
 */
package com.taltavik.game;

import com.taltavik.cricket.GameManager;
import com.taltavik.debug.Logger;
import com.taltavik.engine.AssetLoader;
import com.taltavik.engine.PersistentStorage;
import com.taltavik.engine.PlatformService;
import com.taltavik.engine.PromoAnimationClient;
import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.engine.TextureHolderB;

public class Game {

    public static Game instance;
    public static ViewportManager viewport;
    /**
     * screenWidth and screenHeight must be set before the constructor runs, since ViewportManager
     * sizes its cameras and viewports from them.
     */
    public static int screenHeight;
    public static int screenWidth;
    public static boolean deviceFlag;
    public static Screen currentScreen;
    public static int currentScreenId;
    public static int clickSoundId = 1;
    public static boolean uuidReady = false;
    public static String uuidSeed = "";
    public static String uuid = "";

    public Game() {
        instance = this;

        viewport = new ViewportManager();

        clickSoundId = AssetLoader.getSoundId("/audio/click.ogg");

        deviceFlag = PlatformService.isReady();


        // A UUID already saved under "UUID" marks seeding as finished, so appendSeed adds nothing
        // more.
        uuidReady = PersistentStorage.read("UUID", null) != null;
        uuid = PersistentStorage.read("UUID", null);

    }

    public void update() {
        try{
        if (currentScreen != null) {
            currentScreen.update();
        } else {
            Logger.log("Game.update:->currentCanvas null");
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void render(TextureHolderA th, TextureHolderB buttonsTH, float alpha) {
        Texture.clearScreen();

        try {
            if (currentScreen != null) {
                // Layered screens draw in a fixed order, background, overlay, foreground, then
                // HUD, alternating between the two holders; renderScreen then draws on top.
                if (currentScreen instanceof LayeredScreen) {
                    LayeredScreen s = (LayeredScreen) currentScreen;

                    s.drawBackground(th);
                    s.drawOverlay(buttonsTH);
                    s.drawForeground(th);
                    s.drawHud(buttonsTH);
                }

                currentScreen.renderScreen(th, alpha);
            } else {
                // Without a screen, a black full-screen rectangle with centred "Please wait" is
                // drawn; width 800 and text width 100 put the text at x 350.
                Texture.drawPixelRect(th.texture, 0, 0, Game.screenWidth, Game.screenHeight, 0, 0, 0, 255);

                Texture.drawText(th.texture, "Please wait", Game.screenWidth / 2 - Texture.getTextWidth("Please wait") / 2, Game.screenHeight / 2 - Texture.getFontHeight() / 2, 255, 255, 255, 255);
                Logger.log("Game.paint:->currentCanvas null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The promo layer is drawn last, over the screen, and catches Throwable so its failures
        // never interrupt rendering.
        try {
            if (!GameManager.adsDisabled) {
                PromoAnimationClient.instance.render(th.texture);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        if (currentScreen != null) {
            currentScreen.pause();
        } else {
            Logger.log("Game.pause:->currentCanvas null");
        }
    }

    public void resume() {
        if (currentScreen != null) {
            currentScreen.resume();
        } else {
            Logger.log("Game.resume:->currentCanvas null");
        }
    }

    public void onKeyPressed(int code) {
        if (currentScreen != null) {
            currentScreen.onKeyPressed(code);
        } else {
            Logger.log("Game.keyPressed:->currentCanvas null");
        }
        appendSeed(code, code);
    }

    public void onKeyReleased(int code) {
        if (currentScreen != null) {
            currentScreen.onKeyReleased(code);
        } else {
            Logger.log("Game.keyReleased:->currentCanvas null");
        }
    }


    public void onPointerDragged(int id, int x, int y) {
        // Coordinates outside 0..screenWidth and 0..screenHeight are dropped silently; the edges
        // themselves count as inside.
        if (x < 0 || x > screenWidth || y < 0 || y > screenHeight) {

        } else {
            if (currentScreen != null) {
                currentScreen.onPointerDragged(id, x, y);
            } else {
                Logger.log("Game.pointerDragged:->currentCanvas null");
            }
        }
    }

    public void onPointerPressed(int id, int x, int y) {
        if (x < 0 || x > screenWidth || y < 0 || y > screenHeight) {

        } else {


            // A press consumed by the promo layer reaches neither the screen nor the seed.
            if (PromoAnimationClient.instance.handleTouch(x, y)) {

            } else {
                if (currentScreen != null) {
                    currentScreen.onPointerPressed(id, x, y);
                } else {
                    Logger.log("Game.pointerPressed:->currentCanvas null");
                }
                appendSeed(x, y);
            }
        }
    }

    public void onPointerReleased(int id, int x, int y) {
        if (x < 0 || x > screenWidth || y < 0 || y > screenHeight) {
        } else {
            if (currentScreen != null) {
                currentScreen.onPointerReleased(id, x, y);
            } else {
                Logger.log("Game.pointerReleased:->currentCanvas null");
            }
        }
    }


    public void handleSwipe(int type) {
        if (currentScreen != null) {
            currentScreen.onSwipe(type);
        } else {
            Logger.log("Game.handleSwipe:->currentCanvas null");
        }
    }

    public void onBackKey() {
        if (currentScreen != null) {
            currentScreen.onBackKey();
        } else {
            Logger.log("Game.onBackKey:->currentCanvas null");
        }
    }

    /**
     * Appends the decimal digits of both values: a press at (120, 340) adds "120340", so three
     * such presses (18 characters) pass the 13-character limit and trigger generateUuid. Key
     * presses pass their code twice.
     */
    public void appendSeed(int x, int y) {
        if (!uuidReady) uuidSeed = uuidSeed + x + y;
        if (!uuidReady && uuidSeed.length() > 13) {
            generateUuid();
        }
    }

    /**
     * Setting uuidReady stops further seeding; saving under "UUID" lets the constructor restore
     * it.
     */
    public static void generateUuid() {
        uuid = PlatformService.makeUuid(uuidSeed);
        uuidReady = true;
        PersistentStorage.save("UUID", uuid);
    }

    /**
     * The promo client is initialized before GameManager.initGame, and only when ads are enabled.
     */
    public void refreshScreen() {
        if (!GameManager.adsDisabled) {
            PromoAnimationClient.initialize();
            PromoAnimationClient.setDebugEnabled(false);
        }

        GameManager.initGame();
    }

    public void onDialogButton(int button, int requestCode) {
        if (currentScreen != null) {
            currentScreen.onDialogButton(button, requestCode);
        }
    }

    public void onMouseMoved(int x, int y) {
        if (currentScreen != null) {
            currentScreen.onMouseMoved(x, y);
        }
    }

    /**
     * The pointer index is ignored.
     */
    public void onSwipe(int direction,int pointer) {
        handleSwipe(direction);
    }
}
