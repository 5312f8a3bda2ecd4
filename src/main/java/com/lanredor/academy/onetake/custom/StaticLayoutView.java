/*
 * Measuring, drawing and touch go through the superclass while mLayout is null, and through the
 * stored Layout once setLayout gives one. A gesture runs as follows: ACTION_DOWN finds the
 * ClickableSpan under the finger and starts a long-press timer. The first move past the touch slop
 * cancels the press. ACTION_UP then clicks the span, or calls TouchCallback2.onClick, or calls
 * performClick, but only if the finger neither moved nor long-pressed. The pressed span, its
 * range, the down point and the moved and long-pressed flags belong to one gesture and are reset
 * at each ACTION_DOWN or by clearPressed.
 */
package com.lanredor.academy.onetake.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

/**
 * Draws a prebuilt text Layout (made once off the UI path, so lists bind fast) and handles taps
 * on its ClickableSpans. TouchCallback hears about the span under the finger (its start and end);
 * TouchCallback2 hears about the gesture on the text as a whole (press, move, release, tap and
 * long press). setWidth reserves room at the left, e.g. for an icon beside the text. Until a
 * Layout is set it is a plain text view: the medal layout it sits in is shown both by BadgeDialog,
 * which sets a Layout, and by FollowMedalActivity, which sets text.
 */
public class StaticLayoutView extends AvenirNextRegularTextView {

    public interface TouchCallback {
        void onTouchDown(int index, int text_length);

        void onTouchUp(int index, int text_length);

        void onTouchMove(int index, int text_length);

        void onTouchClear(int index, int text_length);
    }

    public interface TouchCallback2 {
        void startTouchDown();

        void startMove();

        void onUpOrCancle();

        void onClick();

        void onLongClick();
    }

    /**
     * While this is null, onMeasure, onDraw and onTouchEvent hand everything to the superclass.
     */
    private Layout mLayout;
    /**
     * Added to the measured width, to the x offset used for drawing, and to the x offset
     * subtracted in hit testing, so all three stay aligned.
     */
    private int mLeftWidth;
    private TouchCallback mTouchCallback;
    private TouchCallback2 mTouchCallback2;

