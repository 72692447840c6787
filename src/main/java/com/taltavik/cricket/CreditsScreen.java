/*
 * Shows a credits list that scrolls on its own over a background picked by the local hour, with a
 * back button that leaves the screen. The constructor sets the shared menu fonts, builds a tree of
 * MenuGroup and MenuLabel items into creditsList and loads the textures. Each update lowers the
 * layout offset by scrollSpeed, adds any drag velocity, lays the list out again, and restarts it
 * at the screen height once its end drops below zero. Keys change scrollSpeed and pointer drags
 * set scrollVelocity. The back key only sets a flag, so the screen is left during the next update;
 * unload frees the fonts and both textures.
 */
package com.taltavik.cricket;

import java.util.Calendar;

import com.taltavik.game.BitmapFont;
import com.taltavik.game.Game;
import com.taltavik.game.LayeredScreen;
import com.taltavik.game.Point;
import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.engine.TextureHolderB;
import com.taltavik.riextensions.utilities.Utility;

public class CreditsScreen extends LayeredScreen {

	/**
	 * Offset at which the list is first laid out, fixed when the class initializes; e.g. a
	 * 1000-pixel-high screen starts the list at 700.
	 */
	public static final float scrollStart = Game.screenHeight * 0.7f;
	/**
	 * Drag change in pixels that is added on each update; it is set by drags and cleared on press
	 * and on release.
	 */
	private float scrollVelocity;
	private float lastTouchY;
	private MenuItem creditsList;

	private Texture backButton;
	private Texture background;

	private Point backButtonPosition;

	private float scrollSpeed;
	private float scrollOffset;

	/**
	 * -1 while no pointer is down; drags from any other pointer id are ignored.
	 */
	private int activePointer;
	private boolean exitRequested;

	/**
	 * scrollOffset has to be set before buildCredits, which lays the list out at that offset.
	 */
	public CreditsScreen() {
		screenId = 205;

		scrollSpeed = 1.f;
		scrollOffset = scrollStart;

		loadFonts();
		buildCredits();
		initMenuAssets();

		activePointer = -1;
		exitRequested = false;
	}

	/** Create references to the fonts to use for menus. */
	private void loadFonts() {
		// Fonts are set on the classes rather than on instances, so they stay in place until
		// unload clears them.
		MenuGroup.setFont(new BitmapFont("font/playerFont/fonts"), 10);
		MenuLabel.setFont(new BitmapFont("font/scoreFont"), 5);
	}

	/**
	 * Sections are MenuGroups whose MenuLabel children are their lines; groups with an empty title
	 * are added between sections as spacing.
	 */
	private void buildCredits() {
		MenuGroup title = new MenuGroup("Cricket Championship");
		MenuItem year = new MenuGroup("2019");
		year.addChild(new MenuLabel("Version " + Utility.getAppVersionName()));
		MenuItem copyright = copyrightPage();
		MenuItem menuCredits = creditsPage();
		MenuItem getMoreItems = new MenuGroup("LIKE US ON FACEBOOK");
		getMoreItems.addChild(new MenuLabel("facebook.com/SampleStudio"));

		creditsList = new MenuGroup("");
		// The items (or groups of items) arranged vertically
		creditsList.addChild(title);
		creditsList.addChild(year);

		creditsList.addChild(copyright);
		creditsList.addChild(new MenuGroup(""));
		creditsList.addChild(menuCredits);
		creditsList.addChild(new MenuGroup(""));

		creditsList.addChild(getMoreItems);
		creditsList.addChild(new MenuGroup(""));
		
		creditsList.addChild(new MenuGroup("THANKS FOR PLAYING!!"));

		// lay out the items starting at the scroll offset
		creditsList.layout((int)scrollOffset);
	}
	

