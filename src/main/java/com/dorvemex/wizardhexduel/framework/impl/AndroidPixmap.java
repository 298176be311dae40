/*
 * Wraps a decoded Bitmap and the format it was loaded in.
 */
package com.dorvemex.wizardhexduel.framework.impl;

import android.graphics.Bitmap;

import com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat;
import com.dorvemex.wizardhexduel.framework.Pixmap;

public class AndroidPixmap implements Pixmap {
    Bitmap bitmap;
    PixmapFormat format;

    public AndroidPixmap(Bitmap bitmap, PixmapFormat format) {
        this.bitmap = bitmap;
        this.format = format;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void dispose() {
        // A recycled bitmap frees its pixels and throws if drawn later, so a disposed pixmap must
        // be loaded again before use.
        bitmap.recycle();
    }
}
