/*
 * Holds one ad of an older start screen: a status code, a picture address and a web address. Its
 * fields are set only through setters, and it has no getters.
 */
package com.zenmeza.dzdy.bean;

/**
 * An ad of the older start screen (ApiParser).
 */
public class Ad {
    private String statuses_code;
    private String ad_pic_url;
    private String weburl;

    public void setStatuses_code(String statuses_code) {
        this.statuses_code = statuses_code;
    }

    public void setAd_pic_url(String ad_pic_url) {
        this.ad_pic_url = ad_pic_url;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }
}
