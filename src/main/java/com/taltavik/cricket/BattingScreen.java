/*
 * Drives the on-screen batsman. Each frame it reads the key flags shared through CricketScreen,
 * moves the player inside a narrow horizontal band, starts shot animations and tests the ball held
 * in UpdateManager against a hit box. The box's horizontal span comes from updateBatRange, which
 * uses the BatInput shot flags and handedness. Its vertical band comes from updateHitBounds, which
 * follows the ball as it approaches. A hit sets ballHit, and hitResolved follows either at once or
 * when shotTimer ticks. Static fields hold both Player objects, the current batsman and the
 * handedness, and other classes reach them through static methods.
 */
package com.taltavik.cricket;

import com.taltavik.debug.Logger;
import com.taltavik.game.Animator;
import com.taltavik.game.Entity;
import com.taltavik.game.Game;
import com.taltavik.game.MathUtils;
import com.taltavik.game.Point;
import com.taltavik.engine.PlatformService;
import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;

public class BattingScreen extends Entity {

	/**
	 * Compared with PlatformService.timeMillis() in tryShot, where a hit counts only when more
	 * than 200 ms have passed since this value. It is set to -1 at construction and after every
	 * hit.
	 */
	public static long lastShotTime;
	static Player batsmanOne;
	static Player batsmanTwo;
	/**
	 * Clamp for moveLeft and moveRight. Because these are static finals, they are computed once
	 * from Game.screenWidth when the class loads, for example 360 to 440 on an 800-wide screen.
	 */
	private static final float leftLimit = Game.screenWidth * 0.45f;
	private static final float rightLimit = Game.screenWidth * 0.55f;
	/**
	 * When true, sequences at frameOffset and above are used. It is always derived as the inverse
	 * of currentBatsman.isSelected.
	 */
	public static boolean rightHanded = true;
	static Player currentBatsman;
	/**
	 * While set, update stops advancing the animator, so a finished shot holds its last frame.
	 * onAnimationEnd sets it, and resetStance and playShot clear it.
	 */
	private boolean shotBlocked;
	/**
	 * Set true once a hit is settled: immediately in playShot, or when shotTimer ticks after a
	 * tryShot hit.
	 */
	public boolean hitResolved;
	public boolean shotTaken;
	/**
	 * Read by updateBatRange and playShot. Within this class it is only ever cleared, never set.
	 */
	public boolean ballInReach;
	public boolean ballHit;
	/**
	 * True while sequence 10 is current and false for sequences 0 to 9. Sequences 11 to 19 leave
	 * it unchanged. render passes it to the mirrored draw call.
	 */
	boolean ended;

	/**
	 * frameOffset drops to 0 here and stays there until a new instance runs initAnimationTimings,
	 * which sets it back to 10.
	 */
	public static void resetStatics() {
		rightHanded = true;
		lastShotTime = 0;
		frameOffset=0;
	}

	// -- Player Movement & Physics
	private float hitZoneBottom, hitZoneTop, zoneHeight, rangeLeft, rangeRight, moveSpeed = 5;

	// First index of the right-handed copies of the animation sequences
	private static int frameOffset;
	/**
	 * Resting top of the low hit band when no ball is approaching: 40% of screen height, for
	 * example 320 on an 800-high screen.
	 */
	private float baseY;
	/**
	 * True while in stance. Once the bowler has thrown, update then holds the stance on frame 2.
	 */
	private boolean waitingForBall;
	DelayTimer shotTimer;

	/**
	 * batsmanOne must already be assigned, because its name is logged. moveSpeed drops from 5 to 3
	 * when PlatformService reports that the network cannot be used.
	 */
	public BattingScreen() {

		if (!PlatformService.canUseNetwork()) {
			moveSpeed *= 0.6f;
		}
		initPosition();
		animator = new Animator(this);
		initAnimationTimings();
		// Each sequence's last frame is given 500 ms, which overrides the per-sequence durations
		// passed to addSequence.
		for (int i = 0; i < animator.frames.length; i++) {
			animator.durations[i][animator.durations[i].length - 1] = 500;
		}
		baseY = Game.screenHeight * 0.4f;
		// resetStance runs here with whatever handedness is left over, so a sequence exists before
		// updateBatRange. It runs again after rightHanded is recomputed for the current batsman.
		resetStance();
		updateBatRange();
		currentBatsman = batsmanOne;
		Logger.log("currentBatsMan1 " + currentBatsman.name);
		shotTimer = new DelayTimer(0.2f);
		rightHanded = currentBatsman.isSelected ? false : true;
		resetStance();
		lastShotTime = -1;
	}

