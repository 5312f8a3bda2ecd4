/*
 * Wraps the AMap search SDK for reverse geocoding and paged nearby-POI lookups. Each method builds
 * a query, attaches a listener and starts an asynchronous search, so results arrive later through
 * ILocationCallBack rather than as return values. A result code of 1000 is the only case treated
 * as success, and any other code calls failed(). Paging state lives in the caller's
 * BasePOIResponse: passing back the last response requests the next page.
 */
package com.lanredor.academy.onetake.support.provider;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.bean.map.AMapRegeoUploadBean;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.model.MscvModel;
import com.lanredor.academy.onetake.support.callbacks.ILocationCallBack;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.response.AMapPOIResponse;
import com.lanredor.academy.onetake.support.response.AMapReGeocodeResponse;
import com.lanredor.academy.onetake.support.response.BasePOIResponse;
import com.lanredor.academy.onetake.support.response.BaseReGeocodeResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AMapProvider
{

    /**
     * Delegates with no second callback, which skips pushing the geocode JSON into MscvModel.
     */
    public synchronized void reverseGeocodingWithPoint(LatLonPoint point, ILocationCallBack locationCallBack)
    {
        reverseGeocodingWithPoint(point, locationCallBack,null);
    }

    /**
     * The synchronized lock covers only building and starting the search; the listener runs after
     * this method returns, so overlapping requests can complete in any order.
     */
    public synchronized void reverseGeocodingWithPoint(LatLonPoint point, final ILocationCallBack locationCallBack, final ILocationCallBack oldLocationCallBack)
    {
            GeocodeSearch geocodeSearch = new GeocodeSearch(App.getContext());
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener()
            {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i)
                {
                    LogUtil.d("location", "onRegeocodeSearched:i:" + i + ", regeocodeResult:" + (regeocodeResult != null ? regeocodeResult.toString() : "null"));

                    if (i == 1000) {

                        // oldLocationCallBack is never invoked; a non-null value only switches on
                        // the upload of the raw geocode data to MscvModel.
                        if (oldLocationCallBack != null) {
                            // The bean is serialized to a string and reparsed as a JSONObject
                            // because MscvModel takes a JSONObject; a JSONException is only
                            // printed, and the callback below still runs.
                            String Uploadjson = JsonParserUtil.serializeToJson(AMapRegeoUploadBean.getAMapUploadDataBean(regeocodeResult));
                            try {
                                final JSONObject jsonObject = new JSONObject(Uploadjson);
                                // The model update is posted to the UI thread, so it may happen
                                // after reGeocodingCompletaBlock has already been called.
                                App.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MscvModel.getInstance().setAMapGeoCoding(jsonObject);
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        AMapReGeocodeResponse response = new AMapReGeocodeResponse(regeocodeResult);
                        // Flattens the AMap response into LBSReGeocodeResult, the same result type
                        // the AccuWeather provider builds.
                        final BaseReGeocodeResponse.LBSReGeocodeResult result = new BaseReGeocodeResponse.LBSReGeocodeResult(response.previewStr(), response.lbs_locality_names(),
                                response.gps(), response.countryShortName(), response.countryName(), response.countryId(),
                                response.provinceName(), response.provinceID(),
                                response.cityName(), response.cityID(), response.cityCode());

                        if (locationCallBack != null) {
                            locationCallBack.reGeocodingCompletaBlock(result);
                        }
                    } else {
                        if (locationCallBack != null) {
                            locationCallBack.failed();
                        }
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i)
                {
                    LogUtil.d("location", "onGeocodeSearched:i:" + i + ", geocodeResult:" + (geocodeResult != null ? geocodeResult.toString() : "null"));
                }
            });


            // Asks for results within 1000 metres of the point, with the point given in AMap's own
            // coordinate system.
            RegeocodeQuery geocodeQuery = new RegeocodeQuery(point, 1000, "autonavi");
            geocodeSearch.getFromLocationAsyn(geocodeQuery);


    }

    public synchronized void getPoisWithPoint(LatLonPoint point, int radius, BasePOIResponse lastPOIResponse, final ILocationCallBack locationCallBack)
    {
        // The page number comes from the previous response: no previous response gives page 0, and
        // a last response on page 2 gives page 3.
        int page=lastPOIResponse!=null?lastPOIResponse.getPage()+1:0;
        // There is no keyword or type filter, so only the circular bound set below limits the
        // search.
        PoiSearch.Query query = new PoiSearch.Query("", "");

        query.setPageSize(20);
        query.setPageNum(page);
        PoiSearch poiSearch = new PoiSearch(App.getContext(), query);
        // The radius comes from the caller, in metres, and false leaves distance sorting off.
        poiSearch.setBound(new PoiSearch.SearchBound(point, radius, false));

        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener()
        {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i)
            {
                LogUtil.d("location", "onPoiSearched:i:" + i + ", poiResult:" + (poiResult != null ? poiResult.toString() : "null"));
                if (i == 1000)
                {
                    AMapPOIResponse response = new AMapPOIResponse(poiResult);
                    // The page number is copied from the query echoed back in the result, so the
                    // next call can add one to it.
                    response.setPage(poiResult.getQuery().getPageNum());
                    // Marks the end once the page is not below the page count: page 2 of 3 pages
                    // stays open, and page 3 of 3 ends.
                    response.setGetPoisEnded(!(response.getPage()<poiResult.getPageCount()));
                    if (locationCallBack != null)
                    {
                        locationCallBack.POISCompletaBlock(response);
                    }
                } else
                {
                    if (locationCallBack != null)
                    {
                        locationCallBack.failed();
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i)
            {
                LogUtil.d("location", "onPoiItemSearched:i:" + i + ", poiItem:" + (poiItem != null ? poiItem.toString() : "null"));
            }
        });

        poiSearch.searchPOIAsyn();


    }

    /**
     * Keyword variant of getPoisWithPoint with the same paging and 20-item pages, but the radius
     * is chosen here rather than passed in.
     */
    public synchronized void searchPOISWithPoint(LatLonPoint point,String keywordsQuery,BasePOIResponse lastPOIResponse, final ILocationCallBack locationCallBack)
    {
        int page=lastPOIResponse!=null?lastPOIResponse.getPage()+1:0;
        PoiSearch.Query query = new PoiSearch.Query(keywordsQuery, "");

        query.setPageSize(20);
        query.setPageNum(page);
        PoiSearch poiSearch = new PoiSearch(App.getContext(), query);
        // A non-empty keyword searches 1000 metres around the point; a null or zero-length keyword
        // narrows the circle to 50 metres.
        if(keywordsQuery!=null&&keywordsQuery.length()>0)
            poiSearch.setBound(new PoiSearch.SearchBound(point, 1000, false));
        else
            poiSearch.setBound(new PoiSearch.SearchBound(point, 50, false));

        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener()
        {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i)
            {
                LogUtil.d("location", "onPoiSearched:i:" + i + ", poiResult:" + (poiResult != null ? poiResult.toString() : "null"));
                if (i == 1000)
                {
                    AMapPOIResponse response = new AMapPOIResponse(poiResult);
                    response.setPage(poiResult.getQuery().getPageNum());
                    // Same end-of-paging rule as getPoisWithPoint: the last page is reached when
                    // the page number is at least the page count.
                    response.setGetPoisEnded(!(response.getPage()<poiResult.getPageCount()));
                    if (locationCallBack != null)
                    {
                        locationCallBack.POISCompletaBlock(response);
                    }
                } else
                {
                    if (locationCallBack != null)
                    {
                        locationCallBack.failed();
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i)
            {
                LogUtil.d("location", "onPoiItemSearched:i:" + i + ", poiItem:" + (poiItem != null ? poiItem.toString() : "null"));
            }
        });

        poiSearch.searchPOIAsyn();


    }




}
