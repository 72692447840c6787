/*
 * Holds every image, sprite set and button used by the cricket screens in static fields and loads
 * or releases them in named groups. Each load method creates its assets, and the matching dispose
 * method calls dispose on Texture fields before nulling them, while SpriteLoader arrays are only
 * nulled. Character sprites are tinted at load time with GameManager.playerTeamColor or
 * opponentTeamColor, so those colours must be set before loading. loadGameplay and disposeGameplay
 * bundle the in-match groups, and screen-specific groups such as the pause screen and control
 * selection are loaded on their own.
 */
package com.taltavik.cricket;

import java.io.IOException;

import com.taltavik.game.Game;
import com.taltavik.game.Point;
import com.taltavik.engine.SpriteLoader;
import com.taltavik.engine.Texture;

public class GameAssets {

	/**
	 * Animation frame arrays. The dispose methods only drop these references and call no dispose
	 * on them.
	 */
	public static SpriteLoader[] ballFrames, ballSprites, ballShadowFrames, batsmanIdleFrames;
	public static SpriteLoader[] straightShotFrames, offShotFrames, legShotFrames, backShotFrames;
	public static SpriteLoader[] straightLoftFrames, offShotSprites, legLoftFrames, backShotSprites;
	public static SpriteLoader[] defendFrames, bowlerFrames, umpireFrames, stumpFrames;
	public static SpriteLoader[] runStraightFrames, runUpFrames, runDownFrames, throwFrames, standFrames, standReverseFrames, wicketKeeperFrames, specialFielderFrames;
	public static Texture umpireBody, pauseButtonImage, quitImage ;
	public static Button2 quitButton, swipeButton, controlButtonsButton, controlSettingsButton;
	public static Texture resumeImage, grayPanelImage, targetImage;
	public static Button2 resumeButton;
	public static Texture soundOnImage, soundOffImage, musicOnImage, musicOffImage, settingImage;
	public static Point musicOnPos, soundOnPos, resumePos;
	public static Button2 settingButton, soundOnButton, soundOffButton, musicOnButton, musicOffButton, pauseTitle;
	public static Texture shadowImage;
	public static Texture miniPitchImage, fieldImage, swipeImage, buttonsImage;
	public static SpriteLoader[] runnerFrames;

