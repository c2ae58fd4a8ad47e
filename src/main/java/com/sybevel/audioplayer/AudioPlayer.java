/*
 * Plays a list of URI strings with one MediaPlayer per track. setNextMediaPlayer chains the
 * players so each track hands off to the next. All state sits in a static array that every static
 * method shares. play always calls stop first, which releases the previous players. currentPlaying
 * and isPlaying scan that array for a player that reports it is playing.
 */
package com.sybevel.audioplayer;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class AudioPlayer extends Service {
	private static MediaPlayer[] mediaPlayer;
	private static int currentIndex;

	public static void play(final boolean _loop, final String[] _playList) {
		stop();
		mediaPlayer = new MediaPlayer[_playList.length];
		for (int i = 0; i < _playList.length; i++) {
			Uri data = Uri.parse(_playList[i]);
			Log.v("Data Path: ",_playList[i]);
			// MediaPlayer.create prepares each source against the current Unity activity.
			mediaPlayer[i] = MediaPlayer.create(UnityPlayer.currentActivity, data);
		}
		// MediaPlayer.create returns null for a source it cannot open. Such a track ends the chain
		// before it, and as the first track it leaves nothing to play.
		if (mediaPlayer[0] == null) return;
		if (mediaPlayer.length > 1) {      	
	        for (int i = 0; i < mediaPlayer.length; i++) {
	        	if (mediaPlayer[i] == null) continue;
	        	if (i < mediaPlayer.length - 1)
	        		mediaPlayer[i].setNextMediaPlayer(mediaPlayer[i + 1]);
	        	else {
	        		// restart the whole playlist once the last track finishes
	        		if (_loop) 
	        			mediaPlayer[i].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	        				@Override
	        				public void onCompletion(MediaPlayer mp) {
	        					// The restart goes through stop, which releases every player, mp
	        					// included, and then builds fresh ones.
	        					play(_loop, _playList);
	        				}
	        			});	        		
	        	}
	        }        	        
        } else mediaPlayer[0].setLooping(_loop);
		// Only the first track is started directly; the rest follow through the chain.
		mediaPlayer[0].start();
	}

	public static void stop() {
		if (mediaPlayer != null && mediaPlayer.length > 0) {
			for (int i = 0; i < mediaPlayer.length; i++) {
				if (mediaPlayer[i] != null) {
					mediaPlayer[i].stop();
					mediaPlayer[i].release();
					mediaPlayer[i] = null;
				}
			}
		}
	}
	public static int currentPlaying(){
		if (mediaPlayer == null) return 0;
		for (int i = 0; i < mediaPlayer.length; i++) {
			// Returns the lowest playing index; 0 also means nothing is playing.
			if (mediaPlayer[i] != null && mediaPlayer[i].isPlaying()) return i;
		}

		//just if index doesn't get outputted, then return 0;
		return 0;
	}
	public static boolean isPlaying() {
		if (mediaPlayer == null) return false;
		for (int i = 0; i < mediaPlayer.length; i++) {
			if (mediaPlayer[i] != null && mediaPlayer[i].isPlaying()) return true;
		}
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding; playback is driven only through the static methods.
		return null;
	}
}
