package com.lanredor.academy.onetake.support.events;

public class ChangeProfileEvent {
}
