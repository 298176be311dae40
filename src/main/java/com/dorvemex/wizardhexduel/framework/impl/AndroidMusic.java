/*
 * Plays one asset track through a MediaPlayer prepared at once in the constructor. isPrepared says
 * whether the player can start without another prepare: stop and the end of a track clear it, and
 * play prepares again when it is clear.
 */
package com.dorvemex.wizardhexduel.framework.impl;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.dorvemex.wizardhexduel.framework.Music;

import java.io.IOException;

/** Streams a track with MediaPlayer, prepared again after a stop. */
public class AndroidMusic implements Music, MediaPlayer.OnCompletionListener {
    MediaPlayer mediaPlayer;
    boolean isPrepared = false;

    public AndroidMusic(AssetFileDescriptor assetDescriptor) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
                    assetDescriptor.getStartOffset(), assetDescriptor.getLength());
            mediaPlayer.prepare();
            isPrepared = true;
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            throw new RuntimeException("Couldn't load music");
        }
    }

    public void play() {
        if (mediaPlayer.isPlaying())
            return;
        try {
            // The lock keeps stop and onCompletion from changing isPrepared between this check and
            // the start.
            synchronized (this) {
                if (!isPrepared)
                    mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (IllegalStateException | IOException e) {
            // Errors from prepare or start are printed and swallowed, so play leaves the track
            // silent rather than throwing.
            e.printStackTrace();
        }
    }

    void pause() {
        // Pause keeps isPrepared set, so AndroidAudio.resume's play starts again from the same
        // point without a new prepare.
        mediaPlayer.pause();
    }

    public void stop() {
        mediaPlayer.stop();
        synchronized (this) {
            isPrepared = false;
        }
    }

    public void setLooping(boolean isLooping) {
        mediaPlayer.setLooping(isLooping);
    }

    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public boolean isStopped() {
        return !isPrepared;
    }

    public void dispose() {
        if (mediaPlayer.isPlaying())
            mediaPlayer.stop();
        mediaPlayer.release();
        isPrepared = false;
    }

    public void onCompletion(MediaPlayer player) {
        synchronized (this) {
            // A looping track does not reach here, since MediaPlayer calls this only when playback
            // ends without looping.
            isPrepared = false;
        }
    }
}
