/*
 * Runs one cricket match screen. The constructor loads assets, the input controllers and the
 * game-mode controller, then starts in gameplay. The static screenState picks the mode: 301
 * gameplay, 302 pause menu, 303 over-complete summary and 304 control selection. Each frame,
 * update advances the match and renderScreen draws the pitch first and then that state's overlay.
 * Key, pointer and swipe handlers write static held-key flags and BatInput flags, which other
 * classes read while the match runs. The static reset methods clear match and session state when
 * the player quits.
 */
package com.taltavik.cricket;

import com.taltavik.ads.AdHelper;
import com.taltavik.debug.Logger;
import com.taltavik.engine.AbstractShader;
import com.taltavik.engine.Analytics;
import com.taltavik.engine.MusicTrack;
import com.taltavik.engine.PersistentStorage;
import com.taltavik.engine.PlatformService;
import com.taltavik.engine.TeamColorRenderer;
import com.taltavik.engine.TextFileReader;
import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.BitmapFont;
import com.taltavik.game.EffectManager;
import com.taltavik.game.Game;
import com.taltavik.game.Pitch;
import com.taltavik.game.Screen;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.utilities.RequestParams;

public class CricketScreen extends Screen {
	/**
	 * Set by the constructor and cleared by resetStatics; getInstance returns it.
	 */
	public static CricketScreen instance = null;
	/**
	 * Set to true by each accepted swipe in onSwipe and cleared at the end of every
	 * onPointerReleased, whatever the state.
	 */
	public boolean shotPending;
	/**
	 * Holds GameModeController.mode as it was when pauseGameplay ran; resumeGameplay restarts the
	 * get-ready phase only when this is 1.
	 */
	private int savedState;
	private BitmapFont overFont;
	private BitmapFont helpFont;

	private Texture whitePixel;
	private Texture blackPixel;
	private Texture gradientButton;
	private Texture titleButton;
	private Texture notchPanel;

	private MusicTrack cheerSound;

	/**
	 * While true, update calls tutorialOverlay.init every gameplay frame, onSwipe ignores all
	 * swipes and the scoreboard is not drawn.
	 */
	boolean inputBlocked;

	/**
	 * When true, the tutorial overlay is drawn inside the shader pass and the scoreboard is
	 * hidden.
	 */
	boolean showTutorial;

	/**
	 * Held-key flags are static so other classes can read them without the instance; onKeyPressed
	 * sets them, onKeyReleased clears them and resetStatics clears all of them.
	 */
	public static boolean runKeyHeld;
	public static boolean upKeyHeld;
	public static boolean downKeyHeld;
	public static boolean leftKeyHeld;
	public static boolean rightKeyHeld;
	public static boolean fireKeyHeld;

	/**
	 * Unlike the other flags, these two are set even after the ball has been hit, because keys 110
	 * and 112 are checked outside the ballHit test.
	 */
	public static boolean serveKeyHeld;
	public static boolean pauseKeyHeld;

	/**
	 * Use touch gesture control
	 */
	public static boolean useSwipeControl;

	/**
	 * Flag for full screen panel display
	 */
	boolean panelShown;

	Button2 hud;

	/**
	 * Fractions of the screen size are computed once, when the screen is built; the int fields
	 * truncate, so a 720 pixel height gives heightThirty = 216.
	 */
	final float widthThirty = Game.screenWidth * 0.3f;
	final float widthSeventy = Game.screenWidth * 0.7f;
	final int heightThirty = (int) (Game.screenHeight * 0.3f);
	final int heightForty = (int) (Game.screenHeight * 0.4f);
	final int heightFifty = (int) (Game.screenHeight * 0.5f);
	final int heightSixty = (int) (Game.screenHeight * 0.6f);
	final int heightSeventy = (int) (Game.screenHeight * 0.7f);
	final int halfScreenWidth = (int) (Game.screenWidth * 0.5f);
	/**
	 * For example, 720 * 0.82 = 590.4, stored as 590.
	 */
	final int heightEightyTwo = (int) (Game.screenHeight * 0.8200f);
	final int heightSix = (int) (Game.screenHeight * 0.0600f);
	final float heightOne = Game.screenHeight * 0.01f;
	final float heightThree = Game.screenHeight * 0.03f;
	final int heightFive = (int) (Game.screenHeight * 0.05f);
	final int halfWidthCopy = (int) (Game.screenWidth * 0.5f);

	/**
	 * Storage key for the swipe-control choice, saved as the string from Boolean.toString and read
	 * back with "true" as the default.
	 */
	private final String controlPreferenceKey = "controlPreferenceButton";
	/**
	 * Checked before the EnterGameplay analytics event is logged when the player quits from the
	 * pause menu.
	 */
	public static boolean analyticsSent = false;
	/**
	 * 301 gameplay, 302 pause, 303 over complete, 304 control selection; renderScreen and
	 * onPointerReleased switch on it.
	 */
	public static int screenState;
	public Pitch renderer;
	private AbstractShader teamColorShader;
	public static boolean actionKeyHeld;

	public UpdateManager updateManager;
	public TouchControls touchControls;
	private GameModeController gameStateManager;
	public ScrollController tutorialOverlay;

