/*
 * Wraps three GMapRequestManager lookups: reverse geocoding of a coordinate, nearby places within
 * a radius and a region-scoped place search. Coordinates are passed through as strings, and the
 * reply is parsed into a result bean with JsonParserUtil. All three methods share the same flow. A
 * parse exception reports failure with an empty VolleyError, and a bean that passes
 * TextUtil.isValidate goes to success with the raw JSON text, -1 and true. Server errors go to
 * error and network failures go to failure, each after the base RequestCallback handler runs.
 */
package com.lanredor.academy.onetake.controller;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.map.GMapPOIResultsBean;
import com.lanredor.academy.onetake.bean.map.GMapReGeocodeResultsBean;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.http.request.GMapRequestManager;
import com.lanredor.academy.onetake.http.request.RequestCallback;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import org.json.JSONObject;

/**
 * @ 描述	   与google map web api相关的控制类
 */


public class GMapConstroller {


    /**
     * 通过经纬度请求反向地址编码(用的是google地图的网络接口
     * Reverse Geocoding 接口)
     * @param latude               e.g. 39.910126
     * @param longitude            e.g. 116.393701
     * @param language             e.g. ar、cs、da、de
     * @param controllerCallback   回调
     */
    public static void getReverseGeocodeWithPoint(String latude,
                                                                     String longitude,
                                                                     String language,
                                                                     IControllerCallback<GMapReGeocodeResultsBean> controllerCallback) {

        // Latitude, longitude and language are forwarded unchanged; no check of format or range is
        // made here.
        GMapRequestManager.getReverseGeocodeWithPoint(latude, longitude, language, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The JSON object is serialized back to a string because JsonParserUtil parses
                // from text.
                GMapReGeocodeResultsBean parse = JsonParserUtil.parse(jsonObject.toString()
                        , GMapReGeocodeResultsBean.class
                        , new IExceptionCallback() {
                            @Override
                            public void doException() {
                                if (controllerCallback != null) {
                                    controllerCallback.failure(new VolleyError());
                                }
                            }
                        });
                // When the bean does not validate and no parse exception was raised, no callback
                // is invoked at all.
                if (controllerCallback != null && TextUtil.isValidate(parse)) {
                    controllerCallback.success(parse, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                // Calling the base handler first keeps any shared error handling of
                // RequestCallback ahead of the caller's.
                super.error(errorBean);
                if (controllerCallback != null) {
                    controllerCallback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (controllerCallback != null) {
                    controllerCallback.failure(error);
                }
            }
        });
    }


    /**
     * 通过经纬度获取周边POI点
     *
     * @param latude             维度
     * @param longitude          经度
     * @param radius             半径    (m)
     * @param language           语言环境
     * @param controllerCallback         回调
     */
    public static void getPOIsWithPoint(String latude,
                                                           String longitude,
                                                           int radius,
                                                           String language,
                                                           IControllerCallback<GMapPOIResultsBean> controllerCallback) {

        // radius is passed as an int, as the documentation puts it, in metres, along with the
        // coordinate and language.
        GMapRequestManager.getPOIsWithPoint(latude, longitude, radius, language, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Parsed into the same POI bean type as searchPOIsWithPoint, so callers can handle
                // both result sets in the same way.
                GMapPOIResultsBean parse = JsonParserUtil.parse(jsonObject.toString()
                        , GMapPOIResultsBean.class
                        , new IExceptionCallback() {
                            @Override
                            public void doException() {
                                if (controllerCallback != null) {
                                    controllerCallback.failure(new VolleyError());
                                }
                            }
                        });
                // Success is called only when a callback is set and the parsed bean validates.
                if (controllerCallback != null && TextUtil.isValidate(parse)) {
                    controllerCallback.success(parse, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (controllerCallback != null) {
                    controllerCallback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (controllerCallback != null) {
                    controllerCallback.failure(error);
                }
            }
        });
    }


    /**
     * 通过经纬度搜索周边POI点
     *
     * @param lat                  维度
     * @param longitude            经度
     * @param language             搜索关键词
     * @param region               国家  e.g. hongkong
     * @param controllerCallback   回调
     */
    public static void searchPOIsWithPoint(String lat,
                                           String longitude,
                                           String language,
                                           String region,
                                           IControllerCallback<GMapPOIResultsBean> controllerCallback) {

        // The region argument is forwarded alongside the coordinate and language, with no radius,
        // unlike getPOIsWithPoint.
        GMapRequestManager.searchPOIsWithPoint(lat, longitude, language, region, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                GMapPOIResultsBean parse = JsonParserUtil.parse(jsonObject.toString()
                        , GMapPOIResultsBean.class
                        , new IExceptionCallback() {
                            @Override
                            public void doException() {
                                if (controllerCallback != null) {
                                    controllerCallback.failure(new VolleyError());
                                }
                            }
                        });
                // The -1 and true arguments are the same fixed values used by the other two
                // lookups.
                if (controllerCallback != null && TextUtil.isValidate(parse)) {
                    controllerCallback.success(parse, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (controllerCallback != null) {
                    controllerCallback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                if (controllerCallback != null) {
                    controllerCallback.failure(error);
                }
            }
        });
    }
}
