/*
 * Sends app log lines to android.util.Log behind one static switch: every method checks isDebug
 * before doing anything, so setting it to false silences all output. Messages are Objects turned
 * into text with String.valueOf, so a null message logs the word null instead of throwing; the
 * one-argument forms log under DEFAULT_TAG.
 */
package com.lanredor.academy.onetake.support.debug;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thin wrapper over android.util.Log that can be switched off as a whole with {@link #isDebug}.
 */
public class LogUtil {

    public static final String DEFAULT_TAG = "LogUtil";

    /**
     * Read on every call, so changing it switches logging on or off for the calls that follow.
     */
    public static boolean isDebug = true;

    public static void v(String tag, Object msg) {
        if (isDebug) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void i(String tag, Object msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, Object msg) {
        if (isDebug) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    /**
     * Assert-level message.
     */
    public static void a(String msg) {
        if (isDebug) Log.println(Log.ASSERT, DEFAULT_TAG, String.valueOf(msg));
    }

    /**
     * Logs a JSON object or array indented; other text is logged as it is.
     */
    public static void json(String tag, String json) {
        // Returning before formatJson means the parse and indentation cost nothing while logging
        // is off.
        if (!isDebug) return;
        d(tag, formatJson(json));
    }

    static String formatJson(String json) {
        if (json == null) return "null";
        String trimmed = json.trim();
        try {
            // Indents by four spaces; text that starts with neither bracket, or fails to parse
            // such as "{oops", comes back unchanged and untrimmed.
            if (trimmed.startsWith("{")) return new JSONObject(trimmed).toString(4);
            if (trimmed.startsWith("[")) return new JSONArray(trimmed).toString(4);
        } catch (JSONException e) {
        }
        return json;
    }
}