	private Texture longStripImage;
	private boolean justEntered;

	/**
	 * Gameplay assets are reloaded only when GameManager.gameplayLoaded is false, which
	 * resetSession sets; the swipe preference is read only on that first load.
	 */
	public CricketScreen() {
		this.screenId = 202;

		// Each new match starts with ballsRemaining set to GameManager.overs.
		Match.ballsRemaining = GameManager.overs;
		instance = this;
		renderer = new Pitch();

		renderer.loadField();

		teamColorShader = new TeamColorRenderer(TextFileReader.readText("teamcolorshader/vertex.glsl"),
				TextFileReader.readText("teamcolorshader/fragment.glsl"));

		SoundManager.loadSounds();
		loadSounds();
		GameAssets.loadGrayPanel();

		if (!GameManager.gameplayLoaded) {
			// Old gameplay assets are disposed before loading so a reload never keeps stale ones,
			// and effects stay off while loading.
			GameAssets.disposeGameplay();

			EffectManager.enabled = false;
			GameAssets.loadGameplay();
			EffectManager.enabled = true;

			GameManager.gameplayLoaded = true;
			// Boolean.parseBoolean returns true only for "true", in any case, so a missing key
			// gives swipe control and any other stored text gives buttons.
			if(PlatformService.canUseNetwork()) {
				GameAssets.loadControlSelection();
				// The gesture detector is disposed here and created again further down only if
				// swipe control is chosen.
				PlatformService.disposeGestureDetector();
				useSwipeControl = Boolean.parseBoolean(PersistentStorage.read(controlPreferenceKey, "true"));
			}
		}

		screenState = 301;

		// loadSounds has already created cheerSound, so the crowd loop starts at once whenever
		// music is enabled.
		if (cheerSound != null && GameManager.musicEnabled) {
			cheerSound.start();
		}

		updateManager = new UpdateManager();

		touchControls = new TouchControls();
		gameStateManager = new GameModeController();
		tutorialOverlay = new ScrollController();
		// Starts the get-ready phase only after the update manager, touch controls and overlay
		// exist.
		gameStateManager.startGetReady();
		 longStripImage = new Texture("menu/panels/longStrip.png");

		createHud();
		GameAssets.loadPauseScreen();
		loadImages();

		justEntered = true;
		// A gesture detector exists only in swipe mode; handleControlSelectTouch creates or
		// disposes it when the choice changes.
		if(useSwipeControl)
			PlatformService.createGestureDetector();

		// Each ad spot is downloaded only if it is neither ready nor already loading, so repeated
		// calls never start a second download.
		if (!AdHelper.isReady("middle") && !AdHelper.isLoading("middle")) {
			AdHelper.download("middle");
		}

		if (!AdHelper.isReady("end") && !AdHelper.isLoading("end")) {
			AdHelper.download("end");
		}
	}

	/**
	 * Returns every static field to its start value so the next CricketScreen starts fresh;
	 * analyticsSent is not touched.
	 */
	public static void resetStatics() {
		instance = null;
		screenState = 0;
		actionKeyHeld = false;
		runKeyHeld = false;
		upKeyHeld = false;
		downKeyHeld = false;
		leftKeyHeld = false;
		rightKeyHeld = false;
		fireKeyHeld = false;
		serveKeyHeld = false;
		pauseKeyHeld = false;
		useSwipeControl = false;
	}

	/**
	 * Loads the fonts and textures used by the over-complete screen; releaseImages disposes the
	 * textures.
	 */
	private void loadImages() {

		overFont = new BitmapFont("font/overFontHQ/fonts");
		helpFont = new BitmapFont("font/helpFont/fonts");

		blackPixel = new Texture("menu/buttons/blackPixel.png");
		whitePixel = new Texture("menu/buttons/whitePixel.png");
		notchPanel = new Texture("menu/panels/notchPanel.png");
		gradientButton = new Texture("menu/buttons/gradientButton.png");
		titleButton = new Texture("menu/buttons/titleButton.png");
	}

	private void loadSounds() {
		cheerSound = new MusicTrack(100, "sounds/cheer.ogg", -1);
	}

	/**
	 * The pause button sits at 5% of width and 7% of height; a 1280x720 screen puts it at (64,
	 * 50).
	 */
	private void createHud() {
		// HUD at top left
		hud = new Button2((int) (Game.screenWidth * 0.05f), (int) (Game.screenHeight * 0.07f), GameAssets.pauseButtonImage);
	}

	/**
	 * Updating state of game
	 */
	@Override
	public void update() {
		// Over completion and scoreboard checks run every frame in every state, but they are
		// skipped while a run-out screen is active.
		if (!RunOutScreen.isActive) {
			Match.completeOver();
			GameModeController.checkScoreBoard();
		}
		// Mode and entity updates run only during gameplay, so the pause, over and settings states
		// freeze the match.
		if (screenState == 301) {
			gameStateManager.updateMode();

			if(this.inputBlocked)
				this.tutorialOverlay.init();

			updateManager.updateAll();
		}

		// The cursor updates in all states so that keys can move it on the pause and control
		// menus.
		Cursor.update();
	}


	/**
	 * Drawing the Match on screen
	 */

	@Override

