package com.dorvemex.wizardhexduel.framework;

import android.graphics.Typeface;

/**
 * Draws into the game's frame buffer. Source rectangles are in the pixmap's pixels, angles in
 * degrees, colour parts from 0 to 255.
 */
public interface Graphics {
    enum PixmapFormat {
        ARGB4444, RGB565
    }

    Pixmap newPixmap(String fileName, PixmapFormat format);

    void drawFill(int a, int r, int g, int b);

    void drawRect(int x, int y, int width, int height, int color);

    void drawLineWithWidth(int x1, int y1, int x2, int y2, int a, int r, int g, int b, int width);

    void drawPixmap(Pixmap pixmap, int x, int y);

    void drawPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight);

    void drawScaledPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight,
                          int dstWidth, int dstHeight);

    void drawScaledAndRotatedPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY, int srcWidth,
                                    int srcHeight, int dstWidth, int dstHeight, float degrees);

    /** Turns the frame about its centre. */
    void drawRotatedBitmap(Pixmap pixmap, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight,
                           float degrees);

    /** Turns the frame about the middle of its left edge, so a beam starts at x, y. */
    void drawRotatedBitmapRotatedAtLeft(Pixmap pixmap, int x, int y, int srcX, int srcY, int srcWidth,
                                        int srcHeight, float degrees);

    void drawRotatedBitmapWithAlpha(Pixmap pixmap, int x, int y, int srcX, int srcY, int srcWidth,
                                    int srcHeight, float degrees, int alpha);

    void drawBitmapWithTransparency(Pixmap pixmap, int x, int y, int alpha);

    /** Black text with its baseline at y. */
    void drawText(int x, int y, String text, int size, Typeface typeface);

    void drawTextColored(int x, int y, String text, int size, Typeface typeface, int r, int g, int b);

    void drawTextColored(int x, int y, String text, int size, Typeface typeface, int a, int r, int g, int b);

    int getWidth();

    int getHeight();
}
