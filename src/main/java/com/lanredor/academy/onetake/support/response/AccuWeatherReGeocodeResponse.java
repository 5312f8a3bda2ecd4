/*
 * Wraps one AccuWeatherMapResultBean from a reverse-geocode lookup and exposes its area, city,
 * province, country, continent and time zone data as English and localized names, ids and types.
 * Each getter null-checks the bean and the nested bean it reads, and returns null when either is
 * missing, except the country id, which returns an empty string. City names fall back from the
 * parent city to a level-2 supplemental admin area, and province and city ids are built by
 * chaining the country id, area id and cleaned city name with hyphens. getNew_lbs_locality_names
 * and previewStr pick the localized or English name through LocaleUtil.isChinese(). The
 * locality-name getters record the level they chose in mLbslocalityType, so getLbs_locality_type
 * reflects the last such call.
 */
package com.lanredor.academy.onetake.support.response;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.map.AccuWeatherMapResultBean;
import com.lanredor.academy.onetake.bean.map.accuweather.AdministrativeAreaBean;
import com.lanredor.academy.onetake.bean.map.accuweather.CountryBean;
import com.lanredor.academy.onetake.bean.map.accuweather.RegionBean;
import com.lanredor.academy.onetake.bean.map.accuweather.SupplementalAdminAreasBean;
import com.lanredor.academy.onetake.bean.map.accuweather.TimeZoneBean;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.StringUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

public class AccuWeatherReGeocodeResponse extends BaseReGeocodeResponse {

    /**
     * Values stored in mLbslocalityType by the locality-name getters to tell which level supplied
     * the name.
     */
    public static final String Lbs_Locality_Type_Area = "area";
    public static final String Lbs_Locality_Type_City = "city";
    public static final String Lbs_Locality_Type_Province = "province";
    public static final String Lbs_Locality_Type_Country = "country";

    /**
     * Localized country names for which getNew_lbs_locality_names adds no country entry;
     * specialsList is the List view used for the contains check.
     */
    private static String[] specials = {"澳门", "香港", "台湾"};
    private static List<String> specialsList = Arrays.asList(specials);
    private AccuWeatherMapResultBean mResultBean;
    /**
     * Starts as city, so getLbs_locality_type reports city until a locality-name getter picks
     * another level; each such call that finds a name overwrites it.
     */
    private String mLbslocalityType = Lbs_Locality_Type_City;

    public AccuWeatherReGeocodeResponse(AccuWeatherMapResultBean resultBean) {
        mResultBean = resultBean;
    }

    /**
     * Returns the name of the most specific of city, province and country whose English and
     * localized names both pass TextUtil.isValidate, in the locale's language; the area level is
     * not considered, and null comes back when no level qualifies. For example, with no city but a
     * province having both names, a Chinese locale gets the province's localized name.
     */
    @Override
    public String previewStr() {
        if (TextUtil.isValidate(this.getLbs_city_name_en()) && TextUtil.isValidate(this.getLbs_city_name_chs())) {
            return LocaleUtil.isChinese() ? this.getLbs_city_name_chs() : this.getLbs_city_name_en();
        } else if (TextUtil.isValidate(this.getLbs_province_name_en()) && TextUtil.isValidate(this.getLbs_province_name_chs())) {
            return LocaleUtil.isChinese() ? this.getLbs_province_name_chs() : this.getLbs_province_name_en();
        } else if (TextUtil.isValidate(this.getLbs_country_name_en()) && TextUtil.isValidate(this.getLbs_country_name_chs())) {
            return LocaleUtil.isChinese() ? this.getLbs_country_name_chs() : this.getLbs_country_name_en();
        }
        return null;
    }

    /**
     * Same value as getLbs_area_id: the key of the result bean itself, or null without a bean.
     */
    public String getKey() {
        if (mResultBean != null) {
            return mResultBean.getKey();
        }
        return null;
    }

    @Override
    public List<String> lbs_locality_names() {
        return null;
    }