	public void renderScreen(TextureHolderA holder, float delta) {

		// The pitch is drawn first on every frame, so each overlay below is drawn over it.
		renderer.render(holder);

		// Overlay UI

		switch (screenState) {
		case 301: { // GAMEPLAY
			// The team-color shader wraps only the tutorial, ball target and entities; touch
			// controls, scoreboard and HUD are drawn after it ends and are left unshaded.
			if(teamColorShader != null && !teamColorShader.isBound()){
				teamColorShader.begin(holder.texture);
			}
			if(showTutorial){
				tutorialOverlay.render(holder);
			}
			UpdateManager.ball.renderTarget(holder);
			updateManager.renderAll(holder);
			if(teamColorShader != null && teamColorShader.isBound()){
				teamColorShader.end(holder.texture);
			}
			touchControls.render(holder);
			if(!inputBlocked && !showTutorial){
				touchControls.drawScoreboard(holder);
			}
			if (PlatformService.canUseNetwork()) {
				hud.drawAtScale(holder);
			}

			break;
		}
		case 302:
			// pause() switches to 302 without loading the pause assets and resumeGameplay disposes
			// them, so they are reloaded here if any is missing.
			if (GameAssets.grayPanelImage == null || GameAssets.musicOffImage == null || GameAssets.resumeImage == null || GameAssets.soundOffImage == null)
				GameAssets.loadPauseScreen();
			drawPauseScreen(holder);
			// overlay and pause menu
			break;
		case 303:
			drawOverScreen(holder);
			break;
		case 304:
			drawControlSelect(holder);
			break;
		}
		teamColorShader.end(holder.texture);
	}

	// Key Control Listeners
	@Override
	public void onKeyPressed(int keyCode) {
		// Code 101 goes to onBackKey first; the checks below then see the new state, so after
		// pausing the gameplay branch is skipped.
		if (keyCode == 101) {
			onBackKey();
		}

		// On the over-complete screen any key acts like a tap at the cursor, but only while the
		// cursor has a position.
		if (screenState == 303) {
			if (Cursor.cursorPos!=null)
				onPointerReleased(keyCode,(int)Cursor.cursorPos.x,(int)Cursor.cursorPos.y);
		} else if (screenState == 301) {

			// Key Pressed during gameplay world

			if(!UpdateManager.batsman.ballHit){
				// Shot and movement keys are ignored once the ball is hit, and the else-if chain
				// sets at most one flag per press. Key 113 plays shot 5, as a defence tap does.
				if (keyCode == 113) {
					BatInput.clearShot();
					UpdateManager.batsman.ballInReach = true;
					UpdateManager.batsman.playShot(5);
				}

				else if (keyCode == 105 || keyCode == 114) {
					upKeyHeld = true;
				} else if (keyCode == 111 || keyCode == 115) {
					downKeyHeld = true;
				}

				else if ((keyCode == 107 || keyCode == 116) && TouchControls.mode == 2) {
					// In TouchControls.mode 2 these two key pairs steer left or right, so they
					// must be tested before the plain checks below; otherwise they would set the
					// action or run flags.
					leftKeyHeld = true;
					rightKeyHeld = false;
				}

				else if ((keyCode == 109 || keyCode == 117) && TouchControls.mode == 2) {
					leftKeyHeld = false;
					rightKeyHeld = true;
				}

				else if (keyCode == 107 || keyCode == 116) {
					// Outside mode 2, the same keys set the action and run flags instead.
					actionKeyHeld = true;
				} else if (keyCode == 109 || keyCode == 117) {
					runKeyHeld = true;
				} else if (keyCode == 104) {
					leftKeyHeld = true;
					rightKeyHeld = false;
				} else if (keyCode == 106) {
					leftKeyHeld = false;
					rightKeyHeld = true;
				}
				else if (keyCode == 108 || keyCode == 103 || keyCode==150) {
					fireKeyHeld = true;
				}

			}

			// Serve and pause keys clear the run inputs first, then mark the swing as started or
			// stopped.
			if (keyCode == 110) {
				BatInput.clearRunInputs();
				BatInput.swingStarted = true;
				serveKeyHeld = true;
			}
			if (keyCode == 112) {
				BatInput.clearRunInputs();
				BatInput.swingStopped = true;
				pauseKeyHeld = true;
			}
		}

		// Cursor keys are handled only on the pause panel or the control-select screen; codes 103
		// and 108 also pass the cursor position on as a pointer press.
		if (panelShown || CricketScreen.screenState == 304) {
			Cursor.onKeyDown(keyCode);

			if ((keyCode == 103 || keyCode == 108) && Cursor.cursorPos != null) {
				onPointerPressed(keyCode, (int) Cursor.cursorPos.x, (int) Cursor.cursorPos.y);
			}
		}
	}

