package com.lanredor.academy.onetake.support.database.task;

import android.database.Cursor;

import com.lanredor.academy.onetake.bean.im.IMChatConversationListBean;
import com.lanredor.academy.onetake.bean.im.IMMsgBean;
import com.lanredor.academy.onetake.bean.im.IMUserBean;
import com.lanredor.academy.onetake.support.database.table.IMUserTable;
import com.lanredor.academy.onetake.support.utils.BuglyLogUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Static SQLite access for the `user` table of IM conversations through the shared dbUtils handle
 * from BaseDbTask. Every method catches its own exceptions, so callers see a sentinel (-1, null,
 * false or an empty list) instead of an error.
 */
public class IMUserDbTask extends BaseDbTask {

    private static final String TAG = IMUserDbTask.class.getSimpleName();

    /**
     * One row per distinct fold value, with the unread counts of every user in that group summed.
     * Users with no messages count too, since there is no last_msg_id filter here.
     */
    private static final String SQL_GET_FOLD_UNREAD_COUNT = "select `fold`,SUM(`unread_count`) as `fold_unread_count` from `user` group by `fold`";
    /**
     * Counts only users whose last_msg_id is above 0, one row per fold value.
     */
    private static final String SQL_GET_FOLD_UNFOLD_COUNT = "select fold,count(*) as fold_count FROM user where user.last_msg_id > 0 group by fold";
    private static final String SQL_UPDATE_USER_DRAFT = "UPDATE user SET draft = '%s' WHERE user.user_id = '%s';";
    private static final String SQL_UPDATE_USER_LAST_MSG_ID = "UPDATE user SET last_msg_id = '%d' WHERE user.user_id = '%s';";
    private static final String SQL_UPDATE_USER_UN_READ_COUNT_USER_ID = "UPDATE user SET unread_count = '0' WHERE user.user_id = '%s';";
    private static final String SQL_UPDATE_USER_FOLD_STATUS_USER_ID = "UPDATE user SET fold = '0' WHERE user.user_id = '%s';";
    private static final String SQL_UPDATE_USER_IS_BLOCKED = "UPDATE user SET is_blocked = '%d' WHERE user.user_id = '%s';";
    /**
     * Joins each user to the message whose id equals that user's last_msg_id, newest first. Users
     * with no matching message row are left out.
     */
    private static final String SQL_GET_FIRST_SCREEN_DATA = "select * from msg,user where msg.msg_id in (select last_msg_id from user) AND msg.user_id = user.user_id ORDER BY msg.ts DESC ";
    /**
     * Same join as the first-screen query, but matched on msg.kafka_id against
     * user.save_to_kafka_id.
     */
    private static final String SQL_GET_RECENT_MESSAGE_KAFKA_ID = "select * from msg,user where msg.kafka_id in (select save_to_kafka_id from user) AND msg.user_id = user.user_id ORDER BY msg.ts DESC ";

