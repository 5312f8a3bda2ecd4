/*
 * Runs the code-entry screen of phone sign-up and of password reset, using the phone data that
 * getIntentData reads from the "bundle" extra. setContentView inflates the layout, finds the views
 * and registers for EventBus. initializeViews then starts a countdown that mHandler drives one
 * tick at a time. The done button checks the form and sends either signUp or confirmPassword.
 * Every network outcome posts HandlerLoadingStop back to mHandler so the button works again.
 * Subclasses plug in through getLayoutId, findViews, checkExtraFields, getSignUpParams and
 * handleSignUpError, and EventBus events close the screen when the flow ends.
 */
package com.lanredor.academy.onetake.ui.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.AffirmBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.sign.SignResponseUserBean;
import com.lanredor.academy.onetake.bean.sign.SignUpResponseBean;
import com.lanredor.academy.onetake.controller.RegisterController;
import com.lanredor.academy.onetake.http.params.RegisterParams;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.LoginMessageEvent;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.PatternUtil;
import com.lanredor.academy.onetake.support.utils.SMSUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.base.AbstractFragmentActivity;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.mob.MobSDK;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Code step of a phone sign-up: the code sent by PhoneSignActivity, a user name and a password.
 * A 60-second countdown gates resending, as on PhoneOtherVerActivity. After sign-up the profile
 * step (PhoneProfileActivity) follows.
 * <p>
 * With activity_from "from_forget_pwd" (from PhoneSignInActivity) the same screen resets the
 * password: the name row is hidden and the code, the new password and "phone_token" are confirmed.
 * <p>
 * Layout activity_phone_sign_up: back_iv, top_back_title, ver_et, timer_tv, voice_artv,
 * voice_artv_iv, voice_notice_artv, name_layout_rl, screen_name_et, name_notice_artv,
 * password_et, password_notice_artv, done_layout_rl, done_anrtv, loading_pb.
 */
public class PhoneSignUpActivity extends AbstractFragmentActivity {

    ImageView back_iv;

    AvenirNextRegularTextView top_back_title;

    AvenirNextRegularEditText ver_et;

    AvenirNextRegularTextView timer_tv;

    ViewGroup voice_artv;

    ImageView voice_artv_iv;

    AvenirNextRegularTextView voice_notice_artv;

    View name_layout_rl;

    AvenirNextRegularEditText screen_name_et;

    AvenirNextRegularTextView name_notice_artv;

    AvenirNextRegularEditText password_et;

    AvenirNextRegularTextView password_notice_artv;

    View done_layout_rl;

    View done_anrtv;

    ProgressBar loading_pb;

    /**
     * Set only from the intent bundle; it stays null when there is no bundle, and isForgetPassword
     * then picks the sign-up mode.
     */
    protected String ActivityFrom;
    protected String mPhoneNumber;
    protected String mAreaCode;
    /**
     * Read only by confirmPassword in the password-reset mode.
     */
    protected String mPhoneToken;
    /**
     * Chooses the sender for resends and voice calls: false, the default, uses SMSSDK, and true
     * uses RegisterController.
     */
    private boolean isUseTelesign;

    /**
     * Delay in milliseconds between countdown ticks, so 60 ticks take about a minute.
     */
    private static final long Period = 1000;
    private static final int WAITSECONDS = 60;
    private static final int HandlerReloadGetCodeButtonStatus = 2;
    protected static final int HandlerLoadingStop = 1;

    /**
     * Shared by the countdown and the resend click; 0 means the countdown is over and a resend is
     * allowed.
     */
    private int seconds = WAITSECONDS;

    /**
     * Kept in a field so onDestroy can unregister it if a voice-call request is still pending.
     */
    EventHandler mEventHandler;

