/*
 * Extends the base location record with continent, country, province, city and area names in
 * English and Chinese, their ids, a locality type and a raw timezone, and turns them into display
 * text. Data comes in three ways: from a reverse-geocode result via setNewDBLBSData, from JSON via
 * parse, which also fills the inherited locality name for the device locale, or from a Parcel.
 * writeToParcel and the Parcel constructor must keep one field order, each handling the superclass
 * part first. The country, province and city id getters read this class's fields, while the
 * matching setters do nothing, so those values come only from the geocode result, JSON or the
 * parcel.
 */
package com.lanredor.academy.onetake.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.response.BaseReGeocodeResponse;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

public class NewDBLBSDataModel extends BaseDBLBSDataModel implements Serializable, Parcelable {

    public String lbs_continent_name_en;
    public String lbs_continent_name_chs;
    public String lbs_continent_id;

    public String lbs_country_name_en;
    public String lbs_country_name_chs;
    public String lbs_country_id;

    public String lbs_province_name_en;
    public String lbs_province_name_chs;
    public String lbs_province_id;

    public String lbs_province_type_en;
    public String lbs_province_type_chs;

    public String lbs_city_name_en;
    public String lbs_city_name_chs;
    public String lbs_city_id;

    public String lbs_area_name_en;
    public String lbs_area_name_chs;
    public String lbs_area_id;

    public String lbs_locality_name_en;
    public String lbs_locality_name_chs;
    public String lbs_locality_type;

    /**
     * Holds -1 until a real value arrives; setlbsTimezone treats -1 as unset and copies its own
     * value in.
     */
    public int lbs_raw_timezone;

    /**
     * Starts with the inherited source set to 3 and the raw timezone at -1, the unset marker that
     * setlbsTimezone checks.
     */
    public NewDBLBSDataModel() {
        super();
        lbs_source = 3;
        lbs_raw_timezone = -1;
    }

    /**
     * Returns the country id as the short name, since this class keeps no separate short-name
     * field.
     */
    @Override
    public String getLbs_country_shortname() {
        return lbs_country_id;
    }

    @Override
    public String getLbs_country_id() {
        return lbs_country_id;
    }

    @Override
    public String getLbs_province_id() {
        return lbs_province_id;
    }

    @Override
    public String getLbs_city_id() {
        return lbs_city_id;
    }

    @Override
    public void setLbs_country_shortname(String lbs_country_shortname) {
        // 重写父类方法，去除父类赋值方法
    }

    @Override
    public void setLbs_city_id(String lbs_city_id) {
        // 重写父类方法，去除父类赋值方法
    }

    @Override
    public void setLbs_province_id(String lbs_province_id) {
        // 重写父类方法，去除父类赋值方法
    }

    /**
     * On null, only the source is reset to 0 and any earlier raw GPS text is kept. Otherwise the
     * text is latitude then longitude joined by a comma, so 31.2 and 121.5 give "31.2,121.5".
     */
    public void setLbsRawGps(LatLonPoint mLatLonPoint) {
        if(mLatLonPoint == null){
            lbs_source = 0;
            return;
        }
        lbs_raw_gps = String.format("%1$s,%2$s", String.valueOf(mLatLonPoint.getLatitude()), String.valueOf(mLatLonPoint.getLongitude()));
    }

