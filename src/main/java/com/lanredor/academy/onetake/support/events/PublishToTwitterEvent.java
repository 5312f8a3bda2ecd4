/*
 * Carries a single success flag in a public field set by the constructor.
 */
package com.lanredor.academy.onetake.support.events;

public class PublishToTwitterEvent {

    public boolean success;

    public PublishToTwitterEvent(boolean success) {
        this.success = success;
    }

}
