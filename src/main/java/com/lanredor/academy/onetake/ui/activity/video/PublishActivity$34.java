/*
 * Handles the outcome of a Twitter authorization started from PublishActivity and keeps the
 * activity's share flags, story model tokens and Twitter button in step with it. onComplete copies
 * the PlatformDb credentials and the user map into a TwitterInfo and marks sharing and login as
 * on. Then, on the UI thread, it either shows the button as selected or, when no PlatformDb
 * exists, rolls all of that back. It also saves the screen name and, for a logged-in user, uploads
 * it with the TwitterInfo. onError and onCancel both clear the flags and tokens and show the
 * button unselected.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.http.params.UserParams;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.twitter.TwitterInfo;
import com.lanredor.academy.onetake.support.utils.JsonUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtils;
import com.lanredor.academy.onetake.support.utils.ToastUtil;

import java.util.HashMap;

class PublishActivity$34 implements PlatformActionListener {
    final /* synthetic */ PublishActivity this$0;

    PublishActivity$34(PublishActivity this$0) {
        this.this$0 = this$0;
    }

    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        TwitterInfo twitterInfo = new TwitterInfo();
        PlatformDb db = platform.getDb();

        // Each credential falls back to null, or 0 for the expiry, when the platform has no
        // PlatformDb, so TwitterInfo is filled without a null check per field.
        String token = db != null ? db.getToken() : null;
        String tokenSecret = db != null ? db.getTokenSecret() : null;
        long expiresIn = db != null ? db.getExpiresIn() : 0L;
        String userId = db != null ? db.getUserId() : null;

        twitterInfo.credential_raw_data.oauth_token = token;
        twitterInfo.credential_raw_data.oauth_token_secret = tokenSecret;
        twitterInfo.credential_raw_data.x_auth_expires = expiresIn;
        twitterInfo.credential_raw_data.user_id = userId;

        // The callback's raw user map is turned into a JSON string and read back as a typed
        // UserRawData object.
        String jsonFromMap = JsonUtil.mapToJsonString(hashMap);
        twitterInfo.user_raw_data = JsonParserUtil.deserializeByJson(jsonFromMap, TwitterInfo.UserRawData.class);

        // The flags are set here on the callback's thread, before any UI work; the else branch
        // below clears them again if no PlatformDb is found then.
        this.this$0.isTwitterShare = true;
        this.this$0.isTwitterLogin = true;
        // When the activity is gone, all UI work and the upload are skipped, but the flags set
        // above stay true.
        if (this.this$0.getActivity() != null) {
            this.this$0.runOnUiThread(() -> {
                // The PlatformDb is read again on the UI thread, and this second read supplies the
                // tokens for the story model and shared preferences; twitterInfo keeps the values
                // from the first read.
                PlatformDb db1 = platform.getDb();
                if (db1 != null) {
                    this.this$0.mStoryModel.setTwitterAccessToken(db1.getToken());
                    this.this$0.mStoryModel.setTwitterAccessTokenSecret(db1.getTokenSecret());
                    LogUtil.d("twittertoken", "twitter token received");
                    SharedPrefUtil.setTwitterAccessToken("accesstoken", db1.getToken());
                    SharedPrefUtil.setTwitterSecretToken("secrettoken", db1.getTokenSecret());
                    this.this$0.twitter_progress_cpb.setVisibility(View.INVISIBLE);
                    this.this$0.twitter_icon_iv.setVisibility(View.VISIBLE);
                    this.this$0.setSelected(this.this$0.twitter_icon_iv, R.drawable.icon_20_share_twitter);
                    this.this$0.twitter_label_anrtv.setTextColor(this.this$0.TextSelectedColor);
                } else {
                    this.this$0.isTwitterShare = false;
                    this.this$0.isTwitterLogin = false;
                    this.this$0.mStoryModel.setTwitterAccessToken(null);
                    this.this$0.mStoryModel.setTwitterAccessTokenSecret(null);
                    this.this$0.twitter_progress_cpb.setVisibility(View.INVISIBLE);
                    this.this$0.twitter_icon_iv.setVisibility(View.VISIBLE);
                    this.this$0.setUnSelected(this.this$0.twitter_icon_iv, R.drawable.icon_20_share_twitter);
                    this.this$0.twitter_label_anrtv.setTextColor(this.this$0.TextUnSelectedColor);
                }
                // The name is saved only when the map has one, so a name saved by an earlier
                // authorization stays in place and is picked up by the read below.
                if (hashMap != null) {
                    Object screen_name = hashMap.get("screen_name");
                    if (screen_name != null) {
                        SharedPrefUtils.putString("NewTwitterNameWhenShare", screen_name.toString());
                    }
                }
                String string = SharedPrefUtils.getString("NewTwitterNameWhenShare", null);
                // Upload happens only for a logged-in app user with a saved name, which may come
                // from an earlier authorization when this map had none.
                if (App.isLogin() && string != null) {
                    UserController.uploadWeiboTwitterName(UserParams.getWeiboTwitterNameWhenShare(null, string, twitterInfo), new PublishActivity$34$1(this));
                }
            });
        }
    }

    public void onError(Platform platform, int i, Throwable throwable) {
        // The flags are cleared at once and again on the UI thread, so they end up false whether
        // or not the activity still exists.
        this.this$0.isTwitterShare = false;
        this.this$0.isTwitterLogin = false;
        if (this.this$0.getActivity() != null) {
            this.this$0.runOnUiThread(() -> {
                this.this$0.isTwitterShare = false;
                this.this$0.isTwitterLogin = false;
                this.this$0.mStoryModel.setTwitterAccessToken(null);
                this.this$0.mStoryModel.setTwitterAccessTokenSecret(null);
                this.this$0.twitter_progress_cpb.setVisibility(View.INVISIBLE);
                this.this$0.twitter_icon_iv.setVisibility(View.VISIBLE);
                this.this$0.setUnSelected(this.this$0.twitter_icon_iv, R.drawable.icon_20_share_twitter);
                this.this$0.twitter_label_anrtv.setTextColor(this.this$0.TextUnSelectedColor);
            });
        }
    }

    public void onCancel(Platform platform, int i) {
        // Unlike onError, this first dismisses the floating app message.
        ToastUtil.cancelFloatAppMessage();
        this.this$0.isTwitterShare = false;
        this.this$0.isTwitterLogin = false;
        if (this.this$0.getActivity() != null) {
            this.this$0.runOnUiThread(() -> {
                this.this$0.twitter_progress_cpb.setVisibility(View.INVISIBLE);
                this.this$0.twitter_icon_iv.setVisibility(View.VISIBLE);
                this.this$0.mStoryModel.setTwitterAccessToken(null);
                this.this$0.mStoryModel.setTwitterAccessTokenSecret(null);
                this.this$0.setUnSelected(this.this$0.twitter_icon_iv, R.drawable.icon_20_share_twitter);
                this.this$0.twitter_label_anrtv.setTextColor(this.this$0.TextUnSelectedColor);
            });
        }
    }
}
