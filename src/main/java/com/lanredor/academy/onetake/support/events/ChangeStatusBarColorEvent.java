/*
 * Event that carries one color value for the status bar.
 */
package com.lanredor.academy.onetake.support.events;

public class ChangeStatusBarColorEvent {

    /**
     * Constant of -1 that senders can pass as the color; this class never checks the value itself.
     */
    public final static int COLOR_INVALID_VALUE = -1;

    private int mColor;

    public ChangeStatusBarColorEvent(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }
}
