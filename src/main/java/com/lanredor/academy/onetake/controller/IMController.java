/*
 * Keeps the app's chat data in step between the server, the local message and user tables, and the
 * screens that show conversations. Most local operations wrap one database task in a
 * PriorityRunnable and report through an IControllerCallback from inside that runnable. The
 * network wrappers pass IMRequestManager results on to the caller as success, failure or error.
 * Fetched recent conversations go through dealMessagesByFold, which writes each message and its
 * user row and builds ChatConversationListEntity rows only when it gets both an Activity and a
 * callback. The static page counters and has-more flags for the folded and unfolded lists are
 * shared by every caller, and each fetch either resets or grows them.
 */
package com.lanredor.academy.onetake.controller;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.IMSessionVideoBean;
import com.lanredor.academy.onetake.bean.SessionBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.im.IMChatConversationListBean;
import com.lanredor.academy.onetake.bean.im.IMHistoryMsgBean;
import com.lanredor.academy.onetake.bean.im.IMMsgBean;
import com.lanredor.academy.onetake.bean.im.IMRecentMsgBean;
import com.lanredor.academy.onetake.bean.im.IMUserBean;
import com.lanredor.academy.onetake.bean.notification.CustomContentBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.http.request.IMRequestManager;
import com.lanredor.academy.onetake.http.request.RequestCallback;
import com.lanredor.academy.onetake.support.IMUtils.IMManager;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.database.task.BatchUserDbTask;
import com.lanredor.academy.onetake.support.database.task.IMMsgDbTask;
import com.lanredor.academy.onetake.support.database.task.IMUserDbTask;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.IM.IMMessageReceiveEvent;
import com.lanredor.academy.onetake.support.events.IM.IMSessionBeanEvent;
import com.lanredor.academy.onetake.support.events.IM.IMSessionFirstBeanEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.thread.PriorityRunnable;
import com.lanredor.academy.onetake.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.onetake.support.utils.BuglyLogUtil;
import com.lanredor.academy.onetake.support.utils.DateUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.JsonUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.StaticLayoutUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.ChatConversationListEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM 控制器
 */
public class IMController {
    /**
     * Log tag used when a video payload in the conversation list fails to parse.
     */
    public static final String TAG = IMController.class.getSimpleName();
    /**
     * Both labels are read from the app resources once, when the class is first loaded, so
     * App.getResource() must already work by then and the text stays fixed afterwards. They
     * replace the body of video and image messages in list previews.
     */
    private static final String CHAT_CONTENT_VIDEO = App.getResource().getString(R.string.TEXT_CHAT_MESSAGE_VIDEO);
    private static final String CHAT_CONTENT_IMAGE = App.getResource().getString(R.string.TEXT_CHAT_MESSAGE_IMAGE);


    //折叠
    public static int fold_count_of_page = 20;
    /**
     * The folded-list page counter above and this flag are static and shared by every caller.
     * dealMessagesByFold sets them from the last item of each fold 1 response: a TS of -1 resets
     * the counter, and any other TS adds to it.
     */
    public static boolean fold_has_more = false;

    //未折叠
    public static int unfold_count_of_page = 20;
    /**
     * The unfolded counterparts of the two fold fields. dealMessagesByFold updates them from each
     * fold 0 response with the same reset-or-add rule.
     */
    public static boolean unfold_has_more = false;

    /**
     * 异步加载会话列表数据
     *
     * @param activity
     * @param callback 回调
     * @param isFold
     */
    public static void getChatConversationListData(Activity activity, boolean isFold, IControllerCallback<List<ChatConversationListEntity>> callback) {
        // Reads the first screen of cached conversations for the folded or unfolded list and turns
        // each into a ChatConversationListEntity. The whole job, including the callback, runs
        // inside this runnable rather than on the caller's thread. An empty result is reported
        // through failure with a bare VolleyError, so the caller never receives an empty list from
        // this method.
        PriorityThreadPoolManager.execute(new PriorityRunnable(5) {
            @Override
            public void run() {
                List<IMChatConversationListBean> imChatConversationListBeanSet = IMUserDbTask.getFirstScreenData(isFold);
                if (imChatConversationListBeanSet.size() > 0) {
                    List<ChatConversationListEntity> entities = new ArrayList<>();
                    // Text width for a row is the screen width minus 65 dp. For example, if the
                    // screen is 1080 px wide and dip2px(65) gives 195, the layouts below are
                    // wrapped at 885 px.
                    int contentWidth = DensityUtil.getMetricsWidth(activity) - DensityUtil.dip2px(65);
                    for (IMChatConversationListBean imBean : imChatConversationListBeanSet) {
                        long ts = imBean.getTs();
                        // The stored ts is divided by 1000 before it reaches Joda DateTime, which
                        // reads its argument as milliseconds since the epoch. DateUtil.parseDates
                        // then formats the ISO string that toString produces.
                        ts = ts / 1000;
                        DateTime date = new DateTime(ts);
                        String str = date.toString();
                        String timeStr = DateUtil.parseDates(str);
                        int unreadCount = imBean.getUnread_count();
                        String targetName = imBean.getScreen_name();
                        //设置昵称、时间、状态
                        StaticLayout staticLayout;
                        // Conversations with unread messages get the bold name-date-status text
                        // and read ones get the regular text. Both are laid out to contentWidth by
                        // StaticLayoutUtil.
                        if (unreadCount > 0) {
                            staticLayout = StaticLayoutUtil.getSpace2StaticLayout(SpannedUtil.getBoldChatNameDateStatusUseSpannableString(activity, targetName, timeStr), contentWidth);
                        } else {
                            staticLayout = StaticLayoutUtil.getSpace2StaticLayout(SpannedUtil.getChatNameDateStatusUseSpannableString(activity, targetName, timeStr), contentWidth);
                        }
                        String type = imBean.getType();
                        String oContent = imBean.getContent();
                        // A null body becomes empty, so the replace calls below and the raw
                        // content kept in the entity never hold null.
                        if (oContent == null) {
                            oContent = "";
                        }
                        String content = "";
                        if ("msg".equals(type)) {
                            // Text previews are flattened to one line: line breaks and ideographic
                            // spaces (U+3000) become plain spaces, and then the ends are trimmed.
                            content = oContent.replace("\n", " ").replace("\u3000", " ").trim();
                        } else if ("video".equals(type)) {
                            try {
                                Gson gson = new Gson();
                                IMSessionVideoBean sessionVideoBean = gson.fromJson(oContent, IMSessionVideoBean.class);
                                // Adding 0.5 before the int cast rounds to the nearest whole
                                // value. A duration of 3.6 becomes 4.1 and then 4, giving the
                                // suffix " 4\""; a duration of 3.4 gives " 3\"".
                                int duration = (int) (sessionVideoBean.duration + 0.5f);
                                content = " " + duration + "\"";
                            } catch (Exception e) {
                                BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
                                e.printStackTrace();
                            }
                            // The video label is always prepended, so a failed parse still shows
                            // the label, only without a duration.
                            content = CHAT_CONTENT_VIDEO + content;
                        } else if ("img".equals(type)) {
                            content = CHAT_CONTENT_IMAGE;
                        }
                        // Types other than msg, video and img reach this point with an empty
                        // preview. getIMChatListContent also receives the type when it builds the
                        // spannable.
                        Spannable chatContentSpannable = SpannedUtil.getIMChatListContent(activity, content, type);
                        // The click handler captures targetName and opens that user's page. The
                        // raw oContent and ts are stored next to the formatted forms, so the
                        // entity still carries the unformatted message and its database beans.
                        ChatConversationListEntity entity = new ChatConversationListEntity(
                                targetName, unreadCount, imBean.getAvatar(), imBean.getGender(), staticLayout, chatContentSpannable, imBean.getDraft(),
                                view -> IntentUtil.toUserActivity(activity, targetName), imBean.getSend_status(),
                                imBean.getUuid(), imBean.getServer_id(), imBean.getIs_send(), oContent, type, imBean.getTs(), imBean.getIMUserBean(), imBean.getIMMsgBean());
                        entities.add(entity);
                    }
                    if (callback != null) {
                        // Success carries the entity list, no string, a count of 0 and true as the
                        // final flag.
                        callback.success(entities, null, 0, true);
                    }
                } else {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                }
            }

        });
    }

