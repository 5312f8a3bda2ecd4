/*
 * Runs the short scale and fade animations for a like on a given view using property animators.
 * showLikeAnimation calls the callback first, then grows and fades the view in over 200 ms; when
 * that ends, hideLikeAnimation waits 300 ms and fades it out over 200 ms. showLikeScaleAnimation
 * enlarges the view to 1.5x over 240 ms and chains into hideLikeScaleAnimation, which shrinks it
 * back over 60 ms and only then calls the callback. The full bounce therefore takes 300 ms before
 * the callback fires.
 */
package com.lanredor.academy.onetake.support.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.lanredor.academy.onetake.support.callbacks.IComplateCallback;

public class LikeAnimationUtil {

    public static void showLikeAnimation(final View view, final IComplateCallback likeCallback) {
        // Here the callback fires before any animation starts, unlike the scale path, where it
        // fires at the end.
        if (likeCallback != null) {
            likeCallback.done();
        }
        ObjectAnimator inAnimation = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha", 0, 1), PropertyValuesHolder.ofFloat("scaleX", 0, 1), PropertyValuesHolder.ofFloat("scaleY", 0, 1))
                .setDuration(200);
        inAnimation.setInterpolator(new AccelerateInterpolator());
        inAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The view ends at full alpha and scale, and is then faded out after a pause.
                hideLikeAnimation(view);
            }
        });
        inAnimation.start();
    }

    public static void hideLikeAnimation(final View view) {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the one that ran the animator.
        new Handler().postDelayed(() -> {
            ObjectAnimator inAnimation = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha", 1, 0))
                    .setDuration(200);
            inAnimation.start();
        }, 300);
    }

    public static void showLikeScaleAnimation(final View view, IComplateCallback likeCallback) {
        ObjectAnimator inAnimation = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", 1, 1.5f), PropertyValuesHolder.ofFloat("scaleY", 1, 1.5f))
                .setDuration(240);
        inAnimation.setInterpolator(new LinearInterpolator());
        inAnimation.start();
        // The listener added after start still gets the end event, because a 240 ms animation
        // advances on later frames, not inside start.
        inAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideLikeScaleAnimation(view, likeCallback);
            }
        });
    }

    public static void hideLikeScaleAnimation(final View view, final IComplateCallback likeCallback) {
        ObjectAnimator inAnimation = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", 1.5f, 1), PropertyValuesHolder.ofFloat("scaleY", 1.5f, 1))
                .setDuration(60);
        inAnimation.setInterpolator(new LinearInterpolator());
        inAnimation.start();
        inAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Runs only after both legs have finished, about 300 ms after
                // showLikeScaleAnimation was called.
                if (likeCallback != null) {
                    likeCallback.done();
                }
            }
        });
    }

}
