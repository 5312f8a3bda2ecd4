/*
 * Keeps HistoryCommentTable rows keyed by photo id and user id (columns photoID and userID).
 * Callers can save a row, fetch the first row for a photo and user pair, or delete rows by photo,
 * by photo and user, or all of them. Errors are ignored, and findFirst returns null both on
 * failure and when nothing matches.
 */
package com.lanredor.academy.onetake.support.database.task;

import com.lanredor.academy.onetake.support.database.table.HistoryCommentTable;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

public class HistoryCommentDbTask extends BaseDbTask {
    private static final String TAG = HistoryCommentDbTask.class.getSimpleName();

    public static void addOrUpdateTable(HistoryCommentTable table) {
        // A table for which TextUtil.isNull holds is skipped rather than passed to saveOrUpdate.
        if (TextUtil.isNull(table)) {
            return;
        }
        try {
            dbUtils.saveOrUpdate(table);
        } catch (Exception e) {
        }
    }

    public static void deleteTable(int photoId) {
        try {
            // Removes the rows of every user for this photo. Use the two-argument overload to
            // remove a single user's row.
            dbUtils.delete(HistoryCommentTable.class, WhereBuilder.b("photoID", "=", photoId));
        } catch (Exception e) {
        }
    }

    public static void deleteTable(int photoId, int userId) {
        try {
            dbUtils.delete(HistoryCommentTable.class, WhereBuilder.b("photoID", "=", photoId).and("userID", "=", userId));
        } catch (Exception e) {
        }
    }

    public static HistoryCommentTable findFirst(int photoId, int userId) {
        try {
            HistoryCommentTable table = dbUtils.findFirst(Selector.from(HistoryCommentTable.class).where("photoID", "=", photoId).and("userID", "=", userId));
            return table;
        } catch (Exception e) {
            return null;
        }
    }

    public static void deleteAllTable() {
        try {
            dbUtils.deleteAll(HistoryCommentTable.class);
        } catch (Exception e) {
        }
    }
}