	/**
	 * Each frame moves the offset by scrollVelocity minus scrollSpeed; e.g. speed 1 and a drag of
	 * +4 give a net +3 for that frame.
	 */
	@Override
	public void update() {

		// move items...
		scrollOffset = scrollOffset - scrollSpeed;
		// ...and add the speed of the mouse/touch dragging
		// (can drag the item list with the mouse)
		scrollOffset += scrollVelocity * 1.0f;
		creditsList.layout(scrollOffset);

		// A negative end means the whole list has scrolled past, so it restarts from the full
		// screen height rather than from scrollStart.
		if (creditsList.end < 0) {// cycle back through credits (after all are seen
										// scrolling upwards)
			scrollOffset = Game.screenHeight;
		}

		// Leaving is deferred to this point, so onBackKey only needs to set a flag.
		if (exitRequested) {// leave the screen when requested
			goToNextScreen();
		}
}
	
	@Override
	public void renderScreen(TextureHolderA tex, float delta) {
		// draw the background image in the center of the screen
		Texture.drawCentered(tex.texture, background, Game.screenWidth / 2, Game.screenHeight / 2);
		
		// Drawn after the background and before the button, so the button stays on top of the
		// list.
		creditsList.render(tex);
		
		// draw the back button
		Texture.drawAt(tex.texture, backButton, (int) backButtonPosition.x, (int) backButtonPosition.y);
	}
	
	@Override
	public void drawBackground(TextureHolderA tex) {
		
	}
	@Override
	public void drawOverlay(TextureHolderB tex) {
		
	}
	@Override
	public void drawHud(TextureHolderB tex) {
		
	}
	@Override
	public void drawForeground(TextureHolderA tex) {
		
	}
	@Override
	public void resume() {
		
	}

