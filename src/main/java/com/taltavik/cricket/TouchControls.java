/*
 * Draws the batting touch buttons and the score overlay, and turns screen touches into batting
 * input flags and batsman actions. The constructor loads the button textures, centres each image
 * on a point built from screen-size fractions, then loads fonts and pixel textures and stacks the
 * score bars. The static mode decides what render draws and gates the arrow and direction touches,
 * while loft and run/back touches are tested in every mode. State is shared through the static
 * fields here (mode, touched, defendTapped) and through BatInput's static flags, which also pick
 * the pressed image of each button.
 */
package com.taltavik.cricket;

import com.taltavik.debug.Logger;
import com.taltavik.engine.PlatformService;
import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.BitmapFont;
import com.taltavik.game.Game;
import com.taltavik.game.MathUtils;
import com.taltavik.game.Point;

public class TouchControls {
    /**
     * Shared by every instance; 1, 2 and 3 select a button set in render, while 0 (the start and
     * reset value) and 4 draw no buttons.
     */
    public static int mode = 0;
    /**
     * Set at the end of each onTouch and cleared by the constructor and reset; toggleLoft reads
     * it.
     */
    public static boolean touched = false;
    /**
     * Layout values are fractions of the screen size read once when the class loads; topOffset is
     * always zero, so the values that subtract it equal their plain fractions, e.g. on a 480-high
     * screen lowerRowOffset is 48 and innerMargin is (int) 80.64 = 80.
     */
    private static int topOffset = (int) (0f * Game.screenHeight);
    private static final float lowerRowOffset = 0.1f * Game.screenHeight - topOffset;
    private static int innerMargin = (int) ((0.168f * Game.screenHeight) - topOffset);
    /**
     * Distance from the pad centre to each direction button; a 480-pixel-high screen gives (int)
     * 80.016 = 80.
     */
    private static final int buttonGap = (int) (0.1667f * Game.screenHeight);
    private static final float statusY = 0.0243f * Game.screenHeight - topOffset;
    /**
     * With centerY this is the centre of the direction pad, 20% across and 70% down: (160, 336) on
     * an 800×480 screen.
     */
    private static final int centerX = (int) (0.2f * Game.screenWidth);
    private static final float loftY = 0.85f * Game.screenHeight;
    private static final float bottomRowY = 0.9f * Game.screenHeight;
    private static final int centerY = (int) (0.7f * Game.screenHeight);
    private static final float lowerHalfY = 0.7f * Game.screenWidth;
    private static final float rightMidX = 0.8f * Game.screenWidth;
    private static final float leftBottomX = 0.2f * Game.screenWidth;
    private static final float rightBottomX = 0.8f * Game.screenWidth;
    private static float barY = 0.75f * Game.screenWidth;
    private static int marginLeft = (int) (0.01f * Game.screenHeight);
    private static int gapSmall = (int) (0.085f * Game.screenHeight);
    private static int gapMedium = (int) (0.15f * Game.screenHeight);
    private static final float rowHeight = 0.72f * Game.screenWidth;
    /**
     * 75% of the screen width, used as the x of both status points.
     */
    private static final int halfHeight = (int) (0.75f * Game.screenWidth);
    private static final float leftColX = 0.4f * Game.screenWidth;
    private static final float rightColX = 0.6f * Game.screenWidth;
    private static final float topRowY = 0.2f * Game.screenHeight;



