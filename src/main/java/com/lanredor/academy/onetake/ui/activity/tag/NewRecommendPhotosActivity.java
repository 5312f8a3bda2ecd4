/*
 * Shows a paged, pull-to-refresh feed of timeline cards fetched through
 * TimelineController.timelineDiscover, with full-screen loading, retry and data states. A cursor
 * drives paging: a stored cursor of 0 makes the next response replace the list, and a positive
 * cursor makes it append after the trailing footer row is dropped. Responses are applied on the UI
 * thread and then passed to mHandler, whose message code sets the footer state and notifies the
 * adapter. mRequestNeting blocks a second request until that message has run. The adapter and
 * mCalculator share one entity list, and mCalculator is fed scroll, pause and resume events plus
 * the screen area that counts as visible.
 */
package com.lanredor.academy.onetake.ui.activity.tag;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.controller.TimelineController;
import com.lanredor.academy.onetake.custom.WeakHandler;
import com.lanredor.academy.onetake.model.ShareModel;
import com.lanredor.academy.onetake.model.StatusBarModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.ChangeStatusBarColorEvent;
import com.lanredor.academy.onetake.support.events.ToastMessageEvent;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.TimelineCardRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.ui.fragment.tab.FollowingTabFragment;
import com.lanredor.academy.onetake.visibility.calculator.DefaultSingleItemCalculatorCallback;
import com.lanredor.academy.onetake.visibility.calculator.LinkedListViewItemActiveCalculator;
import com.lanredor.academy.onetake.visibility.scroll.ItemsPositionGetter;
import com.lanredor.academy.onetake.visibility.scroll.RecyclerViewItemPositionGetter;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.RecyclerView.NestedRecyclerView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.XLPullToRefresh.PtrOneTakeDefaultHeader;
import com.lanredor.academy.onetake.widgets.XLPullToRefresh.PtrOneTakeFrameLayout;
import com.lanredor.academy.onetake.widgets.dialog.ShareActionSheetDialog;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooter;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooterView;
import com.lanredor.academy.onetake.widgets.loading.OnLoadNextListener;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Passed to the adapter as its share-crop dialog listener, so showing and dismissing that dialog
 * pauses and restarts mCalculator.
 */
public class NewRecommendPhotosActivity extends AbstractAppCompatActivity implements ShareActionSheetDialog.OnDialogCropListener {

