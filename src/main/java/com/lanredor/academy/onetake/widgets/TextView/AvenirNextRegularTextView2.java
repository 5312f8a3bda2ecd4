/*
 * Dims the text to 30% opacity when a touch goes down and brings it back to full opacity 100 ms
 * after the touch is released or cancelled, as pressed feedback. setCanPress switches the dimming
 * on or off. In both cases every event still goes to the parent onTouchEvent, so click handling is
 * unaffected.
 */
package com.lanredor.academy.onetake.widgets.TextView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AvenirNextRegularTextView2 extends AvenirNextRegularTextView {

    private boolean canPress = true;
    public AvenirNextRegularTextView2(Context context) {
        super(context);
    }

    public AvenirNextRegularTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvenirNextRegularTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If canPress is turned off between ACTION_DOWN and ACTION_UP, the release branch is
        // skipped and the view stays at 0.3 alpha.
        if (canPress) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setAlpha( 0.3f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Each release creates a new main-looper Handler and delays the restore by 100
                    // ms, so even a quick tap shows the dimmed state for a moment.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setAlpha(1.0f);
                        }
                    }, 100);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setCanPress(boolean canPress) {
        this.canPress = canPress;
    }

}
