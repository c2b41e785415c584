/*
 * Replacement for the PictureSelector library (see SubsamplingScaleImageView).
 */
package com.luck.picture.lib.widget.longimage;

import android.graphics.Bitmap;

public class ImageSource {

    final Bitmap bitmap;

    private ImageSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Accepts null, which the library's ImageSource rejects.
     */
    public static ImageSource bitmap(Bitmap bitmap) {
        return new ImageSource(bitmap);
    }
}
