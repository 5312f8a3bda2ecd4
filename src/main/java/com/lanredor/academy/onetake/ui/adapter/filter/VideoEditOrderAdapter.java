/*
 * Supplies a draggable list of video clips for reordering. Each item shows the clip's duration,
 * truncated to one decimal place, and a thumbnail of the clip's start frame. The thumbnail is
 * fetched asynchronously through the VideoAudioPlaybackManager passed in at construction.
 */
package com.lanredor.academy.onetake.ui.adapter.filter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.support.manager.VideoAudioPlaybackManager;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VideoEditOrderAdapter extends BaseItemDraggableAdapter<LongVideosModel, BaseViewHolder> {
    VideoAudioPlaybackManager manager;

    public VideoEditOrderAdapter(int layoutResId, List<LongVideosModel> data, VideoAudioPlaybackManager mgr) {
        super(R.layout.layout_video_order_item, data);
        manager = mgr;
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    @Override
    protected void convert(BaseViewHolder helper, LongVideosModel item) {
        // Integer division truncates before scaling. For example, 12345 / 100 gives 123, and 123 /
        // 10 gives 12.3.
        float Duration = (int) (item.getCurrentDuration() / 100L);
        Duration = Duration * 1.f / 10f;
        ((TextView) helper.getView(R.id.video_order_item_tv)).setText(String.valueOf(Duration) + "″");

        final ImageView image = (ImageView) helper.getView(R.id.video_order_item_iv);
        // Clearing the image stops a recycled view from showing the previous clip's frame while
        // the new one loads.
        image.setImageBitmap(null);

        // The tags record which clip and start time this view is currently waiting for. The
        // callback checks them before showing a frame.
        image.setTag(R.id.image_tag_1, item.getOriginalMediaPath());
        image.setTag(R.id.image_tag_2, Long.valueOf(item.getStartTimeMs()));

        manager.getSingleBitmapByVideo(null, item, item.getStartTimeMs(), new VideoAudioPlaybackManager.GetBitmapCallback() {
            @Override
            public void onGetBitmapFinished(final String videoPath, final long timestamp, final Bitmap bitmap) {
                // The callback may run off the UI thread, so the view is updated on the UI thread.
                App.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String path = (String) image.getTag(R.id.image_tag_1);
                        Long time = (Long) image.getTag(R.id.image_tag_2);

                        boolean isEqual = TextUtils.equals(path, videoPath);

                        // A frame whose path or timestamp no longer matches the tags belongs to an
                        // earlier binding of this recycled view, so it is discarded.
                        if (isEqual && timestamp == time.longValue()) {
                            image.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

}