    /**
     * 获取Fold的未读条数
     * @param callback
     */
    public static void getChatConversationFoldUnreadCount(IControllerCallback<Spannable> callback) {
        // A value of -1 from the database task is treated as zero. The count is then put into the
        // multiple-strangers string and made bold by dealContentForBold. The callback receives the
        // spannable, the plain text and the numeric count.
        PriorityThreadPoolManager.execute(new PriorityRunnable(5) {
            @Override
            public void run() {
                int userUnReadCount = IMUserDbTask.getFoldUnReadCount();
                if (userUnReadCount == -1) {
                    userUnReadCount = 0;
                }
                String text = String.format(App.getResource().getString(R.string.BUTTON_CHAT_STRANGER_MESSAGE_MULTIPLE), String.valueOf(userUnReadCount));
                Spannable spannable = SpannedUtil.dealContentForBold(text);
                if (callback != null) {
                    callback.success(spannable, text, userUnReadCount, true);
                }
            }
        });
    }

    /**
     * 获取Fold的个数
     * @param callback
     */
    public static void getChatConversationFoldUserCount(IControllerCallback<Spannable> callback) {
        // Builds the label for the folded-strangers entry from two database reads: how many users
        // are folded and how many of their messages are unread. Either count is read as zero when
        // the task returns -1.
        PriorityThreadPoolManager.execute(new PriorityRunnable(5) {
            @Override
            public void run() {
                int userCounts = IMUserDbTask.getFoldUserCounts();
                if (userCounts == -1) {
                    userCounts = 0;
                }
                int userUnReadCount = IMUserDbTask.getFoldUnReadCount();
                if (userUnReadCount == -1) {
                    userUnReadCount = 0;
                }
                String sb = "";
                // The wording depends on the user count. Three folded users give the multiple
                // string filled with "3", one user gives the single-user string, and zero leaves
                // the label empty.
                if (userCounts > 1) {
                    sb = String.format(App.getResource().getString(R.string.BUTTON_CHAT_STRANGER_MESSAGE_MULTIPLE), String.valueOf(userCounts));
                } else if (userCounts == 1) {
                    sb = App.getResource().getString(R.string.BUTTON_CHAT_STRANGER_MESSAGE_ONE);
                }
                Spannable spannable;
                // The label is bold only while some folded message is unread; otherwise it is a
                // plain SpannableString.
                if (userUnReadCount > 0) {
                    spannable = SpannedUtil.dealContentForBold(sb);
                } else {
                    spannable = new SpannableString(sb);
                }
                if (callback != null) {
                    // Unlike the unread-count method above, the string argument here is the unread
                    // count and the numeric argument is the number of folded users.
                    callback.success(spannable, String.valueOf(userUnReadCount), userCounts, true);
                }
            }
        });
    }

    /**
     * Passes both unread totals back unchanged: the unfolded total as the data argument and the
     * folded total as the numeric argument. Unlike the two methods above, this one does not map -1
     * to zero.
     */
    public static void getFoldAndUnFoldUnreadCount(IControllerCallback<Integer> callback) {
        PriorityThreadPoolManager.execute(new PriorityRunnable(5) {
            @Override
            public void run() {
                int unFoldCount = IMUserDbTask.getUnFoldUnReadCount();
                int foldCount = IMUserDbTask.getFoldUnReadCount();
                if (callback != null) {
                    callback.success(unFoldCount, null, foldCount, true);
                }
            }
        });
    }

    /**
     * 删除User表和消息表
     *
     * @param otherId 对方userId
     */
    public static void deleteUserAndChatHistoryFromDB(int otherId) {
        // The delete is queued and the method returns at once. It has no callback, so the caller
        // gets no signal when the rows are gone.
        PriorityThreadPoolManager.execute(new PriorityRunnable(5) {
            @Override
            public void run() {
                IMUserDbTask.deleteUserAndChatHistory(otherId);
            }
        });
    }

    /**
     * 更新草稿
     *
     * @param otherId
     * @param draft
     */
    public static void updateUserDraft(int otherId, String draft) {
        // Queued like the other single-write methods below; the draft string is passed on as
        // given, null included.
        PriorityThreadPoolManager.execute(new PriorityRunnable(5) {
            @Override
            public void run() {
                IMUserDbTask.updateUserDraft(otherId, draft);
            }
        });
    }

