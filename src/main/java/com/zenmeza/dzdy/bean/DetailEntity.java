package com.zenmeza.dzdy.bean;

/**
 * A row of the voice Q&A chat: its text, a picture and the page it links to, the row's layout and
 * the kind of answer.
 */
public class DetailEntity {
    private final String text;
    private final String img_url;
    private final String web_url;
    private final int layoutID;
    private final int type;

    public DetailEntity(String text, String img_url, String web_url, int layoutID, int type) {
        this.text = text;
        this.img_url = img_url;
        this.web_url = web_url;
        this.layoutID = layoutID;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getWeb_url() {
        return web_url;
    }

    public int getLayoutID() {
        return layoutID;
    }

    public int getType() {
        return type;
    }
}
