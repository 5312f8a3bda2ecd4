/*
 * Describes one weather icon entry with its ids, display texts and a drawable resourceId. parse
 * reads a JSON array into a list and gives null on empty input or malformed JSON; only the
 * malformed case calls the callback.
 */
package com.lanredor.academy.onetake.bean.weather;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class WeatherIcon {
    public int IconId;
    public String ImageName;
    public String DisplayTextEN;
    public String DisplayTextCN;
    public String Day;
    public String Night;
    public String Text;
    public String emoji;
    /**
     * WeatherInstance overwrites this after parsing with the drawable id it derives from
     * ImageName.
     */
    public int resourceId;

    public static List<WeatherIcon> parse(String data,final IExceptionCallback callback){
        if(TextUtil.isNull(data))return null;
        TypeToken<List<WeatherIcon>> typeToken       = new TypeToken<List<WeatherIcon>>() {};
        List<WeatherIcon>            weatherIconList;
        try {
            weatherIconList = JsonParserUtil.deserializeByJson(data, typeToken.getType());
        } catch (JsonSyntaxException e) {
            callback.doException();
            weatherIconList = null;
        }
        return weatherIconList;
    }
}
