/*
 * Turns one push payload into a posted notification. NotificationClick derives an id from the
 * clock and uses it both as the notification id and as the request code of every PendingIntent it
 * builds. It then chooses the title, adds at most one action chosen by the bean's n and
 * show_follow, and posts the result. On Android O and later it first registers the channel and
 * rebuilds the notification with that channel id.
 */
package com.lanredor.academy.onetake.push.Notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.notification.CustomContentBean;
import com.lanredor.academy.onetake.push.Receiver.NotificationClickReceiver;
import com.lanredor.academy.onetake.support.utils.TextUtil;

/**
 * Shows a push message as the app's own notification. Tapping it goes through
 * NotificationClickReceiver; comments (n 1 and 6) and chat messages (n 15) get an inline reply
 * and follows (n 0 and 4, with show_follow) a follow-back action, both handled by
 * ReplayNotifyService.
 */
public class NotificationStyle {

    private static final String REPLY_RESULT_KEY = "result";
    private static final String CHANNEL_ID = "push_message";

    /**
     * Does nothing for a null bean.
     */
    public static void NotificationClick(Context context, CustomContentBean customContentBean) {
        if (context == null || customContentBean == null) {
            return;
        }
        // Keeps the low 28 bits of the millisecond clock so the id is non-negative: 0x123456789
        // becomes 0x3456789. Two messages in the same millisecond get the same id, and the later
        // one replaces the earlier.
        int notifyId = (int) (System.currentTimeMillis() & 0x0fffffff);

        Intent clickIntent = new Intent(context, NotificationClickReceiver.class);
        clickIntent.putExtra(NotificationClickReceiver.CustomContentBeanIntent, customContentBean);
        // With notifyId as the request code, each notification gets its own PendingIntent; a
        // shared code together with FLAG_UPDATE_CURRENT would swap the newest bean into older
        // notifications too.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, notifyId, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String title = TextUtil.isValidate(customContentBean.title)
                ? customContentBean.title : context.getString(R.string.app_name);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.logo3)
                .setContentTitle(title)
                .setContentText(customContentBean.content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(customContentBean.content))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL);

        // The reply branch wins for n 1, 6 and 15; the follow branch is checked only otherwise,
        // and every other payload gets no action.
        if (customContentBean.n == 1 || customContentBean.n == 6 || customContentBean.n == 15) {
            RemoteInput remoteInput = new RemoteInput.Builder(REPLY_RESULT_KEY)
                    .setLabel(context.getString(R.string.MEMO_COMMENT_PROMPT))
                    .build();
            NotificationCompat.Action reply = new NotificationCompat.Action.Builder(0,
                    context.getString(R.string.MEMO_COMMENT_PROMPT), serviceIntent(context, customContentBean, notifyId))
                    .addRemoteInput(remoteInput)
                    .build();
            builder.addAction(reply);
        } else if ((customContentBean.n == 0 || customContentBean.n == 4) && customContentBean.show_follow == 1) {
            builder.addAction(0, context.getString(R.string.BUTTON_FOLLOW),
                    serviceIntent(context, customContentBean, notifyId));
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            Notification notification = builder.build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
                // The compat builder here carries no channel, so the built notification is
                // reopened with the framework builder to attach CHANNEL_ID; without a channel, O
                // and later would not show it.
                notification = Notification.Builder.recoverBuilder(context, notification)
                        .setChannelId(CHANNEL_ID).build();
            }
            manager.notify(notifyId, notification);
        }
    }

    private static PendingIntent serviceIntent(Context context, CustomContentBean customContentBean, int notifyId) {
        Intent intent = new Intent(context, ReplayNotifyService.class);
        intent.putExtra("NOTIFY_ID", notifyId);
        intent.putExtra("CUSTOM_BEAN", customContentBean);
        // Mutable because the system writes the typed reply into this intent when the action is
        // used. Its target differs from the click broadcast, so sharing notifyId as the request
        // code does not merge the two.
        return PendingIntent.getService(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }
}
