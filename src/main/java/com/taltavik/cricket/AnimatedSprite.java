/*
 * Shows one looping runner animation at a fixed point, 28% across and 76% down the screen, drawing
 * a shadow first and then the current frame on top of it.
 */
package com.taltavik.cricket;

import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.Animator;
import com.taltavik.game.Entity;
import com.taltavik.game.Game;
import com.taltavik.game.MathUtils;
import com.taltavik.game.Point;

public class AnimatedSprite extends Entity {
    public AnimatedSprite() {
        buffer = new Point(Game.screenWidth * 0.28f, Game.screenHeight * 0.76f);
        animator = new Animator(this);
        animator.addSequence(GameAssets.runnerFrames, 1000);

    }

    @Override
    public void update() {

    }

    @Override
    public void render(TextureHolderA holder) {
        MathUtils.drawShadow(holder, buffer.x, buffer.y, animator.getFrameWidth(), animator.getFrameHeight());

        // The frame is centred on buffer by subtracting half its width and height; the RGB values
        // stay at 255, so only the player team colour's alpha changes the draw.
        Texture.drawFrameTinted(holder.texture, animator.frames[animator.sequence][animator.frame], (int) (buffer.x - animator.getFrameWidth() / 2), (int) (buffer.y - animator.getFrameHeight() / 2), 255, 255, 255, GameManager.playerTeamColor.alpha);
    }

    @Override
    public void onAnimationEnd(int key) {

    }
}
