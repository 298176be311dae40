package com.dorvemex.wizardhexduel.framework;

/**
 * One screen of the game. The game steps the current screen with update and then present once a
 * frame. A screen that sets isPaused asks the game to leave (the main menu does on the back key).
 */
public abstract class Screen {
    protected final Game game;
    public boolean isPaused;

    public Screen(Game game) {
        this.game = game;
    }

    public abstract void update(float deltaTime);

    public abstract void present(float deltaTime);

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();
}
