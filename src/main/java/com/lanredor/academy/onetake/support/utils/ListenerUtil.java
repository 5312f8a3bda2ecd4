/*
 * Builds a touch listener that, once per gesture, runs a callback and hides the soft keyboard
 * after a vertical drag of at least 20 dp. The anonymous listener keeps the down position and a
 * fired flag in its own fields, and ACTION_DOWN resets them.
 */
package com.lanredor.academy.onetake.support.utils;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.lanredor.academy.onetake.support.callbacks.IComplateCallback;

public class ListenerUtil {

    /**
     * 界面滑动监听
     */
    public static View.OnTouchListener getScrollOnTouchListener(Activity activity, IComplateCallback likeCallback) {
        return new View.OnTouchListener() {
            float DownX = 0;
            float DownY = 0;
            // Converted once, when the listener is created, not on every event.
            float ScrollSize = DensityUtil.dip2px(20);
            boolean isCheck = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isCheck = false;
                        DownX = event.getX();
                        DownY = event.getY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (!isCheck) {
                            // Only vertical travel counts: a drag of 25 dp down and 5 dp sideways
                            // fires, while 30 dp sideways alone does not.
                            if (Math.abs(event.getY() - DownY) >= ScrollSize) {
                                // Blocks further firing in this gesture until the next ACTION_DOWN
                                // clears it.
                                isCheck = true;
                                if (likeCallback != null) {
                                    likeCallback.done();
                                }
                                InputMethodManagerUtil.hideSoftInput(activity);
                            }
                        }
                        break;
                }

                // The event is never consumed, so the view still scrolls or clicks as usual.
                return false;
            }
        };
    }

}