    /**
     * The span found at ACTION_DOWN, with its character start and end; -1 and null when nothing is
     * pressed.
     */
    private ClickableSpan mPressedSpan;
    private int mPressedStart = -1;
    private int mPressedEnd = -1;
    private float mDownX;
    private float mDownY;
    /**
     * Once either flag is true, ACTION_UP delivers no click for the gesture.
     */
    private boolean mMoved;
    private boolean mLongPressed;
    private final int mTouchSlop;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted at ACTION_DOWN for the long-press timeout and removed on move past slop, up, cancel
     * and detach, so it fires only for a finger held still.
     */
    private final Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            mLongPressed = true;
            if (mTouchCallback2 != null) {
                mTouchCallback2.onLongClick();
            }
        }
    };

    public StaticLayoutView(Context context) {
        this(context, null);
    }

    public StaticLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaticLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayout(Layout layout) {
        // A new Layout of the same size skips requestLayout and only redraws. For example,
        // replacing a 300x40 layout with another 300x40 one only invalidates.
        boolean sizeChanged = mLayout == null || layout == null
                || mLayout.getWidth() != layout.getWidth() || mLayout.getHeight() != layout.getHeight();
        mLayout = layout;
        if (sizeChanged) {
            requestLayout();
        }
        invalidate();
    }

    /** Room kept free at the left of the text. */
    public void setWidth(int width) {
        // Has an effect only while a Layout is set; without one, measuring and drawing go to the
        // superclass, which never reads mLeftWidth.
        mLeftWidth = width;
        requestLayout();
        invalidate();
    }

    public void setTouchCallback(TouchCallback touchCallback) {
        mTouchCallback = touchCallback;
    }

    public void setTouchCallback2(TouchCallback2 touchCallback2) {
        mTouchCallback2 = touchCallback2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mLayout == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Example: padding 8 on each side, left gap 20 and layout width 200 give w = 236.
        // resolveSize then keeps 236, caps it to an AT_MOST limit, or takes the EXACTLY size.
        int w = getPaddingLeft() + getPaddingRight() + mLeftWidth + (mLayout == null ? 0 : mLayout.getWidth());
        int h = getPaddingTop() + getPaddingBottom() + (mLayout == null ? 0 : mLayout.getHeight());
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLayout == null) {
            super.onDraw(canvas);
            return;
        }
        canvas.save();
        // Moves the origin past the padding and left gap, the same offsets findPressedSpan
        // subtracts, so hit tests match what is drawn.
        canvas.translate(getPaddingLeft() + mLeftWidth, getPaddingTop());
        mLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLayout == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mMoved = false;
                mLongPressed = false;
                // The span is looked up first so that onTouchDown can report its start and end.
                findPressedSpan(event.getX(), event.getY());
                if (mPressedSpan != null && mTouchCallback != null) {
                    mTouchCallback.onTouchDown(mPressedStart, mPressedEnd);
                }
                if (mTouchCallback2 != null) {
                    mTouchCallback2.startTouchDown();
                }
                mHandler.postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                invalidate();
                // Returning true claims the gesture, so the move, up and cancel events arrive
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the first move past the slop acts; later moves fall through to return true.
                // Example: with a slop of 16 px, a 20 px drift sets mMoved.
                if (!mMoved && (Math.abs(event.getX() - mDownX) > mTouchSlop || Math.abs(event.getY() - mDownY) > mTouchSlop)) {
                    mMoved = true;
                    mHandler.removeCallbacks(mLongPressRunnable);
                    if (mPressedSpan != null && mTouchCallback != null) {
                        mTouchCallback.onTouchMove(mPressedStart, mPressedEnd);
                    }
                    if (mTouchCallback2 != null) {
                        mTouchCallback2.startMove();
                    }
                    // Dropping the pressed span here means ACTION_UP has nothing to click even
                    // apart from mMoved.
                    clearPressed();
                }
                return true;
            case MotionEvent.ACTION_UP:
                mHandler.removeCallbacks(mLongPressRunnable);
                if (mTouchCallback2 != null) {
                    mTouchCallback2.onUpOrCancle();
                }
                // Order of precedence: a pressed span, then TouchCallback2.onClick, then the
                // view's own click listener through performClick.
                if (!mMoved && !mLongPressed) {
                    if (mPressedSpan != null) {
                        if (mTouchCallback != null) {
                            mTouchCallback.onTouchUp(mPressedStart, mPressedEnd);
                        }
                        mPressedSpan.onClick(this);
                    } else if (mTouchCallback2 != null) {
                        mTouchCallback2.onClick();
                    } else {
                        performClick();
                    }
                }
                clearPressed();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacks(mLongPressRunnable);
                if (mPressedSpan != null && mTouchCallback != null) {
                    mTouchCallback.onTouchClear(mPressedStart, mPressedEnd);
                }
                if (mTouchCallback2 != null) {
                    mTouchCallback2.onUpOrCancle();
                }
                clearPressed();
                return true;
            default:
                // Other actions, such as a second pointer, go to the superclass.
                return super.onTouchEvent(event);
        }
    }

    private void clearPressed() {
        mPressedSpan = null;
        mPressedStart = -1;
        mPressedEnd = -1;
        invalidate();
    }

    private void findPressedSpan(float x, float y) {
        mPressedSpan = null;
        CharSequence text = mLayout.getText();
        if (!(text instanceof Spanned)) {
            return;
        }
        // Converts view coordinates to layout coordinates. Example: x = 50 with left padding 10
        // and left gap 20 gives lx = 20.
        int lx = (int) x - getPaddingLeft() - mLeftWidth;
        int ly = (int) y - getPaddingTop();
        // The lineRight test stops a tap in the empty space after a short line from matching that
        // line's last character.
        if (lx < 0 || ly < 0 || ly > mLayout.getHeight()) {
            return;
        }
        int line = mLayout.getLineForVertical(ly);
        if (lx > mLayout.getLineRight(line)) {
            return;
        }
        int offset = mLayout.getOffsetForHorizontal(line, lx);
        Spanned spanned = (Spanned) text;
        // Asks for spans touching the single offset; when spans overlap there, only the first one
        // returned is used.
        ClickableSpan[] spans = spanned.getSpans(offset, offset, ClickableSpan.class);
        if (spans.length > 0) {
            mPressedSpan = spans[0];
            mPressedStart = spanned.getSpanStart(mPressedSpan);
            mPressedEnd = spanned.getSpanEnd(mPressedSpan);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending long press so it cannot fire after the view has left the window.
        mHandler.removeCallbacks(mLongPressRunnable);
        super.onDetachedFromWindow();
    }
}
