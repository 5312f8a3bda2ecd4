/*
 * Callback PageHeaderListView fires from onScroll when the list reaches its top.
 */
package com.lanredor.academy.onetake.widgets.loading;

public interface OnLoadPrevListener {
    void onLoadPrev();
}
