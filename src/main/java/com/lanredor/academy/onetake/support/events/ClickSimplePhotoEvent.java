/*
 * Event that carries a tapped album picture entity and a flag about its path list.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.ui.adapter.entities.AlbumPictureEntity;

public class ClickSimplePhotoEvent {
    public AlbumPictureEntity entity;
    public boolean pathListValidate;


    public ClickSimplePhotoEvent(AlbumPictureEntity entity, boolean pathListValidate) {
        this.entity = entity;
        this.pathListValidate = pathListValidate;
    }
}
