/*
 * Stores tag names as BatchTagTable rows and returns them either as plain names or as
 * PublishTagBean objects with participation count and cover. Writes and deletes ignore any error.
 * getAllBatchTagTable gives null on a failed read, and the two list getters turn that, or no rows,
 * into a new empty list.
 */
package com.lanredor.academy.onetake.support.database.task;

import com.lanredor.academy.onetake.bean.tag.PublishTagBean;
import com.lanredor.academy.onetake.support.database.table.BatchTagTable;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

public class BatchTagDbTask extends BaseDbTask {

    public static void addOrUpdateBatchUserTable(BatchTagTable table) {
        // A cover that fails TextUtil.isValidate is stored as an empty string.
        if (!TextUtil.isValidate(table.cover)) {
            table.cover = "";
        }
        try {
            dbUtils.saveOrUpdate(table);
        } catch (Exception e) {
        }
    }

    /**
     * A null list does nothing, and null names are skipped. Each name is wrapped with the
     * BatchTagTable(String) constructor, and all rows are saved in one call.
     */
    public static void addOrUpdateAllBatchUserTable(List<String> tags) {
        if (tags == null) {
            return;
        }
        List<BatchTagTable> tables = new ArrayList<>();
        for (String bean : tags) {
            if (bean == null) {
                continue;
            }
            tables.add(new BatchTagTable(bean));
        }
        try {
            dbUtils.saveOrUpdateAll(tables);
        } catch (Exception e) {
        }
    }

    public static List<BatchTagTable> getAllBatchTagTable() {
        try {
            return dbUtils.findAll(Selector.from(BatchTagTable.class));
        } catch (Exception e) {
        }
        return null;
    }

    public static void deleteAllBatchTagTable() {
        try {
            dbUtils.deleteAll(BatchTagTable.class);
        } catch (Exception e) {
        }
    }

    public static void deleteBatchTagTable(String name) {
        try {
            // Removes every row whose name column equals the given name exactly.
            dbUtils.delete(BatchTagTable.class, WhereBuilder.b("name", "=", name));
        } catch (Exception e) {
        }
    }

    public static List<String> getAllBatchTag() {
        List<String> res = new ArrayList<>();
        List<BatchTagTable> tables = getAllBatchTagTable();
        if (TextUtil.isValidate(tables)) {
            for (BatchTagTable table : tables) {
                // Names keep the order findAll returned them in.
                res.add(table.name);
            }
            return res;
        }
        return new ArrayList<>();
    }

    public static List<PublishTagBean> getAllBatchTagDes() {
        List<PublishTagBean> res = new ArrayList<>();
        List<BatchTagTable> tables = getAllBatchTagTable();
        if (TextUtil.isValidate(tables)) {
            // Walks backwards, so rows read as A, B, C come out as C, B, A.
            for (int i = tables.size() - 1; i >= 0; i--) {
                BatchTagTable table = tables.get(i);
                PublishTagBean bean = new PublishTagBean(table.name, table.participate_count, table.cover);
                res.add(bean);
            }
            return res;
        }
        return new ArrayList<>();
    }
}
