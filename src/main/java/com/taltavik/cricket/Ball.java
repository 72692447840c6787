/*
 * Moves the bowled ball. launch aims it at a pitch point, and moveTowardTarget steps it there each
 * frame. After landing, its motion comes from BallDelivery's static velocities, which shots and
 * decay then change. After a hit, updateFall bounces it against the paired BallShadow, whose y
 * serves as ground level, and render draws the sprite plus the wide or no-ball prompt.
 */
package com.taltavik.cricket;

import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.Animator;
import com.taltavik.game.Entity;
import com.taltavik.game.Game;
import com.taltavik.game.Point;

public class Ball extends Entity {
	/**
	 * Set on landing. While it is set, renderTarget draws no pitch marker.
	 */
	public static boolean launched;
	Vector2 velocity, aimVector;
	public Point targetPoint;
	boolean arrived;
	public boolean hitPending, shotTaken;
	BallShadow shadow;
	public boolean straightShot, bowled;
	public int offset = (int) (Game.screenHeight*0.1f);
	CricketScreen game;
	Texture targetImage;
	private boolean resetRequested;

	public Ball() {
		state = 1002;
		game = CricketScreen.getInstance();
		buffer = new Point(Game.screenWidth*0.64f, Game.screenHeight*0.495f);
		animator = new Animator(this);
		// Sequence 1 is chosen by BallDelivery.applyShot for a lofted straight shot.
		animator.addSequence(GameAssets.ballFrames, 2000);
		animator.addSequence(GameAssets.ballSprites, 2000);
		sharedBuffer = new Point();
		targetImage = GameAssets.targetImage;
	}

	public static void clearLaunched() {
		launched = false;
	}

	/**
	 * While loft is negative, sharedBuffer.y acts as a fall speed that grows by 0.2 per frame, and
	 * passing the shadow's y counts as touching ground. Each touch bounces up at the current loft
	 * and raises loft by 1. So a loft of -3.15 bounces at -3.15, -2.15, -1.15 and -0.15, then loft
	 * is clamped to 0 and the shot's decay starts. After that, every frame still below the shadow
	 * repeats that step.
	 */
	public void updateFall() {
		if (BallDelivery.loft < 0) {
			sharedBuffer.y += 0.2f;
			buffer.y += sharedBuffer.y;
		}

		if (buffer.y > shadow.buffer.y) {
			if(straightShot){
				BallDelivery.decayVertical();
			}else{
				sharedBuffer.y = BallDelivery.loft;
				BallDelivery.loft = BallDelivery.loft + 1.0f;
				Match.pendingExtras = Match.pendingExtras+1;
				if (BallDelivery.loft > 0) {
					BallDelivery.loft = 0;
					
					if (BatInput.offShot || BatInput.legShot) {
						BallDelivery.decayHorizontal();
					} else if (BatInput.backShot || BatInput.straightShot) {
						BallDelivery.decayVertical();
					} else if (UpdateManager.batsman.ballInReach) {
						BallDelivery.decayHorizontal();
						BallDelivery.decayVertical();
					}
				}
			}
			
		}
	}

	@Override
	public void update() {
		// active means idle here, and reset sets it.
		if (active) return;

		moveTowardTarget();

		if ((shotTaken && !bowled) || BallDelivery.straightShotSet) updateFall();
		
		// After a hit, a landed sprite stops animating unless the shot is a straight loft.
		if (arrived && shotTaken) {
			if (straightShot) animator.advance();
		} else animator.advance();
	}

	@Override
	public void render(TextureHolderA textureHolder) {
		// Draw wide/noball prompt if appropriate
		if (BallDelivery.noBall && BallDelivery.wideBall && buffer.y <= Game.screenHeight/2) {
			TextLabel.playerFont.drawText("WIDE BALL", textureHolder, Game.screenWidth / 2 - TextLabel.playerFont.stringWidth("WIDE BALL")/2, Game.screenHeight / 2 - TextLabel.playerFont.getCapHeight()/2);
		} else if (BallDelivery.noBall && !BallDelivery.wideBall) {
			TextLabel.playerFont.drawText("NO BALL", textureHolder, Game.screenWidth / 2 - TextLabel.playerFont.stringWidth("NO BALL")/2, Game.screenHeight / 2 - TextLabel.playerFont.getCapHeight()/2);
		}

		if (arrived && !straightShot) {
			Texture.drawFrame(textureHolder.texture, animator.frames[animator.sequence][3], (int)(buffer.x - animator.getFrameWidth()/2), (int)(buffer.y - animator.getFrameHeight()/2));
		} else if (straightShot) {
			Texture.drawFrame(textureHolder.texture, animator.frames[animator.sequence][animator.frame], (int)(buffer.x - animator.getFrameWidth()/2), (int)(buffer.y - animator.getFrameHeight()/2));
		} else {
			Texture.drawFrame(textureHolder.texture, animator.frames[animator.sequence][animator.frame], (int)(buffer.x - animator.getFrameWidth()/2), (int)(buffer.y - animator.getFrameHeight()/2));
		}

		if (targetPoint == null || game.updateManager.umpire.active) return;
		
	}

