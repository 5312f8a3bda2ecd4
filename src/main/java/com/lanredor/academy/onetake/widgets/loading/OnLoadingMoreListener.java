/*
 * Callback pair: one method requests more items, the other reports a LoadingFooterView state.
 */
package com.lanredor.academy.onetake.widgets.loading;

public interface OnLoadingMoreListener {
    void onLoadMore();
    void onState(LoadingFooterView.State state);
}
