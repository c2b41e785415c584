/*
 * Replacement for the PictureSelector library (see SubsamplingScaleImageView): where a long
 * picture starts, scrolled to the top.
 */
package com.luck.picture.lib.widget.longimage;

import android.graphics.PointF;

public class ImageViewState {
    public ImageViewState(float scale, PointF center, int orientation) {
    }
}
