/*
 * Holds AccuWeather's reverse geocoding answer for a point as plain fields with paired getters and
 * setters and no logic of its own. Nested parts such as region, country, area and time zone are
 * their own bean types. The parent city is this same type, so a place and its parent have the same
 * shape.
 */
package com.lanredor.academy.onetake.bean.map;

import com.lanredor.academy.onetake.bean.map.accuweather.AdministrativeAreaBean;
import com.lanredor.academy.onetake.bean.map.accuweather.CountryBean;
import com.lanredor.academy.onetake.bean.map.accuweather.RegionBean;
import com.lanredor.academy.onetake.bean.map.accuweather.SupplementalAdminAreasBean;
import com.lanredor.academy.onetake.bean.map.accuweather.TimeZoneBean;

import java.util.List;

/**
 * AccuWeather's reverse geocoding result for a point; field names are AccuWeather's keys.
 * ParentCity is the city a smaller place belongs to.
 */
public class AccuWeatherMapResultBean {

    private String Key;
    private String Type;
    private String LocalizedName;
    private String EnglishName;
    private RegionBean Region;
    private CountryBean Country;
    private AdministrativeAreaBean AdministrativeArea;
    private TimeZoneBean TimeZone;
    /**
     * This field is of the enclosing type, so a parent carries every field above, including its
     * own ParentCity, and a chain of parents ends at the first null.
     */
    private AccuWeatherMapResultBean ParentCity;
    private List<SupplementalAdminAreasBean> SupplementalAdminAreas;

    /**
     * Every field starts null and only the setters change it.
     */
    public AccuWeatherMapResultBean() {
    }

    /**
     * The getters return the stored value with no default, so a key that was never set reads as
     * null.
     */
    public String getKey() {
        return Key;
    }

    /**
     * The parameter has the same name as the field, so this. is what reaches the field; without it
     * the parameter would be assigned to itself.
     */
    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getLocalizedName() {
        return LocalizedName;
    }

    public void setLocalizedName(String LocalizedName) {
        this.LocalizedName = LocalizedName;
    }

    public String getEnglishName() {
        return EnglishName;
    }

    public void setEnglishName(String EnglishName) {
        this.EnglishName = EnglishName;
    }

    public RegionBean getRegion() {
        return Region;
    }

    public void setRegion(RegionBean Region) {
        this.Region = Region;
    }

    public CountryBean getCountry() {
        return Country;
    }

    public void setCountry(CountryBean Country) {
        this.Country = Country;
    }

    public AdministrativeAreaBean getAdministrativeArea() {
        return AdministrativeArea;
    }

    public void setAdministrativeArea(AdministrativeAreaBean AdministrativeArea) {
        this.AdministrativeArea = AdministrativeArea;
    }

    public TimeZoneBean getTimeZone() {
        return TimeZone;
    }

    public void setTimeZone(TimeZoneBean TimeZone) {
        this.TimeZone = TimeZone;
    }

    public AccuWeatherMapResultBean getParentCity() {
        return ParentCity;
    }

    public void setParentCity(AccuWeatherMapResultBean ParentCity) {
        this.ParentCity = ParentCity;
    }

    public List<SupplementalAdminAreasBean> getSupplementalAdminAreas() {
        return SupplementalAdminAreas;
    }

    /**
     * The given list is stored itself, and the getter hands back that same object, so changes made
     * through either one show in both.
     */
    public void setSupplementalAdminAreas(List<SupplementalAdminAreasBean> SupplementalAdminAreas) {
        this.SupplementalAdminAreas = SupplementalAdminAreas;
    }
}
