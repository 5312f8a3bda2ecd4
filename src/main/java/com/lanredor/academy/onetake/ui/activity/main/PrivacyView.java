/*
 * A rounded CardView that inflates the privacy layout into itself, binds its child views, and
 * reports button presses through one OnSignInClickCallback. Skip and back both send onSkipClick,
 * and next sends onNextClick with empty strings unless the progress indicator is showing.
 * resetViewPos must be called after construction with a card width and reference height. It scales
 * margins and paddings from those values, fills the content with linked text, and posts a
 * measurement that sizes the root to fit within the screen height. Touch handlers only change
 * alpha and return false, so the click handlers still receive the gesture.
 */
package com.lanredor.academy.onetake.ui.activity.main;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.FontsUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.SpannableUtils;

public class PrivacyView extends CardView {
    View root_view;
    TextView signin_tv_area;
    View click_view;
    View signin_next_pb;
    TextView signin_tv_title;
    TextView signin_tv_content;
    TextView signin_tv_skip;
    TextView signin_tv_next;
    ScrollView content_parent;
    LinearLayout signin_ll_back;
    View signin_ll_next;
    private String beforeStr;
    /**
     * The only listener. setOnNextCallback overwrites it, and the click and touch handlers check
     * it for null before use.
     */
    private OnSignInClickCallback mOnSignInClickCallback;

    /**
     * Bound to click_view's click. The body is empty, so when setClickAble(false) makes the view
     * visible, its clicks are consumed without effect.
     */
    void click() {

    }

    void skip() {
        if (mOnSignInClickCallback != null) {
            mOnSignInClickCallback.onSkipClick();
        }
    }

