/*
 * Parcels one Giphy rendition as six strings, written and read back in one fixed order: url,
 * width, height, mp4, mp4_size, webp. Because the parcel carries no names, both sides must change
 * together.
 */
package com.lanredor.academy.onetake.bean.giphy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One rendition of a Giphy GIF; Giphy sends the numbers as strings.
 */
public class GiphyImageInfoBean implements Parcelable {

    public String url;
    /**
     * Width, height and mp4_size stay text here, so any size arithmetic needs parsing first; a
     * value never set travels through the parcel as null.
     */
    public String width;
    public String height;
    public String mp4;
    public String mp4_size;
    public String webp;

    public GiphyImageInfoBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.width);
        dest.writeString(this.height);
        dest.writeString(this.mp4);
        dest.writeString(this.mp4_size);
        dest.writeString(this.webp);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected GiphyImageInfoBean(Parcel in) {
        this.url = in.readString();
        this.width = in.readString();
        this.height = in.readString();
        this.mp4 = in.readString();
        this.mp4_size = in.readString();
        this.webp = in.readString();
    }

    public static final Creator<GiphyImageInfoBean> CREATOR = new Creator<GiphyImageInfoBean>() {
        @Override
        public GiphyImageInfoBean createFromParcel(Parcel source) {
            return new GiphyImageInfoBean(source);
        }

        @Override
        public GiphyImageInfoBean[] newArray(int size) {
            return new GiphyImageInfoBean[size];
        }
    };
}