    /**
     * Raised by handleDirectionTouch when a direction touch also lands inside the loft button's
     * bounds; the constructor and reset clear it.
     */
    public static boolean defendTapped = false;
    private Texture arrowLeftImage;
    private Point arrowLeftPos;
    private Texture arrowRightImage;
    private Point arrowRightPos;
    private Texture leftImage;
    private Point leftPos;
    private Texture leftPressImage;
    private Point leftPressPos;
    private Texture rightImage;
    private Point rightPos;
    private Texture rightPressImage;
    private Point rightPressPos;
    private Texture upImage;
    private Point upPos;
    private Texture upPressImage;
    private Point upPressPos;
    private Texture defenceImage;
    private Point defencePos;
    private Texture defencePressImage;
    private Point defencePressPos;
    private Texture downImage;
    private Point downPos;
    private int textOffset;
    private Texture downPressImage;
    private Point downPressPos;
    private Texture loftImage;
    private Point loftPos;
    private Texture loftPressImage;
    private Point loftPressPos;
    private Texture backImage;
    private Point backPos;
    private Texture backPressImage;
    private Point backPressPos;
    private Texture runImage;
    private Point runPos;
    private Texture runPressImage;
    private Point runPressPos;
    private Point statusPos1;
    private Point statusPos2;
    private BitmapFont overFont,helpFont;
    private Texture blackPixel,whitePixel;
    private int barLeftX,barRightX,barTopY,oversY,targetY;
    public DelayTimer cachedView;
    /**
     * Incremented on every onTouch and written to the log; nothing here resets it.
     */
    public int tabCounter;
    final int rightEdgeX = (int) (Game.screenWidth*0.9f);
    final int marginX = (int) (Game.screenHeight*0.02f);
    final int lowerY = (int) (Game.screenHeight*0.7f);
    /**
     * Caption box that drawScoreboard relabels with the bowler and batsman names; it draws with
     * TextLabel.helpFont, not this class's own helpFont.
     */
    private Button2 messageBox;

    public TouchControls(){

        // Images must exist before positions are computed, because every position is centred using
        // its image's width and height.
        loadButtonImages();
        computeButtonPositions();
        // Within loadAssets the fonts load before computeLayout, since the bar rows depend on the
        // font cap height.
        loadAssets();
        messageBox = new Button2(Game.screenWidth/4,rightEdgeX,Game.screenWidth/2,30,"",TextLabel.helpFont);

        defendTapped=false;
        touched = false;
    }

    /**
     * Recomputes only the non-final static layout values and clears the shared state; the final
     * fields keep the screen size current when the class first loaded.
     */
    public static void reset() {

        topOffset = (int) (0f * Game.screenHeight);
        innerMargin = (int) ((0.168f * Game.screenHeight) - topOffset);
        barY = 0.75f * Game.screenWidth;
        marginLeft = (int) (0.01f * Game.screenHeight);
        gapSmall = (int) (0.085f * Game.screenHeight);
        gapMedium = (int) (0.15f * Game.screenHeight);
        mode = 0;
        defendTapped=false;
        touched = false;
    }

    private void loadAssets() {
        loadFonts();
        loadPixels();
        computeLayout();
    }
    private void loadFonts()
    {
        overFont=new BitmapFont("font/overFont/fonts");
        helpFont=new BitmapFont("font/helpFont/fonts");
    }
    private void loadPixels()
    {
        blackPixel=new Texture("menu/buttons/blackPixel.png");
        whitePixel=new Texture("menu/buttons/whitePixel.png");
    }
    private void computeLayout()
    {
        textOffset=2;
        // The bars start 5 pixels left of 80% of the width and the numbers 5 pixels left of 92%:
        // 635 and 731 on an 800-wide screen.
        barLeftX=(int) (Game.screenWidth*0.8f)-5;
        barRightX=(int)(Game.screenWidth*0.92f)-5;

        // Score bars are stacked from the top: innings, overs, target
        barTopY=(int) (Game.screenHeight*0.01f);
        // Each row sits cap height + 12 below the previous one while a bar is cap height + 10
        // tall, leaving a 2-pixel gap; with cap height 20 on a 480-high screen, barTopY is 4,
        // oversY 36 and targetY 68.
        oversY=barTopY+overFont.getCapHeight()+10+textOffset;
        targetY=oversY+overFont.getCapHeight()+10+textOffset;

    }

