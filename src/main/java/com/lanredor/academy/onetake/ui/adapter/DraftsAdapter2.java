/*
 * Shows draft cards in a recycler list where each cell is (screen width minus 4 dp) divided by
 * three tall, and handles tap, press-and-hold and multi-select on them. A touch on a cell's
 * preview posts two shared TimeOutRunnables on App.sHandler: a cover callback after 100 ms and a
 * long-click callback after 300 ms. Moving 20 px or more, lifting, cancelling or a click removes
 * any that have not yet run. Selection is a set of adapter positions, shared by the select
 * methods, deleteDraft and binding, so a removal must shift it. setDownLongClickPosition marks the
 * one position whose bind shows cover_view.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.model.DraftModel;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.manager.DraftBoxManager;
import com.lanredor.academy.onetake.support.utils.BuglyLogUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.ScrimUtil;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

import java.util.HashSet;
import java.util.List;

public class DraftsAdapter2 extends BaseRecyclerAdapter<DraftModel> {

    public static final String TAG = DraftsAdapter2.class.getSimpleName();


    private OnDraftClickListener mOnDraftClickListener;
    private boolean isSelectMode = false;
    private HashSet<Integer> mSelected;
    private boolean isLongClick;
    private float mItemHeight;


    public DraftsAdapter2(Activity activity, List<DraftModel> cards) {
        super(activity, cards);
        // Worked example: a width of 1080 px and 4 dp at density 3 (12 px) give (1080 - 12) / 3 =
        // 356 px per cell.
        mItemHeight = (float) ((DensityUtil.getMetricsWidth(activity) - DensityUtil.dip2px(activity, 4)) / 3);
        mSelected = new HashSet<>();
        // -1 matches no adapter position, so no cell shows the long-press cover until a position
        // is set.
        downLongClickPosition = -1;
    }

    /**
     * Runs 300 ms after ACTION_DOWN unless removed first. Setting isLongClick makes the following
     * ACTION_UP return true, which consumes the release so the preview's click listener does not
     * also fire.
     */
    private TimeOutRunnable mTimeOutRunnable = new TimeOutRunnable() {

        @Override
        public void run() {
            isLongClick = true;
            if (mOnDraftClickListener != null) {
                mOnDraftClickListener.onDraftLongClick(getPosition());
            }
        }
    };

    /**
     * Runs 100 ms after ACTION_DOWN, before the long click, so the listener can darken the pressed
     * cell early; any drag, release or click removes it.
     */
    private TimeOutRunnable mDownShowBlackCoverRunnable = new TimeOutRunnable() {

        @Override
        public void run() {
            if (mOnDraftClickListener != null) {
                mOnDraftClickListener.onDraftShowBlackCover(this.getPosition());
            }
        }
    };


    /**
     * Each of the two runnables is a single instance shared by all holders. Its position is
     * overwritten just before every post, so only the most recent press is reported.
     */
    private abstract static class TimeOutRunnable implements Runnable {

        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Bind shows cover_view only for the cell at this position. Every release or cancel resets it
     * to -1, but that reset does not rebind, so a shown cover stays until the cell is bound again.
     */
    private int downLongClickPosition;

    public void setDownLongClickPosition(int downLongClickPosition) {
        this.downLongClickPosition = downLongClickPosition;
    }

    public void clearDownLongCLickPosition() {
        this.downLongClickPosition = -1;
    }

    public boolean isSelectMode() {
        return this.isSelectMode;
    }

    /**
     * end is inclusive: start 2 and end 5 rebind 4 cells, so their scale and overlays switch to
     * the new mode.
     */
    public void setSelectMode(boolean isSelectMode, int start, int end) {
        this.isSelectMode = isSelectMode;
        notifyItemRangeChanged(start, end - start + 1);
    }

    /**
     * Rebinds every cell, for when the range of visible cells is not known.
     */
    public void setSelectModeQuickly(boolean isSelectMode) {
        this.isSelectMode = isSelectMode;
        notifyDataSetChanged();
    }

    public void setOnDraftClickListener(OnDraftClickListener onDraftClickListener) {
        mOnDraftClickListener = onDraftClickListener;
    }

    @Override
    public ABRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new DraftViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_draft, parent, false));
    }


    @Override
    protected void onBindItemView(ABRecyclerViewHolder holder, int position) {
        holder.onBindViewHolder(position);
    }


    /**
     * The int is boxed to Integer for the set lookups, and only this cell is rebound to show the
     * new mark.
     */
    public void toggleSelection(final int pos) {
        if (mSelected.contains(pos)) {
            mSelected.remove(pos);
        } else {
            mSelected.add(pos);
        }
        notifyItemChanged(pos);
    }

    public void select(int position, boolean select) {
        if (select) {
            mSelected.add(position);
        } else {
            mSelected.remove(position);
        }
        notifyItemChanged(position);
    }

    /**
     * The range is inclusive and is dropped entirely if either end is out of bounds. With 10
     * cards, end 10 returns before anything changes, rather than selecting part of the range.
     */
    public void selectRangeChange(int begin, int end, boolean select) {
        if (begin < 0 || end >= getCards().size()) {
            return;
        }
        for (int i = begin; i <= end; ++i) {
            if (select) {
                mSelected.add(i);
            } else {
                mSelected.remove(i);
            }
        }
        notifyItemRangeChanged(begin, end - begin + 1);
    }

    /**
     * Sends no notification, so visible cells keep their marks until something rebinds them.
     */
    public void deselectAll() {
        if (mSelected != null) {
            mSelected.clear();
        }
    }

    /**
     * Adds each index from 0 to size - 1, then rebinds all cells.
     */
    public void selectAll() {
        for (int i = 0; i < getCards().size(); ++i) {
            mSelected.add(i);
        }
        notifyDataSetChanged();
    }

    public int getCountSelected() {
        return mSelected.size();
    }

    /**
     * Returns the live set itself, so changes made by the caller change the adapter's selection.
     */
    public HashSet<Integer> getSelection() {
        return mSelected;
    }

    /**
     * Later selected positions are shifted down after a removal, so they keep pointing at the
     * same items.
     */
    public void deleteDraft(int position) {
        if (mSelected.contains(position)) {
            mSelected.remove(position);
        }
        // Example: with {1, 4, 6} selected, deleting 4 drops 4 and moves 6 to 5, giving {1, 5}.
        // Position 1 is below the removed one and is kept as it is.
        HashSet<Integer> shifted = new HashSet<>();
        for (Integer selected : mSelected) {
            shifted.add(selected > position ? selected - 1 : selected);
        }
        mSelected.clear();
        mSelected.addAll(shifted);
        // The model is read before it leaves the list so its stored info and timestamp directory
        // can still be deleted after the view is told of the removal.
        DraftModel draftModel = getCards().get(position);
        getCards().remove(position);
        notifyItemRemoved(position);
        draftModel.deleteInfo();
        DraftBoxManager.deleteTimeStampDir(draftModel.getTimeStamp());
    }


    /**
     * Removes the model's stored info, its list entry and its timestamp directory, with no view
     * notification and no change to the selected positions.
     */
    private void deleteDraft(int i, DraftModel draftModel) {
        draftModel.deleteInfo();
        getCards().remove(i);
        DraftBoxManager.deleteTimeStampDir(draftModel.getTimeStamp());
    }

    /**
     * Rebinds only the cell whose draft has this timestamp; an unknown timestamp changes nothing.
     */
    public void updateViewByTimeStame(String timeStame) {
        int position = getPositionByTimeStamp(timeStame);
        if (position == -1) {
            return;
        }
        notifyItemChanged(position);
    }

    //根据时间戳找到当前item的位置
    private int getPositionByTimeStamp(String timeStamp) {

        List<DraftModel> cards = getCards();
        if (cards == null) {
            return -1;
        }

        // Linear scan where the first match wins and null entries are skipped; equals is called on
        // the model's timestamp, so that value must not be null.
        int size = cards.size();
        for (int i = 0; i < size; i++) {

            DraftModel model = cards.get(i);
            if (model == null) {
                continue;
            }
            if (model.getTimeStamp().equals(timeStamp)) {
                return i;
            }
        }

        return -1;
    }

    public interface OnDraftClickListener {
        void onDraftClick(DraftModel draftModel);
        void onDraftRemoved();

        void onDraftLongClick(int pos);
        void onDraftShowBlackCover(int pos);
    }

    /**
     * Binds one draft cell. The touch and click listeners are replaced on every bind, so they
     * always act on the current draftModel and adapterPosition.
     */
    public class DraftViewHolder extends ABRecyclerViewHolder {

        @InjectView(R.id.preview_sdv)
        ImageView preview_sdv;

        @InjectView(R.id.selected_view)
        View selected_view;

        @InjectView(R.id.cover_view)
        public View cover_view;

        @InjectView(R.id.light_cover_view)
        View light_cover_view;

        @InjectView(R.id.gradient_view)
        View gradient_view;

        @InjectView(R.id.rl_duration)
        View rl_duration;

        @InjectView(R.id.video_duration_anrtv)
        TextView video_duration_anrtv;

        /**
         * Overwritten on each bind, and the click lambda reads this field, so a click reports the
         * draft last bound to this holder.
         */
        DraftModel draftModel;

        private float down_x;
        private float down_y;

        DraftViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // The inflated view already has parent layout params; only the height is forced,
            // truncated from mItemHeight to whole pixels.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = (int) mItemHeight;
            itemView.setLayoutParams(layoutParams);

            // Gives the cell a scrim that darkens toward its bottom edge, using the color30Black
            // resource.
            gradient_view.setBackground(ScrimUtil.makeCubicGradientScrimDrawable(getActivity().getResources().getColor(R.color.color30Black), 2, Gravity.BOTTOM));
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onStop() {
            super.onStop();
        }

        @Override
        public void onBindViewHolder(final int position) {

            draftModel = getCards().get(position);

            // A completed click reports the draft and removes both pending timers, so neither the
            // cover nor the long click fires after a quick tap.
            preview_sdv.setOnClickListener(v -> {

                BuglyLogUtil.writeKeyAndValueLog(TAG, "preview_sdv onClickListener");

                if (mOnDraftClickListener != null) {
                    mOnDraftClickListener.onDraftClick(draftModel);
                }

                App.sHandler.removeCallbacks(mTimeOutRunnable);
                App.sHandler.removeCallbacks(mDownShowBlackCoverRunnable);

            });


            // Read once per bind; the touch handler sends this stored value to both runnables
            // rather than a position read at touch time.
            final int adapterPosition = getAdapterPosition();

            preview_sdv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            down_x = motionEvent.getX();
                            down_y = motionEvent.getY();

                            LogUtil.d("DraftsFragment", "ACTION_DOWN isLongClick : " + isLongClick);

                            // Reset on each press so a long click from an earlier press cannot
                            // make this press's release be consumed.
                            isLongClick = false;

                            App.sHandler.removeCallbacks(mTimeOutRunnable);

                            mTimeOutRunnable.setPosition(adapterPosition);

                            App.sHandler.postDelayed(mTimeOutRunnable, 300);

                            //按下后，展示黑幕用的
                            App.sHandler.removeCallbacks(mDownShowBlackCoverRunnable);

                            mDownShowBlackCoverRunnable.setPosition(adapterPosition);

                            App.sHandler.postDelayed(mDownShowBlackCoverRunnable, 100);


                            break;

                        case MotionEvent.ACTION_MOVE:

                            LogUtil.d("DraftsFragment", "ACTION_MOVE isLongClick : " + isLongClick);

                            float move_x = Math.abs(motionEvent.getX() - down_x);
                            float move_y = Math.abs(motionEvent.getY() - down_y);

                            // The threshold is in view pixels. For example, down at (50, 50) and a
                            // move to (65, 72) gives dy 22, which cancels both timers. A long
                            // click that has already run stays set.
                            if (move_x >= 20 || move_y >= 20) {
                                App.sHandler.removeCallbacks(mTimeOutRunnable);

                                //拖动，取消展示黑幕
                                App.sHandler.removeCallbacks(mDownShowBlackCoverRunnable);
                            }
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:

                            App.sHandler.removeCallbacks(mTimeOutRunnable);

                            //松开或取消后，取消展示黑幕
                            App.sHandler.removeCallbacks(mDownShowBlackCoverRunnable);

                            clearDownLongCLickPosition();

                            LogUtil.d("DraftsFragment", "ACTION_CANCEL isLongClick : " + isLongClick);

                            // Returning true after a long click stops the release from reaching
                            // the view's own click handling; returning false lets a normal tap
                            // become onDraftClick.
                            if (isLongClick) {
                                return true;
                            }
                            break;
                    }
                    return false;
                }
            });

            // previewPath is treated as a local file path and loaded through a file URI.
            final Uri uri = Uri.parse("file://" + draftModel.previewPath());

            // The model's signature is part of Glide's cache key, so a changed signature loads the
            // preview again instead of reusing the cached image.
            Glide.with(getActivity())
                    .load(uri)
                    .signature(new StringSignature(draftModel.getSignature()))
                    .centerCrop()
                    .dontAnimate()
                    .into(preview_sdv);

            //显示时长,如果有就显示，没有就隐藏
            if (draftModel.getDraftInfoBean().vtype == 0) {
                // The duration is in milliseconds, floored to whole seconds: 2999 ms shows 2,
                // while 999 ms gives 0 and hides the label.
                int duration = (int) Math.floor((draftModel.getFilterModel().getDuration() / 1000f));
                LogUtil.d("slim", "gif duration:" + duration);
                if (duration > 0) {
                    rl_duration.setVisibility(View.VISIBLE);
                    video_duration_anrtv.setText(VideoAlbumAdapter.durationFormat(duration));
                } else {
                    rl_duration.setVisibility(View.GONE);
                }

            } else if (draftModel.getDraftInfoBean().vtype == 2) {
                // Type 2 reads its duration from the long-video bean, with the same flooring and
                // hiding rule as type 0.
                int duration = (int) Math.floor((draftModel.getLongVideoBean().getDuration() / 1000f));
                if (duration > 0) {
                    rl_duration.setVisibility(View.VISIBLE);
                    video_duration_anrtv.setText(VideoAlbumAdapter.durationFormat(duration));
                } else {
                    rl_duration.setVisibility(View.GONE);
                }
            } else {
                rl_duration.setVisibility(View.GONE);
            }

            // In select mode, unselected cells shrink to 90 % and selected ones stay full size
            // with both marks. Every branch sets scale and visibility so that reused views keep no
            // state from an earlier item.
            if (isSelectMode) {
                if (mSelected.contains(position)) {
                    ViewCompat.setScaleX(itemView, 1f);
                    ViewCompat.setScaleY(itemView, 1f);
                    selected_view.setVisibility(View.VISIBLE);
                    light_cover_view.setVisibility(View.VISIBLE);
                } else {
                    ViewCompat.setScaleX(itemView, 0.9f);
                    ViewCompat.setScaleY(itemView, 0.9f);
                    selected_view.setVisibility(View.GONE);
                    light_cover_view.setVisibility(View.GONE);
                }
            } else {
                ViewCompat.setScaleX(itemView, 1f);
                ViewCompat.setScaleY(itemView, 1f);
                selected_view.setVisibility(View.GONE);
                light_cover_view.setVisibility(View.GONE);
            }

            //长按显示
            if (position == downLongClickPosition) {
                cover_view.setVisibility(View.VISIBLE);
            } else {
                cover_view.setVisibility(View.GONE);
            }


        }

    }
}
