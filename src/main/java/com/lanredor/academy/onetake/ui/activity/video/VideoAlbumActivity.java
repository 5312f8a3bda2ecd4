/*
 * Lets the user pick media from the device in three tabs and hands the choice on to the next
 * screen. Once storage access is granted, the video loader reads the media store on a worker
 * thread, builds entities and folder groups locally, and then posts them to the UI thread. There
 * it fills the shared lists and starts the photo loader. Taps on grid photos and strip items
 * arrive as EventBus events on the main thread and change the strip lists mEditData, nextCache,
 * resetEntity and selectedAlbumPictureEntity. isPrepareToNext is set while toFilterActivity
 * decodes the strip and is cleared only in onResume, and most strip handlers check it.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.StaleDataException;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.VideoTools.MediaUtils;
import com.lanredor.academy.onetake.VideoTools.PictureDecoder2;
import com.lanredor.academy.onetake.bean.FramesHolder;
import com.lanredor.academy.onetake.model.LocalPictureModel;
import com.lanredor.academy.onetake.support.events.DataPhotoCountEvent;
import com.lanredor.academy.onetake.support.events.DestroyActivityEvent;
import com.lanredor.academy.onetake.support.events.DismissEntranceEvent;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.OldClickSimplePhotoEvent;
import com.lanredor.academy.onetake.support.events.SelectedPhotoEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.adapter.EditAdapter;
import com.lanredor.academy.onetake.ui.adapter.GifAlbumAdapter;
import com.lanredor.academy.onetake.ui.adapter.OldPhotoAlbumAdapter;
import com.lanredor.academy.onetake.ui.adapter.VideoFolderAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumPictureEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoAlbumEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoFolderEntity;
import com.lanredor.academy.onetake.ui.base.BaseFragmentActivity;
import com.lanredor.academy.onetake.ui.fragment.draft.DraftsFragment;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.onetake.widgets.LinearLayout.PressLinearLayout;
import com.lanredor.academy.onetake.widgets.RecyclerView.MineRecyclerView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView2;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Album screen with three tabs: the device's videos (a tap opens VideoSelectActivity), its photos
 * (3 to 30 of them are put in order in the edit strip and decoded for FilterActivity, as on
 * PictureSynthesisActivity) and the drafts (DraftsFragment). Videos load first (loader 0), then
 * the photos (loader 2, VideoAlbumLoaderCallbacks); both fill the shared folder list. The video
 * grid's first row opens PictureSynthesisActivity.
 * <p>
 * Extras: INTENT_FROM (PictureSynthesisActivity's FROM_*), "FromCurrentTimeStampBundle", and
 * "activityfromfilter" when the camera was opened for one more clip of FilterActivity: a video
 * then goes to LongVideoSelectActivity, which hands the clip back.
 */
public class VideoAlbumActivity extends BaseFragmentActivity implements VideoFolderAdapter.OnFolderClickListener {

    /**
     * Used as the analytics page name in onResume and onPause.
     */
    private static final String TAG = VideoAlbumActivity.class.getSimpleName();
    /**
     * Read in getIntentData; when absent, comeFrom falls back to
     * PictureSynthesisActivity.FROM_DEFAULT.
     */
    public static final String INTENT_FROM = "intent_from";

    /**
     * Folders of other apps' clips; their files count as pictures, not videos.
     */
    public static final String[] PATH_FILTER = {
            "Boomerang",
            "PHHHOTO",
            "Phhhoto",
            "DSCO videos",
            "imgPlay"};

    /**
     * Loader ids. The picture loader is started only from the video loader's finish handler, which
     * destroys the video loader first.
     */
    private static final int LOADER_VIDEO = 0;
    private static final int LOADER_PICTURE = 2;
    /**
     * onRequestPermissionsResult ignores results that carry any other request code.
     */
    private static final int REQUEST_PERMISSION_EXTERNAL_STORAGE_CODE = 102;

    /**
     * Compared in showMode, swap_click, show_drafts, onFolderClick and checkIsNoVideoOrPhoto to
     * decide which grid, adapter and controls are live.
     */
    private static final int MODE_VIDEO = 0;
    private static final int MODE_PHOTO = 1;
    private static final int MODE_DRAFT = 2;

    /**
     * Shown in place of tv_next while the strip is being decoded for FilterActivity, and hidden
     * again when the decode thread is about to start the activity.
     */
    ProgressBar loading_next;
    View loading_cpb;
    View ll_preview;
    ImageView iv_delete;
    AvenirNextRegularTextView2 tv_next;
    /**
     * Shown instead of tv_photo_count while any strip item is marked; SelectedPhotoEvent and
     * cancelOrDelete switch the two.
     */
    View ll_delete_or_cancel;
    AvenirNextRegularTextView2 tv_cancel;
    PressLinearLayout tv_delete;
    AvenirNextRegularTextView tv_photo_count;
    View rl_edit;
    ImageView iv_background;
    RelativeLayout video_swap_icon_parent;
    AvenirNextRegularTextView video_swap_icon;
    ImageView video_swap_icon_bottom;
    RelativeLayout photo_swap_icon_parent;
    AvenirNextRegularTextView photo_swap_icon;
    ImageView photo_swap_icon_bottom;
    RelativeLayout draft_swap_icon_parent;
    AvenirNextRegularTextView draft_swap_icon;
    ImageView draft_swap_icon_bottom;
    View nav_title_rl;
    ImageView back_iv;
    ImageView icon_iv;
    RelativeLayout category_layout_rl;
    AvenirNextRegularTextView category_anrtv;
    View choose_ll;
    AvenirNextRegularTextView drafts_anrtv;
    AvenirNextRegularTextView select_anrtv;
    /**
     * Hosts either mVideoAlbumAdapter or mPhotoAlbumAdapter; switch_adapter picks one, and the
     * span lookup depends on which one is attached.
     */
    RecyclerView video_grid_recyclerview;
    RecyclerView folder_grid_recyclerview;
    /**
     * The horizontal strip of picked photos; it has mEditAdapter only in the photo tab and no
     * adapter otherwise.
     */
    MineRecyclerView edit_recyclerview;
    AvenirNextRegularTextView mTvNoData;
    FrameLayout video_grid_container;
    FrameLayout drafts_container;

