package com.zenmeza.dzdy.bean;

/**
 * A title picture of an older channel item.
 */
public class ClientHomePic {
    private String pic_url;

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }
}