    /**
     * Pad, defence and arrow textures come from one set of paths; loft, run and back switch folder
     * on whether the platform can use the network.
     */
    private void loadButtonImages() {
        leftImage = new Texture("gui/left");
        leftPressImage = new Texture("gui/left-press");
        downImage = new Texture("gui/down");
        downPressImage = new Texture("gui/down-press");
        upImage = new Texture("gui/up");
        upPressImage = new Texture("gui/up-press");
        defenceImage = new Texture("gui/defence");
        defencePressImage = new Texture("gui/defence-press");
        rightImage = new Texture("gui/right");
        rightPressImage = new Texture("gui/right-press");
        if(PlatformService.canUseNetwork()) {
            loftImage = new Texture("gui/loft.png");
            loftPressImage = new Texture("gui/loft-pressed.png");
            runImage = new Texture("gui/run.png");
            runPressImage = new Texture("gui/run-press.png");
            backImage = new Texture("gui/back.png");
            backPressImage = new Texture("gui/back-press.png");
        }
        else {
            loftImage = new Texture("gui/keyButtons/loft.png");
            loftPressImage = new Texture("gui/keyButtons/loft-pressed.png");
            runImage = new Texture("gui/keyButtons/run.png");
            runPressImage = new Texture("gui/keyButtons/run-press.png");
            backImage = new Texture("gui/keyButtons/back.png");
            backPressImage = new Texture("gui/keyButtons/back-press.png");
        }

        arrowLeftImage = new Texture("gui/arrow-player-left.png");
        arrowRightImage = new Texture("gui/arrow-player-right.png");

    }

    /**
     * Disposes each loaded texture that is not null, then both fonts, and drops the texture
     * references and cachedView. Only the constructor loads images, so a released instance has no
     * textures to draw with.
     */
    public void release() {


        if (leftImage != null) {
            leftImage.dispose();
        }
        if (leftPressImage != null) {
            leftPressImage.dispose();
        }

        if (downImage != null) {
            downImage.dispose();
        }
        if (downPressImage != null) {
            downPressImage.dispose();
        }

        if (upImage != null) {
            upImage.dispose();
        }
        if (upPressImage != null) {
            upPressImage.dispose();
        }

        if (defenceImage != null) {
            defenceImage.dispose();
        }
        if (defencePressImage != null) {
            defencePressImage.dispose();
        }

        if (rightImage != null) {
            rightImage.dispose();
        }
        if (rightPressImage != null) {
            rightPressImage.dispose();
        }

        if (loftImage != null) {
            loftImage.dispose();
        }
        if (loftPressImage != null) {
            loftPressImage.dispose();
        }
        if (arrowLeftImage != null) {
            arrowLeftImage.dispose();
        }
        if (arrowRightImage != null) {
            arrowRightImage.dispose();
        }

        if (runImage != null) {
            runImage.dispose();
        }
        if (runPressImage != null) {
            runPressImage.dispose();
        }

        if (backImage != null) {
            backImage.dispose();
        }
        if (backPressImage != null) {
            backPressImage.dispose();
        }
        if (blackPixel != null) {
            blackPixel.dispose();
        }
        if (whitePixel != null) {
            whitePixel.dispose();
        }
        overFont.dispose();
        helpFont.dispose();

        leftImage=null;
        leftPressImage=null;
        downImage =null;
        downPressImage=null;
        upImage =null;
        upPressImage=null;
        defenceImage=null;
        defencePressImage=null;
        rightImage=null;
        rightPressImage=null;
        loftImage =null;
        loftPressImage=null;
        arrowLeftImage=null;
        arrowRightImage=null;
        runImage =null;
        runPressImage=null;
        backImage =null;
        backPressImage=null;
        cachedView=null;
        blackPixel=null;
        whitePixel=null;


    }

