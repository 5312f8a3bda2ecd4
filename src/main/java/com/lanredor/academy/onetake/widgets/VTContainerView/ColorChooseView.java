/*
 * Draws one filled circle per colour, each centred in an equal share of the width, and a ring
 * around the circle whose index is currentPosition. setColorOfCircle sets the colours and the
 * chosen index together. A finger lifted over a different circle moves the choice there, redraws
 * the view and calls the listener inherited from VTBaseView.
 */
package com.lanredor.academy.onetake.widgets.VTContainerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of colour circles; the chosen one has a ring around it. A tap chooses a circle and reports
 * its index to the OnChooseChangeListener.
 */
public class ColorChooseView extends VTBaseView {

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The caller's list is held as given, not copied, so later changes to it show at the next
     * draw.
     */
    private List<Integer> mColors = new ArrayList<>();

    public ColorChooseView(Context context) {
        super(context);
    }

    public ColorChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ColorChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @Override
    protected void init(AttributeSet attrs) {
        init();
    }

    @Override
    protected void init() {
        mRingPaint.setStyle(Paint.Style.STROKE);
        // Ring line is 2dp wide; onDraw also uses this width to space the ring away from the
        // circle.
        mRingPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mRingPaint.setColor(Color.rgb(0xD4, 0xAF, 0x37));
    }

    /** Shows the colours with the one at selected chosen. */
    public void setColorOfCircle(List<Integer> colors, int selected) {
        mColors = colors == null ? new ArrayList<Integer>() : colors;
        // The index is not range-checked: an index outside the list leaves no circle ringed.
        currentPosition = selected;
        invalidate();
    }

    private float slotWidth() {
        // Each colour gets an equal share of the width, and no colours give 0, so onDraw draws
        // nothing; e.g. width 500 and 5 colours give slots 100 wide.
        return mColors.isEmpty() ? 0 : (float) getWidth() / mColors.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = slotWidth();
        // Radius is 30% of the slot width or the height, whichever is smaller; a 100-wide slot in
        // an 80-high view gives 24.
        float radius = Math.min(slot, getHeight()) * 0.3f;
        for (int i = 0; i < mColors.size(); i++) {
            float cx = slot * i + slot / 2f;
            float cy = getHeight() / 2f;
            mFillPaint.setColor(mColors.get(i));
            canvas.drawCircle(cx, cy, radius, mFillPaint);
            if (i == currentPosition) {
                // Ring radius is the circle's plus twice the stroke width; a 2dp stroke at density
                // 2 is 4 px, so 24 + 8 = 32.
                canvas.drawCircle(cx, cy, radius + mRingPaint.getStrokeWidth() * 2, mRingPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only lifting the finger chooses a colour. The empty check keeps slotWidth() from being 0
        // in the division below.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !mColors.isEmpty()) {
            // Truncation picks the slot under the finger: x = 260 with 100-wide slots gives 2. An
            // x at or past the right edge gives an index the bounds check rejects.
            int index = (int) (event.getX() / slotWidth());
            // Tapping the circle that is already chosen changes nothing and does not call the
            // listener.
            if (index >= 0 && index < mColors.size() && index != currentPosition) {
                currentPosition = index;
                invalidate();
                if (mListener != null) {
                    mListener.change(index);
                }
            }
        }
        // Every event is consumed, ACTION_DOWN included, which is what lets the view receive the
        // later ACTION_UP.
        return true;
    }
}
