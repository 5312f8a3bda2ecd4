package com.lanredor.academy.onetake.visibility.scroll;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * {@link ItemsPositionGetter} interface should be implemented by a view
 * which provides presentation of different items as a scrollable list.
 * <p/>
 * It type does not matter  how views look like (only one should be visible)
 * or number of actually added views to the container.
 * Only one requirement is to always return correct view item based on specified
 * <code>position</code>.
 * </p>
 */
public interface ItemsPositionGetter {

    /**
     * An actual implementation should return the view holder which
     * is located in a container by the given <code>position</code>.
     */
    RecyclerView.ViewHolder findViewHolderForAdapterPosition(int position);

    /**
     * getChildCount and getChildAt index the attached child views, not adapter positions.
     */
    int getChildCount();

    View getChildAt(int index);

    /**
     * First and last visible adapter positions; callers walk the range between them inclusively.
     */
    int getFirstVisiblePosition();

    int getLastVisiblePosition();

    /**
     * Returns the video view for an adapter position.
     */
    View getVideoViewByPosition(int position);
}
