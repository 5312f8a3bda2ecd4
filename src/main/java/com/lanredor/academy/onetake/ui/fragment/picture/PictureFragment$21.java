/*
 * Sheet-item listener that, for any index, opens the change-describe screen through IntentUtil
 * with the current card's text, photo id, only_self_visible and vtype. These are read at click
 * time, so a null timeLineCardEntity or timeline bean raises a NullPointerException.
 */
package com.lanredor.academy.onetake.ui.fragment.picture;

import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.widgets.IOSDialog.ActionSheetDialog;

class PictureFragment$21 implements ActionSheetDialog.OnSheetItemClickListener {
  final PictureFragment this$0;

  PictureFragment$21 ( PictureFragment this$0 ) {
    this.this$0 = this$0;
  }

  public void onClick ( int which ) {
    IntentUtil.toChangeDescribeActivity ( this$0.getActivity (), this$0.timeLineCardEntity.getTimelineBean ().text, this$0.timeLineCardEntity.getPhotoId (), this$0.timeLineCardEntity.getTimelineBean ().only_self_visible, this$0.timeLineCardEntity.getTimelineBean ().vtype );
  }
}
