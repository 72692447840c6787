package com.taltavik.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;

import com.taltavik.engine.GameScreen;
import com.taltavik.engine.PersistentStorage;
import com.taltavik.game.Game;
import com.taltavik.riextensions.remoteconfig.ConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Device;

/** The main menu's jobs (game-flow.md §1 J2, J4-J8), driven by touches and keys from the start. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuJobsTest {

    private static boolean onMenu() {
        return Game.currentScreen instanceof MainMenuScreen;
    }

    /** Starts the game and waits for the main menu. */
    private static Device menu() {
        Device device = Device.start();
        assertTrue(device.framesUntil(400, MainMenuJobsTest::onMenu));
        device.frames(1);
        return device;
    }

    private static float scroll(String name) throws Exception {
        java.lang.reflect.Field f = CreditsScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getFloat(Game.currentScreen);
    }

    @Test
    public void teamsAndOversAreSavedAndReadBackAtTheNextStart() {
        Device device = menu();
        assertEquals(5, GameManager.playerTeam); // INDIA vs PAKISTAN, 5 overs
        assertEquals(9, GameManager.opponentTeam);
        device.tap(256, 198);                    // the player's right arrow
        device.drag(500, 150, 420, 150);         // drag the opponent's flags left, 80 px
        device.tap(350, 345);                    // right half of OVERS
        device.tap(320, 60);                     // outside every button: nothing changes, the teams are saved
        assertEquals(6, GameManager.playerTeam);
        assertEquals(11, GameManager.opponentTeam);
        assertEquals(10, GameManager.overs);
        assertTrue(onMenu());
        assertEquals("6", PersistentStorage.read("playerTeamKey"));
        assertEquals("11", PersistentStorage.read("opponentTeamKey"));
        assertEquals("2", PersistentStorage.read("overKeyID"));

        device = Device.start();
        ConfigStore.store.put("variantName", "WORLD WIDE"); // the remote config under which the saved teams count
        assertTrue(device.framesUntil(400, MainMenuJobsTest::onMenu));
        device.frames(1);
        assertEquals(6, GameManager.playerTeam);
        assertEquals(11, GameManager.opponentTeam);
        assertEquals(10, GameManager.overs);
    }

    @Test
    public void soundSettingsAreAppliedSavedAndReadBack() {
        MainMenuScreen.menuMusic = null;         // as in a fresh process: the menu loads and starts its music
        Device device = menu();
        assertTrue(MainMenuScreen.menuMusic.isPlaying());
        device.tap(570, 345);                    // SOUNDS
        assertTrue(Game.currentScreen instanceof SoundSettingsScreen);
        device.tap(400, 180);                    // MUSIC
        device.tap(400, 225);                    // SOUND
        device.tap(100, 100);                    // outside every toggle
        assertTrue(Game.currentScreen instanceof SoundSettingsScreen);
        assertFalse(MainMenuScreen.menuMusic.isPlaying());
        assertFalse(GameManager.musicEnabled);
        assertFalse(GameManager.soundEnabled);   // playClick stays silent
        assertEquals("false", PersistentStorage.read("musicStorageValue"));
        assertEquals("false", PersistentStorage.read("soundStorageValue"));
        device.back();
        assertTrue(device.framesUntil(60, MainMenuJobsTest::onMenu));
        assertFalse(MainMenuScreen.menuMusic.isPlaying());

        Device.start();
        assertFalse(GameManager.musicEnabled);
        assertFalse(GameManager.soundEnabled);
    }

    @Test
    public void recordsOpenATableAndBackStepsOutToTheMenu() {
        Device device = menu();
        device.tap(70, 345);                     // RECORDS
        RecordsScreen records = (RecordsScreen) Game.currentScreen;
        device.tap(320, 140);                    // ODI Records
        device.tap(320, 114);                    // Highest Score by a Country
        assertTrue(records.odiSelected && records.countryScoreOpen);
        device.back();                           // closes the table
        assertTrue(records.odiSelected && !records.countryScoreOpen);
        device.back();                           // closes ODI
        assertFalse(records.odiSelected);
        assertTrue(Game.currentScreen == records);
        device.tap(320, 204);                    // Funny Records Part - 1
        device.tap(320, 116);                    // between two records, where a table's row lies on ODI: nothing opens
        assertFalse(records.countryScoreOpen);
        device.back();                           // closes Part - 1
        device.tap(45, 342);                     // BACK
        assertTrue(device.framesUntil(60, MainMenuJobsTest::onMenu));
    }

    @Test
    public void helpPagesBySwipesAndCornerButtons() {
        Device device = menu();
        device.tap(195, 345);                    // HELP
        HelpScreen help = (HelpScreen) Game.currentScreen;
        assertEquals(1, help.currentPage);
        device.drag(400, 180, 200, 180);         // finger moves left: next page
        assertEquals(2, help.currentPage);
        device.drag(200, 180, 400, 180);         // finger moves right: previous page
        assertEquals(1, help.currentPage);
        device.tap(608, 328);                    // forward corner
        assertEquals(2, help.currentPage);
        device.tap(32, 328);                     // back corner
        assertEquals(1, help.currentPage);
        device.tap(608, 328);
        device.back();                           // the back key steps back one page
        device.frames(2);
        assertEquals(1, help.currentPage);
        assertTrue(Game.currentScreen == help);
        device.tap(608, 328);
        device.tap(608, 328);                    // past the last page
        assertTrue(device.framesUntil(60, MainMenuJobsTest::onMenu));
    }

    @Test
    public void aButtonOnAGradientImageIsDrawnAtItsOwnSize() {
        menu();
        Button2 button = new Button2(320, 180, 120, 50, "PLAY", TextLabel.helpFont); // gradientButton.png, 256x64
        GameScreen screen = GameScreen.instance;
        screen.spriteBatch.begin();
        button.draw(screen.textureA);
        assertEquals(120f, button.image.sprite.getBoundingRectangle().width, 0.5f);
        button.drawScaled(screen.textureA, 0.7f, 0.7f);
        assertEquals(50f, button.image.sprite.getBoundingRectangle().height, 0.5f);
        screen.spriteBatch.end();
    }

    @Test
    public void creditsScrollByThemselvesByDragAndByKeys() throws Exception {
        Device device = menu();
        device.tap(445, 345);                    // CREDITS
        float offset = scroll("scrollOffset");
        device.frames(10);
        assertTrue(scroll("scrollOffset") < offset);
        offset = scroll("scrollOffset");
        device.drag(320, 200, 320, 120);         // 80 px up: more than the 10 frames scroll by themselves
        assertTrue(offset - scroll("scrollOffset") >= 80);
        device.keyDown(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(2f, scroll("scrollSpeed"), 0f);
        device.keyUp(KeyEvent.KEYCODE_DPAD_UP);
        device.keyDown(KeyEvent.KEYCODE_8);      // '8' reverses the scroll
        assertEquals(-2f, scroll("scrollSpeed"), 0f);
        device.keyUp(KeyEvent.KEYCODE_8);
        assertEquals(1f, scroll("scrollSpeed"), 0f);
        device.tap(50, 335);                     // the back image
        assertTrue(device.framesUntil(60, MainMenuJobsTest::onMenu));
    }

    @Test
    public void backOnTheMenuAsksBeforeQuitting() {
        Device device = menu();
        device.back();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(device.dialogButton("No"));
        assertTrue(device.framesUntil(30, () -> !dialog.isShowing()));
        assertTrue(onMenu());
        assertFalse(device.activity.isFinishing());

        device.back();
        assertTrue(device.dialogButton("Yes"));
        assertTrue(device.framesUntil(30, device.activity::isFinishing));
        assertNull(MainMenuScreen.menuMusic);
    }
}
