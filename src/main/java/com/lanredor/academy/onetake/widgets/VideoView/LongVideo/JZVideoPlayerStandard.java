/*
 * Adds to the base player a preview image, a loading spinner and a bottom progress bar, whose
 * visibility follows every setState. It also adds tap handling through a GestureDetector on the
 * texture container. While the player is PLAYING, a runnable re-posts itself every 300 ms to move
 * the bar; setState always cancels it and restarts it only for PLAYING, so at most one chain runs.
 * The scale type is stored here and applied to the shared texture view whenever this player
 * attaches it.
 */
package com.lanredor.academy.onetake.widgets.VideoView.LongVideo;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The long-video player used in the lists: a preview image (thumbImageView) under the video, a
 * loading spinner and a thin progress bar at the bottom. A tap on the surface goes to
 * OnSurfaceClick (onNoWifiClick instead when there is no Wi-Fi and nothing plays yet), a double
 * tap to onDoubleClick.
 */
public class JZVideoPlayerStandard extends JZVideoPlayer {

    public interface OnSurfaceClick {
        void onClick();

        /**
         * Default no-ops, so a listener needs to implement only onClick.
         */
        default void onNoWifiClick() {
        }

        default void onDoubleClick() {
        }
    }

    public SimpleDraweeView thumbImageView;
    private ProgressBar mLoadingProgressBar;
    private ProgressBar mBottomProgressBar;
    /**
     * When false, neither the spinner nor the bar is ever shown.
     */
    private boolean mShowLoadingAndBottomProgress = true;
    private boolean mHasAudio;
    private JZResizeTextureView.ScaleType mScaleType = JZResizeTextureView.ScaleType.FIT_CENTER;
    private OnSurfaceClick mOnSurfaceClick;
    private GestureDetector mGestureDetector;

    /**
     * Progress is in thousandths of the duration: 45000 ms of 180000 ms gives 1000*45000/180000 =
     * 250. The long math matters because 1000 times any position over about 2147484 ms would
     * overflow an int.
     */
    private final Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            // The chain ends once the state leaves PLAYING or another player takes over.
            if (currentState == CURRENT_STATE_PLAYING && JZVideoPlayerManager.getCurrentJzvd() == JZVideoPlayerStandard.this) {
                int duration = JZMediaManager.instance().getDuration();
                // Duration is 0 before prepare, so the division is skipped then.
                if (duration > 0) {
                    mBottomProgressBar.setProgress((int) (1000L * getCurrentDuration() / duration));
                }
                postDelayed(this, 300);
            }
        }
    };

    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * init runs inside the base constructor, before this class's field initializers.
     * mShowLoadingAndBottomProgress, mScaleType and mProgressUpdater are therefore assigned only
     * after it, so init must not rely on them.
     */
    @Override
    protected void init(Context context) {
        // Added before super.init, so the preview lies under the video container and the button.
        thumbImageView = new SimpleDraweeView(context);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.init(context);
        // Added after super.init, so the spinner and bar draw over the video.
        mLoadingProgressBar = new ProgressBar(context);
        mLoadingProgressBar.setVisibility(View.GONE);
        addView(mLoadingProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mBottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mBottomProgressBar.setMax(1000);
        mBottomProgressBar.setVisibility(View.GONE);
        addView(mBottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (2 * getResources().getDisplayMetrics().density), Gravity.BOTTOM));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is needed, or the detector never sees taps.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onSurfaceTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mOnSurfaceClick != null) {
                    mOnSurfaceClick.onDoubleClick();
                }
                return true;
            }
        });
        textureViewContainer.setOnTouchListener((v, event) -> mGestureDetector.onTouchEvent(event));
    }

    private void onSurfaceTap() {
        // With no listener, a tap acts like the start button.
        if (mOnSurfaceClick == null) {
            onStartButtonClick();
            return;
        }
        // The no-Wi-Fi callback fires only when nothing is loaded yet. Taps on a preparing,
        // playing or paused video always go to onClick.
        boolean idle = currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR;
        if (idle && !JZUtils.isWifiConnected(getContext())) {
            mOnSurfaceClick.onNoWifiClick();
        } else {
            mOnSurfaceClick.onClick();
        }
    }

    public void setOnSurfaceClick(OnSurfaceClick onSurfaceClick) {
        mOnSurfaceClick = onSurfaceClick;
    }

    /** Whether the video has a sound track (the volume control is shown only then). */
    public void setHasAudio(boolean hasAudio) {
        mHasAudio = hasAudio;
    }

    /** Same, with the server's flag (non-zero: has sound). */
    public void setHasAudio(int hasAudio) {
        // Any non-zero value means the video has sound.
        setHasAudio(hasAudio != 0);
    }

    public boolean isHasAudio() {
        return mHasAudio;
    }

    public void setShowLoadingAndBottomProgress(boolean show) {
        mShowLoadingAndBottomProgress = show;
        if (!show) {
            mLoadingProgressBar.setVisibility(View.GONE);
            mBottomProgressBar.setVisibility(View.GONE);
        }
    }

    public void setScaleType(JZResizeTextureView.ScaleType scaleType) {
        mScaleType = scaleType;
        // The scale type reaches the shared view only while this player holds it; otherwise
        // onTextureViewAttached applies it later.
        if (sTextureView != null && sTextureView.getParent() == textureViewContainer) {
            sTextureView.setScaleType(scaleType);
        }
    }

    @Override
    protected void onTextureViewAttached(JZResizeTextureView textureView) {
        textureView.setScaleType(mScaleType);
    }

    @Override
    protected void setState(int state) {
        super.setState(state);
        // Guards calls made before the views exist.
        if (thumbImageView == null) {
            return;
        }
        // PAUSE still shows the video frame, so the preview stays hidden then too.
        boolean playing = state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE;
        thumbImageView.setVisibility(playing ? View.INVISIBLE : View.VISIBLE);
        mLoadingProgressBar.setVisibility(mShowLoadingAndBottomProgress && state == CURRENT_STATE_PREPARING ? View.VISIBLE : View.GONE);
        mBottomProgressBar.setVisibility(mShowLoadingAndBottomProgress && playing ? View.VISIBLE : View.GONE);
        // Removing the updater before posting keeps a single updater chain.
        removeCallbacks(mProgressUpdater);
        if (state == CURRENT_STATE_PLAYING) {
            post(mProgressUpdater);
        }
    }

    @Override
    protected void onPreview(String previewUrl, String signature, Point size) {
        super.onPreview(previewUrl, signature, size);
        if (!TextUtils.isEmpty(previewUrl)) {
            // Strings with a scheme are parsed as URIs; anything else is taken as a local file
            // path.
            thumbImageView.setImageURI(previewUrl.contains("://") ? Uri.parse(previewUrl) : Uri.fromFile(new java.io.File(previewUrl)));
        }
    }
}
