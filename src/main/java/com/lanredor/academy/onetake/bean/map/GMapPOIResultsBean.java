/*
 * Holds one page of place search results parsed into public fields and passes it through a Parcel.
 * writeToParcel and the Parcel constructor move the four fields in the same order, and the results
 * list is rebuilt with GMapPOIResultBean.CREATOR.
 */
package com.lanredor.academy.onetake.bean.map;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GMapPOIResultsBean implements Parcelable {

    /**
     * html_attributions : []
     * next_page_token : CrQB0gAAANBTUblfFOh0QL8PhlL1BcOodoBb9TBDQLz23fl3LTE0jlDEJfIKrrz0aj_XHh42w8QVU7NuMq4xGYd9YbVOTbyiWIp5_t1bkKcRAapPwvFubzvdxhhKoJsOUhuJm2cs2gRp7SuN7HIEgFgV_fXJlvw8ft-2qL-qEbUAtFF5C_LUsjgQd_R0KNPzEh3vslFbwMFu7NuNK_6L81YV9DdYoKZl_uHcdYTA8d-BPi2io7BGjaUL4VaQ_GA-6Xx-RHEapBb43FcTz4Oj8e4oWoIC1ZGSiSMV--7dA6okzzv57JWcx64N-LTNwNcL3-8dnY7LK2NdO8m4EQcCTUVhf6LFKiNOPAUlQEM0GYcwEhBAk4xMoUDItfZe2TwQJlMaFBxKUP9u2iGrm5_rGul38bNBMKmO
     * results : []
     * status : OK
     */

    public List<String> html_attributions;
    /**
     * Token like the one in the sample above; it is kept as an opaque string and carried through
     * the Parcel unchanged.
     */
    public String next_page_token;
    public List<GMapPOIResultBean> results;
    public String status;

    public GMapPOIResultsBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.html_attributions);
        dest.writeString(this.next_page_token);
        // A typed-list write stores each element without its class name, so reading it back needs
        // the element CREATOR rather than a class loader.
        dest.writeTypedList(this.results);
        dest.writeString(this.status);
    }

    /**
     * Reads must follow the write order above: string list, token, typed list, then status.
     */
    protected GMapPOIResultsBean(Parcel in) {
        this.html_attributions = in.createStringArrayList();
        this.next_page_token = in.readString();
        this.results = in.createTypedArrayList(GMapPOIResultBean.CREATOR);
        this.status = in.readString();
    }

    public static final Parcelable.Creator<GMapPOIResultsBean> CREATOR = new Parcelable.Creator<GMapPOIResultsBean>() {
        @Override
        public GMapPOIResultsBean createFromParcel(Parcel source) {return new GMapPOIResultsBean(source);}

        @Override
        public GMapPOIResultsBean[] newArray(int size) {return new GMapPOIResultsBean[size];}
    };
}
