/*
 * Handles actions taken directly from a push notification, then dismisses that notification.
 * onStartCommand reads the notification id and a CustomContentBean from the intent and branches on
 * the bean's n field. For n of 1 or 6 it sends the inline-reply text through
 * PhotoRequestManager.commentPhoto. For 0 or 4 it follows a user and broadcasts a
 * FollowMessageEvent when that succeeds. For 15 it sends the text as an IM reply through
 * IMController. The cancel at the end runs for every non-null intent, whichever branch ran,
 * including none.
 */
package com.lanredor.academy.onetake.push.Notification;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.RemoteInput;

import com.lanredor.academy.onetake.bean.error.AffirmBean;
import com.lanredor.academy.onetake.bean.notification.CustomContentBean;
import com.lanredor.academy.onetake.controller.IMController;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.http.params.CommentParams;
import com.lanredor.academy.onetake.http.request.PhotoRequestManager;
import com.lanredor.academy.onetake.http.request.RequestCallback;
import com.lanredor.academy.onetake.support.base62.Base62;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.FollowMessageEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;

import de.greenrobot.event.EventBus;

import java.util.Locale;

import org.json.JSONObject;

public class ReplayNotifyService extends Service {

	/**
	 * Returning null means clients cannot bind, so the service only works through startService.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// The system can pass a null intent when it restarts the service; there is no bean or id
		// then, so it returns early and cancels nothing.
		if(null == intent){
			return super.onStartCommand(intent, flags, startId);
		}

		//获取通知Id
		int notifyId = intent.getIntExtra("NOTIFY_ID",110);
		LogUtil.d("reply_notify","notifyId = " + notifyId);
		CustomContentBean
				customContentBean = intent.getParcelableExtra("CUSTOM_BEAN");
		LogUtil.d("reply_notify","customContentBean = " + customContentBean);
		// A missing bean skips every action, but the notification is still cancelled below.
		if(customContentBean != null){
			if(customContentBean.n == 1 || customContentBean.n == 6){
				// This is null when the intent did not come from an inline reply action, and then
				// only the dismissal happens.
				Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
				if(remoteInput != null){
					String replyContent = remoteInput.getString("result");
					// The Base62 value in p is decoded as a long and narrowed to int for
					// commentPhoto.
					int commentId = (int) new Base62().decodeBase62(customContentBean.p);

					// The request is fire-and-forget: onSuccess is empty and no other callback is
					// overridden here, so the outcome never reaches the user.
					PhotoRequestManager.commentPhoto(commentId,
							new CommentParams(replyContent, customContentBean.comment_by_id).getRequestParam(), new RequestCallback<JSONObject>() {
								@Override
								public void onSuccess(JSONObject data) {

								}
							});
				}
			}else if(customContentBean.n == 0 || customContentBean.n == 4){
				String screen_name = customContentBean.f;
				String avatarUrl = customContentBean.image_url;
				UserController.followUser(screen_name, avatarUrl, 0, "", new IControllerCallback<AffirmBean>() {
					@Override
					public void success(AffirmBean affirmBean, String response, long cursor, boolean isAllDone) {
						if(affirmBean.status){
							// Posting through a main-looper Handler makes EventBus dispatch the
							// event from the main thread, whichever thread ran this callback.
							new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new FollowMessageEvent(true, avatarUrl, screen_name)));
						}
					}
				});
			}else if(customContentBean.n == 15){
				Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
				if(remoteInput != null){
					String replyContent = remoteInput.getString("result");
					if(replyContent != null){
						//去除空格、换行符、全角空格
						replyContent = replyContent.replace("\n", " ").replace("　", " ").trim();

						IMController.updateUserFoldStatus(customContentBean.temp_u);
						IMController.updateUserUnReadCount(customContentBean.temp_u);
						long currentTimeMillis = System.currentTimeMillis();
						//回复内容即发即现，调用发送文字消息接口
						String UUid = String.format(Locale.getDefault(), "%d-%d", currentTimeMillis * 1000, GlobalHelper.getUserId());
						IMController.replyIMChatByNotification(replyContent,customContentBean.f,UUid,currentTimeMillis,customContentBean.temp_u);
					}
				}
			}
		}

		// If NOTIFY_ID was absent, the default 110 read above is the id cancelled.
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notifyId);

		return super.onStartCommand(intent, flags, startId);
	}

}
