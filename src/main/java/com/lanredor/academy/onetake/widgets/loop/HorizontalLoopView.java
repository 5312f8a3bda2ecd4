/*
 * The scroll position is one number, totalScrollX, the pixel offset of the centre from item
 * initPosition. Drawing, dragging and snapping all divide it by itemWidth(), which is 1.5 times
 * the widest label. A drag adds the finger's movement to it, and a fling starts
 * HorizontalInertiaTimerTask on a single background thread every 10 ms. mHandler runs
 * MSG_INVALIDATE and MSG_SNAP on the main thread. snapToItem rounds the offset to whole items and
 * works out the selected index, wrapping around for looping lists.
 */
package com.lanredor.academy.onetake.widgets.loop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Horizontal wheel picker: the items sit side by side, the one in the middle is selected. It
 * scrolls with the finger, keeps going after a fling (HorizontalInertiaTimerTask) and then snaps
 * to the nearest item. With isLoop the items repeat without end.
 */
public class HorizontalLoopView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * Package-visible, like the fields below, so other classes in this package can read them or
     * post these codes.
     */
    static final int MSG_INVALIDATE = 1000;
    static final int MSG_SNAP = 2000;

    List<String> items = new ArrayList<>();
    /**
     * Pixel offset of the centre from item initPosition, positive toward later items; a snap does
     * not reset it, only setItems and setInitPosition do.
     */
    int totalScrollX;
    int initPosition;
    boolean isLoop = true;
    float lineSpacingMultiplier = 1.5f;
    float maxItemWidth;

    /**
     * Bound to the main looper, so redraws and snaps posted from the executor thread run on the UI
     * thread.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_INVALIDATE) {
                invalidate();
            } else if (msg.what == MSG_SNAP) {
                snapToItem();
            }
        }
    };

    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> mFuture;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;
    private float mLastX;
    private int mSelectedIndex;
    private OnItemSelectedListener mOnItemSelectedListener;

    public HorizontalLoopView(Context context) {
        this(context, null);
    }

    public HorizontalLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scrollBy(velocityX);
                return true;
            }
        });
    }

    public void setItems(List<String> list) {
        // A null list becomes an empty one; otherwise the list itself is kept, not copied, and
        // each label is measured with the current paint to find the widest.
        items = list == null ? new ArrayList<String>() : list;
        maxItemWidth = 0;
        for (String item : items) {
            maxItemWidth = Math.max(maxItemWidth, mPaint.measureText(item));
        }
        totalScrollX = 0;
        invalidate();
    }

    public void setInitPosition(int position) {
        // Negative positions become 0; the selected index is set without calling the listener.
        initPosition = Math.max(0, position);
        mSelectedIndex = initPosition;
        totalScrollX = 0;
        invalidate();
    }

    public void setLoop(boolean loop) {
        isLoop = loop;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public int getSelectedItem() {
        return mSelectedIndex;
    }

    private float itemWidth() {
        // Kept at 1 or more, so the divisions in snapToItem and onDraw never divide by zero before
        // items are set.
        return Math.max(1f, lineSpacingMultiplier * maxItemWidth);
    }

    private void scrollBy(float velocityX) {
        cancelFuture();
        // Any running inertia is cancelled first, so only one task drives the scroll; the new task
        // starts without delay and repeats every 10 ms.
        mFuture = mExecutor.scheduleWithFixedDelay(new HorizontalInertiaTimerTask(this, velocityX), 0, 10, TimeUnit.MILLISECONDS);
    }

    void cancelFuture() {
        if (mFuture != null && !mFuture.isCancelled()) {
            // true interrupts the task if it is in the middle of a run.
            mFuture.cancel(true);
            mFuture = null;
        }
    }

    private void snapToItem() {
        float width = itemWidth();
        // For example, with width 60 and totalScrollX 95, steps is round(1.58) = 2 and the offset
        // snaps to 120.
        int steps = Math.round(totalScrollX / width);
        totalScrollX = (int) (steps * width);
        int size = items.size();
        if (size > 0) {
            int index = initPosition + steps;
            // The double modulo keeps the index in range for negative values, which Java's %
            // leaves negative: with 4 items, an index of -1 gives 3 and an index of 5 gives 1.
            mSelectedIndex = ((index % size) + size) % size;
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onItemSelected(mSelectedIndex);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector reports a fling the switch is skipped, so ACTION_UP does not snap here
        // and the inertia task takes over.
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left increases totalScrollX, which brings later items toward
                // the centre.
                totalScrollX += (int) (mLastX - event.getX());
                mLastX = event.getX();
                if (!isLoop) {
                    float width = itemWidth();
                    // Without looping the centre stays between item 0 and the last item: 5 items,
                    // initPosition 2 and width 60 allow -120 to 120.
                    totalScrollX = (int) Math.max(-initPosition * width, Math.min((items.size() - 1 - initPosition) * width, totalScrollX));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                snapToItem();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = items.size();
        if (size == 0) {
            return;
        }
        float width = itemWidth();
        float centerX = getWidth() / 2f;
        // ascent is negative, so this baseline puts the middle of the text on the middle of the
        // view.
        float baseline = getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
        // floor, not a cast, keeps offset between 0 and width for negative scrolls too: -30 with
        // width 60 gives step -1 and offset 30.
        int centerStep = (int) Math.floor(totalScrollX / width);
        float offset = totalScrollX - centerStep * width;
        // Enough slots to cover half the view plus one spare on each side: a 300 px view with 60
        // px items gives 4, so 9 slots are drawn.
        int half = (int) Math.ceil(getWidth() / width / 2f) + 1;
        for (int i = -half; i <= half; i++) {
            int index = initPosition + centerStep + i;
            if (isLoop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float x = centerX + i * width - offset;
            float distance = Math.abs(x - centerX) / (getWidth() / 2f);
            // Only a label within 0.5/half of the half-width from the centre is black, e.g. 18.75
            // px for half 4 on a 300 px view; setAlpha must follow setColor because setColor also
            // replaces the alpha.
            mPaint.setColor(distance < 0.5f / half ? Color.BLACK : Color.GRAY);
            // Alpha falls from 255 at the centre to a floor of 51 (0.2) at the edges.
            mPaint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance)));
            canvas.drawText(items.get(index), x, baseline, mPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the inertia task so it no longer touches this view after it leaves the window.
        cancelFuture();
        super.onDetachedFromWindow();
    }
}
