/*
 * Caches notifications in a local SQLite table through the shared dbUtils from BaseDbTask. Each
 * bean is stored as a Gson JSON string in the value column, next to its id and a notificationType
 * tag. Writers serialize beans into rows and save or update them. Readers filter rows by type,
 * order them by id descending and parse the JSON back into beans. Follow-state changes rewrite the
 * JSON of matching rows in place, and every database call swallows its exceptions.
 */
package com.lanredor.academy.onetake.support.database.task;

import com.lanredor.academy.onetake.bean.notification.NotificationBean;
import com.lanredor.academy.onetake.support.database.table.NotificationTable;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

public class NotificationDbTask extends BaseDbTask {
    private static final String TAG = NotificationDbTask.class.getSimpleName();

    /**
     * Does nothing for an invalid or empty list. Otherwise each bean becomes a row carrying the
     * bean's id, so saveOrUpdateAll can update an existing row with that id rather than add
     * another. The given type is written on every row.
     */
    public static void addOrUpdateAllNotificationTable(List<NotificationBean> notificationBeens, String notificationType) {
        if (TextUtil.isValidate(notificationBeens)) {
            List<NotificationTable> notificationTableList = new ArrayList<>();
            NotificationTable notificationTable;
            for (NotificationBean notificationBean : notificationBeens) {
                notificationTable = new NotificationTable();
                notificationTable.id = notificationBean.id;
                // The whole bean is stored as JSON text, and a fresh Gson instance is built for
                // each bean.
                notificationTable.value = new Gson().toJson(notificationBean);
                notificationTable.notificationType = notificationType;
                notificationTableList.add(notificationTable);
            }

            try {
                if (TextUtil.isValidate(notificationTableList)) {
                    dbUtils.saveOrUpdateAll(notificationTableList);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns null rather than an empty list when the query throws.
     */
    public static List<NotificationTable> getAllNotificationable(String notificationType) {
        List<NotificationTable> notificationTableList = null;
        try {
            notificationTableList = dbUtils.findAll(Selector.from(NotificationTable.class).where("notificationType", "=", notificationType).orderBy("id", true));
        } catch (Exception e) {
        }

        return notificationTableList;
    }

    public static List<NotificationBean> getAllNotificationBean(String notificationType) {
        List<NotificationTable> notificationTableList = getAllNotificationable(notificationType);
        List<NotificationBean> notificationBeanList = new ArrayList<>();
        // This guard also covers the null returned by a failed query, so callers always get a
        // list, possibly empty.
        if (TextUtil.isValidate(notificationTableList)) {
            for (NotificationTable notificationTable : notificationTableList) {
                if (notificationTable.notificationType.equals(notificationType)) {
                    // Turns the stored JSON back into a bean; the callback passed to parse is a
                    // no-op.
                    NotificationBean notificationBean = NotificationBean.parse(notificationTable.value, () -> {});
                    notificationBeanList.add(notificationBean);
                }
            }
        }
        return notificationBeanList;
    }

    /**
     * Does nothing for an invalid name. Otherwise it scans rows of type "all" and "follow" and
     * updates every row whose bean names this friend, so one friend stored under both types is
     * changed in both.
     */
    public static void modifyFollowNotificationTable(String friend_screen_name, boolean isFollow) {
        if (TextUtil.isValidate(friend_screen_name)) {
            try {
                // An array value with "in" is passed to the xUtils selector to match both "all"
                // and "follow" rows.
                List<NotificationTable> tables = dbUtils.findAll(Selector.from(NotificationTable.class).where("notificationType", "in", new String[]{"all", "follow"}));
                if (TextUtil.isValidate(tables)) {
                    for (NotificationTable table : tables) {
                        NotificationBean bean = NotificationBean.parse(table.value, () -> {});
                        // Rows whose JSON parses to null are skipped.
                        if (bean != null && bean.friend_screen_name.equals(friend_screen_name)) {
                            bean.is_following = isFollow;
                            table.value = new Gson().toJson(bean);
                            dbUtils.saveOrUpdate(table);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Removes only rows tagged with the given type; errors are ignored.
     */
    public static void deleteNotificationTable(String notificationType) {
        try {
            dbUtils.delete(NotificationTable.class, WhereBuilder.b("notificationType", "=", notificationType));
        } catch (Exception e) {
        }
    }

    /**
     * Removes every notification row regardless of type.
     */
    public static void deleteAllNotificationTable() {
        try {
            dbUtils.deleteAll(NotificationTable.class);
        } catch (Exception e) {
        }
    }
}
