/*
 * Binds one timeline card about a place given as latitude and longitude strings: a static AMap map
 * of the point, the distance and a rough flight time from the user's stored point, the local time
 * and weekday, the weather, and nearby place names. onBindViewHolder runs the bind helpers in
 * turn. Weather and, in the fallback path, place names arrive asynchronously from the
 * GetOtherLocationManager singleton and are cached in weatherText and location_name_content, where
 * "-1" means not fetched yet. Later binds reuse a cached value instead of asking again, and two
 * flags stop a second request while one is pending. The host must forward map lifecycle events
 * through the pass-through methods.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.bean.weather.WeatherIcon;
import com.lanredor.academy.onetake.bean.weather.WeatherInstance;
import com.lanredor.academy.onetake.model.BaseDBLBSDataModel;
import com.lanredor.academy.onetake.model.NewDBLBSDataModel;
import com.lanredor.academy.onetake.support.manager.GetOtherLocationManager;
import com.lanredor.academy.onetake.support.manager.GlobalLocationManager;
import com.lanredor.academy.onetake.support.manager.GlobalTimelineLocationManager;
import com.lanredor.academy.onetake.support.response.BaseReGeocodeResponse;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TimeZoneUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MapHolder extends NewABRecyclerViewHolder {

    MapView mGDMapView;
    /**
     * Overlay sized to match the map in bindMapViewData; clicking it opens an external map app.
     */
    View view;

    AvenirNextRegularTextView location_names_anrt;
    OneTakeProgressBar location_names_circle_otpb;
    AvenirNextRegularTextView location_names_more_anrtv;
    RelativeLayout location_distance_rl;
    AvenirNextRegularTextView location_distance_anrt;
    AvenirNextRegularTextView location_fly_time_anrt;
    AvenirNextRegularTextView location_time_anrt;
    AvenirNextRegularTextView location_weather_anrt;
    OneTakeProgressBar location_weather_circle_otpb;

    private AMap mMap;

    /**
     * Kept as strings because isNeedDrawCircle reads the number of decimals in the latitude as
     * written.
     */
    private String mLat;
    private String mLng;
    /**
     * Place names from reverse geocoding; "-1" until a lookup finishes, and fromText when the
     * lookup yields no result or fails.
     */
    private String location_name_content = "-1";
    /**
     * Formatted weather text; "-1" until fetched and "" after a failed fetch.
     */
    private String weatherText = "-1";
    /**
     * Label from the caller; compared with the nearby-photos title to choose layouts, and used as
     * the place name when lookups fail.
     */
    private String fromText;
    private boolean moreButtonClicked = false;
    /**
     * Guards so a rebind does not start a second request while one is still pending.
     */
    private boolean isRequestingWeatherInfo = false;
    boolean isRequestingLocationInfo = false;

    /**
     * Views are injected before the touch listener is set, because location_names_more_anrtv is
     * null until then. lat and lng must be parseable decimal strings, since onBindViewHolder and
     * isNeedDrawCircle parse them.
     */
    public MapHolder(View itemView, Activity activity, HolderHelper helper, String fromStr, String lat, String lng) {
        super(itemView, activity, helper);
        fromText = fromStr;
        mLat = lat;
        mLng = lng;
        ButterKnife.inject(this, itemView);
        location_names_more_anrtv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
    }

    /**
     * Each of these forwards one host lifecycle event to the MapView, which renders and releases
     * its resources correctly only when the host calls them.
     */
    public void onSaveInstance(Bundle savedInstanceState) {
        mGDMapView.onSaveInstanceState(savedInstanceState);
    }

    public void onLowMemory() {
        mGDMapView.onLowMemory();
    }

    public void onDestory() {
        mGDMapView.onDestroy();
    }

    public void onPause() {
        mGDMapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        mGDMapView.onResume();
    }

    /**
     * The position-only bind does nothing; all binding needs a card entity.
     */
    @Override
    public void onBindViewHolder(int position) {

    }

    @Override
    public void onBindViewHolder(Object cardEntity, int position) {
        // Only TimeLineCardEntity cards are bound; any other object leaves the views as they were.
        // The newer LBS model is preferred, and the older one is used only when the newer is
        // absent. With no timeline bean the model stays null and the time zone offset falls back
        // to 0.
        if (cardEntity instanceof TimeLineCardEntity) {
            TimeLineCardEntity timeLineCardEntity = (TimeLineCardEntity) cardEntity;
            String nearbyPhotos = getActivity().getString(R.string.TITLE_NEARBY_PHOTOS);
            BaseDBLBSDataModel dblbsDataModel = null;

            TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
            if (timelineBean != null) {
                dblbsDataModel = timelineBean.getNewDBLBSDataModel();
                if (dblbsDataModel == null) {
                    dblbsDataModel = timelineBean.getDBLBSDataModel();
                }
            }

            // Double.valueOf throws on a null or non-numeric mLat or mLng, so the whole bind fails
            // for bad coordinates.
            final LatLonPoint selectedPoint = new LatLonPoint(Double.valueOf(mLat), Double.valueOf(mLng));

            // Bind time and weather.
            bindTimeWeatherData(selectedPoint, dblbsDataModel, nearbyPhotos);

            // Expanding lifts the names' line limit to ten and records the click, so later binds
            // keep the more button hidden.
            location_names_more_anrtv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    location_names_anrt.setMaxLines(10);
                    location_names_more_anrtv.setVisibility(View.GONE);
                    moreButtonClicked = true;
                }
            });

            // Bind distance data.
            bindDistanceData(selectedPoint);

            // Bind the location names.
            bindLocationNameData(dblbsDataModel, selectedPoint);


            // The label is fromText unless fromText is the nearby-photos title, in which case it
            // is empty: lat "30.5", lng "114.3" and fromText "Home" give
            // geo:0,0?q=30.5,114.3(Home).
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mMapName = "";
                    if (!getActivity().getString(R.string.TITLE_NEARBY_PHOTOS).equals(fromText)) {
                        mMapName = fromText;
                    }
                    Uri mapUri = Uri.parse("geo:0,0?q=" + mLat + "," + mLng + "(" + mMapName + ")");
                    showMap(mapUri);
                }
            });
            bindMapViewData(nearbyPhotos, selectedPoint);

        }
    }

    /**
     * Sizing is posted so it runs after layout, when getWidth is known. The int product is divided
     * before widening to double, so a width of 1080 gives 607, and the overlay view gets the same
     * height.
     */
    private void bindMapViewData(String nearbyPhotos, final LatLonPoint selectedPoint) {
        mGDMapView.post(new Runnable() {
            @Override
            public void run() {
                double mapHeight = mGDMapView.getWidth() * 9 / 16;
                ViewGroup.LayoutParams lp = mGDMapView.getLayoutParams();
                lp.height = (int) mapHeight;
                mGDMapView.setLayoutParams(lp);

                ViewGroup.LayoutParams lbp = view.getLayoutParams();
                lbp.height = (int) mapHeight;
                view.setLayoutParams(lbp);
            }
        });
        mGDMapView.setVisibility(View.VISIBLE);
        // onCreate runs on every bind, while the AMap instance is fetched only on the first bind
        // and reused after that.
        mGDMapView.onCreate(null);
        if (mMap == null) {
            mMap = mGDMapView.getMap();
        }
        mMap.setMapType(AMap.MAP_TYPE_NORMAL);

        // Zoom controls, all gestures and the my-location button are turned off, so the map acts
        // as a still picture.
        UiSettings uiSettings = mMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setAllGesturesEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setLogoPosition(2);

        // A point at exactly 0,0 counts as unknown. The map keeps the settings above, but the
        // camera is not moved and earlier overlays are not cleared.
        if (selectedPoint.getLatitude() == 0 && selectedPoint.getLongitude() == 0) {
            return;
        }

        LatLng centerLatlng = new LatLng(selectedPoint.getLatitude(), selectedPoint.getLongitude());
        // There are three layouts. From the nearby-photos screen, the distance row is hidden and
        // the camera moves to zoom 12. A latitude with exactly two decimals gets zoom 12 and a
        // circle. Any other point gets zoom 14 and a marker.
        mMap.clear();
        if (nearbyPhotos.equals(fromText)) {
            location_distance_rl.setVisibility(View.GONE);
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerLatlng, 12));
        } else if (isNeedDrawCircle()) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerLatlng, 12));
            drawCircle(centerLatlng, mMap);
        } else {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerLatlng, 14));
            setMaker(centerLatlng, mMap);
        }
    }

    /**
     * Below Android M the permission is taken as granted. Without fine-location permission, or
     * when no point is stored in GlobalTimelineLocationManager, the distance row is hidden.
     */
    private void bindDistanceData(LatLonPoint selectedLatlonPoint) {
        boolean havePermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                havePermission = false;
                location_distance_rl.setVisibility(View.GONE);
            } else {
                havePermission = true;
            }
        }

        if (havePermission) {
            LatLonPoint currentPoint = GlobalTimelineLocationManager.getInstance().getPointUsedToGetLBS();
            if (currentPoint == null) {
                currentPoint = GlobalTimelineLocationManager.getInstance().getPointUsedToGetLBS();
            }
            if (currentPoint != null) {
                String distance = meterDistanceToPoint(currentPoint, selectedLatlonPoint);
                location_distance_anrt.setText(distance);

                // getMeterDistanceToPoint returns whole kilometres despite its name, so the flight
                // time is hidden for points under 500 km. At 1200 km, getFlyTime gives round(1.5 +
                // 0.38) = 2, and that number is placed between the two flight-duration strings.
                int meterDistance = getMeterDistanceToPoint(currentPoint, mLat, mLng);
                if (meterDistance < 500) {
                    location_fly_time_anrt.setVisibility(View.GONE);
                } else {
                    int flyTime = getFlyTime(meterDistance);
                    location_fly_time_anrt.setText(String.format(
                            getActivity().getResources().getString(R.string.TEXT_FLIGHT_DURATION_1)
                                    + "%s" + getActivity().getResources().getString(R.string.TEXT_FLIGHT_DURATION_2), "" + flyTime));
                }
            } else {
                location_distance_rl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The offset is lbs_raw_timezone for the newer model, lbs_timezone for the older one and 0
     * with no model. On the nearby-photos screen the device zone is used instead of the offset.
     */
    private void bindTimeWeatherData(LatLonPoint selectedPoint, final BaseDBLBSDataModel dblbsDataModel, String nearbyPhotos) {
        int timeZone = 0;
        if (dblbsDataModel != null) {
            if (dblbsDataModel instanceof NewDBLBSDataModel) {
                timeZone = ((NewDBLBSDataModel) dblbsDataModel).lbs_raw_timezone;
            } else {
                timeZone = dblbsDataModel.lbs_timezone;
            }
        }
        String gmtOffsetString = TimeZoneUtil.createGmtOffsetString(true, true, timeZone);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        if (!nearbyPhotos.equals(fromText)) {
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(gmtOffsetString));
        }
        // The time part loses its seconds and one leading zero: "09:05:33" becomes "9:05", and
        // "00:40:10" becomes "0:40".
        String format = simpleDateFormat.format(new Date());
        String[] times = format.split(" ");
        String timeStr = times[1];
        String show2Time = timeStr.substring(0, timeStr.length() - 3);
        if (show2Time.startsWith("0")) {
            show2Time = show2Time.substring(1);
        }

        // For weekly.
        String weekly = "";
        try {
            // Parsing with a formatter in the device's default zone gives a date whose default-zone
            // fields match the displayed wall time, so getWeekOfDate reads the displayed day.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(format);
            weekly = getWeekOfDate(date);
            location_time_anrt.setText(getActivity().getResources().getString(R.string.TEXT_NOW_TIME_WEATHER) + show2Time + ", " + weekly);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // For weather.
        if ("-1".equals(weatherText)) {
            // "-1" starts a request. A non-empty cached value is shown at once. An empty one marks
            // an earlier failure, so both weather views are hidden without asking again.
            requestWeatherInfo(dblbsDataModel, selectedPoint);
        } else {
            if (!TextUtils.isEmpty(weatherText)) {
                location_weather_anrt.setText(weatherText);
                location_weather_circle_otpb.setVisibility(View.GONE);
            } else {
                location_weather_anrt.setVisibility(View.GONE);
                location_weather_circle_otpb.setVisibility(View.GONE);
            }
        }
    }

    /**
     * isRequestingWeatherInfo is cleared only inside the UI-thread runnables posted by the
     * callbacks. A bind that arrives while a request is pending therefore returns at once and
     * leaves the spinner showing.
     */
    private void requestWeatherInfo(BaseDBLBSDataModel dblbsDataModel, LatLonPoint selectedPoint) {
        if (isRequestingWeatherInfo) return;

        isRequestingWeatherInfo = true;
        GetOtherLocationManager.getInstance()
                .requestWeatherInfo(
                        selectedPoint,
                        new GlobalLocationManager.GlobalLocationListener() {
                            @Override
                            public void reGeoCodingDone(int errorCode) {
                                // The result is read back from the manager singleton rather than
                                // passed to the callback. The icon ID selects a Chinese or English
                                // description, a null text becomes empty, and the temperature is
                                // rounded: "Sunny" and 23.6 give ", sunny 24" followed by the
                                // degree sign and C.
                                Integer weatherIconID = GetOtherLocationManager.getInstance().getWeatherIconID();
                                Float weatherTemp = GetOtherLocationManager.getInstance().getWeatherTemp();
                                String text;

                                WeatherIcon weahherIcon = WeatherInstance.getInstance(getActivity()).mIcons.get(weatherIconID);
                                if (LocaleUtil.isChinese()) {
                                    text = weahherIcon.DisplayTextCN;
                                } else {
                                    text = weahherIcon.DisplayTextEN;
                                }
                                if (TextUtil.isNull(text)) {
                                    text = "";
                                }
                                weatherText = String.format(
                                        ", %1$s %2$s",
                                        text.toLowerCase(),
                                        Math.round(weatherTemp) + "" + "\u00BA" + "C"
                                );

                                // weatherText is stored before the post, so later binds find the
                                // cached text; the views themselves are changed only on the UI
                                // thread.
                                App.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        location_weather_anrt.setText(weatherText);
                                        location_weather_circle_otpb.setVisibility(View.GONE);
                                        isRequestingWeatherInfo = false;
                                    }
                                });
                            }

                            @Override
                            public void reGeoCodingFailed() {
                                // An empty weatherText makes later binds hide the weather views
                                // instead of retrying.
                                weatherText = "";
                                App.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        location_weather_anrt.setVisibility(View.GONE);
                                        location_weather_circle_otpb.setVisibility(View.GONE);
                                        isRequestingWeatherInfo = false;
                                    }
                                });
                            }

                            // Only the reverse-geocoding callbacks are used here; the POI
                            // callbacks do nothing.
                            @Override
                            public void POIDone(int errorCode) {

                            }

                            @Override
                            public void POIfailed() {

                            }
                        }
                );
    }

    /**
     * Names come straight from the newer model when it is present; otherwise they come from the
     * cached reverse-geocode result, fetched the first time it is needed. The more button shows
     * when the text, measured with the names view's paint, is wider than the screen width less 42
     * dp: if 42 dp is 126 px, a 1080 px screen gives a 954 px limit.
     */
    private void bindLocationNameData(BaseDBLBSDataModel dblbsDataModel, LatLonPoint selectedPoint) {
        if (dblbsDataModel instanceof NewDBLBSDataModel) {
            NewDBLBSDataModel newDblbsDataModel = (NewDBLBSDataModel) dblbsDataModel;
            String mContent = newDblbsDataModel.getNearbyLocationText();
            if (location_names_anrt.getPaint().measureText(mContent) >
                    DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 42)) {
                location_names_more_anrtv.setVisibility(View.VISIBLE);
            } else {
                location_names_more_anrtv.setVisibility(View.GONE);
            }
            // Once the user has expanded the names, the button stays hidden on every rebind.
            if (moreButtonClicked) {
                location_names_more_anrtv.setVisibility(View.GONE);
            }
            location_names_anrt.setText(mContent);
            location_names_anrt.setVisibility(View.VISIBLE);
            location_names_circle_otpb.setVisibility(View.GONE);
        } else {
            // "-1" starts a lookup. A null or empty cached value hides the names as INVISIBLE, so
            // the row keeps its space.
            if ("-1".equals(location_name_content)) {
                startGetLocationInfo(selectedPoint);
            } else {
                if (!TextUtils.isEmpty(location_name_content)) {
                    if (location_names_anrt.getPaint().measureText(location_name_content) >
                            DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 42)) {
                        location_names_more_anrtv.setVisibility(View.VISIBLE);
                    } else {
                        location_names_more_anrtv.setVisibility(View.GONE);
                    }
                    location_names_anrt.setText(location_name_content);
                    location_names_anrt.setVisibility(View.VISIBLE);
                    location_names_circle_otpb.setVisibility(View.GONE);
                } else {
                    location_names_anrt.setVisibility(View.INVISIBLE);
                    location_names_circle_otpb.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Starts at most one reverse-geocode lookup at a time. The listener is set on the
     * GetOtherLocationManager singleton before the lookup starts, and its results are applied
     * through App.runOnUiThread. The null checks on the views cover a reset by the injector that
     * happens before a result arrives.
     */
    private void startGetLocationInfo(LatLonPoint selectedPoint) {

        if (isRequestingLocationInfo) return;

        isRequestingLocationInfo = true;
        GetOtherLocationManager.getInstance().setGlobalLocationListener(new GlobalLocationManager.GlobalLocationListener() {
            @Override
            public void reGeoCodingDone(int errorCode) {
                final BaseReGeocodeResponse.LBSReGeocodeResult lbsReGeocodeResult = GetOtherLocationManager.getInstance().getLBSReGeocodeResult();
                if (lbsReGeocodeResult != null) {
                    // Drops the first and last characters of the names' string form, so "[A, B]"
                    // becomes "A, B".
                    String namesStr = lbsReGeocodeResult.getLBSLocalityNames().toString();
                    final String finalNamesStr = namesStr.substring(1, namesStr.length() - 1);
                    App.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            location_name_content = finalNamesStr;
                            if (location_names_more_anrtv != null) {
                                if (location_names_anrt.getPaint().measureText(location_name_content) >
                                        DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 42)) {
                                    location_names_more_anrtv.setVisibility(View.VISIBLE);
                                } else {
                                    location_names_more_anrtv.setVisibility(View.GONE);
                                }
                            }
                            if (location_names_anrt != null) {
                                if (location_names_circle_otpb != null) {
                                    location_names_anrt.setText(location_name_content);
                                    location_names_anrt.setVisibility(View.VISIBLE);
                                    location_names_circle_otpb.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                } else {
                    // With no result, the card falls back to fromText as its place name.
                    App.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (location_names_circle_otpb != null) {
                                location_names_circle_otpb.setVisibility(View.GONE);
                                location_name_content = fromText;
                                if (location_names_more_anrtv != null && location_name_content != null) {
                                    if (location_names_anrt.getPaint().measureText(location_name_content) >
                                            DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 42)) {
                                        location_names_more_anrtv.setVisibility(View.VISIBLE);
                                    } else {
                                        location_names_more_anrtv.setVisibility(View.GONE);
                                    }
                                }
                                location_names_anrt.setText(location_name_content);
                                location_names_anrt.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                // In this path the flag is cleared on the callback thread right after posting, not
                // inside the runnable as in the failure path.
                isRequestingLocationInfo = false;
            }

            @Override
            public void reGeoCodingFailed() {
                // A failed lookup also falls back to fromText as the place name.
                App.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (location_names_circle_otpb != null) {
                            location_names_circle_otpb.setVisibility(View.GONE);
                            location_name_content = fromText;
                            if (location_names_more_anrtv != null) {
                                if (location_names_anrt.getPaint().measureText(location_name_content) >
                                        DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 42)) {
                                    location_names_more_anrtv.setVisibility(View.VISIBLE);
                                } else {
                                    location_names_more_anrtv.setVisibility(View.GONE);
                                }
                            }
                            location_names_anrt.setText(location_name_content);
                            location_names_anrt.setVisibility(View.VISIBLE);
                        }
                        isRequestingLocationInfo = false;
                    }
                });
            }

            @Override
            public void POIDone(int errorCode) {

            }

            @Override
            public void POIfailed() {

            }
        });

        GetOtherLocationManager.getInstance().startUpdatingLocationAndGetLBSInfo(selectedPoint);
    }

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an index from 0
     * to 6 into both arrays; weekDays maps each index to itself. The day is read in the default
     * Calendar's zone.
     */
    public String getWeekOfDate(Date date) {
        String[] zhWeekDays = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        String[] enWeekDays = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        int[] weekDays = new int[]{0, 1, 2, 3, 4, 5, 6};

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (LocaleUtil.isChinese()) {
            return zhWeekDays[weekDays[w]];
        } else {
            return enWeekDays[weekDays[w]];
        }
    }

    // Rough flight duration for a distance given in kilometres.
    private int getFlyTime(int distance) {
        // The distance is in kilometres. 500 gives round(0.625 + 0.45) = 1, and 2000 gives
        // round(2.5 + 0.3) = 3. Above 5000 km the second term becomes negative.
        int i = Math.round(((float) distance * 1 / 800) + ((float) (5000 - distance) * 1 / 10000));
        return i;
    }

    /**
     * True only when the latitude string has exactly two decimal places: "31.23" has scale 2 and
     * gets a circle, while "31.2304" and "31.2" do not.
     */
    private boolean isNeedDrawCircle() {
        BigDecimal bigDecimal = new BigDecimal(mLat);
        int scale = bigDecimal.scale();
        return scale == 2 ? true : false;
    }

    private void drawCircle(LatLng latLng, AMap aMap) {
        // Circle of radius 750 around the point, filled with the stroke's blue at a low alpha.
        CircleOptions circleOptions = new CircleOptions().center(latLng).radius(750)
                .fillColor(Color.parseColor("#19007AFF")).strokeColor(Color.parseColor("#007AFF")).strokeWidth(1);
        aMap.addCircle(circleOptions);
    }

    private void setMaker(LatLng latLng, AMap aMap) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        aMap.addMarker(markerOptions);
    }

    /**
     * resolveActivity returns null when no installed app handles the geo URI, so the intent is
     * started only when one does. The return value tells the caller whether it was started.
     */
    public boolean showMap(Uri geoLocation) {
        boolean result = false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(geoLocation);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivity(intent);
            result = true;
        }
        return result;
    }

    /**
     * Formats the straight-line distance in metres from Location.distanceBetween. Under 300 it
     * shows the nearby text. Under 950 it rounds to the nearest hundred: 640 becomes 600, 860
     * becomes 900 and 949 becomes 900. From 950 to 1000 the value is clamped to 1000 and shows 1
     * km. Above 1000 it rounds to whole kilometres, so 1499 shows 1 and 1500 shows 2. A null point
     * gives an empty string.
     */
    public String meterDistanceToPoint(LatLonPoint srcPoint, LatLonPoint desPoint) {
        String text = "";
        if (srcPoint != null && desPoint != null) {
            float[] results = new float[3];

            Location.distanceBetween(srcPoint.getLatitude(), srcPoint.getLongitude(), desPoint.getLatitude(), desPoint.getLongitude(), results);
            float meterDistance = results[0];
            int roundDistance = Math.round(meterDistance);
            if (roundDistance < 300) {
                text = App.getContext().getString(R.string.TEXT_NEARBY);
            } else if (roundDistance < 950) {
                int missing = roundDistance % 100;
                if (missing < 50) {
                    roundDistance = roundDistance - missing;
                } else {
                    roundDistance = roundDistance - missing + 100;
                }
                text = String.format(Locale.getDefault(), "%1$d %2$s", roundDistance, App.getContext().getString(R.string.TEXT_UNIT_METER));
            } else {
                if (roundDistance <= 1000) roundDistance = 1000;
                roundDistance = Math.round(roundDistance / 1000f);
                text = String.format(Locale.getDefault(), "%1$d %2$s", roundDistance, App.getContext().getString(R.string.TEXT_UNIT_KILOMETER));
            }
            return text;
        }
        return "";
    }

    /**
     * Returns rounded kilometres, so 1,234,567 m becomes 1235. The destination strings are parsed
     * with Double.valueOf, which throws if they are not numeric.
     */
    private int getMeterDistanceToPoint(LatLonPoint srcPoint, String desLat, String desLon) {
        float[] results = new float[3];

        Location.distanceBetween(srcPoint.getLatitude(), srcPoint.getLongitude(), Double.valueOf(desLat), Double.valueOf(desLon), results);
        return Math.round(results[0] / 1000);
    }
}
