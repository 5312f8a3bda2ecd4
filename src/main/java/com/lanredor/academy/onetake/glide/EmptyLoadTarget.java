/*
 * Glide view target for File downloads that displays nothing and only passes the finished file to
 * an optional OnVideoDownloadCallback. When it is built with a photo id instead, there is no
 * callback, so the downloaded file is ignored.
 */
package com.lanredor.academy.onetake.glide;

import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.File;

public class EmptyLoadTarget extends ViewTarget<View, File> {

    public static final String TAG = EmptyLoadTarget.class.getSimpleName();

    private int photoID = -1;
    private OnVideoDownloadCallback mOnVideoDownloadCallback;


    public EmptyLoadTarget(int photoID,View view) {
        super(view);
        this.photoID = photoID;
    }

    public EmptyLoadTarget(View view,OnVideoDownloadCallback onVideoDownloadCallback) {
        super(view);
        this.mOnVideoDownloadCallback = onVideoDownloadCallback;
    }

    @Override
    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
        if (mOnVideoDownloadCallback != null){
            mOnVideoDownloadCallback.onResourceReady(resource,glideAnimation);
        }
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // Asks Glide for the original size, so the load starts without waiting for the view to be
        // measured.
        cb.onSizeReady(SIZE_ORIGINAL,SIZE_ORIGINAL);
    }
}
