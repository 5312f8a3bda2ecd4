/*
 * Holds one entry of the filter lists, which can be a filter, a filter group or a title row, and
 * is read and written with the filter store files. Groups set isGroup and count. A filter names
 * its group and, once loaded, keeps its lookup filter.
 */
package com.lanredor.academy.onetake.bean;

import com.lanredor.academy.onetake.VideoTools.GPUImageLookupFilter2;

/**
 * A filter or a filter group as the filter lists and the filter store files describe it.
 * Groups carry isGroup and count; filters carry the group they belong to and, once loaded,
 * their lookup filter (not serialized). type marks title rows of the order screen.
 */
public class FilterInfo {

    public int filter_id;
    public String filename;
    public String name_en;
    public String name_chs;
    public String name_cht;
    /**
     * Marks title rows of the order screen.
     */
    public int type;
    public int count;
    public boolean isGroup;
    public boolean isCollected;
    public boolean isDownloadFromStore;
    public boolean filterIsChoose;
    public String group;
    public String groupNameEn;
    public String groupNameChs;
    public String groupNameCht;
    public String originalGroupEn;
    public String originalGroupChs;
    public String originalGroupCht;
    /**
     * Transient, so a loaded lookup filter is never written to the store files.
     */
    public transient GPUImageLookupFilter2 filter;

    public FilterInfo() {
    }

    /**
     * A title row of the filter lists, showing name.
     */
    public FilterInfo(String name) {
        this.name_en = name;
    }

    /**
     * A filter group downloaded from the store.
     */
    public FilterInfo(String name_chs, String name_cht, String name_en, String filename, int filter_id) {
        this.name_chs = name_chs;
        this.name_cht = name_cht;
        this.name_en = name_en;
        this.filename = filename;
        this.filter_id = filter_id;
    }
}
