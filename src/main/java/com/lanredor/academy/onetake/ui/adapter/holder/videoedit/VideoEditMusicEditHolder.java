/*
 * Binds one audio track item of the video-edit timeline: it sizes the item from its
 * VideoEditImageEntity, draws rounded cover masks, loads and draws the audio waveform, and
 * overlays per-segment volume lines, dimming covers and a volume slider. onBindViewHolder runs
 * every step in a fixed order. refreshMusicVolumeLines fills curSelectedAudioVolumes and
 * cachedBeanAndViews, which refreshMusicVolumeSlideView and refreshMusicVolumeSlideLineView then
 * read. Waveform data arrives through mHelper.getAudioWaveData callbacks, is applied on the UI
 * thread, and is ignored once the wave view's tag no longer holds the requested file path. Line,
 * divider and cover views are kept in weak-reference lists indexed by segment and reused across
 * binds, with heights switching between a taller music-edit mode and a compact mode.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.videoedit;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.audio.AudioTrackBean;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel.AudioVolume;
import com.lanredor.academy.onetake.custom.CircleCoverView;
import com.lanredor.academy.onetake.custom.videoedit.VolumeSlideView;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.support.videoeditimage.WaveformCacheUtils.WaveDataCallback;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.helper.VideoEditHelper;
import com.lanredor.academy.onetake.widgets.AudioWave.LargeAudioWaveView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoEditMusicEditHolder extends VideoEditViewHolder implements View.OnClickListener {

    private static final String TAG = VideoEditMusicEditHolder.class.getSimpleName();

    /**
     * These widget fields are package-private and are assigned by
     * VideoEditMusicEditHolder$$ViewInjector during construction, so renaming one needs the
     * matching change there.
     */
    View music_bg_view;
    CircleCoverView music_bg_cover;
    FrameLayout music_wave_content_fl;
    LargeAudioWaveView music_audio_wave_view;
    View music_volume_center_line;
    View music_special_cover_view;
    FrameLayout music_volume_line_parent;
    CircleCoverView music_wave_content_ccv;
    RelativeLayout music_edit_white_parent_rl;
    VolumeSlideView video_edit_music_slide_view;
    CardView music_left_add_fl;
    CardView music_add_fl;

    View video_edit_slider_right_iv_bottom;
    ImageView video_edit_slider_right_iv;
    View video_edit_right_iv_slide_view;
    View video_edit_slider_left_iv_bottom;
    CircleCoverView video_edit_inner_cover;
    ImageView video_edit_slider_left_iv;
    View video_edit_left_iv_slide_view;
    View video_edit_bottom_line;


    /**
     * Maps each AudioVolume segment to the weak reference of its horizontal volume line. It is
     * cleared and refilled by every refreshMusicVolumeLines call, and the slider code uses it to
     * find the line of the first selected segment.
     */
    private HashMap<AudioVolume,WeakReference<View>> cachedBeanAndViews;
    /**
     * Holds one horizontal volume line per segment index. refreshMusicVolumeSlideLineView depends
     * on a line's index here matching its cover's index in cachedCoverViews.
     */
    private ArrayList<WeakReference<View>> cachedLineViews;
    /**
     * Vertical divider lines, drawn where neighbouring segments differ in volume or selection, and
     * reused in order through verLineIndex.
     */
    private ArrayList<WeakReference<View>> cachedVerLineViews;
    /**
     * Pixel sizes computed once per holder through DensityUtil. The 44, 48 and 52 values serve
     * music-edit mode, and the 20, 24 and 28 values serve the compact mode.
     */
    int dip44 = DensityUtil.dip2px(44);
    int dip20 = DensityUtil.dip2px(20);
    int dip52 = DensityUtil.dip2px(52);
    int dip48 = DensityUtil.dip2px(48);
    int dip28 = DensityUtil.dip2px(28);
    int dip24 = DensityUtil.dip2px(24);
    /**
     * X of the last ACTION_UP on music_wave_content_fl, in that view's own coordinates.
     * refreshMusicAudioSelectedArea turns it into a fraction of the content width.
     */
    private float clickX;
    private float bgCoverClickX;
    private int mScreenWidth;
    private WeakReference<View> muteTextView;
    /**
     * Segments flagged selected during the last refreshMusicVolumeLines, in list order. The slider
     * spans from the first one's start to the last one's end.
     */
    private ArrayList<LongVideosModel.AudioVolume> curSelectedAudioVolumes = new ArrayList<>();
    private ArrayList<WeakReference<View>> cachedCoverViews;
    private int volumeSlideUnit;


    public VideoEditMusicEditHolder(View itemView, Activity activity, VideoEditHolderHelper<VideoEditImageEntity> helper) {
        super(itemView, activity, helper);
        // Injection must run before any widget field is used below. The screen width is read once
        // and later serves as the half-screen clamp in refreshMusicVolumeSlideView.
        ButterKnife.inject(this, itemView);
        mScreenWidth = DensityUtil.getMetricsWidth(activity);
        music_audio_wave_view.setAlpha(0.8f);
        music_wave_content_ccv.setNeedDrawOutLine(true);
        // Both touch listeners only record the release X and return false, so the touch is not
        // consumed and the view's other handlers still receive it.
        music_wave_content_fl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {

                    float x = event.getX();
                    clickX = x;
                    float y = event.getY();
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();

                    LogUtil.d(TAG, String.format("music_wave_content_fl up  x : %s , y : %s , rawX : %s , rawY : %s ",
                            x, y, rawX, rawY));

                }
                return false;
            }
        });
        music_bg_cover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
                    bgCoverClickX = motionEvent.getX();

                }
                return false;
            }
        });
    }

    @Override
    public void onBindViewHolder(int position) {

        // Binding order matters: sizing and covers come first, then refreshContentCover and
        // refreshMusicVolumeLines (which also positions the slider), then the waveform, and
        // refreshCenterLineView last. A null data list leaves the holder unchanged.
        List<VideoEditImageEntity> allDatas = mHelper.getAllDatas();

        if (allDatas == null) {
            return;
        }
        int size = allDatas.size();
        VideoEditImageEntity bean = allDatas.get(position);
        // The item view takes the full width stored on the entity. The waveform content sits
        // inside it, leftWidth pixels from the left edge.
        int totalWidth = bean.getEmpty_type_width();

        ViewUtil.setViewWidth(itemView, totalWidth);

        boolean isTouchItem = false;
        int curCoverStatus = 0;
        // Position 2 is handled as the touch item: its background cover gets status 1 (left side),
        // and setContentWidth reports its left width to the helper. Status values follow
        // refreshCircleCoverViewStatus: 0 none, 1 left, 2 right, 3 both.
        if (position == 2) {
            isTouchItem = true;
            curCoverStatus = 1;
        }
        int leftWidth = bean.getLeftWidth();
        int musicContentWidth = bean.getMusicWaveContentWidth();
        int rightWidth = bean.getRightWidth();
        setContentWidth(leftWidth, musicContentWidth, isTouchItem);

        music_audio_wave_view.setBackgroundColor(bean.getBgColor());
        video_edit_music_slide_view.setVolumeSlideColor(bean.getBgColor());

        boolean isMusicEdit = mHelper.isMusicEdit();
        if (isMusicEdit && position != 2) {
            // The left add button appears only in music edit and away from position 2, when the
            // left gap is wider than two image units plus one edge space. setVisibility is called
            // only when the state actually changes.
            if (leftWidth > VideoEditHelper.IMAGE_UNIT_WIDTH * 2 + VideoEditImageHolder.LEFT_OR_RIGHT_SPACE) {
                if (music_left_add_fl.getVisibility() != View.VISIBLE) {
                    music_left_add_fl.setVisibility(View.VISIBLE);
                }
            } else {
                if (music_left_add_fl.getVisibility() == View.VISIBLE) {
                    music_left_add_fl.setVisibility(View.GONE);
                }
            }
        } else {
            if (music_left_add_fl.getVisibility() == View.VISIBLE) {
                music_left_add_fl.setVisibility(View.GONE);
            }
        }
        // Position size - 2 adds the right side: a status of 1 becomes 3 (both sides), and
        // anything else becomes 2. For example, with six items position 2 gets 1 and position 4
        // gets 2; with five items position 2 is also size - 2 and gets 3.
        if (position == size - 2) {
            if (curCoverStatus == 1) {
                curCoverStatus = 3;
            } else {
                curCoverStatus = 2;
            }
        }


        if (position == size - 2) {
            // The add button is anchored one edge space past the content's right end. In music
            // edit it is shown, except when a just-see audio item exists and the right gap is no
            // wider than one image unit plus one edge space.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) music_add_fl.getLayoutParams();
            params.leftMargin = leftWidth + musicContentWidth + VideoEditImageHolder.LEFT_OR_RIGHT_SPACE;
            music_add_fl.setLayoutParams(params);
            if (isMusicEdit) {
                if (mHelper.hasJustSeeAudioItem()) {
                    if (rightWidth > VideoEditHelper.IMAGE_UNIT_WIDTH + VideoEditImageHolder.LEFT_OR_RIGHT_SPACE) {
                        showMusicAddFl();
                    } else {
                        hideMusicAddFl();
                    }
                } else {
                    showMusicAddFl();
                }
            } else {
                hideMusicAddFl();
            }
        } else {
            hideMusicAddFl();
        }


        refreshCircleCoverViewStatus(music_bg_cover, curCoverStatus);

        refreshNeedChangeHeightView(bean, isMusicEdit);
        if (mHelper != null) {
            mHelper.getCurSelectAudioModel();
        }


        LongVideosModel longVideosModel = bean.getLongVideosModel();

        long start = longVideosModel.getAudioStartTime();
        long duration = longVideosModel.getAudioDuration();
        int leftColor;
        int rightColor;
        // The outside area left of the content is gray when the audio starts at 0 or exactly at
        // the video's total time. The right side is gray when the audio ends exactly at that
        // total. Every other case uses the music-edit background color.
        if (start == 0 || start == mHelper.getVideoSumTime()) {
            leftColor = ContextCompat.getColor(getActivity(), R.color.colorGray);
        } else {
            leftColor = ContextCompat.getColor(getActivity(), R.color.colorMusicEditBg);
        }
        if (start + duration == mHelper.getVideoSumTime()) {
            rightColor = ContextCompat.getColor(getActivity(), R.color.colorGray);
        } else {
            rightColor = ContextCompat.getColor(getActivity(), R.color.colorMusicEditBg);
        }
        // Just-see audio hides the background view and keeps the content inset and rounded on the
        // left only. Other audio is inset and rounded on both sides.
        if (longVideosModel.isJustSeeForAudio()) {
            music_bg_view.setVisibility(View.GONE);
            music_wave_content_ccv.setLeftRightSpace(VideoEditImageHolder.LEFT_OR_RIGHT_SPACE, 0, VideoEditImageHolder.CIRCLE_COVER_RADIO, 0);
        } else {
            music_bg_view.setVisibility(View.VISIBLE);
            music_wave_content_ccv.setLeftRightSpace(VideoEditImageHolder.LEFT_OR_RIGHT_SPACE, VideoEditImageHolder.LEFT_OR_RIGHT_SPACE, VideoEditImageHolder.CIRCLE_COVER_RADIO, VideoEditImageHolder.CIRCLE_COVER_RADIO);
        }
        music_wave_content_ccv.setLeftAndRightOutAreaColor(leftColor, rightColor, true);


        refreshContentCover(longVideosModel);
        refreshMusicVolumeLines(bean, longVideosModel);

        // Just-see audio gets a translucent overlay, lighter (0.3) on the currently selected model
        // than on any other item (0.6).
        if (longVideosModel.isJustSeeForAudio()) {
            music_special_cover_view.setVisibility(View.VISIBLE);
            if (isPositionIsSelected()) {
                music_special_cover_view.setAlpha(0.3f);
            } else {
                music_special_cover_view.setAlpha(0.6f);
            }
        } else {
            music_special_cover_view.setVisibility(View.GONE);
        }


        String filePath = null;
        long start2 = 0;
        float end = 0;
        float duration2 = 0;

        AudioTrackBean audioTrackBean = longVideosModel.getAudioTrackBean();
        float needRelateStart = longVideosModel.getTrueStartTime();
        String poi = audioTrackBean.getPoi();
        // poi is split on commas and only its last entry is used, and only when there are at least
        // two entries, so a single value leaves end at 0. A non-numeric entry makes Float.valueOf
        // throw NumberFormatException, and so does a non-numeric track duration below.
        if (TextUtil.isValidate(poi)) {
            String[] strings = poi.split(",");
            int length = strings.length;
            if (length > 1) {
                end = Float.valueOf(strings[length - 1]);
            }
        }
        duration2 = Float.valueOf(audioTrackBean.getDuration());


        boolean local = audioTrackBean.isLocal();
        // Local tracks are read from their full URL. Other tracks are read from the audio download
        // folder, under a file named by the track id.
        if (local) {
            filePath = audioTrackBean.getFull_url();
        } else {
            String name = String.valueOf(audioTrackBean.getId());

            filePath = new File(Config.getAudiosDownloadPath(), name).getAbsolutePath();
        }


        // The start and the track lengths are multiplied by 1,000,000, while the model's audio
        // duration is multiplied by 1,000. For example, a true start of 1.5 becomes 1,500,000.
        start2 = (long) (needRelateStart * 1000 * 1000);
        long curViewSumDuration = longVideosModel.getAudioDuration() * 1000;
        long waveSumTime = (long) (duration2 * 1000 * 1000);
        long waveTrueDiff = (long) (end * 1000 * 1000);

        LogUtil.d(TAG, String.format("start : %s , duration : %s , sumTime : %s , verse : %s , filePath : %s ", start2, curViewSumDuration, waveSumTime, waveTrueDiff, filePath));
        // When all audio is muted, the wave view's Y scale is set to 0, which flattens the drawn
        // waveform; the data below is still requested.
        if (mHelper.isAllAudioMute()) {
            music_audio_wave_view.setAllScaleY(0);
        } else {
            music_audio_wave_view.setAllScaleY(1);
        }
        bindVideoWaveViewData(longVideosModel, music_audio_wave_view, filePath, start2, curViewSumDuration, waveTrueDiff, waveSumTime);
        music_audio_wave_view.invalidate();

        refreshCenterLineView();
    }

    private void hideMusicAddFl() {
        if(music_add_fl.getVisibility() == View.VISIBLE){
            music_add_fl.setVisibility(View.GONE);
        }
    }

    private void showMusicAddFl() {
        if(music_add_fl.getVisibility() != View.VISIBLE){
            music_add_fl.setVisibility(View.VISIBLE);
        }
    }

    public void cancelAllRunningRunable(){
        music_audio_wave_view.cancelAllRunnable();
    }

    private void bindVideoWaveViewData(LongVideosModel longVideosModel, LargeAudioWaveView audioWaveView, String filePath, long start, long curViewSumDuration, long waveSumTime, long waveTrueDiff) {
        // The wave view is forced visible first, because hideVideoWaveView can leave it gone.
        // R.id.wave_tag_1 holds the file path last bound to this view.
        int visibility = audioWaveView.getVisibility();
        if (visibility != View.VISIBLE) {
            audioWaveView.setVisibility(View.VISIBLE);
        }
        Object fTag = audioWaveView.getTag(R.id.wave_tag_1);
        String tag = null;
        if (fTag instanceof String) {
            tag = (String) fTag;
        }

        ArrayList<AudioVolume> audioVolumes = longVideosModel.getAudioVolumes();
        // Pending wave-view work is cancelled before any new request is made for this bind.
        cancelAllRunningRunable();
        // Same path: unless the user is sliding the audio, only the segments returned by
        // checkNeedRefresh are requested again, and nothing is requested when it returns none. New
        // path: the canvas is cleared, the tag is updated, and every segment is requested.
        if (tag != null && TextUtils.equals(tag, filePath)) {
            if (!mHelper.isAudioSliding()) {
                List<AudioVolume> list = audioWaveView.checkNeedRefresh(audioVolumes);
                if (TextUtil.isNull(list)) {
                    return;
                }
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    AudioVolume audioVolume = list.get(i);
                    // A segment's offset inside this item is its start minus the item's audio
                    // start, times 1000, and that offset is added to start to find where to read.
                    // For example, a segment start of 3000 with an audio start of 1000 gives an
                    // offset of 2,000,000.
                    long needRelateStart = (audioVolume.getStartTime() - longVideosModel.getAudioStartTime()) * 1000;
                    long needRelateDuration = audioVolume.getDuration() * 1000;
                    long startTime = start + needRelateStart;
                    long realStartTime = startTime;
                    long durationUs = needRelateDuration;
                    bindVideoWaveViewData(audioWaveView, audioVolume, needRelateStart, needRelateDuration, curViewSumDuration, waveSumTime, filePath, startTime, realStartTime, durationUs, waveTrueDiff);
                }
            }
        } else {
            audioWaveView.clearDrawCanvas();
            audioWaveView.setTag(R.id.wave_tag_1, filePath);
            // Just-see audio is drawn as one synthetic segment that covers the whole audio range,
            // using the model's overall volume.
            if (longVideosModel.isJustSeeForAudio()) {
                AudioVolume audioVolume = new AudioVolume();
                audioVolume.setUserChooseStart(start);
                audioVolume.setVolume(longVideosModel.getAudioVolume());
                audioVolume.setStartTime(longVideosModel.getAudioStartTime());
                audioVolume.setEndTime(longVideosModel.getAudioStartTime() + longVideosModel.getAudioDuration());
                ArrayList<LongVideosModel.AudioVolume> list = new ArrayList<>();
                list.add(audioVolume);
                audioWaveView.initDrawPathHolder(list);

                long needRelateDuration = audioVolume.getDuration() * 1000;

                bindVideoWaveViewData(audioWaveView, audioVolume, 0, needRelateDuration, curViewSumDuration, waveSumTime, filePath, start, start, needRelateDuration, waveTrueDiff);
            } else {
                if (audioVolumes == null) {
                    return;
                }
                int size = audioVolumes.size();
                audioWaveView.initDrawPathHolder(audioVolumes);
                // Otherwise segments are laid end to end. Each relative start is the sum of the
                // earlier durations times 1000, and start advances by the same amount. For
                // example, durations 2000 and 3000 give relative starts 0 and 2,000,000.
                long sumtTimeUs = 0;
                for (int i = 0; i < size; i++) {
                    AudioVolume audioVolume = audioVolumes.get(i);
                    long relateStart = sumtTimeUs;//记录相对时长
                    long relateDuration = audioVolume.getDuration() * 1000;
                    sumtTimeUs = sumtTimeUs + relateDuration;

                    LogUtil.d(TAG, String.format("relateStart : %s , relateDuration : %s , start : %s , sumtTimeUs : %s , sumTimeUs : %s , filePath : %s ", relateStart, relateDuration, start, sumtTimeUs, waveTrueDiff, filePath));
                    bindVideoWaveViewData(audioWaveView, audioVolume, relateStart, relateDuration, curViewSumDuration, waveSumTime, filePath, start, start, relateDuration, waveTrueDiff);
                    start += relateDuration;
                }
            }
        }

    }

    private void bindVideoWaveViewData(LargeAudioWaveView audioWaveView, AudioVolume audioVolume, long needRelateStart, long needRelateDuration, long curViewSumDuration, long waveSumTime, String filePath, long start, long realStartTime, long durationUs, long waveTrueDiff) {
        // Requests longer than maxDuration are split into chunks of that size plus a remainder.
        // Each chunk is loaded by its own request and drawn at its own relative offset, and
        // updateOriginDataNeedSize receives the chunk count first. For example, 12,000,000 gives
        // spiltSize 3 with requests of 5,000,000, 5,000,000 and 2,000,000, while 10,000,000 gives
        // two requests of 5,000,000.
        long maxDuration = 5000000;
        //超过单段最大时长时分段加载波形数据
        if (durationUs > maxDuration) {
            int spiltSize = (int) (durationUs / maxDuration);
            if (durationUs % maxDuration != 0) {
                spiltSize += 1;
            }
            audioWaveView.updateOriginDataNeedSize(audioVolume, spiltSize);

            long originRelateStart = needRelateStart;
            long newStart = start;
            while (true) {
                LogUtil.d(TAG, String.format("start : %s , maxDuration : %s , sumTimeUs : %s , needRelateStart : %s , needRelateDuration : %s ", newStart, maxDuration, waveTrueDiff, originRelateStart, maxDuration));
                // Copied into a local so the callback keeps this chunk's offset after
                // originRelateStart advances.
                long finalNeedRelateStart = originRelateStart;
                mHelper.getAudioWaveData(audioWaveView, filePath, newStart, realStartTime, maxDuration, waveTrueDiff, waveSumTime, new WaveDataCallback() {
                    @Override
                    public void onLoadFinished(String path, long startTimeUs, long sumTimeUs, float[] data) {


                        // Callbacks can arrive off the main thread, so view updates are posted to
                        // the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Results are applied only while the wave view's tag still equals
                                // the requested path, so a view rebound to another file ignores
                                // late results.
                                Object tag1 = audioWaveView.getTag(R.id.wave_tag_1);

                                if (TextUtils.equals((String) tag1, path)) {
                                    LogUtil.d(TAG, String.format("startTimeUs : %s , durationUs : %s , sumTimeUs : %s ", startTimeUs, sumTimeUs, waveTrueDiff));
                                    audioWaveView.updateOriginDataAndPath(data, audioVolume, true, finalNeedRelateStart, maxDuration, curViewSumDuration);
                                }
                            }
                        });

                    }

                    @Override
                    public void onLoadFailed(String path, long startTimeUs, long sumTimeUs) {

                    }
                });
                newStart += maxDuration;
                originRelateStart = originRelateStart + maxDuration;
                // sumTimeUs here is what remains after the chunk just requested. If the remainder
                // fits in one chunk, it is requested (when non-zero) and the method returns;
                // otherwise the loop continues with the remainder as durationUs.
                long sumTimeUs = durationUs - maxDuration;
                if (sumTimeUs <= maxDuration) {
                    LogUtil.d(TAG, String.format("start : %s , duration : %s , sumTimeUs : %s ", newStart, sumTimeUs, waveTrueDiff));
                    if (sumTimeUs > 0) {
                        LogUtil.d(TAG, String.format("start : %s , duration : %s , sumTimeUs : %s , needRelateStart : %s , needRelateDuration : %s ", newStart, sumTimeUs, waveTrueDiff, originRelateStart, sumTimeUs));

                        long finalNeedRelateStart1 = originRelateStart;
                        long finalDurationUs = sumTimeUs;
                        mHelper.getAudioWaveData(audioWaveView, filePath, newStart, realStartTime, sumTimeUs, waveTrueDiff, waveSumTime, new WaveDataCallback() {
                            @Override
                            public void onLoadFinished(String path, long startTimeUs, long sumTimeUs, float[] data) {


                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Object tag1 = audioWaveView.getTag(R.id.wave_tag_1);
                                        if (TextUtils.equals((String) tag1, path)) {
                                            LogUtil.d(TAG, String.format("startTimeUs : %s , durationUs : %s , sumTimeUs : %s ", startTimeUs, sumTimeUs, waveTrueDiff));
                                            audioWaveView.updateOriginDataAndPath(data, audioVolume, true, finalNeedRelateStart1, finalDurationUs, curViewSumDuration);
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onLoadFailed(String path, long startTimeUs, long sumTimeUs) {

                            }
                        });
                    }
                    return;
                } else {
                    durationUs = sumTimeUs;
                }
            }

        }
        // Short requests are loaded in one go and drawn with the segment's own relative start and
        // duration. The false flag marks this single-request path, while the chunked path passes
        // true.
        LogUtil.d(TAG, String.format("start : %s , duration : %s , sumTimeUs : %s , needRelateStart : %s , needRelateDuration : %s ", start, durationUs, waveTrueDiff, needRelateStart, needRelateDuration));
        mHelper.getAudioWaveData(audioWaveView, filePath, start, realStartTime, durationUs, waveTrueDiff, waveSumTime, new WaveDataCallback() {
            @Override
            public void onLoadFinished(String path, long startTimeUs, long sumTimeUs, float[] data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Object tag1 = audioWaveView.getTag(R.id.wave_tag_1);

                        if (TextUtils.equals((String) tag1, path)) {

                            audioWaveView.updateOriginDataAndPath(data, audioVolume, false, needRelateStart, needRelateDuration, curViewSumDuration);
                        }
                    }
                });

            }

            @Override
            public void onLoadFailed(String path, long startTimeUs, long sumTimeUs) {

            }
        });
    }

    private void hideVideoWaveView() {
        music_audio_wave_view.setVisibility(View.GONE);
    }


    /**
     * 刷新音量的横线、竖线和遮罩
     */
    private void refreshMusicVolumeLines(VideoEditImageEntity item, LongVideosModel musicModel) {
        // With no model, or with just-see audio, every overlay is removed and the slider is
        // hidden. Otherwise the mute label is detached first, because it is added back only if
        // every segment is still silent.
        if (musicModel == null || musicModel.isJustSeeForAudio()) {
            music_volume_line_parent.removeAllViews();
            video_edit_music_slide_view.setVisibility(View.GONE);
            return;
        }
        if (muteTextView != null) {
            View view = muteTextView.get();
            if (view != null) {
                music_volume_line_parent.removeView(view);
            }
        }
        long audioDuration = musicModel.getAudioDuration();

        if (cachedLineViews == null) {
            cachedLineViews = new ArrayList<>();
        }
        if (cachedVerLineViews == null) {
            cachedVerLineViews = new ArrayList<>();
        }
        if (cachedBeanAndViews == null) {
            cachedBeanAndViews = new HashMap<>();
        }
        if (cachedCoverViews == null) {
            cachedCoverViews = new ArrayList<>();
        }
        // The map and the selected list are rebuilt from scratch on each call. Cached views are
        // kept but hidden, and only those reused for a current segment are shown again.
        cachedBeanAndViews.clear();
        curSelectedAudioVolumes.clear();
        ArrayList<AudioVolume> audioVolumes = musicModel.getAudioVolumes();
        if (audioVolumes == null) {
            return;
        }
        int size = audioVolumes.size();
        int cachedLineSize = cachedLineViews.size();
        int cachedVerLineSize = cachedVerLineViews.size();
        int cachedCoverSize = cachedCoverViews.size();
        for (int i = 0; i < cachedLineSize; i++) {
            WeakReference<View> viewWeakReference = cachedLineViews.get(i);
            View lineView = viewWeakReference.get();
            if (lineView != null) {
                lineView.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < cachedVerLineSize; i++) {
            WeakReference<View> viewWeakReference = cachedVerLineViews.get(i);
            View lineView = viewWeakReference.get();
            if (lineView != null) {
                lineView.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < cachedCoverSize; ++i) {
            WeakReference<View> viewWeakReference = cachedCoverViews.get(i);
            View lineView = viewWeakReference.get();
            if (lineView != null) {
                lineView.setVisibility(View.GONE);
            }
        }

        // lineOffsetLeft is the running left edge in pixels. muteLineNum stays 1 only if every
        // segment's stored volume is 0, which is checked before the all-mute override below.
        int lineOffsetLeft = 0;
        //一条条的音量区域
        int muteLineNum = 1;
        int verLineIndex = 0;
        for (int i = 0; i < size; i++) {
            AudioVolume audioVolume = audioVolumes.get(i);
            if (audioVolume.isSelected()) {
                curSelectedAudioVolumes.add(audioVolume);
            }
            float curVolume = audioVolume.getVolume();
            if (curVolume != 0) {
                muteLineNum = 0;
            }
            // With all audio muted, lines are placed at the zero-volume height. The mute-label
            // check has already used the stored volumes.
            if (mHelper.isAllAudioMute()) {
                curVolume = 0f;
            }
            if (!musicModel.isJustSeeForAudio()) {
                // A vertical divider goes at the left edge of any segment whose volume or
                // selection differs from the previous segment. Cached dividers are reused through
                // verLineIndex while entries remain, and a collected reference is replaced by a
                // new view in the same slot.
                if (i > 0) {
                    AudioVolume preVolume = audioVolumes.get(i - 1);
                    if (audioVolume.getVolume() != preVolume.getVolume() || preVolume.isSelected() != audioVolume.isSelected()) {
                        if (verLineIndex < cachedVerLineSize) {
                            View lineView = cachedVerLineViews.get(verLineIndex).get();
                            if (lineView != null) {
                                refreshMusicVolumeVerLine(lineView, lineOffsetLeft);
                            } else {
                                lineView = new View(getActivity());
                                cachedVerLineViews.set(verLineIndex, new WeakReference<View>(lineView));
                                refreshMusicVolumeVerLine(lineView, lineOffsetLeft);
                            }
                            verLineIndex++;
                        } else {
                            View lineView = new View(getActivity());
                            cachedVerLineViews.add(new WeakReference<View>(lineView));
                            refreshMusicVolumeVerLine(lineView, lineOffsetLeft);
                        }
                    }
                }
            }
            long startOfAudioVolume = audioVolume.getStartTime();
            long endOfAudioVolume = audioVolume.getEndTime();

            int lineMaxHeight = DensityUtil.dip2px(1);
            if (!mHelper.isMusicEdit()) {
                lineMaxHeight = 1;
            }
            int audioWidth = item.getMusicWaveContentWidth();

            int volumeHeight = dip44;
            if (!mHelper.isMusicEdit()) {
                volumeHeight = dip20;
            }
            // Line width is the segment's share of the audio duration times the content width. The
            // top margin puts the line at (1 - volume) of the volume height, centred on its
            // thickness. For example, segment 1000..3000 of 10000 over 500 px gives 100 px, and
            // volume 0.5 with a volume height of 88 and a 2 px line gives 44 - 1 = 43.
            int lineWidth = (int) ((endOfAudioVolume - startOfAudioVolume) * 1.0f / audioDuration * audioWidth);
            int lineMarginTop = (int) ((1 - curVolume) * 10f / 10 * volumeHeight - lineMaxHeight * 1.0f / 2);
            if (!musicModel.isJustSeeForAudio()) {
                // Index i reuses the cached line if its view is still alive. Otherwise a new view
                // is created in that slot, or appended when the cache is shorter.
                if (i < cachedLineSize) {
                    WeakReference<View> viewWeakReference = cachedLineViews.get(i);
                    View volumLineView = viewWeakReference.get();
                    if (volumLineView != null) {
                        refreshMusicVolumeLine(volumLineView, lineWidth, lineMaxHeight, lineOffsetLeft, lineMarginTop, audioVolume, curVolume);
                        cachedBeanAndViews.put(audioVolume, viewWeakReference);
                    } else {
                        volumLineView = new View(getActivity());
                        WeakReference<View> newWeakLineView = new WeakReference<View>(volumLineView);
                        refreshMusicVolumeLine(volumLineView, lineWidth, lineMaxHeight, lineOffsetLeft, lineMarginTop, audioVolume, curVolume);
                        cachedLineViews.set(i, newWeakLineView);
                    }
                    lineOffsetLeft += lineWidth;

                } else {
                    View volumLineView = new View(getActivity());
                    WeakReference<View> weakreference = new WeakReference<>(volumLineView);
                    cachedLineViews.add(weakreference);
                    refreshMusicVolumeLine(volumLineView, lineWidth, lineMaxHeight, lineOffsetLeft, lineMarginTop, audioVolume, curVolume);
                    lineOffsetLeft += lineWidth;
                    cachedBeanAndViews.put(audioVolume, weakreference);

                }
            }

            // lineOffsetLeft has already moved past this segment, so subtracting lineWidth gives
            // the segment's left edge. The cover uses the same index i as its line.
            int coverLeftOffset = lineOffsetLeft - lineWidth;
            if (i < cachedCoverSize) {
                WeakReference<View> viewWeakReference = cachedCoverViews.get(i);
                View coverView = viewWeakReference.get();
                if (coverView != null) {
                    refreshMusicCoverView(musicModel, coverView, lineWidth, coverLeftOffset, audioVolume);
                } else {
                    coverView = new View(getActivity());
                    WeakReference<View> newWeakCoverView = new WeakReference<View>(coverView);
                    refreshMusicCoverView(musicModel, coverView, lineWidth, coverLeftOffset, audioVolume);
                    cachedCoverViews.set(i, newWeakCoverView);
                }

            } else {
                View coverView = new View(getActivity());
                WeakReference<View> weakreference = new WeakReference<>(coverView);
                cachedCoverViews.add(weakreference);
                refreshMusicCoverView(musicModel, coverView, lineWidth, coverLeftOffset, audioVolume);
            }


        }


        //添加文字到View上
        if (!musicModel.isJustSeeForAudio()) {
            // The mute label is shown only when every segment is silent and this item is not the
            // selected model.
            if (muteLineNum != 0) {
                if (!isPositionIsSelected()) {
                    addMuteTextToView();
                }
            }
        }

        // This runs after the loop because it needs the rebuilt curSelectedAudioVolumes and
        // cachedBeanAndViews.
        refreshMusicVolumeSlideView(musicModel);
    }

    private void addMuteTextToView() {
        // Creates the centred, white, 10dp label once and adds it only when it has no parent, so
        // repeated calls never attach it twice.
        if (muteTextView == null || muteTextView.get() == null) {
            TextView muteTextView1 = new TextView(getActivity());
            muteTextView1.setText(R.string.TEXT_VIDEO_MUSIC_MUTE);
            muteTextView1.setIncludeFontPadding(false);
            muteTextView1.setGravity(Gravity.CENTER);
            muteTextView1.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
            muteTextView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            muteTextView1.setLayoutParams(layoutParams);
            muteTextView = new WeakReference<View>(muteTextView1);
        }
        View muteView = muteTextView.get();
        if (muteView != null && muteView.getParent() == null) {
            music_volume_line_parent.addView(muteView);
        }
    }

    private void refreshMusicCoverView(LongVideosModel musicModel, View coverView, int width, int leftOffsetLeft, final AudioVolume audioVolume) {
        // Reuses existing FrameLayout params when present. The cover fills the parent's height,
        // spans its segment, and is attached only once.
        ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
        FrameLayout.LayoutParams params;
        if (layoutParams == null || !(layoutParams instanceof FrameLayout.LayoutParams)) {
            params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT);
        } else {
            params = (FrameLayout.LayoutParams) layoutParams;
        }
        params.width = width;
        params.leftMargin = leftOffsetLeft;
        coverView.setLayoutParams(params);
        refreshMusicCoverViewAlpha(musicModel, coverView, audioVolume);
        coverView.setVisibility(View.VISIBLE);
        if (coverView.getParent() == null) {
            music_volume_line_parent.addView(coverView);
        }
    }

    /**
     * 当前音量条是不是选中的那个
     */
    private boolean isPositionIsSelected() {
        // Compares this item's model by identity with the helper's selected model. It needs a
        // valid adapter position, because with NO_POSITION (-1) the list lookup throws.
        List<VideoEditImageEntity> allDatas = mHelper.getAllDatas();
        int curPos = getAdapterPosition();
        VideoEditImageEntity entity = allDatas.get(curPos);
        LongVideosModel longVideosModel = entity.getLongVideosModel();
        boolean res = false;
        LongVideosModel curSelectModel = mHelper.getCurSelectAudioModel();
        if (longVideosModel == curSelectModel) {
            res = true;
        }
        return res;

    }

    public void refreshMusicVolumeSlideView(LongVideosModel musicModel) {
        int viewSize = curSelectedAudioVolumes.size();
        // The slider is hidden when nothing is selected, all audio is muted, or the audio is
        // just-see.
        if (curSelectedAudioVolumes == null || viewSize == 0 || mHelper.isAllAudioMute() || (musicModel != null && musicModel.isJustSeeForAudio())) {
            video_edit_music_slide_view.setVisibility(View.GONE);
            return;
        }
        if (viewSize > 0) {
            AudioVolume firstVolume = curSelectedAudioVolumes.get(0);
            long startTime = firstVolume.getStartTime();
            long endTime = curSelectedAudioVolumes.get(viewSize - 1).getEndTime();
            int curScrollX = mHelper.getCurAudioScrollX();
            // Times become pixels at IMAGE_UNIT_WIDTH per 1000 time units. startLeftMargin is how
            // far the scroll position lies past the selection start, and endLeftMargin is how far
            // the selection end lies past the scroll position; each is clamped to half the screen,
            // and the part clipped on the left is kept in dis1.
            int startOffset = (int) (startTime * 1f / 1000 * VideoEditHelper.IMAGE_UNIT_WIDTH);
            int endOffset = (int) (endTime * 1f / 1000 * VideoEditHelper.IMAGE_UNIT_WIDTH);
            int halfWidth = mScreenWidth / 2;
            int startLeftMargin = curScrollX - startOffset;
            int dis1 = 0;
            if (startLeftMargin > halfWidth) {
                dis1 = startLeftMargin - halfWidth;
                startLeftMargin = halfWidth;
            }
            int endLeftMargin = endOffset - curScrollX;
            if (endLeftMargin > halfWidth) {
                endLeftMargin = halfWidth;
            }
            int sliderWidth = startLeftMargin + endLeftMargin;
            WeakReference<View> viewWeakReference = cachedBeanAndViews.get(firstVolume);
            float curVolume = firstVolume.getVolume();
            if (viewWeakReference != null) {
                View lineView = viewWeakReference.get();
                if (lineView == null) {
                    return;
                }
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lineView.getLayoutParams();
                // The 40dp slider is centred over the visible part of the selection, measured from
                // the first selected line's left margin. For example, with scroll 1000, start 200,
                // end 1500 and a 1080 px screen, startLeftMargin 800 clamps to 540 with dis1 260
                // and endLeftMargin is 500, so the centre is 260 + 520 px past that margin.
                int leftMargin = (int) (params.leftMargin + dis1 + sliderWidth * 1.0f / 2 - DensityUtil.dip2px(40) * 1.0f / 2);
                int lineHeight = DensityUtil.dip2px(1);
                int dip44 = this.dip44;
                if (!mHelper.isMusicEdit()) {
                    dip44 = dip20;
                }
                int lineMarginTop = (int) ((1 - curVolume) * 10f / 10 * dip44 - lineHeight * 1.0f / 2);
                // The slider is centred vertically on the line by moving it up half of 35dp, then
                // moved 4dp down.
                int marginTop = lineMarginTop - DensityUtil.dip2px(35) / 2;
                marginTop = marginTop + DensityUtil.dip2px(4);
                int height = music_volume_line_parent.getHeight();
                LogUtil.d(TAG, String.format("volume : %s , lineHeight : %s ,  dip44 : %s , height : %s , lineMarginTop : %s , marginTop : %s ", curVolume, lineHeight, this.dip44, height, lineMarginTop, marginTop));
                if (mHelper.isMusicEdit()) {
                    refreshMusicVolumeSlideView(leftMargin, marginTop, curVolume);
                } else {
                    video_edit_music_slide_view.setVisibility(View.GONE);
                }
                refreshMusicVolumeSlideLineView(musicModel, lineMarginTop, curVolume);
            }

            // The waveform path of every selected segment is redrawn at the first selected
            // segment's volume.
            refreshAudioWaveViewByVolume(curSelectedAudioVolumes, curVolume);
        }

    }

    private void refreshAudioWaveViewByVolume(ArrayList<AudioVolume> audioVolumes, float curVolume) {
        if (audioVolumes == null) {
            return;
        }
        for (AudioVolume audioVolume : audioVolumes) {
            music_audio_wave_view.updatePathByVolume(audioVolume, curVolume);
        }
        music_audio_wave_view.invalidate();
    }

    private void refreshMusicVolumeSlideLineView(LongVideosModel musicModel, int marginTop, float curVolume) {
        if (curSelectedAudioVolumes == null) {
            return;
        }
        // Each selected segment's line is moved to the given top margin and shown only for volumes
        // strictly between 0 and 1. The loop stops at the first segment whose line or cover is
        // missing or has been collected. The cover is found through the line's index in
        // cachedLineViews, which relies on both lists sharing segment indices.
        for (AudioVolume audioVolume : curSelectedAudioVolumes) {
            WeakReference<View> viewWeakReference = cachedBeanAndViews.get(audioVolume);//这里有可能找不到
            if (viewWeakReference == null) {
                return;
            }
            int viewIndex = cachedLineViews.indexOf(viewWeakReference);
            View selectedView = viewWeakReference.get();
            if (selectedView == null) {
                return;
            }
            if (curVolume != 0 && curVolume != 1) {
                selectedView.setVisibility(View.VISIBLE);
            } else {
                selectedView.setVisibility(View.GONE);
            }
            ViewGroup.LayoutParams layoutParams = selectedView.getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
                params.topMargin = marginTop;
                selectedView.setLayoutParams(params);
            }

            View coverView = cachedCoverViews.get(viewIndex).get();
            if (coverView == null) {
                return;
            }
            refreshMusicCoverViewAlpha(musicModel, coverView, audioVolume);
        }
    }

    private void refreshMusicCoverViewAlpha(LongVideosModel musicModel, View coverView, final AudioVolume audioVolume) {
        if (coverView == null) {
            return;
        }
        // A cover is fully clear (alpha 0) only when all of these hold: music edit, not all muted,
        // not just-see, this item is the selected model, and the segment is selected with non-zero
        // volume. Unselected just-see covers get 0.6, and every other case gets 0.3.
        coverView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBlack242322));
        boolean isJustSeeForAudio = false;
        if (musicModel != null) {
            isJustSeeForAudio = musicModel.isJustSeeForAudio();
        }
        if (!mHelper.isMusicEdit()) {
            coverView.setAlpha(0.3f);
        } else {
            if (mHelper.isAllAudioMute()) {
                coverView.setAlpha(0.3f);
            } else if (isJustSeeForAudio && audioVolume.isSelected()) {
                coverView.setAlpha(0.3f);
            } else if (isJustSeeForAudio) {
                coverView.setAlpha(0.6f);
            } else if (isPositionIsSelected() && audioVolume.isSelected() && audioVolume.getVolume() != 0) {
                coverView.setAlpha(0f);
            } else {
                coverView.setAlpha(0.3f);
            }
        }
    }

    public void refreshCenterLineView() {
        // The line is hidden outside music edit. Otherwise it sits at the scroll position relative
        // to the item's start, less half of 0.5dp. It is shown only when that position lies
        // strictly inside the item's span (the right end less one edge space) and the model is not
        // selected for splitting.
        if (!mHelper.isMusicEdit()) {
            if (music_volume_center_line.getVisibility() == View.VISIBLE) {
                music_volume_center_line.setVisibility(View.GONE);
            }
            return;
        }
        int pos = getAdapterPosition();
        List<VideoEditImageEntity> allDatas = mHelper.getAllDatas();
        VideoEditImageEntity entity = allDatas.get(pos);
        LongVideosModel longVideosModel = entity.getLongVideosModel();
        long left = longVideosModel.getAudioStartTime();
        long right = left + longVideosModel.getAudioDuration();

        int curScrollX = mHelper.getCurAudioScrollX();
        int leftOffset = (int) (left * 1.0f / 1000 * VideoEditHelper.IMAGE_UNIT_WIDTH);
        int rightOffset = (int) (right * 1.0f / 1000 * VideoEditHelper.IMAGE_UNIT_WIDTH) - VideoEditImageHolder.LEFT_OR_RIGHT_SPACE;
        int leftMargin = curScrollX - leftOffset - DensityUtil.dip2px(0.5f) / 2;
        if (leftMargin > 0 && leftMargin < rightOffset - leftOffset && !longVideosModel.isSelectedForSplit()) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) music_volume_center_line.getLayoutParams();
            layoutParams.leftMargin = leftMargin;
            music_volume_center_line.setLayoutParams(layoutParams);
            music_volume_center_line.setVisibility(View.VISIBLE);
        } else {
            if (music_volume_center_line.getVisibility() == View.VISIBLE) {
                music_volume_center_line.setVisibility(View.GONE);
            }
        }
    }

    private void refreshMusicVolumeSlideView(int leftMargin, int marginTop, float curVolume) {
        // Places the slider at the given margins and sets its label from
        // VideoEditHelper.getVolumeTextString for the volume.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) video_edit_music_slide_view.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = marginTop;
        video_edit_music_slide_view.setLayoutParams(layoutParams);
        video_edit_music_slide_view.setVisibility(View.VISIBLE);

        video_edit_music_slide_view.setVolumeTvText(VideoEditHelper.getVolumeTextString(curVolume));
    }


    private void refreshMusicVolumeVerLine(View volumLineView, int leftOffset) {
        // The divider is 1dp wide in music edit and 1px otherwise. It is centred on leftOffset,
        // fills the full height, is black, and is attached only once.
        ViewGroup.LayoutParams layoutParams = volumLineView.getLayoutParams();
        int volumeHeight = DensityUtil.dip2px(1);
        if (!mHelper.isMusicEdit()) {
            volumeHeight = 1;
        }
        FrameLayout.LayoutParams params;
        if (layoutParams == null || !(layoutParams instanceof FrameLayout.LayoutParams)) {
            params = new FrameLayout.LayoutParams(volumeHeight, FrameLayout.LayoutParams.MATCH_PARENT);
        } else {
            params = (FrameLayout.LayoutParams) layoutParams;
        }
        params.width = volumeHeight;
        params.leftMargin = (int) (leftOffset - volumeHeight * 1.f / 2);

        volumLineView.setLayoutParams(params);
        int titanColor = ContextCompat.getColor(getActivity(), R.color.colorBlack);
        volumLineView.setBackgroundColor(titanColor);

        volumLineView.setVisibility(View.VISIBLE);
        if (volumLineView.getParent() == null) {
            music_volume_line_parent.addView(volumLineView);
        }
    }

    /**
     * 刷新音量块的那组音量条
     */
    private void refreshMusicVolumeLine(View volumLineView, int lineWidth, int volumeHeight, int leftOffset, int marginTop, final AudioVolume audioVolume) {
        // Lays out a volume line with the segment's width, the given thickness and the given
        // offsets. The line is white when its segment is selected in music edit, and 30% white
        // otherwise.
        ViewGroup.LayoutParams layoutParams = volumLineView.getLayoutParams();
        FrameLayout.LayoutParams params;
        if (layoutParams == null || !(layoutParams instanceof FrameLayout.LayoutParams)) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, volumeHeight);
        } else {
            params = (FrameLayout.LayoutParams) layoutParams;
        }
        params.width = lineWidth;
        params.height = volumeHeight;
        params.leftMargin = leftOffset;
        params.topMargin = marginTop;
        volumLineView.setLayoutParams(params);
        int darkColor = ContextCompat.getColor(getActivity(), R.color.color30White);
        if (audioVolume.isSelected() && mHelper.isMusicEdit()) {
            darkColor = ContextCompat.getColor(getActivity(), R.color.colorWhite);
        }
        volumLineView.setBackgroundColor(darkColor);

        volumLineView.setVisibility(View.VISIBLE);
        if (volumLineView.getParent() == null) {
            music_volume_line_parent.addView(volumLineView);
        }
    }

    private void refreshMusicVolumeLine(View volumLineView, int lineWidth, int volumeHeight, int leftOffset, int marginTop, final AudioVolume audioVolume, float curVolume) {
        // Adds a visibility rule on top of the base layout: lines at volume exactly 0 or exactly 1
        // are hidden, so only intermediate volumes show a line.
        refreshMusicVolumeLine(volumLineView, lineWidth, volumeHeight, leftOffset, marginTop, audioVolume);
        if (curVolume != 0 && curVolume != 1) {
            volumLineView.setVisibility(View.VISIBLE);
        } else {
            volumLineView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据是否在音乐编辑中刷新需要改变高度的View
     *
     * @param bean
     * @param isMusicEdit
     */
    private void refreshNeedChangeHeightView(VideoEditImageEntity bean, boolean isMusicEdit) {
        int viewHeight;
        // Music edit uses the taller set: background covers 44, slider images 48, slider tracks
        // 52, inner cover 44, and a bottom-line offset of 48 dp. Compact mode uses 20, 24, 28, 20
        // and 24 instead.
        if (isMusicEdit) {
            viewHeight = dip44;
        } else {
            viewHeight = dip20;
        }
        int bgWidth = bean.getMusicBgCoverWidth();
        ViewUtil.setViewWidthAndHeight(music_bg_view, bgWidth, viewHeight);
        ViewUtil.setViewWidthAndHeight(music_bg_cover, bgWidth, viewHeight);
        int ivHei;
        if (isMusicEdit) {
            ivHei = dip48;
        } else {
            ivHei = dip24;
        }


        ViewUtil.setViewHeight(video_edit_slider_right_iv, ivHei);
        ViewUtil.setViewHeight(video_edit_slider_left_iv, ivHei);

        int slideHeight;
        if (isMusicEdit) {
            slideHeight = dip52;
        } else {
            slideHeight = dip28;
        }


        ViewUtil.setViewHeight(video_edit_slider_right_iv_bottom, slideHeight);
        ViewUtil.setViewHeight(video_edit_right_iv_slide_view, slideHeight);
        ViewUtil.setViewHeight(video_edit_slider_left_iv_bottom, slideHeight);
        ViewUtil.setViewHeight(video_edit_left_iv_slide_view, slideHeight);

        int coverHeight;
        if (isMusicEdit) {
            coverHeight = dip44;
        } else {
            coverHeight = dip20;
        }
        ViewUtil.setViewHeight(video_edit_inner_cover, coverHeight);

        int bottomLineOffsetTop;
        if (isMusicEdit) {
            bottomLineOffsetTop = dip48;
        } else {
            bottomLineOffsetTop = dip24;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) video_edit_bottom_line.getLayoutParams();
        layoutParams.topMargin = bottomLineOffsetTop;
        video_edit_bottom_line.setLayoutParams(layoutParams);
    }

    private void setContentWidth(int leftWidth, int musicContentWidth, boolean isTouchItem) {
        // Places the waveform container leftWidth pixels from the left, musicContentWidth wide and
        // always full height. Only the touch item passes its left width to the helper through
        // checkAddTextVisible.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) music_wave_content_fl.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        layoutParams.width = musicContentWidth;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.leftMargin = leftWidth;
        music_wave_content_fl.setLayoutParams(layoutParams);
        if (isTouchItem) {
            mHelper.checkAddTextVisible(leftWidth);
        }
    }

    @Override
    public void onBindViewHolder(Object o, int i) {
        // The untyped item is ignored, and the position alone drives binding.
        onBindViewHolder(i);
    }

    private void refreshContentCover(final LongVideosModel longVideosModel) {
        int pos = getAdapterPosition();
        // An adapter position of -1 means the holder is not bound to a row, so nothing is changed.
        // This check also protects isPositionIsSelected from that value.
        if (pos == -1) {
            return;
        }
        boolean positionIsSelected = isPositionIsSelected();
        // Regular audio selected in music edit shows the white frame and a flush cover (status 0);
        // otherwise the frame hides and the cover is inset on both sides. Just-see audio always
        // hides the frame and rounds the cover on the left only, with a 1dp white outline when
        // selected in edit and a thin 30% white outline otherwise.
        if (!longVideosModel.isJustSeeForAudio()) {
            music_wave_content_ccv.setNeedDrawOutLineWidthAndColor(1, ContextCompat.getColor(getActivity(), R.color.color30White));
            if (mHelper.isMusicEdit() && positionIsSelected) {

                if (music_edit_white_parent_rl.getVisibility() != View.VISIBLE) {
                    music_edit_white_parent_rl.setVisibility(View.VISIBLE);
                }
                refreshCircleCoverViewStatus(music_wave_content_ccv, 0);
            } else {


                if (music_edit_white_parent_rl.getVisibility() == View.VISIBLE) {
                    music_edit_white_parent_rl.setVisibility(View.GONE);
                }
                refreshCircleCoverViewStatus(music_wave_content_ccv, 3);
            }
        } else {
            if (mHelper.isMusicEdit() && positionIsSelected) {
                if (music_edit_white_parent_rl.getVisibility() == View.VISIBLE) {
                    music_edit_white_parent_rl.setVisibility(View.GONE);
                }
                music_wave_content_ccv.setNeedDrawOutLineWidthAndColor(DensityUtil.dip2px(1), ContextCompat.getColor(getActivity(), R.color.colorWhite));
                refreshCircleCoverViewStatus(music_wave_content_ccv, 3, true);
            } else {
                if (music_edit_white_parent_rl.getVisibility() == View.VISIBLE) {
                    music_edit_white_parent_rl.setVisibility(View.GONE);
                }
                music_wave_content_ccv.setNeedDrawOutLineWidthAndColor(1, ContextCompat.getColor(getActivity(), R.color.color30White));
                refreshCircleCoverViewStatus(music_wave_content_ccv, 3, true);
            }

        }
    }

    /**
     * 音量编辑情况下，刷新选中的音量条
     *
     * @param pos
     */
    private void refreshMusicAudioSelectedArea(int pos) {
        // pos must lie within the data list. The click X becomes a fraction of the content width,
        // and each segment covers its cumulative-duration span over the total. The segment that
        // strictly contains the click is selected and all others are cleared; with no match,
        // needSelectPos stays 0.
        List<VideoEditImageEntity> allDatas = mHelper.getAllDatas();
        int size = allDatas.size();
        if (pos < 0 || pos >= size) {
            return;
        }
        VideoEditImageEntity entity = allDatas.get(pos);
        int musicContentWidth = entity.getMusicWaveContentWidth();
        LongVideosModel longVideosModel = entity.getLongVideosModel();
        ArrayList<AudioVolume> audioVolumes = longVideosModel.getAudioVolumes();
        int audioSize = audioVolumes.size();
        float clickPercentWidth = clickX * 1.0f / musicContentWidth;
        int needSelectPos = 0;
        long totalTime = longVideosModel.getAudioDuration();
        float startPercent;
        float endPercent;
        long startUs = 0;
        for (int i = 0; i < audioSize; i++) {
            AudioVolume audioVolume = audioVolumes.get(i);
            startPercent = startUs * 1.0f / totalTime;
            startUs += audioVolume.getDuration();
            endPercent = startUs * 1.0f / totalTime;
            // For example, durations 2000, 3000 and 5000 over 500 px with a click at 150 give 0.3,
            // which falls in 0.2..0.5, so segment 1 is selected.
            if (clickPercentWidth > startPercent && clickPercentWidth < endPercent) {
                audioVolume.setSelected(true);
                needSelectPos = i;
            } else {
                audioVolume.setSelected(false);
            }
        }

        if (TextUtil.isNull(audioVolumes)) {
            return;
        }
        AudioVolume needSelectedAudioVolume = audioVolumes.get(needSelectPos);

        if (needSelectedAudioVolume == null) {
            return;
        }
        // Selection then spreads to neighbours on both sides that have the same volume, stopping
        // at the first neighbour whose volume differs.
        for (int i = needSelectPos - 1; i >= 0; i--) {
            AudioVolume audioVolume = audioVolumes.get(i);
            if (audioVolume.getVolume() == needSelectedAudioVolume.getVolume()) {
                audioVolume.setSelected(true);
            } else {
                break;
            }
        }
        for (int i = needSelectPos + 1; i < audioSize; i++) {
            AudioVolume audioVolume = audioVolumes.get(i);
            if (audioVolume.getVolume() == needSelectedAudioVolume.getVolume()) {
                audioVolume.setSelected(true);
            } else {
                break;
            }
        }
    }


    /**
     * 刷新内部圆角遮罩
     *
     * @param view
     * @param curStatus 0为隐藏，1为左边，2为右边，3为左右两边
     */
    private void refreshInnerCircleCoverViewStatus(CircleCoverView view, int curStatus) {
        // Uses the same status numbers as refreshCircleCoverViewStatus, but status 0 hides the
        // view and no edge space is applied, only corner radii.
        switch (curStatus) {
            case 0:
                view.setVisibility(View.GONE);
                break;
            case 1:
                view.setVisibility(View.VISIBLE);
                view.setLeftRightSpace(0, 0, VideoEditImageHolder.CIRCLE_COVER_RADIO, 0);
                break;
            case 2:
                view.setVisibility(View.VISIBLE);
                view.setLeftRightSpace(0, 0, 0, VideoEditImageHolder.CIRCLE_COVER_RADIO);
                break;
            case 3:
                view.setVisibility(View.VISIBLE);
                view.setLeftRightSpace(0, 0, VideoEditImageHolder.CIRCLE_COVER_RADIO, VideoEditImageHolder.CIRCLE_COVER_RADIO);
                break;
        }
    }

    private void refreshCircleCoverViewStatus(CircleCoverView view, int curStatus) {
        // Shorthand for the three-argument version with isOther set to false.
        refreshCircleCoverViewStatus(view, curStatus, false);
    }

    /**
     * @param curStatus 0为无间隙无圆角，1为左边，2为右边，3为左右两边（isOther时只有左边）
     */
    private void refreshCircleCoverViewStatus(CircleCoverView view, int curStatus, boolean isOther) {

        // Every listed status shows the view, and statuses 1 to 3 add the edge space on the
        // rounded side or sides. Any other value leaves the view unchanged.
        switch (curStatus) {
            case 0:
                view.setVisibility(View.VISIBLE);
                view.setLeftRightSpace(0, 0, 0, 0);
                break;
            case 1:
                view.setVisibility(View.VISIBLE);
                view.setLeftRightSpace(VideoEditImageHolder.LEFT_OR_RIGHT_SPACE, 0, VideoEditImageHolder.CIRCLE_COVER_RADIO, 0);
                break;
            case 2:
                view.setVisibility(View.VISIBLE);
                view.setLeftRightSpace(0, VideoEditImageHolder.LEFT_OR_RIGHT_SPACE, 0, VideoEditImageHolder.CIRCLE_COVER_RADIO);
                break;
            case 3:
                view.setVisibility(View.VISIBLE);
                if (!isOther) {
                    view.setLeftRightSpace(VideoEditImageHolder.LEFT_OR_RIGHT_SPACE, VideoEditImageHolder.LEFT_OR_RIGHT_SPACE, VideoEditImageHolder.CIRCLE_COVER_RADIO, VideoEditImageHolder.CIRCLE_COVER_RADIO);
                } else {
                    view.setLeftRightSpace(VideoEditImageHolder.LEFT_OR_RIGHT_SPACE, 0, VideoEditImageHolder.CIRCLE_COVER_RADIO, 0);

                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
    }

}
