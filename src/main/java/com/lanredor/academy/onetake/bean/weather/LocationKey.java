/*
 * Parses one JSON object into a Type and Key pair, returning null for empty input or for rejected
 * JSON; only the rejection triggers callback.doException.
 */
package com.lanredor.academy.onetake.bean.weather;

import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class LocationKey {
    public String Type;
    public String Key;

    public static LocationKey parse(String data, final IExceptionCallback callback){
        if(TextUtil.isNull(data))return null;
        TypeToken<LocationKey> typeToken       = new TypeToken<LocationKey>() {};
        LocationKey            locationKey;
        try {
            locationKey = JsonParserUtil.deserializeByJson(data, typeToken.getType());
        } catch (JsonSyntaxException e) {
            // The callback runs before null is returned, so a caller can tell a syntax failure
            // from empty input only through it.
            callback.doException();
            locationKey = null;
        }
        return locationKey;
    }
}
