/*
 * Event that carries one comment response bean to its receivers.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.bean.timeline.CommentResponseBean;

public class CommentMessageEvent {

    private CommentResponseBean commentResponseBean;

    public CommentMessageEvent(CommentResponseBean bean) {
        commentResponseBean = bean;
    }

    public CommentResponseBean getCommentResponseBean() {
        return commentResponseBean;
    }

    /**
     * The text depends on the bean's own toString, and a null bean prints as
     * commentResponseBean=null.
     */
    @Override
    public String toString() {
        return "CommentMessageEvent{" +
                "commentResponseBean=" + commentResponseBean +
                '}';
    }
}
