/*
 * Shows, page by page, the accounts a given user follows. The screen name and user id come from
 * the launching intent. volley_net_user_following asks UserController for the next page, and its
 * callback updates the shared entity list and posts a message to mHandler. mHandler then refreshes
 * the adapter, the spinner, the empty-state text and the footer state. Reaching the footer
 * requests the next page, the isNet flag keeps one request in flight, and event bus messages
 * update card follow states or close the screen.
 */
package com.lanredor.academy.onetake.ui.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.BackHomeEvent;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.FollowMessageEvent;
import com.lanredor.academy.onetake.support.events.OpenVideoAutoCloseActivityEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.FontsUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;
import com.lanredor.academy.onetake.ui.adapter.tab.me.UserCardAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractInteractionAppCompatActivity;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooter;
import com.lanredor.academy.onetake.widgets.loading.OnLoadNextListener;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UserFollowingActivity extends AbstractInteractionAppCompatActivity {

    /**
     * Message codes for mHandler: a page loaded with more to come, a failed request, and the final
     * page loaded.
     */
    private static final int HandleUpdatesFollowMessageWhat = 1;
    private static final int HandleFailureRequest = 2;
    private static final int HandleOverRequest = 3;

    private String screen_name;
    private int user_id;
    /**
     * Created once in initializeData and handed to the adapter. The request callback then clears
     * or appends to it in place before the adapter is told to refresh.
     */
    private List<UserCardEntity> mUserFollowingEntities;
    private UserCardAdapter mFollowingAdapter;
    /**
     * Set before a request starts and reset in every callback branch, so a load triggered
     * meanwhile is dropped.
     */
    private boolean isNet = false;

    AvenirNextRegularTextView fragment_title_amtv;

    PageFooterListView user_following_plistview;

    AvenirNextRegularTextView empty_state_ltv;

    ProgressBar loading_cpb;

    ImageView back_iv;

    /**
     * Built without a Looper, so messages run on the main thread that constructs the activity,
     * which lets network callbacks hand UI work to it. Every case hides the spinner and shows the
     * empty-state text when the adapter has no rows. The cases differ in whether the adapter
     * refreshes and which footer state follows.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandleUpdatesFollowMessageWhat:
                    loading_cpb.setVisibility(View.GONE);
                    mFollowingAdapter.notifyDataSetChanged();
                    if (mFollowingAdapter.getCount() == 0) {
                        empty_state_ltv.setVisibility(View.VISIBLE);
                    }
                    // Idle lets the footer ask for the next page again.
                    user_following_plistview.setFooterState(LoadingFooter.State.Idle);
                    break;
                case HandleFailureRequest:
                    loading_cpb.setVisibility(View.GONE);
                    if (mFollowingAdapter.getCount() == 0) {
                        empty_state_ltv.setVisibility(View.VISIBLE);
                    }
                    // A failure leaves the list unchanged, so there is no refresh, and TheEnd
                    // replaces Idle.
                    user_following_plistview.setFooterState(LoadingFooter.State.TheEnd);
                    break;
                case HandleOverRequest:
                    loading_cpb.setVisibility(View.GONE);
                    mFollowingAdapter.notifyDataSetChanged();
                    if (mFollowingAdapter.getCount() == 0) {
                        empty_state_ltv.setVisibility(View.VISIBLE);
                    }
                    user_following_plistview.setFooterState(LoadingFooter.State.TheOver);
                    break;
            }
        }
    };

    @Override
    protected void getIntentData() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without a bundle, the screen name and user id keep their default values.
        if (TextUtil.isValidate(bundle)) {
            screen_name = bundle.getString("user_screen_name");
            user_id = bundle.getInt("user_id");
        }
    }

    @Override
    protected void setContentView() {
        // The layout must be set before ButterKnife.inject looks views up in it. The event bus
        // registration made here is undone in onDestroy.
        setContentView(R.layout.activity_user_following);
        StatusBarUtil.setColorNav(getActivity());
        ButterKnife.inject(this);
        App.RegisterEventBus(this);
    }

    @Override
    protected void initializeData() {
        // The null checks keep an existing list and adapter if this runs again, so loaded rows
        // survive.
        if (mUserFollowingEntities == null) {
            mUserFollowingEntities = new ArrayList<>();
        }
        if (mFollowingAdapter == null) {
            mFollowingAdapter = new UserCardAdapter(getActivity(), mUserFollowingEntities);
            // Each card row is 65 dp, converted to pixels.
            mFollowingAdapter.setViewHeight(DensityUtil.dip2px(65f));
        }
    }

    @Override
    protected void initializeViews() {
        // This dereferences the injected views and the adapter, so setContentView and
        // initializeData must have run first.
        fragment_title_amtv.getPaint().setFakeBoldText(true);
        fragment_title_amtv.setText(getString(R.string.TITLE_FOLLOWING));
        FontsUtil.applyARegularFont(getActivity(), empty_state_ltv);
        // Only a handler message hides the spinner. With no screen name, no request is made and it
        // stays visible.
        loading_cpb.setVisibility(View.VISIBLE);
        empty_state_ltv.setVisibility(View.GONE);
        empty_state_ltv.setText(getResources().getString(R.string.TEXT_NO_FOLLOWING));
        user_following_plistview.setAdapter(mFollowingAdapter);
        user_following_plistview.setFooterState(LoadingFooter.State.Idle);
        // Reaching the footer calls the same guarded request method, which does nothing while
        // isNet is set.
        user_following_plistview.setLoadNextListener(new OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                volley_net_user_following();
            }
        });
        // Dim the back button while pressed; a press held past the timeout does not navigate back
        back_iv.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    back_iv.setAlpha(0.3f);
                    mHandler.postDelayed(mRunnable, 300);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mHandler.removeCallbacks(mRunnable);
                    back_iv.setAlpha(1F);
                    if (!isTimeOut) {
                        onBackPressed();
                    }
                    break;
            }
            return true;
        });
    }

    @Override
    protected void netRequest() {
        volley_net_user_following();
    }

    /**
     * The card is updated unless the event names the owner of this list and that owner is the
     * signed-in user. For example, on your own following list an event naming yourself is ignored,
     * while on another user's list an event naming that user still updates their card.
     */
    public void onEventMainThread(FollowMessageEvent followMessageEvent) {

        if (!followMessageEvent.getScreenName().equals(screen_name)) {
            mFollowingAdapter.updateItem(followMessageEvent.getScreenName(), followMessageEvent.isFollow());
        } else {
            if (!screen_name.equals(GlobalHelper.getUserScreenName())) {
                mFollowingAdapter.updateItem(followMessageEvent.getScreenName(), followMessageEvent.isFollow());
            }
        }
    }

    public void onEventMainThread(BackHomeEvent event) {
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }

    public void onEventMainThread(FinishActivityMessageEvent event) {
        // Only a finish request for "PublishVideoPath" closes this screen, using the same
        // slide-out transition as back.
        if (event.getActivityPath().equals("PublishVideoPath")) {
            IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
        }
    }

    public void onEventMainThread(OpenVideoAutoCloseActivityEvent event) {
        // This closes immediately, without the slide transition the other handlers use.
        finish();
    }

    @Override
    protected void onResume() {
        App.onActivityResume(getActivity());

        super.onResume();
        MobclickAgent.onPageStart(UserFollowingActivity.class.getSimpleName());
        MobclickAgent.onResume(this);

        // Resumes the cards on screen. getChildAt counts from the first visible row, so with rows
        // 3 to 7 visible the loop visits children 0 to 4. Children whose tag is not a
        // CardViewHolder are skipped.
        if (user_following_plistview != null) {
            int firstPosition = user_following_plistview.getFirstVisiblePosition();
            int lastPosition = user_following_plistview.getLastVisiblePosition();
            for (int i = 0; i <= lastPosition - firstPosition; i++) {
                View view = user_following_plistview.getChildAt(i);
                if (view != null &&
                        view.getTag() != null &&
                        view.getTag() instanceof UserCardAdapter.CardViewHolder) {
                    ((UserCardAdapter.CardViewHolder) view.getTag()).onResume();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        App.onActivityPause(getActivity());

        super.onPause();
        MobclickAgent.onPageEnd(UserFollowingActivity.class.getSimpleName());
        MobclickAgent.onPause(this);

        // Mirrors onResume, stopping the visible cards instead.
        if (user_following_plistview != null) {
            int firstPosition = user_following_plistview.getFirstVisiblePosition();
            int lastPosition = user_following_plistview.getLastVisiblePosition();
            for (int i = 0; i <= lastPosition - firstPosition; i++) {
                View view = user_following_plistview.getChildAt(i);
                if (view != null &&
                        view.getTag() != null &&
                        view.getTag() instanceof UserCardAdapter.CardViewHolder) {
                    ((UserCardAdapter.CardViewHolder) view.getTag()).onStop();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in setContentView, so the finished activity receives no more
        // events.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    private void volley_net_user_following() {

        // With no screen name, neither a request nor a handler message is sent.
        if (TextUtil.isNull(screen_name))
            return;

        if (isNet)
            return;
        isNet = true;

        IControllerCallback mIControllerCallback = new IControllerCallback<List<UserCardEntity>>() {
            @Override
            public void success(List<UserCardEntity> entities, String response, long cursor, boolean isAllDone) {
                // A positive current cursor appends the page, a zero cursor replaces the list, and
                // a negative cursor or a page TextUtil.isValidate rejects adds nothing. For
                // example, a call at cursor 0 replaces the list; if the server returns cursor 20,
                // the next scroll appends.
                if (TextUtil.isValidate(entities)) {
                    if (getCursorId() > 0) {
                        mUserFollowingEntities.addAll(entities);
                    } else if (getCursorId() == 0) {
                        mUserFollowingEntities.clear();
                        mUserFollowingEntities.addAll(entities);
                    }
                }
                // The returned cursor is stored even for an empty page, so the next request
                // continues from the server's position.
                setCursorId(cursor);
                if (isAllDone)
                    mHandler.sendEmptyMessage(HandleOverRequest);
                else
                    mHandler.sendEmptyMessage(HandleUpdatesFollowMessageWhat);
                isNet = false;
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                // Both error paths show a tip and post HandleFailureRequest, which ends paging
                // with TheEnd.
                mHandler.sendEmptyMessage(HandleFailureRequest);
                isNet = false;
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                ErrorMsgUtil.NetErrorTip(getActivity());
                mHandler.sendEmptyMessage(HandleFailureRequest);
                isNet = false;
            }
        };
        // For your own id, the request uses the signed-in user's endpoint, which takes no screen
        // name. Any other id is fetched by screen name.
        if (user_id == GlobalHelper.getUserId()) {
            UserController.getMyFollowing(getCursorId(), false, mIControllerCallback);
        } else {
            UserController.getUserFollowing(screen_name, getCursorId(), false, mIControllerCallback);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }

    /**
     * Inside anonymous classes, this gives the outer activity, where a bare this would refer to
     * the inner class.
     */
    public UserFollowingActivity getActivity() {
        return this;
    }
}
