/*
 * Holds a latitude and longitude pair as doubles and moves it through a Parcel, writing lat before
 * lng.
 */
package com.lanredor.academy.onetake.bean.map;

import android.os.Parcel;
import android.os.Parcelable;

public class LatLonInfoBean implements Parcelable {

    public double lat;
    public double lng;

    public LatLonInfoBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
    }

    /**
     * Must read lat and then lng to match writeToParcel; swapping the order would silently
     * exchange the two coordinates.
     */
    protected LatLonInfoBean(Parcel in) {
        this.lat = in.readDouble();
        this.lng = in.readDouble();
    }

    public static final Parcelable.Creator<LatLonInfoBean> CREATOR = new Parcelable.Creator<LatLonInfoBean>() {
        @Override
        public LatLonInfoBean createFromParcel(Parcel source) {return new LatLonInfoBean(source);}

        @Override
        public LatLonInfoBean[] newArray(int size) {return new LatLonInfoBean[size];}
    };
}
