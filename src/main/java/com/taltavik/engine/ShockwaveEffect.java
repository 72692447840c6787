/*
 * Renders whatever is drawn between begin() and end() into a screen-sized framebuffer, then draws
 * that framebuffer back through the effect's shader as ten vertical strips whose corners are
 * displaced around the screen center. For each strip, drawShockwave builds a quad with buildGrid
 * and pushes each corner by a quadratic of its horizontal distance from the center. It then
 * rotates the corner, derives per-corner weights with computeWeights, and sends corner positions
 * and weighted texture coordinates to the shader before drawing. The clear color is transparent
 * while capturing and is set to black afterwards.
 */
package com.taltavik.engine;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.taltavik.game.Bounds;
import com.taltavik.game.Color2;
import com.taltavik.game.MathUtils;

public class ShockwaveEffect extends AbstractShader{

    final int segments = 10;
    /**
     * Two triangles, with corners 1-3-0 and 1-2-3, covering the quad's four corners.
     */
    private final short[] indices = new short[]{1, 3, 0, 1, 2, 3};
    private final float tint = com.badlogic.gdx.graphics.Color.toFloatBits(1f,1f,1f,1f);
    /**
     * Each vertex is laid out as x, y, packed tint, u, v, matching PolygonSpriteBatch's vertex
     * format.
     */
    private float [] vertices = new float[4 * (2+3)]; // 4 vertices * (2D screenPos + 2D un transformed texCoord + 1D tint)
    private float [] tempV = new float[vertices.length];
    private final float stepSize = 1f / segments;
    /**
     * Kept between strips: when computeWeights cannot compute new weights, the previous values,
     * initially all 1, are reused.
     */
    private float[] blend = new float[]{1.0f, 1.0f, 1.0f, 1.0f};
    private final String vertexIdXKey = "vertexIDX";
    private final String vertexIdYKey = "vertexIDY";
    private final String p0Key = "p0";
    private final String p1Key = "p1";
    private final String p2Key = "p2";
    private final String p3Key = "p3";

    boolean initialized = false;
    private Bounds screen;
    public float dampingX;
    public float dampingY;

    private com.badlogic.gdx.graphics.glutils.FrameBuffer buff;

    private float centerX;
    private float centerY;
    public ShockwaveEffect(String vertexPath, String fragPath, Bounds screen, float dampingX, float dampingY) {
        super(vertexPath, fragPath);
        this.screen = screen;
        this.dampingX = dampingX;
        this.dampingY = dampingY;

        // Sized to the scaled screen, without a depth buffer.
        buff = new com.badlogic.gdx.graphics.glutils.FrameBuffer(com.badlogic.gdx.graphics.Pixmap.Format.RGBA8888,(int)screen.getScaledWidth(),(int)screen.getScaledHeight(),false);



        // The center is read once here; later changes to screen do not move the effect.
        centerX = screen.getCenterX();
        centerY = screen.getCenterY();
    }

    public void dispose() {
        buff.dispose();
        shaderProgram.dispose();
    }

    @Override
    public void begin(Batch sb) {
        // Flushing first sends pending sprites to the previous target before the framebuffer is
        // bound and cleared.
        sb.flush();

        buff.begin();
        Texture.setClearColor(Color2.CLEAR);
        Texture.clearScreen();

    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch sb, Texture texture, float x,float y,float angle,float scaleX,float scaleY,int r,int g,int b,int a,int srcX, int srcY, int width, int height,float originX,float originY) {

    }

    @Override
    public void end(Batch sb) {
        // The flush makes sure captured sprites land in the framebuffer before it is unbound.
        sb.flush();

        buff.end();

        sb.setShader(shaderProgram);
        drawShockwave((com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch) sb, buff,centerX,centerY,0,1,-1,255,255,255,255);
        sb.setShader(null);

        Texture.setClearColor(Color2.BLACK);

    }

