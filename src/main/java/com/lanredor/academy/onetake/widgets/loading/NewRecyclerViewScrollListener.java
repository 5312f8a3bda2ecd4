/*
 * Only exposes the preload-count constructor of OnRecyclerViewScrollListener, which raises any
 * value below 1 to 1.
 */
package com.lanredor.academy.onetake.widgets.loading;

/**
 * Paging scroll listener that starts loading earlier: preloadCount rows before the end of the
 * list instead of at the last row.
 */
public abstract class NewRecyclerViewScrollListener extends OnRecyclerViewScrollListener {

    public NewRecyclerViewScrollListener(int preloadCount) {
        super(preloadCount);
    }
}
