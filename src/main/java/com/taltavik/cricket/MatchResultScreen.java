/*
 * Builds and runs the end-of-match screen. The constructor composes the result line, score strings
 * and title from the TossScreen, GameManager, Match and TeamData statics. It also loads the
 * textures and a team-colour shader, and turns on the star-rating prompt if nothing is stored
 * under "rateApp". renderScreen draws either a victory splash (when showVictory is set) or a score
 * panel with scorecard, bowler-stats and back/continue buttons, and then the rating overlay on
 * top. Presses go to the rating prompt while it is up, and otherwise to the panel buttons or to
 * the victory ad logic; Cursor key events are forwarded as presses at the cursor position.
 */
package com.taltavik.cricket;

import java.util.Calendar;
import com.taltavik.debug.Logger;
import com.taltavik.ads.AdHelper;
import com.taltavik.engine.AbstractShader;
import com.taltavik.engine.Analytics;
import com.taltavik.engine.PersistentStorage;
import com.taltavik.engine.PlatformService;
import com.taltavik.engine.TeamColorRenderer;
import com.taltavik.engine.TextFileReader;
import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.Game;
import com.taltavik.game.Point;
import com.taltavik.game.Screen;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.utilities.RequestParams;

public class MatchResultScreen extends Screen {
    /**
     * Static mode switch shared across instances: true draws the victory splash, false draws the
     * score panel; a press in victory mode or the back-to-menu button clears it.
     */
    static boolean showVictory;
    /**
     * Only consulted when TossScreen.tossDone is true; it then takes priority over naming a
     * winner.
     */
    static boolean matchDrawn;
    /**
     * Picks the team named as winner: true names GameManager.playerTeam, false names
     * GameManager.opponentTeam.
     */
    public static boolean firstTeamWon;
    Texture submitImage;
    Point ratingPosition1, ratingPosition2, ratingPosition3, ratingPosition4, ratingPosition5, screenCenter;
    /**
     * Number of filled stars, 0 until a star is tapped and at most 5; stars whose index is below
     * this value are drawn full.
     */
    int rating;
    private Point submitPosition;
    private Texture spareImageM;
    private Texture spareImageN;
    Texture reviewEmptyImage;
    Texture reviewFullImage;
    Texture reviewBaseImage;

    private Texture notchPanelImage;
    private Texture titleButtonImage;
    private Texture whitePixelImage;
    private Texture blackPixelImage;

    final int smallMargin = (int) (Game.screenHeight * 0.06f);
    /**
     * Not final because the constructor raises it from 0.15 to 0.2 of screen height for the two
     * first-innings summaries.
     */
    int gapSmall = (int) (Game.screenHeight * 0.15f);
    final int gapMedium = (int) (Game.screenHeight * 0.33f);
    final int gapLarge = (int) (Game.screenHeight * 0.43f);
    final int gapXLarge = (int) (Game.screenHeight * 0.58f);
    final int gapXXLarge = (int) (Game.screenHeight * 0.7f);
    final int gapHuge = (int) (Game.screenHeight * 0.82f);
    final float tinySpacing = (Game.screenHeight * 0.01f);
    final float spacing = (Game.screenHeight * 0.03f);

    /**
     * Set by onBackKey; update() then resets the game once BatsmanSelectScreen is in neither the
     * scorecard nor the bowler-stats state.
     */
    private boolean pendingReturn=false;
    //*****************Label Variables
    String resultText;
    String teamScoreText1;
    String teamScoreText2;
    String matchTitle;
    TextLabel scoreCardButton;
    TextLabel bowlerStatsButton;
    TextLabel backToMenuButton;
    private TextLabel continueButton;
    Texture fieldImage;
    private Texture stripImage;
    private Texture panelImage;
    private Texture victoryImage;
    private Texture youWonImage;
    Texture backgroundImage;
    /**
     * True only when the stored "rateApp" value is still the default "NA"; cleared by a submit in
     * handleRatingTouch.
     */
    private boolean showRatingPrompt = false;

    public static void resetFirstTeamWon() {
        firstTeamWon = false;
    }

    private AbstractShader teamColorShader;


