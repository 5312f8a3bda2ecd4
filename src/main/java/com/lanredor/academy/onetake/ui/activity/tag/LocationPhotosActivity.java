/*
 * Shows a photo grid for one place or one hashtag, choosing the mode from the FromIntent extra. In
 * the four place modes the list starts with a map card and three placeholder cards. A chain of
 * requests then fills it: featured, then popular, then newest photos, each answer replacing its
 * own placeholder. Tag mode starts empty with an inflated header and requests popular, then newest
 * tag photos. Scrolling loads further newest pages; requestDataLoading blocks overlap until
 * mHandler's footer messages clear it. Lifecycle calls are forwarded to the visibility calculator,
 * the adapter and the holders on screen.
 */
package com.lanredor.academy.onetake.ui.activity.tag;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.tag.TagNameBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.controller.TimelineController;
import com.lanredor.academy.onetake.custom.StaticLayoutView;
import com.lanredor.academy.onetake.model.BaseDBLBSDataModel;
import com.lanredor.academy.onetake.model.DBLBSDataModel;
import com.lanredor.academy.onetake.model.NewDBLBSDataModel;
import com.lanredor.academy.onetake.model.ShareModel;
import com.lanredor.academy.onetake.model.StatusBarModel;
import com.lanredor.academy.onetake.push.Receiver.NotificationClickReceiver;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.BackHomeEvent;
import com.lanredor.academy.onetake.support.events.ChangeStatusBarColorEvent;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.NearByEvent;
import com.lanredor.academy.onetake.support.events.OpenVideoAutoCloseActivityEvent;
import com.lanredor.academy.onetake.support.events.ToastMessageEvent;
import com.lanredor.academy.onetake.support.global.Constants;
import com.lanredor.academy.onetake.support.manager.GlobalTimelineLocationManager;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.StaticLayoutUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.SwitchLanguageUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.adapter.TimelineCardRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.MapHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.PhotoHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.SinglePhotoViewHolder;
import com.lanredor.academy.onetake.ui.adapter.tab.discover.NearByPhotosAdapter;
import com.lanredor.academy.onetake.visibility.calculator.DefaultSingleItemCalculatorCallback;
import com.lanredor.academy.onetake.visibility.calculator.LinkedListViewItemActiveCalculator;
import com.lanredor.academy.onetake.visibility.scroll.ItemsPositionGetter;
import com.lanredor.academy.onetake.visibility.scroll.RecyclerViewItemPositionGetter;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooterView;
import com.lanredor.academy.onetake.widgets.loading.OnRecyclerViewScrollListener;
import com.lanredor.academy.onetake.widgets.loading.RecyclerLoadingView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LocationPhotosActivity extends AppCompatActivity {
    public static final String TAG = LocationPhotosActivity.class.getSimpleName();

    /**
     * Intent extra key whose value is one of the five From* strings below. Every mode switch in
     * this class compares mFrom against those strings, and an unmatched value starts no request.
     */
    public static final String FromIntent = "FromIntent";
    public static final String FromFoundNearBy = "FromFoundNearBy";//从附近的精彩内容进来的请求
    public static final String FromFoundFarPlace = "FromFoundFarPlace";//从发现的远地点进来的请求
    public static final String FromLocation = "FromLocation";
    public static final String FromCityChoose = "FromCityChoose";//发现-城市点击进来的
    public static final String FromTag = "FromTag";

    /**
     * Extra keys read in getIntentData. FromLocation uses the parcelable place model; FromTag uses
     * the tag name, description, participant count and the NeedRequest flag.
     */
    public static final String DBLBSDataModelIntent = "DBLBSDataModelIntent";
    public static final String TagNameIntent = "TagNameIntent";
    public static final String TagDescriptionIntent = "TagDescriptionIntent";
    public static final String JoinCountIntent = "JoinCountIntent";
    public static final String NeedRequest = "NeedRequest";

    /**
     * getIntentData overwrites this whenever the activity has an intent, so the default applies
     * only when getIntent returns null.
     */
    private String mFrom = FromLocation;
    /**
     * City and province ids from the intent, used only by FromCityChoose for its popular and
     * newest requests and for the popular-pictures screen.
     */
    private String lbs_city_id;
    private String lbs_province_id;
    private String mLocation;
    private String mTagDescription;
    private String mTagName;
    private int mJoinCountIntent;
    private boolean needRequest;
    /**
     * Coordinates are kept as strings because they go straight to the controller calls.
     * checkLatLng puts "0" in place of a missing value in every mode except tag.
     */
    private String mLat;
    private String mLng;
    /**
     * Radius sent with the nearby requests. FromLocation sets it to 10 or 1 depending on the
     * record type, and FromFoundFarPlace reads it from the intent. Every other mode keeps 0.
     */
    private int distance = 0;

    /**
     * Toast event that arrived while the activity was paused; onResume shows it.
     */
    private ToastMessageEvent toastMessageEvent;

    /**
     * Place model taken from the intent (FromLocation) or built from the global location manager
     * (FromFoundNearBy). It is attached to the map card's TimelineBean.
     */
    BaseDBLBSDataModel model;//刷选照片传递的参数
    /**
     * Set when the featured request returns no cards. The popular title card then hides its top
     * line and spacing through setHideTopLineAndSpace.
     */
    private boolean isBigPhotosEmpty;

    /**
     * Filled by the generated injector during onCreate and nulled by its reset.
     */
    RecyclerLoadingView location_photos_list_rlv;
    AvenirNextRegularTextView photo_no_data_anrtv;
    ImageView retry_btn_iv;
    AvenirNextRegularTextView top_back_title;
    CircularProgressBar loading_cpb;
    LinearLayout app_message_ll;
    AvenirNextRegularTextView app_message_anrtv;
    ImageView back_iv;

    /**
     * The one list that both the adapter and mCalculator receive at construction. It must be
     * edited in place and never reassigned, or the two would drift apart.
     */
    List<TimeLineCardEntity> timeLineCardEntityList = new ArrayList<>();
    /**
     * Every popular card returned, not only the six shown inline. It is passed to the
     * popular-pictures screen and read by getHotTimeline.
     */
    List<TimeLineCardEntity> allHotEntityList;

    /**
     * Tag-mode header and the views inside it that are updated later; they stay null in place
     * modes.
     */
    View headerView;
    View comment_layour_rl;
    StaticLayoutView comment_slv;
    AvenirNextRegularTextView join_count_label_anrtv;

    MapView mGDMapView;
    /**
     * Three-column grid, created once in initData; every visible-range walk in this class reads
     * positions from it.
     */
    GridLayoutManager mGridLayoutManager;
    NearByPhotosAdapter mMeLivePhotosAdapter;

    /**
     * Set when a newest-photos page brings fewer than 20 cards.
     */
    boolean mIsLastPage;

    /**
     * Footer shown by the adapter. mHandler and the scroll listener's onState both drive its
     * state.
     */
    LoadingFooterView mLoadingFooterView;


    /**
     * Last scroll state reported, passed to mCalculator on each onScrolled call because onScrolled
     * gets no state of its own.
     */
    private int mScrollState;

    /**
     * Created in initData. onResume passes it to mCalculator, so initData must already have run.
     */
    ItemsPositionGetter itemsPositionGetter;

    /**
     * Built over the same list object as the adapter, so its active-item tracking sees every
     * insertion and removal made below.
     */
    private LinkedListViewItemActiveCalculator mCalculator = new LinkedListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), timeLineCardEntityList);

    /**
     * Map card of type 6, inserted first in place modes. The lifecycle methods look for a
     * MapHolder at adapter position 0 because of this.
     */
    TimeLineCardEntity mapCardEntity = new TimeLineCardEntity(6);//地图卡片
    /**
     * Three placeholder cards of type 5, kept as fields so each request can remove its own one
     * from the list once it answers, whether with data, nothing or an error.
     */
    TimeLineCardEntity bigPhotoEmptyEntity = new TimeLineCardEntity(5);//大图为空
    TimeLineCardEntity hotPhotoEmptyEntity = new TimeLineCardEntity(5);//热图为空
    TimeLineCardEntity newerPhotoEmptyEntity = new TimeLineCardEntity(5);//最新图片为空

    /**
     * Page number for the next place-mode newest request. It starts at 1 and advances only after a
     * non-empty page, so an empty or failed page is asked for again.
     */
    private int newerPage = 1;//最新图片的请求页数
    /**
     * Ensures the "new pictures" title card is added before the first newest page only.
     */
    private boolean initNewerPhotosTitle = false;//最新照片的文字只显示一次

    private boolean isNetError = false;//是否网络请求出错
    private float mPhotoSpace;
    /**
     * Cursor for the next tag newest request. It is 0 on the first call and afterwards holds the
     * cursor of the last non-empty answer.
     */
    private long cursorId = 0;
    /**
     * Message codes for mHandler. The three codes set the footer to Idle, TheEnd or TheOver
     * respectively; each also hides the spinner and clears requestDataLoading.
     */
    private static final int HandleUpdatesPictureGridViewMessageWhat = 257;
    private static final int HandleFooterEndLoadingWhat = 258;
    private static final int HandleFooterOverLoadingWhat = 259;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     * Runnables posted from network callbacks therefore run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Any of the three codes ends a load, so the centre spinner is hidden whatever the
            // outcome.
            loading_cpb.setVisibility(View.GONE);

            switch (msg.what) {
                case HandleUpdatesPictureGridViewMessageWhat:
                    // The scroll listener and the footer view each keep their own state, so both
                    // are set together; onState keeps them in step in the other direction.
                    onRecyclerViewScrollListener.setLoadingFooterViewState(LoadingFooterView.State.Idle);
                    mLoadingFooterView.setState(LoadingFooterView.State.Idle);
                    requestDataLoading = false;
                    break;
                case HandleFooterEndLoadingWhat:
                    onRecyclerViewScrollListener.setLoadingFooterViewState(LoadingFooterView.State.TheEnd);
                    mLoadingFooterView.setState(LoadingFooterView.State.TheEnd);
                    requestDataLoading = false;
                    break;
                case HandleFooterOverLoadingWhat:
                    onRecyclerViewScrollListener.setLoadingFooterViewState(LoadingFooterView.State.TheOver);
                    mLoadingFooterView.setState(LoadingFooterView.State.TheOver);
                    requestDataLoading = false;
                    break;
            }

        }
    };
    /**
     * True between onPause and onResume. A ToastMessageEvent arriving then is stored instead of
     * shown.
     */
    private boolean isOnPause = false;

    /**
     * Scrolling drives three things: the top-right image on visible photo holders, the
     * calculator's active item and load-more paging.
     */
    OnRecyclerViewScrollListener onRecyclerViewScrollListener = new OnRecyclerViewScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            mScrollState = newState;

            // While the list moves, the top-right images are shown and any pending hide is
            // cancelled. When it settles, a hide is scheduled 200 ms later.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                showCurrentWindowPhotoImage();
            } else {
                startHideCurrentWindowPhotoImage();
            }

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                // The calculator picks an active item only when the list holds cards.
                if (!timeLineCardEntityList.isEmpty()) {

                    mCalculator.onScrollStateIdle(itemsPositionGetter, newState);
                }

            }
        }

        @Override
        public void onState(LoadingFooterView.State state) {
            mLoadingFooterView.setState(state);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            mCalculator.onScrolled(itemsPositionGetter, mScrollState);
        }

        @Override
        public void onLoadMore() {

            // loading more
            int fromType = -1;
            // mFrom is mapped to a code: FromCityChoose 0, FromFoundNearBy 1, FromFoundFarPlace 2,
            // FromLocation 3, FromTag 4. Any other value leaves -1 and no case below runs. The
            // same mapping recurs throughout the class.
            switch (mFrom) {
                case FromCityChoose:
                    fromType = 0;
                    break;
                case FromFoundNearBy:
                    fromType = 1;
                    break;
                case FromLocation:
                    fromType = 3;
                    break;
                case FromFoundFarPlace:
                    fromType = 2;
                    break;
                case FromTag:
                    fromType = 4;
                    break;
            }

            // The four place modes page through getNearByNewerPhotos and tag mode through
            // getTagNewerPhotos. Both return at once while requestDataLoading is set, so repeated
            // scroll triggers do not stack requests.
            switch (fromType) {
                case 1:
                case 3:
                case 0:
                case 2:
                    getNearByNewerPhotos();
                    break;
                case 4:
                    getTagNewerPhotos();
                    break;
            }

        }
    };

    //长按返回首页
    private boolean isTimeOut = false;
    /**
     * Runs 300 ms after the back arrow is pressed, if the finger is still down. It sets isTimeOut
     * so the release no longer finishes the screen, and posts BackHomeEvent. This activity also
     * receives that event and answers it with onBackPressed.
     */
    private Runnable backHomeRunnable = new Runnable() {
        @Override
        public void run() {
            isTimeOut = true;
            EventBus.getDefault().post(new BackHomeEvent());
        }
    };

    /**
     * Tapping the popular-pictures title opens the full popular list with the current mode's
     * arguments. Near-by, far-place and location modes pass coordinates and distance, city mode
     * passes city and province ids, and tag mode passes the tag name.
     */
    View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int fromType = -1;
            switch (mFrom) {
                case FromCityChoose:
                    fromType = 0;
                    break;
                case FromFoundNearBy:
                    fromType = 1;
                    break;
                case FromLocation:
                    fromType = 3;
                    break;
                case FromFoundFarPlace:
                    fromType = 2;
                    break;
                case FromTag:
                    fromType = 4;
                    break;
            }

            switch (fromType) {
                case 1:
                case 2:
                case 3:
                    IntentUtil.toScanPhotosActivity(getActivity(), allHotEntityList,
                            "FromNearBy", "", getString(R.string.TITLE_POPULAR_PICTURES), mLat, mLng, distance, mTagName);
                    break;
                case 0:
                    IntentUtil.toScanPhotosActivity(getActivity(), allHotEntityList,
                            "FromCityChoose", "", getString(R.string.TITLE_POPULAR_PICTURES), lbs_city_id, lbs_province_id);
                    break;
                case 4:
                    IntentUtil.toScanPhotosActivity(getActivity(), allHotEntityList,
                            "FromTag", "", getString(R.string.TITLE_POPULAR_PICTURES), mTagName);
                    break;
            }

        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Constants.REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE_CODE:
                // An empty grantResults array counts as a denial.
                boolean grant = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!grant) {
                    // Below API 23 the denial dialog's buttons do nothing. From API 23 a
                    // non-cancelable dialog is shown instead, whose positive button opens this
                    // app's page in system settings.
                    if (android.os.Build.VERSION.SDK_INT < 23)
                        new IOSAlertDialog(this).builder().setMsg(getString(R.string.ALERT_ANDROID_PERMISSION_STORAGE_5)).setOnCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).setPositiveButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    else
                        new IOSAlertDialog(this).builder().setTitle(getString(R.string.POPUP_TITLE_ANDROID_PERMISSION_STORAGE)).setMsg(getString(R.string.POPUP_LABEL_ANDROID_PERMISSION_STORAGE)).setCancelable(false).setNegativeButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setPositiveButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                // The package: URI built from getPackageName makes the settings
                                // screen open on this application's details.
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        }).show();
                } else if (mMeLivePhotosAdapter != null && mMeLivePhotosAdapter.isDialogShow()) {
                    mMeLivePhotosAdapter.permissionClickView();
                }
                break;
        }
    }


    /**
     * witchOne is a string resource id that is formatted into the share success or share failure
     * text.
     */
    private void showSuccessOrFailMessage(boolean isSuccess, int witchOne) {
        if (isSuccess) {
            showAppMessageSuccess(String.format(getString(R.string.TEXT_SHARE_SUCCESS), getString(witchOne)));
        } else {
            showAppMessageAlert(String.format(getString(R.string.TEXT_SHARE_FAILED), getString(witchOne)));
        }
    }

    private void showAppMessageAlert(String message) {
        AppMessage.makeAlertText(this, message).show();
    }

    /**
     * While paused, the event is stored and ShareModel's flag is set so onResume can show it.
     * Otherwise the flag is cleared and the message is shown at once.
     */
    public void onEventMainThread(final ToastMessageEvent toastMessageEvent) {

        if (isOnPause) {
            isOnPause = false;
            ShareModel.getInstance().setCanShowToast(true);
            this.toastMessageEvent = toastMessageEvent;
            return;
        } else {
            ShareModel.getInstance().setCanShowToast(false);
        }
        Activity mActivity = toastMessageEvent.mActivity;

        // The GIF-saved id has its own success text. Any other id goes through the share success
        // or failure formatting.
        if (toastMessageEvent.witchOne == R.string.ALERT_GIF_SAVED) {
            showAppMessageSuccess(getString(R.string.ALERT_GIF_SAVED));
        } else {
            showSuccessOrFailMessage(toastMessageEvent.isSuccess, toastMessageEvent.witchOne);
        }
    }

    /**
     * Only the color -1 is acted on, by resetting the bars with StatusBarUtil.setColorNav.
     */
    public void onEventMainThread(ChangeStatusBarColorEvent event) {
        if (event.getColor() == -1) {
            StatusBarUtil.setColorNav(getActivity());
        }
    }

    private void showAppMessageSuccess(String message) {
        AppMessage.makeSuccessText(this, message).show();
    }

    /**
     * Fills the location or tag fields for the chosen mode. It runs in onCreate before initData
     * and the first request, which both read these fields.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {

            mFrom = intent.getStringExtra(FromIntent);//是什么请求来的（附近、精选等等）

            switch (mFrom) {
                case FromFoundNearBy://发现 首页 附近的精彩照片
                    // Near-by mode uses the point last used for location lookups. Without that
                    // point the map card still gets an empty TimelineBean, and checkLatLng sets
                    // both coordinates to "0".
                    if (GlobalTimelineLocationManager.getInstance().getPointUsedToGetLBS() != null) {
                        mLat = String.valueOf(GlobalTimelineLocationManager.getInstance().getPointUsedToGetLBS().getLatitude());
                        mLng = String.valueOf(GlobalTimelineLocationManager.getInstance().getPointUsedToGetLBS().getLongitude());

                        model = new DBLBSDataModel();

                        // Province, city and country come from the reverse-geocode result when one
                        // exists; otherwise the new model keeps its defaults.
                        if (GlobalTimelineLocationManager.getInstance().getLBSReGeocodeResult() != null) {
                            model.setLbs_province_id(GlobalTimelineLocationManager.getInstance().getLBSReGeocodeResult().getProvinceID());
                            model.setLbs_city_id(GlobalTimelineLocationManager.getInstance().getLBSReGeocodeResult().getCityID());
                            model.setLbs_country_shortname(GlobalTimelineLocationManager.getInstance().getLBSReGeocodeResult().getCountryShortName());
                        }

                        mapCardEntity.setTimelineBean(new TimelineBean());

                        if (model instanceof DBLBSDataModel) {
                            mapCardEntity.getTimelineBean().dblbsDataModel = (DBLBSDataModel) model;
                        } else if (model instanceof NewDBLBSDataModel) {
                            mapCardEntity.getTimelineBean().newDBLBSDataModel = (NewDBLBSDataModel) model;
                        }
                    } else {
                        mapCardEntity.setTimelineBean(new TimelineBean());
                    }
                    mLocation = getString(R.string.TITLE_NEARBY_PHOTOS);
                    checkLatLng();

                    break;
                case FromFoundFarPlace://从发现的远地点进来的请求
                    // A missing double extra reads as 0, which String.valueOf turns into "0.0", so
                    // checkLatLng does not replace it.
                    distance = intent.getIntExtra("distance", 0);
                    mLat = String.valueOf(intent.getDoubleExtra("lan", 0));
                    mLng = String.valueOf(intent.getDoubleExtra("lng", 0));
                    mLocation = intent.getStringExtra("place_name");

                    checkLatLng();

                    break;
                case FromLocation:

                    // When this parcelable is missing or fails TextUtil.isValidate, only
                    // checkLatLng runs, and the map card gets no TimelineBean.
                    model = intent.getParcelableExtra(DBLBSDataModelIntent);

                    if (TextUtil.isValidate(model)) {
                        String gps = "";

                        // Record type 2 takes the raw GPS with distance 10, and type 3 takes the
                        // place GPS with distance 1. Any other type leaves gps empty, so the title
                        // stays unset and the coordinates become "0".
                        if (model.lbs_record_type == 2) {
                            gps = model.getLbsRawGps();
                            distance = 10;
                        } else if (model.lbs_record_type == 3) {
                            gps = model.getLbs_place_gps();
                            distance = 1;
                        }

                        model.formatLBSStringWithPoint(GlobalTimelineLocationManager.getInstance().getPointUsedToGetLBS());

                        // gps has the form "lat,lng": "31.2,121.4" gives mLat "31.2" and mLng
                        // "121.4". A string without a comma fails on index 1; that failure is
                        // caught and logged, mLat keeps the whole string and checkLatLng fills
                        // mLng.
                        if (!TextUtils.isEmpty(gps)) {
                            try {
                                String[] mLatAndmLng = gps.split(",");
                                mLat = mLatAndmLng[0];
                                mLng = mLatAndmLng[1];
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                                LogUtil.e("gps split error !");
                            }

                            mLocation = model.getLbsPlace();
                        }

                        mapCardEntity.setTimelineBean(new TimelineBean());

                        if (model instanceof DBLBSDataModel) {
                            mapCardEntity.getTimelineBean().dblbsDataModel = (DBLBSDataModel) model;
                        } else if (model instanceof NewDBLBSDataModel) {
                            mapCardEntity.getTimelineBean().newDBLBSDataModel = (NewDBLBSDataModel) model;
                        }
                    }

                    checkLatLng();

                    break;
                case FromTag:

                    // Tag mode needs no coordinates, so checkLatLng is not called here.
                    mTagName = intent.getStringExtra(TagNameIntent);
                    mTagDescription = intent.getStringExtra(TagDescriptionIntent);
                    mJoinCountIntent = intent.getIntExtra(JoinCountIntent, 0);
                    needRequest = intent.getBooleanExtra(NeedRequest, false);

                    break;

                case FromCityChoose:
                    // The title is the TITLE_GLOBAL string followed by the place name.
                    mLocation = getString(R.string.TITLE_GLOBAL) + intent.getStringExtra("place_name");
                    lbs_city_id = intent.getStringExtra("lbs_city_id");
                    lbs_province_id = intent.getStringExtra("lbs_province_id");
                    mLat = String.valueOf(intent.getDoubleExtra("lan", 0));
                    mLng = String.valueOf(intent.getDoubleExtra("lng", 0));
                    checkLatLng();
                    break;
            }
        }
    }

    /**
     * Puts "0" in place of any coordinate that TextUtil.isNull reports, so the controller calls
     * never receive that value.
     */
    private void checkLatLng() {
        if (TextUtil.isNull(mLat)) mLat = "0";
        if (TextUtil.isNull(mLng)) mLng = "0";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwitchLanguageUtil.switchLanguage(getResources());
        setContentView(R.layout.activity_location_photos);
        StatusBarUtil.setColorNav(this);

        // Injection must come before any bound view field is used, and getIntentData must run
        // before the mode switch below, which reads mFrom.
        ButterKnife.inject(this);

        // Registers the EventBus handlers of this class; onDestroy unregisters them.
        App.RegisterEventBus(this);

        app_message_ll.setVisibility(View.GONE);

        retry_btn_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        TintColorUtil.tintDrawable(getActivity(), retry_btn_iv, R.color.color66);

        top_back_title.getPaint().setFakeBoldText(true);

        getIntentData();

        int fromType = -1;
        switch (mFrom) {
            case FromCityChoose:
                fromType = 0;
                break;
            case FromFoundNearBy:
                fromType = 1;
                break;
            case FromLocation:
                fromType = 3;
                break;
            case FromFoundFarPlace:
                fromType = 2;
                break;
            case FromTag:
                fromType = 4;
                break;
        }

        // Place modes add the map card first, so it sits at index 0 ahead of the placeholders that
        // initData appends. They then start the featured, popular, newest chain with getBigPhotos.
        // Tag mode builds its header in initData and starts with getTagHotPhotos.
        switch (fromType) {
            case 1:
            case 3:
            case 0:
            case 2:
                initMap();
                initData(true);
                top_back_title.setText(mLocation);
                getBigPhotos();
                break;
            case 4:
                initData(false);
                top_back_title.setText(getActivity().getString(R.string.TITLE_TAG));
                getTagHotPhotos();
                break;
        }

        // A short tap on the back arrow finishes this screen. A hold of 300 ms or more posts
        // BackHomeEvent through backHomeRunnable instead. Returning true consumes the whole
        // gesture.
        back_iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mHandler.postDelayed(backHomeRunnable, 300);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mHandler.removeCallbacks(backHomeRunnable);
                        if (isTimeOut == false) {
                            onKeyDownBack();
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Hides the retry button, then retries only in tag mode, by repeating the popular request.
     */
    void retry_btn_iv_click(View view) {
        retry_btn_iv.setVisibility(View.GONE);

        int fromType = -1;
        switch (mFrom) {
            case FromCityChoose:
                fromType = 0;
                break;
            case FromFoundNearBy:
                fromType = 1;
                break;
            case FromLocation:
                fromType = 3;
                break;
            case FromFoundFarPlace:
                fromType = 2;
                break;
            case FromTag:
                fromType = 4;
                break;
        }

        switch (fromType) {
            case 4:
                getTagHotPhotos();
                break;
        }
    }


    private void initMap() {

        // The shared map card becomes the first row of the list.
        mapCardEntity.setPhotoType(6);
        timeLineCardEntityList.add(mapCardEntity);
    }


    /**
     * Runs once, from onCreate. It sets up the grid, the adapter over the shared list, the span
     * lookup and the position getter. It then adds the mode's placeholders or header and attaches
     * the footer, the title listener, the scroll listener and the decoration.
     */
    private void initData(boolean isLocation) {
        mPhotoSpace = getResources().getDimension(R.dimen._5dp);

        // Never null here, because the field is initialised where it is declared. A new list would
        // also be detached from mCalculator.
        if (timeLineCardEntityList == null) {
            timeLineCardEntityList = new ArrayList<>();
        }
        if (allHotEntityList == null) allHotEntityList = new ArrayList<>();
        if (mGridLayoutManager == null) {
            mGridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        }
        location_photos_list_rlv.setLayoutManager(mGridLayoutManager);

        if (mMeLivePhotosAdapter == null) {
            // Place modes give the adapter the title, coordinates and distance; tag mode passes
            // the tag name for two of its arguments.
            if (isLocation) {
                mMeLivePhotosAdapter = new NearByPhotosAdapter(this, timeLineCardEntityList, mLocation, mLat, mLng, distance);
            } else {
                mMeLivePhotosAdapter = new NearByPhotosAdapter(this, timeLineCardEntityList, mTagName, mTagName);
            }
        }
        if (mItemSpaceDecoration == null) {
            mItemSpaceDecoration = new ItemSpaceDecoration();
        }
        if (mSpanSize == null) {
            mSpanSize = new SpanSize();
        }

        mGridLayoutManager.setSpanSizeLookup(mSpanSize);

        // The position getter reads visible positions from this layout manager and this list view.
        itemsPositionGetter = new RecyclerViewItemPositionGetter(mGridLayoutManager, location_photos_list_rlv);

        AvenirNextRegularTextView tag_name_anrtv;
        View header_album_take_part_ll;
        ImageView header_album_take_part_iv;
        AvenirNextRegularTextView header_album_take_part_anrtv;

        int fromType = -1;
        switch (mFrom) {
            case FromCityChoose:
                fromType = 0;
                break;
            case FromFoundNearBy:
                fromType = 1;
                break;
            case FromLocation:
                fromType = 3;
                break;
            case FromFoundFarPlace:
                fromType = 2;
                break;
            case FromTag:
                fromType = 4;
                break;
        }

        switch (fromType) {
            case 1:
            case 2:
            case 0:
            case 3:

                // The order map, big, hot, newer is what the index arithmetic in processHotPhotos
                // relies on.
                bigPhotoEmptyEntity.setPhotoType(5);
                hotPhotoEmptyEntity.setPhotoType(5);
                newerPhotoEmptyEntity.setPhotoType(5);

                timeLineCardEntityList.add(bigPhotoEmptyEntity);
                timeLineCardEntityList.add(hotPhotoEmptyEntity);
                timeLineCardEntityList.add(newerPhotoEmptyEntity);
                break;

            case 4:

                // The header is inflated with no parent. The adapter receives it only in
                // processHotPhotos, after the first popular answer.
                headerView = View.inflate(getApplicationContext(), R.layout.component_tag_detail_header, null);
                tag_name_anrtv = (AvenirNextRegularTextView) headerView.findViewById(R.id.tag_name_anrtv);
                header_album_take_part_ll = headerView.findViewById(R.id.header_album_take_part_ll);
                header_album_take_part_iv = (ImageView) headerView.findViewById(R.id.header_album_take_part_iv);
                header_album_take_part_anrtv = (AvenirNextRegularTextView) headerView.findViewById(R.id.header_album_take_part_anrtv);
                tag_name_anrtv.setText(String.format("#%1$s", mTagName));

                comment_layour_rl = headerView.findViewById(R.id.comment_layour_rl);
                headerView.findViewById(R.id.join_count_layout_rl);

                ImageView comment_iv = (ImageView) headerView.findViewById(R.id.comment_iv);
                TintColorUtil.tintDrawable(getActivity(), comment_iv, R.color.color66);
                comment_slv = (StaticLayoutView) headerView.findViewById(R.id.comment_slv);

                join_count_label_anrtv = (AvenirNextRegularTextView) headerView.findViewById(R.id.join_count_label_anrtv);
                join_count_label_anrtv.setTextSize(StaticLayoutUtil.getDefaultTextSize());
                ImageView join_count_icon_iv = (ImageView) headerView.findViewById(R.id.join_count_icon_iv);
                TintColorUtil.tintDrawable(getActivity(), join_count_icon_iv, R.color.color66);

                // Dims the take-part icon and label to 30% on press and restores them on release
                // or cancel. Returning false lets the click listener below still receive the tap.
                header_album_take_part_ll.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                header_album_take_part_iv.setAlpha(0.3f);
                                header_album_take_part_anrtv.setAlpha(0.3f);
                                break;
                            case MotionEvent.ACTION_MOVE:
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                header_album_take_part_iv.setAlpha(1.0f);
                                header_album_take_part_anrtv.setAlpha(1.0f);
                                break;
                        }
                        return false;
                    }
                });

                header_album_take_part_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.toVideoActivity2(getActivity(), mTagName);

                    }
                });

                // With NeedRequest the description row stays hidden until getTagInfo answers.
                // Otherwise the count and description from the intent are shown now.
                if (needRequest) {
                    comment_layour_rl.setVisibility(View.GONE);
                    getTagInfo();
                } else {

                    // The count is placed before the participants label, so a count of 12 gives
                    // "12 " followed by that label.
                    join_count_label_anrtv.setText(String.format("%1$d %2$s", mJoinCountIntent, getActivity().getString(R.string.TEXT_COUNT_PARTICIPANTS)));

                    if (TextUtil.isValidate(mTagDescription)) {
                        comment_layour_rl.setVisibility(View.VISIBLE);

                        //减去左右边距
                        int framework2Width = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 10.0f) * 2 - DensityUtil.dip2px(getActivity(), 15.0f) - DensityUtil.dip2px(getActivity(), 3.0f) - DensityUtil.dip2px(getActivity(), 10.0f);

                        // The wrap width is the screen width less 2×10, 15, 3 and 10 dp. If dip2px
                        // returned three pixels per dp on a 1080 px screen, that would be
                        // 1080−60−45−9−30 = 936 px for the StaticLayout.
                        SpannableString commentContent = new SpannableString(mTagDescription);
                        StaticLayout myStaticLayout = StaticLayoutUtil.getDefaultStaticLayout(commentContent, framework2Width);
                        comment_slv.setLayout(myStaticLayout);
                    } else {
                        comment_layour_rl.setVisibility(View.GONE);
                    }
                }

                break;
        }

        // The adapter shows this footer, and mHandler and the scroll listener set its state.
        mLoadingFooterView = new LoadingFooterView(getActivity());

        mMeLivePhotosAdapter.setFooterView(mLoadingFooterView);
        mMeLivePhotosAdapter.setTitleOnClickListener(titleClickListener);

        onRecyclerViewScrollListener.setCurrentTotalItemCount(18);

        ((SimpleItemAnimator) location_photos_list_rlv.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations are switched off on the default animator while it still exists, and
        // then the animator is removed altogether. notifyDataSetChanged therefore swaps rows
        // without animation.
        location_photos_list_rlv.setAdapter(mMeLivePhotosAdapter);
        location_photos_list_rlv.setItemAnimator(null);

        location_photos_list_rlv.addOnScrollListener(onRecyclerViewScrollListener);
        // ItemSpaceDecoration leaves every offset untouched, so no spacing is added.
        location_photos_list_rlv.addItemDecoration(mItemSpaceDecoration);

    }


    /**
     * Called from both the place-mode and the tag-mode popular callbacks. All list edits and the
     * adapter notification run on the UI thread.
     */
    private void processHotPhotos(final List<TimeLineCardEntity> timeLineCardEntities, final boolean isAllDone) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtil.isValidate(timeLineCardEntities)) {
                    for (TimeLineCardEntity cardBean : timeLineCardEntities) {
                        // Type 3 marks the cards as popular.
                        cardBean.setPhotoType(3);
                    }

                    if (TextUtil.isValidate(timeLineCardEntities)) {
                        int fromType = -1;
                        switch (mFrom) {
                            case FromCityChoose:
                                fromType = 0;
                                break;
                            case FromFoundNearBy:
                                fromType = 1;
                                break;
                            case FromLocation:
                                fromType = 3;
                                break;
                            case FromFoundFarPlace:
                                fromType = 2;
                                break;
                            case FromTag:
                                fromType = 4;
                                break;
                        }

                        int firstInsert, secondInsert;
                        switch (fromType) {
                            case 1:
                            case 2:
                            case 0:
                            case 3:
                                // The indices are taken before the hot placeholder is removed.
                                // With [map, b1, b2, b3, hot, newer], size 6 gives 4 and 5. After
                                // the removal the title goes to 4, where the placeholder was, and
                                // the photos start at 5, still ahead of the newer placeholder.
                                // This needs the newer placeholder to be last, which holds because
                                // the newest request starts only afterwards.
                                firstInsert = timeLineCardEntityList.size() - 2;
                                secondInsert = timeLineCardEntityList.size() - 1;

                                timeLineCardEntityList.remove(hotPhotoEmptyEntity);
                                break;
                            case 4:
                                // The tag-mode list is empty at this point, so the title goes
                                // first and the photos follow it.
                                firstInsert = 0;
                                secondInsert = 1;
                                break;

                            default:
                                firstInsert = 0;
                                secondInsert = 1;
                                break;
                        }

                        allHotEntityList.addAll(timeLineCardEntities);//所有精选图片

                        // At most six popular photos are shown inline. The title card's third
                        // argument is true when there were more than six. For example, 9 cards
                        // show 6, while allHotEntityList keeps all 9 for the full list.
                        if (timeLineCardEntities.size() > 6) {
                            TimeLineCardEntity card = new TimeLineCardEntity(2, getString(R.string.LABEL_POPULAR_PICTURES), true);
                            card.setHideTopLineAndSpace(isBigPhotosEmpty);
                            timeLineCardEntityList.add(firstInsert, card);

                            timeLineCardEntityList.addAll(secondInsert, timeLineCardEntities.subList(0, 6));
                        } else {
                            TimeLineCardEntity card = new TimeLineCardEntity(2, getString(R.string.LABEL_POPULAR_PICTURES), false);
                            card.setHideTopLineAndSpace(isBigPhotosEmpty);
                            timeLineCardEntityList.add(firstInsert, card);

                            timeLineCardEntityList.addAll(secondInsert, timeLineCardEntities);
                        }
                    }

                    mMeLivePhotosAdapter.notifyDataSetChanged();
                } else {
                    // An empty popular answer removes only the placeholder, and only in place
                    // modes; tag mode has no placeholder.
                    int fromType = -1;
                    switch (mFrom) {
                        case FromCityChoose:
                            fromType = 0;
                            break;
                        case FromFoundNearBy:
                            fromType = 1;
                            break;
                        case FromLocation:
                            fromType = 3;
                            break;
                        case FromFoundFarPlace:
                            fromType = 2;
                            break;
                    }

                    switch (fromType) {
                        case 1:
                        case 2:
                        case 0:
                        case 3:
                            timeLineCardEntityList.remove(hotPhotoEmptyEntity);
                            mMeLivePhotosAdapter.notifyDataSetChanged();
                            break;
                    }

                }

                // isAllDone sets the footer to TheOver, otherwise to Idle. Either message clears
                // requestDataLoading.
                if (isAllDone) {
                    mHandler.sendEmptyMessage(HandleFooterOverLoadingWhat);
                } else {
                    mHandler.sendEmptyMessage(HandleUpdatesPictureGridViewMessageWhat);
                }

                // The tag header is attached only now, once the first popular rows exist.
                if (mFrom.equals(FromTag) && headerView != null) {
                    mMeLivePhotosAdapter.setHeaderView(headerView);
                }

                // requestNewer is posted after the footer message, so the handler clears
                // requestDataLoading before requestNewer checks it.
                mHandler.post(() -> requestNewer());
            }
        });
    }

    /**
     * The popular request failed. In place modes its placeholder is removed, the footer is set to
     * TheEnd, and the newest request is started all the same.
     */
    private void processHotPhotosError() {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int fromType = -1;
                switch (mFrom) {
                    case FromCityChoose:
                        fromType = 0;
                        break;
                    case FromFoundNearBy:
                        fromType = 1;
                        break;
                    case FromLocation:
                        fromType = 3;
                        break;
                    case FromFoundFarPlace:
                        fromType = 2;
                        break;
                }

                switch (fromType) {
                    case 1:
                    case 2:
                    case 0:
                    case 3:
                        timeLineCardEntityList.remove(hotPhotoEmptyEntity);
                        mMeLivePhotosAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        // LoadingFinish
        mHandler.sendEmptyMessage(HandleFooterEndLoadingWhat);

        mHandler.post(() -> requestNewer());//如果热门请求错误，也请求最新
    }

    /**
     * Set by the two newest-photo requests and cleared only by mHandler's footer messages. While
     * it is set, a further newest request returns without doing anything.
     */
    private boolean requestDataLoading;

    //加载最新图片
    private void requestNewer() {
        int fromType = -1;
        switch (mFrom) {
            case FromCityChoose:
                fromType = 1;
                break;
            case FromFoundNearBy:
                fromType = 0;
                break;
            case FromLocation:
                fromType = 3;
                break;
            case FromFoundFarPlace:
                fromType = 2;
                break;
            case FromTag:
                fromType = 4;
                break;
        }

        // The codes for city and near-by are swapped relative to the other switches, but both fall
        // into the same branch.
        switch (fromType) {
            case 1:
            case 2:
            case 3:
            case 0:
                getNearByNewerPhotos();
                break;
            case 4:
                getTagNewerPhotos();
                break;
        }
    }

    /**
     * Applies one newest-photos page: the cards are set to type 4, the newer placeholder goes in
     * place modes, and the page is appended at the end. The "new pictures" title card comes before
     * the first page only.
     */
    private void processNewerPhotos(final List<TimeLineCardEntity> timeLineCardEntities, final long cursorId, final boolean isAllDone) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtil.isValidate(timeLineCardEntities)) {
                    // A page of fewer than 20 cards marks the last page.
                    if (timeLineCardEntities.size() < 20) {
                        mIsLastPage = true;
                    }

                    for (TimeLineCardEntity cardBean : timeLineCardEntities) {
                        cardBean.setPhotoType(4);
                    }

                    if (TextUtil.isValidate(timeLineCardEntities)) {

                        int fromType = -1;
                        switch (mFrom) {
                            case FromCityChoose:
                                fromType = 0;
                                break;
                            case FromFoundNearBy:
                                fromType = 1;
                                break;
                            case FromLocation:
                                fromType = 3;
                                break;
                            case FromFoundFarPlace:
                                fromType = 2;
                                break;
                        }

                        switch (fromType) {
                            case 1:
                            case 2:
                            case 3:
                            case 0:
                                timeLineCardEntityList.remove(newerPhotoEmptyEntity);
                                break;
                        }

                        if (!initNewerPhotosTitle) {
                            initNewerPhotosTitle = true;
                            TimeLineCardEntity card = new TimeLineCardEntity(2, getString(R.string.LABEL_NEW_PICTURES), false).setShowTopLine(true);
                            timeLineCardEntityList.add(card);
                        }

                        timeLineCardEntityList.addAll(timeLineCardEntities);
                    }

                    // newerPage feeds the place-mode requests and the cursor feeds the tag
                    // requests. For example, once page 1 succeeds, the next place request asks for
                    // page 2.
                    newerPage++;
                    setCursorId(cursorId);

                    mMeLivePhotosAdapter.notifyDataSetChanged();
                } else {
                    int fromType = -1;
                    switch (mFrom) {
                        case FromCityChoose:
                            fromType = 0;
                            break;
                        case FromFoundNearBy:
                            fromType = 1;
                            break;
                        case FromLocation:
                            fromType = 3;
                            break;
                        case FromFoundFarPlace:
                            fromType = 2;
                            break;
                    }

                    switch (fromType) {
                        case 1:
                        case 2:
                        case 3:
                        case 0:
                            timeLineCardEntityList.remove(newerPhotoEmptyEntity);
                            mMeLivePhotosAdapter.notifyDataSetChanged();
                            break;
                    }
                }

                if (isAllDone) {
                    mHandler.sendEmptyMessage(HandleFooterOverLoadingWhat);
                } else {
                    mHandler.sendEmptyMessage(HandleUpdatesPictureGridViewMessageWhat);
                }

                // This check runs only after a newest-photos answer, so the no-data label can
                // appear only once the whole chain has run.
                processNoPhotos(false);
            }
        });

    }

    /**
     * Shows the network error tip, with the server's details when an ErrorBean is present. It then
     * removes the newer placeholder, sets the footer to TheEnd and runs the empty check without
     * showing the label.
     */
    private void processNewerPhotosError(ErrorBean errorBean) {
        if (errorBean != null) {
            ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
        } else {
            ErrorMsgUtil.NetErrorTip(getActivity());
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int fromType = -1;
                switch (mFrom) {
                    case FromCityChoose:
                        fromType = 0;
                        break;
                    case FromFoundNearBy:
                        fromType = 1;
                        break;
                    case FromLocation:
                        fromType = 3;
                        break;
                    case FromFoundFarPlace:
                        fromType = 2;
                        break;
                }

                switch (fromType) {
                    case 1:
                    case 2:
                    case 3:
                    case 0:
                        timeLineCardEntityList.remove(newerPhotoEmptyEntity);
                        mMeLivePhotosAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });


        // LoadingFinish
        mHandler.sendEmptyMessage(HandleFooterEndLoadingWhat);

        processNoPhotos(true);
    }


    private void processNoPhotos(boolean isNetError) {
        // Shows the no-data label when TextUtil.isNull reports the card list, unless the answer
        // being handled was an error.
        if (TextUtil.isNull(timeLineCardEntityList)) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    if (!isNetError)
                        photo_no_data_anrtv.setVisibility(View.VISIBLE);
                });
            }
        }
    }

    //精彩照片
    private void getBigPhotos() {
        // First link of the place-mode chain. Success, error and failure all lead on to
        // getNearByHotPhotos, so a failed featured request does not stop the popular and newest
        // ones.
        IControllerCallback<List<TimeLineCardEntity>> containerCardDataControllerCallback = new IControllerCallback<List<TimeLineCardEntity>>() {

            @Override
            public void success(List<TimeLineCardEntity> timeLineCardEntities, String response, long cursor, boolean isAllDone) {
                super.success(timeLineCardEntities, response, cursor, isAllDone);

                processBigPhotos(timeLineCardEntities);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);

                processBigPhotosError();
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);

                processBigPhotosError();
            }
        };

        // Asks for page 1 of the recommended photos around mLat and mLng within distance.
        TimelineController.getNearByNewestThreeRecommendPhotos(getActivity(), mLat, mLng, distance, 1, containerCardDataControllerCallback);

    }

    /**
     * Removes the featured placeholder on the UI thread and starts the popular request at once.
     */
    private void processBigPhotosError() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int fromType = -1;
                switch (mFrom) {
                    case FromCityChoose:
                        fromType = 0;
                        break;
                    case FromFoundNearBy:
                        fromType = 1;
                        break;
                    case FromLocation:
                        fromType = 3;
                        break;
                    case FromFoundFarPlace:
                        fromType = 2;
                        break;
                }

                switch (fromType) {
                    case 1:
                    case 2:
                    case 3:
                    case 0:
                        timeLineCardEntityList.remove(bigPhotoEmptyEntity);
                        break;
                }

                mMeLivePhotosAdapter.notifyDataSetChanged();
            }
        });

        getNearByHotPhotos();
    }

    /**
     * A non-empty answer puts its cards at index 1, directly after the map card, in place of the
     * placeholder. An empty answer sets isBigPhotosEmpty and removes only the placeholder.
     */
    private void processBigPhotos(List<TimeLineCardEntity> timeLineCardEntities) {
        if (TextUtil.isValidate(timeLineCardEntities)) {
            for (TimeLineCardEntity cardBean : timeLineCardEntities) {
                // Type 220 is set on the calling thread, before the cards are handed to the UI
                // thread.
                cardBean.setPhotoType(220);
            }


            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int fromType = -1;
                    switch (mFrom) {
                        case FromCityChoose:
                            fromType = 0;
                            break;
                        case FromFoundNearBy:
                            fromType = 1;
                            break;
                        case FromLocation:
                            fromType = 3;
                            break;
                        case FromFoundFarPlace:
                            fromType = 2;
                            break;
                    }

                    switch (fromType) {
                        case 1:
                        case 2:
                        case 3:
                        case 0:
                            timeLineCardEntityList.remove(bigPhotoEmptyEntity);
                            break;
                    }

                    // For example, [map, big, hot, newer] with three cards becomes [map, c1, c2,
                    // c3, hot, newer].
                    timeLineCardEntityList.addAll(1, timeLineCardEntities);
                    mMeLivePhotosAdapter.notifyDataSetChanged();
                }
            });
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isBigPhotosEmpty = true;

                    int fromType = -1;
                    switch (mFrom) {
                        case FromCityChoose:
                            fromType = 0;
                            break;
                        case FromFoundNearBy:
                            fromType = 1;
                            break;
                        case FromLocation:
                            fromType = 3;
                            break;
                        case FromFoundFarPlace:
                            fromType = 2;
                            break;
                    }

                    switch (fromType) {
                        case 1:
                        case 2:
                        case 3:
                        case 0:
                            timeLineCardEntityList.remove(bigPhotoEmptyEntity);
                            break;
                    }
                    mMeLivePhotosAdapter.notifyDataSetChanged();
                }
            });
        }

        // The adapter is notified in the same step that edits the list: a frame laid out between
        // the two would meet rows the list no longer has.

        getNearByHotPhotos();//精选图片
    }

    //精选图片
    private void getNearByHotPhotos() {
        // Unlike the other callbacks, success does not call super. It hands isAllDone on so the
        // footer state can be set.
        IControllerCallback<List<TimeLineCardEntity>> containerCardDataControllerCallback = new IControllerCallback<List<TimeLineCardEntity>>() {

            @Override
            public void success(List<TimeLineCardEntity> timeLineCardEntities, String response, long cursor, boolean isAllDone) {

                processHotPhotos(timeLineCardEntities, isAllDone);

            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);

                processHotPhotosError();
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);

                processHotPhotosError();
            }
        };


        // Far-place and location modes send the distance, and city mode sends city and province
        // ids. Every other mode, in practice near-by since only the place chain calls this, uses
        // the overload without distance.
        int fromType = -1;
        switch (mFrom) {
            case FromFoundFarPlace:
                fromType = 0;
                break;

            case FromLocation:
                fromType = 1;
                break;

            case FromCityChoose:
                fromType = 2;
                break;
        }

        switch (fromType) {
            case 0:
                // Cursor 0 asks for the first popular page.
                TimelineController.getNearByHotTimelineCurrentCursor(getActivity(), 0, mLat, mLng, distance, containerCardDataControllerCallback);
                break;
            case 1:
                TimelineController.getNearByHotTimelineCurrentCursor(getActivity(), 0, mLat, mLng, distance, containerCardDataControllerCallback);
                break;
            case 2:
                TimelineController.getCityChooseHotTimelineCurrentCursor(getActivity(), 0, lbs_city_id, lbs_province_id, containerCardDataControllerCallback);
                break;
            default:
                TimelineController.getNearByHotTimelineCurrentCursor(getActivity(), 0, mLat, mLng, containerCardDataControllerCallback);
                break;
        }
    }

    /**
     * Always returns false.
     */
    private boolean isIsNextCursor() {

        return false;
    }

    //最新照片
    private void getNearByNewerPhotos() {
        // Returns without a request while another newest request holds the flag. The flag is set
        // before the callback is built, so a second call made meanwhile is refused.
        if (requestDataLoading) return;

        requestDataLoading = true;

        IControllerCallback<List<TimeLineCardEntity>> containerCardDataControllerCallback = new IControllerCallback<List<TimeLineCardEntity>>() {

            @Override
            public void success(List<TimeLineCardEntity> timeLineCardEntities, String response, long cursor, boolean isAllDone) {

                processNewerPhotos(timeLineCardEntities, cursor, isAllDone);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);

                processNewerPhotosError(errorBean);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);

                processNewerPhotosError(null);
            }
        };

        // Same routing as the popular request, with newerPage in place of cursor 0.
        int fromType = -1;
        switch (mFrom) {
            case FromFoundFarPlace:
                fromType = 0;
                break;

            case FromLocation:
                fromType = 1;
                break;

            case FromCityChoose:
                fromType = 2;
                break;
        }

        switch (fromType) {
            case 0:
                TimelineController.getNearByNewerTimelineCurrentCursor(getActivity(), newerPage, mLat, mLng, distance, containerCardDataControllerCallback);
                break;
            case 1:
                TimelineController.getNearByNewerTimelineCurrentCursor(getActivity(), newerPage, mLat, mLng, distance, containerCardDataControllerCallback);
                break;
            case 2:
                TimelineController.getCityChooseNewerTimelineCurrentCursor(getActivity(), newerPage, lbs_city_id, lbs_province_id, containerCardDataControllerCallback);
                break;
            default:
                TimelineController.getNearByNewerTimelineCurrentCursor(getActivity(), newerPage, mLat, mLng, containerCardDataControllerCallback);
                break;
        }

    }


    /**
     * Requests the popular photos for mTagName from cursor 0. It shares processHotPhotos and
     * processHotPhotosError with the place modes, so the tag list starts with the popular title
     * card.
     */
    private void getTagHotPhotos() {
        TimelineController.getTagHotTimelineCurrentCursor(getActivity(), mTagName, 0, new IControllerCallback<List<TimeLineCardEntity>>() {
            @Override
            public void success(List<TimeLineCardEntity> timeLineCardEntities, String response, long cursor, boolean isAllDone) {
                processHotPhotos(timeLineCardEntities, isAllDone);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);

                processHotPhotosError();
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);

                processHotPhotosError();
            }
        });
    }

    /**
     * Tag paging sends the stored cursor rather than a page number; the first call sends 0.
     */
    private void getTagNewerPhotos() {

        if (requestDataLoading) return;

        requestDataLoading = true;
        TimelineController.getTagNewerTimelineCurrentCursor(getActivity(), mTagName, getCursorId(), new IControllerCallback<List<TimeLineCardEntity>>() {
            @Override
            public void success(List<TimeLineCardEntity> timeLineCardEntities, String response, long cursor, boolean isAllDone) {
                processNewerPhotos(timeLineCardEntities, cursor, isAllDone);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);

                processNewerPhotosError(errorBean);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);

                processNewerPhotosError(null);
            }
        });
    }

    /**
     * Fetches the participant count and description for the header when the intent did not carry
     * them. The header updates are posted to mHandler's thread. On error or failure the
     * description row stays hidden, as initData left it.
     */
    private void getTagInfo() {
        TimelineController.getTagInfo(mTagName, new IControllerCallback<TagNameBean>() {
            @Override
            public void success(TagNameBean tagNameBean, String response, long cursor, boolean isAllDone) {
                if (TextUtil.isValidate(tagNameBean)) {

                    mHandler.post(() -> {
                        join_count_label_anrtv.setText(String.format("%1$d %2$s", tagNameBean.join_count, getActivity().getString(R.string.TEXT_COUNT_PARTICIPANTS)));
                        String comment = "";
                        // A Chinese locale uses tag_description and any other locale uses
                        // tag_description_en. If the chosen text fails TextUtil.isValidate, the
                        // row is hidden.
                        if (LocaleUtil.isChinese()) {
                            comment = tagNameBean.tag_description;
                        } else {
                            comment = tagNameBean.tag_description_en;
                        }
                        if (TextUtil.isValidate(comment)) {
                            comment_layour_rl.setVisibility(View.VISIBLE);

                            //减去左右边距
                            int framework2Width = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 10.0f) * 2 - DensityUtil.dip2px(getActivity(), 15.0f) - DensityUtil.dip2px(getActivity(), 3.0f) - DensityUtil.dip2px(getActivity(), 10.0f);

                            SpannableString commentContent = new SpannableString(comment);
                            StaticLayout myStaticLayout = StaticLayoutUtil.getDefaultStaticLayout(commentContent, framework2Width);
                            comment_slv.setLayout(myStaticLayout);
                        } else {
                            comment_layour_rl.setVisibility(View.GONE);
                        }
                    });

                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
            }
        });
    }


    /**
     * Routes the same way as titleClickListener. As a plain onEvent handler, it runs on the thread
     * that posted the event rather than on the main thread.
     */
    public void onEvent(NearByEvent event) {
        int fromType = -1;
        switch (mFrom) {
            case FromCityChoose:
                fromType = 0;
                break;
            case FromFoundNearBy:
                fromType = 1;
                break;
            case FromLocation:
                fromType = 3;
                break;
            case FromFoundFarPlace:
                fromType = 2;
                break;
            case FromTag:
                fromType = 4;
                break;
        }

        switch (fromType) {
            case 1:
            case 3:
            case 2:
                IntentUtil.toScanPhotosActivity(getActivity(), allHotEntityList, "FromNearBy", "", getString(R.string.TITLE_POPULAR_PICTURES), mLat, mLng, distance, mTagName);
                break;

            case 0:
                IntentUtil.toScanPhotosActivity(getActivity(), allHotEntityList, "FromCityChoose", "", getString(R.string.TITLE_POPULAR_PICTURES), lbs_city_id, lbs_province_id);
                break;

            case 4:
                IntentUtil.toScanPhotosActivity(getActivity(), allHotEntityList, "FromTag", "", getString(R.string.TITLE_POPULAR_PICTURES), mTagName);
                break;
        }
    }

    //点击发布成功后可以直接关闭页面
    public void onEventMainThread(FinishActivityMessageEvent event) {
        // Closes the screen only for the "PublishVideoPath" activity path.
        if (event.getActivityPath().equals("PublishVideoPath")) {
            onBackPressed();
        }
    }

    /**
     * Finishes at once, without onBackPressed's status bar reset or the slide animation.
     */
    public void onEventMainThread(OpenVideoAutoCloseActivityEvent event) {
        finish();
    }

    /**
     * Reached from the long-press runnable and from any BackHomeEvent posted while this activity
     * is registered.
     */
    public void onEventMainThread(BackHomeEvent event) {
        onBackPressed();
    }

    /**
     * The page number that the next place-mode newest request will send.
     */
    public int getNewerPage() {
        return newerPage;
    }

    /**
     * Builds a new list of the TimelineBean of every popular card received, including those not
     * shown inline.
     */
    public ArrayList<TimelineBean> getHotTimeline() {

        ArrayList<TimelineBean> timelineBeanList = new ArrayList<>();
        for (TimeLineCardEntity cardEntity : allHotEntityList) {
            timelineBeanList.add(cardEntity.getTimelineBean());
        }

        return timelineBeanList;
    }

    private void setCursorId(long cursorId) {
        this.cursorId = cursorId;
    }

    private long getCursorId() {

        return cursorId;
    }

    /**
     * Calling overridePendingTransition right after finish applies the slide-out animation to this
     * exit.
     */
    public void onKeyDownBack() {
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Hides the top-right image on every visible holder of the two kinds checked. With no
            // visible items both positions are NO_POSITION (-1), the lookup returns null and
            // nothing is hidden.
            if (mGridLayoutManager != null && location_photos_list_rlv != null) {
                int firstVisible = mGridLayoutManager.findFirstVisibleItemPosition();
                int lastVisible = mGridLayoutManager.findLastVisibleItemPosition();

                for (int i = firstVisible; i <= lastVisible; i++) {
                    RecyclerView.ViewHolder viewHolder = location_photos_list_rlv.findViewHolderForAdapterPosition(i);
                    if (viewHolder instanceof TimelineCardRecyclerAdapter.TimelineViewHolder) {
                        ((TimelineCardRecyclerAdapter.TimelineViewHolder) viewHolder).hidePhotoRightTopImage();
                    }
                    if (viewHolder instanceof SinglePhotoViewHolder) {
                        ((SinglePhotoViewHolder) viewHolder).hidePhotoRightTopImage();
                    }
                }
            }
        }
    };

    private void startHideCurrentWindowPhotoImage() {
        // The delay lets scrolling that starts again within 200 ms cancel the hide in
        // showCurrentWindowPhotoImage.
        mHandler.postDelayed(hideRunnable, 200);
    }

    private void showCurrentWindowPhotoImage() {
        // A hide queued when scrolling last stopped is cancelled first, so it cannot undo the
        // images shown below.
        mHandler.removeCallbacks(hideRunnable);

        if (mGridLayoutManager != null && location_photos_list_rlv != null) {
            int firstVisible = mGridLayoutManager.findFirstVisibleItemPosition();
            int lastVisible = mGridLayoutManager.findLastVisibleItemPosition();

            for (int i = firstVisible; i <= lastVisible; i++) {
                RecyclerView.ViewHolder viewHolder = location_photos_list_rlv.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof TimelineCardRecyclerAdapter.TimelineViewHolder) {
                    ((TimelineCardRecyclerAdapter.TimelineViewHolder) viewHolder).showPhotoRightTopImage();
                }
                if (viewHolder instanceof SinglePhotoViewHolder) {
                    ((SinglePhotoViewHolder) viewHolder).showPhotoRightTopImage();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        App.onActivityResume(getActivity());
        super.onResume();

        if (mGDMapView != null) mGDMapView.onResume();

        // The calculator receives the position getter created in initData.
        mCalculator.onResume(itemsPositionGetter);

        //2.友盟
        MobclickAgent.onPageStart(LocationPhotosActivity.class.getSimpleName());
        MobclickAgent.onResume(this);

        NotificationClickReceiver.clearNotification(this);

        if (mGridLayoutManager != null && location_photos_list_rlv != null) {
            int firstVisible = mGridLayoutManager.findFirstVisibleItemPosition();
            int lastVisible = mGridLayoutManager.findLastVisibleItemPosition();
            // The adapter is read back from the RecyclerView into a local variable that shadows
            // the field.
            NearByPhotosAdapter mMeLivePhotosAdapter = (NearByPhotosAdapter) location_photos_list_rlv.getAdapter();
            mMeLivePhotosAdapter.onResume();

            for (int i = firstVisible; i <= lastVisible; i++) {
                RecyclerView.ViewHolder viewHolder = location_photos_list_rlv.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof PhotoHolder) {
                    ((PhotoHolder) viewHolder).onResume();
                }
                if (viewHolder instanceof SinglePhotoViewHolder) {
                    ((SinglePhotoViewHolder) viewHolder).showPhotoRightTopImage();
                }
            }

            // The map, if any, is the row at position 0, so only that holder is checked for a
            // MapHolder.
            RecyclerView.ViewHolder viewHolder = location_photos_list_rlv.findViewHolderForAdapterPosition(0);
            if (viewHolder instanceof MapHolder) {
                ((MapHolder) viewHolder).onResume();
            }

            // The images shown on resume are hidden again 800 ms later.
            mHandler.postDelayed(hideRunnable, 800);
        }

        // A toast stored during the pause is shown once, and ShareModel's flag is cleared before
        // it is shown.
        isOnPause = false;
        if (ShareModel.getInstance().isCanShowToast()) {
            ShareModel.getInstance().setCanShowToast(false);
            if (toastMessageEvent == null) return;
            Activity mActivity = toastMessageEvent.mActivity;

            if (toastMessageEvent.witchOne == R.string.ALERT_GIF_SAVED) {
                showAppMessageSuccess(getString(R.string.ALERT_GIF_SAVED));
            } else {
                showSuccessOrFailMessage(toastMessageEvent.isSuccess, toastMessageEvent.witchOne);
            }
        }

        // If the adapter's dialog is still showing and the storage permission is now granted, for
        // example after a change in system settings, permissionClickView is called.
        if (mMeLivePhotosAdapter != null && mMeLivePhotosAdapter.isDialogShow() && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            mMeLivePhotosAdapter.permissionClickView();
        }
    }

    @Override
    protected void onPause() {
        App.onActivityPause(getActivity());
        // Set before super.onPause, so toast events delivered from here on are stored rather than
        // shown.
        isOnPause = true;
        super.onPause();
        if (mGDMapView != null) {
            mGDMapView.onPause();
        }

        mCalculator.onPause();

        //2.友盟
        MobclickAgent.onPageEnd(LocationPhotosActivity.class.getSimpleName());
        MobclickAgent.onPause(this);

        // Stops the visible photo holders and pauses the map holder at position 0. The instanceof
        // checks skip holders of any other kind.
        if (mGridLayoutManager != null && location_photos_list_rlv != null) {
            int firstVisible = mGridLayoutManager.findFirstVisibleItemPosition();
            int lastVisible = mGridLayoutManager.findLastVisibleItemPosition();

            for (int i = firstVisible; i <= lastVisible; i++) {
                RecyclerView.ViewHolder viewHolder = location_photos_list_rlv.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof PhotoHolder) {
                    ((PhotoHolder) viewHolder).onStop();
                }
            }

            RecyclerView.ViewHolder viewHolder = location_photos_list_rlv.findViewHolderForAdapterPosition(0);
            if (viewHolder instanceof MapHolder) {
                ((MapHolder) viewHolder).onPause();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mGDMapView != null) {
            mGDMapView.onSaveInstanceState(outState);
        }

        if (mGridLayoutManager != null && location_photos_list_rlv != null) {

            // The map holder at position 0 writes its state into the same bundle as the activity.
            RecyclerView.ViewHolder viewHolder = location_photos_list_rlv.findViewHolderForAdapterPosition(0);
            if (viewHolder instanceof MapHolder) {
                ((MapHolder) viewHolder).onSaveInstance(outState);

            }
        }
    }

    @Override
    protected void onDestroy() {
        // EventBus is unregistered first, so none of the handlers above runs during teardown.
        App.UnregisterEventBus(this);
        super.onDestroy();
        if (mGDMapView != null) {
            mGDMapView.onDestroy();
        }

        if (mGridLayoutManager != null && location_photos_list_rlv != null) {

            RecyclerView.ViewHolder viewHolder = location_photos_list_rlv.findViewHolderForAdapterPosition(0);
            if (viewHolder instanceof MapHolder) {
                ((MapHolder) viewHolder).onDestory();
            }
        }

        // The calculator and the adapter release their resources last, after the map holder.
        mCalculator.onDestory();

        if (mMeLivePhotosAdapter != null) mMeLivePhotosAdapter.release();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mGDMapView != null) {
            mGDMapView.onLowMemory();
        }

        // Passes the low-memory signal on to the map holder at position 0, if there is one.
        if (mGridLayoutManager != null && location_photos_list_rlv != null) {
            RecyclerView.ViewHolder viewHolder = location_photos_list_rlv.findViewHolderForAdapterPosition(0);
            if (viewHolder instanceof MapHolder) {
                ((MapHolder) viewHolder).onLowMemory();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is never called. The status bar model is cleared, and the screen
        // then finishes with the slide animation.
        StatusBarModel.getInstance().clearColorAndState();

        onKeyDownBack();
    }

    /**
     * Lets the anonymous classes refer to the activity without writing
     * LocationPhotosActivity.this.
     */
    private LocationPhotosActivity getActivity() {
        return this;
    }

    private SpanSize mSpanSize;

    /**
     * Items of view type 4 take one of the three columns, so they tile three per row. Every other
     * view type spans all three columns.
     */
    public class SpanSize extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {

            if (mMeLivePhotosAdapter.getItemViewType(position) == 4) {
                return 1;
            } else {
                return 3;
            }
        }
    }

    private ItemSpaceDecoration mItemSpaceDecoration;

    /**
     * Leaves outRect untouched, so no offset is added around any item.
     */
    public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        }
    }
}
