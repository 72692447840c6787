/*
 * Animates the toss hand. Before the catch it advances its sequence and draws frame 0 at the drop
 * point; the first later frame is drawn at the catch point and marks it caught. After that the
 * animator stops, frame 1 is always drawn, and each update subtracts TossScreen.sharedBuffer.y
 * from both hand positions until the coin lands. The static tossDone hides it entirely.
 */
package com.taltavik.cricket;

import com.taltavik.engine.SpriteLoader;
import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.Animator;
import com.taltavik.game.Entity;
import com.taltavik.game.Game;
import com.taltavik.game.Point;

public class TossHand extends Entity {
    /**
     * Static, shared with CoinTossScreen and cleared in its unload().
     */
    static boolean tossDone;
    Texture handImage;
    private int handY;
     boolean caught;
    public boolean released;// set once heads or tails is chosen
    static final int handX = (int) (Game.screenWidth * 0.00f);
    static final int handStartY = (int) (Game.screenHeight * 0.70f);
    /**
     * Not final, because resetPosition() restores them; buffer copies their values only at
     * construction.
     */
    static int dropY = (int) (Game.screenHeight * 0.68f);
    static int dropX = (int) (Game.screenWidth * 0.33f);
    static final int catchX = (int) (Game.screenWidth * 0.33f);
    static final int catchY = (int) (Game.screenHeight * 0.52f);
    private int handYCatch;
    boolean hidden;
    public TossHand() {
        handImage = new Texture("menu/tossAnimation/hand.png");
        handY = handStartY;
        handYCatch = catchY;
        this.buffer = new Point(dropX, dropY);
        animator = new Animator(this);
        this.animator.addSequence(SpriteLoader.loadSprites("menu/tossAnimation/hand_animation", null), 1000);

    }
    public static void resetPosition(){
        dropY = (int) (Game.screenHeight * 0.68f);
        dropX = (int) (Game.screenWidth * 0.33f);

    }

    @Override
    public void update() {
        // Stops advancing once caught or the toss is done, freezing the sequence.
        if (!tossDone && !caught) this.animator.advance();
        // The same offset is subtracted from both y values, so the hand image and its caught frame
        // move together.
        if (!TossScreen.coinLanded && caught) {
            handY -= TossScreen.sharedBuffer.y;
            handYCatch -= TossScreen.sharedBuffer.y;
        }

    }

    @Override
    public void render(TextureHolderA holder) {
        if (!tossDone && !hidden) {
            Texture.drawAt(holder.texture, handImage, handX, handY);
            if (!caught) {
                renderDrop(holder);
            } else {
                Texture.drawFrame(holder.texture, this.animator.frames[this.animator.sequence][1], catchX, handYCatch);
            }

        }
    }

    private void renderDrop(TextureHolderA holder) {
        // caught is set here during rendering, not in update(), so the switch happens on the first
        // frame drawn past frame 0.
        if (this.animator.frame == 0) {
            Texture.drawFrame(holder.texture, this.animator.frames[this.animator.sequence][this.animator.frame], dropX, dropY);
        } else {
            Texture.drawFrame(holder.texture, this.animator.frames[this.animator.sequence][this.animator.frame], catchX, handYCatch);
            caught = true;

        }
    }

    @Override
    public void onAnimationEnd(int keyCode) {

          if(released) {}

    }

    /**
     * Called after a side is picked; resets the animator to sequence 0 so the drop plays again.
     */
    void release() {

        released = true;
        this.animator.setSequence(0, true, 1);

    }

}
