/*
 * Stand-in for the MiPush SDK's PushMessageReceiver: a BroadcastReceiver that turns a push broadcast
 * (one of the ACTION_* below with the EXTRA_* values) into MiPushMessage / MiPushCommandMessage and
 * calls the app receiver's callbacks; a register result goes to onReceiveRegisterResult and then
 * onCommandResult, as with the SDK. No push service, no network.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_PASS_THROUGH = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.xiaomi.mipush.MESSAGE_CLICKED";
    public static final String ACTION_COMMAND_RESULT = "com.xiaomi.mipush.COMMAND_RESULT";

    public static final String EXTRA_MESSAGE_ID = "message_id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_TOPIC = "topic";
    public static final String EXTRA_ALIAS = "alias";
    public static final String EXTRA_NOTIFY_ID = "notify_id";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_COMMAND_ARGUMENTS = "command_arguments";
    public static final String EXTRA_RESULT_CODE = "result_code";
    public static final String EXTRA_REASON = "reason";
    public static final String EXTRA_CATEGORY = "category";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        // In this stub, each callback runs directly inside onReceive, on the thread that runs
        // onReceive (normally the main thread). The MiPush SDK instead runs these callbacks off
        // the UI thread.
        switch (intent.getAction()) {
            case ACTION_PASS_THROUGH:
                onReceivePassThroughMessage(context, messageOf(intent));
                break;
            case ACTION_NOTIFICATION_ARRIVED:
                onNotificationMessageArrived(context, messageOf(intent));
                break;
            case ACTION_NOTIFICATION_CLICKED:
                onNotificationMessageClicked(context, messageOf(intent));
                break;
            case ACTION_COMMAND_RESULT:
                List<String> args = intent.getStringArrayListExtra(EXTRA_COMMAND_ARGUMENTS);
                MiPushCommandMessage message = new MiPushCommandMessage(intent.getStringExtra(EXTRA_COMMAND),
                        args != null ? args : new ArrayList<String>(),
                        intent.getLongExtra(EXTRA_RESULT_CODE, ErrorCode.SUCCESS),
                        intent.getStringExtra(EXTRA_REASON), intent.getStringExtra(EXTRA_CATEGORY));
                if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
                    onReceiveRegisterResult(context, message);
                }
                onCommandResult(context, message);
                break;
            default:
                break;
        }
    }

    private static MiPushMessage messageOf(Intent intent) {
        return new MiPushMessage(intent.getStringExtra(EXTRA_MESSAGE_ID), intent.getStringExtra(EXTRA_TITLE),
                intent.getStringExtra(EXTRA_DESCRIPTION), intent.getStringExtra(EXTRA_CONTENT),
                intent.getStringExtra(EXTRA_TOPIC), intent.getStringExtra(EXTRA_ALIAS),
                intent.getIntExtra(EXTRA_NOTIFY_ID, 0));
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
