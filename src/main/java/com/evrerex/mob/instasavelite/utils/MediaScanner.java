/*
 * Hands one file's absolute path and MIME type to MediaScannerConnection.scanFile without a
 * listener, so nothing reports back when the scan ends.
 */
package com.evrerex.mob.instasavelite.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Tells the media store about a saved file, so that galleries show it.
 */
public class MediaScanner {

    public static void scanFile(Context context, File file, String mimeType) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()},
                new String[]{mimeType}, null);
    }
}
