package com.taltavik.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.taltavik.engine.GameScreen;
import com.taltavik.engine.PersistentStorage;
import com.taltavik.engine.Texture;
import com.taltavik.game.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

import standin.Device;

/** Playing a match (game-flow.md §1 J3a-J3f): toss, the opponent's innings, batting, pause, result. */
@RunWith(RobolectricTestRunner.class)
public class MatchJobsTest {
    /**
     * HEADS and TAILS are the values a draw of nextInt(2) gives and the coin fields are compared
     * with: 0 and 1.
     */
    static final int HEADS = 0, TAILS = 1;

    /**
     * Matches subclasses too, since it uses isInstance on whatever screen the game shows now.
     */
    static boolean on(Class<?> screen) {
        return screen.isInstance(Game.currentScreen);
    }

    /** Starts the game, picks 2 overs on the main menu and presses PLAY. */
    static Device toss() {
        // The splash screen comes first, so up to 400 frames are allowed before the menu must
        // show.
        Device device = Device.start();
        assertTrue(device.framesUntil(400, () -> on(MainMenuScreen.class)));
        device.tap(300, 345);                   // left half of OVERS: 5 -> 2
        play(device);
        return device;
    }

    /**
     * Shared by toss and by tests that quit back to the menu; the menu keeps the overs choice, so
     * PLAY must start a 2-over match.
     */
    static void play(Device device) {
        assertTrue(device.framesUntil(300, () -> on(MainMenuScreen.class)));
        device.tap(320, 288);                   // PLAY
        assertEquals(2, GameManager.overs);
        assertTrue(on(CoinTossScreen.class));
    }

    /** Picks a side (the touch up picks); the device's next random draw is the coin, seeded here: tails. */
    static TossScreen pick(Device device, int side) {
        // Kept before the touch so the toss's outcome can be read after the game moves to the next
        // screen.
        TossScreen coin = ((CoinTossScreen) Game.currentScreen).coinAnimation;
        device.press(320, side == HEADS ? 168 : 245);
        // Seeded between press and release, so the release's draw is the first one taken from seed
        // 0.
        GameScreen.instance.random.setSeed(0);
        // Every caller relies on seed 0 drawing tails: HEADS then always loses the toss and TAILS
        // always wins it.
        assertEquals(TAILS, new Random(0).nextInt(2));
        device.release(320, side == HEADS ? 168 : 245);
        assertTrue(device.framesUntil(600, () -> TossHand.tossDone));
        return coin;
    }

    /** Loses the toss, lets the opponent's innings be skipped and goes on to the chase. */
    static void chase(Device device) {
        // Heads against the seeded tails: the user loses, and the opponent bats first.
        pick(device, HEADS);
        device.tap(590, 322);                   // proceed: the opponent bats
        assertTrue(on(MatchMenu.class));
        // The same spot holds SKIP and then PROCEED once the innings has been simulated.
        device.tap(520, 288);                   // SKIP
        device.tap(520, 288);                   // PROCEED
        assertTrue(device.framesUntil(300, () -> on(CricketScreen.class)));
    }

    static void batFirst(Device device) {
        // Tails wins the toss, so the BAT and BALL choice is offered.
        assertTrue(pick(device, TAILS).userWonToss);
        device.tap(128, 308);                   // BAT
        assertTrue(device.framesUntil(300, () -> on(CricketScreen.class)));
    }

    /**
     * Waits (at most three deliveries) until the bowled ball, not a wide, is at the batsman's height between x lo and
     * hi, before it pitches unless pitched. It moves about 2.4 px a tick towards the bat; a frame holds 1-3 ticks.
     */
    static boolean ballAt(Device device, int lo, int hi, boolean pitched) {
        // At most about 3 ticks of 2.4 px, or some 7 px, pass in a frame, so each x window must be
        // wider than that to be hit; the narrowest used, 336-350, is 14 px.
        return device.framesUntil(1800, () -> {
            Ball ball = UpdateManager.ball;
            return GameModeController.mode == 2 && !ball.active && ball.targetPoint != null && !BallDelivery.wideBall
                    && (pitched || !ball.arrived) && ball.buffer.x > lo && ball.buffer.x <= hi
                    && ball.buffer.y >= 146 && ball.buffer.y < 188;
        });
    }

    /**
     * Waits for the next delivery to start, so the next ballAt can't match the ball just played.
     */
    static void nextBall(Device device) {
        assertTrue(device.framesUntil(1500, () -> GameModeController.mode == 1));
    }

