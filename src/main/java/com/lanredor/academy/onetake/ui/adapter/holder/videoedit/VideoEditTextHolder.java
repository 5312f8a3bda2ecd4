/*
 * Builds each text cell in code as a FrameLayout whose only child is a single-line, white, rounded
 * TextView. Binding sets the cell's width from its row and sets the pill height straight to the
 * edit or collapsed height, depending on the pin flag. beginAnimation and finalAnimation later
 * move that height with a ValueAnimator, which writes into the text view's layout params on each
 * frame and calls the listener at the end.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.videoedit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.LinearLayout.VideoEditModuleView;

import java.util.List;

/**
 * Text cell of the editor's text strip: a pill with the text, as wide as the time the text shows.
 * Selecting it grows the pill to the edit height (beginAnimation), deselecting shrinks it back
 * (finalAnimation); the AnimationEndListener hears when either ends.
 */
public class VideoEditTextHolder extends VideoEditViewHolder {

    /**
     * Read once from the system resources when the class loads. The heights below are dp values
     * turned into pixels with it; for example, 44 dp at density 2.0 gives 88 px.
     */
    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    /** Heights of the text strip: collapsed, collapsed while a text is long-pressed, editing... */
    public static final int ITEM_MIN_HEIGHT = (int) (22 * DENSITY);
    public static final int ITEM_MIN_SLIDE_HEIGHT = (int) (34 * DENSITY);
    public static final int ITEM_EDIT_HEIGHT = (int) (44 * DENSITY);
    public static final int ITEM_SLIDE_HEIGHT = (int) (56 * DENSITY);
    /** The marker of a text sits this many seconds after the text's start. */
    public static final float TEXT_CIRCLE_CENTER_PERCENT = 0.5f;

    private static final long ANIMATION_MS = 200;

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    private final TextView mTextView;
    private AnimationEndListener mAnimationEndListener;

    /**
     * The parent argument is not read. The view tree comes from createView.
     */
    public VideoEditTextHolder(Activity activity, ViewGroup parent, VideoEditHolderHelper<VideoEditImageEntity> helper) {
        super(createView(activity), activity, helper);
        // The cast and the child index hold because createView builds exactly a FrameLayout with
        // one TextView child.
        mTextView = (TextView) ((FrameLayout) itemView).getChildAt(0);
    }

    private static View createView(Activity activity) {
        FrameLayout root = new FrameLayout(activity);
        // The width starts at 0. onBindViewHolder sets it from the row before the cell is shown.
        root.setLayoutParams(new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView text = new TextView(activity);
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setTextSize(11);
        text.setTextColor(Color.BLACK);
        text.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (6 * DENSITY);
        text.setPadding(pad, 0, pad, 0);
        text.setBackgroundDrawable(AppMessage.getRoundShape(Color.WHITE));
        // The pill starts at the collapsed height and is centred vertically inside the cell, which
        // fills the strip's height.
        root.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ITEM_MIN_HEIGHT, Gravity.CENTER_VERTICAL));
        return root;
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        mAnimationEndListener = listener;
    }

    /** Grows the pill to the edit height. */
    public void beginAnimation() {
        animateHeight(ITEM_EDIT_HEIGHT);
    }

    /** Shrinks the pill back to its collapsed height. */
    public void finalAnimation() {
        animateHeight(ITEM_MIN_HEIGHT);
    }

    /**
     * Both directions use this. The start value is the laid-out height, or the params height when
     * the view has not been laid out yet (height 0), so a call before the first layout still
     * starts from the bound height.
     */
    private void animateHeight(int target) {
        final ViewGroup.LayoutParams lp = mTextView.getLayoutParams();
        int from = mTextView.getHeight() > 0 ? mTextView.getHeight() : lp.height;
        ValueAnimator animator = ValueAnimator.ofInt(from, target).setDuration(ANIMATION_MS);
        // Each frame writes into the same params object and sets it again, so the text view is
        // laid out at the new height.
        animator.addUpdateListener(animation -> {
            lp.height = (int) animation.getAnimatedValue();
            mTextView.setLayoutParams(lp);
        });
        // The listener is read when the animation ends, not when it starts, so a listener set
        // during the animation still hears the end.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimationEndListener != null) {
                    mAnimationEndListener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    public void onBindViewHolder(int position) {
        // Returns without binding when there is no helper, or when the position is outside the
        // helper's list. For example, position 5 of a 5-row list is skipped.
        List<VideoEditImageEntity> datas = mHelper == null ? null : mHelper.getAllDatas();
        if (datas == null || position < 0 || position >= datas.size()) {
            return;
        }
        onBindViewHolder(datas.get(position), position);
    }

    @Override
    public void onBindViewHolder(Object data, int position) {
        VideoEditImageEntity entity = (VideoEditImageEntity) data;
        LongVideosModel model = entity.getLongVideosModel();
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // A positive width on the entity wins. Otherwise the model's current duration is divided
        // by 1000 and scaled by IMAGE_UNIT_WIDTH, so 2500 with a unit width of 60 gives 150 px.
        int width = entity.getEmpty_type_width();
        if (width <= 0 && model != null) {
            width = (int) (model.getCurrentDuration() / 1000f * VideoEditModuleView.IMAGE_UNIT_WIDTH);
        }
        lp.width = Math.max(0, width);
        itemView.setLayoutParams(lp);
        // A row without a model shows empty text.
        mTextView.setText(model == null ? "" : model.getTextContent());
        ViewGroup.LayoutParams textLp = mTextView.getLayoutParams();
        // This is set directly, with no animation, so a recycled cell at once shows the pinned row
        // at the edit height and every other row collapsed.
        textLp.height = entity.isPin() ? ITEM_EDIT_HEIGHT : ITEM_MIN_HEIGHT;
        mTextView.setLayoutParams(textLp);
    }
}
