package com.lanredor.academy.onetake.support.events.IM;

public class RetrySendVideoMessageEvent {
}