    /**
     * 数组内信息排列结构：
     * 左 1:locality_name_query 用于查询的字符串
     * 左 2:locality_type 类型名称
     * 右 1:locality_name 对应的中文名
     * 右 2:locality_name_en 对应的英文名称
     */
    public List<String[]> getNew_lbs_locality_names() {
        // Builds entries from the most specific level outward (area, city, province, country); a
        // level is added only when both its English and localized names pass TextUtil.isValidate,
        // and the first element is the name in the current locale. Type labels come from string
        // resources, except for the province, whose label is the administrative area's own type
        // text.
        List<String[]> structureList = new ArrayList<>();
        boolean areaSourceValid = TextUtil.isValidate(this.getLbs_area_name_en()) && TextUtil.isValidate(this.getLbs_area_name_chs());
        if (areaSourceValid) {
            String area_name_check = LocaleUtil.isChinese() ? this.getLbs_area_name_chs() : this.getLbs_area_name_en();
            if (TextUtil.isValidate(area_name_check)) {
                structureList.add(new String[]{area_name_check, App.getResource().getString(R.string.TEXT_REVGEO_AREA), this.getLbs_area_name_chs(), this.getLbs_area_name_en()});
            }
        }
        boolean citySourceValid = TextUtil.isValidate(this.getLbs_city_name_en()) && TextUtil.isValidate(this.getLbs_city_name_chs());
        // Declared outside the if so the province step can compare against it; stays null when the
        // city level is not valid, which lets the province through.
        String city_name_check = null;
        if (citySourceValid) {
            city_name_check = LocaleUtil.isChinese() ? this.getLbs_city_name_chs() : this.getLbs_city_name_en();
            if (TextUtil.isValidate(city_name_check)) {
                structureList.add(new String[]{city_name_check, App.getResource().getString(R.string.TEXT_REVGEO_CITY), this.getLbs_city_name_chs(), this.getLbs_city_name_en()});
            }
        }
        boolean provinceSourceValid = TextUtil.isValidate(this.getLbs_province_name_en()) && TextUtil.isValidate(this.getLbs_province_name_chs());
        if (provinceSourceValid) {
            String province_name_check = LocaleUtil.isChinese() ? this.getLbs_province_name_chs() : this.getLbs_province_name_en();
            // 省份与城市同名时不再重复添加
            if (!(TextUtil.isValidate(city_name_check) && city_name_check.equals(province_name_check))) {
                if (TextUtil.isValidate(province_name_check)) {
                    String[] sourceProvince = new String[4];
                    sourceProvince[0] = province_name_check;
                    if (mResultBean != null) {
                        AdministrativeAreaBean administrativeArea = mResultBean.getAdministrativeArea();
                        if (administrativeArea != null) {
                            // Type label follows the locale: the localized type when
                            // LocaleUtil.isChinese() is true, otherwise the English type.
                            sourceProvince[1] = LocaleUtil.isChinese() ? administrativeArea.getLocalizedType() : administrativeArea.getEnglishType();
                        }
                    }
                    sourceProvince[2] = this.getLbs_province_name_chs();
                    sourceProvince[3] = this.getLbs_province_name_en();
                    structureList.add(sourceProvince);
                }
            }
        }
        boolean countryNameSetCondition = false;
        // Compares the localized country name whatever the current locale; a null name is not in
        // the list, so it does not block the entry here, but the validity check below then does.
        if (!specialsList.contains(getLbs_country_name_chs())) {
            countryNameSetCondition = true;
        }
        boolean countrySourceValid = TextUtil.isValidate(this.getLbs_country_name_en()) && TextUtil.isValidate(this.getLbs_country_name_chs());
        if (countrySourceValid && countryNameSetCondition) {
            String country_name_check = LocaleUtil.isChinese() ? this.getLbs_country_name_chs() : this.getLbs_country_name_en();
            if (TextUtil.isValidate(country_name_check)) {
                structureList.add(new String[]{country_name_check, App.getResource().getString(R.string.TEXT_REVGEO_COUNTRY), this.getLbs_country_name_chs(), this.getLbs_country_name_en()});
            }
        }
        return structureList;
    }

    @Override
    public String countryShortName() {
        return null;
    }

    /**
     * Continent data comes from the bean's region; the three region getters return null when the
     * bean or region is missing.
     */
    public String getLbs_continent_name_en() {
        if (mResultBean != null) {
            RegionBean region = mResultBean.getRegion();
            if (region != null) {
                return region.getEnglishName();
            }
        }
        return null;
    }

    public String getLbs_continent_name_chs() {
        if (mResultBean != null) {
            RegionBean region = mResultBean.getRegion();
            if (region != null) {
                return region.getLocalizedName();
            }
        }
        return null;
    }

    public String getLbs_continent_id() {
        if (mResultBean != null) {
            RegionBean region = mResultBean.getRegion();
            if (region != null) {
                return region.getID();
            }
        }
        return null;
    }

