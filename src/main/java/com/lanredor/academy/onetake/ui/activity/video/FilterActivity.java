/*
 * Lets the user filter and score captured or picked media, then writes the result where the
 * publish screen reads it. getIntentData decides which source is in play: frames from
 * FramesHolder, a video file, a draft, or long-video clips. initializeData loads the filters and
 * builds both adapters, and initializeViews needs those adapters, so these hooks must run in that
 * order. Choosing a filter sets mFilterNameEn and re-renders the preview on a worker thread. Music
 * picks arrive as VideoAudioUseEvent and go into mAudioTracks and, for long videos, onto the
 * timeline that mPlaybackManager holds. save branches on the source off the UI thread, then posts
 * sticky events and opens PublishActivity or returns the avatar.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;


import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.VideoTools.EGL10Helper;
import com.lanredor.academy.onetake.VideoTools.FilterView;
import com.lanredor.academy.onetake.VideoTools.FrameRenderer;
import com.lanredor.academy.onetake.VideoTools.MP4Writer;
import com.lanredor.academy.onetake.VideoTools.OutputSurfaceArray;
import com.lanredor.academy.onetake.VideoTools.VideoEncoderHW;
import com.lanredor.academy.onetake.bean.FilterInfo;
import com.lanredor.academy.onetake.bean.FramesHolder;
import com.lanredor.academy.onetake.bean.audio.AudioTrackBean;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.bean.video.VideoCoverInfo;
import com.lanredor.academy.onetake.custom.videoedit.VolumeSlideView;
import com.lanredor.academy.onetake.model.BitmapModel;
import com.lanredor.academy.onetake.model.DraftModel;
import com.lanredor.academy.onetake.support.callbacks.LoadFilterCallBack;
import com.lanredor.academy.onetake.support.events.DestroyActivityEvent;
import com.lanredor.academy.onetake.support.events.FilterActivityBackEvent;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.PublishDraftEvent;
import com.lanredor.academy.onetake.support.events.RefreshFilterSortEvent;
import com.lanredor.academy.onetake.support.events.VideoPreviewEvent;
import com.lanredor.academy.onetake.support.events.audio.VideoAudioUseEvent;
import com.lanredor.academy.onetake.support.manager.VideoAudioPlaybackManager;
import com.lanredor.academy.onetake.support.utils.BitmapUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.FileUtil;
import com.lanredor.academy.onetake.support.utils.FilterUtils;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.MovieFileUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.CaptureFilterAdapter;
import com.lanredor.academy.onetake.ui.adapter.filter.CaptureFilterGroupNameAdapter;
import com.lanredor.academy.onetake.ui.base.BaseFragmentActivity;
import com.lanredor.academy.onetake.ui.helper.VideoEditHelper;
import com.lanredor.academy.onetake.widgets.dialog.VideoMusicDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Edit step between taking (or picking) something and publishing it. The source is one of: the
 * frames in FramesHolder (a picture, a GIF, photos put together), a video file ("gif_local_path")
 * a draft (the sticky PublishDraftEvent, data_from 3) or the clips of a long video
 * ("longvideomodels", with the draft as sticky PublishDraftEvent), which are edited on the
 * timeline (VideoEditHelper). The user picks a filter and music, and
 * saving writes the result under a time stamp where PublishActivity reads it: the filtered
 * picture (BitmapModel and JPG 0), or the filtered frames as MP4 with JPG 0 as cover, and the
 * long thumbnails. An avatar goes back to the screen that asked for it instead of to publishing.
 * <p>
 * Extras: "data_from" (0 capture, 1 album, 2 avatar, 3 draft), "data_type" (0 GIF, 1 picture,
 * 2 video, 3 photos put together), "BundleIntent", "gif_local_path", "FPS_INTENT",
 * "IS_SQUARE_INTENT", "OrientationIntent", "intent_key_creation_date", "video_duration",
 * "CameraTypeIntent".
 */
public class FilterActivity extends BaseFragmentActivity {

    private static final String TAG = FilterActivity.class.getSimpleName();
    /**
     * Handed to VideoEncoderHW.start as the bit rate; only saveFramesAsVideo uses it, when it
     * encodes in-memory frames into an MP4.
     */
    private static final int BIT_RATE = 8000000;

    /**
     * Views this screen works with; the code reads them only after setContentView has laid out
     * activity_filter and run ButterKnife.inject. The ViewStubs among them are inflated at most
     * once, lazily, by the timeline and music code.
     */
    FilterView mSurfaceView;
    View below_surface;
    View filter_select_mode_global_rl;
    View filter_select_mode_current_rl;
    TextView filter_select_mode_global_tv;
    View filter_select_mode_global_iv;
    TextView filter_select_mode_current_tv;
    View filter_select_mode_current_iv;
    ViewStub video_filter_add_text_vs;
    View surface_click_view;
    ViewStub audio_trim_vs;
    View filter_alpha_view;
    ImageView iv_recyclerview_cache;
    RecyclerView filter_list_recyclerview;
    TextView mTvSave;
    View mIvBack;
    View save_bottom_effect;
    View filter_title_bar;
    View filter_effect_root_ll;
    View filter_filter_root_rl;
    View filter_rule_ll;
    View filter_stablize_rl;
    View filter_stablize_cpb;
    View filter_loop_root_rl;
    View custom_crop_View;
    View filter_tab_ll;
    View filter_stablize_ll;
    View filter_max_click_view;
    View filter_beauty_anim;
    View capture_filter_name_rl;
    TextView capture_filter_group_name_tv;
    TextView capture_filter_name_tv;
    View filter_effect_rotation_rotate90;
    TextView filter_effect_rotation_rotate90_tv;
    View filter_effect_leak_detail;
    View filter_stablize_ra;
    ImageView filter_effect_leak1;
    ImageView filter_effect_leak2;
    ImageView filter_effect_leak3;
    ImageView filter_effect_leak4;
    ImageView filter_effect_leak5;
    ImageView filter_effect_rotation_rotate90_iv;
    ImageView filter_filter_icon_bottom;
    ImageView filter_effect_icon_bottom;
    ImageView filter_edit_icon_bottom;
    View filter_bottom_tab_move_point;
    ImageView filter_tag_filter_iv;
    ImageView filter_tag_effect_iv;
    ImageView filter_tag_loop_iv;
    ViewStub filter_view_stub;
    ViewStub filter_ruler_view_stub;
    ViewStub filter_crop_ccav_vs;
    ViewStub mirror_seek_bar_vs;
    ViewStub video_edit_parent_new_view_stub;
    ViewStub video_edit_text_parent_vs;
    ViewStub video_music_view_stub;
    ViewStub video_music_split_vs;
    ViewStub video_edit_add_vs;
    TextView video_edit_add_type_tv;
    ViewStub video_music_name_vs;
    ViewStub video_edit_remove_vs;
    View text_move_left_right;
    ViewStub video_add_text_control_vs;
    View video_time_slide_bar;
    View video_time_slide_bar_backgroud_view;
    View filter_tab_bottom_cover_view;
    View filter_tab_center_line_parent;
    View filter_tab_center_area;
    ViewStub order_video_vs;
    ViewStub video_edit_effects_vs;
    ViewStub specific_combination_stub;
    View filter_loop_preview_ll;
    View filter_loop_toggle_ll;
    ImageView filter_loop_toggle_img;
    TextView filter_loop_toggle_ancrt;
    ImageView filter_stablize_iv;
    View filter_unloop_root_rl;
    View filter_unloop_gesture;
    View filter_loop_gesture;
    View filter_unloop_slider_root_rl;
    View stack_frame_switch_rl;
    View filter_tag_filter_rl;
    View filter_tag_effect_rl;
    View filter_tag_loop_rl;
    View filter_tag_music_rl;
    ImageView filter_tag_music_iv;
    ImageView filter_music_icon_bottom;
    TextView title_preview;
    TextView title_alert_out_time;
    TextView title_add_text;
    View filter_loop_slider_root_rl;
    View filter_loop_slider_root_rll;
    View filter_tab_like_filter_ll;
    RecyclerView filter_group_name_rv;
    View filter_select_mode_rl;
    View player_rl;
    View filter_current_clip_iv;
    View filter_missing_file_hint_rl;
    ViewStub video_music_volume_vs;
    View title_bg_view;

