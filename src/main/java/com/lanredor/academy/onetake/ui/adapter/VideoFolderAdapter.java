/*
 * Shows folders as RecyclerView rows, each with a thumbnail loaded from a local file, the folder
 * name and a count, and passes taps on a row to an optional listener. The base adapter gets
 * holders from onCreateHolder, and onBindItemView hands the position back to the holder, which
 * reads its entity from the shared getCards() list. A picType flag picks whether the count is the
 * picture count or the video count.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.BuglyLogUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoFolderEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.bumptech.glide.Glide;

import java.util.List;

public class VideoFolderAdapter extends BaseRecyclerAdapter<VideoFolderEntity> {

    private static final String TAG = VideoFolderAdapter.class.getSimpleName();
    private OnFolderClickListener mOnFolderClickListener;

    /**
     * Read only at bind time: changing it with setPicType does not update rows already on screen
     * until they are bound again.
     */
    private boolean picType;

    public interface OnFolderClickListener {
        void onFolderClick(VideoFolderEntity folderEntity);
    }

    public VideoFolderAdapter(Activity activity, List<VideoFolderEntity> videoFolderEntities) {
        super(activity, videoFolderEntities);
    }

    public void setOnFolderClickListener(OnFolderClickListener onFolderClickListener) {
        this.mOnFolderClickListener = onFolderClickListener;
    }

    @Override
    public ABRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new VideoFolderViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_video_folder, parent, false));
    }

    @Override
    protected void onBindItemView(ABRecyclerViewHolder holder, int position) {
        holder.onBindViewHolder(position);
    }

    public class VideoFolderViewHolder extends ABRecyclerViewHolder {

        ImageView folder_thumbnail_sdv;
        AvenirNextRegularTextView folder_name_anrtv, video_count_anrtv;
        View folder_item_layout_rl;

        /**
         * Entity last bound to this holder; the click lambda reads this field when tapped, so a
         * recycled holder reports the entity it now shows rather than the one it held when the
         * lambda was made.
         */
        VideoFolderEntity mVideoFolderEntity;

        public VideoFolderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
            // Binds nothing when the list fails TextUtil.isValidate or the position is past its
            // end, so the row keeps whatever it showed before.
            if (TextUtil.isValidate(getCards()) && position < getCards().size()) {
                mVideoFolderEntity = getCards().get(position);
                if (mVideoFolderEntity != null) {
                    folder_item_layout_rl.setOnClickListener(v -> {
                        // The listener is looked up on each tap, so one set after binding still
                        // takes effect; with none set, the tap is ignored and nothing is logged.
                        if (mOnFolderClickListener != null) {
                            BuglyLogUtil.writeBuglyLog(TAG);
                            mOnFolderClickListener.onFolderClick(mVideoFolderEntity);
                        }
                    });

                    Uri uri = Uri.parse("file://" + mVideoFolderEntity.getThumbPath());
                    Glide.with(getActivity()).load(uri).centerCrop().into(folder_thumbnail_sdv);
                    folder_name_anrtv.setText(mVideoFolderEntity.getFolderName());
                    if (picType) {
                        video_count_anrtv.setText(String.valueOf(mVideoFolderEntity.pictureCount));
                    } else {

                        video_count_anrtv.setText(String.valueOf(mVideoFolderEntity.getVideoCount()));
                    }
                }
            }
        }
    }

    public void setPicType(boolean picType) {
        this.picType = picType;
    }
}
