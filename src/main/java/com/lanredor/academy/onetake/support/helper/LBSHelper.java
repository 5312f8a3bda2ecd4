/*
 * Sends reverse-geocoding and nearby-POI queries to a map provider chosen by where the point lies.
 * Points that ChinaLocation reports inside China go to the AMap provider and all others to the
 * Google provider, while newReverseGeocodingWithPoint always uses the AccuWeather provider. The
 * public methods are synchronized on the helper, but results come back only through the callbacks
 * passed in.
 */
package com.lanredor.academy.onetake.support.helper;

import com.amap.api.services.core.LatLonPoint;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.support.callbacks.ILocationCallBack;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.location.ChinaLocation;
import com.lanredor.academy.onetake.support.provider.AMapProvider;
import com.lanredor.academy.onetake.support.provider.AccuWeatherMapProvider;
import com.lanredor.academy.onetake.support.provider.GMapProvider;
import com.lanredor.academy.onetake.support.response.BasePOIResponse;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;

public class LBSHelper {

    public static final String GMAP_LANGUAGE_ZHCN = "zh-CN";
    public static final String GMAP_LANGUAGE_EN = "en";

    /**
     * The providers are created with the helper and reused for every call made through it.
     */
    GMapProvider gMapProvider = new GMapProvider();
    AMapProvider aMapProvider = new AMapProvider();
    AccuWeatherMapProvider mAccuWeatherMapProvider = new AccuWeatherMapProvider();


    public synchronized void reverseGeocodingWithPoint(final LatLonPoint point, final ILocationCallBack callBack) {
        // Passes no second-language callback, so only one request is made.
        reverseGeocodingWithPoint(point, callBack, null);
    }

    /**
     * @param point            定位点
     * @param callBack         回调
     * @param needCallFasterOne 另一语言结果的回调，可为空
     */
    public synchronized void reverseGeocodingWithPoint(final LatLonPoint point, final ILocationCallBack callBack, final ILocationCallBack needCallFasterOne) {
        if (ChinaLocation.isInsideChina(point)) {
            //国内采用高德定位
            aMapProvider.reverseGeocodingWithPoint(point, callBack, needCallFasterOne);
        } else {
            //国外采用谷歌定位
            boolean isZhCN = LocaleUtil.isChinese();

            // needInCase is true exactly when a second-language callback was given, and it is
            // passed as the provider's last argument.
            boolean needInCase = needCallFasterOne != null;

            // For example, a Chinese locale asks in zh-CN first and then, if requested, in en; any
            // other locale asks in en first and zh-CN second.
            String language = isZhCN ? GMAP_LANGUAGE_ZHCN : GMAP_LANGUAGE_EN;

            gMapProvider.reverseGeocodingWithPoint(point, language, callBack, needInCase);

            if (needCallFasterOne != null) {

                //100ms 以后用另一种语言再请求一次
                String finalLanguage = isZhCN ? GMAP_LANGUAGE_EN : GMAP_LANGUAGE_ZHCN;
                // The second-language request is handed to App.runOnUiThreadDelay with a delay of
                // 100. It always passes true as its flag and reports to needCallFasterOne, never
                // to callBack.
                App.runOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        gMapProvider.reverseGeocodingWithPoint(point, finalLanguage, needCallFasterOne, true);
                    }
                }, 100);
            }
        }
    }


    /**
     * 使用Accuwearther的LBS服务
     *
     * @param location location point
     * @param callBack callback
     * @param isVideo is video
     */
    public synchronized void newReverseGeocodingWithPoint(final LatLonPoint location, final ILocationCallBack callBack, final ILocationCallBack isVideo) {
        // isVideo matters only as null or non-null: here it is reduced to a boolean flag and never
        // invoked.
        mAccuWeatherMapProvider.reverseGeocodingWithPoint(location, callBack, (isVideo != null));
    }


    /**
     * 获取附近POI
     *
     * @param point    point
     * @param distance 距离
     * @param callBack callback
     */
    public synchronized void getPoisWithPoint(final LatLonPoint point, final int distance, final BasePOIResponse callback, final ILocationCallBack callBack) {
        LogUtil.d("location", "getPoisWithPoint:distance:" + distance);
        // distance is passed on unchanged, so its unit is whatever the chosen provider expects.
        if (ChinaLocation.isInsideChina(point)) {
            aMapProvider.getPoisWithPoint(point, distance, callback, callBack);
        } else {
            gMapProvider.getPOISWithPoint(point, distance, callback, callBack);
        }
    }

    public synchronized void searchPoisWithPoint(final LatLonPoint point, final String keyword, final BasePOIResponse callback, final ILocationCallBack callBack) {
        // Uses the same China/elsewhere split as getPoisWithPoint and passes keyword on unchanged.
        if (ChinaLocation.isInsideChina(point)) {
            aMapProvider.searchPOISWithPoint(point, keyword, callback, callBack);
        } else {
            gMapProvider.searchPOISWithPoint(point, keyword, callback, callBack);
        }
    }
}
