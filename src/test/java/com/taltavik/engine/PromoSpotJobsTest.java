package com.taltavik.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.taltavik.cricket.HelpScreen;
import com.taltavik.cricket.MainMenuScreen;
import com.taltavik.game.Game;
import com.taltavik.riextensions.admanager.promo.PromoAnimationManager;
import com.taltavik.riextensions.utilities.Utility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Device;
import standin.StudioServer;

@RunWith(RobolectricTestRunner.class)
public class PromoSpotJobsTest {

    /** The server's promo_anim action loads the menu's spot: drawn at its place, a touch on it opens its link; not on other screens. */
    @Test
    public void promoActionPutsASpotOnTheMenuThatRunsItsActionOnATouch() throws Exception {
        StudioServer server = StudioServer.start();
        try {
            Device device = Device.start();
            PromoAnimationClient promo = PromoAnimationClient.instance;
            // 1500 frames cover the feedback fetch, the skeleton download and the menu.
            assertTrue(device.framesUntil(1500, () -> Game.currentScreen instanceof MainMenuScreen && promo.currentAd != null));
            assertTrue(server.requests.contains("/files/promo/skeleton.json"));
            // drawn by the skeleton renderer at the spot's place (590, 30), the placeholder's 80x40 region, and the impression sent
            device.frames(2);
            float[] drawn = ((RegionAttachment) promo.currentAd.skeleton.findSlot("promo").getAttachment()).getWorldVertices();
            // Centred on (590, 30) with an 80x40 region, the corners are at x 550 and 630 and y 10
            // and 50; vertices are read 5 floats apart.
            assertArrayEquals(new float[] {630, 50, 550, 50, 550, 10, 630, 10},
                    new float[] {drawn[0], drawn[1], drawn[5], drawn[6], drawn[10], drawn[11], drawn[15], drawn[16]}, 0.01f);
            assertTrue(device.framesUntil(300, () -> server.requests.contains("/files/promo/impression")));
            // a touch inside its bounding box runs its action: it opens its link
            device.tap(600, 40);
            assertTrue(device.framesUntil(300, () -> shadowOf(device.activity).peekNextStartedActivity() != null));
            assertEquals(server.address + "/files/promo/install", shadowOf(device.activity).getNextStartedActivity().getDataString());
            // the help screen has no spot: the same touch runs nothing
            device.tap(195, 345);
            assertTrue(device.framesUntil(100, () -> Game.currentScreen instanceof HelpScreen));
            device.tap(600, 40);
            device.frames(60);
            // The earlier link's intent was taken by getNextStartedActivity, so null means this
            // touch opened nothing.
            assertNull(shadowOf(device.activity).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }

    /** A stored promo not yet registered is registered and its spots loaded; a spot whose files can't be had is skipped, not the ones after it. */
    @Test
    public void storedPromoIsRegisteredAndLoadsItsSpotsPastOneWhoseFilesFail() throws Exception {
        StudioServer server = StudioServer.start();
        try {
            JSONObject notification = server.feedback.getJSONObject("notification");
            JSONObject promo = notification.getJSONArray("actions").getJSONObject(0);
            JSONObject broken = new JSONObject("{name: level_select, type: promo_anim, animation: idle, position: '0,0', rotation: '0', scale: '1,1'}")
                    .put("files", new JSONArray().put(server.address + "/none/skeleton.atlas"));
            // The broken spot is put first, so the working spot after it loads only if the failure
            // is skipped.
            promo.put("spots", new JSONArray().put(broken).put(promo.getJSONArray("spots").get(0)));
            // commit writes the preferences at once, before the device starts and reads them.
            RuntimeEnvironment.getApplication().getSharedPreferences(Utility.PREFERENCES, Context.MODE_PRIVATE).edit()
                    .putString("notification", notification.toString()).putString("promo_action_json", promo.toString()).commit();
            // The server's feedback has no ads, so the spot can only come from the stored promo.
            server.feedback = new JSONObject("{ads: []}");
            Device device = Device.start();
            assertTrue(device.framesUntil(1500, () -> Game.currentScreen instanceof MainMenuScreen && PromoAnimationClient.instance.currentAd != null));
        } finally {
            server.stop();
        }
    }

    /** A native-ad spot shown while the ad server has no native ad yet keeps its place: ready, its animation playing. */
    @Test
    public void nativeAdSpotWithoutANativeAdYetStaysReady() throws Exception {
        StudioServer server = StudioServer.start();
        try {
            // With no native ad on the server, the spot must still come up ready.
            server.nativeAd = null;
            server.feedback.getJSONObject("notification").getJSONArray("actions").getJSONObject(0).getJSONArray("spots")
                    .getJSONObject(0).put("type", "native_ad").put("adBone", "root").put("adLoops", "1");
            Device device = Device.start();
            PromoAnimationClient promo = PromoAnimationClient.instance;
            assertTrue(device.framesUntil(1500, () -> Game.currentScreen instanceof MainMenuScreen && promo.currentAd != null));
            device.frames(2);
            assertTrue(PromoAnimationManager.currentSpot.ready);
            assertEquals("idle", promo.currentAd.animationState.getCurrent(0).getAnimation().getName());
        } finally {
            server.stop();
        }
    }
}
