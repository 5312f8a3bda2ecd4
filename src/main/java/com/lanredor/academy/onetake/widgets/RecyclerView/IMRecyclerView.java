/*
 * Adds no behaviour of its own: the top check, pull reporting and showNav all come from
 * NestedRecyclerView, so a callback set here reports whether the list can still scroll up.
 */
package com.lanredor.academy.onetake.widgets.RecyclerView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Message list of a chat. It is laid out in reverse (newest at the bottom), so "can pull" means
 * the oldest loaded message is shown: the list cannot scroll further up.
 */
public class IMRecyclerView extends NestedRecyclerView {

    public IMRecyclerView(Context context) {
        super(context);
    }

    public IMRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
