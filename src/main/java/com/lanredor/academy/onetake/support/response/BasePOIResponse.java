/*
 * Holds one page of place search results as a list of LBSPOIModel, with a status, a next-page
 * token, a count, and a page number and end flag that callers can set. LBSPOIModel is filled
 * either from a GMapPOIResultBean through its constructor or from an AMap PoiItem through
 * poiModelPresentation, and in both cases stores the location as a "lat,lng" string along with a
 * distance.
 */
package com.lanredor.academy.onetake.support.response;

import android.location.Location;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.lanredor.academy.onetake.bean.map.GMapPOIResultBean;
import com.lanredor.academy.onetake.bean.map.GeometryBean;
import com.lanredor.academy.onetake.bean.map.LatLonInfoBean;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.manager.GlobalLocationManager;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BasePOIResponse implements Serializable {

    protected String status;
    protected List<LBSPOIModel> results;
    protected String next_page_token;
    protected boolean getPoisEnded;
    protected int count;
    protected int page;

    public String getStatus() {
        return status;
    }

    public List<LBSPOIModel> getResults() {
        return results;
    }

    public String getNextPageToken() {
        return next_page_token;
    }

    public boolean isGetPoisEnded() {
        return getPoisEnded;
    }

    public int getCount() {
        return count;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setGetPoisEnded(boolean getPoisEnded) {
        this.getPoisEnded = getPoisEnded;
    }

    public static class LBSPOIModel implements Serializable {

        public String lbs_place_name;
        public String lbs_place_id;
        public List<String> lbs_place_types;
        public String lbs_place_detailAddress;
        public int distance;
        public String lbs_place_gps;

        public LBSPOIModel() {

        }

        /**
         * Returns early with fields left at their defaults when the bean, its geometry or its
         * location is missing, so distance stays 0 and lbs_place_gps stays null in those cases.
         */
        public LBSPOIModel(GMapPOIResultBean gMapPOIResultBean) {
            if (TextUtil.isNull(gMapPOIResultBean)) {
                LogUtil.d(GlobalLocationManager.TAG, "gMapPOIResultBean is null");
                return;
            }
            lbs_place_name = gMapPOIResultBean.name;
            lbs_place_detailAddress = gMapPOIResultBean.vicinity;
            lbs_place_id = gMapPOIResultBean.place_id;
            lbs_place_types = gMapPOIResultBean.types;
            GeometryBean geometry = gMapPOIResultBean.geometry;
            if (geometry == null) {
                return;
            }
            LatLonInfoBean location = geometry.location;
            if (location == null) {
                return;
            }
            // Example: lat 31.2 and lng 121.5 give "31.2,121.5".
            lbs_place_gps = String.format("%1$s,%2$s", String.valueOf(location.lat), String.valueOf(location.lng));
            LatLonPoint pointUsedToGetLBS = GlobalLocationManager.getInstance().getPointUsedToGetLBS();
            if (pointUsedToGetLBS == null) {
                return;
            }
            // distanceBetween writes the distance in meters into res[0] and, given room, the
            // bearings into res[1] and res[2]; only the rounded distance is kept. Without a
            // reference point from GlobalLocationManager the method returns earlier and distance
            // stays 0.
            float[] res = new float[3];
            Location.distanceBetween(pointUsedToGetLBS.getLatitude(), pointUsedToGetLBS.getLongitude(), location.lat, location.lng, res);
            distance = Math.round(res[0]);
        }

        public String description() {
            // Joins name and address with two underscores; a missing field appears as the text
            // null.
            return String.format("%1$s__%2$s", lbs_place_name, lbs_place_detailAddress);
        }

        /**
         * Wraps the PoiItem's single type description in a one-element list and takes its distance
         * as given rather than computing one from a reference point.
         */
        public static LBSPOIModel poiModelPresentation(PoiItem item) {
            LBSPOIModel lbspoiModel = new LBSPOIModel();
            lbspoiModel.lbs_place_name = item.getTitle();
            lbspoiModel.lbs_place_id = item.getPoiId();
            List<String> types = new ArrayList<>();
            types.add(item.getTypeDes());
            lbspoiModel.lbs_place_types = types;
            lbspoiModel.lbs_place_detailAddress = item.getSnippet();
            lbspoiModel.distance = item.getDistance();
            lbspoiModel.lbs_place_gps = String.format("%1$s,%2$s", String.valueOf(item.getLatLonPoint().getLatitude()), String.valueOf(item.getLatLonPoint().getLongitude()));
            return lbspoiModel;
        }
    }
}
