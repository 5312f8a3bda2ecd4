package com.lanredor.academy.onetake.visibility.items;

import android.graphics.Rect;
import android.view.View;

/**
 * <br> ClassName:   ListItem
 * <br> Description:
 * <p/>
 * A class which wants to be affected when visibility state changes,
 * <p/>
 * should implement this interface and put its logic in  methods.
 */
public interface ListItem {

    /**
     * Returns how much of currentView is visible as a percentage, which the calculator compares
     * across items to pick the active one.
     */
    int getVisibilityPercents(View currentView);

    /**
     * Called when current item visibility was
     * measured and it is the most relevant item
     * in among all visible views
     */
    void setActive(View newActiveView, int newActiveViewPosition, int scrollState, Rect showRect);

    /**
     * Is called when visibility percentage is not most relevant
     * in among all visible items in scrollable container.
     */
    void deactivate(View currentView, int position, int scrollState);

    /**
     * Pauses the item at playPosition for sharing; shareStart is its counterpart and takes the
     * same position.
     */
    void sharePause(View currentView,int playPosition);
    void shareStart(View currentView,int playPosition);
    /**
     * Reports the scroll state the calculator passes on and the screen rectangle the item was
     * measured against.
     */
    void processShowScreen(int scrollState, Rect screenRect);

}
