/*
 * objectFromData fills before and after, returns null for null or empty input and throws on
 * malformed JSON; callers that want the change compute after minus before, e.g. 50 and 80 give 30.
 */
package com.lanredor.academy.onetake.bean.collection;

import com.google.gson.Gson;

/**
 * Reply to taking part in a promotion: the wallet balance before and after.
 */
public class DoPromotionsBean {

    private int before;
    private int after;

    public DoPromotionsBean() {
    }

    public int getBefore() {
        return before;
    }

    public void setBefore(int before) {
        this.before = before;
    }

    public int getAfter() {
        return after;
    }

    public void setAfter(int after) {
        this.after = after;
    }

    public static DoPromotionsBean objectFromData(String str) {
        return new Gson().fromJson(str, DoPromotionsBean.class);
    }
}
