/*
 * Compiles a libGDX ShaderProgram from the given vertex and fragment source and swaps it onto a
 * Batch between begin and end. begin marks the shader bound and records it in the static
 * activeShader; end restores the batch's default shader and clears both, so the calls are meant to
 * be paired. Subclasses supply the validity check and the drawing.
 */
package com.taltavik.engine;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.taltavik.debug.Logger;

public abstract class AbstractShader {
    protected ShaderProgram shaderProgram;
    private String vertexSource;
    private String fragmentSource;
    private boolean bound;
    boolean flagged = false;
    public static AbstractShader activeShader;

    public AbstractShader(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
        shaderProgram = new ShaderProgram(vertexSource, fragmentSource);
        // A failed compile is only logged; the object is still built around the uncompiled
        // program.
        if (!shaderProgram.isCompiled()) {
            Logger.log("Shader compile issue:" + shaderProgram.getLog());
        } else {
            Logger.log("Shader compile successfully");
        }
        // pedantic is a static libGDX flag, so turning it off affects every shader program:
        // setting a uniform the shader does not declare then no longer throws.
        ShaderProgram.pedantic = false;
        bound = false;
    }

    public void begin(com.badlogic.gdx.graphics.g2d.Batch batch) {
        bound = true;
        batch.setShader(shaderProgram);
        activeShader = this;
    }

    public void end(com.badlogic.gdx.graphics.g2d.Batch batch) {
        bound = false;
        // Passing null makes the batch fall back to its own default shader.
        batch.setShader(null);
        activeShader = null;
    }

    public boolean isBound() {
        return bound;
    }

    public void setVariables(String var, float f1, float f2, float f3, float f4) {
        shaderProgram.setUniformf(var, f1, f2, f3, f4);
    }

    public abstract boolean isValid();

    public abstract void draw(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch batch, Texture texture, float x, float y, float angle, float scaleX, float scaleY, int r, int g, int b, int a, int srcX, int srcY, int width, int height, float originX, float originY);
}
