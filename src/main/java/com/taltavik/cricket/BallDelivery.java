/*
 * Holds the static motion state for one delivery and the shot that follows it. startDelivery picks
 * a ball type, loads that type's base speeds and launches Ball. On landing, Ball calls
 * applyBounceVelocity; on a hit, applyShot picks an aim table for the bat input. The decay methods
 * then slow velocityX and velocityY until finished is set. Ball and BallShadow read these fields
 * every frame, so any change here alters their motion at once.
 */
package com.taltavik.cricket;

import com.taltavik.engine.PlatformService;
import com.taltavik.game.Point;
import com.taltavik.game.Game;
import com.taltavik.debug.Logger;

public class BallDelivery {
	/**
	 * Holds 0, 1 or 2 from chooseBallType and indexes the three-entry base and start tables. Type
	 * 0 takes its own paths in Ball.moveTowardTarget and applyBounceVelocity.
	 */
	public static int ballType;
	/**
	 * velocity moves the ball and step moves the shadow. loft is the upward speed of the next
	 * bounce and stays negative while Ball.updateFall applies gravity.
	 */
	public static float velocityX, velocityY, loft, stepX, stepY;
	public static boolean released, noBall, wideBall, freeHit, finished;
	public static float scale = 1.0f;
	/**
	 * decayStep is what each decay call removes from a speed. savedVelX and savedVelY keep the
	 * shot's speeds for reverseVelocity.
	 */
	static float loftScale = 1.0f, decayStep, savedVelX, savedVelY;
	static boolean straightShotSet;
	private static int savedType;
	
	private static boolean pending;

	/**
	 * These tables are built once when the class initialises, while scale is still 1.0, so later
	 * changes to scale do not rescale them. The start tables likewise fix the screen size seen at
	 * that moment.
	 */
	private static final float[] baseVelX = { 2.4f * scale, 2.4f * scale, 2.35f * scale };
	private static final float[] baseVelY = { -3.0f * scale, 5.0f * scale, 4.0f * scale };
	private static final float[] baseStepX = { 3.3f * scale, 3.4f * scale, 3.2f * scale };
	private static final float[] baseStepY = { 0.5f * scale, 5.0f * scale, 7.2f * scale };

	private static final float[] startX = { Game.screenWidth * 0.5925f, Game.screenWidth * 0.52f, Game.screenWidth * 0.5175f };
	private static final float[] startY = { Game.screenHeight * 0.734f, Game.screenHeight * 0.45833f, Game.screenHeight * 0.54166f };

	private static final float[] randomVelX = { 0.5f * scale, -0.7f * scale, 1.1f * scale, -0.5f * scale, 0.7f * scale };
	private static final float[] randomVelXAlt = { -1.7f * scale, 1.9f * scale, -1.6f * scale, 1.8f * scale, 1.7f * scale };

	private static final Point[] aimRight = { new Point(3.0f * scale, -1.0f * scale), new Point(2.0f * scale, -2.0f * scale), new Point(6.0f * scale, 0 * scale) };
	private static final Point[] aimLeft = { new Point(-3.5f * scale, -1.0f * scale),  new Point(-4.0f * scale, -2.0f * scale), new Point(-4.0f * scale, 0 * scale) };
	private static final Point[] aimDown = { new Point(0 * scale, -6.0f * scale), new Point(1.0f * scale, -7.0f * scale), new Point(0 * scale, -6.5f * scale) };
	private static final Point[] aimFlick = { new Point(-1.5f * scale, 2.0f * scale), new Point(2.0f * scale, 2.0f * scale), new Point(1.0f * scale, 2.0f * scale) };
	private static final Point[] aimLoftRight = { new Point(-6.0f * scale, 4.0f * scale), new Point(6.0f * scale, 6.0f * scale), new Point(5.0f * scale, 3.0f * scale) };
	private static final Point[] aimLoftSoft = { new Point(0.2f * scale, -0.4f * scale), new Point(0.3f * scale, -0.3f * scale), new Point(0.2f * scale, -0.3f * scale) };
	private static final Point[] aimSpinRight = { new Point(10.0f * scale, -4.0f * scale), new Point(7.0f * scale, -5.0f * scale), new Point(10.0f * scale, 1.2f * scale) };
	private static final Point[] aimSpinLeft = { new Point(-10.0f * scale, -4.0f * scale), new Point(-7.0f * scale, -4.0f * scale), new Point(-7.0f * scale, 1.2f * scale) };
	private static final Point[] aimSpinFlick = { new Point(0.2f * scale, 3.0f * scale), new Point(0.1f * scale, 4.0f * scale), new Point(0.3f * scale, 5.0f * scale) };
	private static final Point[] aimStraight = { new Point(0 * scale, 5.0f * scale), new Point(0 * scale, 5.0f * scale), new Point(0 * scale, 5.0f * scale) };

