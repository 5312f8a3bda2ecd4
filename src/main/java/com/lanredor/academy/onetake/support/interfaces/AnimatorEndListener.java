/*
 * Every callback has an empty body, so a subclass that overrides nothing ignores the animation.
 * Because the class is abstract, it cannot be created directly and is always used through a
 * subclass.
 */
package com.lanredor.academy.onetake.support.interfaces;

import com.nineoldandroids.animation.Animator;

/**
 * Animator listener with empty callbacks, so callers override only the ones they need (mostly
 * onAnimationEnd).
 */
public abstract class AnimatorEndListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
