/*
 * A plain holder for one selected long-video segment: its duration, start percent, list padding,
 * mode, indicator view and LongVideoAddControlView tile. Setters and getters store and return
 * values with no checks or conversion.
 */
package com.lanredor.academy.onetake.widgets.longvideo;

import android.view.View;

public class SelectLongVideoInfoModel {

    private float duration;
    private float startPercent;
    private float recyclerPadding;
    private int mode;
    private View indicator;

    /**
     * Holds a view reference, so an instance kept after the screen goes away also keeps that tile
     * alive.
     */
    private LongVideoAddControlView controlView;

    public void setRecyclerPadding(float recyclerPadding) {
        this.recyclerPadding = recyclerPadding;
    }

    public float getRecyclerPadding() {
        return recyclerPadding;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setIndicator(View indicator) {
        this.indicator = indicator;
    }

    public View getIndicator() {
        return indicator;
    }

    public LongVideoAddControlView getControlView() {
        return controlView;
    }

    public void setControlView(LongVideoAddControlView view) {
        controlView = view;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public float getStartPercent() {
        return startPercent;
    }

    public void setStartPercent(float startPercent) {
        this.startPercent = startPercent;
    }
}
