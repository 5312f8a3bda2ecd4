package com.lanredor.academy.onetake.visibility.calculator;

import com.lanredor.academy.onetake.visibility.scroll.ItemsPositionGetter;

/**
 * <br> ClassName:   ListItemsVisibilityCalculator
 * <br> Description: Calculates which view from the visible views
 * should be in activated or deactivated state.
 * Calculation can be different and depends on implementation:
 * 1. It can return view which occupies top most visible place on the screen
 * 2. It can uses algorithm which calculates currently situated closest to the
 * center of the screen
 */
public interface ListItemsVisibilityCalculator {
    /**
     * A method should be called when scrolling becomes idle.
     *
     * @param itemsPositionGetter must be an instance which can return correct views
     *                              based on absolute index within the listview
     *
     */
    void onScrollStateIdle(
            ItemsPositionGetter itemsPositionGetter,
            int scrollState);

    /**
     * A method should be called whenever any scroll occurs.
     *
     * @param itemsPositionGetter must be an instance which can return correct views
     *                              based on absolute index within the listview
     */
    void onScrolled(
            ItemsPositionGetter itemsPositionGetter,
            int scrollState);
}
