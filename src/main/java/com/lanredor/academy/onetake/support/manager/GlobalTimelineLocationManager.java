/*
 * Keeps one app-wide record of the device's recent position, its reverse-geocoded place and the
 * current weather for the timeline. The constructor first restores the last saved point and place,
 * then asks AMap for a single location fix. Each fix goes to saveLocation. A fix that is the
 * first, or more than 200 m from the previous accepted point, is reverse-geocoded through
 * LBSHelper. A place that carries a valid key then triggers a current-conditions weather request,
 * whose temperature and icon are read later through the getters.
 */
package com.lanredor.academy.onetake.support.manager;

import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.weather.CurrentCondition;
import com.lanredor.academy.onetake.bean.weather.LocationKey;
import com.lanredor.academy.onetake.controller.WeatherControl;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.callbacks.ILocationCallBack;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.helper.LBSHelper;
import com.lanredor.academy.onetake.support.location.ChinaLocation;
import com.lanredor.academy.onetake.support.response.BasePOIResponse;
import com.lanredor.academy.onetake.support.response.BaseReGeocodeResponse;
import com.lanredor.academy.onetake.support.utils.PermissionUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtils;
import com.lanredor.academy.onetake.support.utils.TextUtil;

public class GlobalTimelineLocationManager
{
    public static final String TAG = GlobalTimelineLocationManager.class.getSimpleName();

    /**
     * Cache key under which DataCacheManager stores the latest place, so it outlives process
     * restarts.
     */
    private static final String LastTimelineValidLBSReGeocodeResultCacheName = "LastTimelineValidLBSReGeocodeResultCacheName";

    private LBSHelper mLBSHelper;
    /**
     * Point currently being reverse-geocoded or last reported; it is also written to shared
     * preferences.
     */
    private LatLonPoint mLatestPoint;
    /**
     * Last point accepted for a lookup; the 200 m movement test in saveLocation measures from it,
     * and null makes the next fix count as the first.
     */
    private LatLonPoint mPreLatestPoint;

    /**
     * Place from the current lookup; it is nulled whenever old data is cleared.
     */
    private BaseReGeocodeResponse.LBSReGeocodeResult mLBSReGeocodeResult;
    /**
     * Most recent place ever received, restored from cache at startup and never cleared here, so
     * callers keep a fallback.
     */
    private BaseReGeocodeResponse.LBSReGeocodeResult mLastValidLBSReGeocodeResult;

    private AMapLocationClient mAMapLocationClient;
    /**
     * Time of the last successful fix; startLocation uses it to throttle fixes, and 0 means
     * "locate on the next call".
     */
    private long mStartLocationTime;

    /**
     * Guard so only one current-conditions request runs at a time; only the String overload of
     * requestWeatherInfo sets and clears it.
     */
    private boolean isRequestingWeatherInfo;
    private Float mWeatherTemp;
    private Integer mWeatherIconID;
    /**
     * Set only by the LatLonPoint overload of requestWeatherInfo; while it stays 0, saveLocation's
     * one-hour test is false.
     */
    private long mPreRequestWeatherInfoTime;

    private GlobalTimelineLocationManager()
    {
        // Restore before anything else so the getters return the saved point and place before the
        // first live fix arrives.
        recoverPointFromUd();
        mLBSHelper = new LBSHelper();
        // Starts the first fix at once, unless fine-location permission is missing.
        setLocation();
    }

    private static GlobalTimelineLocationManager sGlobalTimelineLocationManager;

    /**
     * Double-checked lazy singleton: the outer check skips locking once the instance exists, and
     * the inner check stops two racing threads from both constructing it.
     */
    public static GlobalTimelineLocationManager getInstance()
    {
        if (sGlobalTimelineLocationManager == null)
        {
            synchronized (GlobalTimelineLocationManager.class)
            {
                if (sGlobalTimelineLocationManager == null)
                {
                    sGlobalTimelineLocationManager = new GlobalTimelineLocationManager();
                }
            }
        }
        return sGlobalTimelineLocationManager;
    }

