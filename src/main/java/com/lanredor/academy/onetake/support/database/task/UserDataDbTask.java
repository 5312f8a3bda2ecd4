/*
 * Stores UserBean profiles as Gson JSON in UserDataTable and reads them back as UserBean objects.
 * getUserBean loads all rows sorted by id and parses only the first one, while getAllUserBean
 * parses every row. Exceptions from the database calls are caught and ignored.
 */
package com.lanredor.academy.onetake.support.database.task;

import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.support.database.table.UserDataTable;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

public class UserDataDbTask extends BaseDbTask {
    private static final String TAG = UserDataDbTask.class.getSimpleName();

    /**
     * The row's id is not set here. The single row is wrapped in a list for saveOrUpdateAll, and
     * nothing is stored unless TextUtil.isValidate accepts the bean.
     */
    public static void addOrUpdateUserDataTable(UserBean bean) {
        if (TextUtil.isValidate(bean)) {
            List<UserDataTable> modelList = new ArrayList<>();
            UserDataTable table = new UserDataTable();

            table.value = new Gson().toJson(bean);
            modelList.add(table);

            try {
                dbUtils.saveOrUpdateAll(modelList);
            } catch (Exception e) {
            }
        }
    }

    public static List<UserDataTable> getAllUserDataTable() {
        try {
            // The false flag asks for ascending id order, so index 0 in getUserBean is the row
            // with the lowest id.
            return dbUtils.findAll(Selector.from(UserDataTable.class).orderBy("id", false));
        } catch (Exception e) {
            return null;
        }
    }

    public static List<UserBean> getAllUserBean() {
        List<UserDataTable> resultList = getAllUserDataTable();
        List<UserBean> modelList = new ArrayList<>();
        if (TextUtil.isValidate(resultList)) {
            for (UserDataTable table : resultList) {
                UserBean model = UserBean.parse(table.value, () -> {
                });
                modelList.add(model);
            }
        }
        return modelList;
    }

    public static UserBean getUserBean() {
        List<UserDataTable> resultList = getAllUserDataTable();
        // Returns null when there are no rows or the query failed.
        if (TextUtil.isValidate(resultList) && resultList.size() > 0) {
            UserDataTable table = resultList.get(0);
            UserBean bean = UserBean.parse(table.value, () -> {
            });
            return bean;
        }
        return null;
    }

    public static void deleteAllUserDataTable() {
        try {
            dbUtils.deleteAll(UserDataTable.class);
        } catch (Exception e) {
        }
    }
}
