/*
 * ProgressTarget over an EmptyLoadTarget that forwards download stages to an optional
 * OnVideoDownloadCallback: connecting, downloading, downloaded, delivered and failed. The file
 * itself reaches a callback only through the wrapped EmptyLoadTarget, which holds its own callback
 * reference. When this target is made with a photo id, no callback is set and every event is
 * dropped.
 */
package com.lanredor.academy.onetake.glide;

import android.graphics.drawable.Drawable;

import java.io.File;

public class EmptyProgressTarget extends ProgressTarget<String, File> {

    public static final String TAG = EmptyProgressTarget.class.getSimpleName();

    private int photoID = -1;

    private OnVideoDownloadCallback mOnVideoDownloadCallback;


    public EmptyProgressTarget(int photoID, EmptyLoadTarget target) {
        super(target);
        this.photoID = photoID;
    }

    public EmptyProgressTarget(EmptyLoadTarget target,OnVideoDownloadCallback onVideoDownloadCallback) {
        super(target);
        this.mOnVideoDownloadCallback = onVideoDownloadCallback;
    }

    @Override
    public float getGranualityPercentage() {
        // Fixed at 0.1 for every download handled by this target.
        return 0.1f;
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // Runs ProgressTarget's own failure handling before telling the callback.
        super.onLoadFailed(e, errorDrawable);
        if(mOnVideoDownloadCallback != null){
            mOnVideoDownloadCallback.onLoadFailed(e,errorDrawable);
        }

    }

    @Override
    protected void onConnecting() {
        if(mOnVideoDownloadCallback != null){
            mOnVideoDownloadCallback.onConnecting();
        }

    }

    @Override
    protected void onDownloading(long bytesRead, long expectedLength) {
        if(mOnVideoDownloadCallback != null){
            mOnVideoDownloadCallback.onDownloading(bytesRead,expectedLength);
        }

    }

    @Override
    protected void onDownloaded() {
        if(mOnVideoDownloadCallback != null){
            mOnVideoDownloadCallback.onDownloaded();
        }


    }

    @Override
    protected void onDelivered() {
        if(mOnVideoDownloadCallback != null){
            mOnVideoDownloadCallback.onDelivered();
        }

    }

}
