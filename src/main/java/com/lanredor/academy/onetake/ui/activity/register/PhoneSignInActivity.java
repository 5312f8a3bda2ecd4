/*
 * Signs in with a password for an existing phone account, or asks the server to start a password
 * reset for that number and opens the next screen with the returned token. The area code and
 * number come from the launching intent and feed both requests: sign-in takes them as separate
 * parameters, while the reset call gets them joined with no separator. Each button disables itself
 * and shows the spinner before its request, and every callback path posts HandlerLoadingStop to
 * undo that. Event-bus registration in setContentView lets the screen close on a login or on a
 * finish event for the sign-up or reset paths.
 */
package com.lanredor.academy.onetake.ui.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.phone.PasswordResetBean;
import com.lanredor.academy.onetake.bean.sign.SignResponseUserBean;
import com.lanredor.academy.onetake.controller.RegisterController;
import com.lanredor.academy.onetake.http.params.RegisterParams;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.LoginMessageEvent;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.base.AbstractFragmentActivity;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * Password step for a number that already has an account (PhoneSignActivity found it taken).
 * "Forgot password" asks the server for a reset token and goes on to the code and new-password
 * step (PhoneSignUpActivity with activity_from "from_forget_pwd").
 * <p>
 * Layout activity_phone_sign_in: back_iv, top_back_title, phone_num_artv, password_et,
 * password_notice_artv, forget_pwd_artv, done_layout_rl, done_anrtv, loading_pb.
 */
public class PhoneSignInActivity extends AbstractFragmentActivity {

    ImageView back_iv;

    AvenirNextRegularTextView top_back_title;

    AvenirNextRegularTextView phone_num_artv;

    AvenirNextRegularEditText password_et;

    AvenirNextRegularTextView password_notice_artv;

    AvenirNextRegularTextView forget_pwd_artv;

    View done_layout_rl;

    View done_anrtv;

    ProgressBar loading_pb;

    private String ActivityFrom;
    private String mPhoneNumber;
    private String mAreaCode;
    private boolean isUseTelesign;
    /**
     * Set when the screen was opened with the sheet animation; it then also leaves downwards.
     */
    private boolean changeEffect;

