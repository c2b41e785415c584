/*
 * Replacement for the PictureSelector library (see PictureSelector): how its screens load a
 * picture into a view.
 */
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
