/*
 * Runs the step where the user confirms a phone number with a code. The user types the code and
 * submits it to change the account's phone number. A 60-second countdown, driven by mHandler
 * calling reloadGetCodeButtonStatus once per Period, blocks resending until it reaches zero. When
 * 30 seconds remain and nothing has been typed, a voice-call option appears. isUseTelesign picks
 * the sender for resends and voice calls: SMSSDK, or RegisterController against the app's own
 * backend. getIntentData fills ActivityFrom, which initializeViews and the success callback read.
 * Closing works through EventBus: a FinishActivityMessageEvent with a matching path reaches
 * onEventMainThread, which finishes this screen.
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
import com.lanredor.academy.onetake.controller.RegisterController;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.http.params.RegisterParams;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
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

public class PhoneOtherVerActivity extends AbstractFragmentActivity {

    ImageView back_iv;

    AvenirNextRegularTextView top_action;

    AvenirNextRegularTextView top_back_title;

    AvenirNextRegularEditText ver_et;

    AvenirNextRegularTextView timer_tv;

    ViewGroup voice_artv;

    ImageView voice_artv_iv;

    AvenirNextRegularTextView voice_notice_artv;

    View done_layout_rl;

    View done_anrtv;

    ProgressBar loading_pb;

    /**
     * Tag of the screen that opened this one. It controls whether top_action is shown, and which
     * finish path is posted after the phone change succeeds. It stays null if the intent fails
     * validation.
     */
    private String ActivityFrom;

    private String mPhoneNumber;

    private String mAreaCode;

    /**
     * Defaults to false when the bundle lacks the key, which selects the SMSSDK path for resends
     * and voice calls.
     */
    private boolean isUseTelesign;

    private static final long Period = 1000; // 倒计时刷新间隔 ms

    private static final int WAITSECONDS = 60; // 发送间隔 s

    /**
     * These two message codes are the only what values that mHandler acts on.
     */
    private static final int HandlerReloadGetCodeButtonStatus = 2;

    private static final int HandlerLoadingStop = 1;

    /**
     * Remaining countdown in seconds, from WAITSECONDS down to 0. Zero is the only state in which
     * timer_tv_click resends a code.
     */
    private int seconds = WAITSECONDS;

    /**
     * Kept in a field so the callback can unregister itself from SMSSDK after its first event.
     */
    EventHandler mEventHandler;

    @Override
    public void onHide() {
        // Hides the code field's cursor. signup_ver_et_touch shows it again on the next finger
        // lift.
        ViewUtil.setCursorVisible(ver_et, false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void getIntentData() {
        Intent mIntent = this.getIntent();

        if(TextUtil.isValidate(mIntent)) {
            // All four values come from a nested "bundle" extra, not from top-level intent extras.
            Bundle bundle = mIntent.getBundleExtra("bundle");

            ActivityFrom = bundle.getString("activity_from");

            mAreaCode = bundle.getString("area_code");

            mPhoneNumber = bundle.getString("phone_num");

            isUseTelesign = bundle.getBoolean("use_telesign",false);
        }
    }

    @Override
    protected void initializeData() {

    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.activity_other_ver);
        StatusBarUtil.setColorNav(this);
        // Must follow setContentView so the layout's views exist to be bound.
        ButterKnife.inject(this);
        // Registration lets onEventMainThread receive finish events. onDestroy removes it.
        App.RegisterEventBus(this);
        // SMSSDK is used in timer_tv_click and voice_artv_click, so the Mob SDK is initialised
        // here, before any user action can reach those calls.
        MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
    }

    @Override
    protected void initializeViews() {

        top_back_title.getPaint().setFakeBoldText(true);
        top_back_title.setText(getString(R.string.TITLE_VALIDATE_MOBILE_NUMBER));

        back_iv.setVisibility(View.GONE);
        // Only these seven source tags can show top_action. from_search_find_friend still hides
        // it, but it receives the touch feedback below. back_iv ends up GONE in every branch.
        if(TextUtil.isValidate(ActivityFrom) && (ActivityFrom.equals("from_qq") || ActivityFrom.equals("from_weibo") ||
                ActivityFrom.equals("from_weixin") || ActivityFrom.equals("from_facebook") ||
                ActivityFrom.equals("from_twitter") || ActivityFrom.equals("from_tumblr") ||
                ActivityFrom.equals("from_search_find_friend"))){
            if(ActivityFrom.equals("from_search_find_friend")) top_action.setVisibility(View.GONE);
            else {
                top_action.setVisibility(View.VISIBLE);
                back_iv.setVisibility(View.GONE);
            }

            top_action.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        }
        else {
            top_action.setVisibility(View.GONE);
        }

        // Same view as back_iv, looked up again by id to attach the pressed-state colour filter.
        ButterKnife.findById(getActivity(), R.id.back_iv).setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        TintColorUtil.tintDrawable(getActivity(), voice_artv_iv, R.color.colorGray);
        voice_artv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));

        // Dims the label on press only while the button is enabled, and restores it on release or
        // cancel. Returning false lets the click listener still fire.
        done_layout_rl.setOnTouchListener((v, event) -> {
            switch (event.getAction()){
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

        // Shows the full 60 at once. The first decrement happens one Period later.
        timer_tv.setText(String.format("%1$d"+ SpannedUtil.empty, seconds)+getString(R.string.TEXT_SECS));
        timer_tv.setClickable(false);
        mHandler.sendEmptyMessageDelayed(HandlerReloadGetCodeButtonStatus, Period);

        ver_et.setHint(getString(R.string.MEMO_VALIDATE_SENT));
        ver_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing after a 55 or 1003 error clears the inline notice, brings back the voice
                // option and resets the text colour set by that error.
                if(voice_notice_artv.getVisibility() == View.VISIBLE){
                    voice_notice_artv.setText("");
                    voice_notice_artv.setVisibility(View.GONE);
                    voice_artv.setVisibility(View.VISIBLE);
                }
                ver_et.setTextColor(getResources().getColor(R.color.colorGray));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    void back_iv_click(View v) {
        // This activity handles this path itself in onEventMainThread, so the press finishes it.
        EventBus.getDefault().post(new FinishActivityMessageEvent("phone_sign_up_path"));
    }

    boolean signup_ver_et_touch(View v, MotionEvent motionEvent) {
        // Only the finger lift shows the cursor. Returning false keeps the EditText's default
        // handling of focus and keyboard.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            ViewUtil.setCursorVisible(ver_et, true);
        }
        return false;
    }

    /**
     * Created on the thread that builds the activity, so its messages run there. That makes it
     * safe for the countdown and for HandlerLoadingStop, which network callbacks send.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case HandlerReloadGetCodeButtonStatus:  //timer for get code
                    reloadGetCodeButtonStatus();
                    break;
                case HandlerLoadingStop: //change phone request finished
                    // Undoes what done_layout_rl_click did before the request, whatever its
                    // outcome was.
                    done_layout_rl.setEnabled(true);
                    loading_pb.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private void reloadGetCodeButtonStatus(){
        // Guards against going below zero if a tick arrives after the countdown has ended.
        if (seconds == 0) {
            return;
        }

        seconds--;
        timer_tv.setText(String.format("%1$d"+SpannedUtil.empty+getString(R.string.TEXT_SECS), seconds));
        timer_tv.setClickable(false);

        // Checked once per countdown. For example, the tick from 31 to 30 shows voice_artv only if
        // the field is empty, and it keeps that state until typing or an error changes it.
        if (seconds == 30) {
            if (ver_et.getText() != null && ver_et.getText().toString().length() == 0) {
                voice_artv.setVisibility(View.VISIBLE);
            } else {
                voice_artv.setVisibility(View.GONE);
            }
        }

        // The chain of ticks reschedules itself until zero and then stops. timer_tv_click only
        // restarts it at zero, so just one chain runs at a time.
        if (seconds == 0) {
            timer_tv.setClickable(true);
            timer_tv.setText(getString(R.string.BUTTON_RESEND));
        } else {
            mHandler.sendEmptyMessageDelayed(HandlerReloadGetCodeButtonStatus, Period);
        }
    }

    void timer_tv_click(View v) {
        // The daily limit is checked first, so an over-limit user gets the alert even while the
        // countdown is still running.
        if (SMSUtil.MessageIsTooMuchToday() == false) {
            if (seconds == 0) {
                ver_et.getText().clear();

                // The SMSSDK path counts the send immediately. The RegisterController path counts
                // it only in success, so a failed request leaves today's count unchanged.
                if (isUseTelesign == false) {
                    SMSSDK.getVerificationCode(mAreaCode, mPhoneNumber.trim());
                    String date = SMSUtil.getCurrentDate();
                    int count = SharedPrefUtil.getSendMessageNumber(date);
                    SharedPrefUtil.setSendMessageNumber(date, count + 1);
                }
                else {
                    RegisterController.sendVerifySMS(RegisterParams.getSendVerifySMSParams(mPhoneNumber.trim(), mAreaCode), new IControllerCallback<AffirmBean>() {
                        @Override
                        public void success(AffirmBean data, String response, long cursor, boolean isAllDone) {
                            String date = SMSUtil.getCurrentDate();
                            int count = SharedPrefUtil.getSendMessageNumber(date);
                            SharedPrefUtil.setSendMessageNumber(date, count + 1);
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

                // The countdown restarts as soon as a send has been started, before the backend
                // has answered.
                seconds = WAITSECONDS;
                timer_tv.setText(String.format("%1$d"+SpannedUtil.empty, seconds)+getString(R.string.TEXT_SECS));
                timer_tv.setClickable(false);

                mHandler.sendEmptyMessageDelayed(HandlerReloadGetCodeButtonStatus, Period);
            }
        } else {
            AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_TOO_MANY_TEXTS)).show();
        }
    }

    private void volley_change_phone() {

        // Sends the phone number, the area code and the typed code as entered. Every callback
        // first sends HandlerLoadingStop, so the submit button comes back even when the activity
        // is gone.
        UserController.changePhone(RegisterParams.getChangePhoneParams(mPhoneNumber, mAreaCode, ver_et.getText().toString()),
                new IControllerCallback<SignResponseUserBean>() {
                    @Override
                    public void success(SignResponseUserBean data, String response, long cursor, boolean isAllDone) {
                        mHandler.sendEmptyMessage(HandlerLoadingStop);
                        if (getActivity() == null)
                            return;

                        // The UI work is marshalled with runOnUiThread rather than done on the
                        // callback's thread.
                        runOnUiThread(() -> {
                            GlobalHelper.setUserPhoneNumber(data.phone_number);
                            if(ActivityFrom != null){
                                // Maps the source to a finish path. weixin, qq and weibo post
                                // phone_sign_up_path, and from_search_find_friend posts
                                // search_find_friend_path. Any other source, such as
                                // from_facebook, leaves type at -1, so nothing is posted and the
                                // screen stays open.
                                int type = -1;
                                switch (ActivityFrom){
                                    case "from_weixin":
                                        type = 0;
                                        break;
                                    case "from_qq":
                                        type = 1;
                                        break;
                                    case "from_weibo":
                                        type = 2;
                                        break;
                                    case "from_search_find_friend":
                                        type = 3;
                                        break;
                                }
                                switch (type){
                                    case 0:
                                        EventBus.getDefault().post(new FinishActivityMessageEvent("phone_sign_up_path"));
                                        break;
                                    case 1:
                                        EventBus.getDefault().post(new FinishActivityMessageEvent("phone_sign_up_path"));
                                        break;
                                    case 2:
                                        EventBus.getDefault().post(new FinishActivityMessageEvent("phone_sign_up_path"));
                                        break;
                                    case 3:
                                        EventBus.getDefault().post(new FinishActivityMessageEvent("search_find_friend_path"));
                                        break;
                                }
                            }
                        });
                    }

                    @Override
                    public void error(ErrorBean errorBean) {
                        super.error(errorBean);
                        mHandler.sendEmptyMessage(HandlerLoadingStop);
                        if (getActivity() == null)
                            return;

                        // Codes 55 and 1003 are shown inline under the field with the alert
                        // colour. 57, 53 and 52 show toast alerts. Any other code goes to
                        // ErrorMsgUtil.
                        if (errorBean.error_code == 57) {
                            runOnUiThread(() -> AppMessage.makeAlertText(getActivity(), getString(R.string.ERROR_AUTHORIZATION_TIMEOUT)).show());
                        } else if (errorBean.error_code == 55) {
                            runOnUiThread(() -> {
                                voice_notice_artv.setVisibility(View.VISIBLE);
                                voice_notice_artv.setText(getString(R.string.ERROR_WRONG_VALIDATE_CODE));
                                voice_artv.setVisibility(View.GONE);
                                ver_et.setTextColor(getResources().getColor(R.color.colorAlert));
                            });
                        } else if (errorBean.error_code == 53) {
                            runOnUiThread(() -> AppMessage.makeAlertText(getActivity(), getString(R.string.ERROR_PHONE_FORMAT_WRONG)).show());
                        } else if (errorBean.error_code == 52) {
                            runOnUiThread(() -> AppMessage.makeAlertText(getActivity(), getString(R.string.ERROR_MOBILE_NUMBER_EXISTS)).show());
                        } else if(errorBean.error_code == 1003){
                            runOnUiThread(() -> {
                                voice_notice_artv.setVisibility(View.VISIBLE);
                                voice_notice_artv.setText(getString(R.string.ERROR_VALIDATE_CODE_TOO_MANY_REQUESTS));
                                voice_artv.setVisibility(View.GONE);
                                ver_et.setTextColor(getResources().getColor(R.color.colorAlert));
                            });
                        }
                        else {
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

    void voice_artv_click(View v) {
        // Builds the number shown in the dialog as the Plus prefix, then the area code, then the
        // empty separator and the phone number.
        String phoneNumber = SpannedUtil.Plus+mAreaCode+SpannedUtil.empty+mPhoneNumber;
        IOSAlertDialog iOSDialog = new IOSAlertDialog(getActivity())
                .builder()
                .setCancelable(false)
                .setTitle(getString(R.string.POPUP_TITLE_CALL_FOR_VALIDATE))
                .setMsg(String.format(getString(R.string.POPUP_LABEL_CALL_FOR_VALIDATE), phoneNumber));
        iOSDialog.setPositiveButtonForRequest((view, alertDialog) -> {
            if (isUseTelesign == false) {
                // The handler removes itself after its first callback, so later SMSSDK events do
                // not reach a dialog that is already closed.
                mEventHandler = new EventHandler() {
                    @Override
                    public void afterEvent(int event, int result, Object data) {
                        // The outcome is posted to the main looper before it touches the dialog or
                        // shows a toast.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            // Only a completed voice-code event counts as success. Any other event
                            // or result marks the dialog as failed.
                            if (result == SMSSDK.RESULT_COMPLETE && event == SMSSDK.EVENT_GET_VOICE_VERIFICATION_CODE) {
                                if (alertDialog != null)
                                    alertDialog.onSuccess();
                                AppMessage.makeSuccessText(getActivity(), getString(R.string.ALERT_READY_TO_ANSWER_A_CALL)).show();
                            } else {
                                if (alertDialog != null)
                                    alertDialog.onSMSFailed();
                            }
                        });

                        SMSSDK.unregisterEventHandler(mEventHandler);
                    }
                };
                // Registered before the request so the result event cannot arrive with no handler
                // in place.
                SMSSDK.registerEventHandler(mEventHandler);

                SMSSDK.getVoiceVerifyCode(mAreaCode, mPhoneNumber.trim());
            }
            else {
                RegisterController.sendVerifySMSCall(RegisterParams.getSendVerifySMSParams(mPhoneNumber.trim(), mAreaCode), new IControllerCallback<JSONObject>() {
                    @Override
                    public void success(JSONObject data, String response, long cursor, boolean isAllDone) {
                        super.success(data, response, cursor, isAllDone);
                            // The dialog is told of success directly in the callback. Only the
                            // toast is moved onto the UI thread.
                            if (alertDialog != null)
                                alertDialog.onSuccess();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppMessage.makeSuccessText(getActivity(), getString(R.string.ALERT_READY_TO_ANSWER_A_CALL)).show();
                                }
                            });

                    }

                    @Override
                    public void error(ErrorBean errorBean) {
                        super.error(errorBean);

                        // With no dialog, the fallback Runnable does nothing, so the error is not
                        // shown.
                        if (alertDialog != null)
                            alertDialog.onSMSFailed();
                        else
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                    }

                    @Override
                    public void failure(VolleyError error) {
                        super.failure(error);

                        if (alertDialog != null)
                            alertDialog.onSMSFailed();
                        else
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                    }
                });
            }
        }).setNegativeButtonForRequest().show();
    }

    void done_layout_rl_click(View v) {
        // Guards against a click that arrives while a request is still in flight.
        if (v.isEnabled() == false)
            return;

        if (ver_et.getText().toString().length() == 0) {
            AppMessage.makeAlertText(getActivity(), getString(R.string.ERROR_FILL_THE_FORM)).show();
            return;
        } else {
            // Disabled until HandlerLoadingStop arrives, which is the only path shown here that
            // enables it again.
            v.setEnabled(false);
            loading_pb.setVisibility(View.VISIBLE);

            volley_change_phone();
        }
    }

    void top_action_rl_click(View v) {
        // Posts the same path as back_iv_click, so it also finishes this screen.
        EventBus.getDefault().post(new FinishActivityMessageEvent("phone_sign_up_path"));
    }

    /**
     * Only these three paths close the screen. Events with any other path are ignored.
     */
    public void onEventMainThread(FinishActivityMessageEvent messageEvent) {
        if (messageEvent.getActivityPath().equals("phone_sign_up_path")
                || messageEvent.getActivityPath().equals("forget_pwd_path")
                || messageEvent.getActivityPath().equals("search_find_friend_path"))
            onKeyDownBack();
    }

    @Override
    protected void onResume() {
        // The penalty-area hooks run around super in both onResume and onPause. Each MobclickAgent
        // page start is matched by a page end in onPause.
        App.onActivityResumePenaltyArea(getActivity());
        super.onResume();

        MobclickAgent.onPageStart(PhoneOtherVerActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        App.onActivityPausePenaltyArea(getActivity());
        super.onPause();

        MobclickAgent.onPageEnd(PhoneOtherVerActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in setContentView.
        App.UnregisterEventBus(this);
    }

    @Override
    public void onKeyDownBack() {
        finish();
        // Finishes with a push-left-in and push-right-out animation instead of the default
        // transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }
}
