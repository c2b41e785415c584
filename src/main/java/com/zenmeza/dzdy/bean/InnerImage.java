package com.zenmeza.dzdy.bean;

/**
 * A picture of the older waterfall and the page it opens (ApiParser).
 */
public class InnerImage {
    private String url;
    private String weburl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }
}
