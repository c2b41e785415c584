package com.zenmeza.dzdy.bean;

/**
 * A picture of an older channel's slides.
 */
public class Pics {
    private String pic_url;

    public String getPic_url() {
        return pic_url;
    }
}
