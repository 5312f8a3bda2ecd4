/*
 * Carries a refresh type, a notification type string and, optionally, a list of
 * NotificationEntity. The two-argument constructor leaves the list null. The three-argument
 * constructor stores the list by reference, so the sender and the readers share it.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.ui.adapter.entities.NotificationEntity;

import java.util.List;

public class RefreshNotificationMessageEvent {

    /**
     * These are the offered values for refreshType. The constructors accept any string without
     * checking it against them.
     */
    public static final String LocalType = "local_type";
    public static final String NetType = "net_type";

    private List<NotificationEntity> notificationEntityList;

    /**
     * Both constructors overwrite this NetType default, so it never survives construction, and
     * passing null yields null.
     */
    private String refreshType = NetType;

    private String notificationType;

    public RefreshNotificationMessageEvent(String refreshType, String notificationType) {
        this.refreshType = refreshType;
        this.notificationType = notificationType;
    }

    public RefreshNotificationMessageEvent(String refreshType, String notificationType, List<NotificationEntity> notificationEntityList) {
        this.refreshType = refreshType;
        this.notificationType = notificationType;
        this.notificationEntityList = notificationEntityList;
    }

    public String getRefreshType() {
        return refreshType;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public List<NotificationEntity> getNotificationEntityList() {
        return notificationEntityList;
    }
}
