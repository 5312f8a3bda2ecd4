/*
 * Callback contract that reports a click or long click on a row, with its bean, position and view.
 */
package com.lanredor.academy.onetake.ui.adapter.callback;

import android.view.View;

public interface RecyclerViewItemClickListener <T> {
    void onItemClickListener(T bean, int position, View view);

    void onItemLongClickListener(T bean, int position, View view);
}
