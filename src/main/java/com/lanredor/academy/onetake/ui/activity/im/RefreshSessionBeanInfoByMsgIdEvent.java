/*
 * An immutable event carrying a chat message id and its new send status; both values are set once
 * in the constructor and only read back.
 */
package com.lanredor.academy.onetake.ui.activity.im;

/**
 * New send state (status) of the chat message with msg_id.
 */
public class RefreshSessionBeanInfoByMsgIdEvent {

    private int msg_id;
    private int status;

    public RefreshSessionBeanInfoByMsgIdEvent(int msg_id, int status) {
        this.msg_id = msg_id;
        this.status = status;
    }

    public int getMsg_id() {
        return msg_id;
    }

    public int getStatus() {
        return status;
    }
}