    /**
     * 更新UnReadCount为0，以及草稿
     *
     * @param otherId
     * @param draft
     */
    public static void updateUserUnReadCountAndDraft(int otherId, String draft) {
        // The unread reset and the draft update run in this order inside one runnable, so the two
        // writes happen one after another on the same thread.
        PriorityThreadPoolManager.execute(new PriorityRunnable(5) {
            @Override
            public void run() {
                IMUserDbTask.updateUserUnReadCount(otherId);
                IMUserDbTask.updateUserDraft(otherId, draft);
            }
        });
    }

    /**
     * 更新拉黑标志位
     *
     * @param otherId
     * @param is_blocked
     */
    public static void updateUserIsBlocked(int otherId, int is_blocked) {
        // Queues the block-flag write for the other user's row and returns without a result.
        PriorityThreadPoolManager.execute(new PriorityRunnable(5) {
            @Override
            public void run() {
                IMUserDbTask.updateUserIsBlocked(otherId, is_blocked);
            }
        });
    }

    /**
     * 更新IMUser表中的UnReadCound
     *
     * @param otherId
     */
    public static void updateUserUnReadCount(int otherId) {
        // Queues the unread-count update for one user; the count written is decided inside
        // IMUserDbTask.
        PriorityThreadPoolManager.execute(new PriorityRunnable(5) {
            @Override
            public void run() {
                IMUserDbTask.updateUserUnReadCount(otherId);
            }
        });
    }

    /**
     * 更新IMUser表中的fold状态
     *
     * @param otherId
     */
    public static void updateUserFoldStatus(int otherId) {
        // Queues the fold-status update for one user; the new value is decided inside
        // IMUserDbTask.
        PriorityThreadPoolManager.execute(new PriorityRunnable(5) {
            @Override
            public void run() {
                IMUserDbTask.updateUserFoldStatus(otherId);
            }
        });
    }

    /**
     * 增加单个IMUser表
     *
     * @param bean
     */
    public static void addOrUpdateIMUserTable(IMUserBean bean) {
        // Writes the bean as given, overwriting every stored field when a row for the user already
        // exists. addOrUpdateIMUserTableAndCheck below keeps the local fields instead.
        PriorityThreadPoolManager.execute(new PriorityRunnable(5) {
            @Override
            public void run() {
                IMUserDbTask.addOrUpdateIMUserTable(bean);
            }
        });
    }

    /**
     * 添加或更新IMUser,有的覆盖，没有的添加
     * @param oIMUserBean
     */
    public static void addOrUpdateIMUserTableAndCheck(IMUserBean oIMUserBean) {
        // A null bean returns before anything is queued.
        if (oIMUserBean == null) {
            return;
        }
        PriorityThreadPoolManager.execute(new PriorityRunnable(5) {
            @Override
            public void run() {
                // When a row already exists, only the relationship and profile fields copied below
                // come from the incoming bean. The stored screen name, unread count, draft and
                // message links are kept. If no row exists, the incoming bean is written as it is.
                IMUserBean bean = IMUserDbTask.getImUserByUserId(oIMUserBean.user_id);
                if (bean != null) {
                    bean.user_id = oIMUserBean.user_id;
                    bean.followed = oIMUserBean.followed;
                    bean.following = oIMUserBean.following;
                    bean.gender = oIMUserBean.gender;
                    bean.is_blocked = oIMUserBean.is_blocked;
                    bean.avatar = oIMUserBean.avatar;
                } else {
                    bean = oIMUserBean;
                }
                IMUserDbTask.addOrUpdateIMUserTable(bean);
            }
        });
    }

    /**
     * 根据用户id获取对话数据
     *
     * @param offset
     */
    public static void getSessionInfo(int created_user_id, int offset, boolean isFirstPage) {
        // Loads up to 20 stored messages with the other user, starting at offset, and normalises
        // their timestamps and text. It then adds marker beans and posts the list on EventBus
        // instead of calling back: IMSessionFirstBeanEvent for the first page and
        // IMSessionBeanEvent for later pages.
        PriorityThreadPoolManager.execute(new PriorityRunnable(5) {
            @Override
            public void run() {
                List<SessionBean> dataList = IMMsgDbTask.getSessionInfo(created_user_id, offset + 0, 20);
                TreeMap<Integer, SessionBean> map = new TreeMap<Integer, SessionBean>();
                List<SessionBean> sessionBeanList = new ArrayList<>();
                if (dataList != null) {
                    for (int i = 0; i < dataList.size(); i++) {
                        SessionBean sessionBean = dataList.get(i);
                        long ts = sessionBean.getTs();
                        // Timestamps below 1e15 are scaled by one million so every row is on the
                        // larger scale. For example, 1,500,000,000 becomes 1,500,000,000,000,000,
                        // while a value already at or above 1e15 is left alone.
                        if (ts / 1e15 < 1) {
                            ts = ts * 1000000;
                        }
                        String content = sessionBean.getContent();
                        // Only msg rows have their text flattened; other types keep their payload,
                        // which may be JSON.
                        if (content != null && "msg".equals(sessionBean.getType())) {
                            sessionBean.setContent(content.replace("\n", " ").replace("\u3000", " ").trim());
                        }
                        // The normalised ts is written back into the bean, so the gap checks below
                        // compare values on the same scale.
                        sessionBean.setTs(ts);
                    }
                }
                // size counts database rows only; the marker beans added below are not included in
                // the number posted with the event.
                int size = 0;
                if (dataList != null && dataList.size() > 0) {
                    sessionBeanList.add(dataList.get(0));
                    size = dataList.size();
                    // When the first row is an orphan and the second is not, a SessionBean(4)
                    // marker is placed between them.
                    if (size > 1 && dataList.get(0).isOrphan() && !dataList.get(1).isOrphan()) {
                        SessionBean sbean = new SessionBean(4);
                        sessionBeanList.add(sbean);
                    }
                    // Walks the rest of the rows in order, adding a time separator before a row
                    // when needed and then the row itself.
                    for (int i = 1; i < dataList.size(); i++) {
                        SessionBean sessionBean = dataList.get(i);
                        long ts = sessionBean.getTs();
                        SessionBean preBean = dataList.get(i - 1);
                        long ts0 = preBean.getTs();
                        // A separator is added when the earlier row's ts is more than
                        // 1,200,000,000 (20 * 60 * 1000000) above the current row's. A gap in the
                        // other direction never triggers one, so separators appear only when the
                        // list runs from newer to older.
                        if (ts0 - ts > 20 * 60 * 1000000L) {
                            LogUtil.d("wangchen5433", "ts0 = " + ts0 + "i = " + i + "sessionBeanList.size = " + sessionBeanList.size());
                            // The separator copies the earlier row's ts, message id and uuid, and
                            // is placed before the current row.
                            SessionBean bean = new SessionBean(ts0, 2, preBean.getMessage_id(), preBean.getUuid());
                            sessionBeanList.add(bean);
                        }
                        sessionBeanList.add(dataList.get(i));
                        // A marker after a later orphan row is added only while i is below size -
                        // 2, and only when the next row is not an orphan. With 20 rows, indexes 1
                        // to 17 are checked.
                        if (i < size - 2) {
                            if (sessionBean.isOrphan()) {
                                SessionBean nextBean = dataList.get(i + 1);
                                if (!nextBean.isOrphan()) {
                                    SessionBean bean = new SessionBean(4);
                                    sessionBeanList.add(bean);
                                }
                            }
                        }
                    }
                }
                // The event type is the only difference between first and later pages; both carry
                // the built list and the raw row count.
                if (isFirstPage) {
                    EventBus.getDefault().post(new IMSessionFirstBeanEvent(sessionBeanList, size));
                } else {
                    EventBus.getDefault().post(new IMSessionBeanEvent(sessionBeanList, size));
                }
            }
        });
    }

