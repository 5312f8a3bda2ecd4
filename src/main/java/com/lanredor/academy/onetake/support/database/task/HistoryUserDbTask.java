/*
 * Empties the HistoryUserTable table in one call and ignores any error the delete throws.
 */
package com.lanredor.academy.onetake.support.database.task;

import com.lanredor.academy.onetake.support.database.table.HistoryUserTable;

public class HistoryUserDbTask extends BaseDbTask {

    private static final String TAG = HistoryUserDbTask.class.getSimpleName();

    public static void deleteAllTable() {
        try {
            dbUtils.deleteAll(HistoryUserTable.class);
        } catch (Exception e) {
        }
    }
}
