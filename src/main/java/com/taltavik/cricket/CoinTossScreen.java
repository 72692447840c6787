/*
 * Runs the coin-toss scene: the player picks heads or tails, a hand animation (TossHand) tosses
 * the coin, and TossScreen shows and handles the result. A pick calls resolveToss before
 * release(), so the outcome is fixed before any animation plays. The static tossResultShown
 * switches rendering and input from the choice view to the result view, and TossHand.tossDone
 * gates the result buttons. A toss winner presses and releases the bat or bowl label to go to
 * scene 202 or 207, while a loser gets only the second proceed button to scene 207; the back
 * button also leads to scene 201.
 */
package com.taltavik.cricket;

import com.taltavik.debug.Logger;
import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.BitmapFont;
import com.taltavik.game.Color2;
import com.taltavik.game.Game;
import com.taltavik.game.Point;
import com.taltavik.game.Screen;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.utilities.RequestParams;

import java.util.Calendar;

public class CoinTossScreen extends Screen {
    private Button2 tossButton;
    private  Button2 headsButton;
    private Button2 headsHighlight;
    private  Button2 tailsButton;
    private Button2 tailsHighlight;
    private Texture stripImage;
    /**
     * Static; renderScreen and onPointerReleased both branch on it, and unload() clears it for the
     * next visit.
     */
    static boolean tossResultShown;
    /**
     * Vertical scroll of the background; the constructor sets it to half the screen height and
     * resetScroll to 0.
     */
    public static int scrollOffset;
    Texture backgroundImage, proceedImage, activeProceedImage,
    backImage,secondProceedImage;
    Button2 backButton, proceedButton,  secondProceedButton;
    boolean resultShown, choiceMade;
    /**
     * Holds the chosen button's centerY, not a side index; the side itself goes to
     * coinAnimation.userCoinSide.
     */
    int selectedSide;
    Texture panelImage;
    private BitmapFont helpFont;
    private BitmapFont playerFont;
    /**
     * Anchor points for the bottom corner buttons, at 90% and 10% of width and 95% of height.
     */
    final Point bottomRightPoint = new Point((int) (Game.screenWidth * 0.9f), (int) (Game.screenHeight * 0.95f));

    final Point bottomLeftPoint = new Point((int) (Game.screenWidth * 0.1f), (int) (Game.screenHeight * 0.95f));
    final int buttonRowY = (int) (Game.screenHeight * 0.30f);
    final int buttonMargin = (int) (Game.screenHeight * 0.015f);
    TossHand tossAnimation;
    TossScreen coinAnimation;
    private boolean tossRequested; // set in onBackKey(); the next update returns to the main menu
    boolean headsPressed, tailsPressed;
    public CoinTossScreen() {
        screenId = 206;
        // loadImages must run before createButtons, which reads image sizes and both fonts.
        loadImages();
        createButtons();
        tossAnimation = new TossHand();
        coinAnimation=new TossScreen();

        // Background starts scrolled by half the screen height; renderHeadsTails maps this to a y
        // position.
        scrollOffset = (int) (Game.screenHeight / 2.0f);
        tossRequested = false;
        headsPressed = false;
        tailsPressed = false;


    }

    public static void resetScroll() {
        scrollOffset = 0;
    }

