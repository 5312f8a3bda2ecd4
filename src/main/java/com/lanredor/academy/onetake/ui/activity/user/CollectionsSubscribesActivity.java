/*
 * Shows a paged list of user cards for one collection's subscribers, with a loading spinner, an
 * empty-state message and a paging footer. The base activity's hooks read the collection id,
 * inflate and bind the layout, build the shared list and adapter, set up views and start the first
 * request. Each request asks UserController for the page in mPage. Its callback posts to the
 * WeakHandler, which merges results into the list the adapter reads, advances the page and sends a
 * message that sets the footer state. An isNet flag keeps one request in flight, and event-bus
 * handlers update follow state or close the screen.
 */
package com.lanredor.academy.onetake.ui.activity.user;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.custom.WeakHandler;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.BackHomeEvent;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.FollowMessageEvent;
import com.lanredor.academy.onetake.support.events.OpenVideoAutoCloseActivityEvent;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.FontsUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;
import com.lanredor.academy.onetake.ui.adapter.tab.me.UserCardAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractInteractionAppCompatActivity;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooter;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CollectionsSubscribesActivity extends AbstractInteractionAppCompatActivity {

    public static final String INTENT_KEY_COLLECTION_ID = "intent_key_collection_id";

    /**
     * Message codes for mHandler: a page arrived with more to come, a request failed, or the last
     * page arrived. Each ends in updateMessageView with Idle, TheEnd or TheOver respectively.
     */
    private final static int HandleUpdatesFollowerMessageWhat = 0x101;
    private final static int HandleRequestFailure = 0x102;
    private final static int HandleOverFailure = 0x103;
    AvenirNextRegularTextView fragment_title_amtv;
    PageFooterListView user_followers_listview;
    AvenirNextRegularTextView empty_state_ltv;
    CircularProgressBar loading_cpb;
    ImageView back_iv;
    private UserCardAdapter mFollowerAdapter;

    /**
     * The request callbacks post runnables to this handler, and those runnables send these codes.
     * HandleUpdatesFollowerMessageWhat refreshes the rows before the footer goes back to Idle.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HandleUpdatesFollowerMessageWhat:
                    CollectionsSubscribesActivity.this.mFollowerAdapter.notifyDataSetChanged();
                    updateMessageView(LoadingFooter.State.Idle);
                    break;
                case HandleRequestFailure:
                    updateMessageView(LoadingFooter.State.TheEnd);
                    break;
                case HandleOverFailure:
                    updateMessageView(LoadingFooter.State.TheOver);
                    break;
            }
            return true;
        }
    });

    private List<UserCardEntity> mUserFollowerEntities;
    private int mCollectionId;

    /**
     * Next page to request, starting at 0. It goes up by one after each successful response, even
     * one with no items, and 0 means the list is replaced rather than appended.
     */
    private int mPage;


    public int getPage() {
        return this.mPage;
    }

    public void setPage(int page) {
        this.mPage = page;
    }

    /**
     * Called after every response, so the spinner hides once the first page or error comes back.
     * The empty-state text is shown only here, and only when the adapter holds no rows.
     */
    private void updateMessageView(LoadingFooter.State state) {
        loading_cpb.setVisibility(View.GONE);
        if (mFollowerAdapter.getCount() == 0) {
            empty_state_ltv.setVisibility(View.VISIBLE);
        }
        user_followers_listview.setFooterState(state);
    }

    @Override
    protected void getIntentData() {
        // A missing extra leaves mCollectionId at 0, which is then sent as the collection id.
        if (getIntent() != null) {
            mCollectionId = getIntent().getIntExtra(INTENT_KEY_COLLECTION_ID, 0);
        }
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.activity_user_followers);
        StatusBarUtil.setColorNav(this);
        // Binding has to follow inflation, since the injector looks views up in the inflated
        // layout. The event-bus registration is undone in onDestroy.
        ButterKnife.inject(this);
        App.RegisterEventBus(this);
    }

    @Override
    protected void initializeData() {
        // The adapter is built over this same list object, so later additions and clears show up
        // once notifyDataSetChanged runs. The null checks keep both from being replaced if this
        // runs again.
        if (mUserFollowerEntities == null) {
            mUserFollowerEntities = new ArrayList<>();
        }
        if (mFollowerAdapter == null) {
            mFollowerAdapter = new UserCardAdapter(getActivity(), mUserFollowerEntities);
            // Row height is given as 65 dp and converted to pixels for the current screen density.
            mFollowerAdapter.setViewHeight(DensityUtil.dip2px(65.0f));
        }
    }

    @Override
    protected void initializeViews() {
        fragment_title_amtv.getPaint().setFakeBoldText(true);
        fragment_title_amtv.setText(getString(R.string.TEXT_SUBSCRIBERS));
        FontsUtil.applyARegularFont(getActivity(), empty_state_ltv);
        ButterKnife.findById(getActivity(), R.id.back_iv).setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        // Starts in the loading state, with the spinner visible and the empty text hidden until
        // updateMessageView decides.
        loading_cpb.setVisibility(View.VISIBLE);
        empty_state_ltv.setVisibility(View.GONE);
        empty_state_ltv.setText(getResources().getString(R.string.TEXT_NO_FOLLOWER));
        user_followers_listview.setAdapter(mFollowerAdapter);
        user_followers_listview.setFooterState(LoadingFooter.State.Idle);
        // Reaching the footer calls the same request as netRequest. The isNet guard drops the call
        // while a page is still loading, and mPage decides which page is fetched.
        user_followers_listview.setLoadNextListener(() -> {
            volley_net_user_follower();
        });
        // Go back only when released before the delayed runnable has marked the press as timed out
        back_iv.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mHandler.postDelayed(mRunnable, 300);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mHandler.removeCallbacks(mRunnable);
                    if (!isTimeOut) {
                        onBackPressed();
                    }
                    break;
            }
            return true;
        });

    }


    /**
     * First request from the base activity; with mPage at 0 its result replaces the list.
     */
    @Override
    protected void netRequest() {
        volley_net_user_follower();
    }

    /**
     * Keeps the follow state on cards in step with follow changes posted elsewhere, matching the
     * card by screen name.
     */
    public void onEventMainThread(FollowMessageEvent followMessageEvent) {
        mFollowerAdapter.updateItem(followMessageEvent.getScreenName(), followMessageEvent.isFollow());
    }

    public void onEventMainThread(BackHomeEvent backHomeEvent) {
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }

    /**
     * Only an event whose path is "PublishVideoPath" triggers the back transition; other paths are
     * ignored.
     */
    public void onEventMainThread(FinishActivityMessageEvent event) {
        if (event.getActivityPath().equals("PublishVideoPath")) {
            IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
        }
    }

    public void onEventMainThread(OpenVideoAutoCloseActivityEvent event) {
        finish();
    }

    /**
     * Resumes the holders of rows on screen. getChildAt indexes from the first visible row, so the
     * loop walks last minus first plus one children; for example, positions 4 to 9 give children 0
     * to 5. Analytics logs the page under UserFollowersActivity's simple name.
     */
    @Override
    protected void onResume() {
        App.onActivityResume(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(UserFollowersActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        if (user_followers_listview != null) {
            int firstVisiblePosition = user_followers_listview.getFirstVisiblePosition();
            int lastVisiblePosition = user_followers_listview.getLastVisiblePosition();
            for (int i = 0; i <= (lastVisiblePosition - firstVisiblePosition); i++) {
                View view = user_followers_listview.getChildAt(i);
                if (view != null && view.getTag() != null && view.getTag() instanceof UserCardAdapter.CardViewHolder) {
                    UserCardAdapter.CardViewHolder dynamicViewHolder = (UserCardAdapter.CardViewHolder) view.getTag();
                    dynamicViewHolder.onResume();
                }
            }
        }
    }

    /**
     * Mirrors onResume, calling onStop on each visible row's holder.
     */
    @Override
    protected void onPause() {
        App.onActivityPause(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(UserFollowersActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        if (user_followers_listview != null) {
            int firstVisiblePosition = user_followers_listview.getFirstVisiblePosition();
            int lastVisiblePosition = user_followers_listview.getLastVisiblePosition();
            for (int i = 0; i <= (lastVisiblePosition - firstVisiblePosition); i++) {
                View view = user_followers_listview.getChildAt(i);
                if (view != null && view.getTag() != null && view.getTag() instanceof UserCardAdapter.CardViewHolder) {
                    UserCardAdapter.CardViewHolder dynamicViewHolder = (UserCardAdapter.CardViewHolder) view.getTag();
                    dynamicViewHolder.onStop();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    /**
     * True from the moment a request starts until its posted result runs, so overlapping load-more
     * calls return early.
     */
    private boolean isNet = false;

    private void volley_net_user_follower() {
        if (isNet) {
            return;
        }

        // Set before the call so a second trigger during the request returns at the guard above.
        isNet = true;

        UserController.getCollectionsSubscribes(mCollectionId, getPage(), new IControllerCallback<List<UserCardEntity>>() {
            @Override
            public void success(final List<UserCardEntity> userCardEntityList, final String response, final long cursor, final boolean isAllDone) {
                super.success(userCardEntityList, response, cursor, isAllDone);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Page 0 replaces the list and later pages append; a result failing
                        // TextUtil.isValidate changes nothing here. For example, page 0 with 20
                        // cards leaves 20 rows and mPage 1, then page 1 with 20 more leaves 40
                        // rows and mPage 2.
                        if (TextUtil.isValidate(userCardEntityList)) {
                            if (getPage() > 0) {
                                mUserFollowerEntities.addAll(userCardEntityList);
                            } else if (getPage() == 0) {
                                mUserFollowerEntities.clear();
                                mUserFollowerEntities.addAll(userCardEntityList);
                            }
                        }
                        setPage(getPage() + 1);
                        // On the last page the adapter is refreshed here, since the
                        // HandleOverFailure branch only sets the footer to TheOver.
                        if (isAllDone) {
                            mFollowerAdapter.notifyDataSetChanged();
                            mHandler.sendEmptyMessage(HandleOverFailure);
                        } else {
                            mHandler.sendEmptyMessage(HandleUpdatesFollowerMessageWhat);
                        }

                        // Cleared only after the list and page are updated, so the next load reads
                        // the advanced page number.
                        isNet = false;
                    }
                });
            }

            // Both error paths show a tip, set the footer to TheEnd and clear isNet. mPage is not
            // advanced, so the next load asks for the same page again.
            @Override
            public void error(final ErrorBean error) {
                super.error(error);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ErrorMsgUtil.NetErrorTip(getActivity(), error);
                        mHandler.sendEmptyMessage(HandleRequestFailure);
                        isNet = false;
                    }
                });
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ErrorMsgUtil.NetErrorTip(getActivity());
                        mHandler.sendEmptyMessage(HandleRequestFailure);
                        isNet = false;
                    }
                });
            }
        });

    }

    /**
     * Runs the default back handling, then the same exit transition the back-home and publish
     * events use.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }

    /**
     * Returns this activity, the context passed to the helpers and the adapter.
     */
    public Activity getActivity() {
        return CollectionsSubscribesActivity.this;
    }
}
