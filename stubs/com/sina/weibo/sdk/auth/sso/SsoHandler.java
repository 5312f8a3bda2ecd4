/*
 * Stand-in for the Sina Weibo SDK's SsoHandler: authorize() completes at once for the local
 * stand-in Weibo account, handing a fresh valid token to the listener on the main thread; no client
 * app is started, so authorizeCallBack has nothing to finish. No network.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.StandInWeiboAccount;
import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The activity is ignored here; the SDK's handler uses it to start the Weibo client or its web
     * authorisation page.
     */
    public SsoHandler(Activity activity) {
    }

    public void authorize(final WbAuthListener listener) {
        final Oauth2AccessToken token = StandInWeiboAccount.issueToken();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess(token);
                }
            }
        });
    }

    /** Results of a client app would arrive here; the stand-in starts none. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
