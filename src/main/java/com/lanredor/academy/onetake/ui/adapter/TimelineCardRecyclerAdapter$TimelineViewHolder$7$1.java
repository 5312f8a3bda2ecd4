/*
 * Runnable that shows a badge dialog for the badge carried by an AffirmBean. It copies the badge's
 * fields into a new BadgeBean and stores that bean in the BadgeModel singleton. It then opens a
 * BadgeDialog sized by the screen height, with a dismiss callback that calls setDestroy on the
 * same model.
 */
package com.lanredor.academy.onetake.ui.adapter;

import com.lanredor.academy.onetake.bean.error.AffirmBean;
import com.lanredor.academy.onetake.bean.photo.BadgeBean;
import com.lanredor.academy.onetake.bean.timeline.TimeLineBadgeBean;
import com.lanredor.academy.onetake.model.BadgeModel;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.widgets.dialog.BadgeDialog;

class TimelineCardRecyclerAdapter$TimelineViewHolder$7$1 implements Runnable {
    final TimelineCardRecyclerAdapter$TimelineViewHolder$7 this$1;
    final AffirmBean affirmBean;
    TimelineCardRecyclerAdapter$TimelineViewHolder$7$1(TimelineCardRecyclerAdapter$TimelineViewHolder$7 this$1, AffirmBean affirmBean) {
        this.this$1 = this$1;
        this.affirmBean = affirmBean;
    }

    @Override
    public void run() {
        TimeLineBadgeBean timeLineBadgeBean = this.affirmBean.badge;
        // The badge is skipped when it is null or its image_url is empty or null. "".equals is
        // null-safe, so a null image_url fails that check without throwing and is then caught by
        // the null test.
        if(timeLineBadgeBean != null && !"".equals(timeLineBadgeBean.image_url) && timeLineBadgeBean.image_url != null) {
            BadgeBean badgeBean = new BadgeBean();
            badgeBean.image_url = timeLineBadgeBean.image_url;
            badgeBean.reason_cn = timeLineBadgeBean.reason_cn;
            badgeBean.reason_en = timeLineBadgeBean.reason_en;
            badgeBean.name_cn = timeLineBadgeBean.name_cn;
            // isUser and needToGone are fixed at 0 and 1 for every badge shown from here. Only the
            // image, the two reasons and name_cn come from the server badge.
            badgeBean.isUser = 0;
            badgeBean.needToGone = 1;
            // The bean is stored in the singleton before the dialog is built, so it is already in
            // place when the dialog is constructed.
            BadgeModel.getInstance().setBadgeBean(badgeBean);
            (new BadgeDialog(this.this$1.this$1.this$0.getActivity(), new TimelineCardRecyclerAdapter$TimelineViewHolder$7$1$1(this)
            )).builder(DensityUtil.getMetricsHeight(this.this$1.this$1.this$0.getActivity())).show();
        }

    }
}
