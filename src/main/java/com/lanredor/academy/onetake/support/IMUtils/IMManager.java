/*
 * Keeps one shared socket session with the chat server and links it to the local message database
 * and the UI. init starts a private HandlerThread and connects on it. Sends, retries, parsing of
 * received messages and status updates are posted to that thread, so database writes happen in
 * order. An outgoing message is stored first to get its local msgId, and it is sent with that id;
 * the msgId in messageReceived then marks the row sent, blocked or rejected. Payloads whose ret
 * field is missing or unreadable are parsed as chat messages, saved along with their sender's
 * conversation row, and announced over EventBus.
 */
package com.lanredor.academy.onetake.support.IMUtils;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.im.IMMsgBean;
import com.lanredor.academy.onetake.bean.im.IMUserBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.controller.IMController;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.database.task.IMMsgDbTask;
import com.lanredor.academy.onetake.support.database.task.IMUserDbTask;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.IM.IMAddOffsetEvent;
import com.lanredor.academy.onetake.support.events.IM.IMMessageReceiveEvent;
import com.lanredor.academy.onetake.support.events.IM.IMRefreshChatDataEvent;
import com.lanredor.academy.onetake.support.events.IM.IMRefreshChatEnterView;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.helper.UrlHelper;
import com.lanredor.academy.onetake.support.utils.BuglyLogUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.ChatConversationListEntity;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * socket 消息管理器
 */
public class IMManager implements PushClientCallback {
    private static final String TAG = IMManager.class.getSimpleName();

    /**
     * Only these received types are stored or announced; payloads of any other type are dropped,
     * first in getMsgBean and again before the receive event is posted.
     */
    private static final String[] CurrentSupportMsgType = {"msg" , "video"};
    private static final List<String> CurrentSupportMsgTypeList = Arrays.asList(CurrentSupportMsgType);

    private static final String IM_SERVER_ADDRESS = UrlHelper.ChatServerUrl;
    private static final int IM_SERVER_PORT = UrlHelper.ChatServerPort;
    /**
     * Access token handed to the push client; every init call overwrites it, and connectToServer
     * reads it when it builds the client.
     */
    private static String IM_TOKEN = "";

    /**
     * Built lazily by getIMManager; the constructor is private, so every caller shares this
     * instance.
     */
    private static IMManager sIMManager;

    /**
     * Live connection; null before connecting and after disConnectFromServer, in which case sends
     * take the failure path.
     */
    private PushClient mPushClient;
    /**
     * Observer that, when the client notifies it, registers itself again and starts the same
     * client on a fresh thread.
     */
    private PushClient.Listener listen;
    /**
     * Runs work on msgHandlerThread; null until init has run, and the public send methods return
     * silently while it is null.
     */
    private Handler mHandler;
    private HandlerThread msgHandlerThread;

    private static final String MESSAGE_FROM_USER = "from_user";

    /**
     * Single UI listener for send-status changes; setting a new one replaces the old, and remove
     * clears it only when the same instance is passed.
     */
    private MessageCallback mMessageCallback;

    /**
     * Cursor passed to the recent-messages request after authentication; starts at -1.
     */
    private long recentMsgCursorId = -1;

    /**
     * The unlocked check skips the lock once the instance exists; the locked check stops two
     * racing threads from each building one.
     */
    public static IMManager getIMManager() {
        if (sIMManager == null) {
            synchronized (IMManager.class) {
                if (sIMManager == null) {
                    sIMManager = new IMManager();
                }
            }
        }
        return sIMManager;
    }

    private IMManager() {
    }

    /**
     * Current user's id, copied in init and used as the suffix of each generated uuid; 0 until
     * init runs.
     */
    private int userId;

    /**
     * The token and user id are refreshed on every call, but the thread and connection are created
     * only when no handler thread exists. Repeated calls therefore reuse the running session, and
     * after closeConnection clears the thread the next init connects again.
     */
    public void init() {
        userId = GlobalHelper.getUserId();
        IM_TOKEN = GlobalHelper.getUserAccessToken();

        if (null != msgHandlerThread) {
            return;
        }
        msgHandlerThread = new HandlerThread(TAG);
        msgHandlerThread.start();
        mHandler = new Handler(msgHandlerThread.getLooper());
        // Connecting runs on the handler thread because InetAddress.getByName may block on a DNS
        // lookup, which Android forbids on the main thread.
        mHandler.post(this::connectToServer);
    }

