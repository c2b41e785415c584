/*
 * Replacement for the PictureSelector library (see PictureSelector).
 */
package com.luck.picture.lib.config;

public class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
