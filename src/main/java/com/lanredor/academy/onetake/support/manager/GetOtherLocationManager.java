/*
 * Holds one shared instance that reverse-geocodes a given point through LBSHelper and fetches
 * current weather through two chained WeatherControl requests. Results are cached in fields and
 * read back with the getters, while progress is reported to a GlobalLocationListener.
 * Reverse-geocoding callbacks read the listener field when they fire, so setGlobalLocationListener
 * must be called before startUpdatingLocationAndGetLBSInfo for the result to be seen.
 * requestWeatherInfo instead reports to the listener passed to it. Each new lookup clears the
 * previous geocode result and point and resets the status counter.
 */
package com.lanredor.academy.onetake.support.manager;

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
import com.lanredor.academy.onetake.support.utils.TextUtil;

public class GetOtherLocationManager
{
    /**
     * Log lines from this class carry GlobalLocationManager's simple name as their tag.
     */
    public static final String TAG = GlobalLocationManager.class.getSimpleName();

    private static GetOtherLocationManager sGetOtherLocationManager;

    /**
     * The weather values stay null until the first successful current-condition response, and
     * after that they hold the latest one.
     */
    private Float mWeatherTemp;
    private Integer mWeatherIconID;
    private String mWeatherMobileLink;

    private LBSHelper mLBSHelper;
    private GlobalLocationManager.GlobalLocationListener mGlobalLocationListener;
    private LatLonPoint mLatestPoint;
    private BaseReGeocodeResponse.LBSReGeocodeResult mLBSReGeocodeResult;
    /**
     * Counts the geocoding callbacks since the last start, both successes and failures; a success
     * reports the new count to the listener.
     */
    private int status = 0;

    public void setGlobalLocationListener( GlobalLocationManager.GlobalLocationListener globalLocationListener )
    {
        mGlobalLocationListener = globalLocationListener;
    }

    private GetOtherLocationManager()
    {
        mLBSHelper = new LBSHelper();
    }

    public static GetOtherLocationManager getInstance()
    {
        if( sGetOtherLocationManager == null )
        {
            // Locks on GlobalLocationManager.class, and the second null check keeps two threads
            // that both passed the first check from each creating an instance.
            synchronized( GlobalLocationManager.class )
            {
                if( sGetOtherLocationManager == null )
                {
                    sGetOtherLocationManager = new GetOtherLocationManager();
                }
            }
        }
        return sGetOtherLocationManager;
    }

    private void cleanOldData()
    {
        mLBSReGeocodeResult = null;
        mLatestPoint = null;
    }

    public Float getWeatherTemp()
    {
        return mWeatherTemp;
    }

    public Integer getWeatherIconID()
    {
        return mWeatherIconID;
    }

    public String getWeatherMobileLink()
    {
        return mWeatherMobileLink;
    }

