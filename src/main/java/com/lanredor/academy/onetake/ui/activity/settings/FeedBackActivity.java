/*
 * Runs a feedback screen where the user picks a type code and writes text, then sends both through
 * UserController. A draft of the type and the trimmed text is stored as JSON in shared preferences
 * under "feedback" in onPause, and an empty string is stored when the text is empty. The activity
 * reads that string in initializeData and restores it in initializeViews, which uses the gson and
 * localString set there, so initializeData has to run first. Text changes switch the submit button
 * on or off. A submit disables the button until a network callback re-enables it or closes the
 * screen.
 */
package com.lanredor.academy.onetake.ui.activity.settings;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.feedback.FeedBackLocalBean;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.http.params.RegisterParams;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.OpenVideoAutoCloseActivityEvent;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.dialog.FeedBackTypeDialog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

/**
 * One instance handles clicks for several views, watches the edit text, and listens for layout
 * changes on the parent. The id switch in onClick is how it tells its click sources apart.
 */
public class FeedBackActivity extends AbstractAppCompatActivity implements View.OnClickListener, TextWatcher, View.OnLayoutChangeListener {

    /**
     * These type codes are sent as a string on submit and stored in the draft. setText maps each
     * of them to a label, and any other value leaves the label unchanged.
     */
    private final static int BUG = 1;
    private final static int ADVICE = 2;
    private final static int OTHER = 0;

