/*
 * Runs a two-dot timing meter over a mini-pitch image. While BatInput.swingStarted is set, one dot
 * slides right and its mirror slides left by speed.x per update. When the first dot passes a
 * limit, the pass ends, the direction flips and score goes up by one. BatInput.swingStopped
 * instead walks the dots back to their start without scoring. resolveHit hands the collected score
 * to Match.runs, the batting screen and the batsman. Movement pauses while
 * RunOutScreen.fielderVisible is set, and trigger asks UpdateManager for removal on the next
 * update.
 */
package com.taltavik.cricket;

import com.taltavik.engine.AbstractShader;
import com.taltavik.engine.TeamColorRenderer;
import com.taltavik.engine.Texture;
import com.taltavik.engine.TextFileReader;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.Entity;
import com.taltavik.game.Game;
import com.taltavik.game.Point;

public class TimingMeter extends Entity {


    boolean movingRight;
    boolean running;
    int score;
    public boolean triggered;
    Point speed;
    /**
     * These static finals read Game.screenWidth and screenHeight when the class is initialised, so
     * the screen size must be known before then.
     */
    private static final int marginX = (int) (Game.screenWidth * 0.05f);
    private static final int marginY = (int) (Game.screenHeight * 0.0625f);
    private static final int barMarginX = (int) (Game.screenWidth * 0.025f);
    private static final int barMarginY = (int) (Game.screenHeight * 0.083333);

    private Texture markerImage = new Texture("gui/mini-pitch.png");

    private AbstractShader teamShader = new TeamColorRenderer(TextFileReader.readText("teamcolorshader/vertex.glsl"), TextFileReader.readText("teamcolorshader/fragment.glsl"));
    private Point leftLimit;
    private Point rightLimit;
    private Point markerPos;
    private Point secondMarkerPos;

    public TimingMeter() {


        // buffer is the top-left corner that centres the image at 30% across and 20% down.
        buffer = new Point(Game.screenWidth * 0.3f - markerImage.getWidth() / 2, Game.screenHeight * 0.2f - markerImage.getHeight() / 2);
        leftLimit = new Point();
        rightLimit = new Point();
        // The limits are inset by the margins, the left one at the top and the right one at the
        // bottom, so the two dots start at opposite corners; a 200 px image on an 800 px screen
        // puts them 40 px in from each side.
        leftLimit.x = buffer.x + marginX;
        rightLimit.x = buffer.x + markerImage.getWidth() - marginX;
        leftLimit.y = buffer.y + marginY;
        rightLimit.y = buffer.y + markerImage.getHeight() - marginY;

        markerPos = new Point();
        secondMarkerPos = new Point();
        visible = true;
        reset();
    }

    public void reset() {
        running = false;
        score = 0;
        movingRight = false;
        markerPos.x = leftLimit.x;
        markerPos.y = leftLimit.y;
        secondMarkerPos.x = rightLimit.x;
        secondMarkerPos.y = rightLimit.y;
        // A fresh speed of 2.8 px per update; crossing a 120 px track takes 43 steps, since a pass
        // ends only once the dot is strictly past the limit.
        speed = new Point(2.8f, 0);
    }

    @Override
    public void update() {

        if (!RunOutScreen.fielderVisible) {
            moveMarker();

        }

        // Clearing the flag after one removal request keeps the request from being repeated.
        if (triggered) {
            UpdateManager.removeRequested = true;
            triggered = false;
        }
    }

    public void moveMarker() {
        // the two markers slide towards each other and back, one pass per swing
        if (BatInput.swingStarted) {
            CricketScreen.serveKeyHeld = false;

            running = true;
            if (!movingRight) {
                // The dot may overshoot the limit by up to one step before the pass ends; clearing
                // swingStarted means each pass needs a new swing.
                if (markerPos.x > rightLimit.x) {
                    movingRight = true;
                    BatInput.swingStarted = false;
                    running = false;
                    score++;
                } else {
                    markerPos.x += speed.x;
                    secondMarkerPos.x -= speed.x;
                }
            } else {
                if (markerPos.x < leftLimit.x) {
                    movingRight = false;
                    BatInput.swingStarted = false;
                    running = false;
                    score++;
                } else {
                    markerPos.x -= speed.x;
                    secondMarkerPos.x += speed.x;
                }
            }
        }
        //stop
        if (BatInput.swingStopped && running) {
            CricketScreen.pauseKeyHeld = false;

            if (!movingRight) {
                if (markerPos.x <= leftLimit.x) {
                    BatInput.swingStopped = false;
                    running = false;
                } else {
                    markerPos.x -= speed.x;
                    secondMarkerPos.x += speed.x;
                }
            } else {
                if (markerPos.x >= rightLimit.x) {
                    BatInput.swingStopped = false;
                    running = false;
                } else {
                    markerPos.x += speed.x;
                    secondMarkerPos.x -= speed.x;
                }
            }
        }

    }

    public int resolveHit() {
        // Returns 1 only when a pass is running and the ball is released, and 2 in every other
        // case. With the ball released, score is passed on and reset on either path, but the
        // running path adds it to Match.runs only when it is positive.
        if (running && ((BallDelivery.released))) {
            BatInput.clearRunInputs();
            SoundManager.playSound(TeamData.boundarySound);
            if (score > 0) {
                Match.runs += score;
            }
            BattingScreen.addRuns(score);
            UpdateManager.batsman.switchBatsman(score);
            score = 0;
        } else {
            if (BallDelivery.released) {
                Match.runs += score;
                BattingScreen.addRuns(score);
                UpdateManager.batsman.switchBatsman(score);
                score = 0;
            }
            return 2;

        }

        return 1;
    }

    @Override
    public void render(TextureHolderA holder) {


        // The meter is drawn with the team shader ended, and the shader is begun again afterwards
        // so that it is bound when render returns.
        if (teamShader != null && teamShader.isBound()) {
            teamShader.end(holder.texture);
        }

        Texture.drawAt(holder.texture, markerImage, (int) buffer.x, (int) buffer.y);
        Texture.drawPixelRect(holder.texture, (int) markerPos.x, (int) (markerPos.y), 3, 3, GameManager.playerTeamColor.red, GameManager.playerTeamColor.green, GameManager.playerTeamColor.blue, 255);
        Texture.drawPixelRect(holder.texture, (int) (secondMarkerPos.x), (int) (secondMarkerPos.y), 3, 3, GameManager.playerTeamColor.red, GameManager.playerTeamColor.green, GameManager.playerTeamColor.blue, 255);

        if (teamShader != null && !teamShader.isBound()) {
            teamShader.begin(holder.texture);
        }
    }

    @Override
    public void onAnimationEnd(int key) {
    }

    public void trigger() {
        this.triggered = true;
    }
}
