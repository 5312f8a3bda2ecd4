/*
 * Holds three clip lists and two mute flags for an editing session, and fetches frame thumbnails
 * through a single ImageCacheUtils that release frees. The lists are owned here: setters copy the
 * given clips into them. A list obtained from a getter therefore stays the same object and
 * reflects later sets.
 */
package com.lanredor.academy.onetake.support.manager;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.support.videoeditimage.ImageCacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The clips of a video being edited (video, music and text tracks), the global mute switches of
 * the video sound and of the music, and frame thumbnails of the clips.
 */
public class VideoAudioPlaybackManager {

    /** Receives a frame thumbnail: the file, the frame time in ms and the bitmap (null on failure). */
    public interface GetBitmapCallback {
        void onGetBitmapFinished(String filePath, long timeMs, Bitmap bitmap);
    }

    /**
     * These lists are never reassigned, and a null argument to a setter just empties the list.
     */
    private final List<LongVideosModel> mVideosModelList = new ArrayList<>();
    private final List<LongVideosModel> mMusicModelList = new ArrayList<>();
    private final List<LongVideosModel> mTextModelList = new ArrayList<>();
    /**
     * The flags are volatile so a value set on one thread is seen by other threads reading it
     * without locking.
     */
    private volatile boolean mAllVideoMute;
    private volatile boolean mAllAudioMute;
    private final ImageCacheUtils mImageCacheUtils = new ImageCacheUtils();

    public VideoAudioPlaybackManager() {
    }

    public VideoAudioPlaybackManager(List<LongVideosModel> videos, List<LongVideosModel> music, List<LongVideosModel> texts) {
        setVideosModelList(videos);
        setMusicModelList(music);
        setTextModelList(texts);
    }

    /** The live list of video clips, in play order. */
    public List<LongVideosModel> getVideosModelList() {
        return mVideosModelList;
    }

    public List<LongVideosModel> getMusicModelList() {
        return mMusicModelList;
    }

    public List<LongVideosModel> getTextModelList() {
        return mTextModelList;
    }

    public void setVideosModelList(List<LongVideosModel> models) {
        replace(mVideosModelList, models);
    }

    public void setMusicModelList(List<LongVideosModel> models) {
        replace(mMusicModelList, models);
    }

    public void setTextModelList(List<LongVideosModel> models) {
        replace(mTextModelList, models);
    }

    private static void replace(List<LongVideosModel> target, List<LongVideosModel> models) {
        // Clearing first makes each set a full replacement rather than an append.
        target.clear();
        if (models != null) target.addAll(models);
    }

    public boolean isAllVideoMute() {
        return mAllVideoMute;
    }

    public void setAllVideoMute(boolean mute) {
        mAllVideoMute = mute;
    }

    public boolean isAllAudioMute() {
        return mAllAudioMute;
    }

    public void setAllAudioMute(boolean mute) {
        mAllAudioMute = mute;
    }

    /** The clip's frame at timeMs, delivered to the callback off the main thread. */
    public void getSingleBitmapByVideo(ImageView imageView, LongVideosModel model, long timeMs, GetBitmapCallback callback) {
        // With no clip, the callback is still answered at once on the calling thread with a null
        // file and bitmap, so a caller waiting for a reply is not left without one.
        if (model == null) {
            if (callback != null) callback.onGetBitmapFinished(null, timeMs, null);
            return;
        }
        // The frame is taken from the clip's original media path, and timeMs is passed through
        // unchanged.
        mImageCacheUtils.getBitmap(imageView, model.getOriginalMediaPath(), 0, timeMs, callback);
    }

    /**
     * Call this when the editor is done so the thumbnail helper can free what it holds.
     */
    public void release() {
        mImageCacheUtils.release();
    }
}
