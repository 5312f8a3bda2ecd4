/*
 * Stand-in for the Sina Weibo SDK's VideoSourceObject: the local video file of a share message.
 * No network.
 */
package com.sina.weibo.sdk.api;

import android.net.Uri;

public class VideoSourceObject {
    public Uri videoPath;
    public Uri coverPath;
}
