package com.dorvemex.wizardhexduel.framework;

/** A streamed track; volume from 0 to 1. */
public interface Music {
    void play();

    void stop();

    void setLooping(boolean looping);

    void setVolume(float volume);

    boolean isPlaying();

    boolean isStopped();

    void dispose();
}
