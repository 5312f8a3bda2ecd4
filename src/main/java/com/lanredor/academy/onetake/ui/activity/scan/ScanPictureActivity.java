/*
 * Shows a vertical, paged list of photo and video cards, with the data source chosen by the
 * "activity_from" string extra. getIntentData seeds the list from a sticky StickyTimelineBeanEvent
 * and reads the paging keys and filters. initializeData builds the adapter and layout manager, and
 * initializeViews wires up the list, pull to refresh and the first request. volley_net_timeline
 * chooses a controller call by source; its success callback merges the page into
 * mTimeLineCardEntityList and posts to mHandler, which updates the footer entry, the background
 * and the adapter notifications. mCalculator tracks the active visible card and is fed on scroll,
 * resume, pause and after each load.
 */
package com.lanredor.academy.onetake.ui.activity.scan;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.boundphoto.BoundPhotoBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.controller.LocationPhotoCollectionController;
import com.lanredor.academy.onetake.controller.MSCVController;
import com.lanredor.academy.onetake.controller.TimelineController;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.model.ShareModel;
import com.lanredor.academy.onetake.model.StatusBarModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.BackHomeEvent;
import com.lanredor.academy.onetake.support.events.ChangeStatusBarColorEvent;
import com.lanredor.academy.onetake.support.events.CommentPauseEvent;
import com.lanredor.academy.onetake.support.events.CommentPlayVideoEvent;
import com.lanredor.academy.onetake.support.events.DeletePhotoForBackgroupMessageEvent;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.OpenVideoAutoCloseActivityEvent;
import com.lanredor.academy.onetake.support.events.QuitAlbumEvent;
import com.lanredor.academy.onetake.support.events.RemoveFromAlbumEvent;
import com.lanredor.academy.onetake.support.events.ScrollOffsetEvent;
import com.lanredor.academy.onetake.support.events.StickyTimelineBeanEvent;
import com.lanredor.academy.onetake.support.events.ToastMessageEvent;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.adapter.TimelineCardRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.base.AbstractFragmentActivity;
import com.lanredor.academy.onetake.ui.fragment.tab.FollowingTabFragment;
import com.lanredor.academy.onetake.visibility.calculator.DefaultSingleItemCalculatorCallback;
import com.lanredor.academy.onetake.visibility.calculator.LinkedListViewItemActiveCalculator;
import com.lanredor.academy.onetake.visibility.scroll.ItemsPositionGetter;
import com.lanredor.academy.onetake.visibility.scroll.RecyclerViewItemPositionGetter;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.onetake.widgets.RecyclerView.NestedRecyclerView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayer;
import com.lanredor.academy.onetake.widgets.XLPullToRefresh.PtrOneTakeDefaultHeader;
import com.lanredor.academy.onetake.widgets.XLPullToRefresh.PtrOneTakeFrameLayout;
import com.lanredor.academy.onetake.widgets.dialog.ShareActionSheetDialog;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooter;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooterView;
import com.lanredor.academy.onetake.widgets.loading.OnLoadNextListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter callbacks it implements serve the share crop sheet, the navigation offset and photo
 * deletion, and each one either steers mCalculator or reports a screen position.
 */
public class ScanPictureActivity extends AbstractFragmentActivity implements ShareActionSheetDialog.OnDialogCropListener, TimelineCardRecyclerAdapter.OnSheetHeightListener, TimelineCardRecyclerAdapter.OnDeletePhotoListener {

    /**
     * Extra key for the content type passed to the user photos request; it is read with a default
     * of 0.
     */
    public static final String INTENT_KEY_CONTENTTYPE = "intent_key_contentType";
    public static final String TAG = ScanPictureActivity.class.getSimpleName();

    /**
     * These view fields are package-private so the view injector can assign them. They stay null
     * until setContentView runs ButterKnife.inject.
     */
    ImageView back_iv;

    AvenirNextRegularTextView top_back_title;

    PtrOneTakeFrameLayout timeline_sticky_header_listview_frame_pfl;

    NestedRecyclerView list_recyclerview;

    CircularProgressBar loading_cpb;

    ImageView retry_btn_iv;

    View nav_layout_rl;

    /**
     * Created once in initializeData and shared by the RecyclerView, the item position getter and
     * every visible-range loop in this class.
     */
    private LinearLayoutManager mLayoutManager;

    /**
     * Paging gate read by the scroll listener. Idle, or null before any assignment, allows the
     * next page to load. Loading and TheOver block paging. TheEnd blocks it until a scroll state
     * change finds the last visible item at least six positions from the end, which turns the gate
     * back to Idle.
     */
    private LoadingFooter.State mLoadingFooterState;

    ItemsPositionGetter itemsPositionGetter;

    LinearLayout app_message_ll;

    AvenirNextRegularTextView app_message_anrtv;

    /**
     * what codes for mHandler: CLEAR reduces the list to a single footer, IDLE and OVER finish a
     * successful page, and END finishes a failed request.
     */
    private static final int HANDLER_CLEAR_MSG = 1;
    private static final int HANDLER_IDLE_MSG = 2;
    private static final int HANDLER_END_MSG = 3;
    private static final int HANDLER_OVER_MSG = 4;

    /**
     * Paging key for cursor-based sources. When it is 0 the success callback replaces the list;
     * otherwise it appends and stores the response cursor.
     */
    private long cursor_id = 0;

    /**
     * Source key from the "activity_from" extra; the title, paging gate, request and merge rule
     * all switch on it.
     */
    private String ActivityFrom;

    private String FromText;

    /**
     * True while a request is outstanding. volley_net_timeline returns at once while it is set,
     * and every mHandler case sets it back to false.
     */
    private boolean mRequestNeting = false;

    private String mLat, mLng;
    private TimelineCardRecyclerAdapter mTimelineCardRecyclerAdapter;

    //接口里面对象集合
    private List<TimeLineCardEntity> mTimeLineCardEntityList = new ArrayList<TimeLineCardEntity>();

    /**
     * Called by the scroll listener after it has marked the footer as Loading; it only issues the
     * next request.
     */
    private OnLoadNextListener mLoadNextListener = new OnLoadNextListener() {
        //滚动到列表底部附近时调用该方法加载下一页
        @Override
        public void onLoadNext() {
            volley_net_timeline();
        }
    };

