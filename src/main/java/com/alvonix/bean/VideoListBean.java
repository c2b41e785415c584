package com.alvonix.bean;

import java.util.List;

/**
 * A page of videos or lives.
 */
public class VideoListBean {
    private int statuses_code;
    private List<VideoBean> data;

    public int getStatuses_code() {
        return statuses_code;
    }

    public List<VideoBean> getData() {
        return data;
    }
}
