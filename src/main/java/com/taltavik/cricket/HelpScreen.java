/*
 * Shows a pager of help images over a background with back and forward buttons in the bottom
 * corners. Page images are loaded one at a time as the user moves, and pageImages and
 * pagePositions are indexed by page minus one, while currentPage counts from 1. Taps, cursor keys,
 * menu keys and swipes all end in goPrevious or goNext, which refuse to act while a slide is in
 * progress. A slide is applied on the next update(), which also runs a back request queued by
 * onBackKey. Going before the first page or past the last one leaves the screen through
 * GameManager.changeScene.
 */
package com.taltavik.cricket;

import com.taltavik.debug.Logger;
import com.taltavik.engine.PlatformService;
import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.engine.TextureHolderB;
import com.taltavik.game.Game;
import com.taltavik.game.LayeredScreen;
import com.taltavik.game.Point;

public class HelpScreen extends LayeredScreen {
    /**
     * Determines if the helpScreen was called from the Main Menu Screen or Play Screen
     */
    public static boolean returnToGame = false;
    private static final int margin = (int) (Game.screenWidth * 0.04);
    /**
     * Fixes the length of pageImages, pagePositions and lastPagePositions, so it must be set
     * before initPageImages and initPositions run.
     */
    private static int pageCount = 3;
    private Texture[] pageImages;

    private Texture backgroundImage;
    private Point[] pagePositions;
    /**
     * Snapshot of each page's x taken by copyPositions; slideBack computes the new x from this
     * snapshot rather than from the live position.
     */
    private Point[] lastPagePositions;
    private Texture backButtonImage;
    private Point backButtonPos;
    private Texture forwardButtonImage;
    private Point forwardButtonPos;

    /**
     * At most one of these is set by goPrevious or goNext, and update() clears both in the same
     * pass through slideBack.
     */
    private boolean slidingBack;
    private boolean slidingForward;

    int currentPage = 1;
    /**
     * Set by onBackKey so that the back action is carried out inside update() instead of inside
     * the input callback.
     */
    private boolean pendingBack;

    public HelpScreen() {
        screenId = 210;

        // Both branches give two pages, so the constructor replaces the value of 3 that
        // resetStatics stores.
        if (!PlatformService.canUseNetwork()) {
            pageCount = 2;
        } else {
            pageCount = 2;
        }
        // initPageImages must run first because initPositions reads the button textures' sizes to
        // place the buttons.
        initPageImages();

        initPositions();

        PlatformService.createGestureDetector();
        pendingBack = false;
    }

    /**
     * Puts the shared static state back to its starting values; the static fields keep their
     * values across HelpScreen instances until this is called.
     */
    public static void resetStatics() {
        pageCount = 3;
        returnToGame = false;
    }

    /**
     * update the image positions
     *
     * @param deltaTime
     */
    public void update(float deltaTime) {
        // Forward moves the last page one screen width left (direction -1) and back moves it one
        // screen width right (direction 1).
        if (slidingForward) {
            slideBack(-1);
        } else if (slidingBack) {
            slideBack(1);
        }

        if (pendingBack) {
            pendingBack = false;
            goPrevious();
        }
    }

    /**
     * render the screen
     */
    public void render(TextureHolderA spriteBatch) {

        drawPages(spriteBatch);
    }


    // Called when a key is pressed (keydown)
    @Override
    public void onKeyPressed(int keyCode) {
        Logger.log("keyid pressed: " + keyCode);
        Cursor.onKeyDown(keyCode);
        // These three codes act as a select key that presses at the Cursor position; the matching
        // release in onKeyReleased is what can trigger a button.
        if (keyCode == 103 || keyCode == 102 || keyCode == 108) {
            Logger.log("keyid: " + keyCode);
            if (Cursor.cursorPos != null) {
                Logger.log("keyid clicked: " + keyCode);
                onPointerPressed(keyCode, (int) Cursor.cursorPos.x, (int) Cursor.cursorPos.y);
            }

        }

        // Key 102 is a select key and also moves forward here, so one press can both go forward
        // and later send a simulated release at the cursor.
        if (keyCode == 101) {
            goPrevious();
        } else if (keyCode == 102) {
            goNext();
        }
    }

    /**
     * Called when a key is released (keyup)
     */
    @Override
    public void onKeyReleased(int keyCode) {
        Cursor.onKeyUp(keyCode);
        if (keyCode == 103 || keyCode == 102 || keyCode == 108) {
            if (Cursor.cursorPos != null) {
                Logger.log("key released2");
                onPointerReleased(keyCode, (int) Cursor.cursorPos.x, (int) Cursor.cursorPos.y);
            }

        }
    }

    /**
     * Called when the screen is touched and drag
     */
    @Override
    public void onPointerPressed(int pointer, int x, int y) {
        // Do nothing;
    }