    /**
     * 将发送中的消息状态置为失败
     */
    public static void setSendStatusToFail() {
        // Every message still stored as sending gets send_status 0, and all of them are written
        // back in one batch. The list is changed only when TextUtil.isValidate accepts it.
        PriorityThreadPoolManager.execute(new PriorityRunnable(5) {
            @Override
            public void run() {
                List<IMMsgBean> sendingMsgs = IMMsgDbTask.getSendingMsgs();
                if (TextUtil.isValidate(sendingMsgs)) {
                    for (IMMsgBean bean : sendingMsgs) {
                        bean.send_status = 0;
                    }
                    IMMsgDbTask.addOrUpdateIMTables(sendingMsgs);
                }
            }
        });
    }

    /**
     * 获取最近用户，先处理unFold，再请求Fold
     */
    public static void getRecentMessages(long TS, IControllerCallback<List<ChatConversationListEntity>> callback) {
        // Fetches the unfolded list (fold 0) first and the folded list (fold 1) afterwards. The
        // folded request starts after success, failure and error alike, so only the folded result
        // ever reaches the callback.
        IMRequestManager.getRecentMessages(TS, 0, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                // The unfolded pass gets no Activity and no callback. It only writes messages and
                // users to the database and updates the unfolded counters.
                dealMessagesByFold(null, TS, 0, jsonArray, null);
                requestFoldMessages(TS, callback);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                requestFoldMessages(TS, callback);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                requestFoldMessages(TS, callback);
            }
        });
    }

    /**
     * 此方法只走Fold的逻辑，并回调该条数据
     * @param TS
     * @param callback
     */
    private static void requestFoldMessages(long TS, IControllerCallback<List<ChatConversationListEntity>> callback) {
        // Activity is null here as well, so dealMessagesByFold stores the rows but builds no
        // entities. On success the callback gets an empty list with the folded page counter and
        // the finished flag.
        IMRequestManager.getRecentMessages(TS, 1, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                dealMessagesByFold(null, TS, 1, jsonArray, callback);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }
        });
    }

    /**
     * Passes TS 0, which is not -1, so the page counter for this list is added to rather than
     * reset.
     */
    private static void dealMessagesByFold(int isFold, JSONArray jsonArray, IControllerCallback<List<ChatConversationListEntity>> callback) {
       dealMessagesByFold(null, 0, isFold, jsonArray, callback);
    }

    /**
     * 分fold   unFold处理消息
     * @param activity
     * @param TS
     * @param isFold
     * @param jsonArray
     * @param callback
     */
    private static void dealMessagesByFold(Activity activity, long TS, int isFold, JSONArray jsonArray, IControllerCallback<List<ChatConversationListEntity>> callback) {
        // The parser's exception hook does nothing. If parsing yields null, the method ends in the
        // error branch at the bottom.
        List<IMRecentMsgBean> msgs = JsonParserUtil.parseList(jsonArray.toString(), new TypeToken<List<IMRecentMsgBean>>() {
        }.getType(), new IExceptionCallback() {
            @Override
            public void doException() {
            }
        });
        if (msgs != null) {
            int size = msgs.size();
            if (size > 0) {
                // The paging fields are read from the last item of the response only.
                IMRecentMsgBean moBean = msgs.get(size - 1);
                int count_of_page = moBean.getCount_of_page();
                // Counter example: a request with TS -1 that returns a page count of 20 sets the
                // counter to 20. A later request with any other TS that returns 15 raises it to
                // 35.
                if (isFold == 1) {
                    if (TS == -1) {
                        fold_count_of_page = count_of_page;
                    } else {
                        fold_count_of_page += count_of_page;
                    }
                    fold_has_more = moBean.isHas_more();
                } else {
                    if (TS == -1) {
                        unfold_count_of_page = count_of_page;
                    } else {
                        unfold_count_of_page += count_of_page;
                    }
                    unfold_has_more = moBean.isHas_more();
                }
                List<ChatConversationListEntity> entities = new ArrayList<>();
                // Uses the application context for screen metrics, so the width is available even
                // when activity is null.
                int contentWidth = DensityUtil.getMetricsWidth(App.getContext()) - DensityUtil.dip2px(65);
                // Rows whose screen name equals the signed-in user's own name are skipped, as long
                // as that name passes isValidate.
                String user_screen_name = GlobalHelper.getUserScreenName();
                for (IMRecentMsgBean nBean : msgs) {
                    long tempTs = nBean.getTs();
                    long dateTs = tempTs / 1000L;
                    DateTime date = new DateTime(dateTs);
                    String str = date.toString();
                    String timeStr = DateUtil.parseDates(str);
                    String targetName = nBean.getScreen_name();
                    int other_id = nBean.getOther_id();
                    if (TextUtil.isValidate(user_screen_name)) {
                        if (user_screen_name.equals(targetName)) {
                            continue;
                        }
                    }
                    String content = nBean.getContent();
                    String avatar = nBean.getAvatar();
                    int is_send = nBean.getIs_send();
                    String msg_type = nBean.getMsg_type();
                    String uuid = nBean.getUuid();
                    long server_id = nBean.getId();
                    int fold = nBean.getFold();
                    int gender = nBean.getGender();
                    int unread_count = nBean.getUnread_count();
                    long first_id = nBean.getFirst_id();
                    boolean isBlocked = nBean.is_blocked();
                    long kafka_id = nBean.getKafka_id();
                    long first_kafka_id = nBean.getFirst_kafka_id();
                    String next_uuid = nBean.getNext_uuid();
                    int audio_played = nBean.getAudio_played();

                    if ("msg".equals(msg_type)) {
                        if (content != null) {
                            content = content.replace("\n", " ").replace("\u3000", " ").trim();
                        }
                    }
                    // Rows whose content is null, or becomes empty after the msg flattening, are
                    // skipped entirely: nothing is stored and no entity is built.
                    if (TextUtil.isNull(content)) {
                        continue;
                    }
                    // The same scaling as getSessionInfo: values below 1e15 are multiplied by one
                    // million before they are stored or shown.
                    if (tempTs / 1e15 < 1) {
                        tempTs = tempTs * 1000000;
                    }
                    // Without a server uuid, one is made from the scaled ts and the sender id. For
                    // example, ts 1,500,000,000,000,000 from user 42 gives "1500000000000000-42".
                    if (TextUtil.isNull(uuid)) {
                        uuid = tempTs + "-" + nBean.getFrom_user_id();
                    }
                    // A row is marked orphan only when the server names a next_uuid that differs
                    // from this uuid and this uuid is not yet stored locally.
                    boolean isOrphan = false;
                    if (!TextUtil.isNull(next_uuid) && !next_uuid.equals(uuid)) {
                        isOrphan = !IMMsgDbTask.isExistByUuid(uuid);
                    }
                    String targetId = targetName;
                    // The new bean is built with send status 2. confirmMsgBean and msgBean are the
                    // same object, so the other_id set here also appears in the entity built
                    // later.
                    IMMsgBean realityMsgBean = new IMMsgBean(kafka_id, content, is_send, targetId, msg_type, tempTs, 2, uuid, server_id, isOrphan);
                    IMMsgBean confirmMsgBean = realityMsgBean;
                    IMMsgBean msgBean = realityMsgBean;
                    msgBean.other_id = other_id;
                    // If a matching message is already stored, it takes the new data through
                    // setData, and its orphan flag, ts and audio-played state are overwritten.
                    IMMsgBean imMsgBean = IMMsgDbTask.getMsgBean(realityMsgBean);
                    if (imMsgBean != null) {
                        imMsgBean.setData(realityMsgBean);
                        imMsgBean.orphan = isOrphan;
                        imMsgBean.ts = tempTs;
                        imMsgBean.audio_played = audio_played == 1 ? true : false;
                    } else {
                        //接口返回未读消息大于分页数，把本地数据删掉
                        if (unread_count > count_of_page) {
                            // A new message whose unread count exceeds the page count from the
                            // server causes the local history with this user to be deleted before
                            // the message is stored.
                            IMMsgDbTask.deleteChatHistory(other_id);
                        }
                        imMsgBean = realityMsgBean;
                    }
                    imMsgBean.other_id = other_id;
                    int message_id = 0;
                    //1. 添加IMMsg表
                    if (IMMsgDbTask.addOrUpdateIMTable(imMsgBean)) {
                        message_id = IMMsgDbTask.getMsgId(realityMsgBean);
                    }
                    int idEntity = 0;
                    // The user row gets the recipient's id for messages this user sent (is_send 1)
                    // and the sender's id otherwise.
                    if (is_send == 1) {
                        idEntity = nBean.getTo_user_id();
                    } else {
                        idEntity = nBean.getFrom_user_id();
                    }
                    // The row is looked up by other_id, but its user_id is then replaced with the
                    // id chosen above.
                    IMUserBean imUserBean = IMUserDbTask.getImUserByUserId(nBean.getOther_id());
                    if (imUserBean != null) {
                        imUserBean.user_id = idEntity;
                        imUserBean.fold = fold;
                        imUserBean.avatar = avatar;
                        imUserBean.gender = gender;
                        imUserBean.last_msg_id = message_id;
                        imUserBean.is_blocked = isBlocked;
                        imUserBean.screen_name = targetId;
                    } else {
                        // New user rows start with an empty draft, zeros for the three counters
                        // after gender, and the server's first_id.
                        imUserBean = new IMUserBean(idEntity, targetId
                                , fold, avatar, gender, 0, 0, 0, message_id, "", first_id, isBlocked);
                    }
                    // The unread count and first_kafka_id always take the server values, whether
                    // the row is new or existing.
                    imUserBean.unread_count = unread_count;
                    imUserBean.first_kafka_id = first_kafka_id;
                    //3. 添加IMUserBean表
                    IMUserDbTask.addOrUpdateIMUserTable(imUserBean);
                    // Entities are built only when both an Activity and a callback were given;
                    // otherwise this row is stored and nothing more is done.
                    if (callback != null && activity != null) {
                        String name = targetId;
                        StaticLayout staticLayout = null;
                        if (unread_count > 0) {
                            staticLayout = StaticLayoutUtil.getSpace2StaticLayout(SpannedUtil.getBoldChatNameDateStatusUseSpannableString(activity, name, timeStr), contentWidth);
                        } else {
                            staticLayout = StaticLayoutUtil.getSpace2StaticLayout(SpannedUtil.getChatNameDateStatusUseSpannableString(activity, name, timeStr), contentWidth);
                        }
                        // Non-text rows show the video or image label; any other type shows an
                        // empty preview.
                        if (!"msg".equals(msg_type)) {
                            if ("video".equals(msg_type)) {
                                content = CHAT_CONTENT_VIDEO;
                            } else if ("img".equals(msg_type)) {
                                content = CHAT_CONTENT_IMAGE;
                            } else {
                                content = "";
                            }
                        }
                        Spannable chatContentSpannable = SpannedUtil.getIMChatListContent(activity, content, msg_type);
                        ChatConversationListEntity entity = new ChatConversationListEntity(
                                targetId, unread_count, avatar, gender, staticLayout, chatContentSpannable, imUserBean.draft,
                                view -> IntentUtil.toUserActivity(activity, targetId), confirmMsgBean.send_status, uuid, server_id, is_send, content, msg_type, tempTs, imUserBean, confirmMsgBean);
                        entities.add(entity);
                    }
                }
                if (callback != null) {
                    String outString = jsonArray.toString();
                    long fold_count_of_page_long = 0;
                    if (isFold == 1) {
                        fold_count_of_page_long = fold_count_of_page;
                    } else {
                        fold_count_of_page_long = unfold_count_of_page;
                    }
                    // The numeric argument is the running page counter for this list, and the flag
                    // is true when the server reports no more pages. The string argument is the
                    // raw response.
                    callback.success(entities, outString, fold_count_of_page_long, !moBean.isHas_more());
                }
            } else {
                // An empty response is reported as success with a null list and the flag true.
                if (callback != null) {
                    callback.success(null, null, 0, true);
                }
            }
        } else {
            // A null parse result is reported through error with an empty ErrorBean.
            if (callback != null) {
                callback.error(new ErrorBean());
            }
        }
    }

    /**
     * 获取最近用户
     *
     * @param TS
     */
    public static void getRecentMessages(Activity activity, long TS, int fold, IControllerCallback<List<ChatConversationListEntity>> callback) {
        // Single-list fetch used when the caller has an Activity. Entities are built for the
        // chosen fold value, and request failures and errors are forwarded unchanged.
        IMRequestManager.getRecentMessages(TS, fold, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                dealMessagesByFold(activity, TS, fold, jsonArray, callback);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }
        });
    }

    /**
     * 删除对话记录
     *
     * @param userId
     * @param callback
     */
    public static void postDeleteChatRequest(int userId, IControllerCallback<String> callback) {
        // Sends the delete request to the server; local rows are cleared separately by
        // deleteUserAndChatHistoryFromDB. Unlike the other wrappers, failure and error here only
        // log and forward without calling super.
        IMRequestManager.postDeleteChatRequest(userId, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String dataString = jsonObject.toString();
                LogUtil.d("postDeleteChatRequest", dataString);
                if (callback != null) {
                    // Both the data and the string arguments carry the same JSON text of the
                    // response.
                    callback.success(dataString, dataString, 0, true);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                LogUtil.d("postDeleteChatRequest", "onFailure");
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                LogUtil.d("postDeleteChatRequest", "error");
                if (callback != null) {
                    callback.error(errorBean);
                }
            }
        });
    }

    /**
     * 我的Tab页，聊天入口使用的方法
     *
     * @param selfId
     * @param otherName
     * @param callback
     */
    public static void getIMChatConversationListBeanForMeTab(int selfId, String otherName, IControllerCallback<IMChatConversationListBean> callback) {
        // Looks up one stored conversation by the other user's name and this user's id. The
        // result, possibly null, is handed to the callback from the runnable.
        PriorityThreadPoolManager.execute(new PriorityRunnable(5) {
            @Override
            public void run() {
                IMChatConversationListBean beans = IMUserDbTask.getSessionBeanForMeTab(otherName, selfId);
                if (callback != null) {
                    callback.success(beans, "", 0, true);
                }
            }
        });
    }

    /**
     * 获取历史消息
     *
     * @param other_id
     * @param kafka_id
     */
    public static void getHistoryMessageForUser(int other_id, long kafka_id, IControllerCallback<List<SessionBean>> callback) {
        // Fetches older messages with one user from kafka_id, stores each one, and returns them as
        // SessionBeans with time separators inserted.
        IMRequestManager.getHistoryMessageForUser(other_id, kafka_id, new RequestCallback<JSONArray>() {
            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                // Parse errors report failure through controllerCallback from inside the parser's
                // exception hook.
                IControllerCallback controllerCallback = callback;
                List<SessionBean> beanList = null;
                List<IMHistoryMsgBean> historyMsgBeans = JsonParserUtil.parseList(jsonArray.toString(), new TypeToken<List<IMHistoryMsgBean>>() {
                }.getType(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (controllerCallback != null) {
                            controllerCallback.failure(new VolleyError());
                        }
                    }
                });
                beanList = new ArrayList<>();
                if (historyMsgBeans != null) {
                    for (IMHistoryMsgBean bean : historyMsgBeans) {
                        long ts = bean.getTs();
                        // Values below 1e15 are scaled by one million, as in the other readers.
                        // The scaled value is written back into the history bean before the
                        // SessionBean is built from it.
                        if (ts / 1e15 < 1) {
                            ts = ts * 1000000;
                        }
                        bean.setTs(ts);
                        DateTime date = new DateTime(ts);
                        String str = date.toString();

                        String timeStr = DateUtil.parseDates(str);
                        String targetName = bean.getScreen_name();

                        String content = bean.getContent();
                        if (content != null && "msg".equals(bean.getMsg_type())) {
                            content = content.replace("\n", " ").replace("\u3000", " ").trim();
                            bean.setContent(content);
                        }
                        String avatar = bean.getAvatar();
                        int is_send = bean.getIs_send();
                        String msg_type = bean.getMsg_type();
                        String uuid = bean.getUuid();
                        long server_id = bean.getId();
                        int gender = bean.getGender();
                        int from_user_id = bean.getFrom_user_id();
                        int message_id = 0;
                        // A missing uuid is replaced with the scaled ts and sender id joined by a
                        // dash, matching the rule used for recent messages.
                        if (TextUtil.isNull(uuid)) {
                            uuid = ts + "-" + from_user_id;
                        }
                        // History messages are always stored as non-orphans with send status 2.
                        IMMsgBean msgBean = new IMMsgBean(bean.getKafka_id(), content, is_send, targetName, msg_type, ts, 2, uuid, server_id, false);
                        msgBean.other_id = other_id;
                        IMMsgBean realMsgBean = IMMsgDbTask.getMsgBean(msgBean);
                        // If a matching message is already stored, it is updated through setData;
                        // otherwise the new bean is written.
                        if (realMsgBean != null) {
                            realMsgBean.setData(msgBean);
                        } else {
                            realMsgBean = msgBean;
                        }
                        // An audio_played value of 1 means true; any other value means false.
                        realMsgBean.audio_played = bean.getAudio_played() == 1 ? true : false;

                        //2. 添加IMMsg表
                        IMMsgDbTask.addOrUpdateIMTable(realMsgBean);
                        // The local id is looked up after the write without checking its result;
                        // the SessionBean receives whatever id the lookup returns.
                        message_id = IMMsgDbTask.getMsgId(realMsgBean);
                        SessionBean sessionBean = new SessionBean(bean, message_id);
                        sessionBean.setIMMsgBean(msgBean);
                        sessionBean.setFirst(false);
                        beanList.add(sessionBean);
                    }
                    int j = 0;
                    TreeMap<Integer, SessionBean> map = new TreeMap<Integer, SessionBean>();
                    if (beanList.size() > 0) {
                        for (int i = 1; i < beanList.size(); i++) {
                            long ts = beanList.get(i).getTs();
                            long ts0 = beanList.get(i - 1).getTs();
                            SessionBean preBean = beanList.get(i - 1);
                            // Separators are collected in a TreeMap keyed by the index of the row
                            // they precede. The separator copies the earlier row's ts, uuid,
                            // server id and kafka id.
                            if (ts0 - ts > 20 * 60 * 1000000L) {
                                map.put(i, new SessionBean(2, null, null, 2, "", ts0, preBean.getUuid(), preBean.getServer_id(), preBean.getKafka_id()));
                            }
                        }
                    }
                    // Keys come out in ascending order, and each insert shifts later rows by one,
                    // so j is added to each index. For example, separators at 2 and 5 go in at 2
                    // and at 6, which is still just before the row that was originally at 5.
                    for (Integer index : map.keySet()) {
                        beanList.add(index + j, map.get(index));
                        j++;
                    }
                    if (callback != null) {
                        // Success here always passes -1 as the count and false as the flag,
                        // together with the raw response.
                        callback.success(beanList, jsonArray.toString(), -1, false);
                    }
                } else {
                    // A null parse result is reported as failure with a bare VolleyError.
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }
        });
    }

    /**
     * 获取IM短视频下载和上传的token
     *
     * @param file_name
     */
    public static void getIMVideoToken(String file_name, IControllerCallback<JSONObject> callback) {
        // Plain wrapper: the JSON response is forwarded as both data and text, and failures and
        // errors go to the callback after the base handling.
        IMRequestManager.getIMVideoToken(file_name, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (callback != null) {
                    callback.success(jsonObject, jsonObject.toString(), 0, true);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }
        });
    }

    /**
     * 通知添加或更新IM数据
     *
     * @param customContentBean
     */
    public static void setNotificationIMInfo(CustomContentBean customContentBean) {
        // A null push payload returns before anything is queued.
        if (customContentBean == null) {
            return;
        }
        PriorityThreadPoolManager.execute(new PriorityRunnable(5) {
            @Override
            public void run() {
                // Only a user with no stored row is added; an existing row is left untouched by
                // the notification.
                IMUserBean bean = IMUserDbTask.getImUserByUserId(customContentBean.temp_u);
                if (bean == null) {
                    bean = new IMUserBean();
                    bean.screen_name = customContentBean.f;
                    bean.fold = customContentBean.fold;
                    bean.unread_count = 1;
                    bean.user_id = customContentBean.temp_u;
                    //请求数据
                    String data = IMManager.getUserInfoByRequest(customContentBean.f);
                    if (data != null) {
                        UserBean userBean = UserBean.parse(data, new IExceptionCallback() {
                            @Override
                            public void doException() {
                            }
                        });
                        if (userBean != null) {
                            bean.gender = userBean.gender;
                            bean.avatar = userBean.avatar;
                            // The follow flags in the user table are ints, so true becomes 1 and
                            // false becomes 0.
                            bean.following = userBean.is_following ? 1 : 0;
                            bean.followed = userBean.be_followed ? 1 : 0;
                            bean.is_blocked = userBean.is_blocked;
                        }
                    }
                    IMUserDbTask.addOrUpdateIMUserTable(bean);
                }
            }
        });
    }

    /**
     * 通知快捷回复消息
     *
     * @param content 消息
     * @param to_user 对方昵称
     */
    public static void replyIMChatByNotification(String content, String to_user, String uuid, long currentTime, int other_id) {
        // Sends a quick reply from a notification. The message is first stored locally with send
        // status 1, and its stored status and an IMMessageReceiveEvent are updated from the
        // server's answer.
        HashMap<String, Object> params = new HashMap<>();
        String user_screen_name = GlobalHelper.getUserScreenName();
        String user_AccessToken = GlobalHelper.getUserAccessToken();
        params.put("screen_name", user_screen_name);
        params.put("access_token", user_AccessToken);
        params.put("to_user", to_user);
        params.put("content", content);
        params.put("uuid", uuid);
        params.put("type", "msg");
        // currentTime is multiplied by 1000 for the stored ts. The row is written before the
        // request is sent, and whether that write succeeded decides if any status update follows.
        IMMsgBean imMsgBean = new IMMsgBean(content, 1, to_user, "msg", currentTime * 1000L, 1, uuid);
        imMsgBean.other_id = other_id;

        boolean isInsertSuccess = IMMsgDbTask.addOrUpdateIMTable(imMsgBean);

        IMRequestManager.replyIMChatByNotification(JsonUtil.mapToJsonString(params), new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtil.d("wangchen54321", "jsonObject = " + jsonObject.toString());
                // Nothing is updated or posted when the local insert failed. The message id is
                // looked up again because the insert returns only a boolean.
                if (isInsertSuccess) {
                    try {
                        // ret 1 stores success and status 2, ret 2 stores the blocked failure and
                        // status 4, and ret 3 stores the repeat failure and status 5. Any other
                        // ret changes nothing and posts no event.
                        int ret = jsonObject.getInt("ret");
                        int msg_id = IMMsgDbTask.getMsgId(imMsgBean);
                        if (ret == 1) {
                            IMMsgDbTask.updateSendStatusSuccess(msg_id);
                            imMsgBean.send_status = 2;
                            EventBus.getDefault().post(new IMMessageReceiveEvent(imMsgBean));
                        } else if (ret == 2) {
                            IMMsgDbTask.updateSendStatusFailIsBlocked(msg_id);
                            imMsgBean.send_status = 4;
                            EventBus.getDefault().post(new IMMessageReceiveEvent(imMsgBean));
                        } else if (ret == 3) {
                            IMMsgDbTask.updateSendStatusFailIsRepeatTooMore(msg_id);
                            imMsgBean.send_status = 5;
                            EventBus.getDefault().post(new IMMessageReceiveEvent(imMsgBean));
                        }
                    } catch (JSONException e) {
                        // A response without an int ret field ends here, so the stored row keeps
                        // status 1.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                // A network failure marks the stored row failed, sets status 0 on the bean and
                // posts it so listeners can update.
                super.onFailure(volleyError);
                if (isInsertSuccess) {
                    int msg_id = IMMsgDbTask.getMsgId(imMsgBean);
                    IMMsgDbTask.updateSendStatusFail(msg_id);
                    imMsgBean.send_status = 0;
                    EventBus.getDefault().post(new IMMessageReceiveEvent(imMsgBean));
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                // A server error is handled the same way as a network failure: status 0 is written
                // and posted.
                super.error(errorBean);
                if (isInsertSuccess) {
                    int msg_id = IMMsgDbTask.getMsgId(imMsgBean);
                    IMMsgDbTask.updateSendStatusFail(msg_id);
                    imMsgBean.send_status = 0;
                    EventBus.getDefault().post(new IMMessageReceiveEvent(imMsgBean));
                }
            }
        });
    }

    /**
     * 请求视频或者图片的上传和下载关键词
     *
     * @param key
     * @param access_token
     * @param up_down
     * @param callback
     */
    public static void postVideoUploadDownRequest(String key, String access_token, int up_down, IControllerCallback<JSONObject> callback) {
        // Plain wrapper for the upload or download key request. up_down is passed through
        // unchanged, and the result goes to the callback in the same way as getIMVideoToken.
        IMRequestManager.postVideoUploadDownRequest(key, access_token, up_down, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (callback != null) {
                    callback.success(jsonObject, jsonObject.toString(), 0, true);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }
        });
    }

    /**
     * 接口设置 IM 消息的最新一条聊天记录
     *
     * @param kafka_id
     * @param target_user_id
     */
    public static void setIMRecentMsgId(long kafka_id, int target_user_id) {
        // Reports the latest seen message id for one conversation to the server. The outcome is
        // only logged, and there is no callback.
        HashMap<String, Object> params = new HashMap<>();
        String user_screen_name = GlobalHelper.getUserScreenName();
        String user_AccessToken = GlobalHelper.getUserAccessToken();
        params.put("screen_name", user_screen_name);
        params.put("access_token", user_AccessToken);
        params.put("kafka_id", kafka_id);
        params.put("target_user_id", target_user_id);
        IMRequestManager.setIMRecentMsgId(JsonUtil.mapToJsonString(params), new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtil.d("setIMRecentMsgId", "onSuccessjsonObject = " + jsonObject.toString());
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                LogUtil.d("setIMRecentMsgId", "onFailure");
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                LogUtil.d("setIMRecentMsgId", "error : " + errorBean.error_code + "  " + errorBean.error_msg + "  " + errorBean.error);
            }
        });
    }


    /**
     * 更新是否已读状态
     *
     * @param sessionBean
     * @param is_readed
     */
    public static void updateIsReadedStatus(SessionBean sessionBean, boolean is_readed, String targetName, int other_id) {
        // Updates the read flag locally on a queued runnable. When the bean has no message id yet
        // (0), the id is found by rebuilding an IMMsgBean with is_send 1 from the session bean's
        // content, type, ts, state and uuid.
        PriorityThreadPoolManager.execute(new PriorityRunnable(5) {
            @Override
            public void run() {
                int message_id = sessionBean.getMessage_id();
                if (message_id == 0) {
                    IMMsgBean bean = new IMMsgBean(sessionBean.getContent(), 1, targetName, sessionBean.getType(),
                            sessionBean.getTs(), sessionBean.getSendState(), sessionBean.getUuid());
                    bean.other_id = other_id;
                    message_id = IMMsgDbTask.getMsgId(bean);
                }
                IMMsgDbTask.updateIsReadedStatus(message_id, is_readed);
            }
        });
        // The server call is built and sent on the caller's thread right away, without waiting for
        // the local update. It always reports through setIMAudioPlayed, and the success handler
        // does nothing.
        HashMap<String, Object> params = new HashMap<>();
        String user_screen_name = GlobalHelper.getUserScreenName();
        String user_AccessToken = GlobalHelper.getUserAccessToken();
        params.put("screen_name", user_screen_name);
        params.put("access_token", user_AccessToken);
        params.put("kafka_id", sessionBean.getKafka_id());
        params.put("user_name", targetName);
        IMRequestManager.setIMAudioPlayed(JsonUtil.mapToJsonString(params), new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

            }
        });
    }

    /**
     * 获取所有的UserCardEntity
     * @param callback
     */
    public static void getAllBatchUserCardEntity(IControllerCallback<List<UserCardEntity>> callback) {
        // Returns every stored batch user card from the runnable, with an empty string and a count
        // of 0.
        PriorityThreadPoolManager.execute(new PriorityRunnable(5) {
            @Override
            public void run() {
                List<UserCardEntity> userCardEntityList = BatchUserDbTask.getAllBatchUserCardEntity();
                if (callback != null) {
                    callback.success(userCardEntityList, "", 0, true);
                }
            }
        });
    }

    /**
     * Reads one stored user row on a queued runnable and passes it, possibly null, to the
     * callback.
     */
    public static void getImUserByUserId(int other_id, IControllerCallback<IMUserBean> callback) {
        PriorityThreadPoolManager.execute(new PriorityRunnable(5) {
            @Override
            public void run() {
                IMUserBean userBean = IMUserDbTask.getImUserByUserId(other_id);
                if (callback != null) {
                    callback.success(userBean,"",0,true);
                }
            }
        });
    }
}
