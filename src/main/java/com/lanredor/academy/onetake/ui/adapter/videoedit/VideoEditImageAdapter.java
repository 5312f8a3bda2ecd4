/*
 * Holds the entity list it is given and builds each cell from that entity's own view type. Frame,
 * text and music holders build their own views, while mute, add and block cells get small views
 * built here in code. Binding runs the base adapter's bind first, then the holder's
 * onBindViewHolder(position), which reads its row back through getAllDatas. The holders call the
 * helper methods back on this class, which forwards them to the editor callback, the playback
 * manager or the wave cache, falling back to false, 0 or null when the callback or manager is
 * null.
 */
package com.lanredor.academy.onetake.ui.adapter.videoedit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.support.manager.VideoAudioPlaybackManager;
import com.lanredor.academy.onetake.support.videoeditimage.WaveformCacheUtils;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NormalBaseAdapter;
import com.lanredor.academy.onetake.ui.helper.VideoEditHelper;
import com.lanredor.academy.onetake.widgets.LinearLayout.VideoEditModuleView;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditAudioEditHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditAudioIconHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditAudioMuteHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditImageHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditImageMuteHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditTextHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditViewHolder;

import java.util.List;

/**
 * Adapter of one strip of the long-video editor (frames, texts, music or times). Each cell's view
 * type picks its holder: 274 frame cells, 275 the video mute button, 276 the add button ("+"), 278
 * empty space, 283 the music mute button, 286 text cells, 292 music cells; the other cells are
 * blocks as wide as their entity says. It is also the cells'
 * VideoEditHolderHelper: editor state comes from the editor's SlideVideoAreaCallback, frames and wave data
 * from the playback manager and the wave cache.
 */
