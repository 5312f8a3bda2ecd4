/*
 * Event that carries a follow result with the user's avatar URL and screen name. Building it has a
 * side effect: the constructor posts a HandlerTimelineFollowEvent on the default EventBus before
 * the fields are stored.
 */
package com.lanredor.academy.onetake.support.events;

import de.greenrobot.event.EventBus;

public class FollowMessageEvent {

    private boolean isFollow;
    private String avatar;
    private String screenName;

    /**
     * Every construction posts once, so building this event twice posts two timeline events. A
     * true flag maps to FollowedType (3) and false to NoFollowType (2), keyed by the same screen
     * name.
     */
    public FollowMessageEvent(boolean bean, String url, String name) {

        // Let the timeline update the follow state for this user right away
        EventBus.getDefault().post(new HandlerTimelineFollowEvent(bean
                ? HandlerTimelineFollowEvent.FollowedType
                : HandlerTimelineFollowEvent.NoFollowType, name));
        isFollow = bean;
        avatar = url;
        screenName = name;
    }


    public boolean isFollow() {
        return isFollow;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getScreenName() {
        return screenName;
    }
}
