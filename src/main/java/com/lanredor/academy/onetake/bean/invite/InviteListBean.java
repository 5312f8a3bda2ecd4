package com.lanredor.academy.onetake.bean.invite;

public class InviteListBean {
}
