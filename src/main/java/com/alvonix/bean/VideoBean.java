/*
 * Holds one video or live entry for list display: id, title, cover, the author's avatar and
 * nickname, view count, route, status and category.
 */
package com.alvonix.bean;

/**
 * A video (or a live in the live lists): its cover, title, author and play address.
 */
public class VideoBean {
    private long id;
    private String title;
    private String cover;
    private String avatar;
    private String nickname;
    private int pv;
    private String route;
    private int status;
    private int category;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * title is the only field with a setter; every other field is fixed once built.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPv() {
        return pv;
    }

    public String getRoute() {
        return route;
    }

    public int getStatus() {
        return status;
    }

    public int getCategory() {
        return category;
    }
}
