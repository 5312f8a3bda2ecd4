/*
 * Holds one comment line of a card, with every value fixed at construction. The class has no
 * setters, so an edited comment needs a new instance with a new layout.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import android.text.StaticLayout;

/**
 * One comment line of a timeline card: the comment's id (-1000 for the caption shown as first
 * comment), the user it answers, its author, its text and the laid-out line.
 */
public class CommentEntity {

    private int mCommentId;
    private int mCommentToUserId;
    private String mScreenName;
    private String mContent;
    /**
     * Prepared by the caller from the text and stored as given; nothing here rebuilds it from
     * mContent.
     */
    private StaticLayout mLayout;

    /**
     * Takes the ids, the author, the text and the layout as they are, with no checks; null values
     * are stored as is.
     */
    public CommentEntity(int commentId, int commentToUserId, String screenName, String content, StaticLayout layout) {
        this.mCommentId = commentId;
        this.mCommentToUserId = commentToUserId;
        this.mScreenName = screenName;
        this.mContent = content;
        this.mLayout = layout;
    }

    public int getCommentId() {
        return mCommentId;
    }

    public int getCommentToUserId() {
        return mCommentToUserId;
    }

    public String getScreenName() {
        return mScreenName;
    }

    public String getContent() {
        return mContent;
    }

    public StaticLayout getLayout() {
        return mLayout;
    }
}
