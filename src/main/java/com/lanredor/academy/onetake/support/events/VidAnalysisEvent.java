/*
 * Carries one int index in a public field set by the constructor.
 */
package com.lanredor.academy.onetake.support.events;

public class VidAnalysisEvent {

    public int index;

    public VidAnalysisEvent(int index) {
        this.index = index;
    }

}
