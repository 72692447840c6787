/*
 * A stumps entity that decides bowled wickets from where the ball sits. Each update counts frames
 * in which the ball is inside the stumps' frame bounds. After 10 such frames, a wicket is added,
 * the boundary sound plays and the ball is launched, unless a wicket is already flagged or the
 * delivery is a no-ball or free hit. wicketHit is static and stays set until Match clears it when
 * ending an innings.
 */
package com.taltavik.cricket;

import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.Animator;
import com.taltavik.game.Entity;
import com.taltavik.game.Game;
import com.taltavik.game.Point;

public class StartButton extends Entity {
    static boolean wicketHit;
    private boolean animationDone;
    private int hoverFrames;
    Ball ball;
    DelayTimer dwellTimer;

    public StartButton() {
        buffer = new Point(Game.screenWidth * 0.5f, Game.screenHeight * 0.33f);
        animator = new Animator(this);
        animator.addSequence(GameAssets.stumpFrames, 1000);
        ball = UpdateManager.ball;
        dwellTimer = new DelayTimer(0.1f);
        animator.setSequence(0, true, 1);

    }

    @Override
    public void update() {
        // Frames are counted only while this entity is inactive and the ball has been neither shot
        // nor hit.
        if (isPointerOver() && !active && !ball.shotTaken && !UpdateManager.batsman.ballHit) {
            hoverFrames++;
        }
        updateBatsmanState();

        if (hoverFrames >= 10) {
            if (!wicketHit && !BallDelivery.noBall && !BallDelivery.freeHit) {
                Match.wickets++;
                wicketHit = true;
                SoundManager.playSound(TeamData.boundarySound);
                hoverFrames = 0;
                BallDelivery.launchStraight();
                animationDone = false;
            }
            // When a no-ball or free hit reaches 10 frames, the count and the animation restart
            // and no wicket is scored.
            if (!wicketHit) {
                hoverFrames = 0;
                animator.setSequence(0, true, 1);

            }
        }

        if (wicketHit && !animationDone) {
            animator.advance();
        }

    }

    @Override
    public void render(TextureHolderA b) {
        Texture.drawFrame(b.texture, animator.frames[animator.sequence][animator.frame], (int) (buffer.x - animator.getFrameWidth() / 2), (int) (buffer.y - animator.getFrameHeight() / 2));
        // A second copy uses frame 0, drawn 0.47 screen heights below the position.
        Texture.drawFrame(b.texture, animator.frames[animator.sequence][0], (int) (buffer.x - animator.getFrameWidth() / 2), (int) (buffer.y + Game.screenHeight * 0.47f));
    }

    public boolean isPointerOver() {
        final float x = UpdateManager.ball.buffer.x;
        final float y = UpdateManager.ball.buffer.y;
        // Tests the ball's position against a box one frame wide and one frame tall, centred on
        // buffer.
        return x <= buffer.x + animator.getFrameWidth() / 2 && x >= buffer.x - animator.getFrameWidth() * 0.5f && y >= buffer.y - animator.getFrameHeight() * 0.5f && y <= buffer.y + animator.getFrameHeight() * 0.5f;
    }

    @Override
    public void onAnimationEnd(int input) {
        animationDone = true;
    }

    public void updateBatsmanState() {
        if (buffer.y > ball.buffer.y) {

        }
        if (ball.straightShot) {
            visible = false;
        }
    }
}
