/*
 * Listens to PublishActivity's TextureVideoView and swaps between the video and a still preview.
 * onStart schedules PublishActivity$6$1 100 ms later to remove the preview, and onEnd shows a
 * frame image over the video again.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.os.Handler;
import android.view.View;

import com.lanredor.academy.onetake.support.utils.MovieFileUtil;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;

class PublishActivity$6 implements TextureVideoView.OnMediaPlayCountListener {
    final /* synthetic */ PublishActivity this$0;

    PublishActivity$6(PublishActivity this$0) {
        this.this$0 = this$0;
    }

    public void onStart() {
        if (this.this$0.getActivity() != null) {
            this.this$0.getActivity().runOnUiThread(() -> new Handler().postDelayed(new PublishActivity$6$1(this), 100));
        }
    }

    public void onEnd(int times) {
        if (this.this$0.getActivity() != null) {
            this.this$0.getActivity().runOnUiThread(() -> {
                // Index 0 and the story's timestamp give the path of the frame image loaded as the
                // preview, with the activity's signature value passed to loadImageUseGlide.
                String outputJPGFromVideo = MovieFileUtil.getJPGFilePathWithIndex(this.this$0.mStoryModel.getTimeStamp(), 0);
                this.this$0.loadImageUseGlide(outputJPGFromVideo, this.this$0.singnature, this.this$0.preview_sdv);
                this.this$0.preview_sdv.setVisibility(View.VISIBLE);
            });
        }
    }
}