    /**
     * Copies every geocoded field one by one and overwrites earlier values even with nulls; result
     * must be non-null or the first getter call throws NullPointerException. Because this also
     * sets the raw timezone, a later setlbsTimezone copies nothing in unless the result carried
     * -1.
     */
    public void setNewDBLBSData(BaseReGeocodeResponse.LBSReGeocodeResult result) {
        this.lbs_continent_name_en = result.getLbs_continent_name_en();
        this.lbs_continent_name_chs = result.getLbs_continent_name_chs();
        this.lbs_continent_id = result.getLbs_continent_id();
        this.lbs_country_name_en = result.getLbs_country_name_en();
        this.lbs_country_name_chs = result.getLbs_country_name_chs();
        this.lbs_country_id = result.getLbs_country_id();
        this.lbs_province_name_en = result.getLbs_province_name_en();
        this.lbs_province_name_chs = result.getLbs_province_name_chs();
        this.lbs_province_id = result.getLbs_province_id();
        this.lbs_province_type_en = result.getLbs_province_type_en();
        this.lbs_province_type_chs = result.getLbs_province_type_chs();
        this.lbs_city_name_en = result.getLbs_city_name_en();
        this.lbs_city_name_chs = result.getLbs_city_name_chs();
        this.lbs_city_id = result.getLbs_city_id();
        this.lbs_area_name_en = result.getLbs_area_name_en();
        this.lbs_area_name_chs = result.getLbs_area_name_chs();
        this.lbs_area_id = result.getLbs_area_id();
        this.lbs_locality_name_chs = result.getLbs_locality_name_chs();
        this.lbs_locality_name_en = result.getLbs_locality_name_en();
        this.lbs_locality_type = result.getLbs_locality_type();
        this.lbs_raw_timezone = result.getLbs_raw_timezone();
    }

    /**
     * Chooses an administrative level from lbs_locality_type and returns that level's Chinese or
     * English name as stored, which may itself be null or empty.
     */
    public String getLbsPlaceNameByLocale(boolean isChinese) {
        if (TextUtil.isValidate(lbs_locality_type)) {
            int level = -1;
            // Any type other than the four listed leaves level at -1, which matches no case below
            // and ends in the empty string. For example, "city" with isChinese false returns
            // lbs_city_name_en.
            switch (lbs_locality_type){
                case "country":
                    level = 3;
                    break;
                case "province":
                    level = 2;
                    break;
                case "city":
                    level = 1;
                    break;
                case "area":
                    level = 0;
                    break;
            }
            switch (level) {
                case 3:
                    if (isChinese) {
                        return lbs_country_name_chs;
                    }
                    return lbs_country_name_en;
                case 2:
                    if (isChinese) {
                        return lbs_province_name_chs;
                    }
                    return lbs_province_name_en;
                case 1:
                    if (isChinese) {
                        return lbs_city_name_chs;
                    }
                    return lbs_city_name_en;
                case 0:
                    if (isChinese) {
                        return lbs_area_name_chs;
                    }
                    return lbs_area_name_en;
            }
        }
        return "";
    }

    /**
     * For record type 2, returns the locality name in the requested language and falls back to the
     * other language without checking it, so the result can still be null or empty. Record type 3
     * returns the inherited place name only when it is valid; every other case returns an empty
     * string.
     */
    public String getLbsLocalityNameByLocale(boolean isChinese) {
        if (lbs_record_type == 2) {
            if (isChinese) {
                if (TextUtil.isValidate(lbs_locality_name_chs)) {
                    return lbs_locality_name_chs;
                }
                return lbs_locality_name_en;
            }
            if (TextUtil.isValidate(lbs_locality_name_en)) {
                return lbs_locality_name_en;
            }
            return lbs_locality_name_chs;
        } else if (lbs_record_type == 3) {
            if (TextUtil.isValidate(lbs_place_name)) {
                return lbs_place_name;
            }
        }
        return "";
    }

    /**
     * Returns 0 because nothing written to the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fills the inherited lbs_locality_name from the device locale rather than from a parameter,
     * preferring the matching language and falling back to the other. parse calls it after
     * deserializing so that JSON-loaded records carry a display name.
     */
    private void setLbs_locality_name() {
        if (LocaleUtil.isChinese()) {
            if (TextUtil.isValidate(lbs_locality_name_chs)) {
                this.lbs_locality_name = lbs_locality_name_chs;
            } else {
                this.lbs_locality_name = lbs_locality_name_en;
            }
        } else {
            if (TextUtil.isValidate(lbs_locality_name_en)) {
                this.lbs_locality_name = lbs_locality_name_en;
            } else {
                this.lbs_locality_name = lbs_locality_name_chs;
            }
        }
    }

