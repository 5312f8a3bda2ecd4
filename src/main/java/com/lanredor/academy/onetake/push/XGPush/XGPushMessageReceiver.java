/*
 * Receives XG push SDK callbacks and routes each notification's custom content, parsed into a
 * CustomContentBean, to the app's notification code. A shown notification is cancelled at once and
 * handed to NotificationStyle.NotificationClick if App reports not resumed; then a CheckTask
 * clears every notification of the app in the background while the app is resumed. Clicks go to
 * NotificationClickReceiver.startActivities, and pass-through text messages follow the same
 * not-resumed rule as shown notifications. Registration, unregistration and tag callbacks only log
 * their outcome.
 */
package com.lanredor.academy.onetake.push.XGPush;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.notification.CustomContentBean;
import com.lanredor.academy.onetake.push.Notification.NotificationStyle;
import com.lanredor.academy.onetake.push.Receiver.NotificationClickReceiver;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class XGPushMessageReceiver extends XGPushBaseReceiver {
    public static final String TAG = "TPushReceiver";

    public static final int Notification_ID_BASE = 2;
    public static final int Notification_ID_LIKE = 3;

    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult notifiShowedRlt) {
        LogUtil.d(TAG, "MessageReceiver:onNotifactionShowedResult:");
        // Both SDK arguments are checked before use, so a missing context or result ends the
        // callback without cancelling anything.
        if (context == null || notifiShowedRlt == null) {
            return;
        }
        final int notifactionId = notifiShowedRlt.getNotifactionId();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification the SDK just displayed, by the id it reports, before the custom
        // content is examined.
        nm.cancel(notifactionId);
        String customContents = notifiShowedRlt.getCustomContent();
        LogUtil.d("tester5433", "customContent = " + customContents);
        if (customContents != null && customContents.length() != 0) {
            CustomContentBean customContentBean = CustomContentBean.parse(customContents, new IExceptionCallback() {
                @Override
                public void doException() {
                    LogUtil.d(TAG, "2 MessageReceiver:onNotifactionShowedResult");
                }
            });
            // A null bean is dropped, and a bean is handed on only while App reports the app is
            // not resumed.
            if (customContentBean != null) {
                if (!isForeground(context)) {
                    LogUtil.d(TAG, "3 MessageReceiver:onNotifactionShowedResult");
                    NotificationStyle.NotificationClick(context, customContentBean);

                }
            }

        }
        //hide the push notification
        new CheckTask(context, notifiShowedRlt).execute();
    }

    /**
     * Foreground test used throughout this receiver: it reads App's resumed flag, logging it
     * first, so the result follows App's own tracking of its screen state.
     */
    public static boolean isForeground(Context context) {
        LogUtil.d(TAG, "isForeground : " + App.getAppInstance().isResumed());
        return App.getAppInstance().isResumed();
    }

    /**
     * Holds the context and result so the foreground check and cancelAll run on a background
     * thread after the callback returns; being an inner class, it also keeps a reference to this
     * receiver.
     */
    class CheckTask extends AsyncTask<Void, Void, Void> {
        private Context context;
        private XGPushShowedResult notifiShowedRlt;

        CheckTask(Context context, XGPushShowedResult notifiShowedRlt) {
            this.context = context;
            this.notifiShowedRlt = notifiShowedRlt;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // While the app is resumed every notification this app posted is cancelled, not just
            // the one shown; otherwise nothing is cancelled and only the second log line is
            // written.
            if (isForeground(context)) {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // 清除全部消息
                nm.cancelAll();
                LogUtil.d(TAG, "MessageReceiver:onNotifactionShowedResult:,您有1条新消息, " + "通知被隐藏: " + notifiShowedRlt.toString());
            }
            LogUtil.d(TAG, "MessageReceiver:onNotifactionShowedResult:,您有1条新消息, " + "通知被展示: " + notifiShowedRlt.toString());
            return null;
        }
    }

    // 通知点击回调
    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {
        // A null context or message ends here with only a log line.
        if (context == null || message == null) {
            LogUtil.d(TAG, "MessageReceiver:onNotifactionClickedResult:context == null");
            return;
        }
        // text stays empty for action types other than clicked or deleted, so the last log line
        // then holds only its prefix.
        String text = "";
        // Only a real click opens screens; a deletion from the tray is just logged.
        if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
            String customContent = message.getCustomContent();
            if (customContent.length() != 0) {
                CustomContentBean customContentBean = CustomContentBean.parse(customContent, new IExceptionCallback() {
                    @Override
                    public void doException() {
                    }
                });
                NotificationClickReceiver.startActivities(context, customContentBean);
            }
            // 通知在通知栏被点击
            text = "通知被打开 :" + message;
        } else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
            // 通知被清除
            text = "通知被清除 :" + message;
        }
        LogUtil.d(TAG, "MessageReceiver:onNotifactionClickedResult:get custom value:广播接收到通知被点击:" + message.toString());
        LogUtil.d(TAG, "MessageReceiver:onNotifactionClickedResult:" + text);
    }

    // 反注册回调
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        // Unregistration, tag set and tag delete results share one pattern: return on a null
        // context, then log success or the error code; nothing is stored.
        if (context == null) {
            LogUtil.d(TAG, "MessageReceiver:onUnregisterResult:context == null");
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        LogUtil.d(TAG, "MessageReceiver:onUnregisterResult:" + text);
    }

    // 设置标签回调
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            LogUtil.d(TAG, "MessageReceiver:onSetTagResult:context == null");
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        LogUtil.d(TAG, "MessageReceiver:onSetTagResult:" + text);
    }

    // 删除标签回调
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            LogUtil.d(TAG, "MessageReceiver:onDeleteTagResult:context == null");
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        LogUtil.d(TAG, "MessageReceiver:onDeleteTagResult:" + text);
    }

    // 注册回调
    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {
        String text = "";
        // Each missing argument is logged separately before returning, so a call with both null
        // writes two lines.
        if (context == null || message == null) {
            if (context == null)
                LogUtil.d(TAG, "MessageReceiver:onRegisterResult:context == null");
            if (message == null)
                LogUtil.d(TAG, "MessageReceiver:onRegisterResult:message == null");
            return;
        }
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            // The token is only logged here.
            String token = message.getToken();
            text = message + "注册成功, token:" + token;
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        LogUtil.d(TAG, "MessageReceiver:onRegisterResult:" + text);
    }

    // 消息透传回调
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String text = "收到消息:" + message.toString();
        LogUtil.d(TAG, "MessageReceiver:onTextMessage:" + text);
        // 获取自定义key-value
        String customContents = message.getContent();
        LogUtil.d(TAG, "1 MessageReceiver:onTextMessage");
        // Nothing is cancelled here and the bean is passed on as parse returns it, but only while
        // App reports the app is not resumed.
        if (customContents != null && customContents.length() != 0) {
            CustomContentBean customContentBean = CustomContentBean.parse(customContents, new IExceptionCallback() {
                @Override
                public void doException() {
                    LogUtil.d(TAG, "2 MessageReceiver:onTextMessage");
                }
            });
            if (!isForeground(context)) {
                LogUtil.d(TAG, "3 MessageReceiver:onTextMessage");
                NotificationStyle.NotificationClick(context, customContentBean);
            }
        }
    }
}