    /**
     * The type stays BUG until a restored draft or the type dialog changes it.
     */
    private int mSubmitType = BUG;
    /**
     * Holds the restored draft content, or the trimmed text captured at pause or at submit.
     */
    private String contentString = "";
    private FeedBackTypeDialog mFeedBackTypeDialog;
    private RelativeLayout.LayoutParams mEditParams;
    private RelativeLayout.LayoutParams mButtonParams;
    /**
     * Set to a third of the display height in pixels, for example 640 on a 1920-pixel-tall
     * display. Layout jumps larger than this count as the keyboard opening or closing.
     */
    private int keyHeight;
    private Gson gson;
    private String localString;
    private FeedBackLocalBean mFeedBackLocalBean;
    private String changeString;
    /**
     * These view fields are assigned by ButterKnife injection and set back to null by the
     * injector's reset.
     */
    LinearLayout mParentLinearLayout;
    LinearLayout feedback_ll;
    ImageView feedback_right_iv;
    RelativeLayout feedback_scroll_rl;
    AvenirNextRegularEditText mContentEditText;
    ImageView mBackImageView;
    AvenirNextRegularTextView mTitleTextView;
    AvenirNextRegularTextView mTypeTextView;
    AvenirNextRegularTextView mSubmitTitleTextView;
    OneTakeProgressBar mProgressBar;
    RelativeLayout mTypeRelativeLayout;
    LinearLayout mSubmitButtonRL;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The slide animation is applied after finish so it replaces the default exit transition.
        overridePendingTransition(R.anim.push_away_from_left_in, R.anim.push_right_out);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_feedback);
        StatusBarUtil.setColorNav(this);
        // Injection has to follow setting the layout, or the required views are not found. Every
        // view access below depends on it.
        ButterKnife.inject(this);
        // Registration lets onEventMainThread receive events, and onDestroy unregisters it.
        App.RegisterEventBus(this);
        mTitleTextView.getPaint().setFakeBoldText(true);
        mTitleTextView.setText(R.string.TITLE_FEEDBACK);
        // The shared touch listener returns false, so the dimming does not consume the touch and
        // the click listeners still fire.
        mTypeRelativeLayout.setOnTouchListener(mTouchListner);
        mSubmitButtonRL.setOnTouchListener(mTouchListner);
        TintColorUtil.tintDrawable(getActivity(), feedback_right_iv, R.color.colorLine);

        mTypeRelativeLayout.setOnClickListener(this);
        mSubmitButtonRL.setOnClickListener(this);
        mBackImageView.setOnClickListener(this);
        mContentEditText.addTextChangedListener(this);
        mContentEditText.setOnClickListener(this);
        // The edit text is given a fixed height of 200 dp, converted to pixels.
        mEditParams = (RelativeLayout.LayoutParams) mContentEditText.getLayoutParams();
        mEditParams.height = DensityUtil.dip2px(this, 200f);
        mContentEditText.setLayoutParams(mEditParams);

        mLinearParams = (FrameLayout.LayoutParams) feedback_scroll_rl.getLayoutParams();
        // The listener is never removed, so on every layout pass the scroll area is resized to the
        // parent's height minus 44 dp. For example, if the conversion gives 132 px and the parent
        // is 1800 px tall, the scroll area becomes 1668 px.
        mParentLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            mLinearParams.height = mParentLinearLayout.getHeight() - DensityUtil.dip2px(44f);
            feedback_scroll_rl.setLayoutParams(mLinearParams);
        });
        feedback_ll.setOnClickListener(this);
        keyHeight = this.getWindowManager().getDefaultDisplay().getHeight() / 3;
        mButtonParams = (RelativeLayout.LayoutParams) mSubmitButtonRL.getLayoutParams();
        // The button height is a quarter of the metrics width, for example 270 px on a
        // 1080-pixel-wide screen.
        mButtonParams.height = DensityUtil.getMetricsWidth(this) / 4;
        mSubmitButtonRL.setLayoutParams(mButtonParams);

    }

    @Override
    protected void onResume() {
        App.onActivityResume(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(FeedBackActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        // Adding the listener here is what makes onLayoutChange start tracking keyboard-driven
        // resizes.
        mParentLinearLayout.addOnLayoutChangeListener(this);
    }

    @Override
    protected void initializeData() {
        gson = new Gson();
        // The stored value defaults to "" when there is no draft, and initializeViews treats "" as
        // no draft.
        localString = SharedPrefUtil.getFeedBackInfo("feedback", "");
    }


    @Override
    protected void initializeViews() {
        // Setting the restored text fires onTextChanged, which enables the button when the content
        // is non-empty. Without a draft the field is empty, so the button starts disabled and
        // dimmed.
        if (!"".equals(localString)) {
            mFeedBackLocalBean = gson.fromJson(localString, FeedBackLocalBean.class);
            mSubmitType = mFeedBackLocalBean.getType();
            contentString = mFeedBackLocalBean.getContent();
            setText();
            mContentEditText.setText(contentString);
            // The null check covers a draft whose JSON lacks content. The selection puts the
            // cursor after the last character.
            if (contentString != null && !"".equals(contentString)) {
                mContentEditText.setSelection(contentString.length());
            }
        } else {
            mSubmitButtonRL.setEnabled(false);
            mSubmitButtonRL.setAlpha(ALPHA_30);
        }

    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void onPause() {
        App.onActivityPause(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(FeedBackActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        // The saved text is trimmed, so "  hi " is stored as "hi" along with the current type.
        // Whitespace-only text erases the draft.
        contentString = mContentEditText.getText().toString().trim();
        if (!"".equals(contentString)) {
            mFeedBackLocalBean = new FeedBackLocalBean(mSubmitType, contentString);
            gson = new Gson();
            String temp = gson.toJson(mFeedBackLocalBean);
            SharedPrefUtil.setFeedBackInfo("feedback", temp);
        } else {
            SharedPrefUtil.setFeedBackInfo("feedback", "");
        }

    }

    /**
     * An OpenVideoAutoCloseActivityEvent closes this screen the same way as pressing back.
     */
    public void onEventMainThread(OpenVideoAutoCloseActivityEvent event) {
        onBackPressed();
    }


    @Override
    protected void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    /**
     * The pressed view is dimmed to 0.3 on ACTION_DOWN and restored to 1.0 on ACTION_UP or
     * ACTION_CANCEL. Other actions leave its alpha alone.
     */
    private View.OnTouchListener mTouchListner = (v, event) -> {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(ALPHA_30);

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                v.setAlpha(ALPHA_100);

        }
        return false;
    };

    /**
     * Switches the button's enabled state, its alpha and the progress bar together.
     */
    private void setSubmitButtonEnable(boolean enable) {
        if (enable) {
            mSubmitButtonRL.setEnabled(true);
            mSubmitButtonRL.setAlpha(ALPHA_100);
            mProgressBar.setVisibility(View.GONE);
        } else {
            mSubmitButtonRL.setEnabled(false);
            mSubmitButtonRL.setAlpha(ALPHA_30);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void submit() {
        // The type code is sent as a decimal string, so ADVICE becomes "2".
        String paramsString = RegisterParams.getFeedBackParams(contentString, mSubmitType + "");
        LogUtil.d("feedbackdebug", "paramsString : " + paramsString);
        // Each callback posts its view changes through runOnUiThread, so the views are only
        // touched on the UI thread.
        UserController.submitFeedBack(paramsString, new IControllerCallback<String>() {

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // Re-enabling the button and bringing the title back allows a retry with the same
                // text.
                runOnUiThread(() -> {
                    mSubmitButtonRL.setEnabled(true);
                    mSubmitTitleTextView.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                });
            }

            @Override
            public void success(String s, String response, long cursor, boolean isAllDone) {
                super.success(s, response, cursor, isAllDone);
                runOnUiThread(() -> {
                    // Clearing the text before leaving means onPause stores "" and the sent
                    // feedback is not restored as a draft.
                    mContentEditText.setText("");
                    onBackPressed();
                });
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                runOnUiThread(() -> {
                    mSubmitButtonRL.setEnabled(true);

                    mSubmitTitleTextView.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
            case R.id.feedback_type_rl:
                // A new dialog is built on every tap. Its callback stores the chosen code and
                // refreshes the label.
                mFeedBackTypeDialog = new FeedBackTypeDialog(getActivity(), (int type) -> {
                    mSubmitType = type;
                    setText();
                });
                mFeedBackTypeDialog.builder(DensityUtil.getMetricsHeight(getActivity()), false).show();
                break;
            case R.id.feedback_submit_button_rl:
                // This guard ignores taps while a request is in flight or while the field is
                // empty.
                if (!mSubmitButtonRL.isEnabled()) {
                    return;
                }
                contentString = mContentEditText.getText().toString().trim();
                // onTextChanged enables the button for whitespace-only text, such as "   ", but
                // trimming here blocks that submit.
                if ("".equals(contentString)) {
                    return;
                }
                // Disabling the button first stops a second tap from sending the same feedback
                // twice.
                mSubmitButtonRL.setEnabled(false);
                mSubmitTitleTextView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                submit();
                break;
            case R.id.feedback_ll:
                // Tapping the surrounding area hides both the cursor and the soft keyboard.
                mContentEditText.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mContentEditText.getWindowToken(), 0);
                break;
            case R.id.feedback_content_et:
                mContentEditText.setCursorVisible(true);
                break;
        }
    }

    private void setText() {
        switch (mSubmitType) {
            case BUG:
                mTypeTextView.setText(R.string.TEXT_FEEDBACK_BUG);
                break;
            case ADVICE:
                mTypeTextView.setText(R.string.TEXT_FEEDBACK_SUGGESTION);
                break;
            case OTHER:
                mTypeTextView.setText(R.string.TEXT_FEEDBACK_OTHERS);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The untrimmed text decides the button state, so any character, including a space,
        // enables it.
        changeString = s.toString();
        if ("".equals(changeString) || changeString.length() == 0) {
            mSubmitButtonRL.setEnabled(false);
            mSubmitButtonRL.setAlpha(ALPHA_30);
            return;
        } else {
            mSubmitButtonRL.setEnabled(true);
            mSubmitButtonRL.setAlpha(ALPHA_100);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    // A layout shrink or growth larger than keyHeight means the soft keyboard was shown or hidden
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // With keyHeight 640, a bottom that drops from 1800 to 900 shrinks by 900, so the keyboard
        // is treated as shown and the cursor appears. The reverse growth hides the cursor. Zero
        // bottoms, as on a first layout, are skipped.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            mContentEditText.setCursorVisible(true);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            mContentEditText.setCursorVisible(false);
        }
    }

    /**
     * These layout params are taken from the scroll area in setContentView and reused by the
     * global layout listener.
     */
    private FrameLayout.LayoutParams mLinearParams;
    /**
     * 0.3 marks the pressed or disabled state, and 1.0 is full opacity.
     */
    private final static float ALPHA_30 = 0.3F;
    private final static float ALPHA_100 = 1.0F;

}
