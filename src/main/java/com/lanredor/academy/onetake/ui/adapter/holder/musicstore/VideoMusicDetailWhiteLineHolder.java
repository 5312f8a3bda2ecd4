/*
 * Wraps a row whose content never changes: both bind methods are empty, so the given view shows
 * exactly as passed in, and the helper only goes to the superclass.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.musicstore;

import android.app.Activity;
import android.view.View;

import com.lanredor.academy.onetake.ui.adapter.entities.VideoMusicEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewABRecyclerViewHolder;

public class VideoMusicDetailWhiteLineHolder extends NewABRecyclerViewHolder {

    public VideoMusicDetailWhiteLineHolder(View convertView, Activity activity, HolderHelper<VideoMusicEntity> helper) {
        super(convertView, activity, helper);
    }

    @Override
    public void onBindViewHolder(int position) {

    }

    @Override
    public void onBindViewHolder(Object bean, int position) {

    }
}
