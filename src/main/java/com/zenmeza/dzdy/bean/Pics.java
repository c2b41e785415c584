package com.zenmeza.dzdy.bean;

/**
 * A picture of an older channel's slides.
 */
public class Pics {
    private String pic_url;
    private String weburl;

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }
}