    /**
     * Each image is centred on an anchor: x = anchorX - width/2, y = anchorY - height/2. Left and
     * right sit at centerX ∓ buttonGap, up and down at centerY ∓ buttonGap, defence at the centre.
     * On 800×480 with 64-pixel images: left (48, 304), up (128, 224), down (128, 384).
     */
    private void computeButtonPositions() {
        leftPos = new Point();
        leftPos.x = centerX - buttonGap - leftImage.getWidth() / 2;
        leftPos.y = centerY - leftImage.getHeight() / 2;

        // Pressed images get their own positions so a pressed texture of another size stays
        // centred on the same anchor.
        leftPressPos = new Point();
        leftPressPos.x = centerX - buttonGap - leftPressImage.getWidth() / 2;
        leftPressPos.y = centerY - leftPressImage.getHeight() / 2;

        rightPos = new Point();
        rightPos.x = centerX + buttonGap - rightImage.getWidth() / 2;
        rightPos.y = centerY - rightImage.getHeight() / 2;

        rightPressPos = new Point();
        rightPressPos.x = centerX + buttonGap - rightPressImage.getWidth() / 2;
        rightPressPos.y = centerY - rightPressImage.getHeight() / 2;

        upPos = new Point();
        upPos.x = centerX - upImage.getWidth() / 2;
        upPos.y = centerY - buttonGap - upImage.getHeight() / 2;

        upPressPos = new Point();
        upPressPos.x = centerX - upPressImage.getWidth() / 2;
        upPressPos.y = centerY - buttonGap - upPressImage.getHeight() / 2;

        defencePos = new Point(centerX - defenceImage.getWidth() / 2, centerY
                - defenceImage.getHeight() / 2);

        defencePressPos = new Point(centerX - defencePressImage.getWidth() / 2,
                centerY - defencePressImage.getHeight() / 2);

        downPos = new Point();
        downPos.x = centerX - downImage.getWidth() / 2;
        downPos.y = centerY + buttonGap - downImage.getHeight() / 2;

        downPressPos = new Point();
        downPressPos.x = centerX - downPressImage.getWidth() / 2;
        downPressPos.y = centerY + buttonGap - downPressImage.getHeight() / 2;

        loftPos = new Point();
        // Loft is centred at 80% across and 85% down.
        loftPos.x = rightMidX - loftImage.getWidth() / 2;
        loftPos.y = loftY - loftImage.getHeight() / 2;

        loftPressPos = new Point();
        loftPressPos.x = rightMidX - loftPressImage.getWidth() / 2;
        loftPressPos.y = loftY - loftPressImage.getHeight() / 2;

        arrowLeftPos = new Point();
        // The movement arrows share the row 20% down, at 40% and 60% across.
        arrowLeftPos.x = leftColX - arrowLeftImage.getWidth() / 2;
        arrowLeftPos.y = topRowY - arrowLeftImage.getHeight() / 2;

        arrowRightPos = new Point();
        arrowRightPos.x = rightColX - arrowRightImage.getWidth() / 2;
        arrowRightPos.y = topRowY - arrowRightImage.getHeight() / 2;

        runPos = new Point();
        // Run is centred at 20% across and back at 80%, both 90% down.
        runPos.x = leftBottomX - runImage.getWidth() / 2;
        runPos.y = bottomRowY - runImage.getHeight() / 2;

        runPressPos = new Point();
        runPressPos.x = leftBottomX - runPressImage.getWidth() / 2;
        runPressPos.y = bottomRowY - runPressImage.getHeight() / 2;

        backPos = new Point();
        backPos.x = rightBottomX - backImage.getWidth() / 2;
        backPos.y = bottomRowY - backImage.getHeight() / 2;

        backPressPos = new Point();
        backPressPos.x = rightBottomX - backPressImage.getWidth() / 2;
        backPressPos.y = bottomRowY - backPressImage.getHeight() / 2;

        // Both status points share x at 75% of the width; statusPos1 is 2.43% down and statusPos2
        // 10% down.
        statusPos1 = new Point();
        statusPos1.x = halfHeight;
        statusPos1.y = statusY;

        statusPos2 = new Point();
        statusPos2.x = halfHeight;
        statusPos2.y = lowerRowOffset;
        if(GameManager.volume==1) {
        }
    }

