/*
 * Adds Chaser entities to the current CricketScreen for the shot just played, one for each point
 * of a fixed two-point path. Two groups of four paths are built from screen fractions only once,
 * when the class loads, from the sizes read at that time. spawnPaths takes group two for an
 * argument of 2 and group one for any other value, and the BatInput flag then picks the path
 * within that group.
 */
package com.taltavik.cricket;

import com.taltavik.debug.Logger;
import com.taltavik.game.Game;
import com.taltavik.game.Point;

public class PathSpawner {
	public static int spawnCount;
	public static float screenHeight = Game.screenHeight;
	public static float screenWidth = Game.screenWidth;


	/**
	 * Points are fractions of the screen; e.g. at 1000 wide and 600 high, pathA runs from
	 * (700,180) to (700,480).
	 */
	private static final Point[] pathA = {
			new Point(screenWidth * 0.7f, screenHeight * 0.3f),
			new Point(screenWidth * 0.7f, screenHeight * 0.8f)
	};


	private static final Point[] pathB = {
			new Point(screenWidth * 0.7f, screenHeight * 0.3f),
			new Point(screenWidth * 0.7f, screenHeight * 0.9f)
	};


	private static final Point[] pathC = {
			new Point(screenWidth * 0.25f, screenHeight * 0.7f),
			new Point(screenWidth * 0.95f, screenHeight * 0.7f)
	};


	private static final Point[] pathD = {
			new Point(screenWidth * 0.1f, screenHeight * 0.7f),
			new Point(screenWidth * 0.7f, screenHeight * 0.7f)
	};

	private static final Point[] pathE = {
			new Point(screenWidth * 0.7f, screenHeight * 0.4f),
			new Point(screenWidth * 0.4f, screenHeight * 0.9f)
	};
	private static final Point[] pathF = {
			new Point(screenWidth * 0.7f, screenHeight * 0.3f),
			new Point(screenWidth * 0.72f, screenHeight * 0.8f)
	};
	private static final Point[] pathG = {
			new Point(screenWidth * 0.2f, screenHeight * 0.3f),
			new Point(screenWidth * 0.9f, screenHeight * 0.3f)
	};
	private static final Point[] pathH = {
			new Point(screenWidth * 0.9f, screenHeight * 0.7f),
			new Point(screenWidth * 0.3f, screenHeight * 0.8f)
	};
	/**
	 * The order in each array matters: spawnPaths uses index 0 for off, 1 for leg, 2 for straight
	 * and 3 for back shots, so group two gives straight shots pathH, not pathG.
	 */
	private static final Point[][] pathGroupOne = {pathA, pathB, pathC, pathD};
	private static final Point[][] pathGroupTwo =  { pathE, pathF, pathH, pathG};

	public static void reset(){
		spawnCount = 0;
		screenHeight = Game.screenHeight;
		screenWidth = Game.screenWidth;
	}

	public static void spawnPaths(int i) {
		Point[][] pathArray;

		if (i == 2) {
			Logger.log("1111");
			pathArray = pathGroupTwo;
		} else {
			Logger.log("22222");
			pathArray = pathGroupOne;
		}

		// The flags are tested in this order, and only the first one set spawns chasers; with no
		// flag set nothing is added. Each chaser also receives the level argument i.
		if (BatInput.straightShot) {
			for (int x = 0; x < pathArray[2].length; x++) {
				Chaser chaser = new Chaser(pathArray[2][x], i);
				CricketScreen.getInstance().updateManager.entities.add(chaser);
			}
		}  else if (BatInput.offShot) {
			for (int x = 0; x < pathArray[0].length; x++) {
				Chaser chaser = new Chaser(pathArray[0][x], i);
				CricketScreen.getInstance().updateManager.entities.add(chaser);
			}
		} else if (BatInput.legShot) {
			for (int x = 0; x < pathArray[1].length; x++) {
				Chaser chaser = new Chaser(pathArray[1][x], i);
				CricketScreen.getInstance().updateManager.entities.add(chaser);
			}
		} else if (BatInput.backShot) {
			for (int x = 0; x < pathArray[3].length; x++) {
				Chaser chaser = new Chaser(pathArray[3][x], i);
				CricketScreen.getInstance().updateManager.entities.add(chaser);
			}
		}
	}
}
