/*
 * Wraps one HistoryAlbumBean in a public mutable field, stored as passed, so receivers see the
 * same object that the sender holds.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.ui.activity.album.HistoryAlbumBean;

public class ShowConfirmDialogEvent {

    public HistoryAlbumBean mHistoryAlbumBean;

    public ShowConfirmDialogEvent(HistoryAlbumBean historyAlbumBean) {
        mHistoryAlbumBean = historyAlbumBean;
    }
}