	public static void resetState() {
		loft = stepX = stepY = velocityX = velocityY = 0;
		savedType = ballType = 0;
		released = noBall = wideBall = freeHit = pending = false;
		scale = 1.0f;
		loftScale = 1.0f;
		finished = false;
	}

	public static void startDelivery() {
		ballType = chooseBallType();
		Logger.log("typeOfBall " + BallDelivery.ballType);
		velocityX = baseVelX[ballType];
		velocityY = baseVelY[ballType];
		stepX = baseStepX[ballType];
		stepY = baseStepY[ballType];
		CricketScreen.getInstance().updateManager.ball.launch(getStartPosition());
	}
	
	/**
	 * Works like startDelivery, but with shouldPersist set the start position comes from the
	 * previous delivery's type, while the speeds come from the new type.
	 */
	public static void startDeliveryPersist(boolean shouldPersist) {
		ballType = chooseBallType();
		Logger.log("typeOfBall " + BallDelivery.ballType);
		velocityX = baseVelX[ballType];
		velocityY = baseVelY[ballType];
		stepX = baseStepX[ballType];
		stepY = baseStepY[ballType];
		CricketScreen.getInstance().updateManager.ball.launch(getStartPositionFor(shouldPersist));
	}

	/**
	 * A roll of 1 gives a no ball of type 1 or 2, and a roll of 2 gives a wide no ball of type 0.
	 * Rolls 0 and 3 to 10 give type 2, rolls 11 and 17 (5 mod 6) give type 0, and any other roll
	 * picks type 1 or 2. On the first ball of the match, a roll of 2 or less is redrawn with
	 * randomBetween(3, 21).
	 */
	public static int chooseBallType() {
		int type = 0;
		int roll = PlatformService.randomBelow(20);
		if (Match.completedOvers == 0 && Match.ballsBowled == 0 && roll <= 2) {
			roll = PlatformService.randomBetween(3, 21);
		}
		if (roll == 1) {
			wideBall = false;
			noBall = true;
			Logger.log("No Ball");
			type = PlatformService.randomBelow(2) + 1;
		} else if (roll == 2) {
			wideBall = true;
			noBall = true;
			Logger.log("No Ball");
		} else if (roll < 11) {
			wideBall = noBall = false;
			type = 2;
		} else if (5 == roll%6) {
			wideBall = noBall = false;
		} else {
			wideBall = noBall = false;
			type = PlatformService.randomBelow(2) + 1;
		}
		return type;
	}

