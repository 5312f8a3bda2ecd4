/*
 * Gson or a Parcel fills the public fields; the nested item is a single TimelineBean parceled with
 * writeParcelable, which records its class name so readParcelable can rebuild it.
 */
package com.lanredor.academy.onetake.bean.discover;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.timeline.TimelineBean;

/**
 * One item of the discover feed: its id and kind (item_type) and the post or article it shows.
 */
public class DiscoverBean implements Parcelable {

    public long item_id;
    public int item_type;
    public long published_at;
    public TimelineBean item;

    public DiscoverBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // item_id and published_at are longs, so they must be read back with readLong in the same
        // places.
        dest.writeLong(this.item_id);
        dest.writeInt(this.item_type);
        dest.writeLong(this.published_at);
        // A null item is written too, and readParcelable gives it back as null.
        dest.writeParcelable(this.item, flags);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected DiscoverBean(Parcel in) {
        this.item_id = in.readLong();
        this.item_type = in.readInt();
        this.published_at = in.readLong();
        // TimelineBean's class loader is passed so the class named in the parcel can be found,
        // since the default loader may not see the app's classes.
        this.item = in.readParcelable(TimelineBean.class.getClassLoader());
    }

    public static final Creator<DiscoverBean> CREATOR = new Creator<DiscoverBean>() {
        @Override
        public DiscoverBean createFromParcel(Parcel source) {
            return new DiscoverBean(source);
        }

        @Override
        public DiscoverBean[] newArray(int size) {
            return new DiscoverBean[size];
        }
    };
}
