/*
 * Appends the received broadcast's ID extra (0 if absent) to a comma-separated list stored under
 * notification_ids in private shared preferences.
 */
package com.taltavik.riextensions.utilities.scheduledNotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.taltavik.riextensions.utilities.Logger;

public class DeleteBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("Notification Was swiped with id = "+intent.getIntExtra("ID", 0));
        SharedPreferences preferences = context.getSharedPreferences("com.taltavik.extension", Context.MODE_PRIVATE);
        String data;
        // Only an existing key gets a comma before the new ID; e.g. stored "3,7" with ID 9 becomes
        // "3,7,9", while no key gives "9".
        if(preferences.contains("notification_ids")) {
            data = preferences.getString("notification_ids", null);
            if(data == null) data = "";
            data += ","+intent.getIntExtra("ID", 0);
        } else {
            data = String.valueOf(intent.getIntExtra("ID", 0));
        }
        Logger.log("Data written = "+data);
        // apply() writes asynchronously, so onReceive returns without waiting for disk.
        preferences.edit().putString("notification_ids", data).apply();
    }
}
