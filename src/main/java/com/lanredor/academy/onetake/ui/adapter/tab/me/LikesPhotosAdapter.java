/*
 * Shows a user's liked photos as a three-column grid of square cells in a RecyclerView and opens
 * the full-screen viewer when a photo is tapped. getItemViewType sorts positions into header,
 * footer, title, empty or grid. Every holder is a PhotoHolder, and all of them share the adapter's
 * one Timer through their FrameImageView. On a tap, the holder collects the normal photos'
 * timeline beans, the last entry's cursor, the page and the bound photo, and passes them to
 * IntentUtil. release cancels the shared Timer.
 */
package com.lanredor.academy.onetake.ui.adapter.tab.me;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.boundphoto.BoundPhotoBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.support.utils.DateUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.activity.user.UserLikesActivity;
import com.lanredor.academy.onetake.ui.adapter.base.RecyclerBaseAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.PictureEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class LikesPhotosAdapter extends RecyclerBaseAdapter<PictureEntity> {
    public static final int TYPE_EMPTY = 5;
    public static final int TYPE_GRID = 4;
    public static final int TYPE_TITLE = 3;
    /**
     * getLastPublishedAt compares this with "Fromlikes" to choose like_cursor over published_at,
     * and the viewer receives it unchanged.
     */
    private String activityFrom = "Fromlikes";
    private long albumId;
    private boolean mCanSelect;
    /**
     * Side of one square cell in pixels, used by every holder for its layout params and for image
     * loading.
     */
    private float mItemWidth;
    private boolean mIsHost;
    private boolean mMultiChoiceEnable;
    private Timer mTimer;

    private String fromText;

    public LikesPhotosAdapter(Activity activity, List<PictureEntity> list) {
        super(activity, list);
        // The screen width minus 19dp of spacing, divided by three. For example, if dip2px(19)
        // returned 57 on a 1080-pixel-wide screen, each cell would be (1080 - 57) / 3 = 341
        // pixels.
        this.mItemWidth = ((float) (DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(19.0f))) / 3.0f;
        this.mTimer = new Timer();
    }

    public void setActivityFrom(String activityFrom) {
        this.activityFrom = activityFrom;
    }

    public void setHost(boolean mIsHost) {
        this.mIsHost = mIsHost;
    }

    @Override
    public int getItemViewType(int i) {
        // Adapter position of the last row, where a footer sits when there is one.
        int itemCount = getItemCount() - 1;
        if (hasHeader() && i == 0) {
            // List items are offset by the header count.
            return TYPE_HEADER;
        }
        if (hasFooter() && i == itemCount) {
            return TYPE_FOOTER;
        }
        PictureEntity pictureEntity = getList().get(i - getHeaderCount());
        if (pictureEntity != null && pictureEntity.getPhotoType() == PictureEntity.PHOTO_TITLE) {
            return TYPE_TITLE;
        }
        // A null entry also falls through to TYPE_GRID, so only a non-null PHOTO_EMPTY entry gives
        // TYPE_EMPTY.
        if (pictureEntity == null || pictureEntity.getPhotoType() != PictureEntity.PHOTO_EMPTY) {
            return TYPE_GRID;
        }
        return TYPE_EMPTY;
    }

    @Override
    public ABRecyclerViewHolder onCreateHolder(ViewGroup viewGroup, int i) {
        // The view type is not used here, so title and empty rows also get the photo cell, and
        // PhotoHolder.onBindViewHolder blanks it for them.
        return new PhotoHolder(View.inflate(getActivity(), R.layout.layout_item_me_photos2, null), mTimer);
    }

    @Override
    protected void onBindItemView(ABRecyclerViewHolder holder, PictureEntity pictureEntity, int i) {
        // The holder reads the entity itself, from getList() at index i.
        holder.onBindViewHolder(i);
    }

    @Override
    protected void onBindHeaderView(View headerView) {

    }

    @Override
    protected void onBindFooterView(View footerView) {

    }

    private ArrayList<TimelineBean> getTimelineBeanList() {
        // Keeps only non-null PHOTO_NORMAL entries, in list order, so an index in the result can
        // differ from the list index when titles or empty cells sit in between.
        ArrayList<TimelineBean> arrayList = new ArrayList<>();
        if (getList() != null) {
            for (int i = 0; i < getList().size(); i++) {
                PictureEntity pictureEntity = getList().get(i);
                if (pictureEntity != null && pictureEntity.getPhotoType() == PictureEntity.PHOTO_NORMAL) {
                    arrayList.add(pictureEntity.getTimelineBean());
                }
            }
        }
        return arrayList;
    }

    /**
     * Walks back from the end of the list to the last entry that has a timeline bean and returns
     * its published_at (its like_cursor for likes, which page by it), or 0 for a null or invalid
     * list. The loop has no lower bound, so at least one entry must carry a bean.
     */
    private long getLastPublishedAt() {
        long publishedAt = 0;
        if (TextUtil.isValidate(getList())) {
            int size = getList().size();
            int i = 1;
            while (true) {
                // Since i starts at 1, the first entry read is the last one; null entries and
                // entries without a timeline bean are skipped.
                PictureEntity pictureEntity = getList().get(size - i);
                if (pictureEntity != null && pictureEntity.getTimelineBean() != null) {
                    publishedAt = "Fromlikes".equals(activityFrom) ? pictureEntity.getTimelineBean().like_cursor : pictureEntity.getTimelineBean().published_at;
                    break;
                }
                i++;
            }
        }
        return publishedAt;
    }

    public void release() {
        if (this.mTimer != null) {
            // Any later schedule call on a cancelled java.util.Timer throws IllegalStateException,
            // and every holder shares this one.
            this.mTimer.cancel();
        }
    }

    private BoundPhotoBean getBoundPhotoBean() {
        // Outside UserLikesActivity there is no bound photo, and getPage falls back to page 1.
        if (getActivity() instanceof UserLikesActivity) {
            return ((UserLikesActivity) getActivity()).getBoundPhotoBean();
        }
        return null;
    }

    private long getPage() {
        if (getActivity() instanceof UserLikesActivity) {
            return ((UserLikesActivity) getActivity()).getPageOrCursor();
        }
        return 1;
    }

    public void setFromText(String fromText) {
        this.fromText = fromText;
    }

    public class PhotoHolder extends ABRecyclerViewHolder {
        View gallery_child_bt;
        View gallery_child_gold_frame;
        FrameImageView gallery_child_image;
        ImageView gallery_child_image_bg;
        TextView gallery_child_tv_duration;
        View gallery_child_unclickable;
        View gradient_view;
        ImageView me_photo_cell;
        RelativeLayout me_photo_cell_rl;
        private Timer timer;

        public PhotoHolder(View view, Timer timer) {
            super(view);
            // Injection has to come first because the lines below read the fields it sets.
            ButterKnife.inject(this, view);
            this.timer = timer;
            view.setLayoutParams(new RecyclerView.LayoutParams((int) mItemWidth, (int) mItemWidth));
            // The cast needs gallery_child_image's parent to be a RelativeLayout. This one params
            // object, 1dp smaller than the cell, is shared by five views so they keep the same
            // size.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.gallery_child_image.getLayoutParams();
            layoutParams.width = (int) (mItemWidth - DensityUtil.dip2px(1.0f));
            layoutParams.height = (int) (mItemWidth - DensityUtil.dip2px(1.0f));
            this.gallery_child_image.setLayoutParams(layoutParams);
            this.gallery_child_gold_frame.setLayoutParams(layoutParams);
            this.gallery_child_unclickable.setLayoutParams(layoutParams);
            this.gallery_child_image_bg.setLayoutParams(layoutParams);
            me_photo_cell_rl.setLayoutParams(layoutParams);
        }

        @Override
        public void onResume() {
            super.onResume();
            gallery_child_image.onResume();
        }

        @Override
        public void onStop() {
            super.onStop();
            gallery_child_image.onStop();
        }

        @Override
        public void onBindViewHolder(int i) {
            PictureEntity pictureEntity = getList().get(i);
            // A recycled holder may still show its previous photo, so these views are hidden and
            // playback is stopped before anything else.
            this.gallery_child_image.setVisibility(View.GONE);
            this.gallery_child_image_bg.setVisibility(View.GONE);
            this.gallery_child_gold_frame.setVisibility(View.GONE);
            this.gallery_child_image.stop();
            // Null entries and every type other than PHOTO_NORMAL leave the cell blank and lose
            // their click handlers, so tapping them does nothing.
            if (pictureEntity == null || pictureEntity.getPhotoType() != PictureEntity.PHOTO_NORMAL) {
                this.gallery_child_image.setVisibility(View.GONE);
                this.gallery_child_image_bg.setVisibility(View.GONE);
                this.gallery_child_gold_frame.setVisibility(View.GONE);
                this.gallery_child_image.stop();
                this.gallery_child_image.setOnClickListener(null);
                this.gallery_child_image.setOnLongClickListener(null);
                return;
            }
            TimelineBean timelineBean = pictureEntity.getTimelineBean();
            // A vtype of 2 shows the button overlay and a duration text made from vduration; any
            // other vtype hides the overlay.
            if (timelineBean.vtype == 2) {
                if (gallery_child_bt.getVisibility() != View.VISIBLE) {
                    gallery_child_bt.setVisibility(View.VISIBLE);
                }
                gallery_child_tv_duration.setText(DateUtil.dealTime(String.valueOf(timelineBean.vduration)));
            } else if (gallery_child_bt.getVisibility() != View.GONE) {
                gallery_child_bt.setVisibility(View.GONE);
            }
            // An is_recommend of 1 shows me_photo_cell, and any other value hides it.
            if (1 == timelineBean.is_recommend) {
                me_photo_cell.setVisibility(View.VISIBLE);
            } else {
                me_photo_cell.setVisibility(View.GONE);
            }
            this.gallery_child_image.setVisibility(View.VISIBLE);
            this.gallery_child_image_bg.setVisibility(View.VISIBLE);
            this.gallery_child_gold_frame.setVisibility(pictureEntity.selected ? View.VISIBLE : View.GONE);
            if (mMultiChoiceEnable) {
                if (mIsHost) {
                    this.gallery_child_unclickable.setVisibility(View.GONE);
                } else {
                    this.gallery_child_unclickable.setVisibility(pictureEntity.isMyPhoto ? View.GONE : View.VISIBLE);
                }
            } else {
                this.gallery_child_unclickable.setVisibility(View.GONE);
            }

            // This last call sets the overlay's final state. It is visible only in multi-choice
            // mode, for a non-host, on an entry whose isMyPhoto is false; when mIsHost is true it
            // is GONE for every photo.
            this.gallery_child_unclickable.setVisibility(mMultiChoiceEnable && !mIsHost && !pictureEntity.isMyPhoto ? View.VISIBLE : View.GONE);
            // The lambda captures this bind's pictureEntity. The position passed on is the bean's
            // index in the filtered normal-photo list, not i.
            this.gallery_child_image.setOnClickListener(v -> {
                ArrayList<TimelineBean> timelineBeanList = LikesPhotosAdapter.this.getTimelineBeanList();
                for (int i1 = 0; i1 < timelineBeanList.size(); i1++) {
                    boolean is_liked = timelineBeanList.get(i1).is_liked;
                }
                IntentUtil.toScanPictureRecyclerActivity(getActivity(), pictureEntity.getPhotoId(), timelineBeanList.indexOf(pictureEntity.getTimelineBean()), timelineBeanList, activityFrom, fromText, LikesPhotosAdapter.this.getLastPublishedAt(), albumId, getPage(), getBoundPhotoBean());
            });
            // On first bind the image receives the shared timer; on later binds whatever it was
            // running is stopped instead.
            if (this.gallery_child_image.getTimer() == null) {
                this.gallery_child_image.setTimer(timer);
            } else {
                this.gallery_child_image.stop();
            }
            String previewAveInfo = pictureEntity.getTimelineBean().preview_ave_info;
            // The background view is tinted using preview_ave_info.
            ViewUtil.setViewBgColor(this.gallery_child_image_bg, previewAveInfo);
            String longThumbnailUrl = pictureEntity.getLongThumbnailUrl();
            // With no long thumbnail URL the image is only stopped and gets no URL. Otherwise it
            // loads that URL at the cell width.
            if (TextUtil.isNull(longThumbnailUrl)) {
                this.gallery_child_image.stop();
            } else {
                this.gallery_child_image.setUrl(longThumbnailUrl, mItemWidth);
            }
        }
    }
}
