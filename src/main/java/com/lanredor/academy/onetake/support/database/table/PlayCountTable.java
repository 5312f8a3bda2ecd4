/*
 * Row of the playcount table keyed by the photo id itself; NoAutoIncrement makes photoID a
 * caller-chosen key, so saveOrUpdate replaces the one row of a photo instead of adding a second.
 */
package com.lanredor.academy.onetake.support.database.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Plays of a photo's video not yet reported to the server; one row per photo.
 */
@Table(name = "playcount")
public class PlayCountTable {

    @Id
    @NoAutoIncrement
    @Column(column = "photoID")
    public int photoID;

    @Column(column = "playCount")
    public int playCount;

    public PlayCountTable() {}

    public PlayCountTable(int photoID, int playCount) {
        this.photoID = photoID;
        this.playCount = playCount;
    }
}
