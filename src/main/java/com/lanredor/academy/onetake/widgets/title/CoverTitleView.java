/*
 * A title bar whose "done" button becomes a one-shot trigger. init inflates cover_title_view,
 * wires the click and touch listeners, then waits for the first layout pass. On that pass it fixes
 * the button container's width and places the progress ring between equal side margins. The first
 * click with a callback set disables the button, swaps the label for the ring and calls
 * finishClick.
 */
package com.lanredor.academy.onetake.widgets.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.interfaces.TitleClickCallback;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextCondensedMediumTextView;

public class CoverTitleView extends FrameLayout implements View.OnClickListener {

    private AvenirNextCondensedMediumTextView finish_tv;          //--完成--
    private RelativeLayout finish_rl;                             //--完成的背景--
    private OneTakeProgressBar cover_progress;                    //--完成旁边的圆圈--

    /**
     * Must be set before the button is pressed; with it null, onClick ignores the press and the
     * button stays live.
     */
    private TitleClickCallback callback;

    public void setTitleCallback(TitleClickCallback callback) {
        this.callback = callback;
    }

    public CoverTitleView(Context context) {
        this(context, null);
    }

    public CoverTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void getTextViewWidth() {
        // The label is set before the listener is added, so the measured width already includes
        // the done text.
        finish_tv.setText(getResources().getString(R.string.BUTTON_DONE));
        finish_rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the sizing run once; otherwise every later
                // layout pass would recompute the margins.
                finish_rl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width_tv = finish_rl.getMeasuredWidth();

                // Pins the container to the width it was measured at with the label visible, so
                // later visibility swaps do not resize it.
                finish_rl.getLayoutParams().width = width_tv;

                // Equal margins leave exactly 30dp + 20dp of width in the middle for the ring. For
                // example, if those convert to 60px and 40px, a 200px container gives (200 - 60 -
                // 40) / 2 = 50px on each side.
                int diameter = (int) (((width_tv - DensityUtil.dip2px(30)) - DensityUtil.dip2px(20)) * 1.0f / 2);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cover_progress.getLayoutParams();
                params.leftMargin = diameter;
                params.rightMargin = diameter;

                cover_progress.setLayoutParams(params);
            }
        });

    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        View view = View.inflate(context, R.layout.cover_title_view, this);

        finish_tv = (AvenirNextCondensedMediumTextView) view.findViewById(R.id.finish_tv);
        finish_rl = (RelativeLayout) view.findViewById(R.id.finish_rl);
        cover_progress = (OneTakeProgressBar) view.findViewById(R.id.cover_progress);

        setViewOnclick();
        setViewOnTouch();
        getTextViewWidth();
    }

    private void setViewOnTouch() {
        finish_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
    }

    private void setViewOnclick() {
        finish_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_rl:
                // Without a callback the press is dropped and the button is neither disabled nor
                // switched to the ring.
                if (callback == null)
                    return;
                // Removing the click listener makes the press one-shot; nothing in this class
                // registers it again.
                finish_rl.setOnClickListener(null);
                // INVISIBLE rather than GONE keeps the label's space, so the container keeps its
                // size while the ring shows.
                finish_tv.setVisibility(INVISIBLE);
                cover_progress.setVisibility(VISIBLE);
                callback.finishClick();
                break;
        }
    }

}
