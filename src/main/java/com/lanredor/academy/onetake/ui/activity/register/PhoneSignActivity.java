/*
 * One screen with two modes chosen from the intent extras in getIntentData. initializeViews shows
 * either the social sign-in rows or the skip and back controls, and continue_btn_rl_click branches
 * on isBindFlow after the server's phone check. A number first passes local libphonenumber
 * validation, then registerCheckPhone, then sendCode's confirmation dialog, and hasClick blocks
 * repeat taps along that path. Social buttons go through platformSignIn or weiboSignIn to a server
 * sign-in whose SignInCallback either stores the account and posts LoginMessageEvent, which
 * finishes this screen, or opens the matching profile screen. FinishActivityMessageEvent with a
 * known path also closes the screen.
 */
package com.lanredor.academy.onetake.ui.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.android.volley.VolleyError;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.AffirmBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.sign.SignResponseUserBean;
import com.lanredor.academy.onetake.controller.RegisterController;
import com.lanredor.academy.onetake.http.params.RegisterParams;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.LoginMessageEvent;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.SMSUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.support.weibo.AccessTokenKeeper;
import com.lanredor.academy.onetake.ui.base.AbstractFragmentActivity;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.mob.MobSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Locale;

/**
 * Entry of the account flow. The user types a phone number (with the country picked from
 * CountrySectionListActivity) or signs in with a social account.
 * <p>
 * Without "from_text" in the "bundle" extra this is the sign-in screen: a number that already has
 * an account goes to PhoneSignInActivity (password), a new number gets a code and goes to the
 * sign-up screen. With "from_text" (a social sign-up source, or "from_search_find_friend") the
 * screen binds a number to the signed-in account: the code is sent and PhoneOtherVerActivity
 * checks it. The code goes out through the SMS SDK (SendCodeEventHandler) or, when the server
 * asks for it (use_telesign), through the server (SendCodeCallback); both call toNextIntent.
 */
public class PhoneSignActivity extends AbstractFragmentActivity {

    ImageView back_iv;

    AvenirNextRegularTextView top_back_title;

    AvenirNextRegularTextView top_action;

    AvenirNextRegularEditText phone_et;

    /**
     * Its enabled state and alpha follow setContinueEnable; the inner continue_anrtv only dims
     * while it is pressed.
     */
    View continue_btn_rl;

    View continue_anrtv;

    AvenirNextRegularTextView phone_notice_artv;

    CheckBox login_checkbox;

    TextView user_agreement;

    ProgressBar loading_pb;

    AvenirNextRegularTextView country_card_id_artv;

    View other_sign_way;

    /**
     * The row shown to non-Chinese locales on sign-in; its _en buttons forward to the Facebook and
     * Twitter handlers.
     */
    View three_btn_layout_ll;

    TextView facebook_ambtn_en;

    TextView twitter_ambtn_en;

    TextView wechat_ambtn;

    TextView weibo_ambtn;

    TextView qq_ambtn;

    TextView facebook_ambtn;

    TextView twitter_ambtn;

    View five_btn_layout_ll;

    /**
     * The spinner of the social sign-in path; loading_pb is the one used for the phone check.
     */
    View loading_cpb;

    View layout_root_rl;

    View activity_root_ll;

    /**
     * Login icons of the "other ways" row, in id order 1 to 7: WeChat, Weibo, QQ, Facebook,
     * Twitter, Tumblr, and the phone form itself.
     */
    ImageView[] login_icon_ivs;

    /**
     * Request code for the country list; the list answers with this code as its result code.
     */
    public static final int CountryRequestCode = 110;

    /**
     * Alpha of the continue button when enabled and when disabled.
     */
    private static final float ALPHA_100 = 1f;
    private static final float ALPHA_40 = 0.4f;

    /**
     * Set while a code request is running, so a second tap sends nothing. SendCodeEventHandler and
     * SendCodeCallback clear it on every outcome.
     */
    boolean hasClick = false;