	public void initPosition() {
		buffer = new Point(Game.screenWidth * 0.5f, Game.screenHeight * 0.27f);
	}

	// -- Initializing animation loops, durations for each
	private void initAnimationTimings() {
		// Sequences 0 to 9 come from GameAssets. Sequences 10 to 19 reuse them in the same order,
		// except that off and leg swap places: 12 plays leg frames, 13 plays off frames, and 16
		// and 17 swap the same way. Adding frameOffset to a shot index therefore selects the
		// other-handed version.
		frameOffset = 10;
		animator.addSequence(GameAssets.batsmanIdleFrames, 1000);
		animator.addSequence(GameAssets.straightShotFrames, 400);
		animator.addSequence(GameAssets.offShotFrames, 400);
		animator.addSequence(GameAssets.legShotFrames, 400);
		animator.addSequence(GameAssets.backShotFrames, 400);
		animator.addSequence(GameAssets.straightLoftFrames, 400);
		animator.addSequence(GameAssets.offShotSprites, 400);
		animator.addSequence(GameAssets.legLoftFrames, 400);
		animator.addSequence(GameAssets.backShotSprites, 400);
		animator.addSequence(GameAssets.defendFrames, 200);
		animator.addSequence(animator.frames[0], 1000);
		animator.addSequence(animator.frames[1], 400);
		animator.addSequence(animator.frames[3], 400);
		animator.addSequence(animator.frames[2], 400);
		animator.addSequence(animator.frames[4], 400);
		animator.addSequence(animator.frames[5], 400);
		animator.addSequence(animator.frames[7], 400);
		animator.addSequence(animator.frames[6], 400);
		animator.addSequence(animator.frames[8], 400);
		animator.addSequence(animator.frames[9], 200);
	}

	@Override
	public void update() {
		updateBatRange();
		processInput();
		// After a tryShot hit starts shotTimer, hitResolved becomes true on the tick at which it
		// fires. The timer is then stopped so it cannot fire again.
		if (!hitResolved && ballHit) {
			if (shotTimer.tick()) {
				hitResolved = true;
				shotTimer.stop();
			}
		}
		// Idle and back-shot sequences for either hand move the batsman to 33% of screen height.
		// Nothing here moves him back to the 27% set by initPosition.
		if (animator.sequence == 0 || animator.sequence == frameOffset || animator.sequence == 4 || animator.sequence == frameOffset + 4) {
			buffer.y = Game.screenHeight * 0.33f;
		}
		// Advancing pauses on frame 2 of either defend sequence (9 or 19), and on frame 2 of the
		// stance once the ball is thrown. A shotBlocked freeze also stops it.
		if (!((animator.sequence == 9 || animator.sequence == 19) && animator.frame == 2) && !(waitingForBall && UpdateManager.bowler.ballThrown && animator.frame == 2)) {
			if (!shotBlocked) {
				animator.advance();
			}
		}
		checkBallPassed();
		// ended is only assigned here, from the sequence that is current after advancing.
		if (animator.sequence == 10) {
			this.ended = true;
		} else if (animator.sequence < frameOffset) {
			this.ended = false;
		}
	}

	@Override
	public void render(TextureHolderA canvas) {
		// The shadow is drawn first and the frame second, both centred on buffer. Alpha comes from
		// the player team colour.
		MathUtils.drawShadow(canvas, buffer.x, buffer.y, animator.getFrameWidth(), animator.getFrameHeight() * 0.9f);
		Texture.drawFrameMirroredTinted(canvas.texture, animator.frames[animator.sequence][animator.frame], (int) (buffer.x - animator.getFrameWidth() / 2), (int) (buffer.y - animator.getFrameHeight() / 2), 255, 255, 255, GameManager.playerTeamColor.alpha, ended, animator.getFrameWidth() / 2, animator.getFrameHeight() / 2);

	}

