/*
 * Stand-in for the MiPush SDK's MiPushMessage: a pushed message made by the stand-in
 * PushMessageReceiver from a broadcast. No network.
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

    private final String messageId;
    private final String title;
    private final String description;
    private final String content;
    private final String topic;
    private final String alias;
    private final int notifyId;

    public MiPushMessage(String messageId, String title, String description, String content,
                         String topic, String alias, int notifyId) {
        this.messageId = messageId;
        this.title = title;
        this.description = description;
        this.content = content;
        this.topic = topic;
        this.alias = alias;
        this.notifyId = notifyId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public int getNotifyId() {
        return notifyId;
    }

    @Override
    public String toString() {
        return "messageId={" + messageId + "},title={" + title + "},description={" + description + "},content={"
                + content + "},topic={" + topic + "},alias={" + alias + "},notifyId={" + notifyId + "}";
    }
}
