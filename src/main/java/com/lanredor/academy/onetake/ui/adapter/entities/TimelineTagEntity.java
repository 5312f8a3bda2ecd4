/*
 * Mutable holder for a single timeline tag name, which stays null until setTagName is called.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

public class TimelineTagEntity {
    private String mTagName;

    public String getTagName() {
        return mTagName;
    }

    public void setTagName(String tagName) {
        mTagName = tagName;
    }
}
