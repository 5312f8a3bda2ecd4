package com.lanredor.academy.onetake.ui.activity.im;

public class RefreshSessionBeanInfoByMsgIdEvent {
}