    /**
     * Mode 1 adds the direction pad only on network-capable platforms without swipe control, then
     * loft; mode 2 draws arrows and loft; mode 3 draws run and back; other values draw nothing.
     * Score bars are drawn separately by drawScoreboard.
     */
    public void render(TextureHolderA image) {
        switch(mode) {
            case 1:
                if(PlatformService.canUseNetwork() && !CricketScreen.useSwipeControl)
                    drawDirectionButtons(image);
                drawLoftButton(image);
                break;
            case 2:
                drawDefendButton(image);
                drawLoftButton(image);
                break;
            case 3:
                drawRunAndBackButtons(image);
                break;
        }
    }

    /**
     * Draws the two movement arrows and, while fewer than two overs are completed, a centred
     * defence hint.
     */
    private void drawDefendButton(TextureHolderA image) {
        Texture.drawAt(image.texture, arrowLeftImage, (int) arrowLeftPos.x, (int) arrowLeftPos.y);
        // Right arrow is the left arrow image mirrored horizontally
        Texture.drawWithTransform(image.texture, arrowLeftImage, (int) arrowRightPos.x, (int) arrowRightPos.y,
                arrowLeftImage.getWidth() / 2, arrowLeftImage.getHeight() / 2, 0, -1, 1);
        // On network-capable platforms the tap hint shows only with swipe control, and with button
        // control nothing is written since the else branch is skipped; other platforms get the key
        // hint.
        if(PlatformService.canUseNetwork() && Match.completedOvers < 2) {
            // Half the text width at 0.7 scale, so subtracting it from the screen middle centres
            // the text: a 200-pixel string gives x = 70.
            int x = (int) ((TextLabel.playerFont.stringWidth("TAP TO DEFEND") * 0.7f) / 2f);
            if (CricketScreen.useSwipeControl) {
                TextLabel.playerFont.drawTextScaled("TAP TO DEFEND", image.texture, (int) (Game.screenWidth * 0.5f - x), (int) (Game.screenHeight * 0.6f), 0.7f, 0.7f);
            }
        }
        else if(Match.completedOvers < 2){
            int x = (int) ((TextLabel.playerFont.stringWidth("PRESS 0 TO DEFEND") * 0.7f)/2f);
            TextLabel.playerFont.drawTextScaled("PRESS 0 TO DEFEND", image.texture, (int) (Game.screenWidth * 0.5f - x), (int) (Game.screenHeight * 0.6f), 0.7f, 0.7f);
        }
    }

    /**
     * Shows the pressed loft image while BatInput.loftShot is set; toggleLoft flips that flag.
     */
    private void drawLoftButton(TextureHolderA image) {
        if (!BatInput.loftShot) {
            Texture.drawAt(image.texture, loftImage, (int) loftPos.x,
                    (int) loftPos.y);
        } else {
            Texture.drawAt(image.texture, loftPressImage,
                    (int) loftPressPos.x, (int) loftPressPos.y);
        }
    }

    /**
     * Run shows pressed while BatInput.swingStarted is set and back while swingStopped is set;
     * handleRunBackTouch sets these.
     */
    private void drawRunAndBackButtons(TextureHolderA image) {
        if (!BatInput.swingStarted) {
            Texture.drawAt(image.texture, runImage, (int) runPos.x,
                    (int) runPos.y);
        } else {
            Texture.drawAt(image.texture, runPressImage,
                    (int) runPressPos.x, (int) runPressPos.y);
        }
        if (!BatInput.swingStopped) {
            Texture.drawAt(image.texture, backImage, (int) backPos.x,
                    (int) backPos.y);
        } else {
            Texture.drawAt(image.texture, backPressImage,
                    (int) backPressPos.x, (int) backPressPos.y);
        }
    }

