package com.taltavik.game;

import com.badlogic.gdx.Gdx;
import com.taltavik.cricket.GameAssets;
import com.taltavik.engine.GameScreen;
import com.taltavik.engine.SpriteLoader;
import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;

/**
 * The Class MathUtils.
 */
public class MathUtils {

    /**
     * The sin table.
     */
    static float[] sinTable = new float[91];

    /**
     * The cos table.
     */
    static float[] cosTable = new float[91];

    /**
     * The tan table.
     */
    static float[] tanTable = new float[91];

    static {
        // The tables cover only whole degrees from 0 to 90. sinDeg and cosDeg fold every other
        // angle into this range.
        for (int i = 0; i <= 90; i++) {
            sinTable[i] = (float) Math.sin(Math.toRadians(i));
            cosTable[i] = (float) Math.cos(Math.toRadians(i));
            tanTable[i] = (float) Math.tan(Math.toRadians(i));
        }
    }

    /**
     * Clamp.
     *
     * @param value the value
     * @param min   the min
     * @param max   the max
     * @return the float
     */
    public static float clamp(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }

    /**
     * Checks if is within bounds.
     *
     * @param image          the image
     * @param expectedPoint  the expected point
     * @param point          the point
     * @param allowedOffset  the allowed offset
     * @return true, if is within bounds
     */
    public static boolean isWithinBounds(Texture image, Point expectedPoint, Point point, int allowedOffset) {
        return isWithinFloatBounds(image, expectedPoint.x, expectedPoint.y, point.x, point.y, allowedOffset);
    }

    /**
     * Checks if is within float bounds.
     *
     * @param image          the image
     * @param xExpected      the x expected
     * @param yExpected      the y expected
     * @param x              the x
     * @param y              the y
     * @param allowedOffset  the allowed offset
     * @return true, if is within float bounds
     */
    public static boolean isWithinFloatBounds(Texture image, float xExpected, float yExpected, float x, float y, int allowedOffset) {
        // Bounds are inclusive and widen the texture's box by allowedOffset on every side: x 100,
        // width 10 and offset 2 accept 98 to 112.
        return x >= xExpected - allowedOffset
                && x <= xExpected + image.getWidth() + allowedOffset
                && y >= yExpected - allowedOffset
                && y <= yExpected + image.getHeight() + allowedOffset;
    }

    /**
     * Expand int matrix.
     *
     * @param matrix the matrix
     * @param size   the size
     * @return the int[][]
     */
    public static int[][] expandIntMatrix(int[][] matrix, int size) {
        // Only row references are copied, so the result shares rows with matrix. The extra rows
        // are null, not empty arrays.
        int[][] array = new int[matrix.length + size][];
        System.arraycopy(matrix, 0, array, 0, matrix.length);
        return array;
    }

    /**
     * Sum triangle areas.
     *
     * @param vertices the vertices
     * @param n        the n
     * @param indices  the indices
     * @return the float
     */
    public static float sumTriangleAreas(float[] vertices, int n, short[] indices) {
        float sumArea = 0.0f;
        for (int i = 0; i < indices.length; i += 3) {

            // n is the number of floats per vertex, with x at offset 0 and y at offset 1. indices
            // is read three at a time, one triangle each.
            float[] xs = {vertices[indices[i] * n],
                    vertices[indices[i + 1] * n],
                    vertices[indices[i + 2] * n]};

            float[] ys = {vertices[indices[i] * n + 1],
                    vertices[indices[i + 1] * n + 1],
                    vertices[indices[i + 2] * n + 1]};

            sumArea += polygonArea(xs, ys);
        }
        return sumArea;
    }

    /**
     * Polygon area.
     *
     * @param xs the xs
     * @param ys the ys
     * @return the float
     */
    public static float polygonArea(float[] xs, float[] ys) {
        int points = xs.length;
        float area = 0.0f;
        for (int i = 0, j = points - 1; i < points; j = i++) {
            // This is the shoelace formula with j trailing i. The absolute value makes winding
            // order irrelevant: (0,0), (4,0), (0,3) gives 6 either way.
            area += (ys[j] - ys[i]) * (xs[j] + xs[i]);
        }
        return Math.abs(area / 2.0f);
    }

    /**
     * Expand vertex matrix.
     *
     * @param triangleMatrix the triangle matrix
     * @param size           the size
     * @return the sprite loader[][]
     */
    public static SpriteLoader[][] expandVertexMatrix(SpriteLoader[][] triangleMatrix, int size) {
        SpriteLoader[][] array = new SpriteLoader[triangleMatrix.length + size][];
        System.arraycopy(triangleMatrix, 0, array, 0, triangleMatrix.length);
        return array;
    }

    /**
     * Draw shadow.
     *
     * @param textureWrapper the texture wrapper
     * @param xOffset        the x offset
     * @param y              the y
     * @param xShadow        the x shadow
     * @param yShadow        the y shadow
     */
    public static void drawShadow(TextureHolderA textureWrapper, float xOffset, float y, float xShadow, float yShadow) {
        Texture.drawAt(textureWrapper.texture, GameAssets.shadowImage, (int) (xOffset - (xShadow / 3)), (int) (y + (yShadow / 3)));
    }

