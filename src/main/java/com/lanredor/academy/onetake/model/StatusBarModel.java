/*
 * Holds one process-wide status bar choice for the home tabs: a state and a colour resource id,
 * read through getters and reset together by clearColorAndState.
 */
package com.lanredor.academy.onetake.model;

/**
 * Shared status bar state of the home tabs: state -1 or 1 means the navigation colour, any other
 * state the colour resource kept in color.
 */
public class StatusBarModel {

    public static final int STATE_NAV = -1;

    private static StatusBarModel sInstance;

    /**
     * Starts in the navigation state with colour 0, the same values clearColorAndState restores.
     */
    private int mState = STATE_NAV;
    private int mColor;

    private StatusBarModel() {
    }

    /**
     * Only creation is synchronized, so concurrent first calls still share one instance.
     */
    public static synchronized StatusBarModel getInstance() {
        if (sInstance == null) {
            sInstance = new StatusBarModel();
        }
        return sInstance;
    }

    public int getState() {
        return mState;
    }

    /**
     * Colour resource id to use when the state is not a navigation state.
     */
    public int getColor() {
        return mColor;
    }

    /**
     * Back to the navigation colour.
     */
    public void clearColorAndState() {
        mState = STATE_NAV;
        mColor = 0;
    }
}