    /**
     * Each pad button picks its pressed image from a BatInput flag: straightShot for down,
     * backShot for up, defencePressed for the centre, legShot for right, offShot for left.
     */
    private void drawDirectionButtons(TextureHolderA image) {
        if (!BatInput.straightShot) {
            Texture.drawAt(image.texture, downImage, (int) downPos.x,
                    (int) downPos.y);
        } else {
            Texture.drawAt(image.texture, downPressImage,
                    (int) downPressPos.x, (int) downPressPos.y);
        }
        if (!BatInput.backShot) {
            Texture.drawAt(image.texture, upImage, (int) upPos.x,
                    (int) upPos.y);
        } else {
            Texture.drawAt(image.texture, upPressImage,
                    (int) upPressPos.x, (int) upPressPos.y);
        }
        if (BatInput.defencePressed) {
            Texture.drawAt(image.texture, defencePressImage,
                    (int) defencePressPos.x, (int) defencePressPos.y);
        } else {
            Texture.drawAt(image.texture, defenceImage,
                    (int) defencePos.x, (int) defencePos.y);
        }
        if (!BatInput.legShot) {
            Texture.drawAt(image.texture, rightImage, (int) rightPos.x,
                    (int) rightPos.y);
        } else {
            Texture.drawAt(image.texture, rightPressImage,
                    (int) rightPressPos.x, (int) rightPressPos.y);
        }
        if (!BatInput.offShot) {
            Texture.drawAt(image.texture, leftImage, (int) leftPos.x,
                    (int) leftPos.y);
        } else {
            Texture.drawAt(image.texture, leftPressImage,
                    (int) leftPressPos.x, (int) leftPressPos.y);
        }
    }
    /**
     * Draws the bars top-down: innings via drawInningsBar, overs, and target when shown, then the
     * bowler-to-batsman caption. Each bar is the one-pixel black texture scaled to
     * Game.screenWidth - (barLeftX - 10) by cap height + 10.
     */
    void drawScoreboard(TextureHolderA image)  {

        // The target row, showing GameManager.scoreCap, appears only when GameManager.volume is 1
        // and the toss is done.
        if (GameManager.volume == 1 && TossScreen.tossDone) {
            Texture.drawWithTransform(image.texture, blackPixel, barLeftX, targetY, 0, 0, 0, Game.screenWidth - (barLeftX - 10),
                    overFont.getCapHeight() + 10);
            overFont.drawTextAt("TARGET", image.texture, barLeftX + 10, targetY + 5);
            helpFont.drawTextScaled("" + GameManager.scoreCap, image.texture, barRightX, targetY + 4, 0.5f, 0.5f);
        }
        Texture.drawWithTransform(image.texture, blackPixel, barLeftX, oversY, 0, 0, 0, Game.screenWidth - (barLeftX - 10),
                overFont.getCapHeight() + 10);
        overFont.drawTextAt("OVERS", image.texture, barLeftX + 10, oversY + 5);
        // Overs read completed overs, a dot, then balls bowled, e.g. 3.2; while
        // MainMenuScreen.gameStarted is false the total GameManager.overs is appended, e.g.
        // 3.2(5).
        if (MainMenuScreen.gameStarted) {
            helpFont.drawTextScaled(Match.completedOvers + "." + Match.ballsBowled, image.texture, barRightX, oversY + 5, 0.5f, 0.5f);
        } else {
            helpFont.drawTextScaled(Match.completedOvers + "." + Match.ballsBowled + "(" + GameManager.overs + ")",
                    image.texture, barRightX, oversY + 4, 0.5f, 0.5f);
        }
        drawInningsBar(image);
        // The caption is relabelled and drawn only while BallScreen.bowling is false, when both
        // currentBowler and currentBatsman must be set.
        if(!BallScreen.bowling) {
            messageBox.setLabel(BallScreen.currentBowler.name + " to " + BattingScreen.currentBatsman.name);
            messageBox.drawFlipped(image, 0.7f, 0.7f, false);
        }
    }
    /**
     * Draws the top bar tinted from the player team colour, with the team's first three letters on
     * the left and runs/wickets on the right, e.g. 120/3.
     */
    private void drawInningsBar(TextureHolderA image) {
        // substring(0,3) throws StringIndexOutOfBoundsException for names shorter than three
        // characters; the second substring leaves the result unchanged.
        String team=TeamData.teamNames[GameManager.playerTeam].substring(0,3).substring(0,3);
        // Each channel is darkened by 75 and clamped to 0–255, drawn at alpha 240: red 200 becomes
        // 125, red 60 becomes 0.
        Texture.drawColored(image.texture, whitePixel, barLeftX, barTopY, 0, 0, 0 , Game.screenWidth - (barLeftX - 10), overFont.getCapHeight() + 10,
                (int) com.taltavik.game.MathUtils.clamp(GameManager.playerTeamColor.red - 75, 0, 255),
                (int) com.taltavik.game.MathUtils.clamp(GameManager.playerTeamColor.green - 75, 0, 255),
                (int) com.taltavik.game.MathUtils.clamp(GameManager.playerTeamColor.blue - 75, 0, 255), 240);
        helpFont.drawTextScaled(team,image.texture,barLeftX+10,barTopY+5,0.5f,0.5f);
        helpFont.drawTextScaled(Match.runs + "/" + Match.wickets, image.texture, barRightX, barTopY + 5, 0.5f, 0.5f);

    }

