package com.alvonix.bean;

import java.util.List;

/**
 * A feed item of the home tab and of search: an article, a video, a live, a topic, an attitude, or an ad.
 */
public class NewsBean extends DataBean {
    private String playtime;
    private List<DataBean> special;

    public String getPlaytime() {
        return playtime;
    }

    public List<DataBean> getSpecial() {
        return special;
    }

    public void setSpecial(List<DataBean> special) {
        this.special = special;
    }
}
