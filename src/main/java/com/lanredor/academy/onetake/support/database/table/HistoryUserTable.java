/*
 * Stores a user's screen name, avatar, gender and follow state in the historyUser table, with
 * following kept as an int flag behind boolean accessors.
 */
package com.lanredor.academy.onetake.support.database.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "historyUser")
public class HistoryUserTable {
    public long id;

    @Column(column = "name")
    public String screenName;

    @Column(column = "avatar")
    public String avatarUrl;

    @Column(column = "gender")
    public int gender;

    @Column(column = "following")
    public int following;

    /**
     * Equals the column name that screenName maps to, for use in queries.
     */
    public static final String tagNameStr = "name";

    public HistoryUserTable() {
    }


    public HistoryUserTable(String  screenName, String avatarUrl,int gender, boolean following) {
        this.screenName = screenName;
        this.avatarUrl = avatarUrl;
        this.gender = gender;
        setFollowing(following);
    }


    /**
     * Only the stored value 1 counts as following; 0 or any other number reads as false.
     */
    public boolean isFollowing() {
        return following == 1;
    }

    public void setFollowing(boolean following) {
        this.following = following ? 1 : 0;
    }

}
