/*
 * Event object that carries the info bean of a newly made album.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;

public class AlbumNewEvent {

    public AlbumInfoBean mInfoBean;

    public AlbumNewEvent(AlbumInfoBean mInfoBean) {
        this.mInfoBean = mInfoBean;
    }
}
