/*
 * Replacement for the PictureSelector library (see PictureSelector): its cache is where picked
 * pictures are copied to.
 */
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public class PictureFileUtils {
    public static void deleteAllCacheDirFile(Context context) {
        File[] files = new File(context.getCacheDir(), "picture_selector").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Empties the cache of the given media type (all types share one cache here). */
    public static void deleteCacheDirFile(Context context, int mimeType) {
        deleteAllCacheDirFile(context);
    }
}