    public void setMessageCallback(MessageCallback messageCallback) {
        this.mMessageCallback = messageCallback;
    }

    public void removeMessageCallback(MessageCallback messageCallback) {
        if (messageCallback == this.mMessageCallback) {
            this.mMessageCallback = null;
        }
    }

    /**
     * Resolves the server host, builds the client with the current token and runs it on its own
     * thread; an IOException is only logged, and this method does not retry.
     */
    private void connectToServer() {
        try {
            InetAddress serverAddr = InetAddress.getByName(IM_SERVER_ADDRESS);
            mPushClient = new PushClient(serverAddr, IM_SERVER_PORT, IM_TOKEN);
            listen = Objects.requireNonNull(mPushClient).new Listener() {
                @Override
                public void update(Observable observable, Object data) {
                    // After disConnectFromServer has nulled the client, a late notification must
                    // not start a stopped client again.
                    if (null == mPushClient) {
                        return;
                    }
                    mPushClient.addObserver(listen);
                    mPushClient.setPushClientCallback(IMManager.this);
                    Thread t = new Thread(mPushClient);
                    t.start();
                }
            };

            // This setup matches the listener body, so the first run and any run triggered through
            // the observer are prepared the same way.
            mPushClient.addObserver(listen);
            mPushClient.setPushClientCallback(IMManager.this);
            Thread t = new Thread(mPushClient);
            t.start();

        } catch (IOException e) {
            BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
            e.printStackTrace();
        }
    }

