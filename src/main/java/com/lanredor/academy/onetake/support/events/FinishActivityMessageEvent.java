/*
 * Immutable request to close the screens named by activityPath. The one-argument constructor
 * leaves the other four fields null; only the five-argument form fills the thumbnail paths, user
 * name and time stamp, so receivers must check them for null before use.
 */
package com.lanredor.academy.onetake.support.events;

/**
 * Asks the screens of a flow to close, named by activityPath. The avatar paths also carry the
 * new avatar files, the user they belong to and the time stamp of the request.
 */
public class FinishActivityMessageEvent {

    private String activityPath;
    private String longThumbnailPath;
    private String moreShortLongThumbnailPath;
    private String fromUserName;
    private String fromCurrentTimeStamp;

    public FinishActivityMessageEvent(String activityPath) {
        this.activityPath = activityPath;
    }

    /**
     * Stores every argument as given, with no null checks; the time stamp stays text, exactly as
     * the sender passed it.
     */
    public FinishActivityMessageEvent(String activityPath, String longThumbnailPath, String moreShortLongThumbnailPath,
                                      String fromUserName, String fromCurrentTimeStamp) {
        this.activityPath = activityPath;
        this.longThumbnailPath = longThumbnailPath;
        this.moreShortLongThumbnailPath = moreShortLongThumbnailPath;
        this.fromUserName = fromUserName;
        this.fromCurrentTimeStamp = fromCurrentTimeStamp;
    }

    public String getActivityPath() {
        return activityPath;
    }

    public String getLongThumbnailPath() {
        return longThumbnailPath;
    }

    public String getMoreShortLongThumbnailPath() {
        return moreShortLongThumbnailPath;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getFromCurrentTimeStamp() {
        return fromCurrentTimeStamp;
    }
}
