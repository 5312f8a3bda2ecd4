/*
 * Stand-in for the AMap search SDK's RegeocodeAddress: the address the stand-in GeocodeSearch found
 * for a point in its local table; all fields are empty strings for a point outside the table.
 */
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only these fields; the SDK's RegeocodeAddress also gives the township, neighbourhood,
 * building, street number, roads, crossroads, nearby POIs and AOIs.
 */
public class RegeocodeAddress {

    private String formatAddress = "";
    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String cityCode = "";
    private String adCode = "";
    private List<BusinessArea> businessAreas = new ArrayList<>();

    public String getFormatAddress() {
        return formatAddress;
    }

    public void setFormatAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public List<BusinessArea> getBusinessAreas() {
        return businessAreas;
    }

    public void setBusinessAreas(List<BusinessArea> businessAreas) {
        this.businessAreas = businessAreas;
    }

    @Override
    public String toString() {
        return formatAddress;
    }
}
