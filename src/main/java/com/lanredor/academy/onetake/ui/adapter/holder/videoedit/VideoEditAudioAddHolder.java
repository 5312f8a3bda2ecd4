/*
 * Shows the add-music slot in the audio row of the clip editor. On bind it reads the entity at the
 * bound position from the helper's shared list, sizes the item to the entity's empty-type width,
 * and styles the circular cover from the entity's cover type. ButterKnife binds the views in the
 * constructor, so they exist before any bind call.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.videoedit;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.custom.CircleCoverView;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;

import java.util.List;

public class VideoEditAudioAddHolder extends VideoEditViewHolder {

    @InjectView(R.id.music_bg_view)
    View music_bg_view;
    @InjectView(R.id.music_bg_cover)
    CircleCoverView music_bg_cover;
    @InjectView(R.id.music_add_fl)
    CardView music_add_fl;

    public VideoEditAudioAddHolder(View itemView, Activity context, VideoEditHolderHelper<VideoEditImageEntity> holderHelper) {
        super(itemView, context, holderHelper);
        ButterKnife.inject(this, itemView);
    }

    @Override
    public void onBindViewHolder(int position) {
        // A null list ends the bind early and leaves the item with whatever width and cover style
        // it last had. An out-of-range position is not checked and will throw.
        List<VideoEditImageEntity> allDatas = mHelper.getAllDatas();//list里所有的实体类数据
        if (allDatas == null){
            return;
        }
        int size = allDatas.size();
        VideoEditImageEntity imageEntity = allDatas.get(position);
        int width = imageEntity.getEmpty_type_width();
        ViewUtil.setViewWidth(itemView, width);
        //刷新 全部的类型样式
        int circleCoverType = imageEntity.getCircleCoverType();
        refreshCircleCoverViewStatus(music_bg_cover, circleCoverType);
    }

    /**
     * The object argument is ignored; only the layout position picks the entity.
     */
    @Override
    public void onBindViewHolder(Object position, int layoutPosition) {
        onBindViewHolder(layoutPosition);
    }

    /**
     * This overload always passes crossType false, so type 3 here always sets space and radius on
     * both sides.
     */
    private void refreshCircleCoverViewStatus(CircleCoverView circleCoverView, int type){
        refreshCircleCoverViewStatus(circleCoverView, type, false);
    }

    // type selects which sides of the cover get a margin and rounded corners
    private void refreshCircleCoverViewStatus(CircleCoverView circleCoverView, int type, boolean crossType){
        // The first two setLeftRightSpace arguments take LEFT_OR_RIGHT_SPACE and the last two take
        // CIRCLE_COVER_RADIO. For example, type 1 gives (space, 0, radius, 0), and type 2 gives
        // the mirror (0, space, 0, radius).
        switch (type){
            case 0:
                circleCoverView.setVisibility(View.VISIBLE);
                circleCoverView.setLeftRightSpace(0, 0,
                        0, 0);
                break;
            case 1:
                circleCoverView.setVisibility(View.VISIBLE);
                circleCoverView.setLeftRightSpace(VideoEditImageHolder.LEFT_OR_RIGHT_SPACE, 0,
                        VideoEditImageHolder.CIRCLE_COVER_RADIO, 0);
                break;
            case 2:
                circleCoverView.setVisibility(View.VISIBLE);
                circleCoverView.setLeftRightSpace(0, VideoEditImageHolder.LEFT_OR_RIGHT_SPACE,
                        0, VideoEditImageHolder.CIRCLE_COVER_RADIO);
                break;
            case 3:
                circleCoverView.setVisibility(View.VISIBLE);
                if (!crossType) {
                    circleCoverView.setLeftRightSpace(VideoEditImageHolder.LEFT_OR_RIGHT_SPACE,
                            VideoEditImageHolder.LEFT_OR_RIGHT_SPACE,
                            VideoEditImageHolder.CIRCLE_COVER_RADIO, VideoEditImageHolder.CIRCLE_COVER_RADIO);
                }else{
                    circleCoverView.setLeftRightSpace(VideoEditImageHolder.LEFT_OR_RIGHT_SPACE, 0,
                            VideoEditImageHolder.CIRCLE_COVER_RADIO, 0);
                }
                break;
            // Any other type leaves visibility and spacing as the previous bind set them, so a
            // recycled view keeps its old style.
            default:
                break;
        }
    }

}
