/*
 * Gives card lists a RecyclerView adapter whose rows map one to one onto the card list, with no
 * offset for headers or footers. onCreateViewHolder and onBindViewHolder hand straight to the
 * subclass's onCreateHolder and onBindItemView, and the item count follows whatever list is set.
 * The inner FooterViewHolder reads its own card to decide whether its spinner shows, and forwards
 * taps to the retry listener set on the adapter.
 */
package com.lanredor.academy.onetake.ui.adapter.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.ui.adapter.entities.BaseEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;

import java.util.List;

/**
 * Card adapter whose rows are all cards of the list (headers and footers are cards with their own
 * view type). Subclasses build holders in onCreateHolder and bind them in onBindItemView.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ABRecyclerViewHolder> {

    private final Activity mActivity;
    /**
     * This may be null, in which case getItemCount reports 0 rows.
     */
    private List<T> mCards;

    /** Tapped on a footer row to load again after a failure. */
    protected View.OnClickListener mRetryListener;

    public BaseRecyclerAdapter(Activity activity, List<T> cards) {
        mActivity = activity;
        mCards = cards;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public List<T> getCards() {
        return mCards;
    }

    /** Keeps the caller's list itself, so later changes to it show in the adapter. */
    public void setCards(List<T> cards) {
        mCards = cards;
    }

    public void setRetryLocListener(View.OnClickListener listener) {
        mRetryListener = listener;
    }

    @Override
    public int getItemCount() {
        return getCards() == null ? 0 : getCards().size();
    }

    @Override
    public ABRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ABRecyclerViewHolder holder, int position) {
        // position is passed on unchanged, so it indexes getCards() directly.
        onBindItemView(holder, position);
    }

    public abstract ABRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemView(ABRecyclerViewHolder holder, int position);

    /**
     * Loading row at the end of a card list: its spinner shows while the footer card's state is
     * Loading. On the discover list the row keeps its height when idle so the list end does not
     * jump.
     */
    public class FooterViewHolder extends ABRecyclerViewHolder {

        private final ProgressBar loading_pb;
        private final boolean isDiscover;

        public FooterViewHolder(View itemView, boolean isDiscover) {
            super(itemView);
            this.isDiscover = isDiscover;
            loading_pb = (ProgressBar) itemView.findViewById(R.id.loading_pb);
            // The lambda reads mRetryListener at tap time, so it uses whatever listener is set
            // then, even one set or cleared after this holder was built.
            itemView.setOnClickListener(v -> {
                if (mRetryListener != null) {
                    mRetryListener.onClick(v);
                }
            });
        }

        @Override
        public void onBindViewHolder(int position) {
            // Skips binding when the layout has no loading_pb or the position no longer falls
            // within the card list, for example position 5 on a list of 5 cards.
            if (loading_pb == null || getCards() == null || position < 0 || position >= getCards().size()) {
                return;
            }
            Object card = getCards().get(position);
            // Only a card that is a BaseEntity in the Loading state shows the spinner; any other
            // card type counts as not loading.
            boolean loading = card instanceof BaseEntity && ((BaseEntity) card).getState() == com.lanredor.academy.onetake.widgets.loading.LoadingFooterView.State.Loading;
            if (loading) {
                loading_pb.setVisibility(View.VISIBLE);
            } else {
                loading_pb.setVisibility(isDiscover ? View.INVISIBLE : View.GONE);
            }
        }
    }
}
