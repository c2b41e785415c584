/*
 * Holds the common fields of a list item in one flat class, so any list can show a title, a cover,
 * counts and an author whatever kind the item is. Fields that a kind doesn't use stay at their
 * defaults. The three-argument constructor builds an item from just an id, a nickname and an
 * avatar, and type is the only field with a setter.
 */
package com.alvonix.bean;

/**
 * A list item shared by many lists: an article, a topic, a live update, a message, an attitude, a collected item, a slide.
 */
public class DataBean {
    private long id;
    private String title;
    private String cover;
    private String summary;
    private String source;
    private long addTime;
    private int commentCount;
    private int pv;
    private int type;
    private int category;
    private int status;
    private boolean level;
    private boolean ad;
    private String adUrl;
    private String avatar;
    private String nickname;
    private String playTime;
    /**
     * A boxed Long, unlike id, so a missing target reads as null rather than 0; unboxing it into a
     * long without a check throws NullPointerException.
     */
    private Long targetId;
    private String webUrl;
    private String shareUrl;
    private boolean collection;

    public DataBean() {
    }

    /**
     * Leaves every other field at its default: null strings, zero numbers and false flags.
     */
    public DataBean(long id, String nickname, String avatar) {
        this.id = id;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getSummary() {
        return summary;
    }

    public String getSource() {
        return source;
    }

    public long getAddTime() {
        return addTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getPv() {
        return pv;
    }

    public int getType() {
        return type;
    }

    /**
     * Lets callers relabel an item's kind after it is built; this is the one field they can
     * change.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getCategory() {
        return category;
    }

    public int getStatus() {
        return status;
    }

    public boolean isLevel() {
        return level;
    }

    public boolean isAd() {
        return ad;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPlayTime() {
        return playTime;
    }

    public Long getTargetId() {
        return targetId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean isCollection() {
        return collection;
    }
}
