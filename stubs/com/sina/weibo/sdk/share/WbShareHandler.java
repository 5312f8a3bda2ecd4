/*
 * Stand-in for the Sina Weibo SDK's WbShareHandler: shareMessage keeps the message (see
 * getSharedMessages) as posted by the local stand-in Weibo account, and reports success on the main
 * thread to the activity when it is a WbShareCallback; doResultIntent reads the SDK's result code
 * extra (0 success, 1 cancel, 2 fail). No client app, no network.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WbShareHandler {

    /** Result code extra of a share result intent. */
    public static final String EXTRA_RESP_ERRCODE = "_weibo_resp_errcode";

    private static final List<WeiboMultiMessage> SHARED = Collections.synchronizedList(new ArrayList<WeiboMultiMessage>());

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean registered;
    private int progressColor;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        registered = true;
        return true;
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
    }

    /**
     * The clientOnly flag is ignored here; in the SDK it decides whether sharing may fall back to
     * the web page when no Weibo client is installed.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        final boolean ok = registered && message != null;
        if (ok) {
            SHARED.add(message);
        }
        if (activity instanceof WbShareCallback) {
            final WbShareCallback callback = (WbShareCallback) activity;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (ok) {
                        callback.onWbShareSuccess();
                    } else {
                        callback.onWbShareFail();
                    }
                }
            });
        }
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra(EXTRA_RESP_ERRCODE)) {
            return;
        }
        switch (intent.getIntExtra(EXTRA_RESP_ERRCODE, -1)) {
            case 0:
                callback.onWbShareSuccess();
                break;
            case 1:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
                break;
        }
    }

    /** Every message shared so far, oldest first. */
    public static List<WeiboMultiMessage> getSharedMessages() {
        synchronized (SHARED) {
            return new ArrayList<>(SHARED);
        }
    }
}
