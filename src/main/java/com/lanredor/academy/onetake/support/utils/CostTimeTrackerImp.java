/*
 * Process-wide stopwatch behind CostTimeTracker: getTimeTracker lazily creates the only instance,
 * and beginTrackSession stamps a static start time. Each logCostTimeWithMsg call then logs the
 * milliseconds since that stamp, with the thread and the calling method. endTrackSession clears
 * the stamp, so begin has to come before logging.
 */
package com.lanredor.academy.onetake.support.utils;

import android.util.Log;

public class CostTimeTrackerImp implements CostTimeTracker {


    private static CostTimeTracker sTimeTracker;

    /**
     * Double-checked creation: the class lock stops two threads that both pass the first null
     * check from each building an instance.
     */
    public static CostTimeTracker getTimeTracker() {
        if (sTimeTracker == null) {
            synchronized (CostTimeTrackerImp.class) {
                if (sTimeTracker == null) {
                    sTimeTracker = new CostTimeTrackerImp();
                }
            }
        }
        return sTimeTracker;

    }

    /**
     * Static, so every caller shares one start time, and overlapping sessions overwrite each
     * other's stamp.
     */
    private static long time;

    private CostTimeTrackerImp() {

    }

    @Override
    public void beginTrackSession() {
        time = System.nanoTime();
    }

    @Override
    public void logCostTimeWithMsg(String msg) {
        final String threadName = Thread.currentThread().getName();
        // Stack frame 1 is the method that called logCostTimeWithMsg.
        final String functionName = new Throwable().getStackTrace()[1].getMethodName();
        // Converts nanoseconds to milliseconds: 2,500,000 ns becomes 2.5.
        final double cost = (System.nanoTime() - time) * 1.0 / 1000000;
        Log.d("CostTimeTracker",String.format("cost : %s , threadName : %s , functionName : %s , msg : %s , cost : %s ",
                cost,threadName,functionName,msg,cost));
    }

    @Override
    public void endTrackSession() {
        time = 0;
    }

}