	@Override
	public void unload() {
		MenuGroup.clearFont();
		MenuLabel.clearFont();
		backButton.dispose();
		background.dispose();
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void onKeyPressed(int keyCode) {
		// One pair of codes doubles the speed on each press (1, 2, 4 and so on). The other pair
		// negates and doubles it, so 1 becomes -2 and the list runs the other way. Releasing any
		// of the four codes resets the speed to 1.
		if (keyCode == 114 || keyCode == 105) {
			scrollSpeed *= 2;
		} else if (keyCode == 115 || keyCode == 111) {
			scrollSpeed = -scrollSpeed * 2;
		} else if (keyCode == 101) {
			goToNextScreen();
		}
	}

	@Override
	public void onKeyReleased(int keyCode) {
		if (keyCode == 114 || keyCode == 115
				|| keyCode == 105 || keyCode == 111) {
			scrollSpeed = 1.f;
		}
	}

	@Override
	public void onPointerPressed(int pointer, int x, int y) {
		activePointer = pointer;
		boolean doClick = false;
		// The hit test uses the button bounds widened by 8 pixels on each side; e.g. with x at 5
		// and a button 64 wide, any x from -3 to 77 (both excluded) counts.
		if (x > backButtonPosition.x - 8 
				&& x < backButton.getWidth() + backButtonPosition.x + 8
				&& y > backButtonPosition.y - 8
				&& y < backButtonPosition.y + backButton.getHeight() + 8
			) {
			doClick = true;
		}


		if (doClick) {
			goToNextScreen();
		} else {
			// A press outside the button starts a drag: it records y and drops any leftover
			// velocity.
			lastTouchY = y;
			scrollVelocity = 0.f;
		}
	}

	@Override
	public void onPointerReleased(int pointer, int x, int y) {
		// The release of any pointer clears the active one, because the pointer argument is not
		// compared.
		activePointer = -1;
		scrollVelocity = 0.f;
	}

	@Override
	public void onPointerDragged(int pointer, int x, int y) {
		if (activePointer == pointer) {
			// Velocity is the y change since the last event; e.g. moving from 300 to 310 gives +10
			// for the next update.
			scrollVelocity = y - lastTouchY;
			lastTouchY = y;
			// Dragging into the outer margin ends the drag as if the pointer were released, so the
			// automatic scroll takes over again.
			if (isNearEdge(x, y)) {// restart list scrolling
				onPointerReleased(pointer, x, y);
			}
		}
	}

	@Override
	public void onBackKey() {
		exitRequested = true;
	}

	@Override
	public void onSwipe(int direction) {
	}

	@Override
	public void onAdDownloaded(String spot) {
		// not using any keyboard input
	}

	@Override
	public void onAdDownloadFailed(String spot) {
		// not using any button hits on notification dialogs
	}

	/** Check if pointer is touching (or clicking) the edge of the screen */
	private boolean isNearEdge(int pointerX, int pointerY) {
		// True inside the outer 10% band on any side; e.g. on a screen 800 wide, x below 80 or
		// above 720.
		return pointerY < Game.screenHeight * 0.1f
				|| pointerY > Game.screenHeight * 0.9f
				|| pointerX < Game.screenWidth * 0.1f
				|| pointerX > Game.screenWidth * 0.9f;
	}
	private MenuItem privacyPolicyPage() {
		MenuItem privacyPolicy = new MenuGroup("Privacy Policy");

		privacyPolicy.addChild(new MenuLabel("This software is provided"));
		privacyPolicy.addChild(new MenuLabel("without warranty of any"));
		privacyPolicy.addChild(new MenuLabel("kind. Developer will not "));
		privacyPolicy.addChild(new MenuLabel("be liable to any damages "));
		privacyPolicy.addChild(new MenuLabel("or loss relating to your "));
		privacyPolicy.addChild(new MenuLabel("use of this software"));
		privacyPolicy.addChild(new MenuLabel("Visit www.samplestudio.example"));
		privacyPolicy.addChild(new MenuLabel("for more details"));
		
		return privacyPolicy;
	}


	/**
	 * Sections appear in the order they are added to CREDITS, not the order they are built; the
	 * empty first child puts space under the heading.
	 */
	private MenuItem creditsPage() {

		MenuItem projLeadItems = new MenuGroup("Project Lead");
		projLeadItems.addChild(new MenuLabel("Alex Carter"));
		projLeadItems.addChild(new MenuLabel("Sam Turner"));
		
		MenuItem programmersItems = new MenuGroup("Programmers");
		programmersItems.addChild(new MenuLabel("Jordan B. Lee"));
		programmersItems.addChild(new MenuLabel("Chris Walker"));
		programmersItems.addChild(new MenuLabel("Robin K Hale"));
		programmersItems.addChild(new MenuLabel("Dana M. Brooks"));
		programmersItems.addChild(new MenuLabel("Casey Reed"));
		
		MenuItem artistsItems = new MenuGroup("Artists");
		artistsItems.addChild(new MenuLabel("Morgan Price"));
		artistsItems.addChild(new MenuLabel("Taylor J. Grant"));
		artistsItems.addChild(new MenuLabel("Jamie Ellis"));
		artistsItems.addChild(new MenuLabel("Riley Shaw"));
		artistsItems.addChild(new MenuLabel("Quinn P. Foster"));
		artistsItems.addChild(new MenuLabel("Avery Blake"));	
		artistsItems.addChild(new MenuLabel("Logan Hart"));

		
		MenuItem gamelogoItems = new MenuGroup("Game Logo");
		gamelogoItems.addChild(new MenuLabel("Designed by Freepik"));
		gamelogoItems.addChild(new MenuLabel("www.freepik.com"));
		gamelogoItems.addChild(new MenuLabel("Logo Font - Roboto "));
		gamelogoItems.addChild(new MenuLabel("Author: Pat Kendall"));
		gamelogoItems.addChild(new MenuLabel("www.fontsquirrel.com/fonts/roboto"));
		
		
		
		MenuGroup testers = new MenuGroup("Testers");
		testers.addChild(new MenuLabel("Drew Nolan"));
		testers.addChild(new MenuLabel("Kim Porter"));
		testers.addChild(new MenuLabel("Lee R. Dawson"));
		testers.addChild(new MenuLabel("Sky Bennett"));
		testers.addChild(new MenuLabel("Max Rowe"));
		
		MenuGroup menuMusicSounds = new MenuGroup("Music and Sounds");		
		menuMusicSounds.addChild(new MenuLabel("\"Raw Rivalry\""));
		menuMusicSounds.addChild(new MenuLabel("Music by Ray Stone"));
		menuMusicSounds.addChild(new MenuLabel("www.soundshelf.example"));
		menuMusicSounds.addChild(new MenuLabel("\"Watch Tick\""));
		menuMusicSounds.addChild(new MenuLabel("SoundUser42"));
		menuMusicSounds.addChild(new MenuLabel("www.freesound.org"));
		
		MenuGroup qAssurance = new MenuGroup("Quality Assurance");
		qAssurance.addChild(new MenuLabel("Sam Turner"));
		qAssurance.addChild(new MenuLabel("Alex Carter"));
		
		MenuItem menuCREDITS = new MenuGroup("CREDITS");
		menuCREDITS.addChild(new MenuGroup(""));
		menuCREDITS.addChild(projLeadItems);
		menuCREDITS.addChild(programmersItems);
		menuCREDITS.addChild(artistsItems);
		menuCREDITS.addChild(testers);
		menuCREDITS.addChild(menuMusicSounds);
		menuCREDITS.addChild(gamelogoItems);
		menuCREDITS.addChild(qAssurance);
		
		
		return menuCREDITS;
	}

	/**
	 * Nests the privacy policy group under the contact group, with empty groups as spacing between
	 * the parts.
	 */
	private MenuItem copyrightPage() {

		//Copyright Page
		MenuGroup menuCopyright2018 = new MenuGroup("Copyright 2019");		
		MenuGroup menuTaltaVik = new MenuGroup("Sample Studio");
		MenuItem menuCONTACT = new MenuGroup("Info and Support");
		menuCONTACT.addChild(new MenuLabel("www.samplestudio.example"));		
		menuCONTACT.addChild(new MenuLabel("support@samplestudio.example"));
	
		
		// Menu Items for Privacy Policy
		MenuItem privacyPolicy = privacyPolicyPage();
		
		MenuItem menuCopyright = new MenuGroup("");
		menuCopyright.addChild(menuCopyright2018);
		menuCopyright.addChild(new MenuGroup(""));
		menuCopyright.addChild(menuTaltaVik);
		menuCopyright.addChild(new MenuGroup(""));
		
		menuCopyright.addChild(menuCONTACT);
		menuCopyright.addChild(new MenuGroup(""));
	
		menuCopyright.addChild(privacyPolicy);
		
		return menuCopyright;
	}

	private void initMenuAssets(){
		backButton = new Texture("menu/buttons/back.png");
	
		// Check if its nighttime...
		int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Night covers hours 18 to 23 and 0 to 6 of the local clock; e.g. hour 6 picks the night
		// picture and hour 7 the day one.
		boolean isNightTime = ((currentHour >= 18 && currentHour <= 23) || (currentHour >= 0 && currentHour < 7));
		if (isNightTime) {
			background = new Texture("menu/menuBackground/bg_Night.png");
		} else {
			background = new Texture("menu/menuBackground/BG.png");
		}

		// Set back button's position
		backButtonPosition = new Point();
		backButtonPosition.x = 5f;
		// Places the button 5 pixels from the left edge, with its far edge 5 pixels from
		// screenHeight; backButton must already be loaded to read its height.
		backButtonPosition.y = Game.screenHeight - backButton.getHeight() - 5;
	}
	
	/**
	 * Shared by the button tap, one key code and the back key flag: it plays a click, then changes
	 * to the same scene id each time.
	 */
	private void goToNextScreen() {
		GameManager.playClick();
		GameManager.changeScene(201);
	}
}
