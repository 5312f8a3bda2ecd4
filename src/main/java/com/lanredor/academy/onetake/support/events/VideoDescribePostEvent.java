/*
 * Pairs an int photoId with a TimeLineCardEntity in public fields. The id is passed separately and
 * is not checked against the entity.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;

public class VideoDescribePostEvent {

    public int photoId;
    public TimeLineCardEntity timeLineCardEntity;

    public VideoDescribePostEvent(int photoId, TimeLineCardEntity timeLineCardEntity) {
        this.photoId = photoId;
        this.timeLineCardEntity = timeLineCardEntity;
    }

}
