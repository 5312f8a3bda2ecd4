/*
 * Holds a list of TimelineBean by reference. The setter replaces the whole list, and changes made
 * to the list contents are shared by all holders.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.bean.timeline.TimelineBean;

import java.util.List;

public class StickyTimelineBeanEvent {

    private List<TimelineBean> datas;

    public StickyTimelineBeanEvent(List<TimelineBean> datas) {
        this.datas = datas;
    }

    public List<TimelineBean> getDatas() {
        return datas;
    }

    public void setDatas(List<TimelineBean> datas) {
        this.datas = datas;
    }
}