	/**
	 * Later checks overwrite earlier ones. A leg or back shot replaces an off or straight choice,
	 * and the batsman's shotTaken or ballInReach replaces them all. Lofted variants use a larger
	 * negative loft times loftScale, which gives higher bounces in Ball.updateFall.
	 */
	public static void applyShot() {
		int dirIdx = PlatformService.randomBetween(0, 3);
		
		if (BatInput.straightShot) {
			setAimPoints(aimDown);
			loft = 0;
			if (BatInput.loftShot) {
				CricketScreen.getInstance().updateManager.ball.animator.setSequence(1, false, 1);
				CricketScreen.getInstance().updateManager.ball.straightShot = true;
				CricketScreen.getInstance().updateManager.ballShadow.active = true;
				setAimPoints(aimStraight);
				syncPosition();
				loft = -8.0f*loftScale;
				ballType = 1;
				Logger.log(" calc velocity loft 111"+ loft + " strainght loft shot " + CricketScreen.getInstance().updateManager.ball.straightShot);
			}
		} else if (BatInput.offShot) {
			setAimPoints(aimRight);
			loft = scale*-3.15f;
			if (BatInput.loftShot) {
				setAimPoints(aimSpinRight);
				syncPosition();
				loft = loftScale*-9.0f;
			}
		}

		if (BatInput.legShot) {
			setAimPoints(aimLeft);
			loft = scale*-3.15f;
			if (BatInput.loftShot) {
				setAimPoints(aimSpinLeft);
				syncPosition();
				loft = loftScale*-9.0f;
			}
		}

		if (BatInput.backShot) {
			setAimPoints(aimFlick);
			syncPosition();
			loft = scale*-3.15f;
			if (BatInput.loftShot) {
				setAimPoints(aimSpinFlick);
				syncPosition();
				loft = loftScale*-6.0f;
			}
		}

		if (UpdateManager.batsman.shotTaken) {
			setAimPoints(aimLoftRight);
			syncPosition();
			loft = scale*-3.15f;
		} else if (UpdateManager.batsman.ballInReach) {
			setAimPoints(aimLoftSoft);
			syncPosition();
			loft = scale*-2.15f;
		}

		updateSpeedScale();
	}
	
	/**
	 * Puts the shadow under the ball, so the aerial path starts where the ball was hit.
	 */
	public static void syncPosition(){
		UpdateManager.ballShadow.buffer.x = UpdateManager.ball.buffer.x;
		UpdateManager.ballShadow.buffer.y = UpdateManager.ball.buffer.y;
	}

	/**
	 * decayStep is 1% of the summed speeds: aimDown's (0, -6) gives 0.06, so vertical decay halts
	 * it after about 100 calls.
	 */
	private static void updateSpeedScale() {
		decayStep = (Math.abs(velocityX) + Math.abs(velocityY)) * 0.01f;
		savedVelX = velocityX;
		savedVelY = velocityY;
	}

	/**
	 * One random point sets both the ball and shadow speeds. Ball subtracts it each frame, so (0,
	 * -6) adds 6 to its y per frame.
	 */
	public static void setAimPoints(Point[] points) {
		int r = PlatformService.randomBetween(0, 3);
		velocityX = points[r].x;
		velocityY = points[r].y;
		stepX = points[r].x;
		stepY = points[r].y;
	}

	/**
	 * Runs when Ball lands. x comes from one of two five-entry tables, chosen by
	 * MainMenuScreen.gameStarted, and y keeps the launch speed. Type 0 instead gets y 7 and x 1,
	 * or for a wide, 5 or -2 by batting hand. The shadow moves at half the vertical speed, e.g. 5
	 * gives stepY 2.5.
	 */
	public static void applyBounceVelocity() {
		int i = PlatformService.randomBelow(randomVelX.length);
		
		if (MainMenuScreen.gameStarted) {
			velocityX = randomVelXAlt[i];
		} else {
			velocityX = randomVelX[i];
		}

		if (BallDelivery.ballType == 0) {
			velocityY = 7.0f;
			if (noBall && wideBall) {
				if (BattingScreen.rightHanded) {
					velocityX = 5.0f;
				} else {
					velocityX = -2.0f;
				}
			} else {
				velocityX = 1.0f;
			}
		}
		
		stepX = velocityX;
		stepY = velocityY / 2;
	}

