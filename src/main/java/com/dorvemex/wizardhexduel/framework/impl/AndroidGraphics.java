/*
 * Draws into the Canvas that wraps the frame buffer, so every call paints the buffer the render
 * view later scales to the display. All drawing with a source rectangle, scaling or rotation goes
 * through drawTurned. The Paint and the two Rects are shared by every call, which is why each
 * method that uses the paint resets it first and leaves none of its settings for the next.
 */
package com.dorvemex.wizardhexduel.framework.impl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.dorvemex.wizardhexduel.framework.Graphics;
import com.dorvemex.wizardhexduel.framework.Pixmap;

import java.io.IOException;
import java.io.InputStream;

public class AndroidGraphics implements Graphics {
    AssetManager assets;
    Bitmap frameBuffer;
    Canvas canvas;
    Paint paint = new Paint();
    Rect srcRect = new Rect();
    Rect dstRect = new Rect();

    public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
        this.assets = assets;
        this.frameBuffer = frameBuffer;
        this.canvas = new Canvas(frameBuffer);
    }

    public Pixmap newPixmap(String fileName, PixmapFormat format) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Any format other than RGB565 is decoded as ARGB_4444, which keeps an alpha channel at
        // four bits per colour part.
        if (format == PixmapFormat.RGB565)
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        else
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;

        Bitmap bitmap;
        // The stream is closed by try-with-resources whether decoding works or not.
        try (InputStream in = assets.open(fileName)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'", e);
        }
        // decodeStream returns null rather than throwing for data it cannot decode, so this check
        // catches a file that exists but is not an image.
        if (bitmap == null)
            throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'");
        return new AndroidPixmap(bitmap, format);
    }

    public void drawFill(int a, int r, int g, int b) {
        canvas.drawARGB(a, r, g, b);
    }

    public void drawRect(int x, int y, int width, int height, int color) {
        paint.reset();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // Width and height become the right and bottom edges, which Canvas leaves out: x 5 with
        // width 10 fills columns 5 to 14.
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    public void drawLineWithWidth(int x1, int y1, int x2, int y2, int a, int r, int g, int b, int width) {
        paint.reset();
        paint.setARGB(a, r, g, b);
        // Stroke width sets the line's thickness in buffer pixels; a width of 0 draws a hairline
        // one pixel wide.
        paint.setStrokeWidth(width);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    public void drawPixmap(Pixmap pixmap, int x, int y) {
        // A null paint draws the bitmap at its own size with full opacity.
        canvas.drawBitmap(pixmap.getBitmap(), x, y, null);
    }

    public void drawPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight) {
        // The destination matches the source size, so the frame is copied unscaled.
        drawScaledPixmap(pixmap, x, y, srcX, srcY, srcWidth, srcHeight, srcWidth, srcHeight);
    }

    public void drawScaledPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight,
                                 int dstWidth, int dstHeight) {
        // With 0 degrees the rotation does nothing, leaving a plain scale into dstWidth by
        // dstHeight.
        drawTurned(pixmap, x, y, srcX, srcY, srcWidth, srcHeight, dstWidth, dstHeight, 0,
                x + dstWidth / 2f, y + dstHeight / 2f, null);
    }

    public void drawScaledAndRotatedPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY, int srcWidth,
                                           int srcHeight, int dstWidth, int dstHeight, float degrees) {
        drawTurned(pixmap, x, y, srcX, srcY, srcWidth, srcHeight, dstWidth, dstHeight, degrees,
                x + dstWidth / 2f, y + dstHeight / 2f, null);
    }

    public void drawRotatedBitmap(Pixmap pixmap, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight,
                                  float degrees) {
        drawTurned(pixmap, x, y, srcX, srcY, srcWidth, srcHeight, srcWidth, srcHeight, degrees,
                x + srcWidth / 2f, y + srcHeight / 2f, null);
    }

    public void drawRotatedBitmapRotatedAtLeft(Pixmap pixmap, int x, int y, int srcX, int srcY, int srcWidth,
                                               int srcHeight, float degrees) {
        // The pivot is the middle of the left edge: a 200 x 20 frame at x 100, y 50 turns about
        // 100, 60.
        drawTurned(pixmap, x, y, srcX, srcY, srcWidth, srcHeight, srcWidth, srcHeight, degrees,
                x, y + srcHeight / 2f, null);
    }

    public void drawRotatedBitmapWithAlpha(Pixmap pixmap, int x, int y, int srcX, int srcY, int srcWidth,
                                           int srcHeight, float degrees, int alpha) {
        paint.reset();
        // The alpha runs from 0 for invisible to 255 for opaque and reaches drawTurned through the
        // shared paint.
        paint.setAlpha(alpha);
        drawTurned(pixmap, x, y, srcX, srcY, srcWidth, srcHeight, srcWidth, srcHeight, degrees,
                x + srcWidth / 2f, y + srcHeight / 2f, paint);
    }

    public void drawBitmapWithTransparency(Pixmap pixmap, int x, int y, int alpha) {
        paint.reset();
        paint.setAlpha(alpha);
        canvas.drawBitmap(pixmap.getBitmap(), x, y, paint);
    }

    /** Draws the source rectangle into x, y, dstWidth, dstHeight, turned about pivotX, pivotY. */
    private void drawTurned(Pixmap pixmap, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight,
                            int dstWidth, int dstHeight, float degrees, float pivotX, float pivotY, Paint with) {
        srcRect.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
        dstRect.set(x, y, x + dstWidth, y + dstHeight);
        // Saving and restoring the canvas confines the rotation to this one bitmap; without it
        // each later draw would be turned too.
        canvas.save();
        // Positive degrees turn clockwise on screen, since y grows downwards.
        canvas.rotate(degrees, pivotX, pivotY);
        canvas.drawBitmap(pixmap.getBitmap(), srcRect, dstRect, with);
        canvas.restore();
    }

    public void drawText(int x, int y, String text, int size, Typeface typeface) {
        drawTextColored(x, y, text, size, typeface, 255, 0, 0, 0);
    }

    public void drawTextColored(int x, int y, String text, int size, Typeface typeface, int r, int g, int b) {
        drawTextColored(x, y, text, size, typeface, 255, r, g, b);
    }

    public void drawTextColored(int x, int y, String text, int size, Typeface typeface, int a, int r, int g, int b) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(a, r, g, b));
        paint.setTextSize(size);
        paint.setTypeface(typeface);
        // y is the text baseline, so letters rise above it and descenders fall below.
        canvas.drawText(text, x, y, paint);
    }

    public int getWidth() {
        return frameBuffer.getWidth();
    }

    public int getHeight() {
        return frameBuffer.getHeight();
    }
}
