package com.lanredor.academy.onetake.bean.tag;

public class NewTagTopicBean {
}
