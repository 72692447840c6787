package com.taltavik.engine;

import com.badlogic.gdx.Gdx;
import com.taltavik.cricket.GameManager;
import com.taltavik.game.Game;
import com.taltavik.game.TouchHandler;
import com.taltavik.riextensions.admanager.AdView;
import com.taltavik.riextensions.admanager.promo.PromoAdManager;
import com.taltavik.riextensions.admanager.promo.PromoSpot;
import com.taltavik.riextensions.push.PushManager;
import com.taltavik.riextensions.ui.views.web.WebViewManager;
import com.taltavik.riextensions.utilities.ExtensionLogger;
import com.taltavik.riextensions.utilities.RequestParams;
import com.taltavik.riextensions.utilities.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromoAnimationClient extends PromoAdManager implements MatchListener, PromoAdManager.BaseAd {
	static boolean texturesLoaded;
	private RequestParams nativeAdTextures;

	//Touch areas per spot
	private RequestParams nativeAdData;
	//Currently playing animation
	public AnimationPlayer currentAd;
	private boolean impressionSent = false;
	private boolean adShown = false;
	private boolean nativeVisible = false;
	private boolean noNativeAd = false;
	private com.a.a.e primaryButton;
	private com.a.a.e secondaryButton;

	public ArrayList<AdView> nativeAds;
	private TouchHandler touchArea;
	private float primaryX;
	private float primaryY;
	private float secondaryX;
	private float secondaryY;

	private float scaleX;
	private float scaleY;
	public static PromoAnimationClient instance;
	public static void initialize() {
		instance = new PromoAnimationClient();
		instance.nativeAdTextures= new RequestParams();
		instance.nativeAdData= new RequestParams();
		instance.nativeAds = new ArrayList<AdView>();
		PromoAdManager.setPromoClient(instance);
		WebViewManager.initialize();
	}
	public static void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}

	private PromoAnimationClient() {
		try {
			scaleX= Utility.getScreenWidth()/640.0F;
			scaleY= Utility.getScreenHeight()/360.0F;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**Function that loads all the textures from SpotList*/
	private void loadNativeTextures(){
		try{
			final com.badlogic.gdx.graphics.g2d.f[] textures=new com.badlogic.gdx.graphics.g2d.f[spots.length];
			texturesLoaded= false;
			Gdx.a.postRunnable(new Runnable() {
				@Override
				public void run() {
					for(int i=0;i<spots.length;i++){
						PromoSpot spot = spots[i];
						if(spot.animationName != null && spot.type != PromoSpot.Type.TRANSPARENT_WEB_VIEW){
							textures[i]= new com.badlogic.gdx.graphics.g2d.f(new com.badlogic.gdx.c.a(spot.imagePath));
						}
					}
					texturesLoaded= true;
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
						if(spot.spotName != null && !spot.spotName.equalsIgnoreCase("")){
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
			texturesLoaded= false;
			e.printStackTrace();
		}
	}
	/**Helper to attach skeleton to the given spot
	 *@param spot: The spot for which data has to be loaded
	 *@param t : The texture for spot
	 */
	private void attachAdSkeleton(PromoSpot spot, com.badlogic.gdx.graphics.g2d.f t){
		com.a.a.n skeletonData = null;
		if(spot.animationName != null) {
			if(spot.format == PromoSpot.Format.JSON){
				com.a.a.o json = new com.a.a.o(t);
				json.a(spot.atlasPath);
				skeletonData = json.a(new com.badlogic.gdx.c.a(spot.jsonPath));
			}else if(spot.format == PromoSpot.Format.BINARY){
				com.a.a.l binary = new com.a.a.l(t);
				binary.a(spot.atlasPath);
				skeletonData = binary.a(new com.badlogic.gdx.c.a(spot.binaryPath));
			}
			AnimationPlayer animPlayer = new AnimationPlayer(instance, t, skeletonData);
			nativeAdTextures.put(spot.spotId, animPlayer);
			//Attaching touch area to current animation
			nativeAdData.put(spot.spotId, new TouchHandler(animPlayer.skeleton));
			spot.ready = true;
		}
	}
	/**Updates the current spot for the active screen and positions its ad
	 */
	public void updateAdState() {
		try{
			if (Game.currentScreen != null) {
				currentScreenId = Game.currentScreen.getId();
			}

			if(currentScreenId == -1){
				lastScreenId = currentScreenId;
				if (nativeAds.size() > 0) {
					nativeAds.get(0).hide();

				}
				WebViewManager.instance.hide();
				return;
			}
			else if(currentScreenId != lastScreenId){
				if (nativeAds.size() > 0) {
					nativeAds.get(0).hide();
				}
				WebViewManager.instance.hide();
				loadSpotForScreen(currentScreenId);
				if(currentScreenId == -1 || currentSpot == null || !currentSpot.ready){
					return;
				}
				try{
					loadCurrentAd();
				}catch(Exception e){
					e.printStackTrace();
					currentSpot.ready = false;
				}
			}

			//Update button positions
			if (currentSpot == null || !currentSpot.ready) {
				return;
			}
			updateButtonPositions();
			renderAd(primaryX, primaryY);
		}catch(Exception e){
			e.printStackTrace();
			return;
		}
	}

	public void render(com.badlogic.gdx.graphics.g2d.c spriteBatch){
		try{
			if (GameManager.isSceneChanging)return;
			updateAdState();
			if(currentSpot == null ||  !currentSpot.ready || lastScreenId == -1 || currentAd == null){
				return;
			}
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
			case NATIVE_AD:
				positionNativeAd();
				break;
			case WEB_VIEW:
				positionWebView(x, y);
				break;
			case TRANSPARENT_WEB_VIEW:
				positionWebView(currentSpot.positionX*scaleX, currentSpot.positionY*scaleY);
				break;
			default:
				break;
		}
		if(currentAd != null) {
			currentAd.update();
			touchArea.setup();
		}
	}

	private void positionNativeAd() {
		if(!adShown || primaryButton == null){
			return;
		}
		Utility.runOnUiThread2(new Runnable(){
			@Override
			public void run() {
				if(nativeAds.size() > 0 && nativeAds.get(0)!=null){
					nativeAds.get(0).setBounds(primaryX, primaryY, secondaryX, secondaryY);
				}
			}});
	}

	private void showNativeAdOverlay() {
		if(nativeAds != null && nativeAds.size() > 0 && nativeAds.get(0)!=null && currentSpot!=null){
			Utility.runOnUiThread2(new Runnable(){
				@Override
				public void run() {
					if (primaryButton != null) {
						nativeAds.get(0).show(currentSpot.height * scaleY, currentSpot.width * scaleX, (primaryButton.k() + currentSpot.positionX) * scaleX, (primaryButton.l() + currentSpot.positionY) * scaleY, currentSpot.params, secondaryButton != null);
					}
				}});
			com.taltavik.riextensions.admanager.AdManager.showAd("nativeAd"+currentSpot.spotId);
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
		if (currentAd != null) {
			currentAd.skeleton.a(currentSpot.positionX  , currentSpot.positionY);
			currentAd.skeleton.e().a(currentSpot.scaleX , currentSpot.scaleY);
			currentAd.skeleton.e().a(currentSpot.rotation);
		}

		if (primaryButton != null) {
			primaryX =  (primaryButton.k() + currentSpot.positionX) * scaleX;
			primaryY =  (primaryButton.l() + currentSpot.positionY) * scaleY;
		}
		if (secondaryButton != null) {
			secondaryX = (secondaryButton.k() + currentSpot.positionX - currentSpot.buttonWidth/2)* scaleX;
			secondaryY = (secondaryButton.l() + currentSpot.positionY - currentSpot.buttonHeight/2)* scaleY;
		}
	}
	/**Loads the animation and touch area of the current spot and starts its ad
	 */

	private void loadCurrentAd(){
		impressionSent = false;
		noNativeAd = false;
		adShown = false;
		currentAd = (AnimationPlayer) nativeAdTextures.get(currentSpot.spotId);
		touchArea = (TouchHandler) nativeAdData.get(currentSpot.spotId);
		switch (currentSpot.type) {
			case PROMO_ANIM:
				if(currentAd != null && touchArea != null) {
					currentAd.playByName(currentSpot.animationName, true);
				}
				break;
			case WEB_VIEW:
			case TRANSPARENT_WEB_VIEW:
				if(currentSpot.type == PromoSpot.Type.TRANSPARENT_WEB_VIEW){
					loadWebView(currentSpot.spotName);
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
		currentAd.playByName(currentSpot.animationName, true);
		primaryButton = currentAd.skeleton.a(currentSpot.primaryBone);

		if(currentSpot.secondaryBone != null){
			secondaryButton = currentAd.skeleton.a(currentSpot.secondaryBone);
		}
		loadWebView(currentSpot.spotName);
	}

	private void loadNativeAd() {
		if (currentSpot.buttonHeight == 0 && currentSpot.buttonWidth == 0) {
			if (currentSpot.params.containsKey("buttonHeight") && currentSpot.params.containsKey("buttonWidth")) {
				currentSpot.params.remove("buttonHeight");
				currentSpot.params.remove("buttonWidth");
			}
		} else {
			currentSpot.params.put("buttonHeight", currentSpot.buttonHeight * scaleY);
			currentSpot.params.put("buttonWidth", currentSpot.buttonWidth * scaleX);
		}
		if (currentSpot.playMode != 0) {
			if(nativeAds.get(0).showing && currentSpot.altAnimation != null && !currentSpot.altAnimation.equalsIgnoreCase("null")){
				currentAd.playByName(currentSpot.altAnimation, currentSpot.playMode != 1);
			}
			else{
				currentAd.playByName(currentSpot.animationName, currentSpot.playMode != 1);
			}
			primaryButton = currentAd.skeleton.a(currentSpot.primaryBone);
			if (currentSpot.secondaryBone != null) {
				secondaryButton = currentAd.skeleton.a(currentSpot.secondaryBone);
			}
		}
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
	public void onTick(int frame) {
	}

	@Override
	public void onUpdate(int trackIndex, float ticks, final String event) {
		logPromo("Animation Event : " + event);
		try {
			JSONArray actions = eventActions.get(event);
			for(int i=0;i<actions.length();i++){
				final JSONObject action = actions.getJSONObject(i);
				String actionType = action.getString("type");
				if(actionType.equals("sound") && !GameManager.musicEnabled){
					continue;
				}
				else if(actionType.equalsIgnoreCase("impressionURL")){
					if(!impressionSent){
						new Thread(new Runnable(){
							@Override
							public void run(){
								impressionSent = true;
								String mCampaignId = "unknown";
								String animation = "unknown";
								String spotId = "unknown";
								if (currentSpot != null) {
									mCampaignId = currentSpot.campaignId;
									animation = currentSpot.animationName;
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
	public boolean handleTouch(int x, int y){
		if(currentScreenId == -1 || currentSpot == null || !currentSpot.ready){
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
				onSpotClicked();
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
		if( (currentAd.frame == PlatformService.hashAndCache(currentSpot.animationName) || (currentSpot.altAnimation != null && currentAd.frame == PlatformService.hashAndCache(currentSpot.altAnimation))) && touchArea != null &&  touchArea.getHitName(x,y).contains(currentSpot.hitName)){
			noNativeAd = true;
			nativeAds.get(0).hide();
		}
	}
	private void handleWebViewTouch(float x, float y) {
		if(currentAd.frame == PlatformService.hashAndCache(currentSpot.animationName)  && touchArea != null && touchArea.getHitName(x,y).contains(currentSpot.hitName)){
			WebViewManager.instance.hide();
		}
	}
	public static void logPromo(String msg){
		ExtensionLogger.log("PromoAnimationClient >>> "+msg);
	}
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
	@Override
	public void onSpotsInitialized() {
		new Thread(new Runnable(){
			@Override
			public void run() {
				ExtensionLogger.log("<<Promo>>All spots initialized");
				loadNativeTextures();
			}
		}).start();

	}

	@Override
	public void onSpotLoaded(String spot) {
		if(currentSpot == null || !spot.equalsIgnoreCase(currentSpot.spotName)){
			return;
		}
		setWebViewBounds(currentSpot.positionX, currentSpot.positionY, currentSpot.width * scaleX, currentSpot.height * scaleY, currentSpot.rotation);
	}
}
