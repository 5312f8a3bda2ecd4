/*
 * Turns weather replies into beans for an IControllerCallback, in two steps: a location string
 * gives a LocationKey, and a key gives a CurrentCondition. Each method sends its request through
 * WeatherRequestManager with a RequestCallback. On success it parses the JSON text, and on error
 * or failure it passes the event on. A null callback is allowed and is checked before every call.
 */
package com.lanredor.academy.onetake.controller;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.weather.CurrentCondition;
import com.lanredor.academy.onetake.bean.weather.LocationKey;
import com.lanredor.academy.onetake.http.request.RequestCallback;
import com.lanredor.academy.onetake.http.request.WeatherRequestManager;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Weather lookups: the location key for a "lat,lng" point, then the current condition for a key.
 */
public class WeatherControl {

    /**
     * The parser is handed a lambda that reports a failure to the callback. success is sent only
     * when parse returns a non-null key, along with the raw reply text.
     */
    public static void getLocationKey(String location, final IControllerCallback<LocationKey> callback) {
        WeatherRequestManager.getLocationKey(location, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LocationKey locationKey = LocationKey.parse(jsonObject.toString(), () -> {
                    if (callback != null) callback.failure(new VolleyError("bad location key reply"));
                });
                if (locationKey != null && callback != null) {
                    callback.success(locationKey, jsonObject.toString(), 0, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                // The base RequestCallback handling runs first, then the ErrorBean goes to the
                // caller unchanged.
                super.error(errorBean);
                if (callback != null) callback.error(errorBean);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) callback.failure(volleyError);
            }
        });
    }

    /** The reply is a list; its first entry is the current condition. */
    public static void getCurrentCondition(String locationKey, final IControllerCallback<CurrentCondition> callback) {
        WeatherRequestManager.getCurrentCondition(locationKey, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<CurrentCondition> list = CurrentCondition.parseList(jsonArray.toString(), () -> {
                    if (callback != null) callback.failure(new VolleyError("bad current condition reply"));
                });
                // A null list ends here without a further call; any report is left to the lambda
                // given to parseList.
                if (callback == null || list == null) return;
                // Only the first entry is used, and it must carry a Temperature. An empty array or
                // a first entry without Temperature becomes a failure ("no current condition"), so
                // the caller always gets exactly one answer when parsing yields a list.
                if (TextUtil.isValidate(list) && list.get(0) != null && list.get(0).Temperature != null) {
                    callback.success(list.get(0), jsonArray.toString(), 0, true);
                } else {
                    callback.failure(new VolleyError("no current condition"));
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) callback.error(errorBean);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) callback.failure(volleyError);
            }
        });
    }
}
