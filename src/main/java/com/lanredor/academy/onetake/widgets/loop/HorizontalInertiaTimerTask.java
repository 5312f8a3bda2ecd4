/*
 * Eases a HorizontalLoopView's totalScrollX toward rest over repeated runs. The speed starts at a
 * sentinel value, is taken from the fling velocity on the first run, and carries over between
 * runs, so one instance belongs to a single fling.
 */
package com.lanredor.academy.onetake.widgets.loop;

/**
 * One inertia step of a fling; each run slows the speed by 20 and posts MSG_INVALIDATE to redraw, or
 * MSG_SNAP when stopped.
 */
final class HorizontalInertiaTimerTask implements Runnable {

    private final float velocityX;
    private final HorizontalLoopView loopView;
    private float scrollSpeed;

    HorizontalInertiaTimerTask(HorizontalLoopView loopView, float velocityX) {
        this.loopView = loopView;
        this.velocityX = velocityX;
        this.scrollSpeed = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {


        // First run only: clamp the velocity to ±2000. For example, 3500 becomes 2000 and -150
        // stays -150.
        if (scrollSpeed == Integer.MAX_VALUE) {
            if (Math.abs(velocityX) > 2000) {
                if (velocityX > 0.0F) {
                    scrollSpeed = 2000;
                } else {
                    scrollSpeed = -2000;
                }
            } else {
                scrollSpeed = velocityX;
            }
        }

        // At magnitude 20 or less, the task cancels future runs and asks the view to snap.
        if (Math.abs(scrollSpeed) >= 0F && Math.abs(scrollSpeed) <= 20) {

            loopView.cancelFuture();
            loopView.mHandler.sendEmptyMessage(HorizontalLoopView.MSG_SNAP);
            return;
        }

        // Each run moves a hundredth of the speed, truncated: 2000 subtracts 20 from totalScrollX,
        // and 150 subtracts 1.
        int i = (int) ((scrollSpeed * 10.0F) / 1000);
        loopView.totalScrollX -= i;
        if (!loopView.isLoop) {
            float itemWidth = loopView.lineSpacingMultiplier * loopView.maxItemWidth;
            // Without looping, reaching the first or last item clamps the offset and sets the
            // speed to ±40. The step below turns that into ±20, so the next run snaps.
            if (loopView.totalScrollX <= (int) (-loopView.initPosition * itemWidth)) {
                scrollSpeed = 40;
                loopView.totalScrollX = (int) ((-loopView.initPosition) * itemWidth);
            } else if (loopView.totalScrollX >= (int) ((loopView.items.size() - 1 - loopView.initPosition) * itemWidth)) {
                loopView.totalScrollX = (int) ((loopView.items.size() - 1 - loopView.initPosition) * itemWidth);
                scrollSpeed = -40;
            }
        }

        if (scrollSpeed < 0.0f)
            scrollSpeed += 20.0F;
        else {
            scrollSpeed -= 20.0F;
        }

        loopView.mHandler.sendEmptyMessage(HorizontalLoopView.MSG_INVALIDATE);
    }
}
