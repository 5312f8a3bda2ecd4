/*
 * Wraps a list of MscvCelebritiesBean entries under the name celebrities, with accessors and a
 * toString that prints the list through each element's own toString.
 */
package com.lanredor.academy.onetake.bean.mscv;

import java.util.List;

public class MscvDetailBean {
    private List<MscvCelebritiesBean> celebrities;

    public List<MscvCelebritiesBean> getCelebrities() {
        return celebrities;
    }

    public void setCelebrities(List<MscvCelebritiesBean> celebrities) {
        this.celebrities = celebrities;
    }

    @Override
    public String toString() {
        return "MscvDetailBean{" +
                "celebrities=" + celebrities +
                '}';
    }
}
