/*
 * Runs the final step of a sign-up that starts from an external account. It shows a form for a
 * screen name, an invite code and, when the incoming data carries no gender, a gender choice. It
 * then registers through one of six RegisterController calls, chosen by the "activity_from" value.
 * initializeViews reads gender, ScreenName and AvatarUrl as getIntentData left them. Three
 * validity flags, set by text watchers, gender buttons and server error replies, feed
 * checkBtState, which enables the create button only when all are true. On success the user is
 * saved, the avatar uploaded and a LoginMessageEvent posted, which also finishes this activity.
 * Keyboard height changes travel through ScrollOffsetEvent on the EventBus to scroll the form.
 */
package com.lanredor.academy.onetake.ui.activity.register;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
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
import com.lanredor.academy.onetake.support.events.ScrollOffsetEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.MovieFileUtil;
import com.lanredor.academy.onetake.support.utils.PatternUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.base.AbstractFragmentActivity;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.qiniu.android.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class PhoneSignOtherActivityForInviteCode extends AbstractFragmentActivity {

    /**
     * Full opacity marks the enabled create button, its released label and the chosen gender
     * button; 0.4 marks the disabled button, the pressed label and the unchosen gender.
     */
    private static final float ALPHA_100 = 1.0f;
    private static final float ALPHA_40 = 0.4f;

    /**
     * The view fields are package-private because the generated injector in the same package
     * writes them directly.
     */
    AvenirNextRegularTextView top_back_title;

    View root_layout_rl;

    NestedScrollView scroll_view;

    View empty_view;

    AvatarFrameView header_avatar_sdv;

    AvenirNextRegularEditText screen_name_et;

    AvenirNextRegularTextView name_notice_artv;

    AvenirNextRegularEditText invite_code_et;

    AvenirNextRegularTextView invite_code_notice_artv;

    /**
     * The whole gender row is hidden when a gender arrived with the intent.
     */
    View gender_layout_rl;
    RadioButton gender_female_rb;
    RadioButton gender_male_rb;

    /**
     * All three flags start false; checkBtState enables the create button only when every one of
     * them is true.
     */
    private boolean isInviteCodeValid;
    private boolean isUsernameValid;
    private boolean isGenderValid;

    /**
     * Holds a timestamp string first, used as the cache key for the downloaded avatar, then the
     * avatar file path derived from it. An avatar change event can replace that path, and
     * uploadAvatar reads it after a successful sign-up.
     */
    private String currentLongThumbnailPath;

    private boolean isServerRecoginzing = false;

    /**
     * Selects both the bundle keys read in getIntentData and the request sent in
     * create_account_layout_rl_click. The default stays only when no bundle is passed.
     */
    private String ActivityFrom = "from_phone_sign_up";

    /**
     * 2 means no gender chosen; the radio buttons set 0 for female and 1 for male. Bundle.getInt
     * returns 0 when its key is absent, which counts as a chosen female.
     */
    private int gender = 2;

    private String mFromCurrentTimeStamp = "";

    /**
     * Keys of the nested "bundle" extra. The Weixin-named token and id keys are also read by the
     * facebook, weibo, tumblr and twitter cases.
     */
    public static final String WeixinInfoBundle = "weixin_info_bundle";

    public static final String ScreenNameBundle = "screen_name_bundle";
    public static final String GenderBundle = "gender_bundle";
    public static final String AvatarUrlBundle = "avatar_url_bundle";
    public static final String UnionidBundle = "unionid_bundle";
    public static final String WeixinAccessTokenBundle = "weixin_access_token_bundle";
    public static final String WeixinOpenidBundle = "weixin_openid_bundle";
    public static final String qq_ScreenNameBundle = "qq_screen_name_bundle";
    public static final String qq_GenderBundle = "qq_gender_bundle";
    public static final String qq_AvatarUrlBundle = "qq_avatar_url_bundle";
    public static final String qq_IdBundle = "qq_id_bundle";
    public static final String qqAccessTokenBundle = "qq_access_token_bundle";
    public static final String qqInfoBundle = "qq_info_bundle";

    /**
     * Read with "" as its default, so the tumblr secret is never null even when the key is absent.
     */
    public static final String TUMBLRTOKENSECRET = "tumblr_token_secret";

    public static final String TWITTER_ACCESS_TOKEN_SECRET = "TWITTER_ACCESS_TOKEN_SECRET";
    /**
     * Credentials per source; only those of the case matched in getIntentData are filled, and the
     * rest stay null.
     */
    private String TwitterAccessToken;
    private String TwitterAccessTokenSecret;
    private String TwitterId;
    private Map<String, Object> twitterInfo;
    private String WeiboId;
    private String WeiboAccessToken;

    private String WeixinOpenid;
    private String WeixinAccessToken;
    private String Unionid;
    private String AvatarUrl;
    private String ScreenName;
    private String mTumblrTokenSecret;
    private String mTumblrAccessToken;
    private String mTumblrId;

    private Map<String, Object> qqInfo;

    private String qqAccessTokenBundlestr;
    private Map<String, Object> weixinInfo;

    ProgressBar loading_pb;

    View create_account_layout_rl;

    View create_account_anrtv;

    /**
     * Message code handled by mHandler to end the loading state.
     */
    private static final int HandlerLoadingStop = 1;

    /**
     * Created with the no-argument constructor on the thread that builds the activity, so network
     * callbacks on any thread can send HandlerLoadingStop. The handler hides the spinner and
     * re-enables the button without consulting checkBtState.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HandlerLoadingStop) {
                loading_pb.setVisibility(View.GONE);
                create_account_layout_rl.setEnabled(true);
            }
        }
    };

    /**
     * Last keyboard height acted on. Further layout passes that report the same height post no new
     * scroll events.
     */
    private int mLastHeightDifferece = 0;
    /**
     * Set by the first ScrollType event and cleared by StopScrollType, so each keyboard opening
     * scrolls by the spacer height only once.
     */
    boolean isAddScrollOffset = false;
    /**
     * True only while the screen name field lacks focus. It starts false, so no keyboard scrolling
     * happens until that field has lost focus once.
     */
    boolean needScroolAction = false;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        if (TextUtil.isValidate(intent)) {
            Bundle bundle = intent.getBundleExtra("bundle");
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
                        // Unchecked cast: the serializable extra is assumed to be the map written
                        // by the previous screen.
                        weixinInfo = (Map<String, Object>) bundle.getSerializable(WeixinInfoBundle);
                        break;
                    case "from_qq":
                        ScreenName = bundle.getString(qq_ScreenNameBundle);
                        AvatarUrl = bundle.getString(qq_AvatarUrlBundle);
                        Unionid = bundle.getString(qq_IdBundle);//当前为id而已
                        gender = bundle.getInt(qq_GenderBundle);
                        qqAccessTokenBundlestr = bundle.getString(qqAccessTokenBundle);
                        qqInfo = (Map<String, Object>) bundle.getSerializable(qqInfoBundle);
                        break;
                    case "from_facebook":
                        ScreenName = bundle.getString(ScreenNameBundle);
                        AvatarUrl = bundle.getString(AvatarUrlBundle);
                        gender = bundle.getInt(GenderBundle);
                        // The facebook token and id are stored in the Weixin-named fields;
                        // volley_facebook_sign_up reads them from there.
                        WeixinAccessToken = bundle.getString(WeixinAccessTokenBundle);
                        WeixinOpenid = bundle.getString(WeixinOpenidBundle);
                        break;
                    case "from_weibo":
                        ScreenName = bundle.getString(ScreenNameBundle);
                        AvatarUrl = bundle.getString(AvatarUrlBundle);
                        gender = bundle.getInt(GenderBundle);
                        // weibo reads the shared Weixin keys but stores the values in its own
                        // fields.
                        WeiboAccessToken = bundle.getString(WeixinAccessTokenBundle);
                        WeiboId = bundle.getString(WeixinOpenidBundle);
                        break;
                    case "from_tumblr":
                        mTumblrTokenSecret = bundle.getString(TUMBLRTOKENSECRET, "");
                        ScreenName = bundle.getString(ScreenNameBundle);
                        AvatarUrl = bundle.getString(AvatarUrlBundle);
                        gender = bundle.getInt(GenderBundle);
                        mTumblrAccessToken = bundle.getString(WeixinAccessTokenBundle);
                        mTumblrId = bundle.getString(WeixinOpenidBundle);
                        break;
                    case "from_twitter":
                        ScreenName = bundle.getString(ScreenNameBundle);
                        AvatarUrl = bundle.getString(AvatarUrlBundle);
                        gender = bundle.getInt(GenderBundle);
                        TwitterAccessToken = bundle.getString(WeixinAccessTokenBundle);
                        TwitterId = bundle.getString(WeixinOpenidBundle);
                        TwitterAccessTokenSecret = bundle.getString(TWITTER_ACCESS_TOKEN_SECRET);
                        twitterInfo = (Map<String, Object>) bundle.getSerializable(WeixinInfoBundle);
                        break;
                }
                // Only a non-empty name is passed through PatternUtil.dealValidUsername before it
                // prefills the form.
                if (TextUtil.isValidate(ScreenName)) {
                    ScreenName = PatternUtil.dealValidUsername(ScreenName);
                }
            }
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_other_profile_for_invite_code);
        StatusBarUtil.setColorNav(this);
        ButterKnife.inject(this);
        App.RegisterEventBus(this);
    }

    @Override
    protected void initializeViews() {
        top_back_title.getPaint().setFakeBoldText(true);
        top_back_title.setText(getString(R.string.TITLE_SIGN_UP));

        // gender
        isGenderValid = gender != 2;
        gender_layout_rl.setVisibility(isGenderValid ? View.GONE : View.VISIBLE);

        // Hides the keyboard on any touch that reaches the scroll view itself. Returning true
        // keeps the scroll view's own touch handling from running.
        scroll_view.setOnTouchListener((v, event) -> {
            InputMethodManagerUtil.hideSoftInput(getActivity());
            return true;
        });
        // Runs after every layout pass, including those caused by the keyboard opening or closing,
        // and lets checkHeightDifference detect the keyboard.
        root_layout_rl.getViewTreeObserver().addOnGlobalLayoutListener(() -> checkHeightDifference());
        // Records female as 0, dims and unchecks the male button by hand, and redraws the
        // placeholder avatar for the new gender only when no avatar URL has been loaded.
        gender_female_rb.setOnClickListener(v -> {
            isGenderValid = true;
            gender = 0;
            gender_female_rb.setAlpha(ALPHA_100);
            gender_male_rb.setAlpha(ALPHA_40);
            gender_male_rb.setChecked(false);
            if (header_avatar_sdv.getUrl() == null) {
                header_avatar_sdv.setImageUrl(null, gender, getResources().getDimension(R.dimen.user_head_avater_large));
            }
            checkBtState();
        });
        gender_male_rb.setOnClickListener(v -> {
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

        // The injector keeps no field for back_iv, so it is found again here to add the pressed
        // tint listener.
        ButterKnife.findById(getActivity(), R.id.back_iv).setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        // The label dims on press only while the button is enabled and restores on release or
        // cancel. Returning false lets the click still reach the injector's debounced handler.
        create_account_layout_rl.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (create_account_layout_rl.isEnabled()) {
                        create_account_anrtv.setAlpha(ALPHA_40);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    create_account_anrtv.setAlpha(ALPHA_100);
                    break;
            }
            return false;
        });

        // name
        screen_name_et.addTextChangedListener(new TextWatcher() {

            // Reads the whole field rather than the changed range. Invalid characters are checked
            // first, then length. For example, "a" is too short, an 11-letter name is too long,
            // and "ab" through a 10-letter name are accepted.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = screen_name_et.getText().toString();
                if (!PatternUtil.hasNoInvalidChar(name)) {
                    screen_name_et.setTextColor(getResources().getColor(R.color.colorAlert));
                    name_notice_artv.setText(R.string.ERROR_USERNAME_INVALID_CHARS);
                    isUsernameValid = false;
                } else {
                    if (name.length() < 2) {
                        screen_name_et.setTextColor(getResources().getColor(R.color.colorAlert));
                        name_notice_artv.setText(R.string.ERROR_USERNAME_TOO_SHORT);
                        isUsernameValid = false;
                    } else if (name.length() > 10) {
                        screen_name_et.setTextColor(getResources().getColor(R.color.colorAlert));
                        name_notice_artv.setText(R.string.ERROR_USERNAME_TOO_LONG);
                        isUsernameValid = false;
                    } else {
                        screen_name_et.setTextColor(getResources().getColor(R.color.colorGray));
                        name_notice_artv.setText("");
                        isUsernameValid = true;
                    }
                }
                checkBtState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // setText fires the watcher added above, so the flag set just before it is at once
        // recomputed from the name rules.
        if (TextUtil.isValidate(ScreenName)) {
            isUsernameValid = true;
            screen_name_et.setText(ScreenName);
            screen_name_et.setSelection(ScreenName.length());
            // The cursor stays hidden until signup_screen_name_et_touch shows it on a touch
            // release.
            screen_name_et.setCursorVisible(false);
        }

        screen_name_et.setOnFocusChangeListener(this.screen_name_focus_change_listener);

        // The same timestamp keys the network avatar load and names the avatar file.
        // String.valueOf of getOutputAvatarFile's result becomes the path later given to
        // uploadAvatar.
        currentLongThumbnailPath = String.valueOf(System.currentTimeMillis());
        header_avatar_sdv.setImageUrlForNet(AvatarUrl, gender, getResources().getDimension(R.dimen.user_head_avater_large), currentLongThumbnailPath);
        currentLongThumbnailPath = String.valueOf(MovieFileUtil.getOutputAvatarFile(currentLongThumbnailPath));
        //invite code
        invite_code_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                invite_code_et.setTextColor(getResources().getColor(R.color.colorGray));
                invite_code_notice_artv.setText("");
                // Any non-empty invite code counts as valid here; only the server rejects a wrong
                // one, through error codes 309 and 310.
                isInviteCodeValid = invite_code_et.getText() != null && invite_code_et.getText().length() > 0;
                check_invite_code();
                checkBtState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets the initial state. With the invite code still empty, the button starts disabled.
        checkBtState();
    }

    /**
     * Estimates the keyboard height from the root view height minus the visible frame and the
     * status bar. For example, 1920 - 1000 - 60 = 860, which exceeds 1920 / 3 = 640, so 860
     * becomes the spacer height. When the keyboard closes the result drops to 0 and the stop event
     * is posted. Values between 1 and a third of the screen are ignored.
     */
    private void checkHeightDifference() {
        // Ignored while the screen name field has focus, because needScroolAction is false then.
        if (!needScroolAction) return;
        Rect r = new Rect();
        scroll_view.getWindowVisibleDisplayFrame(r);
        int screenHeight = scroll_view.getRootView().getHeight();
        int heightDifference = screenHeight - (r.bottom - r.top) - DensityUtil.getStatusBarHeight();

        if (heightDifference > (screenHeight / 3) && heightDifference != mLastHeightDifferece) {
            mLastHeightDifferece = heightDifference;
            // The spacer under the form takes the keyboard height, which gives the scroll view
            // room to move the form above the keyboard.
            empty_view.getLayoutParams().height = mLastHeightDifferece;
            // ScrollType asks for a scroll of 50dp plus the keyboard height; StopScrollType in the
            // next branch asks to scroll back to the top.
            EventBus.getDefault().post(new ScrollOffsetEvent(ScrollOffsetEvent.ScrollType, DensityUtil.dip2px(50) + mLastHeightDifferece, 0));
        } else if (heightDifference == 0 && heightDifference != mLastHeightDifferece) {
            mLastHeightDifferece = heightDifference;
            empty_view.getLayoutParams().height = mLastHeightDifferece;
            EventBus.getDefault().post(new ScrollOffsetEvent(ScrollOffsetEvent.StopScrollType, DensityUtil.dip2px(50), 0));
        }
    }

    /**
     * The scroll uses empty_view's height, not the event's value, and only once until a StopScrollType
     * event resets the flag.
     */
    public void onEventMainThread(ScrollOffsetEvent event) {
        int offset;
        if (isAddScrollOffset) {
            offset = 0;
        } else {
            // On the first event after a reset, the offset is the spacer height, for example 860;
            // later events scroll by 0 until StopScrollType clears the flag.
            offset = empty_view.getLayoutParams().height;
        }
        switch (event.getHandlerType()) {
            case ScrollOffsetEvent.ScrollType:
                isAddScrollOffset = true;
                scroll_view.smoothScrollBy(0, offset);
                break;
            case ScrollOffsetEvent.StopScrollType:
                isAddScrollOffset = false;
                // Returns the form to its top once the keyboard has closed.
                scroll_view.fullScroll(View.FOCUS_UP);
                break;
        }
    }

    /**
     * Losing focus lets keyboard scrolling happen and runs the stricter check_name; gaining focus
     * turns scrolling off again.
     */
    View.OnFocusChangeListener screen_name_focus_change_listener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            needScroolAction = !hasFocus;
            if (!hasFocus) check_name();
        }
    };

    /**
     * Called after every change to any of the three flags, so the button's alpha and enabled state
     * always match them.
     */
    private void checkBtState() {
        if (isUsernameValid && isGenderValid && isInviteCodeValid) {
            setSubmitButtonEnale(true);
        } else {
            setSubmitButtonEnale(false);
        }
    }

    private void setSubmitButtonEnale(boolean enable) {
        if (enable) {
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
        App.onActivityResumePenaltyArea(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(PhoneSignOtherActivityForInviteCode.class.getSimpleName());
        MobclickAgent.onResume(this);
        // The frame animation starts and stops with the activity only once the avatar view holds a
        // drawable.
        if (header_avatar_sdv.getDrawable() != null) {
            header_avatar_sdv.startFrameAnim();
        }
    }

    @Override
    protected void onPause() {
        App.onActivityPausePenaltyArea(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(PhoneSignOtherActivityForInviteCode.class.getSimpleName());
        MobclickAgent.onPause(this);
        if (header_avatar_sdv.getDrawable() != null) {
            header_avatar_sdv.stopFrameAnim();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.UnregisterEventBus(this);
    }

    /**
     * Opens the video screen with "FromAvatar" and a fresh timestamp. A new avatar comes back as a
     * FinishActivityMessageEvent with "avatar_change_path".
     */
    void header_avatar_sdv_click(View v) {
        mFromCurrentTimeStamp = String.valueOf(System.currentTimeMillis());
        IntentUtil.toVideoActivity2(getActivity(), "FromAvatar", GlobalHelper.getUserScreenName(), mFromCurrentTimeStamp, 1);
    }

    /**
     * Shows the cursor on touch release. Returning false leaves focus and cursor placement to the
     * edit text.
     */
    boolean signup_screen_name_et_touch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ViewUtil.setCursorVisible(screen_name_et, true);
        }
        return false;
    }

    boolean invite_code_et_touch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ViewUtil.setCursorVisible(invite_code_et, true);
        }
        return false;
    }

    /**
     * Unlike the text watcher, an empty name sets no message, the character rule uses
     * PatternUtil.isValidUsername, and the text colour only turns to the alert colour here, never
     * back. The watcher restores it on the next edit.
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
            isUsernameValid = PatternUtil.isValidUsername(name);
            if (!this.isUsernameValid) {
                name_notice_artv.setText(ErrorMsgUtil.no_special_characters_please());
            }
        }
        if (!isUsernameValid) {
            screen_name_et.setTextColor(getResources().getColor(R.color.colorAlert));
        }
        return isUsernameValid;
    }

    /**
     * Empty fields raise an alert without touching the loading state. Next, check_name must pass,
     * and then the spinner is shown and the button disabled before the request starts.
     */
    void create_account_layout_rl_click(View v) {
        if (0 == screen_name_et.getText().toString().length()) {
            AppMessage.makeAlertText(getActivity(), getString(R.string.ERROR_FILL_THE_FORM)).show();
            return;
        } else if (invite_code_et.getText().toString().length() == 0) {
            AppMessage.makeAlertText(getActivity(), getString(R.string.ERROR_FILL_THE_FORM)).show();
            return;
        }
        if (isServerRecoginzing) return;
        if (check_name()) {
            loading_pb.setVisibility(View.VISIBLE);
            create_account_layout_rl.setEnabled(false);
            int state;
            // Maps the source string to an index and dispatches on it in a second switch. Each
            // request's callbacks end the loading state through mHandler.
            switch (ActivityFrom) {
                case "from_weixin":
                    state = 0;
                    break;
                case "from_qq":
                    state = 1;
                    break;
                case "from_facebook":
                    state = 2;
                    break;
                case "from_weibo":
                    state = 3;
                    break;
                case "from_twitter":
                    state = 4;
                    break;
                case "from_tumblr":
                    state = 5;
                    break;
                default:
                    state = -1;
                    break;
            }
            switch (state) {
                case 0:
                    volley_weixin_sign_up();
                    break;
                case 1:
                    volley_qq_sign_up();
                    break;
                case 2:
                    volley_facebook_sign_up();
                    break;
                case 3:
                    volley_weibo_sign_up();
                    break;
                case 4:
                    volley_twitter_sign_up();
                    break;
                case 5:
                    volley_tumblr_sign_up();
                    break;
                default:
                    break;
            }
        } else {
            // A name that fails check_name also goes through HandlerLoadingStop, which re-enables
            // the button even though the flag is now false.
            mHandler.sendEmptyMessage(HandlerLoadingStop);
        }
    }

    void back_iv_click(View v) {
        onKeyDownBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes with the slide-out animation; back_iv and the "phone_sign_up_path" event both end
     * here.
     */
    @Override
    public void onKeyDownBack() {
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    private boolean check_invite_code() {
        return true;
    }

    /**
     * Starts the avatar upload, then posts LoginMessageEvent, which this activity also receives
     * and answers with finish, and then opens the tab screen for the given source.
     */
    private void otherWaySignInStepNext(String ActivityFrom) {
        uploadAvatar(currentLongThumbnailPath);
        EventBus.getDefault().post(new LoginMessageEvent());
        IntentUtil.toPhoneSignTabActivity(getActivity(), ActivityFrom);
    }

    private void volley_weixin_sign_up() {
        // Sends the chosen name, gender and invite code together with the unionid, openid, token
        // and info map from getIntentData.
        RegisterController.registerWeixinSignUp(RegisterParams.getWeixinSignUpParamsForInviteCode(Unionid, screen_name_et.getText().toString(), gender, WeixinOpenid, WeixinAccessToken, weixinInfo,invite_code_et.getText().toString()), new IControllerCallback<SignUpResponseBean>() {
            @Override
            public void success(SignUpResponseBean bean, String response, long cursor, boolean isAllDone) {
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                // Saving the user and navigating run on the main looper; the user is saved only
                // when the bean passes TextUtil.isValidate.
                new Handler(Looper.getMainLooper()).post(() -> {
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
                // Code 56 shows an alert. Codes 50, 309 and 310 mark the name or invite code field
                // and disable the button; the field's watcher clears that state on the next edit.
                // Any other code goes to the generic tip.
                if (error.error_code == 56) {
                    new Handler(Looper.getMainLooper()).post(() -> AppMessage.makeAlertText(getActivity(), getString(R.string.ERROR_WECHAT_INVALID)).show());
                } else if (error.error_code == 50) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        name_notice_artv.setText(getString(R.string.ERROR_USERNAME_EXISTS));
                        screen_name_et.setTextColor(App.getResource().getColor(R.color.colorAlert));
                        isUsernameValid = false;
                        checkBtState();
                    });
                } else if (error.error_code == 309) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        invite_code_notice_artv.setText(getString(R.string.TEXT_INVITE_CODES_WRONG));
                        invite_code_et.setTextColor(App.getResource().getColor(R.color.colorAlert));
                        isInviteCodeValid = false;
                        checkBtState();
                    });
                } else if (error.error_code == 310) {//invite code can used only once
                    new Handler(Looper.getMainLooper()).post(() -> {
                        invite_code_notice_artv.setText(getString(R.string.TEXT_INVITE_CODES_USED_BY_OTHERS));
                        invite_code_et.setTextColor(App.getResource().getColor(R.color.colorAlert));
                        isInviteCodeValid = false;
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

    private void volley_qq_sign_up() {
        RegisterController.registerQQSignUp(RegisterParams.getQQSignUpParamsForInviteCode(Unionid, qqAccessTokenBundlestr, screen_name_et.getText().toString(), gender, qqInfo,invite_code_et.getText().toString()), new IControllerCallback<SignUpResponseBean>() {
            @Override
            public void success(SignUpResponseBean bean, String response, long cursor, boolean isAllDone) {
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                // The bean is dropped when no activity is available, although the loading state
                // has already been ended.
                if (getActivity() == null) {
                    return;
                }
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
                // Code 61 only has the spinner hidden, with no message shown.
                if (error.error_code == 61) {
                } else if (error.error_code == 50) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        name_notice_artv.setText(getString(R.string.ERROR_USERNAME_EXISTS));
                        screen_name_et.setTextColor(App.getResource().getColor(R.color.colorAlert));
                        isUsernameValid = false;
                        checkBtState();
                    });
                } else if (error.error_code == 309) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        invite_code_notice_artv.setText(getString(R.string.TEXT_INVITE_CODES_WRONG));
                        invite_code_et.setTextColor(App.getResource().getColor(R.color.colorAlert));
                        isInviteCodeValid = false;
                        checkBtState();
                    });
                } else if (error.error_code == 310) {//invite code can used only once
                    new Handler(Looper.getMainLooper()).post(() -> {
                        invite_code_notice_artv.setText(getString(R.string.TEXT_INVITE_CODES_USED_BY_OTHERS));
                        invite_code_et.setTextColor(App.getResource().getColor(R.color.colorAlert));
                        isInviteCodeValid = false;
                        checkBtState();
                    });
                } else {
                    ErrorMsgUtil.NetErrorTip(getActivity(), error);
                }
            }

            @Override
            public void failure(VolleyError error) {
                error.printStackTrace();
                super.failure(error);
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    //社交账号注册
    private void volley_weibo_sign_up() {
        RegisterController.registerWeiboSignUp(RegisterParams.getWeiboSignUpParamsForInviteCode(WeiboId, WeiboAccessToken, screen_name_et.getText().toString(), gender,invite_code_et.getText().toString()), new IControllerCallback<SignUpResponseBean>() {
            @Override
            public void success(SignUpResponseBean bean, String response, long cursor, boolean isAllDone) {
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                if (getActivity() == null) {
                    return;
                }
                runOnUiThread(() -> {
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
                // Code 59 only has the spinner hidden, with no message shown.
                if (error.error_code == 59) {
                } else if (error.error_code == 50) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        name_notice_artv.setText(getString(R.string.ERROR_USERNAME_EXISTS));
                        screen_name_et.setTextColor(App.getResource().getColor(R.color.colorAlert));
                        isUsernameValid = false;
                        checkBtState();
                    });
                } else if (error.error_code == 309) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        invite_code_notice_artv.setText(getString(R.string.TEXT_INVITE_CODES_WRONG));
                        invite_code_et.setTextColor(App.getResource().getColor(R.color.colorAlert));
                        isInviteCodeValid = false;
                        checkBtState();
                    });
                } else if (error.error_code == 310) {//invite code can used only once
                    new Handler(Looper.getMainLooper()).post(() -> {
                        invite_code_notice_artv.setText(getString(R.string.TEXT_INVITE_CODES_USED_BY_OTHERS));
                        invite_code_et.setTextColor(App.getResource().getColor(R.color.colorAlert));
                        isInviteCodeValid = false;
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

    private void volley_facebook_sign_up() {
        // The token and id come from the Weixin-named fields filled by the "from_facebook" case.
        RegisterController.registerFacebookSignUp(RegisterParams.getFacebookSignUpParamsForInviteCode(WeixinAccessToken, WeixinOpenid, screen_name_et.getText().toString(), gender,invite_code_et.getText().toString()), new IControllerCallback<SignUpResponseBean>() {
            @Override
            public void success(SignUpResponseBean bean, String response, long cursor, boolean isAllDone) {
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                new Handler(Looper.getMainLooper()).post(() -> {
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
                // Code 308 shows the same alert text that the Weixin path shows for code 56.
                if (error.error_code == 308) {
                    new Handler(Looper.getMainLooper()).post(() -> AppMessage.makeAlertText(getActivity(), getString(R.string.ERROR_WECHAT_INVALID)).show());
                } else if (error.error_code == 50) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        name_notice_artv.setText(getString(R.string.ERROR_USERNAME_EXISTS));
                        screen_name_et.setTextColor(App.getResource().getColor(R.color.colorAlert));
                        isUsernameValid = false;
                        checkBtState();
                    });
                } else if (error.error_code == 309) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        invite_code_notice_artv.setText(getString(R.string.TEXT_INVITE_CODES_WRONG));
                        invite_code_et.setTextColor(App.getResource().getColor(R.color.colorAlert));
                        isInviteCodeValid = false;
                        checkBtState();
                    });
                } else if (error.error_code == 310) {//invite code can used only once
                    new Handler(Looper.getMainLooper()).post(() -> {
                        invite_code_notice_artv.setText(getString(R.string.TEXT_INVITE_CODES_USED_BY_OTHERS));
                        invite_code_et.setTextColor(App.getResource().getColor(R.color.colorAlert));
                        isInviteCodeValid = false;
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

    private void volley_twitter_sign_up() {
        // Sends the id, token and token secret, plus the info map read from the shared Weixin info
        // key.
        RegisterController.registerTwitterSignUp(RegisterParams.getTwitterSignUpParamsForInviteCode(TwitterId, TwitterAccessToken, TwitterAccessTokenSecret, screen_name_et.getText().toString(), gender, twitterInfo,invite_code_et.getText().toString()), new IControllerCallback<SignUpResponseBean>() {
            @Override
            public void success(SignUpResponseBean bean, String response, long cursor, boolean isAllDone) {
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                if (getActivity() == null) {
                    return;
                }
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
                // Code 307 only has the spinner hidden, with no message shown.
                if (error.error_code == 307) {
                } else if (error.error_code == 50) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        name_notice_artv.setText(getString(R.string.ERROR_USERNAME_EXISTS));
                        screen_name_et.setTextColor(App.getResource().getColor(R.color.colorAlert));
                        isUsernameValid = false;
                        checkBtState();
                    });
                } else if (error.error_code == 309) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        invite_code_notice_artv.setText(getString(R.string.TEXT_INVITE_CODES_WRONG));
                        invite_code_et.setTextColor(App.getResource().getColor(R.color.colorAlert));
                        isInviteCodeValid = false;
                        checkBtState();
                    });
                } else if (error.error_code == 310) {//invite code can used only once
                    new Handler(Looper.getMainLooper()).post(() -> {
                        invite_code_notice_artv.setText(getString(R.string.TEXT_INVITE_CODES_USED_BY_OTHERS));
                        invite_code_et.setTextColor(App.getResource().getColor(R.color.colorAlert));
                        isInviteCodeValid = false;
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

    private void volley_tumblr_sign_up() {
        // The token secret is never null here, because getIntentData read it with "" as the
        // default.
        RegisterController.registerTumblrSignUp(RegisterParams.getTumblrSignUpParamsForInviteCode(mTumblrId, mTumblrAccessToken, mTumblrTokenSecret, screen_name_et.getText().toString(), gender,invite_code_et.getText().toString()), new IControllerCallback<SignUpResponseBean>() {
            @Override
            public void success(SignUpResponseBean bean, String response, long cursor, boolean isAllDone) {
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                if (getActivity() == null) {
                    return;
                }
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
                // Code 308 only has the spinner hidden here, unlike the facebook path.
                if (error.error_code == 308) {
                } else if (error.error_code == 50) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        name_notice_artv.setText(getString(R.string.ERROR_USERNAME_EXISTS));
                        screen_name_et.setTextColor(App.getResource().getColor(R.color.colorAlert));
                        isUsernameValid = false;
                        checkBtState();
                    });
                } else if (error.error_code == 309) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        invite_code_notice_artv.setText(getString(R.string.TEXT_INVITE_CODES_WRONG));
                        invite_code_et.setTextColor(App.getResource().getColor(R.color.colorAlert));
                        isInviteCodeValid = false;
                        checkBtState();
                    });
                } else if (error.error_code == 310) {//invite code can used only once
                    new Handler(Looper.getMainLooper()).post(() -> {
                        invite_code_notice_artv.setText(getString(R.string.TEXT_INVITE_CODES_USED_BY_OTHERS));
                        invite_code_et.setTextColor(App.getResource().getColor(R.color.colorAlert));
                        isInviteCodeValid = false;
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

    @Override
    public void onHide() {
        ViewUtil.setCursorVisible(screen_name_et, false);
        ViewUtil.setCursorVisible(invite_code_et, false);
    }

    /**
     * Also reached from this activity's own otherWaySignInStepNext, so a successful sign-up closes
     * this screen.
     */
    public void onEventMainThread(LoginMessageEvent event) {
        finish();
    }

    /**
     * An avatar change replaces the upload path and shows the short thumbnail as a file URI, drawn
     * with GlobalHelper's gender rather than the form's. "phone_sign_up_path" closes the screen.
     */
    public void onEventMainThread(FinishActivityMessageEvent event) {
        if (event.getActivityPath().equals("avatar_change_path")) {
            currentLongThumbnailPath = event.getLongThumbnailPath();
            header_avatar_sdv.setImageUrl("file://" + event.getMoreShortLongThumbnailPath(), GlobalHelper.getUserGender(), getResources().getDimension(R.dimen.user_head_avater_large));
        } else if (event.getActivityPath().equals("phone_sign_up_path")) {
            onKeyDownBack();
        }
    }

    /**
     * Works in two steps: UserController first returns a UserAvatarBean, which
     * UploadRequestManager then uses to upload the file. Nothing happens for an empty path or a
     * file that does not exist.
     */
    private void uploadAvatar(String AvatarPath) {
        if (TextUtil.isValidate(AvatarPath)) {
            File avatarFile = new File(AvatarPath);
            if (avatarFile.exists()) {
                UserController.getUserMeAvatarChange(new IControllerCallback<UserAvatarBean>() {
                    @Override
                    public void success(UserAvatarBean bean, String response, long cursor, boolean isAllDone) {
                        // The upload callbacks take no action, so the result of the upload itself
                        // is not reported.
                        UploadRequestManager.uploadAvatarFile(avatarFile, bean, new IUploadCallback() {
                            @Override
                            public void failure(ResponseInfo info) {

                            }

                            @Override
                            public void progress(String key, double percent) {

                            }

                            @Override
                            public void success(String res, ResponseInfo info, JSONObject response) {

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
