/*
 * Carries the long name, short name and type list of one address component, and lets Android pass
 * it through a Parcel. writeToParcel and the Parcel constructor move the same three fields in the
 * same order, and CREATOR is the entry Android uses to rebuild the object from that stream.
 */
package com.lanredor.academy.onetake.bean.map;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One address component of a Google reverse geocoding result.
 */
public class AddressComponentBean implements Parcelable {

    public String long_name;
    public String short_name;
    public List<String> types;

    public AddressComponentBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.long_name);
        dest.writeString(this.short_name);
        // A null types list is written as a -1 length, and createStringArrayList reads that back
        // as null, so null survives the round trip instead of becoming an empty list.
        dest.writeStringList(this.types);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected AddressComponentBean(Parcel in) {
        this.long_name = in.readString();
        this.short_name = in.readString();
        this.types = in.createStringArrayList();
    }

    public static final Creator<AddressComponentBean> CREATOR = new Creator<AddressComponentBean>() {
        @Override
        public AddressComponentBean createFromParcel(Parcel source) {
            return new AddressComponentBean(source);
        }

        @Override
        public AddressComponentBean[] newArray(int size) {
            return new AddressComponentBean[size];
        }
    };
}