    /**
     * Passed to GifAlbumAdapter, and it decides the avatar branch of the extras that
     * toFilterActivity sends.
     */
    int comeFrom;
    private String mCurrentTimeStamp;
    /**
     * Also handed to GifAlbumAdapter; when set, a DestroyActivityEvent closes this screen.
     */
    private boolean fromFilterActivity;
    /**
     * GifAlbumAdapter's row (view type 388) that opens PictureSynthesisActivity; it heads the videos.
     */
    private final VideoAlbumEntity mSynthesisEntry = new VideoAlbumEntity();

    /**
     * Counters and lists that VideoAlbumLoaderCallbacks fills while grouping the photos.
     */
    int afterSize;
    /**
     * Set to true just before the picture loader starts. While it is true, checkIsNoVideoOrPhoto
     * keeps the empty note hidden.
     */
    boolean isLoadingPic = false;
    /**
     * Cleared when the screen goes away, so a photo pass still running drops its result.
     */
    boolean mCanLoadData = true;
    /**
     * Every folder entry shown by mVideoFolderAdapter, with the camera roll at index 0. The video
     * finish handler adds to it.
     */
    List<VideoFolderEntity> mVideoFolderEntityList;
    List<VideoFolderEntity> mOnlyPictureFolderList;
    List<VideoFolderEntity> mOnlyVideoFolderList;
    /**
     * The photos of the folder open in the photo tab. onFolderClick replaces its contents in place
     * and then notifies the adapter.
     */
    List<AlbumPictureEntity> mAlbumPictureEntityList;
    /**
     * Index 0 always holds mSynthesisEntry; the videos of the chosen folder follow it.
     * checkIsNoVideoOrPhoto depends on this when it treats size 1 as empty.
     */
    List<VideoAlbumEntity> mVideoAlbumEntityList;
    /**
     * Videos by folder name; the camera roll entry holds all of them.
     */
    Map<String, List<VideoAlbumEntity>> mStringListMap;
    VideoFolderAdapter mVideoFolderAdapter;
    GifAlbumAdapter mVideoAlbumAdapter;
    private OldPhotoAlbumAdapter mPhotoAlbumAdapter;
    EditAdapter mEditAdapter;
    /**
     * The ordered strip. Its size gates next (at least 3) and new taps (at most 30 together with
     * nextCache).
     */
    List<AlbumPictureEntity> mEditData;
    /**
     * Created in initializeData and started only after the videos have been grouped.
     */
    LoaderManager.LoaderCallbacks<Cursor> mPictureLoaderCallback;

    /**
     * Grid entities picked into the strip; their counters are reset when the photo tab is left.
     */
    ArrayList<AlbumPictureEntity> resetEntity = new ArrayList<>();
    /**
     * Strip items the user has marked, added and removed by SelectedPhotoEvent and emptied by
     * cancelOrDelete.
     */
    private ArrayList<AlbumPictureEntity> selectedAlbumPictureEntity = new ArrayList<>();
    /**
     * Photos tapped while the strip is being decoded; they join the strip on return.
     */
    private ArrayList<AlbumPictureEntity> nextCache = new ArrayList<>();
    /**
     * Set from the tap on next until the screen comes back from FilterActivity.
     */
    boolean isPrepareToNext = false;

    private int mMode = MODE_VIDEO;
    /**
     * Set once a permission result has been handled, so onResume stops asking again. The settings
     * button clears it so that a return from settings can ask once more.
     */
    private boolean requestedPermission = false;
    /**
     * Both initializeViews and onResume can call startLoading; this flag makes sure the video
     * loader is started only once.
     */
    private boolean isReadData = false;
    private DraftsFragment mDraftsFragment;
    /**
     * Kept in line with select_anrtv's selected state; the drafts fragment can also set it through
     * its callback.
     */
    private boolean isDraftSelecting = false;

    @Override
    protected void getIntentData() {
        // With no intent the fields keep their defaults: comeFrom 0, a null time stamp and
        // fromFilterActivity false.
        Intent intent = getIntent();
        if (intent != null) {
            comeFrom = intent.getIntExtra(INTENT_FROM, PictureSynthesisActivity.FROM_DEFAULT);
            mCurrentTimeStamp = intent.getStringExtra("FromCurrentTimeStampBundle");
            fromFilterActivity = intent.getBooleanExtra("activityfromfilter", false);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_video_album);
        ButterKnife.inject(this);
        // Registers the onEventMainThread handlers below; onDestroy unregisters them.
        App.RegisterEventBus(this);
    }

