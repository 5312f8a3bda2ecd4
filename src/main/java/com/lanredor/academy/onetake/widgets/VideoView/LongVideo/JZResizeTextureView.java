/*
 * Sizes a TextureView from the video size passed to setVideoSize and from the chosen scale type.
 * Each time the size or type changes, it asks for a new layout. onMeasure then scales the video
 * uniformly so it fits inside the parent's measure spec or covers it. Until both sizes are known,
 * it measures like a plain TextureView.
 */
package com.lanredor.academy.onetake.widgets.VideoView.LongVideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView that measures itself to the video's aspect ratio: FIT_CENTER shows the whole frame
 * inside the parent, CENTER_CROP (and GIF, used for muted looping previews) fill the parent and
 * overflow it evenly.
 */
public class JZResizeTextureView extends TextureView {

    public enum ScaleType {
        FIT_CENTER, CENTER_CROP, GIF
    }

    private int mVideoWidth;
    private int mVideoHeight;
    private ScaleType mScaleType = ScaleType.FIT_CENTER;

    public JZResizeTextureView(Context context) {
        super(context);
    }

    public JZResizeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int width, int height) {
        // Layout is requested only when the size really changes, because every size report from
        // the player comes through here.
        if (mVideoWidth != width || mVideoHeight != height) {
            mVideoWidth = width;
            mVideoHeight = height;
            requestLayout();
        }
    }

    public void setScaleType(ScaleType scaleType) {
        // Null falls back to FIT_CENTER.
        mScaleType = scaleType == null ? ScaleType.FIT_CENTER : scaleType;
        requestLayout();
    }

    public ScaleType getScaleType() {
        return mScaleType;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // An unknown video size, or a spec with size 0, falls back to default measuring.
        if (mVideoWidth <= 0 || mVideoHeight <= 0 || parentWidth <= 0 || parentHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float scaleX = (float) parentWidth / mVideoWidth;
        float scaleY = (float) parentHeight / mVideoHeight;
        // Example: parent 1080x1920 and video 1920x1080 give scaleX 0.5625 and scaleY 1.778.
        // FIT_CENTER takes 0.5625 and gives 1080x608 (607.5 rounded). CENTER_CROP and GIF take
        // 1.778 and give 3413x1920.
        float scale = mScaleType == ScaleType.FIT_CENTER ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
        setMeasuredDimension(Math.round(mVideoWidth * scale), Math.round(mVideoHeight * scale));
    }
}
