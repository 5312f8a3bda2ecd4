/*
 * Wraps one shared Gson for reading and writing JSON. The deserializeByJson overloads let Gson's
 * exceptions through, so callers must catch them. parse and parseList catch them instead, call the
 * optional callback and return null.
 */
package com.lanredor.academy.onetake.bean.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lanredor.academy.onetake.bean.IExceptionCallback;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson helpers the beans and controllers use to read and write JSON.
 */
public class JsonParserUtil {

    /**
     * A single Gson serves every call; Gson instances are thread-safe, so requests finishing on
     * different threads can share it.
     */
    private static final Gson GSON = new Gson();

    /** Reads json as the given type; throws JsonSyntaxException on malformed input. */
    public static <T> T deserializeByJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /** Reads json as the given class; throws JsonSyntaxException on malformed input. */
    public static <T> T deserializeByJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String serializeToJson(Object object) {
        // Null fields are left out of the output, which is Gson's default.
        return GSON.toJson(object);
    }

    /** Reads json as clazz; on malformed input calls the callback (if any) and returns null. */
    public static <T> T parse(String json, Class<T> clazz, IExceptionCallback callback) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException | IllegalStateException e) {
            if (callback != null) callback.doException();
            return null;
        }
    }

    /** Reads json as a list of the given list type; on malformed input calls the callback and returns null. */
    public static <T> List<T> parseList(String json, Type listType, IExceptionCallback callback) {
        try {
            return GSON.fromJson(json, listType);
        } catch (JsonParseException | IllegalStateException e) {
            if (callback != null) callback.doException();
            return null;
        }
    }
}
