/*
 * Thin static wrappers that build weather URLs with WeatherUrlHelper and send them through the
 * inherited mRequestManager; the location-key lookup yields a JSON object, the current-condition
 * lookup a JSON array.
 */
package com.lanredor.academy.onetake.http.request;

import com.lanredor.academy.onetake.support.helper.WeatherUrlHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherRequestManager extends BasicRequestManager {

    public static void getLocationKey(String location, RequestCallback<JSONObject> callback) {
        mRequestManager.sendGetObjectRequest(WeatherUrlHelper.getLocationKey(location), callback);
    }

    public static void getCurrentCondition(String location, RequestCallback<JSONArray> callback) {
        mRequestManager.sendGetArrayRequest(WeatherUrlHelper.getCurrentCondition(location), callback);
    }

}
