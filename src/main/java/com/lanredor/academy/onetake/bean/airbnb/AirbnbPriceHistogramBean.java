/*
 * Leaf of the nested chain: a single int average price. It is parcelled as one raw int, so nothing
 * nested or null is involved. A default-constructed instance parcels as 0.
 */
package com.lanredor.academy.onetake.bean.airbnb;

import android.os.Parcel;
import android.os.Parcelable;

public class AirbnbPriceHistogramBean implements Parcelable {

    public int average_price;

    public static final Parcelable.Creator<AirbnbPriceHistogramBean> CREATOR = new Parcelable.Creator<AirbnbPriceHistogramBean>() {
        @Override
        public AirbnbPriceHistogramBean createFromParcel(Parcel source) {
            return new AirbnbPriceHistogramBean(source);
        }

        @Override
        public AirbnbPriceHistogramBean[] newArray(int size) {
            return new AirbnbPriceHistogramBean[size];
        }
    };

    public AirbnbPriceHistogramBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a plain int; the Parcel constructor reads it back with readInt at the same
        // position. Changing the type on one side only corrupts the read.
        dest.writeInt(this.average_price);
    }

    protected AirbnbPriceHistogramBean(Parcel in) {
        this.average_price = in.readInt();
    }
}
