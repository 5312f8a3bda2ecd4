/*
 * A generic RecyclerView adapter base that holds a list of cards of type V, the owning Activity, a
 * LayoutInflater built from it, and optional header and footer views with counters for the extra
 * rows they add. The header and footer setters store the view and set the matching counter, and
 * the getters and hasFooterView let callers read that layout state back. Four static view-type
 * codes and an item-click listener interface support creating and binding rows. As written here,
 * the count, bind and create overrides give zero rows, do nothing and return null.
 */
package com.lanredor.academy.onetake.ui.adapter.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;

import java.util.List;

public class BaseCardRecyclerAdapter<V> extends RecyclerView.Adapter<ABRecyclerViewHolder> {

    /**
     * These view-type codes are read through the static getters below. They are static but not
     * final, so a subclass or code in the package can reassign them. All four values must stay
     * distinct for RecyclerView to tell row kinds apart.
     */
    protected static int HeaderType = 111;
    protected static int NormalType = 222;
    protected static int FooterType = 333;
    protected static int SuggestFollowType = 444;

    protected OnItemClickListener onItemClickListener;

    private List<V> mCards;
    private Activity mActivity;
    protected final LayoutInflater mLayoutInflater;

    private LinearLayout headerViews;
    private View headerView;
    private View footerView;

    protected int extraHeaderCount; // 额外添加header的数量
    /**
     * setFooterView sets this to 1 when it gets a non-null footer; nothing in this class puts it
     * back to 0.
     */
    protected int extraFooterCount;

    public LinearLayout getHeaderViews() {
        return headerViews;
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderViews(LinearLayout headerViews) {
        // A null argument is ignored, so neither the view nor the count changes, and an existing
        // header cannot be cleared through this setter.
        if (headerViews != null) {
            //当有额外header的时候,count需要增加1
            this.extraHeaderCount = 1;
            this.headerViews = headerViews;
        }
    }

    public void setHeaderView(View headerView) {
        // Both header setters assign 1 rather than adding to the count. Calling setHeaderViews and
        // then setHeaderView leaves extraHeaderCount at 1, with both fields holding a view.
        if (headerView != null) {
            //当有额外header的时候,count需要增加1
            this.extraHeaderCount = 1;
            this.headerView = headerView;
        }
    }

    public View getFooterView() {
        return footerView;
    }

    //设置底部视图
    public void setFooterView(View footerView) {
        if (footerView != null) {
            extraFooterCount = 1;
            this.footerView = footerView;
        }
    }

    public void setExtraHeaderCount(int count) {
        // This replaces whatever the header setters stored, with no range check, so the count can
        // disagree with whether headerView or headerViews is set.
        extraHeaderCount = count;
    }

    //获取底部增加数量
    public int getExtraFooterCount() {
        return extraFooterCount;
    }

    //额外添加的header的数量
    public int getExtraHeaderCount() {
        return extraHeaderCount;
    }

    //判定是否有footer
    public boolean hasFooterView() {
        // This checks the stored view, not extraFooterCount. setFooterView sets both together and
        // neither is cleared, so within this class they agree.
        if (footerView != null) {
            return true;
        }
        return false;
    }

    public List<V> getCards() {
        return mCards;
    }

    /**
     * The caller's list reference is kept as given, so later changes to that list show through
     * getCards.
     */
    public void setCards(List<V> cards) {
        mCards = cards;
    }

    public Activity getActivity() {
        return mActivity;
    }


    public BaseCardRecyclerAdapter(Activity activity, List<V> cards) {
        super();
        mActivity = activity;
        mCards = cards;
        // LayoutInflater.from dereferences the context, so activity must not be null when the
        // adapter is constructed.
        mLayoutInflater = LayoutInflater.from(activity);
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(ABRecyclerViewHolder holder, int position) {
    }


    @Override
    public ABRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }


    /**
     * Callback for a row click, given the clicked view and its position; it is stored in
     * onItemClickListener for the code that binds rows.
     */
    public interface OnItemClickListener {
        public void onItemClick(View v, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static int getHeaderType() {
        return HeaderType;
    }

    public static int getNormalType() {
        return NormalType;
    }

    public static int getFooterType() {
        return FooterType;
    }

    public static int getSuggestFollowType() {
        return SuggestFollowType;
    }
}
