/*
 * Shows a paged three-column grid of photos: either the photos a user liked or, when opened from
 * the map screen, a user's photos tied to a BoundPhotoBean. More pages load as the list scrolls.
 * Setup is split across the base class's hooks: getIntentData builds the UserLikesRequest,
 * setContentView inflates and binds the views, initializeData wires the layout manager, adapter
 * and footer, initializeViews sets the title and back button, and netRequest fetches the first
 * page. initializeData and initializeViews use views bound in setContentView, so they must run
 * after it. Request callbacks fill the shared list on mHandler and post footer-state messages, and
 * the scroll listener's onLoadMore calls loadPhotos for each further page.
 */
package com.lanredor.academy.onetake.ui.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.boundphoto.BoundPhotoBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.controller.UserLikesRequest;
import com.lanredor.academy.onetake.custom.WeakHandler;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.BackHomeEvent;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.PictureEntity;
import com.lanredor.academy.onetake.ui.adapter.tab.me.LikesPhotosAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractInteractionAppCompatActivity;
import com.lanredor.academy.onetake.ui.fragment.tab.MeTabFragment;
import com.lanredor.academy.onetake.widgets.RecyclerView.NestedRecyclerView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooterView;
import com.lanredor.academy.onetake.widgets.loading.OnRecyclerViewScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UserLikesActivity extends AbstractInteractionAppCompatActivity {

    /**
     * Read from the bundle key user_screen_name. It is used in the map title and as the adapter's
     * from-text, and loadPhotos sends no request while TextUtil.isNull flags it.
     */
    private String screen_name; // 用户名字

    @InjectView(R.id.fragment_title_amtv)
    AvenirNextRegularTextView fragment_title_amtv;
    @InjectView(R.id.like_photos_list_rlv)
    NestedRecyclerView mRecyclerView;
    @InjectView(R.id.loading_cpb)
    ProgressBar loading_cpb;
    @InjectView(R.id.back_iv)
    ImageView back_iv;

    /**
     * Message codes for mHandler. Each must differ from the others so that the switch picks
     * exactly one case.
     */
    private static final int HandleUpdatesPictureGridViewMessageWhat = 261;
    private static final int HandleFooterEndLoadingWhat = 262;
    private static final int HandleFooterOverLoadingWhat = 263;
    private static final int HandleRefreshCompleteWhat = 264;
    private static final int HandleFooterLoading = 265;
    private MeTabFragment.MineGridLayoutManager mStaggeredGridLayoutManager;
    private LikesPhotosAdapter mLikesPhotosAdapter;
    private List<PictureEntity> mPictureEntityList;
    private UserLikesRequest mUserLikesRequest;
    /**
     * Page number or cursor sent with the next request. It starts at 0, or at 1 for the map
     * source, and each non-null success replaces it with the returned cursor. Only a response
     * handled while it is still 0 clears the list, so a map-source list starting at 1 is never
     * cleared.
     */
    private long mPageOrCursor = 0;
    /**
     * Set by loadPhotos before a scroll-triggered request and cleared by the Idle, TheEnd and
     * TheOver handler cases. The first fetch from netRequest does not set it.
     */
    private boolean requestUserPhotosLoading;
    /**
     * Copied from each success's isAllDone. Once it is true, loadPhotos shows TheOver and sends
     * nothing.
     */
    private boolean mIsAllDone;
    private LoadingFooterView mLoadingFooterView;

    /**
     * Turns messages from the request callbacks into footer states. Each of the three result cases
     * sets the scroll listener and the footer view to the same state, clears the loading flag and
     * calls processNoPhotosData. HandleFooterLoading only changes the state and leaves the flag
     * alone.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HandleUpdatesPictureGridViewMessageWhat:// 更新网格
                    onRecyclerViewScrollListener.setLoadingFooterViewState(LoadingFooterView.State.Idle);
                    mLoadingFooterView.setState(LoadingFooterView.State.Idle);
                    requestUserPhotosLoading = false;
                    processNoPhotosData();
                    break;
                case HandleFooterEndLoadingWhat:
                    onRecyclerViewScrollListener.setLoadingFooterViewState(LoadingFooterView.State.TheEnd);
                    mLoadingFooterView.setState(LoadingFooterView.State.TheEnd);
                    requestUserPhotosLoading = false;
                    processNoPhotosData();
                    break;
                case HandleFooterOverLoadingWhat:
                    onRecyclerViewScrollListener.setLoadingFooterViewState(LoadingFooterView.State.TheOver);
                    mLoadingFooterView.setState(LoadingFooterView.State.TheOver);
                    requestUserPhotosLoading = false;
                    processNoPhotosData();
                    break;
                case HandleFooterLoading:
                    onRecyclerViewScrollListener.setLoadingFooterViewState(LoadingFooterView.State.Loading);
                    mLoadingFooterView.setState(LoadingFooterView.State.Loading);
                    break;
            }
            return true;
        }
    });

    @Override
    protected void getIntentData() {

        // Without a valid bundle, screen_name and mBoundPhotoBean stay null and comeFrom keeps its
        // field default 0, which equals INTENT_COME_FROM_BY_USER_LIKES.
        Bundle intent_bundle = getIntent().getBundleExtra("bundle");
        boolean isValidate = TextUtil.isValidate(intent_bundle);
        if (isValidate) {
            screen_name = intent_bundle.getString("user_screen_name");
            comeFrom = intent_bundle.getInt("intent_parames_key_from", INTENT_COME_FROM_BY_USER_LIKES);
            mBoundPhotoBean = intent_bundle.getParcelable(BoundPhotoBean.class.getSimpleName());
        }

        // Example: comeFrom 1 gives mPageOrCursor 1 and fromType 1. Any other source keeps 0 and
        // 0.
        int fromType = 0;
        if (comeFrom == INTENT_COM_FROM_BY_MAPS) {
            mPageOrCursor = 1;
            fromType = 1;
        }
        mUserLikesRequest = new UserLikesRequest(fromType);
        mUserLikesRequest.setBoundPhotoBean(mBoundPhotoBean);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_likes);
        StatusBarUtil.setColorNav(this);

        // Must follow setContentView so that the injector finds the inflated views.
        ButterKnife.inject(this);

        // Lets the onEventMainThread methods receive bus events. It is paired with
        // UnregisterEventBus in onDestroy.
        App.RegisterEventBus(this);

    }

    @Override
    protected void initializeData() {
        // The null checks keep existing objects if this hook runs again. The adapter therefore
        // keeps referring to the same mPictureEntityList that requestData fills.
        if (mStaggeredGridLayoutManager == null) {
            mStaggeredGridLayoutManager = new MeTabFragment.MineGridLayoutManager(getActivity(), 3);
        }
        mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);

        if (mPictureEntityList == null)
            mPictureEntityList = new ArrayList<>();

        if (mLikesPhotosAdapter == null)
            mLikesPhotosAdapter = new LikesPhotosAdapter(getActivity(), mPictureEntityList);

        // The adapter gets a fixed default from-text. The map source replaces it with screen_name
        // and marks the adapter with FromMapPhotos.
        mLikesPhotosAdapter.setFromText("\u8d5e\u8fc7");
        if(comeFrom == INTENT_COM_FROM_BY_MAPS){
            mLikesPhotosAdapter.setActivityFrom("FromMapPhotos");
            mLikesPhotosAdapter.setFromText(screen_name);
        }
        onRecyclerViewScrollListener.setCurrentTotalItemCount(18);

        // One footer view is shared. onState, the handler cases and loadPhotos all set its state,
        // and it starts in Loading to match the first fetch.
        mLoadingFooterView = new LoadingFooterView(getActivity());
        mLoadingFooterView.setState(LoadingFooterView.State.Loading);
        mRecyclerView.addOnScrollListener(onRecyclerViewScrollListener);
        mLikesPhotosAdapter.setFooterView(mLoadingFooterView);

        mRecyclerView.setAdapter(mLikesPhotosAdapter);
        // The spinner stays visible until a non-null success or processNoPhotosData hides it.
        loading_cpb.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initializeViews() {
        fragment_title_amtv.getPaint().setFakeBoldText(true);

        if (comeFrom == INTENT_COM_FROM_BY_MAPS){
            // Example: the map source shows screen_name directly followed by the
            // TITLE_USERS_PICTURES string.
            String title = screen_name + getResources().getString(R.string.TITLE_USERS_PICTURES);
            fragment_title_amtv.setText(title);
        } else {
            fragment_title_amtv.setText(getResources().getString(R.string.LABEL_USER_LIKING_COUNT));
        }

        // A press dims the icon and schedules the base class's mRunnable after 300 ms. Release or
        // cancel removes that runnable and restores full alpha, and goes back only while isTimeOut
        // is false.
        back_iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action){
                    case MotionEvent.ACTION_DOWN:
                        back_iv.setAlpha(0.3f);
                        mHandler.postDelayed(mRunnable, 300);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mHandler.removeCallbacks(mRunnable);
                        back_iv.setAlpha(1f);
                        if (!isTimeOut){
                            onBackPressed();
                        }
                        break;
                }

                return true;
            }
        });
    }

    @Override
    protected void netRequest() {
        // The first fetch uses the start value set in getIntentData: 0, or 1 for the map source.
        requestData(mPageOrCursor);
    }

    private void requestData(long pageOrCursor) {
        mUserLikesRequest.requestData(pageOrCursor, new IControllerCallback<List<PictureEntity>>(){
            @Override
            public void success(List<PictureEntity> pictureEntities, String response, long cursor, boolean isAllDone) {
                super.success(pictureEntities, response, cursor, isAllDone);

                // A non-null list is appended on mHandler, after the optional clear, and the
                // cursor then advances. A null list marks paging as finished and posts TheOver.
                if (pictureEntities != null) {
                    mHandler.post(() -> {
                        // Checked inside the post, before setPageOrCursor(cursor), so only the
                        // response to a page-0 request clears the list.
                        if (getPageOrCursor() == 0)
                            mPictureEntityList.clear();

                        loading_cpb.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // The whole grid is redrawn. The cursor is stored last, so the next
                        // loadPhotos asks for the page after this one.
                        mPictureEntityList.addAll(pictureEntities);
                        mLikesPhotosAdapter.notifyDataSetChanged();
                        setPageOrCursor(cursor);
                    });
                } else{
                    mIsAllDone = true;
                    mHandler.sendEmptyMessage(HandleFooterOverLoadingWhat);
                }

                // This overwrites mIsAllDone even when the list was null, and picks TheOver or
                // Idle. Both cases end in processNoPhotosData through the handler.
                mIsAllDone = isAllDone;
                if (isAllDone)
                    mHandler.sendEmptyMessage(HandleFooterOverLoadingWhat);
                else
                    mHandler.sendEmptyMessage(HandleUpdatesPictureGridViewMessageWhat);

                mHandler.sendEmptyMessage(HandleRefreshCompleteWhat);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);

                // A server error and a network failure both show a tip and set TheEnd, which
                // clears requestUserPhotosLoading. mIsAllDone is left unchanged, so loadPhotos may
                // request again.
                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                mHandler.sendEmptyMessage(HandleFooterEndLoadingWhat);
                mHandler.sendEmptyMessage(HandleRefreshCompleteWhat);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);

                ErrorMsgUtil.NetErrorTip(getActivity());
                mHandler.sendEmptyMessage(HandleFooterEndLoadingWhat);
                mHandler.sendEmptyMessage(HandleRefreshCompleteWhat);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        App.UnregisterEventBus(this);

        if (mRecyclerView != null)
            mRecyclerView.setAdapter(null);

        System.gc();

        if (mLikesPhotosAdapter != null)
            mLikesPhotosAdapter.release();
    }

    public void onEventMainThread(BackHomeEvent backHomeEvent) {
        // Hands the activity to IntentUtil with the left-in/right-out transition. The finish event
        // below does the same only when its path equals PublishVideoPath.
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }

    public void onEventMainThread(FinishActivityMessageEvent finishActivityMessageEvent) {
        if (finishActivityMessageEvent.getActivityPath().equals("PublishVideoPath")) {
            IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. The source then picks the transition: bottom-out
        // for the map source, left-in/right-out for every other source.
        super.onBackPressed();
        if (INTENT_COM_FROM_BY_MAPS == comeFrom){
            IntentUtil.BottomOutPushAwayFrom(getActivity());
        } else {
            IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
        }
    }

    public UserLikesActivity getActivity() {
        return this;
    }

    public long getPageOrCursor() {
        return mPageOrCursor;
    }

    BoundPhotoBean mBoundPhotoBean;

    public BoundPhotoBean getBoundPhotoBean() {
        return mBoundPhotoBean;
    }

    public void setPageOrCursor(long pageOrCursor) {
        this.mPageOrCursor = pageOrCursor;
    }

    private int comeFrom;
    public static final int INTENT_COME_FROM_BY_USER_LIKES = 0;
    public static final int INTENT_COM_FROM_BY_MAPS = 1;

    /**
     * onLoadMore is the only path that requests pages after the first. onState copies the
     * listener's own state changes onto the footer view.
     */
    OnRecyclerViewScrollListener onRecyclerViewScrollListener = new OnRecyclerViewScrollListener() {

        @Override
        public void onState(LoadingFooterView.State state) {
            mLoadingFooterView.setState(state);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onLoadMore() {
            loadPhotos();
        }
    };

    /**
     * Guards run in this order: a request already running, no screen name (footer set to TheEnd),
     * then all pages loaded (footer set to TheOver). Example: after a success with isAllDone false
     * and cursor 20, the next call sends requestData(20).
     */
    private void loadPhotos() {

        if (requestUserPhotosLoading)
            return;

        if (TextUtil.isNull(screen_name)) {
            mLoadingFooterView.setState(LoadingFooterView.State.TheEnd);
            return;
        }

        if (mIsAllDone) {
            onRecyclerViewScrollListener.setLoadingFooterViewState(LoadingFooterView.State.TheOver);
            mLoadingFooterView.setState(LoadingFooterView.State.TheOver);
            return;
        }

        requestUserPhotosLoading = true;
        requestData(mPageOrCursor);
    }

    /**
     * Always hides the spinner. It shows the grid only if TextUtil.isNull does not flag the list,
     * and in that case forces TheOver once everything has loaded.
     */
    private void processNoPhotosData() {
        loading_cpb.setVisibility(View.GONE);
        if (!TextUtil.isNull(mPictureEntityList)) {
            mRecyclerView.setVisibility(View.VISIBLE);
            if (mIsAllDone) {
                // set directly: posting the "over" message would call back here again without end
                onRecyclerViewScrollListener.setLoadingFooterViewState(LoadingFooterView.State.TheOver);
                mLoadingFooterView.setState(LoadingFooterView.State.TheOver);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session tracking. These calls are matched by onPageEnd and onPause in onPause.
        MobclickAgent.onPageStart(UserLikesActivity.class.getSimpleName()); //统计页面
        MobclickAgent.onResume(this);          //统计时长

        // Resumes only the PhotoHolders between the first and last visible positions and skips
        // other holder types. onPause stops the same range.
        if (mStaggeredGridLayoutManager != null && mRecyclerView != null) {
            int start = mStaggeredGridLayoutManager.findFirstVisibleItemPosition();
            int end = mStaggeredGridLayoutManager.findLastVisibleItemPosition();
            for (int i = start; i <= end; i++) {
                RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof LikesPhotosAdapter.PhotoHolder) {
                    LikesPhotosAdapter.PhotoHolder photoHolder = (LikesPhotosAdapter.PhotoHolder) viewHolder;
                    photoHolder.onResume();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mStaggeredGridLayoutManager != null && mRecyclerView != null) {
            int start = mStaggeredGridLayoutManager.findFirstVisibleItemPosition();
            int end = mStaggeredGridLayoutManager.findLastVisibleItemPosition();
            for (int i = start; i <= end; i++) {
                RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof LikesPhotosAdapter.PhotoHolder) {
                    LikesPhotosAdapter.PhotoHolder photoHolder = (LikesPhotosAdapter.PhotoHolder) viewHolder;
                    photoHolder.onStop();
                }
            }
        }

        MobclickAgent.onPageEnd(UserLikesActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }
}
