package com.lanredor.academy.onetake.bean.boundphoto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BoundPhotoBean implements Parcelable {
    private long userId;
    private long last_photo_id;
    private int zoom_level;
    private List<String> centers;
    private List<String> centerIds;
    private int count;
    private String last_photo_lat_lng;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }


    public long getLast_photo_id() {
        return last_photo_id;
    }

    public void setLast_photo_id(long last_photo_id) {
        this.last_photo_id = last_photo_id;
    }

    public int getZoom_level() {
        return zoom_level;
    }

    public void setZoom_level(int zoom_level) {
        this.zoom_level = zoom_level;
    }

    public List<String> getCenters() {
        return centers;
    }

    public void setCenters(List<String> centers) {
        this.centers = centers;
    }

    public List<String> getCenterIds() {
        return centerIds;
    }

    public void setCenterIds(List<String> centerIds) {
        this.centerIds = centerIds;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLast_photo_lat_lng() {
        return last_photo_lat_lng;
    }

    public void setLast_photo_lat_lng(String last_photo_lat_lng) {
        this.last_photo_lat_lng = last_photo_lat_lng;
    }

    public BoundPhotoBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is last_photo_id, zoom_level, centers, centerIds, count, userId,
        // last_photo_lat_lng, not the declaration order; the Parcel constructor reads in this same
        // order, and any new field must be added to both at the same position.
        dest.writeLong(this.last_photo_id);
        dest.writeInt(this.zoom_level);
        // writeStringList accepts a null list, and the matching createStringArrayList then returns
        // null, so lists that were never set stay null after the round trip.
        dest.writeStringList(this.centers);
        dest.writeStringList(this.centerIds);
        dest.writeInt(this.count);
        dest.writeLong(this.userId);
        dest.writeString(this.last_photo_lat_lng);
    }

    protected BoundPhotoBean(Parcel in) {
        // Each read must match the write at the same position in writeToParcel, because a
        // mismatched type or order shifts every value read after it.
        this.last_photo_id = in.readLong();
        this.zoom_level = in.readInt();
        // createStringArrayList builds a new ArrayList, so these lists are not the instances that
        // were written.
        this.centers = in.createStringArrayList();
        this.centerIds = in.createStringArrayList();
        this.count = in.readInt();
        this.userId = in.readLong();
        this.last_photo_lat_lng = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild BoundPhotoBean instances from a
     * parcel.
     */
    public static final Parcelable.Creator<BoundPhotoBean> CREATOR = new Parcelable.Creator<BoundPhotoBean>() {
        @Override
        public BoundPhotoBean createFromParcel(Parcel source) {
            return new BoundPhotoBean(source);
        }

        @Override
        public BoundPhotoBean[] newArray(int size) {
            return new BoundPhotoBean[size];
        }
    };
}
