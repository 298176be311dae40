/*
 * Builds the frame buffer, graphics, files, audio and input once in onCreate and takes the first
 * screen from getStartScreen, which a subclass supplies. onResume and onPause then pass the
 * activity's life on to the current screen, the audio and the render thread.
 */
package com.dorvemex.wizardhexduel.framework.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.dorvemex.wizardhexduel.framework.Audio;
import com.dorvemex.wizardhexduel.framework.FileIO;
import com.dorvemex.wizardhexduel.framework.Game;
import com.dorvemex.wizardhexduel.framework.Graphics;
import com.dorvemex.wizardhexduel.framework.Input;
import com.dorvemex.wizardhexduel.framework.Screen;

/**
 * The activity every screen runs in. Screens draw into an 800 x 1280 portrait frame buffer, which
 * the render view scales to the display; touches are scaled back to frame-buffer pixels.
 */
public abstract class AndroidGame extends Activity implements Game {
    AndroidFastRenderView renderView;
    Graphics graphics;
    AndroidAudio audio;
    AndroidInput input;
    FileIO fileIO;
    Screen screen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        Bitmap frameBuffer = Bitmap.createBitmap(800, 1280, Bitmap.Config.RGB_565);
        DisplayMetrics display = getResources().getDisplayMetrics();
        // Scales take display pixels to buffer pixels: on a 1080 x 1920 display scaleX is 800 /
        // 1080 = 0.74, so a touch at x 540 lands at 400.
        float scaleX = 800f / display.widthPixels;
        float scaleY = 1280f / display.heightPixels;

        renderView = new AndroidFastRenderView(this, frameBuffer);
        graphics = new AndroidGraphics(getAssets(), frameBuffer);
        fileIO = new AndroidFileIO(this);
        audio = new AndroidAudio(this);
        input = new AndroidInput(renderView, scaleX, scaleY);
        screen = getStartScreen();
        setContentView(renderView);
    }

    @Override
    public void onResume() {
        super.onResume();
        screen.resume();
        audio.resume();
        renderView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The render thread is stopped and joined first, so no update or present runs while the
        // screen and audio are paused.
        renderView.pause();
        screen.pause();
        audio.pause();
        // The screen is disposed only when the activity is closing for good, not on a mere trip to
        // the background.
        if (isFinishing())
            screen.dispose();
    }

    public Input getInput() {
        return input;
    }

    public FileIO getFileIO() {
        return fileIO;
    }

    public Graphics getGraphics() {
        return graphics;
    }

    public Audio getAudio() {
        return audio;
    }

    public void setScreen(Screen screen) {
        if (screen == null)
            throw new IllegalArgumentException("Screen must not be null");
        this.screen.pause();
        this.screen.dispose();
        screen.resume();
        // The render view's step fetches the current screen again for present, so a screen set
        // during update is drawn in that same frame.
        this.screen = screen;
    }

    public Screen getCurrentScreen() {
        return screen;
    }

    public Activity getGameActivity() {
        return this;
    }
}
