/*
 * Holds current-weather readings (a link, an icon number and a nested temperature with its value
 * and unit) and turns a JSON array string into a list of them. parseList returns null both for
 * empty input and for JSON the parser rejects, and it calls the given callback only in the second
 * case.
 */
package com.lanredor.academy.onetake.bean.weather;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CurrentCondition {
    public static final String SIGN   = "\u00baC";

    public       String        MobileLink;

    public       int           WeatherIcon;

    public       Temperature   Temperature;

    public static List<CurrentCondition> parseList(String data,final IExceptionCallback callback){
        if(TextUtil.isNull(data))return null;
        // The anonymous TypeToken subclass keeps the generic element type, which a plain
        // List.class would lose at runtime.
        TypeToken<List<CurrentCondition>> typeToken = new TypeToken<List<CurrentCondition>>() {};
        List<CurrentCondition>            list;
        try {
            list = JsonParserUtil.deserializeByJson(data, typeToken.getType());
        } catch (JsonSyntaxException e) {
            callback.doException();
            list = null;
        }
        return list;
    }

    public class Temperature {
        public Metric Metric;
        public Metric getMetric(){
            return Metric;
        }
    }

    public class Metric {
        public float  Value;
        public String Unit;
    }
}
