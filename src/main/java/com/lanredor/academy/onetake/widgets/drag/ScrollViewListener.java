/*
 * Callback through which DragRecyclerView forwards each onScrollChanged with its new and old
 * offsets.
 */
package com.lanredor.academy.onetake.widgets.drag;

import android.view.View;

public interface ScrollViewListener {

    void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy);

}
