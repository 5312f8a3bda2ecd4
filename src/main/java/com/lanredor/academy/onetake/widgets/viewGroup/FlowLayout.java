/*
 * Measures and places children in wrapped rows. onMeasure and onLayout walk the children with the
 * same break rule, so the height that is measured matches the rows that are laid out: a child
 * opens a new row when the running x plus its width passes the line limit, unless it is the first
 * child of its row. The four setters change the shared spacing fields and request a new layout, so
 * they can be called at any time.
 */
package com.lanredor.academy.onetake.widgets.viewGroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps to a new line when a child does not fit.
 * childSpace is the gap between children of a line, lineSpace the gap between lines, rightPadding
 * extra room kept free at the right end of every line. With needResetChildHeight every child of a
 * line is laid out as tall as the tallest one.
 */
public class FlowLayout extends ViewGroup {

    private int mChildSpace;
    private int mLineSpace;
    private int mRightPadding;
    private boolean mNeedResetChildHeight;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChildSpace(int childSpace) {
        mChildSpace = childSpace;
        requestLayout();
    }

    public void setLineSpace(int lineSpace) {
        mLineSpace = lineSpace;
        requestLayout();
    }

    public void setRightPadding(int rightPadding) {
        mRightPadding = rightPadding;
        requestLayout();
    }

    public void setNeedResetChildHeight(boolean needResetChildHeight) {
        mNeedResetChildHeight = needResetChildHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The line limit is the content width minus rightPadding; UNSPECIFIED gives no limit, so
        // every child lands on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight() - mRightPadding;
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x already includes the gap after the previous child, so that gap counts. Example:
            // with a limit of 280, children 100 wide and a gap of 10, the second child fits at x
            // 110 (ending at 210), but the third at x 220 would end at 320 and wraps. x > 0 lets a
            // child wider than the line sit alone on its row.
            if (x > 0 && x + w > maxLineWidth) {
                height += lineHeight + mLineSpace;
                x = 0;
                lineHeight = 0;
            }
            x += w + mChildSpace;
            // Drops the trailing gap, so widest is the real row width.
            widest = Math.max(widest, x - mChildSpace);
            lineHeight = Math.max(lineHeight, h);
        }
        // The last row adds no line gap; with no visible child the height stays 0.
        height += lineHeight;
        // EXACTLY takes the given width; AT_MOST takes the smaller of it and the widest row plus
        // padding, with a size of 0 counting as no bound.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(widthSize == 0 ? Integer.MAX_VALUE : widthSize, widest + getPaddingLeft() + getPaddingRight());
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            width = widest + getPaddingLeft() + getPaddingRight();
        }
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxLineWidth = (r - l) - getPaddingLeft() - getPaddingRight() - mRightPadding;
        int count = getChildCount();
        int lineStart = 0;
        int y = getPaddingTop();
        while (lineStart < count) {
            // Collect one line.
            int x = 0;
            int lineHeight = 0;
            int lineEnd = lineStart;
            while (lineEnd < count) {
                View child = getChildAt(lineEnd);
                if (child.getVisibility() != GONE) {
                    int w = child.getMeasuredWidth();
                    // This is the same break rule as in onMeasure. x > 0 makes every row take at
                    // least one child, so the outer loop always advances.
                    if (x > 0 && x + w > maxLineWidth) {
                        break;
                    }
                    x += w + mChildSpace;
                    lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
                }
                lineEnd++;
            }
            int cx = getPaddingLeft();
            for (int i = lineStart; i < lineEnd; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                // With mNeedResetChildHeight set, the child's bounds are stretched to the row
                // height without measuring it again.
                int h = mNeedResetChildHeight ? lineHeight : child.getMeasuredHeight();
                child.layout(cx, y, cx + child.getMeasuredWidth(), y + h);
                cx += child.getMeasuredWidth() + mChildSpace;
            }
            y += lineHeight + mLineSpace;
            lineStart = lineEnd;
        }
    }
}
