/*
 * Builds image-loader options for avatars: the head placeholder shows while loading, for an empty
 * URI and on failure, images are cached in memory and on disk, and CircleBitmapDisplayer draws
 * them round.
 */
package com.zenmeza.dzdy.tool;

import com.alvonix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Like Options, for round avatars.
 */
public class OptionsCircle {

    public static DisplayImageOptions getListOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.iv_head_pic)
                .showImageForEmptyUri(R.drawable.iv_head_pic)
                .showImageOnFail(R.drawable.iv_head_pic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .build();
    }
}
