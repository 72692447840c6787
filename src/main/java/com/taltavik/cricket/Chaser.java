/*
 * Drives one fielder that chases the ball each frame. update picks a behaviour by phase (1 running
 * at the ball, 2 carrying it after a catch, 3 standing, 4 stopped beside it), steers through
 * updateVelocity and applyVelocity, and measures closeness with updateDistance. All instances
 * share the static minDistance, so the fielder that keeps getting closer keeps running while
 * checkLost makes the others stand. Reaching the ball in chase either stops the delivery with a
 * stand or starts the throw sequence, whose fourth frame passes control to checkCaught and
 * applyHold. resetStatics clears the shared flags between uses.
 */
package com.taltavik.cricket;

import com.taltavik.engine.PlatformService;
import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.Animator;
import com.taltavik.game.Entity;
import com.taltavik.game.Game;
import com.taltavik.game.MathUtils;
import com.taltavik.game.Point;

public class Chaser extends Entity {
    float angle;
    boolean isHeld;
    /**
     * Shared by every instance: once one fielder reaches the ball, chase makes every other fielder
     * that is still running stop and stand.
     */
    public static boolean isAttacking;

    /**
     * 1 = running at the ball, 2 = holding it after a catch, 3 = standing, 4 = stopped beside the
     * ball by chase; update dispatches on this value.
     */
    int phase;
    BallShadow companion;
    Vector2 velocity;
    Vector2 direction;
    public float speedX;
    public float speedY;
    public boolean facingLeft;
    Ball target;
    DelayTimer ticker;
    double distance;
    /**
     * Smallest ball distance seen so far by any fielder on the required side; 0 or less means
     * unset, and the next updateDistance call seeds it.
     */
    static public double minDistance;

    public static boolean hasAttacked;
    private boolean isReturning;
    int requiredSide;
    /**
     * Group this fielder belongs to, compared with requiredSide for distance tracking and with the
     * tutorial flag in updateSideState; initialSide keeps the constructor value after tryActivate
     * changes side.
     */
    int side;
    int initialSide;
    public static int pendingCount;
    static int instanceCount;

    /**
     * Clears the shared chase flags and the distance record so the next run starts with no fielder
     * attacking and minDistance unset.
     */
    public static void resetStatics() {

        isAttacking = false;
        hasAttacked = false;
        minDistance = 0;
        pendingCount = 0;

    }

    /**
     * Copies the coordinates into a fresh buffer instead of keeping the caller's Point, then aims
     * at the shared ball from CricketScreen. The ball must exist before construction, because
     * updateFacingFromInput and updateVelocity read its position. The random start frame 0–4 keeps
     * several fielders' run cycles out of step.
     */
    public Chaser(Point coordinates, int id) {
        state = 1001;
        side = id;
        initialSide = id;

        buffer = new Point();
        buffer.x = coordinates.x;
        buffer.y = coordinates.y;


        animator = new Animator(this);
        registerAnimations();

        speedX = 2;
        speedY = 2;
        target = CricketScreen.getInstance().updateManager.ball;
        companion = CricketScreen.getInstance().updateManager.ballShadow;

        updateFacingFromInput();
        updateVelocity();
        ticker = new DelayTimer(1.2f);
        phase = 1;
        animator.setSequence(0, false, -1);
        animator.frame = PlatformService.randomBetween(0, 4);

        instanceCount++;

    }

    /**
     * Only fielders created with side 0 or 1 can switch: in tutorial mode, while this one is
     * closing on the ball, it moves to side 2 and jumps next to the ball via moveWithInput.
     */
    public void tryActivate() {
        if (initialSide < 2) {
            if (CricketScreen.getInstance().showTutorial && isReturning) {
                side = 2;
                moveWithInput();
            }
        }
    }

    /**
     * Tutorial mode tracks distance for side 2 fielders; normal play tracks side 1.
     */
    private void updateRequiredSide() {
        if (CricketScreen.getInstance().showTutorial) requiredSide = 2;
        else requiredSide = 1;
    }

