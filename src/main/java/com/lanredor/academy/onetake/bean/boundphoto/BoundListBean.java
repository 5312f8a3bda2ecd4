package com.lanredor.academy.onetake.bean.boundphoto;

import android.os.Parcel;
import android.os.Parcelable;

public class BoundListBean implements Parcelable {

    private double center_lat;
    private double center_lng;
    private String center_id;
    private long user_id;
    private double last_lat;
    private double last_lng;
    private long last_photo_id;
    private String preview_key;
    private String last;
    private String id;
    private int count;
    private String preview_url;
    private String preview_ave_info;

    public double getCenter_lat() {
        return center_lat;
    }

    public void setCenter_lat(double center_lat) {
        this.center_lat = center_lat;
    }

    public double getCenter_lng() {
        return center_lng;
    }

    public void setCenter_lng(double center_lng) {
        this.center_lng = center_lng;
    }

    public String getCenter_id() {
        return center_id;
    }

    public void setCenter_id(String center_id) {
        this.center_id = center_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public double getLast_lat() {
        return last_lat;
    }

    public void setLast_lat(double last_lat) {
        this.last_lat = last_lat;
    }

    public double getLast_lng() {
        return last_lng;
    }

    public void setLast_lng(double last_lng) {
        this.last_lng = last_lng;
    }

    public long getLast_photo_id() {
        return last_photo_id;
    }

    public void setLast_photo_id(int last_photo_id) {
        this.last_photo_id = last_photo_id;
    }

    public String getPreview_key() {
        return preview_key;
    }

    public void setPreview_key(String preview_key) {
        this.preview_key = preview_key;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public String getPreview_ave_info() {
        return preview_ave_info;
    }

    public void setPreview_ave_info(String preview_ave_info) {
        this.preview_ave_info = preview_ave_info;
    }

    public BoundListBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values without field names, so this write order must match the reads in
        // the Parcel constructor one for one; swapping only these two writes would silently
        // exchange center_lat and center_lng after a round trip.
        dest.writeDouble(this.center_lat);
        dest.writeDouble(this.center_lng);
        dest.writeString(this.center_id);
        dest.writeLong(this.user_id);
        dest.writeDouble(this.last_lat);
        dest.writeDouble(this.last_lng);
        // last_photo_id is written as a long, matching readLong at the same position on the
        // reading side.
        dest.writeLong(this.last_photo_id);
        dest.writeString(this.preview_key);
        dest.writeString(this.last);
        dest.writeString(this.id);
        dest.writeInt(this.count);
        dest.writeString(this.preview_url);
        dest.writeString(this.preview_ave_info);
    }

    protected BoundListBean(Parcel in) {
        // Reads back in exactly the order writeToParcel wrote, and with the same types; a string
        // written as null comes back as null.
        this.center_lat = in.readDouble();
        this.center_lng = in.readDouble();
        this.center_id = in.readString();
        this.user_id = in.readLong();
        this.last_lat = in.readDouble();
        this.last_lng = in.readDouble();
        this.last_photo_id = in.readLong();
        this.preview_key = in.readString();
        this.last = in.readString();
        this.id = in.readString();
        this.count = in.readInt();
        this.preview_url = in.readString();
        this.preview_ave_info = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a parcel and to allocate arrays of them;
     * newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<BoundListBean> CREATOR = new Parcelable.Creator<BoundListBean>() {
        @Override
        public BoundListBean createFromParcel(Parcel source) {
            return new BoundListBean(source);
        }

        @Override
        public BoundListBean[] newArray(int size) {
            return new BoundListBean[size];
        }
    };
}
