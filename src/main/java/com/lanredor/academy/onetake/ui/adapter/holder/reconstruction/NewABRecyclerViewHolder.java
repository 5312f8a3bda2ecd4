/*
 * Gives holders one shared way to reach their row. The adapter passes a HolderHelper at
 * construction, and a bind by position asks that helper for the current list and forwards the
 * matching element to the typed bind. Holders also keep the activity for string lookups and for
 * posting work to the main thread.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.app.Activity;
import android.view.View;

import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;

import java.util.List;

/**
 * Holder that reads its row from the adapter through a HolderHelper, so the same holder works in
 * every adapter that can hand out its rows. Binding by position looks the row up in
 * getAllDatas() and binds it with onBindViewHolder(data, position).
 */
public abstract class NewABRecyclerViewHolder<T> extends ABRecyclerViewHolder {

    protected Activity mActivity;
    /**
     * May be null; the positional bind then passes null data.
     */
    protected HolderHelper<T> mHolderHelper;

    public NewABRecyclerViewHolder(View itemView, Activity activity, HolderHelper<T> holderHelper) {
        super(itemView);
        mActivity = activity;
        mHolderHelper = holderHelper;
    }

    public Activity getActivity() {
        return mActivity;
    }

    protected String getString(int resId) {
        // Uses the item view's context, so it works even when mActivity is null.
        return itemView.getContext().getString(resId);
    }

    /** Runs the action on the main thread (through the hosting activity when there is one). */
    protected void runOnUiThread(Runnable action) {
        if (mActivity != null) {
            mActivity.runOnUiThread(action);
        } else {
            // Without an activity, the action is queued on the item view instead.
            itemView.post(action);
        }
    }

    @Override
    public void onBindViewHolder(int position) {
        T data = null;
        if (mHolderHelper != null) {
            List<T> datas = mHolderHelper.getAllDatas();
            // An out-of-range position or a missing list is not an error. The subclass is still
            // called with null data, so onBindViewHolder(T, int) must handle null.
            if (datas != null && position >= 0 && position < datas.size()) {
                data = datas.get(position);
            }
        }
        onBindViewHolder(data, position);
    }

    public abstract void onBindViewHolder(T data, int position);

    /**
     * What a holder asks of its adapter: all rows, and the share action for one of them.
     */
    public interface HolderHelper<T> {
        List<T> getAllDatas();

        /**
         * Lets a holder hand a share request back to the adapter together with its row and
         * position.
         */
        void shareAction(T data, int position);
    }

    /**
     * Timeline adapters can also drop a row, e.g. a banner the user closed.
     */
    public interface TimelineHolderHelper<T> extends HolderHelper<T> {
        void callNotifyItemRemoved(int position);
    }

    /**
     * Music store adapters also know the user's diamond balance.
     */
    public interface AudioStoreHolderHelper<T> extends HolderHelper<T> {
        int getUserWallet();
    }
}
