package com.dorvemex.wizardhexduel.framework.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Steps the current screen once a frame on its own thread and draws the frame buffer scaled to
 * the view. A screen that flags itself paused after its update ends the game.
 */
public class AndroidFastRenderView extends SurfaceView implements Runnable {
    AndroidGame game;
    Bitmap frameBuffer;
    Thread renderThread = null;
    SurfaceHolder holder;
    volatile boolean running = false;

    public AndroidFastRenderView(AndroidGame game, Bitmap frameBuffer) {
        super(game);
        this.game = game;
        this.frameBuffer = frameBuffer;
        this.holder = getHolder();
    }

    public void resume() {
        // A host with no surface to draw on (a test host) steps the frames itself.
        if (holder.getSurface() == null)
            return;
        running = true;
        renderThread = new Thread(this);
        renderThread.start();
    }

    public void run() {
        Rect dstRect = new Rect();
        long startTime = System.nanoTime();
        while (running) {
            if (!holder.getSurface().isValid())
                continue;

            float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
            startTime = System.nanoTime();
            step(deltaTime);

            Canvas canvas = holder.lockCanvas();
            canvas.getClipBounds(dstRect);
            canvas.drawBitmap(frameBuffer, null, dstRect, null);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    /** One frame: the current screen's update and present. */
    public void step(float deltaTime) {
        game.input.nextFrame();
        game.getCurrentScreen().update(deltaTime);
        game.getCurrentScreen().present(deltaTime);
        if (game.getCurrentScreen().isPaused)
            game.finish();
    }

    public void pause() {
        running = false;
        while (renderThread != null) {
            try {
                renderThread.join();
                renderThread = null;
            } catch (InterruptedException e) {
                // retry
            }
        }
    }
}
