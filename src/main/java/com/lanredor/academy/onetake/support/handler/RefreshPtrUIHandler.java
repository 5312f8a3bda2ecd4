package com.lanredor.academy.onetake.support.handler;

public class RefreshPtrUIHandler {
}
