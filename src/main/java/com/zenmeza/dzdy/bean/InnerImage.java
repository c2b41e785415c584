package com.zenmeza.dzdy.bean;

/**
 * A picture of the older waterfall and the page it opens (ApiParser).
 */
public class InnerImage {
    private String url;
    private String weburl;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }
}
