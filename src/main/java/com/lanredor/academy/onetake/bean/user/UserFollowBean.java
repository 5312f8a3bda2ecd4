package com.lanredor.academy.onetake.bean.user;

import com.lanredor.academy.onetake.bean.error.AffirmBean;

/**
 * Reply to following a user; the same fields as any confirmation (status and an earned badge).
 */
public class UserFollowBean extends AffirmBean {
}
