/*
 * Stand-in for the Sina Weibo SDK's WeiboMultiMessage: the parts of one share message, kept by the
 * stand-in WbShareHandler. No network.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public VideoSourceObject videoSourceObject;
}
