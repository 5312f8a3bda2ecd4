/*
 * Base for a stored location record: raw GPS text, source and record-type codes, locality and
 * place names, timezone and weather data, with country, province and city ids left to subclasses.
 * The persisted fields travel through a Parcel in a fixed order that writeToParcel and the Parcel
 * constructor share, and subclasses extend that order after calling super. The transient fields
 * lbsPlace, lbsDistance and lbDistanceIcon are display values derived on demand.
 * formatLBSStringWithPoint parses lbs_raw_gps, measures the distance to a given point, turns it
 * into readable text and an icon level, and picks the place name by record type.
 */
package com.lanredor.academy.onetake.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import java.io.Serializable;
import java.util.List;

/**
 * @description:存储LBS信息的数据集合
 * lbs原始数据 来源（高德或谷歌）
 */
public abstract class BaseDBLBSDataModel implements Parcelable, Serializable {

    /**
     * Codes for lbs_source; setLbsRawGps in the subclass chooses between AMap and GoogleMap.
     */
    public static final int LBSSourceNotDecided = 0;// 默认
    public static final int LBSSourceGoogleMap = 1;// 谷歌地图 （国外）
    public static final int LBSSourceAMap = 2;// 高德地图 （国内）
    public static final int LBSSourceAccuWeather = 3;

    /**
     * Codes for lbs_record_type; only Locality and Place yield a display name in
     * justRefreshLbsPlace and formatLBSStringWithPoint.
     */
    public static final int LBSRecordTypeNotDecided = 0;//Default
    public static final int LBSRecordTypeStealth = 1;
    public static final int LBSRecordTypeLocality = 2;
    public static final int LBSRecordTypePlace = 3;

    /**
     * @description 存储原始gps数据，格式为"纬度,经度"，如果原来没有采集过gps数据，该字段为nil（或空字符串）
     */

    public String lbs_raw_gps;

    /**
     * @description 存储gps数据的来源
     * @Attention LBSGPSSourceNotDecided          = 0 是默认情况，没有经纬度的数据来源
        LBSGPSSourceGoogleMap            = 1 说明gps信息来源于谷歌地图
        LBSGPSSourceAMap                    = 2 说明gps信息来源于高德地图

     */
    public int lbs_source;

    /**
     * @description 用于标记信息的类型
     * @Attention LBSRecordTypeNotDecided            = 0 说明该记录非法
        LBSRecordTypeStealth              = 1 说明该记录是 取消记录地理位置 信息
        LBSRecordTypeLocality                  = 2 说明该记录是 Locality地理位置 信息
        LBSRecordTypePlace              = 3 说明该记录是 Place地理位置 信息

     */
    public int lbs_record_type;

    /**
     * @description Locality的名字
     */
    public String lbs_locality_name;


    /**
     * @description Place的名字（该变量可以为nil）
     */
    public String lbs_place_name;

    /**
     * @description Place的id（该变量可以为nil）
     */
    public String lbs_place_id;

    /**
     * @description place_type 说明（如果该值存在的话）
     */
    public List<String> lbs_place_types;

    /**
     * @description Place的gps值
     */
    public String lbs_place_gps;

    /**
     * @description lbs_timezone  时区
     */
    public int lbs_timezone;


    //天气信息
    public int lbs_weather_id;
    public double lbs_weather_temp;
    public String lbs_weather_MobileLink;
    public float lbs_provider_precision;




    public void setlbsTimezone(int timezone){
        this.lbs_timezone=timezone;
    };
    public void setLbsWeatherId(int weatherId) {this.lbs_weather_id=weatherId;}
    /**
     * The float argument is widened into the double field.
     */
    public void setLbsWeatherTemp(float weatherTemp) {this.lbs_weather_temp=weatherTemp;}
    public void setLbsWeatherMobileLink(String link) {this.lbs_weather_MobileLink=link;}
    public void setLbsProviderPrecision(float precise) {this.lbs_provider_precision=precise;}

    //city
    public abstract void setLbs_city_id (String Lbs_city_id);



