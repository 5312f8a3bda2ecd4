/*
 * Carries one int mode, fixed at construction. The class defines no values for it and does not
 * check it.
 */
package com.lanredor.academy.onetake.support.events;

public class SwitchCameraModeEvent {

    private int mode;

    public SwitchCameraModeEvent(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
