/*
 * Renders the mute toggle in the audio row of the clip editor. Bind picks the mute-on or mute-off
 * music icon from the entity's audio mute flag. A click flips that flag, swaps the icon and
 * reports the new state through the SlideVideoAreaCallback given at construction. The entity comes
 * from the helper's shared list, so a flag set on click is still there when the same position is
 * rebound.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.videoedit;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.helper.VideoEditHelper;

import java.util.List;

/**
 * Function:剪辑界面音乐区域静音按钮item
 */
public class VideoEditAudioMuteHolder extends VideoEditViewHolder {

    @InjectView(R.id.video_edit_audio_mute_iv)
    ImageView video_edit_audio_mute_iv;

    VideoEditHelper.SlideVideoAreaCallback mSlideVideoAreaCallback;

    public VideoEditAudioMuteHolder(View itemView, Activity context, VideoEditHelper.SlideVideoAreaCallback slideVideoAreaCallback,
                                    VideoEditHolderHelper<VideoEditImageEntity> holderHelper) {
        super(itemView, context, holderHelper);
        ButterKnife.inject(this, itemView);
        mSlideVideoAreaCallback = slideVideoAreaCallback;
    }

    @Override
    public void onBindViewHolder(int position) {
        List<VideoEditImageEntity> allDatas = mHelper.getAllDatas();//list里所有的实体类数据
        final VideoEditImageEntity entity = allDatas.get(position);
        if (entity.isAudioMuteOn()){
            video_edit_audio_mute_iv.setImageResource(R.drawable.icon_20_mute_on_music);
        }else{
            video_edit_audio_mute_iv.setImageResource(R.drawable.icon_20_mute_off_music);
        }
        //点击事件
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback the click is ignored entirely: neither the icon nor the entity
                // flag changes.
                if (mSlideVideoAreaCallback != null){
                    boolean audioMuteOn = entity.isAudioMuteOn();
                    if (audioMuteOn){
                        video_edit_audio_mute_iv.setImageResource(R.drawable.icon_20_mute_off_music);
                    }else{
                        video_edit_audio_mute_iv.setImageResource(R.drawable.icon_20_mute_on_music);
                    }
                    // The entity is updated before the callback fires, so the stored flag already
                    // matches the value passed. For example, a muted entity becomes unmuted and
                    // onAudioMuteClick(false) is sent.
                    entity.setAudioMuteOn(!audioMuteOn);
                    mSlideVideoAreaCallback.onAudioMuteClick(!audioMuteOn);
                }

            }
        });

    }

    @Override
    public void onBindViewHolder(Object position, int layoutPosition) {
        onBindViewHolder(layoutPosition);
    }
}
