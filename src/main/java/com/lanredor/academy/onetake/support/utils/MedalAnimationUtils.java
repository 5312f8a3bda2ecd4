/*
 * Runs short property animations on a View through static helpers. The pop effect chains two
 * ObjectAnimators through an end listener: a 160 ms grow to 1.5x scale, then a 40 ms shrink back
 * to 1x, and only then the optional completion callback. The spin repeats with no end. The wobble
 * chains three rotations per swing through nested end listeners and then calls itself again. It
 * counts swings in one static field shared by every call, so two views wobbling at once advance
 * the same counter.
 */
package com.lanredor.academy.onetake.support.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lanredor.academy.onetake.support.callbacks.IComplateCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;

public class MedalAnimationUtils {

    /**
     * Length in ms of the shrink from 1.5x back to normal size.
     */
    private static final long NAMAL_DURATION = 40;

    /**
     * Length in ms of the grow from 1x to 1.5x; with the 40 ms shrink, one pop lasts about 200 ms.
     */
    private static final long MAGNIFICATION_DURATION = 160;

    /**
     * Number of finished wobble swings; rotationLRAnimation stops and resets it to 0 when it
     * reaches 3.
     */
    private static int count=0;

    /**
     * Peak tilt in degrees for the wobble, used both as -ratation and as +ratation.
     */
    private static float ratation=2.2797267f;

    /**
     * Starts the grow phase; when it ends, nomalMedalScaleAnimation runs the shrink and then calls
     * callback, which may be null.
     */
    public static void showMedalScaleAnimation(final View view, final IComplateCallback callback){
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", 1, 1.5f), PropertyValuesHolder.ofFloat("scaleY", 1, 1.5f)).setDuration(MAGNIFICATION_DURATION);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                nomalMedalScaleAnimation(view, callback);
            }
        });
    }

    /**
     * Shrinks from 1.5x to 1x in 40 ms, then calls callback.done() if callback is not null; it
     * always starts from 1.5x, whatever the view's current scale is.
     */
    public static void nomalMedalScaleAnimation(final View view, final IComplateCallback callback) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", 1.5f, 1f), PropertyValuesHolder.ofFloat("scaleY", 1.5f, 1f)).setDuration(NAMAL_DURATION);

        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (null!=callback){
                    callback.done();
                }
            }
        });
    }

    /**
     * Spins the view from 0 to 359 degrees over duration ms and restarts at 0 with no end, since a
     * repeat count of -1 means infinite; ending at 359 rather than 360 keeps the restart frame
     * from repeating the same angle.
     */
    public static void rotation360Animation(View view,long duration){
        ObjectAnimator animator=ObjectAnimator.ofFloat(view, "rotation", 0f, 359f);
        animator.setDuration(duration);
        animator.setRepeatCount(-1);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * One swing goes from 0 to -ratation in 16 ms, from -ratation to +ratation in 33 ms, then back
     * to 0 in 16 ms, about 65 ms in all; the last end listener of each swing bumps count and calls
     * this method again.
     */
    public static void rotationLRAnimation(final View view){
        // Swings run with count at 0, 1 and 2; after the third, count is 3, so the chain ends here
        // and count is reset for the next run.
        if (count==3){
            view.clearAnimation();
            count=0;
            return;
        }
        view.clearAnimation();
        final ObjectAnimator objectAnimatorStart= ObjectAnimator.ofFloat(view, "rotation", 0f, -ratation);
        objectAnimatorStart.setDuration(16);
        objectAnimatorStart.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimatorStart.setInterpolator(new LinearInterpolator());
        objectAnimatorStart.start();
        objectAnimatorStart.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LogUtil.d("jiaban","1");
                ObjectAnimator animator=ObjectAnimator.ofFloat(view, "rotation",-ratation,  ratation);

                animator.setDuration(33);
                animator.setRepeatMode(ObjectAnimator.RESTART);
                animator.setInterpolator(new LinearInterpolator());
                animator.start();
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        LogUtil.d("jiaban","2");
                        ObjectAnimator objectAnimator= ObjectAnimator.ofFloat(view, "rotation", ratation, 0f);
                        objectAnimator.setDuration(16);
                        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                        objectAnimator.setInterpolator(new LinearInterpolator());
                        objectAnimator.start();
                        objectAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                LogUtil.d("jiaban","3");
                                view.clearAnimation();
                                count++;
                                rotationLRAnimation(view);
                            }
                        });
                    }
                });
            }
        });
    }

}
