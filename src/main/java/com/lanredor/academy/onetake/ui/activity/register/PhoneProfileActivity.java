/*
 * Collects a new phone user's gender and birth date, lets them pick an avatar, and submits the
 * profile. The name and access token come from the launching intent. ButterKnife binds the views
 * and the event bus is registered in setContentView, so the views are only usable after it runs.
 * The done button stays disabled until gender is not 2 and dateStr is non-empty, with checkBtState
 * rechecking after every change. Submitting calls RegisterController, and on success the activity
 * saves the values in GlobalHelper, posts login and finish events, and then uploads any avatar
 * path received earlier through a FinishActivityMessageEvent.
 */
package com.lanredor.academy.onetake.ui.activity.register;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.sign.SignResponseUserBean;
import com.lanredor.academy.onetake.bean.user.UserAvatarBean;
import com.lanredor.academy.onetake.controller.RegisterController;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.http.params.RegisterParams;
import com.lanredor.academy.onetake.http.upload.IUploadCallback;
import com.lanredor.academy.onetake.http.upload.UploadRequestManager;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.ChangeStatusBarColorEvent;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.LoginMessageEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.FontsUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.MonthNumToEn;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.base.AbstractFragmentActivity;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.RadioButton.AvenirNextRegularRadioButton;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.dialog.DateDialog;
import com.qiniu.android.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONObject;

public class PhoneProfileActivity extends AbstractFragmentActivity {

    /**
     * Replaced with the current millisecond time on each avatar tap and handed to the video
     * activity.
     */
    private String mFromCurrentTimeStamp = "";

    /**
     * Package-private so the generated ViewInjector can assign them; they are null before
     * injection and after reset.
     */
    ImageView back_iv;
    AvenirNextRegularTextView top_action;
    AvenirNextRegularTextView top_back_title;
    AvatarFrameView header_avatar_sdv;
    OneTakeProgressBar header_avatar_loading_pb;
    AvenirNextRegularRadioButton gender_female_rb;
    AvenirNextRegularRadioButton gender_male_rb;
    View bitrh_layout;
    AvenirNextRegularTextView bitrh_year;
    AvenirNextRegularTextView bitrh_month;
    AvenirNextRegularTextView bitrh_day;
    View done_btn_rl;
    AvenirNextRegularTextView done_anrtv;
    ProgressBar loading_pb;

    private String avatar_token;
    private String user_token;
    private String mUserName;

    /**
     * mMonth is 1-based: onDateSet adds 1 to the picker's month and bitrh_layout_click subtracts 1
     * before opening the dialog.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * Empty until the user picks a date, then "year-month-day" without zero padding, for example
     * "1990-1-1".
     */
    private String dateStr;

    // 2 means no gender has been chosen yet
    private int gender = 2;

    /**
     * True for non-Chinese locales, where the three date views show month, day, year instead of
     * year, month, day.
     */
    private boolean isAborad = false;

    private static final float ALPHA_30 = 0.3f;
    private static final float ALPHA_100 = 1.0f;

