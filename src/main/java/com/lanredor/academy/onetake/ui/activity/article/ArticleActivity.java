/*
 * Shows one article as a scrolling list of text and video items fetched by article ID.
 * setContentView inflates the layout, registers for bus events and connectivity broadcasts, and
 * injects the views. initializeViews relies on the layout manager, decoration and adapter built in
 * initializeData, and ends by calling loadData. The fetched items go into mArticleContents, a
 * single list shared by the adapter and mCalculator; UI updates are posted to mHandler, and scroll
 * events feed mCalculator with item positions. Lifecycle callbacks are passed on to the calculator
 * and the analytics agent, and the receiver is unregistered in onDestroy.
 */
package com.lanredor.academy.onetake.ui.activity.article;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.BackHomeEvent;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.OpenVideoAutoCloseActivityEvent;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.adapter.ArticleAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.ArticleEntity;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.ui.fragment.tab.FollowingTabFragment;
import com.lanredor.academy.onetake.visibility.calculator.DefaultSingleItemCalculatorCallback;
import com.lanredor.academy.onetake.visibility.calculator.LinkedListViewItemActiveCalculator;
import com.lanredor.academy.onetake.visibility.scroll.ItemsPositionGetter;
import com.lanredor.academy.onetake.visibility.scroll.RecyclerViewItemPositionGetter;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ArticleActivity extends AbstractAppCompatActivity {

    /**
     * Intent extra keys; the parcelable bean under ARTICLE_BEAN_INTENT wins over the plain ID
     * string.
     */
    public static final String ARTICLE_ID_INTENT = "ARTICLE_ID_INTENT";
    public static final String ARTICLE_BEAN_INTENT = "ARTICLE_BEAN_INTENT";

    View back_iv;
    RecyclerView article_content_recycler_view;
    View loading_cpb;
    ImageView retry_btn_iv;
    AvenirNextRegularTextView tab_title;

    ItemsPositionGetter itemsPositionGetter;
    private ArticleAdapter mArticleAdapter;
    private String mArticleId;

    private NetworkStatusBroadCast mNetworkStatusBroadCast;
    private LinearLayoutManager mLinearLayoutManager;
    private ItemSpaceDecoration mItemSpaceDecoration;

    /**
     * Horizontal inset applied to header and text items: 10% of the screen width.
     */
    private int mTextSide; // px
    private int mVideoSide; // px

    /**
     * Last state reported by onScrollStateChanged; it is passed to mCalculator on every onScrolled
     * call.
     */
    private int mScrollState;

    private ArrayList<ArticleEntity> mArticleContents = new ArrayList<>();
    private static final int HANDLER_IDLE_MSG = 2;
    private static final int HANDLER_END_MSG = 3;
    private static final int HANDLER_OVER_MSG = 4;

    /**
     * Field initializers run in declaration order, so mArticleContents is already created here.
     * The calculator and the adapter therefore share the same list object, and later clear and
     * addAll calls are seen by both.
     */
    private LinkedListViewItemActiveCalculator mCalculator = new LinkedListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), mArticleContents);
    /**
     * mHandler is bound to the looper of the thread that constructs the activity. Runnables passed
     * to post are run directly and bypass this Callback, so handleMessage only sees messages sent
     * with a what code.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // IDLE, END and OVER all do the same work: hide the loading indicator and refresh
                // the adapter.
                case HANDLER_IDLE_MSG:
                case HANDLER_END_MSG:
                    loading_cpb.setVisibility(View.GONE);
                    mArticleAdapter.notifyDataSetChanged();
                    break;
                case HANDLER_OVER_MSG:
                    loading_cpb.setVisibility(View.GONE);
                    mArticleAdapter.notifyDataSetChanged();
                    break;
            }

            // Builds the position getter lazily in case a message arrives before initializeViews
            // has created it.
            if (itemsPositionGetter == null) {
                itemsPositionGetter = new RecyclerViewItemPositionGetter(mLinearLayoutManager, article_content_recycler_view);
            }
            // Runs the idle calculation once now and once more 300 ms later, after the refreshed
            // items have had a chance to lay out.
            mCalculator.onScrollStateIdle(itemsPositionGetter, RecyclerView.SCROLL_STATE_IDLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    mCalculator.onScrollStateIdle(itemsPositionGetter, RecyclerView.SCROLL_STATE_IDLE);
                }
            }, 300L);
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        if (null != intent) {
            // Reads the plain ID first; if a TimelineBean is also present, its article_id replaces
            // it. With neither extra, mArticleId stays null.
            mArticleId = intent.getStringExtra(ARTICLE_ID_INTENT);
            TimelineBean mTimelineBean = intent.getParcelableExtra(ARTICLE_BEAN_INTENT);
            if (null != mTimelineBean) {
                mArticleId = mTimelineBean.article_id;
            }
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_article);
        // The event bus is registered here and unregistered in onDestroy; the onEventMainThread
        // methods below depend on it.
        App.RegisterEventBus(this);
        StatusBarUtil.setColorNav(ArticleActivity.this);
        // Injection must follow setContentView, because the required views are looked up in the
        // inflated layout.
        ButterKnife.inject(this);
        registBroadCast();
    }

    /**
     * Registers for connectivity changes; onDestroy unregisters the same instance.
     */
    private void registBroadCast() {
        mNetworkStatusBroadCast = new NetworkStatusBroadCast();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mNetworkStatusBroadCast, intentFilter);
    }

    @Override
    protected void initializeData() {
        // Example: on a 1080 px wide screen, (int)(0.1 × 1080) = 108 px on each side of text
        // items. mVideoSide is 0, so video items span the full width.
        mTextSide = (int) (0.1f * DensityUtil.getMetricsWidth(getApplicationContext()));
        mVideoSide = 0;
        // Each object is created only if still null, so a repeated call keeps the existing
        // instances and the adapter's list.
        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new LinearLayoutManager(getApplicationContext(), OrientationHelper.VERTICAL, false);
        }
        if (mItemSpaceDecoration == null) {
            mItemSpaceDecoration = new ItemSpaceDecoration();
        }
        if (mArticleAdapter == null) {
            mArticleAdapter = new ArticleAdapter(getActivity(), mArticleContents);
        }
    }

    @Override
    protected void initializeViews() {
        tab_title.getPaint().setFakeBoldText(true);
        // The list stays hidden behind the loading indicator until bindViews or showRetry runs.
        loading_cpb.setVisibility(View.VISIBLE);
        article_content_recycler_view.setVisibility(View.GONE);

        back_iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // On press the button dims and mRunnable is posted after 300 ms. On release or
                    // cancel that post is removed, and back navigation happens only if isTimeOut
                    // is false.
                    case MotionEvent.ACTION_DOWN:
                        back_iv.setAlpha(0.3f);
                        mHandler.postDelayed(mRunnable, 300);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mHandler.removeCallbacks(mRunnable);
                        back_iv.setAlpha(1f);
                        if (!isTimeOut) {
                            onBackPressed();
                        }
                        break;

                }
                // Returning true consumes the whole gesture, so these touch events go no further.
                return true;
            }
        });
        retry_btn_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        TintColorUtil.tintDrawable(this, retry_btn_iv, R.color.color66);

        article_content_recycler_view.setLayoutManager(mLinearLayoutManager);
        article_content_recycler_view.setAdapter(mArticleAdapter);
        article_content_recycler_view.addItemDecoration(mItemSpaceDecoration);
        // Replaces any getter that the handler built lazily, so it uses this layout manager and
        // list.
        itemsPositionGetter = new RecyclerViewItemPositionGetter(mLinearLayoutManager, article_content_recycler_view);

        // The region handed to the calculator starts below the status bar plus the action bar and
        // reaches to the screen's full width and height.
        Rect rect = new Rect(0, (int) (DensityUtil.getStatusBarHeight() + getResources().getDimension(R.dimen.ActionBarHeight)), DensityUtil.getMetricsWidth(getActivity()), DensityUtil.getMetricsHeight(getActivity()));
        mCalculator.setCurShowRect(rect);
        article_content_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mCalculator.onScrolled(itemsPositionGetter, mScrollState);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Stored before branching so that onScrolled calls see the latest state.
                mScrollState = newState;
                // Any movement shows the top-right image on visible video items; going idle
                // schedules hiding it after 200 ms.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    showCurrentWindowPhotoImage();
                } else {
                    startHideCurrentWindowPhotoImage();
                }
                // The calculator's idle pass is skipped while there is no content.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mArticleContents.isEmpty()) {
                    mCalculator.onScrollStateIdle(itemsPositionGetter, newState);
                }
            }
        });
        loadData();
    }

    private void startHideCurrentWindowPhotoImage() {
        // The delay lets a new scroll that starts within 200 ms cancel the hide in
        // showCurrentWindowPhotoImage.
        mHandler.postDelayed(hideRunnable, 200);
    }

    private void showCurrentWindowPhotoImage() {
        // Cancels a pending hide first, so a hide scheduled when the previous scroll ended cannot
        // follow this show.
        mHandler.removeCallbacks(hideRunnable);
        if(mLinearLayoutManager == null || article_content_recycler_view == null){
            return;
        }

        int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
        // Only positions between the first and last visible ones are checked. Holders that are not
        // VideoHolder are skipped, and so are positions with no holder, because instanceof is
        // false for null.
        for (int itemPosition = firstVisibleItemPosition; itemPosition <= lastVisibleItemPosition; itemPosition++) {
            RecyclerView.ViewHolder view = article_content_recycler_view.findViewHolderForAdapterPosition(itemPosition);
            if (view instanceof ArticleAdapter.VideoHolder) {
                ((ArticleAdapter.VideoHolder) view).showPhotoRightTopImage();
            }
        }
    }

    /**
     * Mirrors showCurrentWindowPhotoImage over the same visible range, but hides the image
     * instead.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if(mLinearLayoutManager == null || article_content_recycler_view == null){
                return;
            }

            int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
            for (int itemPosition = firstVisibleItemPosition; itemPosition <= lastVisibleItemPosition; itemPosition++) {
                RecyclerView.ViewHolder view = article_content_recycler_view.findViewHolderForAdapterPosition(itemPosition);
                if (view instanceof ArticleAdapter.VideoHolder) {
                    ((ArticleAdapter.VideoHolder) view).hidePhotoRightTopImage();
                }
            }
        }
    };

    private void loadData() {
        // The callback may be invoked off the main thread, so bindViews and showRetry touch the
        // views only through mHandler.
        UserController.getArtticleById(mArticleId, new IControllerCallback<ArrayList<ArticleEntity>>() {
            @Override
            public void success(ArrayList<ArticleEntity> contents, String response, long cursor, boolean isAllDone) {
                // The list is replaced only when the result is non-empty; a null or empty result
                // changes nothing.
                if (null != contents && contents.size() != 0) {
                    mArticleContents.clear();
                    mArticleContents.addAll(contents);
                    // Called after the list is filled, so the adapter refresh sees the new items.
                    bindViews();
                }
            }

            @Override
            public void failure(VolleyError volleyError) {
                // failure and error react the same way: a network tip plus the retry button.
                ErrorMsgUtil.NetErrorTip(getActivity());
                showRetry();
            }

            @Override
            public void error(ErrorBean errorBean) {
                ErrorMsgUtil.NetErrorTip(getActivity());
                showRetry();
            }
        });
    }

    private void bindViews() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mArticleAdapter.notifyDataSetChanged();
                loading_cpb.setVisibility(View.GONE);
                retry_btn_iv.setVisibility(View.GONE);
                article_content_recycler_view.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showRetry() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                loading_cpb.setVisibility(View.GONE);
                retry_btn_iv.setVisibility(View.VISIBLE);
                article_content_recycler_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Switches back to the loading state before fetching again; success or failure then posts the
     * matching UI update.
     */
    void retry_btn_iv_click(View v) {
        retry_btn_iv.setVisibility(View.GONE);
        loading_cpb.setVisibility(View.VISIBLE);
        loadData();
    }

    public void onEventMainThread(FinishActivityMessageEvent event) {
        // Closes only for the publish-video path; other paths are ignored.
        if (event.getActivityPath().equals("PublishVideoPath")) {
            onBackPressed();
        }
    }

    public void onEventMainThread(BackHomeEvent event) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // If the video player consumes the back press, the activity stays open and the transition
        // is skipped.
        if (JZVideoPlayer.backPress()) {
            return;
        }

        super.onBackPressed();
        // The exit transition is applied after super.onBackPressed starts finishing the activity.
        IntentUtil.PushAwayFromLeftInRightOutBack(ArticleActivity.this);
    }

    public void onEventMainThread(OpenVideoAutoCloseActivityEvent event) {
        finish();
    }

    public void smoothScrollBy(int height) {
        if (article_content_recycler_view != null) {
            // Scrolls vertically by height pixels; before injection, or after reset, the view is
            // null and the call does nothing.
            article_content_recycler_view.smoothScrollBy(0, height);
        }
    }

    @Override
    protected void onResume() {
        App.onActivityResume(getActivity());
        super.onResume();
        // Resumes the calculator with the current position getter after super.onResume.
        mCalculator.onResume(itemsPositionGetter);
        MobclickAgent.onPageStart(ArticleActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        App.onActivityPause(getActivity());
        // Every video is released before super.onPause, so playback stops whenever the activity
        // leaves the foreground.
        JZVideoPlayer.releaseAllVideos();

        super.onPause();
        mCalculator.onPause();
        MobclickAgent.onPageEnd(ArticleActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        // Play counts are uploaded on every pause.
        FollowingTabFragment.uploadPlayCount();
    }

    @Override
    protected void onDestroy() {
        App.UnregisterEventBus(this);
        // The calculator is torn down before super.onDestroy; the receiver registered in
        // setContentView is unregistered afterwards.
        mCalculator.onDestory();
        super.onDestroy();
        getActivity().unregisterReceiver(mNetworkStatusBroadCast);
    }

    public class NetworkStatusBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                // If getNetworkInfo returns null for either type, getState throws. The catch below
                // then takes over, and on Lollipop and later it walks all networks instead.
                NetworkInfo.State mWifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                NetworkInfo.State mMobileState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                if (null != mWifiState && null != mMobileState) {
                    if (NetworkInfo.State.CONNECTED == mWifiState || NetworkInfo.State.CONNECTED == mMobileState) {

                    } else {

                    }
                }
            } catch (RuntimeException e) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Network[] networks = connectivityManager.getAllNetworks();
                    // Each network's info is logged, and the scan returns at the first connected
                    // Wi-Fi or mobile network.
                    for (Network network : networks) {
                        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                        if (null == networkInfo) continue;
                        int type = networkInfo.getType();
                        LogUtil.d("netstate54321", "networkInfo = " + networkInfo + ",type = " + type);
                        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_MOBILE) {
                            if (networkInfo.isConnected()) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // parent.getChildPosition gives the adapter position, which is used to ask the adapter
            // for this item's view type.
            int position = parent.getChildPosition(view);
            int itemViewType = mArticleAdapter.getItemViewType(position);
            // text items get side padding, video items use mVideoSide
            switch (itemViewType) {
                // Any view type other than header, video or text keeps the default zero offsets.
                case ArticleAdapter.Item.TYPE_ARTICLE_HEADER:
                // The header case falls through, so the header gets the same mTextSide inset as
                // text items.
                case ArticleAdapter.Item.TYPE_ARTICLE_TEXT:
                    outRect.left = mTextSide;
                    outRect.right = mTextSide;
                    break;
                case ArticleAdapter.Item.TYPE_ARTICLE_VIDEO:
                    outRect.left = mVideoSide;
                    outRect.right = mVideoSide;
                    break;
            }
        }
    }
}
