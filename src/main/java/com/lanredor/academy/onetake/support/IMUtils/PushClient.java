package com.lanredor.academy.onetake.support.IMUtils;

public class PushClient {
}
