/*
 * Holds the primary key of every subclass row; with @Id on a long and no NoAutoIncrement, the
 * database assigns the value when the row is inserted.
 */
package com.lanredor.academy.onetake.support.database.table;

import com.lidroid.xutils.db.annotation.Id;

/**
 * Row with an auto-increment id, the base of tables that have no natural key of their own.
 */
public class BaseTable {

    @Id
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
