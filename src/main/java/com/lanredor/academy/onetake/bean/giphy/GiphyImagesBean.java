/*
 * Groups the two renditions the app reads, the original and the downsampled fixed-width one, and
 * parcels them as nested GiphyImageInfoBean objects, original first. The Parcel constructor reads
 * them back in that order with GiphyImageInfoBean's class loader so each nested CREATOR resolves.
 */
package com.lanredor.academy.onetake.bean.giphy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The renditions of a Giphy GIF that the app uses.
 */
public class GiphyImagesBean implements Parcelable {

    public GiphyImageInfoBean original;
    public GiphyImageInfoBean fixed_width_downsampled;

    public GiphyImagesBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.original, flags);
        // Either rendition may be null; writeParcelable records that and readParcelable hands back
        // null for it.
        dest.writeParcelable(this.fixed_width_downsampled, flags);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected GiphyImagesBean(Parcel in) {
        this.original = in.readParcelable(GiphyImageInfoBean.class.getClassLoader());
        this.fixed_width_downsampled = in.readParcelable(GiphyImageInfoBean.class.getClassLoader());
    }

    public static final Creator<GiphyImagesBean> CREATOR = new Creator<GiphyImagesBean>() {
        @Override
        public GiphyImagesBean createFromParcel(Parcel source) {
            return new GiphyImagesBean(source);
        }

        @Override
        public GiphyImagesBean[] newArray(int size) {
            return new GiphyImagesBean[size];
        }
    };
}
