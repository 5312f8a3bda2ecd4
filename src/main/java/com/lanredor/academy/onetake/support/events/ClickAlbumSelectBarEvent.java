/*
 * Event telling receivers which album select bar action happened, which activity sent it, and
 * whether it was a long press.
 */
package com.lanredor.academy.onetake.support.events;

public class ClickAlbumSelectBarEvent {
    public static final int ADD_CLICKED = 1;
    public static final int SAVE_CLICKED = 2;
    /**
     * The two close codes are 0 and -1 and the action codes are 1 and 2, so receivers can tell
     * them apart by sign.
     */
    public static final int CLOSE_DIALOG = 0;
    public static final int CLOSE_DIRECTLY = -1;
    public int mClickedItem;

    public boolean mIsLongClick;

    public String mActivityFrom;

    /**
     * Leaves mIsLongClick at its default of false.
     */
    public ClickAlbumSelectBarEvent(int clickItem, String activity) {
        mClickedItem = clickItem;
        mActivityFrom = activity;
    }

    public ClickAlbumSelectBarEvent(int clickItem, String activity, boolean isLongClick) {
        mClickedItem = clickItem;
        mActivityFrom = activity;
        mIsLongClick = isLongClick;
    }
}
