/*
 * A fielder sprite placed near the top of the screen: on the right for a right-handed batsman and
 * on the left otherwise. It shows frame 0 until the ball reports arrival and then frame 1. It is
 * made visible once the ball's y is smaller than its own. resetPosition restores both the
 * placement and the frame.
 */
package com.taltavik.cricket;

import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.Animator;
import com.taltavik.game.Entity;
import com.taltavik.game.Game;
import com.taltavik.game.MathUtils;
import com.taltavik.game.Point;

public class TimingBar extends Entity {

    Ball target;

    public TimingBar() {
        if (BattingScreen.rightHanded) {
            buffer = new Point(Game.screenWidth * 0.80f, Game.screenHeight * 0.18f);
        } else {
            buffer = new Point(Game.screenWidth * 0.12f, Game.screenHeight * 0.18f);
        }

        animator = new Animator(this);
        animator.addSequence(GameAssets.specialFielderFrames, 1000);
        animator.frame = 0;
        target = UpdateManager.ball;
    }

    @Override
    public void update() {
        if (target.arrived) {
            animator.frame = 1;
        }
        checkTargetReached();
    }

    @Override
    public void render(TextureHolderA batcher) {
        // The shadow is drawn first, 1.2 frame heights tall, so the sprite sits on top; the sprite
        // takes its alpha from the opponent team colour.
        MathUtils.drawShadow(batcher, buffer.x, buffer.y, animator.getFrameWidth(), animator.getFrameHeight() * 1.2f);
        Texture.drawFrameTinted(batcher.texture, animator.frames[animator.sequence][animator.frame], (int) (buffer.x - animator.getFrameWidth() / 2), (int) (buffer.y - animator.getFrameHeight() / 2), 255, 255, 255, GameManager.opponentTeamColor.alpha);
    }

    @Override
    public void onAnimationEnd(int input) {
    }

    public void checkTargetReached() {
        if (buffer.y > UpdateManager.ball.buffer.y) {
            visible = true;
        }
    }

    public void resetPosition() {
        if (BattingScreen.rightHanded) {
            buffer = new Point(Game.screenWidth * 0.80f, Game.screenHeight * 0.18f);
        } else {
            buffer = new Point(Game.screenWidth * 0.12f, Game.screenHeight * 0.18f);
        }
        animator.frame = 0;
    }

}
