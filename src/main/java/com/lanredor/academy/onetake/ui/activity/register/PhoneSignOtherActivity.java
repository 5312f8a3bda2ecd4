/*
 * Completes a sign-up that began with a third-party account. It reads the provider's screen name,
 * avatar, gender and credentials from the launching intent, lets the user edit the name and choose
 * a gender, and then sends the registration request for that provider. getIntentData fills the
 * fields before initializeViews uses them. The activity_from value selects both which intent keys
 * are read and which request is sent. isUsernameValid and isGenderValid decide, through
 * checkBtState, whether the submit area is enabled; they are updated by the text watcher, the
 * focus check, the gender buttons and the server's username-exists error. After a successful
 * request, the chosen avatar file is uploaded, a LoginMessageEvent is posted and the tab activity
 * opens; this activity receives that event itself and finishes.
 */
package com.lanredor.academy.onetake.ui.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.sign.SignUpResponseBean;
import com.lanredor.academy.onetake.bean.user.UserAvatarBean;
import com.lanredor.academy.onetake.controller.RegisterController;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.http.params.RegisterParams;
import com.lanredor.academy.onetake.http.upload.IUploadCallback;
import com.lanredor.academy.onetake.http.upload.UploadRequestManager;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.LoginMessageEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.FontsUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.MovieFileUtil;
import com.lanredor.academy.onetake.support.utils.PatternUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.UploadWeiboUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.support.weibo.AccessTokenKeeper;
import com.lanredor.academy.onetake.ui.base.AbstractFragmentActivity;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.qiniu.android.http.ResponseInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class PhoneSignOtherActivity extends AbstractFragmentActivity {

    /**
     * This field and the nine view fields below are assigned by ButterKnife.inject in
     * setContentView, so no code may touch them before that call.
     */
    AvenirNextRegularTextView top_back_title;

    AvatarFrameView header_avatar_sdv;

    AvenirNextRegularEditText screen_name_et;

    AvenirNextRegularTextView name_notice_artv;

    /**
     * The submit control. Its enabled flag serves both as the validity gate and as the guard
     * against a second submission while a request is running.
     */
    View create_account_layout_rl;

    /**
     * The label inside the submit area, dimmed while it is pressed.
     */
    View create_account_anrtv;

    ProgressBar loading_pb;

    /**
     * Shown only when no gender came from the provider, i.e. when gender is still 2.
     */
    View gender_layout_rl;

    RadioButton gender_female_rb;

    RadioButton gender_male_rb;

    private boolean isServerRecoginzing = false;
    /**
     * Used only when the intent carries no bundle. getIntentData overwrites it with the bundle's
     * activity_from value, and that value picks the request method in
     * create_account_layout_rl_click.
     */
    private String ActivityFrom = "from_phone_sign_up";

    /**
     * Keys for the intent bundle read by getIntentData. The facebook, twitter, weibo and tumblr
     * paths also read their token and id under the Weixin token and openid keys below, so senders
     * must use those keys for those providers.
     */
    public static final String ScreenNameBundle = "screen_name_bundle";
    public static final String AvatarUrlBundle = "avatar_url_bundle";
    public static final String GenderBundle = "gender_bundle";

    public static final String qqInfoBundle = "qq_info_bundle";
    /**
     * Used only on the from_qq path, in place of the shared name, avatar and gender keys.
     */
    public static final String qq_ScreenNameBundle = "qq_screen_name_bundle";
    public static final String qq_AvatarUrlBundle = "qq_avatar_url_bundle";
    public static final String qqAccessTokenBundle = "qq_access_token_bundle";
    public static final String qq_IdBundle = "qq_id_bundle";
    public static final String qq_GenderBundle = "qq_gender_bundle";

    public static final String WeixinInfoBundle = "weixin_info_bundle";
    public static final String WeixinOpenidBundle = "weixin_openid_bundle";
    public static final String WeixinAccessTokenBundle = "weixin_access_token_bundle";
    public static final String UnionidBundle = "unionid_bundle";

    /**
     * Filled from the bundle and normalised by PatternUtil.dealValidUsername before it is shown.
     * The request itself always sends the edit text's current contents, not this field.
     */
    private String ScreenName;
    private String AvatarUrl;
    /**
     * Holds the Weixin unionid on the Weixin path and the QQ id on the QQ path; both builders
     * receive it as their first argument.
     */
    private String Unionid;

    /**
     * Per-provider credentials. Only the group for the current ActivityFrom is filled; the rest
     * stay null.
     */
    private String qqAccessTokenBundlestr;
    private String WeixinAccessToken;
    private String WeixinOpenid;

    private String mTumblrId;
    private String mTumblrAccessToken;
    private String mTumblrTokenSecret;
    public static final String TUMBLRTOKENSECRET = "tumblr_token_secret";

    private String TwitterAccessToken;
    private String TwitterId;
    public static final String TWITTER_ACCESS_TOKEN_SECRET = "TWITTER_ACCESS_TOKEN_SECRET";
    private String TwitterAccessTokenSecret;
    private String WeiboId;
    private String WeiboAccessToken;

    /**
     * Serializable maps taken from the intent and passed unchanged to the Weixin, Twitter and QQ
     * parameter builders.
     */
    private Map<String, Object> weixinInfo;
    private Map<String, Object> twitterInfo;
    private Map<String, Object> qqInfo;

    /**
     * Starts as a timestamp key for the network avatar, then becomes the avatar file path that
     * uploadAvatar sends after a successful sign-up. An avatar_change_path event replaces it with
     * the picked image's path.
     */
    private String currentLongThumbnailPath;
    /**
     * 0 is female and 1 is male, as set by the gender buttons; 2 means unknown. Bundle.getInt
     * returns 0 when the key is absent, so a recognised source whose bundle lacks a gender entry
     * ends up with 0 and the gender choice hidden.
     */
    private int gender = 2;
    private String mFromCurrentTimeStamp = "";
    /**
     * Both must be true for checkBtState to enable submission.
     */
    private boolean isUsernameValid, isGenderValid;

    private static final float ALPHA_100 = 1f;
    private static final float ALPHA_40 = 0.4f;

    private static final int HandlerLoadingStop = 1;
    /**
     * Created without a Looper, so it runs on the thread that constructs the activity, which is
     * the main thread. Network callbacks send HandlerLoadingStop here so the view changes happen
     * on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HandlerLoadingStop) {
                loading_pb.setVisibility(View.GONE);
                // Re-enables the submit area without rechecking validity. On the username-exists
                // path this message is queued before the posted runnable that calls checkBtState,
                // so the button is enabled briefly and then dimmed again.
                create_account_layout_rl.setEnabled(true);
            }
        }
    };

    @Override
    protected void getIntentData() {
        super.getIntentData();
        final Intent intent = getIntent();
        if (TextUtil.isValidate(intent)) {
            final Bundle bundle = intent.getBundleExtra("bundle");
            if (TextUtil.isValidate(bundle)) {
                ActivityFrom = bundle.getString("activity_from");
                switch (ActivityFrom) {
                    case "from_weixin":
                        ScreenName = bundle.getString(ScreenNameBundle);
                        AvatarUrl = bundle.getString(AvatarUrlBundle);
                        Unionid = bundle.getString(UnionidBundle);
                        gender = bundle.getInt(GenderBundle);
                        WeixinAccessToken = bundle.getString(WeixinAccessTokenBundle);
                        WeixinOpenid = bundle.getString(WeixinOpenidBundle);
                        weixinInfo = (Map<String, Object>) bundle.getSerializable(WeixinInfoBundle);
                        break;
                    case "from_facebook":
                        ScreenName = bundle.getString(ScreenNameBundle);
                        AvatarUrl = bundle.getString(AvatarUrlBundle);
                        gender = bundle.getInt(GenderBundle);
                        WeixinAccessToken = bundle.getString(WeixinAccessTokenBundle);
                        WeixinOpenid = bundle.getString(WeixinOpenidBundle);
                        break;
                    case "from_qq":
                        ScreenName = bundle.getString(qq_ScreenNameBundle);
                        AvatarUrl = bundle.getString(qq_AvatarUrlBundle);
                        Unionid = bundle.getString(qq_IdBundle);
                        gender = bundle.getInt(qq_GenderBundle);
                        qqAccessTokenBundlestr = bundle.getString(qqAccessTokenBundle);
                        qqInfo = (Map<String, Object>) bundle.getSerializable(qqInfoBundle);
                        break;
                    case "from_twitter":
                        ScreenName = bundle.getString(ScreenNameBundle);
                        AvatarUrl = bundle.getString(AvatarUrlBundle);
                        gender = bundle.getInt(GenderBundle);
                        // Twitter stores its token and id under the Weixin token and openid keys,
                        // and its info map under WeixinInfoBundle.
                        TwitterAccessToken = bundle.getString(WeixinAccessTokenBundle);
                        TwitterId = bundle.getString(WeixinOpenidBundle);
                        TwitterAccessTokenSecret = bundle.getString(TWITTER_ACCESS_TOKEN_SECRET);
                        twitterInfo = (Map<String, Object>) bundle.getSerializable(WeixinInfoBundle);
                        break;
                    case "from_weibo":
                        ScreenName = bundle.getString(ScreenNameBundle);
                        AvatarUrl = bundle.getString(AvatarUrlBundle);
                        gender = bundle.getInt(GenderBundle);
                        WeiboAccessToken = bundle.getString(WeixinAccessTokenBundle);
                        WeiboId = bundle.getString(WeixinOpenidBundle);
                        break;
                    case "from_tumblr":
                        // Only this read supplies a default (""); every other missing string comes
                        // back as null.
                        mTumblrTokenSecret = bundle.getString(TUMBLRTOKENSECRET, "");
                        ScreenName = bundle.getString(ScreenNameBundle);
                        AvatarUrl = bundle.getString(AvatarUrlBundle);
                        gender = bundle.getInt(GenderBundle);
                        mTumblrAccessToken = bundle.getString(WeixinAccessTokenBundle);
                        mTumblrId = bundle.getString(WeixinOpenidBundle);
                        break;
                }

                if (TextUtil.isValidate(ScreenName)) {
                    // Normalised here so that initializeViews shows, and the text watcher
                    // validates, the adjusted name.
                    ScreenName = PatternUtil.dealValidUsername(ScreenName);
                }
            }
        }

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_other_profile);
        StatusBarUtil.setColorNav(PhoneSignOtherActivity.this);
        ButterKnife.inject(this);
        App.RegisterEventBus(PhoneSignOtherActivity.this);
    }

    @Override
    protected void initializeViews() {
        top_back_title.getPaint().setFakeBoldText(true);
        top_back_title.setText(getString(R.string.TITLE_SIGN_UP));
        isGenderValid = gender != 2;
        gender_layout_rl.setVisibility(isGenderValid ? View.GONE : View.VISIBLE);
        // Each gender button unchecks the other itself and swaps the alphas so the chosen one is
        // fully opaque.
        gender_female_rb.setOnClickListener(view -> {
            isGenderValid = true;
            gender = 0;
            gender_female_rb.setAlpha(ALPHA_100);
            gender_male_rb.setAlpha(ALPHA_40);
            gender_male_rb.setChecked(false);
            // The gender-based placeholder is drawn only when no URL has been loaded, so a
            // provider avatar or a picked avatar is never replaced by it.
            if (header_avatar_sdv.getUrl() == null) {
                header_avatar_sdv.setImageUrl(null, gender, getResources().getDimension(R.dimen.user_head_avater_large));
            }
            checkBtState();
        });
        gender_male_rb.setOnClickListener(view -> {
            isGenderValid = true;
            gender = 1;
            gender_female_rb.setAlpha(ALPHA_40);
            gender_male_rb.setAlpha(ALPHA_100);
            gender_female_rb.setChecked(false);
            if (header_avatar_sdv.getUrl() == null) {
                header_avatar_sdv.setImageUrl(null, gender, getResources().getDimension(R.dimen.user_head_avater_large));
            }
            checkBtState();
        });

        ButterKnife.findById(getActivity(), R.id.back_iv).setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        // Returns false so the touch still reaches the debounced click handler set by the
        // injector. The label dims on press only while the area is enabled, so a disabled button
        // gives no press feedback.
        create_account_layout_rl.setOnTouchListener((view, motionEvent) -> {
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    create_account_anrtv.setAlpha(ALPHA_100);
                    break;
                case MotionEvent.ACTION_DOWN:
                    if (create_account_layout_rl.isEnabled()) {
                        create_account_anrtv.setAlpha(ALPHA_40);
                    }
                    break;
            }
            return false;
        });

        FontsUtil.applyARegularFont(PhoneSignOtherActivity.this, screen_name_et);
        screen_name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Checks run in this order: characters first, then a length of 2 to 10. For
                // example, "a" reports too short, and an 11-character name reports too long. Text
                // set by code at setText below also triggers this watcher.
                final String screenName = PhoneSignOtherActivity.this.screen_name_et.getText().toString();
                if (!PatternUtil.hasNoInvalidChar(screenName)) {
                    PhoneSignOtherActivity.this.screen_name_et.setTextColor(getResources().getColor(R.color.colorAlert));
                    name_notice_artv.setText(R.string.ERROR_USERNAME_INVALID_CHARS);
                    isUsernameValid = false;
                } else if (screenName.length() < 2) {
                    PhoneSignOtherActivity.this.screen_name_et.setTextColor(getResources().getColor(R.color.colorAlert));
                    name_notice_artv.setText(R.string.ERROR_USERNAME_TOO_SHORT);
                    isUsernameValid = false;
                } else if (screenName.length() > 10) {
                    PhoneSignOtherActivity.this.screen_name_et.setTextColor(getResources().getColor(R.color.colorAlert));
                    name_notice_artv.setText(R.string.ERROR_USERNAME_TOO_LONG);
                    isUsernameValid = false;
                } else {
                    PhoneSignOtherActivity.this.screen_name_et.setTextColor(getResources().getColor(R.color.colorGray));
                    name_notice_artv.setText("");
                    isUsernameValid = true;
                }
                checkBtState();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // setText fires the watcher, which overwrites the true set just above with its own result.
        // The cursor stays hidden until signup_screen_name_et_touch shows it on a tap.
        if (TextUtil.isValidate(ScreenName)) {
            isUsernameValid = true;
            screen_name_et.setText(ScreenName);
            screen_name_et.setSelection(ScreenName.length());
            screen_name_et.setCursorVisible(false);
        }

        screen_name_et.setOnFocusChangeListener(screen_name_focus_change_listener);

        // The same timestamp serves as the key passed to setImageUrlForNet and as the key for the
        // avatar output file path, which uploadAvatar later reads.
        currentLongThumbnailPath = String.valueOf(System.currentTimeMillis());
        header_avatar_sdv.setImageUrlForNet(AvatarUrl, gender, getResources().getDimension(R.dimen.user_head_avater_large), currentLongThumbnailPath);
        currentLongThumbnailPath = String.valueOf(MovieFileUtil.getOutputAvatarFile(currentLongThumbnailPath));
        // Sets the initial button state from the provider data, before any user input.
        checkBtState();
    }

    private void checkBtState() {
        // The only place, besides direct calls to setSubmitButtonEnale, where submission is
        // enabled or disabled from the two validity flags.
        if (isUsernameValid && isGenderValid) {
            setSubmitButtonEnale(true);
        } else {
            setSubmitButtonEnale(false);
        }
    }

    private void setSubmitButtonEnale(boolean value) {
        // Alpha and enabled state change together, so a dimmed button is always one that ignores
        // clicks.
        if (value) {
            create_account_layout_rl.setAlpha(ALPHA_100);
            create_account_layout_rl.setEnabled(true);
        } else {
            create_account_layout_rl.setAlpha(ALPHA_40);
            create_account_layout_rl.setEnabled(false);
        }
    }

    @Override
    protected void initializeData() {

    }

    @Override
    protected void onResume() {
        // The frame animation is started only when the avatar already has a drawable, and onPause
        // mirrors this when stopping it.
        App.onActivityResumePenaltyArea(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(PhoneSignOtherActivity.class.getSimpleName());
        MobclickAgent.onResume(PhoneSignOtherActivity.this);
        if (header_avatar_sdv.getDrawable() != null)
            header_avatar_sdv.startFrameAnim();
    }

    @Override
    protected void onPause() {
        App.onActivityPausePenaltyArea(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(PhoneSignOtherActivity.class.getSimpleName());
        MobclickAgent.onPause(PhoneSignOtherActivity.this);
        if (header_avatar_sdv.getDrawable() != null)
            header_avatar_sdv.stopFrameAnim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.UnregisterEventBus(PhoneSignOtherActivity.this);
    }

    /**
     * Opens the video screen in "FromAvatar" mode with a fresh timestamp. The avatar_change_path
     * event handled below is what updates the avatar shown here.
     */
    void header_avatar_sdv_click(final View view) {
        mFromCurrentTimeStamp = String.valueOf(System.currentTimeMillis());
        IntentUtil.toVideoActivity2(getActivity(), "FromAvatar", GlobalHelper.getUserScreenName(), mFromCurrentTimeStamp, 1);
    }

    /**
     * Shows the cursor when the finger lifts. Returning false lets the EditText handle the touch
     * as usual.
     */
    boolean signup_screen_name_et_touch(final View view, final MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                ViewUtil.setCursorVisible(screen_name_et, true);
                break;
        }
        return false;
    }

    View.OnFocusChangeListener screen_name_focus_change_listener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            // Runs the full name check when the field loses focus, not while typing.
            if (!b) {
                check_name();
            }
        }
    };

    /**
     * Stricter than the text watcher: once the length is in range, the name must also pass
     * PatternUtil.isValidUsername. An empty name is invalid but shows no message. This method only
     * sets the alert colour, never the gray one; the watcher restores gray. Its result gates
     * submission.
     */
    private boolean check_name() {

        String name = screen_name_et.getText().toString();

        if (name.length() == 0) {
            isUsernameValid = false;
        } else if (name.length() < 2 && name.length() > 0) {
            name_notice_artv.setText(ErrorMsgUtil.should_be_2_characters_or_more());
            isUsernameValid = false;
        } else if (name.length() > 10) {
            name_notice_artv.setText(ErrorMsgUtil.should_be_10_characters_or_less());
            isUsernameValid = false;
        } else {
            boolean validUsername = PatternUtil.isValidUsername(name);
            if (!validUsername) {
                name_notice_artv.setText(ErrorMsgUtil.no_special_characters_please());
            }
            isUsernameValid = validUsername;
        }

        if (!isUsernameValid) {
            screen_name_et.setTextColor(getResources().getColor(R.color.colorAlert));
        }
        return isUsernameValid;
    }

    /**
     * Sends the edited name and chosen gender together with the Weibo id and token. The callbacks
     * do their view work through mHandler, runOnUiThread or a main-looper Handler.
     */
    private void volley_weibo_sign_up() {

        String weiboSignUpParams = RegisterParams.getWeiboSignUpParams(WeiboId, WeiboAccessToken, screen_name_et.getText().toString(), gender);

        RegisterController.registerWeiboSignUp(weiboSignUpParams, new IControllerCallback<SignUpResponseBean>() {
            @Override
            public void success(final SignUpResponseBean bean, String response, long cursor, boolean isAllDone) {
                // The spinner is stopped before the activity check, so the stop message is queued
                // even when no activity is available.
                mHandler.sendEmptyMessage(HandlerLoadingStop);

                if (getActivity() == null) return;

                // If a stored Weibo token is still valid, it is also handed to UploadWeiboUtil
                // before the screen moves on.
                final Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(getActivity());
                if (mAccessToken != null && mAccessToken.isSessionValid()) {
                    UploadWeiboUtil.uploadWeiboByToken(getActivity(), mAccessToken);
                }
                runOnUiThread(() -> {
                    // The user info is saved only for a bean that validates. The login flag and
                    // the next step still run when it does not.
                    if (TextUtil.isValidate(bean)) {
                        RegisterController.saveGlobalInfo(bean.user);
                    }
                    SharedPrefUtil.setAppInfoBoolean("is_weibo_login", true);

                    otherWaySignInStepNext("from_weibo");
                });
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                // Code 59 only stops the loading state. Code 50 marks the name as taken and
                // disables submission. Any other code shows the generic network tip.
                if (error.error_code == 59) {

                } else if (error.error_code == 50) {
                    new Handler(Looper.getMainLooper())
                            .post(() -> {
                                name_notice_artv.setText(getString(R.string.ERROR_USERNAME_EXISTS));
                                screen_name_et.setTextColor(App.getResource().getColor(R.color.colorAlert));
                                isUsernameValid = false;
                                checkBtState();
                            });
                } else {
                    ErrorMsgUtil.NetErrorTip(getActivity(), error);
                }
            }

            @Override
            public void failure(VolleyError error) {
                // A transport failure always shows the generic tip, whatever the cause.
                super.failure(error);
                mHandler.sendEmptyMessage(HandlerLoadingStop);

                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    /**
     * Facebook uses the fields filled from the Weixin token and openid keys. Unlike Weibo, this
     * success path has no null check on the activity.
     */
    private void volley_facebook_sign_up() {

        String weiboSignUpParams = RegisterParams.getFacebookSignUpParams(WeixinAccessToken, WeixinOpenid, screen_name_et.getText().toString(), gender);
        RegisterController.registerFacebookSignUp(weiboSignUpParams, new IControllerCallback<SignUpResponseBean>() {
            @Override
            public void success(final SignUpResponseBean bean, String response, long cursor, boolean isAllDone) {
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                new Handler(Looper.getMainLooper())
                        .post(() -> {
                            if (TextUtil.isValidate(bean)) {
                                RegisterController.saveGlobalInfo(bean.user);
                            }
                            SharedPrefUtil.setAppInfoBoolean("is_facebook_login", true);

                            otherWaySignInStepNext("from_facebook");
                        });

            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                mHandler.sendEmptyMessage(HandlerLoadingStop);

                // Code 308 shows the invalid-account alert; code 50 is handled as for Weibo.
                if (error.error_code == 308) {
                    new Handler(Looper.getMainLooper())
                            .post(() -> {
                                AppMessage.makeAlertText(getActivity(), getString(R.string.ERROR_WECHAT_INVALID)).show();
                            });
                } else if (error.error_code == 50) {
                    new Handler(Looper.getMainLooper())
                            .post(() -> {
                                name_notice_artv.setText(getString(R.string.ERROR_USERNAME_EXISTS));
                                screen_name_et.setTextColor(App.getResource().getColor(R.color.colorAlert));
                                isUsernameValid = false;
                                checkBtState();
                            });
                } else {
                    ErrorMsgUtil.NetErrorTip(getActivity(), error);
                }
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                mHandler.sendEmptyMessage(HandlerLoadingStop);

                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    /**
     * Twitter additionally sends the token secret and the serialized info map.
     */
    private void volley_twitter_sign_up() {

        String weiboSignUpParams = RegisterParams.getTwitterSignUpParams(TwitterId, TwitterAccessToken, TwitterAccessTokenSecret, screen_name_et.getText().toString(), gender, twitterInfo);
        RegisterController.registerTwitterSignUp(weiboSignUpParams, new IControllerCallback<SignUpResponseBean>() {
            @Override
            public void success(final SignUpResponseBean bean, String response, long cursor, boolean isAllDone) {
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                if (getActivity() == null) return;

                runOnUiThread(() -> {
                    if (TextUtil.isValidate(bean)) {
                        RegisterController.saveGlobalInfo(bean.user);
                    }
                    SharedPrefUtil.setAppInfoBoolean("is_twitter_login", true);

                    otherWaySignInStepNext("from_twitter");

                });

            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                mHandler.sendEmptyMessage(HandlerLoadingStop);

                // Code 307 only stops the loading state.
                if (error.error_code == 307) {

                } else if (error.error_code == 50) {
                    new Handler(Looper.getMainLooper())
                            .post(() -> {
                                name_notice_artv.setText(getString(R.string.ERROR_USERNAME_EXISTS));
                                screen_name_et.setTextColor(App.getResource().getColor(R.color.colorAlert));
                                isUsernameValid = false;
                                checkBtState();
                            });
                } else {
                    ErrorMsgUtil.NetErrorTip(getActivity(), error);
                }
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                mHandler.sendEmptyMessage(HandlerLoadingStop);

                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    /**
     * Tumblr sends its id, token and secret; the secret defaults to "" when the intent lacked it.
     */
    private void volley_tumblr_sign_up() {

        String params = RegisterParams.getTumblrSignUpParams(mTumblrId, mTumblrAccessToken, mTumblrTokenSecret, screen_name_et.getText().toString(), gender);
        RegisterController.registerTumblrSignUp(params, new IControllerCallback<SignUpResponseBean>() {
            @Override
            public void success(final SignUpResponseBean bean, String response, long cursor, boolean isAllDone) {
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                if (getActivity() == null) return;

                runOnUiThread(() -> {
                    if (TextUtil.isValidate(bean)) {
                        RegisterController.saveGlobalInfo(bean.user);
                    }
                    SharedPrefUtil.setAppInfoBoolean("is_tumblr_login", true);

                    otherWaySignInStepNext("from_tumblr");
                });

            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                mHandler.sendEmptyMessage(HandlerLoadingStop);

                // Code 308 only stops the loading state here, whereas on the Facebook path the
                // same code shows an alert.
                if (error.error_code == 308) {

                } else if (error.error_code == 50) {
                    new Handler(Looper.getMainLooper())
                            .post(() -> {
                                name_notice_artv.setText(getString(R.string.ERROR_USERNAME_EXISTS));
                                screen_name_et.setTextColor(App.getResource().getColor(R.color.colorAlert));
                                isUsernameValid = false;
                                checkBtState();
                            });
                } else {
                    ErrorMsgUtil.NetErrorTip(getActivity(), error);
                }
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                mHandler.sendEmptyMessage(HandlerLoadingStop);

                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    /**
     * Weixin sends the unionid, openid, token and info map along with the edited name and gender.
     */
    private void volley_weixin_sign_up() {

        String weiboSignUpParams = RegisterParams.getWeixinSignUpParams(Unionid, screen_name_et.getText().toString(), gender, WeixinOpenid, WeixinAccessToken, weixinInfo);
        RegisterController.registerWeixinSignUp(weiboSignUpParams, new IControllerCallback<SignUpResponseBean>() {
            @Override
            public void success(final SignUpResponseBean bean, String response, long cursor, boolean isAllDone) {
                mHandler.sendEmptyMessage(HandlerLoadingStop);

                new Handler(Looper.getMainLooper())
                        .post(() -> {
                            if (TextUtil.isValidate(bean)) {
                                RegisterController.saveGlobalInfo(bean.user);
                            }
                            SharedPrefUtil.setAppInfoBoolean("is_weixin_login", true);
                            otherWaySignInStepNext("from_weixin");

                        });

            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                mHandler.sendEmptyMessage(HandlerLoadingStop);

                // Code 56 shows the invalid-account alert on the main thread.
                if (error.error_code == 56) {
                    new Handler(Looper.getMainLooper())
                            .post(() -> {
                                AppMessage.makeAlertText(getActivity(), getString(R.string.ERROR_WECHAT_INVALID)).show();
                            });
                } else if (error.error_code == 50) {
                    new Handler(Looper.getMainLooper())
                            .post(() -> {
                                name_notice_artv.setText(getString(R.string.ERROR_USERNAME_EXISTS));
                                screen_name_et.setTextColor(App.getResource().getColor(R.color.colorAlert));
                                isUsernameValid = false;
                                checkBtState();
                            });
                } else {
                    ErrorMsgUtil.NetErrorTip(getActivity(), error);
                }
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                mHandler.sendEmptyMessage(HandlerLoadingStop);

                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    /**
     * QQ sends its id, which is stored in Unionid, its token and the info map.
     */
    private void volley_qq_sign_up() {

        String weiboSignUpParams = RegisterParams.getQQSignUpParams(Unionid, qqAccessTokenBundlestr, screen_name_et.getText().toString(), gender, qqInfo);
        RegisterController.registerQQSignUp(weiboSignUpParams, new IControllerCallback<SignUpResponseBean>() {
            @Override
            public void success(final SignUpResponseBean bean, String response, long cursor, boolean isAllDone) {
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                if (getActivity() == null) return;

                runOnUiThread(() -> {
                    if (TextUtil.isValidate(bean)) {
                        RegisterController.saveGlobalInfo(bean.user);
                    }
                    SharedPrefUtil.setAppInfoBoolean("is_qq_login", true);

                    otherWaySignInStepNext("from_qq");

                });
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                mHandler.sendEmptyMessage(HandlerLoadingStop);

                // Code 61 only stops the loading state.
                if (error.error_code == 61) {

                } else if (error.error_code == 50) {
                    new Handler(Looper.getMainLooper())
                            .post(() -> {
                                name_notice_artv.setText(getString(R.string.ERROR_USERNAME_EXISTS));
                                screen_name_et.setTextColor(App.getResource().getColor(R.color.colorAlert));
                                isUsernameValid = false;
                                checkBtState();
                            });
                } else {
                    ErrorMsgUtil.NetErrorTip(getActivity(), error);
                }
            }

            @Override
            public void failure(VolleyError error) {
                // The only failure path that prints the stack trace before showing the generic
                // tip.
                error.printStackTrace();
                super.failure(error);
                mHandler.sendEmptyMessage(HandlerLoadingStop);

                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    /**
     * An empty name only shows the fill-the-form alert. Otherwise check_name decides: on success,
     * the spinner is shown and the submit area disabled before one provider request is sent, and
     * the callbacks' stop message later undoes both.
     */
    void create_account_layout_rl_click(final View view) {

        final int length = screen_name_et.getText().toString().length();
        if (length == 0) {
            AppMessage.makeAlertText(getActivity(), getString(R.string.ERROR_FILL_THE_FORM)).show();
            return;
        }
        if (isServerRecoginzing)
            return;

        //确保按钮点击一次后不能再去点击
        final boolean is_username_validate = check_name();
        if (is_username_validate) {
            loading_pb.setVisibility(View.VISIBLE);
            create_account_layout_rl.setEnabled(false);
            // Uses the same activity_from strings as getIntentData. Any other value sends no
            // request.
            switch (ActivityFrom) {
                case "from_weixin":
                    volley_weixin_sign_up();
                    break;
                case "from_facebook":
                    volley_facebook_sign_up();
                    break;
                case "from_qq":
                    volley_qq_sign_up();

                    break;
                case "from_twitter":
                    volley_twitter_sign_up();
                    break;
                case "from_weibo":
                    volley_weibo_sign_up();
                    break;
                case "from_tumblr":
                    volley_tumblr_sign_up();
                    break;
            }
        } else {
            // Queues the same stop message the callbacks use, so the spinner is hidden and the
            // submit area re-enabled on the main thread.
            mHandler.sendEmptyMessage(HandlerLoadingStop);
        }
    }

    void back_iv_click(final View view) {
        // Uses the same exit path as the phone_sign_up_path event.
        onKeyDownBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onKeyDownBack() {

        // overridePendingTransition is called after finish, so the slide animation applies to this
        // screen's exit.
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    public void onHide() {
        // Hides the cursor again; signup_screen_name_et_touch shows it.
        ViewUtil.setCursorVisible(screen_name_et, false);
    }

    private void otherWaySignInStepNext(String from) {
        // The avatar upload is started first and continues through its own callbacks. Posting
        // LoginMessageEvent reaches this registered activity too, which finishes in
        // onEventMainThread, while the tab activity opens with the provider name.
        uploadAvatar(currentLongThumbnailPath);

        EventBus.getDefault().post(new LoginMessageEvent());
        IntentUtil.toPhoneSignTabActivity(getActivity(), from);
    }

    public void onEventMainThread(LoginMessageEvent event) {
        // Runs for the event posted by otherWaySignInStepNext and for any other LoginMessageEvent
        // while this activity is registered.
        finish();
    }

    public void onEventMainThread(FinishActivityMessageEvent event) {
        // avatar_change_path replaces the file that will be uploaded and shows the shorter
        // thumbnail as a file URL, with the gender from GlobalHelper rather than this screen's
        // gender. phone_sign_up_path closes this screen.
        if (event.getActivityPath().equals("avatar_change_path")) {
            currentLongThumbnailPath = event.getLongThumbnailPath();
            header_avatar_sdv.setImageUrl("file://" + event.getMoreShortLongThumbnailPath(), GlobalHelper.getUserGender(), getResources().getDimension(R.dimen.user_head_avater_large));
        } else if (event.getActivityPath().equals("phone_sign_up_path")) {
            onKeyDownBack();
        }
    }

    private void uploadAvatar(String longlast) {
        // Uploads nothing unless the path validates and the file exists. It first fetches upload
        // credentials, then passes the bean to UploadRequestManager. The upload's own success,
        // progress and failure are ignored; only errors in fetching the credentials show a tip.
        if (TextUtil.isValidate(longlast)) {
            final File avatarFile = new File(longlast);
            if (avatarFile.exists()) {
                //用户头像七牛上传标识符号相关
                UserController.getUserMeAvatarChange(new IControllerCallback<UserAvatarBean>() {
                    @Override
                    public void success(final UserAvatarBean bean, String response, long cursor, boolean isAllDone) {
                        UploadRequestManager.uploadAvatarFile(avatarFile, bean, new IUploadCallback() {
                            @Override
                            public void success(String longKey, ResponseInfo info, JSONObject response) {

                            }

                            @Override
                            public void progress(String key, double percent) {

                            }

                            @Override
                            public void failure(ResponseInfo info) {

                            }
                        });
                    }

                    @Override
                    public void error(ErrorBean error) {
                        super.error(error);
                        ErrorMsgUtil.NetErrorTip(getActivity(), error);
                    }

                    @Override
                    public void failure(VolleyError error) {
                        super.failure(error);
                        ErrorMsgUtil.NetErrorTip(getActivity());
                    }
                });
            }
        }
    }
}
