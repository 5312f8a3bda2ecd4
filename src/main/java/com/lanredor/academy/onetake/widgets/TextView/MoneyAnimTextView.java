/*
 * Animates a money amount counting from one integer to another over 2000 ms, replacing the text
 * with a bold formatted amount on every frame. doAnim starts a ValueAnimator and returns 0, or
 * returns MONEY_EQUAL when the amounts match. When the animation ends, fromInt takes the end value
 * and a RefreshFilterStoreWalletEvent carrying that value is posted on the default EventBus.
 * fromInt and endInt are the state shared between doAnim and its end listener.
 */
package com.lanredor.academy.onetake.widgets.TextView;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.RefreshFilterStoreWalletEvent;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.StringUtil;

import de.greenrobot.event.EventBus;

public class MoneyAnimTextView extends AvenirNextRegularTextView {

    /**
     * doAnim returns this when both amounts are equal. In that case no animator is created, the
     * text is left alone and no event is posted.
     */
    public static int MONEY_EQUAL = -1;

    /**
     * Duration in milliseconds given to every animator that doAnim creates.
     */
    private long mDuration = 2000;
    private ValueAnimator animator;
    private TimeInterpolator mTimeInterpolator = new LinearInterpolator();

    private int endInt;
    private int fromInt;

    public MoneyAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MoneyAnimTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoneyAnimTextView(Context context) {
        this(context, null);
    }

    /**
     * doAnim overwrites this value with its own from argument, and the end listener overwrites it
     * with endInt.
     */
    public void setFromInt(int frominNum) {
        this.fromInt = frominNum;
    }

    public int doAnim(int from, int end) {

        if (from == end) {
            return MONEY_EQUAL;
        }
        this.fromInt = from;
        this.endInt = end;
        // Each call creates a new animator and replaces the stored reference. For example,
        // doAnim(100, 150) steps the shown amount through the integers from 100 to 150 over 2000
        // ms.
        animator = ValueAnimator.ofInt(from, end);
        animator.setDuration(mDuration);
        animator.addUpdateListener(animation -> {
            int amount = (int) animation.getAnimatedValue();
            setText(SpannedUtil.getBoldSpan(StringUtil.dealMoneyDisplay(amount)));
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The Animator contract also calls onAnimationEnd after a cancel, so fromInt is
                // updated and the event is posted even when the count is stopped early.
                fromInt = endInt;
                EventBus.getDefault().post(new RefreshFilterStoreWalletEvent(endInt));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
        LogUtil.d("slim", "dddd");
        return 0;
    }

    private void init() {

    }
}
