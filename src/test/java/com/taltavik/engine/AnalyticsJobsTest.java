package com.taltavik.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.flurry.android.FlurryAgent;
import com.taltavik.cricket.CoinTossScreen;
import com.taltavik.cricket.MainMenuScreen;
import com.taltavik.game.Game;
import com.taltavik.game.MatchConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import standin.Device;

/** Analytics and remote config (android-ext.md §1 jobs 11, 12). */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobsTest {

    /**
     * No remote-config fetch succeeds here (Flurry's config server can't be had), so the menu and MatchConfig read the
     * defaults Analytics.initialize put in; the menu's PLAY sends its event through AnalyticsManager to Flurry's session.
     */
    @Test
    public void menuReadsTheRemoteConfigDefaultsAndPlayIsLoggedToFlurry() {
        Device device = Device.start();
        assertTrue(device.framesUntil(400, () -> Game.currentScreen instanceof MainMenuScreen));
        // Config values come back as strings; MatchConfig holds them parsed to ints.
        assertEquals("7", Analytics.getOrDefault("minRunRateOvers_10", "-"));
        assertEquals(7, MatchConfig.minRunRateOvers10);
        assertEquals(4, MatchConfig.maxExtraRunRateOvers10);
        assertEquals("PAKISTAN", Analytics.getOrDefault("opponentTeam", "-"));
        // Clears the logs gathered so far, so only PLAY's logs are searched.
        device.newLogs();
        device.tap(320, 288); // PLAY
        assertTrue(Game.currentScreen instanceof CoinTossScreen);
        List<String> logs = device.newLogs().stream().map(item -> item.msg).collect(Collectors.toList());
        int event = logs.indexOf("Analytics Manager logEvent:playerMenuSelection");
        assertTrue(event >= 0);
        // The event's line and the four lines after it hold its parameters, in any order; overs is
        // 5 because this test leaves the menu's choice alone.
        assertTrue(logs.subList(event, event + 5).containsAll(List.of("playerTeam --> INDIA", "opponentTeam --> PAKISTAN",
                "overs --> 5", "variantName --> null")));
        assertTrue(FlurryAgent.isSessionActive());
    }
}
