/*
 * Requests a reverse geocode for a location string and converts the JSON reply into an
 * AccuWeatherMapResultBean for the controller callback. A reply that parses into a bean goes to
 * success along with its raw JSON text. An unparseable reply and a transport failure both reach
 * failure, and a server error reaches error. With a null callback every path does nothing beyond
 * logging and the super calls.
 */
package com.lanredor.academy.onetake.controller;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.map.AccuWeatherMapResultBean;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.http.request.AccuWeatherMapRequestManager;
import com.lanredor.academy.onetake.http.request.RequestCallback;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;

import org.json.JSONObject;

public class AccuWeatherMapController {
    public static void getReverseGeocodeWithPoint(String location, final IControllerCallback<AccuWeatherMapResultBean> callback) {
        AccuWeatherMapRequestManager.getReverseGeocodeWithPoint(location, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtil.d("AccuWeatherMapController", String.format("onSuccess : %s ", new Object[]{jsonObject.toString()}));
                // The empty exception callback leaves bean null on bad JSON, which routes to
                // failure below with a new VolleyError that carries no cause.
                AccuWeatherMapResultBean bean = JsonParserUtil.parse(jsonObject.toString(), AccuWeatherMapResultBean.class, new IExceptionCallback() {
                    @Override
                    public void doException() {
                    }
                });
                if (bean != null) {
                    if (callback != null) {
                        callback.success(bean, jsonObject.toString(), 0L, true);
                    }
                } else if (callback != null) {
                    callback.failure(new VolleyError());
                }

            }

            public void onFailure(VolleyError volleyError) {
                // super runs first, so the base RequestCallback handling completes before the
                // caller is told of the failure.
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }

            }

            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }

            }
        });
    }
}
