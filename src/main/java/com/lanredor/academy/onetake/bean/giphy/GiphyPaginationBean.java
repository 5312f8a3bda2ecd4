/*
 * Parcels the paging block of a Giphy reply as three ints, total_count, count and offset, written
 * and read in that fixed order. Because they are primitives, unset values default to 0 rather than
 * null, so a bean without paging data reads as zero results at offset 0.
 */
package com.lanredor.academy.onetake.bean.giphy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Paging part of a Giphy reply.
 */
public class GiphyPaginationBean implements Parcelable {

    public int total_count;
    public int count;
    public int offset;

    public GiphyPaginationBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total_count);
        dest.writeInt(this.count);
        dest.writeInt(this.offset);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected GiphyPaginationBean(Parcel in) {
        this.total_count = in.readInt();
        this.count = in.readInt();
        this.offset = in.readInt();
    }

    public static final Creator<GiphyPaginationBean> CREATOR = new Creator<GiphyPaginationBean>() {
        @Override
        public GiphyPaginationBean createFromParcel(Parcel source) {
            return new GiphyPaginationBean(source);
        }

        @Override
        public GiphyPaginationBean[] newArray(int size) {
            return new GiphyPaginationBean[size];
        }
    };
}
