/*
 * Shows one notification type (all, mention, follow, comment, fork or like) in a pull-to-refresh
 * list with one header and a loading footer, or a login prompt when logged out. Once the view
 * exists, cached entries are read from the database, and a network fetch runs when the cache asks
 * for it, on pull, on load-more scroll, on retry and on login. Fetches page by a cursor: cursor 0
 * replaces the list and a larger cursor appends to it. Each result ends in an mHandler message
 * that sets the empty state, the spinner, the footer state and clears mRequestNeting. Event-bus
 * events and a connectivity receiver start further fetches or switch between the logged-in and
 * logged-out layouts.
 */
package com.lanredor.academy.onetake.ui.fragment.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.model.StatusBarModel;
import com.lanredor.academy.onetake.support.callbacks.DBControllerCallback;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.ChangeStatusBarColorEvent;
import com.lanredor.academy.onetake.support.events.FollowMessageEvent;
import com.lanredor.academy.onetake.support.events.LoginMessageEvent;
import com.lanredor.academy.onetake.support.events.LogoutMessageEvent;
import com.lanredor.academy.onetake.support.events.RefreshNotificationMessageEvent;
import com.lanredor.academy.onetake.support.handler.RefreshPtrUIHandler;
import com.lanredor.academy.onetake.support.utils.CheckUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.NotificationEntity;
import com.lanredor.academy.onetake.ui.adapter.viewpager.NotificationCardRecyclerAdapter;
import com.lanredor.academy.onetake.widgets.Button.AvenirNextRegularButton;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.RecyclerView.NestedRecyclerView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.XLPullToRefresh.PtrOneTakeDefaultHeader;
import com.lanredor.academy.onetake.widgets.XLPullToRefresh.PtrOneTakeFrameLayout;
import com.lanredor.academy.onetake.widgets.loading.NotificationLoadingFooter;
import com.lanredor.academy.onetake.widgets.loading.OnLoadNextListener;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

public class NotificationTabFragment extends Fragment {

    AvenirNextRegularButton layout_login_or_register_lb;

    PtrOneTakeFrameLayout pull_refresh_pcfl;

    AvenirNextRegularTextView tab_me_title_amtv;

    NestedRecyclerView list_recyclerview;


    CircularProgressBar loading_cpb;

    ImageView retry_btn_iv;

    AvenirNextRegularTextView empty_message_state_artv;

    View layout_login_or_register_rl;

    /**
     * Message codes for mHandler: list changed with more pages possible, all pages loaded, and
     * request failed.
     */
    protected static final int HandlerListViewNotifyDataSetChanged = 1;
    protected static final int HandlerStopLoading = 2;
    protected static final int HandlerRequestFailure = 4;
    /**
     * These strings are stored in the arguments, sent as the request type and compared with the
     * type carried by events.
     */
    public static final String AllType = "all";
    public static final String MentionType = "mention";
    public static final String FollowType = "follow";
    public static final String CommentType = "comment";
    public static final String ForkType = "fork";
    public static final String LikeType = "like";
    private static final String ARG_NOTIFICATION_TYPE = "notification_type";

    /**
     * Called by the scroll listener near the list end. It goes through the no-arg overload, so
     * nothing is fetched after logout.
     */
    private OnLoadNextListener mLoadNextListener = () -> {
        volley_net_notification();
    };

    protected LinearLayoutManager mLayoutManager;
    protected List<NotificationEntity> mNotificationEntities;
    protected NotificationCardRecyclerAdapter mNotificationadapter;
    protected NotificationLoadingFooter mLoadingFooter;
    /**
     * Zero means the first page. Each success stores the cursor returned by the server, and
     * refresh paths reset it to 0.
     */
    private long mCursorId = 0;
    protected String mNotificationType = AllType;
    /**
     * Set by smoothToTopOrRefresh just before autoRefresh, and cleared in onRefreshBegin, which
     * then waits one second before fetching.
     */
    private boolean isAutoRefresh = false;
    private boolean isAllowPullRefresh = false;
    /**
     * Guards against concurrent requests. It is cleared in mHandler, and also where a failure after
     * logout is dropped, so that the login after it can load again.
     */
    private boolean mRequestNeting = false;
    private boolean isPullRefresh = false;
    /**
     * True between logout and the next login. While it is set, the no-arg fetch does nothing and
     * request failures are dropped.
     */
    private boolean hasLogout;

