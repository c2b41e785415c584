package com.zenmeza.dzdy.bean;

/**
 * What the older screens share: a title, a text, a picture and the link.
 */
public class ShareEntity {
    private final String title;
    private final String text;
    private final String imageUrl;
    private final String url;

    public ShareEntity(String title, String text, String imageUrl, String url) {
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}
