/*
 * Models one reverse-geocoding result and moves it through a Parcel. Its helpers derive a
 * "lat,lng" text from the geometry and a country name from the address components. Each helper
 * returns an empty string instead of failing when the data it needs is absent.
 */
package com.lanredor.academy.onetake.bean.map;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GMapReGeocodeResultBean implements Parcelable {

    public List<AddressComponentBean> address_components;
    public String formatted_address;
    public GeometryBean geometry;
    public String place_id;
    public List<String> types;

    /**
     * Joins the location's lat and lng with a comma using positional format arguments; for
     * example, lat 22.5 and lng 114.1 give "22.5,114.1". Returns an empty string when geometry or
     * its location is null.
     */
    public String getLBSLocalityGPS() {
        if (geometry != null && geometry.location != null) {
            String formatResult = String.format("%1$s,%2$s", String.valueOf(geometry.location.lat), String.valueOf(geometry.location.lng));
            return formatResult;
        }
        return "";

    }

    /**
     * Treats the last address component as the country, so the result depends on the components
     * being ordered with the country last. A null or empty list gives an empty string.
     */
    public String countryShortName() {
        if (address_components != null && address_components.size() > 0) {
            return address_components.get(address_components.size() - 1).short_name;
        }
        return "";
    }

    /**
     * Uses the same last-component rule as countryShortName but returns the long name.
     */
    public String countryLongName() {
        if (address_components != null && address_components.size() > 0) {
            return address_components.get(address_components.size() - 1).long_name;
        }
        return "";
    }

    public GMapReGeocodeResultBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.address_components);
        dest.writeString(this.formatted_address);
        dest.writeParcelable(this.geometry, flags);
        dest.writeString(this.place_id);
        dest.writeStringList(this.types);
    }

    protected GMapReGeocodeResultBean(Parcel in) {
        this.address_components = in.createTypedArrayList(AddressComponentBean.CREATOR);
        this.formatted_address = in.readString();
        this.geometry = in.readParcelable(GeometryBean.class.getClassLoader());
        this.place_id = in.readString();
        this.types = in.createStringArrayList();
    }

    public static final Parcelable.Creator<GMapReGeocodeResultBean> CREATOR = new Parcelable.Creator<GMapReGeocodeResultBean>() {
        @Override
        public GMapReGeocodeResultBean createFromParcel(Parcel source) {return new GMapReGeocodeResultBean(source);}

        @Override
        public GMapReGeocodeResultBean[] newArray(int size) {return new GMapReGeocodeResultBean[size];}
    };
}