    @Override
    public String countryId() {
        return null;
    }

    @Override
    public String countryName() {
        return null;
    }

    public String getLbs_country_name_en() {
        if (mResultBean != null) {
            CountryBean country = mResultBean.getCountry();
            if (country != null) {
                return country.getEnglishName();
            }
        }
        return null;
    }

    public String getLbs_country_name_chs() {
        if (mResultBean != null) {
            CountryBean country = mResultBean.getCountry();
            if (country != null) {
                return country.getLocalizedName();
            }
        }
        return null;
    }

    /**
     * Returns an empty string rather than null when the bean or country is missing, so ids built
     * from it start with an empty segment.
     */
    public String getLbs_country_id() {
        if (mResultBean != null) {
            CountryBean country = mResultBean.getCountry();
            if (country != null) {
                return country.getID();
            }
        }
        return "";
    }

    @Override
    public String provinceID() {
        return null;
    }

    public String getLbs_province_name_en() {
        if (mResultBean != null) {
            AdministrativeAreaBean administrativeArea = mResultBean.getAdministrativeArea();
            if (administrativeArea != null) {
                return administrativeArea.getEnglishName();
            }
        }
        return null;
    }

    @Override
    public String provinceName() {
        return null;
    }

    public String getLbs_province_name_chs() {
        if (mResultBean != null) {
            AdministrativeAreaBean administrativeArea = mResultBean.getAdministrativeArea();
            if (administrativeArea != null) {
                return administrativeArea.getLocalizedName();
            }
        }
        return null;
    }

    public String getLbs_province_id() {
        if (mResultBean != null) {
            AdministrativeAreaBean administrativeArea = mResultBean.getAdministrativeArea();
            if (administrativeArea != null) {
                // Joins the country id and the administrative area id with a hyphen, e.g. country
                // XX and area 12 give XX-12; with no country the result starts with the hyphen, as
                // -12.
                String country_id = getLbs_country_id();
                return String.format("%s-%s",
                        country_id == null ? "" : country_id,
                        administrativeArea.getID());
            }
        }
        return null;
    }

    public String getLbs_province_type_en() {
        if (mResultBean != null) {
            AdministrativeAreaBean administrativeArea = mResultBean.getAdministrativeArea();
            if (administrativeArea != null) {
                return administrativeArea.getEnglishType();
            }
        }
        return null;
    }

    public String getLbs_province_type_chs() {
        if (mResultBean != null) {
            AdministrativeAreaBean administrativeArea = mResultBean.getAdministrativeArea();
            if (administrativeArea != null) {
                return administrativeArea.getLocalizedType();
            }
        }
        return null;
    }

    @Override
    public String gps() {
        return null;
    }

    @Override
    public String cityCode() {
        return null;
    }

    @Override
    public String cityName() {
        return null;
    }

