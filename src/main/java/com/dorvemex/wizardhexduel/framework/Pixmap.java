package com.dorvemex.wizardhexduel.framework;

import android.graphics.Bitmap;

import com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat;

/** An image loaded or built for drawing. */
public interface Pixmap {
    int getWidth();

    int getHeight();

    PixmapFormat getFormat();

    Bitmap getBitmap();

    void dispose();
}