	/**
	 * Nulls every field without calling dispose on any Texture, unlike the per-group dispose
	 * methods.
	 */
	public static void clearAll() {
		ballFrames = null;
		ballSprites = null;
		ballShadowFrames = null;
		batsmanIdleFrames = null;
		straightShotFrames = null;
		offShotFrames = null;
		legShotFrames = null;
		backShotFrames = null;
		straightLoftFrames = null;
		offShotSprites = null;
		legLoftFrames = null;
		backShotSprites = null;
		defendFrames = null;
		bowlerFrames = null;
		umpireFrames = null;
		stumpFrames = null;
		runStraightFrames = null;
		runUpFrames = null;
		runDownFrames = null;
		throwFrames = null;
		standFrames = null;
		standReverseFrames = null;
		wicketKeeperFrames = null;
		specialFielderFrames = null;
		runnerFrames = null;
		miniPitchImage = null;
		umpireBody = null;
		pauseButtonImage = null;
		quitImage = null; 
		quitButton = null; 
		swipeButton = null;
		controlButtonsButton = null;
		controlSettingsButton=null;
		resumeImage = null; 
		grayPanelImage = null; 
		targetImage = null; 
		resumeButton = null; 
		musicOnImage = null; 
		musicOffImage = null; 
		soundOnImage = null; 
		soundOffImage = null; 
		soundOnPos = null; 
		musicOnPos = null;
		settingImage = null;
		resumePos = null; 
		soundOnButton = null; 
		soundOffButton = null; 
		musicOnButton = null; 
		musicOffButton = null; 
		settingButton = null; 
		pauseTitle = null;
		shadowImage = null;
		fieldImage = null; 
		swipeImage = null; 
		buttonsImage = null;


	}
	public static void loadBall() {
		ballFrames = SpriteLoader.loadSprites("ball/ball", null);
		// If reversed loading throws, the stack trace is printed and ballSprites keeps whatever
		// value it had before.
		try {
			ballSprites = SpriteLoader.loadSpritesReversed("ball/ball");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The ball group's dispose method leaves this texture alone. Only disposeGameplay disposes
		// it.
		targetImage = new Texture("ball/target.png");
	}


	public static void loadField() {
		fieldImage = new Texture("field.png");
	}

	public static void disposeField() {
		if (fieldImage!=null)
			fieldImage.dispose();
		fieldImage =null;
	}

	/**
	 * Loads its own field image as well. disposeControlSelection disposes it together with the two
	 * choice images.
	 */
	public static void loadControlSelection() {
		fieldImage = new Texture("field.png");
		swipeImage = new Texture("controlSelection/swipe.png");
		buttonsImage = new Texture("controlSelection/buttons.png");
		// The swipe choice sits at 73% of screen width and the buttons choice at 28%, both
		// vertically centred.
		swipeButton = new Button2((int)(Game.screenWidth*0.73f),Game.screenHeight/2,swipeImage);
		controlButtonsButton = new Button2((int)(Game.screenWidth*0.28f),Game.screenHeight/2,buttonsImage);

		controlSettingsButton = new Button2(Game.screenWidth/2, Game.screenHeight/10, 0.5f, 0.5f, "CONTROL SETTINGS",  TextLabel.playerFont);
	}

	public static void disposeControlSelection() {
		if (fieldImage!=null)fieldImage.dispose();
		if (swipeImage!=null)swipeImage.dispose();
		if (buttonsImage!=null)buttonsImage.dispose();
		fieldImage = null;
		swipeImage = null;
		buttonsImage = null;
	}

	public static void loadGrayPanel() {
		grayPanelImage = new Texture("menu/panels/grayPanel.png");
	}
	public static void disposeGrayPanel() {
		if (grayPanelImage!=null)
			grayPanelImage.dispose();
		grayPanelImage = null;
	}
	public static void loadPauseButton() {
		pauseButtonImage = new Texture("menu/buttons/pause/pause.png");
	}

	public static void disposePauseButton() {
		if (pauseButtonImage!=null)
			pauseButtonImage.dispose();
		pauseButtonImage = null;
	}

	/**
	 * Uses the gray panel as the backdrop, so disposePauseScreen releases it too.
	 */
	public static void loadPauseScreen() {
		loadGrayPanel();
		resumeImage = new Texture("menu/buttons/pause/resume.png");
		resumePos = new Point();
		resumePos.x = Game.screenWidth * 0.75f;
		resumePos.y = Game.screenHeight * 0.60f;
		resumeButton = new Button2(Game.screenWidth / 2, (int) (Game.screenHeight * 0.5f), resumeImage);
		quitImage = new Texture("menu/buttons/quit.png");
		quitButton = new Button2(Game.screenWidth / 2, (int) (Game.screenHeight * 0.7f), quitImage);
		soundOnPos = new Point();
		soundOnPos.x = Game.screenWidth * 0.75f;
		soundOnPos.y = Game.screenHeight * 0.45f;
		musicOnPos = new Point();
		musicOnPos.x = Game.screenWidth * 0.75f;
		musicOnPos.y = Game.screenHeight * 0.30f;
		soundOnImage = new Texture("menu/buttons/pause/soundOn.png");
		soundOffImage = new Texture("menu/buttons/pause/soundOff.png");
		musicOnImage = new Texture("menu/buttons/pause/musicOn.png");
		musicOffImage = new Texture("menu/buttons/pause/musicOff.png");
		settingImage = new Texture("menu/buttons/pause/setting.png");
		pauseTitle = new Button2(Game.screenWidth / 2, (int) (Game.screenHeight * 0.15f), 0.4f, 0.5f, "PAUSE SCREEN",  TextLabel.playerFont);

		// The settings button shares resumePos (75% across, 60% down), while the resume button
		// itself is placed at screen centre.
		settingButton = new Button2((int) resumePos.x, (int) resumePos.y, settingImage);
		// Each on/off pair is built at the same point: music at 30% height and sound at 45%.
		musicOnButton = new Button2((int) musicOnPos.x, (int) musicOnPos.y, musicOnImage);
		musicOffButton = new Button2((int) musicOnPos.x, (int) musicOnPos.y, musicOffImage);
		soundOnButton = new Button2((int) soundOnPos.x, (int) soundOnPos.y, soundOnImage);
		soundOffButton = new Button2((int) soundOnPos.x, (int) soundOnPos.y, soundOffImage);
	}

	/**
	 * Only the quit and resume buttons are nulled here. The settings, sound, music and title
	 * buttons and the stored points stay referenced.
	 */
	public static void disposePauseScreen() {
		disposeGrayPanel();
		if (quitImage!=null)
			quitImage.dispose();
		if (resumeImage!=null)resumeImage.dispose();
		if (musicOnImage!=null)musicOnImage.dispose();
		if (musicOffImage!=null)musicOffImage.dispose();
		if (soundOnImage!=null)soundOnImage.dispose();
		if (soundOffImage!=null)soundOffImage.dispose();
		if (settingImage!=null)settingImage.dispose();
		quitImage = null;
		resumeImage = null;
		quitButton = null;
		resumeButton = null;
		musicOnImage = null;
		musicOffImage = null;
		soundOnImage = null;
		soundOffImage = null;
		settingImage = null;
	}

	public static void disposeBall() {
		ballFrames = null;
		ballSprites = null;
	}
	public static void loadBallShadow() {
		ballShadowFrames = SpriteLoader.loadSprites("ball/shadow", null);
	}

	public static void disposeBallShadow() {
		ballShadowFrames = null;
	}

	/**
	 * The ten arrays follow the order of BattingScreen sequences 0 to 9, tinted in the player team
	 * colour.
	 */
	public static void loadBatsman() {
		batsmanIdleFrames = SpriteLoader.loadSprites("batsman/idle/idle", GameManager.playerTeamColor);
		straightShotFrames = SpriteLoader.loadSprites("batsman/straightShot/straightShot", GameManager.playerTeamColor);
		offShotFrames = SpriteLoader.loadSprites("batsman/offShot/offShot", GameManager.playerTeamColor);
		legShotFrames = SpriteLoader.loadSprites("batsman/legShot/legShot", GameManager.playerTeamColor);
		backShotFrames = SpriteLoader.loadSprites("batsman/backShot/backShot", GameManager.playerTeamColor);
		straightLoftFrames = SpriteLoader.loadSprites("batsman/straightLoftShot/straightLoftShot", GameManager.playerTeamColor);
		// Uses the same paths as offShotFrames and backShotFrames, so the loft off and loft back
		// sequences show the ground-shot frames.
		offShotSprites = SpriteLoader.loadSprites("batsman/offShot/offShot", GameManager.playerTeamColor);
		legLoftFrames = SpriteLoader.loadSprites("batsman/legLoftShot/legLoftShot", GameManager.playerTeamColor);
		backShotSprites = SpriteLoader.loadSprites("batsman/backShot/backShot", GameManager.playerTeamColor);
		defendFrames = SpriteLoader.loadSprites("batsman/defend/defend", GameManager.playerTeamColor);
	}

	public static void disposeBatsman() {
		batsmanIdleFrames = null;
		straightShotFrames = null;
		offShotFrames = null;
		legShotFrames = null;
		backShotFrames = null;
		straightLoftFrames = null;
		offShotSprites = null;
		legLoftFrames = null;
		backShotSprites = null;
		defendFrames = null;
	}

	/**
	 * Bowler, fielders, wicket keeper and special fielder use the opponent colour. Ball, stumps
	 * and umpire are loaded untinted with null.
	 */
	public static void loadBowler() {
		bowlerFrames = SpriteLoader.loadSprites("bowler/bowler", GameManager.opponentTeamColor);
	}

	public static void disposeBowler() {
		bowlerFrames = null;
	}

	public static void loadFielder() {

		runStraightFrames = SpriteLoader.loadSprites("fielder/run/run_straight", GameManager.opponentTeamColor);
		runUpFrames = SpriteLoader.loadSprites("fielder/run/run_upward", GameManager.opponentTeamColor);
		runDownFrames = SpriteLoader.loadSprites("fielder/run/run_downwards", GameManager.opponentTeamColor);
		throwFrames = SpriteLoader.loadSprites("fielder/throw/throw", GameManager.opponentTeamColor);
		standFrames = SpriteLoader.loadSprites("fielder/stand/stand", GameManager.opponentTeamColor);
		standReverseFrames = SpriteLoader.loadSprites("fielder/stand/stand_reverse", GameManager.opponentTeamColor);
	}

	public static void disposeFielder() {
		runStraightFrames = null;
		runUpFrames = null;
		runDownFrames = null;
		throwFrames = null;
		standFrames = null;
		standReverseFrames = null;
	}

	public static void loadMiniPitch() {
		miniPitchImage = new Texture("gui/mini-pitch.png");
	}

	public static void disposeMiniPitch() {
		if (miniPitchImage!=null)
			miniPitchImage.dispose();
		miniPitchImage = null;
	}

	public static void loadRunner() {
		runnerFrames = SpriteLoader.loadSprites("runner/runner", GameManager.playerTeamColor);
	}

	public static void disposeRunner() {
		runnerFrames = null;
	}
	public static void loadStumps() {
		stumpFrames = SpriteLoader.loadSprites("stumps/stump", null);
	}

	public static void disposeStumps() {
		stumpFrames = null;
	}
	public static void loadUmpire() {
		umpireFrames = SpriteLoader.loadSprites("umpire/umpire", null);
		umpireBody = new Texture("umpire/umpireBody");
	}
	public static void disposeUmpire() {
		umpireFrames = null;
		if (umpireBody!=null)
			umpireBody.dispose();
		umpireBody = null;
	}

	public static void loadWicketKeeper() {
		wicketKeeperFrames = SpriteLoader.loadSprites("wkeeper/wkeeper", GameManager.opponentTeamColor);
	}	
	public static void disposeWicketKeeper() {
		wicketKeeperFrames = null;
	}
	public static void loadSpecialFielder() {
		specialFielderFrames = SpriteLoader.loadSprites("specialFielder/specialFielder", GameManager.opponentTeamColor);
	}
	public static void disposeSpecialFielder() {
		specialFielderFrames = null;
	}
	public static void loadShadow() {
		shadowImage = new Texture("shadow");
	}
	public static void disposeShadow() {
		if (shadowImage!=null)
			shadowImage.dispose();
		shadowImage = null;
	}


	/**
	 * Field, gray panel, pause screen and control selection assets are not part of this group.
	 */
	public static void loadGameplay(){
		loadBall();
		loadShadow();
		loadBallShadow();
		loadBatsman();
		loadBowler();
		loadFielder();
		loadMiniPitch();
		loadStumps();
		loadUmpire();
		loadSpecialFielder();
		loadWicketKeeper();
		loadRunner();
		loadPauseButton();
	}
	/**
	 * Also releases the field and control-selection images that loadGameplay never loaded, each
	 * behind its own null check.
	 */
	public static void disposeGameplay() {
		disposeBall();
		disposeBallShadow();
		disposeBatsman();
		disposeBowler();
		disposeFielder();
		disposeMiniPitch();
		disposeStumps();
		disposeUmpire();
		disposeSpecialFielder();
		disposeWicketKeeper();
		disposeRunner();
		disposePauseButton();
		disposeShadow();
		// disposeField nulls fieldImage after disposing it, so disposeControlSelection then finds
		// it null and does not dispose it twice.
		disposeField();
		disposeControlSelection();
		if (targetImage!=null)
			targetImage.dispose();
		// disposeControlSelection has already nulled swipeImage and buttonsImage, so these checks
		// find null by this point.
		if (swipeImage!=null)
			swipeImage.dispose();
		if (buttonsImage!=null)
			buttonsImage.dispose();
		
		targetImage = null;
		swipeImage =null;
		buttonsImage=null;
	}
}
