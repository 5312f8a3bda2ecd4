/*
 * Represents one invite code row, with used, first and last flags and its InviteInfoBean, all
 * fixed at construction because the class has no setters.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import com.lanredor.academy.onetake.bean.invite.InviteInfoBean;

public class InviteCodeEntity extends BaseEntity {

    private boolean isUsed;
    private boolean isFirst;
    private boolean isLast;

    private InviteInfoBean inviteInfoBean;

    public InviteCodeEntity(int adapterPosition, boolean isUsed) {
        // The short form leaves inviteInfoBean null and both isFirst and isLast false.
        super(adapterPosition);
        this.isUsed = isUsed;
    }

    public InviteCodeEntity(int adapterPosition, InviteInfoBean inviteInfoBean, boolean isUsed, boolean isFirst, boolean isLast) {
        super(adapterPosition);
        this.inviteInfoBean = inviteInfoBean;
        this.isUsed = isUsed;
        this.isFirst = isFirst;
        this.isLast = isLast;
    }

    public boolean isUsed() {
        return isUsed;
    }

    /**
     * The first and last flags come from the caller; they are not worked out from the adapter
     * position.
     */
    public boolean isFirst() {
        return isFirst;
    }

    public boolean isLast() {
        return isLast;
    }

    public InviteInfoBean getInviteInfoBean() {
        return inviteInfoBean;
    }
}