    /**
     * Distance runs from the ball to a point one frame height above buffer, which is the top of
     * the sprite as render draws it. Example: a dx of 30 and a dy plus frame height of 40 give 50;
     * if minDistance was 60, it drops to 50 and checkReturn keeps this fielder running.
     */
    public void updateDistance() {
        if (side == requiredSide) {
            distance = Math.sqrt((target.buffer.x - buffer.x) * (target.buffer.x - buffer.x) + (target.buffer.y - buffer.y + animator.getFrameHeight()) * (target.buffer.y - buffer.y + animator.getFrameHeight()));
            if (minDistance <= 0) {
                minDistance = Math.sqrt((target.buffer.x - buffer.x) * (target.buffer.x - buffer.x) + (target.buffer.y - buffer.y + animator.getFrameHeight()) * (target.buffer.y - buffer.y + animator.getFrameHeight()));
            }

            if (distance <= minDistance) {
                minDistance = distance;
                checkReturn();
            }

            // While returning, the record follows this fielder even when its distance grows, so
            // the next checkLost finds them equal unless another fielder lowers it.
            if (isReturning == true) {
                minDistance = distance;
            }
        }
    }

    /**
     * Places the fielder 5% of the screen away from the ball, in a direction chosen by shot type;
     * on an 800-pixel-high screen a back shot puts it 40 pixels above the ball. straightShot is
     * tested separately, so it overrides an earlier match.
     */
    public void moveWithInput() {
        if (BatInput.backShot) {
            buffer.y = target.buffer.y - Game.screenHeight * 0.05f;
            buffer.x = target.buffer.x;
        } else if (BatInput.offShot) {
            buffer.x = target.buffer.x + Game.screenWidth * 0.05f;
            buffer.y = target.buffer.y + Game.screenHeight * 0.05f;
        } else if (BatInput.legShot) {
            buffer.x = target.buffer.x - Game.screenWidth * 0.05f;
            buffer.y = target.buffer.y - Game.screenHeight * 0.05f;
        }
        if (BatInput.straightShot) {
            buffer.y = target.buffer.y + Game.screenHeight * 0.05f;
            buffer.x = target.buffer.x;
        }
    }

    /**
     * legShot is tested outside the back/off chain, so it overrides them. Straight shots, checked
     * last, override everything and face left unless the ball is past the first quarter of the
     * screen width.
     */
    private void updateFacingFromInput() {
        if (BatInput.backShot) {
            facingLeft = true;
            if (BatInput.loftShot) {
            }
        } else if (BatInput.offShot) {
            facingLeft = true;
            if (BatInput.loftShot) {
            }

        }
        if (BatInput.legShot) {
            facingLeft = false;

            if (BatInput.loftShot) {

            }
        }

        if (BatInput.straightShot) {
            facingLeft = true;
            if (target.buffer.x > Game.screenWidth / 4) facingLeft = false;

        }
    }

    public void refreshTracking() {
        faceTarget();
        updateVelocity();
    }

    /**
     * facingLeft is set when the ball lies to the right of the fielder and cleared otherwise; once
     * BallDelivery.finished is set, the flag keeps its last value.
     */
    public void faceTarget() {

        if (target.buffer.x > buffer.x && !BallDelivery.finished)
            facingLeft = true;
        else if (!BallDelivery.finished)
            facingLeft = false;
    }

    /**
     * Builds a unit vector from the fielder and ball positions and scales it by speedX and speedY,
     * giving the per-frame step that applyVelocity adds; direction is kept for the angle computed
     * in update.
     */
    public void updateVelocity() {
        Vector2 a = new Vector2();
        Vector2 b = new Vector2();
        direction = new Vector2();
        new Vector2();
        velocity = new Vector2();
        a.x = buffer.x;
        a.y = buffer.y;

        b.x = target.buffer.x;
        b.y = target.buffer.y;

        direction = Vector2.subtract(a, b);

        velocity = Vector2.scale(Vector2.normalize(direction), speedX, speedY);

    }

    /**
     * Other methods rely on this order of sequence indices: 0 run straight, 1 throw, 2 stand, 3
     * run up, 4 run down, 5 reverse stand.
     */
    private void registerAnimations() {
        animator.addSequence(GameAssets.runStraightFrames, 1000);
        animator.addSequence(GameAssets.throwFrames, 1000);
        animator.addSequence(GameAssets.standFrames, 300);
        animator.addSequence(GameAssets.runUpFrames, 1000);
        animator.addSequence(GameAssets.runDownFrames, 1000);
        animator.addSequence(GameAssets.standReverseFrames, 1000);
    }

