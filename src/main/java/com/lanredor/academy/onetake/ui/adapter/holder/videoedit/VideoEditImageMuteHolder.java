/*
 * Shows the volume button in the video row of the clip editor, picking the mute-on or mute-off
 * icon from the entity's video mute flag at the bound position. It sets no click listener, so the
 * icon changes only when that flag changes and the item is bound again.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.videoedit;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;

import java.util.List;

/**
 * Function:剪辑界面视频区域 音量按钮 item
 */
public class VideoEditImageMuteHolder extends VideoEditViewHolder {

    @InjectView(R.id.video_edit_image_mute_iv)
    ImageView video_edit_image_mute_iv;

    public VideoEditImageMuteHolder(View itemView, Activity context,
                                    VideoEditHolderHelper<VideoEditImageEntity> holderHelper) {
        super(itemView, context, holderHelper);
        ButterKnife.inject(this, itemView);
    }

    @Override
    public void onBindViewHolder(int position) {
        List<VideoEditImageEntity> allDatas = mHelper.getAllDatas();//list里所有的实体类数据
        // There is no null or range check here, so a missing list or an out-of-range position
        // throws during bind.
        VideoEditImageEntity entity = allDatas.get(position);
        if (entity.isVideoMuteOn()){
            video_edit_image_mute_iv.setImageResource(R.drawable.icon_20_mute_on);
        }else{
            video_edit_image_mute_iv.setImageResource(R.drawable.icon_20_mute_off);
        }
    }

    @Override
    public void onBindViewHolder(Object position, int layoutPosition) {
        onBindViewHolder(layoutPosition);
    }
}
