/*
 * Screen where the user changes the account password by entering the old and the new one.
 * setContentView inflates the layout, binds the views through ButterKnife and registers for the
 * event bus. initializeViews then sets up text watchers, focus listeners and touch handlers that
 * colour the fields, show length notices and keep the save button enabled only while the new
 * password has at least six characters and the old one is non-empty. On save, check_two_password
 * validates both values locally before UserController sends the change. Success stores any
 * returned access token and leaves the screen, while errors re-enable the button and show a
 * notice.
 */
package com.lanredor.academy.onetake.ui.activity.settings;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.sign.SignResponseUserBean;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.OpenVideoAutoCloseActivityEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.FontsUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.ListenerUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.umeng.analytics.MobclickAgent;

public class SettingsPasswordActivity extends AbstractAppCompatActivity {

    View password_root_layout_rl;

    AvenirNextRegularTextView fragment_title_amtv;

    View save_change_btn_rl;

    View save_change_anrtv;

    ScrollView content_scroll_sv;

    EditText old_password_et;
    EditText new_password_et;

    AvenirNextRegularTextView old_pw_notice_artv;
    AvenirNextRegularTextView new_pw_notice_artv;

    ProgressBar loading_pb;

    private boolean isOldPasswordValid = false;
    private boolean isNewPasswordValid = false;
    private boolean isAccountYellowBtn = true;

