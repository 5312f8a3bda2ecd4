/*
 * Bundles an Activity, a success flag and an int in public fields. The constructor's witchAlbum
 * argument is stored in witchOne.
 */
package com.lanredor.academy.onetake.support.events;

import android.app.Activity;

public class ToastMessageEvent {
    public ToastMessageEvent(Activity activity, boolean isSuccess,int witchAlbum) {
        this.mActivity = activity;
        this.isSuccess = isSuccess;
        this.witchOne = witchAlbum;
    }

    public Activity mActivity;
    public boolean isSuccess;
    public int witchOne;
}
