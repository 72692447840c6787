/*
 * Draws a figure at a fixed spot whose frame signals each delivery's outcome. Each update first
 * sets visibility, which is on only for a resolved hit with bat input unlocked or for a no-ball or
 * wide, then picks a frame by priority. Rendering draws outside the team-color shader and restarts
 * the shader afterwards.
 */
package com.taltavik.cricket;

import com.taltavik.engine.AbstractShader;
import com.taltavik.engine.TeamColorRenderer;
import com.taltavik.engine.Texture;
import com.taltavik.engine.TextFileReader;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.Animator;
import com.taltavik.game.Entity;
import com.taltavik.game.Game;
import com.taltavik.game.Point;

public class TeamPlayer extends Entity {

	Texture bodyImage;
	private AbstractShader teamShader;
	
	public TeamPlayer() {
		// Replaced below once the animator exists, because the final position needs the frame
		// size; buffer holds the frame's center.
		this.buffer = new Point(Game.screenWidth * 0.450f, Game.screenHeight * 0.80f);
		this.animator = new Animator(this);
        this.animator.addSequence(GameAssets.umpireFrames, 1000);
		buffer.x = (Game.screenWidth * 0.3575f)+ (animator.getFrameWidth()/2);
		buffer.y = (Game.screenHeight * 0.5933f + (animator.getFrameHeight()/2));

		this.bodyImage = GameAssets.umpireBody;

        teamShader = new TeamColorRenderer(TextFileReader.readText("teamcolorshader/vertex.glsl"), TextFileReader.readText("teamcolorshader/fragment.glsl"));
	}

	@Override
	public void update() {
		
		updateVisibility();
		// Priority order: a wide once the ball is inactive with a y less than the batsman's (frame
		// 2), then a no-ball that is not also wide (1), then a straight shot or a wicket from
		// CoinCatcher (3), otherwise 0.
		if (BallDelivery.wideBall && !UpdateManager.ball.active&& (UpdateManager.ball.buffer.y<(UpdateManager.batsman.buffer.y))) {
			animator.frame = 2;
        } else if (BallDelivery.noBall && !BallDelivery.wideBall && !UpdateManager.ball.active) {
			animator.frame = 1;
		} else if (BallDelivery.straightShotSet || CoinCatcher.wicketTaken) {
			animator.frame = 3;
        } else {
            animator.frame = 0;
		}
	}

	@Override
	public void render(TextureHolderA holder) {

        // Ends the shader if it is bound so this figure draws without it, then begins it again if
        // unbound, so it is bound after render whatever its state before.
        if (teamShader != null && teamShader.isBound()) {
            teamShader.end(holder.texture);
        }
        Texture.drawFrame(holder.texture, this.animator.frames[this.animator.sequence][this.animator.frame], (int)(buffer.x - (animator.getFrameWidth()/2)),(int)(buffer.y - (animator.getFrameHeight()/2)));
		// Body image is offset 3% of width left and 4.75% of height up from the center.
		Texture.drawAt(holder.texture, bodyImage, (int)(buffer.x - (Game.screenWidth * 0.03f)), (int)(buffer.y - (Game.screenHeight * 0.0475f)));
        if (teamShader != null && !teamShader.isBound()) {
            teamShader.begin(holder.texture);
        }
    }

	@Override
	public void onAnimationEnd(int keyCode) {
	}

	public void updateVisibility(){
		
		if ((UpdateManager.batsman.ballHit && (UpdateManager.batsman.hitResolved && !BatInput.locked)) || BallDelivery.noBall || BallDelivery.wideBall) {
			visible = true;
		} else {
			visible = false;
		}
		
	}
}
