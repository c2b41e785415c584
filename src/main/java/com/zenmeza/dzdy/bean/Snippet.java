/*
 * Holds one photo post and lets it pass between screens. As a Parcelable, writeToParcel writes it
 * field by field, and the Parcel constructor, which CREATOR calls, reads the fields back in the
 * same order. As a Serializable, the whole object can travel as well. width, height and scale have
 * setters, so code that measures a picture can record the size and ratio on the post itself.
 */
package com.zenmeza.dzdy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A photo post of the community: its text, pictures (with the first picture's size) and author. Parcelable for the picture viewer, Serializable for the post screen.
 */
public class Snippet implements Parcelable, Serializable {
    private long id;
    private long userId;
    private String title;
    private List<String> picture;
    private String avatar;
    private String nickname;
    private long addTime;
    private int commentCount;
    private int likeCount;
    private String shareUrl;
    private int width;
    private int height;
    /**
     * scale is never worked out here from width and height. It holds whatever setScale last
     * stored, and 0 by default.
     */
    private float scale;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getPicture() {
        return picture;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public long getAddTime() {
        return addTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * The counts can be set, so the same loaded object can show a changed comment or like count.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public Snippet() {
    }

    /**
     * Reads must follow writeToParcel's order exactly. Swapping two reads of the same type
     * silently swaps their values, and a mismatch in type shifts every later field.
     */
    protected Snippet(Parcel in) {
        id = in.readLong();
        userId = in.readLong();
        title = in.readString();
        // readStringList fills a list it is given, so one is created first. This also means
        // picture is never null on a post rebuilt from a Parcel.
        picture = new ArrayList<>();
        in.readStringList(picture);
        avatar = in.readString();
        nickname = in.readString();
        addTime = in.readLong();
        commentCount = in.readInt();
        likeCount = in.readInt();
        shareUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
        scale = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(userId);
        dest.writeString(title);
        dest.writeStringList(picture);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeLong(addTime);
        dest.writeInt(commentCount);
        dest.writeInt(likeCount);
        dest.writeString(shareUrl);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeFloat(scale);
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled contents hold no file descriptors.
        return 0;
    }

    public static final Creator<Snippet> CREATOR = new Creator<Snippet>() {
        @Override
        public Snippet createFromParcel(Parcel in) {
            return new Snippet(in);
        }

        @Override
        public Snippet[] newArray(int size) {
            // Parcel uses this for arrays of posts. The new array's entries start as null.
            return new Snippet[size];
        }
    };
}