    public abstract void setLbs_country_shortname (String shortname);
    public abstract void setLbs_province_id (String Lbs_province_id);
    public abstract String getLbs_province_id();
    public abstract String getLbs_country_shortname();
    public abstract String getLbs_city_id();

    public abstract String getLbs_country_id();


    /**
     * @description 距离对应的图标等级，未计算时为-1
     */
    public transient int lbDistanceIcon = -1;

    /**
     * @description 关于地点的可读描述
     * @attention 可能是locality也可能是place
     */
    public transient String lbsPlace = "";

    /**
     * @description 距离的可读描述
     */
    public transient String lbsDistance = "";

    public BaseDBLBSDataModel() {
        super();
    }

    public int getLbDistanceIcon() {
        return lbDistanceIcon;
    }

    public String getLbsPlace() {
        return lbsPlace;
    }

    public String getLbsDistance() {
        return lbsDistance;
    }

    public String getLbsRawGps() {
        return lbs_raw_gps;
    }

    public String getLbs_place_gps() {
        return lbs_place_gps;
    }

    /**
     * 只刷新地点
     */
    public void justRefreshLbsPlace() {

        // Cleared first, so a record of any other type, or one whose matching name is empty, ends
        // with an empty lbsPlace; the distance text and icon are left as they were.
        lbsPlace = "";

        if (lbs_record_type == LBSRecordTypeLocality && TextUtil.isValidate(lbs_locality_name)) {
            lbsPlace = lbs_locality_name;
        } else if (lbs_record_type == LBSRecordTypePlace && TextUtil.isValidate(lbs_place_name)) {
            lbsPlace = lbs_place_name;
        }
    }

    /**
     * 根据附近中心位置建立最终数据
     *
     * @param geoPoint
     */
    public void formatLBSStringWithPoint(LatLonPoint geoPoint) {
        // The icon is reset to -1 first, so it stays -1 when meterDistanceToPoint returns early
        // without a distance.
        lbDistanceIcon = -1;
        lbsPlace = "";
        // Empty when either point is missing or the raw GPS is 0,0.
        lbsDistance = meterDistanceToPoint(geoPoint);

        //只有类型2和3设置地点
        if (lbs_record_type == LBSRecordTypeLocality && TextUtil.isValidate(lbs_locality_name)) {
            lbsPlace = lbs_locality_name;
        } else if (lbs_record_type == LBSRecordTypePlace && TextUtil.isValidate(lbs_place_name)) {
            lbsPlace = lbs_place_name;
        }
    }

    /**
     * 计算与给定点的距离(最终单位为米）
     * 同时生成该距离对应的一个描述字符串并返回
     *
     * @param destinationPoint
     * @return:
     */
    public String meterDistanceToPoint(LatLonPoint destinationPoint) {
        // Returns empty text when lbs_raw_gps is empty or the destination is null, and leaves the
        // icon untouched.
        LatLonPoint originPoint = locationObject();
        if (originPoint == null || destinationPoint == null) {
            return "";
        }
        // A raw position of exactly 0,0 counts as no position.
        if (originPoint.getLatitude() == 0 && originPoint.getLongitude() == 0) {
            lbs_weather_id = -1;
            return "";
        }
        // Location.distanceBetween writes the distance in meters to results[0] and the bearings to
        // the next two slots, so three slots hold all its output.
        float[] results = new float[3];
        Location.distanceBetween(originPoint.getLatitude(), originPoint.getLongitude(), destinationPoint.getLatitude(), destinationPoint.getLongitude(), results);
        // Rounded to whole meters; the buckets below work on this int, and it may be adjusted
        // before the icon is chosen.
        int distance = Math.round(results[0]);
        String distanceString = "";
        if (distance < 300) {// < 300
            distanceString = App.getContext().getString(R.string.TEXT_NEARBY);

        } else if (distance < 950) {//300~950

            // Rounds to the nearest hundred meters: 734 has offset 34 and becomes 700, 768 has
            // offset 68 and becomes 800, and 949 becomes 900.
            int offset_units = distance % 100;
            if (offset_units < 50) {
                distance -= offset_units;
            } else {
                distance -= offset_units;
                distance += 100;
            }

            distanceString = String.format("%1$d %2$s", distance, App.getContext().getString(R.string.TEXT_UNIT_METER));
        } else if (distance >= 950) {// >= 950
            // Values from 950 to 1000 become exactly 1000, so they show as 1 km and later take
            // icon level 3 rather than 2.
            if (distance <= 1000) {
                distance = 1000;
            }

            // Rounds to whole kilometers, so 1499 gives 1 and 1500 gives 2; the meter value keeps
            // its adjusted amount for the icon.
            int distanceKm = Math.round(distance / 1000f);
            distanceString = String.format("%1$d %2$s", distanceKm, App.getContext().getString(R.string.TEXT_UNIT_KILOMETER));
        }

        // 设置ICON
        meterDistanceIcon(distance);

        return distanceString;
    }


