/*
 * Captures the location, POI search and weather values of a GlobalLocationManager at construction
 * time in a Serializable object. The constructor reads each value once through the manager's
 * getters. The getters here only return those stored fields and never call back into the manager.
 * Because nothing reassigns the fields, the object keeps the values the manager reported when it
 * was built. Latitude and longitude are kept as strings.
 */
package com.lanredor.academy.onetake.model;

import com.amap.api.services.core.LatLonPoint;
import com.lanredor.academy.onetake.support.manager.GlobalLocationManager;
import com.lanredor.academy.onetake.support.response.BasePOIResponse;
import com.lanredor.academy.onetake.support.response.BaseReGeocodeResponse;

import java.io.Serializable;
import java.util.List;

public class GlobalLocationModel implements Serializable {

    /**
     * Both coordinates stay "0" when the manager or its LBS point is null.
     */
    private String lat = "0";
    private String lng = "0";
    private int mCurStatus;
    private int mPoisDistance; // poi的搜索半径
    private BaseReGeocodeResponse.LBSReGeocodeResult mLBSReGeocodeResult; // 逆地理编码返回的地址信息
    private List<BasePOIResponse.LBSPOIModel> mAllPoisLBSPOIModelList; // 搜索获得的所有POI列表
    private BasePOIResponse getPoisResponseObject;
    private boolean getPoisEnded; // POI获取结束的标志位
    private Float mWeatherTemp; // 当前的气温
    private Integer mWeatherIconID; // 天气图标id
    private String mWeatherMobileLink; // 天气移动页面
    private Float mAccuracy; // 定位精度

    public GlobalLocationModel(GlobalLocationManager globalLocationManager){
        // With a null manager every field keeps its default: coordinates "0", status and radius 0,
        // getPoisEnded false, and all object fields null.
        if(globalLocationManager==null){
            return;
        }
        LatLonPoint latLonPoint=globalLocationManager.getPointUsedToGetLBS();
        if(latLonPoint!=null){
            // The double is turned into text with String.valueOf, so a latitude of 39.9 is stored
            // as "39.9".
            lat= String.valueOf(latLonPoint.getLatitude());
            lng= String.valueOf(latLonPoint.getLongitude());
        }
        // These values are read even when the point is null, so status and weather can be set
        // while the coordinates stay "0".
        mCurStatus = globalLocationManager.getCurStatus();
        mPoisDistance = globalLocationManager.getPoisDistance();
        mLBSReGeocodeResult = globalLocationManager.getLBSReGeocodeResult();
        // The list is not copied here; the field holds whatever reference the manager's getter
        // returns.
        mAllPoisLBSPOIModelList = globalLocationManager.getAllPoisLBSPOIModelList();
        getPoisResponseObject = globalLocationManager.getGetPoisResponseObject();
        getPoisEnded = globalLocationManager.isGetPoisEnded();
        mWeatherTemp = globalLocationManager.getWeatherTemp();
        mWeatherIconID = globalLocationManager.getWeatherIconID();
        mWeatherMobileLink = globalLocationManager.getWeatherMobileLink();
        mAccuracy = globalLocationManager.getAccuracy();
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public int getCurStatus() {
        return mCurStatus;
    }

    public int getPoisDistance() {
        return mPoisDistance;
    }

    public BaseReGeocodeResponse.LBSReGeocodeResult getLBSReGeocodeResult() {
        return mLBSReGeocodeResult;
    }

    public List<BasePOIResponse.LBSPOIModel> getAllPoisLBSPOIModelList() {
        return mAllPoisLBSPOIModelList;
    }

    public BasePOIResponse getGetPoisResponseObject() {
        return getPoisResponseObject;
    }

    public boolean isGetPoisEnded() {
        return getPoisEnded;
    }

    public Float getWeatherTemp() {
        return mWeatherTemp;
    }

    public Integer getWeatherIconID() {
        return mWeatherIconID;
    }

    public String getWeatherMobileLink() {
        return mWeatherMobileLink;
    }

    public Float getAccuracy() {
        return mAccuracy;
    }
}
