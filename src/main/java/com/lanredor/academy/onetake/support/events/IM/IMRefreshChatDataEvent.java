/*
 * kfaka_id stays 0 until the creator assigns it, because no constructor sets it.
 */
package com.lanredor.academy.onetake.support.events.IM;

public class IMRefreshChatDataEvent {
    public long kfaka_id;
}
