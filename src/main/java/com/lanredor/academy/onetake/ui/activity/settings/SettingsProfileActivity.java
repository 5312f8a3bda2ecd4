/*
 * Lets the signed-in user edit their avatar, screen name, signature, gender and birthday, and
 * saves them through UserController. initializeViews fills the form from GlobalHelper, attaches
 * the listeners, then snapshots the shown values in getOldData. From then on setButtonAlpha
 * enables saving only when a value differs from that snapshot or an avatar upload has succeeded. A
 * background getUser call refills the form when it returns. A new avatar arrives as a
 * FinishActivityMessageEvent and is uploaded in two network steps, but only if its timestamp
 * matches the one recorded when the avatar was tapped.
 */
package com.lanredor.academy.onetake.ui.activity.settings;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.AffirmBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.user.UserAvatarBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.http.upload.IUploadCallback;
import com.lanredor.academy.onetake.http.upload.UploadRequestManager;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.database.task.UserDataDbTask;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.BackHomeEvent;
import com.lanredor.academy.onetake.support.events.ChangeAvatarEvent;
import com.lanredor.academy.onetake.support.events.ChangeProfileEvent;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.OpenVideoAutoCloseActivityEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.FontsUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.ListenerUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.MonthNumToEn;
import com.lanredor.academy.onetake.support.utils.PatternUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.dialog.DateDialog;
import com.qiniu.android.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

public class SettingsProfileActivity extends AbstractAppCompatActivity {

    /**
     * These are the values for the "activity_from" intent extra; only FromUserPath is compared, in
     * doSomethingWithRunnable.
     */
    public static final String FromMenuPath = "from_menu_path";

