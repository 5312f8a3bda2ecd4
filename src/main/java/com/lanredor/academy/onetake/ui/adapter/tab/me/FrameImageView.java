/*
 * Loads with Glide an image of square frames side by side, and once it arrives draws only the
 * frame picked by mFrameIndex on each onDraw. A TimerTask on the caller's Timer advances that
 * index every 100 ms on the timer thread and asks for a redraw with postInvalidate. Playback
 * starts only when a Timer has been set before the image loads, or when onResume is called
 * afterwards, since startTask does nothing without one. Any ordinary setImage call drops the strip
 * and the url, so the view draws like a plain ImageView until the next setUrl.
 */
package com.lanredor.academy.onetake.ui.adapter.tab.me;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays a photo's "long thumbnail": one image holding the frames of the clip side by side (or one
 * under the other). The frames are square; the view shows one at a time, centre-cropped, and a
 * TimerTask on the Timer shared by the list steps to the next one. stop()/onStop() end the
 * playback, onResume() starts it again. A plain image (setImageURI/setImageBitmap) ends frame
 * playback and is drawn as usual.
 */
public class FrameImageView extends ImageView {

    private static final long FRAME_INTERVAL_MS = 100;

    private Timer mTimer;
    private TimerTask mTask;
    private String mUrl;
    private Bitmap mStrip;
    private int mFrameCount;
    /**
     * Written by the timer thread and read by onDraw on the UI thread, hence volatile.
     */
    private volatile int mFrameIndex;
    private boolean mNeedAlphaEffect = true;
    /**
     * Set by stop and cleared by setUrl and onResume. A strip that finishes loading while this is
     * set is drawn but not played.
     */
    private boolean mStopped;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect mSrc = new Rect();
    private final RectF mDst = new RectF();

    public FrameImageView(Context context) {
        super(context);
    }

    public FrameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Timer getTimer() {
        return mTimer;
    }

    public void setTimer(Timer timer) {
        mTimer = timer;
    }

    public String getUrl() {
        return mUrl;
    }

    /** When set (the default), a newly loaded strip fades in. */
    public void setNeedAlphaEffect(boolean needAlphaEffect) {
        mNeedAlphaEffect = needAlphaEffect;
    }

    /**
     * Loads the frame strip at the given url and starts playing it once loaded.
     *
     * @param width the width the view is shown at, used to size the decoded strip
     */
    public void setUrl(final String url, float width) {
        if (url == null) {
            stop();
            return;
        }
        // Same url with its strip already loaded, for example a recycled row rebound to the same
        // item. Playback just restarts instead of loading again.
        if (url.equals(mUrl) && mStrip != null) {
            onResume();
            return;
        }
        cancelTask();
        mUrl = url;
        mStrip = null;
        mFrameCount = 0;
        mFrameIndex = 0;
        mStopped = false;
        // Goes to super so the override's clearStrip does not wipe the mUrl just set. The previous
        // item's frame is blanked while the new strip loads.
        super.setImageDrawable(null);
        // Layout previews skip the Glide load.
        if (isInEditMode()) {
            return;
        }
        try {
            Glide.with(getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Drops a result that arrives after the view was given another url, so a
                    // recycled view never shows the previous item's strip.
                    if (url.equals(mUrl)) {
                        onStripLoaded(resource);
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            // The hosting activity is already destroyed; nothing to show.
        }
    }

    private void onStripLoaded(Bitmap strip) {
        mStrip = strip;
        int w = strip.getWidth();
        int h = strip.getHeight();
        // A 1000×100 image gives 10 frames side by side, a 100×400 image gives 4 stacked frames,
        // and a square one gives 1 frame, which startTask never animates. The inner Math.max keeps
        // a zero side from dividing by zero.
        mFrameCount = (w >= h) ? Math.max(1, w / Math.max(1, h)) : Math.max(1, h / Math.max(1, w));
        mFrameIndex = 0;
        if (mNeedAlphaEffect) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(200).start();
        }
        invalidate();
        if (!mStopped) {
            startTask();
        }
    }

    private void startTask() {
        cancelTask();
        if (mTimer == null || mStrip == null || mFrameCount <= 1) {
            return;
        }
        // Copied so the task's modulo keeps the count it was started for.
        final int frameCount = mFrameCount;
        mTask = new TimerTask() {
            @Override
            public void run() {
                // With 10 frames the index runs 0, 1, … 9, 0. This runs on the Timer thread, which
                // is why it uses postInvalidate rather than invalidate.
                mFrameIndex = (mFrameIndex + 1) % frameCount;
                postInvalidate();
            }
        };
        try {
            // The first step comes after one interval, then one every interval.
            mTimer.schedule(mTask, FRAME_INTERVAL_MS, FRAME_INTERVAL_MS);
        } catch (IllegalStateException e) {
            // The shared timer was cancelled (the list was released).
            mTask = null;
        }
    }

    private void cancelTask() {
        if (mTask != null) {
            // Cancels only this view's task. The shared Timer keeps running for the other views.
            mTask.cancel();
            mTask = null;
        }
    }

    /** Stops the playback and keeps the current frame. */
    public void stop() {
        mStopped = true;
        cancelTask();
    }

    public void onResume() {
        mStopped = false;
        // Never schedules a second task while one exists. Without a strip, startTask returns at
        // once, and onStripLoaded starts playback later because mStopped is now false.
        if (mTask == null) {
            startTask();
        }
    }

    public void onStop() {
        stop();
    }

    @Override
    public void setImageURI(Uri uri) {
        clearStrip();
        super.setImageURI(uri);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        clearStrip();
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        clearStrip();
        super.setImageDrawable(drawable);
    }

    /**
     * mFrameIndex is left as it is; setUrl resets it.
     */
    private void clearStrip() {
        cancelTask();
        mStrip = null;
        mUrl = null;
        mFrameCount = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the task is cancelled; mStopped and the strip are kept. Nothing here restarts
        // playback on reattach, so it resumes only through onResume or setUrl.
        cancelTask();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap strip = mStrip;
        if (strip == null || strip.isRecycled()) {
            super.onDraw(canvas);
            return;
        }
        int w = strip.getWidth();
        int h = strip.getHeight();
        // The modulo keeps the index inside the current frame count even if it was advanced for an
        // older count; Math.max guards a count of 0.
        int index = mFrameIndex % Math.max(1, mFrameCount);
        if (w >= h) {
            // Frame 3 of a strip 100 px high takes source x from 300 to 400.
            mSrc.set(index * h, 0, index * h + h, h);
        } else {
            mSrc.set(0, index * w, w, index * w + w);
        }
        // Centre-crop the square frame into the view.
        float viewW = getWidth();
        float viewH = getHeight();
        float side = Math.max(viewW, viewH);
        // For a 200×100 view the side is 200 and the destination runs from (0, -50) to (200, 150);
        // clipRect then cuts off the 50 px above and below.
        mDst.set((viewW - side) / 2f, (viewH - side) / 2f, (viewW + side) / 2f, (viewH + side) / 2f);
        canvas.save();
        canvas.clipRect(0, 0, viewW, viewH);
        canvas.drawBitmap(strip, mSrc, mDst, mPaint);
        canvas.restore();
    }
}
