/*
 * Slides the activity's views from -distance back to 0 as the animator runs, and checks the camera
 * permission once the slide ends.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.support.callbacks.ValueAnimatorCallback;

class ViewTranslateCallback implements ValueAnimatorCallback{

    final VideoActivity2 activity;
    final float distance;

    ViewTranslateCallback(VideoActivity2 activity, float distance) {
        this.activity = activity;
        this.distance = distance;
    }

    @Override
    public void startCallback() {

    }

    @Override
    public void updateCallback(float value) {
        // Value 0 gives -distance and value 1 gives 0, e.g. distance 200 at value 0.25 gives -150.
        activity.setViewTranslate((1 - value) * (-1) * distance);
    }

    @Override
    public void endCallback() {
        activity.verifyCameraPermission();
    }
}
