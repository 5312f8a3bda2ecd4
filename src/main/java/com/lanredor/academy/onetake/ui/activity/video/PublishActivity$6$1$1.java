/*
 * Listens for the end of the preview fade-out started in PublishActivity$6$1, then hides the dim
 * overlay and the preview image and puts the preview's alpha back to 1.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PublishActivity$6$1$1 extends AnimatorListenerAdapter {
    final /* synthetic */ PublishActivity$6$1 this$2;

    PublishActivity$6$1$1(PublishActivity$6$1 this$2) {
        this.this$2 = this$2;
    }

    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.this$2.this$1.this$0.alphe_black_view.setVisibility(View.GONE);
        this.this$2.this$1.this$0.preview_sdv.setVisibility(View.GONE);
        this.this$2.this$1.this$0.preview_sdv.setAlpha(1.0f);
    }
}