    @Override
    public void update() {
        // angle is an index from the slope |dy|/|dx|; a vertical direction gets 90 directly, which
        // avoids dividing by zero.
        if (direction.x != 0)
            angle = MathUtils.nearestTanIndex(Math.abs(direction.y) / Math.abs(direction.x));
        else angle = 90;
        // These checks run every frame before the phase logic, so a fielder that has fallen behind
        // switches to standing before it moves again.
        checkFallen();
        updateRequiredSide();
        checkLost();
        updateSideState();

        if (phase == 2) {
            applyHold();
            animator.advance();
        } else {
            if (phase == 1) {
                // While the throw sequence (1) plays, the fielder stops moving; only checkCaught
                // and the animation run until frame 4 or the end of the sequence.
                if (checkInBounds()) {
                    if (animator.sequence != 1) {
                        chooseAnimation();
                        refreshTracking();
                        applyVelocity();
                        chase();
                        updateDistance();
                    }
                    checkCaught();
                    animator.advance();
                }
            }
        }

        if (phase == 4) {
            animator.advance();
        }

        // A standing fielder keeps measuring distance, so checkReturn can send it running again if
        // it becomes the closest, as long as nobody has reached the ball.
        if (phase == 3) {
            if (!isAttacking) {
                if (checkInBounds()) {
                    updateDistance();
                }
            }
        }
        checkGameOver();
    }

    /**
     * Frame 4 of the throw sequence is when the ball is taken: the ball and shadow are deactivated
     * and phase 2 starts carrying them.
     */
    public void checkCaught() {
        if (animator.sequence == 1) {
            if (animator.frame == 4) {

                target.active = false;
                companion.active = false;
                isHeld = true;
                phase = 2;
            }
        }
    }

    /**
     * Runs each frame in phase 2 but moves the ball only once per catch, because isHeld is cleared
     * at the end. The ball goes 1.3 frame widths above the fielder, or to 5% of screen height if
     * that would be above the top.
     */
    public void applyHold() {

        // Carries the ball and its shadow along with the fielder
        if (isHeld) {
            target.buffer.x = buffer.x;
            target.buffer.y = buffer.y - animator.getFrameWidth() * 1.3f;
            if (target.buffer.y < 0) target.buffer.y = Game.screenHeight * 0.05f;
            companion.buffer.x = buffer.x;
            companion.buffer.y = buffer.y;
            BallDelivery.reverseVelocity();

        }
        isHeld = false;
    }

    public void chase() {


        // Another fielder has already reached the ball, so this one gives up and stands facing it.
        if (isAttacking && animator.sequence != 1) {
            phase = 3;
            if (target.buffer.y < buffer.y) {
                animator.setSequence(2, false, -1);
            } else animator.setSequence(5, false, -1);

        } else if (Math.abs(buffer.x - target.buffer.x) < 5 && Math.abs(buffer.y - target.buffer.y) < 5) {

            // Being within 5 pixels on both axes counts as reaching the ball. With no pending
            // extras, no no-ball or free hit and nobody attacking yet, the delivery stops and
            // phase 4 holds the fielder in place; otherwise the throw sequence starts and the ball
            // and shadow stay active.
            if (Match.pendingExtras <= 0 && !isAttacking && !BallDelivery.noBall && !BallDelivery.freeHit) {

                SoundManager.playSound(TeamData.boundarySound);
                if (target.buffer.y < buffer.y) {
                    animator.setSequence(2, false, 1);
                } else {
                    animator.setSequence(5, false, 1);
                }
                phase = 4;
                BallDelivery.stop();
                isAttacking = true;
                hasAttacked = true;

                this.target.active = true;
            } else {

                animator.setSequence(1, false, 1);
                this.target.active = true;
                companion.active = true;
                BallDelivery.stop();
                updateFacingFromInput();
                isAttacking = true;
            }

        }

    }


    @Override
    public void render(TextureHolderA destination) {


        renderSprite(destination);

        // The sprite is anchored bottom-centre at buffer, tinted only by the alpha of the opponent
        // team colour, and mirrored when facingLeft is set.
        Texture.drawFrameMirrored(destination.texture, animator.frames[animator.sequence][animator.frame], (int) (buffer.x - (animator.getFrameWidth() / 2)), (int) (buffer.y - animator.getFrameHeight()), 255, 255, 255, GameManager.opponentTeamColor.alpha, facingLeft);

    }

