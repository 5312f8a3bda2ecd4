/*
 * Contract for timing work: begin a session, log elapsed time with messages, then end it.
 */
package com.lanredor.academy.onetake.support.utils;

public interface CostTimeTracker {

    void beginTrackSession();

    void endTrackSession();

    void logCostTimeWithMsg(String msg);

}
