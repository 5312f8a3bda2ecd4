/*
 * Holds a message id and a progress value, both fixed by the constructor. Neither value is
 * range-checked.
 */
package com.lanredor.academy.onetake.support.events.IM;

public class RefreshUploadVideoProgress {
    private int msg_id;
    private int progress;

    public RefreshUploadVideoProgress(int msg_id, int progress) {
        this.msg_id = msg_id;
        this.progress = progress;
    }

    public int getMsg_id() {
        return msg_id;
    }

    public int getProgress() {
        return progress;
    }

}
