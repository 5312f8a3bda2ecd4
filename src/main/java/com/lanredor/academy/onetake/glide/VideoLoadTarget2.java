/*
 * Glide target that downloads a timeline video to a File and records its absolute path on the
 * bound card entity. bind must run before the download finishes, because onResourceReady reads the
 * entity without a null check. bind also shows a cover view and registers this object with the
 * VideoView. The VideoView's first-frame callback then hides the cover again.
 */
package com.lanredor.academy.onetake.glide;

import android.view.View;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.VideoTools.VideoView;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.File;

public class VideoLoadTarget2 extends ViewTarget<VideoView, File> implements VideoView.VideoPlayerCallback {
    public static final String TAG = VideoLoadTarget2.class.getSimpleName();
    private final View ave_info_color_view;
    private TimeLineCardEntity mItem;


    public VideoLoadTarget2(VideoView view, View ave_info_color_view) {
        super(view);
        this.ave_info_color_view = ave_info_color_view;
    }

    public void bind(TimeLineCardEntity item) {
        this.mItem = item;
        ave_info_color_view.setVisibility(View.VISIBLE);
        view.setVideoPlayerCallback(this);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // Original size, so the load does not wait for layout.
        cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
    }

    @Override
    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
        LogUtil.d("video_download", "photoID:" + mItem.getPhotoId() + ", file exists:" + resource.exists() + ", path : " + resource.getAbsolutePath());
        String path = resource.getAbsolutePath();
        mItem.setVideoPath(path);
    }


    @Override
    public void onStartDoFrame() {
        // Posted through App.runOnUiThread so the visibility change happens on the UI thread.
        App.runOnUiThread(() -> ave_info_color_view.setVisibility(View.INVISIBLE));
    }

    @Override
    public void onCompletion() {

    }
}
