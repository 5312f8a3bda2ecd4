/*
 * Event carrying everything needed to post a comment: the card it belongs to, the fragment that
 * sent it, the photo id, the text, the target user's id and screen name, and the author's id and
 * screen name. All fields are public and set only by the constructor. toString lists every field
 * except the card entity.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;

public class CommentPostEvent {
    public String mFragmentFrom;
    public int photoId;
    public String text;
    public int comment_to_id;
    public String comment_to_screen_name;
    public int user_id;
    public String user_screen_name;
    public TimeLineCardEntity mTimeLineCardEntity;

    /**
     * The eight arguments are assigned in order. Because the two ids and the two screen names
     * share types, swapping the comment target with the author still compiles, so check the
     * argument order at call sites.
     */
    public CommentPostEvent(TimeLineCardEntity timeLineCardEntity, String fragmentFrom, int photoId, String text, int comment_to_id, String comment_to_screen_name, int user_id, String user_screen_name) {
        this.mTimeLineCardEntity = timeLineCardEntity;
        this.mFragmentFrom = fragmentFrom;
        this.photoId = photoId;
        this.text = text;
        this.comment_to_id = comment_to_id;
        this.comment_to_screen_name = comment_to_screen_name;
        this.user_id = user_id;
        this.user_screen_name = user_screen_name;
    }

    /**
     * String fields are wrapped in single quotes and a null one prints as 'null'. The card entity
     * is left out, so log lines never include its text.
     */
    @Override
    public String toString() {
        return "CommentPostEvent{" +
                "mFragmentFrom='" + mFragmentFrom + '\'' +
                ", photoId=" + photoId +
                ", text='" + text + '\'' +
                ", comment_to_id=" + comment_to_id +
                ", comment_to_screen_name='" + comment_to_screen_name + '\'' +
                ", user_id=" + user_id +
                ", user_screen_name='" + user_screen_name + '\'' +
                '}';
    }
}