    private void drawShockwave(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch sb, com.badlogic.gdx.graphics.glutils.FrameBuffer buff, float centerX, float centerY,float sin, float cos, float speed, int r,int g,int b,int a){
        // Flushing at the start of each strip sends the previous strip's vertices before this
        // strip's uniforms are set.
        for (int i=0; i<segments; i++) {
            sb.flush();
            vertices = buildGrid(centerX,centerY,i,tint);

            // copy over the unchanged values (texture coords so far)
            for (int v = 0; v < vertices.length; v++) {
                tempV[v] = vertices[v];
            }
            // do the transform
            for (int v = 0; v < vertices.length; v+= 5) {


                // Corners move toward the center by dx squared over the damping: with dampingX
                // 1000, a corner 100 units right of center moves 10 to the left. The vertical
                // shift also uses the horizontal distance dx, divided by dampingY.
                float dx = vertices[v] - this.centerX ;
                if(vertices[v]>this.centerX){
                    tempV[v] = tempV[v] - (dx * dx / this.dampingX); // x positive, y not
                }
                else {
                    tempV[v] = tempV[v] + (dx * dx / this.dampingX); // x negative, y not
                }
                if(vertices[v+1]>this.centerY){
                    tempV[v+1] = tempV[v+1] - Math.abs(dx*dx)/this.dampingY; // y positive, x not
                }
                else {
                    tempV[v+1] = tempV[v+1] + Math.abs(dx*dx)/this.dampingY; // y negative, x not
                }
                // The displaced x is saved so that rotatedY gets the same input point as rotatedX.
                float tempx = tempV[v];

                tempV[v] = MathUtils.rotatedX(centerX, centerY, tempV[v], tempV[v+1], sin, cos, speed);
                tempV[v+1] = MathUtils.rotatedY(centerX, centerY, tempx, tempV[v+1], sin, cos, speed);
            }

            float[] box = computeWeights(tempV);

            // The corners' x values and y values go to the shader as two four-component uniforms.
            setVariables(vertexIdXKey,tempV[0 * (3 + 2)], tempV[1 * (3 + 2)], tempV[2 * (3 + 2)], tempV[3 * (3 + 2)]);
            setVariables(vertexIdYKey,tempV[0 * (3 + 2) + 1], tempV[1 * (3 + 2) + 1], tempV[2 * (3 + 2) + 1], tempV[3 * (3 + 2) + 1]);
            // Each pN holds the corner's u and v multiplied by its weight, followed by the weight
            // itself.
            setVariables(p0Key,tempV[0 * (3 + 2) + 3] * box[0], tempV[0 * (3 + 2) + 4] * box[0], box[0], 0f);
            setVariables(p1Key,tempV[1 * (3 + 2) + 3] * box[1], tempV[1 * (3 + 2) + 4] * box[1], box[1], 0f);
            setVariables(p2Key,tempV[2 * (3 + 2) + 3] * box[2], tempV[2 * (3 + 2) + 4] * box[2], box[2], 0f);
            setVariables(p3Key,tempV[3 * (3 + 2) + 3] * box[3], tempV[3 * (3 + 2) + 4] * box[3], box[3], 0f);


            // Draws the captured texture with the transformed quad.
            sb.draw(buff.getColorBufferTexture() , tempV , 0,tempV.length, indices, 0, indices.length);
        }
    }

        @Override
        public boolean isValid() {
            return false;
        }



        /**
         * Strip part covers u from part/10 to (part+1)/10 and v from 0 to 1, with corners 0 and 1
         * at v 0 and corners 2 and 3 at v 1. Positions map u and v across the scaled screen,
         * centered on cx and cy: with width 640 and cx 320, strip 3 spans x 192 to 256. It writes
         * into the shared vertices array and returns that array.
         */
        private float[] buildGrid(float cx, float cy, int part,float tint) {
            vertices[0 + 3] = part * stepSize;
            vertices[0 + 4] = 0;
            vertices[0 + 2] = tint;

            vertices[5 + 3] = (part+1) * stepSize; // each cell step in u
            vertices[5 + 4] = 0;
            vertices[5 + 2] = tint;

            vertices[10 + 3] = (part+1) * stepSize;
            vertices[10 + 4] = 1;
            vertices[10 + 2] = tint;

            vertices[15 + 3] = part * stepSize;
            vertices[15 + 4] = 1;
            vertices[15 + 2] = tint;

            float screenWidth = screen.getScaledWidth();
            float screenHeight = screen.getScaledHeight();

            for (int n = 0; n < vertices.length; n += 5) { // stride of 5 : 2D screen position, 1 * color, 2D texCoord

                // convert to screen space

                vertices[n + 0] = (vertices[n + 0 + 3] * screenWidth) - (screenWidth / 2f) + cx ;

                vertices[n + 1] = (vertices[n + 0 + 4] * screenHeight) - (screenHeight / 2f) + cy ;
            }


            return vertices;
        }

        /**
         * Intersects diagonal 0–2 with diagonal 1–3, where l0 and l1 are the crossing's fractional
         * positions along them. Weights change only when the diagonals are not parallel and cross
         * strictly inside both segments; otherwise the previous blend values stay. For a
         * rectangle, both fractions are 0.5, so every weight is 2. The shared blend array is
         * returned.
         */
        private float[] computeWeights(float[] v) {
            float x0 = v[0 * (3 + 2)];
            float y0 = v[0 * (3 + 2) + 1];
            float x1 = v[1 * (3 + 2)];
            float y1 = v[1 * (3 + 2) + 1];
            float x2 = v[2 * (3 + 2)];
            float y2 = v[2 * (3 + 2) + 1];
            float x3 = v[3 * (3 + 2)];
            float y3 = v[3 * (3 + 2) + 1];
            float x12 = x1 - x3;
            float y12 = y1 - y3;
            float x03 = x0 - x2;
            float y03 = y0 - y2;
            float det = x12 * y03 - y12 * x03;
            if ((det) != 0) {
                float l0 = (x12 * (y3 - y2) - y12 * (x3 - x2)) / det;
                if (l0 > 0 && l0 < 1) {
                    float l1 = (x03 * (y3 - y2) - y03 * (x3 - x2)) / det;
                    if (l1 > 0 && l1 < 1) {
                        blend[0] = 1 / (1 - l1);
                        blend[1] = 1 / (1 - l0);
                        blend[2] = 1 / (l1);
                        blend[3] = 1 / (l0);
                    }
                }
            }
            return blend;
        }
    }
