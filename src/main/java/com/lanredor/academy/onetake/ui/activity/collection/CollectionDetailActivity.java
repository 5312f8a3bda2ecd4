/*
 * Shows one collection, passed in the starting intent, as a scrolling list. The list holds a
 * header card built from the collection, then either its posts (paged by a publish-time cursor) or
 * its poster entries (paged by page number), then a footer entity. Network callbacks rebuild or
 * extend the shared entity list through mHandler. They then send one of four messages whose
 * handler ends the pull-to-refresh, sets the footer state, notifies the adapter, clears the
 * in-flight flags and reruns the active-item calculator. A scroll listener asks for the next page
 * near the end of the list. Taps on the header's content-type controls switch modes and restart
 * from the first page.
 */
package com.lanredor.academy.onetake.ui.activity.collection;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.collection.CollectionBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.controller.AddFriendsController;
import com.lanredor.academy.onetake.controller.TimelineController;
import com.lanredor.academy.onetake.custom.WeakHandler;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.RefreshCollectionUnReadCountEvent;
import com.lanredor.academy.onetake.support.events.SubscribeEvent;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.PatternUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.TimelineCardRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.CollectionHeadViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.SuggestUsersViewHolder;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.visibility.calculator.DefaultSingleItemCalculatorCallback;
import com.lanredor.academy.onetake.visibility.calculator.LinkedListViewItemActiveCalculator;
import com.lanredor.academy.onetake.visibility.scroll.ItemsPositionGetter;
import com.lanredor.academy.onetake.visibility.scroll.RecyclerViewItemPositionGetter;
import com.lanredor.academy.onetake.widgets.LinearLayout.ContentTypeLayout;
import com.lanredor.academy.onetake.widgets.RecyclerView.NestedRecyclerView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayer;
import com.lanredor.academy.onetake.widgets.View.UserInfoHeadView;
import com.lanredor.academy.onetake.widgets.XLPullToRefresh.PtrOneTakeDefaultHeader;
import com.lanredor.academy.onetake.widgets.XLPullToRefresh.PtrOneTakeFrameLayout;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooter;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooterView;
import com.lanredor.academy.onetake.widgets.loading.OnLoadNextListener;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class CollectionDetailActivity extends AbstractAppCompatActivity implements View.OnClickListener, CollectionHeadViewHolder.ViewHolderListener {

    private static final String TAG = CollectionDetailActivity.class.getSimpleName();

    /**
     * Set by the generated injector during ButterKnife.inject in setContentView and cleared by its
     * reset; like the other injected views below, this field is null before injection.
     */
    ImageView back_iv;

    ImageView tab_me_title_settings_iv;

    ImageView tab_me_title_more_iv;

    PtrOneTakeFrameLayout pull_refresh_pcfl;

    NestedRecyclerView collection_detail_rv;

    /**
     * Extra key for the Parcelable CollectionBean that getIntentData reads; without it the
     * activity finishes.
     */
    public static final String INTENT_KEY_COLLECTIONBEAN = "intent_key_collectionbean";

    /**
     * Replaced by the bean from every successful post page. The previous bean's editor flag is
     * copied onto the new one first.
     */
    private CollectionBean mCollectionBean;

    TimelineCardRecyclerAdapter mTimelineCardRecyclerAdapter;
    LinearLayoutManager mLinearLayoutManager;

    /**
     * Backing list handed to both the adapter and mCalculator. Element 0 is the header entity:
     * every rebuild reads it with get(0) before clear() and adds it back first.
     */
    ArrayList<TimeLineCardEntity> mTimeLineCardEntities = new ArrayList<>();

    /**
     * Both header widgets stay null until onViewHolderInited or the first onClick supplies them.
     * Until then, loading views, subscribe events and the scroll-to-content step do nothing.
     */
    private ContentTypeLayout mContentTypeLayout;

    private UserInfoHeadView mUserInfoHeadView;

    /**
     * Values of mCurrentShowType. POST pages through loadPhotosData by cursor; POSTER pages
     * through loadUsersData by page number.
     */
    public static final int CONTENT_TYPE_POST = 0;
    public static final int CONTENT_TYPE_POSTER = 1;

    /**
     * The published_at of the last loaded post, sent with the next post request. A value of 0
     * makes the next success rebuild the list from the header down.
     */
    private long cursor;
    /**
     * Set by collections_photos_layout_ll_click when the list is short. While it is true, the
     * touch listener swallows every event and onLoadNext does nothing; a drag clears it through
     * smoothToTop2.
     */
    private boolean isLessCount;
    /**
     * Row threshold below which the list counts as short: 3 for posts and 8 for posters.
     */
    private int maxItemCount;

    /**
     * True while no finger is on the list. An idle scroll state only schedules hiding the card
     * corner images when this is true.
     */
    private boolean touchUp = true;
    private int mCurrentShowType = 0;

    /**
     * Message codes for mHandler. CLEAR answers a response for a mode no longer shown, IDLE a page
     * with more to come, END an error or failure, and OVER the last page.
     */
    private static final int HANDLER_CLEAR_MSG = 1;
    private static final int HANDLER_IDLE_MSG = 2;
    private static final int HANDLER_END_MSG = 3;
    private static final int HANDLER_OVER_MSG = 4;

    ItemsPositionGetter itemsPositionGetter;
    /**
     * Gate for paging in the scroll listener. Loading blocks new requests, TheOver stops them, and
     * TheEnd waits until the user scrolls back up.
     */
    private LoadingFooter.State mLoadingFooterState;
    /**
     * One footer entity (type 224) reused for every page. Each success removes it and appends it
     * again after the new rows, so it stays the last element.
     */
    TimeLineCardEntity footerEntity = new TimeLineCardEntity(224);
    /**
     * Receives the entity list at construction, then scroll states, the visible rectangle from
     * initializeViews, and resume, pause and reset calls.
     */
    private LinkedListViewItemActiveCalculator mCalculator = new LinkedListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), mTimeLineCardEntities);
    /**
     * The latest RecyclerView scroll state, passed to the calculator from onScrolled.
     */
    private int mScrollState;

    /**
     * Called only by the scroll listener once it has marked the footer as loading; the current
     * mode selects the loader.
     */
    private OnLoadNextListener mLoadNextListener = new OnLoadNextListener() {

        @Override
        public void onLoadNext() {

            // A short list has nothing further to page, so no request is made.
            if (isLessCount) {
                return;
            }

            if (mCurrentShowType == CONTENT_TYPE_POST) {
                loadPhotosData();
            } else {
                loadUsersData();
            }

        }

    };

    /**
     * Running sum of vertical scroll since start or since the last smoothToTop2.
     * collections_photos_layout_ll_click subtracts it to scroll by the remaining distance only.
     */
    private int scrollDy;

    /**
     * Each flag blocks a second request of its kind. Every handler message clears both flags, even
     * CLEAR.
     */
    private boolean isRequestingPhotos = false;
    /**
     * Next poster page to request. It starts at 1, and page 1 means a full rebuild.
     */
    private int page = 1;

    private boolean isRequestingUsers = false;

    /**
     * Every load ends here. msg.obj carries the rebuild flag, arg1 the index where new rows start,
     * and arg2 how many rows were added.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            // Messages sent with sendEmptyMessage (CLEAR, and END after an error or failure) have
            // no obj, so they are treated as appends.
            boolean isRefresh = false;
            if (msg.obj != null) {
                isRefresh = (boolean) msg.obj;
            }

            // A rebuild replaces the list, so the calculator's state is reset before the adapter
            // redraws.
            if (isRefresh) {
                mCalculator.onDestory();
            }

            switch (msg.what) {
                // The list is left as it is, because the response belonged to the other mode. Only
                // the spinner, the footer state and the flags are reset.
                case HANDLER_CLEAR_MSG:
                    pull_refresh_pcfl.refreshComplete();
                    mLoadingFooterState = LoadingFooter.State.Idle;
                    isRequestingPhotos = false;
                    isRequestingUsers = false;
                    break;
                // More pages exist. Idle re-arms paging, and the visible footer shows TheEnd.
                case HANDLER_IDLE_MSG:

                    pull_refresh_pcfl.refreshComplete();
                    hideLoadingView();

                    mLoadingFooterState = LoadingFooter.State.Idle;

                    // If the last element is already a footer, its state is changed; otherwise a
                    // new footer is appended. An empty list is skipped.
                    if (TextUtil.isValidate(mTimeLineCardEntities)) {
                        if (mTimeLineCardEntities.get(mTimeLineCardEntities.size() - 1).getViewType() == 224) {
                            mTimeLineCardEntities.get(mTimeLineCardEntities.size() - 1).setState(LoadingFooterView.State.TheEnd);
                        } else {
                            TimeLineCardEntity entity = new TimeLineCardEntity(224);
                            entity.setState(LoadingFooterView.State.TheEnd);
                            mTimeLineCardEntities.add(entity);
                        }
                    }

                    // A rebuild redraws everything. An append reports only the changed range, so
                    // the rows already shown keep their views.
                    if (isRefresh) {
                        mTimelineCardRecyclerAdapter.notifyDataSetChanged();
                    } else {
                        int positionStart = msg.arg1;
                        // Example: 5 items before the append, so arg1 = 5. With 10 posts (arg2)
                        // plus the footer the list holds 16: the old footer slot 5 changes and
                        // 10 rows are inserted after it.
                        int itemCount = mTimeLineCardEntities.size() - positionStart;
                        // processBottomWhiteView runs only when rows exist at or after
                        // positionStart.
                        if(itemCount > 0){
                            mTimelineCardRecyclerAdapter.processBottomWhiteView();
                        }
                        mTimelineCardRecyclerAdapter.notifyItemChanged(positionStart);
                        mTimelineCardRecyclerAdapter.notifyItemRangeInserted(positionStart + 1, msg.arg2);
                    }

                    isRequestingPhotos = false;
                    isRequestingUsers = false;

                    break;
                // Error path: the footer shows TheOver, but the loading state becomes TheEnd. The
                // scroll listener can therefore retry once the user has scrolled away from the
                // end. Only the footer row is refreshed.
                case HANDLER_END_MSG:
                    pull_refresh_pcfl.refreshComplete();
                    hideLoadingView();

                    mLoadingFooterState = LoadingFooter.State.TheEnd;

                    if (TextUtil.isValidate(mTimeLineCardEntities)) {
                        if (mTimeLineCardEntities.get(mTimeLineCardEntities.size() - 1).getViewType() == 224) {
                            mTimeLineCardEntities.get(mTimeLineCardEntities.size() - 1).setState(LoadingFooterView.State.TheOver);
                        } else {
                            TimeLineCardEntity entity = new TimeLineCardEntity(224);
                            entity.setState(LoadingFooterView.State.TheOver);
                            mTimeLineCardEntities.add(entity);
                        }

                        mTimelineCardRecyclerAdapter.notifyItemChanged(mTimeLineCardEntities.size() - 1);

                    }

                    isRequestingPhotos = false;
                    isRequestingUsers = false;

                    break;
                // Last page: the footer and the loading state are both TheOver, so the scroll
                // listener stops paging until a later IDLE or CLEAR message resets the state.
                case HANDLER_OVER_MSG:
                    pull_refresh_pcfl.refreshComplete();
                    hideLoadingView();

                    mLoadingFooterState = LoadingFooter.State.TheOver;

                    if (TextUtil.isValidate(mTimeLineCardEntities)) {
                        if (mTimeLineCardEntities.get(mTimeLineCardEntities.size() - 1).getViewType() == 224) {
                            mTimeLineCardEntities.get(mTimeLineCardEntities.size() - 1).setState(LoadingFooterView.State.TheOver);
                        } else {
                            TimeLineCardEntity entity = new TimeLineCardEntity(224);
                            entity.setState(LoadingFooterView.State.TheOver);
                            mTimeLineCardEntities.add(entity);
                        }
                    }

                    // Same rebuild-or-append notification as the IDLE branch, with arg1 and arg2
                    // set by the loaders.
                    if (isRefresh) {
                        mTimelineCardRecyclerAdapter.notifyDataSetChanged();
                    } else {
                        int positionStart = msg.arg1;
                        int itemCount = mTimeLineCardEntities.size() - positionStart;
                        if(itemCount > 0){
                            mTimelineCardRecyclerAdapter.processBottomWhiteView();
                        }
                        mTimelineCardRecyclerAdapter.notifyItemChanged(positionStart);
                        mTimelineCardRecyclerAdapter.notifyItemRangeInserted(positionStart + 1, msg.arg2);
                    }

                    isRequestingPhotos = false;
                    isRequestingUsers = false;

                    break;
                default:
            }

            // On a rebuild the active item is computed at once from the top. The position getter
            // is created here if initializeViews has not made one yet.
            if (isRefresh) {
                if (itemsPositionGetter == null) {
                    itemsPositionGetter = new RecyclerViewItemPositionGetter(mLinearLayoutManager, collection_detail_rv);
                }
                mCalculator.onScrollStateIdle(itemsPositionGetter, 0);
            }

            // Each message also schedules a second idle calculation 300 ms later, after the
            // adapter notifications above have been issued.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCalculator.onScrollStateIdle(itemsPositionGetter, 0);
                }
            }, 300);


            return true;

        }

    });

    /**
     * Drives three things: the corner images on visible cards, the active-item calculator, and
     * paging.
     */
    private RecyclerView.OnScrollListener onRecyclerViewScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Stored so that onScrolled can pass the current state to the calculator.
            mScrollState = newState;

            // Any movement shows the corner images and cancels a pending hide. When idle with the
            // finger lifted, the hide runs 200 ms later.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                showCurrentWindowPhotoImage();
            } else {
                if (touchUp) {
                    startHideCurrentWindowPhotoImage();
                }
            }

            /** 直播active计算 */
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !mTimeLineCardEntities.isEmpty()) {
                mCalculator.onScrollStateIdle(itemsPositionGetter, newState);
            }

            /** LoadingFooterState为TheOver，不作处理 */
            if (mLoadingFooterState == LoadingFooter.State.TheOver) {
                return;
            }

            /** LoadingFooterState为TheEnd时，Idle回来 */
            if (mLoadingFooterState == LoadingFooter.State.TheEnd) {
                // After a failed page the state is TheEnd, and it is re-armed only once the last
                // visible row is at least 6 from the end. Example: 30 items need the last visible
                // position to be 24 or lower.
                if (mLinearLayoutManager.findLastVisibleItemPosition() <= mLinearLayoutManager.getItemCount() - 6) {
                    mLoadingFooterState = LoadingFooter.State.Idle;
                }
                return;
            }

            /** 如果正在加载更多中，不做处理 */
            if (mLoadingFooterState == LoadingFooter.State.Loading) {

                return;
            }

            /** 请求下一页数据 */
            int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
            int totalItemCount = mLinearLayoutManager.getItemCount();
            if (lastVisibleItemPosition >= totalItemCount - 5 && lastVisibleItemPosition != totalItemCount && totalItemCount >= 5) {

                if (mLoadNextListener != null) {

                    // Set before the request, so further idle events return early until a handler
                    // message resets the state.
                    mLoadingFooterState = LoadingFooter.State.Loading;

                    // The footer is turned into (or appended as) a loading row so the request
                    // shows at the bottom.
                    if (TextUtil.isValidate(mTimeLineCardEntities)) {
                        if (mTimeLineCardEntities.get(mTimeLineCardEntities.size() - 1).getViewType() == 224) {
                            mTimeLineCardEntities.get(mTimeLineCardEntities.size() - 1).setState(LoadingFooterView.State.Loading);
                        } else {
                            TimeLineCardEntity entity = new TimeLineCardEntity(224);
                            entity.setState(LoadingFooterView.State.Loading);
                            mTimeLineCardEntities.add(entity);
                        }
                        mTimelineCardRecyclerAdapter.notifyItemChanged(mTimeLineCardEntities.size() - 1);
                    }


                    // The listener may return without loading (short list, or a request of that
                    // kind already in flight). In that case the state stays Loading until a
                    // message arrives.
                    mLoadNextListener.onLoadNext();

                }
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Only accumulated here; it is reset in smoothToTop2.
            scrollDy += dy;

            /** 直播active计算 */
            mCalculator.onScrolled(itemsPositionGetter, mScrollState);

        }
    };

    /**
     * Reads the collection passed by the caller. When the extra is missing, the activity finishes.
     */
    @Override
    protected void getIntentData() {

        Intent intent = getIntent();
        if (intent != null) {
            mCollectionBean = intent.getParcelableExtra(INTENT_KEY_COLLECTIONBEAN);
        }

        if (mCollectionBean == null) {
            finish();
            return;
        }

        // Posts this collection's id and bean on the event bus as a
        // RefreshCollectionUnReadCountEvent.
        EventBus.getDefault().post(new RefreshCollectionUnReadCountEvent(mCollectionBean.getId(), mCollectionBean));

    }

    /**
     * Must run before initializeData, which passes the injected collection_detail_rv to the
     * adapter. The bus registration here is undone in onDestroy.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_collection_detail);
        StatusBarUtil.setColorNav(this);
        ButterKnife.inject(this);
        App.RegisterEventBus(this);

    }

    /**
     * Builds the header entity and creates the layout manager and adapter, each only once thanks
     * to the null checks. initializeViews attaches both of them to the list.
     */
    @Override
    protected void initializeData() {

        // View type 262 is the header, which is bound to the collection.
        TimeLineCardEntity headView = new TimeLineCardEntity(262);

        headView.setCollectionBean(mCollectionBean);

        mTimeLineCardEntities.add(headView);

        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new LinearLayoutManager(getActivity());
        }

        // The adapter starts in POST mode and receives the list view and layout manager for its
        // own position lookups.
        if (mTimelineCardRecyclerAdapter == null) {
            mTimelineCardRecyclerAdapter = new TimelineCardRecyclerAdapter(getActivity(), mTimeLineCardEntities, CollectionDetailActivity.CONTENT_TYPE_POST);
            mTimelineCardRecyclerAdapter.setViewInfo(collection_detail_rv, mLinearLayoutManager);
        }

        // The footer starts in TheOver state but is not in the list yet; the first successful page
        // appends it.
        footerEntity.setState(LoadingFooterView.State.TheOver);

    }

    @Override
    protected void initializeViews() {
        // The back icon finishes the activity with the same slide animation as the back key.
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onKeyDownBack();
            }
        });

        tab_me_title_settings_iv.setVisibility(View.GONE);

        tab_me_title_more_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        tab_me_title_more_iv.setVisibility(View.GONE);

        // The header type and color apply only to the pull-to-refresh header drawn by
        // pull_refresh_pcfl.
        pull_refresh_pcfl.getPtrClassicHeader().setType(PtrOneTakeDefaultHeader.TYPE_NO_LOCATION_ADD_WEATHER, R.color.color66);
        pull_refresh_pcfl.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(ViewGroup viewGroup, View view, View view1) {
                // Pull-to-refresh starts only when the list cannot scroll further up, that is,
                // when it is at the top.
                return !collection_detail_rv.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(ViewGroup viewGroup) {
                startRefresh();
            }
        });

        // Tracks whether a finger is down, and for short lists takes over touches completely.
        collection_detail_rv.setOnTouchListener(new View.OnTouchListener() {

            float startX = 0;
            float startY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // For a short list every event is consumed (returns true), so the RecyclerView
                // never scrolls itself.
                if (isLessCount) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:

                            touchUp = false;

                            startX = event.getX();
                            startY = event.getY();

                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                        case MotionEvent.ACTION_MOVE:

                            if (touchUp) {
                                touchUp = false;
                            }

                            // Any drag jumps back to the top and clears isLessCount, so later
                            // touches take the normal path.
                            smoothToTop2();

                            // Removes a trailing type-250 entity and tells the adapter which row
                            // disappeared.
                            if (mTimeLineCardEntities != null && mTimeLineCardEntities.size() > 0) {
                                int lastIndex = mTimeLineCardEntities.size() - 1;
                                if (mTimeLineCardEntities.get(lastIndex).getViewType() == 250) {
                                    mTimeLineCardEntities.remove(lastIndex);
                                    mTimelineCardRecyclerAdapter.notifyItemRemoved(lastIndex);
                                }
                            }

                            break;
                        case MotionEvent.ACTION_CANCEL:
                            break;
                        default:
                    }

                    return true;
                }

                // In the normal path, touchUp is only tracked and false is returned, so the
                // RecyclerView still handles scrolling.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        touchUp = false;
                        LogUtil.d(TAG, "list_recyclerview ACTION_DOWN   touchUp : " + touchUp);
                        break;
                    case MotionEvent.ACTION_UP:
                        touchUp = true;
                        LogUtil.d(TAG, "list_recyclerview ACTION_UP    touchUp : " + touchUp);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchUp) {
                            touchUp = false;
                        }

                        LogUtil.d(TAG, "list_recyclerview ACTION_MOVE   touchUp : " + touchUp);

                        break;
                    case MotionEvent.ACTION_CANCEL:
                        touchUp = true;
                        LogUtil.d(TAG, "list_recyclerview ACTION_CANCEL     touchUp : " + touchUp);
                        break;
                    default:
                }

                // Returning false lets the event continue to the RecyclerView's own scrolling.
                return false;
            }
        });

        collection_detail_rv.setLayoutManager(mLinearLayoutManager);
        collection_detail_rv.setAdapter(mTimelineCardRecyclerAdapter);

        // Created after the layout manager is set, because both the scroll listener and the
        // handler pass it to the calculator.
        itemsPositionGetter = new RecyclerViewItemPositionGetter(mLinearLayoutManager, collection_detail_rv);

        // The visible area for the calculator runs from below the status bar and action bar to the
        // bottom of the screen, across its full width.
        Rect tempRect = new Rect(0, (int) (DensityUtil.getStatusBarHeight() + getResources().getDimension(R.dimen.ActionBarHeight)), DensityUtil.getMetricsWidth(getActivity()), DensityUtil.getMetricsHeight(getActivity()));
        mCalculator.setCurShowRect(tempRect);

        collection_detail_rv.addOnScrollListener(onRecyclerViewScrollListener);

        // The first request runs in POST mode with cursor 0, so its success rebuilds the list.
        loadPhotosData();
    }

    /**
     * Jumps to position 0, so the accumulated scrollDy restarts at 0. It also ends the short-list
     * lock.
     */
    private void smoothToTop2() {
        scrollDy = 0;
        isLessCount = false;

        if (collection_detail_rv != null) {
            collection_detail_rv.scrollToPosition(0);
        }
    }

    private void startHideCurrentWindowPhotoImage() {
        mHandler.postDelayed(hideRunnable, 200);
    }

    /**
     * Hides the corner image on every visible TimelineViewHolder. Other holder types are skipped.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLinearLayoutManager == null || collection_detail_rv == null)
                return;

            int firstPos = mLinearLayoutManager.findFirstVisibleItemPosition();
            int lastPos = mLinearLayoutManager.findLastVisibleItemPosition();

            // Checks the visible adapter positions one by one; positions with no attached holder
            // are skipped by the instanceof check.
            for (int i = firstPos; i <= lastPos; i++) {
                RecyclerView.ViewHolder viewHolder = collection_detail_rv.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof TimelineCardRecyclerAdapter.TimelineViewHolder) {
                    TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder = (TimelineCardRecyclerAdapter.TimelineViewHolder) viewHolder;
                    timelineViewHolder.hidePhotoRightTopImage();
                }

            }

        }
    };

    /**
     * Shows the corner image on every visible TimelineViewHolder.
     */
    private void showCurrentWindowPhotoImage() {

        // Cancels a pending hide, so a hide queued by an earlier idle state cannot undo this show.
        mHandler.removeCallbacks(hideRunnable);

        if (mLinearLayoutManager == null || collection_detail_rv == null)
            return;

        int firstPos = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastPos = mLinearLayoutManager.findLastVisibleItemPosition();

        for (int i = firstPos; i <= lastPos; i++) {
            RecyclerView.ViewHolder viewHolder = collection_detail_rv.findViewHolderForAdapterPosition(i);
            if (viewHolder instanceof TimelineCardRecyclerAdapter.TimelineViewHolder) {
                TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder = (TimelineCardRecyclerAdapter.TimelineViewHolder) viewHolder;

                timelineViewHolder.showPhotoRightTopImage();
            }

        }

    }

    /**
     * Requests one page of posts starting at cursor. The flag set here is cleared only by a
     * handler message.
     */
    private void loadPhotosData() {
        if (isRequestingPhotos) {
            return;
        }
        isRequestingPhotos = true;

        // The current mode, the collection id, the cursor and the editor flag go to the
        // controller. The callback reports back the mode it served as contentType.
        AddFriendsController.getCollectionDetail(mCurrentShowType, mCollectionBean.getId(), cursor, mCollectionBean.isEditor(), new IControllerCallback<CollectionBean>() {

            @Override
            public void success(final CollectionBean collectionBean, String response, long cursor, boolean isAllDone, final int contentType) {
                super.success(collectionBean, response, cursor, isAllDone);

                // The served mode no longer matches what is shown, so the result is dropped and
                // CLEAR only resets the flags.
                if (mCurrentShowType != contentType) {
                    mHandler.sendEmptyMessage(HANDLER_CLEAR_MSG);
                    return;
                }

                // Only the post mode is handled here.
                if (mCurrentShowType == CONTENT_TYPE_POST) {

                    final List<TimelineBean> records = collectionBean.getPhotos();
                    // An empty page means there are no more posts, so the over message ends the
                    // refresh spinner and loading views and clears isRequestingPhotos.
                    if (records == null || records.size() <= 0) {
                        mHandler.sendEmptyMessage(HANDLER_OVER_MSG);
                        return;
                    }

                    // Each returned TimelineBean becomes a card entity before any list change.
                    final ArrayList<TimeLineCardEntity> tempData = new ArrayList<>();

                    final int initCount = records.size();
                    for (int i = 0; i < initCount; ++i) {
                        TimeLineCardEntity tl = TimelineController.getTimelineCardEntity(getActivity(), records.get(i), false);
                        tempData.add(tl);
                    }

                    // List changes and adapter notifications go through mHandler, in the same
                    // queue as the messages that follow.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            Message msg = new Message();

                            // The new bean replaces the old one but keeps the old editor flag. The
                            // flag is false when the old bean fails TextUtil.isValidate.
                            boolean isRefresh;
                            if (TextUtil.isValidate(mCollectionBean)) {
                                isRefresh = mCollectionBean.isEditor();
                            } else {
                                isRefresh = false;
                            }

                            mCollectionBean = collectionBean;
                            mCollectionBean.setEditor(isRefresh);

                            // Cursor 0 (first load or pull-to-refresh) means a rebuild. Only the
                            // header is kept, and the visible header holder is rebound to the new
                            // bean.
                            if (getCursor() == 0) {
                                msg.obj = true;

                                TimeLineCardEntity headView = mTimeLineCardEntities.get(0);
                                mTimeLineCardEntities.clear();
                                mTimeLineCardEntities.add(headView);

                                headView.setCollectionBean(mCollectionBean);

                                // The header is redrawn directly through its holder when it is on
                                // screen.
                                RecyclerView.ViewHolder viewHolder = collection_detail_rv.findViewHolderForAdapterPosition(0);
                                if (viewHolder instanceof CollectionHeadViewHolder) {
                                    ((CollectionHeadViewHolder) viewHolder).onBindViewHolder(0);
                                }

                            } else {
                                msg.obj = false;
                            }

                            // A trailing type-250 entity is removed before the new rows are
                            // appended.
                            if (mTimeLineCardEntities.get(mTimeLineCardEntities.size() - 1).getViewType() == 250) {
                                mTimeLineCardEntities.remove(mTimeLineCardEntities.size() - 1);
                            }

                            // remove(Object) takes the footer out wherever it is and does nothing
                            // if it is absent. It is then appended again after the new rows.
                            mTimeLineCardEntities.remove(footerEntity);

                            // positionStart is the list size without the footer, which is the slot
                            // the footer occupied before.
                            int positionStart = mTimeLineCardEntities.size();
                            mTimeLineCardEntities.addAll(tempData);
                            mTimeLineCardEntities.add(footerEntity);

                            msg.arg1 = positionStart;
                            msg.arg2 = tempData.size();

                            // The records list was checked as non-empty, so tempData has a last
                            // element. Its published_at becomes the next cursor.
                            TimelineBean lastTimelineBean = tempData.get(tempData.size() - 1).getTimelineBean();
                            if (lastTimelineBean != null) {
                                long position = lastTimelineBean.published_at;

                                setCursorId(position);
                            }

                            // isAllDone from the controller selects OVER and stops paging;
                            // otherwise IDLE keeps it going.
                            if (isAllDone || TextUtil.isNull(tempData)) {

                                msg.what = HANDLER_OVER_MSG;
                                mHandler.sendMessage(msg);
                            } else {

                                msg.what = HANDLER_IDLE_MSG;
                                mHandler.sendMessage(msg);
                            }


                        }
                    });


                }


            }

            // Both failure paths end with END, which leaves the loading state at TheEnd so
            // scrolling back can retry.
            @Override
            public void error(final ErrorBean errorBean) {
                super.error(errorBean);

                // A response for the other mode only clears the flags.
                if (mCurrentShowType != CONTENT_TYPE_POST) {
                    mHandler.sendEmptyMessage(HANDLER_CLEAR_MSG);
                    return;
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The error tip is shown from the handler queue before END is sent.
                        ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                        mHandler.sendEmptyMessage(HANDLER_END_MSG);
                    }
                });

            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);

                if (mCurrentShowType != CONTENT_TYPE_POST) {
                    mHandler.sendEmptyMessage(HANDLER_CLEAR_MSG);
                    return;
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ErrorMsgUtil.NetErrorTip(getActivity());
                        mHandler.sendEmptyMessage(HANDLER_END_MSG);
                    }
                });

            }
        });

    }

    /**
     * These helpers do nothing until the header view is known. Every message except CLEAR hides
     * the indicator.
     */
    private void hideLoadingView() {
        if (mUserInfoHeadView != null) {
            mUserInfoHeadView.hideLoading();
        }
    }

    private void showLoadingView() {
        if (mUserInfoHeadView != null) {
            mUserInfoHeadView.showLoading();
        }
    }

    /**
     * Resumes the calculator with the current position getter and the adapter, then each visible
     * holder.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mCalculator != null) {
            mCalculator.onResume(itemsPositionGetter);
        }

        if (mTimelineCardRecyclerAdapter != null) {
            mTimelineCardRecyclerAdapter.onResume();
        }

        onResumeOfFrame();

    }

    /**
     * Calls onResume on each visible holder of the listed types. Timeline cards also show their
     * corner image again.
     */
    public void onResumeOfFrame() {

        if (mLinearLayoutManager == null || collection_detail_rv == null)
            return;


        int firstPos = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastPos = mLinearLayoutManager.findLastVisibleItemPosition();

        for (int i = firstPos; i <= lastPos; i++) {
            RecyclerView.ViewHolder viewHolder = collection_detail_rv.findViewHolderForAdapterPosition(i);
            if (viewHolder instanceof TimelineCardRecyclerAdapter.AlbumModelViewHolder) {
                TimelineCardRecyclerAdapter.AlbumModelViewHolder holder = (TimelineCardRecyclerAdapter.AlbumModelViewHolder) viewHolder;
                holder.onResume();
            } else if (viewHolder instanceof TimelineCardRecyclerAdapter.HeaderViewViewHolder) {
                TimelineCardRecyclerAdapter.HeaderViewViewHolder timelineViewHolder = (TimelineCardRecyclerAdapter.HeaderViewViewHolder) viewHolder;
                timelineViewHolder.onResume();
            } else if (viewHolder instanceof TimelineCardRecyclerAdapter.TimelineViewHolder) {

                TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder = (TimelineCardRecyclerAdapter.TimelineViewHolder) viewHolder;
                timelineViewHolder.onResume();

                timelineViewHolder.showPhotoRightTopImage();

            } else if (viewHolder instanceof TimelineCardRecyclerAdapter.DiscoverTagViewHolder) {
                TimelineCardRecyclerAdapter.DiscoverTagViewHolder timelineViewHolder = (TimelineCardRecyclerAdapter.DiscoverTagViewHolder) viewHolder;
                timelineViewHolder.onResume();
            } else if (viewHolder instanceof SuggestUsersViewHolder) {
                SuggestUsersViewHolder timelineViewHolder = (SuggestUsersViewHolder) viewHolder;
                timelineViewHolder.onResume();
            }
        }


        // The corner images shown above are hidden again 800 ms later.
        mHandler.postDelayed(hideRunnable, 800);

    }

    /**
     * Mirror of onResumeOfFrame: each visible holder of the listed types gets onStop.
     */
    public void onPauseOfFrame() {

        if (mLinearLayoutManager == null || collection_detail_rv == null)
            return;

        int firstPos = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastPos = mLinearLayoutManager.findLastVisibleItemPosition();

        for (int i = firstPos; i <= lastPos; i++) {
            RecyclerView.ViewHolder viewHolder = collection_detail_rv.findViewHolderForAdapterPosition(i);
            if (viewHolder instanceof TimelineCardRecyclerAdapter.AlbumModelViewHolder) {
                TimelineCardRecyclerAdapter.AlbumModelViewHolder holder = (TimelineCardRecyclerAdapter.AlbumModelViewHolder) viewHolder;
                holder.onStop();
            } else if (viewHolder instanceof TimelineCardRecyclerAdapter.HeaderViewViewHolder) {
                TimelineCardRecyclerAdapter.HeaderViewViewHolder timelineViewHolder = (TimelineCardRecyclerAdapter.HeaderViewViewHolder) viewHolder;
                timelineViewHolder.onStop();
            } else if (viewHolder instanceof TimelineCardRecyclerAdapter.TimelineViewHolder) {

                TimelineCardRecyclerAdapter.TimelineViewHolder timelineViewHolder = (TimelineCardRecyclerAdapter.TimelineViewHolder) viewHolder;
                timelineViewHolder.onStop();

            } else if (viewHolder instanceof TimelineCardRecyclerAdapter.DiscoverTagViewHolder) {
                TimelineCardRecyclerAdapter.DiscoverTagViewHolder timelineViewHolder = (TimelineCardRecyclerAdapter.DiscoverTagViewHolder) viewHolder;
                timelineViewHolder.onStop();
            } else if (viewHolder instanceof SuggestUsersViewHolder) {
                SuggestUsersViewHolder timelineViewHolder = (SuggestUsersViewHolder) viewHolder;
                timelineViewHolder.onStop();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // The calculator is paused before the visible holders are stopped.
        mCalculator.onPause();

        onPauseOfFrame();

    }

    @Override
    public void onBackPressed() {
        // When the video player reports that it handled the back press, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        onKeyDownBack();
    }

    /**
     * Shared by the back key and the back icon: closes the activity with a left-to-right slide.
     */
    private void onKeyDownBack() {
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    protected void onDestroy() {
        // The adapter is released and the bus unregistered before the base class finishes
        // destruction.
        if (mTimelineCardRecyclerAdapter != null) {
            mTimelineCardRecyclerAdapter.release();
        }

        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    //订阅和取消订阅的event消息
    public void onEventMainThread(SubscribeEvent event) {

        dealSubscribeEvent(event);
    }

    private int getCollectionId() {
        return mCollectionBean.getId();
    }

    /**
     * Adjusts the subscriber count shown in the header and in the bean by one.
     */
    private void dealSubscribeEvent(SubscribeEvent event) {
        if (mUserInfoHeadView == null) {
            return;
        }

        // Events for other collections are ignored.
        if (getCollectionId() != event.getCollection_id())
            return;

        AvenirNextRegularTextView user_following_num_amtv = mUserInfoHeadView.getUser_following_num_amtv();

        if (event.isSubscribe()) {

            // The shown number changes only when the text is numeric. Example: "12" becomes "13"
            // on subscribe and "11" on unsubscribe.
            if (PatternUtil.isNumeric(user_following_num_amtv.getText().toString())) {
                int following = Integer.valueOf(user_following_num_amtv.getText().toString());
                user_following_num_amtv.setText(String.valueOf(following + 1));
            }
        } else {
            if (PatternUtil.isNumeric(user_following_num_amtv.getText().toString())) {
                int following = Integer.valueOf(user_following_num_amtv.getText().toString());
                user_following_num_amtv.setText(String.valueOf(following - 1));
            }
        }

        // The bean's subscribe_count is updated even when the text is not numeric.
        if (event.isSubscribe()) {
            mCollectionBean.setSubscribe_count(mCollectionBean.getSubscribe_count() + 1);
        } else {
            mCollectionBean.setSubscribe_count(mCollectionBean.getSubscribe_count() - 1);
        }


    }

    /**
     * Handles clicks from the header's controls. Each mode change rebuilds the list and reloads
     * from the start.
     */
    @Override
    public void onClick(View v) {
        // The first click resolves the content-type layout as the clicked view's parent, and the
        // header view as two levels above that. This holds only for views placed directly inside
        // ContentTypeLayout.
        if (mContentTypeLayout == null) {
            mContentTypeLayout = (ContentTypeLayout) v.getParent();

            if (mUserInfoHeadView == null) {
                mUserInfoHeadView = (UserInfoHeadView) mContentTypeLayout.getParent().getParent();
            }
        }

        // Clicking the mode already shown does not reload.
        switch (v.getId()) {
            case R.id.content_type_all_ll:
                if (mCurrentShowType != CONTENT_TYPE_POST) {
                    mContentTypeLayout.setContentAllSelected();
                    mCurrentShowType = CONTENT_TYPE_POST;
                    refreshLoadData();
                }

                break;

            case R.id.content_type_gif_ll:
                if (mCurrentShowType != CONTENT_TYPE_POSTER) {
                    mContentTypeLayout.setContentGifSelected();
                    mCurrentShowType = CONTENT_TYPE_POSTER;
                    refreshLoadData();
                }

                break;

            // The follower and photos counts also switch mode, then scroll the content area into
            // view.
            case R.id.user_follower_layout_ll:

                if (mCurrentShowType != CONTENT_TYPE_POST) {
                    mContentTypeLayout.setContentAllSelected();
                    mCurrentShowType = CONTENT_TYPE_POST;
                    refreshLoadData();
                }

                collections_photos_layout_ll_click();
                break;
            // Opens the subscribers screen for this collection id without changing the list.
            case R.id.user_following_layout_ll:

                IntentUtil.toCollectionsSubscribesActivity(getActivity(), mCollectionBean.getId());

                break;

            case R.id.user_photos_layout_ll:
                if (mCurrentShowType != CONTENT_TYPE_POSTER) {
                    mContentTypeLayout.setContentGifSelected();
                    mCurrentShowType = CONTENT_TYPE_POSTER;
                    refreshLoadData();
                }

                collections_photos_layout_ll_click();

                break;

            default:
                break;
        }
    }

    /**
     * Scrolls the list by the header height minus any shown empty-data text and minus the
     * content-type bar, less the distance already scrolled. It also marks short lists.
     */
    public void collections_photos_layout_ll_click() {
        if (mUserInfoHeadView == null) {
            return;
        }

        // The adapter count minus one, the header row.
        int itemCount = collection_detail_rv.getAdapter().getItemCount() - 1;
        int userInfoHeadHeight = mUserInfoHeadView.getMeasuredHeight();
        int recyclerViewHeight = collection_detail_rv.getLayoutParams().height;
        int recyclerView2Height = collection_detail_rv.getMeasuredHeight();

        // Example: header 900 px, empty text hidden, bar 120 px gives a height of 780. With
        // scrollDy at 300, the list scrolls 480 px more.
        int height = userInfoHeadHeight;
        if (mUserInfoHeadView.getPhoto_no_data_anrtv().getVisibility() == View.VISIBLE) {
            //去掉没有数据空白的高度
            int noDataHeight = mUserInfoHeadView.getPhoto_no_data_anrtv().getMeasuredHeight();
            height = userInfoHeadHeight - noDataHeight;
        }

        height -= mContentTypeLayout.getMeasuredHeight();

        // The short-list threshold depends on the mode.
        if (mCurrentShowType == CONTENT_TYPE_POST) {
            maxItemCount = 3;
        } else {
            maxItemCount = 8;
        }

        // With fewer rows than the threshold, one type-250 entity is appended (only if the last
        // entity is not one already) and isLessCount is set. Example: POST with an adapter count
        // of 3 gives 2 rows, below 3.
        if (itemCount < maxItemCount) {
            TimeLineCardEntity tl = mTimeLineCardEntities.get(mTimeLineCardEntities.size() - 1);
            if (tl.getViewType() != 250) {
                isLessCount = true;

                mTimeLineCardEntities.add(new TimeLineCardEntity(250));
                mTimelineCardRecyclerAdapter.notifyItemRangeChanged(mTimeLineCardEntities.size() - 1, 1);

            } else {
                isLessCount = false;
            }
        } else {
            isLessCount = false;
        }

        LogUtil.d(TAG, String.format("collections_photos_layout_ll_click , height : %s , scrollDy : %s ", height, scrollDy));
        // Subtracting scrollDy turns the absolute height into the remaining distance.
        collection_detail_rv.smoothScrollBy(0, height - scrollDy);
    }

    /**
     * Resets the paging position for the current mode, so the success path rebuilds the list. If a
     * request of that kind is still in flight, the load returns at once and only the reset value
     * remains.
     */
    private void startRefresh() {

        if (mCurrentShowType == CONTENT_TYPE_POST) {
            setCursorId(0);
            loadPhotosData();
        } else {
            setCurPage(1);
            loadUsersData();
        }

    }

    /**
     * Shows only the header plus a type-250 entity while the new mode loads. The success path
     * removes that entity before appending rows.
     */
    private void refreshLoadData() {
        TimeLineCardEntity headView = mTimeLineCardEntities.get(0);
        mTimeLineCardEntities.clear();
        mTimeLineCardEntities.add(headView);
        // Added after the header, so the success path finds it as the last element and removes it.
        mTimeLineCardEntities.add(new TimeLineCardEntity(250));

        mTimelineCardRecyclerAdapter.notifyDataSetChanged();

        showLoadingView();

        startRefresh();
    }

    private void setCurPage(int page) {
        this.page = page;
    }

    private int getPage() {
        return page;
    }

    /**
     * Requests one page of the poster list by page number. Page 1 is treated as a rebuild.
     */
    private void loadUsersData() {
        if (isRequestingUsers) {
            return;
        }
        isRequestingUsers = true;


        // The controller hands back ready-made card entities, so no conversion step is needed
        // here.
        AddFriendsController.getCollectionDetailUsers(mCurrentShowType, mCollectionBean.getId(), this.page, mCollectionBean.isEditor(), new IControllerCallback<List<TimeLineCardEntity>>() {

            @Override
            public void success(final List<TimeLineCardEntity> userRecordBeanList, String response, long cursor, boolean isAllDone, int contentType) {
                super.success(userRecordBeanList, response, cursor, isAllDone, contentType);

                // The check uses the mode shown now, not the contentType reported by the callback.
                if (mCurrentShowType != CONTENT_TYPE_POSTER) {
                    mHandler.sendEmptyMessage(HANDLER_CLEAR_MSG);
                    return;
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();

                        // Page 1 keeps only the header before the rows are appended.
                        if (getPage() == 1) {
                            msg.obj = true;

                            TimeLineCardEntity headView = mTimeLineCardEntities.get(0);
                            mTimeLineCardEntities.clear();
                            mTimeLineCardEntities.add(headView);

                        } else {
                            msg.obj = false;
                        }

                        // The same trailing type-250 removal and footer reordering as in the post
                        // path.
                        if (mTimeLineCardEntities.get(mTimeLineCardEntities.size() - 1).getViewType() == 250) {
                            int position = mTimeLineCardEntities.size() - 1;
                            mTimeLineCardEntities.remove(position);
                        }

                        mTimeLineCardEntities.remove(footerEntity);

                        // arg1 is where the new rows start, in the same way as for posts.
                        int positionStart = mTimeLineCardEntities.size();
                        mTimeLineCardEntities.addAll(userRecordBeanList);
                        mTimeLineCardEntities.add(footerEntity);

                        int newPositionStart = mTimeLineCardEntities.size();

                        msg.arg1 = positionStart;
                        msg.arg2 = userRecordBeanList.size();

                        // The page advances after every success. Example: page 1 sends a rebuild
                        // message and leaves page at 2.
                        setCurPage(getPage() + 1);

                        // Unlike the post path, an empty page is not rejected early; an empty list
                        // or isAllDone sends OVER.
                        if (isAllDone || TextUtil.isNull(userRecordBeanList)) {

                            msg.what = HANDLER_OVER_MSG;
                            mHandler.sendMessage(msg);
                        } else {

                            msg.what = HANDLER_IDLE_MSG;
                            mHandler.sendMessage(msg);
                        }

                    }
                });


            }

            // Error and failure mirror the post path, with the mode check against POSTER.
            @Override
            public void error(final ErrorBean errorBean) {
                super.error(errorBean);

                if (mCurrentShowType != CONTENT_TYPE_POSTER) {
                    mHandler.sendEmptyMessage(HANDLER_CLEAR_MSG);
                    return;
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                        mHandler.sendEmptyMessage(HANDLER_END_MSG);
                    }
                });

            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);

                if (mCurrentShowType != CONTENT_TYPE_POSTER) {
                    mHandler.sendEmptyMessage(HANDLER_CLEAR_MSG);
                    return;
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ErrorMsgUtil.NetErrorTip(getActivity());
                        mHandler.sendEmptyMessage(HANDLER_END_MSG);
                    }
                });


            }
        });

    }

    private long getCursor() {
        return cursor;
    }

    public void setCursorId(long cursorId) {
        this.cursor = cursorId;
    }

    /**
     * Callback from the header holder. The first UserInfoHeadView is kept and shows loading until
     * a handler message hides it.
     */
    @Override
    public void onViewHolderInited(UserInfoHeadView userInfoHeadView) {

        LogUtil.d(TAG, "onViewHolderInited");

        // Later calls keep the first view.
        if (mUserInfoHeadView == null) {

            mUserInfoHeadView = userInfoHeadView;

            mUserInfoHeadView.showLoading();

        }

        // The content-type layout comes from the header view unless an earlier onClick already
        // resolved it.
        if (mContentTypeLayout == null) {
            mContentTypeLayout = mUserInfoHeadView.getUser_info_content_type_layout();
        }

    }

}