    private TimelineCardRecyclerAdapter mTimelineCardRecyclerAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * The adapter and mCalculator both hold this same list instance, so it is only changed in
     * place (clear, add, remove). Assigning a new list would leave them reading the old one.
     */
    private List<TimeLineCardEntity> mTimeLineCardEntityList = new ArrayList<>();
    private OnLoadNextListener mLoadNextListener;
    /**
     * Gates load-more in the scroll listener: Loading and TheOver block it, TheEnd waits until the
     * user scrolls away from the bottom, and Idle allows a request.
     */
    private LoadingFooter.State mLoadingFooterState;
    private WeakHandler mHandler;
    /**
     * Last state from onScrollStateChanged; onScrolled passes it on to mCalculator.
     */
    private int mScrollState;
    private boolean isAutoRefresh = false;
    /**
     * Set when a request starts in volley_net_timeline and cleared only when mHandler handles the
     * result message, so it spans the whole network round trip.
     */
    private boolean mRequestNeting = false;
    private boolean isAllowPullRefresh = false;
    ItemsPositionGetter itemsPositionGetter;
    /**
     * Built at field initialization, so it is bound to the list instance created on the line
     * above.
     */
    private LinkedListViewItemActiveCalculator mCalculator = new LinkedListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), mTimeLineCardEntityList);
    private NetworkStatusBroadCast mNetworkStatusBroadCast;
    View nav_layout_rl;
    ImageView back_iv;
    AvenirNextRegularTextView top_back_title;
    PtrOneTakeFrameLayout timeline_sticky_header_listview_frame_pfl;
    NestedRecyclerView list_recyclerview;
    CircularProgressBar loading_cpb;
    ImageView retry_btn_iv;
    //提示控件
    LinearLayout app_message_ll;
    AvenirNextRegularTextView app_message_anrtv;

    /**
     * Result codes for mHandler: IDLE means more pages remain, OVER means the response reported
     * all done, END is sent on error or failure.
     */
    private static final int HANDLER_IDLE_MSG = 2;
    private static final int HANDLER_END_MSG = 3;
    private static final int HANDLER_OVER_MSG = 4;

    /**
     * Hides the top-right photo image on visible timeline and single-photo rows. It is posted with
     * a delay and cancelled when scrolling starts again.
     */
    Runnable hideRunnable;

    /**
     * The load listener, handler and hide runnable are built before any view is injected. They
     * touch views only when they run, which happens after initializeViews.
     */
    public NewRecommendPhotosActivity() {
        mLoadNextListener = () -> volley_net_timeline();
        mHandler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only a first-page success sets obj to true. Error messages come from
                // sendEmptyMessage with a null obj, so they stay on the incremental path.
                boolean readUpdate = false;
                if (msg.obj != null) {
                    readUpdate = (Boolean) msg.obj;
                }
                if (readUpdate) {
                    // The whole list has already been replaced, so the calculator's state is
                    // dropped here and recomputed at the end of this callback.
                    mCalculator.onDestory();
                }
                switch (msg.what) {
                    case HANDLER_OVER_MSG:
                        mTimelineCardRecyclerAdapter.setIsProVisibility(false);
                        // Row 1 holds the adapter's progress and retry indicator; each result
                        // hides the progress there.
                        mTimelineCardRecyclerAdapter.notifyItemChanged(1);
                        mLoadingFooterState = LoadingFooter.State.TheOver;
                        // The last entry with view type 224 carries the footer state. It is
                        // updated if present, otherwise a new one is appended, so the list ends
                        // with one such row.
                        if (TextUtil.isValidate(mTimeLineCardEntityList)) {
                            if (mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).getViewType() == 224) {
                                mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).setState(LoadingFooterView.State.TheOver);
                            } else {
                                TimeLineCardEntity timeLineCardEntity = new TimeLineCardEntity(224);
                                timeLineCardEntity.setState(LoadingFooterView.State.TheOver);
                                mTimeLineCardEntityList.add(timeLineCardEntity);
                            }
                        }
                        timeline_sticky_header_listview_frame_pfl.refreshComplete();
                        if (readUpdate) {
                            mTimelineCardRecyclerAdapter.notifyDataSetChanged();
                        } else {
                            // arg1 is the list size before the new page was appended. For example,
                            // with 20 old items plus a footer, and 10 new items plus a footer,
                            // position 20 changes and 10 rows are inserted after it.
                            int positionStart = msg.arg1;
                            int itemCount = mTimeLineCardEntityList.size() - positionStart;
                            mTimelineCardRecyclerAdapter.notifyItemChanged(positionStart);
                            mTimelineCardRecyclerAdapter.notifyItemRangeInserted(positionStart + 1, itemCount - 1);
                        }
                        mRequestNeting = false;
                        break;
                    // Same steps as OVER, except the footer shows TheEnd and the state becomes
                    // Idle, so scrolling near the bottom may fetch the next page.
                    case HANDLER_IDLE_MSG:
                        mTimelineCardRecyclerAdapter.setIsProVisibility(false);
                        mTimelineCardRecyclerAdapter.notifyItemChanged(1);
                        mLoadingFooterState = LoadingFooter.State.Idle;
                        if (TextUtil.isValidate(mTimeLineCardEntityList)) {
                            if (mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).getViewType() == 224) {
                                mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).setState(LoadingFooterView.State.TheEnd);
                            } else {
                                TimeLineCardEntity timeLineCardEntity = new TimeLineCardEntity(224);
                                timeLineCardEntity.setState(LoadingFooterView.State.TheEnd);
                                mTimeLineCardEntityList.add(timeLineCardEntity);
                            }
                        }
                        timeline_sticky_header_listview_frame_pfl.refreshComplete();
                        if (readUpdate) {
                            mTimelineCardRecyclerAdapter.notifyDataSetChanged();
                        } else {
                            int positionStart = msg.arg1;
                            int itemCount = mTimeLineCardEntityList.size() - positionStart;
                            mTimelineCardRecyclerAdapter.notifyItemChanged(positionStart);
                            mTimelineCardRecyclerAdapter.notifyItemRangeInserted(positionStart + 1, itemCount - 1);
                        }
                        mRequestNeting = false;
                        break;
                    // Nothing was appended on error, so no range insert is needed. With more than
                    // two entries, data is already on screen and only the footer flips to TheOver.
                    // With two or fewer, the adapter's retry control in row 1 is shown instead.
                    case HANDLER_END_MSG:
                        mTimelineCardRecyclerAdapter.setIsProVisibility(false);
                        mTimelineCardRecyclerAdapter.notifyItemChanged(1);
                        mLoadingFooterState = LoadingFooter.State.TheEnd;
                        timeline_sticky_header_listview_frame_pfl.refreshComplete();
                        if (TextUtil.isValidate(mTimeLineCardEntityList) && mTimeLineCardEntityList.size() > 2) {
                            if (mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).getViewType() == 224) {
                                mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).setState(LoadingFooterView.State.TheOver);
                            } else {
                                TimeLineCardEntity timeLineCardEntity = new TimeLineCardEntity(224);
                                timeLineCardEntity.setState(LoadingFooterView.State.TheOver);
                                mTimeLineCardEntityList.add(timeLineCardEntity);
                            }
                            mTimelineCardRecyclerAdapter.notifyItemChanged(mTimeLineCardEntityList.size() - 1);
                        } else {
                            mTimelineCardRecyclerAdapter.setIsRetryVisibility(true);
                            mTimelineCardRecyclerAdapter.notifyItemChanged(1);
                        }
                        mRequestNeting = false;
                        break;
                }

                // After a full replace, the active item is recomputed right away, creating the
                // position getter if initializeViews has not set it.
                if (readUpdate) {
                    if (itemsPositionGetter == null) {
                        itemsPositionGetter = new RecyclerViewItemPositionGetter(mLayoutManager, list_recyclerview);
                    }
                    mCalculator.onScrollStateIdle(
                            itemsPositionGetter,
                            RecyclerView.SCROLL_STATE_IDLE);
                }
                // This runs for every message type, failures included: a further active-item
                // recompute is posted 300 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCalculator.onScrollStateIdle(
                                itemsPositionGetter,
                                RecyclerView.SCROLL_STATE_IDLE);
                    }
                }, 300);
                return true;
            }
        });
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                // Either can still be null if this runs before initializeData and injection have
                // completed.
                if (mLayoutManager == null || list_recyclerview == null) {
                    return;
                }
                int firstvisible = mLayoutManager.findFirstVisibleItemPosition();
                int lastvisible = mLayoutManager.findLastVisibleItemPosition();
                for (int i = firstvisible; i <= lastvisible; i++) {
                    RecyclerView.ViewHolder viewholder = list_recyclerview.findViewHolderForAdapterPosition(i);
                    if (viewholder instanceof TimelineCardRecyclerAdapter.TimelineViewHolder) {
                        ((TimelineCardRecyclerAdapter.TimelineViewHolder) viewholder).hidePhotoRightTopImage();
                    }
                    if (viewholder instanceof TimelineCardRecyclerAdapter.SinglePhotoViewHolder) {
                        ((TimelineCardRecyclerAdapter.SinglePhotoViewHolder) viewholder).hidePhotoRightTopImage();
                    }
                }
            }
        };

    }

    /**
     * Each of these three helpers leaves exactly one of the list frame, the spinner or the
     * full-screen retry button visible.
     */
    private void showRetryView() {
        timeline_sticky_header_listview_frame_pfl.setVisibility(View.GONE);
        loading_cpb.setVisibility(View.GONE);
        retry_btn_iv.setVisibility(View.VISIBLE);
    }

    private void showLoadingView() {
        timeline_sticky_header_listview_frame_pfl.setVisibility(View.GONE);
        loading_cpb.setVisibility(View.VISIBLE);
        retry_btn_iv.setVisibility(View.GONE);
    }

    private void showDataView() {
        timeline_sticky_header_listview_frame_pfl.setVisibility(View.VISIBLE);
        loading_cpb.setVisibility(View.GONE);
        retry_btn_iv.setVisibility(View.GONE);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_picture_recyclerview);
        // Injection must follow setContentView, because the finder searches the layout that was
        // just inflated.
        ButterKnife.inject(this);
        StatusBarUtil.setColorNav(getActivity());
    }

    /**
     * Called once at the end of initializeViews; onDestroy unregisters this receiver.
     */
    private void registerBroadCast() {
        mNetworkStatusBroadCast = new NetworkStatusBroadCast();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mNetworkStatusBroadCast, intentFilter);
    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void initializeData() {
        if (mTimelineCardRecyclerAdapter == null) {
            // Created only once and handed the shared entity list, so later list changes reach it
            // through notify calls alone.
            mTimelineCardRecyclerAdapter = new TimelineCardRecyclerAdapter(this, mTimeLineCardEntityList, 2);
            mTimelineCardRecyclerAdapter.setOnDialogCropListener(this);
            mTimelineCardRecyclerAdapter.setDiscover(true);
        }


        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(getActivity());
        }
        mCalculator.setTag("RecommendPhotos");
    }

    @Override
    protected void initializeViews() {
        app_message_ll.setVisibility(View.GONE);
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        top_back_title.getPaint().setFakeBoldText(true);
        top_back_title.setText(R.string.BUTTON_EDITORS_CHOICE);


        // Starts as TheEnd, so the first scroll-idle event only moves the state to Idle. Load-more
        // cannot fire before the first page arrives.
        mLoadingFooterState = LoadingFooter.State.TheEnd;

        timeline_sticky_header_listview_frame_pfl.getPtrClassicHeader().setType(PtrOneTakeDefaultHeader.TYPE_NO_LOCATION_ADD_WEATHER);

        timeline_sticky_header_listview_frame_pfl.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(ViewGroup frame) {
                // Pull-to-refresh restarts from the first page unless a request is still pending.
                if (!mRequestNeting) {
                    setCursorId(0);
                }
                volley_net_timeline();
            }

            @Override
            public boolean checkCanDoRefresh(ViewGroup frame, View content, View header) {
                // A pull refresh is allowed only when the list cannot scroll further up, that is,
                // when it is at the top.
                return !list_recyclerview.canScrollVertically(-1);
            }
        });
        list_recyclerview.setINestedCallback(isAllowPullRefresh -> NewRecommendPhotosActivity.this.isAllowPullRefresh = isAllowPullRefresh);
        list_recyclerview.setHasFixedSize(true);
        list_recyclerview.setLayoutManager(mLayoutManager);
        list_recyclerview.setAdapter(mTimelineCardRecyclerAdapter);

        mTimelineCardRecyclerAdapter.setOnRetry(new TimelineCardRecyclerAdapter.OnRetry() {
            @Override
            public void retry() {
                LoadData();
            }
        });
        mTimelineCardRecyclerAdapter.setViewInfo(list_recyclerview, mLayoutManager);
        itemsPositionGetter = new RecyclerViewItemPositionGetter(mLayoutManager, list_recyclerview);
        // The visible area is the full screen width by the screen height minus the bottom tab
        // size. For example, a 1080x1920 screen with a 150 px tab gives 0,0,1080,1770. Only its
        // top is changed later.
        Rect rect = new Rect(0,
                0,
                DensityUtil.getMetricsWidth(getActivity()),
                (int) (DensityUtil.getMetricsHeight(getActivity()) - getResources().getDimension(R.dimen.bottomTabLayoutSize)));
        // When the first position is asked for, the same Rect gets its top moved below the nav
        // bar. For example, nav bar at screen y 60 with a 168 px action bar gives top 228. If the
        // nav view is null, top stays 0.
        mCalculator.setOnGetShowRectListener(position -> {
            if (position == 0) {
                int showTop = 0;
                if (nav_layout_rl != null) {
                    int[] location = new int[2];
                    nav_layout_rl.getLocationOnScreen(location);
                    showTop = location[1] + (int) getResources().getDimension(
                            R.dimen.ActionBarHeight);
                }
                rect.top = showTop;
                mCalculator.setCurShowRect(rect);
            }
        });
        list_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mCalculator.onScrolled(itemsPositionGetter, mScrollState);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mScrollState = newState;
                // Badges are shown while the list moves and hidden with a delay once it stops.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    showCurrentWindowPhotoImage();
                } else {
                    startHideCurrentWindowPhotoImage();
                }
                // The active item is computed only when scrolling stops and the list has entries.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mTimeLineCardEntityList.isEmpty()) {
                    mCalculator.onScrollStateIdle(itemsPositionGetter, newState);
                }
                if (mLoadingFooterState == LoadingFooter.State.TheOver) {
                    return;
                }
                // With 20 items, a last visible position of 16 is above 14, so the state stays
                // TheEnd. At 10, the state becomes Idle and the next idle event may load. Either
                // way this event starts no request.
                if (mLoadingFooterState == LoadingFooter.State.TheEnd) {
                    if (mLayoutManager.findLastVisibleItemPosition() > mLayoutManager.getItemCount() - 6)
                        return;

                    mLoadingFooterState = LoadingFooter.State.Idle;
                    return;
                }
                if (mLoadingFooterState == LoadingFooter.State.Loading) {
                    return;
                }
                int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = mLayoutManager.getItemCount();
                // For example, 20 items with last visible position 15: 15 >= 15, 15 != 20 and 20
                // >= 10, so the next page is requested. Lists under 10 items never trigger
                // load-more.
                if (lastVisibleItemPosition >= totalItemCount - 5 && lastVisibleItemPosition != totalItemCount && totalItemCount >= 10) {
                    if (mLoadNextListener != null) {
                        mLoadingFooterState = LoadingFooter.State.Loading;
                        // The footer is switched to Loading and redrawn before the request, so the
                        // spinner shows at the list end.
                        if (TextUtil.isValidate(mTimeLineCardEntityList)) {
                            if (mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).getViewType() == 224) {
                                mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).setState(LoadingFooterView.State.Loading);
                            } else {
                                TimeLineCardEntity timeLineCardEntity = new TimeLineCardEntity(224);
                                timeLineCardEntity.setState(LoadingFooterView.State.Loading);
                                mTimeLineCardEntityList.add(timeLineCardEntity);
                            }
                            mTimelineCardRecyclerAdapter.notifyItemChanged(mTimeLineCardEntityList.size() - 1);
                        }
                        // Calls volley_net_timeline through the listener set in the constructor,
                        // using the stored positive cursor.
                        mLoadNextListener.onLoadNext();
                    }
                }
            }
        });

        // The full-screen spinner shows first, then the first page is requested, and the
        // connectivity receiver is registered last.
        showLoadingView();
        LoadData();
        registerBroadCast();
    }

    private void startHideCurrentWindowPhotoImage() {
        // Runs the hide 200 ms after scrolling stops; showCurrentWindowPhotoImage cancels it if
        // scrolling resumes first.
        mHandler.postDelayed(hideRunnable, 200);
    }

    private void showCurrentWindowPhotoImage() {
        // Any pending hide is cancelled first, so a delayed hide cannot undo this show.
        mHandler.removeCallbacks(hideRunnable);
        if (mLayoutManager == null || list_recyclerview == null) {
            return;
        }
        int firstvisible = mLayoutManager.findFirstVisibleItemPosition();
        int lastvisible = mLayoutManager.findLastVisibleItemPosition();
        for (int i = firstvisible; i <= lastvisible; i++) {
            RecyclerView.ViewHolder viewholder = list_recyclerview.findViewHolderForAdapterPosition(i);
            if (viewholder instanceof TimelineCardRecyclerAdapter.TimelineViewHolder) {
                ((TimelineCardRecyclerAdapter.TimelineViewHolder) viewholder).showPhotoRightTopImage();
            }
            if (viewholder instanceof TimelineCardRecyclerAdapter.SinglePhotoViewHolder) {
                ((TimelineCardRecyclerAdapter.SinglePhotoViewHolder) viewholder).showPhotoRightTopImage();
            }
        }
    }

    /**
     * On each connectivity change, decides whether Wi-Fi or mobile is connected. If so, it rebinds
     * visible single-photo rows whose reset image view is showing.
     */
    public class NetworkStatusBroadCast extends BroadcastReceiver {
        @SuppressWarnings("deprecation")
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isNetConnected = false;
            ConnectivityManager connectManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                // getNetworkInfo(type) returns null when the device lacks that network type, so
                // getState throws and control falls to the catch block.
                NetworkInfo.State wifiState = connectManager.getNetworkInfo(
                        ConnectivityManager.TYPE_WIFI).getState();
                NetworkInfo.State mobileState = connectManager.getNetworkInfo(
                        ConnectivityManager.TYPE_MOBILE).getState();
                // an unknown state is treated as connected
                isNetConnected = wifiState == null || mobileState == null
                        || wifiState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTED;
            } catch (RuntimeException e) {
                // The fallback scans all networks on API 21 and later. Below 21 the result stays
                // not connected.
                if (Build.VERSION.SDK_INT >= 21) {
                    Network[] networks = connectManager.getAllNetworks();
                    for (int index = 0; index < networks.length; index++) {
                        NetworkInfo networkInfo = connectManager.getNetworkInfo(networks[index]);
                        if (null == networkInfo) continue;
                        int type = networkInfo.getType();
                        if (((type == ConnectivityManager.TYPE_WIFI) || (type == ConnectivityManager.TYPE_MOBILE))
                                && networkInfo.isConnected()) {
                            isNetConnected = true;
                            break;
                        }
                    }
                }
            }
            // Only visible rows are checked. notifyItemChanged rebinds each one so it can load
            // again.
            if (isNetConnected) {
                int firstvisible = mLayoutManager.findFirstVisibleItemPosition();
                int lastvisible = mLayoutManager.findLastVisibleItemPosition();
                for (int i = firstvisible; i <= lastvisible; i++) {
                    RecyclerView.ViewHolder h = list_recyclerview
                            .findViewHolderForAdapterPosition(i);
                    if (h instanceof TimelineCardRecyclerAdapter.SinglePhotoViewHolder) {
                        if (((TimelineCardRecyclerAdapter.SinglePhotoViewHolder) list_recyclerview
                                .findViewHolderForAdapterPosition(i)).getResetIamgeView()
                                .getVisibility() == View.VISIBLE) {
                            mTimelineCardRecyclerAdapter.notifyItemChanged(i);
                        }
                    }
                }

            }
        }
    }

    /**
     * Wired to the full-screen retry button by the view injector.
     */
    void retry_btn_iv_click(View view) {
        showLoadingView();
        LoadData();
    }

    /**
     * Clears the shared status-bar state before finishing, then plays the slide-out animation.
     */
    private void onKeyDownBack() {
        StatusBarModel.getInstance().clearColorAndState();
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * Shows the progress in adapter row 1 and resets the cursor to 0, so the response replaces the
     * whole list.
     */
    private void LoadData() {
        mTimelineCardRecyclerAdapter.setIsProVisibility(true);
        mTimelineCardRecyclerAdapter.notifyItemChanged(1);
        setCursorId(0);
        volley_net_timeline();
    }

    private long cursor_id = 0;

    /**
     * Returns at once while a request is in flight; the flag is cleared only by the handler
     * message for that request.
     */
    private synchronized void volley_net_timeline() {
        if (mRequestNeting) {
            return;
        }

        mRequestNeting = true;
        // Hides the adapter's retry control in row 1 while the request runs.
        mTimelineCardRecyclerAdapter.setIsRetryVisibility(false);
        mTimelineCardRecyclerAdapter.notifyItemChanged(1);
        TimelineController.timelineDiscover(0, getCursorId(),
                new IControllerCallback<List<TimeLineCardEntity>>() {
                    @Override
                    public void success(List<TimeLineCardEntity> timeLineCardEntityList, String discoverType, long
                            cursor, boolean isAllDone) {
                        // The callback may arrive after the activity is gone, in which case the
                        // result is dropped.
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(() -> {
                            Message msg = new Message();
                            // The stored cursor is read before setCursorId(cursor) below, because the
                            // same cursor value decides between replacing the list and appending
                            // to it.
                            if (getCursorId() == 0) {
                                // Runs before clear(), so it refreshes the first entries of the
                                // old list.
                                updateMediaPlayerCount();
                                msg.obj = true;
                                mTimeLineCardEntityList.clear();
                                if (TextUtil.isValidate(timeLineCardEntityList)) {
                                    // On the first page only, the first returned entry is dropped,
                                    // provided the response has any entries.
                                    timeLineCardEntityList.remove(0);
                                }
                                mTimeLineCardEntityList.addAll(timeLineCardEntityList);
                                showDataView();
                            } else if (getCursorId() > 0) {
                                msg.obj = false;
                                // The trailing footer row is removed before appending. For
                                // example, 21 entries (20 cards plus footer) become 20, so arg1 is
                                // 20 and the new cards start at position 20.
                                mTimeLineCardEntityList.remove(mTimeLineCardEntityList.size() - 1);
                                msg.arg1 = mTimeLineCardEntityList.size();
                                msg.arg2 = timeLineCardEntityList.size();
                                mTimeLineCardEntityList.addAll(timeLineCardEntityList);
                            }
                            // cursor becomes the stored cursor for the next page. A value of 0 would
                            // make the next load-more replace the list.
                            setCursorId(cursor);
                            // Either way the handler finishes the footer update and clears
                            // mRequestNeting.
                            if (isAllDone) {
                                msg.what = NewRecommendPhotosActivity.HANDLER_OVER_MSG;
                                mHandler.sendMessage(msg);
                            } else {
                                msg.what = NewRecommendPhotosActivity.HANDLER_IDLE_MSG;
                                mHandler.sendMessage(msg);
                            }
                        });
                    }

                    @Override
                    public void error(ErrorBean errorBean) {
                        super.error(errorBean);
                        ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                        // The full-screen retry view replaces the list only when the failed
                        // request was for the first page (cursor still 0). A failed later page
                        // keeps the loaded data.
                        mHandler.sendEmptyMessage(NewRecommendPhotosActivity.HANDLER_END_MSG);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getCursorId() == 0) {
                                    showRetryView();
                                }
                            }
                        });
                    }

                    @Override
                    public void failure(VolleyError volleyError) {
                        super.failure(volleyError);
                        ErrorMsgUtil.NetErrorTip(getActivity());
                        // Same handling as error, for a transport-level failure.
                        mHandler.sendEmptyMessage(NewRecommendPhotosActivity.HANDLER_END_MSG);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getCursorId() == 0) {
                                    showRetryView();
                                }
                            }
                        });
                    }

                });
    }

    /**
     * Calls refreshData on at most the first four entries. For example, with 10 entries only
     * indexes 0 to 3 are refreshed, and the method returns when the count reaches 4.
     */
    private void updateMediaPlayerCount() {
        int playUpdate = 0;
        for (TimeLineCardEntity timeLineCardEntity : mTimeLineCardEntityList) {
            if (playUpdate >= 4) {
                return;
            }
            timeLineCardEntity.refreshData();
            playUpdate++;
        }
    }

    public void setCursorId(long cursor_id) {
        this.cursor_id = cursor_id;
    }

    public long getCursorId() {
        return this.cursor_id;
    }

    /**
     * witchOne is a string resource id whose text is formatted into the share success or failure
     * template.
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

    private ToastMessageEvent toastMessageEvent;
    private boolean isOnPause = false;

    /**
     * While paused, the event is stored and the shared flag is set, so onResume shows it later.
     * Otherwise the message shows at once, and the GIF-saved case uses its own text.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(ToastMessageEvent toastEvent) {
        if (isOnPause) {
            isOnPause = false;
            ShareModel.getInstance().setCanShowToast(true);
            toastMessageEvent = toastEvent;
        } else {
            ShareModel.getInstance().setCanShowToast(false);
            Activity activity = toastEvent.mActivity;
            boolean success = toastEvent.isSuccess;
            int witchOne = toastEvent.witchOne;
            if (witchOne == R.string.ALERT_GIF_SAVED) {
                showAppMessageSuccess(getString(R.string.ALERT_GIF_SAVED));
                return;
            }
            showSuccessOrFailMessage(success, witchOne);
        }

    }

    public void onEventMainThread(ChangeStatusBarColorEvent changeStatusBarColorEvent) {
        int color = changeStatusBarColorEvent.getColor();
        // A color of -1 restores the navigation-style status bar set in setContentView; any other
        // value is applied directly.
        if (color == -1) {
            StatusBarUtil.setColorNav(getActivity());
            return;
        }
        StatusBarUtil.setColor(getActivity(), color);
    }

    private void showAppMessageSuccess(String message) {
        AppMessage.makeSuccessText(this, message).show();
    }

    private boolean isShareCropShow = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onKeyDownBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the share-crop dialog is up, the calculator was paused by onShareCropShow and is
        // left for onShareCropDismiss to restart.
        if (!isShareCropShow) {
            mCalculator.onResume(itemsPositionGetter);
        }
        if (mTimelineCardRecyclerAdapter != null) {
            mTimelineCardRecyclerAdapter.onResume();
        }
        MobclickAgent.onPageStart(NewRecommendPhotosActivity.class.getSimpleName());
        MobclickAgent.onResume(this); //友盟统计
        onResumeOfFrame();

        isOnPause = false;
        // Shows the toast stored in onEventMainThread while paused, and resets the shared flag so
        // it shows only once.
        if (ShareModel.getInstance().isCanShowToast()) {
            ShareModel.getInstance().setCanShowToast(false);
            if (toastMessageEvent == null) return;
            Activity activity = toastMessageEvent.mActivity;
            if (toastMessageEvent.witchOne == R.string.ALERT_GIF_SAVED) {
                showAppMessageSuccess(getString(R.string.ALERT_GIF_SAVED));
            } else {
                showSuccessOrFailMessage(toastMessageEvent.isSuccess, toastMessageEvent.witchOne);
            }


        }
        // If the adapter's dialog is open and storage write permission is now granted, the adapter
        // resumes the action that was waiting for that permission.
        if (mTimelineCardRecyclerAdapter != null && mTimelineCardRecyclerAdapter.dialogShow()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager
                    .PERMISSION_GRANTED) {
                mTimelineCardRecyclerAdapter.permissionClickView();
            }
        }
    }

    /**
     * Resumes every visible row holder, shows the photo image on timeline and single-photo rows,
     * then schedules a hide 800 ms later.
     */
    public void onResumeOfFrame() {
        if (mLayoutManager == null || list_recyclerview == null) {
            return;
        }
        int start = mLayoutManager.findFirstVisibleItemPosition();
        int end = mLayoutManager.findLastVisibleItemPosition();
        for (int i = start; i <= end; i++) {
            RecyclerView.ViewHolder vh = list_recyclerview.findViewHolderForAdapterPosition(i);
            if (vh instanceof TimelineCardRecyclerAdapter.AlbumModelViewHolder) {
                ((TimelineCardRecyclerAdapter.AlbumModelViewHolder) vh).onResume();
            } else if (vh instanceof TimelineCardRecyclerAdapter.SinglePhotoViewHolder) {
                ((TimelineCardRecyclerAdapter.SinglePhotoViewHolder) vh).onResume();
                ((TimelineCardRecyclerAdapter.SinglePhotoViewHolder) vh).showPhotoRightTopImage();
            } else if (vh instanceof TimelineCardRecyclerAdapter.HeaderViewViewHolder) {
                ((TimelineCardRecyclerAdapter.HeaderViewViewHolder) vh).onResume();
            } else if (vh instanceof TimelineCardRecyclerAdapter.TimelineViewHolder) {
                ((TimelineCardRecyclerAdapter.TimelineViewHolder) vh).onResume();
                ((TimelineCardRecyclerAdapter.TimelineViewHolder) vh).showPhotoRightTopImage();
            } else if (vh instanceof TimelineCardRecyclerAdapter.DiscoverTagViewHolder) {
                ((TimelineCardRecyclerAdapter.DiscoverTagViewHolder) vh).onResume();
            }
        }
        mHandler.postDelayed(hideRunnable, 800);
    }

    /**
     * Stops media on the visible row holders; onPause calls it.
     */
    public void onPauseOfFrame() {
        if (mLayoutManager == null || list_recyclerview == null) {
            return;
        }
        int start = mLayoutManager.findFirstVisibleItemPosition();
        int end = mLayoutManager.findLastVisibleItemPosition();
        for (int i = start; i <= end; i++) {
            RecyclerView.ViewHolder vh = list_recyclerview.findViewHolderForAdapterPosition(i);
            if (vh instanceof TimelineCardRecyclerAdapter.AlbumModelViewHolder) {
                ((TimelineCardRecyclerAdapter.AlbumModelViewHolder) vh).onStop();
            } else if (vh instanceof TimelineCardRecyclerAdapter.HeaderViewViewHolder) {
                ((TimelineCardRecyclerAdapter.HeaderViewViewHolder) vh).onStop();
            } else if (vh instanceof TimelineCardRecyclerAdapter.TimelineViewHolder) {
                ((TimelineCardRecyclerAdapter.TimelineViewHolder) vh).onStop();
            } else if (vh instanceof TimelineCardRecyclerAdapter.DiscoverTagViewHolder) {
                ((TimelineCardRecyclerAdapter.DiscoverTagViewHolder) vh).onStop();
            }
        }
    }

    @Override
    protected void onPause() {
        // Set before super.onPause, so a toast event that arrives from now on is stored instead of
        // shown.
        isOnPause = true;
        super.onPause();

        if (!isShareCropShow) {
            mCalculator.onPause();
        }
        MobclickAgent.onPageEnd(NewRecommendPhotosActivity.class.getSimpleName());
        onPauseOfFrame();
        FollowingTabFragment.uploadPlayCount();
    }

    @Override
    protected void onDestroy() {
        // Releases the adapter and unregisters the receiver registered in initializeViews.
        if (mTimelineCardRecyclerAdapter != null) {
            mTimelineCardRecyclerAdapter.release();
        }
        getActivity().unregisterReceiver(mNetworkStatusBroadCast);
        super.onDestroy();
    }

    @Override
    public void onShareCropShow() {
        // While this flag is set, onPause and onResume leave the calculator alone; sharePause and
        // shareStart control it instead.
        isShareCropShow = true;
        mCalculator.sharePause();
    }

    @Override
    public void onShareCropDismiss() {
        isShareCropShow = false;
        mCalculator.shareStart();
    }
}
