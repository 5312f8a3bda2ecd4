/*
 * Runs shortly after playback starts. It hides the publish loading spinner, then fades the dim
 * overlay and the preview image out together while the overlay is visible, or just hides the
 * preview when it is not.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.LinearInterpolator;

class PublishActivity$6$1 implements Runnable {
    final /* synthetic */ PublishActivity$6 this$1;

    PublishActivity$6$1(PublishActivity$6 this$1) {
        this.this$1 = this$1;
    }

    public void run() {
        this.this$1.this$0.publish_loading_pb_fl.setVisibility(View.GONE);
        if (this.this$1.this$0.alphe_black_view.getVisibility() == View.VISIBLE) {
            PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat("alpha", 0.7f, 0.0f);
            // Both animators share one PropertyValuesHolder that takes alpha from 0.7 to 0 over
            // 200 ms; only the overlay's animator gets the linear interpolator and the end
            // listener.
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this.this$1.this$0.alphe_black_view, propertyValuesHolder).setDuration(200);
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.start();
            ObjectAnimator.ofPropertyValuesHolder(this.this$1.this$0.preview_sdv, propertyValuesHolder).setDuration(200).start();
            objectAnimator.addListener(new PublishActivity$6$1$1(this));
            return;
        }
        this.this$1.this$0.preview_sdv.setVisibility(View.GONE);
    }
}
