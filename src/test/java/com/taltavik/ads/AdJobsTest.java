package com.taltavik.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taltavik.cricket.GameManager;
import com.taltavik.cricket.MainMenuScreen;
import com.taltavik.cricket.SplashScreen;
import com.taltavik.engine.PromoAnimationClient;
import com.taltavik.game.Game;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.admanager.AdManager;
import com.taltavik.riextensions.admanager.AdView;
import com.taltavik.riextensions.admanager.implementations.ServerSideAdActivity;
import com.taltavik.riextensions.admanager.promo.PromoAnimationManager;
import com.taltavik.riextensions.utilities.RequestParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import standin.Device;
import standin.StudioServer;

@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private StudioServer server;

    @Before
    public void startServer() throws Exception {
        server = StudioServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
        AdManager.minIntervalSeconds = 60;
    }

    /** The 'start' interstitial, a house ad here, goes up when the splash ends; the menu waits for its close. */
    @Test
    public void interstitialHoldsTheSceneChangeUntilItCloses() throws Exception {
        server.feedback = new JSONObject("{ads: [{spot: start, order: [{name: serverside, timeout: 30, adUnitId: NA}]}]}");
        AdManager.minIntervalSeconds = 0; // earlier tests' ads
        Device device = Device.start();
        assertTrue(device.framesUntil(300, () -> shadowOf(device.activity).peekNextStartedActivity() != null));
        Activity ad = device.startedActivity();
        assertTrue(ad instanceof ServerSideAdActivity);
        device.frames(5);
        assertNull(Game.currentScreen);
        assertTrue(GameManager.adInProgress);
        // a tap on the ad opens its link and closes it
        View adView = ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        device.tap(adView, adView.getWidth() / 2f, adView.getHeight() / 2f);
        assertEquals(server.address + "/files/install", shadowOf(device.activity).getNextStartedActivity().getDataString());
        assertTrue(ad.isFinishing());
        assertTrue(device.framesUntil(100, () -> Game.currentScreen instanceof MainMenuScreen));
        assertTrue(server.requests.contains("/files/shown"));
        // the change asked for the next ones: 'middle' from the Unity network, 'end' from the house ads
        assertTrue(device.framesUntil(300, () -> AdHelper.isReady("middle") && AdHelper.isReady("end")));
        // within minIntervalSeconds of the last ad, an interstitial is dropped (kept for later); after it, shown
        AdManager.minIntervalSeconds = 60;
        AdHelper.show("middle");
        assertTrue(AdHelper.isReady("middle"));
        AdManager.minIntervalSeconds = 0;
        AdHelper.show("middle");
        assertFalse(AdHelper.isReady("middle"));
    }

    /** No house ad to serve: 'start' fails, so the splash changes to the menu at once, and 'middle' is asked for. */
    @Test
    public void adThatFailsToLoadLetsTheSceneChangeAtOnce() throws Exception {
        server.feedback = new JSONObject("{ads: [{spot: start, order: [{name: serverside, timeout: 30, adUnitId: NA}]}]}");
        server.houseAd = null;
        Device device = Device.start();
        assertTrue(AdHelper.isLoading("start"));
        assertTrue(device.framesUntil(300, () -> !(Game.currentScreen instanceof SplashScreen)));
        assertTrue(Game.currentScreen instanceof MainMenuScreen);
        assertFalse(AdHelper.isReady("start"));
        assertNull(shadowOf(device.activity).peekNextStartedActivity());
        assertTrue(AdHelper.isLoading("middle") || AdHelper.isReady("middle"));
    }

    @Test
    public void rewardedVideoRewardsThePlayer() {
        Device device = Device.start();
        int[] rewards = {0};
        AdHelper.register(new GameManager() {
            @Override
            public void onAdRewarded() {
                rewards[0]++;
            }
        });
        assertTrue(device.framesUntil(300, () -> AdHelper.isReady("video1") && Game.currentScreen instanceof MainMenuScreen));
        AdHelper.show("video1");
        device.frames(1);
        assertEquals(1, rewards[0]);
        assertFalse(AdHelper.isReady("video1"));
    }

    /** Both rewarded video spots asked for together: one downloads (one at a time), neither waits for the other forever. */
    @Test
    public void bothVideoSpotsAskedForTogetherDownload() {
        Device device = Device.start();
        assertTrue(AdHelper.isLoading("video1")); // the game asks for it as it starts
        AdManager.downloadAd("video2");
        assertTrue(device.framesUntil(300, () -> AdHelper.isReady("video1") || AdHelper.isReady("video2")));
    }

    /** The native ad reaches the promo client for 'nativeAd1'; shown over a spot, the menu's back key hides it. */
    @Test
    public void nativeAdIsCachedForThePromoSpotAndHiddenByTheMenu() throws Exception {
        Device device = Device.start();
        assertTrue(device.framesUntil(300, () -> AdManager.isReady("nativeAd1") && PromoAnimationClient.instance.nativeAds.size() > 0
                && Game.currentScreen instanceof MainMenuScreen));
        assertArrayEquals(server.image, Files.readAllBytes(new File(PromoAnimationManager.getCacheDir("serverNativeAd"), "image.png").toPath()));
        RelativeLayout layout = (RelativeLayout) ExtensionManager.extra;
        int views = layout.getChildCount();
        // as PromoAnimationClient shows it over a native-ad spot
        AdView ad = PromoAnimationClient.instance.nativeAds.get(0);
        ad.show(100, 200, 10, 10, new RequestParams(), false);
        assertEquals(views + 1, layout.getChildCount());
        ad.show(100, 200, 10, 10, new RequestParams(), false); // shown again, as at the spot's next load: it stays
        assertEquals(views + 1, layout.getChildCount());
        device.back();
        assertEquals(views, layout.getChildCount());
    }

    /** The native ad reaches the game with its views built, even when its AdChoices icon is slow to come. */
    @Test
    public void nativeAdReachesTheGameWithItsViewsBuilt() throws Exception {
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) { // takes the request, never answers
            server.nativeAd.getJSONObject("nativeAd").put("adChoiceIcon", "http://127.0.0.1:" + slow.getLocalPort() + "/adchoices.png")
                    .put("adChoiceLink", server.address + "/files/adchoices");
            Device device = Device.start();
            assertTrue(device.framesUntil(1500, () -> PromoAnimationClient.instance.nativeAds.size() > 0));
            RelativeLayout layout = (RelativeLayout) ExtensionManager.extra;
            int views = layout.getChildCount();
            PromoAnimationClient.instance.nativeAds.get(0).show(100, 200, 10, 10, new RequestParams(), false);
            assertEquals(views + 1, layout.getChildCount());
        }
    }
}
