/*
 * Plays one effect loaded into the shared SoundPool, known by the id its load returned.
 */
package com.dorvemex.wizardhexduel.framework.impl;

import android.media.SoundPool;

import com.dorvemex.wizardhexduel.framework.Sound;

public class AndroidSound implements Sound {
    int soundId;
    SoundPool soundPool;

    public AndroidSound(SoundPool soundPool, int soundId) {
        this.soundId = soundId;
        this.soundPool = soundPool;
    }

    public void play(float volume) {
        // Same volume both sides, priority 0, no repeat, normal speed.
        soundPool.play(soundId, volume, volume, 0, 0, 1);
    }

    public void dispose() {
        soundPool.unload(soundId);
    }
}
