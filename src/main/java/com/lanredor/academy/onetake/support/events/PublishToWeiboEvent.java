/*
 * Carries a single success flag in a public field set by the constructor.
 */
package com.lanredor.academy.onetake.support.events;

public class PublishToWeiboEvent {

    public boolean success;

    public PublishToWeiboEvent(boolean success) {
        this.success = success;
    }

}