	/**
	 * Sends the ball back at double the saved shot speed, e.g. saved (3, -1) becomes (-6, 2).
	 */
	public static void reverseVelocity() {
		velocityX = -savedVelX * 2;
		velocityY = -savedVelY * 2;
		stepX = -savedVelX *2;
		stepY = -savedVelY *2;
		savedVelX = 0;
		savedVelY = 0;
		released = true;
	}

	/**
	 * Also records the type in savedType for startDeliveryPersist.
	 */
	public static Vector2 getStartPosition() {
		Vector2 pos = new Vector2();
		pos.x = startX[BallDelivery.ballType];
		pos.y = startY[BallDelivery.ballType];
		savedType = BallDelivery.ballType;
		return pos;
	}

	public static Vector2 getStartPositionFor(boolean shouldPersist) {
		Logger.log("tappaPoint(boolean) -> shouldPersist: "+shouldPersist);
		Vector2 pos = new Vector2();
		if (shouldPersist) {
			pos.x = startX[savedType];
			pos.y = startY[savedType];
		} else {
			pos.x = startX[BallDelivery.ballType];
			pos.y = startY[BallDelivery.ballType];
			savedType = BallDelivery.ballType;
		}
		
		return pos;
	}

	/**
	 * Moves velocityY toward zero by decayStep. When it changes sign, all speeds are zeroed and
	 * finished blocks further decay until resetState.
	 */
	public static void decayVertical() {
		if (finished) return;
		
		if (BallDelivery.velocityY > 0) {
			BallDelivery.velocityY -= decayStep;
			BallDelivery.stepY -= decayStep;
			if (BallDelivery.velocityY < 0) {
				BallDelivery.velocityX = BallDelivery.velocityY = BallDelivery.stepX = BallDelivery.stepY = 0;
				finished = true;
			}
		} else if (BallDelivery.velocityY < 0) {
			BallDelivery.velocityY += decayStep;
			BallDelivery.stepY += decayStep;
			if (BallDelivery.velocityY > 0) {
				BallDelivery.velocityX = BallDelivery.velocityY = BallDelivery.stepX = BallDelivery.stepY = 0;
				finished = true;
			}
		}
	}

	/**
	 * Mirrors decayVertical on the x axis, and on stopping it also sets the shadow's active flag.
	 */
	public static void decayHorizontal() {
		if (finished) return;
		
		if (BallDelivery.velocityX > 0) {
			BallDelivery.velocityX -= decayStep;
			BallDelivery.stepX -= decayStep;
			if (BallDelivery.velocityX < 0) {
				BallDelivery.velocityX = BallDelivery.velocityY = BallDelivery.stepX = BallDelivery.stepY = 0;
				finished = true;
				UpdateManager.ballShadow.active = true;
			}
		} else if (BallDelivery.velocityX < 0) {
			BallDelivery.velocityX += decayStep;
			BallDelivery.stepX += decayStep;
			if (BallDelivery.velocityX > 0) {
				BallDelivery.velocityX = BallDelivery.velocityY = BallDelivery.stepX = BallDelivery.stepY = 0;
				finished = true;
				UpdateManager.ballShadow.active = true;
			}
		}
	}

	/**
	 * straightShotSet makes Ball.update run updateFall even before a shot. The x-only speed of 3
	 * gives a decayStep of 0.03.
	 */
	static void launchStraight() {
		UpdateManager.ballShadow.buffer.x = UpdateManager.ball.buffer.x;
		
		BallDelivery.straightShotSet = true;
		BallDelivery.loft= -3.15f*scale;
		velocityX = 3.0f;
		velocityY = 0 * velocityX;
		stepX = velocityX * scale;
		stepY = velocityY * scale;
		BallDelivery.updateSpeedScale();
	}

	/**
	 * Zeroing loft also stops Ball.updateFall from applying gravity.
	 */
	static void stop() {
		finished = true;
		BallDelivery.loft = BallDelivery.velocityX = BallDelivery.velocityY = BallDelivery.stepX = BallDelivery.stepY = 0;
	}
	
}