    /**
     * Checks if is within rect offset.
     *
     * @param texture        the texture
     * @param expectedPoint  the expected point
     * @param point          the point
     * @param xOffset        the x offset
     * @param yOffset        the y offset
     * @return true, if is within rect offset
     */
    public static boolean isWithinRectOffset(Texture texture, Point expectedPoint, Point point, int xOffset, int yOffset) {
        return point.x >= expectedPoint.x - xOffset
                && point.x <= expectedPoint.x + texture.getWidth() + xOffset
                && point.y >= expectedPoint.y - yOffset
                && point.y <= expectedPoint.y + texture.getHeight() + yOffset;
    }

    /**
     * Lerp.
     *
     * @param min   the min
     * @param max   the max
     * @param alpha the alpha
     * @return the float
     */
    public static float lerp(float min, float max, float alpha) {
        return min + (max - min) * alpha;
    }

    /**
     * Sin deg.
     *
     * @param degrees the degrees
     * @return the float
     */
    public static float sinDeg(float degrees) {
        degrees = normalizeAngle(degrees);
        // Angles are truncated, not rounded, so 45.9 reads sin 45. Above 90, sin d = cos(d - 90),
        // so 359 resolves to -cos 89.
        return degrees > 90 ? cosDeg(degrees - 90) : sinTable[(int) degrees];
    }

    /**
     * Cos deg.
     *
     * @param degrees the degrees
     * @return the float
     */
    public static float cosDeg(float degrees) {
        degrees = normalizeAngle(degrees);
        // cos d = -sin(d - 90). Each fold drops 90 degrees, so the mutual recursion ends after at
        // most three folds.
        return degrees > 90 ? -sinDeg(degrees - 90) : cosTable[(int) degrees];
    }

    /**
     * Nearest tan index.
     *
     * @param tanVal the tan val
     * @return the int
     */
    public static int nearestTanIndex(float tanVal) {
        return nearestIndex(tanTable, tanVal);
    }

    /**
     * Nearest index.
     *
     * @param values the values
     * @param number the number
     * @return the int
     */
    private static int nearestIndex(float[] values, float number) {
        // This is a binary search that needs values sorted ascending, as tanTable is. It returns
        // the closer neighbour: 0.5 gives 27, since tan 27 (0.5095) is nearer than tan 26
        // (0.4877).
        int mid;
        int head = 0;
        int tail = values.length - 1;
        while (head <= tail) {
            mid = (head + tail) / 2;
            if (number == values[mid]) {
                return mid;
            } else if (number > values[mid]) {
                head = mid + 1;
                if (number < values[head]) {
                    return values[head] - number < number - values[mid] ? head : mid;
                }
            } else if (number < values[mid]) {
                tail = mid - 1;
                if (number > values[tail]) {
                    return number - values[tail] < values[mid] - number ? tail : mid;
                }
            }
        }
        return -1;
    }

    /**
     * Normalize angle.
     *
     * @param angle the angle
     * @return the float
     */
    public static float normalizeAngle(float angle) {
        if (angle >= 360) {
            // The result lies in [0, 360): 725 becomes 5 and -30 becomes 330.
            angle -= (int) (angle / 360) * 360;
        }
        if (angle < 0) {
            angle += (int) (-angle / 360 + 1) * 360;
            // Exact negative multiples of 360 land on 360 here (-360 gets 720 added), so they are
            // mapped back to 0.
            return angle == 360 ? 0 : angle;
        }
        return angle;
    }

    /**
     * Rotated x.
     *
     * @param x0    the x0
     * @param y0    the y0
     * @param x     the x
     * @param y     the y
     * @param angle the angle
     * @param scaleX the scale x
     * @param scaleY the scale y
     * @return the float
     */
    public static float rotatedX(float x0, float y0, float x, float y, float angle, float scaleX, float scaleY) {
        // The offset from the pivot is scaled first, then rotated. With angle 90, an offset of (1,
        // 0) maps to (0, -1).
        return x0 + ((x - x0) * scaleX) * cosDeg(angle) + ((y - y0) * scaleY) * sinDeg(angle);
    }

    /**
     * Rotated y.
     *
     * @param x0    the x0
     * @param y0    the y0
     * @param x     the x
     * @param y     the y
     * @param angle the angle
     * @param scaleX the scale x
     * @param scaleY the scale y
     * @return the float
     */
    public static float rotatedY(float x0, float y0, float x, float y, float angle, float scaleX, float scaleY) {
        return y0 - ((x - x0) * scaleX) * sinDeg(angle) + ((y - y0) * scaleY) * cosDeg(angle);
    }

    /**
     * Expand object array.
     *
     * @param elements the elements
     * @param size     the size
     * @return the object[]
     */
    public static Object[] expandObjectArray(Object[] elements, int size) {
        Object[] array = new Object[elements.length + size];
        System.arraycopy(elements, 0, array, 0, elements.length);
        return array;
    }

    /**
     * Run on main thread.
     *
     * @param runnable the runnable
     */
    public static void runOnMainThread(Runnable runnable) {
        // From any other thread the runnable is only queued for the render loop, so it has not yet
        // run when this method returns.
        if (Thread.currentThread().getId() == GameScreen.mainThreadId) {
            runnable.run();
        } else {
            Gdx.app.postRunnable(runnable);
        }
    }
}
