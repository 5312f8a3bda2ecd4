/*
 * Dismiss callback for the badge dialog. When the dialog is dismissed, it calls setDestroy on the
 * shared BadgeModel instance.
 */
package com.lanredor.academy.onetake.ui.adapter;

import com.lanredor.academy.onetake.model.BadgeModel;
import com.lanredor.academy.onetake.widgets.dialog.BadgeDialog;

class TimelineCardRecyclerAdapter$TimelineViewHolder$7$1$1 implements BadgeDialog.DismissCallBack {
    final TimelineCardRecyclerAdapter$TimelineViewHolder$7$1 this$2;
    TimelineCardRecyclerAdapter$TimelineViewHolder$7$1$1(TimelineCardRecyclerAdapter$TimelineViewHolder$7$1 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void dialogDismiss() {
        BadgeModel.getInstance().setDestroy();
    }
}