	@Override
	public void onAnimationEnd(int keyCode) {
		// An idle sequence, or any sequence that ends before the ball is thrown, returns to stance
		// and drops ballInReach unless the ball was hit. A shot ending after the throw sets
		// shotBlocked instead, which freezes its last frame.
		if (animator.sequence == 0 || animator.sequence == 10 || !UpdateManager.bowler.ballThrown) {
			resetStance();
			if (ballInReach == true && !ballHit) {
				ballInReach = false;
			}
		} else {
			shotBlocked = true;
		}
	}
	// **************************************************************************************
	// Handles hit logic
	//**************************************************************************************

	public void updateBatRange() {
		// Each set flag overwrites the range left by the one before it, and ballInReach is checked
		// last, so it wins with ±0.4 frame widths. In this left-handed branch every ternary takes
		// its second value. Example: frame width 100 and buffer.x 400 with an off shot gives a
		// range of 330 to 420.
		if (!rightHanded) {
			if (BatInput.straightShot) {
				rangeLeft = buffer.x - animator.getFrameWidth() * (rightHanded ? 0.4f : 0.4f);
				rangeRight = buffer.x + animator.getFrameWidth() * (rightHanded ? 0.4f : 0.4f);
				updateHitBounds();
			}
			if (BatInput.offShot) {
				rangeLeft = buffer.x - animator.getFrameWidth() * (rightHanded ? 0.4f : 0.7f);
				rangeRight = buffer.x + animator.getFrameWidth() * (rightHanded ? 0.2f : 0.2f);
				updateHitBounds();
			}
			if (BatInput.legShot) {
				rangeLeft = buffer.x - animator.getFrameWidth() * (rightHanded ? 0.2f : 0.5f);
				rangeRight = buffer.x + animator.getFrameWidth() * (rightHanded ? 0.4f : 0.4f);
				updateHitBounds();
			}
			if (BatInput.backShot) {
				rangeLeft = buffer.x - animator.getFrameWidth() * (rightHanded ? 0.5f : 0.5f);
				rangeRight = buffer.x + animator.getFrameWidth() * (rightHanded ? 0.4f : 0.4f);
				updateHitBounds();

			}
			if (ballInReach) {
				rangeLeft = buffer.x - animator.getFrameWidth() * (rightHanded ? 0.4f : 0.4f);
				rangeRight = buffer.x + animator.getFrameWidth() * 0.4f;
				updateHitBounds();
			}

		} else {
			if (BatInput.straightShot) {
				rangeLeft = buffer.x - animator.getFrameWidth() * (rightHanded ? 0.4f : 0.4f);
				rangeRight = buffer.x + animator.getFrameWidth() * (rightHanded ? 0.4f : 0.2f);
				updateHitBounds();
			}
			if (BatInput.offShot) {
				rangeLeft = buffer.x - animator.getFrameWidth() * (rightHanded ? 0.4f : 0.6f);
				rangeRight = buffer.x + animator.getFrameWidth() * (rightHanded ? 0.2f : 0.4f);
				updateHitBounds();
			}
			if (BatInput.legShot) {
				rangeLeft = buffer.x - animator.getFrameWidth() * (rightHanded ? 0.2f : 0.5f);
				rangeRight = buffer.x + animator.getFrameWidth() * (rightHanded ? 0.4f : 0.7f);
				updateHitBounds();
			}
			if (BatInput.backShot) {
				// Right-handed back shots reach furthest, 1.0 widths left and 0.7 right. With
				// width 100 at x 400 that is 300 to 470.
				rangeLeft = buffer.x - animator.getFrameWidth() * (rightHanded ? 1.0f : 0.5f);
				rangeRight = buffer.x + animator.getFrameWidth() * (rightHanded ? 0.7f : 0.4f);
				updateHitBounds();

			}
			if (ballInReach) {
				rangeLeft = buffer.x - animator.getFrameWidth() * (rightHanded ? 0.4f : 0.4f);
				rangeRight = buffer.x + animator.getFrameWidth() * 0.4f;
				updateHitBounds();
			}

		}
	}

