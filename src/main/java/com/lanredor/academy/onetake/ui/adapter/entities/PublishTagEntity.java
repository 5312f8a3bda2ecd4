/*
 * Holds a recent tag with fixed values. It implements Serializable so that a list of tags can be
 * written to the local cache as objects and read back.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import java.io.Serializable;

/**
 * A tag the user used when publishing, kept in the local recent-tags cache: its name, how many
 * posts joined it (-1 when unknown) and its cover.
 */
public class PublishTagEntity implements Serializable {

    private String tagName;
    /**
     * Stored exactly as passed; nothing here treats -1 specially.
     */
    private int tagCount;
    private String tagCover;

    public PublishTagEntity(String tagName, int tagCount, String tagCover) {
        this.tagName = tagName;
        this.tagCount = tagCount;
        this.tagCover = tagCover;
    }

    public String getTagName() {
        return tagName;
    }

    public int getTagCount() {
        return tagCount;
    }

    public String getTagCover() {
        return tagCover;
    }
}
