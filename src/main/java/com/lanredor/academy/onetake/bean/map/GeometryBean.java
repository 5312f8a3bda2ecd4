/*
 * Wraps the LatLonInfoBean location of a Google result and makes it parcelable. With one field,
 * writing and reading are each a single nested call.
 */
package com.lanredor.academy.onetake.bean.map;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a Google result lies.
 */
public class GeometryBean implements Parcelable {

    public LatLonInfoBean location;

    public GeometryBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.location, flags);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected GeometryBean(Parcel in) {
        // The class loader of LatLonInfoBean is passed so Parcel can find that class when it
        // recreates the nested object; a null location is read back as null.
        this.location = in.readParcelable(LatLonInfoBean.class.getClassLoader());
    }

    public static final Creator<GeometryBean> CREATOR = new Creator<GeometryBean>() {
        @Override
        public GeometryBean createFromParcel(Parcel source) {
            return new GeometryBean(source);
        }

        @Override
        public GeometryBean[] newArray(int size) {
            return new GeometryBean[size];
        }
    };
}
