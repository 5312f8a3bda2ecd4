/*
 * Event that carries the filter info of a downloaded filter being removed.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.bean.FilterInfo;

public class DeleteDownloadFilterEvent {
    public FilterInfo removGroup;

    public DeleteDownloadFilterEvent(FilterInfo removGroup) {
        this.removGroup = removGroup;

    }
}
