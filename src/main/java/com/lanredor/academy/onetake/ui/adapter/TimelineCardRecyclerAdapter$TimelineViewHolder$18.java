/*
 * Action-sheet item listener that, on click, asks the adapter to switch a card between public and
 * private. It passes the entity, group position and change string captured when the listener was
 * built.
 */
package com.lanredor.academy.onetake.ui.adapter;

import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.widgets.IOSDialog.ActionSheetDialog;

class TimelineCardRecyclerAdapter$TimelineViewHolder$18 implements ActionSheetDialog.OnSheetItemClickListener {
    final TimelineCardRecyclerAdapter.TimelineViewHolder this$1;
    final TimeLineCardEntity val$timeLineCardEntity;
    final int val$groupPosition;
    final String val$changeString;
    TimelineCardRecyclerAdapter$TimelineViewHolder$18(TimelineCardRecyclerAdapter.TimelineViewHolder this$1, TimeLineCardEntity timeLineCardEntity, int groupPosition, String changeString) {
        this.this$1 = this$1;
        this.val$timeLineCardEntity = timeLineCardEntity;
        this.val$groupPosition = groupPosition;
        this.val$changeString = changeString;
    }

    /**
     * The clicked index which is ignored. vtype is read from the entity at click time, so a change
     * made after construction is the one passed on.
     */
    @Override
    public void onClick(int which) {
        this.this$1.this$0.changeToPublicOrPrivate(this.val$timeLineCardEntity, this.val$groupPosition, this.val$changeString, this.val$timeLineCardEntity.getTimelineBean().vtype);
    }
}
