package com.taltavik.cricket;

import com.taltavik.debug.Logger;
import com.taltavik.game.Game;
import com.taltavik.game.Point;
import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;

/** This class decides whether ball delivery should be
 * completed or not, moves the ball and its shadow for the
 * current batting direction and sets up the elliptical
 * area that can be touched to hit the ball.
 */

public class ScrollController 
{
	static boolean active = false;

	/** Size of the elliptical hit area. */
	float hitboxWidth,hitboxHeight;

	CricketScreen game;

	/**Reference to the main player, ball shadow,
	 *  physics class, pitch, hit area position,
	 *  shape renderer and the sprite batch class objects.
	 */
	public Ball mainPlayer;
	BallShadow shadowPlayer;
	TimingMeter runMeter;
	com.taltavik.game.Pitch pitch;
	com.taltavik.game.Point position;
	com.badlogic.gdx.graphics.glutils.ShapeRenderer shapeRenderer;
	com.badlogic.gdx.graphics.g2d.SpriteBatch spriteBatch;
	
	public ScrollController()
	{
		this.game = CricketScreen.getInstance();
		this.mainPlayer = game.updateManager.ball;
		this.shadowPlayer = game.updateManager.ballShadow;
		this.runMeter = game.updateManager.runMeter;
		this.pitch = game.renderer;
		position = new com.taltavik.game.Point();
		shapeRenderer = new com.badlogic.gdx.graphics.glutils.ShapeRenderer();
		spriteBatch = new com.badlogic.gdx.graphics.g2d.SpriteBatch();
	}
	
	public void init()
	{
	}
	
	/** Logic used to decide whether
	 * ball delivery should be completed 
	 * or not. 
	 */
	public void checkFinished()
	{
		// The delivery ends once at most one extra is pending and the shadow is more than 40% of
		// the height below the ball. At a height of 1280 that gap is over 512.
		if(Match.pendingExtras<=1 
			&& (shadowPlayer.buffer.y - mainPlayer.buffer.y)
			> Game.screenHeight*0.4f)
		{
			Match.pendingExtras = 0;
			mainPlayer.bowled = true;
			return;
		}
	}
	
	/** Moves the ball and its shadow into place
	 * for the current batting direction and then
	 * sets up the hit area.
	 */
	public void applyStateLayout(boolean finishedOnce)
	{
		if(BatInput.straightShot)
		{
			mainPlayer.buffer.y = 0;
			shadowPlayer.buffer.y = 0;
			if(BatInput.loftShot&&!game.showTutorial)
			{
				mainPlayer.straightShot = false;
				CricketScreen.getInstance().updateManager.ball.animator.setSequence
				(0, false, 1);
				// Sign reversed and tripled, for example 4 becomes -12. Each call compounds on the
				// current value.
				BallDelivery.velocityY = -(BallDelivery.velocityY * 3f);
				shadowPlayer.buffer.y = Game.screenHeight/2;
			}
			if(finishedOnce)
			{
				mainPlayer.buffer.y = Game.screenHeight;
				shadowPlayer.buffer.y = Game.screenHeight;
			}
		}
		else if(BatInput.offShot)
		{
			mainPlayer.buffer.x = Game.screenWidth;
			shadowPlayer.buffer.x = Game.screenWidth;
			verticalShift();
			if(finishedOnce)
			{
				mainPlayer.buffer.x = 0;
				shadowPlayer.buffer.x = 0;
			}
		}
		if(BatInput.legShot)
		{
			mainPlayer.buffer.x = 0;
			shadowPlayer.buffer.x = 0;
			verticalShift();
			if(finishedOnce)
			{
				mainPlayer.buffer.x = Game.screenWidth;
				shadowPlayer.buffer.x = Game.screenWidth;
			}
		}
		if(BatInput.backShot)
		{
			mainPlayer.buffer.y = Game.screenHeight-5;
			shadowPlayer.buffer.y = Game.screenHeight-5;
			horizontalShift();
			if(finishedOnce)
			{
				mainPlayer.buffer.y = 0;
				shadowPlayer.buffer.y = 0;
			}
		}
		if(!finishedOnce)
		{
			resetIfFinished();
		}
		setupArea();	
	}
	
