/*
 * Wraps the nineoldandroids animation library. The view helpers start a ViewPropertyAnimator on a
 * view; the value helpers build, start and return a ValueAnimator over floats. floatValueAnimator
 * is the core, forwarding start, each frame's value and end to a ValueAnimatorCallback, and
 * setValueAnimator and alphaValueAnimator both go through it. Every animator is already started
 * when returned, so callers hold it only to cancel or inspect it.
 */
package com.lanredor.academy.onetake.support.utils;

import android.view.View;

import com.lanredor.academy.onetake.support.callbacks.ValueAnimatorCallback;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Short view animations (alpha, scale, translation) and plain value animations with callbacks.
 */
public class AnimationUtil {

    public static final long DEFAULT_DURATION = 300;

    /** Animates the view's alpha to the value. */
    public static void alphaAnimate(View view, float alpha, long duration, Animator.AnimatorListener listener) {
        if (view == null) return;
        // A null view is ignored; the listener and duration are set before the target value, so
        // they apply to this animation.
        ViewPropertyAnimator.animate(view).setListener(listener).setDuration(duration).alpha(alpha);
    }

    /** Animates the view's scale to the values. */
    public static void scaleAnimate(View view, float scaleX, float scaleY, long duration, Animator.AnimatorListener listener) {
        if (view == null) return;
        // Both axes animate together, as one animation with one listener.
        ViewPropertyAnimator.animate(view).setListener(listener).setDuration(duration).scaleX(scaleX).scaleY(scaleY);
    }

    /** Animates the view's translation to the values (px). */
    public static void translateAnimate(View view, float translationX, float translationY, long duration, Animator.AnimatorListener listener) {
        if (view == null) return;
        // The values are absolute translation targets, not offsets from the current position.
        ViewPropertyAnimator.animate(view).setListener(listener).setDuration(duration).translationX(translationX).translationY(translationY);
    }

    /** Runs 0 to 1 when forward, else 1 to 0, over the default duration. */
    public static ValueAnimator setValueAnimator(boolean forward, ValueAnimatorCallback callback) {
        // A fixed 300 ms run; with forward true the callback's updates climb from 0 to 1,
        // otherwise they fall from 1 to 0.
        return forward ? floatValueAnimator(0f, 1f, DEFAULT_DURATION, callback)
                : floatValueAnimator(1f, 0f, DEFAULT_DURATION, callback);
    }

    /** Runs a float from one value to another, reporting start, each frame and end. */
    public static ValueAnimator floatValueAnimator(float from, float to, long duration, final ValueAnimatorCallback callback) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        if (callback != null) {
            // getAnimatedValue is a Float for an ofFloat animator, so the cast holds; the callback
            // receives each frame's value.
            animator.addUpdateListener(animation -> callback.updateCallback((Float) animation.getAnimatedValue()));
            // onAnimationEnd also fires after a cancel, so endCallback runs when the animator is
            // cancelled too.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    callback.startCallback();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    callback.endCallback();
                }
            });
        }
        // Started before it is returned, so callers need not call start.
        animator.start();
        return animator;
    }

    /** Fades the view's alpha from one value to another, also reporting to the callback. */
    public static ValueAnimator alphaValueAnimator(final View view, final float from, float to, long duration, final ValueAnimatorCallback callback) {
        // Wraps the caller's callback: the wrapper sets the view's alpha at the start and on each
        // frame, then forwards to the caller's callback, which may be null.
        return floatValueAnimator(from, to, duration, new ValueAnimatorCallback() {
            @Override
            public void startCallback() {
                // The view jumps to the start value as the animation begins, even if its alpha was
                // different before.
                if (view != null) view.setAlpha(from);
                if (callback != null) callback.startCallback();
            }

            @Override
            public void updateCallback(float v) {
                if (view != null) view.setAlpha(v);
                if (callback != null) callback.updateCallback(v);
            }

            @Override
            public void endCallback() {
                // No alpha is set here; the view keeps the value from its last update.
                if (callback != null) callback.endCallback();
            }
        });
    }
}
