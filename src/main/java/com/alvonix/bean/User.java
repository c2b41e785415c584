/*
 * Holds a user's profile, from id, name and avatar to location, share link, counts and the
 * attention flag. Two constructors exist: an empty one, and one that fills only the basic
 * identity. fansCount and attention are the only fields with setters, so they are the only ones
 * that can change after construction.
 */
package com.alvonix.bean;

/**
 * A user: the logged-in user's profile (/user/info), a column or media account, an anchor, a follow.
 */
public class User {
    private long id;
    private String nickname;
    private String avatar;
    private String introduction;
    /**
     * identity is a plain int with no named values here.
     */
    private int identity;
    private String phone;
    private String province;
    private String city;
    private String shareUrl;
    private int fansCount;
    private int articleCount;
    private int videoCount;
    private boolean attention;

    public User() {
    }

    /**
     * Fills only id, nickname and avatar, the same three as the matching DataBean constructor;
     * every other field keeps its default.
     */
    public User(long id, String nickname, String avatar) {
        this.id = id;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getIdentity() {
        return identity;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getFansCount() {
        return fansCount;
    }

    /**
     * Takes the new total, not a difference: to add one fan, pass getFansCount() + 1.
     */
    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getArticleCount() {
        return articleCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public boolean isAttention() {
        return attention;
    }

    /**
     * Replaces the attention flag in place; nothing else on the object changes with it.
     */
    public void setAttention(boolean attention) {
        this.attention = attention;
    }
}
