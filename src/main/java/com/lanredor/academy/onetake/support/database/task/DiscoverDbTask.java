/*
 * Records ids of viewed discover photos as DiscoverTopScanTable rows and returns them as a list of
 * ids. A failed read yields an empty list, and a failed save is ignored.
 */
package com.lanredor.academy.onetake.support.database.task;

import com.lanredor.academy.onetake.support.database.table.DiscoverTopScanTable;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscoverDbTask extends BaseDbTask {

    public static void addScanHistory(int photo_id) {
        DiscoverTopScanTable table = new DiscoverTopScanTable();
        // Only beanId is set, so whether a repeated id updates an existing row or adds a new one
        // depends on the table's key.
        table.beanId = photo_id;
        try {
            dbUtils.saveOrUpdate(table);
        } catch (Exception e) {
        }
    }

    private static List<DiscoverTopScanTable> getAllTables() {
        try {
            return dbUtils.findAll(DiscoverTopScanTable.class);
        } catch (Exception e) {
        }
        return null;
    }

    public static List<Integer> getScanHistoryIds() {
        List<Integer> results = new ArrayList<>();
        List<DiscoverTopScanTable> tables = getAllTables();
        if (TextUtil.isValidate(tables)) {
            for (DiscoverTopScanTable table : tables) {
                results.add(table.beanId);
            }
        }
        return results;
    }
}
