/*
 * Shows a paged list of filters with the user's diamond wallet on top and an optional promotion
 * row at the head of the list. After the layout is injected, initializeData builds the list,
 * adapter and promotion placeholder, and initializeViews makes the first loadData call, which
 * advances next_cursor page by page. EventBus handlers keep the wallet, visible rows and download
 * progress in step with changes made elsewhere. On resume, the static doRecyclerAnimOnResume flag
 * starts a promotion claim: checkImeiPermission may request READ_PHONE_STATE first, then
 * promotionsOpt fetches the promotion and claims or cancels it. The wallet animation handler then
 * shows the outcome.
 */
package com.lanredor.academy.onetake.ui.activity.store;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.collection.DiscoverPromotionsBean;
import com.lanredor.academy.onetake.bean.collection.DoPromotionsBean;
import com.lanredor.academy.onetake.bean.discover.CancelPromotionsBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.store.FilterStoreListBean;
import com.lanredor.academy.onetake.bean.store.SingleFiltersDetailsBean;
import com.lanredor.academy.onetake.controller.AddFriendsController;
import com.lanredor.academy.onetake.controller.FilterStoreController;
import com.lanredor.academy.onetake.custom.HeaderRecycleView;
import com.lanredor.academy.onetake.custom.WeakHandler;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.FilterStoreRefreshListDoneEvent;
import com.lanredor.academy.onetake.support.events.FilterStoreRefreshListEvent;
import com.lanredor.academy.onetake.support.events.FilterStoreWalletAnimEvent;
import com.lanredor.academy.onetake.support.events.FiltersDownloadEvent;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.RefreshDiscoverHeadEvent;
import com.lanredor.academy.onetake.support.events.RefreshFilterStoreWalletEvent;
import com.lanredor.academy.onetake.support.events.RefreshUserWalletEvent;
import com.lanredor.academy.onetake.support.helper.DeviceInfoHelper;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.helper.UrlHelper;
import com.lanredor.academy.onetake.support.utils.AnimationUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.EncryptorUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.MobileInfoUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.StringUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.FilterStoreListAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.MoneyAnimTextView;
import com.lanredor.academy.onetake.widgets.dialog.DiamondPurchaseDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FilterStoreListActivity extends AbstractAppCompatActivity implements FilterStoreListAdapter.OnItemClickListener , View.OnClickListener {

    /**
     * The fields without a modifier are assigned directly by the view injector in this package, so
     * they must stay non-private and are null until injection.
     */
    ImageView mBackIv;

    RelativeLayout filter_store_diamond_parent;

    MoneyAnimTextView mUserDiamondCountTv;

    ImageView mDiamondIv;

    LinearLayout price_bottom_ll;

    HeaderRecycleView mFilterStoreRecyclerView;

    CircularProgressBar loading_cpb;

    ImageView retry_btn_iv;

    private LinearLayoutManager mLinearLayoutManager;
    private FilterStoreListAdapter mFilterStoreListAdapter;
    /**
     * The adapter is built on this same list instance, so every change here needs a matching
     * notify call. A null entry at index 0 stands for the promotion row.
     */
    private List<SingleFiltersDetailsBean> mSingleFiltersDetailsBeanList;
    /**
     * This is the cursor for the next page request, where 0 means the first page or a refresh.
     * Only a successful load advances it, and the error paths read it to choose between the retry
     * view and stopping load-more.
     */
    private long next_cursor = 0;
    /**
     * Network callbacks post their view work through this handler instead of touching views
     * directly.
     */
    private WeakHandler mWeakHandler = new WeakHandler();
    private DiamondPurchaseDialog mDiamondPurchaseDialog;
    /**
     * These sizes start as the display metrics and are replaced by the root view's measured size
     * once it is laid out. They size the purchase dialog.
     */
    private int needScreenWidth;
    private int needScreenHeight;
    /**
     * This flag is static, so every instance reads it. When true, onResume starts the promotion
     * claim and each finished list load posts FilterStoreRefreshListDoneEvent. It is cleared on
     * claim start, when the user is logged out on resume, and when the permission is denied.
     */
    static public boolean doRecyclerAnimOnResume = false;    //NutPro2item
    private boolean isNutPro2 = true;

    /**
     * Only COMEFROM_VALUE_SETTING changes the exit animation. COMEFROM_VALUE_FILTER is the
     * fallback when the intent carries no value.
     */
    public static final String COMEFROM_VALUE_FILTER = "come_from_filter";
    public static final String COMEFROM_VALUE_NOTIFY = "come_from_notify";
    public static final String COMEFROM_VALUE_SETTING = "come_from_setting";

    private String come_from;
    public static final String INTENT_KEY_COMEFROM = "intent_come_from";


    /**
     * These are the operation codes passed to checkImeiPermission. DEFAULT means no promotion
     * operation is pending.
     */
    public static int PROMOTION_STATE_DEFAULT = -1;
    public static int PROMOTION_STATE_CANCEL = 0;
    public static int PROMOTION_STATE_GET = 1;

    /**
     * The requested operation is kept here across the permission dialog, so
     * onRequestPermissionsResult knows whether to claim or cancel.
     */
    private int promotionsOptState = PROMOTION_STATE_DEFAULT;


    /**
     * The three show* methods keep exactly one of list, spinner and retry button visible.
     */
    private void showRetryView() {
        mFilterStoreRecyclerView.setVisibility(View.GONE);
        loading_cpb.setVisibility(View.GONE);
        retry_btn_iv.setVisibility(View.VISIBLE);
    }

    private void showLoadingView() {
        mFilterStoreRecyclerView.setVisibility(View.GONE);
        loading_cpb.setVisibility(View.VISIBLE);
        retry_btn_iv.setVisibility(View.GONE);
    }

    private void showDataView() {
        mFilterStoreRecyclerView.setVisibility(View.VISIBLE);
        loading_cpb.setVisibility(View.GONE);
        retry_btn_iv.setVisibility(View.GONE);
    }

    @Override
    protected void getIntentData() {
        if (getIntent() != null) {
            come_from = getIntent().getStringExtra(INTENT_KEY_COMEFROM);
        }

        // A missing extra, or a null intent, falls back to the filter origin, which takes the
        // default exit animation.
        if (TextUtil.isNull(come_from)) {
            come_from = COMEFROM_VALUE_FILTER;
        }
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.activity_filter_store_list);
        // Injection has to follow setContentView because the view lookups need the inflated
        // layout. The EventBus registration below makes the onEventMainThread handlers live until
        // onDestroy unregisters them.
        ButterKnife.inject(this);

        App.RegisterEventBus(this);
    }

    @Override
    protected void initializeData() {
        // Each piece is created only if absent, so a second call keeps the existing list, layout
        // manager and adapter instead of replacing them.
        if (mSingleFiltersDetailsBeanList == null) {
            mSingleFiltersDetailsBeanList = new ArrayList<SingleFiltersDetailsBean>();
        }

        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        }

        if (mFilterStoreListAdapter == null) {
            // The adapter receives the backing list itself, not a copy, and is tied to the
            // recycler view and to this activity's item callbacks.
            mFilterStoreListAdapter = new FilterStoreListAdapter(FilterStoreListActivity.this, mSingleFiltersDetailsBeanList);
            mFilterStoreListAdapter.setRecyclerView(mFilterStoreRecyclerView);
            mFilterStoreListAdapter.setOnItemClickListener(this);
        }

        //nutPro2推荐位
        DiscoverPromotionsBean discoverPromotionsBean = DeviceInfoHelper.getInstance().getDiscoverPromotionsBean();
        // A stored, valid promotion puts a null placeholder at index 0 for the header row and
        // creates the cancel callback. Without one, mCancelCallback stays null.
        if (discoverPromotionsBean != null && discoverPromotionsBean.isValid()) {
            mFilterStoreRecyclerView.setNutPro2(true);
            mSingleFiltersDetailsBeanList.add(0, null);

            // On success, the cancel callback tells the discover header to refresh, drops the
            // stored promotion and animates the row away. On error or failure it restores the
            // header view instead. Every branch switches to the UI thread before touching views.
            mCancelCallback = new IControllerCallback<CancelPromotionsBean>() {
                @Override
                public void success(CancelPromotionsBean bean, String response, long cursor, boolean isAllDone) {
                    super.success(bean, response, cursor, isAllDone);

                    FilterStoreListActivity.this.runOnUiThread(() -> {
                        EventBus.getDefault().post(new RefreshDiscoverHeadEvent());
                        DeviceInfoHelper.getInstance().clearDiscoverPromotionsBean();
                        mFilterStoreListAdapter.nutPro2ItemGoneAnimation();
                    });
                }

                @Override
                public void error(ErrorBean bean) {
                    super.error(bean);
                    FilterStoreListActivity.this.runOnUiThread(() -> {
                        mFilterStoreListAdapter.resetHeadView();
                    });
                }

                @Override
                public void failure(VolleyError e) {
                    super.failure(e);
                    FilterStoreListActivity.this.runOnUiThread(() -> {
                        mFilterStoreListAdapter.resetHeadView();
                    });
                }
            };
        }

        // The adapter is attached last, so the first layout already sees the placeholder inserted
        // above.
        mFilterStoreRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mFilterStoreRecyclerView.setLayoutManager(mLinearLayoutManager);
        mFilterStoreRecyclerView.setAdapter(mFilterStoreListAdapter);
    }

    @Override
    protected void initializeViews() {
        // The shared touch listener gives press feedback on the retry and back images.
        retry_btn_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        mBackIv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        // Pressing the wallet box dims it and the price bar to 0.3, and they are restored 100 ms
        // after release or cancel. The box is reset only if it still holds exactly 0.3. Returning
        // false lets the click listener still receive the touch.
        filter_store_diamond_parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.3f);
                        price_bottom_ll.setAlpha(0.3f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (v.getAlpha() == 0.3f) {
                                    v.setAlpha(1f);
                                }
                                price_bottom_ll.setAlpha(1f);
                            }
                        }, 100);
                        break;
                }
                return false;
            }
        });
        retry_btn_iv.setOnClickListener(this);
        filter_store_diamond_parent.setOnClickListener(this);

        // Load-more calls loadData with the current next_cursor, so each page follows the cursor
        // saved by the previous success.
        mFilterStoreRecyclerView.setLoadMoreListener(() -> {
            loadData();
        });

        mFilterStoreRecyclerView.setHasFailed(true);

        ((SimpleItemAnimator) mFilterStoreRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false); //刷新时item没刷新动画

        // When logged out, the wallet box and price bar are hidden. A successful load shows them
        // again only when logged in.
        if(!App.isLogin()){
            filter_store_diamond_parent.setVisibility(View.GONE);
            price_bottom_ll.setVisibility(View.GONE);
        }

        // Metrics give a first guess. The posted runnable runs after layout, when the root view
        // has real dimensions.
        needScreenWidth = DensityUtil.getMetricsWidth(getActivity());
        needScreenHeight = DensityUtil.getMetricsHeight(getActivity());
        View rootView = findViewById(R.id.activity_filter_store_list);
        if (rootView != null) {
            rootView.post(() -> {
                needScreenWidth = rootView.getWidth();
                needScreenHeight = rootView.getHeight();
                LogUtil.d("needScreenSize", String.format("needScreenWidth : %s , needScreenHeight : %s ", needScreenWidth, needScreenHeight));
            });
        }

        // The first load runs with next_cursor at 0 behind the spinner, and its result replaces
        // the list.
        showLoadingView();
        loadData();
    }

    /**
     * Requests the page at next_cursor. On success, it updates the wallet, replaces or extends the
     * list, sets the load-more state and saves the returned cursor. On error or failure, a first
     * page shows retry, while a later page just stops auto load-more.
     */
    private void loadData() {
        FilterStoreController.getFilterStoreListData(next_cursor, new IControllerCallback<FilterStoreListBean>() {
            @Override
            public void success(final FilterStoreListBean bean, String response, long cursor, boolean isAllDone) {
                super.success(bean, response, cursor, isAllDone);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    int user_wallet = bean.getUser_wallet();
                    if(App.isLogin()){
                        filter_store_diamond_parent.setVisibility(View.VISIBLE);
                        // INVISIBLE keeps the price bar's space in the layout, unlike the GONE
                        // used when logged out.
                        price_bottom_ll.setVisibility(View.INVISIBLE);
                    }
                    mUserDiamondCountTv.setText(SpannedUtil.getBoldSpan(StringUtil.dealMoneyDisplay(user_wallet)));
                    mUserDiamondCountTv.setFromInt(user_wallet);
                    // The adapter keeps its own copy of the wallet for drawing rows, so it is
                    // updated alongside the text view.
                    mFilterStoreListAdapter.setUserWallet(user_wallet);

                    List<SingleFiltersDetailsBean> filters = bean.getFilters();
                    // With null filters the wallet is still updated, but the list, load-more state
                    // and cursor stay as they were. On the first page the spinner stays up because
                    // showDataView is never reached.
                    if (filters == null) {
                        return;
                    }

                    // Cursor 0 is the first page or a refresh, so the list is replaced. A null
                    // promotion placeholder at index 0 is kept; later pages are appended.
                    if (next_cursor == 0) {
                        showDataView();
                        // For example, [null, A, B] refreshed with [C] becomes [null, C], while a
                        // list without a placeholder, [A, B], becomes [C].
                        boolean hasPlaceholder = !mSingleFiltersDetailsBeanList.isEmpty() && mSingleFiltersDetailsBeanList.get(0) == null;
                        mSingleFiltersDetailsBeanList.clear();
                        if (hasPlaceholder) {
                            mSingleFiltersDetailsBeanList.add(null);
                        }
                        mSingleFiltersDetailsBeanList.addAll(filters);
                    } else {
                        mSingleFiltersDetailsBeanList.addAll(filters);
                    }
                    if (isAllDone) {
                        // Nothing more to load (the server says so, or the page came back empty).
                        // An empty page turns auto load-more off, so no further request is sent.
                        if (filters.size() <= 0) {
                            mFilterStoreRecyclerView.setAutoLoadMoreEnable(false);
                            mFilterStoreRecyclerView.setLoadingMore(false);
                        } else {
                            mFilterStoreRecyclerView.notifyMoreFinish(false);
                        }
                    } else {
                        // The flag passed to notifyMoreFinish is true only when isAllDone is
                        // false, that is, when more pages remain.
                        mFilterStoreRecyclerView.notifyMoreFinish(true);
                    }
                    // The cursor is saved only after the list is updated, so a load-more started
                    // from here asks for the following page.
                    next_cursor = cursor;
                    // FilterStoreRefreshListDoneEvent is posted only while the resume animation
                    // flag is still set.
                    if (doRecyclerAnimOnResume) {
                        EventBus.getDefault().post(new FilterStoreRefreshListDoneEvent());
                    }
                });
            }

            @Override
            public void error(ErrorBean bean) {
                super.error(bean);
                mWeakHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A next_cursor of 0 means no page has loaded yet, so there is no list to
                        // keep and the retry view is shown.
                        if (next_cursor == 0) {
                            showRetryView();
                        } else {
                            mFilterStoreRecyclerView.setAutoLoadMoreEnable(false);
                            mFilterStoreRecyclerView.setLoadingMore(false);
                        }
                    }
                });
            }

            @Override
            public void failure(VolleyError e) {
                super.failure(e);
                mWeakHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (next_cursor == 0) {
                            showRetryView();
                        } else {
                            mFilterStoreRecyclerView.setAutoLoadMoreEnable(false);
                            mFilterStoreRecyclerView.setLoadingMore(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * After 500 ms the wallet text animates from before to after. If doAnim reports MONEY_EQUAL,
     * the state picks a message: states 1 to 5 each show one string, and any other state shows
     * nothing. Otherwise the adapter's wallet becomes after. For example, promotionsOpt sends (0,
     * 0, errorCode), which is equal, so a message follows. A claim sends (before, after, 0), and
     * when these differ the adapter is updated.
     */
    public void onEventMainThread(final FilterStoreWalletAnimEvent event) {
        if (mUserDiamondCountTv != null) {
            mWeakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int retAnimType = mUserDiamondCountTv.doAnim(event.before, event.after);
                    if (retAnimType == MoneyAnimTextView.MONEY_EQUAL) {
                        if (event.state == 1) {
                            AppMessage.makeAlertTextNoStatusBarChange(FilterStoreListActivity.this, getResources().getString(R.string.ANDROID_CLAIMED_DEVICE)).show();
                        } else if (event.state == 2) {
                            AppMessage.makeAlertTextNoStatusBarChange(FilterStoreListActivity.this, getResources().getString(R.string.ANDROID_CANCELLED_DEVICE)).show();
                        } else if (event.state == 3) {
                            AppMessage.makeAlertTextNoStatusBarChange(FilterStoreListActivity.this, getResources().getString(R.string.ANDROID_CLAIMED_USER)).show();
                        } else if (event.state == 4) {
                            AppMessage.makeAlertTextNoStatusBarChange(FilterStoreListActivity.this, getResources().getString(R.string.ANDROID_CANCELLED_USER)).show();
                        } else if(event.state == 5){
                            AppMessage.makeAlertTextNoStatusBarChange(FilterStoreListActivity.this, getResources().getString(R.string.ANDROID_ERROR_DEVICE)).show();
                        }
                    } else {
                        if (mFilterStoreListAdapter != null) {
                            mFilterStoreListAdapter.setUserWallet(event.after);
                        }
                    }
                }
            }, 500);
        }
    }

    public void onEventMainThread(FinishActivityMessageEvent event) {

    }

    /**
     * Resetting the cursor makes the next success replace the list, keeping any placeholder,
     * rather than append to it.
     */
    public void onEventMainThread(FilterStoreRefreshListEvent event) {
        next_cursor = 0;
        loadData();
    }

    /**
     * The wallet animates from the adapter's old value to the new one, then the visible rows are
     * rebound. For example, if rows 2 to 5 are visible, cnt is 3 and the range (2, 4) covers
     * positions 2, 3, 4 and 5.
     */
    public void onEventMainThread(RefreshUserWalletEvent event) {
        int user_wallet = event.getUserWallet();
        int preUserWallet = mFilterStoreListAdapter.getUserWallet();
        mUserDiamondCountTv.doAnim(preUserWallet, user_wallet);
        if (mFilterStoreListAdapter != null) {
            mFilterStoreListAdapter.setUserWallet(user_wallet);
        }
        int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
        int cnt = lastVisibleItemPosition - firstVisibleItemPosition;
        mFilterStoreRecyclerView.getAdapter().notifyItemRangeChanged(firstVisibleItemPosition, cnt + 1);
    }

    /**
     * This has the same effect as the wallet event above, but the text is set directly, without
     * the animation.
     */
    public void onEventMainThread(RefreshFilterStoreWalletEvent event) {
        int user_wallet = event.getUserWallet();
        mUserDiamondCountTv.setText(SpannedUtil.getBoldSpan(StringUtil.dealMoneyDisplay(user_wallet)));
        mUserDiamondCountTv.setFromInt(user_wallet);
        if (mFilterStoreListAdapter != null) {
            mFilterStoreListAdapter.setUserWallet(user_wallet);
        }
        int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
        int cnt = lastVisibleItemPosition - firstVisibleItemPosition;
        mFilterStoreRecyclerView.getAdapter().notifyItemRangeChanged(firstVisibleItemPosition, cnt + 1);
    }

    /**
     * Routes download progress to one row's view holder. With download_from 1, the event names the
     * row's position and the filter id must match there. With download_from 2, the visible rows
     * are scanned for the id. Other values are ignored. Only FilterStoreListViewHolder rows take
     * progress.
     */
    public void onEventMainThread(FiltersDownloadEvent event) {
        int download_from = event.getDownload_from();
        int position = event.getPosition();
        int filters_id = event.getFilters_id();
        int progress = event.getProgress();
        int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
        if (download_from == 1) {
            if (position >= firstVisibleItemPosition || position <= lastVisibleItemPosition) {
                // A position past the end of the list, for example one kept from before a refresh
                // shortened it, is dropped.
                if(position >= mSingleFiltersDetailsBeanList.size()){
                    return;
                }
                if (filters_id == mSingleFiltersDetailsBeanList.get(position).getFilters_id()) {
                    RecyclerView.ViewHolder view = mFilterStoreRecyclerView.findViewHolderForAdapterPosition(position);
                    // The holder is null when the row is not laid out, and then the progress is
                    // dropped. The row picks up its state when it is next bound.
                    if (view != null) {
                        if (view instanceof FilterStoreListAdapter.FilterStoreListViewHolder) {
                            FilterStoreListAdapter.FilterStoreListViewHolder FilterStoreListViewHolder = (FilterStoreListAdapter.FilterStoreListViewHolder) view;
                            FilterStoreListViewHolder.refreshProgress(filters_id, progress);
                        }
                    }
                }
            }
        } else if (download_from == 2) {
            if(mSingleFiltersDetailsBeanList.size()<=0){
                return;
            }

            // search the visible rows for the filter being downloaded
            for(int i = Math.max(firstVisibleItemPosition, 0); i<=lastVisibleItemPosition && i<mSingleFiltersDetailsBeanList.size();i++){
                if(mSingleFiltersDetailsBeanList.get(i) != null && mSingleFiltersDetailsBeanList.get(i).getFilters_id() == filters_id){
                    RecyclerView.ViewHolder view = mFilterStoreRecyclerView.findViewHolderForAdapterPosition(i);
                    if (view instanceof FilterStoreListAdapter.FilterStoreListViewHolder) {
                        FilterStoreListAdapter.FilterStoreListViewHolder FilterStoreListViewHolder = (FilterStoreListAdapter.FilterStoreListViewHolder) view;
                        FilterStoreListViewHolder.refreshProgress(filters_id, progress);
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // The App call comes before super.onResume, and analytics run after it. The claim below is
        // delayed 200 ms after the resume.
        App.onActivityResumePenaltyArea(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(FilterStoreListActivity.class.getSimpleName());
        MobclickAgent.onResume(FilterStoreListActivity.this);

        // The claim runs only when the flag is set and the views and adapter exist. A logged-out
        // user gets the header reset and the flag cleared, and no request is sent.
        if (doRecyclerAnimOnResume && mFilterStoreListAdapter != null && mUserDiamondCountTv != null) {
            if(!App.isLogin()){
                mFilterStoreListAdapter.resetHeadView();
                doRecyclerAnimOnResume = false;
                return;
            }
            mWeakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doAfterResume();
                }
            }, 200);
        }
    }

    private void doAfterResume() {
        // The flag is cleared before the permission check, so later resumes do not start a second
        // claim.
        doRecyclerAnimOnResume = false;
        checkImeiPermission(PROMOTION_STATE_GET);
    }

    @Override
    protected void onPause() {
        App.onActivityPausePenaltyArea(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(FilterStoreListActivity.class.getSimpleName());
        MobclickAgent.onPause(FilterStoreListActivity.this);
    }

    @Override
    protected void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    /**
     * The view injector binds the back button's click to this method.
     */
    void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // finish comes first so the transition below applies to this activity's exit. The settings
        // origin uses the helper's slide, and every other origin slides down.
        finish();
        if (COMEFROM_VALUE_SETTING.equals(come_from)) {
            IntentUtil.PushAwayFromLeftInRightOutBack(this);
        } else {
            overridePendingTransition(R.anim.activity_static, R.anim.activity_down_out);
        }
    }

    @Override
    public FilterStoreListActivity getActivity() {
        return FilterStoreListActivity.this;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the same list the adapter shows, so with a placeholder present, row
        // 1 is list entry 1. The adapter is expected to route the head row to nutProItemClick
        // instead.
        IntentUtil.toFilterGroupDetailActivity(this, mSingleFiltersDetailsBeanList.get(position).getFilters_id(), position);
    }

    @Override
    public void nutProItemClick(View view) {
        // This drops the placeholder and turns off the view's promotion mode so the first filter
        // becomes row 0. The zero-duration translate resets the shift made by nutProItemStart.
        mFilterStoreRecyclerView.setNutPro2(false);
        mSingleFiltersDetailsBeanList.remove(0);
        mFilterStoreRecyclerView.getAdapter().notifyItemRemoved(0);
        mFilterStoreRecyclerView.getAdapter().notifyItemChanged(0);
        mFilterStoreRecyclerView.getAdapter().notifyDataSetChanged();
        AnimationUtil.translateAnimate(mFilterStoreRecyclerView, 0, 0, 0, null);
    }

    @Override
    public void nutProItemStart(int mProImgHeight) {
        // The list moves up by the promotion image height over 500 ms as the promotion row starts
        // to go.
        AnimationUtil.translateAnimate(mFilterStoreRecyclerView, 0, -mProImgHeight, 500, null);
    }

    @Override
    public void onClick(View view) {
        // Retry reloads from the current next_cursor. This is still 0 when the first page failed,
        // because only a success advances it.
        if (view.getId() == R.id.retry_btn_iv) {
            showLoadingView();
            loadData();
            return;
        }
        // The wallet box opens the purchase dialog only for a logged-in user.
        if (view.getId() == R.id.filter_store_diamond_parent && App.isLogin()) {
            showDiamondPurchaseDialog();
        }
    }

    private void showDiamondPurchaseDialog() {
        initDiamondPurchaseDialog();
        mDiamondPurchaseDialog.show();
    }

    private void initDiamondPurchaseDialog() {
        // The dialog is built once, with the sizes known at first open. Later size changes do not
        // reach it.
        if (mDiamondPurchaseDialog != null) {
            return;
        }
        mDiamondPurchaseDialog = new DiamondPurchaseDialog(getActivity(), needScreenWidth, needScreenHeight).build();
    }

    /**
     * Records the operation, then checks READ_PHONE_STATE. If the permission is granted,
     * promotionsOpt runs at once. If not, a claim requests the permission with code 500, which
     * onRequestPermissionsResult matches. A cancel skips the request: when logged in it cancels on
     * the server if device info validates, and when logged out it removes the row locally.
     */
    public void checkImeiPermission(final int promotionsOptState) {
        this.promotionsOptState = promotionsOptState;

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            if(promotionsOptState != PROMOTION_STATE_CANCEL) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_PHONE_STATE}, 500);
            }else{
                if(App.isLogin()){
                    if (TextUtil.isValidate(DeviceInfoHelper.getInstance().getDeviceInfoBean())) {
                        AddFriendsController.promotionsCancelGet(DeviceInfoHelper.getInstance().getDeviceInfoBean().getPost_id(), mCancelCallback);
                    }
                }else{
                    runOnUiThread(() -> {
                        EventBus.getDefault().post(new RefreshDiscoverHeadEvent());
                        DeviceInfoHelper.getInstance().clearDiscoverPromotionsBean();
                        mFilterStoreListAdapter.nutPro2ItemGoneAnimation();
                    });
                }
            }
        } else {//permission allow
            promotionsOpt(promotionsOptState);
        }
    }

    /**
     * This is set in initializeData only when a valid promotion exists there, and it is shared by
     * both cancel paths.
     */
    private IControllerCallback<CancelPromotionsBean> mCancelCallback;

    /**
     * Builds a JSON body from an encrypted id (device info id and URL plus the IMEI), the access
     * token and the screen name, then fetches the promotion. A valid answer is stored and its
     * image is prefetched, then a cancel or claim follows from the passed state. Errors from the
     * fetch or the claim produce no change.
     */
    private void promotionsOpt(final int promotionsOptState) {
        HashMap<String, Object> map = new HashMap<>();
        String imei = MobileInfoUtil.getIMEI(getActivity());
        map.put("id", EncryptorUtil.getUploadString(DeviceInfoHelper.getInstance().getDeviceInfoBean().getId(), DeviceInfoHelper.getInstance().getDeviceInfoBean().getUrl(), imei));
        map.put(UrlHelper.access_token_str, GlobalHelper.getUserAccessToken());
        map.put(UrlHelper.screen_name_str, GlobalHelper.getUserScreenName());
        JSONObject jsonObject = new JSONObject(map);
        AddFriendsController.getDiscoverPromotionsInfo(jsonObject.toString(), new IControllerCallback<DiscoverPromotionsBean>() {
            @Override
            public void success(DiscoverPromotionsBean discoverPromotionsBean, String response, long cursor, boolean isAllDone) {
                super.success(discoverPromotionsBean, response, cursor, isAllDone);
                mWeakHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtil.isValidate(discoverPromotionsBean)) {
                            String img_url = discoverPromotionsBean.getImg_url();
                            if (TextUtil.isValidate(img_url)) {
                                PreDownloadUtil.prefetchMainToBitmapCache(img_url);
                            }
                            DeviceInfoHelper.getInstance().setDiscoverPromotionsBean(discoverPromotionsBean);
                            if (promotionsOptState == PROMOTION_STATE_CANCEL) {
                                AddFriendsController.promotionsCancelGet(DeviceInfoHelper.getInstance().getDeviceInfoBean().getPost_id(), mCancelCallback);
                            } else if (promotionsOptState == PROMOTION_STATE_GET) {
                                int resultErrorCode = discoverPromotionsBean.getUser_error_code();
                                LogUtil.d("slim", "error code:"+resultErrorCode);
                                // A positive user_error_code skips the claim. The row is removed,
                                // and the code is passed as the wallet event's state with equal
                                // amounts, so its message is shown.
                                if (resultErrorCode > 0) {
                                    mWeakHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mFilterStoreListAdapter.nutPro2ItemGoneAnimation();
                                            onEventMainThread(new FilterStoreWalletAnimEvent(0, 0, resultErrorCode));
                                            DeviceInfoHelper.getInstance().clearDiscoverPromotionsBean();
                                        }
                                    });
                                } else {
                                    // The claim's before and after amounts drive the wallet
                                    // animation. The row is then removed, the stored promotion
                                    // cleared and the discover header refreshed.
                                    AddFriendsController.doPromotionsOpt(DeviceInfoHelper.getInstance().getDeviceInfoBean().getPost_id(), new IControllerCallback<DoPromotionsBean>() {
                                        @Override
                                        public void success(DoPromotionsBean doPromotionsBean, String response, long cursor, boolean isAllDone) {
                                            mWeakHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (doPromotionsBean != null) {
                                                        int user_wallet = doPromotionsBean.getBefore();
                                                        int balance = doPromotionsBean.getAfter();
                                                        onEventMainThread(new FilterStoreWalletAnimEvent(user_wallet, balance, 0));
                                                    }
                                                    mFilterStoreListAdapter.nutPro2ItemGoneAnimation();
                                                    DeviceInfoHelper.getInstance().clearDiscoverPromotionsBean();
                                                    EventBus.getDefault().post(new RefreshDiscoverHeadEvent());
                                                }
                                            });
                                        }

                                        @Override
                                        public void error(ErrorBean bean) {
                                        }

                                        @Override
                                        public void failure(VolleyError e) {
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void error(ErrorBean bean) {
            }

            @Override
            public void failure(VolleyError e) {
            }
        });

        // The field is reset right after the request is sent, not when it completes. The callbacks
        // read the captured parameter, so they are not affected.
        this.promotionsOptState = PROMOTION_STATE_DEFAULT;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 500) {
            // An empty grantResults counts as denied.
            boolean hasPermission = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            if (hasPermission) {
                promotionsOpt(promotionsOptState);
            } else {
                // On denial the header is restored and the flag cleared, so the claim is not
                // retried on the next resume.
                mFilterStoreListAdapter.resetHeadView();
                doRecyclerAnimOnResume = false;
            }
        }
    }
}
