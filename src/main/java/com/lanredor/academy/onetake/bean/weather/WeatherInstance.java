/*
 * Loads the raw weather_icon_id resource once into a lazily created singleton map keyed by icon
 * id. The constructor reads the whole resource as text, parses it with WeatherIcon.parse, resolves
 * each entry's ImageName to a drawable id through getIcon and stores the entry in mIcons.
 * getInstance must be called before mIcons is read, and only the Context passed on the first call
 * is used.
 */
package com.lanredor.academy.onetake.bean.weather;

import android.content.Context;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherInstance {
    public static WeatherInstance instance;
    public Map<Integer,WeatherIcon> mIcons;

    private WeatherInstance(Context context){
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        String resultRet = "";
        try {
            inputStreamReader = new InputStreamReader(context.getResources().openRawResource(R.raw.weather_icon_id));
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are joined without newline characters, which JSON parsing does not need.
                resultRet += line;
            }
            // The empty callback discards syntax errors, so a malformed resource ends up the same
            // as an empty one.
            List<WeatherIcon> weatherIconList = WeatherIcon.parse(resultRet, new IExceptionCallback() {
                @Override
                public void doException() {

                }
            });
            // A missing or unparseable list leaves an empty map rather than null, so lookups
            // return null instead of throwing. This early return still runs the finally block,
            // which closes both readers.
            if(weatherIconList == null){
                mIcons = new HashMap<>();
                return;
            }

            if(mIcons == null){
                mIcons = new HashMap<Integer,WeatherIcon>(weatherIconList.size());
            }
            // When two entries share an IconId, the one read last replaces the earlier one in the
            // map.
            for (WeatherIcon weatherIcon:weatherIconList){
                weatherIcon.resourceId = getIcon(context,weatherIcon.ImageName);
                mIcons.put(weatherIcon.IconId,weatherIcon);
            }
        } catch (IOException e) {
            // If reading throws, mIcons stays null, because it is assigned only on the parse paths
            // above.
            e.printStackTrace();
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each building an instance.
     */
    public static WeatherInstance getInstance(Context context){
        if(instance == null){
            synchronized (WeatherInstance.class){
                if(instance == null)
                    instance = new WeatherInstance(context);
            }
        }
        return instance;
    }

    /**
     * Maps an ImageName to its drawable id. A null, empty or unrecognised name, for example
     * "weather_99", falls through to default and returns weather_12_clear.
     */
    private int getIcon(Context context,String icon){
        if(TextUtil.isNull(icon)) icon = "";
        switch (icon){
            case "weather_12_cloudy_night":
                return R.drawable.weather_12_cloudy_night;
            case "weather_12_cloudy":
                return R.drawable.weather_12_cloudy;
            case "weather_12_cold":
                return R.drawable.weather_12_cold;
            case "weather_12_flurries":
                return R.drawable.weather_12_flurries;
            case "weather_12_fog":
                return R.drawable.weather_12_fog;
            case "weather_12_haze":
                return R.drawable.weather_12_haze;
            case "weather_12_hot":
                return R.drawable.weather_12_hot;
            case "weather_12_ice":
                return R.drawable.weather_12_ice;
            case "weather_12_overcast":
                return R.drawable.weather_12_overcast;
            case "weather_12_rain_and_snow":
                return R.drawable.weather_12_rain_and_snow;
            case "weather_12_rain":
                return R.drawable.weather_12_rain;
            case "weather_12_showers":
                return R.drawable.weather_12_showers;
            case "weather_12_sleet":
                return R.drawable.weather_12_sleet;
            case "weather_12_snow":
                return R.drawable.weather_12_snow;
            case "weather_12_sunny":
                return R.drawable.weather_12_sunny;
            case "weather_12_tstorm":
                return R.drawable.weather_12_tstorm;
            case "weather_12_windy":
                return R.drawable.weather_12_windy;
            case "weather_12_clear":
            default:
                return R.drawable.weather_12_clear;
        }
    }
}
