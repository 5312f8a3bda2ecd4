/*
 * When an animation ends, makes alpha_view fully opaque and then starts the intent given at
 * construction, so that the view is opaque before the next screen opens.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.content.Intent;

import com.lanredor.academy.onetake.support.interfaces.AnimatorEndListener;
import com.nineoldandroids.animation.Animator;

class StartIntentOnAnimationEnd extends AnimatorEndListener {

    final VideoActivity2 activity;
    final Intent intent;

    StartIntentOnAnimationEnd(VideoActivity2 activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.alpha_view.setAlpha(1F);
        activity.startActivity(intent);
    }
}
