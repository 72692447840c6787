package com.taltavik.cricket;

import static com.taltavik.cricket.MatchJobsTest.batFirst;
import static com.taltavik.cricket.MatchJobsTest.chase;
import static com.taltavik.cricket.MatchJobsTest.on;
import static com.taltavik.cricket.MatchJobsTest.play;
import static com.taltavik.cricket.MatchJobsTest.toss;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.taltavik.engine.PersistentStorage;
import com.taltavik.game.Game;
import com.taltavik.game.MatchConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Device;

/** The rules a chase rests on: runs, wickets, the over's end and how the innings ends (game-flow.md §1 J3c, J3e). */
@RunWith(RobolectricTestRunner.class)
public class MatchRulesTest {

    @Test
    public void runsWicketsAndTheOversEnd() {
        Device device = toss();
        chase(device);
        Player batsman = BattingScreen.currentBatsman, bowler = BallScreen.currentBowler;
        Match.pendingExtras = 0;                // over the boundary without a bounce: six
        // Each call scores the ball just played and returns a code, not the number of runs.
        assertEquals(5, Match.addDeliveryRuns());
        Match.pendingExtras = 2;                // after bouncing: four
        assertEquals(4, Match.addDeliveryRuns());
        BallDelivery.released = true;           // thrown back in: no boundary
        assertEquals(0, Match.addDeliveryRuns());
        // 6 + 4 + 0 is 10, counted for the team, the batsman and the bowler alike.
        assertEquals(10, Match.runs);
        assertEquals(10, batsman.fours);
        assertEquals(10, bowler.runs);

        TimingMeter runs = CricketScreen.getInstance().updateManager.runMeter;
        runs.score = 3;                         // three runs run, the ball back in: safe, strike changes
        // Three runs on 10 make 13, and an odd number of runs changes the strike.
        assertEquals(2, runs.resolveHit());
        assertEquals(13, Match.runs);
        assertNotSame(batsman, BattingScreen.currentBatsman);
        runs.running = true;                    // still running when the ball is back in: run out
        assertEquals(1, runs.resolveHit());

        Player out = BattingScreen.currentBatsman;
        CricketScreen before = CricketScreen.getInstance();
        // The count is raised before showWicketInfo, which brings in teamOne's third player, index
        // 2.
        Match.wickets++;
        Match.showWicketInfo();
        assertEquals(2, out.score);
        assertEquals(1, Match.teamOne.get(2).score);
        assertTrue(BattingScreen.batsmanOne == Match.teamOne.get(2) || BattingScreen.batsmanTwo == Match.teamOne.get(2));
        assertEquals(1, Match.ballsBowled);
        assertEquals(1, bowler.balls);
        // A wicket replaces the CricketScreen instance, so any reference to the old one goes
        // stale.
        assertNotSame(before, CricketScreen.getInstance());

        Player striker = BattingScreen.currentBatsman;
        Match.ballsBowled = 6;                  // the sixth ball: over complete, strike and bowler change
        device.frames(1);
        assertEquals(303, CricketScreen.screenState);
        assertEquals(1, Match.completedOvers);
        assertEquals(0, Match.ballsBowled);
        // With one of two overs done, one is left.
        assertEquals(1, Match.ballsRemaining);
        assertNotSame(striker, BattingScreen.currentBatsman);
        assertNotSame(bowler, BallScreen.currentBowler);
        device.tap(320, 180);
        assertEquals(301, CricketScreen.screenState);
        // The tap leaves the over's end; play waits in mode 1 for the next delivery.
        assertEquals(1, GameModeController.mode);
    }

    @Test
    public void theChaseEndsTiedLostAndWon() {
        Device device = toss();
        String player = TeamData.teamNames[GameManager.playerTeam], opponent = TeamData.teamNames[GameManager.opponentTeam];
        chase(device);
        // scoreCap is the target, one more than the opponent made, so one less ties.
        Match.runs = GameManager.scoreCap - 1;  // level with the target after the last ball
        Match.completedOvers = 1;
        Match.ballsBowled = 6;
        device.frames(1);
        assertTrue(on(MatchResultScreen.class));
        assertEquals("Match Drawn", ((MatchResultScreen) Game.currentScreen).resultText);
        device.tap(320, 252);                   // rating submitted without stars
        device.tap(320, 328);                   // BACK TO MENU

        play(device);
        chase(device);
        // Ten wickets end the innings on the next frame, whatever overs are left.
        Match.wickets = 10;                     // all out
        device.frames(1);
        assertTrue(on(MatchResultScreen.class));
        assertEquals(opponent + " won the Match", ((MatchResultScreen) Game.currentScreen).resultText);
        assertFalse(MatchResultScreen.showVictory);
        device.back();                          // back to the menu: the finished innings is left behind

        play(device);
        chase(device);
        // Reaching scoreCap wins at once, before the overs run out.
        Match.runs = GameManager.scoreCap;      // the target reached
        device.frames(1);
        assertTrue(on(MatchResultScreen.class));
        assertEquals(player + " won the Match", ((MatchResultScreen) Game.currentScreen).resultText);
        assertTrue(MatchResultScreen.showVictory);
        assertTrue(MatchResultScreen.firstTeamWon);
        device.back();                          // left during the victory overlay

        play(device);
        // When the user bats first, the innings' end decides nothing, so no victory overlay is
        // shown.
        batFirst(device);
        Match.completedOvers = 1;
        Match.ballsBowled = 6;
        device.frames(1);
        assertTrue(on(MatchResultScreen.class));
        assertFalse(MatchResultScreen.showVictory);
    }

    @Test
    public void theOpponentsChaseEndsTied() {
        Device device = toss();
        batFirst(device);
        Match.runs = 20;
        Match.completedOvers = 1;               // the twelfth ball bowled
        Match.ballsBowled = 6;
        device.frames(1);
        device.tap(320, 252);                   // rating submitted without stars
        String noResults = PersistentStorage.read("statusString");
        // Match.runs of 20 make the target 21, and the opponent's 20 leaves the match tied.
        MatchConfig.maxExtraRunRateOvers2 = 1;  // remote config: the opponent makes 10 an over, 20 in all
        device.tap(320, 328);                   // CONTINUE
        assertTrue(on(MatchMenu.class));
        device.frames(80);
        assertEquals(noResults, PersistentStorage.read("statusString")); // neither side won
        device.tap(320, 328);                   // BACK TO MAIN MENU, no victory overlay first
        assertTrue(device.framesUntil(300, () -> on(MainMenuScreen.class)));
    }
}
