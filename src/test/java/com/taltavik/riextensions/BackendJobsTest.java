package com.taltavik.riextensions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.taltavik.cricket.R;
import com.taltavik.riextensions.ui.dialog.DialogBoxManager;
import com.taltavik.riextensions.ui.dialog.views.MessageDialog;
import com.taltavik.riextensions.utilities.Config;
import com.taltavik.riextensions.utilities.Utility;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Device;
import standin.StudioServer;

/** The studio backend's jobs (android-ext.md §1 jobs 5, 6, 9): server notifications and actions, server dialogs, crash flags. */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {
    private StudioServer server;

    /**
     * ExtensionManager.testMode is static and outlives a test, so it is cleared here; otherwise
     * later tests would also take their feedback from the test asset. stop() also puts the
     * original server URLs back.
     */
    @After
    public void stopServer() {
        server.stop();
        ExtensionManager.testMode = false;
    }

    @Before
    public void startServer() throws Exception {
        server = StudioServer.start();
    }

    /** How many times the studio's dialog titled title has been shown. */
    private static long shown(String title) {
        // This counts every show during the test, not only the dialogs still open, so a repeat
        // show of a title raises its count.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MessageDialog
                && title.equals(((TextView) d.findViewById(R.id.title)).getText().toString())).count();
    }

    /**
     * org.json accepts these unquoted keys and values. expire_on_time is set high so that in these
     * tests only maximum_launch_count ends a notification.
     */
    private static String notification(String signature, int launches, String title) {
        return "{signature: " + signature + ", notification_type: STICKY, maximum_launch_count: " + launches
                + ", expire_on_time: 4102444800000, actions: [{type: dialogbox, dialogbox: {title: " + title + ", body: Hello}}]}";
    }

    /** The backend's STICKY notification is carried out (a dialogbox action), stored, and replayed once at the next start, where the backend sends it again. */
    @Test
    public void stickyNotificationIsCarriedOutAndReplayedAtTheNextStart() throws Exception {
        server.feedback = new JSONObject("{ads: [], notification: " + notification("n1", 3, "News") + "}");
        Device device = Device.start();
        assertTrue(device.framesUntil(600, () -> shown("News") > 0));
        // The second start must add exactly one show, and 60 more frames must add none. So the
        // stored copy and the copy the backend sends again are carried out only once between them.
        long first = shown("News");
        device = Device.start();
        assertTrue(device.framesUntil(600, () -> shown("News") == first + 1));
        device.frames(60);
        assertEquals(first + 1, shown("News"));
    }

    /** A notification is carried out while it has launches left; a dialog meant for another app is turned away. */
    @Test
    public void usedUpAndForeignNotificationsAreNotCarriedOut() throws Exception {
        // The target package is not the app's own package, so this dialog must be neither shown
        // nor saved.
        JSONObject dialog = new JSONObject(notification("d1", 3, "Other")).put("target_packageName", "com.other.game");
        server.feedback = new JSONObject("{ads: [], notification: " + notification("n2", 1, "Once") + "}").put("dialog", dialog);
        Device device = Device.start();
        assertTrue(device.framesUntil(600, () -> shown("Once") == 1));
        // No notification comes at the second start, so any further "Once" could only come from
        // the saved copy, and its single launch is already used.
        server.feedback = new JSONObject("{ads: []}");
        device = Device.start();
        device.frames(30);
        assertEquals(1, shown("Once"));
        assertEquals(0, shown("Other"));
        assertNull(Utility.getPreference("dialog", null));
    }

    /** A dialog of the backend (its title and body at the top), as a JSONObject. */
    private static JSONObject dialog(String signature, String title) throws Exception {
        // A dialog is read from its top-level title and body. A notification keeps its dialog box
        // inside its actions.
        return new JSONObject(notification(signature, 3, title)).put("title", title).put("body", "Hello");
    }

    /** A saved dialog whose time is up is dropped; the saved notification is kept. */
    @Test
    public void expiredDialogIsDroppedAndTheNotificationKept() throws Exception {
        server.feedback = new JSONObject("{ads: [], notification: " + notification("n3", 3, "News") + "}")
                .put("dialog", dialog("d3", "Late").put("expire_on_time", "1000"));
        Device device = Device.start();
        // Waiting for "News" shows the feedback was handled before the saved state is checked.
        assertTrue(device.framesUntil(600, () -> shown("News") > 0));
        device.frames(60);
        assertNull(Utility.getPreference("dialog", null));
        assertTrue(Utility.getPreference("notification", "").contains("n3"));
        assertEquals(0, shown("Late"));
    }

    /** A dialog that comes while an earlier one waits out its delay takes its place: only the new one shows. */
    @Test
    public void newDialogReplacesOneStillWaitingOutItsDelay() throws Exception {
        server.feedback = new JSONObject("{ads: []}");
        Device device = Device.start();
        DialogBoxManager.onNewDialog(dialog("d4", "First").put("delay", "3000"));
        // This is real time, well inside First's 3000 ms delay, so First is still waiting when
        // Second comes.
        Thread.sleep(300);
        DialogBoxManager.onNewDialog(dialog("d5", "Second"));
        assertTrue(device.framesUntil(300, () -> shown("Second") == 1));
        // This sleep outlasts First's delay, and the frames after it let any show it queued run.
        // No "First" then proves it was replaced.
        Thread.sleep(3000);
        device.frames(5);
        assertEquals(0, shown("First"));
    }

    /** Test mode's feedback (asset testJson.json): its notification's dialog box and its dialog show; a button runs its actions. */
    @Test
    public void serverDialogShowsAndItsButtonRunsItsActions() throws Exception {
        // In test mode the feedback comes from the asset testJson.json, not from the server.
        ExtensionManager.testMode = true;
        Device device = Device.start();
        assertTrue(device.framesUntil(600, () -> shown("Welcome") > 0 && shown("Rate us") > 0));
        assertTrue(device.dialogButton("Rate"));
        assertTrue(device.framesUntil(100, () -> shadowOf(device.activity).peekNextStartedActivity() != null));
        Intent opened = shadowOf(device.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The "Rate" button opens the store page of the app's own package.
        assertEquals("market://details?id=com.taltavik.cricket", opened.getDataString());
        assertTrue(Utility.getPreference("dialog", "").contains("test-dialog-1"));
    }

    /** The crash saviour answer fills Utility.crashSaviourFlags and Config CRASH_SAVIOUR_i. */
    @Test
    public void crashSaviourFlagsAreFilledFromTheServer() {
        server.crashFlags = "true,false,true";
        Device device = Device.start();
        // Waiting for length 3 tells this answer apart from a leftover or default one. The
        // server's default flags have only two entries.
        assertTrue(device.framesUntil(300, () -> Utility.crashSaviourFlags != null && Utility.crashSaviourFlags.length == 3));
        assertArrayEquals(new boolean[]{true, false, true}, Utility.crashSaviourFlags);
        // Flags are numbered from 0: "true,false,true" gives CRASH_SAVIOUR_1 "false" and
        // CRASH_SAVIOUR_2 "true".
        assertEquals("false", Config.get("CRASH_SAVIOUR_1", null));
        assertEquals("true", Config.get("CRASH_SAVIOUR_2", null));
    }
}
