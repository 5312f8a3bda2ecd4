/*
 * Carries one boolean, shouldGonePop, in a public field set by the constructor.
 */
package com.lanredor.academy.onetake.support.events;

public class ShowDiscoverPopEvent {
    public boolean shouldGonePop;

    public ShowDiscoverPopEvent(boolean shouldGonePop) {
        this.shouldGonePop = shouldGonePop;
    }
}
