/*
 * Base of the editor strip cells. A subclass builds its view, passes the strip's helper up, and
 * binds its row through mHelper, reading both the row list (getAllDatas) and the editor state from
 * it.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.videoedit;

import android.app.Activity;
import android.view.View;

import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.support.manager.VideoAudioPlaybackManager;
import com.lanredor.academy.onetake.support.videoeditimage.WaveformCacheUtils;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewABRecyclerViewHolder;

/**
 * Cell of the long-video editor strips. It reads its row and the editor state through a
 * VideoEditHolderHelper (the strip's adapter).
 */
public abstract class VideoEditViewHolder extends NewABRecyclerViewHolder {

    /** What an editor cell asks of its strip. */
    public interface VideoEditHolderHelper<T> extends NewABRecyclerViewHolder.HolderHelper<T> {

        boolean isMusicEdit();

        boolean hasJustSeeAudioItem();

        LongVideosModel getCurSelectAudioModel();

        long getVideoSumTime();

        boolean isAllAudioMute();

        boolean isAudioSliding();

        int getCurAudioScrollX();

        boolean checkAddTextVisible(int index);

        /** Loads the wave levels of a music file part for the given wave view. */
        void getAudioWaveData(View waveView, String filePath, long start, long realStartTime, long duration,
                              long waveTrueDiff, long waveSumTime, WaveformCacheUtils.WaveDataCallback callback);

        /** Decodes the frame of a clip at a time ahead of showing it. */
        void preloadBitmap(LongVideosModel model, long imageTime, VideoAudioPlaybackManager.GetBitmapCallback callback);
    }

    /**
     * This is the same helper the superclass receives, kept here with the editor interface type so
     * subclasses can call its editor methods without casting. It is the only link a cell has to
     * its strip.
     */
    protected VideoEditHolderHelper<VideoEditImageEntity> mHelper;

    @SuppressWarnings("unchecked")
    public VideoEditViewHolder(View itemView, Activity activity, VideoEditHolderHelper<VideoEditImageEntity> helper) {
        super(itemView, activity, helper);
        mHelper = helper;
    }
}
