/*
 * Event that carries either a show-album flag or a header height, with mState telling which one is
 * filled in.
 */
package com.lanredor.academy.onetake.support.events;

public class AlbumVideoEvent {

    public boolean isShowAlbum;

    public int mState = 0;

    public int headviewHeight;

    /**
     * Sets mState to 0, so receivers read isShowAlbum and leave headviewHeight at 0.
     */
    public AlbumVideoEvent(boolean isShowAlbum) {
        this.isShowAlbum = isShowAlbum;
        mState = 0;
    }

    /**
     * Sets mState to 1, so receivers read headviewHeight and leave isShowAlbum false.
     */
    public AlbumVideoEvent(int headviewHeight) {
        this.headviewHeight = headviewHeight;
        mState = 1;
    }
}
