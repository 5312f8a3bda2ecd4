/*
 * Carries one timestamp kept as a String, fixed at construction with no setter. No parsing or
 * format check is done on it.
 */
package com.lanredor.academy.onetake.support.events;

public class notifyDraftDataEvent {

    private String timeStamp;

    public notifyDraftDataEvent(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTimeStamp() {
        return timeStamp;
    }
}
