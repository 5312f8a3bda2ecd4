/*
 * A process-wide singleton that stores each server reply as a JSON string and builds a new
 * JSONObject on every get, so callers never share or change the stored copy. Tag lists, by
 * contrast, are held by reference and not copied. getLatlngRadius stores nothing and reads live
 * values from GlobalLocationManager. DraftModel also reads this class from a draft's mscv.json.
 */
package com.lanredor.academy.onetake.model;

import com.amap.api.services.core.LatLonPoint;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.support.manager.GlobalLocationManager;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * What the servers said about the picture being published: the recognition reply and its
 * recommended tags, and the reverse geocoding replies of the map providers. A null tag list
 * means that recommendation has not arrived yet; an empty one that it found nothing.
 * The replies are kept as JSON text so a draft can store a copy of the model.
 */
public class MscvModel {

    private static MscvModel sInstance;

    private String mscvResult;
    /**
     * Keyed by language and created empty, so saving and reading never meet a null map.
     */
    private Map<String, String> gMapGeoCodings = new HashMap<>();
    private String aMapGeoCoding;
    private String accuMapGeoCoding;

    private List<OfficialTagBean> mscvRecTagList;
    private List<OfficialTagBean> gpsRecTagList;
    private List<OfficialTagBean> exifTagsList;
    private List<OfficialTagBean> promoteTagsList;
    private List<OfficialTagBean> netTagBeanArrayList;

    private MscvModel() {
    }

    public static synchronized MscvModel getInstance() {
        if (sInstance == null) {
            sInstance = new MscvModel();
        }
        return sInstance;
    }

    private static JSONObject toJson(String text) {
        // Blank and unparsable text both map to null, so a caller sees the same null for "never
        // set" and "bad reply".
        if (TextUtil.isNull(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObject getMscvResultObject() {
        return toJson(mscvResult);
    }

    public void setMscvResultObject(JSONObject result) {
        // Stored as text; passing null clears it.
        mscvResult = result == null ? null : result.toString();
    }

    /**
     * Keeps the Google reply per language ("zh-CN", "en").
     */
    public void saveGMapGeocoding(String language, JSONObject geocoding) {
        // A null language is ignored rather than stored under a null key.
        if (language == null) {
            return;
        }
        if (geocoding == null) {
            // A null reply removes that language's entry rather than storing null.
            gMapGeoCodings.remove(language);
        } else {
            gMapGeoCodings.put(language, geocoding.toString());
        }
    }

    public JSONObject getGMapGeoCoding(String language) {
        // Null for a null or unknown language: HashMap.get gives null, and toJson maps that to
        // null.
        return language == null ? null : toJson(gMapGeoCodings.get(language));
    }

    public JSONObject getAMapGeoCoding() {
        return toJson(aMapGeoCoding);
    }

    public void setAMapGeoCoding(JSONObject geocoding) {
        // Stored as text; passing null clears it.
        aMapGeoCoding = geocoding == null ? null : geocoding.toString();
    }

    public JSONObject getAccuMapGeoCoding() {
        return toJson(accuMapGeoCoding);
    }

    public void setAccuMapGeoCoding(JSONObject geocoding) {
        // Stored as text; passing null clears it.
        accuMapGeoCoding = geocoding == null ? null : geocoding.toString();
    }

    /**
     * The point the location data was asked for and the search radius in metres, as
     * "lat,lng,radius"; null before a location is known.
     */
    public String getLatlngRadius() {
        LatLonPoint point = GlobalLocationManager.getInstance().getPointUsedToGetLBS();
        if (point == null) {
            return null;
        }
        // Locale.US keeps a dot as the decimal separator, and %f prints six decimals. Example:
        // 31.2, 121.5 and radius 500 give "31.200000,121.500000,500". %d needs getPoisDistance to
        // return an integer type, or String.format throws.
        return String.format(Locale.US, "%f,%f,%d", point.getLatitude(), point.getLongitude(),
                GlobalLocationManager.getInstance().getPoisDistance());
    }

    public List<OfficialTagBean> getMscvRecTagList() {
        return mscvRecTagList;
    }

    public void setMscvRecTagList(List<OfficialTagBean> mscvRecTagList) {
        // Stores the caller's list itself, so later changes to that list show up here.
        this.mscvRecTagList = mscvRecTagList;
    }

    public List<OfficialTagBean> getGpsRecTagList() {
        return gpsRecTagList;
    }

    public void setGpsRecTagList(List<OfficialTagBean> gpsRecTagList) {
        // Stores the caller's list itself, so later changes to that list show up here.
        this.gpsRecTagList = gpsRecTagList;
    }

    public List<OfficialTagBean> getExifTagsList() {
        return exifTagsList;
    }

    public void setExifTagsList(List<OfficialTagBean> exifTagsList) {
        // Stores the caller's list itself, so later changes to that list show up here.
        this.exifTagsList = exifTagsList;
    }

    public List<OfficialTagBean> getPromoteTagsList() {
        return promoteTagsList;
    }

    public void setPromoteTagsList(List<OfficialTagBean> promoteTagsList) {
        // Stores the caller's list itself, so later changes to that list show up here.
        this.promoteTagsList = promoteTagsList;
    }

    public List<OfficialTagBean> getNetTagBeanArrayList() {
        return netTagBeanArrayList;
    }

    public void setNetTagBeanArrayList(List<OfficialTagBean> netTagBeanArrayList) {
        // Stores the caller's list itself, so later changes to that list show up here.
        this.netTagBeanArrayList = netTagBeanArrayList;
    }
}
