/*
 * Forwards each event from the linked-list active-item calculator to the affected ListItem,
 * passing the view, position, scroll state and screen rectangle through unchanged. The callback
 * keeps no state, so all activation, deactivation and share logic lives in the ListItem
 * implementation. Deactivation is the only event logged here.
 */
package com.lanredor.academy.onetake.visibility.calculator;

import android.graphics.Rect;
import android.view.View;

import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.visibility.items.ListItem;

public class DefaultSingleItemCalculatorCallback implements LinkedListViewItemActiveCalculator
        .Callback<ListItem> {

    private static final String TAG = DefaultSingleItemCalculatorCallback.class.getSimpleName();

    @Override
    public void processShowScreen(ListItem currentListItem, int status,Rect showRect) {
        currentListItem.processShowScreen(status,showRect);
    }

    @Override
    public void activateNewCurrentItem(ListItem currentItemView,View child,int position, int status,Rect showRect) {
        currentItemView.setActive(child,position,status,showRect);
    }

    @Override
    public void deactivateCurrentItem(ListItem listItemToDeactivate,View child,int position, int status) {
        // The log line relies on the item's toString, so it also names which item is being
        // deactivated.
        LogUtil.v(TAG,"deactivateCurrentItem, listItemToDeactivate " + listItemToDeactivate);
        listItemToDeactivate.deactivate(child,position,status);
    }

    @Override
    public void shareStartCurrentItem(ListItem currentItemView, View child,int hasSharedPosition) {
        // The shared position goes to the item as its play position.
        currentItemView.shareStart(child,hasSharedPosition);
    }

    @Override
    public void sharePauseCurrentItem(ListItem itemToDeactivate, View child,int hasSharedPosition) {
        itemToDeactivate.sharePause(child,hasSharedPosition);
    }
}