    /**
     * Created while the activity is built, so its messages run on the main thread;
     * HandlerLoadingStop undoes the disabling done in done_layout_rl_click.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerReloadGetCodeButtonStatus:
                    reloadGetCodeButtonStatus();
                    break;
                case HandlerLoadingStop:
                    done_layout_rl.setEnabled(true);
                    loading_pb.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void getIntentData() {
        // Every value comes from the nested "bundle" extra; if that bundle is missing, the phone
        // fields all stay null.
        Intent intent = getIntent();
        if (TextUtil.isValidate(intent)) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                ActivityFrom = bundle.getString("activity_from");
                mAreaCode = bundle.getString("area_code");
                mPhoneNumber = bundle.getString("phone_num");
                mPhoneToken = bundle.getString("phone_token");
                isUseTelesign = bundle.getBoolean("use_telesign", false);
            }
        }
    }

    protected int getLayoutId() {
        return R.layout.activity_phone_sign_up;
    }

    @Override
    protected void setContentView() {
        // getLayoutId is overridable, so the invite-code subclass inflates its own layout here;
        // findViews must run after inflation or the lookups find nothing, and the EventBus
        // registration is undone in onDestroy.
        setContentView(getLayoutId());
        StatusBarUtil.setColorNav(this);
        findViews();
        App.RegisterEventBus(this);
        MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
    }

    /**
     * Subclasses call this first and then look up their extra views.
     */
    protected void findViews() {
        back_iv = ButterKnife.findById(this, R.id.back_iv);
        top_back_title = ButterKnife.findById(this, R.id.top_back_title);
        ver_et = ButterKnife.findById(this, R.id.ver_et);
        timer_tv = ButterKnife.findById(this, R.id.timer_tv);
        voice_artv = ButterKnife.findById(this, R.id.voice_artv);
        voice_artv_iv = ButterKnife.findById(this, R.id.voice_artv_iv);
        voice_notice_artv = ButterKnife.findById(this, R.id.voice_notice_artv);
        name_layout_rl = ButterKnife.findById(this, R.id.name_layout_rl);
        screen_name_et = ButterKnife.findById(this, R.id.screen_name_et);
        name_notice_artv = ButterKnife.findById(this, R.id.name_notice_artv);
        password_et = ButterKnife.findById(this, R.id.password_et);
        password_notice_artv = ButterKnife.findById(this, R.id.password_notice_artv);
        done_layout_rl = ButterKnife.findById(this, R.id.done_layout_rl);
        done_anrtv = ButterKnife.findById(this, R.id.done_anrtv);
        loading_pb = ButterKnife.findById(this, R.id.loading_pb);
    }

    protected boolean isForgetPassword() {
        // The literal comes first, so a null ActivityFrom gives false and never throws.
        return "from_forget_pwd".equals(ActivityFrom);
    }

    @Override
    protected void initializeData() {

    }

