/*
 * Abstract contract for a typed, index-based list store with add, remove, move, bulk add and
 * clear, plus pinning by index or by item. Data describes each item by id, view type and pinned
 * flag.
 */
package com.lanredor.academy.onetake.support.provider;

import java.util.List;

public abstract class AbstractDataProvider<T> {

    /**
     * Base class for item data sets.
     */
    public static abstract class Data {
        // unique id for this item
        public abstract int getId();

        // the item type of this item
        public abstract int getViewType();

        // whether this item is pinned the top of list
        public abstract boolean isPinned();

        public abstract void setPinned(boolean pinned);
    }

    public abstract int getCount();

    public abstract T getItem(int index);

    public abstract void removeItem(int position);

    public abstract void addItem(int index, T item);

    public abstract void addItem(T item);

    public abstract void moveItem(int fromPosition, int toPosition);

    /**
     * Pinning can be changed by position or by the item itself, and getPinnedItemIndex reports
     * where the pinned item sits.
     */
    public abstract void modifyItemPinned(int index);

    public abstract void modifyItemPinned(T item);

    public abstract int getPinnedItemIndex();

    public abstract List<T> getList();

    public abstract void clear();

    public abstract void addAllItem(List<T> items);
}
