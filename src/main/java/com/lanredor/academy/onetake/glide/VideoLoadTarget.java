/*
 * Glide hands the downloaded File to onResourceReady, which only records its absolute path on the
 * bound card; this class starts no playback itself. bind has to run first: it shows the cover and
 * registers this object as the player's callback. After that, onInfo hides the cover at the first
 * rendered frame and onError shows it again and reports a play failure. Download and play failures
 * share one listener, which clearCallback silences.
 */
package com.lanredor.academy.onetake.glide;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;

import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.File;

/**
 * Downloads the video of a timeline card, stores the file path on the card and covers the player
 * with the preview view until the first video frame renders. Download and playback failures go to
 * the optional DownloadAndPlayCallback.
 */
public class VideoLoadTarget extends ViewTarget<TextureVideoView, File> implements TextureVideoView.MediaPlayerCallback {
    public static final String TAG = VideoLoadTarget.class.getSimpleName();

    /**
     * onDownloadFail comes from Glide's onLoadFailed and onPlayFail from the player's onError;
     * neither fires once the callback is cleared or was never set.
     */
    public interface DownloadAndPlayCallback {
        void onDownloadFail();

        void onPlayFail();
    }

    /**
     * May be null; every use checks it first, so a target without a cover still stores paths and
     * reports failures.
     */
    private final View mCoverView;
    /**
     * Null until bind runs; a download that finishes before then stores its path nowhere.
     */
    private TimeLineCardEntity mItem;
    private DownloadAndPlayCallback mDownloadAndPlayCallback;

    public VideoLoadTarget(TextureVideoView view, View coverView) {
        super(view);
        mCoverView = coverView;
    }

    public void setDownloadAndPlayCallback(DownloadAndPlayCallback callback) {
        mDownloadAndPlayCallback = callback;
    }

    /**
     * Drops the callback, so a recycled holder hears nothing from an old download.
     */
    public void clearCallback() {
        mDownloadAndPlayCallback = null;
    }

    /**
     * Call before the load finishes: the downloaded path is stored on this item.
     */
    public void bind(TimeLineCardEntity item) {
        mItem = item;
        if (mCoverView != null) mCoverView.setVisibility(View.VISIBLE);
        // Each bind makes this target the view's player callback, in place of whatever was
        // registered before.
        view.setMediaPlayerCallback(this);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // Reports the original size at once instead of waiting for the view to be laid out, as a
        // ViewTarget otherwise does; a downloaded file has no pixel size to fit.
        cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
    }

    @Override
    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
        LogUtil.d("video_download", "file exists:" + resource.exists() + ", path : " + resource.getAbsolutePath());
        if (mItem != null) {
            mItem.setVideoPath(resource.getAbsolutePath());
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        if (mDownloadAndPlayCallback != null) {
            mDownloadAndPlayCallback.onDownloadFail();
        }
    }

    @Override
    public void onMediaplayer(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // the cover goes away only once the first frame is on screen
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            if (mCoverView != null) mCoverView.setVisibility(View.INVISIBLE);
            return true;
        }
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // The cover comes back so a failed player shows the preview instead of its last frame.
        if (mCoverView != null) mCoverView.setVisibility(View.VISIBLE);
        if (mDownloadAndPlayCallback != null) {
            mDownloadAndPlayCallback.onPlayFail();
        }
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
    }
}
