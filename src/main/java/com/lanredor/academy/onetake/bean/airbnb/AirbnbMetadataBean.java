/*
 * Middle link of the nested chain. It holds one price histogram, and its parcel form is only that
 * nested parcelable. writeToParcel and the Parcel constructor mirror each other, so the histogram
 * is written and read in the same single slot.
 */
package com.lanredor.academy.onetake.bean.airbnb;

import android.os.Parcel;
import android.os.Parcelable;

public class AirbnbMetadataBean implements Parcelable {

    public AirbnbPriceHistogramBean price_histogram;

    public static final Parcelable.Creator<AirbnbMetadataBean> CREATOR = new Parcelable.Creator<AirbnbMetadataBean>() {
        @Override
        public AirbnbMetadataBean createFromParcel(Parcel source) {
            return new AirbnbMetadataBean(source);
        }

        @Override
        public AirbnbMetadataBean[] newArray(int size) {
            return new AirbnbMetadataBean[size];
        }
    };

    public AirbnbMetadataBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Delegates to the histogram's own writeToParcel. The flags are passed through unchanged,
        // so the nested object sees the same write context as this one.
        dest.writeParcelable(this.price_histogram, flags);
    }

    protected AirbnbMetadataBean(Parcel in) {
        // Must stay in step with writeToParcel: one readParcelable for one writeParcelable. Adding
        // a field here without adding it there shifts every later read.
        this.price_histogram = in.readParcelable(AirbnbPriceHistogramBean.class.getClassLoader());
    }
}
