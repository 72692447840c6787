/*
 * Simulates the opposing side's innings and draws the score summary and result shown by MatchMenu.
 * While proceedPressed is unset, each update moves a frame counter, which adds runs and uses up
 * one ball every 32 ticks while RunOutScreen effects play. Once skipped, startOver generates a
 * whole innings in one step instead. When the innings ends, render stacks strips at multiples of
 * scorePos.y: the score, the wickets, and a lead, result or target line chosen from
 * TossScreen.tossDone, MatchMenu.resultsPhase and Match.runs. The static wickets and leadRuns
 * outlive one overlay; MatchMenu reads wickets, and the next overlay reads leadRuns.
 */
package com.taltavik.cricket;

import com.taltavik.game.MathUtils;
import com.taltavik.engine.AbstractShader;
import com.taltavik.engine.TeamColorRenderer;
import com.taltavik.engine.PlatformService;
import com.taltavik.engine.Texture;
import com.taltavik.engine.TextFileReader;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.BitmapFont;
import com.taltavik.game.Entity;
import com.taltavik.game.Game;
import com.taltavik.game.Point;
import com.taltavik.debug.Logger;

public class ScoreOverlay extends Entity {
    /**
     * Limits the StatusStore tally in update to a single pass per overlay.
     */
    private boolean announced;
    private BitmapFont overFont;
    private BitmapFont helpFont;

    private Texture blackPixel;
    private Texture whitePixel;

    private int panelX;
    private int wicketsX;
    private int panelTopY;
    private int oversRowY;
    private int wicketsRowY;
    private int rowGap;

    static int wickets = 0;
    /**
     * Match.runs minus this overlay's runs, set outside the results phase; a results-phase overlay
     * adds it to Match.runs when built.
     */
    static int leadRuns;
    /**
     * advanceBall adds wickets whenever ballsLeft is a multiple of this; with 10 overs that
     * happens at 5 and at 0 balls left.
     */
    private float overInterval = GameManager.overs / 2;
    boolean matchOver;
    boolean resultShown;
    int targetRuns;
    int frameTimer;
    /**
     * Counts down once per simulated ball from GameManager.overs. Before the toss, ballsShown
     * follows it only until runs reach Match.runs + 1, which freezes the overs shown.
     */
    int ballsLeft = GameManager.overs;
    int ballsShown = GameManager.overs;
    RunOutScreen effect;
    /**
     * Each strip is drawn this far above its text line.
     */
    final float fontOffset = Game.screenHeight * 0.02f;
    int delayCount = 0;
    int runs = 0;


    /**
     * True until startOver, or the end-of-innings step in updateOver, sets scoreCap, targetRuns
     * and leadRuns; the volume-1 tally in update also waits on it.
     */
    boolean needsInit;

    BitmapFont scoreFont;
    Point titlePos;
    Point subtitlePos;
    Point scorePos;
    Texture victoryImage;
    Texture wonImage;
    private final Texture stripImage;
    private Texture buttonImage;

    private AbstractShader teamShader;

    public static void resetWickets() {
        wickets = 0;
    }