    /**
     * Throw frames get a narrower, taller shadow (0.9 and 0.4 of the frame) than other frames (1.6
     * and 0.2); left-facing shadows shift 60 pixels left.
     */
    public void renderSprite(TextureHolderA destination) {
        if (animator.sequence == 1) {
            if (facingLeft) {

                MathUtils.drawShadow(destination, buffer.x - (int) (60 * 1), buffer.y, (float) (animator.getFrameWidth()) * 0.9f, -(float) animator.getFrameHeight() * 0.4f);
            } else {
                MathUtils.drawShadow(destination, buffer.x, buffer.y, (float) (animator.getFrameWidth()) * 0.9f, -(float) animator.getFrameHeight() * 0.4f);
            }
        } else {


            if (facingLeft) {
                MathUtils.drawShadow(destination, buffer.x - (int) (60 * 1), buffer.y, (float) (animator.getFrameWidth()) * 1.6f, -(float) animator.getFrameHeight() * 0.2f);
            } else {
                MathUtils.drawShadow(destination, buffer.x, buffer.y, (float) (animator.getFrameWidth()) * 1.6f, -(float) animator.getFrameHeight() * 0.2f);
            }
        }
    }

    /**
     * When a throw or stand sequence finishes, the fielder settles into a stand facing the ball
     * and enters phase 3.
     */
    @Override
    public void onAnimationEnd(int skip) {
        if (animator.sequence == 1 || animator.sequence == 2 || animator.sequence == 5) {
            if (target.buffer.y < buffer.y) {
                animator.setSequence(2, false, -1);
            } else {
                animator.setSequence(5, false, -1);
            }
            phase = 3;

        }
    }

    /**
     * Once ScrollController becomes active, any fielder's update asks UpdateManager for removal.
     */
    public void checkGameOver() {
        if (ScrollController.active == true) {
            UpdateManager.removeRequested = true;
        }
    }

    public void applyVelocity() {


        this.buffer.x = this.buffer.x + velocity.x;
        this.buffer.y = this.buffer.y + velocity.y;
    }

    /**
     * A fielder on the tracked side whose last distance exceeds the shared minimum has fallen
     * behind another one and stops, unless it is mid-throw.
     */
    private void checkLost() {
        if (minDistance < distance && side == requiredSide) {
            if (animator.sequence != 1) {
                phase = 3;
                if (target.buffer.y < buffer.y) {
                    animator.setSequence(2, false, -1);
                } else {
                    animator.setSequence(5, false, -1);
                }
                isReturning = false;
            }
        }
    }

    /**
     * Repeats the condition from updateDistance, restarts running with an animation that matches
     * the direction, and marks the fielder as returning.
     */
    private void checkReturn() {
        if (minDistance >= distance) {
            if (animator.sequence != 1) {
                phase = 1;
                chooseAnimation();
                isReturning = true;
            }
        }
    }

    /**
     * The active side is the opposite of requiredSide: side 1 in tutorial mode, side 2 otherwise.
     */
    private void updateSideState() {

        if ((CricketScreen.getInstance().showTutorial && side == 1) || (!CricketScreen.getInstance().showTutorial && side == 2)) {
            active = true;
        } else active = false;

    }

    /**
     * Leaving the tutorial overlay's frame turns the fielder into a standing one, which also skips
     * the phase 1 and phase 3 work for that frame.
     */
    private boolean checkInBounds() {
        if (CricketScreen.getInstance().tutorialOverlay.isInsideFrame(buffer)) return true;
        else {

            phase = 3;
            if (target.buffer.y < buffer.y) {
                animator.setSequence(2, false, -1);
            } else {
                animator.setSequence(5, false, -1);

            }
            return false;
        }
    }

    /**
     * Only ever sets visible: a fielder becomes visible once its y exceeds the ball's while the
     * delivery has no loft.
     */
    public void checkFallen() {
        if (buffer.y > UpdateManager.ball.buffer.y && BallDelivery.loft == 0) visible = true;
    }


    /**
     * Steep directions (angle over 45) use run down or run up, depending on whether the ball has a
     * larger or smaller y; others use the straight run. Example: angle 60 with the ball at a
     * larger y picks sequence 4.
     */
    private void chooseAnimation() {
        if (angle > 45 && target.buffer.y > buffer.y) {
            animator.setSequence(4, false, -1);
        } else if (angle > 45 && target.buffer.y < buffer.y) {
            animator.setSequence(3, false, -1);
        } else {
            animator.setSequence(0, false, -1);
        }

    }
}
