/*
 * Parcelable so that a list of selections can travel in a result Intent. Fields are written in a
 * fixed order, and the parcel constructor reads them back in that same order.
 */
package com.prirovel.xswsdk.mediapicker.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选中的一张图片：文件路径与其Uri；littleSizePath为压缩后的副本，没有时为空
 */
public class XswMedia implements Parcelable {
    public String path;
    public Uri uri;
    public String littleSizePath;

    /**
     * littleSizePath stays null here until it is assigned later.
     */
    public XswMedia(String path, Uri uri) {
        this.path = path;
        this.uri = uri;
    }

    /**
     * Must read in the same order that writeToParcel writes: path, uri, then littleSizePath.
     * Changing the order on only one side mixes up the fields.
     */
    protected XswMedia(Parcel in) {
        path = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        littleSizePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeParcelable(uri, flags);
        dest.writeString(littleSizePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<XswMedia> CREATOR = new Creator<XswMedia>() {
        @Override
        public XswMedia createFromParcel(Parcel in) {
            return new XswMedia(in);
        }

        @Override
        public XswMedia[] newArray(int size) {
            return new XswMedia[size];
        }
    };
}
