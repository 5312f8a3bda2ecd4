/*
 * Stores comment text for each photo and user pair; the column-name constants let queries filter
 * by photoID or userID.
 */
package com.lanredor.academy.onetake.support.database.table;

import com.lidroid.xutils.db.annotation.Column;

public class HistoryCommentTable {

    public long id;

    @Column(column = "comment")
    public String comment;

    public static final String photoIDStr = "photoID";

    @Column(column = photoIDStr)
    public int photoID;

    public static final String userIDStr = "userID";

    @Column(column = userIDStr)
    public int userID;

    public HistoryCommentTable() {
    }


    /**
     * Argument order is photo, user, then text; content is stored in the comment field.
     */
    public HistoryCommentTable(int photoID, int userID, String content) {
        this.photoID = photoID;
        this.userID = userID;
        this.comment = content;

    }

}
