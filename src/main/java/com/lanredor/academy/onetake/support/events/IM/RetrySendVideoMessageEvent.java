/*
 * Wraps the SessionBean of the failed message so the receiver can send it again; the reference is
 * stored and returned as given.
 */
package com.lanredor.academy.onetake.support.events.IM;

import com.lanredor.academy.onetake.bean.SessionBean;

/**
 * Asks the chat screen to send a failed video message again.
 */
public class RetrySendVideoMessageEvent {

    private SessionBean sessionBean;

    public RetrySendVideoMessageEvent(SessionBean sessionBean) {
        this.sessionBean = sessionBean;
    }

    public SessionBean getSessionBean() {
        return sessionBean;
    }
}
