/*
 * Receives the SMS SDK's result for a code request and runs the same success steps as
 * SendCodeCallback: dialog success, the per-day send count in shared preferences, then the move to
 * the next screen. The work is posted to the main looper, so the dialog and activity calls run on
 * the UI thread whatever thread calls afterEvent.
 */
package com.lanredor.academy.onetake.ui.activity.register;

import android.os.Handler;
import android.os.Looper;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.lanredor.academy.onetake.support.utils.SMSUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;

class SendCodeEventHandler extends EventHandler {

    final PhoneSignActivity activity;
    final IOSAlertDialog alertDialog;
    final String phoneNumber;
    final String areaCode;

    SendCodeEventHandler(PhoneSignActivity activity, IOSAlertDialog alertDialog, String phoneNumber, String areaCode) {
        this.activity = activity;
        this.alertDialog = alertDialog;
        this.phoneNumber = phoneNumber;
        this.areaCode = areaCode;
    }

    @Override
    public void afterEvent(final int event, final int result, Object data) {
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(() -> {
            /**
             * 回调后取消监听器注册
             */
            SMSSDK.unregisterEventHandler(activity.mEventHandler);
            // Only a completed verification-code request counts as success; any other event or
            // result takes the failed branch.
            if (result == SMSSDK.RESULT_COMPLETE && event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                //获取验证码成功
                if (alertDialog != null) alertDialog.onSuccess();
                String info = SMSUtil.getCurrentDate();
                int count = SharedPrefUtil.getSendMessageNumber(info);
                SharedPrefUtil.setSendMessageNumber(info, ++count);
                activity.toNextIntent(phoneNumber, areaCode);
            } else {
                if (alertDialog != null) alertDialog.onSMSFailed();
            }
            activity.hasClick =  false;
        });
    }
}