    public MatchResultScreen() {
        super();
        screenId = 209;
        // Branches are tried in order: drawn match, decided match, first-innings total (volume 2),
        // chase target (volume 1), and otherwise an empty result line.
        if (TossScreen.tossDone && matchDrawn) {
            resultText = "Match Drawn";
        } else if (TossScreen.tossDone) {
            // With firstTeamWon false the opponent is named, so a default flag reports an opponent
            // win.
            resultText = TeamData.teamNames[(!firstTeamWon) ? GameManager.opponentTeam : GameManager.playerTeam];
            // Display normalisation: underscores become spaces, else a plain "SRILANKA" becomes
            // "SRI LANKA"; only one rule applies per name, e.g. "NEW_ZEALAND" becomes "NEW
            // ZEALAND".
            if (resultText.contains("_"))
                resultText = resultText.replace("_", " ");
            else if (resultText.equalsIgnoreCase("SRILANKA"))
                resultText = "SRI LANKA";

            resultText += " won the Match";
        } else if (!TossScreen.tossDone && GameManager.volume == 2) {
            Analytics.trackFirstInningsScore(TeamData.teamNames[GameManager.playerTeam], Match.runs + "");
            resultText = TeamData.teamNames[GameManager.playerTeam];
            if (resultText.contains("_"))
                resultText = resultText.replace("_", " ");
            else if (resultText.equalsIgnoreCase("SRILANKA"))
                resultText = "SRI LANKA";
            resultText += " made " + Match.runs + " runs";

            gapSmall = (int) (Game.screenHeight * 0.2);
        } else if (GameManager.volume == 1) {

            // Logs the player team with Match.runs, while the text built below names the opponent
            // as the chasing side.
            Analytics.trackFirstInningsScore(TeamData.teamNames[GameManager.playerTeam], Match.runs + "");
            resultText = TeamData.teamNames[GameManager.opponentTeam];
            if (resultText.contains("_"))
                resultText = resultText.replace("_", " ");
            else if (resultText.equalsIgnoreCase("SRILANKA"))
                resultText = "SRI LANKA";

            // Target is one more than the runs scored, e.g. Match.runs 150 gives "need 151 runs to
            // win".
            resultText += " need " + (Match.runs + 1) + " runs to win";

            gapSmall = (int) (Game.screenHeight * 0.2);
        } else
            resultText = "";
        // The same normalisation is applied to both names, which feed the player score line and
        // the title.
        String T1Name = TeamData.teamNames[GameManager.playerTeam];
        String T2Name = TeamData.teamNames[GameManager.opponentTeam];
        if(T1Name.contains("_")){
            T1Name=T1Name.replace("_", " ");
        }else if(T1Name.equalsIgnoreCase("SRILANKA")){
            T1Name="SRI LANKA";
        }
        if(T2Name.contains("_")){
            T2Name=T2Name.replace("_", " ");
        }else if(T2Name.equalsIgnoreCase("SRILANKA")){
            T2Name="SRI LANKA";
        }

        // Example: "INDIA     150 / 4", with five spaces between name and score.
        teamScoreText1 = T1Name + "     " + Match.runs + " / " + Match.wickets;
        // Built from the opponent name as stored, without the normalisation above, and from
        // GameManager.scoreCap - 1 and ScoreOverlay.wickets rather than Match values.
        teamScoreText2 = TeamData.teamNames[GameManager.opponentTeam] + "     " + (GameManager.scoreCap - 1) + " / " + ScoreOverlay.wickets;
        matchTitle = T1Name + " V/S " + T2Name;

        //****************Text Labels****
        scoreCardButton = new TextLabel(Game.screenWidth / 2, (int) (Game.screenHeight * 0.65f), false, "SCORECARD");
        // Buttons are centred on the screen's horizontal middle at fixed fractions of its height.
        bowlerStatsButton = new TextLabel(Game.screenWidth / 2, (int) (Game.screenHeight * 0.75f), false, "BOWLER STATS");
        backToMenuButton = new TextLabel(Game.screenWidth / 2, (int) (Game.screenHeight * 0.9f), false, "BACK TO MENU");
        // Shares the back-to-menu position; renderScreen and onPointerPressed use only one of the
        // two, chosen by TossScreen.tossDone.
        continueButton =new TextLabel(Game.screenWidth / 2, (int) (Game.screenHeight * 0.9f), false, "CONTINUE");


        fieldImage = new Texture("field.png");
        stripImage = new Texture("menu/panels/longStrip.png");
        panelImage = new Texture("menu/panels/grayPanel");
        victoryImage = new Texture("victoryImage.png");
        youWonImage = new Texture("youWon.png");

        // If withTint throws, the assignment does not happen and the untinted texture loaded above
        // stays in use.
        try {
            victoryImage = Texture.withTint(victoryImage, GameManager.playerTeamColor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //********Background**********
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Night art covers 18:00 to 06:59, e.g. hour 6 is night and hour 7 is day.
        if ((hour >= 18 && hour <= 23) || (hour >= 0 && hour < 7)) {
            backgroundImage = new Texture("menu/menuBackground/bg_Night.png");
        } else {
            backgroundImage = new Texture("menu/menuBackground/BG.png");
        }

        // Both helpers must run here because renderScreen, drawRatingStars and handleRatingTouch
        // read their textures and positions; the review textures are loaded even when the prompt
        // will not show.
        initPanelImages();
        initReviewImages();
        if (PersistentStorage.read("rateApp", "NA").equals("NA")) {
            showRatingPrompt = true;
            System.out.print("rateApp adding review bitmap to controls");
        }
        // Shader compiled from two GLSL text files; renderScreen binds it only around the
        // victoryImage draw.
        teamColorShader = new TeamColorRenderer(TextFileReader.readText("teamcolorshader/vertex.glsl"),
                TextFileReader.readText("teamcolorshader/fragment.glsl"));

    }


    /**
     * Each star x is its left edge, placed so that the star is centred on 30, 40, 50, 60 or 70% of
     * the width; e.g. width 1280 and star width 80 give star 1 at 384 - 40 = 344. The fixed y of
     * 328 is used as the vertical centre.
     */
    private void initReviewImages() {
        reviewEmptyImage = new Texture("levelClearedScreen/reviewempty.png");
        float x = reviewEmptyImage.getWidth() / 2;
        screenCenter = new Point(Game.screenWidth / 2, Game.screenHeight / 2);
        ratingPosition1 = new Point(Game.screenWidth * 0.3f - x, 328);
        ratingPosition2 = new Point(Game.screenWidth * 0.4f - x, 328);
        ratingPosition3 = new Point((float) (Game.screenWidth / 2) - x, 328);
        ratingPosition4 = new Point(Game.screenWidth * 0.6f - x, 328);
        ratingPosition5 = new Point(Game.screenWidth * 0.7f - x, 328);
        // Treated as the centre of the submit image, both when drawing and when hit-testing.
        submitPosition = new Point((float) (Game.screenWidth / 2), Game.screenHeight * 0.7f);
        reviewFullImage = new Texture("levelClearedScreen/reviewFull.png");
        reviewBaseImage = new Texture("levelClearedScreen/base.png");
        submitImage = new Texture("levelClearedScreen/submit.png");

    }

    private void initPanelImages() {
        notchPanelImage = new Texture("menu/panels/notchPanel.png");
        titleButtonImage = new Texture("menu/buttons/titleButton.png");
        whitePixelImage = new Texture("menu/buttons/whitePixel.png");
        blackPixelImage = new Texture("menu/buttons/blackPixel.png");

    }


    @Override
    public void update() {

        // The reset waits for the back key and for BatsmanSelectScreen to leave both stats states,
        // so leaving from the stats views does not reset the game.
        if (pendingReturn && BatsmanSelectScreen.currentState != BatsmanSelectScreen.STATE_SCORECARD && BatsmanSelectScreen.currentState != BatsmanSelectScreen.STATE_BOWLER_STATS) {
            CricketScreen.resetGame();
        }
        Cursor.update();
    }

    @Override
    public void resume() {
    }

    @Override
    public int getScreenType() {
        // Reports 5 in victory mode and 6 in panel mode.
        return (showVictory) ? 5 : 6;
    }

    @Override
    public void renderScreen(TextureHolderA canvas, float deltaTime) {

        // Draw order: field and gray panel always, then the victory or panel view, then the rating
        // overlay, and the cursor last so that it sits above everything.
        Texture.drawCentered(canvas.texture, fieldImage, (int)(Game.screenWidth/2),  (int)(Game.screenHeight/2));
        Texture.drawAt(canvas.texture, panelImage, (int) (Game.screenWidth / 2 - panelImage.getWidth() / 2), (int) (Game.screenHeight / 2 - panelImage.getHeight() / 2));
        if (showVictory) {
            Texture.drawCentered(canvas.texture, backgroundImage, (int) (Game.screenWidth / 2), (int) ((Game.screenHeight) / 2));
            // Begins only if not yet bound and ends only if bound, so the begin/end calls stay
            // paired even if the shader was left bound.
            if(teamColorShader!=null && !teamColorShader.isBound()) teamColorShader.begin(canvas.texture);
            Texture.drawAt(canvas.texture, victoryImage, (int) ((Game.screenWidth * 0.5f) - (victoryImage.getWidth() / 2)), (int) (Game.screenHeight-victoryImage.getHeight()));
            if(teamColorShader!=null && teamColorShader.isBound()) teamColorShader.end(canvas.texture);
            // Placed relative to victoryImage's size, offset by 30 px on both axes, so it tracks
            // the victory art rather than its own size.
            Texture.drawAt(canvas.texture, youWonImage, (int) (((Game.screenWidth*0.5f)-(victoryImage.getWidth()/2)+30f)), (int) (Game.screenHeight-victoryImage.getHeight()-30));

            // The prompt wording depends on PlatformService.canUseNetwork(); either way it is
            // centred one line from the bottom, two cap heights up.
            if (PlatformService.canUseNetwork()) {
                TextLabel.playerFont.drawText("TAP TO CONTINUE", canvas, (int) ((Game.screenWidth / 2) - (TextLabel.playerFont.stringWidth("TAP TO CONTINUE") / 2)), (int) ((Game.screenHeight - (TextLabel.playerFont.getCapHeight()*2))));
            } else {
                TextLabel.playerFont.drawText("PRESS ANY KEY", canvas, (int) ((Game.screenWidth / 2) - (TextLabel.playerFont.stringWidth("PRESS ANY KEY") / 2)), (int) ((Game.screenHeight - (TextLabel.playerFont.getCapHeight()*2))));
            }

        }
        if (!showVictory) {
            // Stretches the notch horizontally to the title's unscaled width, e.g. a 600 px title
            // on a 300 px notch gives scale 2.0, with 0.7 vertical scale.
            Texture.drawWithTransform(canvas.texture, notchPanelImage, (int) (Game.screenWidth / 2 - notchPanelImage.getWidth() / 2), 0, notchPanelImage.getWidth() / 2, 0, 0, TextLabel.playerFont.stringWidth(matchTitle)/(float) notchPanelImage.getWidth(), 0.7f);
            // Centred using the 0.7-scaled width so that it matches the drawTextScaled factor.
            TextLabel.playerFont.drawTextScaled(matchTitle, canvas.texture, (int) ((Game.screenWidth / 2) - (int) ((TextLabel.playerFont.stringWidth(matchTitle) * 0.7f) / 2)), (int) ((notchPanelImage.getHeight() - (TextLabel.playerFont.getCapHeight() * 0.7f)) / 4f), 0.7f, 0.7f);

            // The player's score strip is skipped when GameManager.volume is 2, the case in which
            // resultText already states the player's runs.
            if(GameManager.volume!=2){
                Texture.drawWithTransform(canvas.texture,blackPixelImage,Game.screenWidth*0.1f,Game.screenHeight*0.15f,0,0,0,(Game.screenWidth*0.8f),(TextLabel.playerFont.getCapHeight()+20));
                TextLabel.helpFont.drawTextScaled(teamScoreText1, canvas.texture, (int) ((Game.screenWidth / 2) - (TextLabel.helpFont.stringWidth(teamScoreText1) / 2)), (int) (Game.screenHeight * 0.15f+10), 1,1);
                if (TossScreen.tossDone) {
                }
            }
            Texture.drawWithTransform(canvas.texture,blackPixelImage,Game.screenWidth*0.1f,Game.screenHeight*0.35f,0,0,0,(Game.screenWidth*0.8f),(TextLabel.playerFont.getCapHeight()+20));
            // Centred with its 0.7 horizontal scale: x = (screenWidth - 0.7 * width) / 2, e.g.
            // (1280 - 0.7 * 800) / 2 = 360.
            TextLabel.helpFont.drawTextScaled(resultText, canvas.texture, (int) (Game.screenWidth-(TextLabel.helpFont.stringWidth(resultText)*0.7f)) / 2, (int) (Game.screenHeight * 0.35f+10), 0.7f, 1f);
            if (TossScreen.tossDone) {
                // The strip spans the full width, with a height sized to 0.6 of the cap height
                // plus 10 px.
                Texture.drawWithTransform(canvas.texture,titleButtonImage,0,0.9f*Game.screenHeight-5f,0,0,0,Game.screenWidth/(float)titleButtonImage.getWidth(),(TextLabel.playerFont.getCapHeight()*0.6f+10)/titleButtonImage.getHeight());
                backToMenuButton.renderWithFont(canvas,2);
            } else {
                Texture.drawWithTransform(canvas.texture,titleButtonImage,0,0.9f*Game.screenHeight-5f,0,0,0,Game.screenWidth/(float)titleButtonImage.getWidth(),(TextLabel.playerFont.getCapHeight()*0.6f+10)/(float) titleButtonImage.getHeight());
                continueButton.renderWithFont(canvas,2);
            }

            // One black backing rectangle covers both the scorecard and bowler-stats rows, from 10
            // px above 0.65 of the height.
            Texture.drawWithTransform(canvas.texture,blackPixelImage,0.1f*Game.screenWidth,0.65f*Game.screenHeight-10f,0,0,0,Game.screenWidth*0.8f,Game.screenHeight*0.1f+TextLabel.playerFont.getCapHeight()*0.6f+20);
//            ---------Buttons-----------
            scoreCardButton.renderWithFont(canvas,2);
            bowlerStatsButton.renderWithFont(canvas,2);

        }
        // Called after both branches so that the prompt overlays either mode.
        drawRatingStars(canvas.texture);
        Cursor.render(canvas);
    }

    /**
     * Draws nothing unless showRatingPrompt is set; stars 1 to 5 are drawn full when rating
     * exceeds 0 to 4 respectively.
     */
    private void drawRatingStars(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch canvas) {

        if (showRatingPrompt) {

            //******* Dim the screen behind the rating panel
            Texture.drawPixelRect(canvas, 0, 0, Game.screenWidth, Game.screenHeight, 255, 255, 255, 200);

            // Base image centred on screenCenter.
            Texture.drawAt(canvas, reviewBaseImage, screenCenter.x - reviewBaseImage.getWidth() / 2, screenCenter.y - reviewBaseImage.getHeight() / 2);

            //******* Star 1
            if (rating > 0)
                Texture.drawAt(canvas, reviewFullImage, ratingPosition1.x, (ratingPosition1.y) - reviewEmptyImage.getHeight() / 2);
            else


                Texture.drawAt(canvas, reviewEmptyImage, ratingPosition1.x, (ratingPosition1.y) - reviewEmptyImage.getHeight() / 2);
            //******* Star 2
            if (rating > 1)
                Texture.drawAt(canvas, reviewFullImage, ratingPosition2.x, (ratingPosition2.y) - reviewEmptyImage.getHeight() / 2);
            else

                Texture.drawAt(canvas, reviewEmptyImage, ratingPosition2.x, (ratingPosition2.y) - reviewEmptyImage.getHeight() / 2);
            //******* Star 3
            if (rating > 2)
                Texture.drawAt(canvas, reviewFullImage, ratingPosition3.x, (ratingPosition3.y) - reviewEmptyImage.getHeight() / 2);
            else

                Texture.drawAt(canvas, reviewEmptyImage, ratingPosition3.x, (ratingPosition3.y) - reviewEmptyImage.getHeight() / 2);
            //******* Star 4
            if (rating > 3)
                Texture.drawAt(canvas, reviewFullImage, ratingPosition4.x, (ratingPosition4.y) - reviewEmptyImage.getHeight() / 2);
            else

                Texture.drawAt(canvas, reviewEmptyImage, ratingPosition4.x, (ratingPosition4.y) - reviewEmptyImage.getHeight() / 2);
            //******* Star 5
            if (rating > 4)
                Texture.drawAt(canvas, reviewFullImage, ratingPosition5.x, (ratingPosition4.y) - reviewEmptyImage.getHeight() / 2);
            else

                Texture.drawAt(canvas, reviewEmptyImage, ratingPosition5.x, (ratingPosition4.y) - reviewEmptyImage.getHeight() / 2);

            // Drawn centred on submitPosition, the same box that handleRatingTouch tests.
            Texture.drawAt(canvas, submitImage, submitPosition.x-submitImage.getWidth()/2, submitPosition.y-(submitImage.getHeight()/2));
        }

    }

    @Override
    public void onKeyPressed(int keyEventCode) {
        // Cursor is updated first, so the forwarded press uses the cursor's position after this
        // key.
        Cursor.onKeyDown(keyEventCode);
        // Only codes 103 and 108 act as a tap, and only once the cursor has a position.
        if ((keyEventCode == 103 || keyEventCode == 108) && Cursor.cursorPos != null) {
            onPointerPressed(keyEventCode, (int) Cursor.cursorPos.x, (int) Cursor.cursorPos.y);
        }
    }

    @Override
    public void onKeyReleased(int keyEventCode) {
        Cursor.onKeyUp(keyEventCode);
        // Mirrors onKeyPressed; onPointerReleased is empty here, so the forwarded release has no
        // effect on this screen.
        if ((keyEventCode == 103 || keyEventCode == 108) && Cursor.cursorPos != null) {
            onPointerReleased(keyEventCode, (int) Cursor.cursorPos.x, (int) Cursor.cursorPos.y);
        }
    }

    @Override
    public void onPointerPressed(int id, int x, int y) {

        // While the prompt is up it takes every press, so the buttons and the victory splash
        // cannot react until a rating is submitted.
        if (showRatingPrompt) {
            handleRatingTouch(x,y);
        } else

            if (!showVictory) {
                // Back to menu works only after the toss: it clears CricketScreen's controls,
                // overlay, renderer and update manager before resetGame.
                if (TossScreen.tossDone && backToMenuButton.contains(x, y)) {
                    Logger.log("Exit");
                    CricketScreen.getInstance().touchControls = null;
                    CricketScreen.getInstance().tutorialOverlay = null;
                    CricketScreen.getInstance().renderer = null;
                    CricketScreen.getInstance().updateManager = null;
                    showVictory = false;
                    CricketScreen.resetGame();
                }if(!TossScreen.tossDone && continueButton.contains(x,y)){
                    CricketScreen.releaseSession();
                    GameManager.changeScene(207);
                }
                // Sets the BatsmanSelectScreen state before switching to scene 208; update() reads
                // the same state when deciding whether to reset.
                if (scoreCardButton.contains(x, y)) {
                    Logger.log("scoreCard");
                    BatsmanSelectScreen.currentState = BatsmanSelectScreen.STATE_SCORECARD;
                    GameManager.changeScene(208);
                }
                if (bowlerStatsButton.contains(x, y)) {
                    Logger.log("BOwler Stats");
                    BatsmanSelectScreen.currentState = BatsmanSelectScreen.STATE_BOWLER_STATS;
                    GameManager.changeScene(208);
                }
            } else
            if (showVictory) {
                // Any press clears the splash first; the "start" ad is shown in preference to
                // "middle", with "middle" and "end" prefetched if neither ready nor loading, and
                // no ad is shown while a scene change is under way.
                showVictory = false;
                if (!GameManager.isSceneChanging && AdHelper.isReady("start")) {
                    GameManager.volumeLevel = 53;
                    AdHelper.show("start");
                    if (!AdHelper.isReady("middle") && !AdHelper.isLoading("middle")) {
                        AdHelper.download("middle");
                    }
                    if (!AdHelper.isReady("end") && !AdHelper.isLoading("end")) {
                        AdHelper.download("end");
                    }
                } else if (!GameManager.isSceneChanging && AdHelper.isReady("middle")) {
                    GameManager.volumeLevel = 53;
                    AdHelper.show("middle");
                }
            }
    }

    /**
     * Treats point.x as the left edge and point.y as the vertical centre; strict comparisons
     * exclude presses exactly on an edge.
     */
    boolean isPointInside(float x, float y, Point point , Texture image){
        return x > point.x && x < point.x + image.getWidth()
                && y > point.y - image.getHeight() / 2
                && y < point.y + image.getHeight() / 2;
    }

    private void handleRatingTouch(int x, int y) {
        // A press that lands on a star only sets the rating; submit is tested only when no star
        // was hit by the same press.
        boolean done = false;
        if(showRatingPrompt){

            if (isPointInside(x, y, ratingPosition1,reviewFullImage)) {
                done = true;
                rating = 1;
            } else if (isPointInside(x, y, ratingPosition2,reviewFullImage)) {
                rating = 2;
                done = true;
            } else if (isPointInside(x, y, ratingPosition3,reviewFullImage)) {
                done = true;
                rating = 3;
            } else if (isPointInside(x, y, ratingPosition4,reviewFullImage)) {
                rating = 4;
                done = true;
            } else if (isPointInside(x, y, ratingPosition5,reviewFullImage)) {
                done = true;
                rating = 5;
            } if (!done && x > submitPosition.x - submitImage.getWidth()/2
                    && x < submitPosition.x + submitImage.getWidth()/2
                    && y > submitPosition.y - submitImage.getHeight()/2
                    && y < submitPosition.y + submitImage.getHeight()/2) {
                // An analytics failure is logged and ignored, so the save and dismissal below
                // still happen.
                try {
                    RequestParams params = new RequestParams();
                    params.put("UserRating", "" + rating);
                    AnalyticsManager.logEvent("RateApp", params, false);
                } catch (Exception e) {
                    Logger.log("Error while logging event");
                }
                // Saving a value other than "NA" makes the constructor skip the prompt on later
                // screens.
                PersistentStorage.save("rateApp", "rated");
                showRatingPrompt = false;

                // A submit without any star sends 0 and, like ratings 1 to 4, gets the thank-you
                // dialog; only 5 opens the store page, and only when ads are enabled.
                if (rating <= 4) {
                    PlatformService.callPlatform(100, "Cricket Championship 2019", "Thank you for rating us.", new String[]{"Okay"});
                }
                if (rating == 5) {
                    if(!GameManager.adsDisabled) PlatformService.openStorePage();
                }
            }
        }
    }

    @Override
    public void onPointerReleased(int id, int x, int y) {

    }

    @Override
    public void onPointerDragged(int id, int x, int y) {
    }

    @Override
    public void onSwipe(int direction) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void unload() {
        // Each texture is disposed only if set; the panel textures are handled by
        // disposePanelImages.
        if(fieldImage!=null) fieldImage.dispose();
        if (stripImage != null) stripImage.dispose();
        if (panelImage != null) panelImage.dispose();
        if (spareImageM != null) spareImageM.dispose();
        if (spareImageN != null) spareImageN.dispose();
        if (victoryImage != null) victoryImage.dispose();
        if (youWonImage != null) youWonImage.dispose();
        if(backgroundImage!=null) backgroundImage.dispose();
        if (reviewEmptyImage != null) reviewEmptyImage.dispose();
        if (reviewFullImage != null) reviewFullImage.dispose();
        if (reviewBaseImage != null) reviewBaseImage.dispose();
        if (submitImage != null) submitImage.dispose();
        disposePanelImages();
        fieldImage=null;
        stripImage=null;
        panelImage=null;
        spareImageM=null;
        spareImageN=null;
        victoryImage=null;
        youWonImage=null;
        backgroundImage=null;
    }

    @Override
    public void onAdDownloaded(String spot) {
    }

    @Override
    public void onBackKey() {
        // Only raises the flag; the reset itself happens in update().
        pendingReturn=true;
    }

    @Override
    public void onAdDownloadFailed(String spot) {
    }

    private void disposePanelImages() {
        // Disposes each panel texture that is set and clears all four fields.
        if(notchPanelImage!=null) notchPanelImage.dispose();
        if(titleButtonImage!=null) titleButtonImage.dispose();
        if(blackPixelImage!=null) blackPixelImage.dispose();
        if(whitePixelImage!=null) whitePixelImage.dispose();
        notchPanelImage=null;
        titleButtonImage=null;
        blackPixelImage=null;
        whitePixelImage=null;
    }
}
