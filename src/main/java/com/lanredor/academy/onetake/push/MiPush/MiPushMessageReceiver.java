/*
 * Receives MiPush SDK callbacks and turns a push's URL-encoded content into a CustomContentBean
 * that drives the app's notification handling. Arrival and pass-through messages go to
 * NotificationStyle.NotificationClick, arrival only while App reports not resumed. A user click
 * clears notifications and hands the bean to NotificationClickReceiver.startActivities. Command
 * and registration results are only logged, apart from recording the alias or topic they carry.
 * The mAlias and mTopic fields are written by several callbacks but read only to build log text.
 */
package com.lanredor.academy.onetake.push.MiPush;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.notification.CustomContentBean;
import com.lanredor.academy.onetake.push.Notification.NotificationStyle;
import com.lanredor.academy.onetake.push.Receiver.NotificationClickReceiver;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {

    public static final String TAG = "MiPush";

    /**
     * Last alias seen from a successful alias command or from a clicked or pass-through message
     * with no topic; read only for logging.
     */
    private String mAlias;
    /**
     * Last topic seen from a successful topic command or from a clicked or pass-through message;
     * read only for logging.
     */
    private String mTopic;

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        int notifyId = message.getNotifyId();
        LogUtil.d("tester12345", "notifyId = " + notifyId);
        // Removes the notification the SDK posted for this message, identified by its id, before
        // the content is processed below.
        MiPushClient.clearNotification(context, notifyId);
        String decode = null;
        try {
            // URL-decodes the payload, turning %XX escapes and '+' into characters, e.g. "a%20b+c"
            // becomes "a b c"; Java always supports UTF-8, so the catch below is not expected to
            // run.
            decode = URLDecoder.decode(message.getContent(), "utf-8");
            if (decode != null && decode.length() != 0) {
                CustomContentBean customContentBean = CustomContentBean.parse(decode, new IExceptionCallback() {
                    @Override
                    public void doException() {
                        Log.d(TAG, "onReceivePassThroughMessage is called. doException");
                    }
                });
                // Hands the bean on only while App reports it is not resumed; when the app is in
                // front, the notification has already been cleared and only logging follows.
                if (!App.getAppInstance().isResumed()) {
                    NotificationStyle.NotificationClick(context, customContentBean);
                }

            }
            LogUtil.d(TAG, "decode = " + decode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "onNotificationMessageArrived is called. message:" + message.toString());
        Log.d(TAG, "onNotificationMessageArrived is called. getTitle:" + message.getTitle());
        Log.d(TAG, "onNotificationMessageArrived is called. getContent:" + message.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.d(TAG, "onNotificationMessageClicked is called. message:" + message.toString());
        Log.d(TAG, "onNotificationMessageClicked is called. getTitle:" + message.getTitle());
        Log.d(TAG, "onNotificationMessageClicked is called. getContent:" + message.getContent());


        // Notifications are cleared first, then the decoded content is parsed and passed to
        // startActivities.
        NotificationClickReceiver.clearNotification(context);

        // If decoding throws, decode keeps the raw content, so parsing still runs on the undecoded
        // text.
        String decode = message.getContent();
        try {
            decode = URLDecoder.decode(decode, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        // Empty content opens nothing; only the topic or alias bookkeeping below still runs.
        if (decode.length() != 0) {
            CustomContentBean customContentBean = CustomContentBean.parse(decode, new IExceptionCallback() {
                @Override
                public void doException() {
                    Log.d(TAG, "onReceivePassThroughMessage is called. doException");
                }
            });
            NotificationClickReceiver.startActivities(context, customContentBean);
        }
        // A topic wins over an alias: the alias is recorded only when the message's topic is null
        // or empty, as TextUtils.isEmpty tests it.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
            Log.d(TAG, "onNotificationMessageClicked is called. getTopic:" + message.getTopic());
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
            Log.d(TAG, "onNotificationMessageClicked is called. getAlias:" + message.getAlias());
        }
    }

    /**
     * Maps each SDK command result to a log line; only alias and topic commands change state,
     * storing the first argument in mAlias or mTopic on success, the unset and unsubscribe
     * commands included.
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "onCommandResult is called. message:" + message.toString());
        Log.d(TAG, "onCommandResult is called. message:" + message.getCategory());
        Log.d(TAG, "onCommandResult is called. message:" + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Bounds-checked picks of the first two arguments: a null or short list gives null for the
        // missing ones, e.g. ["x"] yields cmdArg1 "x" and cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String log;
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                log = "register_success";
            } else {
                log = "register_fail";
            }
        } else if (MiPushClient.COMMAND_SET_ALIAS.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mAlias = cmdArg1;
                log = "set_alias_success, mAlias:" + mAlias;
            } else {
                log = "set_alias_fail, message.getReason():" + message.getReason();
            }
        } else if (MiPushClient.COMMAND_UNSET_ALIAS.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mAlias = cmdArg1;
                log = "unset_alias_success, mAlias:" + mAlias;
            } else {
                log = "unset_alias_fail, message.getReason():" + message.getReason();
            }
        } else if (MiPushClient.COMMAND_SET_ACCOUNT.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                log = "set_account_success, mAccount" + cmdArg1;
            } else {
                log = "set_account_fail, message.getReason():" + message.getReason();
            }
        } else if (MiPushClient.COMMAND_UNSET_ACCOUNT.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                log = "unset_account_success, mAccount:" + cmdArg1;
            } else {
                log = "unset_account_fail, message.getReason():" + message.getReason();
            }
        } else if (MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mTopic = cmdArg1;
                log = "subscribe_topic_success, mTopic:" + mTopic;
            } else {
                log = "subscribe_topic_fail, message.getReason():" + message.getReason();
            }
        } else if (MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mTopic = cmdArg1;
                log = "unsubscribe_topic_success, mTopic:" + mTopic;
            } else {
                log = "unsubscribe_topic_fail, message.getReason():" + message.getReason();
            }
        } else if (MiPushClient.COMMAND_SET_ACCEPT_TIME.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                // For the accept-time command the two arguments are logged as the start and end
                // times.
                log = "set_accept_time_success, mStartTime:" + cmdArg1 + ", mEndTime:" + cmdArg2;
            } else {
                log = "set_accept_time_fail, message.getReason():" + message.getReason();
            }
        } else {
            // Any command not matched above logs only the SDK's reason text.
            log = message.getReason();
        }
        Log.v(TAG, "onCommandResult is called. log:" + log);
    }

    /**
     * Logs success or failure of the register command, or the reason for any other command, and
     * stores nothing.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "onReceiveRegisterResult is called. message:" + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log;
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                log = "register_success";
            } else {
                log = "register_fail";
            }
        } else {
            log = message.getReason();
        }
        Log.d(TAG, "onReceiveRegisterResult is called. log:" + log);
    }

    /**
     * The decoded content is handed to NotificationStyle.NotificationClick whenever it is
     * non-empty, with no check of whether the app is resumed.
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.d(TAG, "onReceivePassThroughMessage is called. message:" + message.toString());
        Log.d(TAG, "onReceivePassThroughMessage is called. getTitle:" + message.getTitle());
        String decode = message.getContent();
        try {
            decode = URLDecoder.decode(decode, "utf-8");
            Log.d(TAG, "onReceivePassThroughMessage is called. decode getContent:" + decode);
        } catch (UnsupportedEncodingException e) {
            Log.d(TAG, "onReceivePassThroughMessage is called. UnsupportedEncodingException");
        }
        // decode keeps the raw content if decoding throws; the null check covers a message that
        // carries no content.
        if (decode != null && decode.length() != 0) {
            CustomContentBean customContentBean = CustomContentBean.parse(decode, new IExceptionCallback() {
                @Override
                public void doException() {
                    Log.d(TAG, "onReceivePassThroughMessage is called. doException");
                }
            });
            Log.d(TAG, "onReceivePassThroughMessage is called. NotificationClick");
            NotificationStyle.NotificationClick(context, customContentBean);

        }

        // Same topic-before-alias rule as the click handler.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
            Log.d(TAG, "onReceivePassThroughMessage is called. getTopic:" + message.getTopic());
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
            Log.d(TAG, "onReceivePassThroughMessage is called. getAlias:" + message.getAlias());
        }
    }

}