    /**
     * The only message code mHandler acts on; callbacks from any request path send it to hide the
     * spinner and re-enable the buttons.
     */
    private static final int HandlerLoadingStop = 1;

    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * handleMessage runs there and may touch views even when a network callback sends the message
     * from elsewhere.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HandlerLoadingStop) {
                loading_pb.setVisibility(View.GONE);
                // Both buttons are re-enabled although a click disables only its own, so after
                // either request finishes both actions are available again.
                done_layout_rl.setEnabled(true);
                forget_pwd_artv.setEnabled(true);
            }
        }
    };

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        // With no intent or no "bundle" extra, every field keeps its default: null strings and
        // false flags.
        if (TextUtil.isValidate(intent)) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                ActivityFrom = bundle.getString("activity_from");
                mAreaCode = bundle.getString("area_code");
                mPhoneNumber = bundle.getString("phone_num");
                // A missing flag reads as false, which picks the sideways push animation in
                // onKeyDownBack.
                changeEffect = bundle.getBoolean("changeEffect", false);
                isUseTelesign = bundle.getBoolean("use_telesign", false);
            }
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_phone_sign_in);
        StatusBarUtil.setColorNav(this);
        back_iv = ButterKnife.findById(this, R.id.back_iv);
        top_back_title = ButterKnife.findById(this, R.id.top_back_title);
        phone_num_artv = ButterKnife.findById(this, R.id.phone_num_artv);
        password_et = ButterKnife.findById(this, R.id.password_et);
        password_notice_artv = ButterKnife.findById(this, R.id.password_notice_artv);
        forget_pwd_artv = ButterKnife.findById(this, R.id.forget_pwd_artv);
        done_layout_rl = ButterKnife.findById(this, R.id.done_layout_rl);
        done_anrtv = ButterKnife.findById(this, R.id.done_anrtv);
        loading_pb = ButterKnife.findById(this, R.id.loading_pb);
        // Event methods below receive nothing until this registration runs; onDestroy removes it.
        App.RegisterEventBus(this);
    }

    @Override
    protected void initializeData() {

    }

    @Override
    protected void initializeViews() {
        top_back_title.getPaint().setFakeBoldText(true);
        top_back_title.setText(getString(R.string.TITLE_SIGN_UP));
        // Builds the shown number as SpannedUtil.Plus, then the area code, then SpannedUtil.empty,
        // then the number.
        phone_num_artv.setText(SpannedUtil.Plus + mAreaCode + SpannedUtil.empty + mPhoneNumber);
        loading_pb.setVisibility(View.GONE);

        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        back_iv.setOnClickListener(v -> onKeyDownBack());
        forget_pwd_artv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        forget_pwd_artv.setOnClickListener(this::forget_pwd_artv_click);
        done_layout_rl.setOnClickListener(this::done_layout_rl_click);
        // Dims the label only while a press is held on an enabled button, so there is no pressed
        // look during a request. Returning false lets the click listener still fire.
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
        // Shows the cursor when a tap ends; onHide hides it again. Returning false keeps the
        // field's normal touch handling.
        password_et.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                ViewUtil.setCursorVisible(password_et, true);
            }
            return false;
        });
        password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the notice and restores the gray text, so a previous length or
                // wrong-password alert disappears as soon as the user retypes.
                password_notice_artv.setText("");
                password_et.setTextColor(getResources().getColor(R.color.colorGray));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onHide() {
        ViewUtil.setCursorVisible(password_et, false);
    }

    void done_layout_rl_click(View v) {
        // Stops a second submit while a sign-in request is still running.
        if (!v.isEnabled()) return;
        String password = password_et.getText().toString();
        // Empty input shows a pop-up alert; one to five characters show the inline notice in alert
        // color. For example "abc" (length 3) stops here with no request, so only six or more
        // characters reach the server.
        if (password.length() == 0) {
            AppMessage.makeAlertText(getActivity(), getString(R.string.ERROR_FILL_THE_FORM)).show();
            return;
        }
        if (password.length() < 6) {
            password_notice_artv.setText(ErrorMsgUtil.should_be_6_characters_or_more());
            password_et.setTextColor(getResources().getColor(R.color.colorAlert));
            return;
        }
        // Disabled before the request starts and re-enabled only by HandlerLoadingStop from one of
        // the callbacks.
        v.setEnabled(false);
        loading_pb.setVisibility(View.VISIBLE);
        RegisterController.registerPhoneSignIn(RegisterParams.getPhoneSignInParams(mAreaCode, mPhoneNumber, password), new IControllerCallback<SignResponseUserBean>() {
            @Override
            public void success(SignResponseUserBean bean, String response, long cursor, boolean isAllDone) {
                // Sent before the activity check, so the spinner and buttons are reset even when
                // the activity is gone.
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                if (getActivity() == null) return;
                runOnUiThread(() -> {
                    // Account info is saved first and the login event posted afterwards, both on
                    // the main thread.
                    RegisterController.saveGlobalInfo(bean);
                    // PhoneSignActivity and this screen both close on the login event.
                    EventBus.getDefault().post(new LoginMessageEvent());
                });
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                if (getActivity() == null) return;
                // 104 is a failed authentication, that is a wrong password.
                if (errorBean != null && errorBean.error_code == 104) {
                    runOnUiThread(() -> {
                        password_notice_artv.setText(getString(R.string.ERROR_WRONG_PASSWORD));
                        password_et.setTextColor(getResources().getColor(R.color.colorAlert));
                    });
                } else {
                    // Every other error code, and a null errorBean, falls through to the general
                    // error tip.
                    ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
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
     * Asks for a reset token for this number; the server sends the code, and the next screen
     * takes the code and the new password.
     */
    void forget_pwd_artv_click(View v) {
        if (!v.isEnabled()) return;
        v.setEnabled(false);
        loading_pb.setVisibility(View.VISIBLE);
        // The number is sent as area code plus number with no separator, for example "86" and
        // "12345" give "8612345".
        RegisterController.resetPassword(mAreaCode + mPhoneNumber, new IControllerCallback<PasswordResetBean>() {
            @Override
            public void success(PasswordResetBean bean, String response, long cursor, boolean isAllDone) {
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                // A null bean still hides the spinner and re-enables the buttons, but the user
                // stays here with no message.
                if (getActivity() == null || bean == null) return;
                // The telesign flag and token passed on come from the reset response, and
                // "from_forget_pwd" tells the next screen it is a password reset.
                runOnUiThread(() -> IntentUtil.toPhoneSignUpActivity(getActivity(), mPhoneNumber, mAreaCode,
                        bean.use_telesign, bean.token, "from_forget_pwd"));
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                mHandler.sendEmptyMessage(HandlerLoadingStop);
                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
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
     * A login finished anywhere closes this screen, including the one posted by this screen's own
     * sign-in success.
     */
    public void onEventMainThread(LoginMessageEvent event) {
        finish();
    }

    public void onEventMainThread(FinishActivityMessageEvent event) {
        String path = event.getActivityPath();
        // Only these two path names close this screen; any other path is ignored. Going through
        // onKeyDownBack keeps the exit animation matched to how the screen was opened.
        if ("phone_sign_up_path".equals(path) || "forget_pwd_path".equals(path)) {
            onKeyDownBack();
        }
    }

    @Override
    protected void onResume() {
        App.onActivityResumePenaltyArea(getActivity());
        super.onResume();
        // Uses the class's simple name so this start pairs with the end call in onPause under the
        // same page key.
        MobclickAgent.onPageStart(PhoneSignInActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        App.onActivityPausePenaltyArea(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(PhoneSignInActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered only when destroyed, so events still close this screen while it sits paused
        // under the next screen.
        App.UnregisterEventBus(this);
    }

    @Override
    public void onKeyDownBack() {
        finish();
        // overridePendingTransition after finish sets this closing animation: a downward slide
        // when opened as a sheet, otherwise a push to the right.
        if (changeEffect) {
            overridePendingTransition(R.anim.activity_static, R.anim.activity_down_out);
        } else {
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        }
    }
}
