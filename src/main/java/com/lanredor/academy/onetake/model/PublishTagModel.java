/*
 * Keeps one shared store, created on the first getInstance call, for a start and end cursor pair,
 * a cursor flag and a list of tag strings, each written and read back by callers through plain
 * setters and getters.
 */
package com.lanredor.academy.onetake.model;

import java.util.List;

public class PublishTagModel {

    private static PublishTagModel mPublishTagModel;
    private int start, end;
    private boolean isCan;
    private List<String> tagList;

    private PublishTagModel() {
    }

    public static PublishTagModel getInstance() {
        if (mPublishTagModel == null) {
            mPublishTagModel = new PublishTagModel();
        }
        return mPublishTagModel;
    }

    public void setStartAndEndCursor(int nStart, int nEnd) {
        start = nStart;
        end = nEnd;
    }

    /**
     * Returns a new two-element array {start, end} on each call; both values are 0 until
     * setStartAndEndCursor runs.
     */
    public int[] getStartAndEndCursor() {
        return new int[]{start, end};
    }

    public void setIsCanCursor(boolean can) {
        isCan = can;
    }

    public boolean getIsCanCursor() {
        return isCan;
    }

    public void setPublishTag(List<String> list) {
        tagList = list;
    }

    public List<String> getPublishTagList() {
        return tagList;
    }

    //释放
    public void onExit() {
        // Clears the very list passed to setPublishTag, so the caller's own list is emptied too,
        // and keeps the now-empty reference before asking the JVM to collect garbage.
        if (tagList != null) {
            tagList.clear();
        }
        System.gc();
    }
}
