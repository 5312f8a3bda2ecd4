/*
 * Animator listener held by a PictureFragment$16 instance. When the animation ends it schedules
 * the fragment's mRunnable on App.sHandler after 200 ms; start and cancel only call the
 * superclass.
 */
package com.lanredor.academy.onetake.ui.fragment.picture;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.support.interfaces.AnimatorEndListener;
import com.nineoldandroids.animation.Animator;

class PictureFragment$16$1 extends AnimatorEndListener {
  final PictureFragment$16 this$1;

  PictureFragment$16$1 ( PictureFragment$16 this$1 ) {
    super ();
    this.this$1 = this$1;
  }

  public void onAnimationEnd ( Animator animation ) {
    super.onAnimationEnd ( animation );
    App.sHandler.postDelayed ( this$1.this$0.mRunnable, 200L );
  }

  public void onAnimationStart ( Animator animation ) {
    super.onAnimationStart ( animation );
  }

  public void onAnimationCancel ( Animator animation ) {
    super.onAnimationCancel ( animation );
  }
}