	@Override
	public void onKeyReleased(int keyCode) {
		// I
		if (keyCode == 105 || keyCode == 114) {
			upKeyHeld = false;
		}
		// O
		if (keyCode == 111 || keyCode == 115) {
			downKeyHeld = false;
		}

		// K
		if (keyCode == 107 || keyCode == 116) {
			// Left and right are cleared here too, because in mode 2 this key sets them.
			actionKeyHeld = false;
			// Clear run flags
			leftKeyHeld = false;
			rightKeyHeld = false;
		}
		// M
		if (keyCode == 109 || keyCode == 117) {
			runKeyHeld = false;
			// Clear run flags
			leftKeyHeld = false;
			rightKeyHeld = false;
		}
		// H
		if (keyCode == 104) {
			leftKeyHeld = false;
		}
		// J
		if (keyCode == 106) {
			rightKeyHeld = false;
		}
		// L
		if (keyCode == 108 || keyCode==150) {
			fireKeyHeld = false;
		}
		// N
		if (keyCode == 110) {
			serveKeyHeld = false;
		}
		// P
		if (keyCode == 112) {
			pauseKeyHeld = false;
		}

		if (panelShown || CricketScreen.screenState == 304) {
			Cursor.onKeyUp(keyCode);
			// A menu choice is made on release: codes 103, 108 and 150 tap at the cursor position.
			if ((keyCode == 103 || keyCode == 108 || keyCode==150) && Cursor.cursorPos != null) {
				onPointerReleased(keyCode,(int) Cursor.cursorPos.x, (int) Cursor.cursorPos.y);
			}
		}

	}

	// Mouse Control Listeners
	@Override
	public void onPointerPressed(int pointerId, int x, int y) {

	}

	@Override
	public void onPointerReleased(int pointerId, int x, int y) {
		switch (screenState) {
		case 301: { // GAMEPLAY
			if (PlatformService.canUseNetwork()) {
				// A tap in a free area swings only when the ball has not been hit and justEntered
				// is false; this skips the first tap after entering or resuming.
				if (touchControls.isFreeTouch(x, y)) {
					if (screenState == 301 && !UpdateManager.batsman.ballHit && !justEntered) {
						BatInput.clearShot();
						// In swipe mode any free tap plays shot 5; handleDefenceTouch can also
						// trigger shot 5 for its own area.
						if(CricketScreen.useSwipeControl){
						UpdateManager.batsman.ballInReach = true;
						UpdateManager.batsman.playShot(5);
						}
						if(touchControls.handleDefenceTouch(x, y)){
							UpdateManager.batsman.ballInReach = true;
							UpdateManager.batsman.playShot(5);

						}
					}
				}
			}
			Logger.log("game play screen..........");
			// Cleared after any gameplay tap, so only the first tap after entering or resuming is
			// skipped.
			justEntered = false;
			touchControls.onTouch(pointerId, x, y);
			// The pause button is hit-tested with a scale factor of 2.0 on both axes, and this
			// test runs even when the HUD is not drawn.
			if (hud.pressScaledIfInside(x, y, 2.0f, 2.0f)) {
				pauseGameplay();
			}
		}


			break;

		case 302: // PAUSE
			handlePauseTouch(x, y);
			break;

		case 303: // GAME OVER
			// Tapping the over-complete screen disposes its panel and field, restarts the crowd
			// loop and begins a new get-ready phase.
			GameAssets.disposeGrayPanel();
			GameAssets.disposeField();
			if (cheerSound != null && GameManager.musicEnabled) {
				cheerSound.start();
			}

			screenState = 301;
			gameStateManager.startGetReady();

			break;

		case 304:
			handleControlSelectTouch(x, y);
			break;
		}

		shotPending = false;

		// tabCounter counts drag events since the last release; it is reset here unless a panel is
		// shown.
		if (!panelShown && touchControls != null)
			touchControls.tabCounter = 0;
	}
	@Override
	public void onPointerDragged(int pointerId, int x, int y) {
            // Every drag event adds one, whatever the state.
            touchControls.tabCounter++;
	}

	@Override
	public void onBackKey() {
		// Back toggles the screen: it pauses gameplay, or it resumes when a panel is shown.
		if (!panelShown) {
			pauseGameplay();

		} else {
			// screen is on pause screen
			resumeGameplay();

		}
	}

	@Override
	public void onSwipe(int direction) {
		// Directions 118, 119, 120 and 121 map to shots 2, 3, 4 and 1 with the matching BatInput
		// flag; clearShot runs first so only one shot flag is set.
		if (direction == 118 && !inputBlocked) {
			shotPending = true;
			BatInput.clearShot();
			BatInput.offShot = true;
			UpdateManager.batsman.playShot(2);
		} else if (direction == 119 && !inputBlocked) {
			shotPending = true;
			BatInput.clearShot();
			BatInput.legShot = true;
			UpdateManager.batsman.playShot(3);
		} else if (direction == 120 && !inputBlocked) {
			shotPending = true;
			BatInput.clearShot();
			BatInput.backShot = true;
			UpdateManager.batsman.playShot(4);
		} else if (direction == 121 && !inputBlocked) {
			shotPending = true;
			BatInput.clearShot();
			BatInput.straightShot = true;
			UpdateManager.batsman.playShot(1);
		}
	}