    @Test
    public void theTossDecidesWhoBats() {
        Device device = toss();
        TossScreen coin = pick(device, TAILS);
        assertEquals(TAILS, coin.userCoinSide);
        assertEquals(TAILS, coin.coinSide);
        assertTrue(coin.userWonToss);
        device.tap(128, 308);                   // BAT
        assertTrue(device.framesUntil(300, () -> on(CricketScreen.class)));
        // Choosing to bat clears tossDone; fielding first or losing the toss leaves it set.
        assertFalse(TossScreen.tossDone);
        // When the user bats first, teamOne's first two players open.
        assertSame(Match.teamOne.get(0), BattingScreen.batsmanOne);
        assertSame(Match.teamOne.get(1), BattingScreen.batsmanTwo);
        // Back pauses and quit returns to the menu, where overs are still 2, so play can go
        // straight on.
        device.back();
        device.tap(320, 252);                   // quit
        play(device);
        coin = pick(device, HEADS);
        assertEquals(HEADS, coin.userCoinSide);
        assertFalse(coin.userWonToss);
        device.tap(590, 322);                   // proceed
        assertTrue(on(MatchMenu.class));
        assertTrue(TossScreen.tossDone);
    }

    @Test
    public void theOpponentsInningsSetsTheTarget() {
        Device device = toss();
        assertTrue(pick(device, TAILS).userWonToss);
        device.tap(512, 308);                   // BALL
        assertTrue(on(MatchMenu.class));
        assertTrue(TossScreen.tossDone);
        assertTrue(device.framesUntil(60, () -> ScoreOverlay.wickets >= 1));   // one over of the two, simulated
        // While the opponent's innings runs, scoreCap is still 100; it becomes the target only
        // when the innings is done.
        assertEquals(100, GameManager.scoreCap);
        device.tap(520, 288);                   // SKIP: the whole innings at once, 10-12 runs an over
        // Two overs at 10-12 runs make 20-24, and the target is one more: 21-25.
        assertTrue(GameManager.scoreCap >= 21 && GameManager.scoreCap <= 25);
        int target = GameManager.scoreCap;
        device.tap(520, 288);                   // PROCEED
        assertTrue(device.framesUntil(300, () -> on(CricketScreen.class)));
        // The target carries into the chase, and the chase starts at 0 runs.
        assertEquals(target, GameManager.scoreCap);
        assertEquals(0, Match.runs);
    }