    @Override
    protected void onResume() {
        App.onActivityResumePenaltyArea(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(PhoneProfileActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        // Frame animation only starts when the avatar view already has a drawable; onPause stops
        // it under the same check.
        if (header_avatar_sdv.getDrawable() != null)
            header_avatar_sdv.startFrameAnim();
    }

    @Override
    protected void onPause() {
        App.onActivityPausePenaltyArea(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(PhoneProfileActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        if (header_avatar_sdv.getDrawable() != null)
            header_avatar_sdv.stopFrameAnim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with App.RegisterEventBus in setContentView so the onEventMainThread handlers stop
        // receiving after destruction.
        App.UnregisterEventBus(this);
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        // When the intent fails TextUtil.isValidate, the three strings stay null and the update
        // request is built with null name and token.
        if (TextUtil.isValidate(intent)) {
            Bundle b = intent.getBundleExtra("bundle");
            mUserName = b.getString("user_name");
            avatar_token = b.getString("user_avatar");
            user_token = b.getString("user_access_token");
        }
    }

    public void onEventMainThread(ChangeStatusBarColorEvent event) {
        if (event.getColor() == Color.WHITE) {
            StatusBarUtil.setColorNav(getActivity());
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_phone_profile);
        StatusBarUtil.setColorNav(this);
        ButterKnife.inject(this);
        // Registration lets both onEventMainThread overloads receive posted events, including the
        // ones this activity posts itself.
        App.RegisterEventBus(this);
    }

    @Override
    protected void initializeData() {
        setDateTime();
        // Cleared after setDateTime so the 1990-1-1 picker default never counts as a chosen date
        // and the done button stays disabled.
        dateStr = "";
    }

    @Override
    protected void initializeViews() {
        top_back_title.getPaint().setFakeBoldText(true);
        back_iv.setVisibility(View.GONE);
        top_back_title.setText(getString(R.string.TITLE_COMPLETE_PROFILE));
        top_action.setVisibility(View.VISIBLE);
        ButterKnife.findById(getActivity(), R.id.back_iv).setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        // Dims the label to 30% on press only while the button is enabled and restores it on up or
        // cancel. Returning false lets the click still reach done_btn_rl_click.
        done_btn_rl.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    done_anrtv.setAlpha(ALPHA_100);
                    break;
                case MotionEvent.ACTION_DOWN:
                    if (done_btn_rl.isEnabled())
                        done_anrtv.setAlpha(ALPHA_30);
                    break;
            }
            return false;
        });
        header_avatar_sdv.setImageUrl(null, 1, getResources().getDimension(R.dimen.user_head_avater_large));
        // Choosing one gender unchecks and dims the other by hand. Each choice redraws the
        // placeholder avatar and rechecks the done button.
        gender_female_rb.setOnClickListener(v -> {
            gender = 0;
            gender_male_rb.setAlpha(ALPHA_30);
            gender_female_rb.setAlpha(ALPHA_100);
            gender_male_rb.setChecked(false);
            changeGenderHeaderView();
            checkBtState();
        });
        gender_male_rb.setOnClickListener(v -> {
            gender = 1;
            gender_female_rb.setAlpha(ALPHA_30);
            gender_male_rb.setAlpha(ALPHA_100);
            gender_female_rb.setChecked(false);
            changeGenderHeaderView();
            checkBtState();
        });

        // gender is still 2 here, so this disables the done button at start.
        checkBtState();

        FontsUtil.applyARegularFont(this, gender_male_rb);
        FontsUtil.applyARegularFont(this, gender_female_rb);

        isAborad = !LocaleUtil.isChinese();

        // Hints are reordered to month, day, year to match the order upDateDisplay writes into
        // these same three views.
        if (isAborad) {
            bitrh_year.setHint(getString(R.string.TEXT_MONTH));
            bitrh_month.setHint(getString(R.string.TEXT_DAY));
            bitrh_day.setHint(getString(R.string.TEXT_YEAR));
        }
    }

    /**
     * Only redraws the gender placeholder when no avatar has been picked, so a chosen photo is not
     * replaced by a gender change.
     */
    private void changeGenderHeaderView() {
        if (TextUtil.isNull(currentLongThumbnailPath))
            header_avatar_sdv.setImageUrl(null, getGender(), getResources().getDimension(R.dimen.user_head_avater_large));
    }

    private String currentLongThumbnailPath;

    /**
     * "avatar_change_path" keeps the long thumbnail path for the later upload and shows the short
     * thumbnail with a spinner until it loads. "phone_sign_up_path" closes this screen, and
     * because the activity posts that event itself, top_action_click and a successful submit both
     * end here.
     */
    public void onEventMainThread(FinishActivityMessageEvent event) {
        if (event.getActivityPath().equals("avatar_change_path")) {
            currentLongThumbnailPath = event.getLongThumbnailPath();
            header_avatar_sdv.setVisibility(View.INVISIBLE);
            header_avatar_loading_pb.setVisibility(View.VISIBLE);
            header_avatar_sdv.setImageUrl("file://" + event.getMoreShortLongThumbnailPath(), GlobalHelper.getUserGender(), getResources().getDimension(R.dimen.user_head_avater_large));
            // The load-complete callback is moved onto the UI thread before it touches view
            // visibility.
            header_avatar_sdv.setOnLoadingCompleteListener(podState -> runOnUiThread(() -> {
                header_avatar_sdv.setVisibility(View.VISIBLE);
                header_avatar_loading_pb.setVisibility(View.INVISIBLE);
            }));
        } else if (event.getActivityPath().equals("phone_sign_up_path")) {
            onKeyDownBack();
        }
    }

    private void checkBtState() {
        // Both conditions are needed: gender 0 or 1 (2 means unset) and a picked date.
        if (gender != 2 && dateStr.length() > 0) {
            done_btn_rl.setAlpha(ALPHA_100);
            done_btn_rl.setEnabled(true);
        } else {
            done_btn_rl.setAlpha(ALPHA_30);
            done_btn_rl.setEnabled(false);
        }
    }

    void header_avatar_sdv_click(View view) {
        mFromCurrentTimeStamp = String.valueOf(System.currentTimeMillis());
        IntentUtil.toVideoActivity2(getActivity(), "FromAvatar", GlobalHelper.getUserScreenName(), mFromCurrentTimeStamp, 1);
    }

    void bitrh_layout_click(View v) {
        // The dialog takes a 0-based month, so the default mMonth 1 opens it at January.
        new DateDialog(this, mDateSetListener, mYear, mMonth - 1, mDay).show();
    }

    void top_action_click(View view) {
        // Skips the profile: the finish event reaches this activity's own handler, which calls
        // onKeyDownBack without sending anything.
        EventBus.getDefault().post(new LoginMessageEvent());
        EventBus.getDefault().post(new FinishActivityMessageEvent("phone_sign_up_path"));
    }

    void done_btn_rl_click(View view) {
        if (!view.isEnabled())
            return;
        if (dateStr.length() == 0) {
            AppMessage.makeAlertText(getActivity(), getString(R.string.ERROR_FILL_THE_FORM)).show();
            return;
        }
        // Disabled before the request to block repeat submits; every callback in volley_me
        // re-enables it and hides the spinner.
        view.setEnabled(false);
        loading_pb.setVisibility(View.VISIBLE);
        volley_me(view);
    }

    private void volley_me(View view) {
        RegisterController.registerPhoneMeUpdate(RegisterParams.getPhoneMeUpdateParams(mUserName, user_token, getDateTime(), getGender()), new IControllerCallback<SignResponseUserBean>() {
            @Override
            public void success(SignResponseUserBean bean, String response, long cursor, boolean isAllDone) {
                // UI changes are posted to the main looper because the callback thread is not
                // guaranteed to be the UI thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    view.setEnabled(true);
                    loading_pb.setVisibility(View.GONE);
                    GlobalHelper.setUserUserGender(getGender());
                    GlobalHelper.setUserBirthDay(getDateTime());
                    EventBus.getDefault().post(new LoginMessageEvent());
                    EventBus.getDefault().post(new FinishActivityMessageEvent("phone_sign_up_path"));
                    // Runs after the finish event has been posted, so the avatar upload proceeds
                    // while the screen closes; it does nothing without a picked path.
                    uploadAvatar(currentLongThumbnailPath);
                });
            }

            @Override
            public void error(ErrorBean bean) {
                super.error(bean);
                new Handler(Looper.getMainLooper()).post(() -> {
                    view.setEnabled(true);
                    loading_pb.setVisibility(View.GONE);
                });
                ErrorMsgUtil.NetErrorTip(getActivity(), bean);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                new Handler(Looper.getMainLooper()).post(() -> {
                    view.setEnabled(true);
                    loading_pb.setVisibility(View.GONE);
                });
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    private void setDateTime() {
        // Initial picker position only; dateStr stays empty until onDateSet runs.
        mYear = 1990;
        mMonth = 1;
        mDay = 1;
    }

    private String getDateTime() {
        return dateStr;
    }

    private int getGender() {
        return gender;
    }

    /**
     * Example: picking 5 March 2000 gives mMonth 3. A non-Chinese locale shows
     * MonthNumToEn.getEnByNum(2), then "5", then "2000". A Chinese locale shows "2000", "3" and
     * "5", each followed by its unit string. dateStr becomes "2000-3-5" in both cases.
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
        dateStr = "" + mYear + "-" + mMonth + "-" + mDay;
        checkBtState();
    }

    private void uploadAvatar(String avatarUploadPath) {
        // Requires a valid path to an existing file. It first fetches a UserAvatarBean, then
        // passes it with the file to UploadRequestManager. The upload callbacks take no action,
        // and only the bean request's errors show a message.
        if (TextUtil.isValidate(avatarUploadPath)) {
            File f = new File(avatarUploadPath);
            if (f.exists()) {
                UserController.getUserMeAvatarChange(new IControllerCallback<UserAvatarBean>() {
                    @Override
                    public void success(UserAvatarBean userAvatarBean, String response, long cursor, boolean isAllDone) {
                        UploadRequestManager.uploadAvatarFile(f, userAvatarBean, new IUploadCallback() {
                            @Override
                            public void success(String key, ResponseInfo info, JSONObject response) {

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
                    public void error(ErrorBean bean) {
                        super.error(bean);
                        ErrorMsgUtil.NetErrorTip(getActivity(), bean);
                    }

                    @Override
                    public void failure(VolleyError volleyError) {
                        super.failure(volleyError);
                        ErrorMsgUtil.NetErrorTip(getActivity());
                    }
                });
            }
        }
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            // DatePicker months are 0-based, so adding 1 keeps mMonth in the range 1–12 used by
            // dateStr and the Chinese display.
            mMonth = monthOfYear + 1;
            mDay = dayOfMonth;
            upDateDisplay();
        }
    };

    @Override
    public void onKeyDownBack() {
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }
}
