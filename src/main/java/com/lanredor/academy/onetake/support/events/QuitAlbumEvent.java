/*
 * Carries one long, alnumId, in a public field set by the constructor.
 */
package com.lanredor.academy.onetake.support.events;

public class QuitAlbumEvent {

    public long alnumId;

    public QuitAlbumEvent(long alnumId) {
        this.alnumId = alnumId;
    }

}
