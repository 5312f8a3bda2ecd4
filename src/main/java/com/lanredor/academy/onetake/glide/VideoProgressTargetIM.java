/*
 * Drives a CircleProgressBar and an optional listener from the ProgressTarget download hooks while
 * a video File is loaded through a VideoLoadTargetIM. Connecting and downloading show and advance
 * the bar, delivery and failure hide it, and each of those hooks forwards to the listener when it
 * is non-null. The listener's delivered callback carries no photo id, so photoID only appears in
 * log output.
 */
package com.lanredor.academy.onetake.glide;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircleProgressBar;

import java.io.File;

public class VideoProgressTargetIM extends ProgressTarget<String, File> {

    public static final String TAG = VideoProgressTargetIM.class.getSimpleName();

    private final CircleProgressBar progress;
    /**
     * Final, so the listener given to the constructor is kept for the target's lifetime; only the
     * null checks cover a missing one.
     */
    private final OnVideoDownloadListener onVideoDownloadListener;
    /**
     * Stays -1 in the logs until setPhotoID is called.
     */
    private int photoID = -1;

    public VideoProgressTargetIM(VideoLoadTargetIM files, CircleProgressBar progress,
                                 OnVideoDownloadListener onVideoDownloadListener) {
        super(files);
        this.progress = progress;
        this.onVideoDownloadListener = onVideoDownloadListener;
    }

    public void setPhotoID(int photoID) {
        this.photoID = photoID;
        LogUtil.d("hahahahaha","setphotoID photoID : " + photoID);
    }

    @Override
    public float getGranualityPercentage() {
        return 0.1f;
    }


    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        if(onVideoDownloadListener != null){
            onVideoDownloadListener.onDownloadFailed();
        }
    }

    @Override
    protected void onConnecting() {
        if(onVideoDownloadListener != null){
            onVideoDownloadListener.onDownloadonConnecting();
        }
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
            // Starts each load from an empty bar.
            progress.setProgress(0f);
        }
    }

    @Override
    protected void onDownloading(long bytesRead, long expectedLength) {
        LogUtil.d(TAG, "onDownloading:photoID:" + photoID + " bytesRead : " + bytesRead + " expectedLength : " + expectedLength);
        if (onVideoDownloadListener != null){
            onVideoDownloadListener.ononDownloading();
        }
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
            int progressNum;
            // Multiplying before dividing keeps the fraction, so 300 of 1200 bytes gives 30000 /
            // 1200 = 25; the int cast keeps the truncated percent.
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
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        if (onVideoDownloadListener != null){
            onVideoDownloadListener.onDownloadonDelivered();
        }
    }

    public interface OnVideoDownloadListener {

        void onDownloadonConnecting();
        void ononDownloading();
        void onDownloadonDelivered();

        void onDownloadFailed();
    }
}
