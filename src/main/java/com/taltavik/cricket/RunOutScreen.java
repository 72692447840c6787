/*
 * Plays one centred outcome animation as a game entity, chosen by outType: 1 and 2 are run-out
 * sprites tinted with a team colour over a fielder backdrop, 3 and 5 use the out sprites, and 4
 * the four sprites. A DelayTimer is started from update on set frames or from onAnimationEnd. When
 * it fires, the entity asks CricketScreen's updateManager to remove it, may count a wicket, and
 * updates the static flags isActive, outFinished and fielderVisible. Those flags are shared by all
 * instances; resetFlags clears them.
 */
package com.taltavik.cricket;

import com.taltavik.engine.SpriteLoader;
import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.Animator;
import com.taltavik.game.Color2;
import com.taltavik.game.Entity;
import com.taltavik.game.Game;
import com.taltavik.game.Point;

public class RunOutScreen extends Entity {
    int outType;
    boolean fastMode;
    public static boolean outFinished;
    public static boolean fielderVisible;
    Texture fielderImage;
    DelayTimer timer;
    public static boolean isActive;

    public static void resetFlags() {
        outFinished = false;
        fielderVisible = false;
        isActive = false;
    }

    public RunOutScreen(int outType, boolean isFirst) {
        this.outType = outType;
        fastMode = isFirst;
        buffer = new Point(Game.screenWidth * 0.5f, Game.screenHeight * 0.5f);
        animator = new Animator(this);
        Color2 actualColor;
        // isFirst picks the player colour and a 0.4 delay, and otherwise the opponent colour and a
        // 1.3 delay. It is also kept as fastMode, which changes how types 4 and 5 finish.
        if (isFirst) {
            actualColor = GameManager.playerTeamColor;
        } else {
            actualColor = GameManager.opponentTeamColor;
        }
        fielderVisible = false;

        // Type 1 uses a 500 duration and the other types 2000; unknown types add no sequence.
        if (outType == 1) {
            animator.addSequence(SpriteLoader.loadSprites("animations/runOut/runOut", actualColor), 500);
            fielderImage = new Texture("animations/runOut/bgFielder");
        } else if (outType == 2) {
            fielderVisible = true;
            animator.addSequence(SpriteLoader.loadSprites("animations/runOut/runOut", actualColor), 2000);
            fielderImage = new Texture("animations/runOut/bgFielder");
        } else if (outType == 5) {
            animator.addSequence(SpriteLoader.loadSprites("animations/out/out", null), 2000);
        } else if (outType == 4) {
            animator.addSequence(SpriteLoader.loadSprites("animations/four/four", null), 2000);
        } else if (outType == 3) {
            animator.addSequence(SpriteLoader.loadSprites("animations/out/out", null), 2000);
        }

        animator.setSequence(0, true, 1);
        visible = true;
        if (isFirst) {
            timer = new DelayTimer(0.4f);
        } else {
            timer = new DelayTimer(1.3f);
        }
        outFinished = false;
        isActive = true;
    }

    @Override
    public void update() {
        // While type 2 sits on frame 0, or type 3 on frame 1, the timer is started and the
        // animation does not advance on that update.
        if (outType == 2 && animator.frame == 0) {
            timer.start();
        } else if (outType == 3 && animator.frame == 1) {
            timer.start();
        } else {
            // Type 5 skips its frame 1.
            if (outType == 5 && animator.frame == 1) {
                animator.frame++;
            }
            // Once the timer runs, types 1, 4 and 5 hold their current frame until it fires.
            if (outType == 1 && timer.active) {
                /// do nothing
            } else if (timer.active && (outType == 5 || outType == 4)) {
            } else {
                animator.advance();
            }
        }
        // Returns true on the update when the delay completes.
        boolean justActivated = timer.tick();
        // Types 4 and 5 finish without counting a wicket.
        if (justActivated && (outType == 5 || outType == 4)) {
            CricketScreen.getInstance().updateManager.removeRequested = true;
            isActive = false;
            outFinished = true;
            fielderVisible = false;
        } else if (justActivated) {
            if (CricketScreen.getInstance() != null) {
                CricketScreen.getInstance().updateManager.removeRequested = true;
            }
            isActive = false;
            // Types 1 and 3 add a wicket and show the wicket info, but leave outFinished unset;
            // type 2, or any type without a CricketScreen, is marked finished here instead.
            if ((outType == 1 || outType == 3) && CricketScreen.getInstance() != null) {
                Match.wickets++;
                Match.showWicketInfo();
            } else {
                outFinished = true;
                fielderVisible = false;
            }
        }
    }

    @Override
    public void render(TextureHolderA texture) {
        if (outType == 1 || outType == 2) {
            Texture.drawAt(texture.texture, fielderImage, Game.screenWidth / 2 - fielderImage.getWidth() / 2, Game.screenHeight / 2 - fielderImage.getHeight() / 2);
        }
        // The current frame is centred on buffer, the screen centre set in the constructor.
        Texture.drawFrame(texture.texture, animator.frames[animator.sequence][animator.frame], (int) (buffer.x - animator.getFrameWidth() / 2), (int) (buffer.y - animator.getFrameHeight() / 2));
        if (outType == 1) {
            // The caption is only for type 1 and sits four cap heights from the centre.
            TextLabel.playerFont.drawText("RUN OUT!!!", texture, Game.screenWidth / 2 - TextLabel.playerFont.stringWidth("RUN OUT!!!") / 2, Game.screenHeight / 2 + (TextLabel.playerFont.getCapHeight() * 4));
        }
    }

    @Override
    public void onAnimationEnd(int keycode) {
        // Types 2 and 3 request removal as soon as their sequence ends.
        if (CricketScreen.getInstance() != null && (outType != 1) && outType != 5 && outType != 4) {
            CricketScreen.getInstance().updateManager.removeRequested = true;

            isActive = false;
        } else if (outType == 5 || outType == 4) {
            // In fastMode, types 4 and 5 finish at once; otherwise they wait for the timer started
            // below.
            if (fastMode) {
                isActive = false;
                outFinished = true;
                fielderVisible = false;
            }
        }
        if (outType == 1) {
            timer.start();
        }
        if ((outType == 5 || outType == 4) && !fastMode) {
            timer.start();
        }
    }
}
