/*
 * Stand-in for the XG push SDK's XGPushShowedResult: a notification that was shown, made by the
 * stand-in XGPushBaseReceiver from a broadcast. No network.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {

    private final long msgId;
    private final int notifactionId;
    private final String title;
    private final String content;
    private final String customContent;

    public XGPushShowedResult(long msgId, int notifactionId, String title, String content, String customContent) {
        this.msgId = msgId;
        this.notifactionId = notifactionId;
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public long getMsgId() {
        return msgId;
    }

    public int getNotifactionId() {
        return notifactionId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushShowedResult [msgId=" + msgId + ", notifactionId=" + notifactionId + ", title=" + title
                + ", content=" + content + ", customContent=" + customContent + "]";
    }
}
