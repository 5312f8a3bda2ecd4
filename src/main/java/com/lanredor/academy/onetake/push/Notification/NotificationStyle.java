package com.lanredor.academy.onetake.push.Notification;

public class NotificationStyle {
}
