package com.taltavik.cricket;

/**
 * Batting input state, written by CricketScreen's key and swipe handlers and by
 * TouchControls' buttons, read by the batting code.
 */
public class BatInput {
	// Shot direction: straight (down the ground), off (screen left), leg (screen right), back (behind the batsman)
	public static boolean straightShot;
	public static boolean offShot;
	public static boolean legShot;
	public static boolean backShot;
	// Defence (block) and loft toggle
	public static boolean defencePressed;
	public static boolean loftShot;
	// Running between the wickets: run, and back to the crease
	public static boolean swingStarted;
	public static boolean swingStopped;
	// The ball has been hit and is in play
	public static boolean locked;

	/** Clears the shot choice before a new shot is chosen. */
	public static void clearShot() {
		straightShot = false;
		offShot = false;
		legShot = false;
		backShot = false;
		defencePressed = false;
	}

	/** Clears the run and back inputs. */
	public static void clearRunInputs() {
		swingStarted = false;
		swingStopped = false;
	}

	/** The loft has been played: the loft toggle is spent. */
	public static void onLoftHit() {
		loftShot = false;
	}

	/** Clears all input state. */
	public static void reset() {
		clearShot();
		clearRunInputs();
		loftShot = false;
		locked = false;
	}
}
