package com.zenmeza.dzdy.bean;

/**
 * A picture of an older news item.
 */
public class ImagePath {
    private String logo;

    public String getLogo() {
        return logo;
    }
}
