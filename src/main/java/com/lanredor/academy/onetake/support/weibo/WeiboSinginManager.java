/*
 * Handles Weibo sign-in and the upkeep of the stored access token. singInWithWeibo runs SSO
 * authorisation, saves the token, fetches the user profile, and reports the outcome through the
 * WeiboCallBack held by a process-wide singleton. The static helpers work only on the token in
 * AccessTokenKeeper: verifyWeiboToken refreshes it in the background and wipes it on certain error
 * codes, and cleanWeiboToken wipes it at once. The token store is the only state that sign-in,
 * refresh and cleanup share.
 */
package com.lanredor.academy.onetake.support.weibo;

import android.app.Activity;
import android.text.TextUtils;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.bean.WeiboErrorBean;
import com.lanredor.academy.onetake.bean.user.User;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

public class WeiboSinginManager {

    /**
     * Shared across the process; once set, it is never replaced.
     */
    private static WeiboSinginManager mWeiboSinginManager;

    private Activity activity;
    private WeiboCallBack mWeiboCallBack;

    /**
     * Only the first call's activity and callback are kept; later calls ignore their arguments and
     * return the same instance.
     */
    public static WeiboSinginManager getInstance(Activity activity, WeiboCallBack weiboCallBack) {
        if (mWeiboSinginManager == null) {
            mWeiboSinginManager = new WeiboSinginManager(activity, weiboCallBack);
        }
        return mWeiboSinginManager;
    }
    private WeiboSinginManager(Activity activity, WeiboCallBack weiboCallBack) {
        // With a null activity the callback is not stored either, so the singleton keeps both
        // fields null and later sign-in callbacks hit a null mWeiboCallBack.
        if (activity == null) return;
        this.activity = activity;
        this.mWeiboCallBack = weiboCallBack;
    }

    /**
     * Clears by overwriting the stored token with an empty Oauth2AccessToken rather than removing
     * the entry.
     */
    public static void cleanWeiboToken() {
        AccessTokenKeeper.writeAccessToken(App.getContext(), new Oauth2AccessToken());
    }

    /**
     * Does nothing unless a stored token exists and reports a valid session; it then POSTs a
     * refresh_token grant and returns before the reply arrives.
     */
    public static void verifyWeiboToken(final Activity activity, final RefreshCallback mRefreshCallback) {
        final Oauth2AccessToken oauth2AccessToken = AccessTokenKeeper.readAccessToken(activity);
        if (oauth2AccessToken != null && oauth2AccessToken.isSessionValid()) {
            String refreshString = oauth2AccessToken.getRefreshToken();
            WeiboParameters mWeiboParameters = new WeiboParameters("YOUR_WEIBO_APP_KEY");
            mWeiboParameters.put("client_id", "YOUR_WEIBO_APP_KEY");
            mWeiboParameters.put("grant_type", "refresh_token");
            mWeiboParameters.put("refresh_token", refreshString);
            new AsyncWeiboRunner(activity).requestAsync("https://api.weibo.com/oauth2/access_token", mWeiboParameters, "POST", new RequestListener() {
                @Override
                public void onComplete(String response) {
                    LogUtil.d("debugUser", "refreshTokenRequest complete");
                    // Whatever the reply parses to is stored, replacing the previous token.
                    Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(response);
                    AccessTokenKeeper.writeAccessToken(activity, token);
                }

                @Override
                public void onWeiboException(WeiboException e) {
                    LogUtil.d("debugUserWeibo", "errorMsg : " + e.getMessage());

                    // The exception message is tried as JSON; if parsing fails, error_code stays
                    // 0, none of the codes below match, and the stored token is left as is.
                    WeiboErrorBean weiboErrorBean = null;
                    String errorMsg = e.getMessage();
                    Gson gson = new Gson();
                    try {
                        weiboErrorBean = gson.fromJson(errorMsg, WeiboErrorBean.class);
                    } catch (Exception parseException) {
                        parseException.printStackTrace();
                    }

                    int error_code = 0;
                    if (weiboErrorBean != null) {
                        error_code = weiboErrorBean.error_code;
                    }

                    // these error codes mean the stored token can no longer be refreshed
                    if (error_code == 21326 || error_code == 21327 || error_code == 21330) {
                        if (mRefreshCallback != null) {
                            // The callback runs before the token is wiped, so it still sees the
                            // old stored token.
                            mRefreshCallback.FailCallback();
                        }
                        AccessTokenKeeper.writeAccessToken(activity, new Oauth2AccessToken());
                    }
                }
            });
        }
    }

    /**
     * Called only when a refresh fails with one of the three codes above.
     */
    public interface RefreshCallback {
        void FailCallback();
    }

    public void singInWithWeibo(SsoHandler ssoHandler) {
        //第三方登录
        ssoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(final Oauth2AccessToken oauth2AccessToken) {
                if (oauth2AccessToken.isSessionValid()) {
                    // The token is saved before the profile lookup, so it persists even if that
                    // lookup later fails.
                    AccessTokenKeeper.writeAccessToken(activity, oauth2AccessToken);
                    String uidString = oauth2AccessToken.getUid();
                    // Long.parseLong throws NumberFormatException for a null or non-numeric uid,
                    // and this method does not catch it.
                    long uid = Long.parseLong(uidString);
                    WeiboParameters mWeiboParameters = new WeiboParameters("YOUR_WEIBO_APP_KEY");
                    mWeiboParameters.put("uid", uid);
                    mWeiboParameters.put("access_token", oauth2AccessToken.getToken());
                    AsyncWeiboRunner mAsyncWeiboRunner = new AsyncWeiboRunner(activity);
                    mAsyncWeiboRunner.requestAsync("https://api.weibo.com/2/users/show.json", mWeiboParameters, "GET", new RequestListener() {
                        @Override
                        public void onComplete(String result) {
                            // Any non-empty reply is treated as success; the uid handed on is
                            // user.id from the parsed profile, not the token's uid.
                            if (!TextUtils.isEmpty(result)) {
                                User user = User.parse(result);
                                mWeiboCallBack.weiboSignInSuccess(oauth2AccessToken, user.id, user);
                            } else {
                                mWeiboCallBack.weiboSignInFail();
                            }
                        }

                        @Override
                        public void onWeiboException(WeiboException e) {
                            mWeiboCallBack.weiboSignInFail();
                        }
                    });
                } else {
                    mWeiboCallBack.weiboSignInFail();
                }
            }

            @Override
            public void cancel() {
                mWeiboCallBack.weiboSignInFail();
            }

            @Override
            public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
                mWeiboCallBack.weiboSignInFail();
            }
        });
    }
}