    @Test
    public void theBatsmanPlaysShotsBySwipeButtonsAndKeys() {
        Device device = toss();
        batFirst(device);
        assertTrue(CricketScreen.useSwipeControl);
        assertTrue(ballAt(device, 336, 350, false)); // the swipe is seen 2-4 ticks later
        device.drag(60, 200, 580, 200);         // finger to the right: leg side
        assertTrue(BatInput.legShot);
        assertTrue(UpdateManager.batsman.ballHit);
        nextBall(device);

        device.back();                          // pause, settings, button control
        device.tap(480, 216);
        device.tap(179, 180);
        assertFalse(CricketScreen.useSwipeControl);
        assertTrue(ballAt(device, 332, 355, false)); // the button acts on the touch up, a frame later
        device.tap(128, 312);                   // the down button: straight
        assertTrue(BatInput.straightShot);
        assertTrue(UpdateManager.batsman.ballHit);
        nextBall(device);

        device.key(KeyEvent.KEYCODE_5);         // loft on and off again
        assertTrue(BatInput.loftShot);
        device.key(KeyEvent.KEYCODE_5);
        assertFalse(BatInput.loftShot);
        assertTrue(ballAt(device, 300, 340, true));
        device.keyDown(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(BatInput.backShot);
        assertTrue(UpdateManager.batsman.ballHit);
        device.keyUp(KeyEvent.KEYCODE_DPAD_UP);
        nextBall(device);

        assertTrue(ballAt(device, 300, 340, true));
        device.keyDown(KeyEvent.KEYCODE_0);     // defend: the block is played and the ball dies at the bat
        assertEquals(9, UpdateManager.batsman.animator.sequence % 10);
        assertTrue(UpdateManager.batsman.hitResolved);
        device.keyUp(KeyEvent.KEYCODE_0);
        assertEquals(5, GameModeController.mode);
        assertTrue(Math.abs(BallDelivery.velocityX) < 1 && Math.abs(BallDelivery.velocityY) < 1);
    }

    @Test
    public void aLeftHandedBatsmanIsDrawnUnmirroredAfterARightHandedOne() {
        Device device = Device.start();
        assertTrue(device.framesUntil(400, () -> on(MainMenuScreen.class)));
        device.tap(256, 198);                   // the player's right arrow: INDONESIA, a right- then a left-handed opener
        device.tap(300, 345);                   // OVERS: 5 -> 2
        play(device);
        batFirst(device);
        BattingScreen batsman = UpdateManager.batsman;
        device.frames(1);
        assertTrue(BattingScreen.rightHanded);
        assertTrue(batsman.ended);              // drawn mirrored
        Match.ballsBowled = 6;                  // the over ends: the left-handed opener faces
        device.frames(1);
        // Leaves the over's end, as resume does; the next frame brings in the left-handed opener.
        device.tap(320, 180);
        device.frames(1);
        assertFalse(BattingScreen.rightHanded);
        // The same BattingScreen object is reused, so its mirroring must be cleared for the
        // left-hander and not kept from the right-hander.
        assertFalse(batsman.ended);
    }

    @Test
    public void pauseResumesQuitsAndSavesTheControlChoice() {
        Device device = toss();
        chase(device);
        device.back();
        // 302 is the pause menu, 301 play and 304 settings, as the taps below show.
        assertEquals(302, CricketScreen.screenState);
        device.tap(320, 180);                   // resume
        assertEquals(301, CricketScreen.screenState);
        device.tap(32, 25);                     // the HUD's pause button
        assertEquals(302, CricketScreen.screenState);
        device.tap(480, 108);                   // music
        device.tap(480, 162);                   // sound
        assertFalse(GameManager.musicEnabled);
        assertFalse(GameManager.soundEnabled);
        device.tap(480, 216);                   // settings
        assertEquals(304, CricketScreen.screenState);
        device.tap(179, 180);                   // buttons
        assertEquals(301, CricketScreen.screenState);
        // The stored string follows useSwipeControl: "false" after choosing buttons, "true" after
        // swipe.
        assertEquals("false", PersistentStorage.read("controlPreferenceButton"));
        device.back();
        device.tap(480, 216);
        device.tap(467, 180);                   // swipe
        assertTrue(CricketScreen.useSwipeControl);
        assertEquals("true", PersistentStorage.read("controlPreferenceButton"));
        device.back();
        device.tap(320, 252);                   // quit
        assertTrue(device.framesUntil(300, () -> on(MainMenuScreen.class)));
    }

    @Test
    public void theResultShowsTheRunsNeededThenTheOpponentsChase() {
        Device device = toss();
        batFirst(device);
        String player = TeamData.teamNames[GameManager.playerTeam], opponent = TeamData.teamNames[GameManager.opponentTeam];
        Player bowler = BallScreen.currentBowler;
        // The second over of two is complete on the next frame, which ends the innings.
        Match.completedOvers = 1;               // the twelfth ball bowled
        Match.ballsBowled = 6;
        device.frames(1);
        assertTrue(on(MatchResultScreen.class));
        MatchResultScreen result = (MatchResultScreen) Game.currentScreen;
        // The opponent needs one run more than the user made.
        assertEquals(opponent + " need " + (Match.runs + 1) + " runs to win", result.resultText);

        device.tap(448, 328);                   // five stars, submit: the store page
        device.tap(320, 252);
        // The rating is stored as "rated" and the store page is opened with an intent.
        assertEquals("rated", PersistentStorage.read("rateApp"));
        Intent store = shadowOf(device.activity).getNextStartedActivity();
        assertEquals("market://details?id=com.taltavik.cricket", store.getDataString());

        // Kept before the tap: a released texture's handle reads 0 afterwards.
        Texture[] stars = {result.reviewEmptyImage, result.reviewFullImage, result.reviewBaseImage, result.submitImage};
        device.tap(320, 240);                   // SCORECARD: the result screen's images are released
        for (Texture image : stars) assertEquals(0, image.texture.getTextureObjectHandle());
        assertEquals(BatsmanSelectScreen.STATE_SCORECARD, BatsmanSelectScreen.currentState);
        // The scorecard lists all 12 players; index 11 is the last.
        assertEquals(Match.teamOne.get(11).name, BatsmanSelectScreen.batsmanNames[11].text);
        device.tap(512, 312);                   // BACK
        assertTrue(on(MatchResultScreen.class));
        device.tap(320, 276);                   // BOWLER STATS
        assertEquals(BatsmanSelectScreen.STATE_BOWLER_STATS, BatsmanSelectScreen.currentState);
        int row = 0;
        while (!BatsmanSelectScreen.bowlerNames[row].text.equals(bowler.name)) row++;
        // One over of six balls shows as "1.0".
        assertEquals("1.0", BatsmanSelectScreen.bowlerOvers[row].text);
        device.tap(512, 312);

        String noResults = PersistentStorage.read("statusString");
        device.tap(320, 328);                   // CONTINUE: the opponent chases 1 run
        assertTrue(on(MatchMenu.class));
        device.frames(2);
        // Two frames in, nothing is saved yet: the result is stored only when the simulated chase
        // ends.
        assertEquals(noResults, PersistentStorage.read("statusString"));
        device.frames(80);                      // both overs simulated: the opponent's win is recorded
        String status = PersistentStorage.read("statusString");
        assertNotEquals(noResults, status);
        // statusString holds six characters per team, three for wins and then three for losses,
        // each a zero-padded count, so "001" means one.
        int won = java.util.Arrays.asList(TeamData.teamNames).indexOf(opponent) * 6;
        assertEquals("001", status.substring(won, won + 3));
        int lost = java.util.Arrays.asList(TeamData.teamNames).indexOf(player) * 6 + 3;
        assertEquals("001", status.substring(lost, lost + 3));
        device.tap(320, 328);                   // BACK TO MAIN MENU
        assertTrue(device.framesUntil(300, () -> on(MainMenuScreen.class)));
    }
}
