/*
 * Holds one nearby-search place (id, name, vicinity, type list and geometry) and makes it
 * parcelable. Its geometry is itself parcelable, so writing and reading nest: this class writes a
 * GeometryBean, which in turn writes its LatLonInfoBean.
 */
package com.lanredor.academy.onetake.bean.map;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One place of a Google nearby search.
 */
public class GMapPOIResultBean implements Parcelable {

    public String place_id;
    public String name;
    public String vicinity;
    public List<String> types;
    public GeometryBean geometry;

    public GMapPOIResultBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.place_id);
        dest.writeString(this.name);
        dest.writeString(this.vicinity);
        dest.writeStringList(this.types);
        // A null geometry is written as a null marker and read back as null. The flags are handed
        // on unchanged to the nested object.
        dest.writeParcelable(this.geometry, flags);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected GMapPOIResultBean(Parcel in) {
        this.place_id = in.readString();
        this.name = in.readString();
        this.vicinity = in.readString();
        this.types = in.createStringArrayList();
        this.geometry = in.readParcelable(GeometryBean.class.getClassLoader());
    }

    public static final Creator<GMapPOIResultBean> CREATOR = new Creator<GMapPOIResultBean>() {
        @Override
        public GMapPOIResultBean createFromParcel(Parcel source) {
            return new GMapPOIResultBean(source);
        }

        @Override
        public GMapPOIResultBean[] newArray(int size) {
            return new GMapPOIResultBean[size];
        }
    };
}
