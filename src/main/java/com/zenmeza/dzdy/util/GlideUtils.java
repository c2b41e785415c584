/*
 * Loads an image path into an ImageView with Glide, showing one drawable resource while loading
 * and after a failure.
 */
package com.zenmeza.dzdy.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {

    /**
     * 图片更新
     */
    public static void showImageView(Context context, int resId, String imagePath, ImageView imageView) {
        Glide.with(context)
                .load(imagePath)
                .error(resId)
                .placeholder(resId)
                .into(imageView);
    }

}
