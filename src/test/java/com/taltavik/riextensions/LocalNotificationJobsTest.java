/*
 * Sends the alarm broadcast to AlarmReceiver with a title, text and id. While the game is in the
 * foreground nothing must be posted; after the activity pauses, notifications 7 and 9 must be
 * posted on an existing channel. Swiping each one fires its delete intent, and the ids are
 * expected in the extension's preferences, joined by commas in swipe order.
 */
package com.taltavik.riextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.taltavik.riextensions.utilities.scheduledNotifications.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationJobsTest {
    Application app = RuntimeEnvironment.getApplication();
    NotificationManager manager = app.getSystemService(NotificationManager.class);

    // the system delivers the alarm's broadcast to the receiver the manifest declares
    private void alarm(int id) {
        app.sendBroadcast(new Intent(app, AlarmReceiver.class)
                .putExtra("title", "Match day").putExtra("content", "Your team is waiting").putExtra("ID", id));
        // Idles the main looper so the broadcast is delivered before the caller checks the
        // notification manager.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void swipe(int id) throws Exception {
        // Sends the notification's deleteIntent, as the system does when the user swipes it away.
        shadowOf(manager).getNotification(id).deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alarmPostsNotificationOutsideTheGameAndSwipesRecordIds() throws Exception {
        Device device = Device.start();
        alarm(5);
        assertEquals(0, shadowOf(manager).size());
        device.pause();
        alarm(7);
        alarm(9);
        Notification n = shadowOf(manager).getNotification(7);
        assertEquals("Match day", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your team is waiting", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(manager.getNotificationChannel(n.getChannelId()));
        swipe(7);
        swipe(9);
        assertEquals("7,9", app.getSharedPreferences("com.taltavik.extension", Context.MODE_PRIVATE)
                .getString("notification_ids", null));
    }
}