    public ScoreOverlay() {
        wickets = 0;
        needsInit = true;
        scoreFont = new BitmapFont("font/scoreFont");
        victoryImage = new Texture("victoryImage.png");
        wonImage = new Texture("youWon.png");
        try {
            // If tinting throws, the untinted image loaded above is kept.
            victoryImage = Texture.withTint(victoryImage, GameManager.playerTeamColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        titlePos = new Point(Game.screenWidth * 0.75f, Game.screenHeight * 0.1f);
        subtitlePos = new Point(Game.screenWidth * 0.75f, Game.screenHeight * 0.18f);
        scorePos = new Point(Game.screenWidth * 0.5f, Game.screenHeight * 0.1f);
        stripImage = new Texture("menu/panels/longStrip");
        // Lets the first spawnEffect call create an effect straight away.
        RunOutScreen.outFinished = true;
        // A results-phase overlay adds the static leadRuns left by the previous overlay to
        // Match.runs.
        if (MatchMenu.resultsPhase) Match.runs += leadRuns;
        buttonImage = new Texture("menu/buttons/titleButton.png");

        teamShader = new TeamColorRenderer(TextFileReader.readText("teamcolorshader/vertex.glsl"), TextFileReader.readText("teamcolorshader/fragment.glsl"));
        loadAssets();
    }

    private void loadAssets() {
        loadFonts();
        loadImages();
        // Layout reads overFont's cap height, so the fonts must load first.
        computeLayout();
    }

    private void loadFonts() {

        overFont = new BitmapFont("font/overFont/fonts");
        helpFont = new BitmapFont("font/helpFont/fonts");
    }

    private void loadImages() {

        blackPixel = new Texture("menu/buttons/blackPixel.png");
        whitePixel = new Texture("menu/buttons/whitePixel.png");
    }

    private void computeLayout() {
        rowGap = 2;
        panelX = (int) (Game.screenWidth * 0.8f);
        wicketsX = (int) (Game.screenWidth * 0.92f);
        panelTopY = (int) (Game.screenHeight * 0.01f);
        // Each row sits one cap height plus 10 px padding plus rowGap below the previous one: a
        // cap height of 20 and a panelTopY of 6 give 38 and 70.
        oversRowY = panelTopY + overFont.getCapHeight() + 10 + rowGap;
        wicketsRowY = oversRowY + overFont.getCapHeight() + 10 + rowGap;
    }

    @Override
    public void update() {

        // The tally runs once. Runs of at least Match.runs + 1 bump StatusStore's first counter
        // for the opposing team and its second counter for the player team; runs below Match.runs
        // do the reverse; a tie bumps neither. With Match.runs at 120, a score of 121 takes the
        // first path, 119 the second, and 120 neither. Volume 1 waits for initialisation, and
        // volume 2 waits for the results phase.
        if (!TossScreen.tossDone && !announced && !needsInit && GameManager.volume == 1) {
            if (runs >= (Match.runs + 1)) {
                StatusStore.incrementFirstCounter(GameManager.opponentTeam);
                StatusStore.incrementSecondCounter(GameManager.playerTeam);
            }
            if (runs < Match.runs) {
                StatusStore.incrementFirstCounter(GameManager.playerTeam);
                StatusStore.incrementSecondCounter(GameManager.opponentTeam);
            }
            announced = true;
        } else if (GameManager.volume == 2 && !TossScreen.tossDone && !announced) {
            if (MatchMenu.resultsPhase) {
                if (runs >= (Match.runs + 1)) {
                    StatusStore.incrementFirstCounter(GameManager.opponentTeam);
                    StatusStore.incrementSecondCounter(GameManager.playerTeam);
                }
                if (runs < Match.runs) {
                    StatusStore.incrementFirstCounter(GameManager.playerTeam);
                    StatusStore.incrementSecondCounter(GameManager.opponentTeam);
                }
                announced = true;
            }
        }
        // While not skipped, the innings plays ball by ball; once skipped, startOver runs only a
        // single time because it clears needsInit.
        if (!MatchMenu.proceedPressed) {
            advanceFrame();
            updateOver();
            spawnEffect();
            if (effect != null) effect.update();
        } else if (needsInit) startOver();


        // Before the toss, matchOver is raised when runs fall below Match.runs; resultShown stops
        // it from being raised again after MatchMenu clears it.
        if (!resultShown && (ballsLeft == 0 || wickets == 10 || MatchMenu.proceedPressed)) {
            if (!TossScreen.tossDone && runs < Match.runs) {
                matchOver = true;
                resultShown = true;
            }
        }
    }

    public void spawnEffect() {
        // A fresh effect replaces the old one whenever the previous run-out effect has finished.
        if (RunOutScreen.outFinished)
            effect = new RunOutScreen(PlatformService.randomBetween(1, 6), true);

    }

    private void startOver() {
        runs = 0;
        // The whole innings in one step: the per-ball run generator's value times
        // GameManager.overs.
        runs = Match.generateRuns() * GameManager.overs;// for generating runs at start
        if (MainMenuScreen.gameStarted) {
            // A negative runsShort can push the target below zero; runs is then raised by
            // -runsShort, which makes targetRuns equal the unadjusted runs + 1. For example, runs
            // of 5 with a runsShort of -8 gives -3, so runs becomes 13, scoreCap 14 and targetRuns
            // 6.
            if (runs + MenuScreen.runsShort < 0) {
                runs += -MenuScreen.runsShort;
            }
        }
        GameManager.scoreCap = runs + 1;

        if (!TossScreen.tossDone && !MatchMenu.resultsPhase) {
            // Before the toss and outside the results phase, the lead is set here for the next
            // overlay to add to Match.runs.
            leadRuns = Match.runs - runs;
        }
        targetRuns = GameManager.scoreCap + MenuScreen.runsShort;
        wickets = PlatformService.randomBetween(wickets, 11);
        needsInit = false;
    }

    private void updateOver() {
        // frameTimer cycles through 0 to 31 and is incremented before this check, so one ball
        // falls every 32 updates, when it reaches 30.
        if (frameTimer == 30 && ballsLeft != 0 && wickets < 10) {
            runs += Match.generateRuns(); //for setting runs according to ball by ball
            // Before the toss, runs are capped one above Match.runs: with Match.runs at 80, a
            // score of 78 plus a 6 gives 81.
            if (!TossScreen.tossDone && runs > Match.runs + 1) {
                runs = Match.runs + 1;
            }
            advanceBall();
        } else if ((ballsLeft == 0 || wickets == 10) && needsInit) {
            GameManager.scoreCap = runs + 1;
            targetRuns = GameManager.scoreCap + MenuScreen.runsShort;

            needsInit = false;
            if (!TossScreen.tossDone && !MatchMenu.resultsPhase) {
                leadRuns = Match.runs - runs;
            }

        }
    }

    private void advanceFrame() {
        if (frameTimer <= 30) frameTimer++;
        else frameTimer = 0;
    }

    private void advanceBall() {
        ballsLeft--;

        // Float remainder against overInterval; any wickets added here are capped at ten just
        // below.
        if (ballsLeft % overInterval == 0.0f) {
            wickets = PlatformService.randomBetween(1, 5) + wickets;
        }
        if (wickets > 10) wickets = 10;
        if (!TossScreen.tossDone && runs < Match.runs + 1) ballsShown = ballsLeft;
    }

    @Override
    public void render(TextureHolderA holder) {

        // The overs bar shows only while the innings plays and no victory screen is up.
        if (!MatchMenu.proceedPressed && !matchOver) {
            renderOversBar(holder);
        }

        // Summary rows sit at multiples of scorePos.y, which is 10% of the screen height: innings
        // at 30%, score at 40%, wickets at 50% and the message at 60%.
        if (ballsLeft == 0 || wickets == 10 || MatchMenu.proceedPressed) {
            if (!TossScreen.tossDone) {
                if (!MatchMenu.resultsPhase) {
                    // A positive lead names the player team; otherwise the opposing team leads by
                    // the negated value, so a lead of zero reads as the opposing team leading by
                    // 0. Match.runs of 150 and runs of 140 give a player lead of 10.
                    if (leadRuns > 0) {
                        renderScore(holder);

                        Texture.drawAt(holder.texture, stripImage, Game.screenWidth / 2 - stripImage.getWidth() / 2, (int) (scorePos.y * 6 - fontOffset));
                        String temp = TeamData.teamNames[GameManager.playerTeam] + " leads by " + leadRuns + " runs";
                        scoreFont.drawText(temp, holder, (int) (scorePos.x - scoreFont.stringWidth(temp) / 2), (int) (scorePos.y * 6));
                        Logger.log("" + leadRuns);
                    } else {
                        renderScore(holder);

                        Texture.drawAt(holder.texture, stripImage, Game.screenWidth / 2 - stripImage.getWidth() / 2, (int) (scorePos.y * 6 - fontOffset));
                        scoreFont.drawText(TeamData.teamNames[GameManager.opponentTeam] + " leads by " + -leadRuns + " runs", holder, (int) (scorePos.x - scoreFont.stringWidth(TeamData.teamNames[GameManager.opponentTeam] + " leads by " + -leadRuns + " runs") / 2), (int) (scorePos.y * 6));

                    }
                } else {
                    // With Match.runs at 100, a score of 101 or more is an opposing win, 99 or
                    // less a player win, and exactly 100 a tie.
                    if (runs >= Match.runs + 1) {
                        renderScore(holder);

                        Texture.drawAt(holder.texture, stripImage, Game.screenWidth / 2 - stripImage.getWidth() / 2, (int) (scorePos.y * 6 - fontOffset));
                        String text = TeamData.teamNames[GameManager.opponentTeam];
                        String outputString;
                        // Underscores in a name become spaces, and SRILANKA in any case is written
                        // as two words; other names stay unchanged.
                        if (text.contains("_")) {
                            text = text.replace("_", " ");
                            outputString = text + " won the match";
                        } else if (text.equalsIgnoreCase("SRILANKA")) {
                            outputString = "SRI LANKA won the match";
                        } else {
                            outputString = text + " won the match";
                        }
                        // Centred using the text width at the 0.8 draw scale.
                        scoreFont.drawTextScaled(outputString, holder.texture, (int) (scorePos.x - scoreFont.stringWidth(outputString) * 0.8f / 2), (int) (scorePos.y * 6), 0.8f, 0.8f);

                    } else if (runs < Match.runs) {
                        // The full victory screen stays until a press clears matchOver; after
                        // that, the plain result strip is drawn.
                        if (matchOver) {


                            // The team shader is bound only around the victory image, and the
                            // isBound checks keep begin and end from being repeated.
                            if (teamShader != null && !teamShader.isBound()) {
                                teamShader.begin(holder.texture);
                            }
                            Texture.drawAt(holder.texture, victoryImage, (int) (Game.screenWidth * 0.5f - victoryImage.getWidth() / 2), Game.screenHeight - victoryImage.getHeight());


                            if (teamShader != null && teamShader.isBound()) {
                                teamShader.end(holder.texture);
                            }
                            // Placed from victoryImage's size, 30 px to the right and 30 px up.
                            Texture.drawAt(holder.texture, wonImage, (int) (Game.screenWidth * 0.5f - victoryImage.getWidth() / 2 + 30.0f), Game.screenHeight - victoryImage.getHeight() - 30);
                            Texture.drawWithTransform(holder.texture, buttonImage, 0, Game.screenHeight * 0.9f - 5.0f, 0, 0f, 0f, (float) Game.screenWidth / buttonImage.getWidth(), ((((scoreFont.getCapHeight() * 0.6f)) + 10.0f)) / buttonImage.getHeight());

                            // The prompt wording depends on PlatformService.canUseNetwork.
                            if (PlatformService.canUseNetwork())
                                TextLabel.playerFont.drawTextScaled("TAP TO CONTINUE", holder.texture, (int) (Game.screenWidth / 2 - TextLabel.playerFont.stringWidth("TAP TO CONTINUE") * 0.6f / 2), (int) (Game.screenHeight * 0.9f), 0.6f, 0.6f);
                            else
                                TextLabel.playerFont.drawTextScaled("PRESS ANY KEY", holder.texture, (int) (Game.screenWidth / 2 - TextLabel.playerFont.stringWidth("PRESS ANY KEY") * 0.6f / 2), (int) (Game.screenHeight * 0.9f), 0.6f, 0.6f);
                        } else {

                            renderScore(holder);

                            Texture.drawAt(holder.texture, stripImage, Game.screenWidth / 2 - stripImage.getWidth() / 2, (int) (scorePos.y * 6 - fontOffset));
                            String temp = TeamData.teamNames[GameManager.playerTeam];
                            String outputString;
                            if (temp.contains("_")) {
                                outputString = temp + " won the match";
                                outputString = outputString.replace("_", " ");
                            } else if (temp.equalsIgnoreCase("SRILANKA")) {
                                outputString = "SRI LANKA won the match";
                            } else {
                                outputString = temp + " won the match";
                            }
                            scoreFont.drawTextScaled(outputString, holder.texture, (int) (scorePos.x - scoreFont.stringWidth(outputString) * 0.8f / 2), (int) (scorePos.y * 6), 0.8f, 0.8f);

                        }
                    } else {
                        renderScore(holder);

                        Texture.drawAt(holder.texture, stripImage, Game.screenWidth / 2 - stripImage.getWidth() / 2, (int) (scorePos.y * 6 - fontOffset));
                        scoreFont.drawText("Match Tied", holder, (int) (scorePos.x - scoreFont.stringWidth("Match Tied") / 2), (int) (scorePos.y * 6));
                    }
                }
            } else {
                // After the toss, the message is the chase target when the game has not started,
                // and innings two with targetRuns once it has.
                if (!MainMenuScreen.gameStarted) {

                    renderScore(holder);

                    Texture.drawAt(holder.texture, stripImage, Game.screenWidth / 2 - stripImage.getWidth() / 2, (int) (scorePos.y * 6 - fontOffset));
                    String temp = TeamData.teamNames[GameManager.playerTeam];
                    if (temp.contains("_")) {
                        temp = temp.replace("_", " ");
                    } else if (temp.equalsIgnoreCase("SRILANKA")) {
                        temp = "SRI LANKA";
                    }
                    // The required total is runs + 1, one more than the opposing side scored.
                    scoreFont.drawTextScaled(temp + " need " + (runs + 1) + " runs to win ", holder.texture, (int) (scorePos.x - scoreFont.stringWidth(temp + " need " + (runs + 1) + " runs to win ") * 0.8f / 2), (int) (scorePos.y * 6) - (1), 0.8f, 0.8f);


                } else if (MainMenuScreen.gameStarted) {
                    renderScore(holder);

                    Texture.drawAt(holder.texture, stripImage, Game.screenWidth / 2 - stripImage.getWidth() / 2, (int) (scorePos.y * 3 - fontOffset));
                    scoreFont.drawText("Innings: " + 2, holder, (int) (scorePos.x - scoreFont.stringWidth("Innings: " + 2) / 2), (int) (scorePos.y * 3));

                    Texture.drawAt(holder.texture, stripImage, Game.screenWidth / 2 - stripImage.getWidth() / 2, (int) (scorePos.y * 6 - fontOffset));

                    scoreFont.drawText(" Target for " + TeamData.teamNames[GameManager.playerTeam] + " is " + targetRuns, holder, (int) (scorePos.x - scoreFont.stringWidth(" Target for " + TeamData.teamNames[GameManager.playerTeam] + " is " + targetRuns + " runs") / 2), (int) (scorePos.y * 6));
                } else {

                    renderScore(holder);

                    Texture.drawAt(holder.texture, stripImage, Game.screenWidth / 2 - stripImage.getWidth() / 2, (int) (scorePos.y * 3 - fontOffset));
                    scoreFont.drawText("Innings: " + 1, holder, (int) (scorePos.x - scoreFont.stringWidth("Innings: " + 1) / 2), (int) (scorePos.y * 3));
                }
            }
        } else if (effect != null) {
            // Between balls, the run-out effect is drawn inside the team shader, which is ended
            // again afterwards.
            if (teamShader != null && !teamShader.isBound()) {
                teamShader.begin(holder.texture);
            }

            effect.render(holder);

            if (teamShader != null && teamShader.isBound()) {
                teamShader.end(holder.texture);
            }

        }
    }

    /**
     * Draws the opposing score strip at 40% of the screen height and the wickets strip at 50%.
     */
    private void renderScore(TextureHolderA holder) {

        Texture.drawAt(holder.texture, stripImage, Game.screenWidth / 2 - stripImage.getWidth() / 2, (int) (scorePos.y * 4 - fontOffset));
        String temp = TeamData.teamNames[GameManager.opponentTeam];
        String outputString;
        if (temp.contains("_")) {
            outputString = temp.replace("_", " ");
        } else if (temp.equalsIgnoreCase("SRILANKA")) {
            outputString = "SRI LANKA";
        } else {
            outputString = temp;
        }
        temp = outputString + " scored " + runs + " runs";
        scoreFont.drawTextScaled(temp, holder.texture, (int) (scorePos.x - scoreFont.stringWidth(temp) * 0.8f / 2), (int) (scorePos.y * 4) - (1), 0.8f, 0.8f);
        Texture.drawAt(holder.texture, stripImage, Game.screenWidth / 2 - stripImage.getWidth() / 2, (int) (scorePos.y * 5 - fontOffset));
        temp = "Wickets " + wickets;
        scoreFont.drawTextScaled(temp, holder.texture, (int) (scorePos.x - scoreFont.stringWidth(temp) * 0.8f / 2), (int) (scorePos.y * 5) - (1), 0.8f, 0.8f);

    }

    private void renderOversBar(TextureHolderA holder) {
        String oversValue;
        if (TossScreen.tossDone) {
            // Overs bowled as whole numbers: 10 overs with 4 balls left reads 6.0.
            oversValue = (GameManager.overs - ballsLeft) + ".0";
        } else {
            oversValue = (GameManager.overs - ballsShown) + ".0";
        }
        // The width is Game.screenWidth - panelX + 10; on a 1000 px screen, panelX is 800 and the
        // bar is 210 px wide.
        Texture.drawWithTransform(holder.texture, blackPixel,
                panelX, oversRowY,
                0f, 0f, 0f,
                Game.screenWidth - (panelX - 10),
                overFont.getCapHeight() + 10);
        overFont.drawTextAt("OVERS", holder.texture, panelX + 10, oversRowY + 5);
        helpFont.drawTextScaled(oversValue, holder.texture, wicketsX, oversRowY + 4, 0.5f, 0.5f);
        renderWicketsBar(holder);
    }

    private void renderWicketsBar(TextureHolderA holder) {
        // Takes the first three characters of the opposing team name, so names need at least
        // three.
        String shortName = TeamData.teamNames[GameManager.opponentTeam].substring(0, 3).substring(0, 3);
        // The opposing team colour is darkened by 75 per channel and clamped to 0 to 255, at alpha
        // 240; a red value of 50 becomes 0.
        Texture.drawColored(holder.texture, whitePixel,
                panelX, panelTopY,
                0f, 0f, 0f,
                Game.screenWidth - (panelX - 10),
                overFont.getCapHeight() + 10,
                (int) MathUtils.clamp(GameManager.opponentTeamColor.red - 75, 0, 255), (int) MathUtils.clamp(GameManager.opponentTeamColor.green - 75, 0, 255), (int) MathUtils.clamp(GameManager.opponentTeamColor.blue - 75, 0, 255), 240);
        helpFont.drawTextScaled(shortName, holder.texture, panelX + 10, panelTopY + 4, 0.5f, 0.5f);
        // Shown as runs/wickets, such as 87/4.
        helpFont.drawTextScaled(runs + "/" + wickets, holder.texture, wicketsX, panelTopY + 4, 0.5f, 0.5f);
    }

    @Override
    public void onAnimationEnd(int key) {
    }
}
