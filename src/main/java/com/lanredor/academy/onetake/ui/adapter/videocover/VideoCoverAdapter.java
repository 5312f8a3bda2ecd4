/*
 * Shows a row of video frame thumbnails, one item per CoverBitmapBean, each normally 44dp wide.
 * The first item gets a left margin of half the screen width and the last a right margin of the
 * same size. The last item, or the only one, is widened in proportion to displayDuration. Each
 * frame is loaded asynchronously through ImageCacheUtils by its bitmapTime, and resume, pause and
 * release forward to that cache.
 */
package com.lanredor.academy.onetake.ui.adapter.videocover;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.CoverBitmapBean;
import com.lanredor.academy.onetake.custom.CircleCoverView;
import com.lanredor.academy.onetake.support.manager.VideoAudioPlaybackManager;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.videoeditimage.ImageCacheUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoCoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The only view type; getItemViewType returns it for every position.
     */
    public final static int BITMAP_TYPE = 0;
    private List<CoverBitmapBean> bitmapBeans;
    private Activity context;
    private String videoPath;
    private int mScreenWidth;
    /**
     * Widens the last item at 44dp per 3 units of duration.
     */
    private float displayDuration;
    private ImageCacheUtils imageCacheUtils = new ImageCacheUtils();

    /**
     * A null list is replaced by an empty one so getItemCount returns 0 instead of throwing; the
     * screen width is read once here and reused by every bind.
     */
    public VideoCoverAdapter(List<CoverBitmapBean> bitmapBeans, Activity context, String videoPath, float displayDuration) {
        this.context = context;
        if (bitmapBeans == null) {
            bitmapBeans = new ArrayList<>();
        }
        this.bitmapBeans = bitmapBeans;
        this.videoPath = videoPath;
        mScreenWidth = DensityUtil.getMetricsWidth(context);
        this.displayDuration = displayDuration;
    }

    public void resume() {
        imageCacheUtils.resume();
    }

    public void pause() {
        imageCacheUtils.pause();
    }

    public void release() {
        imageCacheUtils.release();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == BITMAP_TYPE) {
            return new CoverViewHolder(LayoutInflater.from(context).inflate(R.layout.cover_bitmap, parent, false));
        }
        // Not reached in practice, since getItemViewType never returns anything but BITMAP_TYPE.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return BITMAP_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CoverViewHolder) {
            ((CoverViewHolder) holder).onBindHolder(position);
        }
    }

    @Override
    public int getItemCount() {
        return bitmapBeans.size();
    }

    public class CoverViewHolder extends RecyclerView.ViewHolder {

        ImageView cover_bitmap;

        CircleCoverView left_cover;

        CircleCoverView right_cover;

        View right_view;

        public CoverViewHolder(View itemView) {
            super(itemView);
            cover_bitmap = (ImageView) itemView.findViewById(R.id.cover_bitmap);
            left_cover = (CircleCoverView) itemView.findViewById(R.id.left_cover);
            right_cover = (CircleCoverView) itemView.findViewById(R.id.right_cover);
            right_view = itemView.findViewById(R.id.right_view);

            left_cover.setLeftRightSpace(0, 0, DensityUtil.dip2px(5), 0);
            right_cover.setLeftRightSpace(0, 0, 0, DensityUtil.dip2px(5));
        }

        public void onBindHolder(final int position) {

            // Holders are recycled, so visibility, width and margins are reset on every bind;
            // otherwise a holder that last showed an end item would keep its cover and margins at
            // a middle position.
            left_cover.setVisibility(View.GONE);
            right_cover.setVisibility(View.GONE);
            right_view.setVisibility(View.GONE);

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = DensityUtil.dip2px(44);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) cover_bitmap.getLayoutParams();
            layoutParams1.rightMargin = 0;

            if (position == 0) {
                left_cover.setVisibility(View.VISIBLE);

                layoutParams.leftMargin = (int) (mScreenWidth * 1.0f / 2);
                layoutParams.rightMargin = 0;

                // A single item is both first and last, so it also takes the half-screen right
                // margin. Example at 3x density (44dp = 132px) with displayDuration 6: width = 6 *
                // 132 / 3 = 264px.
                if (getItemCount() == 1) {

                    int width = (int) (displayDuration * DensityUtil.dip2px(44) / 3.0f);
                    // Any displayDuration small enough to truncate to 0 falls back to the normal
                    // 44dp width.
                    if (width == 0) {
                        width = DensityUtil.dip2px(44);
                    }

                    layoutParams.width = width;
                    layoutParams.rightMargin = (int) (mScreenWidth * 1.0f / 2);

                    // The extra width beyond 44dp becomes the image's right margin (264 - 132 =
                    // 132px in the example above); it is negative when displayDuration is below 3.
                    layoutParams1.rightMargin = width - DensityUtil.dip2px(44);

                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) right_cover.getLayoutParams();
                    layoutParams2.width = width;
                    right_cover.setLayoutParams(layoutParams2);
                }
            } else if (position == getItemCount() - 1) {
                right_cover.setVisibility(View.VISIBLE);
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = (int) (mScreenWidth * 1.0f / 2);

                // With no positive duration the last item keeps its 44dp width and only gains the
                // cover and margin.
                if (displayDuration > 0) {

                    int width = (int) (displayDuration * DensityUtil.dip2px(44) / 3.0f);
                    layoutParams.width = width;

                    layoutParams1.rightMargin = width - DensityUtil.dip2px(44);

                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) right_cover.getLayoutParams();
                    layoutParams2.width = width;
                    right_cover.setLayoutParams(layoutParams2);
                }

            } else {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
            }

            // Layout params are set again so the margin and width changes above take effect.
            cover_bitmap.setLayoutParams(layoutParams1);
            itemView.setLayoutParams(layoutParams);
            // Clears the previous frame so a recycled view shows nothing while the new one loads.
            cover_bitmap.setImageBitmap(null);


            CoverBitmapBean coverBitmapBean = bitmapBeans.get(position);
            // The tag records which frame time this bind asked for; the callback compares against
            // it.
            cover_bitmap.setTag(coverBitmapBean.bitmapTime);
            imageCacheUtils.getBitmap(cover_bitmap, videoPath, 0, coverBitmapBean.bitmapTime, new VideoAudioPlaybackManager.GetBitmapCallback() {
                @Override
                public void onGetBitmapFinished(String videoPath, final long bitmapTime, final Bitmap bitmap) {
                    // The image view is only updated on the UI thread, whichever thread delivers
                    // the result.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A result for a time other than the one last bound, such as a late
                            // reply for a recycled position, is dropped.
                            if (((Long) cover_bitmap.getTag()) == bitmapTime) {
                                cover_bitmap.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }
    }
}
