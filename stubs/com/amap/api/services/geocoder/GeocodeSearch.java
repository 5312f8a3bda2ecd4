/*
 * Stand-in for the AMap search SDK's GeocodeSearch: reverse geocoding answered from the small local
 * table in StandInPlaces (nearest city within 150 km, else an empty address), computed off the main
 * thread and delivered to the listener on the main thread with code 1000, as the SDK does. No network.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    /** Result code of a successful search. */
    public static final int CODE_SUCCESS = 1000;
    /** Result code of a request with invalid parameters. */
    public static final int CODE_INVALID_PARAMS = 1901;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode);

        void onGeocodeSearched(GeocodeResult geocodeResult, int rCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener target = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final RegeocodeResult result;
                final int code;
                if (query == null || query.getPoint() == null) {
                    result = null;
                    code = CODE_INVALID_PARAMS;
                } else {
                    result = new RegeocodeResult(query, lookUp(query.getPoint()));
                    code = CODE_SUCCESS;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (target != null) {
                            target.onRegeocodeSearched(result, code);
                        }
                    }
                });
            }
        }, "GeocodeSearch").start();
    }

    /**
     * Works from the point alone: the query's radius and coordinate type are never read, whereas
     * the SDK searches within that radius and converts GPS input to its own coordinates when the
     * type asks for it.
     */
    private static RegeocodeAddress lookUp(LatLonPoint point) {
        RegeocodeAddress address = new RegeocodeAddress();
        StandInPlaces.City city = StandInPlaces.nearestCity(point);
        if (city != null) {
            address.setCountry("中国");
            address.setProvince(city.province);
            address.setCity(city.city);
            address.setDistrict(city.district);
            address.setAdCode(city.adCode);
            address.setCityCode(city.cityCode);
            address.setFormatAddress(city.province.equals(city.city)
                    ? city.city + city.district : city.province + city.city + city.district);
            List<BusinessArea> areas = new ArrayList<>();
            areas.add(new BusinessArea(city.businessArea, city.center));
            address.setBusinessAreas(areas);
        }
        return address;
    }
}
