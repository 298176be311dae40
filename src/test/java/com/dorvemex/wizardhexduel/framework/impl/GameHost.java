package com.dorvemex.wizardhexduel.framework.impl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;

import com.dorvemex.wizardhexduel.NameDialog;
import com.dorvemex.wizardhexduel.R;
import com.dorvemex.wizardhexduel.WizardHexDuelGame;
import com.dorvemex.wizardhexduel.framework.Screen;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The game's host under Robolectric, for the tests and the script runner. It starts the launcher
 * activity and plays the display's part: Robolectric gives no surface, so it steps the frames
 * itself and reads the frame buffer. Touches and keys go in through the game's own view and
 * activity, in frame-buffer pixels scaled to the view as a screen would send them.
 */
public class GameHost {
    public static final float FRAME = 1 / 30f;

    public final ActivityController<WizardHexDuelGame> controller;
    public final AndroidGame game;
    long downTime;

    public GameHost() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(WizardHexDuelGame.class).setup();
        game = controller.get();
        frames(1);
    }

    public Screen screen() {
        return game.getCurrentScreen();
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++)
            game.renderView.step(FRAME);
    }

    public void waitSeconds(float seconds) {
        frames(Math.max(1, Math.round(seconds / FRAME)));
    }

    void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN)
            downTime = now;
        MotionEvent event = MotionEvent.obtain(downTime, now, action,
                x / game.input.scaleX, y / game.input.scaleY, 0);
        game.renderView.dispatchTouchEvent(event);
        event.recycle();
        frames(1);
    }

    public void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(2);
    }

    /** Down on the first point, moves through the others, up on the last. */
    public void drag(int... points) {
        touch(MotionEvent.ACTION_DOWN, points[0], points[1]);
        for (int i = 2; i < points.length; i += 2)
            touch(MotionEvent.ACTION_MOVE, points[i], points[i + 1]);
        touch(MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
        frames(2);
    }

    public void back() {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(1);
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(2);
    }

    /** The app goes to the background. */
    public void pause() {
        controller.pause().stop();
    }

    public void resume() {
        controller.restart().resume();
        frames(1);
    }

    /** Types into the name dialog the game opened and presses OK. */
    public void name(String text) {
        Intent started = Shadows.shadowOf(game).getNextStartedActivity();
        if (started == null || !NameDialog.class.getName().equals(started.getComponent().getClassName()))
            throw new IllegalStateException("no name dialog was opened");
        controller.pause();
        NameDialog dialog = Robolectric.buildActivity(NameDialog.class, started).setup().get();
        ((EditText) dialog.findViewById(R.id.name_field)).setText(text);
        ((Button) dialog.findViewById(R.id.name_ok)).performClick();
        controller.resume();
        frames(1);
    }

    public Bitmap frameBuffer() {
        return game.renderView.frameBuffer;
    }

    public void shot(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            frameBuffer().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