	/**
	 * The reset request is cleared by this call, so only the first call after it is set reports
	 * it. BallShadow.update also calls this.
	 */
	public boolean isOutOfBounds() {
		boolean value = false;
		if (buffer.x < 0 || buffer.x > Game.screenWidth || buffer.y < 0 || buffer.y > Game.screenHeight || resetRequested) {
			resetRequested = false;
			value = true;
		}
		return value;
	}

	public void launch(Vector2 point) {
		Vector2 startPos = new Vector2();
		aimVector = new Vector2();
		Vector2 scaledResult = new Vector2(), aimResult = new Vector2();
		velocity = new Vector2();
		startPos.x = buffer.x;
		startPos.y = buffer.y;
		aimVector.x = point.x;
		aimVector.y = point.y;
		
		targetPoint = new Point();
		targetPoint.x = point.x;
		targetPoint.y = point.y;
		
		// The speeds are BallDelivery's velocityX and velocityY, so startDelivery must set them
		// before this call.
		velocity = Vector2.scale(Vector2.normalize(Vector2.subtract(startPos, aimVector)), BallDelivery.velocityX, BallDelivery.velocityY);
		shadow = UpdateManager.ballShadow;
		shadow.launch(point);
	}

	public void moveTowardTarget() {
		if (!arrived) {
			// arrival needs the x target passed and no vertical step left to take
			boolean leftTargetX, reached = false;
			if ((int)buffer.x + velocity.x >= targetPoint.x) {
				buffer.x = buffer.x + velocity.x;
				leftTargetX = false;
			} else {
				leftTargetX = true;
			}
			
			// Type 0 subtracts velocity.y while y is at most target.y. Other types add it while y
			// is at least target.y.
			if ((int)buffer.y <= targetPoint.y && BallDelivery.ballType == 0) {
				buffer.y = buffer.y - velocity.y;
			} else if ((int)buffer.y >= targetPoint.y && BallDelivery.ballType != 0) {
				buffer.y = buffer.y + velocity.y;
			} else {
				reached = leftTargetX;
			}
			
			if (reached) {
				arrived = true;
				launched = true;
				BallDelivery.applyBounceVelocity();
			}
		} else {
			// After landing, BallDelivery's velocities, set by applyBounceVelocity or applyShot,
			// are subtracted from the position each frame.
			buffer.x -= BallDelivery.velocityX;
			buffer.y -= BallDelivery.velocityY;
		}
	}

	public void onHit() {
		shotTaken = true;
		hitPending = true;
		// Clearing arrived makes moveTowardTarget step toward targetPoint again with the ball's
		// own velocity.
		if (BatInput.loftShot && BatInput.straightShot) {
			arrived = false;
		}
		BallDelivery.applyShot();
	}

	/**
	 * Leaves the static launched flag set; only clearLaunched resets it.
	 */
	public void reset() {
		aimVector = null;
		targetPoint = null;
		velocity = null;
		arrived = false;
		buffer = new Point(Game.screenWidth*0.64f, Game.screenHeight*0.495f);
		active = true;
		game.updateManager.ballShadow.reset();
		animator.setSequence(0, true, 1);
		shotTaken = false;
		bowled = false;
		straightShot = false;
	}

	@Override
	public void onAnimationEnd(int action) {
		
	}
	/**
	 * The marker is centred on targetPoint, which launch must have set.
	 */
	public void renderTarget(TextureHolderA textureHolder) {
		if (launched) return;
		Texture.drawAt(textureHolder.texture, targetImage, (int)(targetPoint.x - targetImage.getWidth()/2), (int)(targetPoint.y - targetImage.getHeight()/2));
	}
	
}
