/*
 * Event for a deleted comment, carrying the timeline card, the comment response bean, the photo id
 * and the comment id. The card and bean can only be set through the constructor, but the photo id
 * and comment id also have setters, so a sender can reuse or fix up an event before posting it.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.bean.timeline.CommentResponseBean;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;

public class DeleteCommentMessageEvent {

    private int photoId;
    private int CommentId;

    private TimeLineCardEntity mTimeLineCardEntityl;
    private CommentResponseBean commentResponseBean;

    /**
     * Takes the card first, then the bean, then the photo id and finally the comment id; both ids
     * are ints, so swapping them still compiles.
     */
    public DeleteCommentMessageEvent(TimeLineCardEntity timeLineCardEntityl,CommentResponseBean bean,int photoId,int commentId) {
        mTimeLineCardEntityl=timeLineCardEntityl;
        this.commentResponseBean=bean;
        this.photoId=photoId;
        CommentId=commentId;
    }

    public void setCommentId(int commentId) {
        CommentId = commentId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public int getCommentId() {
        return CommentId;
    }

    public int getPhotoId() {
        return photoId;
    }

    public CommentResponseBean getCommentResponseBean() {
        return commentResponseBean;
    }

    /**
     * Leaves out the card entity, and prints the bean through its own toString.
     */
    @Override
    public String toString() {
        return "DeleteCommentMessageEvent{" +
                "commentResponseBean=" + commentResponseBean +
                ", photoId=" + photoId +
                ", CommentId=" + CommentId +
                '}';
    }

    public TimeLineCardEntity getTimeLineCardEntityl() {
        return mTimeLineCardEntityl;
    }
}
