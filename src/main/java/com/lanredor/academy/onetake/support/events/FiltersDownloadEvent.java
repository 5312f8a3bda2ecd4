/*
 * Immutable progress report for one filter group download. The four-argument constructor makes a
 * progress-only event whose filterInfoList and filterInfo stay null; the six-argument one chains
 * to it and adds the finished group, so receivers should read those two only from events that
 * carry them.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.bean.FilterInfo;

import java.util.List;

/**
 * Progress of a filter group download: download_from names the screen that asked (1 store list,
 * 2 group detail), position the row there, progress 0..100 or -1 on failure. A finished download
 * also carries the group and its filters.
 */
public class FiltersDownloadEvent {

    private int download_from;
    private int filters_id;
    private int progress;
    private int position;
    private List<FilterInfo> filterInfoList;
    private FilterInfo filterInfo;

    public FiltersDownloadEvent(int download_from, int filters_id, int progress, int position) {
        this.download_from = download_from;
        this.filters_id = filters_id;
        this.progress = progress;
        this.position = position;
    }

    public FiltersDownloadEvent(int download_from, int filters_id, int progress, int position,
                                List<FilterInfo> filterInfoList, FilterInfo filterInfo) {
        // Chaining keeps the four common fields set in one place for both forms.
        this(download_from, filters_id, progress, position);
        this.filterInfoList = filterInfoList;
        this.filterInfo = filterInfo;
    }

    public int getDownload_from() {
        return download_from;
    }

    public int getFilters_id() {
        return filters_id;
    }

    /**
     * Read together with download_from and position to find the row: download_from 1, position 3
     * and progress 40 mean row 3 of the store list is at 40 percent.
     */
    public int getProgress() {
        return progress;
    }

    public int getPosition() {
        return position;
    }

    public List<FilterInfo> getFilterInfoList() {
        return filterInfoList;
    }

    public FilterInfo getFilterInfo() {
        return filterInfo;
    }
}
