package com.dorvemex.wizardhexduel.framework;

import android.app.Activity;
import android.content.Context;

/**
 * What every screen reaches through its game field: input, files, drawing, sound, the screen
 * chain and the Android activity the game runs in.
 */
public interface Game {
    Input getInput();

    FileIO getFileIO();

    Graphics getGraphics();

    Audio getAudio();

    /** Pauses and disposes the current screen, then resumes the new one. */
    void setScreen(Screen screen);

    Screen getCurrentScreen();

    Screen getStartScreen();

    Context getApplicationContext();

    Activity getGameActivity();
}
