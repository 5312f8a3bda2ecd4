/*
 * Event that carries a before value, an after value and a state code, where the code is SUC (0) or
 * one of the five other constants.
 */
package com.lanredor.academy.onetake.support.events;

public class FilterStoreWalletAnimEvent {

    public static final int SUC = 0;
    public static final int E_D_DEVICE = 1;
    public static final int E_R_DEVICE = 2;
    public static final int E_D_USER = 3;
    public static final int E_R_USER = 4;
    public static final int E_E_DEVICE = 5;

    public int before;
    public int after;
    public int state;

    /**
     * Nothing checks the state against the constants; receivers must handle any other int
     * themselves.
     */
    public FilterStoreWalletAnimEvent(int before, int after, int state) {
        this.before = before;
        this.after = after;
        this.state = state;
    }
}