    /**
     * called when the screen is touched
     */
    @Override
    public void onPointerReleased(int pointer, int x, int y) {
        // Only the release is hit-tested, because onPointerPressed does nothing, and the back
        // button takes priority if the two ever overlap.
        if (isInside(x, y, backButtonImage, (int) this.backButtonPos.x, (int) this.backButtonPos.y)) {
            goPrevious();
        } else if (isInside(x, y, forwardButtonImage, (int) this.forwardButtonPos.x, (int) this.forwardButtonPos.y)) {
            goNext();
        }
    }

    /**
     * called when touch is released from the screen
     */
    @Override
    public void onPointerDragged(int pointer, int x, int y) {
        // Do nothing;
    }

    /**
     * Called each time the screen is resumed.
     */
    @Override
    public void onBackKey() {
        // The back key only sets a flag, and the next update() calls goPrevious.
        pendingBack = true;
    }

    @Override
    public void pause() {
        try {
            // Music is paused or resumed only when it exists and music is enabled; any exception
            // is printed rather than passed to the caller.
            if (MainMenuScreen.menuMusic != null && GameManager.musicEnabled)
                MainMenuScreen.menuMusic.pause();
        } catch (Exception e11) {
            e11.printStackTrace();
        }
    }

    ;

    @Override
    public void resume() {
        try {
            if (MainMenuScreen.menuMusic != null && GameManager.musicEnabled)
                MainMenuScreen.menuMusic.resume();
        } catch (Exception e11) {
            e11.printStackTrace();
        }
    }

    ;

    /**
     * called to release memory while the game is calling other screen
     */
    @Override
    public void unload() {

        PlatformService.disposeGestureDetector();
        // Drops references so the textures and points can be reclaimed; the gesture detector
        // created in the constructor is released first.
        pageImages = null;
        pagePositions = null;
        lastPagePositions = null;
        backButtonImage = null;
        backButtonPos = null;
        forwardButtonImage = null;
        forwardButtonPos = null;

    }

    @Override
    public void onAdDownloaded(String spot) {
    }

    @Override
    public void onAdDownloadFailed(final String spot) {

    }

    /**
     * Called when a key is pressed
     */

    public void onMenuKey(int keyCode, int type) {
        // Swipes reuse this mapping through onSwipe: code 118 goes forward and 119 goes back.
        if (keyCode == 118) {
            goNext();
        } else if (keyCode == 119) {
            goPrevious();
        }
    }

    /**
     * initialise the pages images
     */
    private void initPageImages() {
        // The array has a slot for every page, but only the current page is loaded now; the other
        // pages are loaded when they are reached.
        pageImages = new Texture[pageCount];
        loadPageImage(currentPage);

        forwardButtonImage = new Texture("menu/buttons/forwardButton.png");
        backButtonImage = new Texture("menu/buttons/backButton.png");

    }

    /**
     * initialise the positions of all pages
     */
    private void initPositions() {
        pagePositions = new Point[pageCount];
        lastPagePositions = new Point[pageCount];
        for (int i = 0; i < pagePositions.length; i++) {
            // Pages sit side by side one screen width apart, all at the same height; for example,
            // with a 700 pixel tall screen each page's top is at y = 200.
            pagePositions[i] = new Point(Game.screenWidth * i, Game.screenHeight / 3.5f);
            lastPagePositions[i] = new Point(Game.screenWidth * i, Game.screenHeight / 3.5f);
        }

        // Buttons are anchored to the bottom-left and bottom-right corners using their own texture
        // sizes.
        backButtonPos = new Point(0, Game.screenHeight - this.backButtonImage.getHeight());
        forwardButtonPos = new Point(Game.screenWidth - this.forwardButtonImage.getWidth(), Game.screenHeight - this.forwardButtonImage.getHeight());

    }

    /**
     * make the Positions copy its current positions
     */
    private void copyPositions() {
        // Only x is copied because sliding never changes y.
        for (int i = 0; i < lastPagePositions.length; i++) {
            lastPagePositions[i].x = pagePositions[i].x;
        }
    }

    /**
     * Go to Previous page of help screen
     */
    private void goPrevious() {
        GameManager.playClick();
        // The click sound plays even when the request is ignored because a slide is still pending.
        if (slidingForward | slidingBack) {
            return;
        } else {

            currentPage--;
            // Going from page 1 to 0 makes loadPageImage see index -1 and load nothing, and the
            // check below then leaves the screen.
            loadPageImage(currentPage);
            if (currentPage < 1) {
                // Leaving before the first page goes to scene 202 when returnToGame is set and to
                // scene 201 otherwise; unlike goNext, the flag is left as it is.
                if (HelpScreen.returnToGame) {
                    GameManager.changeScene(202);
                } else {
                    GameManager.changeScene(201);
                }
                return;
            } else
                copyPositions();
            slidingBack = true;

        }
    }

