/*
 * Reverse geocodes a point through AccuWeatherMapController and turns the reply into the same
 * LBSReGeocodeResult type the AMap provider builds. The result is extended with AccuWeather's key,
 * continent, country, province, city, area, locality and timezone fields. Results reach the caller
 * only through ILocationCallBack. The showToast flag decides whether MscvModel is updated as well:
 * on success it receives the raw JSON, and on error or network failure its GPS tag list is emptied
 * and an OfficialTagListEvent is posted.
 */
package com.lanredor.academy.onetake.support.provider;

import com.amap.api.services.core.LatLonPoint;
import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.map.AccuWeatherMapResultBean;
import com.lanredor.academy.onetake.controller.AccuWeatherMapController;
import com.lanredor.academy.onetake.model.MscvModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.callbacks.ILocationCallBack;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.OfficialTagListEvent;
import com.lanredor.academy.onetake.support.response.AccuWeatherReGeocodeResponse;
import com.lanredor.academy.onetake.support.response.BaseReGeocodeResponse;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AccuWeatherMapProvider {

    /**
     * The lock only guards starting the request; the callbacks run after the method returns.
     */
    public synchronized void reverseGeocodingWithPoint(LatLonPoint point, final ILocationCallBack locationCallBack, final boolean showToast) {
        // The point is sent as its toString() text, so the controller depends on that string
        // format.
        AccuWeatherMapController.getReverseGeocodeWithPoint(point.toString(), new IControllerCallback<AccuWeatherMapResultBean>() {
            @Override
            public void success(final AccuWeatherMapResultBean responseData, String result, long cursor, boolean isAllDone) {
                // The super calls run the base IControllerCallback behaviour before this
                // provider's own handling.
                super.success(responseData, result, cursor, isAllDone);
                LogUtil.d("AccuWeatherMapProvider", String.format("onSuccess : %s ", responseData.toString()));

                if (showToast) {
                    try {
                        // The raw response text, not the parsed bean, is reparsed into a
                        // JSONObject for MscvModel; a JSONException is only printed, and the
                        // callback is still served.
                        final JSONObject jsonObject = new JSONObject(result);
                        // Posted to the UI thread, so the model may update after
                        // reGeocodingCompletaBlock has already fired.
                        App.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MscvModel.getInstance().setAccuMapGeoCoding(jsonObject);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                AccuWeatherReGeocodeResponse response = new AccuWeatherReGeocodeResponse(responseData);
                // The constructor fills the fields shared with the AMap result, and the setters
                // below add the fields only this provider supplies, one getter per setter.
                final BaseReGeocodeResponse.LBSReGeocodeResult gpsResult = new BaseReGeocodeResponse.LBSReGeocodeResult(response.previewStr(), response.lbs_locality_names(),
                        response.gps(), response.countryShortName(), response.countryName(), response.countryId(),
                        response.provinceName(), response.provinceID(),
                        response.cityName(), response.cityID(), response.cityCode());
                gpsResult.setKey(response.getKey());
                gpsResult.setNew_lbs_locality_names(response.getNew_lbs_locality_names());
                gpsResult.setLbs_continent_name_en(response.getLbs_continent_name_en());
                gpsResult.setLbs_continent_name_chs(response.getLbs_continent_name_chs());
                gpsResult.setLbs_continent_id(response.getLbs_continent_id());
                gpsResult.setLbs_country_name_en(response.getLbs_country_name_en());
                gpsResult.setLbs_country_name_chs(response.getLbs_country_name_chs());
                gpsResult.setLbs_country_id(response.getLbs_country_id());
                gpsResult.setLbs_province_name_en(response.getLbs_province_name_en());
                gpsResult.setLbs_province_name_chs(response.getLbs_province_name_chs());
                gpsResult.setLbs_province_id(response.getLbs_province_id());
                gpsResult.setLbs_province_type_en(response.getLbs_province_type_en());
                gpsResult.setLbs_province_type_chs(response.getLbs_province_type_chs());
                gpsResult.setLbs_city_name_en(response.getLbs_city_name_en());
                gpsResult.setLbs_city_name_chs(response.getLbs_city_name_chs());
                gpsResult.setLbs_city_id(response.getLbs_city_id());
                gpsResult.setLbs_area_name_en(response.getLbs_area_name_en());
                gpsResult.setLbs_area_name_chs(response.getLbs_area_name_chs());
                gpsResult.setLbs_area_id(response.getLbs_area_id());
                gpsResult.setLbs_locality_name_en(response.getLbs_locality_name_en());
                gpsResult.setLbs_locality_name_chs(response.getLbs_locality_name_chs());
                gpsResult.setLbs_locality_type(response.getLbs_locality_type());
                gpsResult.setLbs_raw_timezone(response.getLbs_Raw_Timezone());


                // The callback receives the result even when the model update was skipped or its
                // JSON failed to parse.
                if (locationCallBack != null) {
                    locationCallBack.reGeocodingCompletaBlock(gpsResult);
                }
            }

            @Override
            public void error(final ErrorBean errorBean) {
                super.error(errorBean);
                if (locationCallBack != null) {
                    locationCallBack.failed();
                }
                if (showToast) {
                    App.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is emptied before the event with code -2 is posted, so
                            // subscribers always run after the reset.
                            MscvModel.getInstance().setGpsRecTagList(new ArrayList<>());
                            EventBus.getDefault().post(new OfficialTagListEvent(-2));
                        }
                    });
                }
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                if (locationCallBack != null) {
                    locationCallBack.failed();
                }
                if (showToast) {
                    App.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MscvModel.getInstance().setGpsRecTagList(new ArrayList<>());
                            EventBus.getDefault().post(new OfficialTagListEvent(-2));
                        }
                    });
                }
            }
        });
    }

}
