/*
 * Turns a whole LinearLayout into one pressable target: it intercepts every touch, dims itself
 * during a press, and leaves click handling to the View base class.
 */
package com.lanredor.academy.onetake.widgets.LinearLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * LinearLayout used as a button: it dims while pressed. setCanPress(false) disables it (dimmed,
 * no clicks) until it is enabled again.
 */
public class PressLinearLayout extends LinearLayout {

    private boolean mCanPress = true;

    public PressLinearLayout(Context context) {
        super(context);
    }

    public PressLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanPress(boolean canPress) {
        mCanPress = canPress;
        // Disabling also stops super.onTouchEvent from firing clicks, and the 0.3 alpha matches
        // the pressed look.
        setEnabled(canPress);
        setAlpha(canPress ? 1f : 0.3f);
    }

    public boolean isCanPress() {
        return mCanPress;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The whole layout is one button: the children never get the touch.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, the touch is consumed with no change of alpha, so neither this layout
        // nor the views behind it react.
        if (!mCanPress) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL restores full alpha as well, otherwise a press taken over by a scrolling
                // parent would stay dimmed.
                setAlpha(1f);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
