/*
 * Holds user picture data as a single string value per row in userpicture.
 */
package com.lanredor.academy.onetake.support.database.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "userpicture")
public class UserPictureTable{
    public long id;

    @Column(column = "value")
    public String      value;
}
