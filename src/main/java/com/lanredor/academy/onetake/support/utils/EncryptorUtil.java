/*
 * Joins three values with '|' and encodes the UTF-8 bytes as Base64, which decodes back to the
 * same joined text.
 */
package com.lanredor.academy.onetake.support.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Packs the device-info id, url and IMEI into the single id string sent with promotion requests.
 */
public class EncryptorUtil {

    /**
     * URL-safe Base64 (no padding, no wrapping) of "id|url|imei"; a null part counts as empty.
     */
    public static String getUploadString(Object id, Object url, String imei) {
        // For example id 7, a null url and imei "abc" give "7||abc" before encoding; URL_SAFE uses
        // '-' and '_' in place of '+' and '/'.
        String plain = text(id) + "|" + text(url) + "|" + text(imei);
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
