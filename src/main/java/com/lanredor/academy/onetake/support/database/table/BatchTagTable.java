/*
 * Tag record with a unique name, a participation count and a cover string. Its constructors build
 * an empty tag, a tag with only a name, or a full record.
 */
package com.lanredor.academy.onetake.support.database.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.annotation.Unique;

public class BatchTagTable extends BaseTable {

    @Transient
    public static final String NAME = "name";

    @Column(column = NAME)
    @Unique
    public String name;

    @Column(column = "participate_count")
    public int participate_count;

    @Column(column = "cover")
    public String cover;

    public BatchTagTable() {}

    public BatchTagTable(String name) {
        this.name = name;
    }

    public BatchTagTable(String name, int participate_count, String cover) {
        this.name = name;
        this.participate_count = participate_count;
        this.cover = cover;
    }
}