    /**
     * Always stores the timezone, and also seeds the raw timezone while it is still -1. On a fresh
     * model, setlbsTimezone(8) sets both to 8, and a later setlbsTimezone(9) leaves the raw value
     * at 8.
     */
    @Override
    public void setlbsTimezone(int lbsTimezone) {
        this.lbs_timezone = lbsTimezone;
        if (this.lbs_raw_timezone == -1) {
            this.lbs_raw_timezone = this.lbs_timezone;
        }
    }

    /**
     * Overwrites the raw timezone without any check; setting it back to -1 lets the next
     * setlbsTimezone call copy its value in again.
     */
    public void setlbsRawTimezone(int lbsRawTimezone) {
        this.lbs_raw_timezone = lbsRawTimezone;
    }

    @Override
    public void setLbsWeatherId(int lbs_weather_id) {
        this.lbs_weather_id = lbs_weather_id;
    }

    @Override
    public void setLbsWeatherTemp(float lbs_weather_temp) {
        this.lbs_weather_temp = lbs_weather_temp;
    }

    @Override
    public void setLbsWeatherMobileLink(String lbs_weather_MobileLink) {
        this.lbs_weather_MobileLink = lbs_weather_MobileLink;
    }

    /**
     * The cast truncates toward zero when storing, so 12.9 becomes 12 and -0.5 becomes 0.
     */
    @Override
    public void setLbsProviderPrecision(float lbs_provider_precision) {
        this.lbs_provider_precision = (int) lbs_provider_precision;
    }

