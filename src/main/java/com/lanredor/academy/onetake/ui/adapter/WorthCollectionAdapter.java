/*
 * A RecyclerView adapter over CollectionEntity items that picks a holder for each view type and
 * keeps subscribe state in step with app-wide events. The constructor registers the adapter on the
 * app event bus and release() unregisters it, so the owner must call release() when done. Each
 * subscribe event updates the matching item's cached CollectionBean and redraws that row only if
 * it is on screen. Header and footer slots shift every list index by the header count.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.collection.CollectionBean;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.SubscribeEvent;
import com.lanredor.academy.onetake.ui.adapter.base.RecyclerBaseAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.CollectionEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.TimeLineEmptyViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.WorthCollectionHeaderViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.WorthCollectionTitleViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.WorthCollectionViewHolder;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;

public class WorthCollectionAdapter extends RecyclerBaseAdapter<CollectionEntity> implements
        NewABRecyclerViewHolder.HolderHelper<CollectionEntity> {
    private static final String TAG = WorthCollectionAdapter.class.getSimpleName();

    /**
     * One Timer per adapter, handed to every collection-item holder that onCreateHolder builds.
     */
    private Timer mTimer = new Timer();

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Held weakly, so dealSubscribeEvent returns early once the RecyclerView is gone.
     */
    private WeakReference<RecyclerView> mRecyclerViewWeakReference;

    public WorthCollectionAdapter(final Activity activity,
                                  final List<CollectionEntity> datas,
                                  final LinearLayoutManager mLinearLayoutManager,
                                  final WeakReference<RecyclerView> mRecyclerViewWeakReference) {
        super(activity, datas);
        this.mLinearLayoutManager = mLinearLayoutManager;
        this.mRecyclerViewWeakReference = mRecyclerViewWeakReference;
        // Paired with release(); until that runs, subscribe events keep reaching this adapter.
        App.RegisterEventBus(this);
    }

    @Override
    public int getItemViewType(int position) {
        int count = getItemCount();
        // header
        if (hasHeader() && position == 0) {
            return TYPE_HEADER;
        }

        // footer
        if (hasFooter() && position == --count) {
            return TYPE_FOOTER;
        }

        // Removes the header offset, so with a header adapter position 1 reads list index 0.
        CollectionEntity entity = getList().get(position - getHeaderCount());
        return entity.getViewType();
    }

    @Override
    public ABRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // View types are matched as literal numbers; the header case builds a bare View with no
        // inflated layout.
        switch (viewType) {
            // header
            case 256: {
                View view = new View(getActivity());
                return new WorthCollectionHeaderViewHolder(view, getActivity(), this);
            }
            // title
            case 260: {
                View view = inflateView(R.layout.component_list_title, parent);
                return new WorthCollectionTitleViewHolder(view, getActivity(), this);
            }
            // collection item
            case 258: {
                View view = inflateView(R.layout.layout_worth_collection, parent);
                return new WorthCollectionViewHolder(view, getActivity(), this, mTimer, this);
            }
        }

        // Any type not matched above, the footer type included unless it equals one of them, gets
        // an empty holder over a bare View.
        return new TimeLineEmptyViewHolder(new View(getActivity()), getActivity(), this);
    }

    @Override
    protected void onBindItemView(ABRecyclerViewHolder viewHolder, CollectionEntity data, int position) {
        // Newer holders get the entity as well as the position; older ones bind from the position
        // alone.
        if(viewHolder instanceof NewABRecyclerViewHolder) {
            ((NewABRecyclerViewHolder<CollectionEntity>) viewHolder).onBindViewHolder(data, position);
        }else {
            viewHolder.onBindViewHolder(position);
        }
    }

    @Override
    protected void onBindHeaderView(View rootView) {

    }

    @Override
    protected void onBindFooterView(View rootView) {

    }

    @Override
    public void shareAction(CollectionEntity collectionEntity, int position) {

    }

    @Override
    public List<CollectionEntity> getAllDatas() {
        return getList();
    }


    public void onEventMainThread(SubscribeEvent event) {
        dealSubscribeEvent(event);
    }


    /**
     * Finds the first entity whose bean id matches the event, flips its subscribe flag, moves its
     * count by one, then converts the list index to an adapter position for redrawing.
     */
    private void dealSubscribeEvent(SubscribeEvent event){
        int collection_id = event.getCollection_id();

        CollectionBean targetBean = null;

        int position = -1;
        // These checks run before the scan, so with no layout manager or RecyclerView the cached
        // bean is left unchanged as well.
        if (mLinearLayoutManager == null) {
            return;
        }
        if(mRecyclerViewWeakReference == null || mRecyclerViewWeakReference.get() == null) {
            return;
        }

        List<CollectionEntity> allDataBeanList = getAllDatas();
        if (allDataBeanList == null) {
            return;
        }
        int allDataBeanListSize = allDataBeanList.size();

        int tempPosition = -1;

        // The break after a match means only the first bean with that id is updated.
        for (int i = 0; i < allDataBeanListSize; i++) {
            CollectionEntity entity = allDataBeanList.get(i);

            if(entity != null){
                targetBean = entity.getCollectionBean();

                if (targetBean != null) {
                    if (collection_id == targetBean.getId()) {
                        //找到
                        tempPosition = i;

                        // update the cached subscribe state and count
                        targetBean.setIs_subscribe(event.isSubscribe());
                        if (event.isSubscribe()) {
                            // Count goes up by one on subscribe and down by one otherwise, with no
                            // lower bound.
                            targetBean.setSubscribe_count(targetBean.getSubscribe_count() + 1);
                        } else {
                            targetBean.setSubscribe_count(targetBean.getSubscribe_count() - 1);
                        }

                        //当前知道position。 现在来处理头尾
                        if (tempPosition != -1) {

                            // Adds the header offset, e.g. list index 3 with one header gives
                            // adapter position 4.
                            position = tempPosition + getHeaderCount();
                        }
                        break;
                    }
                }
            }

        }
        if (position == -1) {
            return;
        }
        // The visible range is only logged; it plays no part in deciding whether to redraw.
        int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
        LogUtil.d(TAG,
                String.format("dealSubscribeEvent , position : %s , firstVisibleItemPosition : %s , lastVisibleItemPosition : %s ",
                        position, firstVisibleItemPosition, lastVisibleItemPosition));

        // Gives no holder when the row is not laid out, in which case nothing redraws now and the
        // updated bean shows when the row is next bound.
        RecyclerView.ViewHolder ui = mRecyclerViewWeakReference.get().findViewHolderForAdapterPosition(position);

        if (ui instanceof WorthCollectionViewHolder) {
            //ui が取れる。
            WorthCollectionViewHolder collectionViewHolder = (WorthCollectionViewHolder) ui;
            // targetBean is the matched bean here, because the loop breaks right after assigning
            // it.
            collectionViewHolder.refreshSubscribeView(targetBean, position);
        }
    }

    /**
     * Stops event delivery; call when the adapter is discarded so events no longer reach it.
     */
    public void release(){
        App.UnregisterEventBus(this);
    }
}
