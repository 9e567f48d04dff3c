/*
 * Parcelable pair of a search ID and a goods ID, so the pair can travel inside an Android Intent
 * or Bundle. writeToParcel and the Parcel constructor must stay in step: both handle searchid
 * first and goods_id second. Adding a field means adding it at the same place in both methods.
 */
package com.talbebex.talbebex.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PDDIntent implements Parcelable {
    public String searchid;
    public String goods_id;

    public PDDIntent() {
    }

    protected PDDIntent(Parcel in) {
        searchid = in.readString();
        goods_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(searchid);
        dest.writeString(goods_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PDDIntent> CREATOR = new Creator<PDDIntent>() {
        @Override
        public PDDIntent createFromParcel(Parcel in) {
            return new PDDIntent(in);
        }

        @Override
        public PDDIntent[] newArray(int size) {
            return new PDDIntent[size];
        }
    };
}