    /**
     * The first level-2 supplemental entry with a valid English name wins, so later level-2
     * entries are ignored; null when neither source yields a name.
     */
    public String getLbs_city_name_en() {
        if (mResultBean != null) {
            AccuWeatherMapResultBean parentCity = mResultBean.getParentCity();
            if (parentCity != null) {
                String englishName = parentCity.getEnglishName();
                if (TextUtil.isValidate(englishName)) {
                    return englishName;
                }
            }
            // 没有上级城市名时，取第 2 级补充行政区的名称
            List<SupplementalAdminAreasBean> supplementalAdminAreas = mResultBean.getSupplementalAdminAreas();
            if (TextUtil.isValidate(supplementalAdminAreas)) {
                for (SupplementalAdminAreasBean supplementalAdminAreasBean : supplementalAdminAreas) {
                    if (supplementalAdminAreasBean.getLevel() == 2) {
                        String englishName = supplementalAdminAreasBean.getEnglishName();
                        if (TextUtil.isValidate(englishName)) {
                            return englishName;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public String cityID() {
        return null;
    }

    /**
     * Same lookup as getLbs_city_name_en but on localized names; the two are resolved
     * independently, so the English name may come from the parent city while the localized one
     * comes from a supplemental area when the parent's localized name is not valid.
     */
    public String getLbs_city_name_chs() {
        if (mResultBean != null) {
            AccuWeatherMapResultBean parentCity = mResultBean.getParentCity();
            if (parentCity != null) {
                String localizedName = parentCity.getLocalizedName();
                if (TextUtil.isValidate(localizedName)) {
                    return localizedName;
                }
            }
            List<SupplementalAdminAreasBean> supplementalAdminAreas = mResultBean.getSupplementalAdminAreas();
            if (TextUtil.isValidate(supplementalAdminAreas)) {
                for (SupplementalAdminAreasBean supplementalAdminAreasBean : supplementalAdminAreas) {
                    if (supplementalAdminAreasBean.getLevel() == 2) {
                        String localizedName = supplementalAdminAreasBean.getLocalizedName();
                        if (TextUtil.isValidate(localizedName)) {
                            return localizedName;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Appends the English city name, after StringUtil.clearContentSpcaeLineSpecialSymbols, to
     * getLbs_province_id with a hyphen, e.g. province id XX-12 and cleaned name N give XX-12-N.
     * Without a province the id starts with a hyphen; without a valid English city name it is null
     * even when a localized name exists.
     */
    public String getLbs_city_id() {
        String city_en = getLbs_city_name_en();
        if (TextUtil.isValidate(city_en)) {
            city_en = StringUtil.clearContentSpcaeLineSpecialSymbols(city_en);
            String province_id = getLbs_province_id();
            return String.format("%s-%s",
                    province_id == null ? "" : province_id,
                    city_en);
        }
        return null;
    }

    /**
     * The area level is the result bean's own name, the most specific place in the hierarchy.
     */
    public String getLbs_area_name_en() {
        if (mResultBean != null) {
            return mResultBean.getEnglishName();
        }
        return null;
    }

    public String getLbs_area_name_chs() {
        if (mResultBean != null) {
            return mResultBean.getLocalizedName();
        }
        return null;
    }

    public String getLbs_area_id() {
        if (mResultBean != null) {
            return mResultBean.getKey();
        }
        return null;
    }

    /**
     * Falls back city, then province, then country, recording the chosen level in
     * mLbslocalityType; when no level has a name it returns null and leaves the previous type in
     * place.
     */
    public String getLbs_locality_name_en() {
        String city_name_en = getLbs_city_name_en();
        if (TextUtil.isValidate(city_name_en)) {
            mLbslocalityType = Lbs_Locality_Type_City;
            return city_name_en;
        }
        String province_name_en = getLbs_province_name_en();
        if (TextUtil.isValidate(province_name_en)) {
            mLbslocalityType = Lbs_Locality_Type_Province;
            return province_name_en;
        }
        String country_name_en = getLbs_country_name_en();
        if (TextUtil.isValidate(country_name_en)) {
            mLbslocalityType = Lbs_Locality_Type_Country;
            return country_name_en;
        }
        return null;
    }

    /**
     * Localized counterpart of getLbs_locality_name_en; both write the same field, so whichever
     * ran last decides getLbs_locality_type, and the two may pick different levels.
     */
    public String getLbs_locality_name_chs() {
        String city_name_chs = getLbs_city_name_chs();
        if (TextUtil.isValidate(city_name_chs)) {
            mLbslocalityType = Lbs_Locality_Type_City;
            return city_name_chs;
        }
        String province_name_chs = getLbs_province_name_chs();
        if (TextUtil.isValidate(province_name_chs)) {
            mLbslocalityType = Lbs_Locality_Type_Province;
            return province_name_chs;
        }
        String country_name_chs = getLbs_country_name_chs();
        if (TextUtil.isValidate(country_name_chs)) {
            mLbslocalityType = Lbs_Locality_Type_Country;
            return country_name_chs;
        }
        return null;
    }

    public String getLbs_locality_type() {
        return mLbslocalityType;
    }

    /**
     * Returns the zone's standard offset from GMT in seconds, ignoring daylight saving, or -1 when
     * no zone name is available; an offset of 8 hours gives 28800000 ms / 1000 = 28800. An id that
     * TimeZone.getTimeZone does not recognise maps to GMT, giving 0 rather than -1.
     */
    public int getLbs_Raw_Timezone() {
        int raw_gmt = -1;
        if (mResultBean != null) {
            TimeZoneBean timeZone = mResultBean.getTimeZone();
            if (timeZone != null) {
                String timeZoneName = timeZone.getName();
                if (TextUtil.isValidate(timeZoneName)) {
                    TimeZone time_zone = TimeZone.getTimeZone(timeZoneName);
                    raw_gmt = time_zone.getRawOffset() / 1000;
                    LogUtil.d("getLbs_Raw_Timezone", "rawOffset : " + raw_gmt);
                }
            }
        }
        return raw_gmt;
    }
}