    /**
     * Reverse-geocodes the given point through LBSHelper; on success it stores the place and
     * chains into a weather request.
     */
    private void startUpdatingLocationAndGetLBSInfo(LatLonPoint latestPoint)
    {
        LogUtil.d(TAG, "startUpdatingLocationAndGetLBSInfo");
        // Clearing first means a lookup still in flight for an older point loses its place, and it
        // also zeroes mStartLocationTime, so the next startLocation locates again without waiting.
        cleanOldData();
        mLatestPoint = latestPoint;

        // A null point leaves everything cleared and makes no request.
        if (latestPoint == null)
        {
            return;
        }
        // Saved only after the null check, so preferences always hold the last point actually sent
        // for lookup.
        writePointToUd();

        ILocationCallBack iLocationCallBack = new ILocationCallBack()
        {
            @Override
            public void reGeocodingCompletaBlock(BaseReGeocodeResponse.LBSReGeocodeResult lbsReGeocodeResult)
            {
                mLBSReGeocodeResult = lbsReGeocodeResult;
                // Every result received is persisted as the fallback place, even one whose key is
                // not valid.
                setLastValidLBSReGeocodeResult(mLBSReGeocodeResult);
                String key = mLBSReGeocodeResult.getKey();

                // Weather lookup needs the place's key; without a valid key the place is kept but
                // the weather stays unchanged.
                if (TextUtil.isValidate(key))
                {
                    App.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            requestWeatherInfo(key);
                        }
                    });
                }

            }

            @Override
            public void POISCompletaBlock(BasePOIResponse basePOIResponse)
            {
            }

            @Override
            public void failed()
            {
                // Forgetting the previous point makes the next fix skip the distance test and
                // retry the lookup, even if the device has not moved.
                mPreLatestPoint = null;
                cleanOldData();
            }
        };

        mLBSHelper.newReverseGeocodingWithPoint(latestPoint, iLocationCallBack, null);
    }

    /**
     * Resets the live state only; mPreLatestPoint, the fallback place and the weather values
     * survive.
     */
    private void cleanOldData()
    {
        mStartLocationTime = 0;
        mLBSReGeocodeResult = null;
        mLatestPoint = null;
    }

    /**
     * Points are stored as floats, so some precision is lost when they are restored.
     */
    private void writePointToUd()
    {
        if (mLatestPoint == null)
        {
            return;
        }
        SharedPrefUtils.putFloat("timeline_latestPoint_latitude", (float) mLatestPoint.getLatitude());
        SharedPrefUtils.putFloat("timeline_latestPoint_longitude", (float) mLatestPoint.getLongitude());
    }

    private void recoverPointFromUd()
    {
        // Missing keys read as 0, which the next check treats as "no saved point".
        float latitude = SharedPrefUtils.getFloat("timeline_latestPoint_latitude", 0);
        float longitude = SharedPrefUtils.getFloat("timeline_latestPoint_longitude", 0);
        mLatestPoint = new LatLonPoint(latitude, longitude);
        // The exact point (0,0) is used as the empty marker, so a real fix there would not be
        // restored.
        if (mLatestPoint.getLatitude() == 0 && mLatestPoint.getLongitude() == 0)
        {
            mLatestPoint = null;
        }

        // The instanceof test rejects a missing entry or an entry of another type; either leaves
        // the fallback null.
        Object object = DataCacheManager.getCacheData(LastTimelineValidLBSReGeocodeResultCacheName);

        if (object != null && object instanceof BaseReGeocodeResponse.LBSReGeocodeResult)
        {
            mLastValidLBSReGeocodeResult = (BaseReGeocodeResponse.LBSReGeocodeResult) object;
        }
    }

    /**
     * Requests one location fix, creating and configuring the AMap client on first use; without
     * fine-location permission it does nothing.
     */
    private void setLocation()
    {
        if (!PermissionUtil.verifyAccessFineLocationPermission())
        {
            return;
        }
        LogUtil.d(TAG, "before aMapLocationListener :  Thread name : " + Thread.currentThread().getName() + "Thread id : " + Thread.currentThread().getId());
        //初始化定位
        if (mAMapLocationClient == null)
        {
            // Created only once, so later calls reuse the same listener and options and just start
            // another fix.
            mAMapLocationClient = new AMapLocationClient(App.getContext());
            //设置定位回调监听
            AMapLocationListener aMapLocationListener = amapLocation ->
            {
                LogUtil.d(TAG, "aMapLocationListener : " + Thread.currentThread().getName() + "Thread id : " + Thread.currentThread().getId());
                if (amapLocation != null)
                {
                    // AMap reports success with error code 0; any other code clears the live state
                    // instead of keeping a stale point.
                    if (amapLocation.getErrorCode() == 0)
                    {
                        mStartLocationTime = System.currentTimeMillis();
                        saveLocation(amapLocation);
                    } else
                    {
                        cleanOldData();
                        LogUtil.d(TAG, "Failed_TYPE:setLocation");
                        //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                        LogUtil.e(TAG, "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                } else
                {
                    cleanOldData();
                    LogUtil.d(TAG, "amapLocation is null");
                }

                // Stopping after every callback, success or not, keeps the client from running
                // until startLocation asks again.
                if (mAMapLocationClient != null)
                {
                    mAMapLocationClient.stopLocation();
                }
            };
            mAMapLocationClient.setLocationListener(aMapLocationListener);

            //初始化AMapLocationClientOption对象
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mLocationOption.setNeedAddress(false);
            mLocationOption.setOnceLocation(false);
            mLocationOption.setWifiActiveScan(true);
            mLocationOption.setMockEnable(false);
            mLocationOption.setGpsFirst(true);
            mLocationOption.setInterval(60 * 1000L);
            // setOnceLocation is called with false and then true; the later call leaves
            // single-shot mode set, and setOnceLocationLatest asks for the most recent fix.
            mLocationOption.setOnceLocation(true);
            mLocationOption.setOnceLocationLatest(true);
            //给定位客户端对象设置定位参数
            mAMapLocationClient.setLocationOption(mLocationOption);
            mAMapLocationClient.disableBackgroundLocation(true);
        }
        // Runs for both a new and a reused client, so each call to setLocation asks for a new fix.
        mAMapLocationClient.startLocation();
    }

    /**
     * Public entry point that limits fixes to at most one per 15 minutes after a success, unless
     * the stamp has been zeroed.
     */
    public void startLocation()
    {
        if (mStartLocationTime != 0)
        {
            long elapsed = System.currentTimeMillis() - mStartLocationTime;
            // 15 * 60 * 1000 = 900000 ms; a fix taken 10 minutes ago gives no new request, and one
            // taken 16 minutes ago does.
            if (elapsed > 15 * 60 * 1000)
            {
                setLocation();
            }
        } else
        {
            setLocation();
        }
    }

    /**
     * Decides whether a new fix is worth a reverse-geocode lookup and weather refresh, or only
     * updates mLatestPoint.
     */
    private void saveLocation(AMapLocation location)
    {
        if (location != null)
        {
            LogUtil.d(TAG, "location.getLatitude():" + location.getLatitude() + ", location.getLongitude():" + location.getLongitude());
            mLatestPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
            if (mPreLatestPoint != null)
            {
                LogUtil.d(TAG, "mPreLatestPoint.getLatitude():" + mPreLatestPoint.getLatitude() + ", mPreLatestPoint.getLongitude():" + mPreLatestPoint.getLongitude());
                int distanceLong;
                float[] results = new float[3];
                // results[0] receives the distance in metres; the other slots hold bearings and
                // are unused.
                Location.distanceBetween(mPreLatestPoint.getLatitude(), mPreLatestPoint.getLongitude(), mLatestPoint.getLatitude(), mLatestPoint.getLongitude(), results);
                distanceLong = Math.round(results[0]);

                // The one-hour test only counts once a weather request time has been recorded,
                // because of the > 0 check.
                boolean isOverOneHour = mPreRequestWeatherInfoTime > 0 && (System.currentTimeMillis() - mPreRequestWeatherInfoTime) > 60 * 60 * 1000;

                LogUtil.d(TAG, "requestWeatherInfo" + "=======distanceLong > 200:" + (distanceLong > 200) + "================isOverOneHour:" + isOverOneHour + "=================================");
                // Example: the previous point 250 m away rounds to 250 > 200, so a lookup starts;
                // 150 m skips it, though mLatestPoint already holds the new fix.
                if (distanceLong > 200 || isOverOneHour)
                {//移动超过200米或距上次请求超过一小时才重新获取位置信息
                    LogUtil.d(TAG, "requestWeatherInfo" + "------------------------------------------------------------");
                    // The new point becomes the reference before the lookup, so later movement is
                    // measured from here.
                    mPreLatestPoint = mLatestPoint;
                    startUpdatingLocationAndGetLBSInfo(mLatestPoint);
                } else
                {
                    LogUtil.d(TAG, "over" + "------------------------------------------------------------");
                }
            } else
            {
                LogUtil.d(TAG, "requestWeatherInfo" + "------------------------------------------------------------");
                // With no reference point, such as the first fix or after a failed lookup, every
                // fix is looked up.
                mPreLatestPoint = mLatestPoint;
                startUpdatingLocationAndGetLBSInfo(mLatestPoint);
            }
        } else
        {
            // Reached only if the listener passes null, which its own null check rules out.
            cleanOldData();
            LogUtil.d(TAG, "location == null");
        }
    }

    /**
     * Returns the same field as getLatestPoint; null before any fix or after clearing.
     */
    public LatLonPoint getPointUsedToGetLBS()
    {
        return mLatestPoint;
    }

    public BaseReGeocodeResponse.LBSReGeocodeResult getLBSReGeocodeResult()
    {
        return mLBSReGeocodeResult;
    }

    private void setLastValidLBSReGeocodeResult(BaseReGeocodeResponse.LBSReGeocodeResult lastValidLBSReGeocodeResult)
    {
        mLastValidLBSReGeocodeResult = lastValidLBSReGeocodeResult;

        DataCacheManager.setCacheData(lastValidLBSReGeocodeResult, LastTimelineValidLBSReGeocodeResultCacheName);
    }

    /**
     * Prefers the live place and falls back to the last persisted one, so it can be non-null even
     * after a failure.
     */
    public BaseReGeocodeResponse.LBSReGeocodeResult getLBSReGeocodeResultForBadgeRequest()
    {
        return mLBSReGeocodeResult == null ? mLastValidLBSReGeocodeResult : mLBSReGeocodeResult;
    }

    public LatLonPoint getLatestPoint()
    {
        return mLatestPoint;
    }

    /**
     * Resolves a point to a weather location key and then fetches current conditions, storing
     * temperature and icon.
     */
    private void requestWeatherInfo(LatLonPoint latLonPoint)
    {
        if (latLonPoint == null)
        {
            return;
        }
        mPreRequestWeatherInfoTime = System.currentTimeMillis();
        String location;

        // Points inside China are converted from GPS coordinates to AMap's system before the
        // query; elsewhere the raw coordinates are sent.
        if (ChinaLocation.isInsideChina(latLonPoint))
        {
            CoordinateConverter converter = new CoordinateConverter(App.getContext());

            // CoordType.GPS 待转换坐标类型
            converter.from(CoordinateConverter.CoordType.GPS);
            converter.coord(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
            // 执行转换操作
            LatLng desLatLng = converter.convert();
            // The query string is "latitude,longitude", with no space and default double
            // formatting.
            location = desLatLng.latitude + "," + desLatLng.longitude;

        } else
        {
            location = latLonPoint.getLatitude() + "," + latLonPoint.getLongitude();
        }

        WeatherControl.getLocationKey(location, new IControllerCallback<LocationKey>()
        {
            @Override
            public void success(LocationKey object, String response, long cursor,
                    boolean isAllDone)
            {
                super.success(object, response, cursor, isAllDone);
                if (TextUtil.isValidate(object))
                {
                    WeatherControl.getCurrentCondition(object.Key, new IControllerCallback<CurrentCondition>()
                    {
                        @Override
                        public void success(CurrentCondition object, String response,
                                long cursor, boolean isAllDone)
                        {
                            super.success(object, response, cursor, isAllDone);

                            // Unlike the String overload, these fields are written directly on the
                            // callback's thread and the request guard is not touched.
                            mWeatherTemp = object.Temperature.getMetric().Value;
                            mWeatherIconID = object.WeatherIcon;
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches current conditions for a location key already known from the place; calls made while
     * one is pending are dropped.
     */
    private void requestWeatherInfo(String locationKey)
    {
        if (isRequestingWeatherInfo)
        {
            return;
        }
        isRequestingWeatherInfo = true;
        WeatherControl.getCurrentCondition(locationKey, new IControllerCallback<CurrentCondition>()
        {
            @Override
            public void success(CurrentCondition currentCondition, String response, long cursor,
                    boolean isAllDone)
            {
                super.success(currentCondition, response, cursor, isAllDone);
                // Results are applied on the UI thread, and the guard is only released there.
                App.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mWeatherTemp = currentCondition.Temperature.getMetric().Value;
                        mWeatherIconID = currentCondition.WeatherIcon;
                        isRequestingWeatherInfo = false;
                        LogUtil.i(TAG, "weather request success");
                    }
                });
            }

            @Override
            public void error(ErrorBean error)
            {
                super.error(error);
                App.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Error and failure both null the weather, so the getters report "unknown"
                        // rather than an old reading.
                        mWeatherTemp = null;
                        mWeatherIconID = null;
                        isRequestingWeatherInfo = false;
                    }
                });
            }

            @Override
            public void failure(VolleyError error)
            {
                super.failure(error);
                App.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mWeatherTemp = null;
                        mWeatherIconID = null;
                        isRequestingWeatherInfo = false;
                    }
                });
            }
        });
    }

    /**
     * Null until a weather request succeeds and again after one fails; getWeatherIconID behaves
     * the same way.
     */
    public Float getWeatherTemp()
    {
        return mWeatherTemp;
    }

    public Integer getWeatherIconID()
    {
        return mWeatherIconID;
    }
}
