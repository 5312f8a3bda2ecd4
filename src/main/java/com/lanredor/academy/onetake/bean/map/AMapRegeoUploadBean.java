/*
 * Copies an AMap reverse geocoding result into a flat object whose public fields become the
 * uploaded JSON. The one static factory takes the queried point from the result's query and the
 * address parts from its address. It checks each of these on its own, so either one can be
 * missing.
 */
package com.lanredor.academy.onetake.bean.map;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * The AMap reverse geocoding result in the form the app uploads with a post: the point asked
 * for and the address found. Serialized with Gson, so field names are the JSON keys.
 */
public class AMapRegeoUploadBean {

    /**
     * Stays 0.0, as does lng, when the result has no query or no point, so a real 0,0 cannot be
     * told from a missing point.
     */
    public double lat;
    public double lng;
    public String formatted_address;
    public String country;
    public String province;
    public String city;
    public String citycode;
    public String district;
    public String adcode;

    /**
     * Null for a null result; missing parts stay null.
     */
    public static AMapRegeoUploadBean getAMapUploadDataBean(RegeocodeResult regeocodeResult) {
        if (regeocodeResult == null) {
            return null;
        }
        AMapRegeoUploadBean bean = new AMapRegeoUploadBean();
        RegeocodeQuery query = regeocodeResult.getRegeocodeQuery();
        if (query != null && query.getPoint() != null) {
            LatLonPoint point = query.getPoint();
            bean.lat = point.getLatitude();
            bean.lng = point.getLongitude();
        }
        // This is read whether or not a point was found, so a result with an address but no query
        // still fills the address fields.
        RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
        if (address != null) {
            bean.formatted_address = address.getFormatAddress();
            bean.country = address.getCountry();
            bean.province = address.getProvince();
            bean.city = address.getCity();
            bean.citycode = address.getCityCode();
            bean.district = address.getDistrict();
            bean.adcode = address.getAdCode();
        }
        return bean;
    }
}
