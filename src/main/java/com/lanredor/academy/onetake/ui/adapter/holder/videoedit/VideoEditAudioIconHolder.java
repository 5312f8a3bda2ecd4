/*
 * Sizes an audio-row icon item to the width stored on its entity; it binds no child views and sets
 * nothing else.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.videoedit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;

import java.util.List;

public class VideoEditAudioIconHolder extends VideoEditViewHolder {

    public VideoEditAudioIconHolder(View itemView, Activity context, VideoEditHolderHelper<VideoEditImageEntity> holderHelper) {
        super(itemView, context, holderHelper);

    }

    @Override
    public void onBindViewHolder(int position) {
        // Unlike the add holder, this does not guard against a null list or a bad position, and
        // either will throw.
        List<VideoEditImageEntity> tmpList = mHelper.getAllDatas();
        VideoEditImageEntity imageEntity = tmpList.get(position);
        int width = imageEntity.getEmpty_type_width();
        refreshItemWidth(width);
    }

    @Override
    public void onBindViewHolder(Object position, int layoutPosition) {
        onBindViewHolder(layoutPosition);
    }

    private void refreshItemWidth(int width){
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // A view that is not yet attached may have no layout params, so fresh wrap-content params
        // are made and only their width is replaced. setLayoutParams then applies the change.
        if (lp == null){
            lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.width = width;
        itemView.setLayoutParams(lp);
    }
}
