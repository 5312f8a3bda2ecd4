/*
 * Keeps one shared location state for the app: it gets a device fix through the AMap location
 * client, or takes a point the caller gives, then reverse-geocodes that point and, when asked,
 * queries nearby POIs, widening the radius along 50, 200, 500, 1000 until results appear. The
 * geocode result, POI list, paging cursors for POI and keyword search, and optional weather for
 * the geocoded city key are kept in fields that callers read through getters or restore with
 * refreshLocationData. Geocoding and the POI query run side by side and share the status counter,
 * so completion is signalled after both have reported. Progress goes out as EventBus
 * GlobalLocationEvent posts and to one optional GlobalLocationListener, while mCurStatus holds
 * loading, success or failure. The last point is saved to shared preferences and reloaded when the
 * singleton is built.
 */
package com.lanredor.academy.onetake.support.manager;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.imageproperty.ImagePropertyBean;
import com.lanredor.academy.onetake.bean.weather.CurrentCondition;
import com.lanredor.academy.onetake.controller.WeatherControl;
import com.lanredor.academy.onetake.model.GlobalLocationModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.callbacks.ILocationCallBack;
import com.lanredor.academy.onetake.support.callbacks.ISearchPoisWithKeywordCallback;
import com.lanredor.academy.onetake.support.callbacks.NextPagePOISCallBack;
import com.lanredor.academy.onetake.support.callbacks.NextPageSearchPOISCallBack;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.GlobalLocationEvent;
import com.lanredor.academy.onetake.support.helper.LBSHelper;
import com.lanredor.academy.onetake.support.response.BasePOIResponse;
import com.lanredor.academy.onetake.support.response.BaseReGeocodeResponse;
import com.lanredor.academy.onetake.support.utils.PermissionUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtils;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * LBS模块
 */
public class GlobalLocationManager {

    public static final String TAG = GlobalLocationManager.class.getSimpleName();

    /**
     * Values for mCurStatus; the field starts at 0, which matches none of these, until the first
     * request.
     */
    public static final int LoadingStatus = 1;
    public static final int SucessStatus = 2;
    public static final int FailedStatus = 3;
    /**
     * Lazily created by getInstance; every caller shares this one instance and its state.
     */
    private static GlobalLocationManager sGlobalLocationManager;
    /**
     * Every geocoding, POI and keyword-search request goes through this helper.
     */
    private LBSHelper mLBSHelper;
    /**
     * Point of the current run, also used by paging and search; null means no usable point, and
     * both of those then return without a request.
     */
    private LatLonPoint mLatestPoint;
    /**
     * Set to the device fix in saveLocation and to every point a run starts with; cleanOldData
     * leaves it alone.
     */
    private LatLonPoint mRawGPSPoint;
    /**
     * POI search radius, kept on the ladder 50, 200, 500, 1000: chosen from fix accuracy, reset to
     * 50 by cleanOldData() and stepped up by retries.
     */
    private int mPoisDistance = 50;
    /**
     * Completion counter for one run: geocoding and the POI step each add 1, so 2 means both have
     * finished.
     */
    private int status = 0;
    /**
     * Delay in seconds before the first POI query of a run; 0 unless set.
     */
    private int poiTime;
    /**
     * One-shot flag: a run includes the POI step when it is true, and the run sets it back to
     * false as it starts that step.
     */
    private boolean mNeedRequestPOI = false;

    //////////////////////////////////////////////////////////////////////
    private BaseReGeocodeResponse.LBSReGeocodeResult mLBSReGeocodeResult;
    /**
     * Replaced by the first POI page and appended to by next pages.
     */
    private List<BasePOIResponse.LBSPOIModel> mAllPoisLBSPOIModelList;
    /**
     * Last POI page received; passed back as the paging cursor for the next page, and null means
     * no first page yet.
     */
    private BasePOIResponse getPoisResponseObject;
    /**
     * Same role as getPoisResponseObject, but for keyword search.
     */
    private BasePOIResponse getSearchPoisResponseObject;
    private boolean getPoisEnded;
    private Float mWeatherTemp;
    private Integer mWeatherIconID;
    private String mWeatherMobileLink;
    /**
     * Stops a second weather request while one is in flight; cleared on the UI thread by every
     * outcome.
     */
    private boolean isRequestingWeatherInfo;
    private int mCurStatus;
    /**
     * Accuracy of the last successful device fix; not cleared by cleanOldData.
     */
    private Float mAccuracy;
    ///////////////////////////////////////////////////////////////////////
    private AMapLocationClient mAMapLocationClient;

    /**
     * Seconds; startGetPOIInfo multiplies this by 1000 for the delay.
     */
    public void setPoiTime(int poiTime) {
        this.poiTime = poiTime;
    }

    /**
     * The int passed to the done methods is the completion counter at that moment.
     */
    public interface GlobalLocationListener {
        void reGeoCodingDone(int status);

