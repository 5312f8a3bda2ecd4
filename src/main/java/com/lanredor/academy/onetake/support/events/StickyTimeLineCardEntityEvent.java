/*
 * Holds a list of TimeLineCardEntity by reference. The setter swaps the whole list, and changes
 * made to the list itself are seen by everyone who holds it.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;

import java.util.List;

public class StickyTimeLineCardEntityEvent {

    private List<TimeLineCardEntity> datas;

    public StickyTimeLineCardEntityEvent(List<TimeLineCardEntity> datas) {
        this.datas = datas;
    }

    public List<TimeLineCardEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<TimeLineCardEntity> datas) {
        this.datas = datas;
    }
}