    /**
     * Inserts or replaces one user row. If the stored row for this user_id has a different
     * screen_name, every row holding the old name is deleted first. Invalid input is ignored.
     */
    public static void addOrUpdateIMUserTable(IMUserBean imUserBean) {
        if (TextUtil.isValidate(imUserBean)) {
            IMUserTable imUserTable = new IMUserTable(imUserBean);
            try {
                String newScreenName = imUserBean.screen_name;
                int userId = imUserBean.user_id;
                // Looks up the current row before saving, because after saveOrUpdate the old
                // screen_name is no longer visible.
                IMUserTable userTable = dbUtils.findFirst(Selector.from(IMUserTable.class).where("user_id", "=", userId));
                if (userTable != null) {
                    String oldScreenName = userTable.screen_name;
                    // newScreenName must be non-null here, or this throws a NullPointerException.
                    // That exception is not a DbException, so it is not caught by this method.
                    if (!newScreenName.equals(oldScreenName)) {
                        //screen_name 变化时，删除数据库中老的screen_name
                        dbUtils.delete(IMUserTable.class, WhereBuilder.b("screen_name", "=", oldScreenName));
                    }
                }
                // Runs even when the delete above removed this user's own row, so the user is
                // always written back with the new name.
                dbUtils.saveOrUpdate(imUserTable);
            } catch (DbException e) {
                BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Bulk version with no screen_name cleanup. Rows whose name changed keep only the new name
     * through saveOrUpdateAll, and other rows that still carry the old name are left in place.
     */
    public static void addOrUpdateIMUserTables(List<IMUserBean> imUserBeen) {
        if (TextUtil.isValidate(imUserBeen)) {
            List<IMUserTable> tables = new ArrayList<>();
            for (IMUserBean imUserBean : imUserBeen) {
                tables.add(new IMUserTable(imUserBean));
            }
            try {
                dbUtils.saveOrUpdateAll(tables);
            } catch (DbException e) {
                BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null both when no row exists and when the query fails.
     */
    public static IMUserBean getImUserByUserId(int user_id) {
        IMUserBean imUserBean = null;
        try {
            IMUserTable imUserTable = dbUtils.findFirst(Selector.from(IMUserTable.class).where("user_id", "=", user_id));
            if (imUserTable != null) {
                imUserBean = new IMUserBean(imUserTable);
            }
        } catch (Exception e) {
            BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
            e.printStackTrace();
        }
        return imUserBean;
    }


    /**
     * Sum of unread_count over folded users (fold = 1), or -1 if there is no such group or the
     * query fails.
     */
    public static int getFoldUnReadCount() {
        return getUnReadCountByFold(1);
    }

    public static int getUnFoldUnReadCount() {
        return getUnReadCountByFold(0);
    }

    /**
     * Scans the grouped rows for the one whose fold equals the argument. Any fold value other than
     * 0 or 1 simply finds no row.
     */
    private static int getUnReadCountByFold(int fold) {
        // -1 tells "no row for this fold or the query failed" apart from a real sum of 0.
        int unReadCount = -1;
        Cursor unReadCountCursor = null;
        try {
            unReadCountCursor = dbUtils.execQuery(SQL_GET_FOLD_UNREAD_COUNT);
            if (unReadCountCursor != null) {
                while (unReadCountCursor.moveToNext()) {
                    // The index is looked up on every row. A missing `fold` column skips the row
                    // rather than throwing.
                    int fieldIndex = unReadCountCursor.getColumnIndex("fold");
                    if (fieldIndex != -1) {
                        int fold_value = unReadCountCursor.getInt(fieldIndex);
                        if (fold_value == fold) {
                            // Column 1 is the second select item, fold_unread_count. Reordering
                            // the select list in the SQL changes what this reads.
                            unReadCount = unReadCountCursor.getInt(1);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
            e.printStackTrace();
        } finally {
            if (unReadCountCursor != null) {
                unReadCountCursor.close();
            }
        }

        return unReadCount;
    }

    /**
     * Same scan as getUnReadCountByFold, over SQL_GET_FOLD_UNFOLD_COUNT. Column 1 is fold_count,
     * and -1 means no group was found or the query failed.
     */
    private static int getUserCountGroupByFold(int fold) {
        int userCount = -1;
        Cursor userCountCursor = null;
        try {
            userCountCursor = dbUtils.execQuery(SQL_GET_FOLD_UNFOLD_COUNT);
            if (userCountCursor != null) {
                while (userCountCursor.moveToNext()) {
                    int fieldIndex = userCountCursor.getColumnIndex("fold");
                    if (fieldIndex != -1) {
                        int fold_value = userCountCursor.getInt(fieldIndex);
                        if (fold_value == fold) {
                            userCount = userCountCursor.getInt(1);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
            e.printStackTrace();
        } finally {
            if (userCountCursor != null) {
                userCountCursor.close();
            }
        }
        return userCount;
    }

    public static int getFoldUserCounts() {
        return getUserCountGroupByFold(1);
    }


    /**
     * Conversations whose latest message is the user's last_msg_id, filtered to folded or unfolded
     * users.
     */
    public static List<IMChatConversationListBean> getFirstScreenData(boolean isFold) {
        return getFirstScreenOrKafkaData(isFold, false);
    }

    /**
     * Always returns the unfolded users only (fold = 0), matched through save_to_kafka_id.
     */
    public static List<IMChatConversationListBean> getKafkaData() {
        return getFirstScreenOrKafkaData(false, true);
    }

    /**
     * Builds one conversation bean per joined msg/user row whose fold matches. Rows keep the
     * query's ts DESC order. On failure it returns whatever was collected before the error, which
     * may be an empty list.
     */
    private static List<IMChatConversationListBean> getFirstScreenOrKafkaData(boolean isFold, boolean isKafkData) {
        List<IMChatConversationListBean> imChatConversationListBeen = new ArrayList<>();
        String sql = isKafkData ? SQL_GET_RECENT_MESSAGE_KAFKA_ID : SQL_GET_FIRST_SCREEN_DATA;
        Cursor getFirstScreenDataCursor = null;
        try {
            getFirstScreenDataCursor = dbUtils.execQuery(sql);
            if (getFirstScreenDataCursor != null) {
                // Stored fold is compared as 0 or 1. Users with any other fold value never appear
                // in either list.
                int foldValue = isFold ? 1 : 0;
                while (getFirstScreenDataCursor.moveToNext()) {
                    // With `select *` over msg,user, a column name shared by both tables, such as
                    // user_id, resolves to whichever index getColumnIndex returns. The join
                    // condition keeps user_id equal on both sides.
                    int fold_status = getFirstScreenDataCursor.getInt(getFirstScreenDataCursor.getColumnIndex("fold"));
                    if (fold_status == foldValue) {
                        IMChatConversationListBean imChatConversationListBean = new IMChatConversationListBean();
                        int msgIdIndex = getFirstScreenDataCursor.getColumnIndex("msg_id");
                        int contentIndex = getFirstScreenDataCursor.getColumnIndex("content");
                        int isSendIndex = getFirstScreenDataCursor.getColumnIndex("is_send");
                        int typeIndex = getFirstScreenDataCursor.getColumnIndex("type");
                        int tsIndex = getFirstScreenDataCursor.getColumnIndex("ts");
                        int uuidIndex = getFirstScreenDataCursor.getColumnIndex("uuid");
                        int sendStatusIndex = getFirstScreenDataCursor.getColumnIndex("send_status");
                        int serverIdIndex = getFirstScreenDataCursor.getColumnIndex("server_id");
                        int audioPlayedIndex = getFirstScreenDataCursor.getColumnIndex("audio_played");
                        int orphanIndex = getFirstScreenDataCursor.getColumnIndex("orphan");
                        int kafkaIdIndex = getFirstScreenDataCursor.getColumnIndex("kafka_id");
                        int userIdIndex = getFirstScreenDataCursor.getColumnIndex("user_id");
                        int screenNameIndex = getFirstScreenDataCursor.getColumnIndex("screen_name");
                        int avatarIndex = getFirstScreenDataCursor.getColumnIndex("avatar");
                        int genderIndex = getFirstScreenDataCursor.getColumnIndex("gender");
                        int followingIndex = getFirstScreenDataCursor.getColumnIndex("following");
                        int followedIndex = getFirstScreenDataCursor.getColumnIndex("followed");
                        int unreadCountIndex = getFirstScreenDataCursor.getColumnIndex("unread_count");
                        int lastMsgIdIndex = getFirstScreenDataCursor.getColumnIndex("last_msg_id");
                        int draftIndex = getFirstScreenDataCursor.getColumnIndex("draft");
                        int firstKafkaIdIndex = getFirstScreenDataCursor.getColumnIndex("first_kafka_id");
                        int isBlockedIndex = getFirstScreenDataCursor.getColumnIndex("is_blocked");

                        //IMMsgBean
                        int msg_id = getFirstScreenDataCursor.getInt(msgIdIndex);
                        String content = getFirstScreenDataCursor.getString(contentIndex);
                        imChatConversationListBean.setContent(content);
                        int is_send = getFirstScreenDataCursor.getInt(isSendIndex);
                        imChatConversationListBean.setIs_send(is_send);
                        String type = getFirstScreenDataCursor.getString(typeIndex);
                        imChatConversationListBean.setType(type);
                        long ts = getFirstScreenDataCursor.getLong(tsIndex);
                        imChatConversationListBean.setTs(ts);
                        String uuid = getFirstScreenDataCursor.getString(uuidIndex);
                        imChatConversationListBean.setUuid(uuid);
                        int send_status = getFirstScreenDataCursor.getInt(sendStatusIndex);
                        imChatConversationListBean.setSend_status(send_status);
                        long server_id = getFirstScreenDataCursor.getLong(serverIdIndex);
                        imChatConversationListBean.setServer_id(server_id);

                        //IMMsgBean need settings
                        int audio_played = getFirstScreenDataCursor.getInt(audioPlayedIndex);
                        int orphan = getFirstScreenDataCursor.getInt(orphanIndex);
                        long kafka_id = getFirstScreenDataCursor.getLong(kafkaIdIndex);

                        //UserBean
                        int user_id = getFirstScreenDataCursor.getInt(userIdIndex);
                        String screen_name = getFirstScreenDataCursor.getString(screenNameIndex);
                        imChatConversationListBean.setScreen_name(screen_name);
                        String avatar = getFirstScreenDataCursor.getString(avatarIndex);
                        imChatConversationListBean.setAvatar(avatar);
                        int gender = getFirstScreenDataCursor.getInt(genderIndex);
                        imChatConversationListBean.setGender(gender);
                        int following = getFirstScreenDataCursor.getInt(followingIndex);
                        int followed = getFirstScreenDataCursor.getInt(followedIndex);
                        int unread_count = getFirstScreenDataCursor.getInt(unreadCountIndex);
                        imChatConversationListBean.setUnread_count(unread_count);
                        int last_msg_id = getFirstScreenDataCursor.getInt(lastMsgIdIndex);
                        String draft = getFirstScreenDataCursor.getString(draftIndex);
                        imChatConversationListBean.setDraft(draft);
                        long first_kafka_id = getFirstScreenDataCursor.getLong(firstKafkaIdIndex);
                        int is_blocked = getFirstScreenDataCursor.getInt(isBlockedIndex);

                        // The user's screen_name is passed into the message bean, so the message
                        // is labelled with the other user's name.
                        IMMsgBean imMsgBean = new IMMsgBean(content, is_send, screen_name, type, ts, send_status, uuid, server_id, msg_id);
                        imMsgBean.other_id = user_id;
                        imMsgBean.kafka_id = kafka_id;
                        imMsgBean.audio_played = audio_played == 1;
                        imMsgBean.orphan = orphan == 1;

                        imChatConversationListBean.setIMMsgBean(imMsgBean);

                        // is_blocked is stored as an int and read as true only when it is exactly
                        // 1.
                        IMUserBean imUserBean = new IMUserBean(user_id, screen_name, fold_status, avatar, gender, following, followed, unread_count, last_msg_id, draft, first_kafka_id, is_blocked == 1);

                        imChatConversationListBean.setIMUserBean(imUserBean);

                        imChatConversationListBeen.add(imChatConversationListBean);
                    }
                }

            }
        } catch (Exception e) {
            BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
            e.printStackTrace();
        } finally {
            if (getFirstScreenDataCursor != null) {
                getFirstScreenDataCursor.close();
            }
        }
        return imChatConversationListBeen;
    }

    /**
     * Finds the single conversation row for user_id and labels it with the caller's screenName
     * instead of the stored one. Returns null for user_id 0, for no match, or on failure.
     */
    public static IMChatConversationListBean getSessionBeanForMeTab(String screenName, int user_id) {
        // 0 is treated as "no user". Every update method below rejects it the same way.
        if (user_id == 0) {
            return null;
        }
        IMChatConversationListBean imChatConversationListBean = null;
        Cursor getFirstScreenDataCursor = null;
        try {
            getFirstScreenDataCursor = dbUtils.execQuery(SQL_GET_FIRST_SCREEN_DATA);
            if (getFirstScreenDataCursor != null) {
                while (getFirstScreenDataCursor.moveToNext()) {
                    // Filtering happens in Java over the whole first-screen result, so the cost
                    // grows with the number of conversations.
                    if (user_id != getFirstScreenDataCursor.getInt(getFirstScreenDataCursor.getColumnIndex("user_id"))) {
                        continue;
                    }

                    imChatConversationListBean = new IMChatConversationListBean();
                    int msgIdIndex = getFirstScreenDataCursor.getColumnIndex("msg_id");
                    int contentIndex = getFirstScreenDataCursor.getColumnIndex("content");
                    int isSendIndex = getFirstScreenDataCursor.getColumnIndex("is_send");
                    int typeIndex = getFirstScreenDataCursor.getColumnIndex("type");
                    int tsIndex = getFirstScreenDataCursor.getColumnIndex("ts");
                    int uuidIndex = getFirstScreenDataCursor.getColumnIndex("uuid");
                    int sendStatusIndex = getFirstScreenDataCursor.getColumnIndex("send_status");
                    int serverIdIndex = getFirstScreenDataCursor.getColumnIndex("server_id");
                    int audioPlayedIndex = getFirstScreenDataCursor.getColumnIndex("audio_played");
                    int orphanIndex = getFirstScreenDataCursor.getColumnIndex("orphan");
                    int kafkaIdIndex = getFirstScreenDataCursor.getColumnIndex("kafka_id");
                    int userIdIndex = getFirstScreenDataCursor.getColumnIndex("user_id");

                    int foldStatusIndex = getFirstScreenDataCursor.getColumnIndex("fold");

                    int avatarIndex = getFirstScreenDataCursor.getColumnIndex("avatar");
                    int genderIndex = getFirstScreenDataCursor.getColumnIndex("gender");
                    int followingIndex = getFirstScreenDataCursor.getColumnIndex("following");
                    int followedIndex = getFirstScreenDataCursor.getColumnIndex("followed");
                    int unreadCountIndex = getFirstScreenDataCursor.getColumnIndex("unread_count");
                    int lastMsgIdIndex = getFirstScreenDataCursor.getColumnIndex("last_msg_id");
                    int draftIndex = getFirstScreenDataCursor.getColumnIndex("draft");
                    int firstKafkaIdIndex = getFirstScreenDataCursor.getColumnIndex("first_kafka_id");
                    int isBlockedIndex = getFirstScreenDataCursor.getColumnIndex("is_blocked");

                    //IMMsgBean
                    int msg_id = getFirstScreenDataCursor.getInt(msgIdIndex);
                    String content = getFirstScreenDataCursor.getString(contentIndex);
                    imChatConversationListBean.setContent(content);
                    int is_send = getFirstScreenDataCursor.getInt(isSendIndex);
                    imChatConversationListBean.setIs_send(is_send);
                    String type = getFirstScreenDataCursor.getString(typeIndex);
                    imChatConversationListBean.setType(type);
                    long ts = getFirstScreenDataCursor.getLong(tsIndex);
                    imChatConversationListBean.setTs(ts);
                    String uuid = getFirstScreenDataCursor.getString(uuidIndex);
                    imChatConversationListBean.setUuid(uuid);
                    int send_status = getFirstScreenDataCursor.getInt(sendStatusIndex);
                    imChatConversationListBean.setSend_status(send_status);
                    long server_id = getFirstScreenDataCursor.getLong(serverIdIndex);
                    imChatConversationListBean.setServer_id(server_id);

                    //IMMsgBean need settings
                    int audio_played = getFirstScreenDataCursor.getInt(audioPlayedIndex);
                    int orphan = getFirstScreenDataCursor.getInt(orphanIndex);
                    long kafka_id = getFirstScreenDataCursor.getLong(kafkaIdIndex);

                    //UserBean
                    int other_user_id = getFirstScreenDataCursor.getInt(userIdIndex);

                    int fold_status = getFirstScreenDataCursor.getInt(foldStatusIndex);

                    // The caller's screenName replaces the stored name in both beans below.
                    imChatConversationListBean.setScreen_name(screenName);
                    String avatar = getFirstScreenDataCursor.getString(avatarIndex);
                    imChatConversationListBean.setAvatar(avatar);
                    int gender = getFirstScreenDataCursor.getInt(genderIndex);
                    imChatConversationListBean.setGender(gender);
                    int following = getFirstScreenDataCursor.getInt(followingIndex);
                    int followed = getFirstScreenDataCursor.getInt(followedIndex);
                    int unread_count = getFirstScreenDataCursor.getInt(unreadCountIndex);
                    imChatConversationListBean.setUnread_count(unread_count);
                    int last_msg_id = getFirstScreenDataCursor.getInt(lastMsgIdIndex);
                    String draft = getFirstScreenDataCursor.getString(draftIndex);
                    imChatConversationListBean.setDraft(draft);
                    long first_kafka_id = getFirstScreenDataCursor.getLong(firstKafkaIdIndex);
                    int is_blocked = getFirstScreenDataCursor.getInt(isBlockedIndex);

                    IMMsgBean imMsgBean = new IMMsgBean(content, is_send, screenName, type, ts, send_status, uuid, server_id, msg_id);
                    imMsgBean.other_id = other_user_id;
                    imMsgBean.kafka_id = kafka_id;
                    imMsgBean.audio_played = audio_played == 1;
                    imMsgBean.orphan = orphan == 1;

                    imChatConversationListBean.setIMMsgBean(imMsgBean);

                    IMUserBean imUserBean = new IMUserBean(other_user_id, screenName, fold_status, avatar, gender, following, followed, unread_count, last_msg_id, draft, first_kafka_id, is_blocked == 1);

                    imChatConversationListBean.setIMUserBean(imUserBean);

                    // Only the first, newest matching row is used.
                    break;
                }
            }
        } catch (Exception e) {
            BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
            e.printStackTrace();
            // A partially filled bean is discarded, so callers see a failure as no conversation.
            imChatConversationListBean = null;
        } finally {
            if (getFirstScreenDataCursor != null) {
                getFirstScreenDataCursor.close();
            }
        }
        return imChatConversationListBean;
    }


    /**
     * Writes the draft text into the user row. Returns false for user_id 0 or when the statement
     * throws. A missing row still returns true.
     */
    public static boolean updateUserDraft(int user_id, String draft) {
        if (user_id == 0) {
            return false;
        }
        // escape single quotes so the draft stays inside the SQL string literal
        String escapedDraft = draft == null ? null : draft.replace("'", "''");
        // The draft is embedded as a string literal, so the quote doubling above must happen
        // before formatting.
        String sql = String.format(SQL_UPDATE_USER_DRAFT, escapedDraft, user_id);
        try {
            dbUtils.execNonQuery(sql);
            return true;
        } catch (Exception e) {
            BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true even if no row has this user_id, because execNonQuery does not report the
     * number of rows changed.
     */
    public static boolean updateUserLastMsgId(int user_id, int last_msg_id) {
        if (user_id == 0) {
            return false;
        }
        String sql = String.format(Locale.US, SQL_UPDATE_USER_LAST_MSG_ID, last_msg_id, user_id);
        try {
            dbUtils.execNonQuery(sql);
            return true;
        } catch (Exception e) {
            BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * isBlocked is written as given. Readers treat only 1 as blocked.
     */
    public static boolean updateUserIsBlocked(int other_user_id,int isBlocked) {
        if (other_user_id == 0) {
            return false;
        }
        String sql = String.format(Locale.US, SQL_UPDATE_USER_IS_BLOCKED, isBlocked,other_user_id);
        try {
            dbUtils.execNonQuery(sql);
            return true;
        } catch (Exception e) {
            BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Resets unread_count to 0 for one user. Used as the "mark as read" step.
     */
    public static boolean updateUserUnReadCount(int user_id) {
        if (user_id == 0) {
            return false;
        }
        String sql = String.format(SQL_UPDATE_USER_UN_READ_COUNT_USER_ID, user_id);
        try {
            dbUtils.execNonQuery(sql);
            return true;
        } catch (Exception e) {
            BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sets fold to 0 for one user, moving the user into the unfolded list and unfolded counts.
     */
    public static boolean updateUserFoldStatus(int user_id) {
        if (user_id == 0) {
            return false;
        }
        String sql = String.format(SQL_UPDATE_USER_FOLD_STATUS_USER_ID, user_id);
        try {
            dbUtils.execNonQuery(sql);
            return true;
        } catch (Exception e) {
            BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Messages are deleted before the user row. A failure in the first call, if it throws, stops
     * the user row from being removed.
     */
    public static void deleteUserAndChatHistory(int user_id) {

        IMMsgDbTask.deleteChatHistory(user_id);

        deleteUser(user_id);
    }

    public static void deleteUser(int user_id) {
        try {
            dbUtils.delete(IMUserTable.class, WhereBuilder.b("user_id", "=", user_id));
        } catch (Exception e) {
            BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
            e.printStackTrace();
        }
    }

    /**
     * Empties and then drops the table, so it must be created again before the next write. Errors
     * are not sent to the log helper.
     */
    public static void deleteAll() {
        try {
            dbUtils.deleteAll(IMUserTable.class);
            dbUtils.dropTable(IMUserTable.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
