/*
 * Checks connectivity with the application context, so callers need no Context of their own.
 */
package com.lanredor.academy.onetake.support.utils;

import com.lanredor.academy.onetake.App;

/**
 * Network state of the application context.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        return CheckUtil.hasNetwork(App.getContext());
    }
}
