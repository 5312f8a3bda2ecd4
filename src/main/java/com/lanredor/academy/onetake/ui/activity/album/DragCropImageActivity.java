/*
 * Lets the user pick an image from the device media store, pan and zoom it in a square preview,
 * and save the visible square as a JPEG avatar file. Once storage permission is held, a
 * CursorLoader lists images newest first. onLoadFinished fills the grid list, groups images by
 * folder on the first load for the category popup, and shows the newest image through
 * toNormalLayer. Tapping a grid cell loads that image into the PhotoViewAttacher preview and
 * closes the drag layout. The Next button crops on a worker thread, writes the file named by
 * currentTime, posts a FinishActivityMessageEvent for the two avatar sources and finishes.
 * lastAlbumPictureEntity is the shared record of which image is in the preview.
 */
package com.lanredor.academy.onetake.ui.activity.album;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.utils.BitmapUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.FileUtil;
import com.lanredor.academy.onetake.support.utils.FontsUtil;
import com.lanredor.academy.onetake.support.utils.MovieFileUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.AlbumSelectPictureRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.FolderAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumFolderEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumPictureEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.SelectedAlbumPictureEntity;
import com.lanredor.academy.onetake.ui.base.BaseFragmentActivity;
import com.lanredor.academy.onetake.widgets.Button.AMediumButton;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.drag.DragRecyclerView;
import com.lanredor.academy.onetake.widgets.drag.DragRelativeLayout;
import com.lanredor.academy.onetake.widgets.drag.DragVerticalLayout;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class DragCropImageActivity extends BaseFragmentActivity implements DragVerticalLayout.DragListener, AlbumSelectPictureRecyclerAdapter.OnAlbumPictureClickListener {
    /**
     * Keys read from the intent bundle stored under BUNDLE in getIntentData.
     */
    public static final String BeforeActivity = "drag_crop_image_activity";
    public static final String CurrentTime = "currentTime";
    public static final String ScreenName = "name";
    public static final String ActivityFrom = "activityfrom";
    public static final String BUNDLE = "bundle";
    /**
     * Matched in onRequestPermissionsResult to pick out the storage request made in onResume.
     */
    private static final int REQUEST_PERMISSION_EXTERNAL_STORAGE_CODE = 102;
    /**
     * Loader ids: LOADER_ALL queries every image, and LOADER_CATEGORY filters by a folder path
     * passed in the loader args.
     */
    public static final int LOADER_ALL = 0;
    public static final int LOADER_CATEGORY = 1;
    /**
     * Story modes handed to the grid adapter; this screen sets MultiStoryMode.
     */
    public static final int SingleStoryMode = 111;
    public static final int MultiStoryMode = 444;
    private static final String TAG = DragCropImageActivity.class.getSimpleName();
    /**
     * Multiplier applied to the 44 dp navigation bar height before it is converted to pixels.
     */
    private static final double CurrentLayoutScale = DensityUtil.getLayoutScale();
    /**
     * Stops onResume and onRequestPermissionsResult from asking again or handling the result
     * twice. The settings button in the denial dialog clears it, so the next onResume checks the
     * permission again.
     */
    private boolean requestedPermission = false;
    DragVerticalLayout drag_vertical_layout;
    RelativeLayout above_layout_rl;
    DragRelativeLayout below_layout_drl;
    ImageView back_iv;
    ImageView crop_single_photoview;
    View square_layout_rl;
    ImageView frame_iv;
    ImageView float_iv;
    DragRecyclerView photo_grid_drv;
    View nav_layout_rl;
    AvenirNextRegularTextView next_artv;
    AMediumButton category_ambtn;
    View up_view;
    View down_view;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Pixel height of the black navigation bar, used throughout the layout arithmetic in
     * initializeViews.
     */
    private int NavHeight;
    private String mActivityFrom;
    private String currentTime;
    private String screenName;
    private ListPopupWindow mFolderPopupWindow;
    private FolderAdapter mFolderAdapter;
    private PhotoViewAttacher mCropNormalAttacher;
    /**
     * Preview defaults: the image fills the square by centre crop and can be zoomed up to five
     * times.
     */
    private ImageView.ScaleType DefaultScaleType = ImageView.ScaleType.CENTER_CROP;
    private float DefaultMaximumScale = 5.0f;
    private AlbumSelectPictureRecyclerAdapter mAlbumSelectPictureRecyclerAdapter;
    private GridLayoutManager mGridLayoutManager;
    private List<AlbumPictureEntity> mAlbumPictureEntityList;
    /**
     * Selected images keyed by file path, each holding its display number and the saved zoom
     * matrix; containsKey searches it.
     */
    private List<SelectedAlbumPictureEntity> mSelectedAlbumPictureEntityList;
    /**
     * Highlight frame of the grid cell currently shown. It is swapped on a tap only once the
     * adapter has reported a default frame.
     */
    private View currentSelectedYellowFrameView;
    /**
     * Set after the first successful load, so folder groups are built only once; later loads
     * refill the grid but not the folder list.
     */
    private boolean hasFolderGened = false;
    /**
     * True while a load pass has already taken its first usable image; it is reset after the pass
     * so the next load picks its own first image.
     */
    private boolean isLoadFirstImage = false;
    /**
     * The image currently in the preview. A null value makes toNormalLayer, selectPreHandler and
     * gridViewItemCenter do nothing.
     */
    private AlbumPictureEntity lastAlbumPictureEntity;
    /**
     * Set on the first UpDownViewOpenAnimation call and never cleared here, so the shutter
     * animation runs at most once per activity.
     */
    private boolean isUpDownViewAnimation = false;
    private boolean isClickItem = false;
    private Bundle mBundle;
    private String ActivityBefore;

    private DragCropImageActivity getActivity() {
        return this;
    }

    @Override
    protected void getIntentData() {
        // getBundleExtra returns null when the extra is missing, and the next line then throws.
        // Callers must always send the bundle. Missing keys inside it default to "".
        this.mBundle = getIntent().getBundleExtra(BUNDLE);
        currentTime = mBundle.getString(CurrentTime, "");
        this.screenName = mBundle.getString(ScreenName, "");
        mActivityFrom = mBundle.getString(ActivityFrom, "");
    }

    @Override
    protected void netRequest() {
    }

    @Override
    protected void setContentView() {
        // The fullscreen flag is set before the layout is inflated. Injection must follow
        // setContentView so that the views it looks up exist.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_drag_vertical);
        ButterKnife.inject(getActivity());
        App.RegisterEventBus(this);

        FontsUtil.applyARegularFont(getActivity(), next_artv);
        FontsUtil.applyAMediumFont(getActivity(), category_ambtn);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Hides the two half-square cover views whenever the activity comes back from the stopped
        // state.
        up_view.setVisibility(View.GONE);
        down_view.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The custom exit transition must be set right after finish to replace the default
        // animation. The back button, the back key and the Next flow all end here.
        finish();
        overridePendingTransition(R.anim.activity_static, R.anim.activity_down_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is processed until the settings button resets the flag.
        if (!requestedPermission) {
            requestedPermission = true;
            switch (requestCode) {
                case REQUEST_PERMISSION_EXTERNAL_STORAGE_CODE: {
                    // grantResults is empty when the request is interrupted, which counts as a
                    // denial here.
                    boolean externalStoragePermission = grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (externalStoragePermission) {
                        // Starts the first media query now that storage can be read.
                        getActivity().getSupportLoaderManager().initLoader(LOADER_ALL, null, mPictureLoaderCallback);
                    } else {
                        // Non-cancelable dialog on denial. The negative button leaves the screen,
                        // and the positive button opens this app's system settings page.
                        new IOSAlertDialog(getActivity()).builder()
                                .setTitle(getActivity().getString(R.string.POPUP_TITLE_ANDROID_PERMISSION_STORAGE))
                                .setMsg(getActivity().getString(R.string.POPUP_LABEL_ANDROID_PERMISSION_STORAGE))
                                .setCancelable(false)
                                .setNegativeButton(v -> {
                                    onBackPressed();
                                })
                                .setPositiveButton(v -> {
                                    // Clearing the flag lets onResume request or check the
                                    // permission again when the user returns from settings.
                                    requestedPermission = false;
                                    Intent intent = new Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                })
                                .show();
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        App.onActivityResumePenaltyArea(getActivity());
        super.onResume();

        MobclickAgent.onPageStart(DragCropImageActivity.class.getSimpleName());
        MobclickAgent.onResume(this);

        // Runtime permissions exist only from Android M. Below M, initializeViews has already
        // started the loader.
        if (!requestedPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_PERMISSION_EXTERNAL_STORAGE_CODE);
            } else if (getActivity().getSupportLoaderManager().getLoader(LOADER_ALL) == null) {
                getActivity().getSupportLoaderManager().initLoader(LOADER_ALL, null, mPictureLoaderCallback);
            }
        }
    }

    @Override
    protected void onPause() {
        App.onActivityPausePenaltyArea(getActivity());
        super.onPause();

        MobclickAgent.onPageEnd(DragCropImageActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
        // Releases the attacher's hold on the preview view after the base class has torn down.
        if (mCropNormalAttacher != null) {
            mCropNormalAttacher.cleanup();
        }
    }

    @Override
    protected void initializeData() {
        this.mScreenWidth = DensityUtil.getMetricsWidth(getActivity());
        this.mScreenHeight = DensityUtil.getMetricsHeight(getActivity());
        // Worked example: with a layout scale of 1.5, the bar is 66 dp converted to pixels.
        this.NavHeight = DensityUtil.dip2px((float) (CurrentLayoutScale * 44));

        // Each object is created only when null, so repeated calls to initializeData keep the
        // existing adapters, lists and attacher.
        if (mFolderAdapter == null) {
            this.mFolderAdapter = new FolderAdapter(getActivity());
        }

        if (mCropNormalAttacher == null) {
            mCropNormalAttacher = new PhotoViewAttacher(crop_single_photoview);
            mCropNormalAttacher.setScaleType(DefaultScaleType);
            mCropNormalAttacher.setMaximumScale(DefaultMaximumScale);
        }

        if (mSelectedAlbumPictureEntityList == null) {
            mSelectedAlbumPictureEntityList = new LinkedList<SelectedAlbumPictureEntity>();
        }

        if (mAlbumPictureEntityList == null) {
            mAlbumPictureEntityList = new ArrayList<AlbumPictureEntity>();
        }

        if (mAlbumSelectPictureRecyclerAdapter == null) {
            mAlbumSelectPictureRecyclerAdapter = new AlbumSelectPictureRecyclerAdapter(getActivity(),
                    mAlbumPictureEntityList);
            mAlbumSelectPictureRecyclerAdapter.setOnAlbumPictureClickListener(this);
            mAlbumSelectPictureRecyclerAdapter.setCurrentStoryMODE(MultiStoryMode);
        }

        if (mGridLayoutManager == null) {
            // Four columns, scrolling vertically, not reversed.
            mGridLayoutManager = new GridLayoutManager(getActivity(), 4, LinearLayout.VERTICAL, false);
        }
    }

    @Override
    protected void initializeViews() {
        category_ambtn.setText(getResources().getString(R.string.TITLE_CAMERA_ROLL));
        next_artv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        // Worked example for a 1080 × 1920 screen with NavHeight 132: the top area is 1212 px (bar
        // plus square preview), and the drag layout is 3000 px so it can slide up by one square
        // width. The grid container is 1920 − 264 = 1656 px tall, with its top margin at 1080 +
        // 264 = 1344 px.
        above_layout_rl.getLayoutParams().height = NavHeight + mScreenWidth;
        below_layout_drl.getLayoutParams().height = NavHeight;
        crop_single_photoview.getLayoutParams().height = mScreenWidth;
        drag_vertical_layout.getLayoutParams().height = mScreenHeight + mScreenWidth;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ButterKnife.findById(getActivity(), R.id.photo_grid_rl).getLayoutParams();
        layoutParams.height = mScreenHeight - NavHeight * 2;
        layoutParams.topMargin = mScreenWidth + NavHeight * 2;

        ViewUtil.setViewTopMargin(up_view, NavHeight);
        // up_view and down_view are each half a square tall, so together they cover the preview
        // just below the bar until UpDownViewOpenAnimation slides them apart.
        ViewUtil.setViewHeight(up_view, mScreenWidth / 2);
        ViewUtil.setViewHeight(down_view, mScreenWidth / 2);
        ViewUtil.setViewHeight(nav_layout_rl, NavHeight);
        ViewUtil.setViewHeight(square_layout_rl, mScreenWidth);

        ButterKnife.findById(getActivity(), R.id.nav_layout_rl).setBackgroundColor(getResources().getColor(R.color.colorBlack));

        TintColorUtil.tintDrawable(getActivity(), back_iv, R.color.colorWhite);
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        drag_vertical_layout.setDragListener(this);
        photo_grid_drv.setLayoutManager(mGridLayoutManager);
        photo_grid_drv.setAdapter(mAlbumSelectPictureRecyclerAdapter);
        // Starts loading at once when no runtime grant is needed or access is already held.
        // Otherwise onResume or the permission result starts it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {
            getActivity().getSupportLoaderManager().initLoader(LOADER_ALL, null, mPictureLoaderCallback);
        }
    }

    /**
     * The popup is built lazily on first use, as wide as the screen and as tall as the screen
     * minus the bar. Later taps toggle it.
     */
    void category_ambtn_click(View view) {
        if (mFolderPopupWindow == null) {
            createPopupFolderList(mScreenWidth, mScreenHeight - NavHeight);
        }

        // A second tap on the category button closes the open list.
        if (mFolderPopupWindow.isShowing()) {
            mFolderPopupWindow.dismiss();
        } else {
            mFolderPopupWindow.show();
        }
    }

    private void createPopupFolderList(int width, int height) {
        // The transparent background leaves the folder rows' own styling visible. Anchoring to the
        // nav bar drops the list just below it.
        mFolderPopupWindow = new ListPopupWindow(getActivity());
        mFolderPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mFolderPopupWindow.setAdapter(mFolderAdapter);
        mFolderPopupWindow.setContentWidth(width);
        mFolderPopupWindow.setWidth(width);
        mFolderPopupWindow.setHeight(height);
        mFolderPopupWindow.setAnchorView(nav_layout_rl);
        mFolderPopupWindow.setModal(true);
        mFolderPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int index, long id) {
                // Switching folders discards every saved selection and its zoom matrix.
                mSelectedAlbumPictureEntityList.clear();
                mFolderAdapter.setSelectIndex(index);
                // The dismiss and list swap run 100 ms later on the main thread's handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFolderPopupWindow.dismiss();

                        // Index 0 is treated as the whole camera roll. It re-queries the media
                        // store, and hasFolderGened keeps the folder list unchanged. The label is
                        // set to a fixed literal here rather than the string resource used in
                        // initializeViews.
                        if (index == 0) {
                            getActivity().getSupportLoaderManager().restartLoader(LOADER_ALL, null, mPictureLoaderCallback);
                            category_ambtn.setText("所有相册");
                        } else {
                            // Other rows reuse the folder's cached entities, clearing their
                            // selection frame and number so no stale badge shows.
                            AlbumFolderEntity albumFolderEntity = (AlbumFolderEntity) adapterView.getAdapter().getItem(index);
                            if (albumFolderEntity != null) {
                                List<AlbumPictureEntity> newAlbumPictureEntities = new ArrayList();
                                for (AlbumPictureEntity albumPictureEntity : albumFolderEntity.albumPictureEntities) {
                                    albumPictureEntity.setSelectCountFrame(false);
                                    albumPictureEntity.setCurrentNumber(0);
                                    newAlbumPictureEntities.add(albumPictureEntity);
                                }
                                // The shared list is cleared and refilled, not replaced, because
                                // the grid adapter was built around this same list object.
                                mAlbumPictureEntityList.clear();
                                mAlbumPictureEntityList.addAll(newAlbumPictureEntities);
                                if (mAlbumPictureEntityList.size() > 0) {
                                    mAlbumSelectPictureRecyclerAdapter.setSelectYellowFrame(0);
                                }
                                mAlbumSelectPictureRecyclerAdapter.notifyDataSetChanged();
                                category_ambtn.setText(albumFolderEntity.name);
                                // Every folder is created in onLoadFinished with at least one
                                // image, so index 0 exists. The preview jumps to the folder's
                                // newest image.
                                lastAlbumPictureEntity = albumFolderEntity.albumPictureEntities.get(0);
                                toNormalLayer();
                            }
                        }
                        // Both branches scroll the grid back to the top.
                        photo_grid_drv.smoothScrollToPosition(0);
                    }
                }, 100);
            }
        });
    }

    void back_iv_click(View view) {
        onBackPressed();
    }

    void next_artv_click(View view) {
        // Disabled until the background work finishes, so a second tap cannot start a second crop.
        // selectPreHandler then saves the current zoom for the shown image if it is selected.
        view.setEnabled(false);
        selectPreHandler(false);

        new Thread() {
            @Override
            public void run() {
                super.run();
                // Takes the preview's visible square as drawn. The crop is then passed to FileUtil
                // with 400 as the output width and the preview's EXIF-based rotation.
                Bitmap temp = mCropNormalAttacher.getVisibleRectangleBitmap();
                int outputWidth = 400;
                // saveBitmap recycles the bitmap it is given, so nothing may use this bitmap
                // afterwards.
                Bitmap bitmap = FileUtil.handlerDropBitmap(temp, outputWidth, crop_single_photoview.getRotation());
                saveBitmap(bitmap);
                mCropNormalAttacher.destroyDrawingCache();

                // Re-enabling the button, posting the event and finishing must happen on the main
                // thread, so they are posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);

                        // Only the two avatar sources receive the saved path. Both path arguments
                        // name the same file derived from currentTime. Any other source just
                        // closes.
                        if (TextUtils.equals(mActivityFrom, "FromAvatar")) {
                            EventBus.getDefault().post(new FinishActivityMessageEvent("avatar_change_path", MovieFileUtil.getOutputAvatarFile(currentTime), MovieFileUtil.getOutputAvatarFile(currentTime), screenName, currentTime));
                        } else if (TextUtils.equals(mActivityFrom, "FromMeAvatar")) {
                            EventBus.getDefault().post(new FinishActivityMessageEvent("avatar_me_change_path", MovieFileUtil.getOutputAvatarFile(currentTime), MovieFileUtil.getOutputAvatarFile(currentTime), screenName, currentTime));
                        }
                        onBackPressed();
                    }
                });
            }
        }.start();
    }

    public void saveBitmap(Bitmap bm) {
        // Any earlier file for this currentTime is deleted first, so the write always starts from
        // an empty file.
        File mediaStorageDir = new File(MovieFileUtil.getOutputAvatarFile(currentTime));
        if (mediaStorageDir.exists()) {
            mediaStorageDir.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(mediaStorageDir);
            // JPEG at quality 100. On an I/O failure the stack trace is printed and the caller
            // goes on as if the file was written.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The bitmap is recycled whether or not the write succeeded, so the caller hands over
            // ownership.
            if (bm != null) {
                bm.recycle();
            }
        }
    }

    private void toNormalLayer() {
        // Nothing to show before any image is chosen or loaded.
        if (lastAlbumPictureEntity == null) {
            return;
        }
        // Decodes at screen width and rotates the view by the file's EXIF angle. The decode can
        // yield null on out-of-memory, which leaves the preview empty.
        crop_single_photoview.setImageBitmap(getBitmapWith(lastAlbumPictureEntity.getPath(), mScreenWidth));
        crop_single_photoview.setRotation(readPictureDegree(lastAlbumPictureEntity.getPath()));
        next_artv.setEnabled(true);
        next_artv.setAlpha(1.0f);
        // update makes the attacher refit its matrix to the new drawable. The Next button is
        // enabled because an image is now shown.
        mCropNormalAttacher.update();
        crop_single_photoview.setVisibility(View.VISIBLE);
        up_view.setVisibility(View.GONE);
        down_view.setVisibility(View.GONE);
    }

    private void UpDownViewOpenAnimation() {
        // The guard keeps overlapping or repeated runs from stacking translations.
        if (isUpDownViewAnimation) {
            return;
        }
        isUpDownViewAnimation = true;

        AnimatorSet mAnimatorSet = new AnimatorSet();
        // Worked example: with a 1080 px screen the top cover moves up 540 px and the bottom one
        // down 540 px, uncovering the square. Integer division truncates an odd width, so 1081
        // also gives 540.
        ObjectAnimator up = ObjectAnimator.ofFloat(up_view, "translationY", 0, -mScreenWidth / 2);
        ObjectAnimator down = ObjectAnimator.ofFloat(down_view, "translationY", 0, mScreenWidth / 2);
        mAnimatorSet.playTogether(up, down);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                up_view.setVisibility(View.GONE);
                down_view.setVisibility(View.GONE);
            }
        });
        // Starts after 500 ms and runs for 200 ms. The end listener then hides both covers.
        new Handler(Looper.getMainLooper()).postDelayed(() -> mAnimatorSet.setDuration(200).start(), 500);
    }

    public Bitmap getBitmapWith(String imagepath, int expectedWidth) {
        // Swallows OutOfMemoryError and returns null, so callers must accept a null bitmap.
        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtil.getBitmapFromFile(imagepath, expectedWidth);
        } catch (OutOfMemoryError e) {
        }
        return bitmap;
    }

    /**
     * Maps the EXIF orientation tag to a clockwise angle. 90, 180 and 270 are recognised; normal,
     * mirrored or transposed values, a missing tag and an unreadable file all give 0.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
        }
        return degree;
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void onDrag(float dragPercent) {
    }

    @Override
    public synchronized void onClose(boolean dropped) {
        // Called when the drag layout settles; dropped is passed on as the closed state.
        gridViewItemCenter(dropped);
    }

    public void gridViewItemCenter(boolean isClose) {
        // Only a closed layout recentres the grid.
        if (!isClose) {
            return;
        }
        // After 500 ms, scrolls the grid to the previewed image. indexOf returns −1 when that
        // image is not in the current list, and the scroll is then skipped.
        new Handler().postDelayed(() -> {
            if (lastAlbumPictureEntity != null) {
                // Matching uses AlbumPictureEntity.equals against the entities currently in the
                // grid.
                int pos = mAlbumPictureEntityList.indexOf(lastAlbumPictureEntity);
                if (pos >= 0 && photo_grid_drv != null) {
                    photo_grid_drv.smoothScrollToPosition(pos);
                }
            }
        }, 500);
    }

    @Override
    public synchronized void onAlbumPictureItemClick(View view, View yellowFrameView, AlbumPictureEntity albumPictureEntity, final int position) {
        // Moves the highlight to the tapped cell. This happens only once a default frame has been
        // recorded through onAlbumPictureDefaultYellowItem.
        if (currentSelectedYellowFrameView != null) {
            currentSelectedYellowFrameView.setVisibility(View.GONE);
            currentSelectedYellowFrameView = yellowFrameView;
            currentSelectedYellowFrameView.setVisibility(View.VISIBLE);
        }

        // Saves the outgoing image's zoom before it is replaced. The tapped image's saved entry,
        // if any, restores its earlier zoom, and true closes the drag layout.
        selectPreHandler(true);
        SelectedAlbumPictureEntity selectedAlbumPictureEntity = containsKey(albumPictureEntity.getPath());
        // containsKey looks up the tapped image by path; a null result means it is shown with the
        // default fit.
        selectImageFromGrid(albumPictureEntity, selectedAlbumPictureEntity, true);
    }

    @Override
    public void onAlbumPictureDefaultYellowItem(View defaultYellowFrameView) {
        this.currentSelectedYellowFrameView = defaultYellowFrameView;
    }

    @Override
    public synchronized void onAlbumSelectedPictureItemClick(View view, View yellowFrameView, AlbumPictureEntity albumPictureEntity, final int position, boolean modifySelectCount) {
        long start = System.currentTimeMillis();

        // true means the cell has just gained a selection number: it is shown, then recorded with
        // its number and the attacher's matrix right after the default fit. false means it lost
        // its number.
        if (modifySelectCount) {
            if (currentSelectedYellowFrameView != null) {
                currentSelectedYellowFrameView.setVisibility(View.GONE);
                currentSelectedYellowFrameView = yellowFrameView;
                currentSelectedYellowFrameView.setVisibility(View.VISIBLE);
            }

            // false leaves the drag layout open, unlike a plain tap.
            selectImageFromGrid(albumPictureEntity, null, false);
            Bitmap bitmap = mCropNormalAttacher.getVisibleRectangleBitmap();
            float degrees = crop_single_photoview.getRotation();
            SelectedAlbumPictureEntity selectedAlbumPictureEntity = new SelectedAlbumPictureEntity();
            selectedAlbumPictureEntity.setCurrentNumber(albumPictureEntity.getCurrentNumber());
            selectedAlbumPictureEntity.setDisplayMatrix(mCropNormalAttacher.getDisplayMatrix());
            selectedAlbumPictureEntity.setKey(albumPictureEntity.getPath());
            mSelectedAlbumPictureEntityList.add(selectedAlbumPictureEntity);
        } else {
            // Removes the entry and closes the gap in the numbering.
            modifySelectCount(albumPictureEntity);
        }
    }

    /**
     * Acts only when the previewed image is in the selected list. The current display matrix is
     * then written into that entry, so reselecting the image brings back the same framing.
     */
    public synchronized void selectPreHandler(boolean unselected) {
        if (lastAlbumPictureEntity == null) {
            return;
        }

        // Entries are matched by file path.
        SelectedAlbumPictureEntity selectedAlbumPictureEntity = containsKey(lastAlbumPictureEntity.getPath());
        if (selectedAlbumPictureEntity == null) {
            return;
        }
        // The drawing cache is destroyed first so the visible-rectangle bitmap reflects the
        // current zoom instead of an older frame.
        mCropNormalAttacher.destroyDrawingCache();
        Bitmap preBitmap = mCropNormalAttacher.getVisibleRectangleBitmap();
        float preRotate = crop_single_photoview.getRotation();
        // Only the matrix is stored in the entry.
        selectedAlbumPictureEntity.setDisplayMatrix(mCropNormalAttacher.getDisplayMatrix());
    }

    public void selectFrameHandler() {
        if (lastAlbumPictureEntity == null) {
            return;
        }

        if (containsKey(lastAlbumPictureEntity.getPath()) == null) {
        }
    }

    public synchronized void modifySelectCount(AlbumPictureEntity albumPictureEntity) {
        // Removes every entry whose number equals this picture's and shifts higher numbers down by
        // one. Worked example: entries 1, 2 and 3 with picture number 2 become 1 and 2, the old 3
        // now numbered 2.
        int currentIndex = albumPictureEntity.getCurrentNumber();
        String currentKey = albumPictureEntity.getPath();
        List<SelectedAlbumPictureEntity> prepares = new LinkedList<>();
        // Survivors are collected into a new list and copied back, because the selected list
        // cannot be changed while it is being iterated.
        for (SelectedAlbumPictureEntity selectedAlbumPictureEntity : mSelectedAlbumPictureEntityList) {
            if (selectedAlbumPictureEntity.getCurrentNumber() > currentIndex) {
                selectedAlbumPictureEntity.setCurrentNumber(selectedAlbumPictureEntity.getCurrentNumber() - 1);
                prepares.add(selectedAlbumPictureEntity);
            } else if (selectedAlbumPictureEntity.getCurrentNumber() < currentIndex) {
                prepares.add(selectedAlbumPictureEntity);
            }
        }
        // The list object itself is kept, since other methods hold and search this same field.
        mSelectedAlbumPictureEntityList.clear();
        mSelectedAlbumPictureEntityList.addAll(prepares);
    }

    private void selectImageFromGrid(AlbumPictureEntity albumPictureEntity, SelectedAlbumPictureEntity selectedAlbumPictureEntity, boolean isOpen) {
        long start = System.currentTimeMillis();
        // A null entity leaves the preview and lastAlbumPictureEntity unchanged.
        if (albumPictureEntity != null) {
            lastAlbumPictureEntity = albumPictureEntity;
            Bitmap bitmap = getBitmapWith(albumPictureEntity.getPath(), mScreenWidth);
            // The image is decoded at screen width and rotated by its EXIF angle before update
            // refits the attacher.
            crop_single_photoview.setImageBitmap(getBitmapWith(albumPictureEntity.getPath(), mScreenWidth));
            crop_single_photoview.setRotation(readPictureDegree(albumPictureEntity.getPath()));
            mCropNormalAttacher.update();

            // The saved matrix is applied after update, so the earlier zoom and offset replace the
            // freshly fitted one.
            if (selectedAlbumPictureEntity != null) {
                if (selectedAlbumPictureEntity.getDisplayMatrix() != null) {
                    mCropNormalAttacher.setDisplayMatrix(selectedAlbumPictureEntity.getDisplayMatrix());
                }
            }

            // Closing the drag layout brings the preview back into view and, through onClose,
            // recentres the grid on this image.
            if (isOpen) {
                drag_vertical_layout.close();
            }
        }
    }

    /**
     * Media store callbacks shared by both loader ids; onLoadFinished feeds the grid, the folder
     * list and the preview.
     */
    private LoaderManager.LoaderCallbacks<Cursor> mPictureLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
        // Column order matters: index 0 is the file path, 1 the display name, 2 the date added
        // (used for sorting) and 3 the row id.
        private final String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media._ID
        };

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // All images, newest added first.
            if (id == LOADER_ALL) {
                return new CursorLoader(getActivity(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION, null, null, IMAGE_PROJECTION[2] + " DESC");
            } else if (id == LOADER_CATEGORY) {
                // folder path is passed as a bound argument, not concatenated into the selection
                return new CursorLoader(getActivity(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION, IMAGE_PROJECTION[0] + " like ?",
                        new String[]{"%" + args.getString("path") + "%"},
                        IMAGE_PROJECTION[2] + " DESC");
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // An empty cursor leaves the grid, the folders and the preview untouched.
            if (data != null) {
                List<AlbumPictureEntity> prepares = new ArrayList<AlbumPictureEntity>();
                if (data.getCount() > 0) {
                    // Uses do/while, so continue jumps to moveToNext: skipped rows still advance
                    // the cursor, and the loop ends at the last row.
                    data.moveToFirst();
                    do {
                        String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                        // Any path containing ".gif" is left out of the grid, the folders and the
                        // first-image choice.
                        if (path.contains(".gif")) {
                            continue;
                        }
                        LogUtil.d("huangpath", "path : " + path);
                        String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                        long dataTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                        AlbumPictureEntity albumPictureEntity = new AlbumPictureEntity(path, name, dataTime, 0, 0);
                        // The first non-GIF row, which is the newest image, becomes the preview
                        // image.
                        if (!isLoadFirstImage) {
                            isLoadFirstImage = true;
                            lastAlbumPictureEntity = albumPictureEntity;
                        }
                        prepares.add(albumPictureEntity);
                        // After the first load only the grid list is rebuilt; folder grouping is
                        // skipped.
                        if (hasFolderGened) {
                            continue;
                        }
                        File imageFile = new File(path);
                        File folderFile = imageFile.getParentFile();
                        AlbumFolderEntity mod = new AlbumFolderEntity();
                        mod.name = folderFile.getName();
                        mod.path = folderFile.getAbsolutePath();
                        mod.cover = albumPictureEntity;
                        // Folders are matched with AlbumFolderEntity.equals. A new folder starts
                        // with this image as both cover and first entry, so its cover is its
                        // newest image.
                        if (!mResultAlbumFolderEntity.contains(mod)) {
                            List<AlbumPictureEntity> albumPictureEntities = new ArrayList<>();
                            albumPictureEntities.add(albumPictureEntity);
                            mod.albumPictureEntities = new ArrayList<>();
                            mod.albumPictureEntities.addAll(albumPictureEntities);
                            mResultAlbumFolderEntity.add(mod);
                        } else {
                            // A folder already seen collects the image, keeping newest-first order
                            // within each folder.
                            AlbumFolderEntity existCameraRollFolder = mResultAlbumFolderEntity.get(mResultAlbumFolderEntity.indexOf(mod));
                            existCameraRollFolder.albumPictureEntities.add(albumPictureEntity);
                        }
                    } while ((data.moveToNext()));
                    // Reset so the next load picks its own first image again.
                    isLoadFirstImage = false;
                    mAlbumPictureEntityList.clear();
                    mAlbumPictureEntityList.addAll(prepares);
                    if (mAlbumPictureEntityList.size() > 0) {
                        mAlbumSelectPictureRecyclerAdapter.setSelectYellowFrame(0);
                    }
                    mAlbumSelectPictureRecyclerAdapter.notifyDataSetChanged();
                    // The folder adapter receives the accumulated folder list, and toNormalLayer
                    // shows the chosen image.
                    mFolderAdapter.setData(mResultAlbumFolderEntity);
                    hasFolderGened = true;
                    toNormalLayer();
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * Folder groups built once from the first load and shown in the category popup.
     */
    private ArrayList<AlbumFolderEntity> mResultAlbumFolderEntity = new ArrayList<>();

    /**
     * Linear search by path that returns the first matching selected entry, or null when the image
     * has no saved selection.
     */
    public SelectedAlbumPictureEntity containsKey(String key) {
        for (SelectedAlbumPictureEntity selectedAlbumPictureEntity : mSelectedAlbumPictureEntityList) {
            if (selectedAlbumPictureEntity.getKey().equals(key)) {
                return selectedAlbumPictureEntity;
            }
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBackPressed to get the slide-down exit. Returning false
        // means this activity does not report the key as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public interface Callback {
        void onSingleImageSelected(String path);

        void onImageSelected(String path);

        void onImageUnselected(String path);

        void onCameraShot(File imageFile);
    }

    public void onEventMainThread(FinishActivityMessageEvent event) {
    }
}
