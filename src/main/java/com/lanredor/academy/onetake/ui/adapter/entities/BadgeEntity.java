/*
 * Holds one cell of the badge grid. The inherited view type picks the cell kind, and badge cells
 * also carry their badge bean and a gray flag that can be changed after construction.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import com.lanredor.academy.onetake.bean.timeline.TimeLineBadgeBean;

/**
 * Badge grid cell: a view type (titles, badges, spacers) and, for badge cells, the badge and
 * whether it is shown grayed out (not owned).
 */
public class BadgeEntity extends BaseEntity {

    private TimeLineBadgeBean mBadgeBean;
    /**
     * Starts false, so a badge shows in color until setGray(true) is called.
     */
    private boolean isGray;

    /**
     * For title and spacer cells; getBadgeBean then returns null.
     */
    public BadgeEntity(int viewType) {
        super(viewType);
    }

    public BadgeEntity(int viewType, TimeLineBadgeBean badgeBean) {
        super(viewType);
        this.mBadgeBean = badgeBean;
    }

    public TimeLineBadgeBean getBadgeBean() {
        return mBadgeBean;
    }

    public boolean isGray() {
        return isGray;
    }

    public void setGray(boolean gray) {
        isGray = gray;
    }
}
