/*
 * Builds the frame cell in code and binds it in three steps: width from the shown span, corner
 * rounding from the cover type, then the frame picture and the volume line. The frame is requested
 * through the helper's preloadBitmap and arrives by callback. The holder remembers the clip and
 * time it last asked for, so a recycled cell drops a late bitmap meant for its previous row and
 * does not reload when the same frame is bound again.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.videoedit;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.custom.CircleCoverView;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.widgets.LinearLayout.VideoEditModuleView;

import java.util.List;

/**
 * Frame cell of the editor's video strip: the clip's frame at the cell's time, as wide as the part
 * of the second the cell shows (VideoEditModuleView.IMAGE_UNIT_WIDTH per second), with rounded ends at
 * the first and last cell of a clip and a line for the clip's volume.
 */
public class VideoEditImageHolder extends VideoEditViewHolder {

    /** Width of the trim handle at each end of a clip. */
    public static final int LEFT_OR_RIGHT_SPACE = (int) (12 * Resources.getSystem().getDisplayMetrics().density);
    /** Corner radius of a clip's ends. */
    public static final int CIRCLE_COVER_RADIO = (int) (4 * Resources.getSystem().getDisplayMetrics().density);

    private final ImageView mFrameView;
    private final CircleCoverView mCoverView;
    private final View mVolumeLine;
    /**
     * -1 together with a null model means nothing has been requested yet, so the first bind with a
     * clip always loads.
     */
    private long mBoundImageTime = -1;
    private LongVideosModel mBoundModel;

    public VideoEditImageHolder(Activity activity, ViewGroup parent, VideoEditHolderHelper<VideoEditImageEntity> helper) {
        super(createView(activity, parent), activity, helper);
        FrameLayout root = (FrameLayout) itemView;
        // Children are found by the index createView adds them in: frame, then cover, then line.
        mFrameView = (ImageView) root.getChildAt(0);
        mCoverView = (CircleCoverView) root.getChildAt(1);
        mVolumeLine = root.getChildAt(2);
    }

    private static View createView(Activity activity, ViewGroup parent) {
        FrameLayout root = new FrameLayout(activity);
        root.setLayoutParams(new ViewGroup.LayoutParams(VideoEditModuleView.IMAGE_UNIT_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView frame = new ImageView(activity);
        frame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.setBackgroundColor(Color.DKGRAY);
        root.addView(frame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        CircleCoverView cover = new CircleCoverView(activity);
        // The cover draws no border line; it only rounds the corners.
        cover.setLineSize(0);
        root.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View line = new View(activity);
        line.setBackgroundColor(Color.WHITE);
        root.addView(line, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.max(1, (int) activity.getResources().getDisplayMetrics().density), Gravity.TOP));
        return root;
    }

    @Override
    public void onBindViewHolder(int position) {
        List<VideoEditImageEntity> datas = mHelper == null ? null : mHelper.getAllDatas();
        if (datas == null || position < 0 || position >= datas.size()) {
            return;
        }
        onBindViewHolder(datas.get(position), position);
    }

    @Override
    public void onBindViewHolder(Object data, int position) {
        if (!(data instanceof VideoEditImageEntity)) {
            return;
        }
        final VideoEditImageEntity entity = (VideoEditImageEntity) data;
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // For example, showStart 0.2 and showEnd 0.7 give half of IMAGE_UNIT_WIDTH. An empty or
        // reversed span still gets 1 pixel, so the cell is never zero wide.
        lp.width = Math.max(1, (int) ((entity.getShowEnd() - entity.getShowStart()) * VideoEditModuleView.IMAGE_UNIT_WIDTH));
        itemView.setLayoutParams(lp);

        // Rounded left end for a clip's first cell, right end for its last.
        int type = entity.getCircleCoverType();
        float left = (type == 1 || type == 3) ? CIRCLE_COVER_RADIO : 0;
        float right = (type == 2 || type == 3) ? CIRCLE_COVER_RADIO : 0;
        // Set on every bind, so a recycled cell loses corners it had for another row.
        mCoverView.setLeftRightSpace(0, 0, left, right);

        final LongVideosModel model = entity.getLongVideosModel();
        // Reloads only when the clip or time differs from the last request. A null model leaves
        // the old frame shown.
        if (model != null && (model != mBoundModel || entity.getImageTime() != mBoundImageTime)) {
            mBoundModel = model;
            mBoundImageTime = entity.getImageTime();
            // Cleared before the request so the old row's frame is not shown while the new one
            // loads.
            mFrameView.setImageBitmap(null);
            if (mHelper != null) {
                mHelper.preloadBitmap(model, entity.getImageTime(), (filePath, timeMs, bitmap) -> {
                    // The check reads the fields at callback time. If the holder was rebound in
                    // the meantime, this bitmap belongs to an older row and is dropped.
                    if (bitmap != null && model == mBoundModel && timeMs == mBoundImageTime) {
                        // Posted to the view because the callback is not assumed to run on the
                        // main thread.
                        mFrameView.post(() -> mFrameView.setImageBitmap(bitmap));
                    }
                });
            }
        }
        if (model != null) {
            // The volume is reapplied on every bind, even when the frame was not reloaded.
            refreshVideoVolumeLineView(model.getAudioVolume());
        }
    }

    /** Moves the volume line: at the bottom for silence, at the top for full volume. */
    public void refreshVideoVolumeLineView(float volume) {
        float v = Math.max(0f, Math.min(1f, volume));
        // Before the first layout the height is 0, so the line stays at the top. For example,
        // volume 0.25 in a 40 px cell with a 1 px line moves it 0.75 * 39 = 29.25 px down.
        int height = itemView.getHeight();
        mVolumeLine.setTranslationY((1f - v) * Math.max(0, height - mVolumeLine.getHeight()));
    }
}
