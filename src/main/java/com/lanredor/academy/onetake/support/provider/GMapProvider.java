/*
 * Sends location requests through GMapConstroller and turns its asynchronous replies into
 * ILocationCallBack calls. Reverse geocoding wraps the reply in GMapReGeocodeResponse and copies
 * its fields into a BaseReGeocodeResponse.LBSReGeocodeResult. It can also hand the raw JSON and
 * the language to MscvModel for saving. Nearby and keyword POI lookups page forward using the
 * next-page token from an earlier BasePOIResponse, and they return a GMapPOIResponse. In each
 * method, a server error or a Volley failure ends in callBack.failed(), and a null callBack is
 * skipped everywhere.
 */
package com.lanredor.academy.onetake.support.provider;

import com.amap.api.services.core.LatLonPoint;
import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.map.GMapPOIResultsBean;
import com.lanredor.academy.onetake.bean.map.GMapReGeocodeResultsBean;
import com.lanredor.academy.onetake.controller.GMapConstroller;
import com.lanredor.academy.onetake.model.MscvModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.callbacks.ILocationCallBack;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.response.BasePOIResponse;
import com.lanredor.academy.onetake.support.response.BaseReGeocodeResponse;
import com.lanredor.academy.onetake.support.response.GMapPOIResponse;
import com.lanredor.academy.onetake.support.response.GMapReGeocodeResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GMapProvider {

    /**
     * Coordinates are sent as String.valueOf of the doubles, so 31.23 and 121.47 become "31.23"
     * and "121.47". The callback receives a filled result on an OK status, null on any other
     * status, and failed() on an error or network failure.
     */
    public  synchronized void reverseGeocodingWithPoint(LatLonPoint latLonPoint,
                                                             final String language,
                                                             final ILocationCallBack callBack,
                                                             final boolean needSave) {
        GMapConstroller.getReverseGeocodeWithPoint(String.valueOf(latLonPoint.getLatitude())
                , String.valueOf(latLonPoint.getLongitude()), language, new IControllerCallback<GMapReGeocodeResultsBean>() {
            @Override
            public void success(GMapReGeocodeResultsBean data, final String response, long cursor, boolean isAllDone) {
                super.success(data, response, cursor, isAllDone);
                LogUtil.d("location", "reverseGeocodingWithPoint");
                LogUtil.json("json", response);
                GMapReGeocodeResponse gMapReGeocodeResponse = new GMapReGeocodeResponse(data);
                // Only an OK status produces a result or a save. Any other status reports null
                // through the same completion method, so callers must null-check the result rather
                // than wait for failed().
                if (gMapReGeocodeResponse.statusIsOK()) {
                    // Values are read from the wrapper in the constructor's positional order, and
                    // the final slot is given an empty string here.
                    BaseReGeocodeResponse.LBSReGeocodeResult lbsReGeocodeResult = new BaseReGeocodeResponse.LBSReGeocodeResult(
                            gMapReGeocodeResponse.previewStr(),
                            gMapReGeocodeResponse.lbs_locality_names(),
                            gMapReGeocodeResponse.gps(),
                            gMapReGeocodeResponse.countryShortName(),
                            gMapReGeocodeResponse.countryName(),
                            gMapReGeocodeResponse.countryId(),
                            gMapReGeocodeResponse.provinceName(),
                            gMapReGeocodeResponse.provinceID(),
                            gMapReGeocodeResponse.cityName(),
                            gMapReGeocodeResponse.cityID(),
                            ""
                    );
                    // The callback runs before the save is scheduled, so callers get the result
                    // without waiting on storage.
                    if (callBack != null) {
                        callBack.reGeocodingCompletaBlock(lbsReGeocodeResult);
                    }
                    if (needSave) {
                        // Saving is posted to the UI thread; parse errors are only printed, so a
                        // bad response silently skips the save while the callback has already
                        // succeeded.
                        App.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //response 就是想要保存的json,不需要转义
                                try {
                                    LogUtil.d("GMapProvider", "language : "+  language+ "  jsonContent : " + response);
                                    // The raw response string is parsed again, not the bean, so
                                    // the JSON handed to MscvModel is exactly what the server
                                    // returned.
                                    JSONObject jsonObject = new JSONObject(response);
                                    MscvModel.getInstance().saveGMapGeocoding(language, jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                } else {
                    if (callBack != null) {
                        callBack.reGeocodingCompletaBlock(null);
                    }
                }
            }

            // Both error(ErrorBean) and failure(VolleyError) collapse to failed(), so callers
            // cannot tell a server-reported error from a transport failure.
            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callBack != null) {
                    callBack.failed();
                }
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                if (callBack != null) {
                    callBack.failed();
                }
            }
        });

    }


    /**
     * A null point returns at once without calling the callback, so a caller waiting on
     * POISCompletaBlock or failed() hears nothing. The radius is passed through unchanged.
     */
    public synchronized void getPOISWithPoint(final LatLonPoint latLonPoint, int radius, final BasePOIResponse response, final ILocationCallBack callBack) {
        if (latLonPoint == null) {
            return;
        }
        // With no earlier response an empty token is sent. Passing the previous page's response
        // asks for the page after it.
        String tempNextPage = response != null ? response.getNextPageToken() : "";
        GMapConstroller.getPOIsWithPoint(String.valueOf(latLonPoint.getLatitude())
                , String.valueOf(latLonPoint.getLongitude())
                , radius
                , tempNextPage
                , new IControllerCallback<GMapPOIResultsBean>() {
            @Override
            public void success(GMapPOIResultsBean data, String response, long cursor, boolean isAllDone) {
                super.success(data, response, cursor, isAllDone);
                LogUtil.d("location", "getPOISWithPoint");
                LogUtil.json("json", response);
                // Unlike reverse geocoding, there is no status check here: the wrapped response
                // reaches POISCompletaBlock whatever status it carries.
                GMapPOIResponse gMapPOIResponse = new GMapPOIResponse(data);
                if (callBack != null) {
                    callBack.POISCompletaBlock(gMapPOIResponse);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callBack != null) {
                    callBack.failed();
                }
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                if (callBack != null) {
                    callBack.failed();
                }
            }
        });
    }


    /**
     * Follows the same paging and callback flow as getPOISWithPoint, with keywords taking the
     * place of the radius.
     */
    public synchronized void searchPOISWithPoint(final LatLonPoint latLonPoint, String keywords, final BasePOIResponse response, final ILocationCallBack callBack) {
        String tempNextPage = response != null ? response.getNextPageToken() : "";
        GMapConstroller.searchPOIsWithPoint(String.valueOf(latLonPoint.getLatitude())
                , String.valueOf(latLonPoint.getLongitude())
                , keywords
                , tempNextPage
                , new IControllerCallback<GMapPOIResultsBean>() {
            @Override
            public void success(GMapPOIResultsBean data, String response, long cursor, boolean isAllDone) {
                super.success(data, response, cursor, isAllDone);
                LogUtil.d("location", "searchPOISWithPoint");
                LogUtil.json("json", response);
                GMapPOIResponse gMapPOIResponse = new GMapPOIResponse(data);
                if (callBack != null) {
                    callBack.POISCompletaBlock(gMapPOIResponse);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callBack != null) {
                    callBack.failed();
                }
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                if (callBack != null) {
                    callBack.failed();
                }
            }
        });
    }
}
