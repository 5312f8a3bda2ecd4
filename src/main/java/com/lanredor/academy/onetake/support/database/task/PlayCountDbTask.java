/*
 * Keeps a running total of unreported plays per photo in the playcount table and hands the stored
 * set out for reporting. Every method is static synchronized on the class, so the read, add and
 * write in addOrUpdateTable cannot interleave with another add or a delete; database errors are
 * logged through writeKeyAndValueThrowableLog and swallowed, so callers never see an exception.
 */
package com.lanredor.academy.onetake.support.database.task;

import com.lanredor.academy.onetake.support.database.table.PlayCountTable;
import com.lanredor.academy.onetake.support.utils.BuglyLogUtil;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.List;

/**
 * Play counts waiting to be reported. Adding a count for a photo that already has a row adds the
 * two counts together, so plays recorded while an upload was running are not lost.
 */
public class PlayCountDbTask extends BaseDbTask {

    private static final String TAG = PlayCountDbTask.class.getSimpleName();

    public static synchronized void addOrUpdateTable(PlayCountTable table) {
        if (table == null) return;
        try {
            PlayCountTable old = dbUtils.findFirst(Selector.from(PlayCountTable.class).where("photoID", "=", table.photoID));
            // Merge step: a stored 3 plus an incoming 2 saves playCount 5, and with no stored row
            // the incoming count is saved as is; a fresh row is built, so the caller's object is
            // left untouched.
            PlayCountTable row = new PlayCountTable(table.photoID, table.playCount + (old != null ? old.playCount : 0));
            dbUtils.saveOrUpdate(row);
        } catch (Exception e) {
            BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
        }
    }

    public static synchronized void addOrUpdateAllTable(List<PlayCountTable> tables) {
        if (tables == null) return;
        for (PlayCountTable table : tables) {
            // Re-enters the class lock this method already holds, so the whole list is merged with
            // no other caller in between; null elements are skipped by addOrUpdateTable.
            addOrUpdateTable(table);
        }
    }

    /** Null when the query fails. */
    public static synchronized List<PlayCountTable> getAllTable() {
        try {
            return dbUtils.findAll(Selector.from(PlayCountTable.class));
        } catch (Exception e) {
            BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
        }
        return null;
    }

    public static synchronized void deleteAllTable() {
        try {
            dbUtils.deleteAll(PlayCountTable.class);
        } catch (Exception e) {
            BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
        }
    }
}