	@Override
	public void pause() {

		// User pressed on back button
		if (screenState == 301) {
			// Display Pause Screen
			panelShown = true;
			// Only gameplay moves to the pause state here. Unlike pauseGameplay, this path does
			// not record savedState or set justEntered, and renderScreen loads the pause assets.
			Analytics.trackHomePressed("gameplay","gameplay");

			if (cheerSound != null && GameManager.musicEnabled) {
				cheerSound.pause();
			}

			screenState = 302;
			if (!AdHelper.isReady("middle") && !AdHelper.isLoading("middle")) {
				AdHelper.download("middle");
			}

			if (!AdHelper.isReady("end") && !AdHelper.isLoading("end")) {
				AdHelper.download("end");
			}
		}
		else if (screenState == 302) {
			Analytics.trackHomePressed("gameplay","pauseScreen");
		}

	}

	/**
	 * Switches from gameplay to the pause screen
	 */
	public void pauseGameplay() {
		// Pause assets load before the state changes, so the first paused frame has them.
		GameAssets.loadPauseScreen();
		panelShown = true;
		if (cheerSound != null && GameManager.musicEnabled) {
			cheerSound.pause();
		}

		screenState = 302;
		// Recorded so that resumeGameplay can tell whether the pause came during mode 1.
		savedState = GameModeController.mode;

		justEntered = true;

	}

	@Override
	public void resume() {
		if (screenState == 301) {
		}

		if (screenState == 302) {
		}

	}

	/**
	 * Switched to gameplay from pause screen
	 */
	public void resumeGameplay() {

		// An existing track is resumed; if unload has cleared it, a new one is created and started
		// instead.
		if (cheerSound != null && GameManager.musicEnabled) {
			cheerSound.resume();
		}

		if (GameManager.musicEnabled&& cheerSound==null) {
			cheerSound = new MusicTrack(100, "sounds/cheer.ogg", -1);
			cheerSound.start();
		}

		screenState = 301;


		// Only a pause taken during mode 1 restarts the get-ready phase.
		if (savedState == 1) {
			gameStateManager.restartGetReady(true);
		}

		GameAssets.disposePauseScreen();


		panelShown = false;
	}

	@Override
	public void unload() {

		// Releases round state, sounds, touch controls and textures; the cheer track is stopped
		// and unloaded before its reference is cleared.
		gameStateManager.resetRound();
		SoundManager.disposeSounds();
		touchControls.release();
		RunOutScreen.isActive = false;
		releaseImages();

		if(longStripImage != null)
			longStripImage.dispose();
		longStripImage = null;

		if (cheerSound != null) {
			cheerSound.stop();
			cheerSound.unload();
			cheerSound = null;
		}

	}

	@Override
	public void onAdDownloaded(String spot) {

	}

	@Override
	public void onAdDownloadFailed(String spot) {

	}

	@Override
	public int getScreenType() {
		// Returns 4 while the pause or control panel is shown and -1 otherwise.
		if(this.panelShown) {
			return 4;
		}
		return -1;
	}

	/**
	 * Disposes the pixel, button and panel textures.
	 */

	void releaseImages() {

		// Each texture is disposed only if present and then set to null, so a second call disposes
		// nothing.
		if (whitePixel != null) {
			whitePixel.dispose();
		}

		whitePixel = null;
		if (blackPixel != null) {
			blackPixel.dispose();
		}

		blackPixel = null;
		if (gradientButton != null) {
			gradientButton.dispose();
		}

		gradientButton = null;
		if (titleButton != null) {
			titleButton.dispose();
		}

		titleButton = null;

		if(this.notchPanel != null)
		{
			notchPanel.dispose();
		}

		notchPanel = null;

	}

	/**
	 * Queues a run-out screen for the given action.
	 */

	public void queueAction(int action) {
		// The run-out screen is added to the update manager's entities, so updateAll and renderAll
		// drive it like any other entity.
		RunOutScreen actionScreen = new RunOutScreen(action, false);
		updateManager.entities.add(actionScreen);
	}

	public static CricketScreen getInstance() {
		return instance;
	}

	private void drawPauseScreen(TextureHolderA holder) {
		// The gray panel is drawn at half size, scaled about its own center; an 800x600 panel on a
		// 1280x720 screen starts at (240, 60) with its pivot at (400, 300).
		float cx = GameAssets.grayPanelImage.getWidth() / 2.0f;
		float cy = GameAssets.grayPanelImage.getHeight() / 2.0f;
		Texture.drawWithTransform(holder.texture, GameAssets.grayPanelImage, Game.screenWidth / 2 - cx, Game.screenHeight / 2 - cy, cx, cy, 0, 0.5f, 0.5f);


		// Pause Label
		GameAssets.pauseTitle.drawFlipped(holder, 0.8f, 0.8f, false);

		// Sound Button
		if (GameManager.soundEnabled) {
			// The sound and music buttons show the current setting; the settings button is drawn
			// only when the network check passes, as in handlePauseTouch.
			GameAssets.soundOnButton.drawAtScale(holder);
		} else {
			GameAssets.soundOffButton.drawAtScale(holder);
		}

		// MusicOn

		if (GameManager.musicEnabled)

		{
			GameAssets.musicOnButton.drawAtScale(holder);
		} else {
			GameAssets.musicOffButton.drawAtScale(holder);
		}

		GameAssets.quitButton.drawAtScale(holder);
		GameAssets.resumeButton.drawAtScale(holder);
		if(PlatformService.canUseNetwork())
		GameAssets.settingButton.drawAtScale(holder);
		Cursor.render(holder);
	}