    public static final String FromUserPath = "from_user_path";
    View activity_settings_profile_root_layout_ll;
    AvenirNextRegularTextView fragment_title_amtv;
    AvatarFrameView header_avatar_sdv;
    OneTakeProgressBar header_avatar_loading_pb;
    EditText username_et;
    AvenirNextRegularTextView username_notice_artv;
    EditText signature_et;
    AvenirNextRegularTextView signature_notice_artv;
    RadioButton gender_male_rb;
    RadioButton gender_female_rb;
    AvenirNextRegularTextView bitrh_year;
    AvenirNextRegularTextView bitrh_month;
    AvenirNextRegularTextView bitrh_day;
    ScrollView scroll_view;
    View save_change_layout_rl;
    View save_change_anrtv;
    ProgressBar loading_pb;
    ImageView back_iv;
    private String userAvatar;
    private String username;// screen_name
    private String signatureStr;
    private int gender = 2;// 性别 1-男，0-女，2-未知
    /**
     * These validity flags are written by the text watchers, the focus listeners and the root
     * touch callback. checkIfCanSubmit and checkIfCanSubmitForUserName each turn one of them
     * straight into the save button state.
     */
    private boolean isSignatureValid = false;
    private boolean isUserNameValid = false;
    private String ActivityFrom;
    /**
     * This handler overrides nothing; it only posts and cancels the delayed mRunnable for the back
     * button.
     */
    private Handler mHandler = new Handler() {
    };
    /**
     * True when LocaleUtil reports a non-Chinese locale. In that case the three birthday views
     * show month, day and year instead of year, month and day.
     */
    private boolean isAborad = false;
    /**
     * Set once an avatar upload succeeds. From then on setButtonAlpha returns true without
     * touching the button, which the upload has already enabled.
     */
    private boolean isChageHeadPic = false;
    private boolean isCanSubmit = false;
    /**
     * These are the snapshot taken by getOldData at the end of initializeViews; setButtonAlpha
     * compares the trimmed current values with them. oldBirthday joins the three birthday view
     * texts, so it compares the displayed text, not dateStr.
     */
    private String oldString;
    private int oldGender;
    private String oldUserName;
    private String oldBirthday;
    /**
     * Validation runs only when focus leaves the field. check_signature's alert therefore shows
     * once per edit, not on every keystroke as the text watcher would.
     */
    View.OnFocusChangeListener sigmature_focus_change_listener = (v, hasFocus) -> {
        if (!hasFocus) {
            isSignatureValid = check_signature();
            checkIfCanSubmit();
        }
    };
    View.OnFocusChangeListener username_focus_change_listener = (v, hasFocus) -> {
        if (!hasFocus) {
            isUserNameValid = check_username();
            checkIfCanSubmitForUserName();
        }
    };
    /**
     * This stamp is sent to the avatar screen in header_avatar_sdv_click. An incoming avatar event
     * is uploaded only when it carries the same value.
     */
    private String mFromCurrentTimeStamp = "";
    /**
     * The month is kept 1-based (1 to 12). Conversions to and from the picker's 0-based month
     * happen in bitrh_layout_click and mDateSetListener.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * This is the birthday sent to the server, built by upDateDisplay as year-month-day without
     * zero padding, e.g. 1995-7-3. It stays null until upDateDisplay has run at least once.
     */
    private String dateStr;
    /**
     * This is the root view height minus the status bar, measured once after the first layout in
     * initializeViews. The scroll view's release handler compares against it.
     */
    int screenHeight;
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            // The picker reports 0-based months, and adding 1 keeps mMonth 1-based: July arrives
            // as 6 and is stored as 7.
            mMonth = monthOfYear + 1;
            mDay = dayOfMonth;
            upDateDisplay();
            // This runs after the display update because setButtonAlpha compares the newly shown
            // birthday text with the snapshot.
            setButtonAlpha();
        }
    };

    @Override
    protected void initializeData() {

    }

    @Override
    protected void getIntentData() {

        Intent mIntent = getIntent();
        // The launch source is read here; doSomethingWithRunnable later uses it to choose between
        // going home and resetting isTimeOut.
        if(TextUtil.isValidate(mIntent)){
            ActivityFrom = mIntent.getStringExtra("activity_from");
        }

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_settings_profile);
        StatusBarUtil.setColorNav(this);

        // Injection needs the inflated layout, so it must come after setContentView. The font pass
        // then walks the injected root view.
        ButterKnife.inject(this);
        // Registering lets the onEventMainThread methods below receive events; onDestroy undoes
        // it.
        App.RegisterEventBus(this);
        FontsUtil.applyARegularFont(this, activity_settings_profile_root_layout_ll);
    }

    @Override
    protected void doSomethingWithRunnable() {

        // When the screen was opened from the user path, BackHomeEvent is posted. This activity's
        // own BackHomeEvent handler also receives it and calls onBackPressed; any other source
        // only clears isTimeOut.
        if (ActivityFrom.equals(FromUserPath)) {
            EventBus.getDefault().post(new BackHomeEvent());
        } else {
            isTimeOut = false;
        }

    }

    @Override
    protected void initializeViews() {
        fragment_title_amtv.getPaint().setFakeBoldText(true);
        fragment_title_amtv.setText(getString(R.string.TITLE_MODIFY_PROFILE));
        // The form starts from the values cached in GlobalHelper; volley_net_avatar later replaces
        // them with server data.
        setUserAvatar(GlobalHelper.getUserAvatar());
        setGender(GlobalHelper.getUserGender());
        setSignatureStr(GlobalHelper.getUserSignature());
        setUsername(GlobalHelper.getUserScreenName());

        UserBean userBean = UserDataDbTask.getUserBean();
        // When the stored user bean sets hide_change_name, the name field is disabled and dimmed,
        // so the screen name cannot be edited here.
        if (userBean != null && userBean.hide_change_name) {
            username_et.setEnabled(false);
            username_et.setAlpha(.5f);
        }

        // This first fill runs before the text watchers are attached below. Setting the texts here
        // therefore triggers no validation and no button update.
        refreshView();
        username_et.setCursorVisible(false);
        username_et.setOnFocusChangeListener(username_focus_change_listener);
        signature_et.setCursorVisible(false);
        signature_et.setOnFocusChangeListener(sigmature_focus_change_listener);

        // The save label is dimmed while pressed, but only if the button is enabled. Returning
        // false lets the click still reach save_change_rtv_click.
        save_change_layout_rl.setOnTouchListener((v1, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (save_change_layout_rl.isEnabled()) save_change_anrtv.setAlpha(0.3f);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    save_change_anrtv.setAlpha(1.0f);
                    break;
            }
            return false;
        });

        // Each gender button unchecks and dims the other one itself. When there is no avatar URL,
        // passing a null URL redraws the placeholder avatar for the newly chosen gender.
        gender_male_rb.setOnClickListener((v -> {
            gender = 1;
            gender_female_rb.setAlpha(0.4f);
            gender_male_rb.setAlpha(1f);
            gender_female_rb.setChecked(false);
            if (TextUtil.isNull(getUserAvatar())) {
                header_avatar_sdv.setImageUrl(null, gender, getResources().getDimension(R.dimen.user_head_avater_large));
            }
            setButtonAlpha();
        }));

        gender_female_rb.setOnClickListener((v -> {
            gender = 0;
            gender_male_rb.setAlpha(0.4f);
            gender_female_rb.setAlpha(1f);
            gender_male_rb.setChecked(false);
            if (TextUtil.isNull(getUserAvatar())) {
                header_avatar_sdv.setImageUrl(null, gender, getResources().getDimension(R.dimen.user_head_avater_large));
            }
            setButtonAlpha();
        }));

        // Pressing schedules mRunnable after 300 ms. Releasing or cancelling removes it and goes
        // back only while isTimeOut is false, so a press held long enough for mRunnable to run can
        // take a different route. Returning true consumes the whole gesture.
        back_iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        back_iv.setAlpha(0.3f);
                        mHandler.postDelayed(mRunnable, 300);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mHandler.removeCallbacks(mRunnable);
                        back_iv.setAlpha(1.0f);
                        if (!isTimeOut)
                            onBackPressed();
                        break;
                }
                return true;
            }
        });

        username_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length check comes first. For example, 1 or 15 characters turn the text red
                // and show the length memo without calling PatternUtil, while 2 to 14 characters
                // are passed to PatternUtil.isValidUsername.
                if (username_et.getText().length() > 14 || username_et.getText().length() < 2) {
                    isUserNameValid = false;
                    username_notice_artv.setText(getString(R.string.MEMO_USERNAME_LENGTH));
                    username_et.setTextColor(getResources().getColor(R.color.colorAlert));
                } else {
                    isUserNameValid = PatternUtil.isValidUsername(username_et.getText().toString());
                    username_notice_artv.setText("");
                    username_et.setTextColor(getResources().getColor(R.color.colorBlack));
                }
                // checkIfCanSubmitForUserName first sets the button from validity alone.
                // setButtonAlpha then runs and decides the final state from whether any value
                // differs from the snapshot.
                checkIfCanSubmitForUserName();
                setButtonAlpha();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        signature_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // More than 40 characters makes the signature invalid. Unlike the name there is no
                // minimum, so an empty signature is valid.
                if (signature_et.getText().length() > 40) {
                    isSignatureValid = false;
                    signature_notice_artv.setText(getString(R.string.MEMO_SIGNATURE_LENGTH));
                    signature_et.setTextColor(getResources().getColor(R.color.colorAlert));
                } else {
                    isSignatureValid = true;
                    signature_notice_artv.setText("");
                    signature_et.setTextColor(getResources().getColor(R.color.colorBlack));
                }
                checkIfCanSubmit();
                // When the signature is invalid, setButtonAlpha is skipped, so the disabled state
                // set by checkIfCanSubmit stands.
                if (isSignatureValid) setButtonAlpha();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Enter on key down hides the cursor and the keyboard and is consumed, so the field's own
        // Enter handling does not run; other keys pass through.
        username_et.setOnKeyListener((v, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                username_et.setCursorVisible(false);
                InputMethodManagerUtil.hideSoftInput(getActivity());
                username_et.setCursorVisible(false);
                return true;
            }
            return false;
        });

        signature_et.setOnKeyListener((v, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                signature_et.setCursorVisible(false);
                InputMethodManagerUtil.hideSoftInput(getActivity());
                signature_et.setCursorVisible(false);
                return true;
            }
            return false;
        });

        // Touches on the root layout go through ListenerUtil's listener. The callback given here
        // hides both cursors and revalidates both fields; the username check runs last, so its
        // result sets the button.
        activity_settings_profile_root_layout_ll.setOnTouchListener(ListenerUtil.getScrollOnTouchListener(getActivity(), () -> {
            signature_et.setCursorVisible(false);
            isSignatureValid = check_signature();
            checkIfCanSubmit();

            username_et.setCursorVisible(false);
            isUserNameValid = check_username();
            checkIfCanSubmitForUserName();
        }));

        volley_net_avatar();

        // On release, a posted check scrolls back to the top when screenHeight is below the
        // display height minus 44 dp. For example, on a 1920 px display where 44 dp comes to 132
        // px the limit is 1788, so a 1000 px root with a 72 px status bar (928) scrolls up.
        // Returning false keeps normal scrolling; every touch also hides the keyboard and both
        // cursors.
        scroll_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scroll_view.post(() -> {
                        if (screenHeight < DensityUtil.getMetricsHeight(getActivity()) - DensityUtil.dip2px(44)) {
                            scroll_view.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                }
                InputMethodManagerUtil.hideSoftInput(getActivity());
                ViewUtil.setCursorVisible(signature_et, false);
                ViewUtil.setCursorVisible(username_et, false);
                return false;
            }
        });

        // The measurement is posted so the root view has been laid out before its height is read.
        scroll_view.post(() -> {
            Rect r = new Rect();
            scroll_view.getWindowVisibleDisplayFrame(r);
            screenHeight = scroll_view.getRootView().getHeight() - DensityUtil.getStatusBarHeight(); // 屏幕高度
        });

        // The hints follow the same month, day, year order that upDateDisplay uses for non-Chinese
        // locales.
        isAborad = !LocaleUtil.isChinese();
        if (isAborad) {
            bitrh_year.setHint(getString(R.string.TEXT_MONTH));
            bitrh_month.setHint(getString(R.string.TEXT_DAY));
            bitrh_day.setHint(getString(R.string.TEXT_YEAR));
        }

        // setDateTime must run before getOldData so the shown birthday is part of the snapshot.
        // The button starts disabled because nothing differs yet.
        setDateTime();
        getOldData();
        save_change_layout_rl.setEnabled(false);
    }

    private void getOldData() {
        // Values are trimmed here just as setButtonAlpha trims them, so added leading or trailing
        // spaces alone never count as a change.
        oldString = signature_et.getText().toString().trim();
        oldUserName = username_et.getText().toString().trim();
        oldGender = gender;
        oldBirthday = bitrh_year.getText().toString().trim() + bitrh_month.getText().toString().trim() + bitrh_day.getText().toString().trim();
    }

    /**
     * Returns whether anything differs from the snapshot. It checks the avatar flag, then
     * signature, gender, name and birthday text, stopping at the first difference, and sets the
     * button to match. The exception is the avatar flag, which returns early and leaves the button
     * alone.
     */
    private boolean setButtonAlpha() {
        if (isChageHeadPic) {
            return true;
        }
        if (!oldString.equals(signature_et.getText().toString().trim())) {
            submitButtonIsEnable(true);
            return true;
        }
        if (oldGender != gender) {
            submitButtonIsEnable(true);
            return true;
        }
        if (!oldUserName.equals(username_et.getText().toString().trim())) {
            submitButtonIsEnable(true);
            return true;
        }
        if (!oldBirthday.equals(bitrh_year.getText().toString().trim() + bitrh_month.getText().toString().trim() + bitrh_day.getText().toString().trim())) {
            submitButtonIsEnable(true);
            return true;
        }
        submitButtonIsEnable(false);
        return false;

    }

    private void submitButtonIsEnable(boolean isEnable) {
        if (isEnable) {
            save_change_layout_rl.setAlpha(1f);
            save_change_layout_rl.setEnabled(true);
        } else {
            save_change_layout_rl.setAlpha(0.4f);
            save_change_layout_rl.setEnabled(false);
        }
    }

    /**
     * The button is driven by the username flag alone, ignoring the signature flag and the
     * snapshot. Callers that run setButtonAlpha afterwards end up with the change-based state
     * instead.
     */
    private boolean checkIfCanSubmitForUserName() {
        boolean isCanSubmit = isUserNameValid;
        if (isCanSubmit) {
            save_change_layout_rl.setAlpha(1f);
            save_change_layout_rl.setEnabled(true);
        } else {
            save_change_layout_rl.setAlpha(0.4f);
            save_change_layout_rl.setEnabled(false);
        }
        return isCanSubmit;
    }

    /**
     * The signature counterpart works the same way: the button follows isSignatureValid alone
     * until setButtonAlpha runs again.
     */
    private boolean checkIfCanSubmit() {
        boolean isCanSubmit = isSignatureValid;

        if (isCanSubmit) {
            save_change_layout_rl.setAlpha(1f);
            save_change_layout_rl.setEnabled(true);
        } else {
            save_change_layout_rl.setAlpha(0.4f);
            save_change_layout_rl.setEnabled(false);
        }
        return isCanSubmit;
    }

    /**
     * Returning false leaves the touch to the EditText. The cursor is shown only on release, which
     * mirrors the many places that hide it.
     */
    boolean signature_et_touch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            signature_et.setCursorVisible(true);
        }
        return false;
    }

    boolean username_et_touch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            username_et.setCursorVisible(true);
        }
        return false;
    }

    void header_avatar_sdv_click(View v) {
        signature_et.setCursorVisible(false);
        username_et.setCursorVisible(false);
        // The current time becomes a request stamp passed to the avatar screen. onEventMainThread
        // uploads only an avatar event that carries this same stamp back.
        mFromCurrentTimeStamp = String.valueOf(System.currentTimeMillis());
        IntentUtil.toVideoActivity2(getActivity(), "FromAvatar", GlobalHelper.getUserScreenName(), mFromCurrentTimeStamp,1);
    }

    void bitrh_layout_click(View v) {
        // DateDialog gets a 0-based month, hence mMonth − 1; the chosen date comes back through
        // mDateSetListener. Without a stored birthday it opens at the 1990-1-1 default from
        // setDateTime.
        new DateDialog(this, mDateSetListener, mYear, mMonth - 1, mDay).show();
    }

    void save_change_rtv_click(View v) {
        signature_et.setCursorVisible(false);
        username_et.setCursorVisible(false);

        // The guards run in order: the button must be enabled, something must differ from the
        // snapshot, and the signature must pass check_signature. Each failure returns without any
        // message beyond check_signature's own alert.
        if (!save_change_layout_rl.isEnabled()) return;
        if (!setButtonAlpha()) return;
        if (!check_signature()) return;
        // These are stored untrimmed, while all the comparisons elsewhere trim.
        setSignatureStr(signature_et.getText().toString());
        setUsername(username_et.getText().toString());

        // The button is disabled to block a second submit. Each path below re-enables it: the
        // dialog's cancel button, the invalid-name branch or the request callbacks.
        save_change_layout_rl.setEnabled(false);
        // A changed name must be confirmed in a dialog, while an unchanged name saves straight
        // away. A changed name that is invalid sends nothing and only re-enables the button.
        if (!oldUserName.equals(username_et.getText().toString().trim())) {
            if (isUserNameValid) {
                new IOSAlertDialog(getActivity())
                        .builder()
                        .setTitle(getActivity().getString(R.string.POPUP_TITLE_CHANGE_USERNAME))
                        .setMsg(getActivity().getString(R.string.POPUP_LABEL_CHANGE_USERNAME))
                        .setCancelable(true)
                        .setNegativeButton(v1 -> save_change_layout_rl.setEnabled(true))
                        .setPositiveButton(v1 -> doModifyUserInfo())
                        .show();
            } else {
                save_change_layout_rl.setEnabled(true);
            }

        } else {
            doModifyUserInfo();
        }
    }

    private void doModifyUserInfo() {
        loading_pb.setVisibility(View.VISIBLE);
        // Sends the name, the signature, the gender as a decimal string and dateStr. dateStr may
        // still be null if no birthday was ever loaded or picked.
        UserController.getUserMeProfileUpdate(
                getUsername(), getSignatureStr(), String.valueOf(gender),
                getDateTime(), new IControllerCallback<AffirmBean>() {
                    @Override
                    public void success(AffirmBean affirmBean, String response, long cursor, boolean isAllDone) {
                        // Posted to the main looper because the handler touches views. When status
                        // is true, the birthday is cached, ChangeAvatarEvent and
                        // ChangeProfileEvent are posted and the screen closes; otherwise an alert
                        // shows and the form stays open for another try.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            save_change_layout_rl.setEnabled(true);
                            loading_pb.setVisibility(View.GONE);
                            if (affirmBean.status) {
                                GlobalHelper.setUserBirthDay(getDateTime());
                                EventBus.getDefault().post(new ChangeAvatarEvent());
                                EventBus.getDefault().post(new ChangeProfileEvent(getGender(), getSignatureStr(), getUsername(), GlobalHelper.getUserId()));
                                onBackPressed();
                            } else {
                                AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_UPDATE_FAILED)).show();
                            }
                        });
                    }

                    @Override
                    public void error(ErrorBean errorBean) {
                        super.error(errorBean);
                        new Handler(Looper.getMainLooper()).post(() -> {
                            save_change_layout_rl.setEnabled(true);
                            loading_pb.setVisibility(View.GONE);
                        });
                        // Code 302 shows the generic update-failed alert and 1008 shows the
                        // server's own error_msg. Any code not listed falls back to ErrorMsgUtil's
                        // network tip.
                        if (errorBean.error_code == 302) {
                            new Handler(Looper.getMainLooper()).post(() -> AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_UPDATE_FAILED)).show());
                        } else if (errorBean.error_code == 1008) {
                            new Handler(Looper.getMainLooper()).post(() -> AppMessage.makeAlertText(getActivity(), errorBean.error_msg).show());
                        } else if (errorBean.error_code == 50) {// 用户名被占用
                            new Handler(Looper.getMainLooper()).post(() -> AppMessage.makeAlertText(getActivity(), getString(R.string.ERROR_USERNAME_EXISTS)).show());
                        } else {
                            ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                        }
                    }

                    @Override
                    public void failure(VolleyError volleyError) {
                        super.failure(volleyError);
                        new Handler(Looper.getMainLooper()).post(() -> {
                            save_change_layout_rl.setEnabled(true);
                            loading_pb.setVisibility(View.GONE);
                        });
                        ErrorMsgUtil.NetErrorTip(getActivity());
                    }
                });
    }

    /**
     * Parses a year-month-day birthday: 1995-7-3 gives 1995, 7 and 3 and fills the views. A
     * missing part or a non-number throws a RuntimeException, which is caught here; the date then
     * falls back to 1990-1-1 without updating the views or dateStr.
     */
    private void setDateTime() {
        if (TextUtil.isValidate(GlobalHelper.getUserBirthDay())) {
            String date = GlobalHelper.getUserBirthDay();
            try {
                String[] mStrings = date.split("-");
                mYear = Integer.valueOf(mStrings[0]);
                mMonth = Integer.valueOf(mStrings[1]);
                mDay = Integer.valueOf(mStrings[2]);
                upDateDisplay();
            } catch (RuntimeException e) {
                e.printStackTrace();
                mYear = 1990;
                mMonth = 1;
                mDay = 1;
            }
        } else {
            mYear = 1990;
            mMonth = 1;
            mDay = 1;
        }
    }

    /**
     * For non-Chinese locales, the year view shows the month text from MonthNumToEn at index
     * mMonth − 1, the month view shows the day and the day view shows the year. Otherwise each
     * view shows its number followed by a unit string. dateStr is year-month-day in both cases.
     */
    private void upDateDisplay() {
        if (isAborad) {
            bitrh_year.setText(String.format("%1$s", MonthNumToEn.getEnByNum(mMonth - 1)));
            bitrh_month.setText(String.format("%1$s", mDay));
            bitrh_day.setText(String.format("%1$s", mYear));
        } else {
            bitrh_year.setText(String.format("%1$s %2$s", mYear, getString(R.string.TEXT_YEAR)));
            bitrh_month.setText(String.format("%1$s %2$s", mMonth, getString(R.string.TEXT_MONTH)));
            bitrh_day.setText(String.format("%1$s %2$s", mDay, getString(R.string.TEXT_DAY)));
        }
        dateStr = mYear + "-" + mMonth + "-" + mDay;
    }

    /**
     * 获取时间
     */
    private String getDateTime() {
        return dateStr;
    }

    /**
     * Uses the same bounds as the text watcher, 2 to 14 characters and then PatternUtil. It shows
     * an alert for the first rule that fails, and colours valid text gray rather than the
     * watcher's black.
     */
    private boolean check_username() {
        boolean flag = false;
        String new_username = username_et.getText().toString();

        if (new_username.length() < 2) {
            username_et.setTextColor(getResources().getColor(R.color.colorAlert));
            AppMessage.makeAlertText(getActivity(), ErrorMsgUtil.should_be_2_characters_or_more()).show();
        } else if (new_username.length() > 14) {
            username_et.setTextColor(getResources().getColor(R.color.colorAlert));
            AppMessage.makeAlertText(getActivity(), ErrorMsgUtil.should_be_10_characters_or_less()).show();
        } else if (PatternUtil.isValidUsername(new_username) == false) {
            username_et.setTextColor(getResources().getColor(R.color.colorAlert));
            AppMessage.makeAlertText(getActivity(), ErrorMsgUtil.no_special_characters_please()).show();
        } else {
            flag = true;
            username_et.setTextColor(getResources().getColor(R.color.colorGray));
        }
        return flag;
    }

    /**
     * Only the 40 character limit is checked, with an alert on failure. It is called from the
     * focus listener, the root touch callback and save_change_rtv_click.
     */
    private boolean check_signature() {
        boolean flag;
        if (signature_et.getText().toString().length() <= 40) {
            flag = true;
            signature_et.setTextColor(getResources().getColor(R.color.colorGray));
        } else {
            flag = false;
            signature_et.setTextColor(getResources().getColor(R.color.colorAlert));
            AppMessage.makeAlertText(getActivity(), ErrorMsgUtil.signature_limit_20_word()).show();
        }
        return flag;
    }


    public void onEventMainThread(FinishActivityMessageEvent ee) {
        // Only avatar-change events whose sender name equals the current screen name are handled;
        // everything else is ignored.
        if (ee.getActivityPath().equals("avatar_change_path")) {
            // 更换头像

            if (TextUtil.isValidate(GlobalHelper.getUserScreenName())
                    && GlobalHelper.getUserScreenName().equals(ee.getFromUserName())) {
                // The avatar is hidden and the spinner shown before the file and stamp are
                // checked, and a start event carrying the same paths is posted first.
                header_avatar_sdv.setVisibility(View.INVISIBLE);
                header_avatar_loading_pb.setVisibility(View.VISIBLE);
                final String filePath = ee.getLongThumbnailPath();
                final String moreShortLongThumbnailPath = ee.getMoreShortLongThumbnailPath();
                final File avatarFile = new File(filePath);
                EventBus.getDefault().post(new FinishActivityMessageEvent("avatar_me_change_path_start", filePath, moreShortLongThumbnailPath, GlobalHelper.getUserScreenName(), String.valueOf(new Date().getTime())));
                // The upload goes ahead only if the thumbnail file exists and the event carries
                // the stamp recorded in header_avatar_sdv_click.
                if (avatarFile.exists() && mFromCurrentTimeStamp.equals(ee.getFromCurrentTimeStamp())) {
                    // UserController is first asked for the upload data, and UploadRequestManager
                    // then uploads the file with it. Each failure callback shows the avatar view
                    // again and hides the spinner.
                    UserController.getUserMeAvatarChange(new IControllerCallback<UserAvatarBean>() {
                        @Override
                        public void success(UserAvatarBean userAvatarBean, String response, long cursor, boolean isAllDone) {
                            UploadRequestManager.uploadAvatarFile(avatarFile, userAvatarBean, new IUploadCallback() {
                                @Override
                                public void success(String key, ResponseInfo info, JSONObject json) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The local, smaller thumbnail is shown rather than a
                                            // server copy. The avatar view becomes visible again
                                            // only when its loading completes.
                                            header_avatar_sdv.setImageUrl("file://" + moreShortLongThumbnailPath, GlobalHelper.getUserGender(), getResources().getDimension(R.dimen.user_head_avater_large));
                                            // Marks the avatar change so setButtonAlpha keeps
                                            // reporting a change even when every text field
                                            // matches the snapshot.
                                            isChageHeadPic = true;
                                            submitButtonIsEnable(true);
                                            header_avatar_sdv.setOnLoadingCompleteListener(isComplete -> SettingsProfileActivity.this.runOnUiThread(() -> {
                                                header_avatar_sdv.setVisibility(View.VISIBLE);
                                                header_avatar_loading_pb.setVisibility(View.INVISIBLE);
                                            }));
                                            // The user is fetched again so the server's avatar URL
                                            // can be cached in GlobalHelper; an empty value is
                                            // skipped.
                                            UserController.getUser(GlobalHelper.getUserScreenName(), true, new IControllerCallback<UserBean>() {
                                                @Override
                                                public void success(UserBean userBean, String response, long cursor, boolean isAllDone) {
                                                    super.success(userBean, response, cursor, isAllDone);
                                                    if (userBean != null && TextUtil.isValidate(userBean.avatar)) {
                                                        GlobalHelper.setUserAvatar(userBean.avatar);
                                                    }
                                                }
                                            });
                                            EventBus.getDefault().post(new FinishActivityMessageEvent("avatar_me_change_path_end", filePath, moreShortLongThumbnailPath, GlobalHelper.getUserScreenName(), String.valueOf(new Date().getTime())));
                                        }
                                    });
                                }

                                @Override
                                public void failure(ResponseInfo info) {
                                    // The end event is still posted on failure, with a null path
                                    // and an empty short path, so anyone that saw the start event
                                    // also gets an end.
                                    EventBus.getDefault().post(new FinishActivityMessageEvent("avatar_me_change_path_end", null, "", GlobalHelper.getUserScreenName(), String.valueOf(new Date().getTime())));
                                    runOnUiThread(() -> {
                                        header_avatar_sdv.setVisibility(View.VISIBLE);
                                        header_avatar_loading_pb.setVisibility(View.INVISIBLE);
                                    });
                                }

                                @Override
                                public void progress(String key, double percentage) {
                                }
                            });
                        }

                        @Override
                        public void error(ErrorBean errorBean) {
                            super.error(errorBean);
                            runOnUiThread(() -> {
                                header_avatar_sdv.setVisibility(View.VISIBLE);
                                header_avatar_loading_pb.setVisibility(View.INVISIBLE);
                            });
                            ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                        }

                        @Override
                        public void failure(VolleyError volleyError) {
                            super.failure(volleyError);
                            runOnUiThread(() -> {
                                header_avatar_sdv.setVisibility(View.VISIBLE);
                                header_avatar_loading_pb.setVisibility(View.INVISIBLE);
                            });
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                    });
                }
            }
        }
    }

    public void onEventMainThread(BackHomeEvent event) {
        onBackPressed();
    }

    public void onEventMainThread(OpenVideoAutoCloseActivityEvent event) {
        finish();
    }

    @Override
    protected void onResume() {
        App.onActivityResume(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(SettingsProfileActivity.class.getSimpleName());
        MobclickAgent.onResume(this);

        // The frame animation runs only when the avatar has a drawable; onPause stops it under the
        // same check.
        if (header_avatar_sdv.getDrawable() != null) header_avatar_sdv.startFrameAnim();
    }

    @Override
    protected void onPause() {
        App.onActivityPause(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(SettingsProfileActivity.class.getSimpleName());
        MobclickAgent.onPause(this);

        if (header_avatar_sdv.getDrawable() != null) header_avatar_sdv.stopFrameAnim();
    }

    @Override
    protected void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    /**
     * 请求网络头像/用户名/性别
     */
    private void volley_net_avatar() {
        // Server values replace the cached ones. GlobalHelper is updated for the avatar, signature
        // and gender, but not the screen name. The setText calls in refreshView now fire the text
        // watchers, so the button is re-evaluated against the snapshot of the cached values.
        UserController.getUser(GlobalHelper.getUserScreenName(), true, new IControllerCallback<UserBean>() {
            @Override
            public void success(UserBean userBean, String response, long cursor, boolean isAllDone) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (TextUtil.isValidate(userBean)) {
                        GlobalHelper.setUserAvatar(userBean.avatar);
                        GlobalHelper.setUserSignature(userBean.signature);
                        GlobalHelper.setUserUserGender(userBean.gender);

                        setUserAvatar(userBean.avatar);
                        setSignatureStr(userBean.signature);
                        setUsername(userBean.screen_name);
                        setGender(userBean.gender);
                        refreshView();
                    }
                });
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    /**
     * The form is redrawn from this activity's fields. A signature that is not valid leaves the
     * field's current text in place, and gender 2 unchecks both buttons without changing their
     * alpha.
     */
    private void refreshView() {
        header_avatar_sdv.setImageUrl(ImageUtil.getLargeAvatarThumbnailsUrl(getUserAvatar()), getGender(), getResources().getDimension(R.dimen.user_head_avater_large));

        if (TextUtil.isValidate(getSignatureStr())) {
            signature_et.setText(getSignatureStr());
        }

        username_et.setText(getUsername());

        if (gender == 1) {
            gender_male_rb.setChecked(true);
            gender_female_rb.setAlpha(0.3f);
            gender_male_rb.setAlpha(1f);
        } else if (gender == 0) {
            gender_female_rb.setChecked(true);
            gender_male_rb.setAlpha(0.3f);
            gender_female_rb.setAlpha(1f);
        } else if (gender == 2) {
            gender_male_rb.setChecked(false);
            gender_female_rb.setChecked(false);
        }
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getSignatureStr() {
        return signatureStr;
    }

    public void setSignatureStr(String signatureStr) {
        this.signatureStr = signatureStr;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * The transition from IntentUtil runs before the default back handling closes the activity;
     * every in-screen exit except OpenVideoAutoCloseActivityEvent goes through here.
     */
    @Override
    public void onBackPressed() {
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
        super.onBackPressed();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
