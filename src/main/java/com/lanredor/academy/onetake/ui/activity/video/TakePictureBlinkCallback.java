/*
 * Maps each animator value straight onto the blink view's alpha and removes the view from layout
 * with GONE when the animation ends; the start callback does nothing.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

import com.lanredor.academy.onetake.support.callbacks.ValueAnimatorCallback;

//拍照闪光的动画
class TakePictureBlinkCallback implements ValueAnimatorCallback {

    final VideoActivity2 activity;

    TakePictureBlinkCallback(VideoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void startCallback() {

    }

    @Override
    public void updateCallback(float value) {
        activity.take_picture_blink_view.setAlpha(value);
    }

    @Override
    public void endCallback() {
        activity.take_picture_blink_view.setVisibility(View.GONE);
    }
}