        void reGeoCodingFailed();

        void POIDone(int status);

        void POIfailed();
    }

    private GlobalLocationListener mGlobalLocationListener;

    public void setGlobalLocationListener(GlobalLocationListener globalLocationListener) {
        this.mGlobalLocationListener = globalLocationListener;
    }

    /**
     * Builds the instance on first use; the class lock stops two threads that both saw null from
     * each constructing one.
     */
    public static GlobalLocationManager getInstance() {
        if (sGlobalLocationManager == null) {
            synchronized (GlobalLocationManager.class) {
                if (sGlobalLocationManager == null) {
                    sGlobalLocationManager = new GlobalLocationManager();
                }
            }
        }
        return sGlobalLocationManager;
    }

    /**
     * The saved point is read before the client is set up; setLocation only configures the client,
     * and nothing is located until startLocation runs.
     */
    private GlobalLocationManager() {
        recoverPointFromUd();
        mLBSHelper = new LBSHelper();
        setLocation();
    }

    /**
     * Full run from the saved or last point, always including the POI step, without weather.
     */
    public void startUpdatingLocationAndGetLBSInfo() {
        mNeedRequestPOI = true;
        mCurStatus = LoadingStatus;
        // A fresh request starts the radius ladder at 50 again.
        mPoisDistance = 50;
        startUpdatingLocationAndGetLBSInfo(mLatestPoint);
    }

    /**
     * Uses whatever mNeedRequestPOI holds, so the POI step runs only if an earlier call set it.
     */
    private void startUpdatingLocationAndGetLBSInfo(LatLonPoint latLonPoint) {
        startUpdatingLocationAndGetLBSInfo(latLonPoint, false, false, mNeedRequestPOI);
    }

    /**
     * With needAgain true this first steps the radius one rung, for example 200 to 500, then
     * redoes geocoding and POIs.
     */
    public void startUpdatingLocationAndGetLBSInfo(LatLonPoint latLonPoint, boolean needAgain) {
        mNeedRequestPOI = true;
        startUpdatingLocationAndGetLBSInfo(latLonPoint, needAgain, false, true);
    }

    /**
     * POI step alone at the last point: no geocoding and no reset of status, so its increment adds
     * onto the count the last run left.
     */
    public void startPOIForChooseLocActivity() {
        startGetPOIInfo(mLatestPoint);
    }

    /**
     * Core run: clears old results, stores and saves the point, starts reverse geocoding (plus
     * weather when needWeatherRequest is set) and, if needRequestPOI, the POI query.
     */
    public void startUpdatingLocationAndGetLBSInfo(LatLonPoint latLonPoint, boolean needAgain, boolean needWeatherRequest, boolean needRequestPOI) {
        // At the top rung a retry cannot widen further, so it returns at once and no event or
        // listener call follows.
        if (needAgain && mPoisDistance == 1000) {
            return;
        }
        mCurStatus = LoadingStatus;
        LogUtil.d(TAG, "startUpdatingLocationAndGetLBSInfo");
        /** 清除旧数据 */
        cleanOldData(true);
        // cleanOldData nulled mLatestPoint, but the argument was read before that, so the no-arg
        // overload still passes the old point here.
        mLatestPoint = latLonPoint;
        mRawGPSPoint = latLonPoint;

        // With no point, failure is reported straight away and neither request starts.
        if (mLatestPoint == null) {
            mCurStatus = FailedStatus;
            LogUtil.d(TAG, "Failed_TYPE:startUpdatingLocationAndGetLBSInfo:reGeoCodingFailed:mLatestPoint == null");
            EventBus.getDefault().post(new GlobalLocationEvent(2));
            if (mGlobalLocationListener != null)
                mGlobalLocationListener.reGeoCodingFailed();
            return;
        }
        /** 存入本地 */
        writePointToUd();

        // Reverse geocoding and the POI query each add 1 to status when they finish, whether they
        // succeed or fail. Listeners fire only at status == 2, which means both have finished, or
        // after geocoding alone when no POIs are requested. The counter must be reset here, before
        // either request starts.
        status = 0;
        /** 获取geocoding结果的回调*/
        ILocationCallBack iLocationCallBack = new ILocationCallBack() {
            @Override
            public void reGeocodingCompletaBlock(BaseReGeocodeResponse.LBSReGeocodeResult lbsReGeocodeResult) {
                LogUtil.d(TAG, "startUpdatingLocationAndGetLBSInfo===========================reGeocodingCompletaBlock:status:" + status);
                mLBSReGeocodeResult = lbsReGeocodeResult;
                // Weather uses the city key from the geocode result and is skipped when the key is
                // not valid.
                if (needWeatherRequest) {
                    String key = mLBSReGeocodeResult.getKey();
                    if (TextUtil.isValidate(key)) {
                        // Sending the call to the UI thread keeps isRequestingWeatherInfo read and
                        // written on one thread.
                        App.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                requestWeatherInfo(key);
                            }
                        });
                    }
                }

