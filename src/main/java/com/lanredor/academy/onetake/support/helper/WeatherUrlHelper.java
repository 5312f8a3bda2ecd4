/*
 * Builds weather request URLs by joining the configured base URL, the path constants and the
 * apikey query parameter. Nothing is encoded, so keys and query text must already be URL-safe.
 */
package com.lanredor.academy.onetake.support.helper;

import com.lanredor.academy.onetake.Config;

/**
 * 此类为accuweather资源请求地址格式控制类
 */
public class WeatherUrlHelper {

    private static String TAG = WeatherUrlHelper.class.getSimpleName();

    //地址
    public static String Host = "api.accuweather.com";

    //apikey
    private static final String APIKEY = "YOUR_ACCUWEATHER_API_KEY";

    //基础地址: read from the setting at each request, as UrlHelper does
    public static String baseUrl() {
        // Config is read on every call, so a changed base URL affects the next URL built.
        return Config.getBaseUrl() + "weather";
    }

    //定位地址模块
    public static String LOCATIONPARAM = "cities/geoposition/";

    //当前版本号
    public static String VERSION = "v1";

    //数据返回类型
    public static String FORMAT = ".json";

    //定位地址服务标识
    public static String LOCATION_KEY = "/locations/" + VERSION + "/";

    //当前天气服务标识
    public static String CURRENT_CONDITION = "/currentconditions/" + VERSION + "/";


    /**
     * 使用geoposition接口进行定位
     *
     * @param key key
     * @return locationKey
     */
    public static String getLocationKey(String key) {
        return getLocationKey(LOCATIONPARAM, key);
    }

    /**
     * @param param param
     * @param key   key
     * @return location search url
     */
    public static String getLocationKey(String param, String key) {
        // For example, with base B/ and key 30.5,114.3 the result is
        // B/weather/locations/v1/cities/geoposition/search.json?apikey=<key>&q=30.5,114.3.
        String url = baseUrl() + LOCATION_KEY + param + "search" + FORMAT + "?" + getCommonParam() + "&q=" + key;

        return url;
    }


    public static String getCurrentCondition(String key) {
        // The key goes into the path; for example, key 123 gives the base followed by
        // weather/currentconditions/v1/123.json?apikey=<key>.
        String url = baseUrl() + CURRENT_CONDITION + key + FORMAT + "?" + getCommonParam();

        return url;

    }

    /**
     * 请求参数的头部
     *
     * @return format(eg:apikey= apikeyValue)
     */
    public static String getCommonParam() {
        return "apikey=" + APIKEY;
    }
}
