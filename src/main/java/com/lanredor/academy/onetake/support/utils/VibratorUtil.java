/*
 * Starts a patterned vibration through the activity's Vibrator system service, either once or
 * repeating.
 */
package com.lanredor.academy.onetake.support.utils;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

public class VibratorUtil {
    //按pattern震动，isRepeat时从下标1开始重复
    public static void Vibrate(final Activity activity, long[] pattern, boolean isRepeat) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        // Even pattern indices are pauses and odd ones vibrations, so repeating at 1 skips the
        // initial delay.
        vib.vibrate(pattern, isRepeat ? 1 : -1);
    }


    public static void Vibrate(final Activity activity, long milliseconds) {
    }
}