    @Override
    protected void initializeData() {
        // A Hashtable accepts no null keys or values. Folder names come from File.getName and the
        // lists are always created, so the puts below stay valid.
        mStringListMap = new Hashtable<>();
        mVideoFolderEntityList = new ArrayList<>();
        mOnlyPictureFolderList = new ArrayList<>();
        mOnlyVideoFolderList = new ArrayList<>();
        mAlbumPictureEntityList = new ArrayList<>();
        mVideoAlbumEntityList = new ArrayList<>();
        mEditData = new ArrayList<>();
        mVideoFolderAdapter = new VideoFolderAdapter(this, mVideoFolderEntityList);
        mVideoFolderAdapter.setOnFolderClickListener(this);
        // Uses comeFrom and mCurrentTimeStamp, so getIntentData must have run before this point.
        mVideoAlbumAdapter = new GifAlbumAdapter(this, mVideoAlbumEntityList, comeFrom, mCurrentTimeStamp);
        mVideoAlbumAdapter.setFromFilterActivity(fromFilterActivity);
        // View type 388 is the full-width row that the span lookup checks; adding it before any
        // video keeps it at position 0.
        mSynthesisEntry.setViewType(388);
        mVideoAlbumEntityList.add(mSynthesisEntry);
        mPhotoAlbumAdapter = new OldPhotoAlbumAdapter(this, mAlbumPictureEntityList, mCurrentTimeStamp);
        mEditAdapter = new EditAdapter(mEditData, this);
        // The photo callbacks get this activity and fill the folder and photo lists declared
        // above.
        mPictureLoaderCallback = new VideoAlbumLoaderCallbacks(this);
    }

