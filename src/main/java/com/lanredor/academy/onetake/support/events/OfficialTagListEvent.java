/*
 * Holds one int code set in the constructor and never changed; the positive codes 1, 2 and 4 are
 * distinct powers of two, and the negative ones report failures.
 */
package com.lanredor.academy.onetake.support.events;

/**
 * Tells the publish screens that recommended tags arrived: 1 recognised tags, 2 location tags,
 * 4 net tags; -1 the recognition failed, -2 the location tags are empty.
 */
public class OfficialTagListEvent {

    private int recommnedTagType;

    public OfficialTagListEvent(int recommnedTagType) {
        this.recommnedTagType = recommnedTagType;
    }

    public int getRecommnedTagType() {
        return recommnedTagType;
    }
}