public class VideoEditImageAdapter extends NormalBaseAdapter<VideoEditViewHolder>
        implements VideoEditViewHolder.VideoEditHolderHelper<VideoEditImageEntity> {

    private static final int TYPE_FRAME = 274;
    private static final int TYPE_VIDEO_MUTE = 275;
    private static final int TYPE_ADD = 276;
    private static final int TYPE_EMPTY = 278;
    private static final int TYPE_AUDIO_MUTE = 283;
    private static final int TYPE_TEXT = 286;
    private static final int TYPE_AUDIO = 292;

    /**
     * The caller's list itself, not a copy; holders read their rows from it through getAllDatas.
     */
    private final List<VideoEditImageEntity> mEntities;
    private final VideoAudioPlaybackManager mManager;
    private final VideoEditHelper.SlideVideoAreaCallback mSlideVideoAreaCallback;

    public VideoEditImageAdapter(Context context, List<VideoEditImageEntity> entities, VideoAudioPlaybackManager manager,
                                 VideoEditHelper.SlideVideoAreaCallback slideVideoAreaCallback) {
        super(context);
        mEntities = entities;
        mManager = manager;
        mSlideVideoAreaCallback = slideVideoAreaCallback;
    }

    @Override
    public int getItemCount() {
        return mEntities == null ? 0 : mEntities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Needs no null check: with a null list getItemCount is 0, so no position is ever asked
        // for.
        return mEntities.get(position).getViewType();
    }

    @Override
    public VideoEditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Activity activity = getActivity();
        switch (viewType) {
            case TYPE_FRAME:
                return new VideoEditImageHolder(activity, parent, this);
            case TYPE_VIDEO_MUTE:
                // The id set on the image is the one the mute holder's ViewInjector looks up with
                // findRequiredView, so that required lookup succeeds on this code-built cell.
                return new VideoEditImageMuteHolder(buttonCell(parent, R.id.video_edit_image_mute_iv), activity, this);
            case TYPE_AUDIO_MUTE:
                return new VideoEditAudioMuteHolder(buttonCell(parent, R.id.video_edit_audio_mute_iv), activity, mSlideVideoAreaCallback, this);
            case TYPE_ADD:
                // The add cell uses BlockHolder around a "+" TextView, so its width comes from the
                // entity like any block.
                return new BlockHolder(addCell(parent), activity, this);
            case TYPE_EMPTY:
                return new VideoEditAudioIconHolder(blockCell(parent), activity, this);
            case TYPE_TEXT:
                return new VideoEditTextHolder(activity, parent, this);
            case TYPE_AUDIO:
                return new VideoEditAudioEditHolder(activity, parent, this);
            // Any type not listed gets a plain block sized by its entity.
            default:
                return new BlockHolder(blockCell(parent), activity, this);
        }
    }

    /**
     * The cell is as wide as its content and as tall as the strip, with the icon centred in it.
     */
    private View buttonCell(ViewGroup parent, int imageId) {
        FrameLayout cell = new FrameLayout(parent.getContext());
        cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView image = new ImageView(parent.getContext());
        image.setId(imageId);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return cell;
    }

    private View addCell(ViewGroup parent) {
        TextView cell = new TextView(parent.getContext());
        // Width 0 until BlockHolder's bind sets it from the entity.
        cell.setLayoutParams(new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        cell.setGravity(Gravity.CENTER);
        cell.setText("+");
        cell.setTextColor(Color.WHITE);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        return cell;
    }

    private View blockCell(ViewGroup parent) {
        View cell = new View(parent.getContext());
        cell.setLayoutParams(new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        return cell;
    }

    @Override
    public void onBindViewHolder(VideoEditViewHolder holder, int position) {
        // Base bind first, then the holder's own bind, which looks its row up by position in the
        // same list.
        super.onBindViewHolder(holder, position);
        holder.onBindViewHolder(position);
    }

    @Override
    public List<VideoEditImageEntity> getAllDatas() {
        return mEntities;
    }

    @Override
    public void shareAction(VideoEditImageEntity data, int position) {
        // Editor cells are not shared.
    }

    /**
     * This and the editor queries below read as false, 0 or null when no editor callback was
     * given.
     */
    @Override
    public boolean isMusicEdit() {
        return mSlideVideoAreaCallback != null && mSlideVideoAreaCallback.isMusicEdit();
    }

    @Override
    public boolean hasJustSeeAudioItem() {
        return mSlideVideoAreaCallback != null && mSlideVideoAreaCallback.hasJustSeeAudioItem();
    }

    @Override
    public LongVideosModel getCurSelectAudioModel() {
        return mSlideVideoAreaCallback == null ? null : mSlideVideoAreaCallback.getCurSelectAudioModel();
    }

    @Override
    public long getVideoSumTime() {
        return mSlideVideoAreaCallback == null ? 0 : mSlideVideoAreaCallback.getVideoSumTime();
    }

    @Override
    public boolean isAllAudioMute() {
        // The mute state comes from the playback manager, not from the editor callback.
        return mManager != null && mManager.isAllAudioMute();
    }

    @Override
    public boolean isAudioSliding() {
        return mSlideVideoAreaCallback != null && mSlideVideoAreaCallback.isAudioSliding();
    }

    @Override
    public int getCurAudioScrollX() {
        return mSlideVideoAreaCallback == null ? 0 : mSlideVideoAreaCallback.getCurAudioScrollX();
    }

    @Override
    public boolean checkAddTextVisible(int index) {
        return mSlideVideoAreaCallback != null && mSlideVideoAreaCallback.checkAddTextVisible(index);
    }

    @Override
    public void getAudioWaveData(View waveView, String filePath, long start, long realStartTime, long duration,
                                 long waveTrueDiff, long waveSumTime, WaveformCacheUtils.WaveDataCallback callback) {
        // Goes straight to the shared WaveformCacheUtils instance.
        WaveformCacheUtils.getWaveformCacheUtils().getAudioWaveData(waveView, filePath, start, realStartTime, duration, waveSumTime, callback);
    }

    @Override
    public void preloadBitmap(LongVideosModel model, long imageTime, VideoAudioPlaybackManager.GetBitmapCallback callback) {
        // With no manager or no model nothing is requested and the callback is never called.
        if (mManager != null && model != null) {
            mManager.getSingleBitmapByVideo(null, model, imageTime, callback);
        }
    }

    /**
     * Any other cell: a block as wide as its entity (empty, add, text, time and music widths).
     */
    static class BlockHolder extends VideoEditViewHolder {

        BlockHolder(View itemView, Activity activity, VideoEditHolderHelper<VideoEditImageEntity> helper) {
            super(itemView, activity, helper);
        }

        @Override
        public void onBindViewHolder(int position) {
            // Reads mHelper without a null check; in this adapter a BlockHolder is always created
            // with the adapter itself as its helper.
            List<VideoEditImageEntity> datas = mHelper.getAllDatas();
            if (datas == null || position < 0 || position >= datas.size()) {
                return;
            }
            onBindViewHolder(datas.get(position), position);
        }

        @Override
        public void onBindViewHolder(Object data, int position) {
            VideoEditImageEntity entity = (VideoEditImageEntity) data;
            // The first positive width wins. For empty 0, add 0, and left 10 + wave 0 + right 10,
            // the width is 20.
            int width = entity.getEmpty_type_width();
            if (width <= 0) {
                width = entity.getAdd_type_width();
            }
            if (width <= 0) {
                width = entity.getLeftWidth() + entity.getMusicWaveContentWidth() + entity.getRightWidth();
            }
            if (width <= 0) {
                // When every earlier width is 0, the show range sets the width: 1.5 to 4.0 gives
                // 2.5 × IMAGE_UNIT_WIDTH.
                width = (int) ((entity.getShowEnd() - entity.getShowStart()) * VideoEditModuleView.IMAGE_UNIT_WIDTH);
            }
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = Math.max(0, width);
            itemView.setLayoutParams(lp);
            // A colour of 0 leaves the current background as it is.
            if (entity.getBgColor() != 0) {
                itemView.setBackgroundColor(entity.getBgColor());
            }
        }
    }
}
