/*
 * Draws a mask with a see-through window, and leaves whatever lies beneath the view visible inside
 * that window. onDraw builds a rounded-rectangle window path from the side insets and the two
 * corner radii. It fills the side strips with their out colours, then fills the corner pieces,
 * which are the window's bounding strip minus that path. Last it strokes the window outline. The
 * setters only store values and invalidate, and every shape is rebuilt on each draw.
 */
package com.lanredor.academy.onetake.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Mask laid over a preview or a timeline strip so the content shows through a window with rounded
 * ends. The window is inset by leftSpace/rightSpace from the sides and its left and right corners
 * have their own radius (a radius below 0 means half the height: round ends). Everything outside
 * the window is painted with the cover colour; the side areas may have their own colours. An
 * outline of the window can be drawn as well.
 */
public class CircleCoverView extends View {

    private int mLeftSpace;
    private int mRightSpace;
    /**
     * A negative radius means the largest possible one, min(window width, window height) / 2,
     * which gives fully round ends.
     */
    private float mLeftRadius = -1;
    private float mRightRadius = -1;

    private int mCoverColor = Color.BLACK;
    private int mLeftOutColor = Color.BLACK;
    private int mRightOutColor = Color.BLACK;
    /**
     * When false, the corner pieces use mCoverColor; when true, each half uses its side's out
     * colour.
     */
    private boolean mCornersUseOutColors;

    private boolean mNeedDrawOutLine = true;
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWindowPath = new Path();
    private final Path mCoverPath = new Path();
    private final RectF mWindow = new RectF();
    /**
     * Eight values are x/y radius pairs for the four corners, in the layout Path.addRoundRect
     * expects.
     */
    private final float[] mRadii = new float[8];

    public CircleCoverView(Context context) {
        this(context, null);
    }

    public CircleCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFillPaint.setStyle(Paint.Style.FILL);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(Color.WHITE);
        // The default outline is one density-independent pixel wide.
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * @param leftSpace   width of the side area left of the window
     * @param rightSpace  width of the side area right of the window
     * @param leftRadius  radius of the window's left corners
     * @param rightRadius radius of the window's right corners
     */
    public void setLeftRightSpace(int leftSpace, int rightSpace, float leftRadius, float rightRadius) {
        mLeftSpace = leftSpace;
        mRightSpace = rightSpace;
        mLeftRadius = leftRadius;
        mRightRadius = rightRadius;
        invalidate();
    }

    public void setCoverColor(int color) {
        mCoverColor = color;
        invalidate();
    }

    /**
     * Colours of the areas left and right of the window; when cornersToo is set the masked corner
     * areas on each side take the same colour.
     */
    public void setLeftAndRightOutAreaColor(int leftColor, int rightColor, boolean cornersToo) {
        mLeftOutColor = leftColor;
        mRightOutColor = rightColor;
        mCornersUseOutColors = cornersToo;
        invalidate();
    }

    public void setNeedDrawOutLine(boolean needDrawOutLine) {
        mNeedDrawOutLine = needDrawOutLine;
        invalidate();
    }

    public void setNeedDrawOutLineWidthAndColor(int width, int color) {
        mLinePaint.setStrokeWidth(width);
        mLinePaint.setColor(color);
        invalidate();
    }

    /** Width of the window outline; 0 draws none. */
    public void setLineSize(int size) {
        mLinePaint.setStrokeWidth(size);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        // The right edge is kept at least at mLeftSpace, so insets wider than the view give an
        // empty window rather than a negative one. For example, w=100 with insets of 60 and 60
        // gives right=max(60,40)=60.
        mWindow.set(mLeftSpace, 0, Math.max(mLeftSpace, w - mRightSpace), h);
        // Example: a 200x80 window gives a maxRadius of 40. A radius of -1 becomes 40 and a radius
        // of 100 is clipped to 40, so the corners never overlap.
        float maxRadius = Math.min(mWindow.width(), mWindow.height()) / 2f;
        float left = mLeftRadius < 0 ? maxRadius : Math.min(mLeftRadius, maxRadius);
        float right = mRightRadius < 0 ? maxRadius : Math.min(mRightRadius, maxRadius);
        // Corner order: top-left, top-right, bottom-right, bottom-left.
        mRadii[0] = mRadii[1] = left;
        mRadii[2] = mRadii[3] = right;
        mRadii[4] = mRadii[5] = right;
        mRadii[6] = mRadii[7] = left;
        mWindowPath.reset();
        // The path must be built before the corners are drawn, because drawCorners subtracts it.
        mWindowPath.addRoundRect(mWindow, mRadii, Path.Direction.CW);

        // Side areas.
        if (mLeftSpace > 0) {
            // The side strips take the out colours, never mCoverColor; mCoverColor reaches only
            // the corner pieces.
            mFillPaint.setColor(mLeftOutColor);
            canvas.drawRect(0, 0, mLeftSpace, h, mFillPaint);
        }
        if (mRightSpace > 0) {
            mFillPaint.setColor(mRightOutColor);
            canvas.drawRect(w - mRightSpace, 0, w, h, mFillPaint);
        }

        // Corner areas: the window's bounds minus the rounded window.
        if (left > 0 || right > 0) {
            // Splitting at the centre lets the left and right corner pieces take different
            // colours.
            float mid = mWindow.centerX();
            drawCorners(canvas, mWindow.left, mid, mCornersUseOutColors ? mLeftOutColor : mCoverColor);
            drawCorners(canvas, mid, mWindow.right, mCornersUseOutColors ? mRightOutColor : mCoverColor);
        }

        // The outline is drawn last so it sits over the corner fills.
        if (mNeedDrawOutLine && mLinePaint.getStrokeWidth() > 0) {
            canvas.drawPath(mWindowPath, mLinePaint);
        }
    }

    private void drawCorners(Canvas canvas, float from, float to, int color) {
        mCoverPath.reset();
        mCoverPath.addRect(from, mWindow.top, to, mWindow.bottom, Path.Direction.CW);
        // The DIFFERENCE op leaves the half-strip minus the rounded window, which is just the
        // corner pieces on that side.
        mCoverPath.op(mWindowPath, Path.Op.DIFFERENCE);
        mFillPaint.setColor(color);
        canvas.drawPath(mCoverPath, mFillPaint);
    }
}
