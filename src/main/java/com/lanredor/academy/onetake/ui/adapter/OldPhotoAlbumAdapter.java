/*
 * Shows album pictures as square tiles in a three-column grid; tapping a tile marks it and posts
 * it on the event bus. The adapter registers with the bus on construction and keeps the latest
 * count from DataPhotoCountEvent. A tap selects a tile only while that count is under 30. Entries
 * whose path is "empty" are blank placeholders: no image is loaded and taps are ignored. onDestroy
 * must be called to unregister from the bus.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.events.DataPhotoCountEvent;
import com.lanredor.academy.onetake.support.events.OldClickSimplePhotoEvent;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumPictureEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OldPhotoAlbumAdapter extends BaseRecyclerAdapter<AlbumPictureEntity> {
    private int mItemLength;
    private String mCurrentTimeStamp;
    /**
     * Written only by DataPhotoCountEvent and read by the tile click handler; this adapter never
     * updates it itself.
     */
    private int count;
    private int comeFrom;

    public OldPhotoAlbumAdapter(Activity activity, List<AlbumPictureEntity> mList, String mCurrentTimeStamp) {
        super(activity, mList);
        App.RegisterEventBus(this);

        // The tile side is the screen width minus 2dp, split three ways, minus 1dp; at 1080px
        // width where dip2px(1) is 3, (1080 - 6) / 3 - 3 = 355px, with integer division.
        mItemLength = (DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(2)) / 3 - DensityUtil.dip2px(1);

        this.mCurrentTimeStamp = mCurrentTimeStamp;
    }

    @Override
    public ABRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new PhotoAlbumViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_photo_album, parent, false));
    }

    @Override
    protected void onBindItemView(ABRecyclerViewHolder holder, int position) {
        holder.onBindViewHolder(position);
    }

    /**
     * The event bus calls this method on the main thread because of its name, so count is written
     * on the same thread the click handler reads it.
     */
    public void onEventMainThread(DataPhotoCountEvent event) {
        count = event.size;
    }

    /**
     * Until this runs, the default bus keeps a reference to the adapter.
     */
    public void onDestroy() {
        App.UnregisterEventBus(this);
    }

    public class PhotoAlbumViewHolder extends ABRecyclerViewHolder {
        @InjectView(R.id.video_info_layout_rl)
        View video_info_layout_rl;

        @InjectView(R.id.video_thumbnail_sdv)
        ImageView video_thumbnail_sdv;


        @InjectView(R.id.frame_back)
        ImageView frame_back;

        AlbumPictureEntity mAlbumPictureEntity;

        public PhotoAlbumViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

            // Both sides are set to mItemLength so each tile is square; the params are changed in
            // place before layout.
            video_info_layout_rl.getLayoutParams().width = mItemLength;
            video_info_layout_rl.getLayoutParams().height = mItemLength;
        }

        @Override
        public void onBindViewHolder(int position) {
            mAlbumPictureEntity = getCards().get(position);

            // A placeholder never shows the selection frame; any other tile shows it once its
            // selected count is above zero.
            if (mAlbumPictureEntity.getPath() != null && mAlbumPictureEntity.getPath().equals("empty")) {
                frame_back.setVisibility(View.INVISIBLE);
            } else {
                if (mAlbumPictureEntity.selected > 0) {
                    frame_back.setVisibility(View.VISIBLE);
                } else {
                    frame_back.setVisibility(View.INVISIBLE);
                }
            }

            Uri uri = Uri.parse("file://" + mAlbumPictureEntity.getPath());

            // Glide loads the file only for a real path; with a null path neither this branch nor
            // the placeholder branch runs.
            if (mAlbumPictureEntity.getPath() != null && !mAlbumPictureEntity.getPath().equals("empty")) {
                Glide.with(getActivity())
                        .load(uri)
                        .centerCrop()
                        .into(video_thumbnail_sdv);
            }

            if (mAlbumPictureEntity.getPath() != null && mAlbumPictureEntity.getPath().equals("empty")) {
                video_thumbnail_sdv.setImageResource(R.color.colorTransparent);
            }

            // The handler reads the mAlbumPictureEntity field, which holds the entity from this
            // holder's latest bind.
            video_info_layout_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAlbumPictureEntity.getPath() != null && mAlbumPictureEntity.getPath().equals("empty")) {
                        return;
                    } else {
                        // Once count reaches 30, taps do nothing. Each accepted tap raises
                        // selected by one and posts the entity again, even if it is already
                        // selected.
                        if (count < 30) {
                            frame_back.setVisibility(View.VISIBLE);
                            mAlbumPictureEntity.selected++;
                            EventBus.getDefault().post(new OldClickSimplePhotoEvent(mAlbumPictureEntity));
                        }
                    }
                }
            });
        }
    }
}
