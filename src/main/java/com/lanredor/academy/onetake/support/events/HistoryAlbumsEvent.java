/*
 * Event that carries a list of history album beans, kept by reference.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.ui.activity.album.HistoryAlbumBean;

import java.util.List;

public class HistoryAlbumsEvent {

    public List<HistoryAlbumBean> historyAlbums;

    public HistoryAlbumsEvent(List<HistoryAlbumBean> historyAlbums) {
        this.historyAlbums = historyAlbums;
    }
}
