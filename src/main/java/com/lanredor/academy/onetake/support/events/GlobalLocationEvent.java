/*
 * Event that carries a location result type, one of the three constants.
 */
package com.lanredor.academy.onetake.support.events;

public class GlobalLocationEvent {

    /**
     * The codes are 1 for done, 2 for failed and 3 for the reg-location type; the constructor
     * stores any int without checking it.
     */
    public final static int DONE_TYPE = 1;
    public final static int Failed_TYPE = 2;
    public final static int REG_LOCATION_TYPE = 3;
    private int type;

    public GlobalLocationEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }


}