    /**
     * Go to next page of help screen
     */
    private void goNext() {
        GameManager.playClick();
        if (slidingForward | slidingBack) {
            return;
        } else {

            // With two pages, a press on page 1 loads page 2 and starts a slide, and a press on
            // page 2 leaves the screen.
            if (currentPage < pageImages.length) {
                currentPage++;
                loadPageImage(currentPage);
                copyPositions();
                slidingForward = true;
            } else {

                // The flag is cleared before the scene changes, so the next time help is opened it
                // defaults to scene 201.
                if (HelpScreen.returnToGame) {
                    HelpScreen.returnToGame = false;
                    GameManager.changeScene(202);
                } else {
                    GameManager.changeScene(201);
                }

            }
        }
    }

    /**
     * @param pressedX
     * @param pressedy
     * @param buttonImage
     * @return true if x and y is inside the given image
     */
    public static boolean isInside(float pressedX, float pressedy, Texture buttonImage, float x, float y) {
        // Bounds are strict, so a press exactly on the button's left or top edge, or at x + width,
        // does not count; for a 100 pixel wide button at x = 0, a press at 50 counts and a press
        // at 0 does not.
        return (pressedX > x && pressedy > y && pressedX < buttonImage.getWidth() + x && pressedy < buttonImage.getHeight() + y);
    }

    /**
     * Load the image for the given page number
     *
     * @param number
     */
    private void loadPageImage(int number) {
        // Converts the 1-based page number to an array index, so page 0 gives -1 and is skipped.
        number -= 1;
        if (number >= 0) {
            // Without network the keyPad variants of the page images are used and the background
            // is not loaded here; with network the background is reloaded on every call.
            if (!PlatformService.canUseNetwork()) {
                pageImages[number] = new Texture("help/keyPad" + (number + 1) + ".png");
            } else {
                pageImages[number] = new Texture("help/" + (number + 1) + ".png");
                backgroundImage = new Texture("help/bg.png");
            }
        }
    }


    /**
     * Moving the image in back or front direction as per parameter
     *
     * @param direction
     */
    private void slideBack(int direction) {
        // Only the last page's position moves; for example, with an 800 pixel screen and a
        // snapshot x of 800, going forward sets it to 0.
        pagePositions[pagePositions.length - 1].x = lastPagePositions[lastPagePositions.length - 1].x + (Game.screenWidth * direction);
        slidingForward = false;
        slidingBack = false;
        clearOtherPages();
        copyPositions();
    }

    /**
     * replace all the other images by null
     */
    private void clearOtherPages() {
        // Keeps only the current page's texture reference, so after any slide drawPages sees at
        // most one image.
        int currentPagePosition = currentPage - 1;
        for (int i = 0; i < pageImages.length; i++) {
            if (i != currentPagePosition) {
                pageImages[i] = null;
            }
        }
    }

    @Override
    public void update() {
        // The frame-based update has no delta, so a constant 1 is passed; the value is not read.
        update(1);
    }

    @Override
    public void onSwipe(int swipeType) {
        // The swipe type is passed as both the key code and the type, so swipe values share the
        // 118 and 119 mapping.
        onMenuKey(swipeType, swipeType);
    }

    @Override
    public void renderScreen(TextureHolderA spriteBatch, float deltaTime) {
        render(spriteBatch);
    }

    @Override
    public void drawBackground(TextureHolderA spriteBatch) {

    }

    @Override
    public void drawOverlay(TextureHolderB spriteBatch) {

    }

    @Override
    public void drawForeground(TextureHolderA spriteBatch) {

    }

    @Override
    public void drawHud(TextureHolderB spriteBatch) {

    }

    private void drawPages(TextureHolderA spriteBatch) {
        // The background is drawn before each loaded page; normally only one page is loaded, so it
        // is drawn once per frame.
        for (int i = 0; i < pageImages.length; i++) {
            if (pageImages[i] != null) {
                Texture.drawAt(spriteBatch.texture, backgroundImage, 0.0f, 0.0f);
                Texture.drawAt(spriteBatch.texture, pageImages[i], (int) pagePositions[i].x, (int) pagePositions[i].y);
            }
        }

        Texture.drawAt(spriteBatch.texture, backButtonImage, (int) backButtonPos.x, (int) backButtonPos.y);
        // The forward button is hidden on the last page, although goNext still runs when that spot
        // is tapped.
        if (currentPage < pageImages.length) {
            Texture.drawAt(spriteBatch.texture, forwardButtonImage, (int) forwardButtonPos.x, (int) forwardButtonPos.y);
        }
    }

}
