package com.lanredor.academy.onetake.bean.feedback;

public class FeedBackLocalBean {
}
