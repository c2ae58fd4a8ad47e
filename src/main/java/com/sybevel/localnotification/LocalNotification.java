/*
 * Schedules local notifications with AlarmManager and stores their parameters in SharedPreferences
 * so they can be armed again later. AddNewNotification parses the date and time, builds the
 * Notification with CreateNotification, and arms an alarm aimed at MyNotificationPublisher through
 * ScheduleNotification. It then records the entry in the "notification_collection" id list and in
 * a per-id "notif_<id>" file. Daily entries are kept separately in "daily_notification", keyed by
 * date and index. StartTodayDailyNotification arms today's daily entries and sets a repeating id-0
 * alarm, which the publisher answers by calling StartTodayDailyNotification again. The overloads
 * without a Context use UnityPlayer.currentActivity.
 */
package com.sybevel.localnotification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.unity3d.player.UnityPlayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LocalNotification {
    /**
     * Entry point for Unity callers; it forwards to the Context overload with the current
     * activity.
     */
    public static void AddNewNotification(String channelId, String channelName, String channelDesc, int id, String title, String text, String date, String time, int repeatSecond, String soundFileName) {
        AddNewNotification(UnityPlayer.currentActivity, channelId, channelName, channelDesc, id, title, text, date, time, repeatSecond, soundFileName);
    }
    /**
     * Expects date as "yyyy-MM-dd" and time as "HH:mm:ss", interpreted in the device's default
     * time zone. A one-shot time already in the past is neither armed nor saved.
     */
    public static void AddNewNotification(Context context, String channelId, String channelName, String channelDesc, int id, String title, String text, String date, String time, int repeatSecond, String soundFileName) {
        try {
            // A missing part throws ArrayIndexOutOfBoundsException and a non-numeric part throws
            // NumberFormatException. Neither is caught by the ParseException handler below, so
            // both reach the caller.
            int year    = Integer.parseInt(date.split("-")[0]);
            int month   = Integer.parseInt(date.split("-")[1]);
            int day     = Integer.parseInt(date.split("-")[2]);
            int hour    = Integer.parseInt(time.split(":")[0]);
            int minute  = Integer.parseInt(time.split(":")[1]);
            int second  = Integer.parseInt(time.split(":")[2]);

            // getInstance starts from the current moment, and only the fields set below change, so
            // the current millisecond carries into the trigger time.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            // Calendar months are zero-based, so a month of "05" is stored as 4.
            cal.set(Calendar.MONTH, month - 1);
            cal.set(Calendar.DAY_OF_MONTH, day);
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            cal.set(Calendar.SECOND, second);

            // Repeating entries pass this check even with a past start, so they are still armed
            // and saved with that start time.
            if (cal.getTimeInMillis() < System.currentTimeMillis() && repeatSecond == 0) return;

            // The pattern matches the split layout above, so only input that parsed there reaches
            // this check.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            // Validates the date/time format; throws ParseException otherwise
            sdf.parse(date + " " + time);

            // The notification is built before scheduling because it travels inside the alarm
            // intent as a parcelable extra.
            Notification notification = CreateNotification(context, channelId, channelName, channelDesc, "" + id, title, text, soundFileName);
            ScheduleNotification(context, notification, cal.getTimeInMillis(), id, repeatSecond);
            // Saving happens after arming, so RebootNotifications can replay this entry. Adding
            // the same id again overwrites its record.
            SaveNotificationSetting(context, channelId, channelName, channelDesc, id, title, text, date, time, repeatSecond, soundFileName);

            // The logged figure is trigger time minus now in milliseconds; it is negative for a
            // repeating entry whose start is already past.
            Log.v("LOCAL NOTIFICATION", "Notification will triggered in " + (cal.getTimeInMillis() - System.currentTimeMillis()) + " millisecond from now " + date + " " + time);
        }
        catch (ParseException parseException) {
            // Only a format mismatch reported by SimpleDateFormat lands here. Nothing is scheduled
            // or saved in that case.
            Log.v("LOCAL NOTIFICATION", parseException.toString());
        }
    }

    /**
     * Unity-facing overload that forwards to the Context version with the current activity.
     */
    public static void AddDailyNotification(int index, String channelId, String channelName, String channelDesc, int id, String title, String text, String date, String time, int repeatSecond, String soundFileName) {
        AddDailyNotification(UnityPlayer.currentActivity, index, channelId, channelName, channelDesc, id, title, text, date, time, repeatSecond, soundFileName);
    }

    /**
     * Only stores a daily entry and schedules nothing; StartTodayDailyNotification arms it when
     * the date matches today. The indexes for a date are kept in "<date>_collected_index" as a
     * dash-terminated list. For example, "3-" plus index 7 becomes "3-7-".
     */
    public static void AddDailyNotification(Context context, int index, String channelId, String channelName, String channelDesc, int id, String title, String text, String date, String time, int repeatSecond, String soundFileName) {
        SharedPreferences preference = context.getSharedPreferences("daily_notification", Context.MODE_PRIVATE);

        boolean isExist = false;

        String collectedIndex = "";
        if (preference.contains(date + "_collected_index")) {
            if (preference.getString(date + "_collected_index", "") != "") {
                collectedIndex = preference.getString(date + "_collected_index", "");

                // String.split drops trailing empty strings, so "3-7-" yields ["3","7"] and the
                // trailing dash does no harm.
                String[] indexes = collectedIndex.split("-");
                for (int i = 0; i < indexes.length; i++) {
                    int existIndex = Integer.parseInt(indexes[i]);
                    if (existIndex == index) {
                        isExist = true;
                    }
                }
            }
        }

        SharedPreferences.Editor editor = preference.edit();

        // An index that is already listed is not appended again, but its fields below are still
        // overwritten.
        if (!isExist) {
            collectedIndex = collectedIndex + index + "-";
            editor.putString(date + "_collected_index", collectedIndex);
            // commit writes synchronously, so the log line below reads the updated list.
            editor.commit();
            Log.v("LOCAL NOTIFICATION", "Saved Pref Value : " + preference.getString(date + "_collected_index", ""));
        }

        // Each field is keyed "<date>_<index>_<name>", so the same index can hold different
        // entries on different dates.
        editor.putString(date + "_" + index + "_channelId", channelId);
        editor.putString(date + "_" + index + "_channelName", channelName);
        editor.putString(date + "_" + index + "_channelDesc", channelDesc);
        editor.putInt(date + "_" + index + "_id", id);
        editor.putString(date + "_" + index + "_title", title);
        editor.putString(date + "_" + index + "_text", text);
        editor.putString(date + "_" + index + "_date", date);
        editor.putString(date + "_" + index + "_time", time);
        editor.putInt(date + "_" + index + "_repeatSecond", repeatSecond);
        editor.putString(date + "_" + index + "_soundFileName", soundFileName);
        editor.commit();

        Log.v("LOCAL NOTIFICATION", "Saved Pref Value : " + preference.getString(date + "_" + index + "_text", ""));
    }

    public static void StartTodayDailyNotification() {
        StartTodayDailyNotification(UnityPlayer.currentActivity);
    }

    /**
     * Today's date is formatted with the same pattern that callers use for daily dates, so it
     * matches the stored key prefix.
     */
    public static void StartTodayDailyNotification(Context context) {
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        Log.v("LOCAL NOTIFICATION", "Current Date : " + currentDate);

        SharedPreferences preference = context.getSharedPreferences("daily_notification", Context.MODE_PRIVATE);

        if (preference.contains(currentDate + "_collected_index")) {
            Log.v("LOCAL NOTIFICATION", "Pref Value : " + preference.getString(currentDate + "_collected_index", ""));
            // An empty list is skipped, so only the refresh alarm below is set.
            if (preference.getString(currentDate + "_collected_index", "") != "") {
                String[] indexes = preference.getString(currentDate + "_collected_index", "").split("-");
                for (int i = 0; i < indexes.length; i++) {
                    // Indexes whose "_id" field was never written are skipped.
                    if (preference.contains(currentDate + "_" + indexes[i] + "_id")) {
                        String channelId    = preference.getString(currentDate + "_" + indexes[i] + "_channelId", "");
                        String channelName  = preference.getString(currentDate + "_" + indexes[i] + "_channelName", "");
                        String channelDesc  = preference.getString(currentDate + "_" + indexes[i] + "_channelDesc", "");
                        int id              = preference.getInt(currentDate + "_" + indexes[i] + "_id", 0);
                        String title        = preference.getString(currentDate + "_" + indexes[i] + "_title", "");
                        String message      = preference.getString(currentDate + "_" + indexes[i] + "_text", "");
                        String date         = preference.getString(currentDate + "_" + indexes[i] + "_date", "");
                        String time         = preference.getString(currentDate + "_" + indexes[i] + "_time", "");
                        int repeatSecond    = preference.getInt(currentDate + "_" + indexes[i] + "_repeatSecond", 0);
                        String soundFileName= preference.getString(currentDate + "_" + indexes[i] + "_soundFileName", "");

                        // Routing through AddNewNotification also records the entry in the general
                        // collection, so reboot replay includes it. Entries whose time has passed
                        // and that do not repeat are dropped there.
                        AddNewNotification(context, channelId, channelName, channelDesc, id, title, message, date, time, repeatSecond, soundFileName);

                        Log.v("LOCAL NOTIFICATION", "Starting daily notification : Index -> " + indexes[i] + ", Title -> " + title + ", Message -> " + message);
                    }
                }
            }
        }

        // Adding one day to DAY_OF_YEAR rolls over month and year ends, so the last day of a month
        // advances to the 1st of the next.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR,1);
        Date tomorrow = c.getTime();
        String generatedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(tomorrow);

        // Id 0 is the request code and the value MyNotificationPublisher treats as a refresh, so
        // each call replaces the same alarm. The repeat interval is 24*60*60 = 86400 seconds, and
        // this entry is also saved, so reboot replay re-arms it.
        AddNewNotification(context, "0", "RefreshNotification", "Refreshing Notification", 0, "", "", generatedDate, "01:00:00", 24 * 60 * 60, "");
        Log.v("LOCAL NOTIFICATION", "Refresh at : " + generatedDate + " 01:00:00");
    }

    /**
     * The string id is parsed as the request code. The resulting PendingIntent matches the one
     * from ScheduleNotification because the target class and request code match and extras are
     * ignored. A non-numeric id throws NumberFormatException. Only the id list is trimmed, so
     * reboot replay no longer re-arms this id.
     */
    public static void CancelNotification(String id) {
        Context context = UnityPlayer.currentActivity;

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(context, MyNotificationPublisher.class);
        notificationIntent.putExtra(MyNotificationPublisher.NOTIFICATION_ID, id);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(id), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);

        ClearNotificationSetting(context, id);
    }

    /**
     * Cancels the request-code-0 alarm, which is the daily refresh, and then every saved alarm. It
     * then wipes the id list and all daily entries.
     */
    public void CancelAllNotification() {
        Context context = UnityPlayer.currentActivity.getApplicationContext();

        AlarmManager alarmManager = (AlarmManager)UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(context, MyNotificationPublisher.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
        // Must run before ClearNotificationSettings, because it reads the id list that the clear
        // erases.
        CancelSavedAlarms(context);

        ClearNotificationSettings(UnityPlayer.currentActivity);
        UnityPlayer.currentActivity.getSharedPreferences("daily_notification", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Clears posted notifications and the alarms of every saved id, plus both the saved list and
     * all daily entries, so a later reboot re-arms nothing.
     */
    public static void CancelAllNotifications() {
        // cancelAll only removes notifications already shown; pending alarms are handled next.
        NotificationManager nManager = (NotificationManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nManager.cancelAll();

        // Runs before the list is cleared so that it can still find the saved ids.
        CancelSavedAlarms(UnityPlayer.currentActivity);
        ClearNotificationSettings(UnityPlayer.currentActivity);
        UnityPlayer.currentActivity.getSharedPreferences("daily_notification", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Re-adds each saved entry with its stored values. Past one-shot entries are dropped by
     * AddNewNotification, and the rest are saved again under the same ids. Returns quietly when
     * nothing was saved.
     */
    public static void RebootNotifications(Context context) {
        Log.v("LOCAL NOTIFICATION", "Rebooting local notification");
        NotificationSettings[] myNotifications = LoadNotificationSettings(context);
        if (myNotifications == null) {
            return;
        }

        Log.v("LOCAL NOTIFICATION", "Total saved notification : " + myNotifications.length);

        for(int i = 0; i < myNotifications.length; i++) {
            AddNewNotification(context, myNotifications[i].channelId, myNotifications[i].channelName, myNotifications[i].channelDesc, myNotifications[i].notificationId, myNotifications[i].title, myNotifications[i].text, myNotifications[i].date, myNotifications[i].time, myNotifications[i].repeatSecond, myNotifications[i].soundFileName);
        }
    }

    /**
     * Despite its name, delay is an absolute wall-clock time in milliseconds, as RTC_WAKEUP
     * requires. Using notificationId as the request code with FLAG_UPDATE_CURRENT means a new
     * schedule for the same id replaces the earlier alarm and its extras.
     */
    public static void ScheduleNotification(Context context, Notification notification, long delay, int notificationId, int repeatSecond) {
        Intent notificationIntent = new Intent(context, MyNotificationPublisher.class);
        notificationIntent.putExtra(MyNotificationPublisher.NOTIFICATION_ID, notificationId);
        notificationIntent.putExtra(MyNotificationPublisher.NOTIFICATION, notification);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Below Android M there is no idle-exempt exact call, so plain setExact is used. Repeating
        // entries use setRepeating on every version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The interval is repeatSecond*1000 in int arithmetic; 86400 gives 86,400,000 ms, and
            // values above 2,147,483 seconds overflow.
            if (repeatSecond <= 0)
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, delay, pendingIntent);
            else
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, delay, repeatSecond * 1000, pendingIntent);
        } else {
            if (repeatSecond <= 0)
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, delay, pendingIntent);
            else
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, delay, repeatSecond * 1000, pendingIntent);
        }
    }

    /**
     * The content intent reopens the app's launcher activity. On Android O and later the
     * notification's sound, vibration and lights come from the channel. Recreating an existing
     * channel does not change its sound or importance, so a new sound needs a new channelId.
     */
    public static Notification CreateNotification(Context context, String channelId, String channelName, String channelDesc, String builderChannelId, String title, String text, String soundFileName) {
        PackageManager pm = context.getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());
        // Every notification shares request code 0 for its tap intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent, 0);

        Uri notifSound;
        if (soundFileName != "" && soundFileName.length() > 1) {
            Log.v("LOCAL NOTIFICATION", "Notif sound using file : " + soundFileName);
            notifSound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + soundFileName);
        }
        else {
            notifSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        // Channels exist only from Android O; on older versions the builder's own sound, vibration
        // and lights settings apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.setLightColor(Color.WHITE);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setDescription(channelDesc);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            notificationChannel.setSound(
                    notifSound,
                    new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build());

            Log.v("LOCAL NOTIFICATION", "" + notificationChannel.getSound());
            // The pattern alternates wait and vibrate durations in milliseconds, starting with a
            // 1000 ms wait.
            notificationChannel.setVibrationPattern(new long[]{1000, 1000, 1000, 1000, 1000});
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        // The builderChannelId given here is replaced by setChannelId(channelId) below.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, builderChannelId);
        // setAutoCancel removes the notification when it is tapped, and the content intent then
        // opens the app.
        builder.setContentIntent(contentIntent)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.ic_stat_splash_sybevel)
                .setAutoCancel(true)
                .setLights(Color.GREEN, 3000, 3000)
                .setChannelId(channelId)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setSound(notifSound)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

        return builder.build();
    }

    /**
     * Keeps the id list as a dash-terminated string in "notification_collection" and the fields in
     * a SharedPreferences file named "notif_<id>". For example, "1-" plus id 5 becomes "1-5-".
     */
    private static void SaveNotificationSetting(Context context, String channelId, String channelName, String channelDesc, int notificationId, String title, String text, String date, String time, int repeatSecond, String soundFileName) {

        SharedPreferences myCollectedNotif = context.getSharedPreferences("notification_collection", Context.MODE_PRIVATE);

        boolean isExist = false;

        String collectedId = "";
        if (myCollectedNotif.contains("collected_id")) {
            if (myCollectedNotif.getString("collected_id", "") != "") {
                collectedId = myCollectedNotif.getString("collected_id", "");
                String[] ids = collectedId.split("-");
                for (int i = 0; i < ids.length; i++) {
                    // Every list entry was written from an int, so each parses back to a decimal
                    // id.
                    int existId = Integer.parseInt(ids[i]);
                    if (existId == notificationId) {
                        isExist = true;
                    }
                }
            }
        }

        // A duplicate id is not appended twice, but its per-id file is still rewritten below.
        if (isExist == false) {
            collectedId = collectedId + notificationId + "-";
            myCollectedNotif.edit().putString("collected_id", collectedId).commit();
        }

        SharedPreferences preference = context.getSharedPreferences("notif_" + notificationId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("channelId", channelId);
        editor.putString("channelName", channelName);
        editor.putString("channelDesc", channelDesc);
        editor.putInt("id", notificationId);
        editor.putString("title", title);
        editor.putString("text", text);
        editor.putString("date", date);
        editor.putString("time", time);
        editor.putInt("repeatSecond", repeatSecond);
        editor.putString("soundFileName", soundFileName);
        editor.commit();
    }

    /**
     * Returns null when the list key is absent or empty; otherwise it returns one entry per listed
     * id, in list order. A missing "notif_<id>" file yields empty strings and id 0.
     */
    private static NotificationSettings[] LoadNotificationSettings(Context context) {

        NotificationSettings[] myNotifications = null;

        SharedPreferences myCollectedNotif = context.getSharedPreferences("notification_collection", Context.MODE_PRIVATE);
        if (myCollectedNotif.contains("collected_id")) {
            Log.v("LOCAL NOTIFICATION", "Saved notification : " + myCollectedNotif.getString("collected_id", ""));
            if (myCollectedNotif.getString("collected_id", "") != "") {
                String[] ids = myCollectedNotif.getString("collected_id", "").split("-");
                // Trailing empties were dropped by split, so the array length equals the number of
                // ids.
                myNotifications = new NotificationSettings[ids.length];

                for (int i = 0; i < myNotifications.length; i++) {
                    String notificationId = ids[i];

                    NotificationSettings notificationSettings = new NotificationSettings();

                    SharedPreferences preference = context.getSharedPreferences("notif_" + notificationId, Context.MODE_PRIVATE);
                    notificationSettings.channelId = preference.getString("channelId", "");
                    notificationSettings.channelName = preference.getString("channelName", "");
                    notificationSettings.channelDesc = preference.getString("channelDesc", "");
                    // The id is read back from the per-id file rather than from the list string.
                    notificationSettings.notificationId = preference.getInt("id", 0);
                    notificationSettings.title = preference.getString("title", "");
                    notificationSettings.text = preference.getString("text", "");
                    notificationSettings.date = preference.getString("date", "");
                    notificationSettings.time = preference.getString("time", "");
                    notificationSettings.repeatSecond = preference.getInt("repeatSecond", 0);
                    notificationSettings.soundFileName = preference.getString("soundFileName", "");

                    myNotifications[i] = notificationSettings;
                }
            }
        }

        return myNotifications;
    }

    /**
     * Cancels the alarm of each saved id. Extras don't count when PendingIntents are matched, so
     * an intent with the id as request code matches the one ScheduleNotification armed.
     */
    private static void CancelSavedAlarms(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(context, MyNotificationPublisher.class);
        NotificationSettings[] myNotifications = LoadNotificationSettings(context);
        // The null check inside the loop condition also covers the case where nothing is saved.
        for (int i = 0; myNotifications != null && i < myNotifications.length; i++) {
            alarmManager.cancel(PendingIntent.getBroadcast(context, myNotifications[i].notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /**
     * Only the id list is erased; the "notif_<id>" files remain but are no longer loaded.
     */
    private static void ClearNotificationSettings(Context context) {
        SharedPreferences myCollectedNotif = context.getSharedPreferences("notification_collection", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myCollectedNotif.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Rebuilds the list without the given id. For example, "3-7-9-" minus "7" becomes "3-9-".
     * Matching is by exact string, so "07" does not remove 7.
     */
    private static void ClearNotificationSetting(Context context, String id) {
        SharedPreferences myCollectedNotif = context.getSharedPreferences("notification_collection", Context.MODE_PRIVATE);
        if (myCollectedNotif.contains("collected_id")) {
            String collectedId = "";
            if (myCollectedNotif.getString("collected_id", "") != "") {
                String[] idStr = myCollectedNotif.getString("collected_id", "").split("-");
                for (int i = 0; i < idStr.length; i++) {
                    if (!idStr[i].equals(id)) {  // Not equal to the given id, we'll save it back to collectedId
                        collectedId = collectedId + idStr[i] + "-";
                    }
                }
                myCollectedNotif.edit().putString("collected_id", collectedId).commit();
            }
        }
    }

    private static String savedNotif = "";

    /**
     * Plain holder filled by LoadNotificationSettings, with one field per stored key.
     */
    public static class NotificationSettings {
        public String channelId;
        public String channelName;
        public String channelDesc;
        public int notificationId;
        public String title;
        public String text;
        public String date;
        public String time;
        public int repeatSecond;
        public String soundFileName;
    }
}
