package com.lanredor.academy.onetake.bean.timeline;

public class TimeLineBadgeBean {
}
