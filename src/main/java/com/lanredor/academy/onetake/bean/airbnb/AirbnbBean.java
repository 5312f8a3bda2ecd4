/*
 * Wraps one metadata object so it can travel between Android components as a Parcelable. The whole
 * parcel payload is that nested object, which is written with writeParcelable and rebuilt through
 * its own creator.
 */
package com.lanredor.academy.onetake.bean.airbnb;

import android.os.Parcel;
import android.os.Parcelable;

public class AirbnbBean implements Parcelable {

    public AirbnbMetadataBean metadata;

    public static final Parcelable.Creator<AirbnbBean> CREATOR = new Parcelable.Creator<AirbnbBean>() {
        @Override
        public AirbnbBean createFromParcel(Parcel source) {
            return new AirbnbBean(source);
        }

        @Override
        public AirbnbBean[] newArray(int size) {
            return new AirbnbBean[size];
        }
    };

    public AirbnbBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.metadata, flags);
    }

    protected AirbnbBean(Parcel in) {
        // Reads back exactly the one nested parcelable written by writeToParcel. It uses
        // AirbnbMetadataBean's class loader so the nested creator can be found. A null metadata
        // round-trips as null.
        this.metadata = in.readParcelable(AirbnbMetadataBean.class.getClassLoader());
    }
}
