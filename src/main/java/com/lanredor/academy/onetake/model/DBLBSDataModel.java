/*
 * Concrete location record that adds locality GPS, country, province and city fields and the
 * citycode to the base model. setLbsRawGps stores a point as lat,lon text and picks the map source
 * from it. parse builds an instance from JSON, and getGeoJson writes one back as a JSON string
 * whose keys depend on the record type. Parceling extends the base order with this class's nine
 * strings, and CREATOR rebuilds instances through the Parcel constructor.
 */
package com.lanredor.academy.onetake.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;
import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.location.ChinaLocation;
import com.lanredor.academy.onetake.support.utils.JsonUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * @description: 地点信息
 */
public class DBLBSDataModel extends BaseDBLBSDataModel implements Serializable,
        Parcelable {

    /**
     * Locality coordinates as text; they are parceled and sent in getGeoJson but are not used by
     * the distance calculation.
     */
    public String lbs_locality_gps;
    /**
     * Country shortname, province id and city id are private and are reached only through the base
     * class's abstract accessors.
     */
    private String lbs_country_shortname;
    public String lbs_country_name;
    public String lbs_country_id;
    public String lbs_province_name;
    private String lbs_province_id;
    public String lbs_city_name;
    private String lbs_city_id;
    public String lbs_citycode;

    /**
     * Writes lbs_country_shortname, so the getter below returns what this setter was given.
     */
    @Override
    public void setLbs_country_shortname(String shortname) {
        lbs_country_shortname = shortname;
    }

    @Override
    public String getLbs_country_shortname() {
        return lbs_country_shortname;
    }

    @Override
    public String getLbs_country_id() {
        return lbs_country_id;
    }

    @Override
    public void setLbs_province_id(String Lbs_province_id) {
        lbs_province_id = Lbs_province_id;
    }

    @Override
    public String getLbs_province_id() {
        return lbs_province_id;
    }

    @Override
    public void setLbs_city_id(String Lbs_city_id) {
        lbs_city_id = Lbs_city_id;
    }

    @Override
    public String getLbs_city_id() {
        return lbs_city_id;
    }

    /**
     * 自动设定原始Gps 和 类型 source
     *
     * @param latLonPoint
     */
    public void setLbsRawGps(LatLonPoint latLonPoint) {
        // A null point marks the source as undecided but keeps any earlier lbs_raw_gps.
        if (latLonPoint == null) {
            this.lbs_source = LBSSourceNotDecided;
            return;
        }
        // Writes latitude, then longitude, with %s, so 31.2 and 121.5 give "31.2,121.5", the form
        // that locationObject splits at the comma.
        this.lbs_raw_gps = String.format("%1$s,%2$s", latLonPoint.getLatitude(), latLonPoint.getLongitude());
        // Points that ChinaLocation places inside China take the AMap source (2); all others take
        // GoogleMap (1).
        if (ChinaLocation.isInsideChina(latLonPoint)) {
            this.lbs_source = LBSSourceAMap;
        } else {
            this.lbs_source = LBSSourceGoogleMap;
        }
    }

    /**
     * Returns null for empty input. On malformed JSON it calls callback.doException and also
     * returns null, while other exceptions from the parser propagate.
     */
    public static DBLBSDataModel parse(String jsonString, IExceptionCallback callback) {
        if (TextUtil.isNull(jsonString))
            return null;
        DBLBSDataModel dbUsageInfoDataModel = null;
        try {
            // The TypeToken yields the DBLBSDataModel type for the generic deserializer.
            Type dbPhotoLbsType = new TypeToken<DBLBSDataModel>() {
            }.getType();
            dbUsageInfoDataModel = (DBLBSDataModel) JsonParserUtil.deserializeByJson(jsonString, dbPhotoLbsType);
        } catch (JsonSyntaxException e) {
            // 收到的不是合法json时通知回调
            callback.doException();
        }
        return dbUsageInfoDataModel;
    }

    /**
     * Builds a key map and converts it to JSON. lbs_record_type is added only when it is decided.
     * A Stealth record omits every location and weather key, so it carries just lbs_record_type
     * (1) and lbs_timezone; an undecided record carries every key except lbs_record_type.
     */
    public String getGeoJson(final int format) {
        Map<String, Object> dictionary = new HashMap<String, Object>();
        if (LBSRecordTypeNotDecided != lbs_record_type) {
            dictionary.put("lbs_record_type", lbs_record_type);
        }

        // 取消位置时不上传地点信息
        if (LBSRecordTypeStealth != lbs_record_type) {
            dictionary.put("lbs_raw_gps", lbs_raw_gps);
            dictionary.put("lbs_locality_name", lbs_locality_name);
            dictionary.put("lbs_locality_gps", lbs_locality_gps);
            dictionary.put("lbs_country_shortname", lbs_country_shortname);
            dictionary.put("lbs_country_name", lbs_country_name);
            dictionary.put("lbs_country_id", lbs_country_id);
            dictionary.put("lbs_place_name", lbs_place_name);
            dictionary.put("lbs_place_id", lbs_place_id);
            dictionary.put("lbs_place_types", lbs_place_types);
            dictionary.put("lbs_place_gps", lbs_place_gps);
            dictionary.put("lbs_source", lbs_source);
            dictionary.put("lbs_province_name", lbs_province_name);
            dictionary.put("lbs_province_id", lbs_province_id);
            dictionary.put("lbs_city_name", lbs_city_name);
            dictionary.put("lbs_city_id", lbs_city_id);
            dictionary.put("lbs_provider_precision", lbs_provider_precision);
            dictionary.put("lbs_citycode", lbs_citycode);
            dictionary.put("lbs_weather_id", lbs_weather_id);
            dictionary.put("lbs_weather_MobileLink", lbs_weather_MobileLink);
            dictionary.put("lbs_weather_temp", lbs_weather_temp);
        }

        // The timezone is written for every record type.
        dictionary.put("lbs_timezone", lbs_timezone);


        return JsonUtil.mapToJsonString(dictionary);
    }


    public DBLBSDataModel() {
        super();
    }

    /**
     * Base fields go first, then these nine strings; the Parcel constructor must read them in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.lbs_locality_gps);
        dest.writeString(this.lbs_country_shortname);
        dest.writeString(this.lbs_country_name);
        dest.writeString(this.lbs_country_id);
        dest.writeString(this.lbs_province_name);
        dest.writeString(this.lbs_province_id);
        dest.writeString(this.lbs_city_name);
        dest.writeString(this.lbs_city_id);
        dest.writeString(this.lbs_citycode);


    }

    /**
     * super(in) consumes the base fields before the subclass strings are read.
     */
    protected DBLBSDataModel(Parcel in) {
        super(in);
        this.lbs_locality_gps = in.readString();
        this.lbs_country_shortname = in.readString();
        this.lbs_country_name = in.readString();
        this.lbs_country_id = in.readString();
        this.lbs_province_name = in.readString();
        this.lbs_province_id = in.readString();
        this.lbs_city_name = in.readString();
        this.lbs_city_id = in.readString();
        this.lbs_citycode = in.readString();

    }

    /**
     * Required by Parcelable to rebuild instances; the base class is abstract and declares no
     * creator.
     */
    public static final Parcelable.Creator<DBLBSDataModel> CREATOR = new Creator<DBLBSDataModel>() {
        @Override
        public DBLBSDataModel createFromParcel(Parcel in) {
            return new DBLBSDataModel(in);
        }

        @Override
        public DBLBSDataModel[] newArray(int size) {
            return new DBLBSDataModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