    public void updateHitBounds() {
        // The band is 38% of the frame height tall. It is recomputed on every call, and
        // updateBatRange may call this several times in one frame.
        zoneHeight = animator.getFrameHeight() * 0.38f;
        // While the ball is at or above baseY, both band edges shift up by half of
        // BallDelivery.stepY on each call, so they track the ball. Otherwise the low band resets
        // to start at baseY, and the loft band to a quarter frame height below it.
        if (UpdateManager.ball != null && !(UpdateManager.ball.buffer.y > baseY)) {
            hitZoneBottom -= BallDelivery.stepY * 0.5f;
            hitZoneTop -= BallDelivery.stepY * 0.5f;
        } else {
            hitZoneBottom = baseY;
            hitZoneTop = baseY + animator.getFrameHeight() * 0.25f;
        }
    }

    // **************************************************************************************
    // Animation control
    //**************************************************************************************

    public void playShot(int shot) {

        // Shots start only from a stance sequence (0 or frameOffset). Presses during a shot are
        // ignored.
        if (animator.sequence == 0 || animator.sequence == frameOffset) {
            waitingForBall = false;
            // Loft turns shots 1 to 4 into the loft sequences 5 to 8. A lofted straight shot
            // becomes 5, so when ballInReach is set it plays defend (9, or 19 right-handed)
            // instead.
            if (BatInput.loftShot && shot != 5) {
                shot += 4;
            }
            if (shot == 5 && ballInReach) {
                int shotVal = rightHanded ? 9 + frameOffset : 9;
                shotBlocked = false;
                animator.setSequence(shotVal, true, 1);
            } else {
                int shotVal = rightHanded ? shot + frameOffset : shot;
                shotBlocked = false;
                animator.setSequence(shotVal, true, 1);
            }
            updateBatRange();
            // The ball counts as hit at once only when it is in reach, inside the low band,
            // thrown, not wide and straightShotSet is clear. Otherwise tryShot runs only for a
            // thrown, non-wide ball that is not in reach, with no straight shot set and no shot
            // already taken.
            if (BallDelivery.straightShotSet || !ballInReach || !(isBallInZone(hitZoneBottom, zoneHeight)) || !UpdateManager.bowler.ballThrown || BallDelivery.wideBall) {
                if (BallDelivery.straightShotSet || shotTaken || !UpdateManager.bowler.ballThrown || ballInReach || BallDelivery.wideBall) {
                } else {
                    tryShot();
                }
            } else {
                ballHit = true;
                hitResolved = true;
            }

        }
    }

    public void tryShot() {
        // A loft is tested first, against the upper band at half height. Only a loft hit sets
        // shotTaken.
        if (BatInput.loftShot && (isBallInZone(hitZoneTop, zoneHeight / 2))) {
            BatInput.onLoftHit();
            Logger.log("Play Shot1");
            // Resetting lastShotTime to -1 makes the next comparison measure from -1.
            if (PlatformService.timeMillis() - lastShotTime > 200) {
                Logger.log("Play Shot2");
                lastShotTime = -1;
                SoundManager.playSound(TeamData.hitSound);
                shotTaken = true;
                ballHit = true;
                shotTimer.start();
                Logger.log("mmmmmmmmm");

            }
        } else if (isBallInZone(hitZoneBottom, zoneHeight)) {
            if (PlatformService.timeMillis() - lastShotTime > 200) {
                ballHit = true;
                Logger.log("Play Shot4");
                shotTimer.start();
                lastShotTime = -1;
                SoundManager.playSound(TeamData.hitSound);
            }
        }
    }

