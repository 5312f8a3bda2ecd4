/*
 * Carries two name strings, weiboName and twitterName, in public fields that the constructor sets
 * together.
 */
package com.lanredor.academy.onetake.support.events;

public class ShareEvent {

    public String weiboName;
    public String twitterName;

    public ShareEvent(String weiboName, String twitterName) {
        this.weiboName = weiboName;
        this.twitterName = twitterName;
    }
}
