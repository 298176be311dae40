package com.dorvemex.wizardhexduel.framework;

import android.graphics.Bitmap;

/** An image loaded or built for drawing. */
public interface Pixmap {
    int getWidth();

    int getHeight();

    Bitmap getBitmap();

    void dispose();
}
