/*
 * Checks the com.sybevel.audioplayer AudioPlayer through its static play, stop, isPlaying and
 * currentPlaying calls, run against Robolectric's simulated MediaPlayer. setUp starts
 * UnityPlayerActivity so that UnityPlayer.currentActivity exists, and it registers each track URI
 * with the media shadow before any test plays it. tearDown stops the player so that playback from
 * one test does not carry into the next.
 */
package com.sybevel.audioplayer;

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
     * Both tracks are registered in setUp as 1000 ms media, so idling the looper past 1000 ms
     * takes a track past its end.
     */
    private static final String[] TRACKS = {"file:///sdcard/ayat1.mp3", "file:///sdcard/ayat2.mp3"};
    private static final String MISSING = "file:///sdcard/missing.mp3";

    @Before
    public void setUp() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        for (String track : TRACKS) {
            // MediaInfo(1000, 0) gives a 1000 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(UnityPlayer.currentActivity, Uri.parse(track)),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // Opening this URI throws IOException, which stands for a file that cannot be read.
        ShadowMediaPlayer.addException(DataSource.toDataSource(UnityPlayer.currentActivity, Uri.parse(MISSING)), new IOException());
    }

    @After
    public void tearDown() {
        AudioPlayer.stop();
    }

    @Test
    public void playStartsTheFirstTrackAndStopReleasesIt() {
        AudioPlayer.play(false, TRACKS);
        assertTrue(AudioPlayer.isPlaying());
        assertEquals(0, AudioPlayer.currentPlaying());

        AudioPlayer.stop();
        assertFalse(AudioPlayer.isPlaying());
    }

    @Test
    public void aSingleLoopedTrackKeepsPlayingPastItsEnd() {
        AudioPlayer.play(true, new String[] {TRACKS[0]});
        // 1500 ms is past the 1000 ms end, so playback continues only if the looped track
        // restarted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(AudioPlayer.isPlaying());

        // The same track without looping has stopped by 1500 ms, so looping is what kept the first
        // case playing.
        AudioPlayer.play(false, new String[] {TRACKS[0]});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(AudioPlayer.isPlaying());
    }

    @Test
    public void aTrackThatCannotBeOpenedEndsThePlaylistThere() {
        // The first entry opens and plays, so isPlaying is true even though a failing track comes
        // later in the list.
        AudioPlayer.play(true, new String[] {TRACKS[0], MISSING, TRACKS[1]});
        assertTrue(AudioPlayer.isPlaying());

        // When the first entry fails, the test expects nothing to play, including the track after
        // it and the earlier playlist.
        AudioPlayer.play(false, new String[] {MISSING, TRACKS[0]});
        assertFalse(AudioPlayer.isPlaying());
    }
}
