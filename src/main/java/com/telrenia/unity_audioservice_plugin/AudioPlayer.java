/*
 * Plays a playlist of URI strings through one shared MediaPlayer, driven entirely by static
 * methods so callers need no service instance. Each call to play releases the previous player
 * through stop, then opens the track at the current index with Unity's current activity as the
 * context. Completion listeners move to the next track according to the loop mode by calling play
 * again, unless isStopped is set. The navigation and seek methods reuse the stored playlist copy,
 * loop mode and index. The query methods read the live player and report zero or false when there
 * is none.
 */
package com.telrenia.unity_audioservice_plugin;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.IOException;

public class AudioPlayer extends Service {
    private static boolean isPaused = false;
    /**
     * Completion listeners check this flag, so a track that finishes after stop() does not start
     * the next one.
     */
    private static boolean isStopped = true;
    private static int loopMode = 0;
    private static MediaPlayer mediaPlayer = null;
    /**
     * Index into currentPlayList of the track last passed to play; currentPlaying returns it.
     */
    private static int playListIndex = 0;
    private static String[] currentPlayList = null;

    public static void play(final int newLoopMode, final String[] playList, int startIndex) {
        // stop() releases any earlier player and leaves mediaPlayer null, and it also sets
        // isStopped, which the next line clears.
        stop();
        isStopped = false;
        isPaused = false;
        loopMode = newLoopMode;
        // Later calls to playNext, playPrevious and seekAt use this copy, so changes to the
        // caller's array do not affect them.
        currentPlayList = playList.clone();
        playListIndex = startIndex;
        // A startIndex outside the array throws ArrayIndexOutOfBoundsException here, before any
        // player is created.
        Uri dataPath = Uri.parse(playList[playListIndex]);
        Log.v("Data Path: ", playList[playListIndex]);
        if (mediaPlayer == null) {
            // MediaPlayer.create returns an already prepared player, so start can follow without a
            // prepare call.
            mediaPlayer = MediaPlayer.create(UnityPlayer.currentActivity, dataPath);
        } else {
            try {
                mediaPlayer.setDataSource(UnityPlayer.currentActivity, dataPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // MediaPlayer.create returns null for a source it cannot open; nothing plays until the
        // next play.
        if (mediaPlayer == null) return;
        // 1: repeat the current track, 2: repeat the whole playlist, otherwise play the playlist once
        if (loopMode == 1) {
            mediaPlayer.setLooping(true);
        } else if (loopMode == 2) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!isStopped) {
                        playListIndex++;
                        // Wraps around: with three tracks, finishing index 2 makes the index 3,
                        // which is greater than 2, so it resets to 0.
                        if (playListIndex > playList.length - 1) {
                            playListIndex = 0;
                        }
                        // Each advance re-enters play, which releases the finished player and
                        // creates a new one for the next track.
                        play(loopMode, playList, playListIndex);
                    }
                }
            });
        } else {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!isStopped) {
                        playListIndex++;
                        // With three tracks, finishing index 2 gives 3, which is not less than 3,
                        // so playback ends and currentPlaying then reports 3.
                        if (playListIndex < playList.length) {
                            play(loopMode, playList, playListIndex);
                        }
                    }
                }
            });
        }
        mediaPlayer.start();
    }

    /**
     * The position is in milliseconds, as MediaPlayer.seekTo expects.
     */
    public static void seekAt(int position) {
        isPaused = false;
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        } else if (currentPlayList != null) {
            // With no live player, restart the current track first so there is something to seek
            // in, unless that track cannot be opened.
            play(loopMode, currentPlayList, playListIndex);
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(position);
            }
        }
    }

    public static void playNext() {
        if (currentPlayList == null) return;
        isPaused = false;
        stop();
        playListIndex++;
        // Going past the last track wraps to the first, matching loop mode 2.
        if (playListIndex > currentPlayList.length - 1) {
            playListIndex = 0;
        }
        play(loopMode, currentPlayList, playListIndex);
    }

    public static void playPrevious() {
        if (currentPlayList == null) return;
        isPaused = false;
        stop();
        playListIndex--;
        // Stepping back from index 0 wraps to the last track.
        if (playListIndex < 0) {
            playListIndex = currentPlayList.length - 1;
        }
        play(loopMode, currentPlayList, playListIndex);
    }

    public static void stop() {
        isStopped = true;
        isPaused = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Sets the flag even with no player, so a later isPlaying still reports false until a player
     * exists.
     */
    public static void pause() {
        isPaused = true;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public static void resume() {
        isPaused = false;
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public static int currentPlaying() {
        return playListIndex;
    }

    /**
     * Milliseconds into the current track, or 0 when there is no player.
     */
    public static int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public static int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    // A paused track still counts as playing
    public static boolean isPlaying() {
        // After stop() or a failed create the player is null, so this reports false.
        if (mediaPlayer == null) {
            return false;
        }
        boolean result = isPaused;
        if (mediaPlayer.isPlaying()) {
            result = true;
        }
        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no IBinder, so clients control playback only through the static methods.
        return null;
    }
}
