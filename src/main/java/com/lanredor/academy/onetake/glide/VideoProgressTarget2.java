/*
 * Turns the download hooks of ProgressTarget into UI feedback while a video File is loaded for a
 * String model. Connecting and downloading make the CircleProgressBar visible and move it, while
 * delivery and failure hide it. Each of those four hooks also forwards to an optional
 * OnVideoDownloadListener, and null checks let either the bar or the listener be absent. The photo
 * id is read only for logging and for the delivered callback, so it stays -1 there unless
 * setPhotoID runs first.
 */
package com.lanredor.academy.onetake.glide;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircleProgressBar;

import java.io.File;

public class VideoProgressTarget2 extends ProgressTarget<String,File> {

    public static final String TAG = VideoProgressTarget2.class.getSimpleName();

    private final CircleProgressBar progress;
    /**
     * Not final, so clearDownloadListener can detach it; the null checks in the hooks then skip
     * every listener callback.
     */
    private OnVideoDownloadListener onVideoDownloadListener;
    private int photoID = -1;


    public VideoProgressTarget2(VideoLoadTarget2 files, CircleProgressBar progress,
                                OnVideoDownloadListener onVideoDownloadListener) {
        super(files);
        this.progress = progress;
        this.onVideoDownloadListener = onVideoDownloadListener;
    }

    public void clearDownloadListener() {
        this.onVideoDownloadListener = null;
    }

    public void setPhotoID(int photoID) {
        this.photoID = photoID;
    }

    @Override
    public float getGranualityPercentage() {
        return 0.1f;
    }


    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        // A null exception is logged as placeholder text instead of calling toString on it.
        LogUtil.d("video_download","onLoadFailed:photoID:"+photoID+", e:"+(e != null ? e.toString() : " e==nul "));
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        if(onVideoDownloadListener != null){
            onVideoDownloadListener.onDownloadFailed();
        }
    }

    @Override
    protected void onConnecting() {
        LogUtil.d("video_download","onConnecting:photoID:"+photoID);
        if(onVideoDownloadListener != null){
            onVideoDownloadListener.onDownloadonConnecting();
        }
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
            // Resets to 0 so a bar reused from an earlier load starts empty.
            progress.setProgress(0f);
        }
    }

    @Override
    protected void onDownloading(long bytesRead, long expectedLength) {
        LogUtil.d("video_download", "onDownloading:photoID:" + photoID);
        if (onVideoDownloadListener != null){
            onVideoDownloadListener.ononDownloading();
        }
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
            int progressNum;
            // The long arithmetic multiplies before dividing, so 250 of 1000 bytes gives 25000 /
            // 1000 = 25, where dividing first would give 0. The result truncates, so 999 of 1000
            // bytes shows 99.
            progressNum = (int) (100 * bytesRead / expectedLength);
            progress.setProgress(progressNum);
        }

    }

    @Override
    protected void onDownloaded() {
        LogUtil.d("video_download", "onDownloaded:photoID:" + photoID);
    }

    @Override
    protected void onDelivered() {
        LogUtil.d("video_download", "onDelivered:photoID:" + photoID);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        if (onVideoDownloadListener != null){
            onVideoDownloadListener.onDownloadonDelivered(photoID);
        }
    }

    public interface OnVideoDownloadListener {

        void onDownloadonConnecting();
        void ononDownloading();
        void onDownloadonDelivered(int photoID);

        void onDownloadFailed();
    }
}
