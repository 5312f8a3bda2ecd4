/*
 * Glide progress target for a video download that mirrors progress on a CircleProgressBar and
 * reports stages to an OnVideoDownloadListener. Connecting shows the bar at zero, and each
 * progress event sets it to the downloaded percent. Delivery or failure hides the bar before
 * notifying the listener. clearCallback detaches both the bar and the listener, and every handler
 * then skips them because each checks for null. The photo id is used only in the downloaded log
 * line.
 */
package com.lanredor.academy.onetake.glide;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircleProgressBar;

import java.io.File;

public class VideoProgressTarget extends ProgressTarget<String, File> {

    public static final String TAG = VideoProgressTarget.class.getSimpleName();

    private CircleProgressBar progress;

    private OnVideoDownloadListener onVideoDownloadListener;

    private int photoID = -1;

    public VideoProgressTarget(VideoLoadTarget target, CircleProgressBar progress, OnVideoDownloadListener onVideoDownloadListener) {
        super(target);
        this.progress = progress;
        this.onVideoDownloadListener = onVideoDownloadListener;
    }

    public void clearCallback() {
        onVideoDownloadListener = null;
        progress = null;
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
            onVideoDownloadListener.onDownloadConnecting();
        }
        if(progress != null){
            progress.setVisibility(View.VISIBLE);
            // Restarts the bar at zero for each new connection.
            progress.setProgress(0f);
        }

    }

    @Override
    protected void onDownloading(long bytesRead, long expectedLength) {
        if(onVideoDownloadListener != null){
            onVideoDownloadListener.onDownloading();
        }
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
            // The percent is computed in long arithmetic before the int cast, so 1,500,000 of
            // 6,000,000 bytes gives 25.
            progress.setProgress((int) ((bytesRead * 100) / expectedLength));
        }
    }

    @Override
    protected void onDownloaded() {
        // Only logs; the bar stays visible until onDelivered hides it.
        LogUtil.d("video_download", "onDownloaded:photoID:" + photoID);
    }

    @Override
    protected void onDelivered() {
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        if(onVideoDownloadListener != null){
            onVideoDownloadListener.onDownloadDelivered();
        }

    }

    /**
     * 视频下载监听
     */
    public interface OnVideoDownloadListener {
         /**
          * Stage notifications without byte counts; progress figures go only to the bar.
          */
         void onDownloadConnecting();
         void onDownloading();
         void onDownloadDelivered();
         void onDownloadFailed();
    }
}
