/*
 * Receives a scheduled alarm broadcast carrying title, content and ID extras and, only while the
 * app is not in the foreground, posts a notification built from them. Tapping the notification
 * opens the app's launch activity with the same ID attached, and swiping it away sends that ID to
 * DeleteBroadcastReceiver. A toast is shown whether or not a notification is posted.
 */
package com.taltavik.riextensions.utilities.scheduledNotifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.ResourceIds;
import com.taltavik.riextensions.utilities.Logger;

public class AlarmReceiver extends BroadcastReceiver
{
    /**
     * These keys name the extras that whoever schedules the alarm must set; the ID value is also
     * copied onto the open and delete intents.
     */
    public static String titleKey = "title";
    public static String contentKey = "content";
    public static String idKey = "ID";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("Received pending intent with context = "+context+" and intent = "+intent);
        Logger.log("ID = "+intent.getIntExtra(idKey, 999));
        // Masking to the low 28 bits keeps the request code a non-negative int that varies per
        // millisecond, so each notification's PendingIntents get their own request code instead of
        // sharing one.
        int pendingId = (int)(System.currentTimeMillis() & 0xfffffff);

        Logger.log("ExtensionManager.isAppInForeground = "+ExtensionManager.isAppInForeground);
        // Reads the shared static foreground flag, so when the app is visible no notification is
        // posted.
        if(!ExtensionManager.isAppInForeground) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Android O and later require a channel; the builder below refers to the same
            // "default" id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ID = "default";
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        "RENDERED_IDEAS",
                        NotificationManager.IMPORTANCE_DEFAULT);

                channel.setDescription("RENDERED_IDEAS_NOTIFICATION");
                mNotificationManager.createNotificationChannel(channel);
            }
            // Content is set both as plain text and as big text, so the collapsed and expanded
            // views show the same message.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "default")
                    .setContentTitle(intent.getStringExtra(titleKey))
                    .setColor(Color.GRAY)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(intent.getStringExtra(contentKey)))
                    .setSmallIcon(ResourceIds.DrawableIds.notification_icon)
                    .setContentText(intent.getStringExtra(contentKey))
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), ResourceIds.DrawableIds.ic_launcher));

            Intent openAppIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The launch intent is null when the package has no launchable activity, in which case
            // no ID is attached.
            if(openAppIntent != null) {
                openAppIntent.putExtra(idKey, intent.getIntExtra(idKey, 0));
            }
            PendingIntent notificationIntent = PendingIntent.getActivity(context.getApplicationContext(), pendingId, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(notificationIntent);
            mBuilder.setAutoCancel(true);
            //Handling notification swipe
            Intent deleteIntent = new Intent(context, DeleteBroadcastReceiver.class);
            // The delete intent carries the same ID so the receiver can tell which notification
            // was dismissed.
            deleteIntent.putExtra(idKey, intent.getIntExtra(idKey, 0));
            PendingIntent resetLocalPushNotVal = PendingIntent.getBroadcast(context.getApplicationContext(), pendingId, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setDeleteIntent(resetLocalPushNotVal);

            Notification mNotification = mBuilder.build();
            if (mNotificationManager != null) {
                // Using the ID extra as the notification id means a later alarm with the same ID
                // replaces the earlier notification instead of stacking.
                mNotificationManager.notify(intent.getIntExtra(idKey, 0), mBuilder.build());
            }
        }
        Toast.makeText(context, "Notification Received", Toast.LENGTH_LONG).show();
    }

}
