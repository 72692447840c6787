package com.taltavik.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.taltavik.engine.GameScreen;
import com.taltavik.game.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Device;

/** Keys and gamepad (game-flow.md §0, android-ext.md job 19): from the device to the screen that handles them. */
@RunWith(RobolectricTestRunner.class)
public class KeysAndGamepadJobsTest {

    /** Starts the game, plays the toss until it is won (like a player, heads each time) and bats. */
    private static Device batting() {
        Device device = Device.start();
        assertTrue(device.framesUntil(400, () -> Game.currentScreen instanceof MainMenuScreen));
        device.frames(1);
        GameScreen.instance.random.setSeed(9);
        for (int i = 0; i < 20; i++) {
            device.tap(320, 288);                // PLAY
            device.frames(30);
            device.tap(320, 168);                // HEADS
            if (((CoinTossScreen) Game.currentScreen).coinAnimation.userWonToss) break;
            device.back();
            assertTrue(device.framesUntil(60, () -> Game.currentScreen instanceof MainMenuScreen));
        }
        assertTrue(device.framesUntil(400, () -> TossHand.tossDone));
        device.tap(128, 306);                    // BAT
        assertTrue(device.framesUntil(60, () -> Game.currentScreen instanceof CricketScreen));
        device.frames(1);
        return device;
    }

    private static int shot() {
        return UpdateManager.batsman.animator.sequence % 10; // 0 idle, 1 straight, 4 back, +4 lofted
    }

    @Test
    public void keysAndTheGamepadPlayShots() {
        Device device = batting();
        assertEquals(0, shot());
        device.key(KeyEvent.KEYCODE_2);          // '2' (105): back shot
        assertEquals(4, shot());
        assertTrue(device.framesUntil(120, () -> shot() == 0));
        device.gamepadButton(KeyEvent.KEYCODE_BUTTON_X); // FIRE = 'A' (150): loft
        assertTrue(BatInput.loftShot);
        device.gamepadAxis(MotionEvent.AXIS_Y, 1);       // stick down: DUCK = DPAD_DOWN (115), straight shot
        device.gamepadAxis(MotionEvent.AXIS_Y, 0);
        assertEquals(5, shot());
    }

    /** Each key reaches the screen as a press when it goes down and a release when it comes up, the letters C and X too. */
    @Test
    public void eachKeyIsPressedAndReleased() {
        Device device = Device.start();
        StringBuilder keys = new StringBuilder();
        Game.currentScreen = new ContinueScreen() {
            @Override public void onKeyPressed(int keyCode) { keys.append(" +").append(keyCode); }
            @Override public void onKeyReleased(int keyCode) { keys.append(" -").append(keyCode); }
            @Override public void renderScreen(com.taltavik.engine.TextureHolderA holder, float alpha) { }
        };
        device.keyDown(KeyEvent.KEYCODE_DPAD_LEFT);
        device.keyUp(KeyEvent.KEYCODE_DPAD_LEFT);
        device.key(KeyEvent.KEYCODE_C);
        device.key(KeyEvent.KEYCODE_X);
        assertEquals(" +116 -116 +152 -152 +173 -173", keys.toString());
    }

    @Test
    public void theStickTurnedFromOneAxisToTheOtherSendsBoth() {
        Device device = batting();
        device.gamepadAxis(MotionEvent.AXIS_Y, 1);       // stick down: DUCK = DPAD_DOWN (115), straight shot
        assertEquals(1, shot());
        assertTrue(device.framesUntil(120, () -> shot() == 0));
        device.gamepadAxis(MotionEvent.AXIS_X, 1);       // turned right, down let go: DPAD_RIGHT (117) held, moving right
        assertTrue(CricketScreen.rightKeyHeld);
        device.gamepadAxis(MotionEvent.AXIS_Y, 1);       // turned down, right let go: straight shot
        assertFalse(CricketScreen.rightKeyHeld);
        assertEquals(1, shot());
    }

    @Test
    public void selectKeysWithoutACursorPressNothing() {
        Device device = Device.start();
        assertTrue(device.framesUntil(400, () -> Game.currentScreen instanceof MainMenuScreen));
        device.frames(1);
        device.key(KeyEvent.KEYCODE_5);          // '5' (108) on the menu: no cursor on a touch screen
        assertTrue(Game.currentScreen instanceof MainMenuScreen);

        device = batting();
        device.back();                           // the pause panel
        device.key(KeyEvent.KEYCODE_5);
        device.gamepadButton(KeyEvent.KEYCODE_BUTTON_Y); // FIRE = 'A' (150)
        assertEquals(302, CricketScreen.screenState);
    }
}
