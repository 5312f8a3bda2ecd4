/*
 * Holds the user's unused and used invite code lists together with the message text that goes with
 * them.
 */
package com.lanredor.academy.onetake.bean.invite;

import java.util.List;

/**
 * The user's invite codes, unused and used, and the message to send with them.
 */
public class InviteListBean {

    public String invite_code_message;
    public List<InviteInfoBean> unused;
    public List<InviteInfoBean> used;

    public InviteListBean() {
    }
}
