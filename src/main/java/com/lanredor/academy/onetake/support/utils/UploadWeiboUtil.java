/*
 * Looks up a Weibo user's profile with an OAuth token and passes the result to the app's backend
 * and local storage. The two entry points differ only in where the credentials come from: a Weibo
 * SDK token, or a ShareSDK PlatformDb from which a token is built. Each sends an asynchronous GET
 * with uid and access_token. On completion the JSON becomes WeiboInfo.UserRawData, is bundled with
 * the credentials, and its name is uploaded when the app user is logged in. The same response is
 * then parsed as a User on the UI thread, and its screen_name is kept in GlobalHelper and shared
 * preferences.
 */
package com.lanredor.academy.onetake.support.utils;

import android.content.Context;

import cn.sharesdk.framework.PlatformDb;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.bean.user.User;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.http.params.UserParams;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.weibo.WeiboInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

public class UploadWeiboUtil {

    public static void uploadWeiboByToken(Context context, final Oauth2AccessToken mAccessToken) {
        // Long.parseLong throws NumberFormatException for a null or non-numeric uid, so a bad
        // token fails here before any request is sent.
        final long uid = Long.parseLong(mAccessToken.getUid());
        WeiboParameters bundle = new WeiboParameters("YOUR_WEIBO_APP_KEY");
        bundle.put("uid", uid);
        bundle.put("access_token", mAccessToken.getToken());
        AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(context);
        weiboRunner.requestAsync("https://api.weibo.com/2/users/show.json", bundle, "GET", new RequestListener() {
            @Override
            public void onComplete(final String response) {
                final WeiboInfo weiboInfo = new WeiboInfo();
                final WeiboInfo.UserRawData userRawData = JsonParserUtil.deserializeByJson(response, WeiboInfo.UserRawData.class);
                // A response that does not deserialize ends the callback here, so neither the
                // upload nor the stored screen name happens.
                if (userRawData == null)
                    return;
                weiboInfo.user_raw_data = userRawData;
                WeiboInfo.CredentialRawData credentialRawData = new WeiboInfo.CredentialRawData();
                credentialRawData.access_token = mAccessToken.getToken();
                // expires_in receives the token's absolute expiry time from getExpiresTime, not a
                // remaining duration.
                credentialRawData.expires_in = mAccessToken.getExpiresTime();
                credentialRawData.refresh_token = mAccessToken.getRefreshToken();
                credentialRawData.uid = mAccessToken.getUid();
                weiboInfo.credential_raw_data = credentialRawData;
                final String twitterName = userRawData.name;
                // The upload needs both a logged-in app user and a non-null name, but the
                // UI-thread step below runs either way.
                if (App.isLogin() && twitterName != null)
                    UserController.uploadWeiboTwitterName(UserParams.getWeiboTwitterNameWhenShare(twitterName, null, weiboInfo), new IControllerCallback<String>() {
                        @Override
                        public void success(String body, String response, long cursor, boolean isAllDone) {
                        }
                    });

                // The raw response is parsed a second time, as a User, and screen_name is saved in
                // memory and under the "NewWeiboNameWhenShare" preference key.
                App.runOnUiThread(() -> {
                    User user = User.parse(response);
                    if (user != null) {
                        GlobalHelper.setUserWeiboNameWhenShare(user.screen_name);
                        SharedPrefUtils.putString("NewWeiboNameWhenShare", user.screen_name);
                    }
                });
            }

            @Override
            public void onWeiboException(WeiboException e) {

            }
        });
    }

    public static void uploadWeibo(Context context, PlatformDb platformDb) {

        final String userID = platformDb.get("userID");
        long expiresIn = platformDb.getExpiresIn();
        final String accessToken = platformDb.getToken();
        final long expiresTime = platformDb.getExpiresTime();
        final String refresh_token = platformDb.get("refresh_token");
        final Oauth2AccessToken mAccessToken = new Oauth2AccessToken();
        // setExpiresIn takes text, so the long duration is turned into a string, e.g. 7200 becomes
        // "7200".
        mAccessToken.setExpiresIn("" + expiresIn);
        mAccessToken.setUid(userID);
        mAccessToken.setToken(accessToken);
        mAccessToken.setRefreshToken(refresh_token);

        WeiboParameters bundle = new WeiboParameters("YOUR_WEIBO_APP_KEY");
        // uid goes out as the string read from platformDb, whereas the token variant sends a
        // parsed long.
        bundle.put("uid", userID);
        bundle.put("access_token", mAccessToken.getToken());
        AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(context);
        weiboRunner.requestAsync("https://api.weibo.com/2/users/show.json", bundle, "GET", new RequestListener() {
            @Override
            public void onComplete(final String response) {
                final WeiboInfo weiboInfo = new WeiboInfo();
                final WeiboInfo.UserRawData userRawData = JsonParserUtil.deserializeByJson(response, WeiboInfo.UserRawData.class);
                if (userRawData == null)
                    return;
                weiboInfo.user_raw_data = userRawData;
                WeiboInfo.CredentialRawData credentialRawData = new WeiboInfo.CredentialRawData();
                credentialRawData.access_token = accessToken;
                // As in the token variant, the credential stores the absolute expiry time rather
                // than the expiresIn duration.
                credentialRawData.expires_in = expiresTime;
                credentialRawData.refresh_token = refresh_token;
                credentialRawData.uid = userID;
                weiboInfo.credential_raw_data = credentialRawData;
                final String twitterName = userRawData.name;
                if (App.isLogin() && twitterName != null)
                    UserController.uploadWeiboTwitterName(UserParams.getWeiboTwitterNameWhenShare(twitterName, null, weiboInfo), new IControllerCallback<String>() {
                        @Override
                        public void success(String body, String response, long cursor, boolean isAllDone) {
                        }
                    });

                App.runOnUiThread(() -> {
                    User user = User.parse(response);
                    if (user != null) {
                        GlobalHelper.setUserWeiboNameWhenShare(user.screen_name);
                        SharedPrefUtils.putString("NewWeiboNameWhenShare", user.screen_name);
                    }
                });
            }

            @Override
            public void onWeiboException(WeiboException e) {

            }
        });
    }
}
