/*
 * Immutable message that carries only the id of the deleted photo to whoever receives it.
 */
package com.lanredor.academy.onetake.support.events;

/**
 * Posted after a photo was deleted, so the lists drop it.
 */
public class DeletePhotoMessageEvent {

    private int photoId;

    public DeletePhotoMessageEvent(int photoId) {
        this.photoId = photoId;
    }

    public int getPhotoId() {
        return photoId;
    }
}
