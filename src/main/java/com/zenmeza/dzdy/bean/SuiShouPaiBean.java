/*
 * Holds one snapshot video item, filled by name from JSON such as the list HttpData.getSuishouPai
 * builds.
 */
package com.zenmeza.dzdy.bean;

/**
 * A snapshot video (随手拍) of the older discovery list.
 */
public class SuiShouPaiBean {
    private long infoid;
    private String title;
    private String pic_url;
    private String tag;
    /**
     * getSuishouPai fills this from the server's "playTime"; it writes neither tag nor time, so
     * those stay null unless setTag is called.
     */
    private String duration;
    private String time;

    public long getInfoid() {
        return infoid;
    }

    public String getTitle() {
        return title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDuration() {
        return duration;
    }

    public String getTime() {
        return time;
    }
}
