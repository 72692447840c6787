/*
 * Moves a keeper sprite toward the ball, catches or collects it, and updates match state. Each
 * update picks a display frame from delivery flags. Then, while the ball sits below the stumps'
 * mid-height line and input is open, it either collects a hit ball through updateCoinDrop or steps
 * toward an unhit ball through moveToCatch. Both paths pin the ball to the keeper and stop the
 * delivery. The static keeperState is the shared phase: 3 waiting, 1 animating after a hit, 2
 * after that animation ends, 4 after a catch; the catch starts a timer whose expiry sets
 * GameManager.keeperHoldEnded.
 */
package com.taltavik.cricket;

import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.Animator;
import com.taltavik.game.Entity;
import com.taltavik.game.Game;
import com.taltavik.game.MathUtils;
import com.taltavik.game.Point;

public class CoinCatcher extends Entity {
	
	/**
	 * Used as a half-width on both axes in isCatchable, so the catch zone is a square, not a
	 * circle; on a 720-pixel-high screen it is 252 pixels.
	 */
	public static final float catchRadius = Game.screenHeight*0.35f;
	/**
	 * Set by updateCoinDrop so a wicket is not counted twice in one delivery, and cleared only by
	 * reset(); TeamPlayer also reads it.
	 */
	public static boolean wicketTaken;
	CricketScreen gameManager;
	Ball coinSprite;
	BallShadow shadow;
	private boolean facingLeft;
	public static int keeperState;
	public boolean moveDone;
	DelayTimer timer;
	/**
	 * Clears the shared statics; restart() resets keeperState but leaves wicketTaken alone.
	 */
	public static void reset() {
		wicketTaken = false;
		keeperState = 0;
	}

	public CoinCatcher() {
		// Start x depends on batting hand: 55% of width for right-handed, 35% otherwise, both at
		// 32% of height.
		if(BattingScreen.rightHanded)this.buffer = new Point(Game.screenWidth*0.550f, Game.screenHeight*0.32f);
        else this.buffer = new Point(Game.screenWidth*0.350f, Game.screenHeight*0.32f);
		this.animator = new Animator(this);
		this.animator.addSequence(GameAssets.wicketKeeperFrames, 1000);
		gameManager = CricketScreen.getInstance();
		coinSprite = UpdateManager.ball;
		shadow=UpdateManager.ballShadow;
		// Starts on frame 1, the same frame update() forces while a straight shot is set.
		this.animator.setSequence(0, true, 1);
		this.animator.frame = 1;
		keeperState = 3;
		// Started only on the first catch in moveToCatch; its tick in update() then ends the hold.
		timer =new DelayTimer(2.0f);

	}
	
	@Override
	public void update() {
		

		// Frame 2 shows while the ball is idle, has not arrived and is not a straight shot; the
		// straight-shot check below overrides it.
		if (!coinSprite.active && !BallDelivery.straightShotSet && !coinSprite.arrived) {
			this.animator.frame = 2;
		}
		
		if (BallDelivery.straightShotSet) {
			this.animator.frame = 1;
		}
		
		if (isCoinFalling()) {
			updateMotion();
		}
		// Polled every frame; when it reports done, the hold-ended flag is set and the timer is
		// stopped.
		if(timer.tick()){
			GameManager.keeperHoldEnded=true;
			timer.stop();
		}
		if (keeperState == 1) {
			this.animator.advance();
		}
	}

	@Override
	public void render(TextureHolderA holder) {


		// Only the unmirrored pose gets a shadow; the mirrored pose is shifted left by one frame
		// width so its right edge sits at buffer.x.
		if (!facingLeft) {
			renderShadow(holder );
			 Texture.drawFrameMirrored(holder.texture, this.animator.frames[this.animator.sequence][this.animator.frame], (int)buffer.x, (int) (buffer.y - this.animator.getFrameHeight()), 255, 255, 255, GameManager.opponentTeamColor.alpha, facingLeft);
        } else {
            Texture.drawFrameMirrored(holder.texture, this.animator.frames[this.animator.sequence][this.animator.frame], (int) (buffer.x - this.animator.getFrameWidth()), (int) (buffer.y - this.animator.getFrameHeight()), 255, 255, 255, GameManager.opponentTeamColor.alpha, facingLeft);
        }

    }
	public void renderShadow(TextureHolderA holder){
        // Frame 2 uses a larger shadow offset (0.6 and 0.23 of the frame size) than the other
        // frames (0.2 and 0.21).
        if (this.animator.frame == 2) {
            MathUtils.drawShadow(holder, buffer.x, buffer.y, -this.animator.getFrameWidth()*0.6f, -this.animator.getFrameHeight()*0.23f);
        } else {
			MathUtils.drawShadow(holder, buffer.x, buffer.y, -this.animator.getFrameWidth()*0.2f, -this.animator.getFrameHeight()*0.21f);

        }
    }

