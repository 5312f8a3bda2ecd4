/*
 * Shows a paged list of the followers of the user named in the launching intent, fetching one page
 * at a time through UserController and keeping a cursor between pages. Network callbacks update
 * the shared entity list and post a message to mHandler, which refreshes the adapter and sets the
 * list footer to Idle, TheOver or TheEnd. The isNet flag lets only one request run at a time,
 * whether netRequest or the list's load-next listener starts it. Event-bus handlers registered in
 * setContentView sync follow states and close the screen, and onResume and onPause pass lifecycle
 * calls to the visible card rows.
 */
package com.lanredor.academy.onetake.ui.activity.user;

import android.os.Bundle;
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

/**
 * Paged list of a user's followers, loading more on scroll.
 */

public class UserFollowersActivity extends AbstractInteractionAppCompatActivity {

    /**
     * The generated view injector assigns these fields when ButterKnife.inject runs in
     * setContentView, so they are null before that call.
     */
    AvenirNextRegularTextView fragment_title_amtv;
    PageFooterListView user_followers_listview;
    AvenirNextRegularTextView empty_state_ltv;
    CircularProgressBar loading_cpb;
    ImageView back_iv;


    /**
     * The three message codes mHandler switches on, one for each outcome of a page request.
     */
    private static final int HandleUpdatesFollowerMessageWhat = 0X101;
    private static final int HandleRequestFailure = 0X102;
    private static final int HandleOverFailure = 0X103;

    /**
     * The request callbacks change this list in place, and each success is followed by a
     * notifyDataSetChanged message.
     */
    private List<UserCardEntity> mUserFollowerEntities;
    private UserCardAdapter mFollowerAdapter;
    private String screen_name;

    /**
     * Created without an explicit Looper, so the handler uses the looper of the thread that builds
     * the activity. Every case ends in updateMessageView, and only the failure case does not
     * notify the adapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandleUpdatesFollowerMessageWhat:
                    mFollowerAdapter.notifyDataSetChanged();
                    updateMessageView(LoadingFooter.State.Idle);
                    break;
                case HandleRequestFailure:
                    updateMessageView(LoadingFooter.State.TheEnd);
                    break;
                case HandleOverFailure:
                    mFollowerAdapter.notifyDataSetChanged();
                    updateMessageView(LoadingFooter.State.TheOver);
                    break;

            }

        }
    };

    /**
     * Hides the spinner, shows the empty-state text when the adapter has no rows, and sets the
     * footer to the given state.
     */
    private void updateMessageView(LoadingFooter.State state){
        loading_cpb.setVisibility(View.GONE);
        if (mFollowerAdapter.getCount() == 0) {
            empty_state_ltv.setVisibility(View.VISIBLE);
        }
        user_followers_listview.setFooterState(state);
    }


    @Override
    protected void getIntentData() {
        Bundle myBundle = this.getIntent().getBundleExtra("bundle");
        // If the bundle is missing, screen_name keeps whatever value this instance already had.
        if (TextUtil.isValidate(myBundle)) {
            screen_name = myBundle.getString("user_screen_name");
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_followers);
        StatusBarUtil.setColorNav(this);
        // Injection must follow setContentView so the ids resolve in the inflated layout.
        // Registration here is paired with UnregisterEventBus in onDestroy.
        ButterKnife.inject(this);

        App.RegisterEventBus(this);
    }

    @Override
    protected void initializeData() {
        // The null checks make repeated calls keep the existing list and adapter, so rows already
        // loaded are not dropped.
        if (mUserFollowerEntities == null) {
            mUserFollowerEntities = new ArrayList<>();
        }

        if(mFollowerAdapter == null){
            mFollowerAdapter = new UserCardAdapter(getActivity(), mUserFollowerEntities);
            // Each card row gets a height of 65 dp, converted to pixels for the device density.
            mFollowerAdapter.setViewHeight(DensityUtil.dip2px(65.0f));
        }
    }