    /**
     * Source description taken as-is from the intent in getIntentData; with no extras the defaults
     * 1 and 1 mean an album picture.
     */
    private int mDataFrom;
    private int mDataType;
    private Bundle mBundle;
    private String mVideoPath;
    /**
     * Frames per second of the in-memory frames. At 10 each encoded frame lasts 1000000 / 10 =
     * 100000 µs. toPublish also uses it to estimate a duration when none is known.
     */
    private float mFps = 10f;
    private boolean isSquare;
    private int mOrientation;
    private int mCameraType;
    /**
     * Seconds since the epoch; the default is the current time divided by 1000. It is passed on to
     * publishing unchanged.
     */
    private long mCreationDate;
    /**
     * Length in milliseconds handed to publishing. It is overwritten by the timeline total, by the
     * file's metadata in copyVideo, or stays as the intent gave it.
     */
    private long mVideoDuration;
    /**
     * Set only when data_from is 3 or long-video clips came in and a sticky PublishDraftEvent
     * exists. When present, its time stamp decides where save writes.
     */
    private DraftModel mDraftModel;
    /**
     * Filled only for frame sources; it stays null for videos, drafts and long videos.
     * refreshPreview, showMissingFileHint and the save branches rely on that null to tell sources
     * apart.
     */
    private OutputSurfaceArray mFrames;

    /**
     * A copy of App.mFilterInfos. The adapter is built over this same list object, so clear plus
     * addAll followed by notifyDataSetChanged is enough to refresh it.
     */
    private final List<FilterInfo> mFilterInfos = new ArrayList<>();
    private CaptureFilterAdapter mFilterAdapter;
    /**
     * The groups among mFilterInfos, named on filter_group_name_rv.
     */
    private final List<FilterInfo> mFilterGroups = new ArrayList<>();
    private CaptureFilterGroupNameAdapter mGroupAdapter;
    /**
     * English name of the chosen filter; "none" or null leaves the pictures as taken.
     */
    private String mFilterNameEn;
    /**
     * The bitmap currently on iv_recyclerview_cache, owned by this screen. It is recycled when a
     * new preview replaces it and in onDestroy.
     */
    private Bitmap mPreviewBitmap;

    /**
     * Music added to the clip, in the order it was added.
     */
    private final List<AudioTrackBean> mAudioTracks = new ArrayList<>();
    /**
     * Index of the track the music dialog is replacing, or -1 while it adds a new one.
     */
    private int mAudioReplaceIndex = -1;
    /**
     * Set from the start of save until its UI-thread callback. It blocks a second save and the
     * back key while files are being written.
     */
    private boolean isSaving = false;