    // ----------------------- lifecycle ----------------------- //

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_settings_password);
        StatusBarUtil.setColorNav(this);

        // Injection must come before FontsUtil below, which reads password_root_layout_rl, and
        // before any other code that touches the bound fields.
        ButterKnife.inject(this);

        // Paired with the unregister in onDestroy; this registration is what lets
        // onEventMainThread close the screen.
        App.RegisterEventBus(this);

        //app not use systemFont
        FontsUtil.applyARegularFont(this, password_root_layout_rl);
    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void initializeViews() {
        fragment_title_amtv.getPaint().setFakeBoldText(true);
        fragment_title_amtv.setText(getResources().getString(R.string.TITLE_CHANGE_PASSWORD));

        // back_iv is looked up again because the injector keeps no field for it; this touch
        // listener adds a pressed highlight next to the injected click handler.
        View cancel_iv = ButterKnife.findById(getActivity(), R.id.back_iv);
        cancel_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        // Dims the button label while pressed and restores it on release or cancel. Returning
        // false lets the injected click listener still receive the click. The label is only dimmed
        // while the button is enabled, so a disabled button gives no press feedback.
        save_change_btn_rl.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (save_change_btn_rl.isEnabled()) {
                        save_change_anrtv.setAlpha(0.3f);
                    }
                }
                break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    save_change_anrtv.setAlpha(1.0f);
                }
                break;
            }
            return false;
        });

        // Cursors start hidden and are shown only after a tap (see the two touch handlers);
        // scrolling or saving hides them again.
        old_password_et.setCursorVisible(false);
        new_password_et.setCursorVisible(false);

        old_password_et.setOnFocusChangeListener(old_password_focus_change_listener);
        new_password_et.setOnFocusChangeListener(new_password_focus_change_listener);

        old_password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every edit clears the old-password notice and resets its colour, so a
                // wrong-password alert from the server disappears as soon as the user types.
                old_pw_notice_artv.setText("");
                old_password_et.setTextColor(getResources().getColor(R.color.colorGray));
                if (old_password_et.getText().toString().length() < 6) {
                    isOldPasswordValid = false;
                } else {
                    isOldPasswordValid = true;
                }

                checkIfCanSubmit();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        new_password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                new_pw_notice_artv.setText("");
                new_password_et.setTextColor(getResources().getColor(R.color.colorGray));
                if (new_password_et.getText().toString().length() < 6) {
                    isNewPasswordValid = false;
                } else {
                    isNewPasswordValid = true;
                }
                // Unlike the old password, the new one is checked on each keystroke, after the
                // reset above: typing 'abc' turns the text alert-coloured with the length notice,
                // and the sixth character leaves it grey with no notice.
                check_password(new_password_et);
                checkIfCanSubmit();

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // ListenerUtil supplies the touch listener for the scroll view; the callback hides both
        // cursors and re-evaluates the save button.
        content_scroll_sv.setOnTouchListener(ListenerUtil.getScrollOnTouchListener(getActivity(), () -> {
            ViewUtil.setCursorVisible(new_password_et, false);
            ViewUtil.setCursorVisible(old_password_et, false);
            checkIfCanSubmit();
        }));

        // The button starts disabled until checkIfCanSubmit sees enough input.
        save_change_btn_rl.setAlpha(0.3f);
        save_change_btn_rl.setEnabled(false);
    }

    @Override
    protected void initializeData() {

    }

    /**
     * Enables the save button when the new password has at least 6 characters and the old one has
     * any. For example, old 'ab' with new 'abcdef' enables it, and check_two_password then rejects
     * the short old password at click time. Alpha 0.3 marks the disabled state. Returns the
     * decision.
     */
    private boolean checkIfCanSubmit() {
        boolean isCanSubmit = new_password_et.getText().toString().length() >= 6 &&
                old_password_et.getText().toString().length() > 0;
        if (isCanSubmit) {
            save_change_btn_rl.setAlpha(1.0f);
            save_change_btn_rl.setEnabled(true);
        } else {
            save_change_btn_rl.setAlpha(0.3f);
            save_change_btn_rl.setEnabled(false);
        }
        return isCanSubmit;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    // ----------------------- click listener ----------------------- //

    void cancel_iv_click(View v) {
        onBackPressed();
    }

    /**
     * Shows the cursor once the finger lifts; returning false leaves focus and text handling to
     * the EditText.
     */
    boolean old_password_et_touch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            old_password_et.setCursorVisible(true);
        }
        return false;
    }

    boolean new_password_et_touch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            new_password_et.setCursorVisible(true);
        }
        return false;
    }

    void save_change_btn_rl_click(View v) {
        // Ignores clicks that arrive while the button is disabled, such as while a request is
        // pending.
        if (!v.isEnabled()) {
            return;
        }
        old_password_et.setCursorVisible(false);
        new_password_et.setCursorVisible(false);

        String str_old_password = old_password_et.getText().toString();
        String str_new_password = new_password_et.getText().toString();

        // Empty fields get one general fill-the-form alert rather than the per-field notices.
        if (str_old_password.length() < 1 || str_new_password.length() < 1) {
            AppMessage.makeAlertText(getActivity(), getString(R.string.ERROR_FILL_THE_FORM)).show();
            return;
        }

        // check_two_password sets the per-field notices and colours itself, so nothing more is
        // shown here.
        if (!check_two_password()) {
            return;
        }

        // The disabled button and visible progress bar mark the request as in flight; the error
        // and failure callbacks undo both, while success leaves the screen.
        v.setEnabled(false);
        loading_pb.setVisibility(View.VISIBLE);
        UserController.getUserMeChangePassword(str_old_password, str_new_password, new IControllerCallback<SignResponseUserBean>() {
            @Override
            public void success(SignResponseUserBean signResponseUserBean, String response, long cursor, boolean isAllDone) {
                if (getActivity() == null) {
                    return;
                }
                // View work is posted through runOnUiThread so views are only touched on the main
                // thread. The stored token is only replaced when the response bean passes
                // TextUtil.isValidate.
                runOnUiThread(() -> {
                    if (TextUtil.isValidate(signResponseUserBean)) {
                        GlobalHelper.setUserAccessToken(signResponseUserBean.access_token);
                    }
                    onBackPressed();
                });
            }

            @Override
            public void error(ErrorBean errorBean) {
                // The button and progress bar are restored on every error. The error code then
                // decides between an inline notice on the old-password field and a general network
                // tip.
                super.error(errorBean);
                if (getActivity() != null) {
                    runOnUiThread(() -> {
                        v.setEnabled(true);
                        loading_pb.setVisibility(View.GONE);
                    });
                }

                // 104: the old password is wrong
                if (errorBean.error_code == 104) {
                    if (getActivity() == null) {
                        return;
                    }
                    runOnUiThread(() -> {
                        old_pw_notice_artv.setText(getResources().getString(R.string.ERROR_WRONG_PASSWORD));
                        old_password_et.setTextColor(getResources().getColor(R.color.colorAlert));
                    });
                } else {
                    ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                }
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                if (getActivity() != null) {
                    runOnUiThread(() -> {
                        v.setEnabled(true);
                        loading_pb.setVisibility(View.GONE);
                    });
                }
                // A transport failure carries no ErrorBean, so it ends in the generic network tip.
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    /**
     * Validates the field when it loses focus, so the old password's length notice appears only
     * after the user leaves that field.
     */
    View.OnFocusChangeListener old_password_focus_change_listener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (!b) {
                isOldPasswordValid = check_password(old_password_et);
                checkIfCanSubmit();
            }
        }
    };

    View.OnFocusChangeListener new_password_focus_change_listener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (!b) {
                isNewPasswordValid = check_password(new_password_et);
                checkIfCanSubmit();
            }
        }
    };

    /**
     * Returns whether the field holds at least 6 characters. An empty field fails silently. With 1
     * to 5 characters the text is also alert-coloured and the length notice is written next to
     * whichever field the id identifies. With 6 or more it returns true and leaves colour and
     * notice untouched.
     */
    private boolean check_password(EditText editText) {
        String str_password = editText.getText().toString();
        if (str_password.length() == 0) {
            return false;
        }
        if (str_password.length() < 6) {
            editText.setTextColor(getResources().getColor(R.color.colorAlert));
            if (editText.getId() == R.id.new_password_et) {
                new_pw_notice_artv.setText(ErrorMsgUtil.should_be_6_characters_or_more());
            } else {
                old_pw_notice_artv.setText(ErrorMsgUtil.should_be_6_characters_or_more());
            }
            return false;
        }
        return true;
    }

    //please sure all EditText isNotNull
    private boolean check_two_password() {
        // Both fields must pass check_password, which shows their own notices, and the new
        // password must differ from the old. For example, 'secret1' in both fields fails with the
        // must-differ notice on the new field.
        String str_old_pw = old_password_et.getText().toString();
        String str_new_pw = new_password_et.getText().toString();
        if (!check_password(old_password_et) || !check_password(new_password_et)) {
            return false;
        }
        if (str_new_pw.equals(str_old_pw)) {
            isNewPasswordValid = false;
            new_password_et.setTextColor(getResources().getColor(R.color.colorAlert));
            new_pw_notice_artv.setText(getString(R.string.ERROR_PASSWORD_SHOULD_DIFFERENT));
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        // App is told of the resume before the framework callback runs. Analytics page tracking
        // uses the class's simple name so that the start here and the end in onPause match.
        App.onActivityResume(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(SettingsPasswordActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        App.onActivityPause(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(SettingsPasswordActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    // ----------------------- event bus ----------------------- //

    public void onEventMainThread(OpenVideoAutoCloseActivityEvent event) {
        // Any OpenVideoAutoCloseActivityEvent posted on the event bus closes this screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Ends the registration made in setContentView so the bus no longer holds this activity.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Both the back icon and a successful save leave through here, so IntentUtil's closing
        // transition applies to each.
        super.onBackPressed();
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }
}
