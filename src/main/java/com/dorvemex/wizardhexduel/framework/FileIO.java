package com.dorvemex.wizardhexduel.framework;

import android.graphics.Typeface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Files in the app's own storage, and fonts from the assets. */
public interface FileIO {
    InputStream readFile(String fileName) throws IOException;

    OutputStream writeFile(String fileName) throws IOException;

    Typeface createTypeFaceFromAsset(String fileName) throws IOException;
}
