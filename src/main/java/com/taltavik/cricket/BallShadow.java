/*
 * Draws the ball's ground shadow and moves it in step with Ball. launch aims it at the same pitch
 * point using BallDelivery's step speeds, and follow walks it there. Once the ball has landed,
 * follow subtracts stepX and stepY each frame instead. Ball reads this buffer's y as ground level
 * for its bounces.
 */
package com.taltavik.cricket;

import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.Animator;
import com.taltavik.game.Entity;
import com.taltavik.game.Game;
import com.taltavik.game.Point;

public class BallShadow extends Entity {
	Vector2 velocity, aimVector;
	Point targetPoint;
	boolean arrived;
	public int offsetY = (int) (Game.screenHeight*0.3f);
	CricketScreen game;
	Ball ball;
	
	public BallShadow() {
		game = CricketScreen.getInstance();
		buffer = new Point(Game.screenWidth*0.61f, Game.screenHeight*0.495f+offsetY);
		
		animator = new Animator(this);
	    animator.addSequence(GameAssets.ballShadowFrames, 2000);
	    this.ball = game.updateManager.ball;
	    active = true;
	    
	    animator.setSequence(0, true, 1);
	}

	@Override
	public void update() {
		// Waits while the ball is idle or off-screen. Calling isOutOfBounds also clears the ball's
		// reset request.
		if (ball.active || ball.isOutOfBounds()) return;
		
		follow();
		
		if (!arrived || !ball.shotTaken) animator.advance();
	}

	@Override
	public void render(TextureHolderA textureHolder) {
		// Frame 3 is held once the ball has landed, and the sprite is drawn below buffer instead
		// of centred on it.
		if (ball.arrived) {
			Texture.drawFrame(textureHolder.texture, animator.frames[animator.sequence][3], (int)(buffer.x - animator.getFrameWidth()/2), (int)(buffer.y + animator.getFrameHeight()/2));
		} else {
			Texture.drawFrame(textureHolder.texture, animator.frames[animator.sequence][animator.frame], (int)(buffer.x - animator.getFrameWidth()/2), (int)(buffer.y + animator.getFrameHeight()/2));
		}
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
		
		velocity = Vector2.scale(Vector2.normalize(Vector2.subtract(startPos, aimVector)), BallDelivery.stepX, BallDelivery.stepY);
	}

	public void follow() {
		if (!arrived) {
			// Each axis steps only while it is at or past its target coordinate. The shadow counts
			// as arrived when the ball arrives, not when it reaches its own target.
			if ((int)buffer.x >= targetPoint.x) {
				buffer.x += velocity.x;
			}
			
			if ((int)buffer.y >= targetPoint.y) {
				buffer.y += velocity.y;
			}
			
			if (ball.arrived) this.arrived = true;
		} else {
			buffer.x -= BallDelivery.stepX;
			buffer.y -= BallDelivery.stepY;
		}
	}

	public void reset() {
		aimVector = null;
		targetPoint = null;
		velocity = null;
		arrived = false;
		buffer = new Point(Game.screenWidth*0.61f, Game.screenHeight*0.495f+offsetY);
		
		animator.setSequence(0, true, 1);
		active = true;
	}

	@Override
	public void onAnimationEnd(int action) {
		
	}

}
