/*
 * Shows one user's photo collections as photo markers on an AMap map, inside a window smaller than
 * the display, and opens and closes with a scale animation. Camera stops go through mHandler. A
 * debounced MESSAGE_POST_REQUEST checks whether the visible bounds left the last fetched area or
 * the rounded zoom changed, and if so loadData asks LocationPhotoCollectionController for
 * collections over an area three times the view's width and height. Results whose marker images
 * overlap on screen are grouped into combined entities, kept in mReadOnlyBoundLists and drawn by
 * refreshMarkers, which reuses markers at unchanged positions. Zoom changes within one rounded
 * level re-group locally without a request, and preview images load through Glide into icons drawn
 * with pooled PhotoCollectionMarkerView instances.
 */
package com.lanredor.academy.onetake.ui.activity.collection;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.boundphoto.BoundListBean;
import com.lanredor.academy.onetake.bean.boundphoto.BoundListEntity;
import com.lanredor.academy.onetake.bean.boundphoto.BoundPhotoBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.controller.LocationPhotoCollectionController;
import com.lanredor.academy.onetake.custom.WeakHandler;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.FastBlurUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.map.PhotoCollectionMarkerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoCollectionMapViewActivity extends AbstractAppCompatActivity{
    private static final String TAG = PhotoCollectionMapViewActivity.class.getSimpleName();

    private long mUserId;

    private View rootView;
    /**
     * Set on the first back press and cleared only when the closing animation ends, so repeated
     * presses while closing do not start a second finish.
     */
    private boolean performBack;

    private String mScreenName;
    /**
     * Intent extra keys that a caller must use when starting this activity; getIntentData reads
     * each of them.
     */
    public static final String INIT_LAT_STR = "init_lat";
    public static final String INIT_LNG_STR = "int_lng";
    public static final String SCALE_X_STR = "scale_x";
    public static final String SCALE_Y_STR = "scale_y";
    public static final String SCREEN_NAME_STR = "screen_name";
    public static final String USER_ID_STR = "user_id";

    /**
     * Pivot in pixels for the opening and closing scale animations; both getIntentData and
     * calculateConstants assign these.
     */
    private float scaleX;
    private float scaleY;
    private static final long ACTIVITY_ANIM_DURATION = 200l;

    /**
     * Codes handled by mHandler: 100 checks the bounds and may fetch, 101 re-groups markers
     * locally after a zoom within one level, 102 re-groups after new results are drawn, and 103
     * loads images that visible markers still lack.
     */
    private static final int MESSAGE_POST_REQUEST = 100;
    private static final int MESSAGE_BEFORE_REQUEST = 101;
    private static final int MESSAGE_AFTER_REQUEST = 102;
    private static final int MESSAGE_REFRESH_UNLOAD_IMAGE = 103;

    /**
     * Each camera stop removes any pending MESSAGE_POST_REQUEST and reposts it after this delay,
     * so a burst of moves ends in a single bounds check.
     */
    private static final long DELAY_DURATION = 500;
    private double initLat;
    private double initLng;
    /**
     * Passed as msg.obj by retry_click so that handleMessage calls loadData even when
     * checkNeedReloadData returns false.
     */
    private static final String MSG_OBJ_RETRY = "retry";

    private AMap aMap;

    /**
     * Bounds of the latest request, set before it is sent; the success callback compares against
     * them to drop responses to superseded requests.
     */
    private LatLng mLastLeftTopLatLng;
    private LatLng mLastRightBottomLatLng;


    private boolean isAfterTouch;
    /**
     * The entities currently drawn as markers, after grouping. Each successful load replaces its
     * contents, and the local merge and restore steps change it in place.
     */
    private List<BoundListEntity> mReadOnlyBoundLists;

    /**
     * Package-visible so the view injector can assign it and the other bound views directly.
     */
    TextureMapView photo_collection_map_view;

    /**
     * In dp; it is subtracted once to size the window and again to get mScreenWidth and
     * mScreenHeight.
     */
    private static final int BORDER_WIDTH = 20;
    /**
     * Pixel size of the map area used for the visible bounds, for the on-screen test in
     * checkPointInMapView and, tripled, for the request area.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Pool of marker views used only to render icons to bitmaps; getCachedView takes one out and
     * saveCacheView puts it back.
     */
    private List<PhotoCollectionMarkerView> cachedView;
    /**
     * Pixel size of a marker's photo rectangle, used for the overlap test between markers.
     */
    private static final int MARKER_VIEW_PHOTO_HEIGHT = DensityUtil.dip2px(60);
    private static final int MARKER_VIEW_PHOTO_WIDTH = DensityUtil.dip2px(60);

    TextView photo_collection_screen_name;
    View back_iv;
    View photo_collection_requesting;

    ImageView photo_collection_retry;
    ImageView photo_collection_retry_blur;
    ImageView back_iv_blur;

    /**
     * In dp: the gap between a marker's map point and the bottom edge of its photo rectangle.
     */
    private static final int MARGIN_VALUE = 10;

    /**
     * Markers on the map keyed by LatLng equality, so refreshMarkers can keep a marker whose
     * position is unchanged.
     */
    private HashMap<LatLng, Marker> mMarkerHashMap;
    /**
     * Rounded zoom of the last loadData call; mLastZoom holds the raw zoom of the last camera
     * stop.
     */
    private int mLastZoomLevel;
    private float mLastZoom;
    /**
     * The first camera stop triggers an immediate request instead of the debounced one.
     */
    private boolean mapInit = false;

    @Override
    protected void getIntentData() {
        mScreenName = getIntent().getStringExtra(SCREEN_NAME_STR);
        mUserId = getIntent().getIntExtra(USER_ID_STR, 0);
        scaleX = getIntent().getFloatExtra(SCALE_X_STR, 0);
        scaleY = getIntent().getFloatExtra(SCALE_Y_STR, 0);
        initLat = getIntent().getDoubleExtra(INIT_LAT_STR, 0);
        initLng = getIntent().getDoubleExtra(INIT_LNG_STR, 0);
    }

    @Override
    protected void restoreSavedInstanceAfterSetContentView(Bundle savedInstanceState) {
        photo_collection_map_view.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_photo_collection_map_view);
        ButterKnife.inject(this);

        rootView = findViewById(android.R.id.content);
        calculateConstants();
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself, so the opening animation starts exactly once, on
                // the first frame, when the views are laid out.
                rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                startRootAnimation();
                return true;
            }
        });
        // Touches outside the shrunken window do not finish the activity.
        setFinishOnTouchOutside(false);
        App.RegisterEventBus(this);
    }

    /**
     * Empty handler for String events delivered through the bus registered in setContentView.
     */
    public void onEventMainThread(String str) {

    }

    void back_click(View view) {
        onBackPressed();
    }

    /**
     * Goes through the same handler path as a camera stop, but MSG_OBJ_RETRY forces the fetch.
     */
    void retry_click(View view) {
        if (mHandler != null) {
            Message message = Message.obtain();
            message.what = MESSAGE_POST_REQUEST;
            message.obj = MSG_OBJ_RETRY;
            mHandler.sendMessage(message);
        }
    }

    private void startRootAnimation() {
        // Grows from scale 0 to full size around (scaleX, scaleY); fillAfter keeps the final scale
        // once it ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, scaleX, scaleY);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(ACTIVITY_ANIM_DURATION);
        rootView.startAnimation(scaleAnimation);
    }

    private void outRootAnimation(Animation.AnimationListener animationListener) {
        // Mirror of the opening animation; the listener performs the real finish when it ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, scaleX, scaleY);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(ACTIVITY_ANIM_DURATION);
        scaleAnimation.setAnimationListener(animationListener);
        rootView.startAnimation(scaleAnimation);
    }

    private void calculateConstants() {
        // Example, assuming 20 dp converts to 60 px and the status bar is 75 px on a 1080x1920
        // display: the window becomes 1020x1785, mScreenWidth and mScreenHeight become 960 and
        // 1725, and the pivot becomes (480, 862.5).
        Display display = getWindowManager().getDefaultDisplay();
        Point numSize = new Point();
        display.getSize(numSize);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = numSize.y - DensityUtil.dip2px(BORDER_WIDTH) - DensityUtil.getStatusBarHeight();
        params.width = numSize.x - DensityUtil.dip2px(BORDER_WIDTH);
        getWindow().setAttributes(params);

        mScreenWidth = params.width - DensityUtil.dip2px(BORDER_WIDTH);
        mScreenHeight = params.height - DensityUtil.dip2px(BORDER_WIDTH) ;

        scaleX = mScreenWidth * 0.5f;
        scaleY = mScreenHeight * 0.5f;
    }

    @Override
    protected void initializeViews() {
        initMapView();
        photo_collection_screen_name.getPaint().setFakeBoldText(true);
        // The title is the screen name followed by a localized suffix string.
        String screenName = mScreenName + getString(R.string.TITLE_USERS_PICTURES);
        photo_collection_screen_name.setText(screenName);

        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        // The retry bitmap is captured before the tint is applied, and the blurred copy built from
        // it goes into a separate view.
        Bitmap retryBitmap = ViewUtil.getMagicDrawingCache(photo_collection_retry);
        TintColorUtil.tintDrawable(photo_collection_retry,
                ContextCompat.getColor(getActivity(), R.color.colorWhite));
        photo_collection_retry_blur.setImageBitmap(FastBlurUtil.blurBitmap(retryBitmap, 10.0f));
        Bitmap backBitmap = getResBitmap(R.drawable.icon_20_camera_close);
        back_iv_blur.setImageBitmap(FastBlurUtil.blurBitmap(backBitmap, 15));
        retryBitmap.recycle();
        backBitmap.recycle();
    }

    private Bitmap getResBitmap(int id) {
        return BitmapFactory.decodeResource(getResources(), id);
    }

    private void initMapView() {
        // The null check keeps listeners from being registered twice if this runs again.
        if (aMap == null) {
            aMap = photo_collection_map_view.getMap();
            UiSettings uiSettings = aMap.getUiSettings();

            uiSettings.setLogoPosition(2);
            // With tilt and rotation off the map stays flat and north-up, so the screen corners
            // used in handleMessage map to the north-west and south-east of the view.
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);

            // Records that the user has touched the map and logs each touch action.
            aMap.setOnMapTouchListener(motionEvent -> {
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    isAfterTouch = true;
                    LogUtil.d(TAG, String.format("ACTION_DOWN : %s , isAfterTouch : %s ", "ACTION_DOWN", isAfterTouch));
                }
                LogUtil.d(TAG, String.format("motionEvent : %s , isAfterTouch : %s ", motionEvent.getActionMasked(), motionEvent.getAction()));
            });

            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {

                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    float zoom = cameraPosition.zoom;
                    int zoomLevel = Math.round(zoom);

                    LogUtil.d(TAG, (String.format("zoom : %s , zoomLevel : %s ", zoom, zoomLevel)));

                    if (!mapInit) {
                        mapInit = true;
                        mHandler.sendEmptyMessage(MESSAGE_POST_REQUEST);
                        return;
                    }


                    // mLastZoomLevel changes only in loadData, so this compares against the level
                    // of the last request.
                    if (zoomLevel == mLastZoomLevel && zoom != mLastZoom) {
                        boolean isToBig = zoom > mLastZoom;
                        Message message = Message.obtain();
                        message.what = MESSAGE_BEFORE_REQUEST;
                        message.obj = isToBig;
                        mHandler.sendMessage(message);

                    } else if (zoomLevel == mLastZoomLevel && zoom == mLastZoom) {
                        mHandler.sendEmptyMessage(MESSAGE_REFRESH_UNLOAD_IMAGE);
                    }

                    mLastZoom = zoom;

                    mHandler.removeMessages(MESSAGE_POST_REQUEST);
                    mHandler.sendEmptyMessageDelayed(MESSAGE_POST_REQUEST, DELAY_DURATION);
                }
            });

            // Returning true consumes the click, so AMap's default marker handling does not run.
            // The marker's object is set in addMarkerView.
            aMap.setOnMarkerClickListener(marker -> {
                if (TextUtil.isValidate(marker)) {
                    Object object = marker.getObject();
                    if (TextUtil.isValidate(object) && object instanceof BoundListEntity) {
                        jumpToPhotosActivity((BoundListEntity) object);
                    }
                }
                return true;
            });
            // Zoom 0 at the intent's point; the first camera stop that follows is handled by the
            // mapInit branch.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(initLat, initLng), 0));
        }
    }

    /**
     * Builds the request for the photo list screen from the shown entity's bean. A combined entity
     * sends one center and center id per grouped member; a single entity sends its own. The zoom
     * level sent is the same offset level used for map requests.
     */
    private void jumpToPhotosActivity(BoundListEntity entity) {
        BoundPhotoBean bound = new BoundPhotoBean();
        BoundListBean bean = entity.getBean();
        bound.setLast_photo_id(bean.getLast_photo_id());
        int totalCount = entity.getCount();
        bound.setCount(totalCount);
        bound.setZoom_level(getPostZoomLevel());
        String latLngStr = String.format("%s,%s", bean.getLast_lat(), bean.getLast_lng());
        bound.setLast_photo_lat_lng(latLngStr);
        bound.setUserId(mUserId);
        if (entity.isCombinationEntity()) {
            List<BoundListEntity> boundListBeenList = entity.getMergedBoundListEntity();
            ArrayList<String> centers = new ArrayList<>();
            ArrayList<String> centerIds = new ArrayList<>();
            for (BoundListEntity subEntity : boundListBeenList) {
                BoundListBean subBean = subEntity.getBean();
                String center = String.format("%s,%s", subBean.getCenter_lat(), subBean.getCenter_lng());
                centers.add(center);
                centerIds.add(subBean.getCenter_id());
            }
            bound.setCenters(centers);
            bound.setCenterIds(centerIds);
        } else {
            ArrayList<String> centers = new ArrayList<>();
            centers.add(String.format("%s,%s", bean.getCenter_lat(), bean.getCenter_lng()));
            bound.setCenters(centers);

            ArrayList<String> centerIds = new ArrayList<>();
            centerIds.add(bean.getCenter_id());
            bound.setCenterIds(centerIds);
        }

        // More than 20 photos opens the likes-style list; 20 or fewer opens the scan picture list.
        if (totalCount > 20) {
            IntentUtil.toUserLikesActivityFromMaps(getActivity(), mScreenName, bound);
        } else {
            IntentUtil.toScanPictureRecyclerActivity(getActivity(), mScreenName, bound);
        }
    }

    /**
     * Groups entities whose photo rectangles overlap at the current projection, in place. Pass one
     * compares every pair, recomputing each rectangle, and flags both entities of any overlapping
     * pair. Pass two moves the flagged entities out of the list. Pass three places each flagged
     * entity, in list order, into the first group whose rectangle overlaps its own, or starts a
     * new group. Example: A overlaps B and B overlaps C, but A does not overlap C. A starts group
     * G; B joins G. If B's last_photo_id is larger, G takes B's bean and rectangle, and C then
     * joins because it overlaps B's rectangle.
     */
    private void mergeCoveredPoint(List<BoundListEntity> boundListBeenList) {

        //main Merge Algorithmn
        for (int i = 0; i < boundListBeenList.size(); i++) {
            BoundListEntity boundListEntity = boundListBeenList.get(i);


            boundListEntity.setImgRect(getMarkerImgPos(new LatLng(boundListEntity.getLast_lat(),
                    boundListEntity.getLast_lng())));
            Rect one = boundListEntity.getImgRect();
            for (int j = i + 1; j < boundListBeenList.size(); j++) {
                BoundListEntity boundListEntityTwo = boundListBeenList.get(j);
                boundListEntityTwo.setImgRect(getMarkerImgPos(new LatLng(boundListEntityTwo.getLast_lat(),
                        boundListEntityTwo.getLast_lng())));
                if (checkRectBorder(one, boundListEntityTwo.getImgRect())) {
                    boundListEntity.setMerged(true);
                    boundListEntityTwo.setMerged(true);
                }
            }

        }

        //remove from main list and wait merge
        List<BoundListEntity> mergedLists = new ArrayList<>();
        for (BoundListEntity boundListEntity : boundListBeenList) {
            if (boundListEntity.isMerged()) {
                mergedLists.add(boundListEntity);
            }
        }
        boundListBeenList.removeAll(mergedLists);

        //Merge After BoundListEntity In List
        List<BoundListEntity> mergedList = new ArrayList<>();
        for (BoundListEntity toBeMerged : mergedLists) {
            boolean firstMerged = true;
            if (TextUtil.isValidate(mergedList)) {
                for (BoundListEntity boundListEntity : mergedList) {
                    if (checkRectBorder(boundListEntity.getImgRect(), toBeMerged.getImgRect())) {
                        {
                            // The group's shown bean is the member with the largest last_photo_id.
                            // On ties or larger ids the incoming entity takes over, and the
                            // group's rectangle moves with it.
                            if (boundListEntity.getBean().getLast_photo_id() > toBeMerged.getBean().getLast_photo_id()) {
                                //比较最后显示项
                                boundListEntity.getMergedBoundListEntity().add(toBeMerged);
                            } else {
                                boundListEntity.setBean(toBeMerged.getBean());
                                boundListEntity.setMerged(false);
                                boundListEntity.setImgRect(toBeMerged.getImgRect());

                                List<BoundListEntity> mergedBoundList = boundListEntity.getMergedBoundListEntity();
                                mergedBoundList.add(toBeMerged);
                            }
                        }
                        firstMerged = false;
                        break;
                    }
                }
                if (firstMerged) {
                    // A new group wraps the entity, showing its bean and rectangle, and starts its
                    // member list with it.
                    BoundListEntity newEntity = new BoundListEntity();
                    newEntity.setBean(toBeMerged.getBean());
                    newEntity.setMerged(false);
                    newEntity.setImgRect(toBeMerged.getImgRect());

                    List<BoundListEntity> mergedBoundList = new ArrayList<>();
                    mergedBoundList.add(toBeMerged);

                    newEntity.setMergedBoundListEntity(mergedBoundList);
                    mergedList.add(newEntity);
                }
            } else {
                BoundListEntity newEntity = new BoundListEntity();
                newEntity.setBean(toBeMerged.getBean());
                newEntity.setMerged(false);
                newEntity.setImgRect(toBeMerged.getImgRect());

                List<BoundListEntity> mergedBoundList = new ArrayList<>();
                mergedBoundList.add(toBeMerged);

                newEntity.setMergedBoundListEntity(mergedBoundList);

                mergedList.add(newEntity);
            }
        }


        // Groups are appended after the unflagged entities, which keep their relative order.
        boundListBeenList.addAll(mergedList);
    }

    /**
     * The overlap is strict, so rectangles that only share an edge do not count. Example: one
     * spans x 0..60 and two spans x 60..120; the check rOne > lTwo is 60 > 60, which is false, so
     * they do not overlap.
     */
    private boolean checkRectBorder(Rect one, Rect two) {
        int lOne = one.left;
        int rOne = one.right;
        int tOne = one.top;
        int bOne = one.bottom;

        int lTwo = two.left;
        int rTwo = two.right;
        int tTwo = two.top;
        int bTwo = two.bottom;

        // true when the two rectangles overlap
        return ((rTwo > lOne)
                && (rOne > lTwo)
                && (bTwo > tOne)
                && (bOne > tTwo));
    }

    /**
     * Places the rectangle centered horizontally on the point's screen position and just above it.
     * Example, assuming 60 dp is 180 px and 10 dp is 30 px, for a point at (500, 800): left 410,
     * right 590, bottom 770, top 590.
     */
    private Rect getMarkerImgPos(LatLng point) {
        Rect rect = new Rect();
        Projection projection = aMap.getProjection();
        Point imgLeftTop = projection.toScreenLocation(point);
        rect.left = imgLeftTop.x - MARKER_VIEW_PHOTO_WIDTH / 2;
        rect.right = imgLeftTop.x + MARKER_VIEW_PHOTO_WIDTH / 2;
        rect.bottom = imgLeftTop.y - DensityUtil.dip2px(MARGIN_VALUE);
        rect.top = rect.bottom - MARKER_VIEW_PHOTO_HEIGHT;
        return rect;
    }


    /**
     * Tests only the anchor point against the map area, not the whole photo rectangle.
     */
    private boolean isInScreenShowArea(BoundListEntity entity) {
        BoundListBean bean = entity.getBean();
        LatLng point = new LatLng(bean.getLast_lat(), bean.getLast_lng());
        Point imgLeftTop = aMap.getProjection().toScreenLocation(point);
        return checkPointInMapView(imgLeftTop);
    }

    private boolean checkPointInMapView(Point point) {
        boolean upCheck = point.x >= 0 && point.x <= mScreenWidth;
        boolean downCheck = point.y >= 0 && point.y <= mScreenHeight;
        return upCheck && downCheck;
    }

    /**
     * Re-groups the shown list at the current projection and redraws only when the entity count
     * changed.
     */
    private void mergeCoveredPointAfterTouch() {
        if (TextUtil.isValidate(mReadOnlyBoundLists)) {
            int oldSize = mReadOnlyBoundLists.size();
            mergeCoveredPoint(mReadOnlyBoundLists);
            int newSize = mReadOnlyBoundLists.size();
            if (oldSize != newSize) {
                refreshMarkers(mReadOnlyBoundLists, false);
            }
        }
    }

    /**
     * Stores the bounds and the rounded level before sending, and computes zoomChange from the
     * previous level first. The level sent is offset by getPostZoomLevel; for example, zoom 13.4
     * rounds to 13 and sends "11". Earlier requests tagged TAG are cancelled first.
     */
    private void loadData(LatLng leftTopLatLng, LatLng rightBottomLatLng, int zoomValue) {
        mLastLeftTopLatLng = leftTopLatLng;
        mLastRightBottomLatLng = rightBottomLatLng;

        final boolean zoomChange = mLastZoomLevel != zoomValue;
        mLastZoomLevel = zoomValue;

        showLoadingView();

        LocationPhotoCollectionController.cancelRequestByTag(TAG);

        LocationPhotoCollectionController.getPhotoCollectionsByBound(leftTopLatLng, rightBottomLatLng, String.valueOf(getPostZoomLevel()),
                mUserId, TAG, new IControllerCallback<List<BoundListEntity>>() {
            @Override
            public void success(List<BoundListEntity> baseBean, String response, long cursor, boolean isAllDone) {
                super.success(baseBean, response, cursor, isAllDone);
                // A response for bounds that are no longer the latest is ignored.
                if (leftTopLatLng.equals(mLastLeftTopLatLng) && rightBottomLatLng.equals(mLastRightBottomLatLng)) {

                    // On the same level, a returned entity whose center_id matches a shown entity,
                    // or a member of a shown group, takes that entity's bean, rectangle, merge
                    // flag, member list and image-loaded flag. A copied merged flag is then
                    // honoured by mergeCoveredPoint, which only ever sets the flag to true.
                    if (TextUtil.isValidate(mReadOnlyBoundLists) && !zoomChange) {

                        List<BoundListEntity> temporaryList = new ArrayList<BoundListEntity>();
                        for (BoundListEntity boundListENtity : baseBean) {
                            boolean newPoint = true;
                            for (BoundListEntity entity : mReadOnlyBoundLists) {
                                if (entity.isCombinationEntity()) {
                                    List<BoundListEntity> mergedBoundListEntities = entity.getMergedBoundListEntity();
                                    for (BoundListEntity mergedBoundEntity : mergedBoundListEntities) {
                                        if (mergedBoundEntity.getBean().getCenter_id() != null
                                                && mergedBoundEntity.getBean().getCenter_id().equals(boundListENtity.getBean().getCenter_id())) {
                                            boundListENtity.setBean(mergedBoundEntity.getBean());
                                            boundListENtity.setMerged(mergedBoundEntity.isMerged());
                                            boundListENtity.setMergedBoundListEntity(mergedBoundEntity.getMergedBoundListEntity());
                                            boundListENtity.setImgRect(mergedBoundEntity.getImgRect());
                                            boundListENtity.setHasLoadedImage(mergedBoundEntity.isHasLoadedImage());
                                            newPoint = false;
                                            break;
                                        }
                                    }
                                } else if (entity.getBean().getCenter_id() != null
                                        && entity.getBean().getCenter_id().equals(boundListENtity.getBean().getCenter_id())) {
                                    boundListENtity.setHasLoadedImage(entity.isHasLoadedImage());
                                    boundListENtity.setBean(entity.getBean());
                                    boundListENtity.setImgRect(entity.getImgRect());
                                    boundListENtity.setMergedBoundListEntity(entity.getMergedBoundListEntity());
                                    boundListENtity.setMerged(entity.isMerged());
                                    newPoint = false;
                                    break;
                                }
                            }
                            if (newPoint) {
                                temporaryList.add(boundListENtity);
                            }
                        }
                    }

                    // Grouping runs in the callback; the two posts below run in order, preloading
                    // first and then swapping the list and redrawing.
                    mergeCoveredPoint(baseBean);

                    //preload Images
                    mHandler.post(() -> {
                        if (getActivity() == null || getActivity().isDestroyed()) {
                            return;
                        }
                        for (BoundListEntity entity : baseBean) {
                            if (isInScreenShowArea(entity)) {
                                Glide.with(getActivity())
                                        .load(String.format("%1$s%2$s",
                                                entity.getPreview_url(),
                                                "-400"))
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .preload();
                            }
                        }
                    });

                    mHandler.post(() -> {
                        // The list object is reused: it is cleared and refilled rather than
                        // replaced.
                        if (mReadOnlyBoundLists == null) {
                            mReadOnlyBoundLists = new ArrayList<BoundListEntity>();
                        } else {
                            mReadOnlyBoundLists.clear();
                        }

                        mReadOnlyBoundLists.addAll(baseBean);


                        refreshMarkers(baseBean, !zoomChange);
                    });

                    hideLoadingView();
                    // Posted 50 ms later, after the runnables above, to re-group at whatever
                    // projection the map then has.
                    mHandler.sendEmptyMessageDelayed(MESSAGE_AFTER_REQUEST, 50);
                }
            }

            // Network failures and server errors both end in the retry view.
            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                showRetryView();
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                showRetryView();
            }
        });
    }

    /**
     * Snapshots the current markers and clears the live map. Each entity then takes the snapshot
     * marker at its exact position, or gets a new one, and whatever is left in the snapshot is
     * removed from the map. Example: markers at P1 and P2 with new entities at P2 and P3 keep P2,
     * add P3 and remove P1.
     */
    private void refreshMarkers(List<BoundListEntity> boundListBeenList, boolean isAfterTouch) {

        final HashMap<LatLng, Marker> lastMarkerMap = new HashMap<>();
        lastMarkerMap.putAll(getMarkerHashMap());
        getMarkerHashMap().clear();

        for (BoundListEntity boundListEntity : boundListBeenList) {
            addMarkerView(boundListEntity, lastMarkerMap);
        }

        // 清除上次添加的marker
        for (LatLng key : lastMarkerMap.keySet()) {
            Marker marker = lastMarkerMap.get(key);
            if (marker == null) {
                continue;
            }
            marker.remove();
            marker.destroy();
        }
    }

    public HashMap<LatLng, Marker> getMarkerHashMap() {
        if (mMarkerHashMap == null) {
            mMarkerHashMap = new HashMap<>();
        }
        return mMarkerHashMap;
    }

    private void addToMarkerCache(LatLng latLng, Marker marker) {
        if (mMarkerHashMap == null) {
            mMarkerHashMap = new HashMap<>();
        }
        mMarkerHashMap.put(latLng, marker);
    }

    /**
     * Removing the entry means a marker is reused at most once per refresh, and what remains in
     * the snapshot is exactly what must be deleted.
     */
    private Marker getCacheMarkerByLatLng(HashMap<LatLng, Marker> map, LatLng latLng) {
        if (map == null) {
            return null;
        }
        return map.remove(latLng);
    }

    /**
     * Example: a stored level of 13 gives 11.
     */
    private int getPostZoomLevel() {
        return mLastZoomLevel - 2;
    }

    /**
     * Both pool methods are synchronized on the activity.
     */
    private synchronized void saveCacheView(PhotoCollectionMarkerView markerView) {
        if (cachedView == null) {
            cachedView = new ArrayList<PhotoCollectionMarkerView>();
        }
        cachedView.add(markerView);
    }

    /**
     * Takes from the front of the pool, or creates a new view when the pool is empty.
     */
    private synchronized PhotoCollectionMarkerView getCachedView() {
        if (TextUtil.isValidate(cachedView)) {
            return cachedView.remove(0);
        }
        return new PhotoCollectionMarkerView(getActivity());
    }

    /**
     * Loads images for markers AMap reports as on screen whose entity is not yet marked as loaded,
     * which covers markers skipped in addMarkerView because they were outside the map area.
     */
    private void requestUnRequestImage() {
        ArrayList<Marker> markerList = getCurScreenMarker();
        if (TextUtil.isNull(markerList)) {
            return;
        }

        for (Marker marker : markerList) {
            Object object = marker.getObject();
            if (object instanceof BoundListEntity) {
                BoundListEntity entity = (BoundListEntity) object;
                if (!entity.isHasLoadedImage()) {
                    loadImage(entity.getPreview_url(), marker);
                }
            }
        }
    }

    private ArrayList<Marker> getCurScreenMarker() {
        return (ArrayList<Marker>) aMap.getMapScreenMarkers();
    }

    /**
     * Draws a placeholder icon with the count and info and no photo. It reuses a marker at the
     * same position and keeps its icon when compareWidth returns true for the marker's previous
     * object. The view goes back to the pool only after its bitmap is taken.
     */
    private void addMarkerView(BoundListEntity boundItemBean, HashMap<LatLng, Marker> lastMarkerCache) {

        PhotoCollectionMarkerView markerView = getCachedView();
        String count = String.valueOf(boundItemBean.getCount());
        markerView.setPreviewInfo(count, boundItemBean.getPreview_ave_info());
        markerView.setImageViewDrable(null);

        LatLng latLng = new LatLng(boundItemBean.getLast_lat(), boundItemBean.getLast_lng());
        Marker marker = getCacheMarkerByLatLng(lastMarkerCache, latLng);
        if (marker == null) {
            MarkerOptions options = new MarkerOptions()
                    .draggable(false)
                    .infoWindowEnable(false)
                    .position(latLng);
            marker = aMap.addMarker(options);
        }
        addToMarkerCache(latLng, marker);
        boolean sameEntity = boundItemBean.compareWidth(marker.getObject());
        if (!sameEntity) {
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(markerView.convertViewToBitmap()));
        }
        boundItemBean.isHasLoadedImage();
        saveCacheView(markerView);
        marker.setObject(boundItemBean);
        // Cleared so that a pan, through MESSAGE_REFRESH_UNLOAD_IMAGE, retries the image if this
        // load does not complete.
        boundItemBean.setHasLoadedImage(false);
        //load Image
        if (isInScreenShowArea(boundItemBean)) {
            loadImage(boundItemBean.getPreview_url(), marker);
        }
    }

    private void loadImage(final String previewUrl, Marker marker) {
        // Glide refuses loads for a destroyed activity, so the load stops here first.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        Glide.with(getActivity())
                .load(String.format("%1$s%2$s",
                        previewUrl,
                        "-400"))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> iGlideAnimation) {
                        // Markers are reused across refreshes, so a late image is dropped unless
                        // the marker still holds an entity with the same preview URL.
                        Object object = marker.getObject();
                        if (object instanceof BoundListEntity) {
                            BoundListEntity postEntity = (BoundListEntity) object;
                            if (!TextUtils.equals(previewUrl, postEntity.getPreview_url())) {
                                return;
                            }
                            updateMarkerBitmapAfterRequest(drawable, postEntity, marker);
                        }
                    }
                });
    }

    /**
     * Redraws the icon with the photo through a pooled view and marks the entity as loaded.
     */
    private void updateMarkerBitmapAfterRequest(GlideDrawable drawable, BoundListEntity boundItemBean, Marker marker) {
        PhotoCollectionMarkerView markerView = getCachedView();
        String count = String.valueOf(boundItemBean.getCount());
        markerView.setPreviewInfo(count, boundItemBean.getPreview_ave_info());
        markerView.setImageViewDrable(drawable);

        marker.setIcon(BitmapDescriptorFactory.fromBitmap(markerView.convertViewToBitmap()));
        saveCacheView(markerView);
        boundItemBean.setHasLoadedImage(true);
    }


    @Override
    protected void initializeData() {
    }


    private void showLoadingView() {
        // Posted through mHandler so the request callbacks can call it; it also hides the retry
        // controls.
        mHandler.post(() -> {
            photo_collection_requesting.setVisibility(View.VISIBLE);
            hideRetryView();
        });
    }


    private void hideRetryView() {
        mHandler.post(() -> {
            photo_collection_retry.setVisibility(View.GONE);
            photo_collection_retry_blur.setVisibility(View.GONE);
        });
    }

    private void showRetryView() {
        mHandler.post(() -> {
            photo_collection_requesting.setVisibility(View.GONE);
            photo_collection_retry.setVisibility(View.VISIBLE);
            photo_collection_retry_blur.setVisibility(View.VISIBLE);
        });
    }

    private void hideLoadingView() {
        mHandler.post(() -> photo_collection_requesting.setVisibility(View.GONE));
    }


    /**
     * Compares the visible corners with the last fetched area, which is larger than the view. It
     * reloads when the level changed, there was no earlier fetch, or the view's south, east, north
     * or west edge lies outside that area. Example for the west edge: a last left of 170 and a new
     * left of -160 take the absolute-value branch, and 160 < 170 gives a reload.
     */
    private boolean checkNeedReloadData(LatLng latLngFrom, LatLng latLngTo, int zoomLevel) {
        if (zoomLevel != mLastZoomLevel) {
            return true;
        }

        if (mLastRightBottomLatLng == null
                || mLastLeftTopLatLng == null) {
            return true;
        }


        if (latLngTo.latitude < mLastRightBottomLatLng.latitude || latLngTo.longitude > mLastRightBottomLatLng.longitude) {
            return true;
        }

        if (latLngFrom.latitude > mLastLeftTopLatLng.latitude) {
            return true;
        }

        if (latLngFrom.longitude >= 0 || mLastLeftTopLatLng.longitude <= 0) {
            if (latLngFrom.longitude < mLastLeftTopLatLng.longitude) {
                return true;
            }
        } else if (Math.abs(latLngFrom.longitude) < Math.abs(mLastLeftTopLatLng.longitude)) {
            return true;
        }
        return false;
    }

    /**
     * Converts a pixel position through the current projection; positions outside the view,
     * negative or doubled, are used for the enlarged request area.
     */
    private LatLng getLatLngByPoint(int x, int y) {
        return aMap.getProjection().fromScreenLocation(new Point(x, y));
    }

    @Override
    protected void onResume() {
        super.onResume();
        photo_collection_map_view.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        photo_collection_map_view.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        photo_collection_map_view.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        LocationPhotoCollectionController.cancelRequestByTag(TAG);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        photo_collection_map_view.onDestroy();
        App.UnregisterEventBus(this);
    }

    @Override
    public void onBackPressed() {
        if (!performBack) {
            performBack = true;
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        outRootAnimation(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                performBack = false;
                PhotoCollectionMapViewActivity.super.finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * All map work is serialized through this handler, in the message codes declared above.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_POST_REQUEST: {
                    CameraPosition mapStatus = aMap.getCameraPosition();
                    // The request area extends one view width and height beyond each side of the
                    // view, for example x from -960 to 1920 when mScreenWidth is 960. A far corner
                    // with negative longitude is clamped to 179.99999 so the east bound stays
                    // east.
                    LatLng leftLatLngOut = getLatLngByPoint(-mScreenWidth, -mScreenHeight);
                    LatLng rightLatLngOut = getLatLngByPoint(mScreenWidth * 2, mScreenHeight * 2);
                    if (rightLatLngOut.longitude < 0) {
                        rightLatLngOut = new LatLng(rightLatLngOut.latitude, 179.99999);
                    }
                    LatLng leftLatLng = getLatLngByPoint(0, 0);
                    LatLng rightLatLng = getLatLngByPoint(mScreenWidth, mScreenHeight);

                    int zoomLevel = Math.round(mapStatus.zoom);

                    // The visible corners decide whether to fetch, and the enlarged ones define
                    // what is fetched, so small pans inside the margin send no request.
                    if (checkNeedReloadData(leftLatLng, rightLatLng, zoomLevel) || MSG_OBJ_RETRY.equals(msg.obj)) {
                        loadData(leftLatLngOut, rightLatLngOut, zoomLevel);
                    }
                }
                break;
                case MESSAGE_BEFORE_REQUEST: {
                    // Zooming in splits groups and zooming out merges them.
                    if ((Boolean) msg.obj) {
                        restoreMergedCoveredPoint();
                    } else {
                        mergeCoveredPointAfterTouch();
                    }
                }
                break;
                case MESSAGE_AFTER_REQUEST: {
                    mergeCoveredPointAfterTouch();
                }
                break;

                case MESSAGE_REFRESH_UNLOAD_IMAGE: {
                    requestUnRequestImage();
                }
                break;
            }
            return false;
        }

    });

    /**
     * Redraws only when splitting changed the number of shown entities.
     */
    private void restoreMergedCoveredPoint() {
        if (TextUtil.isValidate(mReadOnlyBoundLists)) {
            int oldSize = mReadOnlyBoundLists.size();
            restoreMergedPoint(mReadOnlyBoundLists);
            int newSize = mReadOnlyBoundLists.size();
            if (oldSize != newSize) {
                refreshMarkers(mReadOnlyBoundLists, false);
            }
        }
    }

    /**
     * For each group, it recomputes the group's rectangle and walks the members from last to
     * first. Any member that still overlaps ends the scan with nothing split. If none overlaps,
     * only the member at index 0 is split out and appended to the list, and a group left with no
     * members is removed. Example: group members [A, B], neither overlapping; A is split off,
     * leaving [B].
     */
    private void restoreMergedPoint(List<BoundListEntity> boundListBeenList) {
        List<BoundListEntity> addList = new ArrayList<BoundListEntity>();
        List<BoundListEntity> removeList = new ArrayList<BoundListEntity>();
        for (int i = 0; i < boundListBeenList.size(); i++) {
            BoundListEntity entity = boundListBeenList.get(i);
            if (entity.isCombinationEntity()) {
                entity.setImgRect(getMarkerImgPos(new LatLng(entity.getLast_lat(), entity.getLast_lng())));
                List<BoundListEntity> subList = entity.getMergedBoundListEntity();
                for (int j = subList.size() - 1; j >= 0; j--) {
                    BoundListEntity subEntity = subList.get(j);
                    subEntity.setImgRect(getMarkerImgPos(new LatLng(subEntity.getLast_lat(), subEntity.getLast_lng())));
                    if (checkRectBorder(entity.getImgRect(), subEntity.getImgRect())) {
                        entity.setMerged(false);
                        subEntity.setMerged(true);
                        break;
                    } else if (j == 0) {
                        subEntity.setMerged(false);
                        subList.remove(j);
                        addList.add(subEntity);
                    }
                }
                if (subList.size() == 0) {
                    removeList.add(entity);
                }
            }
        }
        boundListBeenList.removeAll(removeList);
        boundListBeenList.addAll(addList);
    }
}
