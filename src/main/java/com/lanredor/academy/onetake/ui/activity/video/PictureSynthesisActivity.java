/*
 * Lets the user pick between three and thirty photos from the device's image store, order them in
 * a horizontal edit strip, and pass them to FilterActivity. Once storage permission is granted,
 * images are queried through a CursorLoader. On a worker thread they are filtered and grouped by
 * parent directory into folder entries for a slide-up folder list, with a camera roll entry at
 * index 0 that holds every image. Photo taps arrive as EventBus events that append to mEditData,
 * update the count label, and enable dragging and Next at three items. Next reads EXIF rotation,
 * decodes frames on a worker thread into FramesHolder and starts FilterActivity. The flags
 * isPrepareToNext, toFilter and lockData coordinate that work with onPause and onResume, and route
 * picks made in the meantime into nextCache.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.StaleDataException;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.LoaderHelper;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.VideoTools.OutputSurfaceArray;
import com.lanredor.academy.onetake.VideoTools.PictureDecoder2;
import com.lanredor.academy.onetake.bean.FramesHolder;
import com.lanredor.academy.onetake.model.LocalPictureModel;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.DataPhotoCountEvent;
import com.lanredor.academy.onetake.support.events.DismissEntranceEvent;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.OldClickSimplePhotoEvent;
import com.lanredor.academy.onetake.support.events.SelectedPhotoEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.BuglyLogUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.adapter.EditAdapter;
import com.lanredor.academy.onetake.ui.adapter.OldPhotoAlbumAdapter;
import com.lanredor.academy.onetake.ui.adapter.VideoFolderAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumPictureEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoAlbumEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoFolderEntity;
import com.lanredor.academy.onetake.ui.base.BaseFragmentActivity;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.onetake.widgets.LinearLayout.PressLinearLayout;
import com.lanredor.academy.onetake.widgets.RecyclerView.MineRecyclerView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView2;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class PictureSynthesisActivity extends BaseFragmentActivity implements VideoFolderAdapter.OnFolderClickListener, OnItemDragListener {

    private static final String TAG = PictureSynthesisActivity.class.getSimpleName();
    /**
     * Extra key read into comeFrom. FROM_AVATOR and FROM_AVATOR2 make toFilterActivity add the
     * user name and time stamp bundle and send data_from 2. Any other value, including a missing
     * extra (FROM_DEFAULT), sends data_from 1.
     */
    public static final String INTENT_FROM = "intent_from";
    public static final int FROM_AVATOR = 1;
    public static final int FROM_AVATOR2 = 2;
    public static final int FROM_DEFAULT = 0;//默认值

    //需要过滤的照片路径
    public static final String[] PATH_FILTER = {
            "Boomerang",
            "PHHHOTO",
            "Phhhoto",
            "DSCO videos",
            "imgPlay"};
    private int comeFrom;
    /**
     * Read from the FromCurrentTimeStampBundle extra, so it is null when that extra is absent. It
     * is given to OldPhotoAlbumAdapter and forwarded unchanged in the bundle for the two avatar
     * origins.
     */
    private String mCurrentTimeStamp;

    /**
     * Must match the case in onRequestPermissionsResult; any other request code is ignored there.
     */
    private static final int REQUEST_PERMISSION_EXTERNAL_STORAGE_CODE = 102;
    /**
     * Image view that the last drag start lifted by 10 dp. toFilterActivity sets it back to 0 so
     * that tapping Next during a drag does not leave a thumbnail raised.
     */
    private View currentItemImageView;

    /**
     * A null intent leaves comeFrom at 0, the same as FROM_DEFAULT, and mCurrentTimeStamp at null.
     */
    @Override
    protected void getIntentData() {
        App.getAppInstance().loadFilter(0,null);
        Intent intent = getIntent();
        if(intent != null){
            comeFrom = intent.getIntExtra(INTENT_FROM,FROM_DEFAULT);
            mCurrentTimeStamp = intent.getStringExtra("FromCurrentTimeStampBundle");
        }
    }

    /**
     * ButterKnife.inject has to run after setContentView because the finder searches the inflated
     * layout. The EventBus registration here pairs with the unregister in onDestroy; it is what
     * lets the onEventMainThread handlers below receive events.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_picture_synthesis);
        BuglyLogUtil.writeBuglyLog(TAG);
        ButterKnife.inject(this);
        App.RegisterEventBus(this);
    }

    /**
     * Clears the LocalPictureModel map before finishing, so the next visit starts with no cached
     * picks there. The left-in/right-out transition replaces the default exit animation.
     */
    @Override
    public void onBackPressed() {
        BuglyLogUtil.writeBuglyLog(TAG);
        LocalPictureModel.getInstance().clearHashMap();
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    //预处理
    private OutputSurfaceArray mFrames;
    private GridLayoutManager mGridLayoutManager;
    private LinearLayoutManager mLinearLayoutManager;
    private LinearLayoutManager mEditLinearLayoutManager;
    private VideoFolderAdapter mVideoFolderAdapter;
    private List<VideoFolderEntity> mVideoFolderEntityList;
    private OldPhotoAlbumAdapter mPhotoAlbumAdapter;
    /**
     * Wraps the same mEditData list instance. Any change to mEditData becomes visible only after
     * notifyDataSetChanged on this adapter.
     */
    EditAdapter mEditAdapter;
    /**
     * Ordered photos in the edit strip. A photo picked twice appears as two distinct objects; see
     * the copy made in the OldClickSimplePhotoEvent handler.
     */
    private List<AlbumPictureEntity> mEditData;
    /**
     * Backs the photo grid. Its contents are replaced wholesale on load and on folder click, and
     * it ends with three path-"empty" placeholder entries.
     */
    private List<AlbumPictureEntity> mAlbumPictureEntityList;

    private Map<String, List<VideoAlbumEntity>> mStringListMap;

    /**
     * Set once the first permission result is handled. It stops onResume from requesting again,
     * until the dialog's settings button clears it.
     */
    private boolean requestedPermission = false;
    /**
     * Ensures the LOADER_ALL load is started only once, whichever of initializeViews, onResume or
     * the permission result gets there first.
     */
    private boolean isReadData = false;
    // 预处理中离开页面时锁定数据
    private boolean lockData = false;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * 2 dp bottom gap added to every grid cell by ItemSpaceDecoration.
     */
    private int mItemSpace;
    /**
     * Screen height minus the top of iv_background, measured after the first layout. It is used as
     * the bottom padding of the folder list.
     */
    private int paddingBottom;

    /**
     * Despite the name, initializeViews flips this to false, and false is the photo-grid state.
     * photo_swap_icon acts only when it is true, and video_swap_icon acts only when it is false.
     */
    private boolean isVideo = true;//是否是视频

    /**
     * Three states meet here. If a Next preparation has finished and the activity was not left
     * mid-preparation, the edit strip slides back in and the photos cached meanwhile are merged.
     * If the activity was left mid-preparation, the spinner stays until the worker thread
     * finishes. In every case lockData is consumed: it is reset to false on each resume.
     */
    @Override
    protected void onResume() {
        //预处理后返回时，显示编辑栏并加入缓存的图片
        if (isPrepareToNext && isPrepareToNext && !lockData) {
            // Places the strip 100 dp below its rest position. The animator then brings it to 0
            // over 300 ms, starting 200 ms later.
            edit_recyclerview.setTranslationY(DensityUtil.dip2px(100));
            rl_edit.setTranslationY(DensityUtil.dip2px(100));

            final ValueAnimator valueAnimator = ValueAnimator.ofInt(DensityUtil.dip2px(100), 0);
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    edit_recyclerview.setTranslationY(value);
                    rl_edit.setTranslationY(value);
                }
            });
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    valueAnimator.start();
                }
            }, 200);

            // Photos tapped while the worker thread was reading mEditData were kept in nextCache;
            // they are appended now that the thread is done. The cache is then emptied, and cancel
            // and delete are enabled again.
            mEditData.addAll(nextCache);
            mEditAdapter.notifyDataSetChanged();
            nextCache.clear();
            tv_next.setVisibility(View.VISIBLE);
            loading_next.setVisibility(View.INVISIBLE);
            tv_cancel.setCanPress(true);
            tv_delete.setCanPress(true);
        }
        // This branch is reached when the activity was paused before FilterActivity started. The
        // worker is still running, so Next stays hidden behind the spinner.
        if (isPrepareToNext && lockData) {
            loading_next.setVisibility(View.VISIBLE);
            tv_next.setVisibility(View.GONE);
        }
        // isPrepareToNext stays true across a locked resume. That lets the later resume, after
        // FilterActivity, take the merge branch above.
        if (!lockData) isPrepareToNext = false;
        lockData = false;
        App.onActivityResumePenaltyArea(getActivity());
        super.onResume();

        BuglyLogUtil.writeBuglyLog(TAG);
        MobclickAgent.onPageStart(PictureSynthesisActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        // Only mEditData is counted here, because nextCache was already merged above when
        // preparation ended.
        int dataSize = mEditData.size();

        if (dataSize <= 2) {
            tv_photo_count.setText(R.string.TEXT_IMPORT_AT_LEAST_3_IMAGES);
        } else {
            String f = "";
            // f is the count divided by ten, written with one decimal digit. For example, 7 gives
            // "0.7", 15 gives "1.5" and 20 gives "2.0". Counts above 30 would leave f empty, but
            // the pick handler keeps the total at 30 or below.
            if (dataSize < 10) f = "0." + dataSize * 1;
            else if (dataSize == 10) f = "1.0";
            else if (dataSize < 20) f = "1." + dataSize % 10 * 1;
            else if (dataSize == 20) f = "2.0";
            else if (dataSize < 30) f = "2." + dataSize % 10 * 1;
            else if (dataSize == 30) f = "3.0";
            String content = String.format(getActivity().getString(R.string.TEXT_IMPORT_IMAGE_COUNT), dataSize + "", f);
            tv_photo_count.setText(content);
        }

        // Until the first permission result arrives, this path either asks for storage access on
        // Android M and above, or starts the load if access is already granted. Below M, the load
        // was already started in initializeViews.
        if (!requestedPermission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_EXTERNAL_STORAGE_CODE);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    if (!isReadData) {
                        isReadData = true;
                        getActivity().getSupportLoaderManager().initLoader(LOADER_ALL, null, mPictureLoaderCallback);
                    }
                }
            }
        }
    }

    /**
     * Denial shows a dialog that either leaves the activity or opens this app's system settings
     * page. A grant starts the image load right away.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is processed. The settings button clears requestedPermission
        // again, so the onResume after returning from settings checks the permission anew.
        if (requestedPermission) return;
        requestedPermission = true;
        boolean adopted = false;
        switch (requestCode) {
            case REQUEST_PERMISSION_EXTERNAL_STORAGE_CODE:
                // An empty grantResults array, as delivered when the request is interrupted,
                // counts as denied.
                adopted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!adopted) {
                    new IOSAlertDialog(getActivity()).builder().setTitle(getActivity().
                            getString(R.string.POPUP_TITLE_ANDROID_PERMISSION_STORAGE)).
                            setMsg(getActivity().getString(R.string.POPUP_LABEL_ANDROID_PERMISSION_STORAGE)).setCancelable(false)
                            .setNegativeButton(view -> {
                                onBackPressed();
                            })
                            .setPositiveButton(view -> {
                                requestedPermission = false;
                                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                i.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(i);

                            }).show();
                } else {
                    isReadData = true;
                    getActivity().getSupportLoaderManager().initLoader(LOADER_ALL, null, mPictureLoaderCallback);
                }
                break;
        }
    }

    /**
     * Leaving while a preparation runs and FilterActivity has not yet been started sets lockData.
     * The next onResume then keeps the spinner and does not merge nextCache too early.
     */
    @Override
    protected void onPause() {
        if (isPrepareToNext && !toFilter && isPrepareToNext) lockData = true;
        App.onActivityPausePenaltyArea(getActivity());
        super.onPause();

        MobclickAgent.onPageEnd(PictureSynthesisActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        // Posted on every pause so that subscribers showing an entrance overlay can dismiss it.
        EventBus.getDefault().post(new DismissEntranceEvent());
    }

    /**
     * Unregisters from EventBus before the adapter is torn down, so no event handler runs against
     * a destroyed adapter.
     */
    @Override
    protected void onDestroy() {
        App.UnregisterEventBus(this);
        mPhotoAlbumAdapter.onDestroy();
        super.onDestroy();
    }

    /**
     * Each field is created only when null, so repeated calls keep the existing objects. The lists
     * are handed to their adapters by reference, so the adapters always see the current contents.
     */
    @Override
    protected void initializeData() {

        mScreenWidth = DensityUtil.getMetricsWidth(getActivity());
        mScreenHeight = DensityUtil.getMetricsHeight(getActivity());
        mItemSpace = DensityUtil.dip2px(2);
        if (mStringListMap == null) mStringListMap = new Hashtable<>();
        if (mGridLayoutManager == null)
            mGridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        if (mVideoFolderEntityList == null) mVideoFolderEntityList = new ArrayList<>();
        if (mVideoFolderAdapter == null) {
            mVideoFolderAdapter = new VideoFolderAdapter(getActivity(), mVideoFolderEntityList);
            mVideoFolderAdapter.setOnFolderClickListener(PictureSynthesisActivity.this);
        }
        if (mLinearLayoutManager == null)
            mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        if (mAlbumPictureEntityList == null) mAlbumPictureEntityList = new ArrayList<>();
        if (mPhotoAlbumAdapter == null)
            mPhotoAlbumAdapter = new OldPhotoAlbumAdapter(PictureSynthesisActivity.this, mAlbumPictureEntityList, mCurrentTimeStamp);


        if (mEditLinearLayoutManager == null)
            mEditLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        if (mEditData == null) mEditData = new ArrayList<>();
        if (mEditAdapter == null) mEditAdapter = new EditAdapter(mEditData, this);

    }

    /**
     * Next starts disabled and dimmed to 0.3 alpha; the pick handler enables it once three photos
     * are in the strip. Sizes that depend on iv_background are applied in a one-shot layout
     * listener, because its top is unknown before the first layout.
     */
    @Override
    protected void initializeViews() {
        tv_next.setCanPress(false);
        loading_cpb.setVisibility(View.VISIBLE);
        DensityUtil.getMetricsWidth(this);
        DensityUtil.dip2px(44);

        // Removed on its first call, so sizing runs once. For example, a 1920 px screen with
        // iv_background at top 1500 gives a folder-list bottom padding of 420. In the same case
        // the edit strip and adapter get height 1500, and the preview's top padding is 1500 plus
        // 10 dp.
        iv_background.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                iv_background.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int imageTop = iv_background.getTop();
                int metrics = DensityUtil.getMetricsHeight(PictureSynthesisActivity.this);
                PictureSynthesisActivity.this.paddingBottom = metrics - imageTop;

                PictureSynthesisActivity.this.folder_grid_recyclerview.setPadding(0, 0, 0, paddingBottom);
                edit_recyclerview.setHeight(imageTop);
                int padding = DensityUtil.dip2px(10);
                ll_preview.setPadding(0, padding + imageTop, 0, 0);
                mEditAdapter.setHeight(imageTop);

            }
        });

        // Shifts tv_delete right by half the width gap when it is narrower than tv_cancel,
        // rounding to the nearest pixel. For example, cancel 120 px and delete 81 px give (39 ×
        // 0.5 + 0.5) = 20 px of extra left margin.
        tv_delete.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                PictureSynthesisActivity.this.tv_delete.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int deleteWidth = tv_delete.getWidth();
                int cancelWidth = tv_cancel.getWidth();
                if (deleteWidth < cancelWidth) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_delete.getLayoutParams();
                    layoutParams.leftMargin += (int) ((cancelWidth - deleteWidth) * 0.5 + 0.5);
                    tv_delete.invalidate();
                    tv_delete.requestLayout();
                }
            }
        });
        category_anrtv.setText(getResources().getString(R.string.TITLE_CAMERA_ROLL));
        TintColorUtil.tintDrawable(getActivity(), back_iv, R.color.colorWhite);
        TintColorUtil.tintDrawable(getActivity(), icon_iv, R.color.colorWhite);
        TintColorUtil.tintDrawable(getActivity(), tv_cancel, R.color.colorWhite);

        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        video_grid_recyclerview.setLayoutManager(mGridLayoutManager);
        TintColorUtil.tintDrawable(this, iv_delete, R.color.colorWhite);
        video_grid_recyclerview.setAdapter(mPhotoAlbumAdapter);
        video_grid_recyclerview.addItemDecoration(new ItemSpaceDecoration());
        folder_grid_recyclerview.setLayoutManager(mLinearLayoutManager);
        edit_recyclerview.setLayoutManager(mEditLinearLayoutManager);

        // Below M, or with access already granted, the load starts now. Otherwise onResume
        // requests the permission, and the result callback starts the load.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            isReadData = true;
            getActivity().getSupportLoaderManager().initLoader(LOADER_ALL, null, mPictureLoaderCallback);
        }

        // Moves isVideo from its initial true to false, the photo-grid state that swap_click
        // checks.
        isVideo = !isVideo;
        tv_next.setAlpha(0.3f);
        if (!isPrepareToNext) {
            tv_photo_count.setText(getActivity().getString(R.string.TEXT_IMPORT_AT_LEAST_3_IMAGES));
        }
        mEditAdapter.setHeaderAndFooterViewWidth();
        rl_edit.setVisibility(View.VISIBLE);
        ll_preview.setVisibility(View.VISIBLE);
        // The adapter is attached last, after its header and footer widths have been set.
        edit_recyclerview.setAdapter(mEditAdapter);
    }

    /**
     * LOADER_ALL queries every image. LOADER_CATEGORY needs a Bundle with a path string and
     * matches rows whose file path contains it.
     */
    public static final int LOADER_ALL = 0x00;
    public static final int LOADER_CATEGORY = 0x01;
    /**
     * Scratch counter used by onLoadFinished to detect whether a picture matched an existing
     * folder entry.
     */
    private int afterSize;


    /**
     * Receives MediaStore image rows and turns them into folder entries and grid items. Projection
     * indexes 0 to 4 are fixed by position: data, display name, date added, width and height.
     */
    private LoaderManager.LoaderCallbacks<Cursor> mPictureLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {


        private final String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT
                , MediaStore.Images.Media._ID};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Both loaders sort by date added, newest first. The category query wraps args' path
            // in % wildcards for SQL LIKE, so args must not be null for that id.
            if (id == LOADER_ALL)
                return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null, IMAGE_PROJECTION[2] + " DESC");
            else if (id == LOADER_CATEGORY)
                return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, IMAGE_PROJECTION[0] + " like ?", new String[]{"%" + args.getString("path") + "%"}, IMAGE_PROJECTION[2] + " DESC");
            // Any other id gets no loader.
            return null;
        }


        // Reading the cursor and grouping rows happen on a new thread. Only view changes are
        // posted back with runOnUiThread.
        @Override
        public void onLoadFinished(Loader<Cursor> loader, final Cursor data) {
            new Thread() {
                @Override
                public void run() {
                    // A null, closed or empty cursor skips all grouping and only hides the spinner
                    // at the end.
                    if (data != null && !data.isClosed() && data.getCount() > 0) {
                        List<AlbumPictureEntity> albumPictureEntities = new ArrayList<>();
                        try {
                            data.moveToFirst();
                            int titleIndex = data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]);
                            int createdIndex = data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]);
                            int widthIndex = data.getColumnIndexOrThrow(IMAGE_PROJECTION[3]);
                            int heightIndex = data.getColumnIndexOrThrow(IMAGE_PROJECTION[4]);
                            File file;
                            // Rows are skipped when LoaderHelper rejects the path, when the file
                            // no longer exists on disk, or when the stored width or height is 0.
                            // Each of these checks advances the cursor before continue so the loop
                            // cannot stall.
                            while (!data.isClosed() && !data.isBeforeFirst() && !data.isAfterLast() && !data.isClosed()) {
                                String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                                if(!LoaderHelper.checkPhotoFilePathIsValid(path)){
                                    data.moveToNext();
                                    continue;
                                }
                                String title = data.getString(titleIndex);
                                long created = data.getLong(createdIndex);
                                int width = data.getInt(widthIndex);
                                int height = data.getInt(heightIndex);
                                file = new File(path);
                                if (!file.exists()) {
                                    data.moveToNext();
                                    continue;
                                }
                                if (width == 0 || height == 0) {
                                    data.moveToNext();
                                    continue;
                                }
                                albumPictureEntities.add(new AlbumPictureEntity(path, title, created, width, height));
                                data.moveToNext();
                            }
                        } catch (StaleDataException e) {
                            // A stale, closed or out-of-range cursor during the scan stops
                            // reading. The entities gathered up to that row are still grouped
                            // below.
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (CursorIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }


                        // Groups pictures by parent directory name. A matching folder entry gets
                        // the picture and its counts incremented; otherwise a new entry is created
                        // with this picture as its thumbnail. Folders are matched by directory
                        // name alone, so two directories named the same under different parents
                        // share one entry.
                        for (int i = 0; i < albumPictureEntities.size(); i++) {
                            AlbumPictureEntity albumPictureEntity = albumPictureEntities.get(i);
                            File file = new File(albumPictureEntity.getPath());
                            File parentFile = file.getParentFile();
                            String fileAbsolutePath = parentFile.getAbsolutePath();
                            String fileName = parentFile.getName();
                            // afterSize starts equal to the folder count and grows only on a
                            // match. For example, with 4 folders and no match it stays 4, equality
                            // holds, and a fifth folder is added.
                            int beforeVideos = mVideoFolderEntityList.size();
                            afterSize = beforeVideos;
                            for (int j = 0; j < mVideoFolderEntityList.size(); j++) {
                                VideoFolderEntity videoFolderEntity = mVideoFolderEntityList.get(j);
                                String name = videoFolderEntity.folderName;
                                if (fileName != null && name.equals(fileName)) {
                                    if (videoFolderEntity.albumPictureEntities == null)
                                        videoFolderEntity.albumPictureEntities = new ArrayList<>();
                                    videoFolderEntity.albumPictureEntities.add(albumPictureEntity);
                                    videoFolderEntity.videoCount++;
                                    videoFolderEntity.pictureCount++;
                                    afterSize++;
                                    break;
                                }
                            }
                            if (beforeVideos == afterSize) {
                                VideoFolderEntity folderEntity = new VideoFolderEntity();
                                folderEntity.albumPictureEntities = new ArrayList<>();
                                folderEntity.albumPictureEntities.add(albumPictureEntity);
                                folderEntity.foldPath = fileAbsolutePath;
                                folderEntity.folderName = fileName;
                                folderEntity.setThumbPath(albumPictureEntity.getPath());
                                folderEntity.videoCount++;
                                folderEntity.pictureCount++;
                                mVideoFolderEntityList.add(folderEntity);
                            }

                        }

                        // The first folder is the camera roll entry holding every loaded picture.
                        // It is inserted at index 0 when the current first folder has another
                        // name. When that name already matches, the existing entry is refilled
                        // instead.
                        if (mVideoFolderEntityList.size() > 0) {
                            String folderName = mVideoFolderEntityList.get(0).getFolderName();
                            String names = App.getResource().getString(R.string.TITLE_CAMERA_ROLL);
                            if (!folderName.equals(names)) {
                                VideoFolderEntity folder = new VideoFolderEntity();
                                folder.setFolderName(names);
                                folder.setThumbPath(albumPictureEntities.get(0).getPath());
                                folder.setVideoCount(albumPictureEntities.size());
                                folder.albumPictureEntities = new ArrayList<>();
                                folder.albumPictureEntities.addAll(albumPictureEntities);
                                folder.pictureCount = albumPictureEntities.size();
                                mVideoFolderEntityList.add(0, folder);
                            } else {
                                mVideoFolderEntityList.get(0).albumPictureEntities = new ArrayList<>();
                                mVideoFolderEntityList.get(0).albumPictureEntities.addAll(albumPictureEntities);
                                mVideoFolderEntityList.get(0).videoCount += albumPictureEntities.size();
                                mVideoFolderEntityList.get(0).pictureCount = albumPictureEntities.size();
                            }

                            // The grid starts on the camera roll contents.
                            mAlbumPictureEntityList.clear();
                            mAlbumPictureEntityList.addAll(albumPictureEntities);
                            //每个列表末尾补三个占位项
                            for (int i = 0; i < mVideoFolderEntityList.size(); i++) {
                                // Folders without a picture list get no placeholders, so the
                                // adapters must cope with lists that lack the trailing "empty"
                                // entries.
                                VideoFolderEntity videoFolderEntity = mVideoFolderEntityList.get(i);
                                List<AlbumPictureEntity> albumPictureEntityList = videoFolderEntity.albumPictureEntities;
                                if (albumPictureEntityList != null) {
                                    albumPictureEntityList.add(new AlbumPictureEntity("empty", "", 0, 0, 0));
                                    albumPictureEntityList.add(new AlbumPictureEntity("empty", "", 0, 0, 0));
                                    albumPictureEntityList.add(new AlbumPictureEntity("empty", "", 0, 0, 0));
                                }

                            }
                            mAlbumPictureEntityList.add(new AlbumPictureEntity("empty", "", 0, 0, 0));
                            mAlbumPictureEntityList.add(new AlbumPictureEntity("empty", "", 0, 0, 0));
                            mAlbumPictureEntityList.add(new AlbumPictureEntity("empty", "", 0, 0, 0));


                            // Runs on the UI thread after all lists are built. The folder adapter
                            // is attached only here, so the folder list stays empty until the
                            // first load completes.
                            runOnUiThread(() -> {
                                loading_cpb.setVisibility(View.GONE);
                                getActivity().getSupportLoaderManager().destroyLoader(LOADER_ALL);
                                folder_grid_recyclerview.setAdapter(mVideoFolderAdapter);
                                video_grid_recyclerview.getAdapter().notifyDataSetChanged();

                            });
                        }else{
                            // Reached when every row was filtered out, so no folder exists. The
                            // grid keeps whatever it held before.
                            runOnUiThread(() -> {
                                loading_cpb.setVisibility(View.GONE);
                            });
                        }

                        return;
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loading_cpb.setVisibility(View.GONE);
                        }
                    });
                }
            }.start();
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    ProgressBar loading_next;

    View loading_cpb;

    View ll_preview;

    ImageView iv_delete;

    AvenirNextRegularTextView2 tv_next;

    /**
     * Does nothing with fewer than three photos or while a preparation is already running.
     * Otherwise it locks the strip: cancel, delete and dragging are disabled, and Next is replaced
     * by the spinner. It then builds the frames and the FilterActivity intent on a worker thread.
     */
    public void toFilterActivity(View view) {
        boolean isValid = mEditData != null && mEditData.size() >= 3;
        if (!isValid) {
            return;
        }
        if (isPrepareToNext) {
            return;
        }
        isPrepareToNext = true;
        toFilter = false;
        tv_cancel.setCanPress(false);
        tv_delete.setCanPress(false);
        // Resets a thumbnail lifted by an unfinished drag before dragging is disabled.
        if (currentItemImageView != null)
            currentItemImageView.setTranslationY(0);
        mEditAdapter.disableDragItem();
        mEditAdapter.setOnItemDragListener(null);
        loading_next.setVisibility(View.VISIBLE);
        tv_next.setVisibility(View.INVISIBLE);
        BuglyLogUtil.writeBuglyLog("GetPictureFrames");
        new Thread(){
            @Override
            public void run() {
                super.run();
                System.currentTimeMillis();
                // Copies each strip entry so that the rotation and size changes below do not alter
                // the objects shown in the strip.
                List<AlbumPictureEntity> config_select_photo = new ArrayList<>();
                for (int i = 0; i < mEditData.size(); i++) {
                    AlbumPictureEntity content = mEditData.get(i);
                    config_select_photo.add(new AlbumPictureEntity(content.getPath(), content.width, content.height));
                }
                String gifLocalPath = "";
                for (int i = 0; i < config_select_photo.size(); i++) {
                    AlbumPictureEntity pictureEntity = config_select_photo.get(i);
                    String path = pictureEntity.getPath();
                    // The first photo in strip order is sent as gif_local_path.
                    if (i == 0) {
                        gifLocalPath = path;
                    }

                    if (path != null) {
                        // EXIF rotation of 90 or 270 swaps width and height and sets state 1. For
                        // example, a 4000×3000 photo rotated 90 becomes 3000×4000. Rotation 0 or
                        // 180 keeps the size and sets state 0.
                        int degree = readPictureDegree(path);
                        pictureEntity.setOritation(degree);
                        if (degree == 90 || degree == 270) {
                            int temp = pictureEntity.width;
                            pictureEntity.width = pictureEntity.height;
                            pictureEntity.height = temp;
                        }
                        switch (degree) {
                            case 0:
                            case 180:{
                                pictureEntity.setState(0);
                                break;}
                            case 90:
                            case 270:{
                                pictureEntity.setState(1);
                                break;}
                        }
                    }
                }

                System.currentTimeMillis();
                PictureDecoder2 pictureDecoder = new PictureDecoder2(config_select_photo,PictureSynthesisActivity.this);
                mFrames = pictureDecoder.getPictureFrames();
                // The decoded frames are passed through the FramesHolder singleton, not through
                // the intent. Only scalar settings travel as extras.
                FramesHolder.getInstance().setFrames(mFrames);
                Intent highlightIntent = new Intent(PictureSynthesisActivity.this, FilterActivity.class);
                highlightIntent.putExtra("gif_local_path", gifLocalPath);
                highlightIntent.putExtra("TransformIntent", 0);
                highlightIntent.putExtra("OffsetXIntent", 0f);
                highlightIntent.putExtra("OffsetYIntent", 0f);
                Bundle bundle = new Bundle();
                if (comeFrom == FROM_AVATOR) {
                    bundle.putString("ActivityFromBundle", "FromMeAvatar");
                    bundle.putString("FromUserNameBundle", GlobalHelper.getUserScreenName());
                    bundle.putString("FromCurrentTimeStampBundle",mCurrentTimeStamp);
                }

                if (comeFrom == FROM_AVATOR2) {
                    bundle.putString("ActivityFromBundle", "FromAvatar");
                    bundle.putString("FromUserNameBundle", GlobalHelper.getUserScreenName());
                    bundle.putString("FromCurrentTimeStampBundle",mCurrentTimeStamp);
                }

                // Either avatar origin sends data_from 2; every other origin sends 1.
                boolean isFromAvator1 = comeFrom == FROM_AVATOR || comeFrom == FROM_AVATOR2;
                if (isFromAvator1) {
                    highlightIntent.putExtra("data_from", 2);
                } else {
                    highlightIntent.putExtra("data_from", 1);
                }
                highlightIntent.putExtra("BundleIntent", bundle);
                highlightIntent.putExtra("data_type", 3);
                highlightIntent.putExtra("OrientationIntent", 0);
                highlightIntent.putExtra("FPS_INTENT", (float) 10);
                highlightIntent.putExtra("IS_SQUARE_INTENT", false);
                highlightIntent.putExtra("VIDEO_ROTATION",0);
                // Re-creates the drag helper on the strip, because dragging was disabled when
                // preparation began.
                runOnUiThread(() -> {
                    loading_next.setVisibility(View.GONE);
                    itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mEditAdapter);
                    itemDragAndSwipeCallback.setMoveThreshold(1.0f);
                    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
                    itemTouchHelper.attachToRecyclerView(edit_recyclerview);

                    mEditAdapter.enableDragItem(itemTouchHelper, R.id.icon_edit, true);

                    mEditAdapter.setOnItemDragListener(getActivity());
                });
                // toFilter is set before startActivity so that the onPause it triggers sees the
                // preparation as complete and does not set lockData.
                lockData = false;
                toFilter = true;
                isPrepareToNext = true;
                startActivity(highlightIntent);
                config_select_photo.clear();
            }
        }.start();

    }

    /**
     * Strip entries currently marked, kept in step by the SelectedPhotoEvent handler. cancel
     * matches them by object identity.
     */
    private ArrayList<AlbumPictureEntity> selectedAlbumPictureEntity;
    View ll_delete_or_cancel;

    AvenirNextRegularTextView2 tv_cancel;

    PressLinearLayout tv_delete;

    AvenirNextRegularTextView tv_photo_count;

    /**
     * Ignored while a preparation runs or the data is locked, since both actions change mEditData.
     * Cancel unmarks the marked entries; delete removes them from the strip.
     */
    public void cancelOrDelete(View view) {
        if (isPrepareToNext) {
            return;
        }
        if (lockData) {
            return;
        }
        switch (view.getId()) {
            //取消选中状态
            case R.id.tv_cancel:
                new Thread() {
                    @Override
                    public void run() {
                        for (int i = 0; i < mEditData.size(); i++) {
                            AlbumPictureEntity editPictureEntity = mEditData.get(i);
                            for (int j = 0; j < selectedAlbumPictureEntity.size(); j++) {
                                AlbumPictureEntity albumPictureEntity = selectedAlbumPictureEntity.get(j);
                                // Uses == rather than equals, so only the exact marked object is
                                // unmarked, not other copies of the same photo.
                                if (editPictureEntity == albumPictureEntity) {
                                    editPictureEntity.setCurrentNumber(0);
                                }
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ll_delete_or_cancel.setVisibility(View.INVISIBLE);
                                tv_photo_count.setVisibility(View.VISIBLE);
                                mEditAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }.start();
                break;
            case R.id.tv_delete:
                //选中删除
                new Thread() {

                    @Override
                    public void run() {
                        // The whole delete runs inside runOnUiThread, so mEditData and the
                        // adapters change on the UI thread.
                        runOnUiThread(() -> {
                        ListIterator<AlbumPictureEntity> iterator = mEditData.listIterator();
                        while (iterator.hasNext()) {
                            AlbumPictureEntity editPictureEntity = iterator.next();

                            // currentNumber 1 marks an entry selected for deletion.
                            int currentNumber = editPictureEntity.getCurrentNumber();
                            if (currentNumber == 1) {
                                editPictureEntity.setCurrentNumber(0);
                                // Decrements the selection counter of every grid original with the
                                // same path. For example, a photo added twice has selected 2;
                                // deleting one copy leaves 1.
                                for (int i = 0; i < resetEntity.size(); i++) {
                                    AlbumPictureEntity o = resetEntity.get(i);
                                    String path = o.getPath();
                                    if (path.equals(editPictureEntity.getPath())) {
                                        int selected = o.selected;
                                        o.selected = selected - 1;
                                    }
                                }
                                // Removes through the iterator, so mEditData can shrink during the
                                // scan without a ConcurrentModificationException.
                                iterator.remove();
                            }
                        }
                        // A null entity adds nothing in this class's own handler, but that handler
                        // still refreshes the count label, preview visibility and drag and Next
                        // state for the new size.
                        EventBus.getDefault().post(new OldClickSimplePhotoEvent(null));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mEditAdapter.setHeaderAndFooterViewWidth();
                                ll_delete_or_cancel.setVisibility(View.INVISIBLE);
                                tv_photo_count.setVisibility(View.VISIBLE);
                                mEditAdapter.notifyDataSetChanged();
                                ((SimpleItemAnimator) video_grid_recyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
                                mPhotoAlbumAdapter.notifyDataSetChanged();

                                // Change animations are turned off for the grid refresh above and
                                // turned back on 200 ms later.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        SimpleItemAnimator animator = ((SimpleItemAnimator) video_grid_recyclerview.getItemAnimator());
                                        animator.setSupportsChangeAnimations(true);
                                    }
                                }, 200);

                                // The preview hint is shown while fewer than three photos remain.
                                if (mEditData.size() < 3) {
                                    ll_preview.setVisibility(View.VISIBLE);
                                } else if (mEditData.size() >= 3) {
                                    ll_preview.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                        });

                    }

                }.start();

                break;

        }
    }

    MineRecyclerView edit_recyclerview;

    ImageView back_iv;

    AvenirNextRegularTextView category_anrtv;

    RecyclerView video_grid_recyclerview;

    RecyclerView folder_grid_recyclerview;

    View rl_edit;

    ImageView iv_background;

    View nav_title_rl;

    ImageView icon_iv;

    private boolean toFilter;//标识符表示是否前往了选定完成界面FilterActivity
    private boolean isPrepareToNext;//标识符，点击next后进行预处理
    /**
     * Replaced each time dragging is enabled, and nulled when the strip drops below three photos.
     */
    private ItemDragAndSwipeCallback itemDragAndSwipeCallback;

    void back_iv_click(View view) {
        onBackPressed();
    }

    /**
     * Toggles the folder list based on its current visibility; each animation also returns early
     * if the list is already in the target state.
     */
    void category_layout_rl_click(View view) {
        if (folder_grid_recyclerview.getVisibility() == View.VISIBLE) {
            hideFolderAnimation(null);
        } else {
            showFolderAnimation();
        }
    }

    /**
     * Switching to photos clears the strip and the pending cache unless a preparation is running.
     * Switching to the other mode hides the strip and resets the selection counters through
     * resetData.
     */
    void swap_click(View view) {

        switch (view.getId()) {
            case R.id.photo_swap_icon:
                if (!isVideo) {
                    return;
                }
                loading_cpb.setVisibility(View.VISIBLE);
                mVideoFolderAdapter.notifyDataSetChanged();

                // While preparing, the spinner stays and nextCache is kept for the later merge.
                // Otherwise, pending picks are dropped.
                if (isPrepareToNext) {
                    loading_next.setVisibility(View.VISIBLE);
                    tv_next.setVisibility(View.INVISIBLE);
                } else {
                    nextCache.clear();
                }
                // The strip is cleared only when no worker is reading it.
                if (mEditData != null && mEditData.size() > 0) {
                    if (!isPrepareToNext) {
                        mEditData.clear();
                        mEditAdapter.notifyDataSetChanged();
                    }

                }

                isVideo = !isVideo;
                tv_next.setAlpha(0.3f);
                if (!isPrepareToNext) {
                    tv_photo_count.setText(getActivity().getString(R.string.TEXT_IMPORT_AT_LEAST_3_IMAGES));
                }


                mEditAdapter.setHeaderAndFooterViewWidth();
                rl_edit.setVisibility(View.VISIBLE);
                ll_preview.setVisibility(View.VISIBLE);
                edit_recyclerview.setAdapter(mEditAdapter);
                switch_adapter(view);
                loading_cpb.setVisibility(View.GONE);

                break;
            case R.id.video_swap_icon:
                if (isVideo) {
                    return;
                }
                // The spinner shown here is hidden by resetData once its UI step runs.
                loading_cpb.setVisibility(View.VISIBLE);
                isVideo = !isVideo;
                mVideoFolderAdapter.notifyDataSetChanged();
                rl_edit.setVisibility(View.GONE);
                edit_recyclerview.setAdapter(null);
                resetData(view);
                break;
        }
    }

    /**
     * Photos tapped while a preparation reads mEditData. onResume appends them once FilterActivity
     * has been reached and the user returns.
     */
    private ArrayList<AlbumPictureEntity> nextCache = new ArrayList<>();

    /**
     * Zeroes the selection counter of every grid original on a worker thread and empties
     * resetEntity. The strip is then cleared on the UI thread unless a preparation is running.
     */
    private void resetData(View v) {
        new Thread() {

            @Override
            public void run() {
                if (resetEntity != null) {
                    for (int i = 0; i < resetEntity.size(); i++) {
                        AlbumPictureEntity entity = resetEntity.get(i);
                        if (entity != null) {
                            entity.selected = 0;
                        }
                    }
                    resetEntity.clear();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPrepareToNext) {
                            mEditData.clear();
                            mEditAdapter.notifyDataSetChanged();
                        }
                        switch_adapter(v);
                        loading_cpb.setVisibility(View.GONE);

                    }
                });
            }
        }.start();

    }

    /**
     * Only photo_swap_icon changes the grid adapter; video_swap_icon leaves the current one in
     * place.
     */
    private void switch_adapter(View view) {
        switch (view.getId()) {
            case R.id.photo_swap_icon:
                video_grid_recyclerview.setAdapter(mPhotoAlbumAdapter);
                break;
            case R.id.video_swap_icon:
                break;
        }
    }

    /**
     * In 200 ms, the folder list slides up and the arrow icon turns from 0 to 180 degrees while
     * back fades out. The list becomes visible when the animation starts. Back is set to GONE at
     * the end so it cannot take taps under the list.
     */
    private void showFolderAnimation() {
        if (folder_grid_recyclerview.getVisibility() == View.VISIBLE) return;

        //icon动画
        PropertyValuesHolder PropertyValuesHolder_icon_ratation = PropertyValuesHolder.ofFloat("rotation", 0.0f, 180.0f);
        ObjectAnimator ObjectAnimator_right = ObjectAnimator.ofPropertyValuesHolder(icon_iv, PropertyValuesHolder_icon_ratation);

        //back按钮动画
        PropertyValuesHolder PropertyValuesHolder_alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        ObjectAnimator ObjectAnimator_back_iv_alpha = ObjectAnimator.ofPropertyValuesHolder(back_iv, PropertyValuesHolder_alpha);

        //ObjectAnimator的translationY动画
        PropertyValuesHolder PropertyValuesHolderTranslationY = PropertyValuesHolder.ofFloat("translationY", DensityUtil.getMetricsHeight(getActivity()) - DensityUtil.dip2px(63), 0.0f);
        // The slide starts at the screen height minus 63 dp (as converted by DensityUtil) and ends
        // at translation 0.
        ObjectAnimator ObjectAnimatoFolderr = ObjectAnimator.ofPropertyValuesHolder(folder_grid_recyclerview, PropertyValuesHolderTranslationY);
        ObjectAnimatoFolderr.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                folder_grid_recyclerview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                back_iv.setVisibility(View.GONE);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator_back_iv_alpha, ObjectAnimatoFolderr, ObjectAnimator_right);
        animatorSet.setDuration(200);
        // Clears any running view animations on both views before the new set starts.
        back_iv.clearAnimation();
        folder_grid_recyclerview.clearAnimation();
        animatorSet.start();

    }

    /**
     * Reverses showFolderAnimation, with the icon going from 180 to 360 degrees. The optional
     * listener runs when the slide ends, before the list is set to GONE; onFolderClick uses it to
     * swap the grid contents after the list is out of view.
     */
    private void hideFolderAnimation(OnHideAnimationListener onHideAnimationListener) {
        if (folder_grid_recyclerview.getVisibility() == View.GONE) return;

        //icon动画
        PropertyValuesHolder PropertyValuesHolder_icon_ratation = PropertyValuesHolder.ofFloat("rotation", 180.0f, 360.0f);
        ObjectAnimator ObjectAnimator_right = ObjectAnimator.ofPropertyValuesHolder(icon_iv, PropertyValuesHolder_icon_ratation);

        //back按钮动画
        PropertyValuesHolder PropertyValuesHolder_alpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        ObjectAnimator ObjectAnimator_back_iv_alpha = ObjectAnimator.ofPropertyValuesHolder(back_iv, PropertyValuesHolder_alpha);

        //ObjectAnimator的translationY动画
        PropertyValuesHolder PropertyValuesHolderTranslationY = PropertyValuesHolder.ofFloat("translationY", 0.0f, DensityUtil.getMetricsHeight(getActivity()) - DensityUtil.dip2px(63));
        ObjectAnimator ObjectAnimatoFolderr = ObjectAnimator.ofPropertyValuesHolder(folder_grid_recyclerview, PropertyValuesHolderTranslationY);
        ObjectAnimatoFolderr.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                back_iv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (onHideAnimationListener != null) onHideAnimationListener.hide();
                folder_grid_recyclerview.setVisibility(View.GONE);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator_back_iv_alpha, ObjectAnimatoFolderr, ObjectAnimator_right);
        animatorSet.setDuration(200);
        back_iv.clearAnimation();
        folder_grid_recyclerview.clearAnimation();
        animatorSet.start();
    }

    /**
     * Hides child 1 of each strip item's FrameLayout while a drag runs, and lifts the dragged
     * item's image 10 dp over 100 ms. Layout children are read at i + 1, one past the item index.
     * Missing or differently shaped views are skipped, and any failure is only logged.
     */
    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        try {
            for (int i = 0; i < mEditData.size(); i++) {
                View itemView = mEditLinearLayoutManager.getChildAt(i + 1);
                if (!(itemView != null && itemView instanceof LinearLayout)) continue;
                View childView = ((LinearLayout) itemView).getChildAt(1);
                if (childView instanceof FrameLayout) {
                    FrameLayout frameLayout = (FrameLayout) childView;
                    frameLayout.getChildAt(1).setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        View itemView = viewHolder.itemView;
        try {
            View itemView2 = viewHolder.itemView;
            if (itemView2 != null && itemView2 instanceof LinearLayout) {
                View childView = ((LinearLayout) itemView2).getChildAt(1);
                if (childView instanceof FrameLayout) {
                    FrameLayout frameLayout = (FrameLayout) childView;
                    // Remembered so that toFilterActivity can lower it if Next is tapped mid-drag.
                    currentItemImageView = frameLayout.getChildAt(0);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(frameLayout.getChildAt(0), "translationY", 0, -DensityUtil.dip2px(10));
                    animator.setDuration(100);
                    animator.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The label is dimmed and the delete/cancel bar hidden during the drag.
        edit_recyclerview.setDraging(true);
        tv_photo_count.setVisibility(View.VISIBLE);
        tv_photo_count.setAlpha(0.3f);
        ll_delete_or_cancel.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int i, RecyclerView.ViewHolder viewHolder1, int i1) {

    }

    /**
     * Lowers the dragged image and restores the count label. Every entry's mark is then cleared,
     * so a drag also ends any pending delete selection.
     */
    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        edit_recyclerview.setDraging(false);
        try {
            View itemView2 = viewHolder.itemView;
            if (itemView2 != null && itemView2 instanceof LinearLayout) {
                View childView = ((LinearLayout) itemView2).getChildAt(1);
                if (childView instanceof FrameLayout) {
                    FrameLayout frameLayout = (FrameLayout) childView;
                    currentItemImageView = frameLayout.getChildAt(0);
                    frameLayout.getChildAt(0).setTranslationY(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_photo_count.setVisibility(View.VISIBLE);
        tv_photo_count.setAlpha(1f);

        for (int i = 0; i < mEditData.size(); i++) {
            AlbumPictureEntity albumPictureEntity = mEditData.get(i);
            albumPictureEntity.setCurrentNumber(0);
        }
    }

    /**
     * Callback run by hideFolderAnimation when its slide ends, before the folder list is hidden.
     */
    public interface OnHideAnimationListener {
        void hide();
    }

    /**
     * Any finish request closes this activity, except one whose path is "SaveVideoDraftPath".
     */
    public void onEventMainThread(FinishActivityMessageEvent event) {
        String activityPath = event.getActivityPath();
        if (activityPath.equals("SaveVideoDraftPath")) return;
        finish();
    }

    /**
     * The grid is refilled only after the hide animation ends, so the new contents are not shown
     * under the sliding list. A folder without a picture list leaves the grid empty.
     */
    @Override
    public void onFolderClick(final VideoFolderEntity videoFolderEntity) {
        loading_cpb.setVisibility(View.VISIBLE);
        hideFolderAnimation(new OnHideAnimationListener() {
            @Override
            public void hide() {
                category_anrtv.setText(videoFolderEntity.getFolderName());
                videoFolderEntity.getVideoAlbumEntityList();
                List<AlbumPictureEntity> albumPictureEntityList = videoFolderEntity.albumPictureEntities;
                mAlbumPictureEntityList.clear();
                if (albumPictureEntityList != null) {
                    mAlbumPictureEntityList.addAll(albumPictureEntityList);
                }
                mPhotoAlbumAdapter.notifyDataSetChanged();
                loading_cpb.setVisibility(View.GONE);

            }
        });

    }


    /**
     * Adds mItemSpace below every item and no other offsets.
     */
    public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = mItemSpace;
        }
    }

    /**
     * Back is handled here and never reaches super. Returning false after onBackPressed reports
     * the key as not consumed.
     */
    @Override
    /**
     * 对back键进行监听按下执行后的动作
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BuglyLogUtil.writeBuglyLog("onKeyDown");
            onBackPressed();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees. A missing tag defaults to 1
     * (normal). Mirrored orientations fall to 0, and an unreadable file logs the error and also
     * returns 0.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            int width = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
            int length = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
            // Width and length are read only for this log line.
            LogUtil.d(TAG, String.format("take picture's oritation %s , width : %s , length : %s", orientation, width, length));
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
            }
        } catch (IOException e) {
            Log.e(TAG, "ExifInterface IO 异常");
        }
        return degree;
    }


    /**
     * Adds the entity when its currentNumber is 1 and removes it otherwise. Whether the
     * delete/cancel bar or the count label shows then depends on whether anything remains
     * selected.
     */
    public void onEventMainThread(SelectedPhotoEvent event) {
        if (selectedAlbumPictureEntity == null) {
            selectedAlbumPictureEntity = new ArrayList<>();
        }
        int count = event.count;
        AlbumPictureEntity albumPictureEntity = event.entity;
        int currentNumber = albumPictureEntity.getCurrentNumber();
        if (currentNumber == 1) {
            selectedAlbumPictureEntity.add(albumPictureEntity);
        } else {
            selectedAlbumPictureEntity.remove(albumPictureEntity);
        }
        if (selectedAlbumPictureEntity.size() == 0) {
            ll_delete_or_cancel.setVisibility(View.INVISIBLE);
            tv_photo_count.setVisibility(View.VISIBLE);
        } else {
            ll_delete_or_cancel.setVisibility(View.VISIBLE);
            tv_photo_count.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Grid originals that have been placed in the strip. delete and resetData adjust their
     * selected counters through this list.
     */
    private ArrayList<AlbumPictureEntity> resetEntity = new ArrayList<>();

    /**
     * Appends a tapped photo to the strip, or to nextCache while a preparation runs. The total is
     * capped at 30: the check runs before the add and each event adds one, so the count never
     * passes 30. A photo already in the strip is added as a fresh copy, so each strip slot is a
     * distinct object.
     */
    public void onEventMainThread(OldClickSimplePhotoEvent event) {
        int origin = mEditData.size();
        // While preparing, the pending cache counts toward the cap and the label. For example, 28
        // in the strip plus 2 cached blocks further picks.
        if (isPrepareToNext) origin += nextCache.size();

        if (origin >= 30) return;
        AlbumPictureEntity entity = event.entity;
        if (isPrepareToNext) {
            if (mEditData.contains(entity)) {
                AlbumPictureEntity newEnttiy = new AlbumPictureEntity(entity.getPath(), entity.getName(), entity.getTime(), entity.width, entity.height);
                nextCache.add(newEnttiy);

            } else {
                if (!resetEntity.contains(entity)) {
                    resetEntity.add(entity);
                }
                nextCache.add(entity);
            }
        } else {
            if (entity != null) {
                if (mEditData.contains(entity)) {
                    AlbumPictureEntity newEnttiy = new AlbumPictureEntity(entity.getPath(), entity.getName(), entity.getTime(), entity.width, entity.height);
                    mEditData.add(newEnttiy);
                } else {
                    if (!resetEntity.contains(entity)) {
                        resetEntity.add(entity);
                    }
                    mEditData.add(entity);
                }
            }
        }

        // The count sent in DataPhotoCountEvent and shown in the label includes cached picks, so
        // both reflect what the strip will hold after the merge.
        int dataSize = mEditData.size();
        if (isPrepareToNext) dataSize += nextCache.size();
        EventBus.getDefault().post(new DataPhotoCountEvent(dataSize));

        mEditAdapter.notifyDataSetChanged();
        if (dataSize <= 2) {
            tv_photo_count.setText(R.string.TEXT_IMPORT_AT_LEAST_3_IMAGES);
        } else {
            String f = "";
            if (dataSize < 10) f = "0." + dataSize * 1;
            else if (dataSize == 10) f = "1.0";
            else if (dataSize < 20) f = "1." + dataSize % 10 * 1;
            else if (dataSize == 20) f = "2.0";
            else if (dataSize < 30) f = "2." + dataSize % 10 * 1;
            else if (dataSize == 30) f = "3.0";
            String content = String.format(getActivity().getString(R.string.TEXT_IMPORT_IMAGE_COUNT), dataSize + "", f);
            tv_photo_count.setText(content);
        }

        if (dataSize >= 1) {
            edit_recyclerview.smoothScrollToPosition(dataSize);
        }

        mEditAdapter.setHeaderAndFooterViewWidth();
        // At three photos or more, dragging is enabled with a fresh ItemTouchHelper and Next
        // becomes active. Below three, dragging is disabled and Next is dimmed and blocked.
        if (dataSize >= 3) {
            ll_preview.setVisibility(View.INVISIBLE);
            itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mEditAdapter);
            itemDragAndSwipeCallback.setMoveThreshold(1.0f);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
            itemTouchHelper.attachToRecyclerView(edit_recyclerview);
            mEditAdapter.enableDragItem(itemTouchHelper, R.id.icon_edit, true);
            mEditAdapter.setOnItemDragListener(this);
            tv_next.setAlpha(1f);
            tv_next.setCanPress(true);
        } else if (dataSize < 3) {
            ll_preview.setVisibility(View.VISIBLE);
            tv_next.setAlpha(0.3f);
            tv_next.setCanPress(false);
            itemDragAndSwipeCallback = null;
            mEditAdapter.disableDragItem();
            mEditAdapter.setOnItemDragListener(null);
        }
    }


    /**
     * Returns this activity itself; used where a context or listener is needed from inside inner
     * classes.
     */
    private PictureSynthesisActivity getActivity() {
        return this;
    }
}
