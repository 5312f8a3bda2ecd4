/*
 * Reusable holder that a visibility calculator refills with fillWithData instead of allocating a
 * new object per measurement.
 */
package com.lanredor.academy.onetake.visibility.items;

import android.view.View;

/**
 * The adapter position of a list row and the view that shows it, as measured by a visibility
 * calculator.
 */
public class ListItemData {

    private int mIndexInAdapter = -1;
    private View mView;

    /**
     * Returns this so a fill can be chained into a call.
     */
    public ListItemData fillWithData(int indexInAdapter, View view) {
        mIndexInAdapter = indexInAdapter;
        mView = view;
        return this;
    }

    public int getIndex() {
        return mIndexInAdapter;
    }

    public View getView() {
        return mView;
    }

    /**
     * False until filled, and after a fill with index -1 or a null view.
     */
    public boolean isAvailable() {
        return mIndexInAdapter >= 0 && mView != null;
    }

    @Override
    public String toString() {
        return "ListItemData{index=" + mIndexInAdapter + ", view=" + mView + "}";
    }
}
