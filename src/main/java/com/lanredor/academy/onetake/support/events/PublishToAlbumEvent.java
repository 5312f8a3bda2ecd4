/*
 * Has no fields and only an explicit no-argument constructor, so an instance carries no data.
 */
package com.lanredor.academy.onetake.support.events;

public class PublishToAlbumEvent {
    public PublishToAlbumEvent() {
    }
}
