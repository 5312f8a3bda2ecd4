/*
 * Event that carries a follow status code and the screen name it applies to.
 */
package com.lanredor.academy.onetake.support.events;

public class HandlerTimelineFollowEvent {

    /**
     * The codes are 1 for loading, 2 for not followed and 3 for followed; FollowMessageEvent only
     * ever posts 2 or 3.
     */
    public static final int FollowingLoadingType = 1;
    public static final int NoFollowType = 2;
    public static final int FollowedType = 3;

    private int currentHandlerStatus;
    private String screenName;

    public HandlerTimelineFollowEvent(int currentHandlerStatus, String screenName) {
        this.currentHandlerStatus = currentHandlerStatus;
        this.screenName = screenName;
    }

    public int getCurrentHandlerStatus() {
        return currentHandlerStatus;
    }

    public String getScreenName() {
        return screenName;
    }
}
