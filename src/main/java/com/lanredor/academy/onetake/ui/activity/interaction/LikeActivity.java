/*
 * Shows the users who liked one photo as a paged list. getIntentData takes the photo id from the
 * intent. volley_net_likes is called from netRequest and from the list's load-next listener, and
 * asks PhotoController for the page after the current cursor. Its callback fills or replaces
 * mUserCardEntityList, which the adapter reads, stores the returned cursor and posts one message
 * to mHandler. The handler then updates the spinner, empty text and footer and clears
 * mRequestNeting, the flag that lets one request run at a time.
 */
package com.lanredor.academy.onetake.ui.activity.interaction;

import android.content.Intent;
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
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.controller.PhotoController;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.BackHomeEvent;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.FollowMessageEvent;
import com.lanredor.academy.onetake.support.events.OpenVideoAutoCloseActivityEvent;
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
import com.lanredor.academy.onetake.widgets.loading.OnLoadNextListener;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LikeActivity extends AbstractInteractionAppCompatActivity {

    /**
     * Message codes for mHandler, one for each way a request ends: more pages may follow, the
     * request failed, or the server reported all done.
     */
    private static final int HandlerLikeListViewNotifyDataSetChanged = 0X101;
    private static final int HandlerStopLoading = 0X102;
    private static final int HandlerOverLoading = 0X103;

    /** HANDLER **/
    private Handler mHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that creates the activity, so
        // each branch runs there and can touch the views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerLikeListViewNotifyDataSetChanged:
                    loading_cpb.setVisibility(View.GONE);
                    mUserCardAdapter.notifyDataSetChanged();
                    if (mUserCardEntityList.size() < 1) {
                        empty_state_ltv.setVisibility(View.VISIBLE);
                    }
                    // Compares the total row count with 20, not the size of the last page. With 12
                    // rows the footer becomes TheOver and further loads stop; with 20 or more it
                    // becomes Idle, so scrolling can ask for the next page.
                    if (mUserCardAdapter.getCount() < 20) {
                        fragment_like_pagelistview.setFooterState(LoadingFooter.State.TheOver);
                    } else {
                        fragment_like_pagelistview.setFooterState(LoadingFooter.State.Idle);
                    }
                    // Clearing the flag here, after the UI update, keeps volley_net_likes from
                    // starting another request while this page is applied.
                    mRequestNeting = false;
                    break;
                case HandlerStopLoading:
                    loading_cpb.setVisibility(View.GONE);
                    // Rows stay as they were; clearing the flag lets a later call to
                    // volley_net_likes try again.
                    fragment_like_pagelistview.setFooterState(LoadingFooter.State.TheEnd);
                    mRequestNeting = false;
                    break;
                // Sent when the server reports hasOver. The adapter is notified in this branch
                // too, so rows added to the list in that same callback are redrawn here.
                case HandlerOverLoading:
                    loading_cpb.setVisibility(View.GONE);
                    mUserCardAdapter.notifyDataSetChanged();
                    if (mUserCardEntityList.size() < 1) {
                        empty_state_ltv.setVisibility(View.VISIBLE);
                    }
                    fragment_like_pagelistview.setFooterState(LoadingFooter.State.TheOver);
                    mRequestNeting = false;
                    break;
            }
        }
    };

    public static final int LikeItem = 0;

    /**
     * View fields are package-private so the generated LikeActivity$$ViewInjector can assign and
     * clear them.
     */
    AvenirNextRegularTextView fragment_title_amtv;

    PageFooterListView fragment_like_pagelistview;

    CircularProgressBar loading_cpb;

    AvenirNextRegularTextView empty_state_ltv;

    ImageView back_iv;

    /**
     * The adapter is built over mUserCardEntityList itself, so edits to that list show after
     * notifyDataSetChanged.
     */
    private UserCardAdapter mUserCardAdapter;
    private List<UserCardEntity> mUserCardEntityList;

    // flag
    private boolean mRequestNeting = false;

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        // If the bundle or the timeline_bean parcelable is absent, no photo id is set here.
        if (TextUtil.isValidate(intent)) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (TextUtil.isValidate(bundle)) {
                TimelineBean timelineBean = bundle.getParcelable("timeline_bean");

                if (timelineBean != null) {
                    setPhotoId(timelineBean.id);
                }
            }
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_like);
        StatusBarUtil.setColorNav(this.getActivity());
        // ButterKnife.inject must run after setContentView, since the views it looks up exist only
        // once the layout is set; the event bus registration is undone in onDestroy.
        ButterKnife.inject(this);
        App.RegisterEventBus(this);
    }

    @Override
    protected void initializeData() {
        // The null checks keep the same list and adapter if this runs more than once.
        if (mUserCardEntityList == null) {
            mUserCardEntityList = new ArrayList<>();
        }
        if (mUserCardAdapter == null) {
            mUserCardAdapter = new UserCardAdapter(getActivity(), mUserCardEntityList);
            mUserCardAdapter.setViewHeight(DensityUtil.dip2px(65));
        }
    }

    @Override
    protected void initializeViews() {
        fragment_title_amtv.getPaint().setFakeBoldText(true);
        FontsUtil.applyAMediumFont(getActivity(), fragment_title_amtv);
        fragment_title_amtv.setText(getString(R.string.TITLE_LIKES));
        FontsUtil.applyARegularFont(getActivity(), empty_state_ltv);

        // A press dims the icon and schedules mRunnable after 300 ms. Release or cancel removes
        // that runnable, restores the alpha and goes back while isTimeOut is false, so a cancelled
        // touch also goes back. Returning true consumes every event on the icon.
        back_iv.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    back_iv.setAlpha(0.3f);
                    mHandler.postDelayed(mRunnable, 300L);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mHandler.removeCallbacks(mRunnable);
                    back_iv.setAlpha(1.0f);
                    if (!isTimeOut) {
                        onBackPressed();
                    }
                    break;
            }
            return true;
        });

        loading_cpb.setVisibility(View.VISIBLE);
        empty_state_ltv.setVisibility(View.GONE);
        empty_state_ltv.setText(getActivity().getResources().getString(R.string.TEXT_NO_LIKES));

        fragment_like_pagelistview.setAdapter(mUserCardAdapter);
        fragment_like_pagelistview.setFooterState(LoadingFooter.State.Idle);
        // Load-next requests reuse volley_net_likes, whose flag drops them while a request is
        // running.
        fragment_like_pagelistview.setLoadNextListener(new OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                volley_net_likes();
            }
        });
    }

    @Override
    protected void netRequest() {
        volley_net_likes();
    }

    public void onEventMainThread(BackHomeEvent event) {
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }

    public void onEventMainThread(FinishActivityMessageEvent event) {
        // Only an event whose path is PublishVideoPath closes this screen.
        if (event.getActivityPath().equals("PublishVideoPath")) {
            IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
        }
    }

    public void onEventMainThread(OpenVideoAutoCloseActivityEvent event) {
        finish();
    }

    public void onEventMainThread(FollowMessageEvent event) {
        // Updates the follow state of rows matching the event's screen name.
        mUserCardAdapter.updateItem(event.getScreenName(), event.isFollow());
    }

    @Override
    protected void onResume() {
        App.onActivityResume(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(LikeActivity.class.getSimpleName());
        MobclickAgent.onResume(this);

        // getChildAt counts from the first visible row, so i runs from 0 to last minus first: with
        // rows 3 to 7 visible it visits children 0 to 4. Only children tagged with a
        // CardViewHolder get onResume.
        if (fragment_like_pagelistview != null) {
            int firstVisible = fragment_like_pagelistview.getFirstVisiblePosition();
            int lastVisible = fragment_like_pagelistview.getLastVisiblePosition();
            for (int i = 0; i <= lastVisible - firstVisible; i++) {
                View view = fragment_like_pagelistview.getChildAt(i);
                if (view != null && view.getTag() != null && view.getTag() instanceof UserCardAdapter.CardViewHolder) {
                    ((UserCardAdapter.CardViewHolder) view.getTag()).onResume();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        App.onActivityPause(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(LikeActivity.class.getSimpleName());
        MobclickAgent.onPause(this);

        if (fragment_like_pagelistview != null) {
            int firstVisible = fragment_like_pagelistview.getFirstVisiblePosition();
            int lastVisible = fragment_like_pagelistview.getLastVisiblePosition();
            // Same walk as in onResume, calling onStop on each visible card holder.
            for (int i = 0; i <= lastVisible - firstVisible; i++) {
                View view = fragment_like_pagelistview.getChildAt(i);
                if (view != null && view.getTag() != null && view.getTag() instanceof UserCardAdapter.CardViewHolder) {
                    ((UserCardAdapter.CardViewHolder) view.getTag()).onStop();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in setContentView, so events stop reaching this activity
        // once it is destroyed.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    private void volley_net_likes() {
        // With a negative photo id nothing is requested and the flag stays as it was.
        if (getPhotoId() < 0) {
            return;
        }

        // 正在请求中，就会拒绝其它请求！
        if (mRequestNeting) {
            return;
        }
        // Set before the request goes out and cleared only by mHandler, so calls arriving in
        // between return above.
        mRequestNeting = true;

        PhotoController.getPhotoLikes(getPhotoId(), getCursorId(), false, new IControllerCallback<List<UserCardEntity>>() {
            @Override
            public void success(List<UserCardEntity> bean, String response, long cursor, boolean isAllDone) {
                // An invalid bean leaves the list alone, but the cursor is still updated and a
                // message still posted.
                if (TextUtil.isValidate(bean)) {
                    // The cursor is read before setCursorId replaces it. Cursor 0 is the first
                    // page and replaces the list, while a positive cursor appends: a first call at
                    // 0 fills the list and may store 42, so the next call appends.
                    if (getCursorId() > 0) {
                        mUserCardEntityList.addAll(bean);
                    } else if (getCursorId() == 0) {
                        mUserCardEntityList.clear();
                        mUserCardEntityList.addAll(bean);
                    }
                }

                setCursorId(cursor);

                // isAllDone picks which message mHandler gets, and with it TheOver or the
                // count-based footer.
                if (isAllDone) {
                    mHandler.sendEmptyMessage(HandlerOverLoading);
                } else {
                    mHandler.sendEmptyMessage(HandlerLikeListViewNotifyDataSetChanged);
                }
            }

            @Override
            public void error(ErrorBean bean) {
                // error and failure both post HandlerStopLoading, so the spinner hides and the
                // flag clears, then show a network tip.
                super.error(bean);
                mHandler.sendEmptyMessage(HandlerStopLoading);
                ErrorMsgUtil.NetErrorTip(getActivity(), bean);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                mHandler.sendEmptyMessage(HandlerStopLoading);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }

    /**
     * Returns this as a LikeActivity, used as the context for helper calls.
     */
    public LikeActivity getActivity() {
        return this;
    }
}
