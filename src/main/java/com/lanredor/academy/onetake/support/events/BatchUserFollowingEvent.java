/*
 * Event for a batch follow of users that can mark itself as the first initialisation.
 */
package com.lanredor.academy.onetake.support.events;

public class BatchUserFollowingEvent {
    private boolean isFirstInit = false;

    /**
     * Leaves isFirstInit at its default of false.
     */
    public BatchUserFollowingEvent() {

    }

    public BatchUserFollowingEvent(boolean isFirstInit) {
        this.isFirstInit = isFirstInit;
    }

    public boolean isFirstInit() {
        return isFirstInit;
    }

    /**
     * Lets a sender change the flag after construction and before posting.
     */
    public void setIsFirstInit(boolean isFirstInit) {
        this.isFirstInit = isFirstInit;
    }
}
