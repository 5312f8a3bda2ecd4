/*
 * Background thread that clears the selected flag on the pictures in the activity's resetEntity
 * list, skipping null entries, empties that list, then hands the UI follow-up to the main thread.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

import com.lanredor.academy.onetake.ui.adapter.entities.AlbumPictureEntity;

class VideoAlbumActivity$10 extends Thread {
    final VideoAlbumActivity this$0;
    final View val$view;

    VideoAlbumActivity$10(VideoAlbumActivity videoAlbumActivity, View view) {
        this.this$0 = videoAlbumActivity;
        this.val$view = view;
    }

    @Override
    public void run() {
        if (this.this$0.resetEntity != null) {
            for (int i = 0; i < this.this$0.resetEntity.size(); i++) {
                AlbumPictureEntity picture = (AlbumPictureEntity) this.this$0.resetEntity.get(i);
                if (picture != null) {
                    picture.selected = 0;
                }
            }
            this.this$0.resetEntity.clear();
        }
        // Adapter refreshes and visibility changes must happen on the main thread, not on this
        // worker thread.
        this.this$0.runOnUiThread(VideoAlbumActivity$10$$Lambda$1.lambdaFactory$(this, this.val$view));
    }

    final void _lambda$run$0(View v) {
        // With isPrepareToNext set the edit list is kept; otherwise it is emptied and refreshed
        // before switch_adapter runs, then loading_cpb is hidden (8 is View.GONE).
        if (!this.this$0.isPrepareToNext) {
            this.this$0.mEditData.clear();
            this.this$0.mEditAdapter.notifyDataSetChanged();
        }
        this.this$0.switch_adapter(v);
        this.this$0.loading_cpb.setVisibility(8);
    }
}
