package com.zenmeza.dzdy.tool;

import android.graphics.Bitmap;

import com.alvonix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * How the lists show their pictures with the image loader: cached, with a placeholder while
 * loading and on failure.
 */
public class Options {

    public static DisplayImageOptions getListOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.iv_item_default)
                .showImageForEmptyUri(R.drawable.iv_item_default)
                .showImageOnFail(R.drawable.iv_item_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
