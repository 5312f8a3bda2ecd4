/*
 * Bundles a TimeLineCardEntity, a LikePhotoBean and an int type. All three are fixed at
 * construction and read through getters, with no setters.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.bean.photo.LikePhotoBean;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;

public class UnLikeMessageEvent {

    /**
     * The only constructor always overwrites this default of 1, so it never survives construction.
     */
    private int Type = 1;
    private TimeLineCardEntity mTimeLineCardEntity;
    private LikePhotoBean likePhotoBean;

    public UnLikeMessageEvent(TimeLineCardEntity timeLineCardEntity, LikePhotoBean likePhotoBean, int Type) {
        this.mTimeLineCardEntity = timeLineCardEntity;
        this.likePhotoBean = likePhotoBean;
        this.Type = Type;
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
