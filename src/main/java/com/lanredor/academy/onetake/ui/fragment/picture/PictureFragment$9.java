/*
 * Animator listener that flags the fragment's hideAnimating while an animation runs and, at its
 * end, leaves photo_right_top_tv transparent and GONE. The flag is set true in onAnimationStart
 * and cleared only in onAnimationEnd; onAnimationCancel just calls the superclass.
 */
package com.lanredor.academy.onetake.ui.fragment.picture;

import android.view.View;

import com.lanredor.academy.onetake.support.interfaces.AnimatorEndListener;
import com.nineoldandroids.animation.Animator;

class PictureFragment$9 extends AnimatorEndListener {
  final PictureFragment this$0;

  PictureFragment$9 ( PictureFragment this$0 ) {
    this.this$0 = this$0;
  }

  public void onAnimationCancel ( Animator animation ) {
    super.onAnimationCancel ( animation );
  }

  public void onAnimationEnd ( Animator animation ) {
    super.onAnimationEnd ( animation );
    this$0.photo_right_top_tv.setAlpha ( 0.0f );
    this$0.photo_right_top_tv.setVisibility ( View.GONE );
    this$0.hideAnimating = false;
  }

  public void onAnimationStart ( Animator animation ) {
    super.onAnimationStart ( animation );
    this$0.hideAnimating = true;
  }
}
