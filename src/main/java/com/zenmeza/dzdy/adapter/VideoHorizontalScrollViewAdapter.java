/*
 * Supplies CoverStripAdapter with a count and, for each position, a cover address and a title, all
 * read from the video list passed in at construction.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;

import com.alvonix.bean.VideoBean;

import java.util.List;

/**
 * The related videos of a video, for MyHorizontalScrollViewVideo.
 */
public class VideoHorizontalScrollViewAdapter extends CoverStripAdapter {

    /**
     * The list is stored as given, not copied, so later changes to the caller's list change
     * getCount and getItem.
     */
    private final List<VideoBean> videos;

    public VideoHorizontalScrollViewAdapter(Context context, List<VideoBean> videos) {
        super(context);
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    /**
     * Like List.get, this throws for a position outside 0 to size minus 1.
     */
    public VideoBean getItem(int position) {
        return videos.get(position);
    }

    @Override
    String cover(int position) {
        return getItem(position).getCover();
    }

    @Override
    String title(int position) {
        return getItem(position).getTitle();
    }
}
