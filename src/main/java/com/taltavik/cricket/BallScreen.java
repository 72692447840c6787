/*
 * Drives the bowler sprite for one delivery. startDelivery sets the shared bowling flag and
 * restarts the animation, update then advances the frames, and throwBall hides the ball and its
 * shadow once frame 15 is reached. The static bowling flag and currentBowler are shared by every
 * instance, and reset clears both. The static counter helpers all change fields of currentBowler,
 * so a bowler must be picked first; the constructor picks one when none is set.
 */
package com.taltavik.cricket;

import com.taltavik.debug.Logger;
import com.taltavik.engine.PlatformService;
import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.Animator;
import com.taltavik.game.Entity;
import com.taltavik.game.Game;
import com.taltavik.game.MathUtils;
import com.taltavik.game.Point;

public class BallScreen extends Entity
{

    public static boolean bowling;
    public static Player currentBowler;
    Ball ball;
    public boolean ballThrown;

    public static void reset() {
        bowling = false;
        currentBowler = null;
    }

    public BallScreen()
    {
        this.buffer = new Point(0.7f * Game.screenWidth, 0.8f * Game.screenHeight);
        this.animator = new Animator(this);
        this.animator.addSequence(GameAssets.bowlerFrames, 4000);

        // Replaces the y set above so the sprite's bottom edge sits on the screen bottom: with a
        // screen 800 high and frames 200 high, y is 700 and the frame spans 600 to 800. The
        // animator must exist before this line, as the height comes from it.
        this.buffer.y = (float)(Game.screenHeight - this.animator.getFrameHeight() / 2);

        animator.setSequence(0, true, 1);
        if (BallScreen.currentBowler == null) {
            pickNextBowler();
        }
    }

    @Override
    public void update()
    {
        if (BallScreen.bowling)
        {
            throwBall();
            // Frame 24 is held as the last pose, so the animation stays there until startDelivery
            // restarts the sequence.
            if (this.animator.frame != 24)
            {
                this.animator.advance();
            }
        }
        updateControls();
    }

    @Override
    public void render(TextureHolderA g)
    {
        if (BallDelivery.freeHit && !BallDelivery.wideBall) {
            // The banner shows only for a free hit that is not a wide, and only within 2000 ms
            // after GameModeController.lastRoundTime; after that the empty branch draws nothing.
            if (PlatformService.timeMillis() > GameModeController.lastRoundTime + 2000L) {

            }
            else {
                TextLabel.playerFont.drawText("FREE HIT!!!!", g, Game.screenWidth / 2 - TextLabel.playerFont.stringWidth("FREE HIT!!!!") / 2, Game.screenHeight / 2 - TextLabel.playerFont.getCapHeight() / 2);
            }
        }
        if (BallScreen.bowling)
        {
            // The shadow appears only from frame 16 on, with 90% of the frame height.
            if (this.animator.frame > 15)
            {
                MathUtils.drawShadow(g, this.buffer.x, this.buffer.y, this.animator.getFrameWidth(), this.animator.getFrameHeight() * 0.9f);
            }
            // Drawn centred on buffer with full white colour values and the alpha of the opponent
            // team colour.
            Texture.drawFrameTinted(g.texture, animator.frames[animator.sequence][animator.frame], (int)(buffer.x - animator.getFrameWidth() / 2), (int)(buffer.y - animator.getFrameHeight() / 2), 255, 255, 255, GameManager.opponentTeamColor.alpha);
        }
    }


    public void throwBall()
    {
        // Runs on every update while bowling but acts only while the animator is on frame 15.
        if (this.animator.frame == 15.0f)
        {
            // lastShotTime is set only while it is zero or negative, so repeated calls on frame 15
            // keep the first release time.
            if (BattingScreen.lastShotTime <= 0L) {
                Logger.log("Throw Ball");
                BattingScreen.lastShotTime = PlatformService.timeMillis();
            }
            // Deactivates the update manager's ball and shadow, then drops the local reference; no
            // method here sets ballThrown back to false.
            ball = CricketScreen.getInstance().updateManager.ball;
            ball.active = false;
            CricketScreen.getInstance().updateManager.ballShadow.active = false;
            ball = null;
            this.ballThrown = true;
        }
    }

    public void startDelivery()
    {
        BallScreen.bowling = true;
        BattingScreen.countBall();
        // countBall runs for every delivery, while countLegalBall skips no-balls and wides.
        countLegalBall();
        TouchControls.defendTapped = false;
        // Clears the defend tap and Chaser.minDistance so the new delivery starts from fresh
        // values.
        Chaser.minDistance = 0.0;
        this.animator.setSequence(0, true, 1);
        // Re-anchors the sprite to the screen bottom after restarting the sequence, as the
        // constructor does.
        this.buffer.y = (float)(Game.screenHeight - this.animator.getFrameHeight() / 2);
    }
    /**
     * The first pick, with no previous bowler, takes any team-two player at a random index. Later
     * picks redraw random indices until one lands on a player who is not the previous bowler,
     * whose role is not WK in any letter case, and whose average is under 10; team two must hold
     * such a player for the loop to end.
     */
    public static void pickNextBowler() {
        Player oldBowler = currentBowler;
        // Cleared first so the do-while loop can use null to mean that no eligible player has been
        // drawn yet.
        currentBowler = null;
        if (oldBowler == null) {
            BallScreen.currentBowler = Match.teamTwo.get(PlatformService.randomBelow(Player.squadSize));
        }
        else {
            do {
                int i = PlatformService.randomBelow(Player.squadSize);
                if (!oldBowler.equals(Match.teamTwo.get(i)) && !Match.teamTwo.get(i).role.equalsIgnoreCase("WK") && Match.teamTwo.get(i).average < 10) {
                    currentBowler = Match.teamTwo.get(i);
                }
            } while(currentBowler == null);
        }
    }
    public static void countLegalBall() {
        if (!BallDelivery.noBall && !BallDelivery.wideBall) {
            // Each legal delivery adds one to the bowler's wickets field; currentBowler must not
            // be null here.
            currentBowler.wickets++;
        }
    }
    public static void resetBallStreak() {
        // Zeroes the wickets field and raises average by one, which moves the bowler toward the
        // under-10 limit pickNextBowler checks.
        currentBowler.wickets = 0;
        currentBowler.average += 1;
    }
    public static void addWicket() {
        currentBowler.balls++;
    }
    public static void addRuns(int runs) {
        currentBowler.runs += runs;
    }

    public void updateControls() {
        // visible is true when ball is null, the ball is not yet thrown, or the delivery is a
        // no-ball or wide, and at the same time straightShot and loftShot are not both set.
        if((this.ball == null || !this.ballThrown || BallDelivery.noBall || BallDelivery.wideBall) && (!BatInput.straightShot || !BatInput.loftShot)){
            visible = true;
        }
        else {
            visible = false;
        }
    }

    @Override
    public void onAnimationEnd(int keyCode) {

    }
}
