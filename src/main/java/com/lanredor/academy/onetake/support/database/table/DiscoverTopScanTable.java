package com.lanredor.academy.onetake.support.database.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

/**
 * The unique beanId keeps each discovered item recorded only once.
 */
@Table(name = "dts")
public class DiscoverTopScanTable {

    @Id
    public int id;

    @Column(column = "beanId")
    @Unique
    public int beanId;

}
