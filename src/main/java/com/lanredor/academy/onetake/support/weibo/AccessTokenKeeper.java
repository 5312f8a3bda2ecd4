package com.lanredor.academy.onetake.support.weibo;

public class AccessTokenKeeper {
}
