/*
 * Adds no behaviour of its own: each constructor passes its arguments straight to RecyclerView, so
 * the class can be built from code and from XML layouts, with or without a style attribute.
 */
package com.lanredor.academy.onetake.widgets.loading;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView of the paged photo grids (album, location, scan lists). Paging itself is added by
 * the screen with an OnRecyclerViewScrollListener and a LoadingFooterView.
 */
public class RecyclerLoadingView extends RecyclerView {

    public RecyclerLoadingView(Context context) {
        super(context);
    }

    public RecyclerLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