    /**
     * Returns null when TextUtil.isNull rejects the input, or when the JSON is malformed, in which
     * case the JsonSyntaxException is printed and swallowed. Other exceptions from the parser
     * propagate. A null parse result is returned as is, without filling the locality name.
     */
    public static NewDBLBSDataModel parse(String lbsDataJson) {
        if (TextUtil.isNull(lbsDataJson)) {
            return null;
        } else {
            try {
                // The anonymous TypeToken subclass captures the target type to pass to the parser.
                Type type = new TypeToken<NewDBLBSDataModel>() {
                }.getType();
                NewDBLBSDataModel nodel = (NewDBLBSDataModel) JsonParserUtil.deserializeByJson(lbsDataJson, type);
                if (nodel != null) {
                    nodel.setLbs_locality_name();
                }
                return nodel;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Writes the superclass fields first, then 20 strings and one int. The Parcel constructor
     * reads them back in exactly this order, so any field added, removed or moved here must be
     * changed there too, or every later value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.lbs_continent_name_en);
        dest.writeString(this.lbs_continent_name_chs);
        dest.writeString(this.lbs_continent_id);
        dest.writeString(this.lbs_country_name_en);
        dest.writeString(this.lbs_country_name_chs);
        dest.writeString(this.lbs_country_id);
        dest.writeString(this.lbs_province_name_en);
        dest.writeString(this.lbs_province_name_chs);
        dest.writeString(this.lbs_province_id);
        dest.writeString(this.lbs_province_type_en);
        dest.writeString(this.lbs_province_type_chs);
        dest.writeString(this.lbs_city_name_en);
        dest.writeString(this.lbs_city_name_chs);
        dest.writeString(this.lbs_city_id);
        dest.writeString(this.lbs_area_name_en);
        dest.writeString(this.lbs_area_name_chs);
        dest.writeString(this.lbs_area_id);
        dest.writeString(this.lbs_locality_name_en);
        dest.writeString(this.lbs_locality_name_chs);
        dest.writeString(this.lbs_locality_type);
        dest.writeInt(this.lbs_raw_timezone);
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays when unparceling; it
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<NewDBLBSDataModel> CREATOR = new Parcelable.Creator<NewDBLBSDataModel>() {
        @Override
        public NewDBLBSDataModel createFromParcel(Parcel source) {
            return new NewDBLBSDataModel(source);
        }

        @Override
        public NewDBLBSDataModel[] newArray(int size) {
            return new NewDBLBSDataModel[size];
        }
    };

    /**
     * Reads the superclass part first, then each field in the same order writeToParcel wrote it.
     */
    protected NewDBLBSDataModel(Parcel in) {
        super(in);
        this.lbs_continent_name_en = in.readString();
        this.lbs_continent_name_chs = in.readString();
        this.lbs_continent_id = in.readString();
        this.lbs_country_name_en = in.readString();
        this.lbs_country_name_chs = in.readString();
        this.lbs_country_id = in.readString();
        this.lbs_province_name_en = in.readString();
        this.lbs_province_name_chs = in.readString();
        this.lbs_province_id = in.readString();
        this.lbs_province_type_en = in.readString();
        this.lbs_province_type_chs = in.readString();
        this.lbs_city_name_en = in.readString();
        this.lbs_city_name_chs = in.readString();
        this.lbs_city_id = in.readString();
        this.lbs_area_name_en = in.readString();
        this.lbs_area_name_chs = in.readString();
        this.lbs_area_id = in.readString();
        this.lbs_locality_name_en = in.readString();
        this.lbs_locality_name_chs = in.readString();
        this.lbs_locality_type = in.readString();
        this.lbs_raw_timezone = in.readInt();
    }

    /**
     * Joins area, city, province and country, narrowest first, in Chinese or English according to
     * the device locale. It skips empty levels and any level whose name equals the one just below
     * it, even when that lower name was itself skipped.
     */
    public String getNearbyLocationText() {
        StringBuilder locationBuffer = new StringBuilder();
        if (LocaleUtil.isChinese()) {
            if (TextUtil.isValidate(lbs_area_name_chs)) {
                locationBuffer.append(lbs_area_name_chs);
                locationBuffer.append(",");
            }
            // For example, an empty area, city "Beijing", province "Beijing" and country "China"
            // give "Beijing,China": the province is dropped because it equals the city.
            if (TextUtil.isValidate(lbs_city_name_chs) && !lbs_city_name_chs.equals(lbs_area_name_chs)) {
                locationBuffer.append(lbs_city_name_chs);
                locationBuffer.append(",");
            }
            if (TextUtil.isValidate(lbs_province_name_chs) && !lbs_province_name_chs.equals(lbs_city_name_chs)) {
                locationBuffer.append(lbs_province_name_chs);
                locationBuffer.append(",");
            }
            // The country adds no comma, so a trailing comma is left only when the country is
            // empty or equals the province.
            if (TextUtil.isValidate(lbs_country_name_chs) && !lbs_country_name_chs.equals(lbs_province_name_chs)) {
                locationBuffer.append(lbs_country_name_chs);
            }
        } else {
            if (TextUtil.isValidate(lbs_area_name_en)) {
                locationBuffer.append(lbs_area_name_en);
                locationBuffer.append(",");
            }
            if (TextUtil.isValidate(lbs_city_name_en) && !lbs_city_name_en.equals(lbs_area_name_en)) {
                locationBuffer.append(lbs_city_name_en);
                locationBuffer.append(",");
            }
            if (TextUtil.isValidate(lbs_province_name_en) && !lbs_province_name_en.equals(lbs_city_name_en)) {
                locationBuffer.append(lbs_province_name_en);
                locationBuffer.append(",");
            }
            if (TextUtil.isValidate(lbs_country_name_en) && !lbs_country_name_en.equals(lbs_province_name_en)) {
                locationBuffer.append(lbs_country_name_en);
            }
        }
        String finalLocationStr = locationBuffer.toString();
        // drop the trailing separator
        return finalLocationStr.endsWith(",") ? locationBuffer.substring(0, finalLocationStr.length() - 1) : finalLocationStr;
    }
}
