/*
 * Reconciles the access and secret tokens kept in shared preferences with ShareSDK's Twitter
 * platform record. A single process-wide instance is created lazily. Its verifyTwitterToken does
 * nothing when no token is stored, wipes both tokens when the platform's authorisation is gone,
 * and otherwise copies the platform's current token pair over the stored one.
 */
package com.lanredor.academy.onetake.support.twitter;

import android.app.Activity;

import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.twitter.Twitter;

/**
 * Keeps the stored Twitter token in step with the sharing platform's authorisation.
 */
public class TwitterSignInManager {

    public static final String KEY_ACCESS_TOKEN = "accesstoken";
    public static final String KEY_SECRET_TOKEN = "secrettoken";

    private static TwitterSignInManager sInstance;

    /**
     * Synchronized, so two threads asking at the same moment still get the same single instance.
     */
    public static synchronized TwitterSignInManager getInstance() {
        if (sInstance == null) {
            sInstance = new TwitterSignInManager();
        }
        return sInstance;
    }

    /**
     * Clears the stored token when the platform no longer holds a valid authorisation; when it
     * does, the stored token is refreshed from the platform.
     */
    public void verifyTwitterToken(Activity activity) {
        // With no stored token there is nothing to confirm or clear, and the platform is not
        // consulted.
        if (!TextUtil.isValidate(SharedPrefUtil.getTwitterAccessToken(KEY_ACCESS_TOKEN))) return;
        Platform platform = ShareSDK.getPlatform(Twitter.NAME);
        // Any missing link, from an unregistered platform to an empty token in its database,
        // counts as signed out.
        if (platform == null || !platform.isAuthValid() || platform.getDb() == null
                || !TextUtil.isValidate(platform.getDb().getToken())) {
            clearToken();
            return;
        }
        SharedPrefUtil.setTwitterAccessToken(KEY_ACCESS_TOKEN, platform.getDb().getToken());
        // The secret is copied as the platform gives it, without the validity check applied to the
        // token.
        SharedPrefUtil.setTwitterSecretToken(KEY_SECRET_TOKEN, platform.getDb().getTokenSecret());
    }

    /**
     * Both keys are overwritten together, so the stored pair never disagrees.
     */
    public void clearToken() {
        SharedPrefUtil.setTwitterAccessToken(KEY_ACCESS_TOKEN, "");
        SharedPrefUtil.setTwitterSecretToken(KEY_SECRET_TOKEN, "");
    }
}