    /**
     * Press feedback for the skip text: 0.1 alpha while held and 0.3 after release or cancel.
     */
    boolean onSkippTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.1F);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(0.3F);
                break;
        }
        return false;
    }

    /**
     * The back row sends the same onSkipClick as the skip text, so callers cannot tell the two
     * apart.
     */
    void onBackClick() {
        if (mOnSignInClickCallback != null) {
            mOnSignInClickCallback.onSkipClick();
        }
    }

    /**
     * Press feedback for the back row: 0.3 alpha while held, back to fully opaque on release or
     * cancel.
     */
    boolean onSkipTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.3F);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1F);
                break;
        }
        return false;
    }

    public PrivacyView(Context context) {
        this(context, null);
    }

    public PrivacyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivacyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * While the progress indicator is visible the click is dropped, so a pending request cannot be
     * triggered twice. Area and phone number are always passed as empty strings.
     */
    void clickNext() {
        if (signin_next_pb.getVisibility() == VISIBLE) {
            return;
        }
        if (mOnSignInClickCallback != null) {
            mOnSignInClickCallback.onNextClick("", "");
        }
    }

    /**
     * While loading, the row is forced to full alpha and gets no press feedback.
     */
    boolean onNextTouch(View v, MotionEvent event) {
        if (signin_next_pb.getVisibility() == VISIBLE) {
            v.setAlpha(1F);
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.3F);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1F);
                break;
        }
        return false;
    }

    public void setTitleAndContent(String title, String content) {
        signin_tv_title.setText(title);
        signin_tv_content.setText(content);
    }

    /**
     * Unlike the String overload, this one also swaps the skip text for the back row.
     */
    public void setTitleAndContent(int titleRes, int contentRes) {
        signin_tv_title.setText(titleRes);
        signin_tv_content.setText(contentRes);
        signin_ll_back.setVisibility(VISIBLE);
        signin_tv_skip.setVisibility(GONE);
    }

    /**
     * Inflating with this as the parent attaches the layout to the card. ButterKnife.inject must
     * run next, because every field used below is null until then.
     */
    private void init() {
        View view = View.inflate(getContext(), R.layout.fragment_privacy, this);
        ButterKnife.inject(this, view);
        // The card's corner radius is 15 dp in pixels.
        setRadius(DensityUtil.dip2px(15));
        signin_tv_title.setTypeface(FontsUtil.setAvenirNextCondensedDemiBoldTypeFace(getContext()));
        signin_tv_title.setText(signin_tv_title.getText());
        signin_tv_skip.setTypeface(FontsUtil.setAvenirNextCondensedDemiBoldTypeFace(getContext()));
        signin_tv_next.setTypeface(FontsUtil.setAvenirNextCondensedDemiBoldTypeFace(getContext()));
        signin_tv_skip.setText(signin_tv_skip.getText());
        signin_tv_next.setText(signin_tv_next.getText());
    }

    public void setOnNextCallback(OnSignInClickCallback onNextCallback) {
        this.mOnSignInClickCallback = onNextCallback;
    }

    /**
     * Clickable means the overlay is gone. Not clickable shows click_view, which then takes the
     * taps.
     */
    public void setClickAble(boolean clickAble) {
        if (clickAble) {
            click_view.setVisibility(GONE);
        } else {
            click_view.setVisibility(VISIBLE);
        }
    }

    public void hidePb() {
        signin_next_pb.setVisibility(GONE);
        signin_ll_next.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE keeps the next row's layout space, so the indicator appears without the
     * surrounding views moving.
     */
    public void showPb() {
        signin_ll_next.setVisibility(INVISIBLE);
        signin_next_pb.setVisibility(VISIBLE);
    }

    /**
     * Builds the policy text by joining the string resources. Each paragraph starts with four
     * spaces and ends with a newline, except that Privacy_121 to Privacy_123 and then Privacy_13,
     * Privacy_5 and Privacy_6 run together. The character offsets around Privacy_122 (tag to tag2)
     * and Privacy_5 (tag3 to tag4) become two underlined links.
     */
    private CharSequence buildContentText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String spanAppName = getResources().getString(R.string.Privacy_1);
        String spanContent = getResources().getString(R.string.Privacy_5);
        String spanContentTwo = getResources().getString(R.string.Privacy_6);
        String span_data = getResources().getString(R.string.Privacy_7);
        String span_data_1 = getResources().getString(R.string.Privacy_8);
        String span_data_2 = getResources().getString(R.string.Privacy_9);
        String span_data_3 = getResources().getString(R.string.Privacy_10);
        String span_how = getResources().getString(R.string.Privacy_11);
        String span_save = getResources().getString(R.string.Privacy_12);
        String span_save1 = getResources().getString(R.string.Privacy_121);
        String span_save2 = getResources().getString(R.string.Privacy_122);
        String span_save3 = getResources().getString(R.string.Privacy_123);
        String span_whilch = getResources().getString(R.string.Privacy_13);
        spannableStringBuilder
                .append("    ")
                .append(spanAppName)
                .append("\n")
                .append("    ")
                .append(span_data)
                .append("\n")
                .append("    ")
                .append(span_data_1)
                .append("\n")
                .append("    ")
                .append(span_data_2)
                .append("\n")
                .append("    ")
                .append(span_data_3)
                .append("\n")
                .append("    ")
                .append(span_how)
                .append("\n")
                .append("    ")
                .append(span_save)
                .append("\n")
                .append("    ")
                .append(span_save1);
        // Offsets are taken from the builder length just before and after each appended piece. For
        // example, 120 characters before a 10-character Privacy_122 gives tag = 120 and tag2 =
        // 130.
        int tag = spannableStringBuilder.length();
        spannableStringBuilder.append(span_save2);
        int tag2 = spannableStringBuilder.length();
        spannableStringBuilder
                .append(span_save3)
                .append("\n")
                .append("    ")
                .append(span_whilch);
        int tag3 = spannableStringBuilder.length();
        spannableStringBuilder.append(spanContent);
        int tag4 = spannableStringBuilder.length();
        spannableStringBuilder.append(spanContentTwo);

        SpannableString spannableString = new SpannableString(spannableStringBuilder.toString());
        // Both links open the privacy page through the view's context cast to Activity, so the
        // card must live in an Activity.
        SpannableUtils.setLinkUnderlineSpan(spannableString, new OnClickListener() {
                    @Override
                    public void onClick(View widget) {
                        IntentUtil.toPrivacy((Activity) getContext());
                    }
                }
                , tag3, tag4);
        SpannableUtils.setLinkUnderlineSpan(spannableString, new OnClickListener() {
            @Override
            public void onClick(View widget) {
                IntentUtil.toPrivacy((Activity) getContext());
            }
        }, tag, tag2);


        return spannableString;
    }

    /**
     * Scales the inner layout from width and the reference height max. For example, width 810 and
     * max 712 give a title top margin of 82 and a bottom margin of 39. The horizontal inset v is
     * 68, the bottom padding is 68, the area top margin is 70 and the area bottom padding is 36,
     * all truncated to int.
     */
    public void resetViewPos(int width, int max) {
        RelativeLayout.LayoutParams titleLP = (RelativeLayout.LayoutParams) signin_tv_title.getLayoutParams();
        float h = max;
        titleLP.topMargin = (int) (0.116F * h);
        titleLP.bottomMargin = (int) (0.056F * h);
        signin_tv_title.setLayoutParams(titleLP);
        int v = (int) (width * 0.084F);
        FrameLayout.LayoutParams contentLP = (FrameLayout.LayoutParams) signin_tv_content.getLayoutParams();
        contentLP.leftMargin = v;
        contentLP.rightMargin = v;
        signin_tv_content.setLayoutParams(contentLP);
        // The size is set in raw pixels from 12 dp, so the system font scale does not change it.
        signin_tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(12));
        // LinkMovementMethod is what lets the clickable spans in buildContentText respond to taps.
        signin_tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        signin_tv_content.setText(buildContentText());
        RelativeLayout.LayoutParams areaLP = (RelativeLayout.LayoutParams) signin_tv_area.getLayoutParams();
        areaLP.topMargin = (int) (0.099F * h);
        signin_tv_area.setLayoutParams(areaLP);
        signin_tv_area.setPadding(v, 0, v, (int) (0.051F * h));

        int padding = (int) (0.096F * h);
        signin_ll_back.setPadding(v, 0, v, padding);
        signin_ll_next.setPadding(v, 0, v, padding);

        RelativeLayout.LayoutParams skipLP = (RelativeLayout.LayoutParams) signin_tv_skip.getLayoutParams();
        signin_tv_skip.setPadding(v, 0, v, padding);

        RelativeLayout.LayoutParams pbLP = (RelativeLayout.LayoutParams) signin_next_pb.getLayoutParams();
        pbLP.bottomMargin = padding;
        pbLP.rightMargin = v;
        signin_next_pb.setLayoutParams(pbLP);
        // The posted runnable runs after the card has been laid out, so the measured heights it
        // reads are the real ones rather than zero.
        signin_tv_content.post(new Runnable() {
            @Override
            public void run() {
                int contentH = signin_tv_content.getMeasuredHeight();
                int lineH = signin_tv_content.getLineHeight();
                LogUtil.d("PrivacyView", String.format("height : %s , line : %s ", contentH, lineH));
                // The card's needed height is title height, padding, the title's top margin, twice
                // its bottom margin, the content height and the skip text height.
                int realH = signin_tv_title.getMeasuredHeight() + padding +
                        titleLP.topMargin + titleLP.bottomMargin * 2 +
                        contentH +
                        signin_tv_skip.getMeasuredHeight();
                ViewGroup.LayoutParams rootLP = root_view.getLayoutParams();
                int metricsHeight = DensityUtil.getMetricsHeight(getContext());
                // 超出屏幕高度时限制滚动区域高度
                if (realH > metricsHeight) {
                    ViewGroup.LayoutParams scrollParams = content_parent.getLayoutParams();
                    // The scroll area gets the screen height minus every non-content part, so the
                    // whole card equals the screen height. For example, a 2000 px screen with 400
                    // px of fixed parts leaves 1600 px for scrolling.
                    int defContentH = metricsHeight - (signin_tv_title.getMeasuredHeight() +
                            padding +
                            titleLP.topMargin + titleLP.bottomMargin * 2 +
                            signin_tv_skip.getMeasuredHeight());
                    scrollParams.height = defContentH;
                    content_parent.setLayoutParams(scrollParams);
                    realH = metricsHeight;
                }
                // The root is always given an explicit height: the computed fit, or the screen
                // height when capped.
                rootLP.height = realH;
                root_view.setLayoutParams(rootLP);
            }
        });

    }


}
