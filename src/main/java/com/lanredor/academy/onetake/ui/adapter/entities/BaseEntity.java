/*
 * Holds what every adapter row shares. The view type is set at construction or later, headers may
 * be marked sticky, and footer rows keep their loading state here so it survives rebinding.
 * Subclasses add their own row data on top.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import com.lanredor.academy.onetake.widgets.loading.LoadingFooterView;

/**
 * Base of the adapter rows: the view type the adapter switches on, a sticky flag for section
 * headers, and the footer loading state for footer rows.
 */
public class BaseEntity {

    private int viewType;
    private boolean sticky;
    /**
     * Starts at Idle, so a new footer shows no loading state until setState changes it.
     */
    private LoadingFooterView.State state = LoadingFooterView.State.Idle;

    /**
     * Leaves viewType 0 and sticky false.
     */
    public BaseEntity() {
    }

    public BaseEntity(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Takes sticky first and viewType second; TimeLineCardEntity(int, boolean) passes them in this
     * order.
     */
    public BaseEntity(boolean sticky, int viewType) {
        this.sticky = sticky;
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isSticky() {
        return sticky;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public LoadingFooterView.State getState() {
        return state;
    }

    public void setState(LoadingFooterView.State state) {
        this.state = state;
    }
}
