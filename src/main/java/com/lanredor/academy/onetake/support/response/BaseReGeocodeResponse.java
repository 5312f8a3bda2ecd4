/*
 * Defines the shared contract for reverse-geocoding responses. Subclasses fill the protected
 * previewStr, status and lbs_locality_names fields and implement eleven abstract accessors
 * covering the place-name list, coordinates, and the country, province and city names and ids.
 * RemoveRepeated is the one concrete helper; subclasses use it to drop duplicate names while
 * keeping their order. The nested LBSReGeocodeResult is a serializable holder. Its constructor
 * takes those same eleven values in the order the accessors are declared, and its extra lbs_
 * fields are filled afterwards through chainable setters.
 */
package com.lanredor.academy.onetake.support.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseReGeocodeResponse {
    public BaseReGeocodeResponse() {
    }

    /**
     * Builds a new list that holds the first occurrence of each name, in input order. Matching
     * uses equals through contains, so the cost grows with the square of the list length. Example:
     * [A, B, A, C, B] yields [A, B, C]. An empty list yields an empty list, and a null argument
     * throws NullPointerException at size(). The input list is not modified.
     */
    public List<String> RemoveRepeated(List<String> locality_names) {
        List<String> re_localities = new ArrayList<>();
        for (int i = 0; i < locality_names.size(); i++) {
            if (!re_localities.contains(locality_names.get(i))) {
                re_localities.add(locality_names.get(i));
            }
        }
        return re_localities;
    }

    /**
     * Implementations may compute this lazily and keep it in the protected previewStr field, as
     * GMapReGeocodeResponse does.
     */
    public abstract String previewStr();

    /**
     * Once built, implementations can keep this list in the shared lbs_locality_names field so
     * that later calls reuse it.
     */
    public abstract List<String> lbs_locality_names();

    /**
     * Coordinates of the resolved place as a string; the exact format is chosen by each
     * implementation.
     */
    public abstract String gps();

    public abstract String countryShortName();

    public abstract String countryName();

    public abstract String countryId();

    public abstract String provinceName();

    public abstract String provinceID();

    public abstract String cityName();

    public abstract String cityID();

    public abstract String cityCode();

    /**
     * These fields start as null, so a subclass can treat null as "not yet computed" and fill them
     * on first use. status holds the raw status string that subclasses compare against.
     */
    protected String previewStr;
    protected String status; //请求状态，是否成功
    protected List<String> lbs_locality_names;

    /**
     * Plain holder for one reverse-geocoding outcome. The eleven constructor values have getters
     * only, so they stay as given. The lbs_ fields, key and new_lbs_locality_names are set after
     * construction, for example new
     * LBSReGeocodeResult(...).setLbs_city_id(id).setLbs_city_name_en(name).
     */
    public static class LBSReGeocodeResult implements Serializable {
        private String previewStr;//最小位置
        private String lbs_area_id;
        private String lbs_locality_name_chs;
        private String lbs_locality_name_en;
        private String lbs_province_id;
        private String lbs_province_type_chs;
        private String lbs_city_name_en;
        private String lbs_area_name_en;
        private String lbs_province_name_en;
        private String lbs_province_type_en;
        private String lbs_area_name_chs;
        private String lbs_country_name_chs;
        private String lbs_continent_id;
        private String lbs_country_id;
        private String lbs_city_name_chs;
        private String lbs_continent_name_chs;
        private String lbs_continent_name_en;
        private String lbs_locality_type;
        private String lbs_country_name_en;
        private String lbs_city_id;
        private String lbs_province_name_chs;
        /**
         * This field stays 0 until setLbs_raw_timezone is called, because an int cannot be null
         * the way the String fields can.
         */
        private int lbs_raw_timezone;
        /**
         * Serializing this object succeeds only if the list object passed to the constructor is
         * itself serializable, as ArrayList is.
         */
        private List<String> lbs_locality_names;

        private String gps;
        private String countryShortName;
        private String countryName;
        private String countryId; //目前由placeId代替
        private String provinceName;
        private String provinceID;

        private String cityName;
        private String cityID;
        private String cityCode;

        /**
         * Each entry is a String array whose layout is decided by the caller of
         * setNew_lbs_locality_names; this class only stores and returns it.
         */
        private List<String[]> new_lbs_locality_names;
        /**
         * Null until setKey is called.
         */
        private String key;

        /**
         * Stores the arguments as given, including the list reference. Later changes made to that
         * list through another reference therefore show up in getLBSLocalityNames().
         */
        public LBSReGeocodeResult(String previewStr, List<String> lbs_locality_names, String gps, String countryShortName,
                                  String countryName, String countryId, String provinceName, String provinceID,
                                  String cityName, String cityID, String cityCode) {
            this.previewStr = previewStr;
            this.lbs_locality_names = lbs_locality_names;
            this.gps = gps;
            this.countryShortName = countryShortName;
            this.countryName = countryName;
            this.countryId = countryId;
            this.provinceName = provinceName;
            this.provinceID = provinceID;
            this.cityName = cityName;
            this.cityID = cityID;
            this.cityCode = cityCode;
        }

        public String getPreviewStr() {
            return previewStr;
        }

        public List<String> getLBSLocalityNames() {
            return lbs_locality_names;
        }

        public String getGps() {
            return gps;
        }

        public String getCountryShortName() {
            return countryShortName;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getCountryId() {
            return countryId;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getProvinceID() {
            return provinceID;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCityID() {
            return cityID;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getKey() {
            return key;
        }

        /**
         * A plain void setter, unlike the setLbs_ setters below, so it cannot be used in a chain.
         */
        public void setKey(String akey) {
            key = akey;
        }

        public List<String[]> getNew_lbs_locality_names() {
            return new_lbs_locality_names;
        }

        public void setNew_lbs_locality_names(List<String[]> new_lbs_locality_names) {
            this.new_lbs_locality_names = new_lbs_locality_names;
        }

        public String getLbs_continent_name_en() {
            return lbs_continent_name_en;
        }

        /**
         * Returns this so that several setters can be chained on one result. Every setLbs_ setter
         * in this class follows the same pattern.
         */
        public LBSReGeocodeResult setLbs_continent_name_en(String lbs_continent_name_en) {
            this.lbs_continent_name_en = lbs_continent_name_en;
            return this;
        }

        public String getLbs_continent_name_chs() {
            return lbs_continent_name_chs;
        }

        public LBSReGeocodeResult setLbs_continent_name_chs(String lbs_continent_name_chs) {
            this.lbs_continent_name_chs = lbs_continent_name_chs;
            return this;
        }

        public String getLbs_continent_id() {
            return lbs_continent_id;
        }

        public LBSReGeocodeResult setLbs_continent_id(String lbs_continent_id) {
            this.lbs_continent_id = lbs_continent_id;
            return this;
        }

        public String getLbs_country_name_en() {
            return lbs_country_name_en;
        }

        public LBSReGeocodeResult setLbs_country_name_en(String lbs_country_name_en) {
            this.lbs_country_name_en = lbs_country_name_en;
            return this;
        }

        public String getLbs_country_name_chs() {
            return lbs_country_name_chs;
        }

        public LBSReGeocodeResult setLbs_country_name_chs(String lbs_country_name_chs) {
            this.lbs_country_name_chs = lbs_country_name_chs;
            return this;
        }

        public String getLbs_country_id() {
            return lbs_country_id;
        }

        public LBSReGeocodeResult setLbs_country_id(String lbs_country_id) {
            this.lbs_country_id = lbs_country_id;
            return this;
        }

        public String getLbs_province_name_en() {
            return lbs_province_name_en;
        }

        public LBSReGeocodeResult setLbs_province_name_en(String lbs_province_name_en) {
            this.lbs_province_name_en = lbs_province_name_en;
            return this;
        }

        public String getLbs_province_name_chs() {
            return lbs_province_name_chs;
        }

        public LBSReGeocodeResult setLbs_province_name_chs(String lbs_province_name_chs) {
            this.lbs_province_name_chs = lbs_province_name_chs;
            return this;
        }

        public String getLbs_province_id() {
            return lbs_province_id;
        }

        public LBSReGeocodeResult setLbs_province_id(String lbs_province_id) {
            this.lbs_province_id = lbs_province_id;
            return this;
        }

        public String getLbs_province_type_en() {
            return lbs_province_type_en;
        }

        public LBSReGeocodeResult setLbs_province_type_en(String lbs_province_type_en) {
            this.lbs_province_type_en = lbs_province_type_en;
            return this;
        }

        public String getLbs_province_type_chs() {
            return lbs_province_type_chs;
        }

        public LBSReGeocodeResult setLbs_province_type_chs(String lbs_province_type_chs) {
            this.lbs_province_type_chs = lbs_province_type_chs;
            return this;
        }

        public String getLbs_city_name_en() {
            return lbs_city_name_en;
        }

        public LBSReGeocodeResult setLbs_city_name_en(String lbs_city_name_en) {
            this.lbs_city_name_en = lbs_city_name_en;
            return this;
        }

        public String getLbs_city_name_chs() {
            return lbs_city_name_chs;
        }

        public LBSReGeocodeResult setLbs_city_name_chs(String lbs_city_name_chs) {
            this.lbs_city_name_chs = lbs_city_name_chs;
            return this;
        }

        public String getLbs_city_id() {
            return lbs_city_id;
        }

        public LBSReGeocodeResult setLbs_city_id(String lbs_city_id) {
            this.lbs_city_id = lbs_city_id;
            return this;
        }

        public String getLbs_area_name_en() {
            return lbs_area_name_en;
        }

        public LBSReGeocodeResult setLbs_area_name_en(String lbs_area_name_en) {
            this.lbs_area_name_en = lbs_area_name_en;
            return this;
        }

        public String getLbs_area_name_chs() {
            return lbs_area_name_chs;
        }

        public LBSReGeocodeResult setLbs_area_name_chs(String lbs_area_name_chs) {
            this.lbs_area_name_chs = lbs_area_name_chs;
            return this;
        }

        public String getLbs_area_id() {
            return lbs_area_id;
        }

        public LBSReGeocodeResult setLbs_area_id(String lbs_area_id) {
            this.lbs_area_id = lbs_area_id;
            return this;
        }

        public String getLbs_locality_name_en() {
            return lbs_locality_name_en;
        }

        public LBSReGeocodeResult setLbs_locality_name_en(String lbs_locality_name_en) {
            this.lbs_locality_name_en = lbs_locality_name_en;
            return this;
        }

        public String getLbs_locality_name_chs() {
            return lbs_locality_name_chs;
        }

        public LBSReGeocodeResult setLbs_locality_name_chs(String lbs_locality_name_chs) {
            this.lbs_locality_name_chs = lbs_locality_name_chs;
            return this;
        }

        public String getLbs_locality_type() {
            return lbs_locality_type;
        }

        public LBSReGeocodeResult setLbs_locality_type(String lbs_locality_type) {
            this.lbs_locality_type = lbs_locality_type;
            return this;
        }

        /**
         * Reads 0 when the value was never set, which cannot be told apart from an explicit zero.
         */
        public int getLbs_raw_timezone() {
            return lbs_raw_timezone;
        }

        public LBSReGeocodeResult setLbs_raw_timezone(int lbs_raw_timezone) {
            this.lbs_raw_timezone = lbs_raw_timezone;
            return this;
        }
    }

}
