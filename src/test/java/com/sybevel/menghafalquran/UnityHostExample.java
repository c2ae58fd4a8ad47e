/*
 * Plays Unity's part in one run: it starts UnityPlayerActivity and then calls the plug-ins' static
 * entry points in order, printing what results instead of asserting. It schedules a notification
 * one minute ahead and fires its alarm, then prints the notification that was posted. Next it
 * registers two 1000 ms tracks and starts them on both audio plug-ins at once. After 1.5 simulated
 * seconds on the main looper it prints each player's track index and playing state.
 */
package com.sybevel.menghafalquran;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.sybevel.localnotification.LocalNotification;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Does Unity's part: starts the app, then calls the plug-ins' static methods as C# does. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Set by UnityPlayerActivity.onCreate during setup, so it is valid from here on.
        Context context = UnityPlayer.currentActivity;

        Calendar inAMinute = Calendar.getInstance();
        inAMinute.add(Calendar.MINUTE, 1);
        // The date and time are formatted separately, as AddNewNotification takes them as two
        // strings.
        LocalNotification.AddNewNotification("quran", "Quran", "Verses to recite", 1, "Menghafal Quran", "Time to recite",
                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(inAMinute.getTime()),
                new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(inAMinute.getTime()), 0, "notif_sound");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Fires the next scheduled alarm, armed by the call above, without waiting a real minute.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Runs the main-looper work so that the posted notification exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getNotification(1);
        System.out.println("notification 1: " + shadowOf(posted).getContentTitle() + " / "
                + shadowOf(posted).getContentText() + " on channel " + posted.getChannelId());

        String[] playList = {"file:///sdcard/ayat1.mp3", "file:///sdcard/ayat2.mp3"};
        for (String track : playList) {
            // Each track must be registered with the media shadow before a player opens it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(track)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        com.sybevel.audioplayer.AudioPlayer.play(false, playList);
        // The arguments are mode 0 and start index 0. In the other tests, mode 0 moves through the
        // list and stops after the last track.
        com.telrenia.unity_audioservice_plugin.AudioPlayer.play(0, playList, 0);
        // 1500 ms passes the 1000 ms end of the first track in both players.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        System.out.println("com.sybevel.audioplayer: track " + com.sybevel.audioplayer.AudioPlayer.currentPlaying()
                + ", playing " + com.sybevel.audioplayer.AudioPlayer.isPlaying());
        System.out.println("com.telrenia.unity_audioservice_plugin: track "
                + com.telrenia.unity_audioservice_plugin.AudioPlayer.currentPlaying()
                + ", playing " + com.telrenia.unity_audioservice_plugin.AudioPlayer.isPlaying());
    }
}
