/*
 * Listener for one file download, covering the progress stages from a ProgressTarget and the
 * resulting file from a view target such as EmptyLoadTarget.
 */
package com.lanredor.academy.onetake.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;

import java.io.File;

public interface OnVideoDownloadCallback {

    void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation);

    void onConnecting();

    void onDownloading(long bytesRead, long expectedLength);

    void onDownloaded();

    void onDelivered();

    void onLoadFailed(Exception e, Drawable errorDrawable);


}