	@Override
	public void onAnimationEnd(int keyCode) {
		
		
		// These are separate ifs, but a state moved from 1 to 2 no longer matches 3, so at most
		// one runs; in state 3 the ball is parked just left of the keeper at its base line.
		if (keeperState == 1) {
			keeperState = 2;
		} if(keeperState == 3) { 
			coinSprite.buffer.x = buffer.x - this.animator.getFrameWidth()*0.15f;
			coinSprite.buffer.y = buffer.y;
		}
	}
	
	public void restart() {
		this.animator.setSequence(0, true, 1);
		this.animator.frame = 1;
        if(BattingScreen.rightHanded)this.buffer = new Point(Game.screenWidth*0.550f, Game.screenHeight*0.32f);
        else this.buffer = new Point(Game.screenWidth*0.350f, Game.screenHeight*0.32f);
		keeperState = 3;
		facingLeft = false;
	}

	public void updateCoinDrop() {
		// Facing follows the delivery's horizontal direction; a velocity of exactly zero leaves
		// both state and facing unchanged.
		if (BallDelivery.velocityX > 0) {
			keeperState = 1;
			facingLeft = true;
		} else if (BallDelivery.velocityX < 0) {
			keeperState = 1;
			facingLeft = false;
		}

		// Once the ball reaches the keeper's line the delivery stops; a wicket counts only if no
		// extras, attack, no-ball or free hit block it, and wicketTaken stops later frames from
		// counting again.
		if (coinSprite.buffer.y <= buffer.y) {
			BallDelivery.stop();
			if (Match.pendingExtras <= 0 && !Chaser.isAttacking && !wicketTaken && !BallDelivery.noBall && !BallDelivery.freeHit) {
				Match.wickets++;
				SoundManager.playSound(TeamData.boundarySound);
				wicketTaken = true;
			}
			
			 // The ball is held 0.95 frame widths to the facing side and 0.36 frame heights up
			 // while the delivery stays stopped.
			 if (facingLeft) {
	            	coinSprite.buffer.x = buffer.x - this.animator.getFrameWidth()*0.95f;
	            	coinSprite.buffer.y = buffer.y  -this.animator.getFrameHeight() * 0.36f ;
	        } else {
	        	coinSprite.buffer.x = buffer.x + this.animator.getFrameWidth()*0.95f;
	            coinSprite.buffer.y = buffer.y  -this.animator.getFrameHeight() * 0.36f ;
	        }
		}
	}

	public void moveToCatch() {
			
			// Steps one pixel per call toward the ball's x; at equal x there is no step, and
			// movement freezes once the delivery finishes or a shot is pending.
			if (coinSprite.buffer.x < buffer.x && !BallDelivery.finished && !gameManager.shotPending) {
				buffer.x-= 1;
			}

			if (coinSprite.buffer.x > buffer.x && !BallDelivery.finished && !gameManager.shotPending) {
				buffer.x+= 1;
			}

			// The catch triggers when the ball reaches a full frame height above the keeper's
			// base; setting frame 0 marks it, so the state change and timer start happen only on
			// the first such call.
			if (coinSprite.buffer.y <= buffer.y - this.animator.getFrameHeight()) {
				BallDelivery.stop();
				
				
				if (this.animator.frame != 0) {
					this.animator.frame = 0;
					keeperState = 4;
					timer.start();
				}
					
				// The caught ball is held 0.4 frame widths right and half a frame height up.
				coinSprite.buffer.x = buffer.x + this.animator.getFrameWidth()*0.4f;
				coinSprite.buffer.y = buffer.y -this.animator.getFrameHeight() * 0.5f;
				shadow.active = true;
			}
	}

	private void updateMotion() {

		// If both the ball and the batsman report a shot, the ball is collected; otherwise the
		// keeper only moves while waiting in state 3 with the ball in range.
		if (coinSprite.shotTaken && gameManager.updateManager.batsman.shotTaken)
			updateCoinDrop();
		else {
			if (keeperState == 3 && isCatchable()) {
				moveToCatch();
			}
		}
	}
	private boolean isCoinFalling() {

		// True while the ball's y is less than the stumps' y plus half their frame height, no
		// straight shot is set, this entity is inactive and input is not blocked.
		return (coinSprite.buffer.y < (gameManager.updateManager.stumps.buffer.y + gameManager.updateManager.stumps.animator.getFrameHeight() / 2))
				&& !BallDelivery.straightShotSet && !active && !gameManager.inputBlocked;
	}

	private boolean isCatchable() {

		// Both axis distances must be under catchRadius, e.g. a ball 300 pixels off horizontally
		// on a 720-high screen (radius 252) is out whatever its y; there must also be no hit, no
		// pending shot and no bat lock.
		return (Math.abs(buffer.x - coinSprite.buffer.x) < catchRadius) && (Math.abs(buffer.y - coinSprite.buffer.y) < catchRadius )
				&& !UpdateManager.batsman.ballHit && !gameManager.shotPending && !BatInput.locked;
	}
	
}
