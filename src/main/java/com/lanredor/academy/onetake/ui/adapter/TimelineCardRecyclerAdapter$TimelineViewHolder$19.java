/*
 * Action-sheet item listener that opens a dialog for editing a timeline card's description. The
 * dialog's prompt text depends on the card's media type (vtype). The dialog is shown only if it
 * accepts the card entity.
 */
package com.lanredor.academy.onetake.ui.adapter;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.widgets.IOSDialog.ActionSheetDialog;
import com.lanredor.academy.onetake.widgets.IOSDialog.ChangeVideoDescribeDialog;

class TimelineCardRecyclerAdapter$TimelineViewHolder$19 implements ActionSheetDialog.OnSheetItemClickListener {
    final TimelineCardRecyclerAdapter.TimelineViewHolder this$1;
    final TimeLineCardEntity val$timeLineCardEntity;
    TimelineCardRecyclerAdapter$TimelineViewHolder$19(TimelineCardRecyclerAdapter.TimelineViewHolder this$1, TimeLineCardEntity timeLineCardEntity) {
        this.this$1 = this$1;
        this.val$timeLineCardEntity = timeLineCardEntity;
    }

    /**
     * The clicked index which is not used. Only the captured entity decides what happens.
     */
    @Override
    public void onClick(int which) {
        boolean flag;
        TimelineBean timelineBean = this.val$timeLineCardEntity.getTimelineBean();
        String describeText;
        // vtype 2 uses the video prompt as is. vtype 0 fills the shared template with
        // MEDIA_TYPE_GIF. Any other value, for example 1, fills the same template with
        // MEDIA_TYPE_PHOTO.
        if(timelineBean.vtype == 2) {
            describeText = App.getResource().getString(R.string.TEXT_DECRIBE_THE_VIDEO);
        } else if(timelineBean.vtype == 0) {
            describeText = String.format(App.getResource().getString(R.string.TEXT_DECRIBE_THE_GIF), new Object[]{App.getResource().getString(R.string.MEDIA_TYPE_GIF)});
        } else {
            describeText = String.format(App.getResource().getString(R.string.TEXT_DECRIBE_THE_GIF), new Object[]{App.getResource().getString(R.string.MEDIA_TYPE_PHOTO)});
        }
        // builder() runs before setEntity, and show only follows a true result. When setEntity
        // returns false, the dialog is built but never shown.
        ChangeVideoDescribeDialog changeVideoDescribeDialog = new ChangeVideoDescribeDialog(this.this$1.this$0.getActivity(), describeText).builder();
        flag = changeVideoDescribeDialog.setEntity(this.val$timeLineCardEntity);
        if(flag) {
            changeVideoDescribeDialog.show();
        }
    }
}
