/*
 * Event that carries a list of filter infos; the list reference is kept as passed.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.bean.FilterInfo;

import java.util.List;

public class CollectFilterInfoEvent {

    public List<FilterInfo> collectFilterInfos;

    public CollectFilterInfoEvent(List<FilterInfo> collectFilterInfos) {
        this.collectFilterInfos = collectFilterInfos;
    }
}
