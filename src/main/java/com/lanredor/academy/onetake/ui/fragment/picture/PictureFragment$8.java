/*
 * Animator listener that, when the animation ends, leaves photo_right_top_tv fully opaque and
 * VISIBLE, whatever alpha the animation last applied; start and cancel only call the superclass.
 */
package com.lanredor.academy.onetake.ui.fragment.picture;

import android.view.View;

import com.lanredor.academy.onetake.support.interfaces.AnimatorEndListener;
import com.nineoldandroids.animation.Animator;

class PictureFragment$8 extends AnimatorEndListener {
  final PictureFragment this$0;

  PictureFragment$8 ( PictureFragment this$0 ) {
    this.this$0 = this$0;
  }

  public void onAnimationEnd ( Animator animation ) {
    super.onAnimationEnd ( animation );
    this$0.photo_right_top_tv.setAlpha ( 1.0f );
    this$0.photo_right_top_tv.setVisibility ( View.VISIBLE );
  }

  public void onAnimationStart ( Animator animation ) {
    super.onAnimationStart ( animation );
  }

  public void onAnimationCancel ( Animator animation ) {
    super.onAnimationCancel ( animation );
  }
}