                // The geocode result counts toward status == 2 together with the POI outcome.
                // When POIs are requested, reGeoCodingDone fires only when this callback finishes second.
                status++;
                EventBus.getDefault().post(new GlobalLocationEvent(3));
                LogUtil.d(TAG, "startUpdatingLocationAndGetLBSInfo===========================mViewListener:status:" + status);
                EventBus.getDefault().post(new GlobalLocationEvent(1));
                if (mGlobalLocationListener != null && (status == 2 || !needRequestPOI)) {
                    mGlobalLocationListener.reGeoCodingDone(status);
                }
            }

            @Override
            public void POISCompletaBlock(BasePOIResponse basePOIResponse) {
            }

            @Override
            public void failed() {
                LogUtil.d(TAG, "startUpdatingLocationAndGetLBSInfo===========================reGeoCodingFailed:status:" + status);
                // A failure still counts as finished. The failure event and listener call come
                // only once every requested step is done.
                status++;
                // When POIs were requested and that step is still pending, this failure only
                // counts; the POI step's outcome ends the run.
                if (status == 2 || !needRequestPOI) {
                    LogUtil.d(TAG, "startUpdatingLocationAndGetLBSInfo===========================reGeoCodingFailed:mViewListener:status:" + status);
                    mCurStatus = FailedStatus;
                    LogUtil.d(TAG, "Failed_TYPE:startUpdatingLocationAndGetLBSInfo:reGeoCodingFailed");
                    EventBus.getDefault().post(new GlobalLocationEvent(2));
                }
                if (mGlobalLocationListener != null && (status == 2 || !needRequestPOI)) {
                    mGlobalLocationListener.reGeoCodingFailed();
                }
            }
        };
        // Every method here is empty, so anything the helper reports through this second callback
        // is ignored.
        ILocationCallBack iLocationCallBack1 = new ILocationCallBack() {
            @Override
            public void reGeocodingCompletaBlock(BaseReGeocodeResponse.LBSReGeocodeResult lbsReGeocodeResult) {

            }


            @Override
            public void POISCompletaBlock(BasePOIResponse basePOIResponse) {

            }

            @Override
            public void failed() {

            }
        };

        // Steps only from 50, 200 or 500; any other radius is left unchanged. Example: needAgain
        // at 50 gives 200 before the POI query.
        if (needAgain) {
            if (mPoisDistance == 50) {
                mPoisDistance = 200;
            } else if (mPoisDistance == 200) {
                mPoisDistance = 500;
            } else if (mPoisDistance == 500) {
                mPoisDistance = 1000;
            }
        }
        /** 开始地址位置反编码 */
        mLBSHelper.newReverseGeocodingWithPoint(latLonPoint, iLocationCallBack, iLocationCallBack1);

        // Clearing the flag first means a later run asks for POIs only if a caller sets it again.
        if (needRequestPOI) {
            mNeedRequestPOI = false;
            startGetPOIInfo(latLonPoint);
        }
    }

    /**
     * First POI query of a run. Non-empty results finish the POI step; an empty page hands over to
     * againStartUpdatingLocationAndGetLBSInfo to widen the radius.
     */
    private void startGetPOIInfo(final LatLonPoint mLatestPointForRequest) {
        /** 获取POI的回调*/
        ILocationCallBack iLocationCallBack = new ILocationCallBack() {
            @Override
            public void reGeocodingCompletaBlock(BaseReGeocodeResponse.LBSReGeocodeResult lbsReGeocodeResult) {

            }

            @Override
            public void POISCompletaBlock(BasePOIResponse basePOIResponse) {
                LogUtil.d(TAG, "startGetPOIInfo===========================POISCompletaBlock:status:" + status);
                /** 是否已经获取到所有POI */
                getPoisEnded = basePOIResponse.isGetPoisEnded();
                getPoisResponseObject = basePOIResponse;
                // clear() empties the list object itself, so any caller still holding it from
                // getAllPoisLBSPOIModelList sees it emptied.
                if (mAllPoisLBSPOIModelList != null) {
                    mAllPoisLBSPOIModelList.clear();
                }
                mAllPoisLBSPOIModelList = basePOIResponse.getResults();
                if (TextUtil.isValidate(mAllPoisLBSPOIModelList)) {
                    LogUtil.d(TAG, "startGetPOIInfo===========================POISCompletaBlock:   mAllPoisLBSPOIModelList   :status:" + status);
                    status++;
                    LogUtil.d(TAG, "startGetPOIInfo===========================POISCompletaBlock:mViewListener:status:" + status);
                    // Success is set and POIDone fires without waiting for status 2; the listener
                    // gets 1 if geocoding has not finished yet and 2 if it has.
                    mCurStatus = SucessStatus;
                    EventBus.getDefault().post(new GlobalLocationEvent(1));
                    if (mGlobalLocationListener != null) {
                        mGlobalLocationListener.POIDone(status);
                    }
                } else {
                    LogUtil.d(TAG, "startGetPOIInfo===========================POISCompletaBlock again status:" + status);
                    // Empty page: the POI step is not counted yet; the retry chain counts it when
                    // it ends.
                    againStartUpdatingLocationAndGetLBSInfo(mLatestPointForRequest);
                }
            }

            @Override
            public void failed() {
                LogUtil.d(TAG, "startGetPOIInfo===========================reGeoCodingFailed:status:" + status);
                status++;
                // A failure is reported only once geocoding has also finished; otherwise it just
                // counts.
                if (status == 2) {
                    LogUtil.d(TAG, "startGetPOIInfo===========================reGeoCodingFailed:mViewListener:status:" + status);
                    mCurStatus = FailedStatus;
                    LogUtil.d(TAG, "Failed_TYPE:startGetLBSInfo:reGeoCodingFailed");
                    EventBus.getDefault().post(new GlobalLocationEvent(2));
                }
                if (mGlobalLocationListener != null && status == 2) {
                    mGlobalLocationListener.POIfailed();
                }
            }
        };
        // The delayed query is posted on the main looper, so its callback chain starts there.
        Handler handler = new Handler(Looper.getMainLooper());  // 给主线程创建Handler
        // mPoisDistance is read when the delay ends, not when this is posted, so a change in
        // between changes the radius used.
        handler.postDelayed(() -> mLBSHelper.getPoisWithPoint(mLatestPointForRequest, mPoisDistance, null, iLocationCallBack), poiTime * 1000);
    }

    /** 检索不到poi，则扩大检索半径继续请求 */
    private void againStartUpdatingLocationAndGetLBSInfo(final LatLonPoint mLatestPointForRequest) {
        // 1000 is the top of the radius ladder 50 → 200 → 500 → 1000. Once it is reached, no
        // further widening request is made, and the POI step counts as finished.
        if (mPoisDistance == 1000) {
            // Counts the POI step as finished with whatever the last page held, which is an empty
            // list here.
            status++;
            if (status == 2) {
                mCurStatus = SucessStatus;
                EventBus.getDefault().post(new GlobalLocationEvent(1));
            }
            if (mGlobalLocationListener != null && status == 2) {
                mGlobalLocationListener.POIDone(status);
            }
            return;
        }
        // Loading is set again because an earlier callback may already have set success or
        // failure.
        mCurStatus = LoadingStatus;
        LogUtil.d(TAG, "againStartUpdatingLocationAndGetLBSInfo");

        // A missing point is reported as a geocoding failure, and status is not incremented.
        if (mLatestPointForRequest == null) {
            mCurStatus = FailedStatus;
            LogUtil.d(TAG, "Failed_TYPE:againStartUpdatingLocationAndGetLBSInfo:reGeoCodingFailed:point == null");
            EventBus.getDefault().post(new GlobalLocationEvent(2));
            if (mGlobalLocationListener != null)
                mGlobalLocationListener.reGeoCodingFailed();
            return;
        }

        // One rung per call. Example: 50 empty leads to 200, empty again to 500, then 1000.
        if (mPoisDistance == 50) {
            mPoisDistance = 200;
        } else if (mPoisDistance == 200) {
            mPoisDistance = 500;
        } else if (mPoisDistance == 500) {
            mPoisDistance = 1000;
        }

        /** 获取POI的回调*/
        ILocationCallBack iLocationCallBack = new ILocationCallBack() {
            @Override
            public void reGeocodingCompletaBlock(BaseReGeocodeResponse.LBSReGeocodeResult lbsReGeocodeResult) {

            }

            @Override
            public void POISCompletaBlock(BasePOIResponse basePOIResponse) {
                LogUtil.d(TAG, "againStartUpdatingLocationAndGetLBSInfo===========================POISCompletaBlock:status:" + status);
                /** 是否已经获取到所有POI */
                getPoisEnded = basePOIResponse.isGetPoisEnded();
                getPoisResponseObject = basePOIResponse;
                if (mAllPoisLBSPOIModelList != null) {
                    mAllPoisLBSPOIModelList.clear();
                }
                mAllPoisLBSPOIModelList = basePOIResponse.getResults();
                // Retries while the page is empty and the top rung is not reached; an empty page
                // at 1000 falls through and counts as done.
                if (!TextUtil.isValidate(mAllPoisLBSPOIModelList) && mPoisDistance != 1000) {
                    LogUtil.d(TAG, "againStartUpdatingLocationAndGetLBSInfo===========================againStartUpdatingLocationAndGetLBSInfo again status:" + status);
                    againStartUpdatingLocationAndGetLBSInfo(mLatestPointForRequest);
                } else {
                    LogUtil.d(TAG, "againStartUpdatingLocationAndGetLBSInfo===========================POISCompletaBlock:   mAllPoisLBSPOIModelList   :status:" + status);
                    status++;
                    if (status == 2) {
                        LogUtil.d(TAG, "againStartUpdatingLocationAndGetLBSInfo===========================POISCompletaBlock:mViewListener:status:" + status);
                        mCurStatus = SucessStatus;
                        EventBus.getDefault().post(new GlobalLocationEvent(1));
                    }
                    if (mGlobalLocationListener != null && status == 2) {
                        mGlobalLocationListener.POIDone(status);
                    }
                }
            }

            @Override
            public void failed() {
                LogUtil.d(TAG, "againStartUpdatingLocationAndGetLBSInfo===========================reGeoCodingFailed:status:" + status);
                status++;
                if (status == 2) {
                    LogUtil.d(TAG, "againStartUpdatingLocationAndGetLBSInfo===========================reGeoCodingFailed:mViewListener:status:" + status);
                    mCurStatus = FailedStatus;
                    LogUtil.d(TAG, "Failed_TYPE:againStartUpdatingLocationAndGetLBSInfo:reGeoCodingFailed");
                    EventBus.getDefault().post(new GlobalLocationEvent(2));
                }
                if (mGlobalLocationListener != null && status == 2) {
                    mGlobalLocationListener.POIfailed();
                }
            }
        };
        // Unlike the first query, retries are sent at once with no poiTime delay.
        mLBSHelper.getPoisWithPoint(mLatestPointForRequest, mPoisDistance, null, iLocationCallBack);
    }

    /**
     * Fetches the page after getPoisResponseObject with the same point and radius; needs a first
     * page and a point, and otherwise returns without calling back.
     */
    public void getNextPagePoisWithCompletionBlock(NextPagePOISCallBack nextPagePOISCallBack) {
        if (mLatestPoint == null)
            return;
        if (getPoisResponseObject == null) {
            LogUtil.d(TAG, "没有第一页数据呢");
            return;
        }
        /** 获取下一页POI的回调*/
        ILocationCallBack iLocationCallBack = new ILocationCallBack() {
            @Override
            public void reGeocodingCompletaBlock(BaseReGeocodeResponse.LBSReGeocodeResult lbsReGeocodeResult) {

            }

            @Override
            public void POISCompletaBlock(BasePOIResponse basePOIResponse) {

                /** 是否已经获取到所有POI */
                getPoisEnded = basePOIResponse.isGetPoisEnded();
                getPoisResponseObject = basePOIResponse;
                // cleanOldData may have nulled the list, so a fresh one is made to collect this
                // page.
                if (mAllPoisLBSPOIModelList == null) {
                    mAllPoisLBSPOIModelList = new ArrayList<>();
                }
                // The stored list gathers every page, while the callback gets only this page's
                // results.
                mAllPoisLBSPOIModelList.addAll(basePOIResponse.getResults());

                if (nextPagePOISCallBack != null) {
                    nextPagePOISCallBack.nextPagePoisCompletionBlock(basePOIResponse.getResults());
                }
            }

            @Override
            public void failed() {
                if (nextPagePOISCallBack != null) {
                    nextPagePOISCallBack.nextPagePoisFailed();
                }
            }
        };
        /** 请求下一页POI */
        mLBSHelper.getPoisWithPoint(mLatestPoint, mPoisDistance, getPoisResponseObject, iLocationCallBack);
    }

    /**
     * No-arg form also resets the radius to 50.
     */
    private void cleanOldData() {
        cleanOldData(false);
    }

    /** 清除旧数据 */
    private void cleanOldData(boolean needAgain) {
        LogUtil.i(TAG, "data clear all" + needAgain);
        mLBSReGeocodeResult = null;
        if (mAllPoisLBSPOIModelList != null) {
            mAllPoisLBSPOIModelList.clear();
        }
        mAllPoisLBSPOIModelList = null;
        getPoisResponseObject = null;
        getPoisEnded = false;
        // Until a new run sets the point again, paging and search return early.
        mLatestPoint = null;
        mWeatherTemp = null;
        mWeatherIconID = null;
        mWeatherMobileLink = "";
        // Only callers passing false reset the radius; the run itself passes true.
        if (!needAgain) {
            mPoisDistance = 50;
        }
    }

    /**
     * Always starts a fresh keyword search from the first page at the last point; with no point it
     * reports failure at once.
     */
    public void searchPoisWithKeyword(String keyword, final ISearchPoisWithKeywordCallback callback) {
        // A null cursor makes the request below ask for the first page.
        cleanSearchOldData();
        if (mLatestPoint == null) {
            if (callback != null)
                callback.searchPoisFailed();
            return;
        }
        /** 搜索POI的回调*/
        ILocationCallBack iLocationCallBack = new ILocationCallBack() {
            @Override
            public void reGeocodingCompletaBlock(BaseReGeocodeResponse.LBSReGeocodeResult lbsReGeocodeResult) {

            }

            @Override
            public void POISCompletaBlock(BasePOIResponse basePOIResponse) {

                // Kept as the cursor for getNextSearchPoisWithKeyword.
                getSearchPoisResponseObject = basePOIResponse;
                if (callback != null)
                    callback.done(basePOIResponse.isGetPoisEnded(), basePOIResponse.getResults());

            }

            @Override
            public void failed() {
                if (callback != null)
                    callback.searchPoisFailed();
            }
        };
        /** 开始搜索POI */
        mLBSHelper.searchPoisWithPoint(mLatestPoint, keyword, getSearchPoisResponseObject, iLocationCallBack);
    }

    /**
     * Next page of the keyword search, using the cursor from the last search response; returns
     * without calling back if there is no point or no first page.
     */
    public void getNextSearchPoisWithKeyword(String keyword, final NextPageSearchPOISCallBack nextPageSearchPOISCallBack) {
        if (mLatestPoint == null)
            return;
        if (getSearchPoisResponseObject == null) {
            LogUtil.d(TAG, "没有第一页数据呢");
            return;
        }
        /** 获取下一页搜索POI的回调*/
        ILocationCallBack iLocationCallBack = new ILocationCallBack() {
            @Override
            public void reGeocodingCompletaBlock(BaseReGeocodeResponse.LBSReGeocodeResult lbsReGeocodeResult) {

            }

            @Override
            public void POISCompletaBlock(BasePOIResponse basePOIResponse) {

                getSearchPoisResponseObject = basePOIResponse;
                if (nextPageSearchPOISCallBack != null) {
                    nextPageSearchPOISCallBack.nextPageSearchPoisCompletionBlock(basePOIResponse.isGetPoisEnded(), basePOIResponse.getResults());
                }
            }

            @Override
            public void failed() {
                if (nextPageSearchPOISCallBack != null) {
                    nextPageSearchPOISCallBack.nextPageSearchPoisFailed();
                }
            }
        };
        /** 请求下一页搜索POI */
        mLBSHelper.searchPoisWithPoint(mLatestPoint, keyword, getSearchPoisResponseObject, iLocationCallBack);
    }

    /** 清除旧的搜索数据 */
    private void cleanSearchOldData() {
        getSearchPoisResponseObject = null;
    }

    /**
     * Saved as floats, so the reloaded point has float precision, not the full double.
     */
    private void writePointToUd() {
        if (mLatestPoint == null)
            return;
        SharedPrefUtils.putFloat("latestPoint_latitude", (float) mLatestPoint.getLatitude());
        SharedPrefUtils.putFloat("latestPoint_longitude", (float) mLatestPoint.getLongitude());
    }

    /**
     * A value of 0 for both keys, also the default when nothing was saved, is taken as no point; a
     * real point at exactly 0,0 is dropped too.
     */
    private void recoverPointFromUd() {
        mLatestPoint = new LatLonPoint(SharedPrefUtils.getFloat("latestPoint_latitude", 0f), SharedPrefUtils.getFloat("latestPoint_longitude", 0f));
        LogUtil.d(TAG, "recoverPointFromUd:latitude:" + mLatestPoint.getLatitude() + ", longitude:" + mLatestPoint.getLongitude());
        if (mLatestPoint.getLatitude() == 0 && mLatestPoint.getLongitude() == 0) {
            mLatestPoint = null;
        }
    }

    /**
     * Configures the AMap client once; later calls do nothing because the client already exists.
     */
    private void setLocation() {
        if (mAMapLocationClient == null) {
            LogUtil.i(TAG, "mAMapLocationClient == null ");
            mAMapLocationClient = new AMapLocationClient(App.getContext());
            AMapLocationListener aMapLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {

                    LogUtil.i(TAG, "aMapLocationListener mAMapLocationClient : " + (mAMapLocationClient == null));

                    // Old results and the radius are cleared before the fix is read, even when the
                    // fix turns out to be an error.
                    cleanOldData();
                    if (aMapLocation != null) {
                        if (aMapLocation.getErrorCode() == 0) {
                            ImagePropertyBean.getInstance().setGPSInfo(aMapLocation);
                            float accuracy = aMapLocation.getAccuracy();
                            // Radius follows accuracy with inclusive upper bounds: 50 gives 50,
                            // 120 gives 200, 350 gives 500, 800 gives 1000.
                            if (accuracy <= 50) {
                                mPoisDistance = 50;
                            } else if (50 < accuracy && accuracy <= 200) {
                                mPoisDistance = 200;
                            } else if (200 < accuracy && accuracy <= 500) {
                                mPoisDistance = 500;
                            } else if (500 < accuracy) {
                                mPoisDistance = 1000;
                            }
                            LogUtil.d(TAG, "accuracy:" + accuracy);
                            saveLocation(aMapLocation, accuracy);
                        } else {
                            // Non-zero error code: failure is reported and no geocoding or POI
                            // request starts.
                            mCurStatus = FailedStatus;
                            LogUtil.d(TAG, "Failed_TYPE:setLocation");
                            EventBus.getDefault().post(new GlobalLocationEvent(2));
                            if (mGlobalLocationListener != null)
                                mGlobalLocationListener.reGeoCodingFailed();
                            //定位失败,可以查看详细错误信息
                            LogUtil.e(TAG, "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                        }
                    }
                    LogUtil.i(TAG, "before aMapLocationListener  stop  mAMapLocationClient : " + (mAMapLocationClient == null));
                    // Location is stopped after every callback, including errors and null fixes,
                    // so each startLocation yields at most one handled fix.
                    if (mAMapLocationClient != null) {
                        LogUtil.i(TAG, "aMapLocationListener  stop  mAMapLocationClient : " + !(mAMapLocationClient != null));
                        mAMapLocationClient.stopLocation();
                    }
                }
            };

            // 设置定位监听
            mAMapLocationClient.setLocationListener(aMapLocationListener);
            // 设置定位参数
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            // 设置高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置是否返回地址信息
            mLocationOption.setNeedAddress(false);
            // 设置是否只定位一次
            mLocationOption.setOnceLocation(false);
            // 设置是否强制刷新WIFI
            mLocationOption.setWifiActiveScan(true);
            // 设置是否允许模拟位置
            mLocationOption.setMockEnable(false);
            mLocationOption.setGpsFirst(true);
            // 设置定位间隔,单位毫秒
            mLocationOption.setInterval(60000);
            // This second setOnceLocation call replaces the false set above.
            mLocationOption
                    .setOnceLocation(true);
            mLocationOption
                    .setOnceLocationLatest(true);
            mAMapLocationClient.setLocationOption(mLocationOption);
            mAMapLocationClient.disableBackgroundLocation(true);
        }
    }

    /**
     * Runs a fix without forcing the POI step; POIs come only if mNeedRequestPOI is still true
     * from an earlier call.
     */
    public void startLocationForVideoActivity() {
        startLocation();
    }

    /**
     * Forces the POI step for the run that follows the fix.
     */
    public void startLocationForChooseLoc() {
        mNeedRequestPOI = true;
        startLocation();
    }

    /**
     * Without fine-location permission this returns quietly: mCurStatus is not set to loading and
     * no event or listener call follows.
     */
    private void startLocation() {

        if (!PermissionUtil.verifyAccessFineLocationPermission()) {
            return;
        }

        mCurStatus = LoadingStatus;
        mAMapLocationClient.startLocation();
    }

    /**
     * Runs geocoding plus weather at a caller-given point, with the radius reset to 50; POIs only
     * if the flag is set.
     */
    public void startLocation(LatLonPoint latLonPoint) {
        LogUtil.i(TAG, "startLocation ");
        cleanOldData();
        if (latLonPoint != null) {
            LogUtil.d(TAG, "latLonPoint.getLatitude():" + latLonPoint.getLatitude() + ", latLonPoint.getLongitude():" + latLonPoint.getLongitude());
            startUpdatingLocationAndGetLBSInfo(latLonPoint, false, true, mNeedRequestPOI);
        } else {
            LogUtil.d(TAG, "location == null");
        }
    }

    /**
     * Like startLocation(LatLonPoint) but without the weather request.
     */
    public void startLocationWithout(LatLonPoint latLonPoint) {
        cleanOldData();
        if (latLonPoint != null) {
            LogUtil.d(TAG, "latLonPoint.getLatitude():" + latLonPoint.getLatitude() + ", latLonPoint.getLongitude():" + latLonPoint.getLongitude());
            startUpdatingLocationAndGetLBSInfo(latLonPoint);
        } else {
            LogUtil.d(TAG, "location == null");
        }
    }

    /**
     * Stores the fix and accuracy, then starts a run with weather; the radius chosen from accuracy
     * is kept because the run clears with needAgain true.
     */
    private void saveLocation(AMapLocation aMapLocation, float accuracy) {
        if (aMapLocation != null) {
            LogUtil.d(TAG, "location.getLatitude():" + aMapLocation.getLatitude() + ", location.getLongitude():" + aMapLocation.getLongitude());
            LatLonPoint latLonPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            mRawGPSPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            mAccuracy = accuracy;
            startUpdatingLocationAndGetLBSInfo(latLonPoint, false, true, mNeedRequestPOI);
        } else {
            LogUtil.d(TAG, "location == null");
        }
    }

    /**
     * Retries step only from 50, 200 or 500, and the top-rung checks compare with 1000, so values
     * off the ladder are left as they are.
     */
    public void setPoisDistance(int poisDistance) {
        this.mPoisDistance = poisDistance;
    }

    public int getPoisDistance() {
        return mPoisDistance;
    }

    /**
     * Sets the point and raw point together, with the same 0,0-means-none rule as
     * recoverPointFromUd; the argument must not be null.
     */
    private void setLatestPoint(LatLonPoint latestPoint) {
        this.mLatestPoint = latestPoint;
        mRawGPSPoint = this.mLatestPoint;

        LogUtil.d(TAG, "recoverPointFromUd:latitude:" + mLatestPoint.getLatitude() + ", longitude:" + mLatestPoint.getLongitude());
        if (mLatestPoint.getLatitude() == 0 && mLatestPoint.getLongitude() == 0) {
            mLatestPoint = null;
            mRawGPSPoint = null;
        }
    }

    public LatLonPoint getPointUsedToGetLBS() {
        return mLatestPoint;
    }

    /**
     * Example: latitude 31.2 and longitude 121.5 give "31.2,121.5"; an empty string when there is
     * no point.
     */
    public String getPointUsedToGetLBSWithString() {
        if (mLatestPoint != null) {
            return String.format("%1$s,%2$s", String.valueOf(mLatestPoint.getLatitude()), String.valueOf(mLatestPoint.getLongitude()));
        }
        return "";
    }

    public LatLonPoint getRawGPSPoint() {
        return mRawGPSPoint;
    }

    public BaseReGeocodeResponse.LBSReGeocodeResult getLBSReGeocodeResult() {
        return mLBSReGeocodeResult;
    }

    /**
     * Returns the live list, which the next run or cleanOldData clears in place.
     */
    public List<BasePOIResponse.LBSPOIModel> getAllPoisLBSPOIModelList() {
        return mAllPoisLBSPOIModelList;
    }

    public BasePOIResponse getGetPoisResponseObject() {
        return getPoisResponseObject;
    }

    /**
     * Taken from the latest POI page, first or next.
     */
    public boolean isGetPoisEnded() {
        return getPoisEnded;
    }

    /**
     * Fetches current weather for a city key and stores temperature, icon and link; a call made
     * while one is in flight is dropped.
     */
    private void requestWeatherInfo(String cityKey) {
        if (isRequestingWeatherInfo) {
            return;
        }
        isRequestingWeatherInfo = true;
        WeatherControl.getCurrentCondition(cityKey, new IControllerCallback<CurrentCondition>() {
            @Override
            public void success(CurrentCondition currentCondition, String response, long cursor, boolean isAllDone) {
                super.success(currentCondition, response, cursor, isAllDone);

                App.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Results are written on the UI thread, the same thread that checks the
                        // in-flight flag.
                        mWeatherTemp = currentCondition.Temperature.getMetric().Value;
                        mWeatherIconID = currentCondition.WeatherIcon;
                        mWeatherMobileLink = currentCondition.MobileLink;
                        isRequestingWeatherInfo = false;
                        LogUtil.i(TAG, "weather request success");
                    }
                });
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                App.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error and failure both clear the weather fields, so getters return null
                        // and an empty link.
                        mWeatherTemp = null;
                        mWeatherIconID = null;
                        mWeatherMobileLink = "";
                        isRequestingWeatherInfo = false;
                    }
                });

            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                App.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWeatherTemp = null;
                        mWeatherIconID = null;
                        mWeatherMobileLink = "";
                        isRequestingWeatherInfo = false;
                    }
                });
            }
        });
    }

    /**
     * Overrides the status that runs set; runs overwrite it again as they progress.
     */
    public void setCurStatus(int status) {
        this.mCurStatus = status;
    }

    public int getCurStatus() {
        return mCurStatus;
    }

    public Float getWeatherTemp() {
        return mWeatherTemp;
    }

    public Integer getWeatherIconID() {
        return mWeatherIconID;
    }

    public String getWeatherMobileLink() {
        return mWeatherMobileLink;
    }

    public Float getAccuracy() {
        return mAccuracy;
    }

    /**
     * Restores the whole state from a model without any request; a null model changes nothing.
     */
    public void refreshLocationData(GlobalLocationModel model) {

        if (model == null)
            return;

        // Goes through setLatestPoint so a 0,0 point from the model becomes null, as when
        // reloading from preferences.
        setLatestPoint(new LatLonPoint(Double.valueOf(model.getLat()), Double.valueOf(model.getLng())));
        mCurStatus = model.getCurStatus();
        mPoisDistance = model.getPoisDistance();
        mLBSReGeocodeResult = model.getLBSReGeocodeResult();
        mAllPoisLBSPOIModelList = model.getAllPoisLBSPOIModelList();
        getPoisResponseObject = model.getGetPoisResponseObject();
        getPoisEnded = model.isGetPoisEnded();

        mWeatherTemp = model.getWeatherTemp();
        mWeatherIconID = model.getWeatherIconID();
        mWeatherMobileLink = model.getWeatherMobileLink();
        mAccuracy = model.getAccuracy();
    }
}
