/*
 * Stand-in for the android-gesture-detectors MoveGestureDetector: follows the focal point (mean of
 * the pointers) of a touch gesture and reports onMoveBegin, onMove with the focus delta since the
 * last accepted move (onMove returning false lets the delta accumulate), and onMoveEnd; a change in
 * the number of fingers gives a zero delta instead of a jump.
 */
package com.almeros.android.multitouch;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class MoveGestureDetector {

    public interface OnMoveGestureListener {
        boolean onMove(MoveGestureDetector detector);

        boolean onMoveBegin(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onMoveBegin(MoveGestureDetector detector) {
            return true;
        }

        @Override
        public void onMoveEnd(MoveGestureDetector detector) {
        }
    }

    private final OnMoveGestureListener listener;
    private boolean gestureInProgress;
    private MotionEvent prevEvent;
    private final PointF focusExternal = new PointF();
    private PointF focusDeltaExternal = new PointF();

    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (!gestureInProgress) {
            if (action == MotionEvent.ACTION_DOWN) {
                resetState();
                prevEvent = MotionEvent.obtain(event);
                updateStateByEvent(event);
            } else if (action == MotionEvent.ACTION_MOVE) {
                gestureInProgress = listener.onMoveBegin(this);
            }
        } else {
            switch (action) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    listener.onMoveEnd(this);
                    resetState();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Every move reaches onMove here, whereas the library first compares touch
                    // pressure and skips the move when it fell below about two thirds of the
                    // previous event's.
                    updateStateByEvent(event);
                    if (listener.onMove(this)) {
                        prevEvent.recycle();
                        prevEvent = MotionEvent.obtain(event);
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    public boolean isInProgress() {
        return gestureInProgress;
    }

    public float getFocusX() {
        return focusExternal.x;
    }

    public float getFocusY() {
        return focusExternal.y;
    }

    /** Movement of the focal point since the last move the listener accepted. */
    public PointF getFocusDelta() {
        return focusDeltaExternal;
    }

    private void updateStateByEvent(MotionEvent curr) {
        MotionEvent prev = prevEvent;
        if (prev == null) {
            return;
        }
        PointF currFocus = focalPoint(curr);
        PointF prevFocus = focalPoint(prev);
        boolean pointerCountChanged = prev.getPointerCount() != curr.getPointerCount();
        focusDeltaExternal = pointerCountChanged ? new PointF()
                : new PointF(currFocus.x - prevFocus.x, currFocus.y - prevFocus.y);
        focusExternal.x += focusDeltaExternal.x;
        focusExternal.y += focusDeltaExternal.y;
    }

    private static PointF focalPoint(MotionEvent e) {
        int count = e.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < count; i++) {
            x += e.getX(i);
            y += e.getY(i);
        }
        return new PointF(x / count, y / count);
    }

    private void resetState() {
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
        gestureInProgress = false;
        focusDeltaExternal = new PointF();
    }
}
