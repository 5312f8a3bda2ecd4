/*
 * Drives the preview cover's alpha from animator values, and at the end clears the cover,
 * re-enables the square switch and resets the mode-change flags. It shows the filter name only
 * when the activity was heading to the filter screen or had been paused.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.support.callbacks.ValueAnimatorCallback;

class CoverAnimatorCallback implements ValueAnimatorCallback{

    final VideoActivity2 activity;

    CoverAnimatorCallback(VideoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void startCallback() {

    }

    @Override
    public void updateCallback(float value) {
        activity.coverViwe.setAlpha(value);
    }

    @Override
    public void endCallback() {
        activity.coverViwe.setAlpha(0F);
        activity.capture_iv_square_switch.setEnabled(true);
        if (!activity.startToFilterActivity && !activity.isPause) {
            activity.startToFilterActivity = false;
            activity.isPause = false;
        } else {
            activity.isPause = false;
            activity.showFilterNameOnScreen();
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.isMovePicOrVideo = false;
                activity.modeIsChanging = false;
            }
        });
    }
}
