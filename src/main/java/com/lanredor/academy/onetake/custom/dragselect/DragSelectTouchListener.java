/*
 * onInterceptTouchEvent takes every gesture while in select mode. It records ACTION_DOWN itself
 * and passes each later event on to onTouchEvent. A drag starts either from setStartSelectPosition
 * or from a press held past the long-press timeout. While the drag runs, the end follows the item
 * under the finger. notifySelectRangeChange compares each new range with the last reported range
 * and sends only the differences, one item per onSelectChange call. A long-pressed position is
 * kept so that clearLongClickPos can hand it back when the gesture ends.
 */
package com.lanredor.academy.onetake.custom.dragselect;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch handling of a list in select mode (from setStartSelectPosition(p) until clearActive();
 * p = -1 starts no drag). While the finger that started select mode is
 * down, moving over items selects the range from the start item (reported to the
 * OnDragSelectListener); later taps toggle one item (onItemClick) and a long press starts a new
 * drag range from the pressed item. Outside select mode touches go to the list as usual.
 */
public class DragSelectTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnDragSelectListener {
        void onSelectionStarted(int start);

        void onSelectionFinished(int end);

        void onSelectChange(int start, int end, boolean isSelected);
    }

    public interface onItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);

        void clearLongClickPos(int lastPosition);
    }

    private OnDragSelectListener mSelectListener;
    private onItemClickListener mItemClickListener;

    /**
     * mSelectMode decides whether touches are intercepted at all; mDragActive means a range is
     * being extended.
     */
    private boolean mSelectMode;
    private boolean mDragActive;
    /**
     * mStart stays at the drag's first item and mEnd follows the finger. mLastStart and mLastEnd
     * hold the last reported range as min and max.
     */
    private int mStart = RecyclerView.NO_POSITION;
    private int mEnd = RecyclerView.NO_POSITION;
    private int mLastStart = RecyclerView.NO_POSITION;
    private int mLastEnd = RecyclerView.NO_POSITION;
    /**
     * The position given to onItemLongClick, returned through clearLongClickPos when the gesture
     * ends; -1 when none.
     */
    private int mLongClickPos = -1;

    private float mDownX;
    private float mDownY;
    private boolean mMoved;
    private long mDownTime;
    /**
     * The item under the finger at ACTION_DOWN; NO_POSITION when the finger lands between items.
     */
    private int mDownPosition = RecyclerView.NO_POSITION;

    public DragSelectTouchListener withSelectListener(OnDragSelectListener listener) {
        mSelectListener = listener;
        return this;
    }

    public void setItemClickListener(onItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Enters select mode and starts a drag range at the position (the finger is still down on
     * it); -1 enters select mode with no drag started, so taps toggle items.
     */
    public void setStartSelectPosition(int position) {
        if (position < 0) {
            // clearActive runs first so that a drag in progress is finished and reported before
            // select mode is entered again.
            clearActive();
            mSelectMode = true;
            return;
        }
        mSelectMode = true;
        startDrag(position);
    }

    private void startDrag(int position) {
        mDragActive = true;
        mStart = position;
        mEnd = position;
        // The last range starts as the single start item, so the first range report adds only the
        // items beyond it. The start item itself is handled by onSelectionStarted.
        mLastStart = position;
        mLastEnd = position;
        if (mSelectListener != null) {
            mSelectListener.onSelectionStarted(position);
        }
    }

    /** Ends the running drag and leaves select mode. */
    public void clearActive() {
        // onSelectionFinished is sent only when a drag actually ran.
        if (mDragActive && mSelectListener != null) {
            mSelectListener.onSelectionFinished(mEnd);
        }
        mDragActive = false;
        mSelectMode = false;
        mStart = mEnd = mLastStart = mLastEnd = RecyclerView.NO_POSITION;
        clearLongClick();
    }

    private void clearLongClick() {
        if (mItemClickListener != null) {
            mItemClickListener.clearLongClickPos(mLongClickPos);
        }
        mLongClickPos = -1;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // With no adapter or no items, the list handles its own touches even in select mode.
        if (!mSelectMode || rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0) {
            return false;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = e.getX();
            mDownY = e.getY();
            mMoved = false;
            mDownTime = e.getEventTime();
            mDownPosition = positionAt(rv, e);
        } else {
            // The event on which the list hands this listener the gesture (a tap's UP, a drag's
            // first MOVE) comes only here, not to onTouchEvent.
            onTouchEvent(rv, e);
        }
        // In select mode the list takes the whole gesture.
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        int slop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                if (!mMoved && (Math.abs(e.getX() - mDownX) > slop || Math.abs(e.getY() - mDownY) > slop)) {
                    mMoved = true;
                }
                // A drag begins here only if the finger was held for the long-press timeout before
                // first passing the slop. Example: with a 500 ms timeout, a first slop move at 600
                // ms starts a drag at the down item. At 200 ms it starts none, and since mMoved is
                // now set, ACTION_UP will not click either.
                if (!mDragActive && mMoved && mDownPosition != RecyclerView.NO_POSITION
                        && e.getEventTime() - mDownTime >= ViewConfiguration.getLongPressTimeout()) {
                    beginLongPressDrag(mDownPosition);
                }
                if (mDragActive) {
                    int position = positionAt(rv, e);
                    // Changes only when the finger enters a different item; over gaps the last end
                    // is kept.
                    if (position != RecyclerView.NO_POSITION && position != mEnd) {
                        mEnd = position;
                        notifySelectRangeChange();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (mDragActive) {
                    if (mSelectListener != null) {
                        mSelectListener.onSelectionFinished(mEnd);
                    }
                    mDragActive = false;
                    clearLongClick();
                } else if (!mMoved && mDownPosition != RecyclerView.NO_POSITION) {
                    // A long press released without moving starts and at once finishes a one-item
                    // drag, so only onSelectionStarted's change to that item applies.
                    if (e.getEventTime() - mDownTime >= ViewConfiguration.getLongPressTimeout()) {
                        beginLongPressDrag(mDownPosition);
                        if (mSelectListener != null) {
                            mSelectListener.onSelectionFinished(mEnd);
                        }
                        mDragActive = false;
                        clearLongClick();
                    } else if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(mDownPosition);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                if (mDragActive && mSelectListener != null) {
                    mSelectListener.onSelectionFinished(mEnd);
                }
                mDragActive = false;
                clearLongClick();
                break;
            default:
                break;
        }
    }

    private void beginLongPressDrag(int position) {
        mLongClickPos = position;
        if (mItemClickListener != null) {
            mItemClickListener.onItemLongClick(position);
        }
        startDrag(position);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private static int positionAt(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        return child == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(child);
    }

    /**
     * Reports what changed between the previous range [mLastStart, mLastEnd] and the new range
     * between mStart and mEnd: newly covered items are selected, items left behind unselected.
     */
    private void notifySelectRangeChange() {
        if (mSelectListener == null || mStart == RecyclerView.NO_POSITION || mEnd == RecyclerView.NO_POSITION) {
            return;
        }
        // Example: mStart = 5 with a last range of [5,8], and the finger moves back to 3. The new
        // range is [3,5]. The first loop unselects 6, 7 and 8; the second selects 3 and 4.
        int newStart = Math.min(mStart, mEnd);
        int newEnd = Math.max(mStart, mEnd);
        if (mLastStart != RecyclerView.NO_POSITION) {
            // Items that left the range.
            for (int i = mLastStart; i <= mLastEnd; i++) {
                if (i < newStart || i > newEnd) {
                    mSelectListener.onSelectChange(i, i, false);
                }
            }
        }
        for (int i = newStart; i <= newEnd; i++) {
            // With no previous range, every item in the new range is reported as selected.
            if (mLastStart == RecyclerView.NO_POSITION || i < mLastStart || i > mLastEnd) {
                mSelectListener.onSelectChange(i, i, true);
            }
        }
        mLastStart = newStart;
        mLastEnd = newEnd;
    }
}