	/** Shifts the ball and its shadow vertically
	 * depending on where the ball currently is.
	 */
	public void verticalShift()
	{
		// At h = 1000: a ball in [500, 1000) moves up 300; above 1000 it moves up 900; at 200 or
		// less it snaps to 500. A ball at exactly 1000 is left where it is.
		if(mainPlayer.buffer.y >= Game.screenHeight/2 
				&& mainPlayer.buffer.y < Game.screenHeight)
		{
			mainPlayer.buffer.y = mainPlayer.buffer.y - (Game.screenHeight*0.3f);
			
			shadowPlayer.buffer.y = shadowPlayer.buffer.y - (Game.screenHeight*0.3f);
		}
		else if(mainPlayer.buffer.y > Game.screenHeight)
		{
			mainPlayer.buffer.y = mainPlayer.buffer.y - (Game.screenHeight*0.9f);
			shadowPlayer.buffer.y = shadowPlayer.buffer.y - (Game.screenHeight*0.9f);
		}
		else if(mainPlayer.buffer.y <= (Game.screenHeight*0.2f))
		{
		
			// The shadow is set first because it needs the ball's old y to keep their gap. For
			// example, ball 150 and shadow 250 become 500 and 600.
			shadowPlayer.buffer.y = Game.screenHeight/2 + (shadowPlayer.buffer.y - mainPlayer.buffer.y);
			mainPlayer.buffer.y = Game.screenHeight/2;	
		}
	}
	
	/** Shifts the ball and its shadow horizontally
	 * depending on where the ball currently is.
	 */
	public void horizontalShift()
	{
			if(mainPlayer.buffer.x <= Game.screenWidth/2 )
			{
				mainPlayer.buffer.x = mainPlayer.buffer.x + (Game.screenWidth*0.3f);
				shadowPlayer.buffer.x = shadowPlayer.buffer.x + (Game.screenWidth*0.3f);
			}
			else if(mainPlayer.buffer.y > Game.screenHeight/2)
			{
				mainPlayer.buffer.x = mainPlayer.buffer.x - (Game.screenWidth*0.3f);
				shadowPlayer.buffer.x = shadowPlayer.buffer.x - (Game.screenWidth*0.3f);
			}
	}
	
	/** The method used to set the coordinates
	 * of the area signifying that its alright
	 * to click on in order to hit a ball.
	 * 
	 * The area is an ellipse inside the box at
	 * position with size hitboxWidth x hitboxHeight.
	 */
	public void setupArea()
	{
		// position is the top-left corner of the ellipse's bounding box, which may lie partly off
		// screen. If no flag matches, the previous area is kept.
		if(BatInput.straightShot)
		{   
			position.x = -(Game.screenWidth*0.5f);
			position.y = -(Game.screenHeight*0.5f);
			
			hitboxWidth = Game.screenWidth*4f;
			hitboxHeight = Game.screenHeight*1.5f;
			
		}
		else if(BatInput.offShot)
		{
			position.x = Game.screenWidth*1.5f;
			position.y = Game.screenHeight*3.5f;
			
			hitboxWidth = Game.screenWidth*1.3f;
			hitboxHeight = Game.screenHeight*6;
		
		}
		
		if(BatInput.legShot)
		{
		  position.x = -(Game.screenWidth*0.3f);
		  position.y = -(Game.screenHeight*2.5f);
			
			hitboxWidth = Game.screenWidth*1.3f;
			hitboxHeight = Game.screenHeight*6f;
		}
		
		if(BatInput.backShot)
		{
		  position.x = Game.screenWidth*1.7f;
		  position.y = Game.screenHeight*1.7f;
		  
		  hitboxWidth = Game.screenWidth*4f;
		  hitboxHeight = Game.screenHeight*1.5f;
		}
		
		Logger.log(this.position.x+"\t"+this.position.y+"\t"+
		this.hitboxWidth+"\t"+this.hitboxHeight);
	}
	
	/** Runs the panel's pending actions
	 * while the tutorial is shown.
	 */
	public void resetIfFinished()
	{
		if(game.showTutorial) {
			this.game.updateManager.runPendingActions();
		}
	}
	
	public void spawnLevel(int level){

		PathSpawner.spawnPaths(level);
	}
	
	
	public void render(TextureHolderA tex)
	{
	
		Texture.drawCircle(tex.texture,
				position.x,
				position.y,
				hitboxWidth, hitboxHeight,
				2,
				255,255,255,255);
	}
	
	/** Checks if touched location
	 * lies inside the elliptical
	 * area for hitting a ball.
	 * Always true while the tutorial is not shown.
	 */
	public boolean isInsideFrame(Point input)
	{
		// Outside the tutorial every touch counts as a hit.
		if(!game.showTutorial) {
			return true;
		}
		
		// Normalised ellipse equation around the box centre. A value below 1 is inside and exactly
		// 1 counts as outside.
		float equation = (
				(input.x-(position.x + (hitboxWidth/2))) * 
				(input.x-(position.x + (hitboxWidth/2)))) 
				/ 
				
				((hitboxWidth/2) * (hitboxWidth/2)) 
				+ 
				((input.y-(position.y + (hitboxHeight/2))) 
				* (input.y-(position.y + (hitboxHeight/2))))
				/ 
				((hitboxHeight/2) * (hitboxHeight/2));
		return !(equation>=1);
	}
}
