/*
 * Supplies the horizontal strip of photo cards inside an editor collection row. The outer holder
 * builds it with the collection's photos and a fixed card height, and may later swap the data with
 * addAll followed by its own notify call. Each inner ViewHolder applies the height when it is
 * created. On bind it fills the title, author, duration, the date with an optional place, the
 * unwatched marker and a click target. Its bindImageViewData advances the card's rolling image,
 * and the outer holder's timer also calls it.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.model.NewDBLBSDataModel;
import com.lanredor.academy.onetake.support.database.task.DiscoverDbTask;
import com.lanredor.academy.onetake.support.manager.GlobalTimelineLocationManager;
import com.lanredor.academy.onetake.support.utils.DateUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.widgets.imageview.UrlsImageView;

import java.util.ArrayList;
import java.util.List;

public class DiscoverEditorCollectionAdapter extends RecyclerView.Adapter<DiscoverEditorCollectionAdapter.ViewHolder> {

    /**
     * Backing list owned by the adapter; the elements of the caller's list are copied in, so later
     * changes to that list are not seen until addAll runs again.
     */
    private List<TimelineBean> mData;

    private String bgString;

    private Context context;
    private int photo_id;
    /**
     * Fixed card height in pixels; 0 keeps the height declared by the inflated layout.
     */
    private int itemHeight;

    public void setPhoto_id(int photo_id){
        this.photo_id = photo_id;
    }

    /**
     * mData is always null when the constructor runs, so a fresh list is created and filled from
     * timelineBeans.
     */
    public DiscoverEditorCollectionAdapter(Context context, List<TimelineBean> timelineBeans, String bgString, int itemHeight) {
        this.context = context;
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(timelineBeans);
        this.bgString = bgString;
        this.itemHeight = itemHeight;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the root gets layout params that the
        // ViewHolder constructor can resize.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_eidtor_collection, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBindViewHolder(position);
    }

    /**
     * Replaces the content rather than appending to it, because the list is cleared first. It
     * posts no change notification, so the caller must call notifyDataSetChanged afterwards, as
     * the outer holder does.
     */
    public void addAll(List<TimelineBean> timelineBeans) {
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }
        mData.addAll(timelineBeans);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        UrlsImageView roll_url_iv;

        ImageView iv_unwatch;
        TextView tv_time;
        TextView tv_content;
        TextView tv_duration;
        TextView tv_author;

        public ViewHolder(View itemView) {
            super(itemView);
            roll_url_iv = (UrlsImageView) itemView.findViewById(R.id.roll_url_iv);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_duration = (TextView) itemView.findViewById(R.id.tv_duration);
            tv_author = (TextView) itemView.findViewById(R.id.tv_author);
            iv_unwatch = (ImageView) itemView.findViewById(R.id.iv_unwatch);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);

            // Only overrides the height when one was given; for example, 152dp in pixels replaces
            // whatever height the layout declared.
            if (itemHeight!=0){
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                if (layoutParams.height!=itemHeight){
                    layoutParams.height = itemHeight;
                }
                itemView.setLayoutParams(layoutParams);
            }

        }

        public void onBindViewHolder(int position) {
            TimelineBean timelineBean = mData.get(position);
            roll_url_iv.setBgString(ViewUtil.getColorByString(timelineBean.preview_ave_info));
            tv_content.getPaint().setFakeBoldText(true);
            //对于title部分
            if (TextUtil.isValidate(timelineBean.discover_title)) {
                // Prefers discover_title, trimmed, and falls back to title; when neither is valid,
                // the view keeps whatever text it already held.
                tv_content.setText(timelineBean.discover_title.trim());
            } else if (TextUtil.isValidate(timelineBean.title)) {
                tv_content.setText(timelineBean.title.trim());
            }

            tv_author.setText(timelineBean.user_screen_name);

            // vduration is passed to DateUtil.dealTime as a string and shown as returned.
            String duration = DateUtil.dealTime(String.valueOf(timelineBean.vduration));
            tv_duration.setText(duration);

            String bottom_date = "";
            // published_at is divided by 1000 before formatting; bottom_date is this date, and
            // only one branch below adds a place suffix.
            String date = DateUtil.parseDateWithLong(timelineBean.published_at / 1000);
            if (TextUtil.isValidate(timelineBean.geo_new)) {
                NewDBLBSDataModel newDBLBSDataModel = timelineBean.getNewDBLBSDataModel();
                // The location model is formatted against the global reference point before its
                // type and source fields are read.
                newDBLBSDataModel.formatLBSStringWithPoint(GlobalTimelineLocationManager.getInstance().getPointUsedToGetLBS());
                // Only an lbs_record_type above 1 together with a valid place adds a location;
                // every other combination, including lbs_source above 0 alone, ends with the plain
                // date. Example: type 2, a valid place and a Chinese locale give date + " · " +
                // the localized name.
                if (newDBLBSDataModel.lbs_record_type > 1 || newDBLBSDataModel.lbs_source > 0) {
                    if (newDBLBSDataModel.lbs_record_type > 1) {
                        String place = newDBLBSDataModel.getLbsPlace();
                        String name = newDBLBSDataModel.getLbsLocalityNameByLocale(true);
                        String enName = newDBLBSDataModel.getLbsLocalityNameByLocale(false);
                        if (TextUtil.isValidate(place)) {
                            if (LocaleUtil.isChinese()) {
                                bottom_date = date + " · " + name;
                            } else {
                                bottom_date = date + " · " + enName;
                            }
                        } else {
                            //地理位置为空，不走
                            bottom_date = date;
                        }
                    } else {
                        bottom_date = date;
                    }
                } else {
                    bottom_date = date;
                }
            } else {
                bottom_date = date;
            }

            tv_time.setText(bottom_date);

            // 给图片赋值
            roll_url_iv.setUrls(timelineBean.roll_urls);
            bindImageViewData();

            //赋值未看未读
            bindBottomUIState(timelineBean);

            // A click marks the item as seen in memory and refreshes the marker at once, so the
            // dot disappears without a rebind. The context must be an Activity for either cast
            // below.
            itemView.setOnClickListener(view -> {
                timelineBean.is_scaned = 1;
                bindBottomUIState(timelineBean);
                // 文章直接跳
                if (!TextUtil.isValidate(timelineBean.article_id)) {
                    IntentUtil.toPictureActivityFromDiscoverTop((Activity) context, timelineBean, timelineBean.id, false, true, true);
                } else {
                    // Only the article path records scan history in the database; items without an
                    // article_id go to the picture screen with nothing recorded here.
                    DiscoverDbTask.addScanHistory(timelineBean.id);
                    IntentUtil.toArticleActivity((Activity) context, timelineBean.article_id);
                }

            });
        }

        /**
         * Unseen items (is_scaned 0) show the marker and push the time 3dp to the right of it; any
         * other value hides the marker and removes the margin. The cast assumes tv_time sits in a
         * LinearLayout.
         */
        private void bindBottomUIState(TimelineBean timelineBean) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_time.getLayoutParams();
            if (timelineBean.is_scaned == 0) {
                iv_unwatch.setVisibility(View.VISIBLE);
                layoutParams.leftMargin = DensityUtil.dip2px(3);
            } else {
                iv_unwatch.setVisibility(View.GONE);
                layoutParams.leftMargin = 0;
            }
            tv_time.setLayoutParams(layoutParams);
        }

        /**
         * Advances the rolling image by one URL; it is called once per bind and then repeatedly by
         * the outer holder's timer.
         */
        public void bindImageViewData() {

            roll_url_iv.loadNextUrl();
        }
    }

}
