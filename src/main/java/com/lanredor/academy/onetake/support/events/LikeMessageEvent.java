/*
 * Event for a like action, carrying the timeline card, the like bean and a type code that names
 * which screen or adapter sent it. Receivers can use the type to decide whether the like concerns
 * them.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.bean.photo.LikePhotoBean;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;

public class LikeMessageEvent {

    /**
     * The codes run from 1 to 5, one for each source that can send the event.
     */
    public final static int TimelineAdapterType = 1;
    public final static int DiscoverAdapterType = 2;
    public final static int ScanAdapterType = 3;
    public final static int PictureFragmentType = 4;
    public final static int ArticleAdapterType=5;

    private TimeLineCardEntity mTimeLineCardEntity;
    private LikePhotoBean likePhotoBean;
    /**
     * Its default of 1 is always replaced by the constructor, which stores any int without
     * checking it against the five constants.
     */
    private int Type=1;

    public LikeMessageEvent(TimeLineCardEntity cardEntity, LikePhotoBean bean,int type) {
        mTimeLineCardEntity=cardEntity;
        likePhotoBean=bean;
        Type=type;
    }

    public TimeLineCardEntity getTimeLineCardEntity() {
        return mTimeLineCardEntity;
    }

    public LikePhotoBean getLikePhotoBean() {
        return likePhotoBean;
    }

    public int getType() {
        return Type;
    }
}
