/*
 * Turns a map into JSON text through org.json's JSONObject; a null map yields the empty object
 * text {}.
 */
package com.lanredor.academy.onetake.support.utils;

import org.json.JSONObject;

import java.util.Map;

/**
 * JSON text of request maps; nested maps, lists and arrays become JSON objects and arrays.
 */
public class JsonUtil {

    public static String mapToJsonString(Map map) {
        if (map == null) return "{}";
        return new JSONObject(map).toString();
    }
}
