/*
 * Event that carries an integer type for comment video playback.
 */
package com.lanredor.academy.onetake.support.events;

public class CommentPlayVideoEvent {
    public int type;

    public CommentPlayVideoEvent(int type) {
        this.type = type;
    }

}
