/*
 * Holds one older news item: title, time, typeid, listtype, logo, pingno and ttno, all strings
 * with getters only, plus an image list. listtype is text, so any choice made by it compares
 * strings.
 */
package com.zenmeza.dzdy.bean;

import java.util.List;

/**
 * An older news item (CommonAdapter).
 */
public class News {
    private String title;
    private String time;
    private String pingno;
    private String typeid;
    private String ttno;
    private String listtype;
    private String logo;
    /**
     * This list can hold several pictures beside the single logo, and it stays null until
     * something fills it.
     */
    private List<ImagePath> imagelist;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getPingno() {
        return pingno;
    }

    public String getTypeid() {
        return typeid;
    }

    public String getTtno() {
        return ttno;
    }

    public String getListtype() {
        return listtype;
    }

    public String getLogo() {
        return logo;
    }

    public List<ImagePath> getImagelist() {
        return imagelist;
    }
}