    /**
     * Replaces the client's token and writes the auth request; it does nothing without a client,
     * and write errors are only logged.
     */
    private void authWrite(String token) {
        if (mPushClient != null) {
            try {
                mPushClient.setToken(token);
                mPushClient.authWrite();
            } catch (IOException e) {
                BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the client and drops the reference; the null also stops the listener from starting it
     * again.
     */
    private void disConnectFromServer() {
        if (null != mPushClient) {
            mPushClient.stop();
            mPushClient = null;
        }
    }

    /**
     * Posted rather than run directly so that sends already queued on the handler thread go out
     * first; quitting the looper then discards anything still queued.
     */
    public void closeConnection() {
        if (null != mHandler) {
            mHandler.post(() -> {

                disConnectFromServer();

                if (null != msgHandlerThread) {
                    msgHandlerThread.quit();
                    msgHandlerThread = null;
                }
            });
        }
    }

    /**
     * tsSecond is in seconds and becomes both the millisecond ts on the row and, through
     * getMsgUuid, the uuid. For tsSecond 5 and userId 42, the row gets ts 5000 and uuid "5000-42".
     */
    public void sendMessageToServer(String msg, String screenName, String type, long tsSecond, int otherId) {
        if (null == mHandler) {
            return;
        }

        mHandler.post(() -> {
            String uuid = getMsgUuid(tsSecond);

            final long ts = tsSecond * 1000;
            // handle flag 1: sent by self, send status 1: sending
            IMMsgBean imMsgBean = new IMMsgBean(msg, 1, screenName, type, ts, 1, uuid);
            imMsgBean.other_id = otherId;
            // A new message inherits the orphan flag when the conversation's first stored message
            // has it.
            IMMsgBean firstMsg = IMMsgDbTask.getFirstMsgByScreenname(otherId);
            if(firstMsg != null && firstMsg.orphan) {
                imMsgBean.orphan = true;
            }

            // The row must exist first: its database id is the UI's handle for this message and
            // the id passed to sendMessage, which messageReceived later uses to update the row.
            if (IMMsgDbTask.addOrUpdateIMTable(imMsgBean)) {
                EventBus.getDefault().post(new IMAddOffsetEvent());
                int msgId = IMMsgDbTask.getMsgId(imMsgBean);
                if (mMessageCallback != null) {
                    mMessageCallback.sendMessageCallback(msg, screenName, type, ts, msgId, 1, uuid);
                }

                IMMsgDbTask.updateSendStatusSending(msgId);
                // Points the conversation row at this message as its last one.
                IMUserDbTask.updateUserLastMsgId(otherId, msgId);
                LogUtil.d(TAG, "sendMessageToServer msgId : " + msgId);
                if (mPushClient != null) {
                    String message = getSendMsg(msg, otherId, screenName, type, uuid);
                    try {
                        mPushClient.sendMessage(message, msgId);
                    } catch (Exception e) {
                        dealSendMessageError(msg, screenName, type, ts, msgId, uuid);
                        BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
                        e.printStackTrace();
                    }
                } else {
                    dealSendMessageError(msg, screenName, type, ts, msgId, uuid);
                }
            } else {
                // -1 tells dealSendMessageError that there is no row to mark as failed.
                dealSendMessageError(msg, screenName, type, ts, -1, uuid);
            }
        });
    }

    /**
     * When a row with msgId is found, its uuid is kept, so the server gets the same uuid as on the
     * first attempt; only its status (3) and ts change. Unlike a first send, no IMAddOffsetEvent
     * is posted and the status is not set to sending.
     */
    public void retrySendMessageToServer(int msgId, String msg, String screenName, String type, long tsSecond, int otherId) {
        if (null == mHandler) {
            return;
        }

        mHandler.post(() -> {
            String uuid = getMsgUuid(tsSecond);

            final long ts = tsSecond * 1000;
            // send status 3: retry send
            IMMsgBean retryMsgBean = new IMMsgBean(msg, 1, screenName, type, ts,
                    3, uuid, 0, msgId);
            retryMsgBean.other_id = otherId;
            IMMsgBean oriRetryMsgBean = IMMsgDbTask.getMsgBeanByMsgId(retryMsgBean);
            if (oriRetryMsgBean != null) {
                oriRetryMsgBean.send_status = 3;
                // 同一条message 重新发送 更新服务器发送时间
                oriRetryMsgBean.ts = ts;
                retryMsgBean = oriRetryMsgBean;
                uuid = oriRetryMsgBean.uuid;
            } else {
                // With no stored row, the bean built from the arguments is inserted instead, and
                // it inherits the orphan flag the same way a new message does.
                IMMsgBean firstMsg = IMMsgDbTask.getFirstMsgByScreenname(otherId);
                if(firstMsg != null && firstMsg.orphan) {
                    retryMsgBean.orphan = true;
                }
            }

            if (IMMsgDbTask.addOrUpdateIMTable(retryMsgBean)) {
                IMUserDbTask.updateUserLastMsgId(otherId, msgId);
                if (mMessageCallback != null) {
                    mMessageCallback.sendMessageCallback(msg, screenName, type, ts, msgId, 3, uuid);
                }

                if (mPushClient != null) {
                    final String message = getSendMsg(msg, otherId, screenName, type, uuid);
                    try {
                        mPushClient.sendMessage(message, msgId);
                    } catch (Exception e) {
                        dealSendMessageError(msg, screenName, type, ts, msgId, uuid);
                        BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
                        e.printStackTrace();
                    }
                } else {
                    dealSendMessageError(msg, screenName, type, ts, msgId, uuid);
                }
            } else {
                dealSendMessageError(msg, screenName, type, ts, msgId, uuid);
            }
        });
    }

    /**
     * Reports status 0 to the UI and, when a row exists, marks it failed in the database.
     */
    private void dealSendMessageError(String msg, String screenName, String type, long ts, int msgId, String uuid) {
        if (mMessageCallback != null) {
            // send status 0: send failed
            mMessageCallback.sendMessageCallback(msg, screenName, type, ts, msgId, 0, uuid);
        }

        if (msgId != -1) {
            IMMsgDbTask.updateSendStatusFail(msgId);
        }
    }

    /**
     * The refresh event is posted only when a UI callback is registered, but the recent-messages
     * fetch always runs.
     */
    @Override
    public void authSuccess() {
        // 拉取聊天记录成功 刷新
        if (mMessageCallback != null) {
            EventBus.getDefault().post(new IMRefreshChatDataEvent());
        }
        // 拉取最近聊天记录
        requestRecentMessages();
    }

    /**
     * This and the connection-state callbacks below have empty bodies, so those events cause no
     * action here.
     */
    @Override
    public void connectError(final Exception e) {

    }

    @Override
    public void connected(boolean rawIp, InetAddress inetAddress, int port, final String token) {

    }

    @Override
    public void disconnected() {
    }

    @Override
    public void errorNotKnown() {

    }

    @Override
    public void heartBeatReceived() {

    }

    @Override
    public void sendHeartBeat() {

    }

    @Override
    public void compareAndSetError() {

    }

    @Override
    public void readPointNotValid(final int lastGoodRead) {

    }

    @Override
    public void messageReceivedOther(final String message) {

    }

    @Override
    public void messageReceived(String message) {

    }

    /**
     * A JSON body with a numeric ret updates the row for msgIdLong: 1 marks it sent (status 2), 2
     * marks it blocked (4), and 3 marks it rejected as repeated too often (5). Any other ret is
     * ignored. A body that is not JSON or has no ret falls into the JSONException path and is
     * treated as an incoming chat message.
     */
    @Override
    public void messageReceived(Long unusedReceivedOpCode,
                                Long unusedReceivedId,
                                Long unusedRespondingTo,
                                Long unusedResultCode,
                                Long msgIdLong,
                                String s) {
        if (null == mHandler) {
            return;
        }
        // msgIdLong must not be null, since unboxing it would throw.
        int msgId = msgIdLong.intValue();
        try {
            JSONObject jsonObject = new JSONObject(s);
            int ret = jsonObject.getInt("ret");
            if (ret == 1) {
                if (mMessageCallback != null) {
                    // The UI hears the new status at once, while the database update waits on the
                    // handler thread behind earlier writes.
                    mMessageCallback.sendMessageCallback(null, null, null, 0, msgId, 2, "");
                }
                mHandler.post(() -> IMMsgDbTask.updateSendStatusSuccess(msgId));
            } else if (ret == 2) {
                if (mMessageCallback != null) {
                    mMessageCallback.sendMessageCallback(null, null, null, 0, msgId, 4, "");
                }
                mHandler.post(() -> IMMsgDbTask.updateSendStatusFailIsBlocked(msgId));
            } else if (ret == 3) {
                if (mMessageCallback != null) {
                    mMessageCallback.sendMessageCallback(null, null, null, 0, msgId, 5, "");
                }
                mHandler.post(() -> IMMsgDbTask.updateSendStatusFailIsRepeatTooMore(msgId));
            }
        } catch (JSONException e) {
            mHandler.post(() -> {
                LogUtil.d(TAG, "message = " + s);
                //收到消息回调
                IMMsgBean imMsgBean = getMsgBean(s);
                if (null != imMsgBean && TextUtil.isValidate(imMsgBean.type) && CurrentSupportMsgTypeList.contains(imMsgBean.type)) {
                    EventBus.getDefault().post(new IMMessageReceiveEvent(imMsgBean));
                }
            });
        }
    }

    /**
     * Content and type go through JSONObject.quote so quotes and control characters are escaped,
     * and the target id is written as a bare number. msg "hi", other_id 7, type "msg" and uuid
     * "5000-42" give {"content":"hi","target_user_id":7,"type":"msg","uuid":"5000-42"}.
     */
    private String getSendMsg(String msg,int other_id, String screenName, String type,String uuid) {
        String message = String.format("{\"content\":%s,\"target_user_id\":%s,\"type\":%s,\"uuid\":\"%s\"}",
                JSONObject.quote(msg), other_id, JSONObject.quote(type), uuid);

        LogUtil.d(TAG, "getSendMsg : " + message);
        return message;
    }

    /**
     * Joins timestamp times 1000 with the user id; sends pass seconds, so 5 with userId 42 yields
     * "5000-42".
     */
    public String getMsgUuid(long timestamp) {
        String uuid = String.format(Locale.getDefault(), "%d-%d", timestamp * 1000, userId);
        return uuid;
    }

    /**
     * Runs on the handler thread. A missing kafka_id or from_user_id throws and returns null,
     * while other fields fall back to defaults. Unsupported types return null before anything is
     * written, and a failed insert also returns null.
     */
    private static IMMsgBean getMsgBean(final String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String content = jsonObject.optString("content");
            String screen_name = jsonObject.optString("from_user");
            String type = jsonObject.optString("type");
            long ts = jsonObject.optLong("ts");
            int fold = jsonObject.optInt("fold");
            String uuid = jsonObject.optString("uuid");
            long save_to_kafka_id = jsonObject.getLong("kafka_id");
            // handle flag 0: received, send status 2: send success
            IMMsgBean imMsgBean = new IMMsgBean(save_to_kafka_id, content, 0, screen_name, type, ts, 2, uuid);

            int other_id = jsonObject.getInt("from_user_id");
            imMsgBean.other_id = other_id;

            if (!CurrentSupportMsgTypeList.contains(type)) {
                return null;
            }

            IMMsgBean firstMsg = IMMsgDbTask.getFirstMsgByScreenname(other_id);
            if(firstMsg != null && firstMsg.orphan) {
                imMsgBean.orphan = true;
            }

            if (IMMsgDbTask.addOrUpdateIMTable(imMsgBean)) {
                int msgId = IMMsgDbTask.getMsgId(imMsgBean);
                imMsgBean.msg_id = msgId;
                IMUserBean imUserBean = IMUserDbTask.getImUserByUserId(other_id);
                if (imUserBean == null) {
                    imUserBean = new IMUserBean();
                    imUserBean.screen_name = screen_name;
                    imUserBean.fold = fold;
                    imUserBean.unread_count = 1;
                    imUserBean.user_id = other_id;
                    // A blocking HTTP call on this thread; when it fails or parsing yields no
                    // user, the new row keeps only the screen name, fold, unread count and id.
                    String userInfo = IMManager.getUserInfoByRequest(screen_name);
                    if (userInfo != null) {
                        UserBean userBean = UserBean.parse(userInfo, () -> {

                        });
                        if (userBean != null) {
                            imUserBean.gender = userBean.gender;
                            imUserBean.avatar = userBean.avatar;
                            imUserBean.following = userBean.is_following ? 1 : 0;
                            imUserBean.followed = userBean.be_followed ? 1 : 0;
                            imUserBean.is_blocked = userBean.is_blocked;
                        }

                    }
                } else {
                    // An existing conversation only gains one unread message.
                    imUserBean.unread_count++;
                }
                // Both new and existing rows point at this message and record its kafka id before
                // they are saved.
                imUserBean.last_msg_id = msgId;
                imUserBean.save_to_kafka_id = save_to_kafka_id;
                IMUserDbTask.addOrUpdateIMUserTable(imUserBean);
                return imMsgBean;
            }
        } catch (JSONException e) {
            BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Synchronous GET of a user's profile by screen name. It blocks the calling thread, returns
     * the body text only for a successful status, and returns null on any other status or on an
     * IOException.
     */
    public static String getUserInfoByRequest(String screen_name) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(UrlHelper.users_path_get(screen_name))
                .build();
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                return response.body().string();
            }
        } catch (IOException e) {
            BuglyLogUtil.writeKeyAndValueThrowableLog(TAG, e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * On success, IMRefreshChatEnterView is posted after the base class has handled the result;
     * error and failure only call the base class.
     */
    private void requestRecentMessages() {
        IMController.getRecentMessages(recentMsgCursorId, new IControllerCallback<List<ChatConversationListEntity>>() {
            @Override
            public void success(List<ChatConversationListEntity> chatConversationListEntities, String response, long foldCount, boolean isAllDone) {
                super.success(chatConversationListEntities, response, foldCount, isAllDone);
                EventBus.getDefault().post(new IMRefreshChatEnterView());
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
            }
        });
    }

    @Override
    public void update(Observable obs, Object o) {
    }

    /**
     * Status codes used above: 0 failed, 1 sending, 2 sent, 3 retrying, 4 blocked, 5 repeated too
     * often. Server replies pass null text, ts 0 and an empty uuid, so only msgId and the status
     * carry meaning there.
     */
    public interface MessageCallback {
        void sendMessageCallback(String msg, String screenName, String type, long ts, int msgId, int sendStatus, String uuid);
    }
}
