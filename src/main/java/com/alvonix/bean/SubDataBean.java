/*
 * Holds one topic item that can be written to an Android Parcel and read back from it.
 * writeToParcel and the Parcel constructor handle the same eleven fields in the same order.
 * CREATOR is the hook the platform uses to rebuild items, one at a time or as arrays. A new field
 * must be added at the same position in both methods.
 */
package com.alvonix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item of a topic: an article, a video or a live. Parcelable, as the topic screen hands its lists to its pages.
 */
public class SubDataBean implements Parcelable {
    private long id;
    private int type;
    private String title;
    private String cover;
    private String source;
    private String avatar;
    private long addTime;
    private int commentCount;
    private int pv;
    private int category;
    private int status;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getSource() {
        return source;
    }

    public String getAvatar() {
        return avatar;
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

    public int getCategory() {
        return category;
    }

    public int getStatus() {
        return status;
    }

    public SubDataBean() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. A Parcel has no field
     * names, so a swapped or skipped line shifts every later value into the wrong field.
     */
    protected SubDataBean(Parcel in) {
        id = in.readLong();
        type = in.readInt();
        title = in.readString();
        cover = in.readString();
        source = in.readString();
        avatar = in.readString();
        addTime = in.readLong();
        commentCount = in.readInt();
        pv = in.readInt();
        category = in.readInt();
        status = in.readInt();
    }

    /**
     * writeString and readString accept null, so null strings survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeString(source);
        dest.writeString(avatar);
        dest.writeLong(addTime);
        dest.writeInt(commentCount);
        dest.writeInt(pv);
        dest.writeInt(category);
        dest.writeInt(status);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field must be public, static, final and named CREATOR for the platform to find it.
     */
    public static final Creator<SubDataBean> CREATOR = new Creator<SubDataBean>() {
        @Override
        public SubDataBean createFromParcel(Parcel in) {
            return new SubDataBean(in);
        }

        // Returns an array of nulls for the platform to fill.
        @Override
        public SubDataBean[] newArray(int size) {
            return new SubDataBean[size];
        }
    };
}