	private void handlePauseTouch(int x, int y) {

		// Only the first button hit is handled. Quit releases the touch controls before their
		// reference is cleared, then resetGame changes to scene 201.
		if (GameAssets.quitButton != null && GameAssets.quitButton.isTouched(x, y)) {
			GameAssets.disposePauseButton();
			touchControls.release();
			resetGame();
			touchControls = null;
			gameStateManager = null;
			tutorialOverlay = null;
			updateManager = null;
			GameAssets.disposePauseScreen();
			if (!CricketScreen.analyticsSent) {
				// An error while building the analytics event is logged and dropped, so quitting
				// still finishes.
				try {
					RequestParams requestParams = new RequestParams();
					requestParams.put("LaunchCount ", ExtensionManager.launchCount);
					AnalyticsManager.logEvent("EnterGameplay", requestParams, false);
				} catch (Exception e) {
					Logger.log("Error While Creating Analytics watch ad view menu Event");
				}

			}
		} else if (GameAssets.resumeButton != null && GameAssets.resumeButton.isTouched(x, y)) {

			resumeGameplay();

		} else if (GameAssets.soundOnButton != null && GameAssets.soundOnButton.isTouched(x, y)) {

			// The On button is hit-tested in both states and the flag is simply inverted.
			GameManager.soundEnabled = !GameManager.soundEnabled;

		} else if (GameAssets.musicOnButton != null && GameAssets.musicOnButton.isTouched(x, y)) {

			GameManager.musicEnabled = !GameManager.musicEnabled;


		}else if (PlatformService.canUseNetwork() && GameAssets.settingButton != null && GameAssets.settingButton.isTouched(x, y)){
			// Settings loads its assets, stops the crowd loop and moves to 304; panelShown stays
			// true, so cursor keys still work.
			GameAssets.loadControlSelection();
			GameAssets.loadGrayPanel();
			if (cheerSound != null && GameManager.musicEnabled) {
				cheerSound.stop();
			}
			screenState = 304;
		}
	}

	/**
	 * Clears the session, then moves to scene 201.
	 */
	public static void resetGame() {
		resetSession();
		GameManager.changeScene(201);
	}

	/**
	 * releaseSession runs first; clearing gameplayLoaded makes the next CricketScreen reload
	 * gameplay assets.
	 */
	public static void resetSession(){
		releaseSession();
		Match.ballsBowled = 0;
		Match.completedOvers = 0;
		GameAssets.disposeGameplay();
		GameManager.gameplayLoaded = false;
		BallDelivery.noBall = false;
		BallDelivery.wideBall = false;
		BatsmanSelectScreen.batsmen.clear();
		Match.resetScore();

	}

	/**
	 * Both teams must be non-null, since each is cleared before it is set to null; the batsmen and
	 * bowler references are also cleared.
	 */
	public static void releaseSession() {
		BatInput.reset();
		BallScreen.currentBowler = null;
		BattingScreen.batsmanTwo = null;
		BattingScreen.batsmanOne = null;
		BattingScreen.currentBatsman = null;
		Match.teamTwo.clear();
		Match.teamTwo = null;
		Match.teamOne.clear();
		Match.teamOne = null;
		BatsmanSelectScreen.currentState = BatsmanSelectScreen.STATE_SELECT_OPENERS;
		Match.inningsEnded = false;
		BatsmanSelectScreen.releaseRows();
	}

	private void drawControlSelect(TextureHolderA holder){
		// The field and a gray panel scaled 0.7 by 0.57 form the backdrop. Each label is centered
		// under its button: a 200 pixel wide label at scale 0.8 starts 80 pixels left of the
		// button's centerX.
		Texture.drawCentered(holder.texture, GameAssets.fieldImage,Game.screenWidth/2,Game.screenHeight/2);

		float cx = GameAssets.grayPanelImage.getWidth() / 2.0f;
		float cy = GameAssets.grayPanelImage.getHeight() / 2.0f;
		Texture.drawWithTransform(holder.texture, GameAssets.grayPanelImage, Game.screenWidth / 2 - cx, Game.screenHeight / 2 - cy, cx, cy, 0, 0.7f, 0.57f);

		// Control Settings Label
		GameAssets.controlSettingsButton.drawFlipped(holder,0.8f,0.8f,false);

		// Swipe Control Button

		GameAssets.swipeButton.drawAtScale(holder);
			TextLabel.helpFont.drawTextScaled("Swipe Control", holder.texture, (int)(GameAssets.swipeButton.centerX - TextLabel.helpFont.stringWidth("Swipe Control") * 0.8f/2), (int)(Game.screenHeight*0.80f), 0.80f,0.80f);
		// Control Button
		GameAssets.controlButtonsButton.drawAtScale(holder);
			TextLabel.helpFont.drawTextScaled("Button Control", holder.texture, (int)(GameAssets.controlButtonsButton.centerX - TextLabel.helpFont.stringWidth("Button Control") * 0.8f/2), (int)(Game.screenHeight*0.80f), 0.80f,0.80f);
		Cursor.render(holder);
	}

