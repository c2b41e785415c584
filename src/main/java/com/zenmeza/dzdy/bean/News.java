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
    private List<ImagePath> imagelist;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPingno() {
        return pingno;
    }

    public void setPingno(String pingno) {
        this.pingno = pingno;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getTtno() {
        return ttno;
    }

    public void setTtno(String ttno) {
        this.ttno = ttno;
    }

    public String getListtype() {
        return listtype;
    }

    public void setListtype(String listtype) {
        this.listtype = listtype;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<ImagePath> getImagelist() {
        return imagelist;
    }

    public void setImagelist(List<ImagePath> imagelist) {
        this.imagelist = imagelist;
    }
}
