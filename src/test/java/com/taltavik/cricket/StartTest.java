package com.taltavik.cricket;

import static org.junit.Assert.assertTrue;

import com.taltavik.game.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashThenMainMenu() {
        Device device = Device.start();
        assertTrue(Game.currentScreen instanceof SplashScreen);
        assertTrue(device.framesUntil(400, () -> Game.currentScreen instanceof MainMenuScreen));
    }
}
