/*
 * Event that carries the timestamp string of a draft that was added.
 */
package com.lanredor.academy.onetake.support.events;

public class DraftAddEvent {
    public String mTimeStamp;
    public DraftAddEvent(String timeStamp) {
        mTimeStamp = timeStamp;
    }
}
