/*
 * Wraps one AlbumPictureEntity in a public mutable field, stored as passed, so every holder shares
 * the same entity object.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.ui.adapter.entities.AlbumPictureEntity;

public class OldClickSimplePhotoEvent {

    public AlbumPictureEntity entity;

    public OldClickSimplePhotoEvent(AlbumPictureEntity entity) {
        this.entity = entity;
    }

}
