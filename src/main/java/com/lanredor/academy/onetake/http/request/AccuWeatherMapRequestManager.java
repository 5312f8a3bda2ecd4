/*
 * Builds a location lookup URL from the given location string and sends it as a GET through the
 * manager instance held by BasicRequestManager.
 */
package com.lanredor.academy.onetake.http.request;

import com.lanredor.academy.onetake.support.helper.UrlHelper;

import org.json.JSONObject;

public class AccuWeatherMapRequestManager extends RequestManager {

    public static void getReverseGeocodeWithPoint(String location, RequestCallback<JSONObject> callback) {
        String url = UrlHelper.getAccuWeatherLBSUrl(location);
        BasicRequestManager.mRequestManager.sendGetObjectRequest(url, callback);
    }
}
