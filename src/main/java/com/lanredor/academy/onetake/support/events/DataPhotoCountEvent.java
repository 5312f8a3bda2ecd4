/*
 * Event that carries a photo count as an integer.
 */
package com.lanredor.academy.onetake.support.events;

public class DataPhotoCountEvent {
    public int size;

    public DataPhotoCountEvent(int size) {
        this.size = size;
    }
}
