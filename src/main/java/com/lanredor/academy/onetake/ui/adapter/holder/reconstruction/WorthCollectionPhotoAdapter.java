/*
 * Lists collection previews in a RecyclerView, each row showing a long thumbnail in a
 * FrameImageView over two black bands, plus the author's name and avatar. The adapter keeps its
 * own list of TimelineBean items, which addData extends. Every row shares the Timer, parent view,
 * activity and CollectionBean held by the adapter. A tap on any row opens the detail screen for
 * that one CollectionBean, not for the tapped item, after briefly tinting the parent view. Each
 * bind also asks for a preload keyed on the row's adapter position.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.collection.CollectionBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.tab.me.FrameImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class WorthCollectionPhotoAdapter extends RecyclerView.Adapter<WorthCollectionPhotoAdapter.WorthCollectionPhotoViewHolder> {
    private int mLayoutResId;
    private Timer mTimer;
    private List<TimelineBean> datas;
    private View mParentView;
    private Activity mActivity;
    private CollectionBean mCollectionBean;

    public WorthCollectionPhotoAdapter(int mLayoutResId, List<TimelineBean> mDatas, Timer mTimer, View mParentView, Activity mActivity, CollectionBean mCollectionBean) {
        this.mLayoutResId = mLayoutResId;
        this.mTimer = mTimer;
        // datas is always null when the constructor runs, so a new list is made each time. Copying
        // with addAll keeps later adds or removes on the caller's list out of the adapter. A null
        // mDatas throws here.
        if (datas == null) {
            datas = new ArrayList<TimelineBean>();
        }
        this.datas.addAll(mDatas);
        this.mParentView = mParentView;
        this.mActivity = mActivity;
        this.mCollectionBean = mCollectionBean;
    }

    /**
     * Returns the live list, so edits through it change what the adapter shows without any notify
     * call.
     */
    public List<TimelineBean> getData() {
        return datas;
    }

    public void addData(List<TimelineBean> mDatas) {
        datas.addAll(mDatas);
        // Redraws every row, not just the added range.
        notifyDataSetChanged();
    }

    /**
     * Takes effect on the next tap, since the click handler reads this field when it runs.
     */
    public void setCollectionBean(CollectionBean mCollectionBean) {
        this.mCollectionBean = mCollectionBean;
    }

    @Override
    public WorthCollectionPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WorthCollectionPhotoViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(mLayoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(WorthCollectionPhotoViewHolder holder, int position) {
        TimelineBean data = datas.get(position);
        holder.onBindViewData(holder, data);
    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }

    public class WorthCollectionPhotoViewHolder extends RecyclerView.ViewHolder {
        FrameImageView item_collection_frameimage;
        public View convertView;
        /**
         * Per-holder cache of views found by id, filled by getView.
         */
        private final SparseArray<View> views;
        View background_view_black_top;
        View background_view_black_bottom;

        public View getConvertView() {
            return convertView;
        }

        public WorthCollectionPhotoViewHolder(View itemView) {
            super(itemView);
            this.convertView = itemView;
            views = new SparseArray<View>();
            item_collection_frameimage = (FrameImageView) itemView.findViewById(R.id.item_collection_frameimage);
            background_view_black_top = getView(R.id.background_view_black_top);
            background_view_black_bottom = getView(R.id.background_view_black_bottom);

            // The two black bands split the image's side length 80/20. With a length of 100 px,
            // the top band gets 80 px and the bottom band 20 px, each truncated to int.
            float length = App.getResource().getDimension(R.dimen.worth_follow_collection_image_length);

            ViewGroup.LayoutParams params = background_view_black_top.getLayoutParams();
            params.height = (int) (length * 0.8f);
            background_view_black_top.setLayoutParams(params);

            params = background_view_black_bottom.getLayoutParams();
            params.height = (int) (length * 0.2f);
            background_view_black_bottom.setLayoutParams(params);
        }

        /**
         * The adapter never calls onResume or onStop itself; they only pass lifecycle calls on to
         * the frame image.
         */
        public void onResume() {
            item_collection_frameimage.onResume();
        }

        public void onStop() {
            item_collection_frameimage.onStop();
        }

        /**
         * Looks each id up once and caches the result. An id absent from the row stores null, so
         * it is searched again on every call. The cast is unchecked, so a wrong target type fails
         * only at the caller's assignment.
         */
        public <T extends View> T getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = convertView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T) view;
        }

        public void onBindViewData(WorthCollectionPhotoViewHolder holder, final TimelineBean data) {
            if (data == null) {
                return;
            }
            // Each bind replaces the previous listener. A tap turns the parent light gray, starts
            // the detail activity, and turns the parent white again 100 ms later.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mParentView.setBackgroundColor(ContextCompat.getColor(mParentView.getContext(), R.color.colorLightGray));
                    IntentUtil.toCollectionDetailActivity(mActivity, mCollectionBean);

                    App.runOnUiThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            mParentView.setBackgroundColor(ContextCompat.getColor(mParentView.getContext(), R.color.colorWhite));
                        }
                    }, 100);
                }
            });

            // On the first bind the shared Timer is handed to the image. On later binds of a
            // recycled holder the image already has a timer and is stopped before new content is
            // set.
            if (item_collection_frameimage.getTimer() == null) {
                item_collection_frameimage.setTimer(mTimer);
            } else {
                item_collection_frameimage.stop();
            }

            ViewUtil.setViewBgColor(item_collection_frameimage,data.preview_ave_info);

            TextView header_user_name = holder.getView(R.id.header_user_name);
            // An invalid name leaves the text from the previous bind on a recycled row.
            if (TextUtil.isValidate(data.user_screen_name)) {
                header_user_name.setText(data.user_screen_name);
            }

            AvatarFrameView header_avatar_sdv = holder.getView(R.id.header_avatar_sdv);

            ViewUtil.setAvatarFrameViewUrl(header_avatar_sdv, data.user_avatar, data.user_gender, App.getResource().getDimension(R.dimen.user_head_avater_20));

            ViewUtil.setBigFrameImageViewUrl(item_collection_frameimage,
                    data.long_thumbnail_url,
                    App.getResource().getDimension(R.dimen.worth_follow_collection_image_length));

            // Passes the row's adapter position and the whole list to the preloader.
            PreDownloadUtil.preLoadCollectionsLongThumbnailsSource(getAdapterPosition(), datas);
        }
    }
}