    View top_line_view;

    /**
     * The empty message's Y position when the header first moved. Zero counts as not yet captured.
     */
    private float mStartY;


    /**
     * Sets the type this tab shows and keeps it in the arguments, so the fragment recreated
     * through the no-arg constructor shows it again. The no-arg constructor alone keeps the
     * default AllType.
     */
    public NotificationTabFragment(String type) {
        mNotificationType = type;
        Bundle arguments = new Bundle();
        arguments.putString(ARG_NOTIFICATION_TYPE, type);
        setArguments(arguments);
    }

    /**
     * Entry count that counts as empty. Each mHandler case shows the empty message when the list
     * size equals it, and the scroll listener does not load more when the item count equals it.
     */
    private int lowLevelOfData = 0;

    /**
     * Refetches from the current cursor when connectivity returns while the retry icon is on
     * screen, which is only after a failed fetch left the list empty.
     */
    public class NetworkStatusBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isNetworkConnected = CheckUtil.hasNetwork(context);
            if (isNetworkConnected && retry_btn_iv.isShown()) {
                hideRetry();
                volley_net_notification();
            }
        }
    }

    private NetworkStatusBroadCast mNetworkStatusBroadCast;
    /**
     * Used when the system recreates the fragment. onCreate then restores the type from the
     * arguments.
     */
    public NotificationTabFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to AllType when the key is absent.
            mNotificationType = getArguments().getString(ARG_NOTIFICATION_TYPE, AllType);
        }
        // Registered against the activity here and unregistered in onDestroy.
        registBroadCast();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_notification_tab_item_content, viewGroup, false);
        return view;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        int state = StatusBarModel.getInstance().getState();
        if (state == 1 || state == StatusBarModel.STATE_NAV) {
            StatusBarUtil.setColorNav(getActivity());
        }
        // The fields must be bound before initializeView and Location_db_notification use them.
        ButterKnife.inject(this, rootView);
        App.RegisterEventBus(this);
        // setElevation exists only from API 21, so older devices keep the layout's default shadow.
        if (Build.VERSION.SDK_INT >= 21) {
            AppBarLayout appBarLayout = (AppBarLayout)rootView.findViewById(R.id.app_bar_layout);
            appBarLayout.setElevation(0);
        }
        // initializeData comes first because initializeView sets the layout manager and adapter it
        // creates. The database load comes last because it shows the spinner and posts to
        // mHandler.
        initializeData();
        initializeView();
        Location_db_notification();
    }

    /**
     * Returns early while the list is not bound. Scrolls without animation; when the first visible
     * item is past 16, position 16 is passed first and position 0 last.
     */
    public void smoothToTop(){
        if(list_recyclerview != null){
            list_recyclerview.showNav();
        }else{
            return;
        }
        if (list_recyclerview != null) {
            if (mLayoutManager.findFirstVisibleItemPosition() > 16) {
                list_recyclerview.scrollToPosition(16);
                list_recyclerview.scrollToPosition(0);
            } else {
                list_recyclerview.scrollToPosition(0);
            }
        }
    }


    /**
     * Scrolls to the top if the list can still move up. Already at the top, it starts an automatic
     * refresh, but only when no refresh is running and the user is logged in.
     */
    public void smoothToTopOrRefresh(){
        if (list_recyclerview != null) {
            list_recyclerview.showNav();
        }else{
            return;
        }

        if (list_recyclerview.canScrollVertically(-1)) {
            if (mLayoutManager.findFirstVisibleItemPosition() > 16) {
                list_recyclerview.scrollToPosition(16);
                list_recyclerview.scrollToPosition(0);
            } else {
                list_recyclerview.scrollToPosition(0);
            }
        }
        else {
            if (!pull_refresh_pcfl.isRefreshing() && App.isLogin()) {
                pull_refresh_pcfl.tryRefreshHeaderInfo();
                isAutoRefresh = true;
                pull_refresh_pcfl.autoRefresh();
            }

        }
    }

    /**
     * Keeps the existing list and adapter when the view is created again. The layout manager is
     * always new because a LinearLayoutManager can be attached to only one RecyclerView.
     */
    private void initializeData() {
        if (mNotificationEntities == null) {
            mNotificationEntities = new ArrayList<>();
        }
        if (mNotificationadapter == null) {
            mNotificationadapter = new NotificationCardRecyclerAdapter(getActivity(),mNotificationEntities);
        }
        mLayoutManager = new LinearLayoutManager(getActivity());
    }

    private void initializeView() {
        layout_login_or_register_lb.getPaint().setFakeBoldText(true);
        tab_me_title_amtv.getPaint().setFakeBoldText(true);
        TintColorUtil.tintDrawable(getContext(),retry_btn_iv,R.color.color66);

        empty_message_state_artv.setVisibility(View.GONE);
        // onRefreshBegin resets the cursor to 0, so the fetch replaces the list instead of
        // appending to it.
        pull_refresh_pcfl.getPtrClassicHeader().setType(PtrOneTakeDefaultHeader.TYPE_NO_LOCATION_ADD_WEATHER,R.color.color66);
        pull_refresh_pcfl.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(ViewGroup parent) {
                if (isAutoRefresh) {
                    isAutoRefresh = false;
                    // An automatic refresh from smoothToTopOrRefresh waits one second before
                    // fetching. A manual pull fetches at once.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        setCursorId(0);
                        volley_net_notification();
                    }, 1000);
                }
                else {
                    setCursorId(0);
                    volley_net_notification();
                }
            }

            @Override
            public boolean checkCanDoRefresh(ViewGroup parent, View content, View header) {
                if (!isAutoRefresh && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return !list_recyclerview.canScrollVertically(-1);
                }
                else {
                    return !list_recyclerview.canScrollVertically(-1);
                }
            }
        });
        // Moves the empty message down with the header. For example, a start Y of 120 and a pull
        // of 80 place it at 200.
        pull_refresh_pcfl.addPtrUIHandler(new RefreshPtrUIHandler() {

            @Override
            public void onUIPositionChange(ViewGroup parent, boolean isUnderTouch, byte status, PtrIndicator mPtrIndicator) {
                    mStartY = mStartY == 0 ? empty_message_state_artv.getY() : mStartY;
                    int currentPosY = mPtrIndicator.getCurrentPosY();
                    empty_message_state_artv.setY(mStartY + currentPosY);
            }
        });
        // Clears isAllowPullRefresh once the header is fully back at offset 0.
        pull_refresh_pcfl.setPtrUIHandler(new RefreshPtrUIHandler() {
            @Override
            public void onUIPositionChange(ViewGroup parent, boolean isUnderTouch, byte status, PtrIndicator mPtrIndicator) {
                if (mPtrIndicator.getCurrentPosY() == 0) {
                    isAllowPullRefresh = false;
                }
            }
        });
        // The nested list reports whether a pull may start, and the flag follows that report.
        list_recyclerview.setINestedCallback(allowPullRefresh -> {
            isAllowPullRefresh = allowPullRefresh;
        });
        View headerView;
        // Only the "all" tab gets the push-settings header with the top line. top_line_view stays
        // null for other types, and the mHandler cases skip it then.
        if (AllType.equals(mNotificationType)) {
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.component_header_push2, null);
            RelativeLayout push_ra = (RelativeLayout)ButterKnife.findById(headerView, R.id.push_ra);
            ImageView push_title  = (ImageView)ButterKnife.findById(headerView, R.id.push_title);
            top_line_view = ButterKnife.findById(headerView,R.id.top_line_view);
            push_ra.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
            push_title.setImageResource(LocaleUtil.isChinese() ? R.drawable.title_42_news_cn : R.drawable.title_42_news_en);
            push_ra.setOnClickListener(v -> IntentUtil.toSettingsPushActivity(getActivity()));
        } else {
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.component_header_push_type2, null);
        }
        // The footer is 40dp tall and starts hidden. mHandler shows it only once the list holds at
        // least 10 entries.
        mLoadingFooter = new NotificationLoadingFooter(getActivity());
        mLoadingFooter.setState(NotificationLoadingFooter.State.Idle);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(40));
        mLoadingFooter.getView().setLayoutParams(layoutParams);
        mLoadingFooter.getView().setVisibility(View.GONE);
        list_recyclerview.setHasFixedSize(true);

        list_recyclerview.setLayoutManager(mLayoutManager);
        // One header is counted as extra, which the scroll listener uses to tell a list with only
        // its header and footer from one with entries.
        mNotificationadapter.setHeaderView(headerView);
        mNotificationadapter.setExtraHeaderCount(1);
        list_recyclerview.setAdapter(mNotificationadapter);
        mNotificationadapter.setFooterView(mLoadingFooter.getView());

        // Each scroll-state change reads the footer state. TheOver and Loading stop here. TheEnd,
        // left by a failed fetch, goes back to Idle once the user scrolls up so that first visible
        // + 1 ≤ count − 16 (count 40, first visible 23: 24 ≤ 24), which lets a later scroll try
        // again.
        list_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 已经全部加载完毕
                if (mLoadingFooter.getState() == NotificationLoadingFooter.State.TheOver) {
                    return;
                }
                // 已经到底
                if (mLoadingFooter.getState() == NotificationLoadingFooter.State.TheEnd) {
                    if (mLayoutManager.findFirstVisibleItemPosition() + 1 <= mLayoutManager.getItemCount() - 16) {
                        mLoadingFooter.setState(NotificationLoadingFooter.State.Idle);
                    }
                    return;
                }
                // 正在加载中
                if (mLoadingFooter.getState() == NotificationLoadingFooter.State.Loading) {
                    return;
                }

                // Loads the next page when first visible + 1 ≥ count − 15 (count 40, first visible
                // 24: 25 ≥ 25). Counts of 1, of lowLevelOfData, or of only header plus footer
                // never trigger it.
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                int totalItemCount = mLayoutManager.getItemCount();
                // 判断是否拉到了最底部
                if (firstVisibleItemPosition + 1 >= totalItemCount - 15
                        && 1 != totalItemCount
                        && totalItemCount != lowLevelOfData
                        && totalItemCount != (mNotificationadapter.getExtraHeaderCount() + mNotificationadapter.getExtraFooterCount())) {

                    // 调用加载更多
                    if (mLoadNextListener != null) {
                        mLoadingFooter.setState(NotificationLoadingFooter.State.Loading);
                        mLoadNextListener.onLoadNext();
                    }
                }
            }
        });
        // Picks the starting layout: the list for a logged-in user, otherwise the login prompt
        // with the footer set to TheOver.
        if (App.isLogin()) {
            login();
        } else {
            logout();
        }
    }

    void layout_login_or_register_lb_click(View view) {
        // Opens sign-in with request code 1001.
        IntentUtil.toPhoneSignTabActivity(getActivity(), 1001);
    }

    /**
     * Logged-in only. Shows the spinner and reads cached entries for this type, then handles the
     * result on the main looper. A non-null list replaces the entries, and the stored cursor
     * becomes the cache's. If the cache asks for a net refresh, the cursor is reset to 0 and a
     * full fetch replaces the list.
     */
    private void Location_db_notification() {
        if (!App.isLogin()) {
            return;
        }
        loading_cpb.setVisibility(View.VISIBLE);
        UserController.getNotificationsFromDB(getActivity(), mNotificationType, new DBControllerCallback<List<NotificationEntity>>() {
            @Override
            public void success(List<NotificationEntity> notificationEntities, long nextCursor, boolean needNetRefresh) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (notificationEntities != null) {
                        mNotificationEntities.clear();
                        mNotificationEntities.addAll(notificationEntities);
                        mHandler.sendEmptyMessage(HandlerListViewNotifyDataSetChanged);
                    }
                    setCursorId(nextCursor);
                    if (needNetRefresh) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            setCursorId(0);
                            volley_net_notification();
                        });
                    }
                });
            }
        });
    }

    /**
     * "net_type" refetches from cursor 0 without an error tip, and only for a matching type. It
     * calls the one-argument overload, so hasLogout is not checked. "local_type" replaces the
     * entries with the event's list whatever its type.
     */
    public void onEventMainThread(RefreshNotificationMessageEvent refreshNotificationMessageEvent) {
        if (refreshNotificationMessageEvent.getRefreshType().equals("net_type")) {
            if (refreshNotificationMessageEvent.getNotificationType().equals(mNotificationType)) {
                setCursorId(0);
                volley_net_notification(false);
            }
        } else if (refreshNotificationMessageEvent.getRefreshType().equals("local_type")) {
            if (refreshNotificationMessageEvent.getNotificationEntityList() != null) {
                mNotificationEntities.clear();
                mNotificationEntities.addAll(refreshNotificationMessageEvent.getNotificationEntityList());
                mHandler.sendEmptyMessage(HandlerListViewNotifyDataSetChanged);
            }
        }
    }

    public void onEventMainThread(FollowMessageEvent followMessageEvent) {
        // Only the all and follow tabs show follow state, so other tabs ignore the event.
        if (mNotificationType.equals(AllType) || mNotificationType.equals(FollowType)) {
            LogUtil.d("FollowMessageEvent", "follow" + followMessageEvent.isFollow());
            mNotificationadapter.updateItem(followMessageEvent.getScreenName(), followMessageEvent.isFollow());
        }
    }

    public void onEventMainThread(LoginMessageEvent loginMessageEvent) {
        // Shows the list again, clears hasLogout, and reloads from the first page without an error
        // tip.
        login();
        setCursorId(0);
        volley_net_notification(false);
    }

    public void onEventMainThread(LogoutMessageEvent logoutMessageEvent) {
        logout();
    }

    public void onEventMainThread(ChangeStatusBarColorEvent changeStatusBarColorEvent) {
        int color = changeStatusBarColorEvent.getColor();
        if(getActivity()!=null && this.isVisible()){
            if (color != -1) {
                StatusBarUtil.setColor(getActivity(), color);
            } else {
                StatusBarUtil.setColorNav(getActivity());
            }
        }

    }

    public void login(){
        hasLogout = false;
        pull_refresh_pcfl.setVisibility(View.VISIBLE);
        layout_login_or_register_rl.setVisibility(View.GONE);
    }
    public void logout(){
        // hasLogout is set first so that results still in flight are dropped. The footer is set to
        // TheOver so that scrolling cannot start a load, and the entries are cleared.
        hasLogout = true;
        mLoadingFooter.setState(NotificationLoadingFooter.State.TheOver);
        mNotificationEntities.clear();
        mNotificationadapter.notifyDataSetChanged();
        empty_message_state_artv.setVisibility(View.GONE);
        loading_cpb.setVisibility(View.GONE);
        retry_btn_iv.setVisibility(View.GONE);
        pull_refresh_pcfl.setVisibility(View.GONE);
        layout_login_or_register_rl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Stops event delivery, releases the adapter and unregisters the receiver that onCreate
        // registered.
        App.UnregisterEventBus(this);
        super.onDestroy();
        App.Watch(this);
        if (mNotificationadapter != null) {
            mNotificationadapter.release();
        }
        getActivity().unregisterReceiver(mNetworkStatusBroadCast);
    }

    /**
     * Fetches with an error tip, but only while logged in and not after a logout.
     */
    protected void volley_net_notification() {
        if (!hasLogout && App.isLogin()) {
            volley_net_notification(true);
        }
    }

    /**
     * The flag, set under the fragment's lock, lets only one request run at a time. A callback
     * result becomes an mHandler message that clears the flag again; a failure after logout clears
     * it directly.
     */
    protected synchronized void volley_net_notification(boolean isNetTip) {
        if (mRequestNeting) {
            return;
        }
        mRequestNeting = true;
        LogUtil.d("liuchenxi", "volley_net_notification getCursorId() : " + getCursorId());
        // Captured so that the success branch checks the cursor this request used, not a value
        // that changed later.
        long cursorId = getCursorId();
        UserController.getNotifications(mNotificationType, 0, cursorId, isIsNextCursor(), getActivity(), new IControllerCallback<List<NotificationEntity>>() {
            @Override
            public void success(List<NotificationEntity> notifications, String response, long cursor, boolean isAllDone) {
                if (notifications != null) {
                    // A page fetched from a positive cursor is appended, while one from cursor 0
                    // replaces the list. A null page leaves the list unchanged but still updates
                    // the cursor and the UI.
                    if (cursorId > 0) {
                        mNotificationEntities.addAll(notifications);
                    } else if (cursorId == 0) {
                        mNotificationEntities.clear();
                        mNotificationEntities.addAll(notifications);
                    }
                }

                LogUtil.d("liuchenxi", "volley_net_notification notificationEntities.size() : " + (notifications != null ? notifications.size() : 0) + " , getCursorId : " + getCursorId() + " , isAllDone : " + isAllDone);
                setCursorId(cursor);
                // hideRetry posts before the message below is sent, so the spinner it shows is
                // hidden again when mHandler handles that message.
                hideRetry();
                // When all pages are done, HandlerStopLoading sets the footer to TheOver.
                // Otherwise the footer is set to Idle so scrolling can load the next page.
                if (isAllDone) {
                    mHandler.sendEmptyMessage(HandlerStopLoading);
                } else {
                    mHandler.sendEmptyMessage(HandlerListViewNotifyDataSetChanged);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // Runs on mHandler's thread. The tip appears only when isNetTip is true.
                // HandlerRequestFailure sets the footer to TheEnd, and showRetry shows the retry
                // icon only if the list is empty.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failure after logout is dropped without HandlerRequestFailure, but it
                        // still ends the request, so the next login can fetch again.
                        if (hasLogout) {
                            mRequestNeting = false;
                            return;
                        }
                        if (isNetTip) {
                            ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                        }
                        mHandler.sendEmptyMessage(HandlerRequestFailure);
                        showRetry();
                    }
                });
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (hasLogout) {
                            mRequestNeting = false;
                            return;
                        }
                        if (isNetTip) {
                            ErrorMsgUtil.NetErrorTip(getActivity());
                        }
                        mHandler.sendEmptyMessage(HandlerRequestFailure);
                        showRetry();
                    }
                });
            }
        });
    }

    /**
     * Posted to mHandler, so it can be called from the network callback and from the receiver.
     */
    private void hideRetry() {
        mHandler.post(() -> {
            retry_btn_iv.setVisibility(View.GONE);
            loading_cpb.setVisibility(View.VISIBLE);
            empty_message_state_artv.setVisibility(View.GONE);
        });
    }

    /**
     * hasLogout is checked when this is called. The retry icon appears only when there are no
     * entries; with entries shown, a failure leaves only the TheEnd footer.
     */
    private void showRetry() {
        if (hasLogout) {
            return;
        }
        mHandler.post(() -> {
            if (mNotificationEntities == null || mNotificationEntities.size() == 0) {
                retry_btn_iv.setVisibility(View.VISIBLE);
                empty_message_state_artv.setVisibility(View.GONE);
            }
        });
    }

    public void setCursorId(long id) {
        mCursorId = id;
    }

    public long getCursorId() {
        return mCursorId;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name joins the class name and the type, and onPause ends the same name.
        MobclickAgent.onPageStart(NotificationTabFragment.class.getSimpleName() + ":" + mNotificationType);
        onResumeOfFrame();
    }

    /**
     * Forwards resume to the notification holders on screen. The instanceof check skips header,
     * footer and null holders.
     */
    public void onResumeOfFrame() {
        if (mLayoutManager != null && list_recyclerview != null) {
            for (int i = mLayoutManager.findFirstVisibleItemPosition(); i <= mLayoutManager.findLastVisibleItemPosition(); i++) {
                RecyclerView.ViewHolder holder = list_recyclerview.findViewHolderForAdapterPosition(i);
                if (holder instanceof NotificationCardRecyclerAdapter.NotificationViewHolder) {
                    ((NotificationCardRecyclerAdapter.NotificationViewHolder) holder).onResume();
                }
            }
        }
    }

    public void onPauseOfFrame() {
        if (mLayoutManager != null && list_recyclerview != null) {
            for (int i = mLayoutManager.findFirstVisibleItemPosition(); i <= mLayoutManager.findLastVisibleItemPosition(); i++) {
                RecyclerView.ViewHolder holder = list_recyclerview.findViewHolderForAdapterPosition(i);
                if (holder instanceof NotificationCardRecyclerAdapter.NotificationViewHolder) {
                    ((NotificationCardRecyclerAdapter.NotificationViewHolder) holder).onStop();
                }
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(NotificationTabFragment.class.getSimpleName() + ":" + mNotificationType);
        onPauseOfFrame();
    }

    /**
     * Hides the retry icon, shows the spinner and refetches from the current cursor.
     */
    void retry_btn_iv(View view) {
        hideRetry();
        volley_net_notification();
    }

    /**
     * Always true here, and passed with every network request.
     */
    public boolean isIsNextCursor() {
        return true;
    }

    /**
     * Created with the no-arg Handler, so it runs on the looper of the thread that built the
     * fragment. All three result cases share the empty-state logic and clear mRequestNeting, and
     * they differ in the footer state they set: TheOver, Idle or TheEnd.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message paramMessage) {
            super.handleMessage(paramMessage);
            switch (paramMessage.what) {
                case HandlerStopLoading: {
                    // With lowLevelOfData at 0 and a size that cannot be negative, exactly one
                    // branch runs.
                    if (mNotificationEntities.size() == lowLevelOfData) {
                        empty_message_state_artv.setVisibility(View.VISIBLE);
                        if (top_line_view != null) top_line_view.setVisibility(View.GONE);
                    } else if(mNotificationEntities.size() > lowLevelOfData) {
                        empty_message_state_artv.setVisibility(View.GONE);
                        if (top_line_view != null) top_line_view.setVisibility(View.VISIBLE);
                    }

                    mNotificationadapter.notifyDataSetChanged();
                    loading_cpb.setVisibility(View.GONE);
                    pull_refresh_pcfl.refreshComplete();
                    mLoadingFooter.setState(NotificationLoadingFooter.State.TheOver);

                    // Nine entries keep the footer hidden, while ten or more show it.
                    if (mNotificationEntities.size() >= 10) {
                        mLoadingFooter.getView().setVisibility(View.VISIBLE);
                    } else {
                        mLoadingFooter.getView().setVisibility(View.GONE);
                    }
                    mRequestNeting = false;
                }
                break;
                case HandlerListViewNotifyDataSetChanged: {
                    if (mNotificationEntities.size() == lowLevelOfData) {
                        empty_message_state_artv.setVisibility(View.VISIBLE);
                        if (top_line_view != null) top_line_view.setVisibility(View.GONE);
                    } else if(mNotificationEntities.size() > lowLevelOfData) {
                        empty_message_state_artv.setVisibility(View.GONE);
                        if (top_line_view != null) top_line_view.setVisibility(View.VISIBLE);
                    }
                    mNotificationadapter.notifyDataSetChanged();
                    loading_cpb.setVisibility(View.GONE);
                    pull_refresh_pcfl.refreshComplete();
                    mLoadingFooter.setState(NotificationLoadingFooter.State.Idle);
                    if (mNotificationEntities.size() >= 10) {
                        mLoadingFooter.getView().setVisibility(View.VISIBLE);
                    } else {
                        mLoadingFooter.getView().setVisibility(View.GONE);
                    }
                    mRequestNeting = false;
                }
                break;
                case HandlerRequestFailure: {
                    // After logout this only ends the request, so the next login can fetch again.
                    if (hasLogout) {
                        mRequestNeting = false;
                        return;
                    }
                    loading_cpb.setVisibility(View.GONE);
                    if (mNotificationEntities.size() == lowLevelOfData) {
                        empty_message_state_artv.setVisibility(View.VISIBLE);
                        if (top_line_view != null) top_line_view.setVisibility(View.GONE);
                    } else if(mNotificationEntities.size() > lowLevelOfData) {
                        empty_message_state_artv.setVisibility(View.GONE);
                        if (top_line_view != null) top_line_view.setVisibility(View.VISIBLE);
                    }
                    mNotificationadapter.notifyDataSetChanged();
                    pull_refresh_pcfl.refreshComplete();
                    mLoadingFooter.setState(NotificationLoadingFooter.State.TheEnd);
                    if (mNotificationEntities.size() >= 10) {
                        mLoadingFooter.getView().setVisibility(View.VISIBLE);
                    } else {
                        mLoadingFooter.getView().setVisibility(View.GONE);
                    }
                    mRequestNeting = false;
                }
                break;
                // Any other code only hides the spinner.
                default: {
                    loading_cpb.setVisibility(View.GONE);
                }
                break;
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void registBroadCast() {
        // Listens for connectivity changes on the hosting activity, so this needs getActivity() to
        // be non-null, as it is in onCreate.
        mNetworkStatusBroadCast = new NetworkStatusBroadCast();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mNetworkStatusBroadCast, filter);
    }
}
