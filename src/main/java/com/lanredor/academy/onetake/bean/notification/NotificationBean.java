package com.lanredor.academy.onetake.bean.notification;

public class NotificationBean {
}
