/*
 * Holds one push-setting row: a notification type fixed at construction, a mutable int value, and
 * view state (visibility, top margin) that the adapter writes back. A row starts hidden because
 * visibility defaults to View.GONE.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import android.view.View;

import com.lanredor.academy.onetake.support.enums.PushNotificationType;

public class PushEntity {
    private PushNotificationType pushType;
    private int pushValue;
    private int visibility = View.GONE;
    private int topMargin;

    /**
     * pushValue is a plain int, and nothing here limits it to these three values.
     */
    public static final int None = 0;
    public static final int All = 1;
    public static final int MyFollowing = 2;

    public PushEntity(PushNotificationType pushType, int pushValue) {
        this.pushType = pushType;
        this.pushValue = pushValue;
    }

    public PushNotificationType getPushType() {
        return pushType;
    }

    public void setPushValue(int pushValue) {
        this.pushValue = pushValue;
    }

    public int getPushValue() {
        return pushValue;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
