package com.lanredor.academy.onetake.support.interfaces;

import com.nineoldandroids.animation.Animator;

/**
 * Animator listener for callers that only care about the end of the animation.
 */
public abstract class AnimatorEndListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