    @Override
    protected void initializeViews() {
        fragment_title_amtv.getPaint().setFakeBoldText(true);
        fragment_title_amtv.setText(getString(R.string.TITLE_FOLLOWERS));
        FontsUtil.applyARegularFont(getActivity(), empty_state_ltv);

        View nav = ButterKnife.findById(getActivity(), R.id.back_iv);
        nav.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        loading_cpb.setVisibility(View.VISIBLE);
        empty_state_ltv.setVisibility(View.GONE);
        empty_state_ltv.setText(getResources().getString(R.string.TEXT_NO_FOLLOWER));

        // Needs initializeData to have created mFollowerAdapter first. The load-next listener
        // calls the same guarded request as netRequest, so a scroll during a fetch is ignored.
        user_followers_listview.setAdapter(mFollowerAdapter);
        user_followers_listview.setFooterState(LoadingFooter.State.Idle);
        user_followers_listview.setLoadNextListener(() -> volley_net_user_follower());

        // Every touch event is consumed by returning true. A press schedules mRunnable after 300
        // ms, and release or cancel removes it and goes back only when isTimeOut is still false.
        back_iv.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN://ACTION_DOWN事件的处理
                    mHandler.postDelayed(mRunnable,300);
                    break;
                case MotionEvent.ACTION_UP://ACTION_UP事件的处理
                case MotionEvent.ACTION_CANCEL:
                    mHandler.removeCallbacks(mRunnable);
                    if (!isTimeOut){
                        onBackPressed();
                    }
                    break;
            }
            return true;
        });
    }

    @Override
    protected void netRequest() {
        volley_net_user_follower();
    }



    /**
     * Updates the follow state of the row that matches the event's screen name, except when the
     * event is about the user whose followers are listed.
     */
    public void onEventMainThread(FollowMessageEvent event) {
        if (!screen_name.equals(event.getScreenName())) {
            mFollowerAdapter.updateItem(event.getScreenName(), event.isFollow());
        }
    }

    public void onEventMainThread(BackHomeEvent event) {
        IntentUtil.PushAwayFromLeftInRightOutBack(this.getActivity());
    }

    public void onEventMainThread(FinishActivityMessageEvent event) {
        // Only finish events that name PublishVideoPath close this screen; other finish events are
        // ignored.
        if (event.getActivityPath().equals("PublishVideoPath")) {
            IntentUtil.PushAwayFromLeftInRightOutBack(this.getActivity());
        }
    }

    public void onEventMainThread(OpenVideoAutoCloseActivityEvent event) {
        finish();
    }

    @Override
    protected void onResume(){
        App.onActivityResume(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(UserFollowersActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        if (user_followers_listview != null) {
            // getChildAt takes an index among the attached children, not an adapter position, so
            // the loop counts from 0 to last minus first. Example: first 5 and last 9 give
            // visibleNum 4, which covers children 0 to 4, the five visible rows.
            int firstPos = user_followers_listview.getFirstVisiblePosition();
            int visibleNum = user_followers_listview.getLastVisiblePosition() - firstPos;
            for (int index = 0; index <= visibleNum; index++) {
                if (user_followers_listview.getChildAt(index) != null) {
                    Object obj = user_followers_listview.getChildAt(index).getTag();
                    // Only rows whose tag is a CardViewHolder are resumed. The instanceof test
                    // already excludes null tags.
                    if (obj != null && obj instanceof UserCardAdapter.CardViewHolder) {
                        ((UserCardAdapter.CardViewHolder) obj).onResume();
                    }
                }
            }
        }
    }

    @Override
    protected void onPause(){
        App.onActivityPause(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(UserFollowersActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        if (user_followers_listview != null) {
            int firstPos = user_followers_listview.getFirstVisiblePosition();
            int visibleNum = user_followers_listview.getLastVisiblePosition() - firstPos;
            // Walks the same visible children as onResume but stops each card instead.
            for (int index = 0; index <= visibleNum; index++) {
                if (user_followers_listview.getChildAt(index) != null) {
                    Object obj = user_followers_listview.getChildAt(index).getTag();
                    if (obj != null && obj instanceof UserCardAdapter.CardViewHolder) {
                        ((UserCardAdapter.CardViewHolder) obj).onStop();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    private boolean isNet = false;
    /**
     * Returns early when there is no screen name, leaving isNet false. Otherwise it sets isNet
     * until one of the three callbacks clears it, so a call made in between returns at once.
     */
    private void volley_net_user_follower() {
        if (TextUtil.isNull(screen_name)) {
            return;
        }

        if (isNet) {
            return;
        }
        isNet = true;


        // The current cursor selects which page is requested.
        UserController.getUserFollowers(screen_name, getCursorId(), false, new IControllerCallback<List<UserCardEntity>>() {

            @Override
            public void success(List<UserCardEntity> list, String response, long cursor, boolean isAllDone) {
                // A cursor of 0 marks the first page, so its rows replace the list, and a positive
                // cursor appends. Example: the first call with cursor 0 clears and fills the list,
                // the returned cursor (say 20) is stored, and the next call appends. An empty
                // list, or a negative cursor, leaves the rows as they are, but the cursor is still
                // updated.
                if (TextUtil.isValidate(list)) {
                    if (getCursorId() > 0) {
                        mUserFollowerEntities.addAll(list);
                    } else if (getCursorId() == 0) {
                        mUserFollowerEntities.clear();
                        mUserFollowerEntities.addAll(list);
                    }
                }
                setCursorId(cursor);
                // The last page shows the TheOver footer. Its message also calls
                // notifyDataSetChanged, so rows added with this final page appear.
                if(isAllDone == true)
                    mHandler.sendEmptyMessage(HandleOverFailure);
                else
                    mHandler.sendEmptyMessage(HandleUpdatesFollowerMessageWhat);
                // Cleared after the message is posted, so the next load can start before the
                // handler has run.
                isNet = false;
            }



            @Override
            public void error(ErrorBean error) {
                // Both failure paths show a network tip and post HandleRequestFailure, which sets
                // the TheEnd footer without changing the list.
                super.error(error);
                ErrorMsgUtil.NetErrorTip(getActivity(), error);
                mHandler.sendEmptyMessage(HandleRequestFailure);
                isNet = false;
            }
            @Override
            public void failure(VolleyError e) {
                super.failure(e);
                ErrorMsgUtil.NetErrorTip(getActivity());

                mHandler.sendEmptyMessage(HandleRequestFailure);
                isNet = false;
            }
        });
    }

    @Override
    public void onBackPressed(){
        // Adds the slide transition after the default back handling has finished the activity.
        super.onBackPressed();
        IntentUtil.PushAwayFromLeftInRightOutBack(this.getActivity());
    }

    /**
     * Returns this activity as its own type for use inside anonymous callbacks, where this would
     * name the callback object.
     */
    public UserFollowersActivity getActivity() {
        return this;
    }

}
