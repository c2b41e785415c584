package com.zenmeza.dzdy.bean;

/**
 * A picture of an older news item.
 */
public class ImagePath {
    private String logo;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
