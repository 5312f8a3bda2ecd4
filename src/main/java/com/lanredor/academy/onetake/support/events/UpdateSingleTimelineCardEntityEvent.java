/*
 * Wraps one TimeLineCardEntity fixed at construction. With no setter the reference cannot be
 * swapped, but the entity object itself is shared as passed.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;

public class UpdateSingleTimelineCardEntityEvent {

    private TimeLineCardEntity mTimeLineCardEntity;

    public UpdateSingleTimelineCardEntityEvent(TimeLineCardEntity timeLineCardEntity) {
        mTimeLineCardEntity = timeLineCardEntity;
    }

    public TimeLineCardEntity getTimeLineCardEntity() {
        return mTimeLineCardEntity;
    }


}
