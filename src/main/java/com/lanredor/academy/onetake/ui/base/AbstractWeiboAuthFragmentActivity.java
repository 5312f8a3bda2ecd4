/*
 * Keeps a single SsoHandler for each activity, so the Weibo sign-in started through it also
 * receives its result.
 */
package com.lanredor.academy.onetake.ui.base;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * FragmentActivity that can sign in with Weibo: getSsoHandler() makes the handler on first use,
 * and the authorisation result that comes back through onActivityResult is handed to it.
 */
public abstract class AbstractWeiboAuthFragmentActivity extends FragmentActivity {

    private SsoHandler mSsoHandler;

    /**
     * Callers should use this getter rather than making their own handler, so onActivityResult
     * forwards to the same handler that was used.
     */
    public SsoHandler getSsoHandler() {
        if (mSsoHandler == null) {
            mSsoHandler = new SsoHandler(this);
        }
        return mSsoHandler;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If getSsoHandler() was never called there is nothing to forward.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
