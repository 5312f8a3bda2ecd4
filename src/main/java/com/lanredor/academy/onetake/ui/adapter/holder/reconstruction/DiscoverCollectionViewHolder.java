/*
 * Shows a horizontally scrolling row of collections under a title image chosen by locale. The
 * first bind builds a DiscoverCollectionAdapter over the row entity's CollectionBean list and
 * attaches a horizontal layout manager, a spacing decoration and an ItemTouchHelper for dragging;
 * later binds refill that same adapter. The has_all flag comes from the first bean or from the
 * static CollectionsSumCount. It is given to the adapter and decides how far scrollToLastPosition
 * scrolls. onResume and onStop are forwarded to the adapter once it exists.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.collection.CollectionBean;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.itemdrag.origin.DragViewHelper;
import com.lanredor.academy.onetake.support.itemdrag.origin.SimpleItemTouchHelperCallback;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;

import java.util.List;
import java.util.Timer;

public class DiscoverCollectionViewHolder extends NewABRecyclerViewHolder {
    private static final String TAG = DiscoverCollectionViewHolder.class.getSimpleName();

    ImageView discover_collection_iv;

    RecyclerView discover_collection_rv;

    /**
     * Whether all collections are shown; recomputed on each bind and read later by
     * scrollToLastPosition.
     */
    boolean has_all;

    private HolderHelper<TimeLineCardEntity> mHelper;

    /**
     * Received in the constructor and only handed on to the adapter when it is created.
     */
    private Timer mTimer;

    DiscoverCollectionAdapter mDiscoverCollectionAdapter;

    LinearLayoutManager mLinearLayoutManager;

    OnItemDragCallback mOnItemDragCallback;

    DragViewHelper mDragViewHelper;

    /**
     * Must be called before the first bind, because the callback and drag helper are only passed
     * to the adapter when it is created.
     */
    public DiscoverCollectionViewHolder setOnItemDragCallback(OnItemDragCallback onItemDragCallback, DragViewHelper dragView) {
        mOnItemDragCallback = onItemDragCallback;
        mDragViewHelper = dragView;
        return this;
    }

    public DiscoverCollectionViewHolder(View itemView, Activity activity, Timer timer, HolderHelper<TimeLineCardEntity> helper) {
        super(itemView, activity, helper);
        mHelper = helper;
        mTimer = timer;
        ButterKnife.inject(this, itemView);
        if (LocaleUtil.isChinese()) {
            discover_collection_iv.setImageResource(R.drawable.title_28_collections_cn);
        } else {
            discover_collection_iv.setImageResource(R.drawable.title_28_collections_en);
        }
    }


    /**
     * Shared by every instance; when non-zero it overrides each bean's has_all flag on bind.
     */
    public static int CollectionsSumCount = 0;

    /**
     * Requires a prior bind, since the adapter is read without a null check. After a 50 ms delay
     * the scroll is posted to the list so it runs after pending layout. With 6 items it scrolls to
     * position 5 when has_all is set, otherwise to 4.
     */
    public void scrollToLastPosition() {
        App.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                discover_collection_rv.post(new Runnable() {
                    @Override
                    public void run() {
                        int itemCount = mDiscoverCollectionAdapter.getItemCount();
                        LogUtil.d(TAG, "scrollToLastPosition : itemCount : " + itemCount);
                        if (has_all) {
                            discover_collection_rv.scrollToPosition(itemCount - 1);
                        } else {
                            discover_collection_rv.scrollToPosition(itemCount - 2);
                        }

                    }
                });
            }
        }, 50);

    }

    @Override
    public void onBindViewHolder(int position) {
        TimeLineCardEntity timeLineCardEntity = mHelper.getAllDatas().get(position);
        List<CollectionBean> collectionBeanList = timeLineCardEntity.getCollectionBeanList();
        LogUtil.d(TAG, "onBindViewHolder position : " + position + " collectionBeanList : " + (collectionBeanList != null ? collectionBeanList.size() : " null "));
        // An empty or missing list hides the whole row instead of showing an empty strip; the next
        // bind with data makes it visible again.
        if (collectionBeanList == null || collectionBeanList.size() == 0) {
            this.itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        has_all = collectionBeanList.get(0).isHas_all();
        // Example: a CollectionsSumCount of 10 with 8 beans gives has_all false; 10 or more beans
        // give true.
        if (CollectionsSumCount != 0) {
            has_all = collectionBeanList.size() >= CollectionsSumCount;
        }
        // On first bind stable ids are turned on, animations are off, and the default item
        // animator is removed.
        if (mDiscoverCollectionAdapter == null) {
            LogUtil.d(TAG, "onBindViewHolder   mDiscoverCollectionAdapter == null");
            mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            mDiscoverCollectionAdapter = new DiscoverCollectionAdapter(collectionBeanList, getActivity(), mTimer, mLinearLayoutManager, discover_collection_rv);
            mDiscoverCollectionAdapter.setHasStableIds(true);
            mDiscoverCollectionAdapter.setNeedAnimation(false);
            mDiscoverCollectionAdapter.setHas_all(has_all);
            mDiscoverCollectionAdapter.setOnItemDragCallback(mOnItemDragCallback);
            mDiscoverCollectionAdapter.setDragViewHelper(mDragViewHelper);
            discover_collection_rv.setAdapter(mDiscoverCollectionAdapter);
            discover_collection_rv.setLayoutManager(mLinearLayoutManager);
            discover_collection_rv.setItemAnimator(null);
            CollectionItemDecoration collectionItemDecoration = new CollectionItemDecoration();
            discover_collection_rv.addItemDecoration(collectionItemDecoration);
            // The same ItemTouchHelper is attached to the list and stored in the adapter, and its
            // callback wraps the adapter.
            SimpleItemTouchHelperCallback simpleItemTouchHelperCallback = new SimpleItemTouchHelperCallback(mDiscoverCollectionAdapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchHelperCallback);
            itemTouchHelper.attachToRecyclerView(discover_collection_rv);
            mDiscoverCollectionAdapter.setItemTouchHelper(itemTouchHelper);
        } else {
            // Animation is on only for this refill. The data is replaced wholesale, while the
            // layout manager and decoration from the first bind stay in place.
            mDiscoverCollectionAdapter.setNeedAnimation(true);
            mDiscoverCollectionAdapter.setHas_all(has_all);
            mDiscoverCollectionAdapter.clearDatas();
            mDiscoverCollectionAdapter.addAll(collectionBeanList);
            mDiscoverCollectionAdapter.notifyDataSetChanged();

            //更新完数据后恢复不需要显示动画的状态
            discover_collection_rv.post(new Runnable() {
                @Override
                public void run() {
                    mDiscoverCollectionAdapter.setNeedAnimation(false);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(Object data, int position) {
        onBindViewHolder(position);
    }

    /**
     * Forwarded only once the adapter exists, since it is created on first bind.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mDiscoverCollectionAdapter != null) {
            mDiscoverCollectionAdapter.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mDiscoverCollectionAdapter != null) {
            mDiscoverCollectionAdapter.onStop();
        }
    }


    /**
     * Drag start and end notifications, handed to the adapter on first bind.
     */
    public static interface OnItemDragCallback {
        void onItemDragStart();

        void onItemDragEnd();
    }

    /**
     * Adds 10 dp to the right of every item, the last one included.
     */
    private static class CollectionItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = DensityUtil.dip2px(10);
        }
    }
}