    /**
     * At most one of arrow, direction or loft is acted on, in that priority, then run/back is
     * checked on its own. Arrows need mode 2; the pad needs mode 1, button control and a ball not
     * yet hit. touched and tabCounter change after the handlers, so toggleLoft sees touched from
     * earlier touches.
     */
    public void onTouch(int pointerId, int x, int y) {
        Point touch = new Point(x, y);
        Logger.log("couneter of tab"+tabCounter);
        if (isArrowHit(touch)) {
            handleArrowTouch(touch);
        } else if(isDirectionHit(touch) && !CricketScreen.useSwipeControl && !UpdateManager.batsman.ballHit) {
            handleDirectionTouch(touch);
        } else if (isLoftHit(touch)) {
            toggleLoft(touch);
        }

        // Run and back are tested on every touch whatever the mode or earlier match, but act only
        // while CricketScreen's inputBlocked is true.
        handleRunBackTouch(touch);

        touched = true;
        tabCounter++;
    }
    /**
     * True when the point misses the pad (mode 1), both arrows (mode 2) and loft; run, back and
     * the defence button are not tested, so touches there still count as free.
     */
    public boolean isFreeTouch(int x, int y) {
        Point touch = new Point(x, y);
        if (!isDirectionHit(touch) && !isLoftHit(touch) && !isArrowHit(touch)) {
            return true;
        }
        return false;
    }

    /**
     * If a touch falls on both buttons, run wins because back is only tested in the else branch.
     */
    private void handleRunBackTouch(Point touch) {
        if(MathUtils.isWithinBounds(runImage,runPos,touch,0) && CricketScreen.getInstance().inputBlocked) {
            BatInput.clearRunInputs();
            BatInput.swingStarted = true;
        }
        else if(MathUtils.isWithinBounds(backImage,backPos,touch,0) && CricketScreen.getInstance().inputBlocked){
            BatInput.clearRunInputs();
            BatInput.swingStopped = true;
        }
    }

