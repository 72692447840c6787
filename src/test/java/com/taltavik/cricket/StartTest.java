/*
 * Checks start-up: a booted device shows the splash screen first and reaches the main menu within
 * 400 frames, and text read through TextFileReader comes back character for character. The second
 * test swaps Gdx.files for a proxy that returns the same temp file for every lookup, so the path
 * it asks for never matters.
 */
package com.taltavik.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.taltavik.engine.TextFileReader;
import com.taltavik.game.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;

import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashThenMainMenu() {
        Device device = Device.start();
        assertTrue(Game.currentScreen instanceof SplashScreen);
        assertTrue(device.framesUntil(400, () -> Game.currentScreen instanceof MainMenuScreen));
    }

    /** The sheets, fonts and shaders the start reads: a character across the reader's 1000-byte chunks stays whole. */
    @Test
    public void textFilesKeepTheirCharacters() throws Exception {
        // 10 bytes of header, 978 of x and 11 of tag put é's two UTF-8 bytes at 999 and 1000,
        // across the first chunk's end.
        String text = "<sprites>\n" + "x".repeat(978) + "<spr name=\"é\" x=\"0\"/>\n";
        File file = File.createTempFile("font", ".sprites");
        file.deleteOnExit();
        new FileHandle(file).writeString(text, false, "UTF-8");
        Files files = Gdx.files;
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
                (proxy, method, args) -> new FileHandle(file));
        try {
            assertEquals(text, TextFileReader.readText("font/playerFont/fonts.sprites"));
        } finally {
            // Restored in finally so a failed assert still leaves the real file lookup for later
            // code.
            Gdx.files = files;
        }
    }
}