    @Override
    protected void initializeViews() {
        // The spinner stays up until the video finish handler hides it.
        loading_cpb.setVisibility(View.VISIBLE);
        mTvNoData.setVisibility(View.GONE);
        category_anrtv.setText(getResources().getString(R.string.TITLE_CAMERA_ROLL));
        TintColorUtil.tintDrawable(this, back_iv, R.color.colorWhite);
        TintColorUtil.tintDrawable(this, icon_iv, R.color.colorWhite);
        TintColorUtil.tintDrawable(this, iv_delete, R.color.colorWhite);
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        // Three columns. A normal item takes one span, and the 388 row takes all three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The row to PictureSynthesisActivity is as wide as the grid.
                return video_grid_recyclerview.getAdapter() == mVideoAlbumAdapter && mVideoAlbumAdapter.getItemViewType(position) == 388 ? 3 : 1;
            }
        });
        video_grid_recyclerview.setLayoutManager(gridLayoutManager);
        // Adds only a 2 dp gap below each item; the sides get no offset.
        final int itemSpace = DensityUtil.dip2px(2);
        video_grid_recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = itemSpace;
            }
        });
        video_grid_recyclerview.setAdapter(mVideoAlbumAdapter);
        folder_grid_recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        edit_recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Next starts dimmed and disabled; onEventMainThread enables it once the strip reaches 3
        // photos.
        tv_next.setOnClickListener(this::toFilterActivity);
        tv_next.setAlpha(0.3f);
        tv_next.setCanPress(false);

        showMode(MODE_VIDEO);

        // Below Android M, storage access is granted at install time, so loading starts at once.
        // Otherwise loading waits for onResume or the permission result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            startLoading();
        }
    }

    private void startLoading() {
        if (isReadData) return;
        isReadData = true;
        // Delivers its cursor to mVideoLoaderCallback.onLoadFinished, which runs the rest of the
        // load chain.
        getSupportLoaderManager().initLoader(LOADER_VIDEO, null, mVideoLoaderCallback);
    }

    /**
     * Returns the activity from inside anonymous classes, where this would refer to the inner
     * object.
     */
    VideoAlbumActivity getActivity() {
        return this;
    }

    /**
     * Shows the tab's content and marks its title; the strip shows only in the photo tab.
     */
    private void showMode(int mode) {
        mMode = mode;
        // The open tab's title is fully opaque and the others are at half alpha; only the open tab
        // shows its underline.
        video_swap_icon.setAlpha(mode == MODE_VIDEO ? 1f : 0.5f);
        photo_swap_icon.setAlpha(mode == MODE_PHOTO ? 1f : 0.5f);
        draft_swap_icon.setAlpha(mode == MODE_DRAFT ? 1f : 0.5f);
        video_swap_icon_bottom.setVisibility(mode == MODE_VIDEO ? View.VISIBLE : View.INVISIBLE);
        photo_swap_icon_bottom.setVisibility(mode == MODE_PHOTO ? View.VISIBLE : View.INVISIBLE);
        draft_swap_icon_bottom.setVisibility(mode == MODE_DRAFT ? View.VISIBLE : View.INVISIBLE);

        boolean isDraft = mode == MODE_DRAFT;
        video_grid_container.setVisibility(isDraft ? View.GONE : View.VISIBLE);
        drafts_container.setVisibility(isDraft ? View.VISIBLE : View.GONE);
        category_layout_rl.setVisibility(isDraft ? View.GONE : View.VISIBLE);
        choose_ll.setVisibility(isDraft ? View.VISIBLE : View.GONE);
        rl_edit.setVisibility(mode == MODE_PHOTO ? View.VISIBLE : View.GONE);
        // The hint stays visible while the strip holds fewer than 3 photos. With 2 photos in the
        // photo tab it shows; with 3 it is hidden.
        ll_preview.setVisibility(mode == MODE_PHOTO && mEditData.size() < 3 ? View.VISIBLE : View.GONE);
        // Setting no adapter outside the photo tab detaches the strip; the data in mEditData is
        // kept.
        edit_recyclerview.setAdapter(mode == MODE_PHOTO ? mEditAdapter : null);
        if (!isDraft) {
            checkIsNoVideoOrPhoto();
        } else {
            mTvNoData.setVisibility(View.GONE);
        }
    }

    /**
     * The empty note shows when the open tab has nothing and nothing is loading.
     */
    void checkIsNoVideoOrPhoto() {
        // The video list always holds the row to PictureSynthesisActivity.
        boolean empty = mMode == MODE_VIDEO ? mVideoAlbumEntityList.size() <= 1 : mAlbumPictureEntityList.isEmpty();
        // Example: video tab, list holding only mSynthesisEntry, isLoadingPic false → the note
        // shows. If the photo loader is still running, it stays hidden.
        mTvNoData.setVisibility(empty && !isLoadingPic && mMode != MODE_DRAFT ? View.VISIBLE : View.GONE);
    }

    //////////////////////////////////////////// video loader ////////////////////////////////////

    /**
     * Reads the videos of at least two seconds, leaves out this app's own folders and the
     * PATH_FILTER ones, and groups them by folder; the photo loader starts when it is done.
     */
    private final LoaderManager.LoaderCallbacks<Cursor> mVideoLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {

        // The index lookups below use this order: 0 path, 1 name, 2 date added, 3 duration, 4
        // width, 5 height.
        private final String[] VIDEO_PROJECTION = new String[]{
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Sorted by DATE_ADDED descending, so the newest video comes first in every list built
            // from this cursor.
            return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION, null, null,
                    VIDEO_PROJECTION[2] + " DESC");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, final Cursor data) {
            // Read on the UI thread before the worker starts, and used as the camera roll's key.
            final String titleCameraRoll = getResources().getString(R.string.TITLE_CAMERA_ROLL);
            // The worker only reads the cursor and fills local collections. All shared fields and
            // views are touched inside runOnUiThread.
            new Thread() {
                @Override
                public void run() {
                    // Local collections keep the worker away from the shared lists until the UI
                    // thread merges them in.
                    final List<VideoAlbumEntity> allVideoAlbumEntityList = new ArrayList<>();
                    final Map<String, List<VideoAlbumEntity>> byFolder = new Hashtable<>();
                    try {
                        if (data != null && !data.isClosed() && data.moveToFirst()) {
                            do {
                                // Returning here leaves run without posting anything, so nothing
                                // is merged and the picture loader never starts for this pass.
                                if (!mCanLoadData || data.isClosed()) return;
                                long duration = data.getLong(data.getColumnIndexOrThrow(VIDEO_PROJECTION[3]));
                                String path = data.getString(data.getColumnIndexOrThrow(VIDEO_PROJECTION[0]));
                                // Duration is in milliseconds, so a 1500 ms clip is skipped and a
                                // 2000 ms clip is kept. The check looks for "mkv" anywhere in the
                                // path, folder names included.
                                if (duration < 2000 || path == null || path.contains("mkv")) continue;
                                File file = new File(path);
                                // Media store rows whose file is gone from disk are skipped.
                                if (!file.exists()) continue;
                                String folderName = file.getParentFile().getName();
                                // Skips the app's own output folders, the PATH_FILTER folders, and
                                // files whose MIME type MediaUtils does not treat as video.
                                if (folderName.equals(Config.ChineseVideoFileName) || folderName.equals(Config.EnglishVideoFileName)
                                        || isFiltered(folderName) || !MediaUtils.isVideo(MediaUtils.extractMime(path))) {
                                    continue;
                                }
                                VideoAlbumEntity entity = new VideoAlbumEntity();
                                entity.setVideoPath(path);
                                entity.setVideoName(data.getString(data.getColumnIndexOrThrow(VIDEO_PROJECTION[1])));
                                long date = data.getLong(data.getColumnIndexOrThrow(VIDEO_PROJECTION[2]));
                                entity.setVideoDataTime(date);
                                entity.setVideoDuration(duration);
                                int width = data.getInt(data.getColumnIndexOrThrow(VIDEO_PROJECTION[4]));
                                int height = data.getInt(data.getColumnIndexOrThrow(VIDEO_PROJECTION[5]));
                                entity.setVideoWidth(width);
                                entity.setVideoHeight(height);
                                // The cache name comes from the clip's size, date and duration.
                                // For example, 720x1280, date 100 and 3000 ms give
                                // "thumbnail_720_1280_100_3000.jpg" under
                                // Config.getThumbnailPath().
                                String thumbnail = Config.getThumbnailPath() + "thumbnail_" + width + "_" + height + "_" + date + "_" + duration + ".jpg";
                                // The first argument is the cached file only if it already exists
                                // on disk; the expected path is always passed second.
                                entity.setVideoThumbnailPath(new File(thumbnail).exists() ? thumbnail : "", thumbnail);
                                allVideoAlbumEntityList.add(entity);
                                List<VideoAlbumEntity> folder = byFolder.get(folderName);
                                if (folder == null) {
                                    folder = new ArrayList<>();
                                    byFolder.put(folderName, folder);
                                }
                                folder.add(entity);
                            } while (data.moveToNext());
                        }
                    } catch (StaleDataException | IllegalStateException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(() -> {
                        // The folder groups go in first; the camera roll key is written after
                        // them.
                        mStringListMap.putAll(byFolder);
                        // A copy is kept for the camera roll so later changes to the shown list
                        // leave it alone.
                        mStringListMap.put(titleCameraRoll, new ArrayList<>(allVideoAlbumEntityList));
                        // Appended after mSynthesisEntry, which keeps index 0.
                        mVideoAlbumEntityList.addAll(allVideoAlbumEntityList);
                        mVideoAlbumAdapter.notifyDataSetChanged();
                        // Hashtable order is unspecified, so the order of the folders after the
                        // camera roll is not fixed.
                        for (Map.Entry<String, List<VideoAlbumEntity>> entry : mStringListMap.entrySet()) {
                            List<VideoAlbumEntity> items = entry.getValue();
                            int count = items.size();
                            if (count == 0) continue;
                            VideoFolderEntity folderEntity = new VideoFolderEntity();
                            folderEntity.setFolderName(entry.getKey());
                            // Lists are newest first, so the thumbnail is each folder's oldest
                            // video.
                            folderEntity.setThumbPath(items.get(count - 1).getVideoPath());
                            folderEntity.setVideoCount(count);
                            folderEntity.setVideoAlbumEntityList(items);
                            // The camera roll folder always goes first.
                            if (entry.getKey().equals(titleCameraRoll)) {
                                mVideoFolderEntityList.add(0, folderEntity);
                            } else {
                                mVideoFolderEntityList.add(folderEntity);
                            }
                        }
                        checkIsNoVideoOrPhoto();
                        loading_cpb.setVisibility(View.GONE);
                        mVideoFolderAdapter.notifyDataSetChanged();
                        // The photos are read only once the video folders stand.
                        isLoadingPic = true;
                        // Destroying the video loader stops it from delivering its cursor again if
                        // the media store changes, which would append every video a second time.
                        getSupportLoaderManager().destroyLoader(LOADER_VIDEO);
                        getSupportLoaderManager().initLoader(LOADER_PICTURE, null, mPictureLoaderCallback);
                    });
                }
            }.start();
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    private static boolean isFiltered(String folderName) {
        // Matching is exact and case-sensitive, which is why both "PHHHOTO" and "Phhhoto" are
        // listed.
        for (String filter : PATH_FILTER) {
            if (filter.equals(folderName)) return true;
        }
        return false;
    }

    //////////////////////////////////////////// permissions /////////////////////////////////////

    @Override
    protected void onResume() {
        App.onActivityResumePenaltyArea(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Photos tapped during a decode join the strip once back from FilterActivity.
        if (isPrepareToNext) {
            // Strip controls that toFilterActivity disabled or hid are restored here, on return
            // from FilterActivity.
            isPrepareToNext = false;
            // Photos tapped during the decode join the end of the strip, after the photos that
            // were sent.
            mEditData.addAll(nextCache);
            nextCache.clear();
            mEditAdapter.notifyDataSetChanged();
            tv_next.setVisibility(View.VISIBLE);
            loading_next.setVisibility(View.INVISIBLE);
            tv_cancel.setCanPress(true);
            tv_delete.setCanPress(true);
            // The count shows mEditData only; it now includes the photos merged from nextCache.
            updatePhotoCount();
        }
        // Asks at most once until a result has been handled. When access is already granted, for
        // example after returning from settings, loading starts; startLoading ignores repeat
        // calls.
        if (!requestedPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_EXTERNAL_STORAGE_CODE);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startLoading();
        }
    }

    /**
     * Without storage access the album cannot be read: the dialog leaves the screen or opens the
     * app's settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result for this request code is acted on; requestedPermission blocks
        // later ones.
        if (requestedPermission || requestCode != REQUEST_PERMISSION_EXTERNAL_STORAGE_CODE) return;
        requestedPermission = true;
        // An empty grantResults array, as happens when the request is interrupted, counts as a
        // denial.
        boolean adopted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (adopted) {
            startLoading();
            return;
        }
        new IOSAlertDialog(this).builder()
                .setTitle(getString(R.string.POPUP_TITLE_ANDROID_PERMISSION_STORAGE))
                .setMsg(getString(R.string.POPUP_LABEL_ANDROID_PERMISSION_STORAGE))
                .setCancelable(false)
                .setNegativeButton(view -> onBackPressed())
                .setPositiveButton(view -> {
                    // Cleared so that onResume can ask again after the user comes back from
                    // settings.
                    requestedPermission = false;
                    Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    i.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(i);
                })
                .show();
    }

    @Override
    protected void onPause() {
        App.onActivityPausePenaltyArea(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        // Posted on every pause, including when FilterActivity is opened.
        EventBus.getDefault().post(new DismissEntranceEvent());
    }

    @Override
    protected void onDestroy() {
        // Makes a running video worker return before it posts its results.
        mCanLoadData = false;
        App.UnregisterEventBus(this);
        mPhotoAlbumAdapter.onDestroy();
        super.onDestroy();
    }

    //////////////////////////////////////////// clicks ///////////////////////////////////////////

    void back_iv_click(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // An open folder list closes first.
        if (folder_grid_recyclerview.getVisibility() == View.VISIBLE) {
            hideFolderAnimation(null);
            return;
        }
        // The LocalPictureModel cache is cleared only here, when the screen closes, and not when
        // the folder list is just being hidden.
        LocalPictureModel.getInstance().clearHashMap();
        finish();
        // Plays the slide-out transitions when the screen closes.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBackPressed so that an open folder list is closed first.
        // Returning false reports the key as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    void category_layout_rl_click(View view) {
        // The title toggles the folder list; each animation also returns early if the list is
        // already in the target state.
        if (folder_grid_recyclerview.getVisibility() == View.VISIBLE) {
            hideFolderAnimation(null);
        } else {
            showFolderAnimation();
        }
    }

    /**
     * Switches between the video and photo tabs; the tab already shown ignores the tap. Leaving
     * the photo tab clears the strip unless it is being decoded.
     */
    void swap_click(View view) {
        switch (view.getId()) {
            case R.id.photo_swap_icon_parent:
                if (mMode == MODE_PHOTO) return;
                // Makes the folder adapter list photo folders instead of video folders.
                mVideoFolderAdapter.setPicType(true);
                mVideoFolderAdapter.notifyDataSetChanged();
                tv_photo_count.setText(getString(R.string.TEXT_IMPORT_AT_LEAST_3_IMAGES));
                mEditAdapter.setHeaderAndFooterViewWidth();
                showMode(MODE_PHOTO);
                // Entering the photo tab swaps the adapter at once. Leaving it goes through
                // resetData, which swaps the adapter after the grid counters have been reset.
                switch_adapter(view);
                break;
            case R.id.video_swap_icon_parent:
                if (mMode == MODE_VIDEO) return;
                // The spinner covers the gap until resetData's UI step hides it.
                loading_cpb.setVisibility(View.VISIBLE);
                mVideoFolderAdapter.setPicType(false);
                mVideoFolderAdapter.notifyDataSetChanged();
                showMode(MODE_VIDEO);
                resetData(view);
                break;
        }
    }

    /**
     * Deselects the picked photos off the UI thread, then empties the strip and shows the tab.
     */
    private void resetData(final View view) {
        new Thread() {
            @Override
            public void run() {
                // Sets the grid's selection counters back to 0 so that the photo grid no longer
                // shows them as picked.
                for (AlbumPictureEntity picture : resetEntity) {
                    if (picture != null) picture.selected = 0;
                }
                resetEntity.clear();
                runOnUiThread(() -> {
                    // During a decode the strip is kept, because onResume will add nextCache to
                    // it.
                    if (!isPrepareToNext) {
                        mEditData.clear();
                        mEditAdapter.notifyDataSetChanged();
                    }
                    switch_adapter(view);
                    loading_cpb.setVisibility(View.GONE);
                });
            }
        }.start();
    }

    void switch_adapter(View view) {
        switch (view.getId()) {
            case R.id.photo_swap_icon_parent:
                video_grid_recyclerview.setAdapter(mPhotoAlbumAdapter);
                break;
            case R.id.video_swap_icon_parent:
                video_grid_recyclerview.setAdapter(mVideoAlbumAdapter);
                break;
        }
        checkIsNoVideoOrPhoto();
    }

    void show_drafts(View view) {
        // The fragment is created and added once and then kept; later visits to this tab only call
        // showMode.
        if (mMode == MODE_DRAFT) return;
        if (mDraftsFragment == null) {
            mDraftsFragment = DraftsFragment.getNewInstance();
            mDraftsFragment.setDraftsNeedDataCallback(new DraftsFragment.DraftsNeedDataCallback() {
                @Override
                public int getHeadViewHeight() {
                    // Tells the drafts fragment the height of the title bar.
                    return nav_title_rl.getHeight();
                }

                @Override
                public void changeSelectViewToSelected() {
                    // Lets the fragment enter select mode by itself while keeping the flag and
                    // select_anrtv in step.
                    isDraftSelecting = true;
                    select_anrtv.setSelected(true);
                }
            });
            // commitAllowingStateLoss lets the transaction go through even after the state has
            // been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.drafts_container, mDraftsFragment).commitAllowingStateLoss();
        }
        showMode(MODE_DRAFT);
    }

    /**
     * Toggles the drafts' select mode, in which drafts can be picked for deletion.
     */
    void draft_select_click() {
        // Ignored until the drafts tab has been opened at least once.
        if (mDraftsFragment == null) return;
        if (isDraftSelecting) {
            mDraftsFragment.cancelSelectMode();
        } else {
            mDraftsFragment.enterSelectMode();
        }
        isDraftSelecting = !isDraftSelecting;
        select_anrtv.setSelected(isDraftSelecting);
    }

    @Override
    public void onFolderClick(final VideoFolderEntity videoFolderEntity) {
        loading_cpb.setVisibility(View.VISIBLE);
        // The grid is refilled only after the folder list has slid away, or at once if the list
        // was already hidden.
        hideFolderAnimation(() -> {
            category_anrtv.setText(videoFolderEntity.getFolderName());
            if (mMode == MODE_VIDEO) {
                // The rebuilt list puts mSynthesisEntry back first, then the folder's videos.
                mVideoAlbumEntityList.clear();
                mVideoAlbumEntityList.add(mSynthesisEntry);
                List<VideoAlbumEntity> videos = videoFolderEntity.getVideoAlbumEntityList();
                if (videos != null) mVideoAlbumEntityList.addAll(videos);
                mVideoAlbumAdapter.notifyDataSetChanged();
            } else {
                mAlbumPictureEntityList.clear();
                // A folder may have no photo list; the photo tab then shows an empty grid and the
                // empty note.
                if (videoFolderEntity.albumPictureEntities != null) {
                    mAlbumPictureEntityList.addAll(videoFolderEntity.albumPictureEntities);
                }
                mPhotoAlbumAdapter.notifyDataSetChanged();
            }
            checkIsNoVideoOrPhoto();
            loading_cpb.setVisibility(View.GONE);
        });
    }

    private void showFolderAnimation() {
        if (folder_grid_recyclerview.getVisibility() == View.VISIBLE) return;
        ObjectAnimator icon = ObjectAnimator.ofPropertyValuesHolder(icon_iv, PropertyValuesHolder.ofFloat("rotation", 0.0f, 180.0f));
        ObjectAnimator back = ObjectAnimator.ofPropertyValuesHolder(back_iv, PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f));
        ObjectAnimator folder = ObjectAnimator.ofPropertyValuesHolder(folder_grid_recyclerview,
                PropertyValuesHolder.ofFloat("translationY", DensityUtil.getMetricsHeight(this) - DensityUtil.dip2px(63), 0.0f));
        folder.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The list becomes visible at the start so the slide-up can be seen.
                folder_grid_recyclerview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The back arrow fades out and is then removed from the layout.
                back_iv.setVisibility(View.GONE);
            }
        });
        AnimatorSet set = new AnimatorSet();
        // Icon rotation, back fade and slide run together over 200 ms.
        set.playTogether(back, folder, icon);
        set.setDuration(200);
        set.start();
    }

    private void hideFolderAnimation(final PictureSynthesisActivity.OnHideAnimationListener listener) {
        if (folder_grid_recyclerview.getVisibility() != View.VISIBLE) {
            // With the list already hidden the listener runs at once, so callers such as
            // onFolderClick always get their callback.
            if (listener != null) listener.hide();
            return;
        }
        // The icon turns from 180 to 360 degrees, which completes the half turn started in
        // showFolderAnimation.
        ObjectAnimator icon = ObjectAnimator.ofPropertyValuesHolder(icon_iv, PropertyValuesHolder.ofFloat("rotation", 180.0f, 360.0f));
        ObjectAnimator back = ObjectAnimator.ofPropertyValuesHolder(back_iv, PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f));
        ObjectAnimator folder = ObjectAnimator.ofPropertyValuesHolder(folder_grid_recyclerview,
                PropertyValuesHolder.ofFloat("translationY", 0.0f, DensityUtil.getMetricsHeight(this) - DensityUtil.dip2px(63)));
        folder.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                back_iv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener runs before the list is set to GONE.
                if (listener != null) listener.hide();
                folder_grid_recyclerview.setVisibility(View.GONE);
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.playTogether(back, folder, icon);
        set.setDuration(200);
        set.start();
    }

    //////////////////////////////////////////// photo strip /////////////////////////////////////

    /**
     * A tapped photo joins the strip (or waits in nextCache during a decode), up to 30; at 3 the
     * strip can be reordered and next is enabled.
     */
    public void onEventMainThread(OldClickSimplePhotoEvent event) {
        // During a decode the pending taps count toward the limit. For example, 28 in the strip
        // plus 2 in nextCache makes 30, so the tap is ignored.
        int origin = mEditData.size() + (isPrepareToNext ? nextCache.size() : 0);
        if (origin >= 30) return;
        AlbumPictureEntity entity = event.entity;
        if (entity != null) {
            // During a decode new taps go to nextCache, so the list being decoded stays unchanged.
            List<AlbumPictureEntity> target = isPrepareToNext ? nextCache : mEditData;
            // Only mEditData is checked, so a photo already waiting in nextCache is added again as
            // the original entity.
            if (mEditData.contains(entity)) {
                // The same photo again is a separate copy with its own state.
                target.add(new AlbumPictureEntity(entity.getPath(), entity.getName(), entity.getTime(), entity.width, entity.height));
            } else {
                // Each grid entity is recorded once so that resetData and delete can reach its
                // counter.
                if (!resetEntity.contains(entity)) resetEntity.add(entity);
                target.add(entity);
            }
        }
        int dataSize = mEditData.size() + (isPrepareToNext ? nextCache.size() : 0);
        // Sends the new total, pending taps included, to the listeners of DataPhotoCountEvent.
        EventBus.getDefault().post(new DataPhotoCountEvent(dataSize));
        mEditAdapter.notifyDataSetChanged();
        updatePhotoCount();
        // Scrolls the strip to the end so the newest photo is visible.
        if (dataSize >= 1) edit_recyclerview.smoothScrollToPosition(dataSize);
        mEditAdapter.setHeaderAndFooterViewWidth();
        // A null entity also reaches this check, so a delete that drops the strip below 3 disables
        // next and dragging.
        if (dataSize >= 3) {
            ll_preview.setVisibility(View.INVISIBLE);
            ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(mEditAdapter);
            // A move threshold of 1.0 means a drag must cover a full item before a swap counts.
            callback.setMoveThreshold(1.0f);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(edit_recyclerview);
            // Dragging starts only from the R.id.icon_edit handle inside each strip item.
            mEditAdapter.enableDragItem(itemTouchHelper, R.id.icon_edit, true);
            tv_next.setAlpha(1f);
            tv_next.setCanPress(true);
        } else {
            ll_preview.setVisibility(View.VISIBLE);
            tv_next.setAlpha(0.3f);
            tv_next.setCanPress(false);
            mEditAdapter.disableDragItem();
        }
    }

    /**
     * Shows "at least 3" or the count with its length in seconds (10 photos a second).
     */
    private void updatePhotoCount() {
        // Counts mEditData only; photos waiting in nextCache are left out until onResume merges
        // them.
        int dataSize = mEditData.size();
        if (dataSize <= 2) {
            tv_photo_count.setText(R.string.TEXT_IMPORT_AT_LEAST_3_IMAGES);
        } else {
            // The length is the count divided by 10. For example, 25 photos give "2.5" and 30
            // photos give "3.0".
            String seconds = String.format(java.util.Locale.US, "%1$d.%2$d", dataSize / 10, dataSize % 10);
            tv_photo_count.setText(String.format(getString(R.string.TEXT_IMPORT_IMAGE_COUNT), String.valueOf(dataSize), seconds));
        }
    }

    /**
     * Strip items marked in the strip; delete and cancel show while there are any.
     */
    public void onEventMainThread(SelectedPhotoEvent event) {
        AlbumPictureEntity entity = event.entity;
        // A current number of 1 marks the item; any other value unmarks it.
        if (entity.getCurrentNumber() == 1) {
            selectedAlbumPictureEntity.add(entity);
        } else {
            selectedAlbumPictureEntity.remove(entity);
        }
        boolean any = !selectedAlbumPictureEntity.isEmpty();
        ll_delete_or_cancel.setVisibility(any ? View.VISIBLE : View.INVISIBLE);
        tv_photo_count.setVisibility(any ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Cancel unmarks the marked strip items; delete removes them. Ignored during a decode.
     */
    public void cancelOrDelete(View view) {
        if (isPrepareToNext) return;
        switch (view.getId()) {
            case R.id.tv_cancel:
                for (AlbumPictureEntity entity : mEditData) {
                    // Only the marker is cleared; the items stay in the strip.
                    if (selectedAlbumPictureEntity.contains(entity)) entity.setCurrentNumber(0);
                }
                break;
            case R.id.tv_delete:
                // The ListIterator removes items during the walk without a
                // ConcurrentModificationException.
                ListIterator<AlbumPictureEntity> iterator = mEditData.listIterator();
                while (iterator.hasNext()) {
                    AlbumPictureEntity entity = iterator.next();
                    if (entity.getCurrentNumber() == 1) {
                        entity.setCurrentNumber(0);
                        for (AlbumPictureEntity picked : resetEntity) {
                            // The match is by path, so a photo added more than once drops its grid
                            // counter once for each copy deleted.
                            if (picked.getPath().equals(entity.getPath())) picked.selected = picked.selected - 1;
                        }
                        iterator.remove();
                    }
                }
                // Refreshes the grid so the changed counters show.
                mPhotoAlbumAdapter.notifyDataSetChanged();
                // A null entity only recounts and resets the strip state.
                EventBus.getDefault().post(new OldClickSimplePhotoEvent(null));
                break;
        }
        // Both branches leave nothing marked and bring the count back in place of the delete and
        // cancel buttons.
        selectedAlbumPictureEntity.clear();
        ll_delete_or_cancel.setVisibility(View.INVISIBLE);
        tv_photo_count.setVisibility(View.VISIBLE);
        mEditAdapter.notifyDataSetChanged();
    }

    /**
     * Decodes the strip's photos (upright by their EXIF) off the UI thread and opens
     * FilterActivity with them, as PictureSynthesisActivity does.
     */
    void toFilterActivity(View view) {
        // Returns early on fewer than 3 photos or while a decode is already running, so a double
        // tap starts only one.
        if (mEditData.size() < 3 || isPrepareToNext) return;
        isPrepareToNext = true;
        tv_cancel.setCanPress(false);
        tv_delete.setCanPress(false);
        loading_next.setVisibility(View.VISIBLE);
        tv_next.setVisibility(View.INVISIBLE);
        // Copies with only the path and size, so the rotation changes below never touch the
        // strip's entities.
        final List<AlbumPictureEntity> pictures = new ArrayList<>();
        for (AlbumPictureEntity content : mEditData) {
            pictures.add(new AlbumPictureEntity(content.getPath(), content.width, content.height));
        }
        new Thread() {
            @Override
            public void run() {
                for (AlbumPictureEntity picture : pictures) {
                    int degree = PictureSynthesisActivity.readPictureDegree(picture.getPath());
                    picture.setOritation(degree);
                    // A rotation of 90 or 270 degrees swaps the sides. For example, 4000x3000
                    // tagged 90 becomes 3000x4000 with state 1; any other angle keeps the size
                    // with state 0.
                    if (degree == 90 || degree == 270) {
                        int temp = picture.width;
                        picture.width = picture.height;
                        picture.height = temp;
                        picture.setState(1);
                    } else {
                        picture.setState(0);
                    }
                }
                // The decoded frames reach FilterActivity through FramesHolder; the intent carries
                // only the first path and flags.
                FramesHolder.getInstance().setFrames(new PictureDecoder2(pictures, VideoAlbumActivity.this).getPictureFrames());
                Intent intent = new Intent(VideoAlbumActivity.this, FilterActivity.class);
                intent.putExtra("gif_local_path", pictures.get(0).getPath());
                intent.putExtra("TransformIntent", 0);
                intent.putExtra("OffsetXIntent", 0f);
                intent.putExtra("OffsetYIntent", 0f);
                Bundle bundle = new Bundle();
                boolean fromAvatar = comeFrom == PictureSynthesisActivity.FROM_AVATOR || comeFrom == PictureSynthesisActivity.FROM_AVATOR2;
                if (fromAvatar) {
                    // FROM_AVATOR sends "FromMeAvatar" and FROM_AVATOR2 sends "FromAvatar", along
                    // with the user name and time stamp.
                    bundle.putString("ActivityFromBundle", comeFrom == PictureSynthesisActivity.FROM_AVATOR ? "FromMeAvatar" : "FromAvatar");
                    bundle.putString("FromUserNameBundle", GlobalHelper.getUserScreenName());
                    bundle.putString("FromCurrentTimeStampBundle", mCurrentTimeStamp);
                }
                // data_from is 2 for either avatar source and 1 otherwise.
                intent.putExtra("data_from", fromAvatar ? 2 : 1);
                intent.putExtra("BundleIntent", bundle);
                intent.putExtra("data_type", 3);
                intent.putExtra("OrientationIntent", 0);
                // 10 frames a second matches the seconds shown by updatePhotoCount.
                intent.putExtra("FPS_INTENT", (float) 10);
                intent.putExtra("IS_SQUARE_INTENT", false);
                intent.putExtra("VIDEO_ROTATION", 0);
                // Only the spinner is changed on the UI thread. isPrepareToNext stays set until
                // onResume clears it.
                runOnUiThread(() -> loading_next.setVisibility(View.GONE));
                startActivity(intent);
            }
        }.start();
    }

    public void onEventMainThread(FinishActivityMessageEvent event) {
        // Every flow end closes the album except saving a draft.
        if ("SaveVideoDraftPath".equals(event.getActivityPath())) return;
        // Any other path, as well as a null one, closes the album.
        finish();
    }

    /**
     * The clip picked for FilterActivity went to it: the album closes as well.
     */
    public void onEventMainThread(DestroyActivityEvent event) {
        // Only a screen opened for an extra FilterActivity clip closes itself here; otherwise the
        // event is ignored.
        if (fromFilterActivity) finish();
    }
}