    public void requestWeatherInfo( LatLonPoint location , final GlobalLocationManager.GlobalLocationListener globalLocationListener )
    {
        // A null point returns without telling the listener anything.
        if( location == null ) return;
        String locationInfo;

        // Inside China the GPS coordinate is converted with the map SDK's CoordinateConverter
        // before the request; elsewhere the raw latitude and longitude are sent.
        if( ChinaLocation.isInsideChina( location ) )
        {
            CoordinateConverter converter = new CoordinateConverter( App.getContext() );
            converter.from( CoordinateConverter.CoordType.GPS );
            converter.coord( new LatLng( location.getLatitude() , location.getLongitude() ) );
            LatLng desLatLng = converter.convert();
            locationInfo = desLatLng.latitude + "," + desLatLng.longitude;
        }
        else
        {
            // For example, latitude 48.85 and longitude 2.35 give "48.85,2.35".
            locationInfo = location.getLatitude() + "," + location.getLongitude();
        }

        WeatherControl.getLocationKey( locationInfo , new IControllerCallback< LocationKey >()
        {
            @Override
            public void success( LocationKey locationKey , String response , long cursor , boolean isAllDone )
            {
                super.success( locationKey , response , cursor , isAllDone );
                // If the key result is not valid, neither success nor failure reaches the
                // listener, so the chain ends silently.
                if( TextUtil.isValidate( locationKey ) )
                {
                    String key = "";
                    // A key object with a null Key sends an empty string to the condition request.
                    if( !TextUtil.isNull( locationKey.Key ) ) key = locationKey.Key;
                    WeatherControl.getCurrentCondition( key , new IControllerCallback< CurrentCondition >()
                    {
                        @Override
                        public void success( CurrentCondition currentCondition , String response , long cursor , boolean isAllDone )
                        {
                            super.success( currentCondition , response , cursor , isAllDone );
                            // The metric temperature is stored, and all three fields are set
                            // before the listener hears reGeoCodingDone with a fixed 1.
                            mWeatherTemp = currentCondition.Temperature.getMetric().Value ;
                            mWeatherIconID = currentCondition.WeatherIcon ;
                            mWeatherMobileLink = currentCondition.MobileLink ;
                            if( globalLocationListener != null ) globalLocationListener.reGeoCodingDone( 1 );
                        }

                        @Override
                        public void error( ErrorBean bean )
                        {
                            super.error( bean );
                            if( globalLocationListener != null ) globalLocationListener.reGeoCodingFailed();
                        }

                        @Override
                        public void failure( VolleyError error )
                        {
                            super.failure( error );
                            if( globalLocationListener != null ) globalLocationListener.reGeoCodingFailed();
                        }
                    } );
                }
            }

            @Override
            public void failure( VolleyError error )
            {
                super.failure( error );
                // A failure or error at either step of the chain ends in reGeoCodingFailed.
                if( globalLocationListener != null ) globalLocationListener.reGeoCodingFailed();
            }

            @Override
            public void error( ErrorBean bean )
            {
                super.error( bean );
                if( globalLocationListener != null ) globalLocationListener.reGeoCodingFailed();
            }
        });
    }

    public void startUpdatingLocationAndGetLBSInfo( LatLonPoint latLonPoint )
    {
        // Clearing first means getLBSReGeocodeResult returns null until the new lookup succeeds.
        cleanOldData();
        startUpdatingLocationAndGetLBSInfo( latLonPoint , false );
    }

    private void startUpdatingLocationAndGetLBSInfo( LatLonPoint latestPoint , boolean startNow )
    {
        LogUtil.d( TAG , "startUpdatingLocationAndGetLBSInfo" );
        mLatestPoint = latestPoint;
        // A null point fails at once and no lookup is made.
        if( mLatestPoint == null )
        {
            LogUtil.d( TAG , "Failed_TYPE:startUpdatingLocationAndGetLBSInfo:reGeoCodingFailed:mLatestPoint == null");
            if( mGlobalLocationListener != null )
                mGlobalLocationListener.reGeoCodingFailed();
            return;
        }

        status = 0;

        ILocationCallBack locationCallBack = new ILocationCallBack()
        {
            @Override
            public void reGeocodingCompletaBlock( BaseReGeocodeResponse.LBSReGeocodeResult regeocodeResult )
            {
                LogUtil.d( TAG , "startUpdatingLocationAndGetLBSInfo===========================reGeocodingCompletaBlock:status:" +status);
                // This stored result is what getLBSReGeocodeResult returns afterwards.
                mLBSReGeocodeResult = regeocodeResult;

                // The first callback after a start reports status 1, and a second one reports 2.
                status += 1;

                LogUtil.d( TAG , "startUpdatingLocationAndGetLBSInfo===========================mViewListener:status:" +status);
                if( mGlobalLocationListener != null )
                {
                    mGlobalLocationListener.reGeoCodingDone( status );
                }
            }

            @Override
            public void POISCompletaBlock( BasePOIResponse basePOIResponse )
            {

            }

            @Override
            public void failed()
            {
                LogUtil.d( TAG , "startUpdatingLocationAndGetLBSInfo===========================reGeoCodingFailed:status:" +status);
                // A failure also advances the count, so a later success reports a higher status,
                // but the failure itself is reported without it.
                status += 1;

                LogUtil.d( TAG , "Failed_TYPE:startUpdatingLocationAndGetLBSInfo:reGeoCodingFailed");
                if( mGlobalLocationListener != null )
                    mGlobalLocationListener.reGeoCodingFailed();
            }
        };

        mLBSHelper.reverseGeocodingWithPoint( mLatestPoint , locationCallBack );
    }

    public BaseReGeocodeResponse.LBSReGeocodeResult getLBSReGeocodeResult()
    {
        return mLBSReGeocodeResult;
    }
}
