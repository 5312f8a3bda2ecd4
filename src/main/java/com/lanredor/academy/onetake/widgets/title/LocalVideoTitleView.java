/*
 * A title bar with back, next and rotate buttons that forwards their clicks to a
 * LongVideoTitleCallback. initView inflates the layout and attaches listeners. A posted task then
 * sizes the next button's container from its label. The next button flips between its label and a
 * progress ring through displayNextButton, which a click calls before notifying the callback. The
 * static GONEROTATE flag hides the rotate icon at construction and blocks onRotateClick at click
 * time.
 */
package com.lanredor.academy.onetake.widgets.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextCondensedMediumTextView;

public class LocalVideoTitleView extends RelativeLayout implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance. Changing it affects only the visibility of views
     * built afterwards, but it affects rotate clicks on all views at once.
     */
    public static boolean GONEROTATE = false;
    private ImageView backImageView;              //返回按钮
    private RelativeLayout nextButtonRL;
    private AvenirNextCondensedMediumTextView nextButtonText;        //下一步按钮
    private OneTakeProgressBar nextButtonProgress;
    private ImageView rotate_video_iv;           //横屏

    private LongVideoTitleCallback titleCallback;

    public void setTitleCallback(LongVideoTitleCallback titleCallback) {
        this.titleCallback = titleCallback;
    }

    public LocalVideoTitleView(Context context) {
        this(context, null);
    }

    public LocalVideoTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocalVideoTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_long_video_title, this, true);

        backImageView = (ImageView) view.findViewById(R.id.back_iv);
        nextButtonRL = (RelativeLayout) view.findViewById(R.id.next_rl);
        nextButtonText = (AvenirNextCondensedMediumTextView) view.findViewById(R.id.next_anrtv);
        nextButtonProgress = (OneTakeProgressBar) view.findViewById(R.id.loading_pb);
        rotate_video_iv = (ImageView) view.findViewById(R.id.rotate_video_iv);

        // Runs after the current message, once the label has layout params. It copies the declared
        // width and height values as they are. A WRAP_CONTENT or MATCH_PARENT setting is copied as
        // that constant, not as a measured size.
        nextButtonText.post(() -> {
            ViewGroup.LayoutParams lp = nextButtonText.getLayoutParams();
            int width = lp.width;
            int height = lp.height;
            nextButtonRL.getLayoutParams().width = width;
            nextButtonRL.getLayoutParams().height = height;
        });

        setViewOnTouch();

        // The icon still has its click listener, so the check in onClick is what actually stops
        // onRotateClick.
        if (GONEROTATE) {
            rotate_video_iv.setVisibility(INVISIBLE);
        }

        backImageView.setOnClickListener(this);
        nextButtonRL.setOnClickListener(this);
        rotate_video_iv.setOnClickListener(this);
    }

    private void setViewOnTouch() {
        backImageView.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        nextButtonRL.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        rotate_video_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
    }

    /**
     * Only the click listener changes; the touch listener set in setViewOnTouch stays attached
     * either way.
     */
    public void setRotateEnable(boolean enable) {
        if (enable)
            rotate_video_iv.setOnClickListener(this);
        else
            rotate_video_iv.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        // With no callback every click is ignored, including the next button's switch to the
        // progress ring.
        if (titleCallback == null)
            return;
        switch (v.getId()) {
            case R.id.back_iv:
                titleCallback.onBack();
                break;
            case R.id.next_rl:
                // The ring is shown before the callback runs, so the callback can call
                // displayNextButton(true) to restore the label. The listener stays attached, so
                // further presses fire onNextButton again.
                displayNextButton(false);
                titleCallback.onNextButton();
                break;
            case R.id.rotate_video_iv:
                if (!GONEROTATE) {
                    titleCallback.onRotateClick();
                }
                break;
        }
    }

    /**
     * true shows the label and removes the ring with GONE. false hides the label with INVISIBLE,
     * which keeps its space so the container does not shrink.
     */
    public void displayNextButton(boolean isShow) {
        if (isShow) {
            nextButtonText.setVisibility(VISIBLE);
            nextButtonProgress.setVisibility(GONE);
        } else {
            nextButtonText.setVisibility(INVISIBLE);
            nextButtonProgress.setVisibility(VISIBLE);
        }
    }

    public void setNextButtonText(String text) {
        if (nextButtonText != null)
            nextButtonText.setText(text);
    }

    /**
     * 给返回按钮设置颜色滤镜。
     *
     * @param color 要变成color的颜色
     */
    public void setBackImageViewTint(int color) {
        if (backImageView != null) {
            backImageView.setColorFilter(color);
        }
    }

}
