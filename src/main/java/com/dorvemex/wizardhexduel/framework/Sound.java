package com.dorvemex.wizardhexduel.framework;

/** A short effect, held in memory; volume from 0 to 1. */
public interface Sound {
    void play(float volume);

    void dispose();
}