    public void resetStance() {
        waitingForBall = true;
        // Returns to the stance for the current hand and re-arms the ball-wait pause used in
        // update.
        int waitForBall = rightHanded ? frameOffset : 0;
        shotBlocked = false;
        animator.setSequence(waitForBall, true, 1);
    }

    // **************************************************************************************
    // Player & limit
    //**************************************************************************************

    public void moveLeft() {
        // With speed 5, for example, the batsman needs 16 frames to cross the 80-pixel band of an
        // 800-wide screen.
        buffer.x -= moveSpeed;
        if (buffer.x < BattingScreen.leftLimit) {
            buffer.x = BattingScreen.leftLimit;
        }
    }

    public void moveRight() {
        buffer.x += moveSpeed;
        if (buffer.x > BattingScreen.rightLimit) {
            buffer.x = BattingScreen.rightLimit;
        }
    }

    /**
     * Both bounds are inclusive. UpdateManager.ball is dereferenced, so it must not be null.
     */
    public boolean isBallInZone(float minY, float height) {
        float x = UpdateManager.ball.buffer.x;
        float y = UpdateManager.ball.buffer.y;
        return ((x <= rangeRight) && (x >= rangeLeft) && (y >= minY) && (y <= minY + height));
    }

    public void processInput() {
        handleMoveKeys();
        handleButtons();
    }

    public void handleButtons() {
        // Each held flag is cleared as soon as it is read, so one press acts once. Fire only
        // toggles loft and does not start a shot.
        if (CricketScreen.fireKeyHeld) {
            CricketScreen.fireKeyHeld = false;
            BatInput.loftShot = BatInput.loftShot ? false : true;
        }

        // The chain is else-if, so at most one shot starts per frame, with priority down, up,
        // action, then run.
        if (CricketScreen.downKeyHeld) {
            CricketScreen.downKeyHeld = false;
            BatInput.clearShot();
            BatInput.straightShot = true;
            playShot(1);
        } else if (CricketScreen.upKeyHeld) {
            CricketScreen.upKeyHeld = false;
            BatInput.clearShot();
            BatInput.backShot = true;
            playShot(4);
        } else if (CricketScreen.actionKeyHeld) {
            CricketScreen.actionKeyHeld = false;
            BatInput.clearShot();
            BatInput.offShot = true;
            playShot(2);
        } else if (CricketScreen.runKeyHeld) {
            CricketScreen.runKeyHeld = false;
            BatInput.clearShot();
            BatInput.legShot = true;
            playShot(3);
        }
    }

    public void handleMoveKeys() {
        if (CricketScreen.leftKeyHeld) {
            moveLeft();
        }
        if (CricketScreen.rightKeyHeld) {
            moveRight();
        }
    }

    public static void countBall() {
        // Adds one to currentBatsman.wickets unless the delivery is a no-ball or a wide.
        if (!BallDelivery.noBall && !BallDelivery.wideBall) {
            currentBatsman.wickets++;
        }
    }

    public void checkBallPassed() {
        // The batsman is shown once he is below the ball, but an active ball hides him, and that
        // second check wins.
        if (buffer.y > UpdateManager.ball.buffer.y) {
            visible = true;
        }
        if (UpdateManager.ball.active) {
            visible = false;

        }
    }

    public static void addRuns(int i) {
        // The player's tally skips no-balls and wides, but BallScreen.addRuns always receives the
        // runs.
        if (!BallDelivery.noBall && !BallDelivery.wideBall) {
            currentBatsman.fours += i;
        }
        BallScreen.addRuns(i);
    }

    public void switchBatsman(int x) {

        // Only odd counts swap the batsmen, for example 1 or 3 but not 2. A negative odd count
        // gives -1 from the remainder and does not swap. After a swap, handedness is recomputed,
        // the wicket keeper restarts and the stance resets.
        if (x % 2 == 1) {
            if (currentBatsman.equals(batsmanOne))
                currentBatsman = batsmanTwo;
            else
                currentBatsman = batsmanOne;

            rightHanded = currentBatsman.isSelected ? false : true;

            CricketScreen.getInstance().updateManager.wicketKeeper.restart();
            resetStance();
        }
    }
}
