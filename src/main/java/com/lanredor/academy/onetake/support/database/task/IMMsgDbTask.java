/*
 * Static helpers read and write instant-message rows in the msg table through the shared dbUtils
 * from BaseDbTask. Writes turn an IMMsgBean into an IMMsgTable row, and reads turn rows back into
 * beans. Rows are found by partner user_id plus uuid, by uuid, by kafka_id or by msg_id. Send and
 * played flags are changed with formatted SQL UPDATEs keyed by msg_id, and getSessionInfo joins
 * msg with user to build chat-screen entries. A database failure is logged to Bugly and printed,
 * then returned as false, null or an empty or partial list instead of being thrown.
 */
package com.lanredor.academy.onetake.support.database.task;

import android.database.Cursor;

import com.lanredor.academy.onetake.bean.SessionBean;
import com.lanredor.academy.onetake.bean.im.IMMsgBean;
import com.lanredor.academy.onetake.support.database.table.IMMsgTable;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.BuglyLogUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IMMsgDbTask extends BaseDbTask {
    private static final String TAG = IMMsgDbTask.class.getSimpleName();

    /**
     * Default window that the one-argument getSessionInfo passes on: start 0, end 20.
     */
    public static final int Default_Limit_Start = 0;
    public static final int Default_Limit_End = 20;

    /**
     * Returns the user's message with the smallest ts, because orderBy with false sorts ascending
     * in xUtils and findFirst takes the top row; returns null when the user has none or the query
     * fails.
     */
    public static IMMsgBean getFirstMsgByScreenname(int user_id) {
        IMMsgBean bean = null;
        try {
            IMMsgTable imMsgBean = dbUtils.findFirst(Selector.from(IMMsgTable.class)
                    .where("user_id", "=", user_id)
                    .orderBy("ts", false)
            );
            if (imMsgBean != null) {
                bean = new IMMsgBean(imMsgBean);
            }
        } catch (DbException e) {
            BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * True when at least one row for this user has orphan = 1. A query error returns false, so
     * deleteMsgIfExistOrphanMsg then deletes nothing.
     */
    private static boolean isExistOrphanMsg(int user_id) {
        try {
            IMMsgTable build = dbUtils.findFirst(Selector.from(IMMsgTable.class)
                    .where("user_id", "=", user_id)
                    .and("orphan", "=", 1)
            );
            if (build != null)
                return true;
        } catch (DbException e) {
            BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
            e.printStackTrace();
        }
        return false;
    }

    // Deletes this user's messages older than msg_id when an orphan message exists for the user.
    public static boolean deleteMsgIfExistOrphanMsg(int user_id, int msg_id) {
        // Zero or negative ids return false before any query runs.
        if(msg_id <= 0){
            return false;
        }
        // Only rows with a smaller msg_id go, so the row at msg_id itself stays; with msg_id 10,
        // rows 1 to 9 for this user are removed. The result is true even when no row matched.
        if (isExistOrphanMsg(user_id)) {
            try {
                dbUtils.delete(IMMsgTable.class,
                        WhereBuilder.b("user_id", "=", user_id)
                                .and("msg_id", "<", msg_id));
            } catch (DbException e) {
                BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
                e.printStackTrace();
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * saveOrUpdate inserts the row or replaces the one with the same key. Returns false when the
     * bean fails TextUtil.isValidate or the write throws.
     */
    public static boolean addOrUpdateIMTable(IMMsgBean imMsgBean) {
        if (TextUtil.isValidate(imMsgBean)) {
            IMMsgTable imMsgTable = new IMMsgTable(imMsgBean);
            try {
                dbUtils.saveOrUpdate(imMsgTable);
                return true;
            } catch (DbException e) {
                BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Status code 1 is the value that updateSendStatusSending writes.
     */
    public static List<IMMsgBean> getSendingMsgs() {
        return getMsgsBySendStatus(1);
    }

    /**
     * Always returns a list and never null: it is empty when nothing matches or the query throws.
     */
    private static List<IMMsgBean> getMsgsBySendStatus(int sendStatus) {
        List<IMMsgBean> imMsgBeens = new ArrayList<>();
        try {
            List<IMMsgTable> imMsgTables = dbUtils.findAll(Selector.from(IMMsgTable.class)
                    .where("send_status", "=", sendStatus));
            if (TextUtil.isValidate(imMsgTables)) {
                for (IMMsgTable msg : imMsgTables) {
                    imMsgBeens.add(new IMMsgBean(msg));
                }
            }
        } catch (DbException e) {
            BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
            e.printStackTrace();
        }
        return imMsgBeens;
    }

    /**
     * An existing row with the same partner id and uuid makes this return true without writing, so
     * a repeat delivery does not overwrite local changes. A failed lookup also returns null, which
     * leads to the write.
     */
    public static boolean insertOrUpdateIMTable(IMMsgBean imMsgBean) {
        IMMsgTable imMsgTable = getMsgTable(imMsgBean);
        if (imMsgTable != null) {
            return true;
        } else {
            return addOrUpdateIMTable(imMsgBean);
        }
    }

    /**
     * All beans are converted first and then saved in one saveOrUpdateAll call. Returns false when
     * the list fails TextUtil.isValidate or that call throws.
     */
    public static boolean addOrUpdateIMTables(List<IMMsgBean> imMsgBeens) {
        if (TextUtil.isValidate(imMsgBeens)) {
            List<IMMsgTable> imMsgTables = new ArrayList<>();
            for (IMMsgBean imMsgBean : imMsgBeens) {
                IMMsgTable imMsgTable = new IMMsgTable(imMsgBean);
                imMsgTables.add(imMsgTable);
            }

            try {
                dbUtils.saveOrUpdateAll(imMsgTables);
                return true;
            } catch (DbException e) {
                BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * The wrappers below map outcomes to send_status codes: 5 here, 4 blocked, 2 success, 1
     * sending, 0 fail.
     */
    public static boolean updateSendStatusFailIsRepeatTooMore(int msg_id) {
        return updateSendStatus(msg_id, 5);
    }

    public static boolean updateSendStatusFailIsBlocked(int msg_id) {
        return updateSendStatus(msg_id, 4);
    }

    public static boolean updateSendStatusSuccess(int msg_id) {
        return updateSendStatus(msg_id, 2);
    }

    public static boolean updateSendStatusSending(int msg_id) {
        return updateSendStatus(msg_id, 1);
    }

    public static boolean updateSendStatusFail(int msg_id) {
        return updateSendStatus(msg_id, 0);
    }

    private final static String SQL_UPDATE_MSG_SEND_STATUS = "UPDATE msg SET send_status = '%d' WHERE msg.msg_id = '%d' ;";

    /**
     * For example, updateSendStatus(42, 2) runs UPDATE msg SET send_status = '2' WHERE msg.msg_id
     * = '42' ;.
     */
    private static boolean updateSendStatus(int msg_id, int sendStatus) {
        // The arguments are ints written with ASCII digits (Locale.US), so the SQL holds no user
        // text and matches the rows whatever the device locale.
        String sql = String.format(Locale.US,
                SQL_UPDATE_MSG_SEND_STATUS,
                sendStatus,
                msg_id);

        try {
            dbUtils.execNonQuery(sql);
            // True means the statement ran. An UPDATE that matches no msg_id does not throw, so an
            // unknown id still returns true.
            return true;
        } catch (Exception e) {
            BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
            e.printStackTrace();
        }

        return false;
    }

    private final static String SQL_UPDATE_MSG_IS_READED_STATUS = "UPDATE msg SET audio_played = '%d' WHERE msg.msg_id = '%d' ;";

    /**
     * The flag is stored in the audio_played column as 1 or 0, and getSessionInfo reads 1 back as
     * true.
     */
    public static boolean updateIsReadedStatus(int msg_id, boolean isReaded) {
        LogUtil.d("imdebug", "isReaded = " + isReaded + ",msg_id = " + msg_id);
        String sql = String.format(Locale.US,
                SQL_UPDATE_MSG_IS_READED_STATUS,
                isReaded ? 1 : 0,
                msg_id);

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
     * Found by partner id and uuid, not by the bean's own msg_id. Returns -1 when there is no such
     * row or the query fails.
     */
    public static int getMsgId(IMMsgBean imMsgBean) {
        IMMsgTable imMsgTable = getMsgTable(imMsgBean);
        if (imMsgTable != null) {
            return imMsgTable.msg_id;
        }
        return -1;
    }

    /**
     * Returns null both when no row has this kafka_id and when the query throws.
     */
    private static IMMsgTable getMsgTableByMsgKafka_id(long kafka_id) {
        IMMsgTable imMsgTable = null;
        try {
            imMsgTable = dbUtils.findFirst(Selector.from(IMMsgTable.class)
                    .where("kafka_id", "=", kafka_id));
        } catch (DbException e) {
            e.printStackTrace();
            BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
        }
        return imMsgTable;
    }

    /**
     * A failed query looks the same as a missing message here.
     */
    public static boolean isExistByKafkaId(long kafka_id) {
        IMMsgTable msgTableByMsgKafka_id = getMsgTableByMsgKafka_id(kafka_id);
        if (msgTableByMsgKafka_id != null) {
            return true;
        }
        return false;
    }

    private static IMMsgTable getMsgTableByMsgUuid(String uuid) {
        IMMsgTable imMsgTable = null;
        try {
            imMsgTable = dbUtils.findFirst(Selector.from(IMMsgTable.class)
                    .where("uuid", "=", uuid));
        } catch (DbException e) {
            e.printStackTrace();
            BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
        }
        return imMsgTable;
    }

    public static boolean isExistByUuid(String uuid) {
        IMMsgTable msgTableByMsgId = getMsgTableByMsgUuid(uuid);
        if (msgTableByMsgId != null) {
            return true;
        }
        return false;
    }

    /**
     * The row's user_id column is matched against the bean's other_id, so rows are keyed by the
     * chat partner, the same id getSessionInfo copies back into other_id.
     */
    private static IMMsgTable getMsgTable(IMMsgBean imMsgBean) {
        IMMsgTable imMsgTable = null;
        try {
            imMsgTable = dbUtils.findFirst(Selector.from(IMMsgTable.class)
                    .where("user_id", "=", imMsgBean.other_id)
                    .and("uuid", "=", imMsgBean.uuid));
        } catch (DbException e) {
            e.printStackTrace();
            BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
        }
        return imMsgTable;
    }

    /**
     * Only msg_id is matched, with no user filter.
     */
    private static IMMsgTable getMsgTableByMsgId(IMMsgBean imMsgBean) {
        IMMsgTable imMsgTable = null;
        try {
            imMsgTable = dbUtils.findFirst(Selector.from(IMMsgTable.class)
                    .where("msg_id", "=", imMsgBean.msg_id));
        } catch (DbException e) {
            e.printStackTrace();
            BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
        }
        return imMsgTable;
    }

    /**
     * Returns a fresh bean built from the stored row, or null when none is found.
     */
    public static IMMsgBean getMsgBeanByMsgId(IMMsgBean imMsgBean) {
        IMMsgTable msgTableByMsgId = getMsgTableByMsgId(imMsgBean);
        if (msgTableByMsgId != null) {
            return new IMMsgBean(msgTableByMsgId);
        }
        return null;
    }

    public static IMMsgBean getMsgBean(IMMsgBean imMsgBean) {
        IMMsgTable msgTable = getMsgTable(imMsgBean);
        if (msgTable != null) {
            return new IMMsgBean(msgTable);
        }
        return null;
    }

    /**
     * Removes every message whose user_id equals the partner id; errors are only logged.
     */
    public static void deleteChatHistory(int other_id) {
        try {
            dbUtils.delete(IMMsgTable.class, WhereBuilder.b("user_id", "=", other_id));
        } catch (Exception e) {
            BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
            e.printStackTrace();
        }
    }

    private final static String SQL_DELETE_CHAT_HISTORY_WITH_SCREEN_NAME = "DELETE FROM `msg` where msg.screen_name = '%s';";

    /**
     * Inner join: a message with no matching user row is left out. Newest first by ts.
     */
    private final static String SELECT_CHAT_MESSAGE_BY_USER_ID = "SELECT * FROM msg,user WHERE msg.user_id = user.user_id AND msg.user_id='%s' ORDER BY msg.ts DESC ";

    public static List<SessionBean> getSessionInfo(int other_id) {
        return getSessionInfo(other_id, Default_Limit_Start, Default_Limit_End);
    }

    /**
     * Results come back in the query's ts-descending order, with one SessionBean per joined row.
     */
    public static List<SessionBean> getSessionInfo(int other_id, int start, int end) {
        List<SessionBean> mList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = dbUtils.execQuery(String.format(Locale.getDefault(),
                    SELECT_CHAT_MESSAGE_BY_USER_ID,
                    other_id));
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Indexes are looked up by name on each row. A name the cursor lacks gives -1.
                    int content = cursor.getColumnIndex("content");
                    int columnIndex_type = cursor.getColumnIndex("type");
                    int columnIndex_send_status = cursor.getColumnIndex("send_status");
                    int columnIndex_is_send = cursor.getColumnIndex("is_send");
                    int columnIndex_ts = cursor.getColumnIndex("ts");
                    int columnIndex_avatar = cursor.getColumnIndex("avatar");
                    int columnIndex_uuid = cursor.getColumnIndex("uuid");
                    int columnIndex_server_id = cursor.getColumnIndex("server_id");
                    int columnIndex_msg_id = cursor.getColumnIndex("msg_id");
                    int columnIndex_audio_played = cursor.getColumnIndex("audio_played");
                    int columnIndex_audio_kafka_id = cursor.getColumnIndex("kafka_id");
                    int columnIndex_audio_orphan = cursor.getColumnIndex("orphan");

                    String content_ = cursor.getString(content);
                    String type_ = cursor.getString(columnIndex_type);
                    int send_Status_ = cursor.getInt(columnIndex_send_status);
                    int is_send_ = cursor.getInt(columnIndex_is_send);
                    long ts_ = cursor.getLong(columnIndex_ts);
                    String uuid_ = cursor.getString(columnIndex_uuid);
                    String avatar_ = cursor.getString(columnIndex_avatar);
                    long server_id_ = cursor.getLong(columnIndex_server_id);
                    int msg_id_ = cursor.getInt(columnIndex_msg_id);
                    int audio_played_ = cursor.getInt(columnIndex_audio_played);
                    long audio_kafka_id_ = cursor.getLong(columnIndex_audio_kafka_id);
                    int audio_orphan_ = cursor.getInt(columnIndex_audio_orphan);

                    IMMsgBean imMsgBean;
                    // The orphan and audio_played columns count as true only when they equal 1.
                    imMsgBean = new IMMsgBean(audio_kafka_id_, content_, is_send_, "", type_, ts_, send_Status_, uuid_, server_id_, audio_orphan_ == 1);
                    imMsgBean.other_id = other_id;
                    imMsgBean.audio_played = audio_played_ == 1;
                    imMsgBean.msg_id = msg_id_;

                    SessionBean sessionBean = new SessionBean(imMsgBean, avatar_);
                    sessionBean.setOrphan(audio_orphan_ == 1);
                    // Every entry built here is marked as not first.
                    sessionBean.setFirst(false);

                    mList.add(sessionBean);
                }
            }
        } catch (Exception e) {
            BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
            e.printStackTrace();
        } finally {
            // The cursor is closed in every case, including after an exception.
            if (null != cursor) {
                cursor.close();
            }
        }
        // Debug logging only; the list is not changed.
        for (int i = 0; i < mList.size(); i++) {
            LogUtil.d("imdebug", "mList = " + mList.get(i).getContent() + "ts = " + mList.get(i).getTs());
        }
        return mList;
    }

    /**
     * Clears every row and then drops the msg table itself. Failures are printed but not sent to
     * Bugly.
     */
    public static void deleteAll() {
        try {
            dbUtils.deleteAll(IMMsgTable.class);
            dbUtils.dropTable(IMMsgTable.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
