/*
 * Caches a list of TimelineBean posts in UserPictureTable as Gson JSON rows and reads them back in
 * ascending id order. Unlike TimelineDbTask, the rows take no id from the beans. Database failures
 * are caught and ignored.
 */
package com.lanredor.academy.onetake.support.database.task;

import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.support.database.table.UserPictureTable;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

public class UserPictureDbTask extends BaseDbTask {
    private static final String TAG = UserPictureDbTask.class.getSimpleName();

    /**
     * Each bean becomes one JSON row, and all rows go to a single saveOrUpdateAll call. A list
     * that TextUtil.isValidate rejects writes nothing.
     */
    public static void addOrUpdateAllUserPictureTable(List<TimelineBean> resultList) {
        if (TextUtil.isValidate(resultList)) {
            List<UserPictureTable> modelList = new ArrayList<>();
            for (TimelineBean TimelineBean : resultList) {
                UserPictureTable tagsTable = new UserPictureTable();
                tagsTable.value = new Gson().toJson(TimelineBean);
                modelList.add(tagsTable);
            }
            try {
                dbUtils.saveOrUpdateAll(modelList);
            } catch (Exception e) {
            }
        }
    }

    public static List<UserPictureTable> getAllUserPictureTable() {
        try {
            return dbUtils.findAll(Selector.from(UserPictureTable.class).orderBy("id", false));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns an empty list rather than null when the query fails or finds nothing.
     */
    public static List<TimelineBean> getAllTimelineBean() {
        List<UserPictureTable> resultList = getAllUserPictureTable();
        List<TimelineBean> modelList = new ArrayList<>();
        if (TextUtil.isValidate(resultList)) {
            for (UserPictureTable table : resultList) {
                TimelineBean model = TimelineBean.parse(table.value, () -> {
                });
                modelList.add(model);
            }
        }
        return modelList;
    }

    /**
     * Clears every row of UserPictureTable.
     */
    public static void deleteAllExploreTable() {
        try {
            dbUtils.deleteAll(UserPictureTable.class);
        } catch (Exception e) {
        }
    }
}
