/*
 * Carries two ordered filter lists and a changed flag as public mutable fields that hold the
 * references passed in, not copies of the lists.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.bean.FilterInfo;

import java.util.List;

/**
 * The new order of the collected and downloaded filters; needRefresh says whether it changed.
 */
public class RefreshFilterSortEvent {

    public List<FilterInfo> orderedCollectedList;
    public List<FilterInfo> orderedDownloadList;
    public boolean needRefresh;

    public RefreshFilterSortEvent(List<FilterInfo> orderedCollectedList, List<FilterInfo> orderedDownloadList,
                                  boolean needRefresh) {
        this.orderedCollectedList = orderedCollectedList;
        this.orderedDownloadList = orderedDownloadList;
        this.needRefresh = needRefresh;
    }
}
