/*
 * Static helpers for 2D float vectors: differences, lengths, unit vectors and per-axis scaling.
 */
package com.taltavik.cricket;

public class Vector2 {

	float x;
	float y;

	/**
	 * Result is point2 minus point1, pointing from point1 to point2.
	 */
	public static Vector2 subtract(Vector2 point1, Vector2 point2){
		Vector2 difference = new Vector2();

		difference.x = point2.x - point1.x;
		difference.y = point2.y - point1.y;

		return difference;
	}

	public static Vector2 normalize(Vector2 vector){
		Vector2 normal = new Vector2();

		// A zero length makes 1/length infinite, so the components come out NaN.
		float length = length(vector);

		normal.x = vector.x * (1/length);
		normal.y = (1/length) * vector.y;

		return normal;
	}

	public static float length(Vector2 vector){

		return (float)Math.sqrt(vector.x*vector.x + vector.y*vector.y);

	}

	/**
	 * Changes the passed vector itself and returns it.
	 */
	public static Vector2 scale(Vector2 vector, float sx, float sy){

		vector.x *= sx;
		vector.y *= sy;

		return vector;

	}

}
