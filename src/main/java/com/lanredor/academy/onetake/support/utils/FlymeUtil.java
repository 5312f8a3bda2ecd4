/*
 * Reports whether android.os.Build declares a public hasSmartBar method, found by reflection; any
 * exception, NoSuchMethodException included, gives false.
 */
package com.lanredor.academy.onetake.support.utils;

import android.os.Build;

import java.lang.reflect.Method;

public class FlymeUtil {
    public static boolean isFlyme() {
        try {
            final Method method = Build.class.getMethod("hasSmartBar");
            // getMethod throws rather than returning null, so reaching this line means the method
            // exists.
            return method != null;
        } catch (final Exception e) {
            return false;
        }
    }
}
