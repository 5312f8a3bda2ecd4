/*
 * A square grid cell for one timeline item. On bind it shows the thumbnail, the recommend badge,
 * the video duration and a preview background color. Photo types 1 and 2 hide all of it. A click
 * opens the picture viewer with every bean of the same type, taken from the holder helper's data
 * or, for type 3, from the activity's hot list. The viewer also gets the paging context and the
 * values supplied through the chained setters.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.support.utils.DateUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.activity.tag.LocationPhotosActivity;
import com.lanredor.academy.onetake.ui.activity.tag.NewTagPhotosActivity;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.tab.me.FrameImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class PhotoHolder extends NewABRecyclerViewHolder {

    FrameImageView gallery_child_image;
    ImageView gallery_child_image_bg;
    ImageView me_photo_cell;
    View gallery_child_bt;
    TextView gallery_child_tv_duration;
    View gradient_view;

    private float mItemWidth;
    private Timer timer;

    private HolderHelper<TimeLineCardEntity> mHolderHelper;

    /**
     * Set to "FromTag" in the constructor; setTypeFrom can override it. getActivityFrom reads it.
     */
    private String mTypeFrom; // 判断当前页面
    private String mTagType;
    private String fromText;
    private String mLat;
    private String mLng;
    private int mDistance;
    private String mTagName;

    /**
     * Each setter returns this, so the values can be chained onto a new holder before it is bound.
     */
    public PhotoHolder setTagType(String tagType) {
        mTagType = tagType;
        return this;
    }

    public PhotoHolder setFromText(String text) {
        fromText = text;
        return this;
    }

    public PhotoHolder setLatAndLng(String lat, String lng) {
        mLat = lat;
        mLng = lng;
        return this;
    }

    public PhotoHolder setDistance(int distance) {
        mDistance = distance;
        return this;
    }

    public PhotoHolder setTypeFrom(String typeFrom) {
        mTypeFrom = typeFrom;
        return this;
    }

    public PhotoHolder setTagName(String tagName) {
        mTagName = tagName;
        return this;
    }

    /**
     * The item becomes a square of item_width. The image and its background are 1dp smaller in
     * each dimension; with a width of 360 and dip2px(1) of 3, both are 357.
     */
    public PhotoHolder(View itemView, Activity activity, HolderHelper<TimeLineCardEntity> holderHelper, Timer t, float item_width) {
        super(itemView, activity, holderHelper);
        this.mHolderHelper = holderHelper;

        ButterKnife.inject(this, itemView);

        this.timer = t;
        this.mItemWidth = item_width;

        itemView.setLayoutParams(new RecyclerView.LayoutParams((int) mItemWidth, (int) mItemWidth));
        // The cast requires gallery_child_image to sit in a RelativeLayout. The single params
        // object is then set on both views, so they share it.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gallery_child_image.getLayoutParams();
        lp.width = (int) (mItemWidth - DensityUtil.dip2px(1));
        lp.height = (int) (mItemWidth - DensityUtil.dip2px(1));
        gallery_child_image.setLayoutParams(lp);
        gallery_child_image_bg.setLayoutParams(lp);

        mTypeFrom = "FromTag";

    }

    @Override
    public void onResume() {
        // Forwarded so the image view follows the holder's resume and stop.
        super.onResume();
        gallery_child_image.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        gallery_child_image.onStop();
    }

    @Override
    public void onBindViewHolder(Object mObject, final int position) {

        if (mObject instanceof TimeLineCardEntity) {
            final TimeLineCardEntity entity = (TimeLineCardEntity) mObject;
            // For types 1 and 2 the cell's views are hidden and the image's click listener is
            // removed, clearing whatever a recycled holder had set.
            if (entity.getPhotoType() == 1 ||
                    entity.getPhotoType() == 2) {
                gallery_child_image.stop();
                gallery_child_image.setVisibility(View.GONE);
                gallery_child_image_bg.setVisibility(View.GONE);
                me_photo_cell.setVisibility(View.GONE);
                gallery_child_bt.setVisibility(View.GONE);
                gallery_child_image.setOnClickListener(null);
            } else {
                final TimelineBean timelineBean = entity.getTimelineBean();

                // Only is_recommend equal to 1 shows the badge.
                if (1 == timelineBean.is_recommend) {
                    me_photo_cell.setVisibility(View.VISIBLE);
                } else {
                    me_photo_cell.setVisibility(View.GONE);
                }

                // Only vtype 2 shows the button and the duration text. Visibility changes only
                // when it differs from the current state.
                if (timelineBean.vtype != 2) {
                    if (gallery_child_bt.getVisibility() != View.GONE) {
                        gallery_child_bt.setVisibility(View.GONE);
                    }
                } else {
                    if (gallery_child_bt.getVisibility() != View.VISIBLE) {
                        gallery_child_bt.setVisibility(View.VISIBLE);
                    }
                    gallery_child_tv_duration.setText(DateUtil.dealTime(String.valueOf(timelineBean.vduration)));
                }

                gallery_child_image.setVisibility(View.VISIBLE);
                gallery_child_image_bg.setVisibility(View.VISIBLE);

                // The list is built when the click happens, so it reflects the helper's data at
                // that moment rather than at bind time.
                gallery_child_image.setOnClickListener(view -> {

                    ArrayList<TimelineBean> newTagTimelines = getTimelineBeanList(entity.getPhotoType());

                    // The start index comes from indexOf, which compares with equals and gives -1
                    // when the bean is not in the list.
                    IntentUtil.toScanPictureRecyclerActivity(getActivity(), entity.getPhotoId(), newTagTimelines.indexOf(entity.getTimelineBean()), newTagTimelines, getActivityFrom(entity.getPhotoType()), fromText, getLastPublishedAt(entity.getPhotoType()), getPage(entity.getPhotoType()), mLat, mLng, mDistance, mTagName, mTagType);
                });

                // The shared timer is attached on the first bind only. On later binds, the image
                // is stopped before the new url is applied.
                if (gallery_child_image.getTimer() == null) {
                    gallery_child_image.setTimer(timer);
                } else {
                    gallery_child_image.stop();
                }
                // preview_ave_info colors the background view behind the image.
                String previewHex = entity.getTimelineBean().preview_ave_info;
                ViewUtil.setViewBgColor(gallery_child_image_bg, previewHex);
                String url = entity.getLong_thumbnail_url();
                // With a null url, the image is only stopped, and the preview color remains
                // visible.
                if (TextUtil.isNull(url)) {
                    gallery_child_image.stop();
                } else {
                    gallery_child_image.setUrl(url, mItemWidth);
                }
            }
        }
        // Preloading runs on every bind with a helper, including types 1 and 2 and objects that
        // are not TimeLineCardEntity.
        if(mHolderHelper!=null) {
            PreDownloadUtil.preLoadSource(position, mHolderHelper.getAllDatas(), getActivity());
        }
    }

    /**
     * Type 3 uses the hot list from a NewTagPhotosActivity or LocationPhotosActivity when the
     * activity is one of them. Otherwise, beans are filtered from the helper's data by photo type;
     * for [A:3, B:4, C:4] and type 4 the result is [B, C].
     */
    private ArrayList<TimelineBean> getTimelineBeanList(int type) {

        if (type == 3) {
            if (getActivity() instanceof NewTagPhotosActivity) {
                NewTagPhotosActivity activity = (NewTagPhotosActivity) getActivity();
                return activity.getHotTimeline();
            } else if (getActivity() instanceof LocationPhotosActivity) {
                LocationPhotosActivity activity = (LocationPhotosActivity) getActivity();
                return activity.getHotTimeline();
            }
        }

        ArrayList<TimelineBean> newTagTimelines = new ArrayList<TimelineBean>();
        if (getList() != null) {
            for (int i = 0; i < getList().size(); i++) {
                TimeLineCardEntity mEntity = getList().get(i);
                if (mEntity != null && mEntity.getPhotoType() == type) {
                    newTagTimelines.add(mEntity.getTimelineBean());
                }
            }
        }
        return newTagTimelines;
    }

    /**
     * Combines photo type and mTypeFrom into a source key. For example, type 4 with "FromLocation"
     * gives "FromNearByNewer". Types other than 3 and 4 give "".
     */
    private String getActivityFrom(int type) {
        if (type == 3) {
            if ("FromLocation".equals(mTypeFrom)) {
                return "FromNearByHot";
            } else if ("FromNewTag".equals(mTypeFrom)) {
                return "FromNewTagHot";
            } else {
                return "FromTagHot";
            }
        } else if (type == 4) {
            if ("FromLocation".equals(mTypeFrom)) {
                return "FromNearByNewer";
            } else if ("FromNewTag".equals(mTypeFrom)) {
                return "FromNewTagNewer";
            } else {
                return "FromTagNewer";
            }

        } else {
            return "";
        }
    }

    /**
     * Walks backward from the end (i=1 reads index size-1) and returns the published_at of the
     * first entry with a bean and the given type. A list that fails isValidate gives 0.
     */
    private long getLastPublishedAt(int type) {
        if (TextUtil.isValidate(getList())) {
            int size = getList().size();
            for (int i = 1; ; i++) {
                TimeLineCardEntity MyEntity = getList().get(size - i);
                if (MyEntity != null && MyEntity.getTimelineBean() != null && MyEntity.getPhotoType() == type) {
                    return MyEntity.getTimelineBean().published_at;
                }
            }
        }
        return 0;
    }

    /**
     * Only type 4 reads the newer page from a LocationPhotosActivity or NewTagPhotosActivity.
     * Every other case returns 0.
     */
    private int getPage(int type) {
        int page = 0;
        if (type == 3) {
            page = 0;
        } else if (type == 4) {
            if (getActivity() instanceof LocationPhotosActivity) {
                page = ((LocationPhotosActivity) getActivity()).getNewerPage();
            } else if (getActivity() instanceof NewTagPhotosActivity) {
                page = ((NewTagPhotosActivity) getActivity()).getNewerPage();
            }
        } else {
            page = 0;
        }
        return page;
    }

    /**
     * Returns null when there is no helper; getTimelineBeanList checks for this before iterating.
     */
    private List<TimeLineCardEntity> getList() {
        if (mHolderHelper != null) {
            return mHolderHelper.getAllDatas();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(int position) {

    }
}
