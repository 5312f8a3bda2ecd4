/*
 * Event object that hands an edited album's info bean to whoever receives it.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;

public class AlbumEditEvent {

    public AlbumInfoBean albumInfoBean;

    public AlbumEditEvent(AlbumInfoBean albumInfoBean) {
        this.albumInfoBean = albumInfoBean;
    }
}
