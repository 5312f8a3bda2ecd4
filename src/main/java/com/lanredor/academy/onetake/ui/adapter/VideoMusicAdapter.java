/*
 * Builds a music store list whose rows use several layouts, each picked by the view type its
 * VideoMusicEntity reports. getItemViewType reads that type, onCreateViewHolder maps it to a
 * layout and holder, and onBindViewHolder leaves filling the row to the holder. Every holder gets
 * the adapter as its AudioStoreHolderHelper, which gives it the shared entity list, the wallet
 * value and the share hook. Taps on whole index rows go to the inherited item listener, and play
 * and download taps on detail rows go to VideoMusicItemClickListener. The title-button row gets
 * the OnButtonClick set on the adapter.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoMusicEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.musicstore.VideoMusicDetailHeadViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.musicstore.VideoMusicDetailViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.musicstore.VideoMusicDetailWhiteLineHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.musicstore.VideoMusicIndexTitleButtonsViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.musicstore.VideoMusicIndexTitleViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.musicstore.VideoMusicIndexViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NormalBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoMusicAdapter extends NormalBaseAdapter<NewABRecyclerViewHolder> implements NewABRecyclerViewHolder.AudioStoreHolderHelper<VideoMusicEntity> {

    /**
     * Held by reference, not copied: holders read it through getAllDatas, so they index into the
     * caller's own list.
     */
    private ArrayList<VideoMusicEntity> mDatas;
    protected VideoMusicItemClickListener mVideoMusicItemClickListener;
    private VideoMusicIndexTitleButtonsViewHolder.OnButtonClick onButtonClick;

    public VideoMusicAdapter(ArrayList<VideoMusicEntity> datas, Context context) {
        super(context);
        mDatas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        // The returned number must match one of the cases in onCreateViewHolder; for any other
        // value that method returns null.
        return mDatas.get(position).getViewType();
    }

    @Override
    public NewABRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 266:
                VideoMusicIndexViewHolder videoMusicIndexViewHolder = new VideoMusicIndexViewHolder(getResView(R.layout.item_layout_music_store, parent), getActivity(), this);
                videoMusicIndexViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // The position is looked up at tap time, not captured at creation, so
                            // it stays right after rows move; it can be RecyclerView.NO_POSITION
                            // (-1) while the row is being removed, and that value is passed on
                            // unchanged.
                            onItemClickListener.onItemClick(v, videoMusicIndexViewHolder.getAdapterPosition());
                        }
                    }
                });
                return videoMusicIndexViewHolder;
            case 267:
                VideoMusicIndexTitleButtonsViewHolder musicIndexTitleButtonsViewHolder = new VideoMusicIndexTitleButtonsViewHolder(
                        getResView(R.layout.item_layout_music_store_title_buttons, parent), getActivity(), this);
                // The button handler is copied into the holder here, so setOnButtonClick must be
                // called before this row is first created; a later call does not reach holders
                // that already exist.
                musicIndexTitleButtonsViewHolder.setOnButtonClick(onButtonClick);
                return musicIndexTitleButtonsViewHolder;
            case 268:
                VideoMusicIndexTitleViewHolder musicIndexTitleViewHolder = new VideoMusicIndexTitleViewHolder(getResView(R.layout.item_layout_music_store_title, parent), getActivity(), this);
                return musicIndexTitleViewHolder;
            case 269:
                return new VideoMusicDetailWhiteLineHolder(getResView(R.layout.item_layout_music_store_white_line, parent), getActivity(), this);
            case 270:
                return new VideoMusicDetailHeadViewHolder(getResView(R.layout.item_music_store_detail_header, parent), getActivity(), this);
            case 272:
                VideoMusicDetailViewHolder videoMusicDetailViewHolder = new VideoMusicDetailViewHolder(getResView(R.layout.item_music_store_detail, parent), getActivity(), this);
                videoMusicDetailViewHolder.setAudioPlayBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the button handler, this listener is read at tap time, so it can
                        // be set after the rows exist.
                        if (mVideoMusicItemClickListener != null) {
                            mVideoMusicItemClickListener.onPlayBtnClick(v,videoMusicDetailViewHolder.getAdapterPosition());
                        }
                    }
                });
                videoMusicDetailViewHolder.setAudioDownloadBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mVideoMusicItemClickListener != null) {
                            mVideoMusicItemClickListener.onDownloadBtnClick(v,videoMusicDetailViewHolder.getAdapterPosition());
                        }
                    }
                });
                return videoMusicDetailViewHolder;
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(NewABRecyclerViewHolder holder, int position) {
        holder.onBindViewHolder(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView asks for no view types or binds.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public List<VideoMusicEntity> getAllDatas() {
        return mDatas;
    }

    /**
     * Receives play and download taps from detail rows along with the row's adapter position, and
     * supplies the wallet value that holders fetch through getUserWallet.
     */
    public interface VideoMusicItemClickListener {
        void onPlayBtnClick(View view, int position);

        void onDownloadBtnClick(View view, int position);

        int getUserWallet();
    }

    public void setVideoMusicItemClickListener(VideoMusicItemClickListener videoMusicItemClickListener) {
        this.mVideoMusicItemClickListener = videoMusicItemClickListener;
    }

    @Override
    public void shareAction(VideoMusicEntity data, int pos) {

    }

    @Override
    public int getUserWallet() {
        // Falls back to 0 when no listener is set, so holders that ask before
        // setVideoMusicItemClickListener is called get 0.
        if (mVideoMusicItemClickListener != null) {
            return mVideoMusicItemClickListener.getUserWallet();
        } else {
            return 0;
        }
    }

    public void setOnButtonClick(VideoMusicIndexTitleButtonsViewHolder.OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }
}
