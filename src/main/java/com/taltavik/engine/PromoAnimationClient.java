/*
 * Drives promotional spots drawn over the game. When the spot list is complete, onComplete starts
 * a thread that has each spot's texture atlas built on the render thread, waits for it, then
 * builds a Spine player and touch handler per spot, keyed by spotId. Each frame render calls
 * updateAdState, which maps the current screen type to a spot, hides overlays when the spot
 * changes, loads the new ad and positions it; render then draws the skeleton when that spot type
 * is visible. handleTouch routes taps inside the touch area to close buttons or actions, and
 * onUpdate answers animation events, sending at most one impression per loaded ad. initialize must
 * run before any other use of instance.
 */
package com.taltavik.engine;

import com.badlogic.gdx.Gdx;
import com.taltavik.cricket.GameManager;
import com.taltavik.game.Game;
import com.taltavik.game.TouchHandler;
import com.taltavik.riextensions.admanager.AdView;
import com.taltavik.riextensions.admanager.promo.PromoAnimationManager;
import com.taltavik.riextensions.admanager.promo.PromoSpot;
import com.taltavik.riextensions.push.PushManager;
import com.taltavik.riextensions.ui.views.web.WebViewManager;
import com.taltavik.riextensions.utilities.Logger;
import com.taltavik.riextensions.utilities.RequestParams;
import com.taltavik.riextensions.utilities.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromoAnimationClient extends PromoAnimationManager implements MatchListener, PromoAnimationManager.PromoListener {
	/**
	 * Set on the render thread and polled by the loader thread, hence volatile.
	 */
	static volatile boolean texturesLoaded;
	/**
	 * Maps spotId to that spot's AnimationPlayer; spotTouchAreas uses the same keys for
	 * TouchHandlers.
	 */
	private RequestParams spotAnimations;

	//Touch areas per spot
	private RequestParams spotTouchAreas;
	//Currently playing animation
	public AnimationPlayer currentAd;
	private boolean impressionSent = false;
	private boolean adShown = false;
	private boolean nativeVisible = false;
	private boolean noNativeAd = false;
	private com.esotericsoftware.spine.Bone primaryButton;
	private com.esotericsoftware.spine.Bone secondaryButton;

	public ArrayList<AdView> nativeAds;
	private TouchHandler touchArea;
	private float primaryX;
	private float primaryY;
	private float secondaryX;
	private float secondaryY;

	private float scaleX;
	private float scaleY;
	public static PromoAnimationClient instance;
	/**
	 * Creates the singleton and its maps and registers it with the manager; attachAdSkeleton needs
	 * these maps before onComplete loads spots.
	 */
	public static void initialize() {
		instance = new PromoAnimationClient();
		instance.spotAnimations= new RequestParams();
		instance.spotTouchAreas= new RequestParams();
		instance.nativeAds = new ArrayList<AdView>();
		PromoAnimationManager.setListener(instance);
		WebViewManager.initialize();
	}
	public static void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}

	private PromoAnimationClient() {
		try {
			// Scale factors from a 640x360 layout to screen pixels: a 1280x720 screen gives 2.0
			// and 2.0.
			scaleX= Utility.getScreenWidth()/640.0F;
			scaleY= Utility.getScreenHeight()/360.0F;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**Function that loads all the textures from SpotList*/
	private void loadNativeTextures(){
		// Blocks while the render thread builds the atlases, so it must not run on the render
		// thread itself; onComplete calls it on a new thread.
		try{
			// Filled on the render thread; entries stay null for spots without an animation and
			// for transparent web views.
			final com.badlogic.gdx.graphics.g2d.TextureAtlas[] textures=new com.badlogic.gdx.graphics.g2d.TextureAtlas[spots.length];
			texturesLoaded= false;
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					try{
						for(int i=0;i<spots.length;i++){
							PromoSpot spot = spots[i];
							if(spot.animation != null && spot.type != PromoSpot.SpotType.TRANSPARENT_WEB_VIEW){
								textures[i]= new com.badlogic.gdx.graphics.g2d.TextureAtlas(new com.badlogic.gdx.files.FileHandle(spot.atlasFile));
							}
						}
					}finally{
						// Set in finally so the wait below ends even if an atlas fails to load;
						// later entries then stay null.
						texturesLoaded= true;
					}
				}
			});

			while(!texturesLoaded){
				Utility.sleep(500);
			}

			for(int i=0;i<spots.length;i++){
				PromoSpot spot = spots[i];
				switch (spot.type) {
					case PROMO_ANIM:
					case WEB_VIEW:
					case NATIVE_AD:
						attachAdSkeleton(spot, textures[i]);
						break;
					case TRANSPARENT_WEB_VIEW:
						// A transparent web view has no skeleton and is ready once it has a
						// non-empty spotId.
						if(spot.spotId != null && !spot.spotId.equalsIgnoreCase("")){
							spot.ready = true;
						}
						break;
					default:
						break;
				}
			}
		}catch(Exception e){
			if(debugEnabled){
				debugLog.add("SKELETON INITIALIZE EXCEPTION " + e.getStackTrace().toString());
			}
			// A failure marks textures as not loaded; spots not reached stay not ready.
			texturesLoaded= false;
			e.printStackTrace();
		}
	}
	/**Helper to attach skeleton to the given spot
	 *@param spot: The spot for which data has to be loaded
	 *@param t : The texture for spot
	 */
	private void attachAdSkeleton(PromoSpot spot, com.badlogic.gdx.graphics.g2d.TextureAtlas t){
		// A spot without an animation is left not ready. A format other than JSON or BINARY leaves
		// skeletonData null before it is passed to the player.
		com.esotericsoftware.spine.SkeletonData skeletonData = null;
		if(spot.animation != null) {
			if(spot.format == PromoSpot.SkeletonFormat.JSON){
				com.esotericsoftware.spine.SkeletonJson json = new com.esotericsoftware.spine.SkeletonJson(t);
				json.setScale(spot.scale);
				skeletonData = json.readSkeletonData(new com.badlogic.gdx.files.FileHandle(spot.jsonFile));
			}else if(spot.format == PromoSpot.SkeletonFormat.BINARY){
				com.esotericsoftware.spine.SkeletonBinary binary = new com.esotericsoftware.spine.SkeletonBinary(t);
				binary.setScale(spot.scale);
				skeletonData = binary.readSkeletonData(new com.badlogic.gdx.files.FileHandle(spot.binaryFile));
			}
			AnimationPlayer animPlayer = new AnimationPlayer(instance, t, skeletonData);
			spotAnimations.put(spot.spotId, animPlayer);
			//Attaching touch area to current animation
			spotTouchAreas.put(spot.spotId, new TouchHandler(animPlayer.skeleton));
			spot.ready = true;
		}
	}
	/**Updates the current spot for the active screen and positions its ad
	 */
	public void updateAdState() {
		// pendingSpot comes from the current screen type, and -1 means this screen shows no spot.
		try{
			if (Game.currentScreen != null) {
				pendingSpot = Game.currentScreen.getScreenType();
			}

			if(pendingSpot == -1){
				// Locking -1 makes the next screen with a spot count as a change.
				lockedSpot = pendingSpot;
				if (nativeAds.size() > 0) {
					nativeAds.get(0).hide();

				}
				WebViewManager.instance.hide();
				return;
			}
			else if(pendingSpot != lockedSpot){
				// Runs only when the screen's spot differs from the locked one. lockedSpot changes
				// only once the selected spot is ready, so an unready spot is selected again each
				// frame.
				if (nativeAds.size() > 0) {
					nativeAds.get(0).hide();
				}
				WebViewManager.instance.hide();
				selectSpot(pendingSpot);
				if(pendingSpot == -1 || currentSpot == null || !currentSpot.ready){
					return;
				}
				lockedSpot = pendingSpot;
				try{
					loadCurrentAd();
				}catch(Exception e){
					e.printStackTrace();
					// lockedSpot is already set, so a spot that failed to load is not retried
					// until the screen's spot changes.
					currentSpot.ready = false;
				}
			}

			//Update button positions
			if (currentSpot == null || !currentSpot.ready) {
				// renderAd reads primaryX and primaryY, so button positions are refreshed first.
				return;
			}
			updateButtonPositions();
			renderAd(primaryX, primaryY);
		}catch(Exception e){
			e.printStackTrace();
			return;
		}
	}

	public void render(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch spriteBatch){
		try{
			// While the scene is changing nothing is updated or drawn.
			if (GameManager.isSceneChanging)return;
			updateAdState();
			if(currentSpot == null ||  !currentSpot.ready || lockedSpot == -1 || currentAd == null){
				return;
			}
			// PROMO_ANIM is always drawn, WEB_VIEW only while the web view is showing, NATIVE_AD
			// unless no native ad is available, and any other type not at all.
			switch (currentSpot.type) {
				case PROMO_ANIM:
					nativeVisible = true;
					break;
				case WEB_VIEW:
					if(WebViewManager.instance.state == WebViewManager.State.SHOWING){
						nativeVisible = true;
					}
					else{
						nativeVisible = false;
					}
					break;
				case NATIVE_AD:
					if(!noNativeAd){
						nativeVisible = true;
					}
					else{
						nativeVisible = false;
					}
					break;
				default:
					nativeVisible = false;
					break;
			}
			if(nativeVisible){
				AnimationPlayer.render(spriteBatch, currentAd.skeleton);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private void renderAd(float x, float y){
		//Render ad
		switch (currentSpot.type) {
			// Native ads place themselves at the bone positions, web views at the primary bone,
			// and transparent web views at the spot's layout position scaled to screen, so
			// positionX 100 with scaleX 2 gives 200.
			case NATIVE_AD:
				positionNativeAd();
				break;
			case WEB_VIEW:
				setSpotPosition(x, y);
				break;
			case TRANSPARENT_WEB_VIEW:
				setSpotPosition(currentSpot.positionX*scaleX, currentSpot.positionY*scaleY);
				break;
			default:
				break;
		}
		// currentAd and touchArea come from the same spotId, so both are set together; the touch
		// area is set up again after each skeleton update.
		if(currentAd != null) {
			currentAd.update();
			touchArea.setup();
		}
	}

	private void positionNativeAd() {
		// Native bounds are set only after the overlay was shown and the primary bone was found;
		// the view is changed on the UI thread.
		if(!adShown || primaryButton == null){
			return;
		}
		Utility.postOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(nativeAds.size() > 0 && nativeAds.get(0)!=null){
					nativeAds.get(0).setBounds(primaryX, primaryY, secondaryX, secondaryY);
				}
			}});
	}

	private void showNativeAdOverlay() {
		// Shows the first native ad view at the primary bone and then whichever native slot is
		// ready; with no view it marks no native ad. adShown is set in both cases.
		if(nativeAds != null && nativeAds.size() > 0 && nativeAds.get(0)!=null && currentSpot!=null){
			Utility.postOnUiThread(new Runnable(){
				@Override
				public void run() {
					if (primaryButton != null) {
						nativeAds.get(0).show(currentSpot.adHeight * scaleY, currentSpot.adWidth * scaleX, primaryButton.getWorldX() * scaleX, primaryButton.getWorldY() * scaleY, currentSpot.params, secondaryButton != null);
					}
				}});
			com.taltavik.riextensions.admanager.AdManager.showAd(com.taltavik.riextensions.admanager.AdManager.isReady("nativeAd1") ? "nativeAd1" : "nativeAd2");
		}
		else{
			nativeVisible = false;
			noNativeAd = true;
		}
		adShown = true;
	}

	/**Updates the skeleton transform and button positions of the current spot
	 */
	private void updateButtonPositions() {
		// The skeleton is placed in 640x360 layout units, and bone world positions are scaled to
		// screen pixels.
		if (currentAd != null) {
			currentAd.skeleton.setPosition(currentSpot.positionX  , currentSpot.positionY);
			currentAd.skeleton.getRootBone().setScale(currentSpot.scaleX , currentSpot.scaleY);
			currentAd.skeleton.getRootBone().setRotation(currentSpot.rotation);
		}

		if (primaryButton != null) {
			primaryX =  primaryButton.getWorldX() * scaleX;
			primaryY =  primaryButton.getWorldY() * scaleY;
		}
		if (secondaryButton != null) {
			// The secondary button is offset by half its size: bone at (300, 200), button 40 by 20
			// and scale 2 give (560, 380).
			secondaryX = (secondaryButton.getWorldX() - currentSpot.buttonWidth/2)* scaleX;
			secondaryY = (secondaryButton.getWorldY() - currentSpot.buttonHeight/2)* scaleY;
		}
	}
	/**Loads the animation and touch area of the current spot and starts its ad
	 */

	private void loadCurrentAd(){
		// Resetting the per-ad state lets the new ad send its own impression and show its overlay
		// again.
		impressionSent = false;
		noNativeAd = false;
		adShown = false;
		primaryButton = null;
		secondaryButton = null;
		currentAd = (AnimationPlayer) spotAnimations.get(currentSpot.spotId);
		touchArea = (TouchHandler) spotTouchAreas.get(currentSpot.spotId);
		switch (currentSpot.type) {
			case PROMO_ANIM:
				if(currentAd != null && touchArea != null) {
					currentAd.playByName(currentSpot.animation, true);
				}
				break;
			case WEB_VIEW:
			case TRANSPARENT_WEB_VIEW:
				// A transparent web view notifies the listener even without a skeleton; the second
				// notification comes from loadWebViewAd only when a skeleton exists.
				if(currentSpot.type == PromoSpot.SpotType.TRANSPARENT_WEB_VIEW){
					notifyListener(currentSpot.spotId);
				}
				if(currentAd != null && touchArea != null) {
					loadWebViewAd();
				}
				break;
			case NATIVE_AD:
				loadNativeAd();
				break;
			default:
				break;
		}
	}

	private void loadWebViewAd() {
		currentAd.playByName(currentSpot.animation, true);
		primaryButton = currentAd.skeleton.findBone(currentSpot.adBone);

		if(currentSpot.buttonBone != null){
			secondaryButton = currentAd.skeleton.findBone(currentSpot.buttonBone);
		}
		notifyListener(currentSpot.spotId);
	}

	private void loadNativeAd() {
		// A 0 by 0 button removes earlier size params, but only when both keys are present;
		// otherwise the screen-scaled sizes are stored.
		if (currentSpot.buttonHeight == 0 && currentSpot.buttonWidth == 0) {
			if (currentSpot.params.containsKey("buttonHeight") && currentSpot.params.containsKey("buttonWidth")) {
				currentSpot.params.remove("buttonHeight");
				currentSpot.params.remove("buttonWidth");
			}
		} else {
			currentSpot.params.put("buttonHeight", currentSpot.buttonHeight * scaleY);
			currentSpot.params.put("buttonWidth", currentSpot.buttonWidth * scaleX);
		}
		// adLoops 0 plays nothing, 1 plays once and any other value loops; the video animation is
		// used only while the first native view is showing and it is set and not the text "null".
		if (currentSpot.adLoops != 0) {
			if(nativeAds.size() > 0 && nativeAds.get(0).showing && currentSpot.videoAnimation != null && !currentSpot.videoAnimation.equalsIgnoreCase("null")){
				currentAd.playByName(currentSpot.videoAnimation, currentSpot.adLoops != 1);
			}
			else{
				currentAd.playByName(currentSpot.animation, currentSpot.adLoops != 1);
			}
			primaryButton = currentAd.skeleton.findBone(currentSpot.adBone);
			if (currentSpot.buttonBone != null) {
				secondaryButton = currentAd.skeleton.findBone(currentSpot.buttonBone);
			}
		}
		// The two native slots alternate: show the ready one and fetch the other; with neither
		// ready, nativeAd1 is requested and nothing is drawn for this ad.
		if(com.taltavik.riextensions.admanager.AdManager.isReady("nativeAd1")){
			showNativeAdOverlay();
			com.taltavik.riextensions.admanager.AdManager.downloadAd("nativeAd2");
		}
		else if(com.taltavik.riextensions.admanager.AdManager.isReady("nativeAd2")){
			showNativeAdOverlay();
			com.taltavik.riextensions.admanager.AdManager.downloadAd("nativeAd1");
		}
		else if(!com.taltavik.riextensions.admanager.AdManager.isDownloading("nativeAd1") && !com.taltavik.riextensions.admanager.AdManager.isDownloading("nativeAd2")){
			com.taltavik.riextensions.admanager.AdManager.downloadAd("nativeAd1");
			noNativeAd = true;
		}
		else{
			com.taltavik.riextensions.admanager.AdManager.downloadAd("nativeAd1");
			noNativeAd = true;
		}
	}
	@Override
	public void onTick(int animation) {
	}

	/**
	 * Looks up the event's actions in animationEvents; an event without actions throws and is
	 * caught below. Sound actions are skipped while music is off, impressionURL is sent once per
	 * loaded ad, and other types are ignored here.
	 */
	@Override
	public void onUpdate(int intValue, float floatValue, final String event) {
		logPromo("Animation Event : " + event);
		try {
			JSONArray actions = animationEvents.get(event);
			for(int i=0;i<actions.length();i++){
				final JSONObject action = actions.getJSONObject(i);
				String actionType = action.getString("type");
				if(actionType.equals("sound") && !GameManager.musicEnabled){
					continue;
				}
				else if(actionType.equalsIgnoreCase("impressionURL")){
					if(!impressionSent){
						impressionSent = true;
						// The thread reads currentSpot when it runs and falls back to "unknown"
						// when no spot is set.
						new Thread(new Runnable(){
							@Override
							public void run(){
								String mCampaignId = "unknown";
								String animation = "unknown";
								String spotId = "unknown";
								if (currentSpot != null) {
									mCampaignId = currentSpot.fileId;
									animation = currentSpot.animation;
									spotId = currentSpot.spotId;
								}
								PushManager.sendImpression(action, animation, mCampaignId, spotId);
							}
						}).start();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns true only when the tap hits the current spot's touch area and that spot type
	 * consumes it.
	 */
	public boolean handleTouch(int x, int y){
		if(pendingSpot == -1 || currentSpot == null || !currentSpot.ready){
			return false;
		}
		//If the touch area is not hit, don't pass touch to animation
		if(touchArea == null || !touchArea.isHit(x, y)){
			return false;
		}
		switch (currentSpot.type) {
			case NATIVE_AD:
				if(primaryButton != null && nativeVisible){
					GameManager.playClick();
					handleNativeTouch(x,y);
					return true;
				}
				break;
			case PROMO_ANIM:
			case TRANSPARENT_WEB_VIEW:
				// These types consume every hit inside the touch area and run playActions.
				playActions();
				return true;
			case WEB_VIEW:
				if(primaryButton != null && nativeVisible){
					GameManager.playClick();
					handleWebViewTouch(x,y);
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}
	private void handleNativeTouch(float x, float y) {
		// Animations are compared by their hash values. The ad closes only while its main or video
		// animation is playing and the hit region's name contains the close button name.
		if( (currentAd.animation == PlatformService.hashAndCache(currentSpot.animation) || (currentSpot.videoAnimation != null && currentAd.animation == PlatformService.hashAndCache(currentSpot.videoAnimation))) && touchArea != null &&  touchArea.getHitName(x,y).contains(currentSpot.closeButton)){
			noNativeAd = true;
			nativeAds.get(0).hide();
		}
	}
	private void handleWebViewTouch(float x, float y) {
		if(currentAd.animation == PlatformService.hashAndCache(currentSpot.animation)  && touchArea != null && touchArea.getHitName(x,y).contains(currentSpot.closeButton)){
			WebViewManager.instance.hide();
		}
	}
	public static void logPromo(String msg){
		Logger.log("PromoAnimationClient >>> "+msg);
	}
	/**
	 * Stores the AdView passed under "AdClass"; the rest of the class only uses the first entry.
	 */
	public  void addNativeAd(RequestParams params) {
		if(nativeAds != null) {
			nativeAds.add((AdView) params.get("AdClass"));
			logPromo("<<Native ad >> AD name" + params.get("headline"));
		}
	}

	public  void hideNativeAd() {
		if(nativeAds!=null) {
			nativeAds.get(0).hide();
			noNativeAd = true;
		}
	}
	/**
	 * Loading runs on a new thread because loadNativeTextures blocks until the render thread has
	 * built the atlases.
	 */
	@Override
	public void onComplete() {
		new Thread(new Runnable(){
			@Override
			public void run() {
				Logger.log("<<Promo>>All spots initialized");
				loadNativeTextures();
			}
		}).start();

	}

	/**
	 * Reacts only for the current spot; position is passed in layout units while width and height
	 * are scaled to screen.
	 */
	@Override
	public void onEvent(String spot) {
		if(currentSpot == null || !spot.equalsIgnoreCase(currentSpot.spotId)){
			return;
		}
		setSpotBounds(currentSpot.positionX, currentSpot.positionY, currentSpot.adWidth * scaleX, currentSpot.adHeight * scaleY, currentSpot.rotation);
	}
}