    /**
     * 生成距离图标
     *
     * @param meterDistance
     */
    private void meterDistanceIcon(int meterDistance) {

        // The level grows with distance: under 300 m is 1, under 1 km is 2, under 5 km is 3, under
        // 200 km is 4, under 500 km is 5, and anything farther is 6.
        if (meterDistance < 300) {
            lbDistanceIcon = 1;
        } else if (meterDistance < 1000) {
            lbDistanceIcon = 2;
        } else if (meterDistance < 5000) {
            lbDistanceIcon = 3;
        } else if (meterDistance < 200000) {
            lbDistanceIcon = 4;
        } else if (meterDistance < 500000) {
            lbDistanceIcon = 5;
        } else {
            lbDistanceIcon = 6;
        }
    }

    /**
     * Splits lbs_raw_gps at commas and parses latitude, then longitude, as doubles; returns null
     * when the text is empty.
     */
    private LatLonPoint locationObject() {

        if (TextUtil.isNull(lbs_raw_gps)) {
            return null;
        }

        String[] pointArray = lbs_raw_gps.split(",");
        String latitudeString = "";
        String longitudeString = "";
        if (pointArray.length == 2) {//geopoint 标准结构
            latitudeString = pointArray[0];
            longitudeString = pointArray[1];
        }
        return new LatLonPoint(Double.valueOf(latitudeString), Double.valueOf(longitudeString));

    }

    /**
     * The field order here must match the Parcel constructor below, and subclasses append their
     * own fields after calling super. The transient display fields are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lbs_raw_gps);
        dest.writeInt(this.lbs_source);
        dest.writeInt(this.lbs_record_type);
        dest.writeString(this.lbs_locality_name);
        dest.writeString(this.lbs_place_name);
        dest.writeString(this.lbs_place_id);
        dest.writeStringList(this.lbs_place_types);
        dest.writeString(this.lbs_place_gps);
        dest.writeInt(this.lbs_weather_id);
        dest.writeDouble(this.lbs_weather_temp);
        dest.writeString(this.lbs_weather_MobileLink);
        dest.writeInt(this.lbs_timezone);
        dest.writeFloat(this.lbs_provider_precision);

    }

    /**
     * Reads the fields in the same order writeToParcel wrote them; lbs_place_types comes back
     * through createStringArrayList to pair with writeStringList.
     */
    protected BaseDBLBSDataModel(Parcel in) {
        this.lbs_raw_gps = in.readString();
        this.lbs_source = in.readInt();
        this.lbs_record_type = in.readInt();
        this.lbs_locality_name = in.readString();
        this.lbs_place_name = in.readString();
        this.lbs_place_id = in.readString();
        this.lbs_place_types = in.createStringArrayList();
        this.lbs_place_gps = in.readString();
        this.lbs_weather_id=in.readInt();
        this.lbs_weather_temp=in.readDouble();
        this.lbs_weather_MobileLink=in.readString();
        this.lbs_timezone = in.readInt();
        this.lbs_provider_precision = in.readFloat();

    }

    @Override
    public int describeContents() {
        return 0;
    }

}
