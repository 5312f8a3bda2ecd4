/*
 * Glide target that downloads a chat session video to a File and stores its absolute path on the
 * bound SessionBean. bind must be called before the file arrives, since onResourceReady
 * dereferences the bean directly. bind shows a cover view and makes this object the
 * IMTextureVideoView's media player callback. The cover is hidden once onInfo reports that video
 * rendering has started, and most other player callbacks are empty.
 */
package com.lanredor.academy.onetake.glide;

import android.media.MediaPlayer;
import android.view.View;

import com.lanredor.academy.onetake.bean.SessionBean;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.widgets.VideoView.IMTextureVideoView;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.File;

public class VideoLoadTargetIM extends ViewTarget<IMTextureVideoView, File> implements IMTextureVideoView.MediaPlayerCallback {
    public static final String TAG = VideoLoadTargetIM.class.getSimpleName();
    private final View ave_info_color_view;
    private SessionBean mItem;


    public VideoLoadTargetIM(IMTextureVideoView view, View ave_info_color_view) {
        super(view);
        this.ave_info_color_view = ave_info_color_view;
    }

    public void bind(SessionBean item) {
        this.mItem = item;
        LogUtil.d("");
        ave_info_color_view.setVisibility(View.VISIBLE);
        view.setMediaPlayerCallback(this);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // Original size, so the download starts without a measured view.
        cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
    }

    @Override
    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
        LogUtil.d("session video video_download", "photoID:" + ", file exists:" + resource.exists() + ", path : " + resource.getAbsolutePath());
        mItem.setVideoPath(resource.getAbsolutePath());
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
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // Only the first-rendered-frame event is handled: it removes the cover with GONE and
        // returns true, while any other info code returns false.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            ave_info_color_view.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Every error is reported as handled, with no other action taken.
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {

    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

    }
}
