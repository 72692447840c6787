package com.taltavik.engine;


/**
 * A shader that tints a sprite using a team color.
 */
public class TeamColorRenderer extends AbstractShader {

	/** The color key. */
	final String colorKey = "teamColor";

	/**
	 * Instantiates a new team color renderer.
	 *
	 * @param vertexShader   the vertex shader
	 * @param fragmentShader the fragment shader
	 */
	public TeamColorRenderer(String vertexShader, String fragmentShader) {
		super(vertexShader, fragmentShader);
	}

	/* (non-Javadoc)
	 * @see com.taltavik.engine.AbstractShader#draw(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch, com.taltavik.engine.Texture, float, float, float, float, float, int, int, int, int, int, int, int, int, float, float)
	 */
	@Override
	public void draw(
			com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch batch,
			Texture texture,
			float x,
			float y,
			float angle,
			float scaleX,
			float scaleY,
			int r,
			int g,
			int b,
			int a,
			int srcX,
			int srcY,
			int width,
			int height,
			float originX,
			float originY) {

		AbstractShader.activeShader = null;

		if (texture.tint != null) {
			// Tint channels run from 0 to 255 and are scaled to 0 to 1, so 255 gives 1.0 and 128
			// about 0.502.
			setVariables(
					colorKey,
					texture.tint.red / 255f,
					texture.tint.green / 255f,
					texture.tint.blue / 255f,
					texture.tint.alpha / 255f);
			Texture.drawTransformed(batch, texture, x, y, srcX, srcY,
					width, height, r, g, b, a, originX, originY, angle, scaleX, scaleY);
			// Flush so that sprites queued under this tint are rendered before a later draw
			// changes the color.
			batch.flush();
		} else {
			setVariables(colorKey, 1, 1, 1, 1);
			Texture.drawTransformed(batch, texture, x, y, srcX, srcY,
					width, height, r, g, b, a, originX, originY, angle, scaleX, scaleY);
		}

		// activeShader stays null during the draw and always ends as this renderer, whatever it
		// held before.
		AbstractShader.activeShader = this;
	}

	/* (non-Javadoc)
	 * @see com.taltavik.engine.AbstractShader#isValid()
	 */
	@Override
	public boolean isValid() {
		return true;
	}
}
