/*
 * Wraps asset files as Sound and Music objects and follows the activity's life. Every track
 * created is kept in musics, so pause can stop the ones that are playing and record them in
 * playingWhenPaused, and resume restarts exactly those and empties the list.
 */
package com.dorvemex.wizardhexduel.framework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.dorvemex.wizardhexduel.framework.Audio;
import com.dorvemex.wizardhexduel.framework.Music;
import com.dorvemex.wizardhexduel.framework.Sound;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Loads sounds and music from the assets; music that plays stops with the app and goes on after. */
public class AndroidAudio implements Audio {
    AssetManager assets;
    SoundPool soundPool;
    List<AndroidMusic> playingWhenPaused = new ArrayList<AndroidMusic>();
    List<AndroidMusic> musics = new ArrayList<AndroidMusic>();

    public AndroidAudio(Activity activity) {
        this.assets = activity.getAssets();
        // One pool serves all sounds, with up to 20 playing at once on the music stream that
        // AndroidGame hands to the volume keys.
        this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
    }

    public Music newMusic(String fileName) {
        try {
            AndroidMusic music = new AndroidMusic(assets.openFd(fileName));
            musics.add(music);
            return music;
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music '" + fileName + "'", e);
        }
    }

    public Sound newSound(String fileName) {
        try {
            AssetFileDescriptor assetDescriptor = assets.openFd(fileName);
            // The pool's load returns the id the sound plays and unloads by.
            return new AndroidSound(soundPool, soundPool.load(assetDescriptor, 0));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
        }
    }

    void pause() {
        for (AndroidMusic music : musics) {
            // A track stopped on purpose counts as stopped and is skipped, so resuming the app
            // does not restart it.
            if (!music.isStopped() && music.isPlaying()) {
                music.pause();
                playingWhenPaused.add(music);
            }
        }
    }

    void resume() {
        for (AndroidMusic music : playingWhenPaused)
            music.play();
        playingWhenPaused.clear();
    }
}
