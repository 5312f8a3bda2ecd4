/*
 * Sizes the picture inside the view by handing TextureView a transform matrix in view pixels.
 * TextureView first stretches any frame to the whole view, so each scale is the ratio of the
 * wanted drawn size to the view size, pivoted at the centre or the top. The matrix is recomputed
 * when the view is resized or the scale type changes, and otherwise only when
 * updateTextureViewSize() is called.
 */
package com.lanredor.academy.onetake.widgets.VideoView;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView that shows content of a known size (setContentWidth/Height) scaled by a ScaleType
 * instead of stretched: FILL stretches to the view, CENTER_CROP fills the view and crops the
 * overflow evenly, BANNER fills the width and keeps the top, FIT_CENTER shows it all, centred.
 * Call updateTextureViewSize() after changing the sizes.
 */
public class ScalableTextureView extends TextureView {

    public enum ScaleType {
        FILL, CENTER_CROP, BANNER, FIT_CENTER
    }

    private int mContentWidth;
    private int mContentHeight;
    /**
     * CENTER_CROP is the default, and any value without a branch of its own falls into the same
     * case.
     */
    private ScaleType mScaleType = ScaleType.CENTER_CROP;
    /**
     * One matrix is reused on every update and reset before each new scale.
     */
    private final Matrix mMatrix = new Matrix();

    public ScalableTextureView(Context context) {
        super(context);
    }

    public ScalableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalableTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContentWidth(int contentWidth) {
        mContentWidth = contentWidth;
    }

    public void setContentHeight(int contentHeight) {
        mContentHeight = contentHeight;
    }

    public int getContentWidth() {
        return mContentWidth;
    }

    public int getContentHeight() {
        return mContentHeight;
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        updateTextureViewSize();
    }

    public ScaleType getScaleType() {
        return mScaleType;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTextureViewSize();
    }

    /**
     * Applies the scale type to the texture for the current view and content sizes.
     */
    public void updateTextureViewSize() {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        // Until the view is laid out and both content sizes are positive, the previous transform
        // stays; this also keeps the divisions below from dividing by zero.
        if (viewWidth <= 0 || viewHeight <= 0 || mContentWidth <= 0 || mContentHeight <= 0) {
            return;
        }
        mMatrix.reset();
        float scaleX;
        float scaleY;
        switch (mScaleType) {
            case FILL:
                // An identity scale leaves TextureView's own stretch to the full view, so the
                // aspect ratio is not kept.
                scaleX = 1f;
                scaleY = 1f;
                mMatrix.setScale(scaleX, scaleY);
                break;
            case BANNER: {
                // Fill the width; the height follows the content ratio, top aligned.
                float scale = viewWidth / mContentWidth;
                scaleX = 1f;
                // Example: view 1080x1920, content 1080x720: scale 1, scaleY 720/1920 = 0.375, and
                // the pivot at y 0 keeps the picture against the top edge.
                scaleY = (mContentHeight * scale) / viewHeight;
                mMatrix.setScale(scaleX, scaleY, viewWidth / 2f, 0);
                break;
            }
            case FIT_CENTER: {
                // Example: view 1080x1080, content 1920x1080: scale min(0.5625, 1) = 0.5625,
                // scaleX 1, scaleY 0.5625, so empty bands show above and below.
                float scale = Math.min(viewWidth / mContentWidth, viewHeight / mContentHeight);
                scaleX = (mContentWidth * scale) / viewWidth;
                scaleY = (mContentHeight * scale) / viewHeight;
                mMatrix.setScale(scaleX, scaleY, viewWidth / 2f, viewHeight / 2f);
                break;
            }
            case CENTER_CROP:
            default: {
                // Same example: scale max(0.5625, 1) = 1, scaleX 1920/1080 ≈ 1.78, scaleY 1; the
                // drawn width is 1920, so 420 px are cut off on each side.
                float scale = Math.max(viewWidth / mContentWidth, viewHeight / mContentHeight);
                scaleX = (mContentWidth * scale) / viewWidth;
                scaleY = (mContentHeight * scale) / viewHeight;
                mMatrix.setScale(scaleX, scaleY, viewWidth / 2f, viewHeight / 2f);
                break;
            }
        }
        setTransform(mMatrix);
        // Redraws with the new transform.
        invalidate();
    }
}