    /**
     * Returns whether loft was hit; the flag flips only once touched is already true, so the first
     * touch after construction or reset reports a hit without toggling.
     */
    private boolean toggleLoft(Point touch) {
        if (MathUtils.isWithinBounds(loftImage, loftPos, touch, 0)) {
            if(touched) {
                BatInput.loftShot = (!BatInput.loftShot);
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean isLoftHit(Point touch) {
        if (MathUtils.isWithinBounds(loftImage, loftPos, touch, 0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reached only after isDirectionHit passed, so mode is 1. Each branch clears the earlier shot,
     * sets one flag and plays: up gives backShot and playShot(4), down straightShot and 1, left
     * offShot and 2, right legShot and 3; up is tested first if buttons overlap.
     */
    private void handleDirectionTouch(Point touch) {

        if (MathUtils.isWithinBounds(loftImage, loftPos, touch, 0)) {
            defendTapped = true;
        }
        if (MathUtils.isWithinBounds(upImage, upPos, touch, 0) && mode == 1) {
            BatInput.clearShot();
            BatInput.backShot = true;
            UpdateManager.batsman.playShot(4);
        } else if (MathUtils.isWithinBounds(downImage, downPos, touch, 0) && mode == 1) {
            BatInput.clearShot();
            BatInput.straightShot = true;
            UpdateManager.batsman.playShot(1);
        } else if (MathUtils.isWithinBounds(leftImage, leftPos, touch, 0) && mode == 1) {
            BatInput.clearShot();
            BatInput.offShot = true;
            UpdateManager.batsman.playShot(2);
        } else if (MathUtils.isWithinBounds(rightImage, rightPos, touch, 0) && mode == 1) {
            BatInput.clearShot();
            BatInput.legShot = true;
            UpdateManager.batsman.playShot(3);
        }
    }

    /**
     * Takes raw coordinates and tests the defence image at its position without checking mode; a
     * hit sets BatInput.defencePressed, which nothing here clears.
     */
    boolean handleDefenceTouch(int x, int y){
        boolean hit=false;
        if(MathUtils.isWithinFloatBounds(defenceImage,defencePos.x,defencePos.y,x,y,0)){
            BatInput.defencePressed = true;
            hit=true;
        }
        return hit;
    }

    /**
     * Every branch requires mode 1, so in any other mode this is false.
     */
    private boolean isDirectionHit(Point touch) {
        if ((MathUtils.isWithinBounds(upImage, upPos, touch, 0) && mode == 1)
                || (MathUtils.isWithinBounds(downImage, downPos, touch, 0) && mode == 1)
                || (MathUtils.isWithinBounds(leftImage, leftPos, touch, 0) && mode == 1)
                || (MathUtils.isWithinBounds(rightImage, rightPos, touch, 0) && mode == 1)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the same regions as isArrowHit, passing half the batsman's current animation frame
     * height as the offset, read on each call.
     */
    private void handleArrowTouch(Point touch) {
        if (MathUtils.isWithinRectOffset(arrowLeftImage, arrowLeftPos, touch, 0,
                UpdateManager.batsman.animator.getFrameHeight() / 2) && mode == 2) {
            UpdateManager.batsman.moveLeft();
        } else if (MathUtils.isWithinRectOffset(arrowRightImage, arrowRightPos, touch, 0,
                UpdateManager.batsman.animator.getFrameHeight() / 2) && mode == 2) {
            UpdateManager.batsman.moveRight();
        }
    }

    private boolean isArrowHit(Point touch) {
        if ((MathUtils.isWithinRectOffset(arrowLeftImage, arrowLeftPos, touch, 0,
                UpdateManager.batsman.animator.getFrameHeight() / 2) && mode == 2)
                ||(MathUtils.isWithinRectOffset(arrowRightImage, arrowRightPos, touch, 0,
                UpdateManager.batsman.animator.getFrameHeight() / 2) && mode == 2) ) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * These setters write the shared static mode, so they change what every instance draws and
     * accepts on the next render and touch.
     */
    public void setModeTwo() {
        mode = 2;
    }

    public void setModeOne() {
        mode = 1;
    }

    public void setModeThree() {
        mode = 3;
    }
    public void setModeFour() {
        mode = 4;
    }
}
