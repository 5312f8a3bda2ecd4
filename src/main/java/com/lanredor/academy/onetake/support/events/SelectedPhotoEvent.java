/*
 * Pairs an int count with an AlbumPictureEntity, both in public mutable fields set by the
 * constructor. The entity is shared with the sender, not copied.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.ui.adapter.entities.AlbumPictureEntity;

public class SelectedPhotoEvent {

    public int count;
    public AlbumPictureEntity entity;

    public SelectedPhotoEvent(int count, AlbumPictureEntity entity) {
        this.count = count;
        this.entity = entity;
    }

}
