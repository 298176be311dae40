package com.dorvemex.wizardhexduel.framework;

/** Sounds and music tracks loaded from the assets. */
public interface Audio {
    Music newMusic(String fileName);

    Sound newSound(String fileName);
}
