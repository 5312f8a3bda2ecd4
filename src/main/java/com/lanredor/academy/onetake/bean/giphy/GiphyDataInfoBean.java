/*
 * Carries one parsed Giphy GIF between Android components as a Parcelable. writeToParcel writes
 * id, url and then the nested images bean. The Parcel constructor, reached through CREATOR, reads
 * them back in that order, so a new field must go in at the same place on both sides.
 */
package com.lanredor.academy.onetake.bean.giphy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One GIF of a Giphy search reply: its id and page url and its renditions.
 */
public class GiphyDataInfoBean implements Parcelable {

    public String id;
    public String url;
    public GiphyImagesBean images;

    public GiphyDataInfoBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.url);
        dest.writeParcelable(this.images, flags);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected GiphyDataInfoBean(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
        // Passing GiphyImagesBean's class loader lets the nested CREATOR be found; an images field
        // written as null reads back as null.
        this.images = in.readParcelable(GiphyImagesBean.class.getClassLoader());
    }

    public static final Creator<GiphyDataInfoBean> CREATOR = new Creator<GiphyDataInfoBean>() {
        @Override
        public GiphyDataInfoBean createFromParcel(Parcel source) {
            return new GiphyDataInfoBean(source);
        }

        @Override
        public GiphyDataInfoBean[] newArray(int size) {
            return new GiphyDataInfoBean[size];
        }
    };
}
