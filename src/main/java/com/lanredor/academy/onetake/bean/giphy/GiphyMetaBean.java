/*
 * Parcels the status block of a Giphy reply, an int code plus two strings, writing and reading
 * status, msg and response_id in that fixed order.
 */
package com.lanredor.academy.onetake.bean.giphy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Status part of a Giphy reply.
 */
public class GiphyMetaBean implements Parcelable {

    public int status;
    public String msg;
    public String response_id;

    public GiphyMetaBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The status is a primitive int, so an unset value travels as 0, while an unset msg or
        // response_id travels as null.
        dest.writeInt(this.status);
        dest.writeString(this.msg);
        dest.writeString(this.response_id);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected GiphyMetaBean(Parcel in) {
        this.status = in.readInt();
        this.msg = in.readString();
        this.response_id = in.readString();
    }

    public static final Creator<GiphyMetaBean> CREATOR = new Creator<GiphyMetaBean>() {
        @Override
        public GiphyMetaBean createFromParcel(Parcel source) {
            return new GiphyMetaBean(source);
        }

        @Override
        public GiphyMetaBean[] newArray(int size) {
            return new GiphyMetaBean[size];
        }
    };
}
