/*
 * Replacement for the PictureSelector library (see PictureSelector).
 */
package com.luck.picture.lib.tools;

public class MediaUtils {
    /** A picture more than three times as high as it is wide. */
    public static boolean isLongImg(int width, int height) {
        return width > 0 && height > width * 3;
    }
}