    private void createButtons() {
        // Back button's center sits half its width from the left edge, so its left side touches x
        // = 0 and its bottom rests on the 95% line.
        backButton = new Button2(backImage.getWidth() / 2, (int) (bottomLeftPoint.y - backImage.getHeight() / 2), backImage);
        tossButton=new Button2(Game.screenWidth / 2,(int) (Game.screenHeight*0.15)+1, 0.5f,0.5f,"TOSS",playerFont);
        // Heads sits 12 pixels above screen center and tails 65 below; each highlight button is
        // built at the same spot and drawn in place of the plain one while pressed.
        headsButton = new Button2(Game.screenWidth / 2, Game.screenHeight / 2 - 12, 200, 60, helpFont, "HEADS");
        headsHighlight= new Button2(Game.screenWidth / 2, Game.screenHeight / 2 - 12, 200, 60, helpFont, "HEADS","menu/buttons/whitePixel.png");
        tailsButton= new Button2(Game.screenWidth / 2, Game.screenHeight / 2 + 65, 200, 60, helpFont, "TAILS");
        tailsHighlight = new Button2(Game.screenWidth / 2, Game.screenHeight / 2 + 65, 200, 60, helpFont, "TAILS","menu/buttons/whitePixel.png");
        // The first proceed button uses activeProceedImage, the same texture object as
        // proceedImage; the second has its own texture loaded from the same file.
        proceedButton = new Button2(Game.screenWidth - proceedImage.getWidth() / 2, (int) (bottomRightPoint.y - proceedImage.getHeight() / 2), activeProceedImage);
        secondProceedButton = new Button2(Game.screenWidth - proceedImage.getWidth() / 2, (int) bottomRightPoint.y - secondProceedImage.getHeight() / 2, secondProceedImage);

    }

    private void loadImages() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // Night background covers hours 18 through 23 and 0 through 6, so 6:59 is night and 7:00
        // uses the day image.
        if ((hour >= 18 && hour <= 23) || (hour >= 0 && hour < 7))
            backgroundImage = new Texture("menu/menuBackground/bg_Night.png");
        else
            backgroundImage = new Texture("menu/menuBackground/BG.png");

