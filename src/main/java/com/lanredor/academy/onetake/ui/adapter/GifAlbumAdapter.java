/*
 * Shows local video clips as a three-column grid plus an entry row that opens the picture
 * synthesis screen. onCreateHolder picks the holder from each entity's own view type, and
 * onBindItemView hands binding to the holder, which reads its entity from getCards() by position.
 * Both holders read the outer comeFrom, mCurrentTimeStamp and fromFilterActivity fields only when
 * tapped, so the setters change where later taps go without a rebind. The square cell size is
 * worked out once, in the constructor, and reused by every video holder.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.onetake.support.utils.BuglyLogUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.ScrimUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.activity.video.VideoActivity2;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoAlbumEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GifAlbumAdapter extends BaseRecyclerAdapter<VideoAlbumEntity> {

    private static final String TAG = GifAlbumAdapter.class.getSimpleName();
    private int mItemLength;
    private boolean fromFilterActivity = false;
    private int comeFrom;
    private String mCurrentTimeStamp;

    public GifAlbumAdapter(Activity activity, List<VideoAlbumEntity> cardList, int from, String timestamp) {
        super(activity, cardList);
        int screenWidth = DensityUtil.getMetricsWidth(getActivity());
        // Splits the screen width into three cells, less a 1dp gap per cell, with integer
        // division. For example, with a 1080 px screen where dip2px gives 6 for 2dp and 3 for 1dp,
        // this is 1074 / 3 - 3 = 355 px.
        mItemLength = (screenWidth - DensityUtil.dip2px(2)) / 3 - DensityUtil.dip2px(1);
        comeFrom = from;
        mCurrentTimeStamp = timestamp;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the entity, so the list itself decides where the entry row appears
        // by giving that entity type 388.
        return getCards().get(position).getViewType();
    }

    @Override
    public ABRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // 388 is the view type of the picture synthesis entry
        if (viewType != 388) {
            // Every type other than 388, including 0, gets a video cell.
            return new VideoAlbumViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_video_album, parent, false));
        } else {
            return new PictureSynthesisEnterViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_picture_synthesis_enter, parent, false));
        }
    }

    @Override
    protected void onBindItemView(ABRecyclerViewHolder holder, int position) {
        // The holder binds itself from getCards(), so the adapter passes only the position.
        holder.onBindViewHolder(position);
    }

    /**
     * Read when a cell is tapped, so a new value applies to the next tap without rebinding.
     */
    public void setComeFrom(int from) {
        comeFrom = from;
    }

    /**
     * Picks the destination when a video is tapped: true goes to the long video screen, false to
     * the video select screen.
     */
    public void setFromFilterActivity(boolean from) {
        fromFilterActivity = from;
    }

    public void setCurrentTimeStamp(String timestamp) {
        mCurrentTimeStamp = timestamp;
    }

    /**
     * Entry row with fixed content, so it has nothing to bind per position.
     */
    public class PictureSynthesisEnterViewHolder extends ABRecyclerViewHolder {

        @InjectView(R.id.enter_content_tv)
        TextView enter_content_tv;

        @InjectView(R.id.enter_right_arrow_iv)
        ImageView enter_right_arrow_iv;

        PictureSynthesisEnterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.toPictureSynthesisActivity(getActivity(), comeFrom, mCurrentTimeStamp);
                }
            });
            // Dims the label on press and restores it 100 ms after release or cancel; returning
            // false leaves the event to the click listener above.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            enter_content_tv.setAlpha(0.3f);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // The Handler is tied to the looper of the thread that delivers
                            // touches, so the alpha reset runs on that thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    enter_content_tv.setAlpha(1);
                                }
                            }, 100);
                            break;
                    }
                    return false;
                }
            });
        }

        @Override
        public void onBindViewHolder(int position) {

        }
    }

    /**
     * One square video cell showing a thumbnail, a video icon and the duration, and opening the
     * next screen on tap.
     */
    public class VideoAlbumViewHolder extends ABRecyclerViewHolder {

        @InjectView(R.id.video_thumbnail_sdv)
        SimpleDraweeView video_thumbnail_sdv;

        @InjectView(R.id.video_icon_iv)
        ImageView video_icon_iv;

        @InjectView(R.id.video_duration_anrtv)
        AvenirNextRegularTextView video_duration_anrtv;

        @InjectView(R.id.multiple_select_view)
        View multiple_select_view;

        @InjectView(R.id.gradient_view)
        View gradient_view;

        @InjectView(R.id.video_info_layout_rl)
        View video_info_layout_rl;

        VideoAlbumEntity mVideoAlbumEntity;

        public VideoAlbumViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            TintColorUtil.tintDrawable(getActivity(), video_icon_iv, R.color.colorWhite);
            // Sized here once per holder, since every cell has the same square size.
            video_info_layout_rl.getLayoutParams().width = mItemLength;
            video_info_layout_rl.getLayoutParams().height = mItemLength;

            // This adapter has no multiple selection, so the overlay is hidden for good.
            multiple_select_view.setVisibility(View.GONE);

            //渐变灰色遮罩，透明度30%
            gradient_view.setBackground(ScrimUtil.makeCubicGradientScrimDrawable(getActivity().getResources().getColor(R.color.color30Black), 2, 80));
        }

        @Override
        public void onBindViewHolder(int position) {
            // Kept in a field so the click listener reads the entity bound most recently, even
            // after the holder is recycled.
            mVideoAlbumEntity = getCards().get(position);

            video_thumbnail_sdv.setController(AppPhotoConfig.getAlbumPhotoConfig("file://" + (TextUtil.isValidate(mVideoAlbumEntity.getVideoThumbnailPath())?mVideoAlbumEntity.getVideoThumbnailPath():mVideoAlbumEntity.getVideoPath()), video_thumbnail_sdv, new BaseControllerListener<>()));

            // Turns milliseconds into whole seconds, rounding down; for example, 59999 ms becomes
            // 59 and shows "00:59", and anything under 1000 ms becomes 0 and shows nothing.
            int videoDuration = (int) Math.floor(mVideoAlbumEntity.getVideoDuration() / 1000F);
            String durationFormat = durationFormat(videoDuration);
            video_duration_anrtv.setText(durationFormat);

            video_info_layout_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the camera only when the host is VideoActivity2, before leaving the
                    // screen.
                    if (getActivity() != null && getActivity() instanceof VideoActivity2) {
                        VideoActivity2 videoActivity2 = (VideoActivity2) getActivity();
                        videoActivity2.closeCamera();
                    }
                    BuglyLogUtil.writeKeyAndValueLog(TAG, String.format("path : %s , duration : %s",
                            mVideoAlbumEntity.getVideoPath(), mVideoAlbumEntity.getVideoDuration() + ""));
                    // A clip for the filter screen is cut on the clip screen, which hands it back.
                    if (fromFilterActivity) {
                        IntentUtil.toLongVideoSelectActivity(getActivity(), new LongVideosModel(LongVideosModel.MEDIA_TYPE_VIDEO,
                                mVideoAlbumEntity.getVideoPath(), mVideoAlbumEntity.getVideoDuration()), comeFrom, mCurrentTimeStamp, true);
                    } else {
                        IntentUtil.toVideoSelectActivity(getActivity(), mVideoAlbumEntity, comeFrom, mCurrentTimeStamp);
                    }
                }
            });
        }
    }

    /**
     * Formats seconds as MM:SS and gives an empty string for zero or less. Minutes are padded to
     * two digits but never roll into hours, so 7 gives "00:07", 75 gives "01:15" and 6000 gives
     * "100:00".
     */
    public static String durationFormat(int totalSec) {
        if (totalSec <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder("");
        if (totalSec < 10) {
            sb.append("00").append(":0").append(totalSec);
        } else if (totalSec < 60) {
            sb.append("00").append(":").append(totalSec);
        } else {
            int sec = totalSec % 60;
            int min = totalSec / 60;
            if (min < 10) {
                sb.append("0").append(min).append(":");
            } else {
                sb.append(min).append(":");
            }
            if (sec < 10) {
                sb.append("0").append(sec);
            } else {
                sb.append(sec);
            }
        }
        return sb.toString();
    }
}
