/*
 * Checks the com.telrenia.unity_audioservice_plugin AudioPlayer, whose play takes a loop mode, a
 * track list and a start index. Playback runs on Robolectric's simulated MediaPlayer and main
 * looper, so advance moves simulated time forward. The tests cover what each mode does when a
 * track ends and how pause, resume, seek, next and previous move the position. They also cover
 * what state stop leaves behind and how the player handles a track that cannot be opened. tearDown
 * stops the player between tests.
 */
package com.telrenia.unity_audioservice_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    /**
     * Three 1000 ms tracks, so advancing 1100 ms finishes exactly one of them.
     */
    private static final String[] TRACKS = {"file:///sdcard/1.mp3", "file:///sdcard/2.mp3", "file:///sdcard/3.mp3"};
    private static final String MISSING = "file:///sdcard/missing.mp3";

    @Before
    public void setUp() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        for (String track : TRACKS) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(UnityPlayer.currentActivity, Uri.parse(track)),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        ShadowMediaPlayer.addException(DataSource.toDataSource(UnityPlayer.currentActivity, Uri.parse(MISSING)), new IOException());
    }

    @After
    public void tearDown() {
        AudioPlayer.stop();
    }

    /**
     * Moves simulated time forward. advance(0) only runs the tasks already queued on the main
     * looper.
     */
    private static void advance(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void eachLoopModeDecidesWhatFollowsATrack() {
        // In mode 0, the player starts at index 1, moves to 2 after 1100 ms, and then stops after
        // the last track instead of wrapping.
        AudioPlayer.play(0, TRACKS, 1);
        advance(1100);
        assertEquals(2, AudioPlayer.currentPlaying());
        assertTrue(AudioPlayer.isPlaying());
        advance(1100);
        assertFalse(AudioPlayer.isPlaying());

        // Mode 1 repeats the same track: index 2 is still playing after its end.
        AudioPlayer.play(1, TRACKS, 2);
        advance(1100);
        assertEquals(2, AudioPlayer.currentPlaying());
        assertTrue(AudioPlayer.isPlaying());

        // Mode 2 wraps: after the last track, index 2, playback goes to index 0.
        AudioPlayer.play(2, TRACKS, 2);
        advance(1100);
        assertEquals(0, AudioPlayer.currentPlaying());
        assertTrue(AudioPlayer.isPlaying());
    }

    @Test
    public void pauseResumeAndSeekMoveThePosition() {
        AudioPlayer.play(0, TRACKS, 0);
        advance(300);
        AudioPlayer.pause();
        advance(500);
        // The position stays at 300 while paused, yet isPlaying still reports true, so isPlaying
        // does not tell a pause from playback.
        assertEquals(300, AudioPlayer.getCurrentPosition());
        assertTrue(AudioPlayer.isPlaying());

        AudioPlayer.resume();
        advance(100);
        // After resume the position goes on from 300, so 100 ms later it is 400.
        assertEquals(400, AudioPlayer.getCurrentPosition());
        AudioPlayer.seekAt(700);
        // Runs the queued seek so that the new position is visible.
        advance(0);
        assertEquals(700, AudioPlayer.getCurrentPosition());
        assertEquals(1000, AudioPlayer.getDuration());
    }

    @Test
    public void nextAndPreviousWrapAndStopLeavesNothingToSeekIn() {
        AudioPlayer.play(0, TRACKS, 2);
        AudioPlayer.playNext();
        // Next from the last index, 2, wraps to 0, and previous from 0 wraps back to 2.
        assertEquals(0, AudioPlayer.currentPlaying());
        AudioPlayer.playPrevious();
        assertEquals(2, AudioPlayer.currentPlaying());
        assertTrue(AudioPlayer.isPlaying());

        AudioPlayer.stop();
        assertFalse(AudioPlayer.isPlaying());
        // After stop, duration and position both read 0.
        assertEquals(0, AudioPlayer.getDuration());
        assertEquals(0, AudioPlayer.getCurrentPosition());

        // Seeking after stop reopens the last current track, 2, and puts it at 500 ms.
        AudioPlayer.seekAt(500);
        advance(0);
        assertEquals(2, AudioPlayer.currentPlaying());
        assertEquals(500, AudioPlayer.getCurrentPosition());
    }

    @Test
    public void aTrackThatCannotBeOpenedPlaysNothingUntilTheNext() {
        String[] playList = {TRACKS[0], MISSING, TRACKS[2]};
        AudioPlayer.play(2, playList, 0);
        advance(1100);
        // Mode 2 moves on to index 1 even though that track fails to open, and it does not skip
        // ahead, so nothing plays.
        assertEquals(1, AudioPlayer.currentPlaying());
        assertFalse(AudioPlayer.isPlaying());

        // Seeking in a track that failed to open does not start playback.
        AudioPlayer.seekAt(500);
        assertFalse(AudioPlayer.isPlaying());
        // playNext leaves the failed entry, and the track at index 2 plays.
        AudioPlayer.playNext();
        assertEquals(2, AudioPlayer.currentPlaying());
        assertTrue(AudioPlayer.isPlaying());
    }
}