    /**
     * Clips of a long video as LongVideoSelectActivity hands them on; null for the other sources.
     */
    private ArrayList<LongVideosModel> mLongVideosModels;
    private VideoAudioPlaybackManager mPlaybackManager;
    private VideoEditHelper mVideoEditHelper;
    private TextView mAddMusicTv;
    private FrameLayout mMissingFootageFl;
    private final List<ImageView> mMissingFootageIvs = new ArrayList<>();
    /**
     * Where clips brought back from the clip screens go in the timeline; -1 at the end.
     */
    private int mAddVideosPosition = -1;
    /**
     * Where the next picked music goes among the timeline's music; -1 after the last.
     */
    private int mAddMusicPosition = -1;
    private View mSplitView;
    private View mRemoveView;
    private TextView mMusicNameTv;

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        mDataFrom = intent.getIntExtra("data_from", 1);
        mDataType = intent.getIntExtra("data_type", 1);
        mBundle = intent.getBundleExtra("BundleIntent");
        if (mBundle == null) mBundle = new Bundle();
        mVideoPath = intent.getStringExtra("gif_local_path");
        mFps = intent.getFloatExtra("FPS_INTENT", 10f);
        isSquare = intent.getBooleanExtra("IS_SQUARE_INTENT", false);
        mOrientation = intent.getIntExtra("OrientationIntent", 0);
        mCameraType = intent.getIntExtra("CameraTypeIntent", 0);
        mCreationDate = intent.getLongExtra("intent_key_creation_date", System.currentTimeMillis() / 1000);
        mVideoDuration = intent.getLongExtra("video_duration", 0);
        // Parcelables of the app's own class need its class loader set on the extras before they
        // are read, or unmarshalling LongVideosModel can fail.
        intent.setExtrasClassLoader(LongVideosModel.class.getClassLoader());
        mLongVideosModels = intent.getParcelableArrayListExtra("longvideomodels");
        // A draft or long video wins over the other sources. A long video without a sticky draft
        // event leaves mDraftModel null, and save then writes under a fresh time stamp.
        if (mDataFrom == 3 || mLongVideosModels != null) {
            // The draft stays sticky: PublishActivity takes it from there as well.
            PublishDraftEvent event = EventBus.getDefault().getStickyEvent(PublishDraftEvent.class);
            if (event != null) mDraftModel = event.getDraftModel();
        } else if (!isVideoSource()) {
            // A GIF (data_type 0) that also names gif_local_path still lands here, because
            // isVideoSource demands data_type 2.
            mFrames = FramesHolder.getInstance().getFrames();
        }
    }

    /**
     * A video file from the album or a recording (data type 2), rather than frames in memory: the
     * GIF and photo screens name their source file too, but hand on its frames.
     */
    private boolean isVideoSource() {
        // For example, data_type 2 with a path and data_from 0 gives true. The same with data_from
        // 3 gives false, so the draft branches handle it instead.
        return mDataType == 2 && TextUtil.isValidate(mVideoPath) && mDataFrom != 3;
    }

    private boolean isLongVideo() {
        return mLongVideosModels != null;
    }

    private boolean isFromAvatar() {
        return mDataFrom == 2;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_filter);
        ButterKnife.inject(this);
        // Needed for the onEventMainThread handlers below to receive anything; onDestroy undoes
        // it.
        App.RegisterEventBus(this);
    }

    @Override
    protected void initializeData() {
        // The success callback may run before the adapters exist, hence its null checks. If it
        // does, the adapters are simply built over an already filled list.
        loadFilters(0);
        // mFilterNameEn is still null here, so the adapter starts with no chosen filter.
        mFilterAdapter = new CaptureFilterAdapter(this, mFilterInfos, mFilterNameEn);
        mFilterAdapter.setCaptureFilterClickCallback(this::onFilterClick);
        mGroupAdapter = new CaptureFilterGroupNameAdapter(this, mFilterGroups);
        mGroupAdapter.setOnClickListener((v, position) -> onFilterGroupClick(position));
    }

    /**
     * Filters saved on the device (type 0 reads them once, 1 again); the list shows them once they
     * are read.
     */
    private void loadFilters(int type) {
        App.getAppInstance().loadFilter(type, new LoadFilterCallBack() {
            @Override
            public void prepare() {

            }

            @Override
            public void success() {
                // The copy is taken while holding the same lock other users of App.mFilterInfos
                // may hold.
                synchronized (App.mFilterInfos) {
                    mFilterInfos.clear();
                    mFilterInfos.addAll(App.mFilterInfos);
                }
                // Groups are rebuilt from scratch on every load, in list order. A group entry also
                // stays in mFilterInfos, which is how onFilterGroupClick finds its index there.
                mFilterGroups.clear();
                for (FilterInfo info : mFilterInfos) {
                    if (info.isGroup) mFilterGroups.add(info);
                }
                if (mFilterAdapter != null) mFilterAdapter.notifyDataSetChanged();
                if (mGroupAdapter != null) mGroupAdapter.notifyDataSetChanged();
            }

            @Override
            public void finish() {

            }
        });
    }

    /**
     * SetFilterOrderActivity saved a new order of the filters: the list shows it.
     */
    public void onEventMainThread(RefreshFilterSortEvent event) {
        // Only a refresh the event asks for reloads; type 1 reads the stored filters again rather
        // than reusing the first load.
        if (event.needRefresh) loadFilters(1);
    }

    @Override
    protected void initializeViews() {
        filter_list_recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filter_list_recyclerview.setAdapter(mFilterAdapter);
        filter_group_name_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filter_group_name_rv.setAdapter(mGroupAdapter);
        // Starts with the filter name label, the missing-file hint and the save progress hidden;
        // the progress shows only while save runs.
        capture_filter_name_rl.setVisibility(View.GONE);
        filter_missing_file_hint_rl.setVisibility(View.GONE);
        filter_stablize_cpb.setVisibility(View.GONE);
        mTvSave.setOnClickListener(v -> save());
        mIvBack.setOnClickListener(v -> onBackPressed());
        // -1 asks the music dialog to add a track rather than replace one.
        filter_tag_music_rl.setOnClickListener(v -> showMusicDialog(-1));
        filter_tag_filter_rl.setOnClickListener(v -> {
            // One tap flips both the filter list and the group names from the filter list's state,
            // so the two always share their visibility.
            int visibility = filter_list_recyclerview.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            filter_list_recyclerview.setVisibility(visibility);
            filter_group_name_rv.setVisibility(visibility);
        });
        // The filters shown here can be put in another order. The order screen lists the
        // downloaded groups itself and takes the collected filters.
        filter_tab_like_filter_ll.setOnClickListener(v -> {
            List<FilterInfo> collected = new ArrayList<>();
            for (FilterInfo info : mFilterInfos) {
                if (info.isCollected) collected.add(info);
            }
            IntentUtil.toOrderFilterActivity(this, collected);
        });
        // Music goes with moving pictures only.
        filter_tag_music_rl.setVisibility(mDataType == 1 ? View.GONE : View.VISIBLE);
        if (isSquare) {
            int width = DensityUtil.getMetricsWidth(this);
            // A square capture gets a preview as tall as the screen is wide.
            iv_recyclerview_cache.getLayoutParams().height = width;
        }
        // The timeline must exist before showMissingFileHint, which then checks the playback
        // manager's list instead of the raw intent list.
        if (isLongVideo()) initVideoEdit();
        showMissingFileHint();
        refreshPreview();
    }

    /**
     * A file that is gone (a deleted video or draft) cannot be edited.
     */
    private void showMissingFileHint() {
        boolean missing = false;
        if (isLongVideo()) {
            // Before initVideoEdit has run, the intent's list is checked; afterwards the edited
            // list is. An emptied timeline counts as missing, and so does any clip whose file is
            // gone.
            List<LongVideosModel> videos = mPlaybackManager != null ? mPlaybackManager.getVideosModelList() : mLongVideosModels;
            missing = videos.isEmpty();
            for (LongVideosModel model : videos) {
                if (!model.isVideoFileExist()) missing = true;
            }
        } else if (isVideoSource()) {
            // A draft's video path must exist; no draft at all counts as missing.
            missing = !new File(mVideoPath).exists();
        } else if (mDataFrom == 3) {
            missing = mDraftModel == null || !new File(mDraftModel.videoPath()).exists();
        } else {
            missing = mFrames == null || mFrames.size() == 0;
        }
        // Missing footage shows the hint, disables save and dims the save button to 30%.
        filter_missing_file_hint_rl.setVisibility(missing ? View.VISIBLE : View.GONE);
        mTvSave.setEnabled(!missing);
        mTvSave.setAlpha(missing ? 0.3f : 1f);
    }

    private void onFilterClick(int position) {
        // Guards against a position that no longer fits the list, for instance after a reload
        // shortened it.
        if (position < 0 || position >= mFilterInfos.size()) return;
        FilterInfo info = mFilterInfos.get(position);
        // Set before refreshPreview, because the preview thread reads mFilterNameEn through
        // currentFilter.
        mFilterNameEn = info.name_en;
        mFilterAdapter.setFilterNameEn(mFilterNameEn);
        mFilterAdapter.setLightPosition(position);
        mFilterAdapter.notifyDataSetChanged();
        showFilterName(info);
        selectFilterGroup(info.groupNameEn);
        refreshPreview();
    }

    /**
     * Scrolls the filters to the clicked group.
     */
    private void onFilterGroupClick(int position) {
        if (position < 0 || position >= mFilterGroups.size()) return;
        // The group entry sits in mFilterInfos too, so its index there scrolls the filter strip so
        // the group starts at the left edge.
        FilterInfo group = mFilterGroups.get(position);
        selectFilterGroup(group.groupNameEn);
        ((LinearLayoutManager) filter_list_recyclerview.getLayoutManager())
                .scrollToPositionWithOffset(mFilterInfos.indexOf(group), 0);
    }

    private void selectFilterGroup(String groupNameEn) {
        // Highlights the first group whose English name matches. With no match the old highlight
        // stays, but the filter adapter is still told the name.
        for (int i = 0; i < mFilterGroups.size(); i++) {
            if (TextUtils.equals(mFilterGroups.get(i).groupNameEn, groupNameEn)) {
                mGroupAdapter.setSelectPosition(i);
                mGroupAdapter.notifyDataSetChanged();
                break;
            }
        }
        mFilterAdapter.setFilterGroupNameEn(groupNameEn);
        mFilterAdapter.notifyDataSetChanged();
    }

    private void showFilterName(FilterInfo info) {
        capture_filter_name_rl.setVisibility(View.VISIBLE);
        capture_filter_group_name_tv.setText(info.groupNameEn);
        // In a Chinese locale the Chinese name shows; if that is empty, the English one does
        // instead.
        String name = LocaleUtil.isChinese() ? info.name_chs : info.name_en;
        capture_filter_name_tv.setText(TextUtil.isValidate(name) ? name : info.name_en);
        // The label hides itself 1500 ms after each call.
        capture_filter_name_rl.postDelayed(() -> capture_filter_name_rl.setVisibility(View.GONE), 1500);
    }

    private GPUImageFilter currentFilter() {
        GPUImageFilter filter = null;
        // A null or empty name, or "none" in any case, leaves the filter null; so does a name
        // whose local file yields no filter.
        if (TextUtil.isValidate(mFilterNameEn) && !"none".equalsIgnoreCase(mFilterNameEn)) {
            filter = FilterUtils.getFilterByLocalFile(mFilterNameEn);
        }
        // A plain GPUImageFilter passes pictures through unchanged, so callers always get a usable
        // filter. A new instance is made on each call.
        return filter == null ? new GPUImageFilter() : filter;
    }

    /**
     * Shows the first picture with the chosen filter; a file or draft shows its first frame.
     */
    private void refreshPreview() {
        // Decoding and GPU rendering stay off the UI thread. The sources are tried in the same
        // order as elsewhere: frames, long-video clips, a video file, then the draft's saved JPG
        // 0.
        new Thread(() -> {
            Bitmap bitmap = null;
            if (mFrames != null && mFrames.size() > 0) {
                int[] size = previewSize();
                bitmap = renderFrame(0, size[0], size[1]);
            } else if (isLongVideo() && !mLongVideosModels.isEmpty()) {
                bitmap = firstFrame(mLongVideosModels.get(0).getOriginalMediaPath());
            } else if (isVideoSource() && new File(mVideoPath).exists()) {
                bitmap = firstFrame(mVideoPath);
            } else if (mDraftModel != null) {
                bitmap = BitmapFactory.decodeFile(MovieFileUtil.getJPGFilePathWithIndex(mDraftModel.getTimeStamp(), 0));
            }
            final Bitmap shown = bitmap;
            runOnUiThread(() -> {
                // The result is dropped once the screen is closing.
                if (isFinishing()) return;
                iv_recyclerview_cache.setImageBitmap(shown);
                // The old bitmap is recycled only after the view already shows the new one, and
                // never when both are the same object.
                if (mPreviewBitmap != null && mPreviewBitmap != shown) BitmapUtil.recycleBitmap(mPreviewBitmap);
                mPreviewBitmap = shown;
            });
        }, "filter-preview").start();
    }

    private static Bitmap firstFrame(String path) {
        // Returns the frame at time 0, or null if the file cannot be read.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The retriever is released on every path; the catch also covers release declaring
            // IOException.
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    /**
     * The preview is the screen's width wide, in the frames' proportions.
     */
    private int[] previewSize() {
        // For example, with a 1080 px screen and 720x960 frames: width 720, height 720 * 960 / 720
        // = 960. With a 720 px screen and 1080x1440 frames: 720 by 960. The long product avoids
        // overflow, and max(1) avoids dividing by zero.
        int width = Math.min(DensityUtil.getMetricsWidth(this), mFrames.mCaptureWidth);
        int height = (int) ((long) width * mFrames.mCaptureHeight / Math.max(1, mFrames.mCaptureWidth));
        return new int[]{width, height};
    }

    private Bitmap renderFrame(final int index, final int width, final int height) {
        // GPUImage filters need a current EGL context, so only the one requested frame is drawn
        // inside it. An empty result gives null.
        return EGL10Helper.withContext("filterFrame", helper -> {
            List<Bitmap> bitmaps = mFrames.getBitmaps(width, height, new GPUImageFilter[]{currentFilter()}, new int[]{index});
            return bitmaps.isEmpty() ? null : bitmaps.get(0);
        });
    }

    //////////////////////////////////////////// timeline //////////////////////////////////////////

    /**
     * Lays out the timeline of the long video's clips under the preview and plays them.
     */
    private void initVideoEdit() {
        // A ViewStub inflates only once, and only initializeViews calls this, for long videos.
        View parent = video_edit_parent_new_view_stub.inflate();
        // The manager wraps the intent's clips. From here on the timeline edits
        // getVideosModelList, which is what save and publishing read.
        mPlaybackManager = new VideoAudioPlaybackManager(mLongVideosModels, null, null);
        mAddMusicTv = (TextView) parent.findViewById(R.id.video_edit_add_music_tv);
        mAddMusicTv.setOnClickListener(v -> showMusicDialog(-1));
        mMissingFootageFl = (FrameLayout) parent.findViewById(R.id.video_edit_missing_footage_fl);
        final RecyclerView images = (RecyclerView) parent.findViewById(R.id.video_edit_images_rv);
        mVideoEditHelper = new VideoEditHelper(this, images,
                (RecyclerView) parent.findViewById(R.id.video_edit_times_rv),
                (RecyclerView) parent.findViewById(R.id.video_edit_audio_rv),
                (RecyclerView) parent.findViewById(R.id.video_edit_text_rv),
                (TextView) parent.findViewById(R.id.video_edit_duration_tv),
                parent.findViewById(R.id.video_edit_video_volume_line),
                (VolumeSlideView) parent.findViewById(R.id.video_edit_video_volume_touch),
                parent.findViewById(R.id.video_edit_left_touch_view),
                parent.findViewById(R.id.video_edit_right_touch_view),
                parent.findViewById(R.id.video_edit_audio_volume_line),
                (VolumeSlideView) parent.findViewById(R.id.video_edit_audio_volume_touch),
                DensityUtil.getMetricsWidth(this), mPlaybackManager,
                parent.findViewById(R.id.video_edit_video_mute_indicator),
                parent.findViewById(R.id.video_edit_video_mute_indicator_cover),
                parent.findViewById(R.id.video_edit_audio_mute_indicator),
                (TextView) parent.findViewById(R.id.video_edit_video_mute_tv),
                (TextView) parent.findViewById(R.id.video_edit_audio_mute_tv),
                mMissingFootageFl, mChangeOtherCallback);
        // The helper and onNeedAddOneMissingFootageIv share this list of placeholder images.
        mVideoEditHelper.setMissingFootageIvs(mMissingFootageIvs);
        mVideoEditHelper.refreshVideosView(mPlaybackManager.getVideosModelList());
        mVideoEditHelper.refreshAddMusicView();
        // Switches the preview surface to video playback for the timeline.
        mSurfaceView.setDataType(2, 0);
    }

    private long timelineDuration() {
        // The sum of every clip's current, trimmed length. For example, clips of 4000, 2500 and
        // 6000 give 12500.
        long duration = 0;
        for (LongVideosModel model : mPlaybackManager.getVideosModelList()) {
            duration += model.getCurrentDuration();
        }
        return duration;
    }

    /**
     * Plays the timeline as it now stands from the given point (ms).
     */
    private void refreshPlayer(long fromMs) {
        long duration = timelineDuration();
        // Keeps the duration handed to publishing equal to the edited timeline.
        mVideoDuration = duration;
        // The start point becomes a fraction of the total, capped at 1. For example, 3000 of 12000
        // gives 0.25; an empty timeline starts at 0.
        mSurfaceView.setPlaybackPercent(duration > 0 ? Math.min(1d, (double) fromMs / duration) : 0);
        // The second mute flag passed is always false here; only the video track's mute comes from
        // the manager.
        mSurfaceView.setVideoModelList(mPlaybackManager.getVideosModelList(), mPlaybackManager.getMusicModelList(),
                new boolean[]{mPlaybackManager.isAllVideoMute(), false});
    }

    private void setViewVisible(View view, boolean visible) {
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Clips picked or recorded on the screens opened by onAddVideosClick join the timeline.
     */
    public void onEventMainThread(DestroyActivityEvent event) {
        // Reacts only to clips coming back from the local long-video screens, and only when the
        // timeline exists.
        if (event.state != DestroyActivityEvent.ActivityState.LONGVIDEOLOCAL || mVideoEditHelper == null
                || event.longVideosModels == null || event.longVideosModels.isEmpty()) return;
        List<LongVideosModel> videos = mPlaybackManager.getVideosModelList();
        // A slot of -1, or one past the end, appends. For example, a stored slot of 5 with 3 clips
        // gives 3. The slot is then reset so later arrivals append unless asked otherwise.
        int position = mAddVideosPosition < 0 || mAddVideosPosition > videos.size() ? videos.size() : mAddVideosPosition;
        mAddVideosPosition = -1;
        videos.addAll(position, event.longVideosModels);
        mVideoEditHelper.refreshVideosView(videos);
        mVideoEditHelper.refreshAddMusicView();
        showMissingFileHint();
        refreshPlayer(mVideoEditHelper.getCurrentCenterTime());
    }

    /**
     * The picked track goes on the music strip where it was asked for, from the end of the music
     * before it up to the next music or the end of the video.
     */
    private void addMusicToTimeline(AudioTrackBean track) {
        List<LongVideosModel> music = mPlaybackManager.getMusicModelList();
        // The slot falls back to the end the same way as clip insertion, and is reset after use.
        int position = mAddMusicPosition < 0 || mAddMusicPosition > music.size() ? music.size() : mAddMusicPosition;
        mAddMusicPosition = -1;
        long start = 0;
        if (position > 0) {
            LongVideosModel before = music.get(position - 1);
            // New music starts where the previous track ends. For example, a track at 0 lasting
            // 5000 makes position 1 start at 5000.
            start = before.getAudioStartTime() + before.getAudioDuration();
        }
        // Room runs to the next track's start or to the end of the timeline. With a 12000 timeline
        // and start 5000 that is 7000; no room means nothing is added.
        long room = (position < music.size() ? music.get(position).getAudioStartTime() : timelineDuration()) - start;
        if (room <= 0) return;
        long trackMs = room;
        try {
            // The track's duration text scaled by TIME_UNIT_MS. If it is missing or not a number,
            // the track is sized to fill the room.
            trackMs = (long) (Float.parseFloat(track.getDuration()) * VideoEditHelper.TIME_UNIT_MS);
        } catch (NullPointerException | NumberFormatException ignored) {
        }
        // The holders read a downloaded track from its id, a track on the device from its url.
        String path = track.isLocal() ? track.getFull_url()
                : new File(Config.getAudiosDownloadPath(), String.valueOf(track.getId())).getAbsolutePath();
        LongVideosModel model = new LongVideosModel(LongVideosModel.MEDIA_TYPE_AUDIO, path, trackMs);
        model.setAudioTrackBean(track);
        model.setAudioStartTime(start);
        // Clipped to the room. If the track comes to 10000 and the room is 7000, 7000 of it plays.
        model.setAudioDuration(Math.min(trackMs, room));
        music.add(position, model);
        mVideoEditHelper.refreshAudioViewAfterInsertOrReplace(position, false);
        refreshPlayer(start);
    }

    /**
     * Names the selected music; null hides the name.
     */
    private void showMusicName(AudioTrackBean track) {
        // The name view is inflated only the first time there is a track to show.
        if (mMusicNameTv == null) {
            if (track == null) return;
            mMusicNameTv = (TextView) video_music_name_vs.inflate();
        }
        setViewVisible(mMusicNameTv, track != null);
        if (track == null) return;
        String title = LocaleUtil.isChinese() || !TextUtil.isValidate(track.getTitle_en()) ? track.getTitle() : track.getTitle_en();
        mMusicNameTv.setText(title);
    }

    private void showRemoveButton(boolean show) {
        // Inflated lazily like the name view; hiding before it exists does nothing.
        if (mRemoveView == null) {
            if (!show) return;
            mRemoveView = video_edit_remove_vs.inflate();
            mRemoveView.setOnClickListener(v -> removeSelected());
        }
        setViewVisible(mRemoveView, show);
    }

    /**
     * Takes the selected music, or else the selected clip, out of the timeline.
     */
    private void removeSelected() {
        // Selected music takes precedence over a selected clip.
        if (mVideoEditHelper.getCurSelectAudioModel() != null) {
            mVideoEditHelper.removeCurSelectAudio();
        } else {
            mVideoEditHelper.removeCurSelectVideo();
        }
        showRemoveButton(false);
        // Removing the last clip must dim save again, so the missing check runs after each
        // removal.
        showMissingFileHint();
        refreshPlayer(mVideoEditHelper.getCurrentCenterTime());
    }

    /**
     * The timeline helper calls these back as the user edits. Most of them end in refreshPlayer,
     * so playback follows every change.
     */
    private final VideoEditHelper.ChangeOtherCallback mChangeOtherCallback = new VideoEditHelper.ChangeOtherCallback() {

        @Override
        public void videoTimeChange() {
            mVideoDuration = timelineDuration();
        }

        @Override
        public void onAudioMuteClick(boolean needMute, boolean needChange) {
            // The music tab shows as selected only while music is unmuted and at least one track
            // has been picked.
            filter_tag_music_iv.setSelected(!needMute && !mAudioTracks.isEmpty());
            refreshPlayer(mVideoEditHelper.getCurrentCenterTime());
        }

        @Override
        public void onVideoMuteClick(boolean needMute, boolean needChange) {
            refreshPlayer(mVideoEditHelper.getCurrentCenterTime());
        }

        @Override
        public void onShowSlideText() {
            setViewVisible(text_move_left_right, true);
        }

        @Override
        public void onHideSlideText() {
            setViewVisible(text_move_left_right, false);
        }

        @Override
        public void onVideoSelectAreaShownOrHide(boolean shown, boolean isAddCaptionText, LongVideosModel curVideoModel) {
            setViewVisible(filter_current_clip_iv, shown);
            showRemoveButton(shown);
        }

        @Override
        public void onVideoEditSaveToDraft() {
            // Only a screen opened with a draft records the timeline's length into it.
            if (mDraftModel == null) return;
            mDraftModel.setLongVideoBean(new DraftModel.LongVideoBean(timelineDuration()));
            mDraftModel.writeParts();
        }

        @Override
        public void callSetVideoPause() {
            mSurfaceView.setVideoPauseOrResume(true);
        }

        @Override
        public void onAddVideosClick(int pos) {
            // Remembered for the DestroyActivityEvent handler, which inserts the returning clips
            // here.
            mAddVideosPosition = pos;
            // The camera opens on the side this video was taken with (CameraIdIntent 0 is the front).
            ArrayList<String> paths = new ArrayList<>();
            for (LongVideosModel model : mPlaybackManager.getVideosModelList()) {
                paths.add(model.getOriginalMediaPath());
            }
            // Passes the clips' file paths, the draft's time stamp if any, and the current filter
            // on to the clip screens.
            IntentUtil.toVideo2FromFilter(FilterActivity.this, mBundle.getString("ActivityFromBundle", "FromHome"),
                    mBundle.getString("FromUserNameBundle"), mDraftModel != null ? mDraftModel.getTimeStamp() : null,
                    mCameraType == 1 ? 0 : 1, mBundle.getString("TagNameBundle"), mBundle.getLong("SelectedAlbum", 0L), mFilterNameEn, paths);
        }

        @Override
        public void onAddMusicClick(int pos) {
            // The slot is used once the pick comes back as a VideoAudioUseEvent.
            mAddMusicPosition = pos;
            showMusicDialog(-1);
        }

        @Override
        public void setSplitBtnVisible(boolean visible, boolean needRecalculateParams, boolean isSplit) {
            if (mSplitView == null) {
                if (!visible) return;
                // Inflated at its first show. A click splits the clip at the centre line.
                mSplitView = video_music_split_vs.inflate();
                mSplitView.setOnClickListener(v -> mVideoEditHelper.splitCurrentCenter());
            }
            setViewVisible(mSplitView, visible);
        }

        @Override
        public void refreshVideoAddMusicTv(int startMarginLeft, int availableWidth) {
            // The helper passes the music strip's height (28dp, 52dp in music editing) second.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mAddMusicTv.getLayoutParams();
            lp.leftMargin = startMarginLeft;
            lp.height = availableWidth;
            mAddMusicTv.setLayoutParams(lp);
        }

        @Override
        public void setVideoSlideBarWidthMargin(int startMarginLeft, int enableWidth) {
            // The overview bar: the visible part of the timeline, scaled to the screen's width.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) video_time_slide_bar.getLayoutParams();
            lp.width = startMarginLeft;
            lp.leftMargin = enableWidth;
            video_time_slide_bar.setLayoutParams(lp);
        }

        @Override
        public void openVideoMusicStore() {
            showMusicDialog(-1);
        }

        @Override
        public boolean checkAddTextVisible(float availableWidth) {
            // For example, 120 px available against a 150 px label hides the label, keeping its
            // space, and reports false.
            boolean fits = availableWidth >= mAddMusicTv.getWidth();
            mAddMusicTv.setVisibility(fits ? View.VISIBLE : View.INVISIBLE);
            return fits;
        }

        @Override
        public void callVideoEditSwitchTabsVisibility(boolean showSwitch) {
            setViewVisible(filter_tab_ll, showSwitch);
        }

        @Override
        public void onVideoEditTextClick(LongVideosModel curVideoModel) {
            mSurfaceView.setVideoPauseOrResume(true);
        }

        @Override
        public void onVideoModelChange(LongVideosModel curVideoModel) {
            setViewVisible(filter_missing_file_hint_rl, curVideoModel != null && !curVideoModel.isVideoFileExist());
        }

        @Override
        public void callVideoChange(long seekTime) {
            // Divides the time by 1000 before refreshPlayer, while the other callbacks here pass
            // their times on as they arrive.
            refreshPlayer(seekTime / 1000);
        }

        @Override
        public void callVideoChangeAfterSplit(long leftSlidePointTime) {
            refreshPlayer(leftSlidePointTime);
        }

        @Override
        public void callVideoChangeAfterSlide(long seekTime, LongVideosModel curVideoModel) {
            // A negative seek time falls back to the centre line.
            refreshPlayer(seekTime >= 0 ? seekTime : mVideoEditHelper.getCurrentCenterTime());
        }

        @Override
        public void callAudioChange() {
            refreshPlayer(mVideoEditHelper.getCurrentCenterTime());
        }

        @Override
        public void refreshAudioEditButton() {
            LongVideosModel audio = mVideoEditHelper.getCurSelectAudioModel();
            // The remove button and the music name follow whether a piece of music is selected.
            showRemoveButton(audio != null);
            showMusicName(audio == null ? null : audio.getAudioTrackBean());
            filter_music_icon_bottom.setVisibility(mVideoEditHelper.getCurSelectAudioModel() != null
                    || !mAudioTracks.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void setVideoSeekTo(float seekTime) {
            mSurfaceView.setLongVideoSeekTo(seekTime);
        }

        @Override
        public void refreshCuTextModel(LongVideosModel leftSelectVideoModel, boolean show) {
            // show: a second or more is free for a text at the centre line.
            title_add_text.setEnabled(show);
        }

        @Override
        public void refreshBottomCoverViewVisibility(boolean show) {
            setViewVisible(filter_tab_bottom_cover_view, show);
        }

        @Override
        public void animationJumpToMusicEdit() {
            mVideoEditHelper.onSwitchTabClick(true);
        }

        @Override
        public int getVideoAddMusicTvWidth() {
            return mAddMusicTv.getWidth();
        }

        @Override
        public void addVideoAddMusicTvLeftMargin(int addLeft) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mAddMusicTv.getLayoutParams();
            lp.leftMargin += addLeft;
            mAddMusicTv.setLayoutParams(lp);
        }

        @Override
        public void refreshVideoAddMusicTvVisible(int visibility) {
            mAddMusicTv.setVisibility(visibility);
        }

        @Override
        public boolean onNeedAddOneMissingFootageIv() {
            ImageView iv = new ImageView(FilterActivity.this);
            // Each placeholder is 20 dp wide and as tall as its frame; the helper always gets
            // true.
            mMissingFootageFl.addView(iv, new FrameLayout.LayoutParams(DensityUtil.dip2px(20), ViewGroup.LayoutParams.MATCH_PARENT));
            mMissingFootageIvs.add(iv);
            return true;
        }
    };

    //////////////////////////////////////////// music ///////////////////////////////////////////

    private void showMusicDialog(int replaceIndex) {
        // Must be set before the dialog shows, since checkIsAddedThisAudio and the
        // VideoAudioUseEvent handler read it.
        mAudioReplaceIndex = replaceIndex;
        new VideoMusicDialog(this, DensityUtil.getMetricsWidth(this), DensityUtil.getMetricsHeight(this)).build().show();
    }

    /**
     * Whether the track is already in the clip; the music dialog does not add it twice.
     */
    public boolean checkIsAddedThisAudio(int audioId) {
        for (int i = 0; i < mAudioTracks.size(); i++) {
            // The track being replaced does not count: picking it again keeps it.
            if (i == mAudioReplaceIndex) continue;
            // Matched by id. For example, with tracks of id 7 and 9 and replace index 1, checking
            // 9 gives false, so 9 may replace itself.
            if (mAudioTracks.get(i).getId() == audioId) return true;
        }
        return false;
    }

    /**
     * The music dialog closed without a pick: the next pick adds instead of replacing.
     */
    public void clearAudioReplaceFlag() {
        mAudioReplaceIndex = -1;
    }

    public void onEventMainThread(VideoAudioUseEvent event) {
        AudioTrackBean track = event.getAudioTrackBean();
        if (track == null) return;
        // A replace index outside the list, such as 5 with two tracks, is treated as an add. A
        // replacement changes only mAudioTracks, not the timeline.
        if (mAudioReplaceIndex >= 0 && mAudioReplaceIndex < mAudioTracks.size()) {
            mAudioTracks.set(mAudioReplaceIndex, track);
        } else if (!checkIsAddedThisAudio(track.getId())) {
            mAudioTracks.add(track);
            // Only a long video has a timeline to place music on.
            if (mVideoEditHelper != null) addMusicToTimeline(track);
        }
        // Always cleared, so the next dialog adds unless it is opened for a replace.
        mAudioReplaceIndex = -1;
        filter_tag_music_iv.setSelected(!mAudioTracks.isEmpty());
        filter_music_icon_bottom.setVisibility(mAudioTracks.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    //////////////////////////////////////////// save ////////////////////////////////////////////

    /**
     * Writes the result under a new time stamp (an avatar keeps the caller's) off the UI thread,
     * then moves on.
     */
    private void save() {
        if (isSaving) return;
        isSaving = true;
        mTvSave.setEnabled(false);
        filter_stablize_cpb.setVisibility(View.VISIBLE);
        // An avatar keeps the caller's time stamp when one is given; an empty one falls through.
        // Otherwise a draft's stamp is reused, or the current milliseconds become the stamp.
        final String timeStamp = isFromAvatar() && TextUtil.isValidate(mBundle.getString("FromCurrentTimeStampBundle"))
                ? mBundle.getString("FromCurrentTimeStampBundle")
                : (mDraftModel != null ? mDraftModel.getTimeStamp() : String.valueOf(System.currentTimeMillis()));
        new Thread(() -> {
            int[] size = new int[]{0, 0};
            boolean saved;
            // The long-video check comes first because a long video can also carry a draft.
            if (isLongVideo()) {
                saved = saveLongVideoCover(timeStamp, size);
            } else if (mDraftModel != null) {
                // A draft's files already stand under its time stamp.
                saved = true;
            } else if (isVideoSource()) {
                saved = copyVideo(timeStamp, size);
            } else if (mDataType == 1 || isFromAvatar()) {
                saved = savePicture(timeStamp, size);
            } else {
                saved = saveFramesAsVideo(timeStamp, size);
            }
            final boolean ok = saved;
            runOnUiThread(() -> {
                // Runs whether or not saving worked. On failure the user stays on this screen and
                // can save again.
                isSaving = false;
                filter_stablize_cpb.setVisibility(View.GONE);
                mTvSave.setEnabled(true);
                if (!ok) return;
                if (isFromAvatar()) {
                    finishAvatar(timeStamp);
                } else {
                    // The files are written: the publish screen shows them and turns its Publish
                    // button on for the save its progress tag names. Sticky, as it opens after this.
                    long progressTag = System.currentTimeMillis();
                    // The same tag travels to PublishActivity inside mBundle through toPublish, so
                    // it can match the sticky events posted next.
                    mBundle.putLong(PublishActivity.VIDEO_PROGRESS_TAG, progressTag);
                    EventBus.getDefault().postSticky(new VideoPreviewEvent(progressTag));
                    EventBus.getDefault().postSticky(new VideoSavedEvent(progressTag, mFilterNameEn));
                    if (isLongVideo()) {
                        // The saved video and its cover pictures, which the cover screen reads.
                        VideoCoverInfo cover = new VideoCoverInfo();
                        cover.uploadVideoPath = MovieFileUtil.getOutputMediaFile(timeStamp);
                        cover.uploadPreivewPath = MovieFileUtil.getJPGFilePathWithIndex(timeStamp, 0);
                        cover.uploadLongPath = MovieFileUtil.getLongThumbnailFilePath(timeStamp);
                        cover.uploadShortPath = MovieFileUtil.getMoreShortLongThumbnailFilePath(timeStamp);
                        cover.videoWidth = size[0];
                        cover.videoHeight = size[1];
                        cover.videoDuration = mVideoDuration;
                        // A progress of 100 reports the save as finished; size carries the cover's
                        // dimensions.
                        EventBus.getDefault().postSticky(new VideoSavingEvent(progressTag, 100, "longPic",
                                new VideoSavingEvent.VideoBean(cover.uploadVideoPath, size[0], size[1]), cover));
                    }
                    toPublish(timeStamp, size[0], size[1]);
                }
            });
        }, "filter-save").start();
    }

    private boolean savePicture(String timeStamp, int[] size) {
        if (mFrames == null || mFrames.size() == 0) return false;
        // Rendered at the full capture size rather than the preview size.
        Bitmap bitmap = renderFrame(0, mFrames.mCaptureWidth, mFrames.mCaptureHeight);
        if (bitmap == null) return false;
        size[0] = bitmap.getWidth();
        size[1] = bitmap.getHeight();
        // The filtered bitmap is handed to BitmapModel for later screens and is not recycled here.
        BitmapModel.getInstance().setFilterLocalBitmap(bitmap);
        if (isFromAvatar()) {
            // An avatar gets only the two thumbnails, with no JPG 0.
            return writeThumbnails(bitmap, timeStamp);
        }
        return writeCover(bitmap, timeStamp);
    }

    /**
     * Draws every frame through the chosen filter into an H.264 stream and writes it as MP4;
     * the first frame is the cover.
     */
    private boolean saveFramesAsVideo(String timeStamp, int[] size) {
        if (mFrames == null || mFrames.size() == 0) return false;
        // The encoder takes even sizes only.
        final int width = mFrames.mCaptureWidth - mFrames.mCaptureWidth % 2;
        final int height = mFrames.mCaptureHeight - mFrames.mCaptureHeight % 2;
        size[0] = width;
        size[1] = height;
        // For example, 10 fps gives 100000 µs per frame. Anything under 1 fps, including 0, is
        // clamped to 1 and gives 1000000.
        final int frameDurationUs = (int) (1000000 / Math.max(1f, mFps));
        Bitmap cover = renderFrame(0, width, height);
        // The cover is written first; if it fails, nothing is encoded.
        if (cover == null || !writeCover(cover, timeStamp)) return false;
        final String path = MovieFileUtil.getOutputMediaFile(timeStamp);
        return EGL10Helper.withContext("filterEncode", helper -> {
            FrameRenderer renderer = new FrameRenderer();
            renderer.setVideoFrames(mFrames);
            renderer.setEnableStabilizer(false);
            renderer.setFilter(currentFilter());
            VideoEncoderHW encoder = new VideoEncoderHW();
            try {
                encoder.start(VideoEncoderHW.MIME_AVC, width, height, frameDurationUs, BIT_RATE);
                // If the encoder cannot be prepared, the result is false, and the finally block
                // still closes the encoder.
                if (!encoder.prepareEncoder(helper, false)) return false;
                for (int i = 0; i < mFrames.size(); i++) {
                    // Frame i is stamped i times the frame duration; at 10 fps frame 3 sits at
                    // 300000 µs. The long cast keeps long sequences from overflowing.
                    encoder.putFrame2(renderer, (long) i * frameDurationUs, i);
                    // Output is drained after every frame, and finish ends the stream before the
                    // collected bytes are wrapped as MP4.
                    encoder.drainEncoder(false);
                }
                encoder.finish(null);
                // The output folder may not exist yet.
                new File(path).getParentFile().mkdirs();
                return MP4Writer.writeMP4(path, encoder.encodedData.toByteArray(), null, frameDurationUs);
            } finally {
                encoder.close();
            }
        });
    }

    /**
     * A video from the album or a recording goes on as it is, with its first frame as cover.
     */
    private boolean copyVideo(String timeStamp, int[] size) {
        File source = new File(mVideoPath);
        if (!source.exists()) return false;
        File target = new File(MovieFileUtil.getOutputMediaFile(timeStamp));
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            // The file is copied unchanged in 64 KB chunks; a failed copy fails the save.
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mVideoPath);
            Bitmap cover = retriever.getFrameAtTime(0);
            // A missing or unreadable cover does not fail the save; the size stays 0 and toPublish
            // falls back to 1080x1920.
            if (cover != null) {
                size[0] = cover.getWidth();
                size[1] = cover.getHeight();
                writeCover(cover, timeStamp);
            }
            if (mVideoDuration == 0) {
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The container's duration, in milliseconds, is used only when the intent gave
                // none.
                if (duration != null) mVideoDuration = Long.parseLong(duration);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
        return true;
    }

    /**
     * The clips go on to publishing as the timeline holds them; the first clip's first frame is
     * the cover. Nothing renders the timeline into one file: the first clip's file, as it stands,
     * is saved as the video.
     */
    private boolean saveLongVideoCover(String timeStamp, int[] size) {
        List<LongVideosModel> videos = mPlaybackManager.getVideosModelList();
        if (videos.isEmpty()) return false;
        if (!FileUtil.copyFile(videos.get(0).getOriginalMediaPath(), MovieFileUtil.getOutputMediaFile(timeStamp))) return false;
        // Publishing gets the length of the whole timeline, not just the first clip's.
        mVideoDuration = timelineDuration();
        Bitmap cover = firstFrame(videos.get(0).getOriginalMediaPath());
        if (cover == null) return false;
        size[0] = cover.getWidth();
        size[1] = cover.getHeight();
        return writeCover(cover, timeStamp);
    }

    /**
     * The cover as JPG 0 with the long thumbnails, which publishing, drafts and the upload read.
     */
    private static boolean writeCover(Bitmap cover, String timeStamp) {
        // The thumbnails are written only if JPG 0 was.
        return writeJpg(cover, MovieFileUtil.getJPGFilePathWithIndex(timeStamp, 0)) && writeThumbnails(cover, timeStamp);
    }

    /**
     * The long thumbnail and its copy 200 px wide.
     */
    private static boolean writeThumbnails(Bitmap bitmap, String timeStamp) {
        return writeJpg(bitmap, MovieFileUtil.getLongThumbnailFilePath(timeStamp))
                && writeJpg(Bitmap.createScaledBitmap(bitmap, 200, Math.max(1, 200 * bitmap.getHeight() / bitmap.getWidth()), true),
                MovieFileUtil.getMoreShortLongThumbnailFilePath(timeStamp));
    }

    private static boolean writeJpg(Bitmap bitmap, String path) {
        File file = new File(path);
        // Creates missing folders. A false result from compress fails the write just as an
        // IOException does.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void toPublish(String timeStamp, int width, int height) {
        Intent intent = new Intent(this, PublishActivity.class);
        intent.putExtra("data_from", mDataFrom);
        intent.putExtra("data_type", mDataType);
        intent.putExtra("BundleIntent", mBundle);
        intent.putExtra(PublishActivity.TIME_STAMP_INTENT, timeStamp);
        // A draft save leaves the size at 0, so 1080x1920 is sent instead.
        intent.putExtra("VideoWidthIntent", width > 0 ? width : 1080);
        intent.putExtra("VideoHeightIntent", height > 0 ? height : 1920);
        intent.putExtra("CameraTypeIntent", mCameraType);
        intent.putExtra("intent_key_creation_date", mCreationDate);
        // Without a known length, frames give one. For example, 30 frames at 10 fps gives 30 *
        // 1000 / 10 = 3000 ms.
        intent.putExtra("video_duration", mVideoDuration > 0 ? mVideoDuration
                : (mFrames != null ? (long) (mFrames.size() * 1000 / Math.max(1f, mFps)) : 0));
        intent.putExtra("has_audio", !mAudioTracks.isEmpty());
        intent.putExtra("OrientationIntent", mOrientation);
        if (isLongVideo()) {
            // A copy of the edited clip list, not the one the intent brought.
            intent.putParcelableArrayListExtra(PublishActivity.LONG_VIDEOMODEL_LIST, new ArrayList<>(mPlaybackManager.getVideosModelList()));
        }
        IntentUtil.toPublishActivity(this, intent);
    }

    /**
     * The avatar goes back to the profile screen that asked for it.
     */
    private void finishAvatar(String timeStamp) {
        // A plain post, not sticky, so only a screen registered right now receives it. This screen
        // ignores that path in its own handler, so it closes itself with finish.
        EventBus.getDefault().post(new FinishActivityMessageEvent("avatar_change_path",
                MovieFileUtil.getLongThumbnailFilePath(timeStamp), MovieFileUtil.getMoreShortLongThumbnailFilePath(timeStamp),
                mBundle.getString("FromUserNameBundle"), timeStamp));
        finish();
    }

    //////////////////////////////////////////// life cycle //////////////////////////////////////

    @Override
    protected void onResume() {
        App.onActivityResumePenaltyArea(this);
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // The timeline plays again from its centre line once back.
        if (mVideoEditHelper != null) refreshPlayer(mVideoEditHelper.getCurrentCenterTime());
    }

    @Override
    protected void onPause() {
        App.onActivityPausePenaltyArea(this);
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        // Only the long-video timeline plays, so only it is stopped.
        if (mVideoEditHelper != null) mSurfaceView.stopLongVideo();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no event handler runs while the screen is torn down.
        App.UnregisterEventBus(this);
        if (mPlaybackManager != null) mPlaybackManager.release();
        if (mPreviewBitmap != null) {
            // The view lets go of the bitmap before it is recycled, so it never draws a recycled
            // bitmap.
            iv_recyclerview_cache.setImageBitmap(null);
            BitmapUtil.recycleBitmap(mPreviewBitmap);
            mPreviewBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Leaving is ignored until the save thread has reported back.
        if (isSaving) return;
        // The clip list screen learns that editing was left.
        EventBus.getDefault().post(new FilterActivityBackEvent());
        super.onBackPressed();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key goes through onBackPressed, so the saving guard, the event and
            // the animation apply to it too.
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onEventMainThread(FinishActivityMessageEvent event) {
        // Publishing closes the editor; saving a draft and an avatar change keep it.
        String path = event.getActivityPath();
        // Any other path closes this screen, including paths this class never posts itself.
        if ("SaveVideoDraftPath".equals(path) || "avatar_change_path".equals(path)) return;
        finish();
    }
}
