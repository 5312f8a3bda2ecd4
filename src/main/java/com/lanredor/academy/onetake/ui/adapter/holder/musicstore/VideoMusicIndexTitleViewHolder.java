/*
 * Shows one heading row with the title of the VideoMusicEntity at the bound position in the
 * helper's list. A null entry leaves the previous text on a reused row. The bean-taking overload
 * ignores its bean and forwards to the position overload.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.musicstore;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoMusicEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewABRecyclerViewHolder;

public class VideoMusicIndexTitleViewHolder extends NewABRecyclerViewHolder {
    @InjectView(R.id.music_index_title_tv)
    TextView music_index_title_tv;

    private HolderHelper<VideoMusicEntity> mHelper;

    public VideoMusicIndexTitleViewHolder(View convertView, Activity activity, HolderHelper<VideoMusicEntity> helper) {
        super(convertView, activity, helper);
        mHelper = helper;
        // Injection runs in the constructor, so the text view is set before any bind.
        ButterKnife.inject(this, convertView);
    }

    @Override
    public void onBindViewHolder(int position) {
        VideoMusicEntity musicStoreEntity = mHelper.getAllDatas().get(position);
        if (musicStoreEntity != null) {
            music_index_title_tv.setText(musicStoreEntity.getTitle());
        }
    }

    @Override
    public void onBindViewHolder(Object bean, int position) {
        onBindViewHolder(position);
    }
}
