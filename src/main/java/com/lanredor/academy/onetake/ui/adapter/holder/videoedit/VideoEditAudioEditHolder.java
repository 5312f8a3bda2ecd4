/*
 * Draws a music cell built in code rather than inflated: a FrameLayout of zero width whose only
 * child is the volume line. A bind sizes the cell from the entity's widths, then tints it, then
 * moves the line. The line's position depends on measured heights, so before the first layout the
 * cell's height is 0 and the line stays at the top whatever the volume.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.videoedit;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;

import java.util.List;

/**
 * Cell of a music clip on the editor's audio strip (at most one second of it): a block in the
 * clip's colour with a line for the volume of the part it shows.
 */
public class VideoEditAudioEditHolder extends VideoEditViewHolder {

    /**
     * This is child 0 of the root, as createView adds it. The constructor finds it by index, so
     * that child order must stay.
     */
    private final View mVolumeLine;

    public VideoEditAudioEditHolder(Activity activity, ViewGroup parent, VideoEditHolderHelper<VideoEditImageEntity> helper) {
        super(createView(activity), activity, helper);
        mVolumeLine = ((FrameLayout) itemView).getChildAt(0);
    }

    private static View createView(Activity activity) {
        FrameLayout root = new FrameLayout(activity);
        // Width 0 until a bind sets it; the height fills the strip.
        root.setLayoutParams(new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        View line = new View(activity);
        line.setBackgroundColor(Color.WHITE);
        root.addView(line, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.max(1, (int) activity.getResources().getDisplayMetrics().density), Gravity.TOP));
        return root;
    }

    @Override
    public void onBindViewHolder(int position) {
        // Unlike the base positional bind, an out-of-range position or a missing list skips the
        // bind entirely, so the cell keeps its previous contents.
        List<VideoEditImageEntity> datas = mHelper == null ? null : mHelper.getAllDatas();
        if (datas == null || position < 0 || position >= datas.size()) {
            return;
        }
        onBindViewHolder(datas.get(position), position);
    }

    @Override
    public void onBindViewHolder(Object data, int position) {
        // data must be a VideoEditImageEntity; anything else throws ClassCastException here.
        VideoEditImageEntity entity = (VideoEditImageEntity) data;
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // For example, left 10, wave 80 and right 10 give 100 pixels. A sum of 0 or less uses the
        // empty width, and a negative result is clamped to 0.
        int width = entity.getLeftWidth() + entity.getMusicWaveContentWidth() + entity.getRightWidth();
        if (width <= 0) {
            width = entity.getEmpty_type_width();
        }
        lp.width = Math.max(0, width);
        itemView.setLayoutParams(lp);
        if (entity.getBgColor() != 0) {
            itemView.setBackgroundColor(entity.getBgColor());
        }
        if (entity.getAudioVolume() != null) {
            refreshVideoVolumeLineView(entity.getAudioVolume().getVolume());
        }
    }

    /** Moves the volume line: at the bottom for silence, at the top for full volume. */
    public void refreshVideoVolumeLineView(float volume) {
        float v = Math.max(0f, Math.min(1f, volume));
        // Values outside 0..1 are clamped first. For example, volume 0.5 in a 40 px cell with a 2
        // px line moves the line down (1 - 0.5) * 38 = 19 px.
        mVolumeLine.setTranslationY((1f - v) * Math.max(0, itemView.getHeight() - mVolumeLine.getHeight()));
    }
}
