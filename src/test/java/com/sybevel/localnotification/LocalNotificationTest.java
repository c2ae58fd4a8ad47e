/*
 * Checks LocalNotification's static scheduling calls against Robolectric's AlarmManager and
 * NotificationManager shadows. Each call arms PendingIntent alarms whose intents carry
 * MyNotificationPublisher.NOTIFICATION_ID. The tests find alarms by that id and fire them, then
 * read what was posted and which channel it used. They also read the ids saved in the
 * "notification_collection" preferences and the daily entries saved in "daily_notification". The
 * tests also cover the refresh alarm with id 0 that StartTodayDailyNotification arms, cancelling,
 * and re-arming saved ids after a reboot.
 */
package com.sybevel.localnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import com.unity3d.player.UnityPlayerActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    /**
     * Set in setUp and used to reach system services and the plug-in's SharedPreferences.
     */
    private Activity activity;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        // Started as Android starts the app, so UnityPlayer.currentActivity is set as under Unity.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Shadow of the alarm manager, which exposes the scheduled alarms and can fire them on
        // demand.
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Formats in the default locale, giving the date and time strings that AddNewNotification and
     * AddDailyNotification parse.
     */
    private static String format(String pattern, Calendar when) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(when.getTime());
    }

    /**
     * For example, fromNow(Calendar.HOUR_OF_DAY, -1) gives the present time minus one hour.
     */
    private static Calendar fromNow(int field, int amount) {
        Calendar when = Calendar.getInstance();
        when.add(field, amount);
        return when;
    }

    /**
     * Uses the same channel "quran" every time, so all notifications added here share one channel.
     */
    private void add(int id, Calendar when, int repeatSecond, String sound) {
        LocalNotification.AddNewNotification("quran", "Quran", "Verses to recite", id, "Title " + id, "Text " + id,
                format("yyyy-MM-dd", when), format("HH:mm:ss", when), repeatSecond, sound);
    }

    /**
     * Every daily entry here is set for 23:59:59, so it is still ahead on the given day for nearly
     * the whole day.
     */
    private void addDaily(int index, int id, String date) {
        LocalNotification.AddDailyNotification(index, "daily", "Daily", "Daily verses", id, "Daily " + id, "Recite", date, "23:59:59", 0, "");
    }

    /**
     * Reads the id from the intent saved in the alarm's PendingIntent, or -1 if the intent lacks
     * that extra.
     */
    private static int idOf(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent().getIntExtra(MyNotificationPublisher.NOTIFICATION_ID, -1);
    }

    /**
     * Returns null when no alarm has that id.
     */
    private ScheduledAlarm alarm(int id) {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (idOf(alarm) == id) {
                return alarm;
            }
        }
        return null;
    }

    private Set<Integer> armedIds() {
        Set<Integer> ids = new TreeSet<>();
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            ids.add(idOf(alarm));
        }
        return ids;
    }

    /**
     * Idling the main looper runs the queued work, so the broadcast from the fired alarm is
     * handled before the test checks.
     */
    private void fire(int id) {
        alarms.fireAlarm(alarm(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The saved ids form one string with each id followed by '-', for example "7-".
     */
    private String savedIds() {
        return activity.getSharedPreferences("notification_collection", Context.MODE_PRIVATE).getString("collected_id", null);
    }

    private static Set<Integer> ids(Integer... ids) {
        return new TreeSet<>(Arrays.asList(ids));
    }

    @Test
    public void addNewNotificationArmsAnAlarmThatPostsItOnItsChannel() {
        Calendar when = fromNow(Calendar.MINUTE, 1);
        add(7, when, 0, "notif_sound");

        // The alarm time is compared in whole seconds because the time string passed in keeps only
        // seconds.
        assertEquals(when.getTimeInMillis() / 1000, alarm(7).triggerAtTime / 1000);
        assertEquals("7-", savedIds());
        fire(7);

        Notification posted = shadowOf(notifications).getNotification(7);
        assertEquals("Title 7", shadowOf(posted).getContentTitle());
        assertEquals("Text 7", shadowOf(posted).getContentText());
        assertEquals("quran", posted.getChannelId());
        NotificationChannel channel = notifications.getNotificationChannel("quran");
        assertEquals("Quran", channel.getName());
        assertEquals("Verses to recite", channel.getDescription());
        // A sound name resolves to a raw resource URI under the app's package.
        assertEquals("android.resource://com.sybevel.menghafalquran/raw/notif_sound", channel.getSound().toString());
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pastOneShotIsDroppedAndRepeatingIsArmedWithItsInterval() {
        // A one-shot time one hour in the past arms no alarm and saves no id.
        add(8, fromNow(Calendar.HOUR_OF_DAY, -1), 0, "notif_sound");
        assertEquals(ids(), armedIds());
        assertEquals(null, savedIds());

        add(9, fromNow(Calendar.HOUR_OF_DAY, -1), 60, "");
        // A repeat of 60 seconds arms an alarm that repeats every 60 * 1000 = 60000 ms, even
        // though its start time is past.
        assertEquals(60 * 1000, alarm(9).interval);
        fire(9);
        // An empty sound name leaves the channel on the system default notification sound.
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, notifications.getNotificationChannel("quran").getSound());
    }

    @Test
    public void todaysDailyEntriesAreArmedWithARefreshThatRunsThemAgain() {
        String today = format("yyyy-MM-dd", Calendar.getInstance());
        addDaily(1, 11, today);
        addDaily(2, 12, today);
        addDaily(0, 10, today);
        addDaily(1, 11, today);
        addDaily(0, 13, format("yyyy-MM-dd", fromNow(Calendar.DAY_OF_YEAR, 1)));
        // Today's indices are saved once each, in the order they were first added: 1, 2, then 0.
        // The repeated index 1 is not saved twice, and tomorrow's entry 13 goes under another date
        // key.
        assertEquals("1-2-0-", activity.getSharedPreferences("daily_notification", Context.MODE_PRIVATE)
                .getString(today + "_collected_index", null));

        LocalNotification.StartTodayDailyNotification();
        // Id 0 is the refresh alarm. Ids 10, 11 and 12 are today's entries, and 13 is not armed
        // because its date is tomorrow.
        assertEquals(ids(0, 10, 11, 12), armedIds());
        Calendar refresh = fromNow(Calendar.DAY_OF_YEAR, 1);
        refresh.set(Calendar.HOUR_OF_DAY, 1);
        refresh.set(Calendar.MINUTE, 0);
        refresh.set(Calendar.SECOND, 0);
        // The refresh is due at 01:00:00 tomorrow and repeats every 86400 s, which is one day.
        assertEquals(refresh.getTimeInMillis() / 1000, alarm(0).triggerAtTime / 1000);
        assertEquals(86400 * 1000L, alarm(0).interval);

        // Entry 14 is added after the start, so it is armed only when the refresh fires. Firing
        // the refresh posts no notification.
        addDaily(3, 14, today);
        fire(0);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals(ids(0, 10, 11, 12, 14), armedIds());
    }

    @Test
    public void cancelNotificationDisarmsThatIdAndForgetsIt() {
        add(31, fromNow(Calendar.HOUR_OF_DAY, 1), 0, "");
        add(32, fromNow(Calendar.HOUR_OF_DAY, 1), 0, "");
        LocalNotification.StartTodayDailyNotification();

        // The id is passed as a string. Cancelling it disarms that alarm and removes it from the
        // saved list, and the refresh alarm 0 stays armed.
        LocalNotification.CancelNotification("31");
        assertEquals(ids(0, 32), armedIds());
        // "32-0-" shows that StartTodayDailyNotification also saved the refresh id 0.
        assertEquals("32-0-", savedIds());
    }

    @Test
    public void cancelAllDisarmsAndClearsEverythingSaved() {
        String today = format("yyyy-MM-dd", Calendar.getInstance());
        SharedPreferences daily = activity.getSharedPreferences("daily_notification", Context.MODE_PRIVATE);
        add(21, fromNow(Calendar.MINUTE, 1), 0, "");
        fire(21);
        add(23, fromNow(Calendar.HOUR_OF_DAY, 1), 0, "");
        addDaily(0, 22, today);
        LocalNotification.StartTodayDailyNotification();
        // Clears the posted notification 21, every alarm, the saved ids and all daily entries.
        LocalNotification.CancelAllNotifications();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals(ids(), armedIds());
        assertEquals(null, savedIds());
        assertTrue(daily.getAll().isEmpty());

        addDaily(0, 22, today);
        LocalNotification.StartTodayDailyNotification();
        // The instance method CancelAllNotification is expected to leave the same empty state as
        // the static call.
        new LocalNotification().CancelAllNotification();
        assertEquals(ids(), armedIds());
        assertEquals(null, savedIds());
        assertTrue(daily.getAll().isEmpty());
    }

    @Test
    public void rebootArmsEverySavedNotificationOnce() {
        add(41, fromNow(Calendar.HOUR_OF_DAY, 1), 0, "");
        add(42, fromNow(Calendar.HOUR_OF_DAY, 1), 0, "");
        // Adding id 42 again does not add it twice to the saved list.
        add(42, fromNow(Calendar.HOUR_OF_DAY, 2), 0, "");
        assertEquals("41-42-", savedIds());

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Cancels every alarm by hand, as a reboot would clear them.
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarmManager.cancel(alarm.operation);
        }
        assertFalse(armedIds().contains(41));
        // Re-arms each saved id from the preferences, and 42 gets one alarm, not two.
        LocalNotification.RebootNotifications(activity);
        assertEquals(ids(41, 42), armedIds());
    }
}
