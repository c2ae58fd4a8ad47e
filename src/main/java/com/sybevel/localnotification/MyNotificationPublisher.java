/*
 * Receives the broadcasts from alarms armed by LocalNotification.ScheduleNotification. For a
 * nonzero id it posts the parcelled Notification under that id. For id 0 it reruns today's daily
 * scheduling instead.
 */
package com.sybevel.localnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyNotificationPublisher extends BroadcastReceiver {
    public static String NOTIFICATION_ID = "notification-id";
    public static String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // A missing id extra reads as 0 and is handled as a refresh.
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);

        // Id 0 is reserved for the daily refresh, so an ordinary notification added with id 0 is
        // never shown.
        if (id == 0) {
            LocalNotification.StartTodayDailyNotification(context);
            Log.v("LOCAL NOTIFICATION", "Starting today daily notification");
            return;
        }
        // Posting under the same id replaces any notification with that id still on screen.
        notificationManager.notify(id, notification);
        Log.v("LOCAL NOTIFICATION", "Notification id: " + id + " triggered!");
    }
}
