/*
 * Static helpers for the long-video player: a Wi-Fi check, unwrapping a Context to its Activity,
 * and mm:ss formatting. It also holds two static flags that other code sets and reads.
 */
package com.lanredor.academy.onetake.widgets.VideoView.LongVideo;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Helpers and shared flags of the long-video player.
 */
public class JZUtils {

    /** Set right before a full-screen start, so the player opens in full screen. */
    public static boolean toFullScreen = false;

    /** True while the single-photo detail screen shows the long video. */
    public static boolean singlePhotoDetail = false;

    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        // Goes through the application context. A null context or a missing service gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only a connected Wi-Fi network counts; mobile data or no active network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The Activity behind a context, or null. */
    public static Activity scanForActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // Unwraps chains such as a theme wrapper around an Activity, and stops at the first
            // context that is neither an Activity nor a wrapper.
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** "mm:ss" for a time in ms. */
    public static String stringForTime(int timeMs) {
        // Negative input is clamped to 0. Example: 125400 ms is 125 s, which gives "02:05".
        // Minutes are not capped, so 3723000 ms gives "62:03".
        int totalSeconds = Math.max(0, timeMs / 1000);
        // Locale.US keeps the digits ASCII on every device locale.
        return String.format(java.util.Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
