/*
 * Reads the telephony device id and turns every failure into empty text: a null context, a missing
 * service, a null id, or a thrown exception such as the SecurityException raised without the
 * phone-state permission.
 */
package com.lanredor.academy.onetake.support.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Phone identity.
 */
public class MobileInfoUtil {

    /**
     * The device id, or empty text when it cannot be read (no permission, no telephony).
     */
    @SuppressWarnings("MissingPermission")
    public static String getIMEI(Context context) {
        if (context == null) return "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
