/*
 * Event that carries a pause-or-run flag for comments.
 */
package com.lanredor.academy.onetake.support.events;

public class CommentPauseEvent {
    public boolean isRunPause;
    public CommentPauseEvent(boolean isRunPause, int position) {
        this.isRunPause = isRunPause;
    }
}
