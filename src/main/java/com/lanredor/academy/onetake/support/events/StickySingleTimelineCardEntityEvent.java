/*
 * Holds one TimeLineCardEntity, which the setter can replace after construction. Anyone holding
 * the event may therefore see a different entity from the one first passed in.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;

public class StickySingleTimelineCardEntityEvent {

    private TimeLineCardEntity mTimeLineCardEntity;

    public StickySingleTimelineCardEntityEvent(TimeLineCardEntity timeLineCardEntity) {
        mTimeLineCardEntity = timeLineCardEntity;
    }

    public TimeLineCardEntity getTimeLineCardEntity() {
        return mTimeLineCardEntity;
    }

    /**
     * Swaps the reference only. Any entity object already read through the getter is left as it
     * was.
     */
    public void setTimeLineCardEntity(TimeLineCardEntity timeLineCardEntity) {
        mTimeLineCardEntity = timeLineCardEntity;
    }
}
