/*
 * Shows picture entities in a three-column grid, with title rows that show a location name and
 * transparent filler cells, and lets the user select photos. getItemViewType chooses TITLE, EMPTY
 * or GRID from each entity's photo type, onCreateHolder builds the matching holder, and
 * onBindItemView hands the position to that holder. Holding a photo for 300 ms runs a runnable
 * that messages mHandler, which turns on select mode and selects that photo. A plain tap either
 * toggles the photo in select mode or opens the picture viewer. Selection is kept both in each
 * entity's selected flag and in mSelectedPictures, and one Timer is shared by all photo holders
 * until release().
 */
package com.lanredor.academy.onetake.ui.adapter.tab.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.model.DBLBSDataModel;
import com.lanredor.academy.onetake.support.events.ShowAlbumSelectBarEvent;
import com.lanredor.academy.onetake.support.utils.DateUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.base.RecyclerBaseAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.PictureEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MeLivePhotosAdapter extends RecyclerBaseAdapter<PictureEntity> {

    /**
     * These values are returned by getItemViewType alongside the base class's TYPE_HEADER and
     * TYPE_FOOTER.
     */
    public static final int TYPE_TITLE = 3;
    public static final int TYPE_GRID = 4;
    public static final int TYPE_EMPTY = 5;

    private boolean mIsHost;
    private final String activityFrom;
    /**
     * Shared by every PhotoHolder and passed to each FrameImageView that has no timer yet;
     * release() cancels it.
     */
    private Timer mTimer;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A 300 ms hold (msg.obj is the held entity) enters select mode with it selected and
            // shows the screen's select bar.
            mMultiChoiceEnable = true;
            mAlumModel = true;
            toggleSelected((PictureEntity) msg.obj);
            EventBus.getDefault().post(new ShowAlbumSelectBarEvent(activityFrom, ShowAlbumSelectBarEvent.SHOW_BAR));
        }
    };

    /** Selects or unselects the entity and enables the bar's add (or remove) button while any is selected. */
    private void toggleSelected(PictureEntity entity) {
        // Flips the flag and keeps the list in step: a now-selected entity is added, and a
        // now-unselected one is removed.
        entity.selected = !entity.selected;
        if (entity.selected) {
            mSelectedPictures.add(entity);
        } else {
            mSelectedPictures.remove(entity);
        }
        // Rebinds every cell so the gold frame and the scale show the new selection.
        notifyDataSetChanged();
        // For example, unselecting the only selected photo leaves the list empty and posts
        // UNABLE_ADD_BUTTON.
        EventBus.getDefault().post(new ShowAlbumSelectBarEvent(activityFrom, mSelectedPictures.isEmpty()
                ? ShowAlbumSelectBarEvent.UNABLE_ADD_BUTTON : ShowAlbumSelectBarEvent.ENABLE_ADD_BUTTON));
    }

    public Activity mActivity;
    private String fromText;
    private long albumId;
    private boolean mCanSelect;
    /**
     * Width of one grid cell: (screen width − 19 dp) / 3. For example, a 1080 px screen where
     * dip2px(19.0f) gives 57 px yields (1080 − 57) / 3 = 341 px.
     */
    private float mItemWidth;
    /**
     * Select mode: while it is true, a tap toggles the item and a press does not start the hold
     * timer.
     */
    private boolean mAlumModel;
    /**
     * Decides whether the unclickable overlay may show on photos that the user does not own; it is
     * reported by isMultiChoiceEnable.
     */
    private boolean mMultiChoiceEnable;
    private ArrayList<PictureEntity> mSelectedPictures = new ArrayList<>();
    /**
     * Passed unchanged to the picture viewer when a photo is opened.
     */
    private int mContentType;

    public MeLivePhotosAdapter(Activity mActivity, List<PictureEntity> list, String activityFrom, String fromText, long albumId, boolean canSelect) {
        super(mActivity, list);
        this.mActivity = mActivity;
        this.fromText = fromText;
        this.activityFrom = activityFrom;
        this.albumId = albumId;
        this.mCanSelect = canSelect;
        mItemWidth = (DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(19.0f)) / 3.0f;
        mTimer = new Timer();
        mAlumModel = false;
        mContentType = 0;
    }

    /**
     * Returns the live list, so callers see later selection changes.
     */
    public ArrayList<PictureEntity> getSelectedPictures() {
        return mSelectedPictures;
    }

    public void setContentType(int contentType) {
        mContentType = contentType;
    }

    /**
     * The flags are cleared before the list, because once it is cleared the selected entities can
     * no longer be reached from here.
     */
    public void resetSelectedPictures() {
        mMultiChoiceEnable = false;
        for (PictureEntity pictureEntity : mSelectedPictures) {
            pictureEntity.selected = false;
        }
        mAlumModel = false;
        mSelectedPictures.clear();
        notifyDataSetChanged();
    }

    public boolean isMultiChoiceEnable() {
        return mMultiChoiceEnable;
    }

    public void setCanSelect(boolean can) {
        mCanSelect = can;
    }

    public void setHost(boolean host) {
        mIsHost = host;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header and the last position is the footer when they exist. Every
        // other position indexes the list shifted by the header count.
        int count = getItemCount();
        if (hasHeader() && position == 0)
            return TYPE_HEADER;

        if (hasFooter() && position == count - 1)
            return TYPE_FOOTER;

        // A null entity falls through to TYPE_GRID.
        PictureEntity item = getList().get(position - getHeaderCount());
        if (item != null && item.getPhotoType() == PictureEntity.PHOTO_TITLE) {
            return TYPE_TITLE;
        } else if (item != null && item.getPhotoType() == PictureEntity.PHOTO_EMPTY) {
            return TYPE_EMPTY;
        } else {
            return TYPE_GRID;
        }
    }

    @Override
    protected void onBindHeaderView(View view) {

    }

    @Override
    protected void onBindItemView(ABRecyclerViewHolder holder, PictureEntity object, int position) {
        // Binding is done by the holder itself; the position is passed unchanged.
        holder.onBindViewHolder(position);
    }

    @Override
    protected void onBindFooterView(View view) {
    }

    @Override
    public ABRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Any view type other than these three returns null here.
        if (viewType == TYPE_TITLE) {
            return new TitleHolder(View.inflate(getActivity(), R.layout.layout_item_me_photo_title, null));
        } else if (viewType == TYPE_GRID) {
            return new PhotoHolder(View.inflate(getActivity(), R.layout.layout_item_me_photos2, null), mTimer);
        } else if (viewType == TYPE_EMPTY) {
            // A bare View; EmptyHolder's constructor gives it its size and a transparent
            // background.
            return new EmptyHolder(new View(getActivity()));
        } else {
            return null;
        }
    }

    class TitleHolder extends ABRecyclerViewHolder {

        private AvenirNextRegularTextView mTvTitle;

        public TitleHolder(View itemView) {
            super(itemView);
            mTvTitle = (AvenirNextRegularTextView) itemView.findViewById(R.id.gallery_child_place);
        }

        @Override
        public void onBindViewHolder(int position) {
            // Titles the section with the province of the entity after this title row. If that
            // entity, its location data or the province name is null, TEXT_UNKNOWN_LOCATION is
            // shown instead.
            PictureEntity first = getList().get(position + 1);
            if (first != null) {
                DBLBSDataModel dbLBSData = first.getTimelineBean().getDBLBSDataModel();
                String dbProvinceName = null;
                if (dbLBSData != null) {
                    dbProvinceName = dbLBSData.lbs_province_name;
                    if (dbProvinceName != null) {
                        mTvTitle.setText(dbProvinceName);
                    } else {
                        String unKnownLocation = getActivity().getResources().getString(R.string.TEXT_UNKNOWN_LOCATION);
                        mTvTitle.setText(unKnownLocation);
                    }
                } else {
                    String unKnownLocation = getActivity().getResources().getString(R.string.TEXT_UNKNOWN_LOCATION);
                    mTvTitle.setText(unKnownLocation);
                }
            } else {
                String unKnownLocation = getActivity().getResources().getString(R.string.TEXT_UNKNOWN_LOCATION);
                mTvTitle.setText(unKnownLocation);
            }
        }
    }

    /**
     * Collects the timeline beans of PHOTO_NORMAL entities only, in list order, so indexes into it
     * skip titles, fillers and nulls. For example, [title, A, B] gives [A, B], and tapping B
     * passes index 1.
     */
    private ArrayList<TimelineBean> getTimelineBeanList() {
        ArrayList<TimelineBean> list = new ArrayList<>();

        if (getList() != null) {
            for (int i = 0; i < getList().size(); i++) {
                PictureEntity item = getList().get(i);
                if (item != null && item.getPhotoType() == PictureEntity.PHOTO_NORMAL)
                    list.add(item.getTimelineBean());
            }
        }

        return list;
    }

    /**
     * Walks backward from the last entity to the first one that has a timeline bean and returns
     * its published_at. It returns 0 when the list fails TextUtil.isValidate.
     */
    private long getLastPublishedAt() {

        if (TextUtil.isValidate(getList())) {
            int count = getList().size();

            int i = 1;

            while (true) {
                PictureEntity item = getList().get(count - i);
                if (item != null && item.getTimelineBean() != null) {
                    return item.getTimelineBean().published_at;
                }
                i++;
            }
        }

        return 0;
    }

    /**
     * A grid cell for one photo. It sizes its views once, and on each bind it sets the overlays,
     * the touch handling for hold and tap, and the image URL.
     */
    public class PhotoHolder extends ABRecyclerViewHolder {

        FrameImageView gallery_child_image;
        ImageView gallery_child_image_bg;
        ImageView me_photo_cell;
        View gallery_child_gold_frame;
        View gallery_child_unclickable;
        RelativeLayout me_photo_cell_rl;
        View gallery_child_bt;
        TextView gallery_child_tv_duration;
        View gradient_view;

        View g_c_iv;

        /**
         * Set on each touch down, so mRunnable posts the entity that was pressed last.
         */
        private PictureEntity mPictureEntity;
        private int mPosition;
        /**
         * Set when the hold fires, so that the finger's release opens nothing.
         */
        private boolean isTimeOut = false;
        private Timer timer;

        private Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                isTimeOut = true;
                mHandler.obtainMessage(0, mPictureEntity).sendToTarget();
            }
        };

        public PhotoHolder(View itemView, Timer timer) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            this.timer = timer;
            // The cell is a square mItemWidth wide. The inner views are 1 dp smaller, and g_c_iv
            // is 2/5 of that size. For example, 341 px with dip2px(1) = 3 gives 338 px inner views
            // and 338 * 2 / 5 = 135 px for g_c_iv.
            itemView.setLayoutParams(new RecyclerView.LayoutParams((int) mItemWidth, (int) mItemWidth));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gallery_child_image.getLayoutParams();
            layoutParams.width = (int) (mItemWidth - DensityUtil.dip2px(1));
            layoutParams.height = (int) (mItemWidth - DensityUtil.dip2px(1));
            gallery_child_image.setLayoutParams(layoutParams);
            // The same LayoutParams instance is set on five views, so a later change to it affects
            // all of them.
            gallery_child_gold_frame.setLayoutParams(layoutParams);
            gallery_child_unclickable.setLayoutParams(layoutParams);
            gallery_child_image_bg.setLayoutParams(layoutParams);
            me_photo_cell_rl.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams1 = g_c_iv.getLayoutParams();
            layoutParams1.width = layoutParams.width * 2 / 5;
            layoutParams1.height = layoutParams.height * 2 / 5;
            g_c_iv.setLayoutParams(layoutParams1);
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
        public void onBindViewHolder(final int position) {
            final PictureEntity item = getList().get(position);

            // Holders are recycled, so the image views are hidden and stopped before this item
            // decides what to show.
            gallery_child_image.setVisibility(View.GONE);
            gallery_child_image_bg.setVisibility(View.GONE);
            gallery_child_gold_frame.setVisibility(View.GONE);
            gallery_child_image.stop();

            if (item != null && item.getPhotoType() == PictureEntity.PHOTO_NORMAL) {
                TimelineBean bean = item.getTimelineBean();
                // For vtype 2, gallery_child_bt is shown and the duration text is vduration
                // formatted by DateUtil.dealTime.
                if (bean.vtype == 2) {
                    if (gallery_child_bt.getVisibility() != View.VISIBLE) {
                        gallery_child_bt.setVisibility(View.VISIBLE);
                    }

                    gallery_child_tv_duration.setText(DateUtil.dealTime(String.valueOf(bean.vduration)));

                } else if (gallery_child_bt.getVisibility() != View.GONE) {
                    gallery_child_bt.setVisibility(View.GONE);
                }

                if (1 == bean.is_recommend) {
                    me_photo_cell.setVisibility(View.VISIBLE);
                } else {
                    me_photo_cell.setVisibility(View.GONE);
                }

                gallery_child_image.setVisibility(View.VISIBLE);
                gallery_child_image_bg.setVisibility(View.VISIBLE);
                gallery_child_gold_frame.setVisibility(item.selected ? View.VISIBLE : View.GONE);

                // The mAlumModel block further down runs after these two and sets the unclickable
                // overlay and the gold frame again, so it decides their final state.
                if (mMultiChoiceEnable) {
                    if (mIsHost) {
                        gallery_child_unclickable.setVisibility(View.GONE);
                    } else {
                        gallery_child_unclickable.setVisibility(item.isMyPhoto ? View.GONE : View.VISIBLE);
                    }
                } else {
                    gallery_child_unclickable.setVisibility(View.GONE);
                }

                if (mMultiChoiceEnable && !mIsHost && !item.isMyPhoto) {
                    gallery_child_unclickable.setVisibility(View.VISIBLE);
                } else {
                    gallery_child_unclickable.setVisibility(View.GONE);
                }

                // Returning true consumes every event on the image. Move events are ignored, so
                // only down, up and cancel drive hold and tap.
                gallery_child_image.setOnTouchListener((v, event) -> {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            mPictureEntity = item;
                            mPosition = position;

                            // Drops any hold still pending from an earlier press before deciding
                            // whether to start a new one.
                            mHandler.removeCallbacks(mRunnable);
                            isTimeOut = false;

                            // A 300ms hold enters select mode (mRunnable, then mHandler).
                            if (mCanSelect && !mAlumModel)
                                mHandler.postDelayed(mRunnable, 300);

                            break;

                        case MotionEvent.ACTION_UP:
                            mHandler.removeCallbacks(mRunnable);
                            // The release that ends the hold opens nothing; in select mode a tap
                            // toggles the item.
                            if (isTimeOut) {
                                break;
                            }
                            if (mAlumModel) {
                                toggleSelected(item);
                                break;
                            }
                            //直接跳转
                            ArrayList<TimelineBean> list = getTimelineBeanList();

                            // The index is the bean's position in the normal-photo list, or −1 if
                            // indexOf does not find it. The full list, the origin strings, the
                            // last published_at, the album id and the content type go with it.
                            IntentUtil.toScanPictureRecyclerActivity(getActivity(),
                                    item.getPhotoId(),
                                    list.indexOf(item.getTimelineBean()),
                                    list,
                                    activityFrom,
                                    fromText,
                                    getLastPublishedAt(),
                                    albumId,
                                    mContentType);
                            break;

                        // A cancelled gesture drops the pending hold and clears the flag, so the
                        // next release is handled as a tap.
                        case MotionEvent.ACTION_CANCEL:
                            mHandler.removeCallbacks(mRunnable);
                            isTimeOut = false;
                            break;
                    }
                    return true;
                });

                // The first bind attaches the shared timer; later binds stop the image instead.
                if (gallery_child_image.getTimer() == null) {
                    gallery_child_image.setTimer(timer);
                } else {
                    gallery_child_image.stop();
                }

                String aveInfo = item.getTimelineBean().preview_ave_info;
                ViewUtil.setViewBgColor(gallery_child_image_bg, aveInfo);

                String url = item.getLongThumbnailUrl();
                if (!TextUtil.isNull(url)) {
                    // The image is loaded at the cell width; with no URL, the image is stopped
                    // instead.
                    gallery_child_image.setUrl(url, mItemWidth);
                } else {
                    gallery_child_image.stop();
                }

                // In select mode, unselected cells shrink to 0.9 scale, and selected cells stay at
                // full size with the gold frame and overlay. Outside select mode, every cell is
                // full size with both hidden.
                if (mAlumModel) {
                    if (item.selected) {
                        ViewCompat.setScaleX(itemView, 1.0f);
                        ViewCompat.setScaleY(itemView, 1.0f);
                        gallery_child_unclickable.setVisibility(View.VISIBLE);
                        gallery_child_gold_frame.setVisibility(View.VISIBLE);
                    } else {
                        ViewCompat.setScaleX(itemView, 0.9f);
                        ViewCompat.setScaleY(itemView, 0.9f);
                        gallery_child_unclickable.setVisibility(View.GONE);
                        gallery_child_gold_frame.setVisibility(View.GONE);
                    }
                } else {
                    ViewCompat.setScaleX(itemView, 1.0f);
                    ViewCompat.setScaleY(itemView, 1.0f);
                    gallery_child_unclickable.setVisibility(View.GONE);
                    gallery_child_gold_frame.setVisibility(View.GONE);
                }
            } else {
                // A non-photo entity in a recycled holder keeps no image and no touch listener
                // from its previous item.
                gallery_child_image.setVisibility(View.GONE);
                gallery_child_image_bg.setVisibility(View.GONE);
                gallery_child_gold_frame.setVisibility(View.GONE);
                gallery_child_image.stop();
                gallery_child_image.setOnTouchListener(null);
            }

            // Runs on every bind, including non-photo entities, with the current position and the
            // full list.
            PreDownloadUtil.preLoadMeTabSource(position, getList(), getActivity());

        }
    }

    /**
     * After the Timer is cancelled it accepts no new tasks, yet holders keep their reference to
     * it, so the adapter should not be bound again.
     */
    public void release() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    public void setFromText(String s) {
        fromText = s;
    }

    public class EmptyHolder extends ABRecyclerViewHolder {
        public EmptyHolder(View itemView) {
            super(itemView);

            itemView.setBackgroundColor(Color.TRANSPARENT);

            // Sized like a photo cell's inner image (mItemWidth − 1 dp), not like the full cell.
            int height = (int) (mItemWidth - DensityUtil.dip2px(1));
            int width = (int) (mItemWidth - DensityUtil.dip2px(1));
            itemView.setLayoutParams(new RecyclerView.LayoutParams(width, height));

        }

        @Override
        public void onBindViewHolder(int position) {

        }
    }

}
