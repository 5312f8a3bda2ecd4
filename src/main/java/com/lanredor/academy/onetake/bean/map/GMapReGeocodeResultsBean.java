/*
 * Wraps a list of reverse-geocoding results and a status string for passing through a Parcel.
 */
package com.lanredor.academy.onetake.bean.map;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GMapReGeocodeResultsBean implements Parcelable {
    public GMapReGeocodeResultsBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The generic list write records each element together with its type, so the reader below
        // needs GMapReGeocodeResultBean's class loader to restore them.
        dest.writeList(this.results);
        dest.writeString(this.status);
    }

    public List<GMapReGeocodeResultBean> results;
    public String status;

    protected GMapReGeocodeResultsBean(Parcel in) {
        // readList adds into an existing list, so a fresh ArrayList must be created first.
        this.results = new ArrayList<GMapReGeocodeResultBean>();
        in.readList(this.results, GMapReGeocodeResultBean.class.getClassLoader());
        this.status = in.readString();
    }

    public static final Parcelable.Creator<GMapReGeocodeResultsBean> CREATOR = new Parcelable.Creator<GMapReGeocodeResultsBean>() {
        @Override
        public GMapReGeocodeResultsBean createFromParcel(Parcel source) {return new GMapReGeocodeResultsBean(source);}

        @Override
        public GMapReGeocodeResultsBean[] newArray(int size) {return new GMapReGeocodeResultsBean[size];}
    };
}