        proceedImage = new Texture("menu/buttons/proceed.png");
        backImage = new Texture("menu/buttons/back.png");
        activeProceedImage = proceedImage;
        secondProceedImage=new Texture("menu/buttons/proceed.png");
        panelImage = new Texture("menu/panels/grayPanel.png");
        stripImage = new Texture("menu/panels/longStrip.png");
        playerFont = new BitmapFont("font/playerFont/fonts");
        helpFont = new BitmapFont("font/helpFont/fonts");

    }

    @Override
    public void update() {

        // The result animation advances only after the hand has caught the coin, and the hand
        // itself only after a side is chosen.
        if (tossAnimation.caught) coinAnimation.update();
        if ((tossAnimation.released))
            tossAnimation.update();
        if (tossRequested) {
            GameManager.changeScene(201);
        }

        Cursor.update();
    }

    @Override
    public void renderScreen(TextureHolderA holder, float alpha) {
        Texture.clearScreen();
        if (tossResultShown) renderToss(holder);
        else renderHeadsTails(holder);
        // The cursor hides while the hand animation plays: it shows before release and again once
        // the toss is done.
        if (TossHand.tossDone || !tossAnimation.released) Cursor.render(holder);

    }


    private void renderToss(TextureHolderA holder) {
        coinAnimation.render(holder);
        // Only a losing player gets this button; winners choose bat or bowl through TossScreen's
        // labels.
        if (!coinAnimation.userWonToss) secondProceedButton.drawAtScale(holder);

    }

    private void renderHeadsTails(TextureHolderA holder) {

        // Background is scaled to the screen width; its y is 0.7 × scrollOffset − 0.8 × screen
        // height, e.g. on a 720-high screen with scrollOffset 360 that is 252 − 576 = −324.
        Texture.drawScaled(holder.texture, backgroundImage, 0, 0.7F * scrollOffset - (0.80F) * Game.screenHeight, Game.screenWidth / (float)backgroundImage.getWidth());
        // Choice and back buttons show only until release; after that the result animation draws
        // once caught, with the hand drawn on top.
        if(!tossAnimation.released) {
            renderChoiceButtons(holder);
            backButton.drawAtScale(holder);
        }
        else if (tossAnimation.caught) coinAnimation.render(holder);

        if (tossAnimation.released) {

            tossAnimation.render(holder);
        }


    }

    private void renderChoiceButtons(TextureHolderA holder) {
        tossButton.drawFlipped(holder,0.8f,0.8f,false);

        // A pressed side is drawn with its highlight button tinted by Color2(0, 0, 0, 255) instead
        // of the plain button.
        if (headsPressed) headsHighlight.drawFlippedTinted(holder,0.9f, 0.9f, false, new Color2(0, 0, 0, 255));
        else headsButton.drawScaled(holder,0.9f, 0.9f);

        if (tailsPressed) tailsHighlight.drawFlippedTinted(holder,0.9f, 0.9f, false, new Color2(0, 0, 0, 255));
        else tailsButton.drawScaled(holder,0.9f, 0.9f);

    }

    @Override
    public void onKeyPressed(int keyCode) {
        Cursor.onKeyDown(keyCode);
        // Keys 103 and 108 act as a tap at the cursor when one exists, 101 taps the back button's
        // center and 102 the proceed button's center, so keys reuse the pointer logic.
        if ((keyCode == 103 || keyCode == 108) && Cursor.cursorPos != null) {
            onPointerPressed(keyCode,(int)Cursor.cursorPos.x, (int)Cursor.cursorPos.y);
        } else if (keyCode == 101) {
            onPointerPressed(keyCode,backButton.centerX, backButton.centerY);
        } else if (keyCode == 102)onPointerPressed(keyCode,proceedButton.centerX, proceedButton.centerY);

    }

    @Override
    public void onKeyReleased(int keyCode) {
        // Only 103 and 108 produce a release, so keys 101 and 102 reach onPointerPressed alone.
        Cursor.onKeyUp(keyCode);
        if ((keyCode == 103 || keyCode == 108) && Cursor.cursorPos != null) {
            onPointerReleased(keyCode,(int) Cursor.cursorPos.x, (int)Cursor.cursorPos.y);
        }

    }

    @Override
    public void onPointerPressed(int pointerId, int px, int py) {
        // Loser path: a press on the second proceed button, hit-tested at double scale, ends the
        // toss and moves to scene 207 on the press itself.
        if (!coinAnimation.userWonToss&&CoinTossScreen.tossResultShown&&TossHand.tossDone) if (secondProceedButton.pressScaledIfInside(px, py,2f,2f)) {
            TossScreen.tossDone = true;
            GameManager.changeScene(207);
        }
        // Winner path: a press only marks a label as selected for highlighting, with each label's
        // hit box widened by its button image width; the choice is acted on in onPointerReleased.
        if (coinAnimation.userWonToss&&TossHand.tossDone) {
            if (coinAnimation.batLabel.containsWithMarginXY(px, py, coinAnimation.batFirstButton.image.getWidth(),1)) {
                coinAnimation.batFirstSelected = true;
            }
            else if (coinAnimation.ballLabel.containsWithMarginXY(px, py, coinAnimation.bowlFirstButton.image.getWidth(),1)) {
                coinAnimation.bowlFirstSelected=true;
            }
        }
        // The else binds to the inner if, so tails is tested only when headsButton exists and
        // heads was not hit; once unload() nulls the buttons, neither is tested.
        if(headsButton!=null) if (headsButton.pressIfInside(px, py)) headsPressed = true;
        else if (tailsButton.pressIfInside(px, py)) tailsPressed = true;




    }

    /**
     * Heads is stored as userCoinSide 0 and tails as 1; resolveToss runs before release(), so the
     * result is known before the hand animation starts.
     */
    private void selectChoice(int px, int py) {

        if(headsButton!=null){
            if(headsButton.containsBounds(px,py)){
                choiceMade = true;
                headsPressed = true;
                coinAnimation.userCoinSide = 0;
                selectedSide = headsButton.centerY;
                Logger.log("coinAnimation.headsORTailsSelected " + coinAnimation.userCoinSide);
                coinAnimation.resolveToss();
                tossAnimation.release();
            }
            else if(tailsButton.containsBounds(px,py)){
                choiceMade = true;
                tailsPressed = true;
                coinAnimation.userCoinSide = 1;
                selectedSide = tailsButton.centerY;
                Logger.log("coinAnimation.headsORTailsSelected " + coinAnimation.userCoinSide);
                coinAnimation.resolveToss();
                tossAnimation.release();
            }


        }
    }

    @Override
    public void onPointerReleased(int pointerId,int px, int py) {
        // Press highlights are cleared first on every release, whatever was hit.
        coinAnimation.batFirstSelected = coinAnimation.bowlFirstSelected = false;
        headsPressed = tailsPressed = false;
        if (coinAnimation.userWonToss && TossHand.tossDone) {
            // Batting first stops and drops the menu music, restores the selected batsmen and logs
            // the EnterGameplay event once, guarded by exitConfirmed, then moves to scene 202; an
            // analytics failure is only logged and does not block the change.
            if (coinAnimation.batLabel.isInside(px,py,coinAnimation.batFirstButton.image.getWidth(),1)) {
                TossScreen.tossDone = false;
                if (MainMenuScreen.menuMusic != null) {
                    MainMenuScreen.menuMusic.unload();
                    MainMenuScreen.menuMusic.stop();
                    MainMenuScreen.menuMusic = null;
                }

                BatsmanSelectScreen.restoreSelectedBatsmen();

                if (!MainMenuScreen.exitConfirmed) {
                    MainMenuScreen.exitConfirmed = true;
                    try {
                        RequestParams params = new RequestParams();
                        params.put("LaunchCount ", ExtensionManager.launchCount);
                        AnalyticsManager.logEvent("EnterGameplay", params, false);
                    } catch (Exception m) {
                        Logger.log("Error While Creating Analytics watch ad view menu Event");
                    }

                }
                GameManager.changeScene(202);

            }else if(coinAnimation.ballLabel.isInside(px,py,coinAnimation.bowlFirstButton.image.getWidth(),1) && TossHand.tossDone){
                    TossScreen.tossDone = true;
                    GameManager.changeScene(207);


            }
        }
        // Before the result view and before release, a release on the back button (double-scale
        // hit box) goes to scene 201; any other release is taken as a heads or tails pick.
        if(!CoinTossScreen.tossResultShown){
        if(!tossAnimation.released){
            if(backButton.pressScaledIfInside(px,py,2f,2f))
                GameManager.changeScene(201);
            else
            selectChoice(px,py);

        } else if(TossHand.tossDone&& proceedButton.pressScaledIfInside(px,py,2f,2f)){




        }
        }




    }

    @Override
    public void onPointerDragged(int pointerId, int px, int py) {
        // Dragging off a button clears its pressed highlight; releases still act only on where the
        // pointer lifts.
        if (coinAnimation.userWonToss && TossHand.tossDone) {
            if(!coinAnimation.batFirstButton.isInside(px,py))
                coinAnimation.batFirstSelected = false;
            if(!coinAnimation.bowlFirstButton.isInside(px,py))
            coinAnimation.bowlFirstSelected = false;
        }
        if (!headsButton.containsBounds(px,py)) headsPressed = false;
        if (!tailsButton.containsBounds(px,py)) tailsPressed = false;

    }

    @Override
    public void onBackKey() {
        tossRequested = true;

    }

    @Override
    public void onSwipe(int direction) {

    }

    @Override
    public void pause() {

        try {
            // The music is paused here and resumed in resume() only when a track exists and music
            // is enabled; exceptions are printed, not passed on.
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

    @Override
    public void unload() {
        // Resets the static toss flags so the next visit starts from the choice view, drops
        // texture, button and font references, and stops and clears the menu music.
        TossHand.tossDone = false;
        CoinTossScreen.tossResultShown = false;
        resultShown = false;
        backgroundImage = null;
        proceedImage = null;
        backImage = null;
        activeProceedImage = null;
        backButton = null;
        headsButton = null;
        tailsButton = null;
        tossButton=null;
        proceedButton = null;
        TossScreen.coinLanded = false;
        panelImage = null;
        playerFont = null;
        helpFont = null;
        if (MainMenuScreen.menuMusic != null)
            MainMenuScreen.menuMusic.stop();
        MainMenuScreen.menuMusic = null;

    }

    @Override
    public void onAdDownloaded(String spot) {

    }

    @Override
    public void onAdDownloadFailed(String spot) {

    }



}