	private void drawOverScreen(TextureHolderA holder){


		Texture.drawCentered(holder.texture, GameAssets.fieldImage,Game.screenWidth/2,Game.screenHeight/2);

		// The notch panel is scaled across so its width equals the unscaled text width; with 300
		// pixels of text and a 600 pixel panel, the scale is 0.5 and the text, drawn at 0.7, is
		// 210 pixels wide.
		float flipscale = (float) TextLabel.playerFont.stringWidth("OVER COMPLETE")/notchPanel.getWidth();
		// Match Info Panel
		Texture.drawWithTransform(holder.texture, notchPanel, Game.screenWidth /2 - notchPanel.getWidth() /2, 0, notchPanel.getWidth() /2, 0, 0, flipscale, 0.7f);
		// Match Info Text

		TextLabel.playerFont.drawTextScaled("OVER COMPLETE", holder.texture, Game.screenWidth/2 - (int)(TextLabel.playerFont.stringWidth("OVER COMPLETE")*0.7f/2),(int) ((notchPanel.getHeight() - TextLabel.playerFont.getCapHeight() * 0.7f) / 4), 0.7f, 0.7f);


		// A full-width strip at 85% of height carries a tap prompt or a key prompt, chosen by the
		// network check.
		Texture.drawWithTransform(holder.texture, titleButton, 0,Game.screenHeight* 0.85f, 0, 0, 0, (float)Game.screenWidth/titleButton.getWidth(), 0.5f);

		if(PlatformService.canUseNetwork())
		helpFont.drawTextAt("TAP TO CONTINUE", holder.texture, Game.screenWidth /2 - helpFont.stringWidth("TAP TO CONTINUE") /2,(int)(Game.screenHeight * 0.85f + (titleButton.getHeight() * 0.5f - helpFont.getCapHeight()) /2));
		else
		helpFont.drawTextAt("PRESS ANY KEY", holder.texture, Game.screenWidth /2 - helpFont.stringWidth("PRESS ANY KEY") /2,(int)(Game.screenHeight * 0.85f + (titleButton.getHeight() * 0.5f - helpFont.getCapHeight()) /2));


		// Two translucent boxes each span 40% of the width and meet at the center with a 4 pixel
		// gap; names go on the left and figures on the right.
		Texture.drawAlpha(holder.texture, blackPixel, Game.screenWidth * 0.10f,Game.screenHeight* 0.15f, 0, 0, 0, Game.screenWidth* 0.4f - 2, helpFont.getCapHeight() * 2 * 0.7f + 40, 150);
		Texture.drawAlpha(holder.texture, whitePixel, Game.screenWidth* 0.50f + 2,Game.screenHeight * 0.15f, 0, 0, 0, Game.screenWidth *0.4f, helpFont.getCapHeight() * 2 * 0.7f + 40, 150);


		// This needs batsmanOne, batsmanTwo and currentBowler to be set; releaseSession clears
		// them.
		String temp = BattingScreen.batsmanOne.name;
		helpFont.drawTextScaled(temp, holder.texture,(int)(Game.screenWidth * 0.30f - helpFont.stringWidth(temp) * 0.7f / 2), (int)(Game.screenHeight * 0.15f) + 10,0.7f,0.7f);
		temp = BattingScreen.batsmanOne.fours + " (" + BattingScreen.batsmanOne.wickets + ")";
		helpFont.drawTextScaledTinted(temp, holder.texture,(int)(Game.screenWidth * 0.70f - helpFont.stringWidth(temp) * 0.7f / 2), (int)(Game.screenHeight * 0.15f ) + 10, 0, 0, 0, 255,0.7f,0.7f);

		temp = BattingScreen.batsmanTwo.name;
		helpFont.drawTextScaled(temp, holder.texture,(int)(Game.screenWidth * 0.30f - helpFont.stringWidth(temp) * 0.7f / 2), (int) (Game.screenHeight * 0.15f + helpFont.getCapHeight() * 0.7f) + 30, 0.7f,0.7f);
		temp = BattingScreen.batsmanTwo.fours + " (" + BattingScreen.batsmanTwo.wickets + ")";
		helpFont.drawTextScaledTinted(temp, holder.texture,(int)(Game.screenWidth * 0.70f - helpFont.stringWidth(temp) * 0.7f / 2), (int)(Game.screenHeight * 0.15f + helpFont.getCapHeight() * 0.7f) + 30, 0, 0, 0, 255, 0.7f,0.7f);

		Texture.drawAlpha(holder.texture, blackPixel, Game.screenWidth * 0.10f,Game.screenHeight * 0.4f, 0, 0, 0, Game.screenWidth * 0.4f - 2, helpFont.getCapHeight() * 0.7f  + 20, 200);
		Texture.drawAlpha(holder.texture, whitePixel, Game.screenWidth * 0.50f + 2,Game.screenHeight * 0.4f, 0, 0, 0, Game.screenWidth * 0.4f, helpFont.getCapHeight() * 0.7f + 20, 200);

		helpFont.drawTextScaled("Next Bowler", holder.texture,(int)(Game.screenWidth * 0.30f - helpFont.stringWidth("Next Bowler") * 0.7f / 2), (int)(Game.screenHeight * 0.40f) + 10,0.7f,0.7f);
		temp = BallScreen.currentBowler.name;
		helpFont.drawTextScaledTinted(temp, holder.texture,(int)(Game.screenWidth * 0.70f - helpFont.stringWidth(temp) * 0.7f / 2), (int)(Game.screenHeight * 0.40f) + 10, 0, 0, 0, 255,0.7f,0.7f);

		// With volume 1 and the toss done, required runs is scoreCap minus runs, for example 120 -
		// 87 = 33; overs remaining shows only while MainMenuScreen.gameStarted is false.
		if (GameManager.volume == 1 && TossScreen.tossDone) {

			Texture.drawAlpha(holder.texture, blackPixel, Game.screenWidth * 0.10f,Game.screenHeight * 0.55f, 0, 0, 0, Game.screenWidth * 0.4f - 2, helpFont.getCapHeight() * 2 * 0.7f + 40, 200);
			Texture.drawAlpha(holder.texture, whitePixel, Game.screenWidth * 0.50f + 2,Game.screenHeight * 0.55f, 0, 0, 0, Game.screenWidth * 0.4f, helpFont.getCapHeight() * 2 * 0.7f + 40, 200);

			helpFont.drawTextScaled("Required Runs", holder.texture,(int)(Game.screenWidth * 0.30f - helpFont.stringWidth("Required Runs") * 0.7f / 2), (int)(Game.screenHeight * 0.55f) + 10,0.7f,0.7f);
			temp = String.valueOf(GameManager.scoreCap - Match.runs);
			helpFont.drawTextScaledTinted(temp, holder.texture,(int)(Game.screenWidth * 0.70f - helpFont.stringWidth(temp) * 0.7f / 2), (int)(Game.screenHeight * 0.55f) + 10, 0, 0, 0, 255,0.7f,0.7f);

			if (!MainMenuScreen.gameStarted) {
				helpFont.drawTextScaled("Overs Remaining", holder.texture,(int)(Game.screenWidth * 0.30f - helpFont.stringWidth("Overs Remaining") * 0.7f / 2), (int)(Game.screenHeight * 0.55f + helpFont.getCapHeight() * 0.7f) + 30, 0.7f,0.7f);
				temp = String.valueOf(Match.ballsRemaining);
				helpFont.drawTextScaledTinted(temp, holder.texture,(int)(Game.screenWidth * 0.70f - helpFont.stringWidth(temp) * 0.7f / 2), (int)(Game.screenHeight * 0.55f + helpFont.getCapHeight() * 0.7f) + 30, 0, 0, 0, 255,0.7f,0.7f);
			}

		} else if (GameManager.volume == 1 && !TossScreen.tossDone) {

			// Without the toss done, the box is one row tall and holds only overs remaining.
			Texture.drawAlpha(holder.texture, blackPixel, Game.screenWidth * 0.10f, Game.screenHeight * 0.55f, 0, 0, 0, Game.screenWidth * 0.4f - 2, helpFont.getCapHeight() * 0.7f + 20, 200);
			Texture.drawAlpha(holder.texture, whitePixel, Game.screenWidth * 0.50f + 2,Game.screenHeight * 0.55f, 0, 0, 0, Game.screenWidth * 0.4f, helpFont.getCapHeight() * 0.7f + 20, 200);

			if (!MainMenuScreen.gameStarted) {
				helpFont.drawTextScaled("Overs Remaining", holder.texture,(int)(Game.screenWidth * 0.30f - helpFont.stringWidth("Overs Remaining") * 0.7f / 2), (int)(Game.screenHeight * 0.55f) + 10, 0.7f,0.7f);
				temp = String.valueOf(Match.ballsRemaining);
				helpFont.drawTextScaledTinted(temp, holder.texture,(int)(Game.screenWidth * 0.70f - helpFont.stringWidth(temp) * 0.7f / 2),(int) (Game.screenHeight * 0.55f) + 10, 0, 0, 0, 255,0.7f,0.7f);
			}
		}

	}
	private void handleControlSelectTouch(int x, int y){
		// Both choices set up or remove the gesture detector to match, save the choice, restart
		// the crowd loop stopped on entry and return straight to gameplay with panelShown false.
		if(GameAssets.swipeButton.isTouched(x,y)){
			PlatformService.createGestureDetector();
			CricketScreen.useSwipeControl = true;
			GameAssets.disposeControlSelection();
			GameAssets.disposeGrayPanel();
			if (this.cheerSound != null && GameManager.musicEnabled) {
				this.cheerSound.start();
			}
			screenState = 301;
			PersistentStorage.save(controlPreferenceKey,Boolean.toString(CricketScreen.useSwipeControl));
			this.panelShown = false;
		}
		else if(GameAssets.controlButtonsButton.isTouched(x,y)){
			PlatformService.disposeGestureDetector();
			CricketScreen.useSwipeControl = false;
			GameAssets.disposeControlSelection();
			GameAssets.disposeGrayPanel();
			if (this.cheerSound != null && GameManager.musicEnabled) {
				this.cheerSound.start();
			}
			screenState = 301;
			PersistentStorage.save(controlPreferenceKey,Boolean.toString(CricketScreen.useSwipeControl));
			this.panelShown = false;
		}
	}

}