    @Override
    protected void initializeViews() {
        top_back_title.getPaint().setFakeBoldText(true);
        top_back_title.setText(getString(isForgetPassword() ? R.string.TITLE_CHANGE_PASSWORD : R.string.TITLE_SIGN_UP));
        // The name row is hidden in reset mode, which matches done_layout_rl_click skipping the
        // name checks there.
        name_layout_rl.setVisibility(isForgetPassword() ? View.GONE : View.VISIBLE);
        loading_pb.setVisibility(View.GONE);
        // The voice option stays hidden until the countdown reaches 30 with the code field still
        // empty.
        voice_artv.setVisibility(View.GONE);
        voice_notice_artv.setVisibility(View.GONE);

        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        back_iv.setOnClickListener(v -> onKeyDownBack());
        TintColorUtil.tintDrawable(getActivity(), voice_artv_iv, R.color.colorGray);
        voice_artv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        voice_artv.setOnClickListener(this::voice_artv_click);
        timer_tv.setOnClickListener(this::timer_tv_click);
        done_layout_rl.setOnClickListener(this::done_layout_rl_click);
        // Dims the label on press only while the button is enabled; returning false lets the click
        // still be delivered.
        done_layout_rl.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (done_layout_rl.isEnabled())
                        done_anrtv.setAlpha(0.3f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    done_anrtv.setAlpha(1.0f);
                    break;
            }
            return false;
        });

        // The code was sent just before this screen opened, so the countdown starts at once.
        timer_tv.setText(String.format("%1$d" + SpannedUtil.empty, seconds) + getString(R.string.TEXT_SECS));
        // Not clickable during the countdown; the first tick comes after one Period.
        timer_tv.setClickable(false);
        mHandler.sendEmptyMessageDelayed(HandlerReloadGetCodeButtonStatus, Period);

        ver_et.setHint(getString(R.string.MEMO_VALIDATE_SENT));
        ver_et.addTextChangedListener(new SimpleWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing in the code field clears a code error that showError left and offers the
                // voice call again, since showError hid it.
                if (voice_notice_artv.getVisibility() == View.VISIBLE) {
                    voice_notice_artv.setText("");
                    voice_notice_artv.setVisibility(View.GONE);
                    voice_artv.setVisibility(View.VISIBLE);
                }
                ver_et.setTextColor(getResources().getColor(R.color.colorGray));
            }
        });
        screen_name_et.addTextChangedListener(new SimpleWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                name_notice_artv.setText("");
                screen_name_et.setTextColor(getResources().getColor(R.color.colorGray));
            }
        });
        password_et.addTextChangedListener(new SimpleWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                password_notice_artv.setText("");
                password_et.setTextColor(getResources().getColor(R.color.colorGray));
            }
        });
    }

    @Override
    public void onHide() {
        // Hides the cursors of all three input fields.
        ViewUtil.setCursorVisible(ver_et, false);
        ViewUtil.setCursorVisible(screen_name_et, false);
        ViewUtil.setCursorVisible(password_et, false);
    }

    /**
     * One tick per Period down to 0; at 30 s the voice call is offered if no code was typed.
     */
    private void reloadGetCodeButtonStatus() {
        // A stray tick at 0 does nothing, so the counter never goes below 0.
        if (seconds == 0) {
            return;
        }
        // Starting from 60, the first tick shows 59, and the 60th tick reaches 0.
        seconds--;
        timer_tv.setText(String.format("%1$d" + SpannedUtil.empty + getString(R.string.TEXT_SECS), seconds));
        timer_tv.setClickable(false);
        // At 30, the voice option is shown only if the code field is empty; otherwise it is
        // hidden.
        if (seconds == 30) {
            boolean noCode = ver_et.getText() != null && ver_et.getText().toString().length() == 0;
            voice_artv.setVisibility(noCode ? View.VISIBLE : View.GONE);
        }
        // At 0 no further tick is queued, so the loop stops and the label becomes the resend
        // button; at any other value the next tick is scheduled.
        if (seconds == 0) {
            timer_tv.setClickable(true);
            timer_tv.setText(getString(R.string.BUTTON_RESEND));
        } else {
            mHandler.sendEmptyMessageDelayed(HandlerReloadGetCodeButtonStatus, Period);
        }
    }

    void timer_tv_click(View v) {
        // The daily limit is checked before the countdown guard, so the alert can appear even
        // while the countdown runs.
        if (SMSUtil.MessageIsTooMuchToday()) {
            AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_TOO_MANY_TEXTS)).show();
            return;
        }
        // Taps during the countdown are ignored.
        if (seconds != 0) return;
        ver_et.getText().clear();
        // The SMSSDK path adds to the send count for the current date at once; the
        // RegisterController path adds to it only in its success callback.
        if (!isUseTelesign) {
            SMSSDK.getVerificationCode(mAreaCode, mPhoneNumber.trim());
            String date = SMSUtil.getCurrentDate();
            SharedPrefUtil.setSendMessageNumber(date, SharedPrefUtil.getSendMessageNumber(date) + 1);
        } else {
            RegisterController.sendVerifySMS(RegisterParams.getSendVerifySMSParams(mPhoneNumber.trim(), mAreaCode), new IControllerCallback<AffirmBean>() {
                @Override
                public void success(AffirmBean data, String response, long cursor, boolean isAllDone) {
                    String date = SMSUtil.getCurrentDate();
                    SharedPrefUtil.setSendMessageNumber(date, SharedPrefUtil.getSendMessageNumber(date) + 1);
                }

                @Override
                public void error(ErrorBean errorBean) {
                    super.error(errorBean);
                    ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                }

                @Override
                public void failure(VolleyError error) {
                    super.failure(error);
                    ErrorMsgUtil.NetErrorTip(getActivity());
                }
            });
        }
        // The countdown restarts whatever the send result is, so a failed send still waits the
        // full 60 seconds.
        seconds = WAITSECONDS;
        timer_tv.setText(String.format("%1$d" + SpannedUtil.empty, seconds) + getString(R.string.TEXT_SECS));
        timer_tv.setClickable(false);
        mHandler.sendEmptyMessageDelayed(HandlerReloadGetCodeButtonStatus, Period);
    }

    void voice_artv_click(View v) {
        // Builds the number shown in the dialog from SpannedUtil.Plus, the area code,
        // SpannedUtil.empty and the phone number.
        String phoneNumber = SpannedUtil.Plus + mAreaCode + SpannedUtil.empty + mPhoneNumber;
        new IOSAlertDialog(getActivity())
                .builder()
                .setCancelable(false)
                .setTitle(getString(R.string.POPUP_TITLE_CALL_FOR_VALIDATE))
                .setMsg(String.format(getString(R.string.POPUP_LABEL_CALL_FOR_VALIDATE), phoneNumber))
                .setPositiveButtonForRequest((view, alertDialog) -> {
                    if (!isUseTelesign) {
                        // The SMSSDK result may arrive off the main thread, so the dialog and
                        // toast updates are posted to the main looper, and the handler unregisters
                        // itself after its first event.
                        mEventHandler = new EventHandler() {
                            @Override
                            public void afterEvent(int event, int result, Object data) {
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    // Success needs both a complete result and the voice-code
                                    // event; any other pair marks the dialog as failed.
                                    if (result == SMSSDK.RESULT_COMPLETE && event == SMSSDK.EVENT_GET_VOICE_VERIFICATION_CODE) {
                                        alertDialog.onSuccess();
                                        AppMessage.makeSuccessText(getActivity(), getString(R.string.ALERT_READY_TO_ANSWER_A_CALL)).show();
                                    } else {
                                        alertDialog.onSMSFailed();
                                    }
                                });
                                SMSSDK.unregisterEventHandler(mEventHandler);
                            }
                        };
                        // Registered before the request is made, so its result cannot arrive
                        // before anyone is listening.
                        SMSSDK.registerEventHandler(mEventHandler);
                        SMSSDK.getVoiceVerifyCode(mAreaCode, mPhoneNumber.trim());
                    } else {
                        RegisterController.sendVerifySMSCall(RegisterParams.getSendVerifySMSParams(mPhoneNumber.trim(), mAreaCode), new IControllerCallback<JSONObject>() {
                            @Override
                            public void success(JSONObject data, String response, long cursor, boolean isAllDone) {
                                super.success(data, response, cursor, isAllDone);
                                alertDialog.onSuccess();
                                // The toast is posted with runOnUiThread because it touches the
                                // UI.
                                runOnUiThread(() -> AppMessage.makeSuccessText(getActivity(), getString(R.string.ALERT_READY_TO_ANSWER_A_CALL)).show());
                            }

                            @Override
                            public void error(ErrorBean errorBean) {
                                super.error(errorBean);
                                alertDialog.onSMSFailed();
                            }

                            @Override
                            public void failure(VolleyError error) {
                                super.failure(error);
                                alertDialog.onSMSFailed();
                            }
                        });
                    }
                })
                .setNegativeButtonForRequest()
                .show();
    }

    /**
     * Checks the form (name 2 to 10 valid characters, password of at least 6 letters and digits)
     * and sends the sign-up or the password reset.
     */
    void done_layout_rl_click(View v) {
        // While a request runs the button is disabled, so a second tap does nothing.
        if (!v.isEnabled()) return;
        String code = ver_et.getText().toString().trim();
        String name = screen_name_et.getText().toString().trim();
        // The password is not trimmed, unlike the code and the name, so spaces count toward its
        // length.
        String password = password_et.getText().toString();
        if (code.length() == 0 || password.length() == 0 || (!isForgetPassword() && name.length() == 0)) {
            AppMessage.makeAlertText(getActivity(), getString(R.string.ERROR_FILL_THE_FORM)).show();
            return;
        }
        // Collects all field errors before returning, so a name of "a" with the password "123"
        // shows both notices at once.
        boolean valid = true;
        if (!isForgetPassword()) {
            String nameError = null;
            if (name.length() < 2) {
                nameError = ErrorMsgUtil.should_be_2_characters_or_more();
            } else if (name.length() > 10) {
                nameError = ErrorMsgUtil.should_be_10_characters_or_less();
            } else if (!PatternUtil.isValidUsername(name)) {
                nameError = ErrorMsgUtil.no_special_characters_please();
            }
            if (nameError != null) {
                name_notice_artv.setText(nameError);
                screen_name_et.setTextColor(getResources().getColor(R.color.colorAlert));
                valid = false;
            }
        }
        if (password.length() < 6) {
            password_notice_artv.setText(ErrorMsgUtil.should_be_6_characters_or_more());
            password_et.setTextColor(getResources().getColor(R.color.colorAlert));
            valid = false;
        } else if (!PatternUtil.isValidPassword(password)) {
            password_notice_artv.setText(getString(R.string.ERROR_PASSWORD_TOO_SHORT));
            password_et.setTextColor(getResources().getColor(R.color.colorAlert));
            valid = false;
        }
        // checkExtraFields runs only after this screen's own checks pass.
        if (!valid || !checkExtraFields()) return;

        // Reversed only by the HandlerLoadingStop that each network callback sends.
        v.setEnabled(false);
        loading_pb.setVisibility(View.VISIBLE);
        if (isForgetPassword()) {
            confirmPassword(password, code);
        } else {
            signUp(name, password, code);
        }
    }

    /**
     * Hook for the invite-code variant; this screen has no further fields.
     */
    protected boolean checkExtraFields() {
        return true;
    }

    /**
     * The params string is built from the stored area code and phone number plus the form values.
     */
    protected String getSignUpParams(String name, String password, String code) {
        return RegisterParams.getPhoneSignUpParams(mAreaCode, mPhoneNumber, name, password, code);
    }

    /**
     * Hook for sign-up errors this screen does not know; returns whether it was handled.
     */
    protected boolean handleSignUpError(ErrorBean errorBean) {
        return false;
    }

    private void signUp(final String name, String password, String code) {
        // Success, error and failure all send HandlerLoadingStop first, so the button is enabled
        // again after every outcome.
        RegisterController.registerPhoneSignUp(getSignUpParams(name, password, code), new IControllerCallback<SignUpResponseBean>() {
            @Override
            public void success(SignUpResponseBean bean, String response, long cursor, boolean isAllDone) {
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                // If the activity is gone, the UI steps are skipped.
                if (getActivity() == null) return;
                // The controller has stored the new user; the profile step finishes the flow.
                runOnUiThread(() -> {
                    SignResponseUserBean user = bean.user;
                    // Passes the screen name returned in the response, not the name that was
                    // typed.
                    IntentUtil.toSupplementProfileActivity(getActivity(), user.screen_name, mPhoneNumber, mAreaCode,
                            user.access_token, bean.avatar_token, "from_phone_sign_up");
                });
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                if (getActivity() == null) return;
                runOnUiThread(() -> showError(errorBean));
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    private void confirmPassword(String password, String code) {
        // Sends the new password with the code and mPhoneToken; on success the user info is saved
        // and two events are posted, and this activity receives both and finishes.
        RegisterController.confirmPassword(RegisterParams.getConfirmPwdParams(mPhoneNumber, mAreaCode, password, code, mPhoneToken), new IControllerCallback<SignResponseUserBean>() {
            @Override
            public void success(SignResponseUserBean bean, String response, long cursor, boolean isAllDone) {
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                // A null bean only stops the loading state, so the screen stays open.
                if (getActivity() == null || bean == null) return;
                runOnUiThread(() -> {
                    RegisterController.saveGlobalInfo(bean);
                    EventBus.getDefault().post(new FinishActivityMessageEvent("forget_pwd_path"));
                    EventBus.getDefault().post(new LoginMessageEvent());
                });
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                if (getActivity() == null) return;
                runOnUiThread(() -> showError(errorBean));
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    private void showError(ErrorBean errorBean) {
        // A null bean counts as code 0, so it falls through to handleSignUpError and then to
        // NetErrorTip.
        int code = errorBean == null ? 0 : errorBean.error_code;
        // Both codes show their message under the code field and hide the voice option until the
        // user types in the code field again.
        if (code == 55 || code == 1003) {
            voice_notice_artv.setVisibility(View.VISIBLE);
            voice_notice_artv.setText(getString(code == 55 ? R.string.ERROR_WRONG_VALIDATE_CODE : R.string.ERROR_VALIDATE_CODE_TOO_MANY_REQUESTS));
            voice_artv.setVisibility(View.GONE);
            ver_et.setTextColor(getResources().getColor(R.color.colorAlert));
        } else if (code == 50) {
            name_notice_artv.setText(getString(R.string.ERROR_USERNAME_EXISTS));
            screen_name_et.setTextColor(getResources().getColor(R.color.colorAlert));
        } else if (code == 57) {
            AppMessage.makeAlertText(getActivity(), getString(R.string.ERROR_AUTHORIZATION_TIMEOUT)).show();
        } else if (code == 52) {
            AppMessage.makeAlertText(getActivity(), getString(R.string.ERROR_MOBILE_NUMBER_EXISTS)).show();
        } else if (code == 53) {
            AppMessage.makeAlertText(getActivity(), getString(R.string.ERROR_PHONE_FORMAT_WRONG)).show();
        } else if (!handleSignUpError(errorBean)) {
            ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
        }
    }

    /**
     * Any login event closes this screen, including the one confirmPassword posts.
     */
    public void onEventMainThread(LoginMessageEvent event) {
        finish();
    }

    public void onEventMainThread(FinishActivityMessageEvent event) {
        String path = event.getActivityPath();
        // Only these two paths close the screen; other paths are ignored.
        if ("phone_sign_up_path".equals(path) || "forget_pwd_path".equals(path)) {
            onKeyDownBack();
        }
    }

    @Override
    protected void onResume() {
        App.onActivityResumePenaltyArea(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        App.onActivityPausePenaltyArea(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Removes pending ticks and HandlerLoadingStop messages so none run after destruction, and
     * unregisters an SMSSDK handler that never got a result.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (mEventHandler != null) {
            SMSSDK.unregisterEventHandler(mEventHandler);
        }
        App.UnregisterEventBus(this);
    }

    @Override
    public void onKeyDownBack() {
        // Finishes with a slide animation; the back button and the finish event both use it.
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * Only onTextChanged is left abstract; because the class is static and nested, the subclass
     * can use it too.
     */
    abstract static class SimpleWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
