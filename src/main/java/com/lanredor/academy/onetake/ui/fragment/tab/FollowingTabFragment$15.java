/*
 * Prepares a still image of the uploaded story and hands it to ShareUtils.shareImageToInstagram,
 * running as a PriorityRunnable with the priority passed to its constructor. It compresses the
 * story's first JPG frame, found by the story's timestamp, writes it to the photo cache path and
 * shares that path. The bitmap is recycled in every outcome.
 */
package com.lanredor.academy.onetake.ui.fragment.tab;

import android.graphics.Bitmap;

import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.support.events.StoryModelUploadEvent;
import com.lanredor.academy.onetake.support.share.ShareUtils;
import com.lanredor.academy.onetake.support.thread.PriorityRunnable;
import com.lanredor.academy.onetake.support.utils.BitmapUtil;
import com.lanredor.academy.onetake.support.utils.MovieFileUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;

import java.io.IOException;

class FollowingTabFragment$15 extends PriorityRunnable {
    final /* synthetic */ FollowingTabFragment this$0;
    final /* synthetic */ StoryModelUploadEvent val$event;
    
    FollowingTabFragment$15(final FollowingTabFragment this$0, final int n, final /* synthetic */ StoryModelUploadEvent val$event) {
        super(n);
        this.this$0 = this$0;
        this.val$event = val$event;
    }
    
    public void run() {
        // Index 0 selects the story's first frame file. The watermark flag is read from the app
        // preferences and defaults to true when if_save_water_mark has never been stored.
        Bitmap bitmap = BitmapUtil.compressBitmap1200(MovieFileUtil.getJPGFilePathWithIndex(this.val$event.getStoryModel().getTimeStamp(), 0), SharedPrefUtil.getAppInfoBoolean("if_save_water_mark", true));
        String photoCachePath = Config.getPhotoCachePath();
        try {
            BitmapUtil.saveBitmapToLocal(bitmap, photoCachePath);
            ShareUtils.shareImageToInstagram(this.this$0.getActivity(), photoCachePath);
        } catch (IOException ex) {
            // A failed save or share is only logged. If saving throws, the share step is skipped.
            ex.printStackTrace();
        } finally {
            BitmapUtil.recycleBitmap(bitmap);
        }
    }
}
