/*
 * Wraps three map lookups as GET requests: reverse geocoding a coordinate string, listing nearby
 * places, and searching nearby places by name. All of their parameters are encoded into the URL by
 * UrlHelper. Results arrive as a JSONObject through the shared mRequestManager.
 */
package com.lanredor.academy.onetake.http.request;

import com.lanredor.academy.onetake.support.helper.UrlHelper;

import org.json.JSONObject;

public class GMapRequestManager extends BasicRequestManager {

    public static void getReverseGeocodeWithPoint(String latlng, String language, String resultType, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.maps_api_geocode_json_path_get(latlng, language, resultType);
        mRequestManager.sendGetObjectRequest(url, callback);
    }

    public static void getPOIsWithPoint(String location, String locationType, int radius, String sensor, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.maps_api_place_nearbysearch_json_path_get(location, locationType, radius, sensor);
        mRequestManager.sendGetObjectRequest(url, callback);
    }

    /**
     * Unlike getPOIsWithPoint, this takes a name to match and no radius.
     */
    public static void searchPOIsWithPoint(String name, String location, String locationType, String sensor, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.search_maps_api_place_nearbysearch_json_path_get(name, location, locationType, sensor);
        mRequestManager.sendGetObjectRequest(url, callback);
    }
}
