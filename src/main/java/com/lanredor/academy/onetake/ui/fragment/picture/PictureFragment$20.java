/*
 * Sheet-item listener that ignores the index it receives and calls changeToPublicOrPrivate with
 * the string captured at construction. timeLineCardEntity and mShareType are read at click time,
 * so later changes to them apply.
 */
package com.lanredor.academy.onetake.ui.fragment.picture;

import com.lanredor.academy.onetake.widgets.IOSDialog.ActionSheetDialog;

class PictureFragment$20 implements ActionSheetDialog.OnSheetItemClickListener {
  final PictureFragment this$0;
  final String val$changeString;

  PictureFragment$20 ( PictureFragment this$0, String changeString ) {
    this.this$0 = this$0;
    this.val$changeString = changeString;
  }

  public void onClick ( int which ) {
    this$0.changeToPublicOrPrivate ( this$0.timeLineCardEntity, this.val$changeString, this$0.mShareType );
  }
}
