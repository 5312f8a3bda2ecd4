/*
 * A horizontal tab bar with four entries, all, gif, picture and video. Each entry is a container
 * LinearLayout holding a label and an indicator ImageView. init inflates the bar, bolds every
 * label and, when the attribute is given, applies one bottom padding to all four containers. Each
 * setContent*Selected method marks one entry bold and black with its indicator shown, and marks
 * the other three regular and gray with their indicators invisible. Callers pick which one to call
 * from the shared click listener. The remaining methods only change visibility or label text.
 */
package com.lanredor.academy.onetake.widgets.LinearLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class ContentTypeLayout extends LinearLayout {

    /**
     * The loop below visits only attributes that are set, so when contentTypeBottomPadding is
     * absent this default is not applied and the containers keep their inflated padding.
     */
    private static final int DEFAULT_BOTTOM_PADDING = DensityUtil.dip2px(20.0F);

    /**
     * The four containers, which are click targets; the label and indicator fields below use the
     * same all, gif, picture and video prefixes per entry.
     */
    LinearLayout content_type_all_ll;
    LinearLayout content_type_gif_ll;
    LinearLayout content_type_picture_ll;
    LinearLayout content_type_video_ll;

    /**
     * Labels whose colour and fake bold state show which entry is selected.
     */
    AvenirNextRegularTextView content_type_all_anrt;
    AvenirNextRegularTextView content_type_gif_anrt;
    AvenirNextRegularTextView content_type_picture_anrt;
    AvenirNextRegularTextView content_type_video_anrt;

    /**
     * Selection indicators, shown only for the selected entry.
     */
    ImageView content_type_all_iv;
    ImageView content_type_gif_iv;
    ImageView content_type_picture_iv;
    ImageView content_type_video_iv;

    public ContentTypeLayout(Context context) {
        this(context, null);
    }

    public ContentTypeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentTypeLayout(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * defStyleAttr is passed on so that a theme style can supply contentTypeBottomPadding.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.layout_content_type, this, true);
        ButterKnife.inject(this);
        // All labels start bold, but colours and indicators keep their inflated state until a
        // setContent*Selected call.
        content_type_all_anrt.getPaint().setFakeBoldText(true);
        content_type_gif_anrt.getPaint().setFakeBoldText(true);
        content_type_picture_anrt.getPaint().setFakeBoldText(true);
        content_type_video_anrt.getPaint().setFakeBoldText(true);
        // attrs is null when the view is built in code with one argument; the padding is then left
        // unchanged.
        if (null != attrs) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable
                    .ContentTypeLayout, defStyleAttr, 0);
            // getIndexCount counts only attributes that actually have a value, so absent
            // attributes never reach the switch.
            final int N = ta.getIndexCount();
            for (int i = 0; i < N; i++) {
                int index = ta.getIndex(i);
                switch (index) {
                    // bottom padding attribute
                    case R.styleable.ContentTypeLayout_contentTypeBottomPadding:
                        int bottomPadding = ta.getDimensionPixelOffset(index, DEFAULT_BOTTOM_PADDING);
                        setViewBottomPadding(content_type_all_ll, bottomPadding);
                        setViewBottomPadding(content_type_gif_ll, bottomPadding);
                        setViewBottomPadding(content_type_picture_ll, bottomPadding);
                        setViewBottomPadding(content_type_video_ll, bottomPadding);
                        break;
                }
            }
            ta.recycle();
        }
    }

    public void showVideoPart() {
        content_type_video_ll.setVisibility(VISIBLE);
    }

    /**
     * Replaces only the bottom padding and keeps the other three sides as they are.
     */
    private void setViewBottomPadding(View view, int padding) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), padding);
    }

    /**
     * The selected style is black text with the indicator visible.
     */
    private void setViewBlack(AvenirNextRegularTextView avenirNextRegularTextView, ImageView imageView) {
        avenirNextRegularTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
        imageView.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the indicator's space, so the labels do not shift when the
     * selection moves between entries.
     */
    private void setViewGray(AvenirNextRegularTextView avenirNextRegularTextView, ImageView imageView) {
        avenirNextRegularTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.color92));
        imageView.setVisibility(INVISIBLE);
    }


    /**
     * For example, after setContentAllSelected only the all label is bold and black with its
     * indicator showing; gif, picture and video are gray with their indicators hidden.
     */
    public void setContentAllSelected() {
        // The fake bold flags are set before the setTextColor calls below, and those calls redraw
        // the labels so the new weight shows.
        content_type_all_anrt.getPaint().setFakeBoldText(true);
        content_type_gif_anrt.getPaint().setFakeBoldText(false);
        content_type_picture_anrt.getPaint().setFakeBoldText(false);
        content_type_video_anrt.getPaint().setFakeBoldText(false);
        setViewBlack(content_type_all_anrt, content_type_all_iv);
        setViewGray(content_type_gif_anrt, content_type_gif_iv);
        setViewGray(content_type_picture_anrt, content_type_picture_iv);
        setViewGray(content_type_video_anrt, content_type_video_iv);
    }

    public void setContentGifSelected() {
        content_type_all_anrt.getPaint().setFakeBoldText(false);
        content_type_gif_anrt.getPaint().setFakeBoldText(true);
        content_type_picture_anrt.getPaint().setFakeBoldText(false);
        content_type_video_anrt.getPaint().setFakeBoldText(false);
        setViewBlack(content_type_gif_anrt, content_type_gif_iv);
        setViewGray(content_type_all_anrt, content_type_all_iv);
        setViewGray(content_type_picture_anrt, content_type_picture_iv);
        setViewGray(content_type_video_anrt, content_type_video_iv);
    }

    public void setContentPictureSelected() {
        content_type_all_anrt.getPaint().setFakeBoldText(false);
        content_type_gif_anrt.getPaint().setFakeBoldText(false);
        content_type_picture_anrt.getPaint().setFakeBoldText(true);
        content_type_video_anrt.getPaint().setFakeBoldText(false);
        setViewBlack(content_type_picture_anrt, content_type_picture_iv);
        setViewGray(content_type_gif_anrt, content_type_gif_iv);
        setViewGray(content_type_all_anrt, content_type_all_iv);
        setViewGray(content_type_video_anrt, content_type_video_iv);
    }

    public void setContentVideoSelected() {
        content_type_all_anrt.getPaint().setFakeBoldText(false);
        content_type_gif_anrt.getPaint().setFakeBoldText(false);
        content_type_picture_anrt.getPaint().setFakeBoldText(false);
        content_type_video_anrt.getPaint().setFakeBoldText(true);
        setViewGray(content_type_picture_anrt, content_type_picture_iv);
        setViewGray(content_type_gif_anrt, content_type_gif_iv);
        setViewGray(content_type_all_anrt, content_type_all_iv);
        setViewBlack(content_type_video_anrt, content_type_video_iv);
    }

    /**
     * One listener serves all four containers, so it must tell them apart by the View passed to
     * onClick.
     */
    public void setContentTypeClickListener(View.OnClickListener onClickListener) {
        content_type_all_ll.setOnClickListener(onClickListener);
        content_type_gif_ll.setOnClickListener(onClickListener);
        content_type_picture_ll.setOnClickListener(onClickListener);
        content_type_video_ll.setOnClickListener(onClickListener);
    }

    /**
     * Replaces the label of the first entry, the all tab, with a string resource.
     */
    public void setFirstText(int resId) {
        content_type_all_anrt.setText(resId);
    }

    /**
     * Replaces the label of the second entry, the gif tab.
     */
    public void setSecondText(int resId) {
        content_type_gif_anrt.setText(resId);
    }

    /**
     * GONE frees the picture entry's space, and the horizontal centre gravity then re-centres the
     * remaining entries.
     */
    public void hideThirdContent() {
        content_type_picture_ll.setVisibility(View.GONE);
    }


}
