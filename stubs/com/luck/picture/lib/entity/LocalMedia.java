/*
 * Replacement for the PictureSelector library (see PictureSelector): one picture, by its path
 * (a file or a URL) and, once compressed, its compressed copy.
 */
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalMedia implements Parcelable {

    private final String path;
    private String compressPath;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressPath != null;
    }

    /** No cropping here. */
    public String getCutPath() {
        return null;
    }

    public boolean isCut() {
        return false;
    }

    /** The original is the picture itself. */
    public boolean isOriginal() {
        return false;
    }

    public String getOriginalPath() {
        return path;
    }

    public String getAndroidQToPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the path and the compressed path are parcelled here, while the library's LocalMedia
        // also parcels its other fields, such as the crop path.
        dest.writeString(path);
        dest.writeString(compressPath);
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            LocalMedia media = new LocalMedia(in.readString());
            media.compressPath = in.readString();
            return media;
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
