/*
 * Animation listener for a TimelineViewHolder animation. When the animation ends, it posts the
 * holder's mRunnable on App.sHandler with a 200 ms delay. Start and cancel only forward to the
 * base listener.
 */
package com.lanredor.academy.onetake.ui.adapter;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.support.interfaces.AnimatorEndListener;
import com.nineoldandroids.animation.Animator;

class TimelineCardRecyclerAdapter$TimelineViewHolder$11$1 extends AnimatorEndListener {
    final TimelineCardRecyclerAdapter$TimelineViewHolder$11 this$2;

    TimelineCardRecyclerAdapter$TimelineViewHolder$11$1(TimelineCardRecyclerAdapter$TimelineViewHolder$11 this$2) {
        super();
        this.this$2 = this$2;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Under the Animator contract, a cancelled animation also gets onAnimationEnd, so the
        // runnable is posted after a cancel as well.
        App.sHandler.postDelayed(this.this$2.this$1.mRunnable, 200L);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
    }
}
