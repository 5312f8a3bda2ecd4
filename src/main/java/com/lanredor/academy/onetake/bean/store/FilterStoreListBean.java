/*
 * Holds a filter store listing: the wallet value, a has_more value and the list of
 * SingleFiltersDetailsBean entries, each reached only through its getter and setter.
 */
package com.lanredor.academy.onetake.bean.store;

import java.util.List;

public class FilterStoreListBean {
    private int user_wallet;
    /**
     * Kept as an int, not a boolean.
     */
    private int has_more;
    private List<SingleFiltersDetailsBean> filters;

    public int getUser_wallet() {
        return user_wallet;
    }

    public void setUser_wallet(int user_wallet) {
        this.user_wallet = user_wallet;
    }

    public List<SingleFiltersDetailsBean> getFilters() {
        return filters;
    }

    public void setFilters(List<SingleFiltersDetailsBean> filters) {
        this.filters = filters;
    }

    public int getHas_more() {
        return has_more;
    }

    public void setHas_more(int has_more) {
        this.has_more = has_more;
    }
}
