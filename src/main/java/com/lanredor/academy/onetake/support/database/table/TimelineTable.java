/*
 * Holds timeline data as one string value per row; the caller supplies the long id.
 */
package com.lanredor.academy.onetake.support.database.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "timeline")
public class TimelineTable{
    @NoAutoIncrement
    public long id;

    @Column(column = "value")
    public String      value;
}