    /**
     * Holds the same list object that initializeData hands to the adapter, so every change made to
     * mTimeLineCardEntityList is seen by both.
     */
    private LinkedListViewItemActiveCalculator mCalculator = new LinkedListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), mTimeLineCardEntityList);

    /**
     * Paging key for the hot-tag sources. When it is 0 the success callback replaces the list;
     * otherwise it appends and then takes the hot_score of the last new card.
     */
    private double hot_score = 0.0;

    /**
     * All list, footer and adapter updates after a request run here on the main thread. The footer
     * is the entry with view type 224; each page case either updates the state of an existing
     * trailing footer or appends a new one.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // msg.obj is the Boolean set by the success callback. END messages are sent empty, so
            // for them isRefresh is false.
            boolean isRefresh = msg.obj != null && (Boolean) msg.obj;
            if (isRefresh) {
                // On a full refresh the calculator state is torn down first, and it is rebuilt by
                // onScrollStateIdle after the switch.
                mCalculator.onDestory();
            }
            switch (msg.what) {
                // Leaves one Idle footer and a white background, and reopens the gate for loading.
                case HANDLER_CLEAR_MSG: {
                    loading_cpb.setVisibility(View.GONE);
                    mLoadingFooterState = LoadingFooter.State.Idle;
                    mTimeLineCardEntityList.clear();
                    TimeLineCardEntity footerCardEntity = new TimeLineCardEntity(224);
                    footerCardEntity.setState(LoadingFooterView.State.Idle);
                    list_recyclerview.setBackgroundColor(Color.WHITE);
                    mTimeLineCardEntityList.add(footerCardEntity);
                    mTimelineCardRecyclerAdapter.notifyDataSetChanged();
                    mRequestNeting = false;
                    break;
                }
                case HANDLER_IDLE_MSG: {
                    loading_cpb.setVisibility(View.GONE);
                    mLoadingFooterState = LoadingFooter.State.Idle;
                    if (TextUtil.isValidate(mTimeLineCardEntityList)) {
                        // A full page arrived: the footer shows TheEnd, but mLoadingFooterState
                        // returns to Idle, so the scroll listener can request another page.
                        if (mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).getViewType() == 224) {
                            mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).setState(LoadingFooterView.State.TheEnd);
                        } else {
                            TimeLineCardEntity footerCardEntity = new TimeLineCardEntity(224);
                            footerCardEntity.setState(LoadingFooterView.State.TheEnd);
                            mTimeLineCardEntityList.add(footerCardEntity);
                        }
                    }
                    // A size below 2 means only the footer, or nothing, is left, so the empty list
                    // gets a white background; otherwise it is transparent.
                    if (mTimeLineCardEntityList.size() < 2) {
                        list_recyclerview.setBackgroundColor(Color.WHITE);
                    } else {
                        list_recyclerview.setBackgroundColor(Color.TRANSPARENT);
                    }
                    timeline_sticky_header_listview_frame_pfl.refreshComplete();
                    if (isRefresh) {
                        mTimelineCardRecyclerAdapter.notifyDataSetChanged();
                    } else {
                        // arg1 is the list size before the new page was appended (footer already
                        // removed), so the old footer slot is rebound and the rest is inserted.
                        // Example: 20 cards plus 10 new plus a new footer gives fromIndex 20 and
                        // count 11.
                        int fromIndex = msg.arg1;
                        int count = mTimeLineCardEntityList.size() - fromIndex;
                        if (count > 0) {
                            mTimelineCardRecyclerAdapter.processBottomWhiteView();
                        }
                        // This runs even when count is 0.
                        mTimelineCardRecyclerAdapter.notifyItemChanged(fromIndex);
                        mTimelineCardRecyclerAdapter.notifyItemRangeInserted(fromIndex + 1, count - 1);
                    }
                    mRequestNeting = false;
                    break;
                }
                // A failed request keeps the cards already loaded and turns the footer to TheOver.
                // It sets the gate to TheEnd, so paging resumes only after the user scrolls six or
                // more items back from the bottom.
                case HANDLER_END_MSG: {
                    loading_cpb.setVisibility(View.GONE);
                    mLoadingFooterState = LoadingFooter.State.TheEnd;
                    timeline_sticky_header_listview_frame_pfl.refreshComplete();
                    if (TextUtil.isValidate(mTimeLineCardEntityList)) {
                        if (mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).getViewType() == 224) {
                            mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).setState(LoadingFooterView.State.TheOver);
                        } else {
                            TimeLineCardEntity footerCardEntity = new TimeLineCardEntity(224);
                            footerCardEntity.setState(LoadingFooterView.State.TheOver);
                            mTimeLineCardEntityList.add(footerCardEntity);
                        }
                        if (mTimeLineCardEntityList.size() < 2) {
                            list_recyclerview.setBackgroundColor(Color.WHITE);
                        } else {
                            list_recyclerview.setBackgroundColor(Color.TRANSPARENT);
                        }
                        // Only the footer row is rebound, because no cards were added.
                        mTimelineCardRecyclerAdapter.notifyItemChanged(mTimeLineCardEntityList.size() - 1);
                    }
                    // When no card is left besides the footer, the retry button is shown;
                    // retry_btn_iv_click hides it again.
                    if (mTimeLineCardEntityList == null || mTimeLineCardEntityList.size() <= 1) {
                        retry_btn_iv.setVisibility(View.VISIBLE);
                    }
                    mRequestNeting = false;
                    break;
                }
                // A short or final page: the gate becomes TheOver, so the scroll listener stops
                // requesting. Only a later successful IDLE page, for example after a pull to
                // refresh, reopens the gate.
                case HANDLER_OVER_MSG: {
                    loading_cpb.setVisibility(View.GONE);
                    mLoadingFooterState = LoadingFooter.State.TheOver;
                    if (TextUtil.isValidate(mTimeLineCardEntityList)) {
                        if (mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).getViewType() == 224) {
                            mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).setState(LoadingFooterView.State.TheOver);
                        } else {
                            TimeLineCardEntity footerCardEntity = new TimeLineCardEntity(224);
                            footerCardEntity.setState(LoadingFooterView.State.TheOver);
                            mTimeLineCardEntityList.add(footerCardEntity);
                        }
                    }
                    if (mTimeLineCardEntityList.size() < 2) {
                        list_recyclerview.setBackgroundColor(Color.WHITE);
                    } else {
                        list_recyclerview.setBackgroundColor(Color.TRANSPARENT);
                    }
                    timeline_sticky_header_listview_frame_pfl.refreshComplete();
                    if (isRefresh) {
                        mTimelineCardRecyclerAdapter.notifyDataSetChanged();
                    } else {
                        int fromIndex = msg.arg1;
                        int count = mTimeLineCardEntityList.size() - fromIndex;
                        if (count > 0) {
                            mTimelineCardRecyclerAdapter.processBottomWhiteView();
                        }
                        mTimelineCardRecyclerAdapter.notifyItemChanged(fromIndex);
                        mTimelineCardRecyclerAdapter.notifyItemRangeInserted(fromIndex + 1, count - 1);
                    }
                    mRequestNeting = false;
                    break;
                }
            }
            // After a full refresh the active card is recomputed from the top; the position getter
            // is created here if it was not set yet.
            if (isRefresh) {
                if (itemsPositionGetter == null) {
                    itemsPositionGetter = new RecyclerViewItemPositionGetter(mLayoutManager, list_recyclerview);
                }
                mCalculator.onScrollStateIdle(itemsPositionGetter, 0);
            }
            // 列表刷新完成后再次计算当前激活的条目
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCalculator.onScrollStateIdle(itemsPositionGetter, 0);
                }
            }, 300);
            // Returning false lets the Handler go on to its own handleMessage, which the plain
            // Handler leaves empty.
            return false;
        }
    });

    /**
     * Last state passed to onScrollStateChanged; onScrolled forwards it to the calculator.
     */
    private int mScrollState;

    /**
     * Album id from the "AlbumId" extra, used only by the album photo requests.
     */
    private long mAlbumId;


    /**
     * Toast event stored while paused, shown by onResume.
     */
    private ToastMessageEvent toastMessageEvent;

    /**
     * Adapter position from the "self_photo_id" extra to open at; -1 means no initial scroll.
     */
    private int mCurrentItem = -1;

    private boolean isShareCropShow = false;

    /**
     * Makes onResume apply the header offset for mCurrentItem only once.
     */
    private boolean isFirst = true;

    /**
     * Radius from the "distance" extra, passed only to the nearby-newer request.
     */
    private int distance;
    private String mTagName;
    private String mTagType;
    private BoundPhotoBean mBoundPhotoBean;
    /**
     * Content type from INTENT_KEY_CONTENTTYPE, passed only to the user photos request.
     */
    private int mCurrentContentType;

    /**
     * Cards from the sticky StickyTimelineBeanEvent become the initial list, followed by a footer
     * in the TheOver state. The sticky event is then removed so that a later opening of this
     * screen does not pick it up again.
     */
    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        if (TextUtil.isValidate(intent)) {
            ActivityFrom = intent.getStringExtra("activity_from");

            FromText = intent.getStringExtra("from_text");

            mCurrentItem = intent.getIntExtra("self_photo_id", -1);

            StickyTimelineBeanEvent stickyTimelineBeanEvent;
            stickyTimelineBeanEvent = EventBus.getDefault().getStickyEvent(StickyTimelineBeanEvent.class);
            if (TextUtil.isValidate(stickyTimelineBeanEvent)) {
                List<TimelineBean> datas = stickyTimelineBeanEvent.getDatas();

                if (TextUtil.isValidate(datas)) {

                    for (int i = 0; i < datas.size(); i++) {
                        TimeLineCardEntity pictureEntity;
                        pictureEntity = TimelineController.getTimelineCardEntity(this, datas.get(i), false);
                        mTimeLineCardEntityList.add(pictureEntity);
                    }

                    int fromItem = -1;
                    // fromItem groups sources by paging key: 0 to 2 are page-numbered, 3 and 4 use
                    // the hot score, 5 uses none, and any other source uses the cursor of the last
                    // seeded card.
                    switch (ActivityFrom) {
                        case "FromNewTagHot":
                            fromItem = 1;
                            break;
                        case "FromMapPhotos":
                            fromItem = 0;
                            break;
                        case "FromTagHot":
                            fromItem = 3;
                            break;
                        case "FromDiscoverTag":
                            fromItem = 4;
                            break;
                        case "FromNewTagNewer":
                            fromItem = 2;
                            break;
                        case "FromUserRank":
                            fromItem = 5;
                            break;
                    }

                    switch (fromItem) {
                        case 0:
                        case 1:
                        case 2:
                            newerPage = 2;
                            break;
                        case 3:
                        case 4:
                            // hot_score is read from the last seeded card before the footer is
                            // appended, so that card is still the list's last entry.
                            hot_score = mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).getTimelineBean().hot_score;
                            break;
                        case 5:
                            break;
                        default:
                            setCursorId(mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).getTimelineBean().published_at);
                            break;
                    }

                    // The seeded list always ends in a TheOver footer; whether scrolling can still
                    // load pages is decided by the gate that initializeViews sets.
                    TimeLineCardEntity footerCardEntity = new TimeLineCardEntity(224);
                    footerCardEntity.setState(LoadingFooterView.State.TheOver);
                    mTimeLineCardEntityList.add(footerCardEntity);
                } else {
                    hot_score = 0;
                }
            } else {
                hot_score = 0;
            }
            EventBus.getDefault().removeStickyEvent(StickyTimelineBeanEvent.class);

            // mLat and mLng feed only the nearby requests, and mBoundPhotoBean only the two map
            // requests; the extra keys are used as they stand.
            mLat = intent.getStringExtra("lan");
            mLng = intent.getStringExtra("lng");
            mTagName = intent.getStringExtra("TagName");
            mTagType = intent.getStringExtra("TagType");
            mAlbumId = intent.getLongExtra("AlbumId", 0);
            // The extras read here leave the final paging keys: newerPage is the "page" extra, or
            // 1 if it is absent, and cursor_id is "published_at", or 0 if it is absent.
            newerPage = intent.getIntExtra("page", 1);
            distance = intent.getIntExtra("distance", 0);
            mBoundPhotoBean = (BoundPhotoBean) intent.getParcelableExtra(BoundPhotoBean.class.getSimpleName());
            mCurrentContentType = intent.getIntExtra(INTENT_KEY_CONTENTTYPE, 0);

            long published_at = intent.getLongExtra("published_at", 0);
            setCursorId(published_at);
        }
    }

    /**
     * Inflates the layout, injects the views, and registers for EventBus and connectivity
     * broadcasts; onDestroy undoes both registrations.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_picture_recyclerview);

        StatusBarUtil.setColorNav(this);
        ButterKnife.inject(this);
        App.RegisterEventBus(this);

        app_message_ll.setVisibility(View.GONE);

        // ACTION_DOWN dims the image and schedules mRunnable after 300 ms. ACTION_UP or
        // ACTION_CANCEL removes that runnable, restores full alpha and calls goBack unless
        // isTimeOut is set. Returning true keeps the whole gesture on this listener.
        back_iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        back_iv.setAlpha(0.3f);
                        mHandler.postDelayed(mRunnable, 300);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        mHandler.removeCallbacks(mRunnable);
                        back_iv.setAlpha(1f);
                        if (!isTimeOut)
                            goBack();
                        break;
                }
                return true;
            }
        });
        registBroadCast();
    }

    /**
     * Clears the shared status bar state and posts BackHomeEvent. This activity also handles that
     * event, in onEventMainThread, which calls goBack.
     */
    @Override
    protected void doSomethingWithRunnable() {
        StatusBarModel.getInstance().clearColorAndState();

        EventBus.getDefault().post(new BackHomeEvent());
    }

    /**
     * The receiver is registered on getActivity(), which is this activity, and is unregistered in
     * onDestroy.
     */
    private void registBroadCast() {
        mNetworkStatusBroadCast = new NetworkStatusBroadCast();
        IntentFilter intentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mNetworkStatusBroadCast, intentFilter);
    }

    /**
     * The null checks stop the adapter and layout manager from being rebuilt if this runs again,
     * and keep the list and listeners wired to the first instances.
     */
    @Override
    protected void initializeData() {
        if (mTimelineCardRecyclerAdapter == null) {
            mTimelineCardRecyclerAdapter = new TimelineCardRecyclerAdapter(getActivity(), mTimeLineCardEntityList, 3);
            mTimelineCardRecyclerAdapter.setOnSheetHeightListener(this);
            mTimelineCardRecyclerAdapter.setOnDialogCropListener(this);
            mTimelineCardRecyclerAdapter.setOnDeletePhotoListener(this);

        }

        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(getActivity());
        }
    }

    /**
     * Sets the title and paging gate for each source, then attaches the list, the calculator's
     * visible rectangle, the scroll listener and the pull-to-refresh handler. Finally it starts a
     * request on open for five sources.
     */
    @Override
    protected void initializeViews() {

        top_back_title.getPaint().setFakeBoldText(true);

        // Sources that start at TheEnd can load more only after first scrolling six items away
        // from the end, and TheOver sources never page by scrolling. Unlisted sources take the
        // default user-photos title and leave the gate null, which the scroll listener treats as
        // Idle.
        switch (ActivityFrom) {
            case "FromUser":
            case "FromUserUser":
            case "FromSuggestUser":
            case "FromUserRank":
            case "FromMapPhotos":
            case "FromMapView":
            default:
                top_back_title.setText(FromText + getResources().getString(R.string.TITLE_USERS_PICTURES));
                break;
            case "FromNearByHot":
                mLoadingFooterState = LoadingFooter.State.TheEnd;
                timeline_sticky_header_listview_frame_pfl.setEnabled(false);
                top_back_title.setText(getResources().getString(R.string.TITLE_POPULAR_PICTURES));
                break;
            case "FromNearByNewer":
                mLoadingFooterState = LoadingFooter.State.TheEnd;
                timeline_sticky_header_listview_frame_pfl.setEnabled(false);
                top_back_title.setText(getResources().getString(R.string.TITLE_NEW_PICTURES));
                break;
            case "FromNewTagHot":
            case "FromTagHot":
                mLoadingFooterState = LoadingFooter.State.TheEnd;
                timeline_sticky_header_listview_frame_pfl.setEnabled(false);
                top_back_title.setText(getResources().getString(R.string.TITLE_POPULAR_PICTURES));
                break;
            case "FromNewTagNewer":
            case "FromTagNewer":
                mLoadingFooterState = LoadingFooter.State.TheEnd;
                timeline_sticky_header_listview_frame_pfl.setEnabled(false);
                top_back_title.setText(getResources().getString(R.string.TITLE_NEW_PICTURES));
                break;
            case "FromDiscoverTag":
            case "FromAlbumWithFour":
                mLoadingFooterState = LoadingFooter.State.TheOver;
                top_back_title.setText(getResources().getString(R.string.TITLE_ALBUM) + ": " + FromText);
                break;
            case "FromUserAlbum":
                loading_cpb.setVisibility(View.VISIBLE);
                mLoadingFooterState = LoadingFooter.State.TheOver;
                timeline_sticky_header_listview_frame_pfl.setEnabled(false);
                top_back_title.setText(FromText + SpannedUtil.empty + getResources().getString(R.string.TITLE_ALBUM_LIST));
                break;
            case "FromAlbum":
                mLoadingFooterState = LoadingFooter.State.TheEnd;
                top_back_title.setText(getResources().getString(R.string.TITLE_ALBUM) + ": " + FromText);
                break;
            case "Fromlikes":
                mLoadingFooterState = LoadingFooter.State.TheEnd;
                timeline_sticky_header_listview_frame_pfl.setEnabled(false);
                top_back_title.setText(getResources().getString(R.string.LABEL_USER_LIKING_COUNT));
                break;
        }

        retry_btn_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        TintColorUtil.tintDrawable(getActivity(), retry_btn_iv, R.color.color66);

        list_recyclerview.setLayoutManager(mLayoutManager);
        list_recyclerview.setAdapter(mTimelineCardRecyclerAdapter);
        if (mTimeLineCardEntityList.size() < 2) {
            list_recyclerview.setBackgroundColor(Color.WHITE);
        } else {
            list_recyclerview.setBackgroundColor(Color.TRANSPARENT);
        }

        mTimelineCardRecyclerAdapter.setViewInfo(list_recyclerview, mLayoutManager);
        itemsPositionGetter = new RecyclerViewItemPositionGetter(mLayoutManager, list_recyclerview);
        // The rectangle starts below the status bar plus the action bar height and reaches the
        // full screen width and height. For example, a 63 px status bar and a 144 px action bar
        // give a top edge of 207.
        Rect rect = new Rect(0, (int) (DensityUtil.getStatusBarHeight() + getResources().getDimension(R.dimen.ActionBarHeight)), DensityUtil.getMetricsWidth(getActivity()), DensityUtil.getMetricsHeight(getActivity()));
        mCalculator.setCurShowRect(rect);

        list_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll step forwards the last known scroll state, so the calculator can
                // follow the active card while the list moves.
                mCalculator.onScrolled(itemsPositionGetter, mScrollState);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mScrollState = newState;

                // While the list moves, the top-right image of each visible card is shown. On idle
                // it is hidden after 200 ms by hideRunnable, and a new scroll cancels that pending
                // hide.
                if (newState != recyclerView.SCROLL_STATE_IDLE) {
                    showCurrentWindowPhotoImage();
                } else {
                    startHideCurrentWindowPhotoImage();
                }
                if (newState == recyclerView.SCROLL_STATE_IDLE) {
                    if (!mTimeLineCardEntityList.isEmpty()) {
                        mCalculator.onScrollStateIdle(itemsPositionGetter, newState);
                    }
                }

                // Only the Idle gate, or a null gate, gets past this chain to the load check
                // below.
                if (mLoadingFooterState == LoadingFooter.State.TheOver) {
                    return;
                } else if (mLoadingFooterState == LoadingFooter.State.TheEnd) {
                    if (mLayoutManager.findLastVisibleItemPosition() <= mLayoutManager.getItemCount() - 6) {
                        mLoadingFooterState = LoadingFooter.State.Idle;
                    }
                    return;
                } else if (mLoadingFooterState == LoadingFooter.State.Loading) {
                    return;
                } else {
                    int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                    int count = mLayoutManager.getItemCount();
                    // Loads when the last visible position is within five of the item count and
                    // there are at least five items. For example, with 25 items, a last visible
                    // position of 20 passes (20 >= 20) and 19 does not.
                    if (lastVisibleItemPosition >= count - 5 && lastVisibleItemPosition != count && count >= 5) {
                        if (mLoadNextListener != null) {
                            // The gate is set to Loading before the request, so further scroll
                            // events return early. The footer shows Loading until mHandler gives
                            // it a new state.
                            mLoadingFooterState = LoadingFooter.State.Loading;
                            if (TextUtil.isValidate(mTimeLineCardEntityList)) {
                                if (mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).getViewType() == 224) {
                                    mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).setState(LoadingFooterView.State.Loading);
                                } else {
                                    TimeLineCardEntity footerCardEntity = new TimeLineCardEntity(224);
                                    footerCardEntity.setState(LoadingFooterView.State.Loading);
                                    mTimeLineCardEntityList.add(footerCardEntity);
                                }
                                mTimelineCardRecyclerAdapter.notifyItemChanged(mTimeLineCardEntityList.size() - 1);
                            }
                            mLoadNextListener.onLoadNext();
                        }
                    }
                }

            }
        });

        timeline_sticky_header_listview_frame_pfl.getPtrClassicHeader().setType(PtrOneTakeDefaultHeader.TYPE_NO_LOCATION_ADD_WEATHER);
        timeline_sticky_header_listview_frame_pfl.setPtrHandler(new PtrHandler() {
            //将要刷新页面
            @Override
            public void onRefreshBegin(final ViewGroup frame) {
                // Pull to refresh resets cursor, page and hot score so the success callback treats
                // the result as a full refresh, unless a request is still pending.
                if (!mRequestNeting) {
                    setCursorId(0);
                    newerPage = 1;
                    hot_score = 0;
                }
                // This is called even while a request is pending; volley_net_timeline then returns
                // without sending a second one.
                volley_net_timeline();
            }

            //判断是否可以刷新
            @Override
            public boolean checkCanDoRefresh(final ViewGroup frame, final View content, final View header) {

                // canScrollVertically(-1) is false only when the list is at its top, so a pull
                // starts a refresh only from there.
                return !list_recyclerview.canScrollVertically(-1);
            }
        });

        // Jumps to the card the caller opened from; on the first resume, onResume then scrolls
        // back by half that card's header height.
        if (mCurrentItem >= 0) {
            list_recyclerview.scrollToPosition(mCurrentItem);
        }
        // Sources listed here load on open. FromMapView and FromUserRank first reset the cursor
        // and page, so their first response replaces the list instead of appending to it.
        int fromItem = -1;
        switch (ActivityFrom) {
            case "FromAlbumWithFour":
                fromItem = 0;
                break;
            case "FromUserAlbum":
                fromItem = 1;
                break;
            case "FromSuggestUser":
                fromItem = 2;
                break;
            case "FromMapView":
                fromItem = 3;
                break;
            case "FromUserRank":
                fromItem = 4;
                break;

        }

        switch (fromItem) {
            case 0:
            case 1:
            case 2:
                volley_net_timeline();
                break;
            case 3:
            case 4:
                setCursorId(0);
                newerPage = 1;
                volley_net_timeline();
                break;
        }
    }

    /**
     * Scrolls vertically only, and does nothing before the list view is bound.
     */
    public void smoothScrollBy(int totalDy) {
        if (null != list_recyclerview) {
            list_recyclerview.smoothScrollBy(0, totalDy);
        }
    }

    public void setCursorId(long cursor_id) {
        this.cursor_id = cursor_id;
    }

    public long getCursorId() {
        return cursor_id;
    }

    /**
     * Bound to the retry image by the view injector. For the four sources listed, it reissues the
     * request with unchanged paging keys, so it asks for the same page that failed.
     */
    void retry_btn_iv_click(View v) {
        retry_btn_iv.setVisibility(View.GONE);
        loading_cpb.setVisibility(View.VISIBLE);

        int fromItem = -1;
        switch (ActivityFrom) {
            case "FromAlbumWithFour":
                fromItem = 0;
                break;
            case "FromUserAlbum":
                fromItem = 1;
                break;
            case "FromSuggestUser":
                fromItem = 2;
                break;
            case "FromUserRank":
                fromItem = 3;
                break;
        }

        switch (fromItem) {
            case 0:
            case 1:
            case 2:
            case 3:
                volley_net_timeline();
                break;
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // 再次进行清除
        ColorFilterUtil.drawableClearColorFilter(back_iv);
    }

    public void onEventMainThread(ScrollOffsetEvent scrollOffsetEvent) {
        switch (scrollOffsetEvent.getHandlerType()) {
            case ScrollOffsetEvent.HomeType:
                if (null != list_recyclerview) {
                    // A large bottom padding lets the list scroll further than its content so a
                    // card can be moved up; StopScrollType removes it.
                    list_recyclerview.setPadding(0, 0, 0, 1000);
                }

                smoothScrollBy(scrollOffsetEvent.getScrollOffset());

                break;
            case ScrollOffsetEvent.StopScrollType:
                if (null != list_recyclerview) {
                    list_recyclerview.setPadding(0, 0, 0, 0);
                }
                break;
        }
    }

    /**
     * Leaves through goBack, with the same transition as the back key, only when the path is
     * "PublishVideoPath".
     */
    public void onEventMainThread(FinishActivityMessageEvent finishActivityMessageEvent) {
        if (finishActivityMessageEvent.getActivityPath().equals("PublishVideoPath")) {
            goBack();
        }
    }

    /**
     * Recomputes the background from the adapter's card count after a photo is removed elsewhere.
     */
    public void onEventMainThread(DeletePhotoForBackgroupMessageEvent event) {
        if (mTimelineCardRecyclerAdapter.getCards().size() < 2) {
            list_recyclerview.setBackgroundColor(Color.WHITE);
        } else {
            list_recyclerview.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void onEventMainThread(BackHomeEvent event) {
        goBack();
    }

    /**
     * JZVideoPlayer.backPress sees the back key first, and when it consumes the key nothing else
     * happens. Otherwise goBack runs and the key still reaches the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (JZVideoPlayer.backPress()) {
                return true;
            }
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the status bar state first. Callers from "FromMapView" leave through
     * IntentUtil.BottomOutPushAwayFrom; every other source uses PushAwayFromLeftInRightOutBack.
     */
    public void goBack() {

        StatusBarModel.getInstance().clearColorAndState();

        if ("FromMapView".equals(ActivityFrom)) {
            IntentUtil.BottomOutPushAwayFrom(ScanPictureActivity.this.getActivity());
            return;
        }
        IntentUtil.PushAwayFromLeftInRightOutBack(ScanPictureActivity.this);
    }

    /**
     * Page number for page-numbered sources. The success callback replaces the list when it is 1,
     * appends when it is above 1, and increments it after either case.
     */
    private int newerPage;

    /**
     * Single entry point for every request: it sets mRequestNeting, builds one callback and
     * chooses the controller call from ActivityFrom. The synchronized block covers only the check
     * and the dispatch; the flag is cleared later by mHandler on the main thread.
     */
    private void volley_net_timeline() {
        synchronized (this) {
            if (mRequestNeting) {
                return;
            }
            mRequestNeting = true;


            // success moves to the UI thread, merges the page by source and posts IDLE or OVER.
            // error and failure show a network tip and post END.
            IControllerCallback iControllerCallback = new IControllerCallback<List<TimeLineCardEntity>>() {

                @Override
                public void success(final List<TimeLineCardEntity> timeLineCardEntityList, String response, final long cursor, final boolean isAllDone) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null)
                                return;

                            Message msg = new Message();


                            // There are three merge rules by paging key. Cursor sources replace on
                            // cursor 0 and store the response cursor; page sources replace on page
                            // 1 and increment the page; hot sources replace on hot_score 0. When
                            // appending, a trailing footer is removed first and arg1 records the
                            // size before the new cards, for example 20, which mHandler uses to
                            // rebind and insert rows.
                            switch (ActivityFrom) {
                                case "FromUserRank":
                                case "FromUser":
                                case "FromUserUser":
                                case "FromAlbum":
                                case "FromSuggestUser":
                                case "Fromlikes":
                                case "FromTagNewer":
                                case "FromAlbumWithFour": {
                                    if (getCursorId() == 0) {
                                        updateMediaPlayerCount();
                                        // msg.obj true makes mHandler notify the whole data set
                                        // and reset the calculator.
                                        msg.obj = true;
                                        mTimeLineCardEntityList.clear();
                                        mTimeLineCardEntityList.addAll(timeLineCardEntityList);

                                    } else {
                                        msg.obj = false;
                                        if (TextUtil.isValidate(mTimeLineCardEntityList) && (mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).getViewType() == 224)) {
                                            mTimeLineCardEntityList.remove(mTimeLineCardEntityList.size() - 1);
                                        }
                                        msg.arg1 = mTimeLineCardEntityList.size();
                                        msg.arg2 = timeLineCardEntityList.size();
                                        mTimeLineCardEntityList.addAll(timeLineCardEntityList);
                                    }
                                    setCursorId(cursor);
                                    break;
                                }
                                case "FromNewTagNewer":
                                case "FromNewTagHot":
                                case "FromUserAlbum":
                                case "FromNearByHot":
                                case "FromNearByNewer":
                                case "FromMapPhotos":
                                case "FromMapView": {
                                    if (newerPage == 1) {
                                        updateMediaPlayerCount();
                                        msg.obj = true;
                                        mTimeLineCardEntityList.clear();
                                        mTimeLineCardEntityList.addAll(timeLineCardEntityList);

                                    } else if (newerPage > 1) {
                                        msg.obj = false;
                                        if (TextUtil.isValidate(mTimeLineCardEntityList) && (mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).getViewType() == 224)) {
                                            mTimeLineCardEntityList.remove(mTimeLineCardEntityList.size() - 1);
                                        }
                                        msg.arg1 = mTimeLineCardEntityList.size();

                                        msg.arg2 = timeLineCardEntityList.size();
                                        mTimeLineCardEntityList.addAll(timeLineCardEntityList);
                                    }
                                    newerPage++;
                                    break;
                                }

                                case "FromDiscoverTag":
                                case "FromTagHot": {
                                    if (hot_score == 0) {
                                        updateMediaPlayerCount();
                                        msg.obj = true;
                                        mTimeLineCardEntityList.clear();
                                        mTimeLineCardEntityList.addAll(timeLineCardEntityList);

                                    } else {
                                        msg.obj = false;
                                        if (TextUtil.isValidate(mTimeLineCardEntityList) && (mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).getViewType() == 224)) {
                                            mTimeLineCardEntityList.remove(mTimeLineCardEntityList.size() - 1);
                                        }
                                        msg.arg1 = mTimeLineCardEntityList.size();
                                        msg.arg2 = timeLineCardEntityList.size();
                                        mTimeLineCardEntityList.addAll(timeLineCardEntityList);
                                    }

                                    if (TextUtil.isValidate(timeLineCardEntityList)) {
                                        // Only a non-empty page moves hot_score, so after an empty
                                        // page the next request uses the same key.
                                        hot_score = timeLineCardEntityList.get(timeLineCardEntityList.size() - 1).getTimelineBean().hot_score;
                                    }
                                    break;
                                }
                            }

                            // A page counts as final when isAllDone is set, the list is null or it
                            // holds fewer than 10 cards; OVER then stops scroll paging. For
                            // example, 9 cards post OVER, while 10 cards with isAllDone false post
                            // IDLE.
                            if (isAllDone || TextUtil.isNull(timeLineCardEntityList) || timeLineCardEntityList.size() < 10) {
                                msg.what = HANDLER_OVER_MSG;
                                mHandler.sendMessage(msg);
                            } else {
                                msg.what = HANDLER_IDLE_MSG;
                                mHandler.sendMessage(msg);

                            }

                        }
                    });
                }

                // The super call runs first; the tip, which receives the ErrorBean, and the END
                // message both run on the UI thread. failure does the same with the generic tip.
                @Override
                public void error(final ErrorBean error) {
                    super.error(error);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ErrorMsgUtil.NetErrorTip(getActivity(), error);
                            mHandler.sendEmptyMessage(HANDLER_END_MSG);
                        }
                    });
                }

                @Override
                public void failure(VolleyError error) {
                    super.failure(error);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ErrorMsgUtil.NetErrorTip(getActivity());
                            mHandler.sendEmptyMessage(HANDLER_END_MSG);
                        }
                    });
                }
            };

            // Page-numbered sources move page 1 to page 2 before their request, except
            // FromUserAlbum and FromMapView, which send the page unchanged.
            switch (ActivityFrom) {
                case "FromUserRank":
                case "FromUser":
                case "FromUserUser":
                case "FromSuggestUser": {
                    // Users and rank sources request a user's photos by the name in FromText, with
                    // the cursor and the content type.
                    UserController.getUserPhotosForTimeline(getActivity(), FromText, getCursorId(), true, mCurrentContentType, iControllerCallback);
                    break;
                }
                case "FromAlbumWithFour":
                case "FromAlbum": {
                    UserController.getAlbumPhotosForAlbum(getActivity(), mAlbumId, getCursorId(), true, iControllerCallback);
                    break;
                }
                case "FromUserAlbum": {
                    TimelineController.getUserAlbums(FromText, newerPage, iControllerCallback);
                    break;
                }
                case "FromTagHot":
                case "FromDiscoverTag": {
                    TimelineController.getTagHotTimelineCurrentCursor(this, mTagName, hot_score, iControllerCallback);
                    break;
                }
                case "FromNewTagHot": {
                    if (newerPage == 1) {
                        newerPage = 2;
                    }
                    MSCVController.searchOfficialTagsHotPhotos(this, mTagName, mTagType, newerPage, iControllerCallback);
                    break;
                }
                case "FromTagNewer": {
                    TimelineController.getTagNewerTimelineCurrentCursor(this, mTagName, getCursorId(), iControllerCallback);
                    break;
                }
                case "FromNewTagNewer": {
                    if (newerPage == 1) {
                        newerPage = 2;
                    }
                    MSCVController.searchOfficialTagsNewPhotos(this, mTagName, mTagType, newerPage, iControllerCallback);
                    break;
                }
                case "FromNearByHot": {
                    if (newerPage == 1) {
                        newerPage = 2;
                    }
                    TimelineController.getNearByHotTimelineCurrentCursor(this, newerPage, mLat, mLng, iControllerCallback);
                    break;
                }
                case "FromNearByNewer": {
                    if (newerPage == 1) {
                        newerPage = 2;
                    }
                    TimelineController.getNearByNewerTimelineCurrentCursor(this, newerPage, mLat, mLng, distance, iControllerCallback);
                    break;
                }
                case "Fromlikes": {
                    UserController.getUserLikesForScanPicture(getCursorId(), getActivity(), iControllerCallback);
                    break;
                }
                case "FromMapPhotos":
                    if (newerPage == 1) {
                        newerPage = 2;
                    }
                    LocationPhotoCollectionController.getLocationTimelineEntityByBound(getActivity(), mBoundPhotoBean, newerPage, iControllerCallback);
                    break;

                case "FromMapView":
                    LocationPhotoCollectionController.getLocationTimelineEntityByBound(getActivity(), mBoundPhotoBean, newerPage, iControllerCallback);
                    break;
            }

        }

    }

    /***
     * 重新加载第一页数据前，刷新列表前 4 项关联的 mediaplayer
     */
    private void updateMediaPlayerCount() {
        // Walks at most the first four entries in list order and calls refreshData on each; a
        // shorter list simply ends the loop sooner.
        int fristCardNum = 4;
        for (TimeLineCardEntity timeLineCardEntity : mTimeLineCardEntityList) {
            if (fristCardNum <= 0) {
                break;
            }
            fristCardNum--;
            timeLineCardEntity.refreshData();
        }
    }

    /**
     * Pauses playback through the calculator and sets the flag, so onResume and onPause leave the
     * calculator alone while the sheet is shown.
     */
    @Override
    public void onShareCropShow() {
        isShareCropShow = true;
        mCalculator.sharePause();
    }

    /**
     * Clears the flag and restarts playback through mCalculator.shareStart.
     */
    @Override
    public void onShareCropDismiss() {
        isShareCropShow = false;
        mCalculator.shareStart();
    }


    /**
     * Closes with finish() directly, without the goBack transition.
     */
    public void onEventMainThread(OpenVideoAutoCloseActivityEvent openVideoAutoCloseActivityEvent) {
        this.finish();
    }


    /**
     * hideRunnable is posted on mHandler, so showCurrentWindowPhotoImage can cancel it with
     * removeCallbacks.
     */
    private void startHideCurrentWindowPhotoImage() {
        mHandler.postDelayed(hideRunnable, 200);
    }

    /**
     * Cancels any pending hide, then shows the top-right image on each visible TimelineViewHolder;
     * holders of other types are skipped.
     */
    private void showCurrentWindowPhotoImage() {
        mHandler.removeCallbacks(hideRunnable);

        if (mLayoutManager != null &&
                list_recyclerview != null) {
            int curFirstVisibleItemPostion = mLayoutManager.findFirstVisibleItemPosition();
            int curLastVisibleItemPostion = mLayoutManager.findLastVisibleItemPosition();

            for (int index = curFirstVisibleItemPostion; index <= curLastVisibleItemPostion; index++) {
                Object itemView = list_recyclerview.findViewHolderForAdapterPosition(index);
                if (itemView instanceof TimelineCardRecyclerAdapter.TimelineViewHolder) {
                    TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder = (TimelineCardRecyclerAdapter.TimelineViewHolder) itemView;
                    timelineViewHolder.showPhotoRightTopImage();
                }
            }
        }
    }

    /**
     * Counterpart of showCurrentWindowPhotoImage: it hides the top-right image across the same
     * visible range.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLayoutManager != null &&
                    list_recyclerview != null) {
                int curFirstVisibleItemPostion = mLayoutManager.findFirstVisibleItemPosition();
                int curLastVisibleItemPostion = mLayoutManager.findLastVisibleItemPosition();

                for (int index = curFirstVisibleItemPostion; index <= curLastVisibleItemPostion; index++) {
                    Object itemView = list_recyclerview.findViewHolderForAdapterPosition(index);
                    if (itemView instanceof TimelineCardRecyclerAdapter.TimelineViewHolder) {
                        TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder = (TimelineCardRecyclerAdapter.TimelineViewHolder) itemView;
                        timelineViewHolder.hidePhotoRightTopImage();
                    }
                }
            }
        }
    };

    /**
     * Each resume restarts the calculator unless the share sheet is open, resumes the visible
     * holders, shows their top-right image and hides it after 800 ms, then shows any toast
     * deferred while paused.
     */
    @Override
    protected void onResume() {

        App.onActivityResume(getActivity());
        super.onResume();

        if (isFirst) {
            isFirst = false;
            if (mCurrentItem >= 0) {
                if (list_recyclerview != null) {
                    // A delay of 0 still posts the runnable after the pending layout, so the
                    // holder for mCurrentItem exists when it is looked up.
                    list_recyclerview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RecyclerView.ViewHolder viewHolder = list_recyclerview.findViewHolderForAdapterPosition(mCurrentItem);
                            if (viewHolder != null) {
                                View viewItem = viewHolder.itemView;
                                if (viewItem != null) {
                                    View header_rl = viewItem.findViewById(R.id.header_rl);
                                    int offSize = header_rl.getMeasuredHeight();
                                    // For example, a 120 px header scrolls the list back by 60 px,
                                    // toward the top.
                                    list_recyclerview.scrollBy(0, -offSize / 2);
                                }
                            }
                        }
                    }, 0);
                }
            }
        }

        if (!isShareCropShow) {
            mCalculator.onResume(itemsPositionGetter);
        }

        if (null != mTimelineCardRecyclerAdapter) {
            mTimelineCardRecyclerAdapter.onResume();
        }

        MobclickAgent.onPageStart(ScanPictureActivity.class.getSimpleName());
        MobclickAgent.onResume(this);

        if (mLayoutManager != null &&
                list_recyclerview != null) {
            int curFirstVisibleItemPostion = mLayoutManager.findFirstVisibleItemPosition();
            int curLastVisibleItemPostion = mLayoutManager.findLastVisibleItemPosition();

            for (int index = curFirstVisibleItemPostion; index <= curLastVisibleItemPostion; index++) {
                Object itemView = list_recyclerview.findViewHolderForAdapterPosition(index);
                if (itemView instanceof TimelineCardRecyclerAdapter.TimelineViewHolder) {
                    TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder = (TimelineCardRecyclerAdapter.TimelineViewHolder) itemView;
                    timelineViewHolder.onResume();
                    timelineViewHolder.showPhotoRightTopImage();
                }
            }
            mHandler.postDelayed(hideRunnable, 800);
        }

        isOnPause = false;

        // The flag and toastMessageEvent are set by the ToastMessageEvent handler when an event
        // arrives during a pause; the flag is cleared before the message is shown.
        if (ShareModel.getInstance().isCanShowToast()) {
            ShareModel.getInstance().setCanShowToast(false);
            if (null == toastMessageEvent) {
                return;
            }
            Activity mActivity = toastMessageEvent.mActivity;
            if (toastMessageEvent.witchOne == R.string.ALERT_GIF_SAVED) {
                showAppMessageSuccess(getString(R.string.ALERT_GIF_SAVED));
            } else {
                showSuccessOrFailMessage(toastMessageEvent.isSuccess, toastMessageEvent.witchOne);
            }
        }


        // When the adapter's dialog is open and write-storage permission is now granted, the
        // adapter's permissionClickView is run.
        if (mTimelineCardRecyclerAdapter != null && mTimelineCardRecyclerAdapter.dialogShow()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                mTimelineCardRecyclerAdapter.permissionClickView();
            }
        }
    }

    /**
     * witchOne is a string resource that is inserted into the share success or failure template.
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
     * Set in onPause and cleared in onResume or by the first deferred toast; while it is set, a
     * ToastMessageEvent is stored instead of shown.
     */
    private boolean isOnPause = false;
    /**
     * Set from CommentPauseEvent; when false, onPause skips pausing the calculator.
     */
    private boolean isRunVideoPause = true;

    /**
     * ALERT_GIF_SAVED gets its own message; every other id goes through the share success or
     * failure templates.
     */
    public void onEventMainThread(ToastMessageEvent toastMessageEvent) {
        if (isOnPause) {
            isOnPause = false;
            ShareModel.getInstance().setCanShowToast(true);
            this.toastMessageEvent = toastMessageEvent;
        } else {
            ShareModel.getInstance().setCanShowToast(false);
            Activity mActivity = toastMessageEvent.mActivity;
            if (toastMessageEvent.witchOne == R.string.ALERT_GIF_SAVED) {
                showAppMessageSuccess(getString(R.string.ALERT_GIF_SAVED));
                return;
            }
            showSuccessOrFailMessage(toastMessageEvent.isSuccess, toastMessageEvent.witchOne);
        }
    }

    /**
     * A color of -1 restores the default navigation colors; any other value is applied as the
     * status bar color.
     */
    public void onEventMainThread(ChangeStatusBarColorEvent event) {
        int color = event.getColor();
        if (color == -1) {
            StatusBarUtil.setColorNav(getActivity());
        } else {
            StatusBarUtil.setColor(getActivity(), color);
        }
    }

    private void showAppMessageSuccess(String message) {
        AppMessage.makeSuccessText(this, message).show();
    }

    /**
     * isOnPause is set before anything else, so toasts that arrive from here on are deferred. The
     * calculator is paused unless the share sheet is open or pausing was turned off; then play
     * counts are uploaded, all JZVideoPlayer videos are released and each visible holder is
     * stopped.
     */
    @Override
    protected void onPause() {

        App.onActivityPause(getActivity());
        isOnPause = true;

        super.onPause();


        if (!isShareCropShow && isRunVideoPause) {
            mCalculator.onPause();
        }

        MobclickAgent.onPageEnd(ScanPictureActivity.class.getSimpleName());
        MobclickAgent.onPause(this);

        FollowingTabFragment.uploadPlayCount();
        JZVideoPlayer.releaseAllVideos();

        if (mLayoutManager != null &&
                list_recyclerview != null) {
            int curFirstVisibleItemPostion = mLayoutManager.findFirstVisibleItemPosition();
            int curLastVisibleItemPostion = mLayoutManager.findLastVisibleItemPosition();

            for (int index = curFirstVisibleItemPostion; index <= curLastVisibleItemPostion; index++) {
                Object itemView = list_recyclerview.findViewHolderForAdapterPosition(index);
                if (itemView instanceof TimelineCardRecyclerAdapter.TimelineViewHolder) {
                    TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder = (TimelineCardRecyclerAdapter.TimelineViewHolder) itemView;
                    timelineViewHolder.onStop();
                }
            }
        }
    }

    public void onEventMainThread(CommentPauseEvent commentPauseEvent) {
        isRunVideoPause = commentPauseEvent.isRunPause;
    }

    /**
     * Type 1 runs the full onResume and type 0 the full onPause from an event rather than from the
     * lifecycle; other types are ignored.
     */
    public void onEventMainThread(CommentPlayVideoEvent commentPlayVideoEvent) {
        if (1 == commentPlayVideoEvent.type) {
            onResume();
        } else if (commentPlayVideoEvent.type == 0) {
            onPause();
        }
    }

    /**
     * Unregisters from EventBus and tears down the calculator before super, then releases the
     * adapter and unregisters the connectivity receiver.
     */
    @Override
    protected void onDestroy() {
        App.UnregisterEventBus(this);

        mCalculator.onDestory();

        super.onDestroy();

        if (null != mTimelineCardRecyclerAdapter) {
            mTimelineCardRecyclerAdapter.release();
        }
        getActivity().unregisterReceiver(mNetworkStatusBroadCast);
    }

    @Override
    public void onLowMemory() {

        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {

        super.onTrimMemory(level);
    }

    /**
     * Removes the first card whose timeline id equals the event's alnumId and returns at once, so
     * the loop never continues over the shortened list.
     */
    public void onEventMainThread(QuitAlbumEvent quitAlbumEvent) {
        int size = mTimeLineCardEntityList.size();
        for (int i = 0; i < size; i++) {
            TimeLineCardEntity timeLineCardEntity = mTimeLineCardEntityList.get(i);
            long id = timeLineCardEntity.getTimelineBean().id;
            if (id == quitAlbumEvent.alnumId) {
                mTimeLineCardEntityList.remove(timeLineCardEntity);
                mTimelineCardRecyclerAdapter.notifyDataSetChanged();
                return;
            }
        }

    }

    /**
     * Returns the screen y of the navigation layout plus the action bar height. For example, y 63
     * with a 144 px action bar gives 207; it is 0 before the view is bound.
     */
    @Override
    public int getNavLocation() {
        int[] locations = new int[2];
        if (nav_layout_rl != null) {
            nav_layout_rl.getLocationOnScreen(locations);
            int actionbarHeight = (int) getResources().getDimension(R.dimen.ActionBarHeight);
            int offsetY = actionbarHeight + locations[1];
            return offsetY;
        } else {
            return 0;
        }
    }

    /**
     * Reissues the request with the current paging keys; the success callback's rules decide
     * whether the result replaces the list or is appended to it.
     */
    public void onEventMainThread(RemoveFromAlbumEvent removeFromAlbumEvent) {
        volley_net_timeline();
    }

    /**
     * Recomputes the active card from the top after the adapter deletes a photo, creating the
     * position getter if needed.
     */
    @Override
    public void onDeletePhoto() {
        if (null == itemsPositionGetter) {
            itemsPositionGetter = new RecyclerViewItemPositionGetter(mLayoutManager, list_recyclerview);
        }
        mCalculator.onScrollStateIdle(itemsPositionGetter, 0);
    }

    /**
     * Counts the device as offline only when the mobile and wifi states are both known and neither
     * is CONNECTED. If that lookup throws, for example on the null NetworkInfo returned for an
     * absent radio, API 21 and above scan all networks for a connected mobile or wifi one. When
     * online, visible cards whose reset image is showing are rebound.
     */
    public class NetworkStatusBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            ConnectivityManager cManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean networkingStatus = false;
            try {
                NetworkInfo.State mobile = cManager.getNetworkInfo(
                        ConnectivityManager.TYPE_MOBILE).getState();
                NetworkInfo.State wifi = cManager.getNetworkInfo(
                        ConnectivityManager.TYPE_WIFI).getState();
                if (wifi != null && mobile != null
                        && (NetworkInfo.State.CONNECTED != wifi)
                        && (NetworkInfo.State.CONNECTED != mobile)) {
                    networkingStatus = false;
                } else {
                    networkingStatus = true;
                }

            } catch (RuntimeException e) {
                if (Build.VERSION.SDK_INT >= 21)
                    for (int i = 0; i < cManager.getAllNetworks().length; i++) {
                        NetworkInfo networkinfo = cManager.getNetworkInfo(cManager
                                .getAllNetworks()[i]);
                        if (null == networkinfo) continue;
                        int netType = networkinfo.getType();
                        if ((netType == ConnectivityManager.TYPE_MOBILE || netType == ConnectivityManager.TYPE_WIFI)
                                && networkinfo.isConnected()) {
                            networkingStatus = true;
                            break;
                        }
                    }
            }

            if (networkingStatus) {

                int curFirstVisibleItemPostion = mLayoutManager.findFirstVisibleItemPosition();
                int curLastVisibleItemPostion = mLayoutManager.findLastVisibleItemPosition();

                for (int index = curFirstVisibleItemPostion; index <= curLastVisibleItemPostion; index++) {
                    Object itemView = list_recyclerview.findViewHolderForAdapterPosition(index);
                    if (itemView instanceof TimelineCardRecyclerAdapter.TimelineViewHolder) {
                        if (((TimelineCardRecyclerAdapter.TimelineViewHolder) list_recyclerview.findViewHolderForAdapterPosition(index)).getResetIamgeView().getVisibility() == View.VISIBLE) {
                            mTimelineCardRecyclerAdapter.notifyItemChanged(index);
                        }
                    }
                }
            }
        }
    }

    private NetworkStatusBroadCast mNetworkStatusBroadCast;

    /**
     * Only request code 102 is handled. A denial shows a notice: a plain message below API 23,
     * otherwise one whose positive button opens this app's details settings. A grant runs the
     * adapter's permissionClickView while its dialog is showing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 102) {
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

            if (!granted) {
                if (Build.VERSION.SDK_INT < 23) {
                    new IOSAlertDialog(this).builder().setMsg(this.getString(R.string.ALERT_ANDROID_PERMISSION_STORAGE_5))
                            .setOnCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .setPositiveButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                } else {
                    new IOSAlertDialog(this).builder().setTitle(this.getString(R.string.POPUP_TITLE_ANDROID_PERMISSION_STORAGE))
                            .setMsg(this.getString(R.string.POPUP_LABEL_ANDROID_PERMISSION_STORAGE)).setCancelable(false)
                            .setNegativeButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .setPositiveButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            }).show();
                }
            } else {
                if ((mTimelineCardRecyclerAdapter != null && mTimelineCardRecyclerAdapter.dialogShow())) {
                    mTimelineCardRecyclerAdapter.permissionClickView();
                }
            }
        }
    }

    /**
     * Returns this activity itself, so every getActivity() call in this class refers to this
     * screen.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

}