    /**
     * The SMS SDK handler of the running code request; SendCodeEventHandler unregisters it.
     */
    EventHandler mEventHandler;

    /**
     * Read from the bundle; when true, the window is made fullscreen before the layout is set.
     */
    private boolean isNeedFullscreen = false;
    /**
     * Source of a bind flow ("from_weixin", "from_search_find_friend" ...); null on sign-in.
     */
    private String mFromText;
    /**
     * The country name in the device's language, shown next to mAreaCode and replaced by the
     * country list's result.
     */
    private String mCountryName;
    /**
     * Calling code without the plus, for example "86".
     */
    private String mAreaCode;
    /**
     * Copied from the phone check's reply. It decides whether sendCode uses the SMS SDK or the
     * server, and it is passed on to the next screens.
     */
    private boolean isUseTelesign = false;
    /**
     * Created on the first Weibo tap and kept, so onActivityResult can pass the authorisation
     * result to it.
     */
    private SsoHandler mSsoHandler;

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        if (TextUtil.isValidate(intent)) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                isNeedFullscreen = bundle.getBoolean("is_need_fullscreen", false);
                mFromText = bundle.getString("from_text");
            }
        }
        // The default region comes from the device locale. An unknown region, for which
        // libphonenumber returns 0, falls back to "CN" with code 86; a locale with region US gives
        // code 1.
        String region = Locale.getDefault().getCountry();
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(region);
        if (code == 0) {
            region = "CN";
            code = 86;
        }
        mAreaCode = String.valueOf(code);
        // getDisplayCountry names the region in the default locale's language.
        mCountryName = new Locale("", region).getDisplayCountry();
    }

    @Override
    protected void setContentView() {
        // Fullscreen is requested before the layout is inflated.
        if (isNeedFullscreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_phone_sign);
        StatusBarUtil.setColorNav(this);
        ButterKnife.inject(this);
        App.RegisterEventBus(this);
        // Initialises the SMS SDK before any SMSSDK call made from this screen.
        MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
    }

    @Override
    protected void initializeData() {

    }

    @Override
    protected void initializeViews() {
        top_back_title.getPaint().setFakeBoldText(true);
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        // In a bind flow the social rows and the "other ways" header are hidden, so only the
        // number form remains.
        if (isBindFlow()) {
            top_back_title.setText(getString(R.string.TITLE_VALIDATE_MOBILE_NUMBER));
            // A social sign-up may skip binding; the friend search may only go back.
            boolean canSkip = !"from_search_find_friend".equals(mFromText);
            top_action.setVisibility(canSkip ? View.VISIBLE : View.GONE);
            back_iv.setVisibility(canSkip ? View.GONE : View.VISIBLE);
            top_action.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
            other_sign_way.setVisibility(View.GONE);
            three_btn_layout_ll.setVisibility(View.GONE);
            five_btn_layout_ll.setVisibility(View.GONE);
        } else {
            top_back_title.setText(getString(R.string.TITLE_SIGN_UP));
            top_action.setVisibility(View.GONE);
            // Chinese users get WeChat, Weibo, QQ, Facebook and Twitter; others Facebook and
            // Twitter only.
            boolean chinese = LocaleUtil.isChinese();
            five_btn_layout_ll.setVisibility(chinese ? View.VISIBLE : View.GONE);
            three_btn_layout_ll.setVisibility(chinese ? View.GONE : View.VISIBLE);
        }

        showCountry();
        loading_pb.setVisibility(View.GONE);
        loading_cpb.setVisibility(View.GONE);
        // Starts disabled; the text watcher enables it once the field holds non-blank text.
        setContinueEnable(false);

        phone_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the error text and the alert colour left by a failed check.
                phone_notice_artv.setText("");
                phone_et.setTextColor(getResources().getColor(R.color.colorGray));
                setContinueEnable(s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Dims only the label on press, and only while the button is enabled. Returning false lets
        // the normal click handling run.
        continue_btn_rl.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (continue_btn_rl.isEnabled())
                        continue_anrtv.setAlpha(0.3f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    continue_anrtv.setAlpha(1.0f);
                    break;
            }
            return false;
        });

        // The agreement box starts checked; unchecking it makes continue show the fill-the-form
        // alert.
        login_checkbox.setChecked(true);
        user_agreement.setOnClickListener(v -> IntentUtil.toTerms(getActivity()));
        // Tapping outside the field hides the keyboard.
        layout_root_rl.setOnClickListener(v -> InputMethodManagerUtil.hideSoftInput(getActivity()));
    }

    private boolean isBindFlow() {
        // A missing or empty from_text means the sign-in mode.
        return TextUtil.isValidate(mFromText);
    }

    private void showCountry() {
        country_card_id_artv.setText(String.format("%1$s %2$s%3$s", mCountryName, SpannedUtil.Plus, mAreaCode));
    }

    private void setContinueEnable(boolean enable) {
        continue_btn_rl.setEnabled(enable);
        continue_btn_rl.setAlpha(enable ? ALPHA_100 : ALPHA_40);
    }

    @Override
    public void onHide() {
        // Hides the cursor when the screen reports onHide; phone_et_touch shows it again on the
        // next touch.
        ViewUtil.setCursorVisible(phone_et, false);
    }

    void back_iv_click(View v) {
        onKeyDownBack();
    }

    /**
     * "Skip" of a bind flow: the social sign-up is already done, so the whole flow closes.
     */
    void top_action_click(View v) {
        // This screen also receives the event and leaves through onKeyDownBack.
        EventBus.getDefault().post(new FinishActivityMessageEvent("phone_sign_up_path"));
    }

    boolean phone_et_touch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The cursor comes back when the finger lifts. Returning false keeps the field's
            // normal touch handling.
            ViewUtil.setCursorVisible(phone_et, true);
        }
        return false;
    }

    void country_select_artv_click(View v) {
        IntentUtil.toCountrySectionListActivity(getActivity(), CountryRequestCode, mCountryName, mAreaCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mSsoHandler != null) {
            // Forwarded on every result, because the Weibo SSO answers through onActivityResult.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // The country list answers with the request code as its result code.
        if (requestCode == CountryRequestCode && resultCode == CountryRequestCode && data != null) {
            String name = data.getStringExtra(CountrySectionListActivity.CountryName);
            String code = data.getStringExtra(CountrySectionListActivity.AreaCode);
            // A result without a code leaves the country as it was.
            if (TextUtil.isValidate(code)) {
                // A leading SpannedUtil.Plus is dropped, so mAreaCode keeps its form without the
                // plus.
                mAreaCode = code.startsWith(SpannedUtil.Plus) ? code.substring(1) : code;
                mCountryName = name;
                showCountry();
            }
        }
    }

    /**
     * Checks the number, then asks the server whether it has an account. On sign-in a known
     * number goes to the password screen and a new one gets a code; on a bind a known number is
     * refused.
     */
    void continue_btn_rl_click(View v) {
        final String phone = phone_et.getText().toString().trim();
        if (phone.length() == 0) {
            AppMessage.makeAlertText(getActivity(), getString(R.string.ERROR_FILL_THE_FORM)).show();
            return;
        }
        // Validation is local, so a number that libphonenumber rejects never reaches the server.
        if (!isValidPhone(phone)) {
            phone_notice_artv.setText(getString(R.string.ERROR_PHONE_FORMAT_WRONG));
            phone_et.setTextColor(getResources().getColor(R.color.colorAlert));
            return;
        }
        // An unchecked agreement shows the same alert as an empty field.
        if (!login_checkbox.isChecked()) {
            AppMessage.makeAlertText(getActivity(), getString(R.string.ERROR_FILL_THE_FORM)).show();
            return;
        }
        // Set only after the local checks, so a rejected number never locks the button.
        if (hasClick) return;
        hasClick = true;
        InputMethodManagerUtil.hideSoftInput(getActivity());
        loading_pb.setVisibility(View.VISIBLE);
        continue_btn_rl.setEnabled(false);

        // The server gets the calling code joined to the digits without a plus, as in "86"
        // followed by the number typed.
        RegisterController.registerCheckPhone(RegisterParams.getPhoneParams(mAreaCode + phone), new IControllerCallback<AffirmBean>() {
            @Override
            public void success(AffirmBean bean, String response, long cursor, boolean isAllDone) {
                runOnUiThread(() -> {
                    // stopLoading re-enables the button, while hasClick stays set on the paths
                    // that go on to sendCode.
                    stopLoading();
                    // An empty reply only unlocks the button.
                    if (bean == null) {
                        hasClick = false;
                        return;
                    }
                    isUseTelesign = bean.use_telesign;
                    // status is true while the number is still free.
                    boolean isFree = bean.status;
                    if (isBindFlow()) {
                        if (isFree) {
                            sendCode(phone, mAreaCode);
                        } else {
                            hasClick = false;
                            AppMessage.makeAlertText(getActivity(), getString(R.string.ERROR_MOBILE_NUMBER_EXISTS)).show();
                        }
                    } else if (isFree) {
                        sendCode(phone, mAreaCode);
                    } else {
                        hasClick = false;
                        // A known number on sign-in goes to the password screen and carries the
                        // telesign choice with it.
                        IntentUtil.toPhoneSignInActivity(getActivity(), phone, mAreaCode, isUseTelesign);
                    }
                });
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                runOnUiThread(() -> {
                    stopLoading();
                    hasClick = false;
                    // Error code 53 is shown inline as a wrong format instead of a tip.
                    if (errorBean != null && errorBean.error_code == 53) {
                        phone_notice_artv.setText(getString(R.string.ERROR_PHONE_FORMAT_WRONG));
                        phone_et.setTextColor(getResources().getColor(R.color.colorAlert));
                    } else {
                        ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                    }
                });
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                runOnUiThread(() -> {
                    stopLoading();
                    hasClick = false;
                });
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    private void stopLoading() {
        loading_pb.setVisibility(View.GONE);
        continue_btn_rl.setEnabled(true);
    }

    private boolean isValidPhone(String phone) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            // With a leading plus, the region comes from the calling code, so null as the default
            // region is enough. A parse failure counts as invalid.
            return util.isValidNumber(util.parse(SpannedUtil.Plus + mAreaCode + phone, null));
        } catch (NumberParseException e) {
            return false;
        }
    }

    /**
     * Asks before sending the code, within the daily limit. The dialog shows its spinner until
     * SendCodeEventHandler or SendCodeCallback reports the result.
     */
    private void sendCode(final String phone, final String areaCode) {
        // The daily limit is checked before the dialog opens; hitting it unlocks the button and
        // sends nothing.
        if (SMSUtil.MessageIsTooMuchToday()) {
            hasClick = false;
            AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_TOO_MANY_TEXTS)).show();
            return;
        }
        // The dialog shows the number as it will be texted: SpannedUtil.Plus, the code,
        // SpannedUtil.empty and the digits.
        String shownNumber = SpannedUtil.Plus + areaCode + SpannedUtil.empty + phone;
        new IOSAlertDialog(getActivity())
                .builder()
                .setCancelable(false)
                .setTitle(getString(R.string.TITLE_VALIDATE_MOBILE_NUMBER))
                .setMsg(shownNumber)
                .setPositiveButtonForRequest((view, alertDialog) -> {
                    if (!isUseTelesign) {
                        // Kept in mEventHandler so onDestroy can unregister it if no result comes.
                        mEventHandler = new SendCodeEventHandler(PhoneSignActivity.this, alertDialog, phone, areaCode);
                        SMSSDK.registerEventHandler(mEventHandler);
                        SMSSDK.getVerificationCode(areaCode, phone);
                    } else {
                        RegisterController.sendVerifySMS(RegisterParams.getSendVerifySMSParams(phone, areaCode),
                                new SendCodeCallback(PhoneSignActivity.this, alertDialog, phone, areaCode));
                    }
                })
                .setNegativeButtonForRequest()
                .show();
        hasClick = false;
    }

    /**
     * Called once the code is on its way: a bind goes to the code check, a sign-up to the sign-up
     * screen.
     */
    void toNextIntent(String phoneNumber, String areaCode) {
        if (isBindFlow()) {
            // A bind passes its source, mFromText, on to the code screen, while sign-up passes
            // "from_phone_sign_up".
            IntentUtil.toPhoneOtherVerActivity(getActivity(), phoneNumber, areaCode, isUseTelesign, "", mFromText);
        } else {
            IntentUtil.toPhoneSignUpActivity(getActivity(), phoneNumber, areaCode, isUseTelesign, "", "from_phone_sign_up");
        }
    }

    ////////////////////////////////////////////// social sign-in //////////////////////////////////

    void wechat_ambtn_click(View v) {
        platformSignIn(Wechat.NAME, "from_weixin");
    }

    void weibo_ambtn_click(View v) {
        weiboSignIn();
    }

    void qq_ambtn_click(View v) {
        platformSignIn("QQ", "from_qq");
    }

    void facebook_ambtn_click(View v) {
        platformSignIn("Facebook", "from_facebook");
    }

    void twitter_ambtn_click(View v) {
        platformSignIn(Twitter.NAME, "from_twitter");
    }

    /**
     * The _en buttons of the non-Chinese row reuse the same handlers.
     */
    void facebook_ambtn_en_click(View v) {
        facebook_ambtn_click(v);
    }

    void twitter_ambtn_en_click(View v) {
        twitter_ambtn_click(v);
    }

    /**
     * The numbered icons map to the platforms in the order given for login_icon_ivs.
     */
    void login_icon_iv_1_click(View v) {
        wechat_ambtn_click(v);
    }

    void login_icon_iv_2_click(View v) {
        weibo_ambtn_click(v);
    }

    void login_icon_iv_3_click(View v) {
        qq_ambtn_click(v);
    }

    void login_icon_iv_4_click(View v) {
        facebook_ambtn_click(v);
    }

    void login_icon_iv_5_click(View v) {
        twitter_ambtn_click(v);
    }

    void login_icon_iv_6_click(View v) {
        platformSignIn("Tumblr", "from_tumblr");
    }

    /**
     * The seventh icon focuses the phone field and opens the keyboard instead of starting a
     * platform sign-in.
     */
    void login_icon_iv_7_click(View v) {
        phone_et.requestFocus();
        InputMethodManagerUtil.showSoftInput(getActivity(), phone_et);
    }

    /**
     * Authorises with the platform through ShareSDK and signs in with its token. A platform that
     * this build does not carry shows the network tip.
     */
    private void platformSignIn(String platformName, final String from) {
        // Platforms are looked up by name: QQ, Facebook and Tumblr by literal, WeChat and Twitter
        // by their class constant.
        final Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            ErrorMsgUtil.NetErrorTip(getActivity());
            return;
        }
        loading_cpb.setVisibility(View.VISIBLE);
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                // Only the reply to showUser goes on; other actions are ignored.
                if (action != Platform.ACTION_USER_INFOR) return;
                // The listener may be called off the UI thread, so the sign-in request is started
                // from a posted block.
                runOnUiThread(() -> signInWithPlatform(p.getDb(), res, from));
            }

            @Override
            public void onError(Platform p, int action, Throwable throwable) {
                runOnUiThread(() -> {
                    loading_cpb.setVisibility(View.GONE);
                    ErrorMsgUtil.NetErrorTip(getActivity());
                });
            }

            @Override
            public void onCancel(Platform p, int action) {
                runOnUiThread(() -> loading_cpb.setVisibility(View.GONE));
            }
        });
        // Starts authorisation and the profile fetch; the listener above receives the result.
        platform.showUser(null);
    }

    private void signInWithPlatform(final PlatformDb db, final HashMap<String, Object> res, final String from) {
        // A missing profile map becomes an empty one, so the profile screens always get a map.
        final HashMap<String, Object> info = res == null ? new HashMap<>() : res;
        final String id = db.getUserId();
        final String token = db.getToken();
        final String secret = db.getTokenSecret();
        final String name = db.getUserName();
        final String avatar = db.getUserIcon();
        // Gender unknown (2) lets the sign-up screen ask for it.
        final int gender = 2;
        // Uses the union id from the platform store when present, otherwise the user id; only
        // WeChat uses this value.
        String unionId = db.get("unionid");
        final String wechatUnionId = TextUtil.isValidate(unionId) ? unionId : id;

        // notRegistered picks the profile screen for each platform; Weibo has its own in
        // weiboSignIn.
        IControllerCallback<SignResponseUserBean> callback = new SignInCallback(from) {
            @Override
            void notRegistered() {
                switch (from) {
                    case "from_weixin":
                        IntentUtil.toSupplementProfileActivity(getActivity(), name, wechatUnionId, avatar, gender, token, id, info, from);
                        break;
                    case "from_qq":
                        IntentUtil.toSupplementProfileActivityFromQQ(getActivity(), name, id, avatar, gender, token, info, from);
                        break;
                    case "from_facebook":
                        IntentUtil.toSupplementProfileActivity(getActivity(), name, avatar, gender, token, id, from);
                        break;
                    case "from_twitter":
                        IntentUtil.toSupplementProfileActivity(secret, getActivity(), name, id, avatar, gender, token, id, info, from);
                        break;
                    case "from_tumblr":
                        IntentUtil.toSupplementProfileActivity(getActivity(), secret, name, id, avatar, gender, token, id, from);
                        break;
                }
            }
        };
        // Each platform sends different credentials: WeChat only the union id, QQ and Facebook id
        // and token, and Twitter and Tumblr the secret as well.
        switch (from) {
            case "from_weixin":
                RegisterController.weixinSignIn(RegisterParams.getWeixinSignInParams(wechatUnionId), callback);
                break;
            case "from_qq":
                RegisterController.qqSignIn(RegisterParams.getQQSignInParams(id, token), callback);
                break;
            case "from_facebook":
                RegisterController.facebookSignIn(RegisterParams.getFacebookSignInParams(token, id), callback);
                break;
            case "from_twitter":
                RegisterController.twitterSignIn(RegisterParams.getTwitterSignInParams(token, secret, id), callback);
                break;
            case "from_tumblr":
                RegisterController.tumblrSingIn(RegisterParams.getTumblrSignInParams(token, secret, id), callback);
                break;
        }
    }

    /**
     * Weibo signs in through its own SSO; the token is kept by AccessTokenKeeper as elsewhere.
     */
    private void weiboSignIn() {
        // Reused across taps, so onActivityResult forwards to the same handler that started the
        // authorisation.
        if (mSsoHandler == null) {
            mSsoHandler = new SsoHandler(this);
        }
        loading_cpb.setVisibility(View.VISIBLE);
        mSsoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
                // A missing or invalid session ends the attempt without a tip.
                if (oauth2AccessToken == null || !oauth2AccessToken.isSessionValid()) {
                    runOnUiThread(() -> loading_cpb.setVisibility(View.GONE));
                    return;
                }
                // Saved before the server call, so the token is kept even when the account turns
                // out to be unknown.
                AccessTokenKeeper.writeAccessToken(getActivity(), oauth2AccessToken);
                final String token = oauth2AccessToken.getToken();
                final String uid = oauth2AccessToken.getUid();
                RegisterController.weiboSignIn(RegisterParams.getWeiboSignInParams(token, uid), new SignInCallback("from_weibo") {
                    @Override
                    void notRegistered() {
                        // Weibo passes no name or avatar here, and gender 2 as the other platforms
                        // do.
                        IntentUtil.toSupplementProfileActivity(getActivity(), null, null, 2, token, uid, "from_weibo");
                    }
                });
            }

            @Override
            public void cancel() {
                runOnUiThread(() -> loading_cpb.setVisibility(View.GONE));
            }

            @Override
            public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
                runOnUiThread(() -> {
                    loading_cpb.setVisibility(View.GONE);
                    ErrorMsgUtil.NetErrorTip(getActivity());
                });
            }
        });
    }

    /**
     * Result of a social sign-in: a known account is stored and the flow closes; an unknown one
     * (54 "not registered", 102 "user does not exist") goes on to the sign-up profile.
     */
    private abstract class SignInCallback extends IControllerCallback<SignResponseUserBean> {
        /**
         * The source key; loginFlagKey turns it into the flag that is set on success.
         */
        private final String from;

        SignInCallback(String from) {
            this.from = from;
        }

        abstract void notRegistered();

        @Override
        public void success(SignResponseUserBean bean, String response, long cursor, boolean isAllDone) {
            // Posted through a main-looper Handler, so the views are touched on the UI thread
            // whichever thread calls back.
            new Handler(Looper.getMainLooper()).post(() -> {
                loading_cpb.setVisibility(View.GONE);
                if (bean == null) return;
                // Stores the account and sets the platform flag, then posts LoginMessageEvent,
                // which finishes this screen through onEventMainThread.
                RegisterController.saveGlobalInfo(bean);
                SharedPrefUtil.setAppInfoBoolean(loginFlagKey(from), true);
                EventBus.getDefault().post(new LoginMessageEvent());
            });
        }

        @Override
        public void error(ErrorBean errorBean) {
            super.error(errorBean);
            new Handler(Looper.getMainLooper()).post(() -> {
                loading_cpb.setVisibility(View.GONE);
                if (errorBean != null && (errorBean.error_code == 54 || errorBean.error_code == 102)) {
                    notRegistered();
                } else {
                    ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                }
            });
        }

        @Override
        public void failure(VolleyError error) {
            super.failure(error);
            new Handler(Looper.getMainLooper()).post(() -> loading_cpb.setVisibility(View.GONE));
            ErrorMsgUtil.NetErrorTip(getActivity());
        }
    }

    /**
     * The same "is_*_login" flags the sign-up screens set.
     */
    private static String loginFlagKey(String from) {
        // For example, "from_weixin" gives "is_weixin_login" and "from_weibo" gives
        // "is_weibo_login".
        return "is_" + from.substring("from_".length()) + "_login";
    }

    ////////////////////////////////////////////// events ///////////////////////////////////////////

    public void onEventMainThread(LoginMessageEvent event) {
        // Finished on every LoginMessageEvent, including the one that SignInCallback posts.
        finish();
    }

    public void onEventMainThread(FinishActivityMessageEvent event) {
        String path = event.getActivityPath();
        // Only these two paths close the screen; top_action_click posts the first one.
        if ("phone_sign_up_path".equals(path) || "search_find_friend_path".equals(path)) {
            onKeyDownBack();
        }
    }

    @Override
    protected void onResume() {
        App.onActivityResumePenaltyArea(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(PhoneSignActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        App.onActivityPausePenaltyArea(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(PhoneSignActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the SMS handler if a code request left one registered.
        super.onDestroy();
        if (mEventHandler != null) {
            SMSSDK.unregisterEventHandler(mEventHandler);
        }
        App.UnregisterEventBus(this);
    }

    /**
     * Leaves the way the screen came in: down for the sign-in sheet, to the right for a bind.
     */
    @Override
    public void onKeyDownBack() {
        // finish comes first, and overridePendingTransition right after it, so the chosen
        // animations apply to this exit.
        finish();
        if (isBindFlow()) {
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        } else {
            overridePendingTransition(R.anim.activity_static, R.anim.activity_down_out);
        }
    }
}
