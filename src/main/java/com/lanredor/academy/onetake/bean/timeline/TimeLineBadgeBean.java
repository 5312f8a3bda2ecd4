/*
 * Holds a badge's image URL, Chinese and English names and reasons, and amount, and makes it
 * parcelable so a TimelineBean can carry it inside its own parcel. The full constructor sets all
 * six fields at once; the no-argument one leaves the strings null and amount 0.
 */
package com.lanredor.academy.onetake.bean.timeline;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A badge as the timeline and badge APIs return it: picture, names, reasons and count.
 */
public class TimeLineBadgeBean implements Parcelable {

    public String image_url;
    public String name_cn;
    public String name_en;
    public String reason_cn;
    public String reason_en;
    public int amount;

    public TimeLineBadgeBean() {
    }

    public TimeLineBadgeBean(String image_url, String name_cn, String name_en, String reason_cn, String reason_en,
                             int amount) {
        this.image_url = image_url;
        this.name_cn = name_cn;
        this.name_en = name_en;
        this.reason_cn = reason_cn;
        this.reason_en = reason_en;
        this.amount = amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is image_url, the two names, the two reasons, then amount. The Parcel
        // constructor must read the same sequence, with amount as the only int.
        dest.writeString(this.image_url);
        dest.writeString(this.name_cn);
        dest.writeString(this.name_en);
        dest.writeString(this.reason_cn);
        dest.writeString(this.reason_en);
        dest.writeInt(this.amount);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected TimeLineBadgeBean(Parcel in) {
        this.image_url = in.readString();
        this.name_cn = in.readString();
        this.name_en = in.readString();
        this.reason_cn = in.readString();
        this.reason_en = in.readString();
        this.amount = in.readInt();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild a badge. It is used when
     * TimelineBean's constructor reads timeline_badge through this class's class loader.
     */
    public static final Creator<TimeLineBadgeBean> CREATOR = new Creator<TimeLineBadgeBean>() {
        @Override
        public TimeLineBadgeBean createFromParcel(Parcel source) {
            return new TimeLineBadgeBean(source);
        }

        @Override
        public TimeLineBadgeBean[] newArray(int size) {
            return new TimeLineBadgeBean[size];
        }
    };
}
