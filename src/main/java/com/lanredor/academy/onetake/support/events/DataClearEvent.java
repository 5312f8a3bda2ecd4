/*
 * Event that carries a single clear flag, read through isClear.
 */
package com.lanredor.academy.onetake.support.events;

public class DataClearEvent {

    private boolean isClear;

    public DataClearEvent(boolean isClear) {
        this.isClear = isClear;
    }

    public boolean isClear() {
        return isClear;
    }

}
