/*
 * Opens streams on files in the app's files directory by bare name, and builds typefaces from
 * asset fonts; callers close the streams they get.
 */
package com.dorvemex.wizardhexduel.framework.impl;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.dorvemex.wizardhexduel.framework.FileIO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Files live in the app's own storage, so the game needs no storage permission. */
public class AndroidFileIO implements FileIO {
    Context context;
    AssetManager assets;

    public AndroidFileIO(Context context) {
        this.context = context;
        this.assets = context.getAssets();
    }

    public InputStream readFile(String fileName) throws IOException {
        // A name never written yet makes FileInputStream throw FileNotFoundException, an
        // IOException the caller must handle.
        return new FileInputStream(new File(context.getFilesDir(), fileName));
    }

    public OutputStream writeFile(String fileName) throws IOException {
        // FileOutputStream opened this way replaces any earlier content of the file.
        return new FileOutputStream(new File(context.getFilesDir(), fileName));
    }

    public Typeface createTypeFaceFromAsset(String fileName) throws IOException {
        return Typeface.createFromAsset(assets, fileName);
    }
}
