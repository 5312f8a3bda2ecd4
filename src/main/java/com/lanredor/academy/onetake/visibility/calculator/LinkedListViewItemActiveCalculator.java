/*
 * Tracks the on-screen adapter positions of a scrolling list as a singly linked chain of Data
 * nodes (mFirstData to mLastData) and turns scroll events into activate and deactivate calls on a
 * Callback. Each scroll-state hook reads the first and last visible positions from an
 * ItemsPositionGetter and passes them to calculateMostVisibleItem, or, for flings on one device
 * model, to a variant that deactivates everything. That method grows or trims the chain at its
 * ends, fills short gaps, picks the single most visible video through playSingleLongVideo and then
 * refreshes the show-screen rects. Items are looked up in the ListItem list by the same positions,
 * and each callback wrapper bounds-checks the index against it first. onPause records a paused
 * status and deactivates every node; onResume reactivates nodes and, when paused, recalculates;
 * the share and destroy calls walk the same chain.
 */
package com.lanredor.academy.onetake.visibility.calculator;

import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.ui.adapter.ArticleAdapter;
import com.lanredor.academy.onetake.ui.adapter.TimelineCardRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.DiscoverSpecialTopicViewHolder;
import com.lanredor.academy.onetake.visibility.items.ListItem;
import com.lanredor.academy.onetake.visibility.items.ListItemData;
import com.lanredor.academy.onetake.visibility.scroll.ItemsPositionGetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LinkedListViewItemActiveCalculator extends BaseItemsVisibilityCalculator {

    public static final String TAG = LinkedListViewItemActiveCalculator.class.getSimpleName();

    /**
     * Asked through preProcessShowRect for the current show rect, right after an item is activated
     * and right before each show-screen callback; when null, no one is asked.
     */
    private OnGetShowRectListener mOnGetShowRectListener;

    /**
     * Handed unchanged to the activateNewCurrentItem and processShowScreen callbacks; it holds
     * whatever setCurShowRect last stored and is null until then.
     */
    private Rect mCurShowRect;

    public void setOnGetShowRectListener(OnGetShowRectListener listener) {
        this.mOnGetShowRectListener = listener;
    }

    public void setCurShowRect(Rect curShowRect) {
        this.mCurShowRect = curShowRect;
    }

    /**
     * getShowRect receives the same status value that triggered the activation or show-screen
     * callback.
     */
    public interface OnGetShowRectListener {
        void getShowRect(int status);
    }

    /**
     * T is the item type of the tracked list; the status argument is the base class scroll state,
     * ResumeStatus for ordinary flings, or 0 for pause, resume, destroy and show-screen passes.
     */
    public interface Callback<T extends ListItem> {

        void activateNewCurrentItem(
                T newListItem,
                View view,
                int position,
                int status,
                Rect showRect);

        void deactivateCurrentItem(
                T currentListItem,
                View view,
                int position,
                int status);

        /**
         * Share start and pause carry no status; shareStart and sharePause send them for every
         * node in the chain.
         */
        void shareStartCurrentItem(T currentListItem, View view, int position);

        void sharePauseCurrentItem(T currentListItem, View view, int position);

        /**
         * Unlike the other methods it takes a plain ListItem rather than T.
         */
        void processShowScreen(
                ListItem currentListItem,
                int status,
                Rect showRect);
    }

    /**
     * PauseStatus is stored by onPause and tested by onResume; calculateMostVisibleItem also
     * compares its state argument with it to skip the show-screen pass.
     */
    private static final int PauseStatus = 2;

    private static final int ResumeStatus = 1;

    /**
     * 0 until the first onPause, then PauseStatus, and back to ResumeStatus only through the
     * two-argument onResume.
     */
    private int mCurrentStatus = 0;

    /**
     * Head and tail of the chain of tracked positions; nodes link forward only, so tail changes
     * need a walk from the head. Both are null before the first calculation and after onDestory.
     */
    private Data mFirstData;
    private Data mLastData;

    private final Callback<ListItem> mCallback;

    /**
     * Indexed by adapter position: a node's index is passed straight to get, so this list must
     * follow the adapter's order.
     */
    private final List<? extends ListItem> mListItems;

    /**
     * Appended to TAG in every log line, which lets log output from separate instances be told
     * apart.
     */
    private String tag = "";

    public void setTag(String tag_) {
        tag = tag_;
    }

    public LinkedListViewItemActiveCalculator(
            Callback<ListItem> callback,
            List<? extends ListItem> items) {
        mCallback = callback;
        mListItems = items;
        // The device model string is read once here and decides which fling path onStateFling
        // takes.
        mPhoneModel = Build.MODEL;
        longVideoIndexList = new ArrayList<>();
    }

    /**
     * Screen height from DensityUtil, compared with on-screen y coordinates as the bottom edge of
     * the visible area in playSingleLongVideo.
     */
    private int metricsHeight = DensityUtil.getMetricsHeight(App.getContext());

    private String mPhoneModel;

    private List<Integer> longVideoIndexList;



    @Override
    protected synchronized void onStateTouchScroll(final ItemsPositionGetter itemsPositionGetter, int state) {
        LogUtil.d(TAG + tag, "onStateTouchScroll:" + state);
        final int firstVisiblePosition = itemsPositionGetter.getFirstVisiblePosition();
        final int lastVisiblePosition = itemsPositionGetter.getLastVisiblePosition();
        if (mFirstData != null) {
            LogUtil.v(TAG + tag, "onStateTouchScroll, mScrollDirection:" + mScrollDirection + ", mFirstData:" + mFirstData.index +
                ", mLastData:" + mLastData.index);
        }
        // The base class state is passed straight through, so a touch-scroll state equal to
        // PauseStatus also suppresses the show-screen pass.
        calculateMostVisibleItem(itemsPositionGetter, firstVisiblePosition, lastVisiblePosition, state);
    }

    @Override
    protected synchronized void onStateFling(final ItemsPositionGetter itemsPositionGetter, int state) {
        LogUtil.d(TAG + tag, "onStateFling:" + state);
        final int firstVisiblePosition = itemsPositionGetter.getFirstVisiblePosition();
        final int lastVisiblePosition = itemsPositionGetter.getLastVisiblePosition();
        LogUtil.d(TAG + tag, "onStateFling, firstVisiblePosition " + firstVisiblePosition + ", lastVisiblePosition " + lastVisiblePosition);
        // One exact model string takes the fling path that deactivates every tracked item; all
        // other devices recalculate as usual but with ResumeStatus in place of the fling state.
        if ("SM-N9002".equals(mPhoneModel)) {
            calculateMostVisibleItemForFling(itemsPositionGetter, firstVisiblePosition, lastVisiblePosition, state);
        } else {
            calculateMostVisibleItem(itemsPositionGetter, firstVisiblePosition, lastVisiblePosition, ResumeStatus);
        }
    }

    @Override
    public synchronized void onScrollStateIdle(final ItemsPositionGetter itemsPositionGetter, int state) {
        LogUtil.d(TAG + tag, "onScrollStateIdle:" + state);
        final int firstVisiblePosition = itemsPositionGetter.getFirstVisiblePosition();
        final int lastVisiblePosition = itemsPositionGetter.getLastVisiblePosition();

        LogUtil.d(TAG + tag, "onScrollStateIdle firstVisiblePosition: " + firstVisiblePosition + " , lastVisiblePosition : " + lastVisiblePosition);
        calculateMostVisibleItem(itemsPositionGetter, firstVisiblePosition, lastVisiblePosition, state);
        // removeState true makes onResume return at once while paused, so an idle scroll after
        // onPause does not reactivate items.
        onResume(itemsPositionGetter, true);
    }

    // Activates the video with the largest visible share on screen and deactivates the other videos.
    private void playSingleLongVideo(ItemsPositionGetter itemsPositionGetter, int firstVisiblePosition, int lastVisiblePosition, int state) {
        // isVideo and the size array live outside the loop, but every holder that passes the type
        // filter overwrites both before they are read.
        boolean isVideo = false;
        int[] videoWidthHeightInfo = new int[2];
        SparseArray<Float> longVideoMap = new SparseArray<>();
        // Each visible position is scored by the share of its video view's height that lies on
        // screen; positions with another holder type, no video view, or a holder reporting no
        // video get no score.
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {


            RecyclerView.ViewHolder viewHolder = itemsPositionGetter.findViewHolderForAdapterPosition(i);
            if (!(viewHolder instanceof TimelineCardRecyclerAdapter.TimelineViewHolder)
                    && !(viewHolder instanceof TimelineCardRecyclerAdapter.SinglePhotoViewHolder)
                    && !(viewHolder instanceof ArticleAdapter.VideoHolder)
                    && !(viewHolder instanceof DiscoverSpecialTopicViewHolder)) {
                continue;
            }

            View view = itemsPositionGetter.getVideoViewByPosition(i);
            if (view == null) {
                continue;
            }
            if (viewHolder instanceof TimelineCardRecyclerAdapter.TimelineViewHolder) {
                TimelineCardRecyclerAdapter.TimelineViewHolder holder = (TimelineCardRecyclerAdapter.TimelineViewHolder) viewHolder;
                isVideo = holder.isVideo(i);
                videoWidthHeightInfo = holder.getVideoWidthHeight(i);
            }
            if (viewHolder instanceof TimelineCardRecyclerAdapter.SinglePhotoViewHolder) {
                TimelineCardRecyclerAdapter.SinglePhotoViewHolder holder = (TimelineCardRecyclerAdapter.SinglePhotoViewHolder) viewHolder;
                isVideo = holder.isVideo(i);
                videoWidthHeightInfo = holder.getVideoWidthHeight(i);
            }
            if (viewHolder instanceof ArticleAdapter.VideoHolder) {
                ArticleAdapter.VideoHolder holder = (ArticleAdapter.VideoHolder) viewHolder;
                isVideo = holder.isVideo(i);
                videoWidthHeightInfo = holder.getVideoWidthHeight(i);
            }
            if (viewHolder instanceof DiscoverSpecialTopicViewHolder) {
                DiscoverSpecialTopicViewHolder holder = (DiscoverSpecialTopicViewHolder) viewHolder;
                isVideo = holder.isVideo(i);
                videoWidthHeightInfo = holder.getVideoWidthHeight(i);
            }
            if (!isVideo) {
                continue;
            }
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // location[1] becomes the video's bottom edge: its on-screen top plus the video height
            // from index 1 of the size array.
            location[1] += videoWidthHeightInfo[1];

            float videoVisibleHeightPercent = 1.0f;
            // A bottom above the video height means the top is cut off: with height 400 and top
            // -100 the bottom is 300, giving 0.75. A bottom at or past metricsHeight means the
            // lower part is cut: with metricsHeight 1920, height 400 and top 1720 the share is
            // (1920 - 1720) / 400 = 0.5. Otherwise the whole video counts as visible.
            if (location[1] < videoWidthHeightInfo[1]) {
                videoVisibleHeightPercent = (location[1] * 1.0f) / videoWidthHeightInfo[1];
            } else if (location[1] >= metricsHeight) {
                videoVisibleHeightPercent = ((metricsHeight - (location[1] - videoWidthHeightInfo[1])) * 1.0f) / videoWidthHeightInfo[1];
            }

            longVideoMap.put(i, videoVisibleHeightPercent);

        }
        // When no position was scored nothing is activated or deactivated here.
        if (longVideoMap.size() > 0) {
            List<Float> longVideoVisiblePercentList = new ArrayList<>();
            for (int i = 0; i < longVideoMap.size(); i++) {
                longVideoVisiblePercentList.add(longVideoMap.valueAt(i));
            }
            float maxValue = -1.0f;
            if (longVideoVisiblePercentList.size() > 0) {
                // After the ascending sort the loop ends holding the largest value, the last
                // element.
                Collections.sort(longVideoVisiblePercentList);
                for (int i = 0, size = longVideoVisiblePercentList.size(); i < size; i++) {
                    if (i == 0) {
                        maxValue = longVideoVisiblePercentList.get(i);
                    }else{
                        if (longVideoVisiblePercentList.get(i) >= maxValue) {
                            maxValue = longVideoVisiblePercentList.get(i);
                        }

                    }
                }
            }
            // Every position sharing the largest share is collected, and after sorting the lowest
            // position wins a tie.
            List<Integer> playIndexList = new ArrayList<>();
            for (int i = 0; i < longVideoMap.size(); i++) {
                if (maxValue == longVideoMap.valueAt(i)) {
                    playIndexList.add(longVideoMap.keyAt(i));
                }
            }
            Collections.sort(playIndexList);

            int playIndex = playIndexList.get(0);

            for (int i = 0; i < longVideoMap.size(); i++) {
                int position = longVideoMap.keyAt(i);
                // The child index assumes attached children are contiguous and end at
                // lastVisiblePosition: with 5 children, last visible 12 and position 10, child 5 -
                // 1 + 10 - 12 = 2 is used.
                View view = itemsPositionGetter.getChildAt(itemsPositionGetter.getChildCount() - 1 + position - lastVisiblePosition);
                ListItemData listItemData = new ListItemData().fillWithData(position, view);
                // This Data node only wraps the position for the callbacks; it is never linked
                // into the chain even though its next points at the head.
                Data data = new Data(listItemData, position);

                data.next = mFirstData;
                data.index = position;

                // Every scored position other than the winner is deactivated, and the winner is
                // activated, all with the same state.
                if (playIndex != position) {
                    deactivateCurrentItem(data, state);
                }else{
                    activateNewCurrentItem(data, state);
                }

            }

        }
    }

    /**
     * Returns the holder's isVideo answer only when the position is bound to a TimelineViewHolder;
     * any other holder, or none, yields false.
     */
    private boolean isLongVideo(ItemsPositionGetter itemsPositionGetter, int index) {
        RecyclerView.ViewHolder viewHolder = itemsPositionGetter.findViewHolderForAdapterPosition(index);
        boolean isVideo = false;
        if (viewHolder != null && viewHolder instanceof TimelineCardRecyclerAdapter.TimelineViewHolder) {
            TimelineCardRecyclerAdapter.TimelineViewHolder holder = (TimelineCardRecyclerAdapter.TimelineViewHolder) viewHolder;
            isVideo = holder.isVideo(index);
            return isVideo;
        } else {
            LogUtil.d("videodebugtimelineviewholder", String.format("TimelineViewHolder = null"));
        }
        return false;
    }

    private synchronized void calculateMostVisibleItem(final ItemsPositionGetter itemsPositionGetter, int firstVisiblePosition, int lastVisiblePosition, int state) {
        // First call, or after the chain was emptied: it is rebuilt from last to first visible so
        // that insertFirst leaves it ascending, skipping positions isLongVideo reports as video,
        // and each inserted item is activated unless its entity is a long-video card.
        if (mFirstData == null) {
            //第一次需要重新整理链表
            for (int i = lastVisiblePosition; i >= firstVisiblePosition; i--) {
                if (!isLongVideo(itemsPositionGetter,i)) {
                    LogUtil.d("videodebug",
                        String.format("position:%s,isLongVideo:%s",
                        itemsPositionGetter.getChildCount() - 1 + i - lastVisiblePosition,
                                false));
                    View view = itemsPositionGetter.getChildAt(itemsPositionGetter.getChildCount() - 1 + i - lastVisiblePosition);
                    ListItemData listItemData = new ListItemData().fillWithData(i, view);
                    insertFirst(listItemData, i, state);
                }
            }

            // insertFirst never sets the tail, so it is found here by walking to the node whose
            // next is null; no tail is found if every position was skipped.
            Data cur = mFirstData;
            while (cur != null) {
                if (cur.next == null) {
                    mLastData = cur;
                    break;
                }
                cur = cur.next;
            }
        } else {
            // Each end moves by at most one node per call: a head below the first visible position
            // drops one node, and a head above it gets firstVisiblePosition itself pushed in
            // front, which can leave a gap such as 3 then 5 for checkDataIsValidate to fill.
            if (mFirstData.index != firstVisiblePosition) {
                if (mFirstData.index < firstVisiblePosition) {
                    try {
                        deleteFirst(state);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The new head takes child 0, the first attached child, as its view.
                    View view = itemsPositionGetter.getChildAt(0);
                    ListItemData listItemData = new ListItemData().fillWithData(firstVisiblePosition, view);
                    insertFirst(listItemData, firstVisiblePosition, state);
                }
            }
            // The tail follows the same one-step rule: a larger last visible position is appended
            // with the last child as its view, and a smaller one removes the tail node.
            if (mLastData.index != lastVisiblePosition) {
                if (mLastData.index < lastVisiblePosition) {
                    View view = itemsPositionGetter.getChildAt(itemsPositionGetter.getChildCount() - 1);
                    ListItemData listItemData = new ListItemData().fillWithData(lastVisiblePosition, view);
                    insertLast(listItemData, lastVisiblePosition, state);
                } else {
                    try {
                        deleteLast(state);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            checkDataIsValidate(itemsPositionGetter, state);
        }
        // The video choice runs after the chain update on every call, so it can deactivate video
        // positions that the update just activated.
        playSingleLongVideo(itemsPositionGetter, firstVisiblePosition, lastVisiblePosition, state);
        // The show-screen pass is skipped only when the passed state equals PauseStatus.
        if (state != PauseStatus) {
            processAllShowScreen();
        }
    }

    /**
     * Walks the chain and, wherever two neighbours are not consecutive, inserts a node for the
     * missing position right after the earlier one; stepping onto that new node lets one walk fill
     * a whole gap, e.g. 3 then 6 becomes 3, 4, 5, 6.
     */
    private void checkDataIsValidate(ItemsPositionGetter itemsPositionGetter, int state) {
        Data curData = mFirstData;
        String log = "checkDataIsValidate : ";
        if (curData != null) {
            log = log + (curData.index) + ",";
            if (curData.next != null) {
                do {
                    if (curData.index + 1 != curData.next.index) {
                        boolean isDataValid = true;
                        // No filling happens when the tail and head positions are more than 4
                        // apart: with head 2 and tail 7 the gap stays. The ends are not moved by
                        // middle insertions, so this test gives the same answer throughout one
                        // walk.
                        if (mLastData != null && mLastData.index - mFirstData.index > 4) {
                            isDataValid = false;
                        }
                        if (isDataValid) {
                            // Gap nodes are not screened by isLongVideo; they join the chain
                            // either way, but only items whose entity is not a long-video card are
                            // activated.
                            View view = itemsPositionGetter.getChildAt(itemsPositionGetter.getChildCount() - 1
                                    + curData.index + 1 - itemsPositionGetter.getLastVisiblePosition());
                            ListItemData listItemData = new ListItemData().fillWithData(curData.index + 1, view);
                            Data data = new Data(listItemData, curData.index + 1);

                            data.next = curData.next;
                            data.index = curData.index + 1;

                            curData.next = data;
                            boolean bringToTop = !judgeDataConstainsLongVideo(data);
                            if (bringToTop) {
                                activateNewCurrentItem(data, state);
                            }
                        }
                    }
                    curData = curData.next;
                    log = log + (curData.index) + ",";
                } while (curData.next != null);
            }
        }
        LogUtil.d("checkDataIsValidate", log);
    }

    /**
     * Chain upkeep mirrors calculateMostVisibleItem, except that the first build keeps every
     * visible position, there is no gap filling or video choice, and each inserted node is
     * deactivated.
     */
    private synchronized void calculateMostVisibleItemForFling(final ItemsPositionGetter itemsPositionGetter, int firstVisiblePosition, int lastVisiblePosition, int status) {
        if (mFirstData == null) {
            //第一次需要重新整理链表
            for (int i = lastVisiblePosition; i >= firstVisiblePosition; i--) {
                View view = itemsPositionGetter.getChildAt(itemsPositionGetter.getChildCount() - 1 + i - lastVisiblePosition);
                ListItemData listItemData = new ListItemData().fillWithData(i, view);
                insertFirstForFling(listItemData, i, status);
            }

            Data cur = mFirstData;
            while (cur != null) {
                if (cur.next == null) {
                    mLastData = cur;
                    break;
                }
                cur = cur.next;
            }
        } else {
            if (mFirstData.index != firstVisiblePosition) {
                if (mFirstData.index < firstVisiblePosition) {
                    try {
                        deleteFirst(status);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    View view = itemsPositionGetter.getChildAt(0);
                    ListItemData listItemData = new ListItemData().fillWithData(firstVisiblePosition, view);
                    insertFirstForFling(listItemData, firstVisiblePosition, status);
                }
            }
            if (mLastData.index != lastVisiblePosition) {
                if (mLastData.index < lastVisiblePosition) {
                    View view = itemsPositionGetter.getChildAt(itemsPositionGetter.getChildCount() - 1);
                    ListItemData listItemData = new ListItemData().fillWithData(lastVisiblePosition, view);
                    insertLastForFling(listItemData, lastVisiblePosition, status);
                } else {
                    try {
                        deleteLast(status);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Ends by deactivating every node in the chain with the fling status, leaving nothing
        // active during the fling.
        onPauseForFling(status);
    }

    private synchronized void insertFirst(ListItemData listItemData, int position, int state) {
        // Negative positions are ignored, so no node added here has an index below zero.
        if (position < 0) {
            return;
        }
        LogUtil.v(TAG + tag, "insertFirst, =======================>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>index:" + position);
        Data data = new Data(listItemData, position);

        data.next = mFirstData;
        data.index = position;

        // The new node becomes the head; the tail is not touched, so a caller building from an
        // empty chain has to find it afterwards.
        mFirstData = data;

        // Items whose entity is a long-video card are linked in but not activated.
        boolean bringToTop = judgeDataConstainsLongVideo(data) ? false : true;

        if (bringToTop) {
            activateNewCurrentItem(data, state);
        }
    }

    private synchronized void insertFirstForFling(ListItemData listItemData, int position, int status) {
        if (position < 0) {
            return;
        }
        LogUtil.v(TAG + tag, "insertFirst, =======================>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>index:" + position);
        Data data = new Data(listItemData, position);

        data.next = mFirstData;
        data.index = position;

        mFirstData = data;

        // In the fling variant a pushed node is deactivated instead of activated.
        deactivateCurrentItem(data, status);
    }

    /**
     * Throws on an empty chain, and both callers only print the exception. The removed head is
     * deactivated while mLastData is left as it was.
     */
    private synchronized void deleteFirst(int status) throws Exception {
        if (mFirstData == null) {
            throw new Exception("deleteFirst:mFirstData == null");
        }
        Data temp = mFirstData;
        mFirstData = mFirstData.next;
        deactivateCurrentItem(temp, status);

        LogUtil.v(TAG + tag, "deleteFirst, =======================>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>temp.index:" + temp.index);
    }

    private synchronized void insertLast(ListItemData listItemData, int position, int state) {
        if (position < 0) {
            return;
        }
        LogUtil.v(TAG + tag, "insertLast, =======================>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>index:" + position);
        Data data = new Data(listItemData, position);
        data.index = position;
        // The tail is found by walking from the head rather than read from mLastData; on an empty
        // chain the loop never runs and nothing is appended or activated.
        Data cur = mFirstData;
        while (cur != null) {
            if (cur.next == null) {
                cur.next = data;
                mLastData = data;

                boolean bringToTop = judgeDataConstainsLongVideo(data) ? false : true;

                if (bringToTop) {
                    activateNewCurrentItem(data, state);
                }
                break;
            }
            cur = cur.next;
        }
    }

    private synchronized void insertLastForFling(ListItemData listItemData, int position, int state) {
        if (position < 0) {
            return;
        }
        LogUtil.v(TAG + tag, "insertLast, =======================>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>index:" + position);
        Data data = new Data(listItemData, position);
        data.index = position;
        Data cur = mFirstData;
        while (cur != null) {
            if (cur.next == null) {
                cur.next = data;
                mLastData = data;

                // Appended nodes are deactivated in the fling variant.
                deactivateCurrentItem(data, state);
                break;
            }
            cur = cur.next;
        }
    }

    /**
     * Throws on an empty chain; both callers catch the exception and print it.
     */
    private synchronized void deleteLast(int state) throws Exception {
        if (mFirstData == null) {
            throw new Exception("deleteFirst:mFirstData == null");
        }
        Data pre = mFirstData;
        Data cur = mFirstData.next;
        // With two or more nodes, pre trails cur until cur is the tail; pre is cut loose from it
        // and becomes the new tail, and the removed node is deactivated, e.g. 3, 4, 5 becomes 3, 4
        // and item 5 is deactivated.
        if (cur != null) {
            while (true) {
                if (cur.next == null) {
                    pre.next = null;
                    break;
                } else {
                    pre = cur;
                    cur = cur.next;
                }
            }
            mLastData = pre;
            LogUtil.v(TAG + tag, "deleteLast, =======================>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>cur.index:" + cur.index);
            deactivateCurrentItem(cur, state);
        } else {
            LogUtil.v(TAG + tag, "deleteLast, =======================>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>cur is null");
            mFirstData = null;
            deactivateCurrentItem(pre, state);
        }
    }

    /**
     * Bounds-checks the index against mListItems, hands the item, its stored view, index, state
     * and current show rect to the callback, and only then asks the listener for a rect, so the
     * rect passed is whatever setCurShowRect last stored. Returns false on every path.
     */
    private synchronized boolean activateNewCurrentItem(Data data, int state) {
        if (data != null && mCallback != null) {
            LogUtil.d(TAG + tag, "activateNewCurrentItem=======================>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>data.index:" + data.index);
            LogUtil.d(TAG + tag, "mListItems : " + (mListItems == null) + " ,data.index : " + data.index + " , ListSize : " + (mListItems == null ? -1 : mListItems.size()));
            if (mListItems != null && data.index >= 0 && data.index < mListItems.size()) {
                mCallback.activateNewCurrentItem(mListItems.get(data.index), data.listItemData.getView(), data.index, state, mCurShowRect);
                preProcessShowRect(state);
            }
        }
        return false;
    }

    /**
     * True only when the position lies inside mListItems and its item is a TimeLineCardEntity
     * reporting a long-video type; any other item type counts as false.
     */
    private boolean judgeDataConstainsLongVideo(Data data) {
        boolean conTainsLongVideo = false;
        if (data.index < mListItems.size()) {
            if (mListItems.get(data.index) instanceof TimeLineCardEntity) {
                conTainsLongVideo = ((TimeLineCardEntity) mListItems.get(data.index)).isLongVideoType();
            }
        }
        return conTainsLongVideo;
    }

    /**
     * Opposite order from activation: the listener is asked for the rect first, and the callback
     * then gets the rect field as it stands after that request.
     */
    private synchronized void processCurrentShowScreen(Data data, int state) {
        if (data != null && mCallback != null) {
            LogUtil.d(TAG + tag, "processCurrentShowScreen=======================>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>data.index:" + data.index);
            if (mListItems != null && data.index >= 0 && data.index < mListItems.size()) {
                preProcessShowRect(state);
                mCallback.processShowScreen(mListItems.get(data.index), state, mCurShowRect);
            }
        }
    }

    /**
     * Same bounds check as activation; the view comes from the node's stored ListItemData, not
     * from a fresh lookup.
     */
    private synchronized void deactivateCurrentItem(Data data, int state) {
        if (data != null && mCallback != null) {
            LogUtil.v(TAG + tag, "deactivateCurrentItem=======================>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>data.index:" + data.index);
            if (mListItems != null && data.index >= 0 && data.index < mListItems.size()) {
                mCallback.deactivateCurrentItem(mListItems.get(data.index), data.listItemData.getView(), data.index, state);
            }
        }
    }

    /**
     * Forwards the item, stored view and index with no status, after the same bounds check.
     */
    private synchronized void shareStartCurrentItem(Data data) {
        if (data != null && mCallback != null) {
            LogUtil.v(TAG + tag, "sharePauseCurrentItem=======================>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>data.index:" + data.index);
            if (mListItems != null && data.index >= 0 && data.index < mListItems.size()) {
                mCallback.shareStartCurrentItem(mListItems.get(data.index), data.listItemData.getView(), data.index);
            }
        }
    }

    /**
     * Mirror of shareStartCurrentItem for the pause event.
     */
    private synchronized void sharePauseCurrentItem(Data data) {
        if (data != null && mCallback != null) {
            LogUtil.v(TAG + tag, "sharePauseCurrentItem=======================>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>data.index:" + data.index);
            if (mListItems != null && data.index >= 0 && data.index < mListItems.size()) {
                mCallback.sharePauseCurrentItem(mListItems.get(data.index), data.listItemData.getView(), data.index);
            }
        }
    }

    /**
     * Passing false means this entry point also runs while paused, reactivating the nodes and then
     * recalculating the chain.
     */
    public synchronized void onResume(final ItemsPositionGetter itemsPositionGetter) {
        LogUtil.d(TAG + tag, "LinkCalculator onResume 1个参数  ,firstPosition : " + itemsPositionGetter.getFirstVisiblePosition() + " , lastPosition : " + itemsPositionGetter.getLastVisiblePosition());
        onResume(itemsPositionGetter, false);
    }

    public synchronized void onResume(final ItemsPositionGetter itemsPositionGetter, boolean removeState) {
        LogUtil.d(TAG + tag, "LinkCalculator onResume 两个参数:  , isCheckStatus : " + removeState + " , mCurrentStatus : " + mCurrentStatus + " , PauseStatus : " + PauseStatus);
        // With removeState true a paused calculator stays paused: nothing is reactivated and the
        // status is kept.
        if (removeState && mCurrentStatus == PauseStatus) {
            return;
        }
        // Every chain node whose item is not a long-video card is activated with state 0.
        if (mFirstData != null) {
            Data cur = mFirstData;
            while (cur != null) {
                if (cur.listItemData != null && mCallback != null) {
                    LogUtil.v(TAG + tag, "onResume=======================>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>cur.index:" + cur.index);
                    LogUtil.d(TAG + tag, "LinkCalculator index : " + cur.index);
                    boolean bringToTop = judgeDataConstainsLongVideo(cur) ? false : true;
                    if (bringToTop) {
                        activateNewCurrentItem(cur, 0);
                    }
                }
                cur = cur.next;
            }
        }

        LogUtil.d(TAG + tag, "LinkCalculator onResume 两个参数:  , isCheckStatus : " + removeState);
        // When not paused the work ends here. When paused, the status becomes ResumeStatus first,
        // the chain is recalculated with state 0, and the recursive call reactivates the nodes; in
        // that call the status is no longer PauseStatus, so the recursion stops after one level.
        if (mCurrentStatus != PauseStatus) {
            return;
        }
        mCurrentStatus = ResumeStatus;
        final int firstVisiblePosition = itemsPositionGetter.getFirstVisiblePosition();
        final int lastVisiblePosition = itemsPositionGetter.getLastVisiblePosition();
        LogUtil.v(TAG + tag, "onScrollStateIdle, firstVisiblePosition " + firstVisiblePosition + ", lastVisiblePosition " + lastVisiblePosition);
        calculateMostVisibleItem(itemsPositionGetter, firstVisiblePosition, lastVisiblePosition, 0);
        onResume(itemsPositionGetter, false);
    }

    /**
     * Sends a show-screen callback with state 0 for every node, each preceded by a listener
     * request for the rect.
     */
    public synchronized void processAllShowScreen() {
        if (mFirstData != null) {
            Data cur = mFirstData;
            while (cur != null) {
                if (cur.listItemData != null && mCallback != null) {
                    LogUtil.v(TAG + tag, "processAllShowScreen=======================>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>cur.index:" + cur.index);
                       processCurrentShowScreen(cur, 0);
                }
                cur = cur.next;
            }
        }
    }

    /**
     * Records the paused status before deactivating every node with state 0; the chain itself is
     * kept so onResume can reactivate the same positions.
     */
    public synchronized void onPause() {
        mCurrentStatus = PauseStatus;
        if (mFirstData != null) {
            Data cur = mFirstData;
            while (cur != null) {
                if (cur.listItemData != null && mCallback != null) {
                    LogUtil.v(TAG + tag, "onPause=======================>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>cur.index:" + cur.index);
                       deactivateCurrentItem(cur, 0);
                }
                cur = cur.next;
            }
        }
    }

    /**
     * Unlike onPause, this leaves mCurrentStatus unchanged and passes the caller's status through.
     */
    public synchronized void onPauseForFling(int status) {
        if (mFirstData != null) {
            Data cur = mFirstData;
            while (cur != null) {
                if (cur.listItemData != null && mCallback != null) {
                    LogUtil.v(TAG + tag, "onPause=======================>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>cur.index:" + cur.index);
                    deactivateCurrentItem(cur, status);
                }
                cur = cur.next;
            }
        }
    }

    /**
     * Sends a share start for every node in the chain; sharePause does the same for the pause
     * event.
     */
    public synchronized void shareStart() {
        if (mFirstData != null) {
            Data cur = mFirstData;
            while (cur != null) {
                if (cur.listItemData != null && mCallback != null) {
                    LogUtil.v(TAG + tag, "sharePause=======================>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>cur.index:" + cur.index);
                    shareStartCurrentItem(cur);
                }
                cur = cur.next;
            }
        }
    }

    public synchronized void sharePause() {
        if (mFirstData != null) {
            Data cur = mFirstData;
            while (cur != null) {
                if (cur.listItemData != null && mCallback != null) {
                    LogUtil.v(TAG + tag, "sharePause=======================>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>cur.index:" + cur.index);
                    sharePauseCurrentItem(cur);
                }
                cur = cur.next;
            }
        }
    }

    /**
     * Deactivates every node with state 0 and then drops the chain, so the next calculation starts
     * with a fresh build.
     */
    public void onDestory() {
        if (mFirstData != null) {
            Data cur = mFirstData;
            while (cur != null) {
                if (cur.listItemData != null && mCallback != null) {
                    LogUtil.v(TAG + tag, "onDestory=======================>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>cur.index:" + cur.index);
                    deactivateCurrentItem(cur, 0);
                }
                cur = cur.next;
            }
        }
        mFirstData = null;
        mLastData = null;
    }

    /**
     * 获取当前播放控件的位置
     */
    private void preProcessShowRect(int state) {
        // Only the listener is notified here; the rect field itself is neither read nor written.
        if (mOnGetShowRectListener != null) {
            mOnGetShowRectListener.getShowRect(state);
        }
    }

/**
     * 创建链表数据对象
     */
    private class Data {
        /**
         * index is the adapter position and the key into mListItems, listItemData keeps the view
         * captured when the node was made, and next links to the following node.
         */
        private ListItemData listItemData;
        private int index = -1;
        private Data next = null;

        public Data(ListItemData listItemData, int index) {
            this.listItemData = listItemData;
            this.index = index;
        }
    }
}
