package com.lanredor.academy.onetake.bean.discover;

public class DiscoverBean {
}
