/*
 * Hides the fragment's download progress bar once the animation it listens to ends.
 */
package com.lanredor.academy.onetake.ui.fragment.tab;

import com.lanredor.academy.onetake.support.interfaces.AnimatorEndListener;
import com.nineoldandroids.animation.Animator;

class MeTabFragment$31 extends AnimatorEndListener {
    final MeTabFragment this$0;

    MeTabFragment$31(MeTabFragment this$0) {
        this.this$0 = this$0;
    }

    public void onAnimationEnd(Animator animation) {
        // 4 is View.INVISIBLE: the bar is hidden but keeps its layout space.
        this.this$0.download_progress_hpb.setVisibility(4);
    }
}
