/*
 * Maps one stored followed user to a database row through xUtils column annotations and inherits
 * its id from BaseTable. The four-argument constructor fills only the display fields, so userId,
 * namePingyin and newAdd stay at zero or null until the caller sets them before saving.
 */
package com.lanredor.academy.onetake.support.database.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Transient;

/**
 * A followed user kept for mention suggestions: screen name, avatar, gender, bot source, the
 * first-letter pinyin of the name for sorting, and whether the user was followed just now.
 */
public class BatchUserTable extends BaseTable {

    /** Value of {@link #newAdd} for a user followed in this session rather than imported in bulk. */
    @Transient
    public static final int NEWADD = 1;

    @Column(column = "userId")
    public int userId;

    @Column(column = "screenName")
    public String screenName;

    @Column(column = "avatarUrl")
    public String avatarUrl;

    @Column(column = "gender")
    public int gender;

    @Column(column = "botSrc")
    public String botSrc;

    @Column(column = "namePingyin")
    public String namePingyin;

    @Column(column = "newAdd")
    public int newAdd;

    /**
     * No-argument constructor the database layer needs to build the rows it reads back.
     */
    public BatchUserTable() {}

    public BatchUserTable(String screenName, String avatarUrl, int gender, String botSrc) {
        this.screenName = screenName;
        this.avatarUrl = avatarUrl;
        this.gender = gender;
        this.botSrc = botSrc;
    }
}
