/*
 * Lists suggested users for one social source, picked by the FROM_TYPE extra: Weibo friends
 * fetched with the passed access token, or phone contacts fetched in two chained requests. Each
 * request callback appends its results to mSuggestUserEntityList, the list the adapter was built
 * over, and then posts a message to mHandler, which hides the spinner and refreshes the adapter on
 * the thread that created the activity. The hooks depend on one another: the injected views and
 * the adapter must exist before initializeViews starts a load. Rows leave the list through the
 * adapter's remove listener, and follow changes arrive as EventBus events.
 */
package com.lanredor.academy.onetake.ui.activity.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.controller.AddFriendsController;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.FollowMessageEvent;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.ui.adapter.SuggestUserAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.SuggestUserWithSocialEntity;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooter;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;

import java.util.ArrayList;
import java.util.List;

public class MyFriendsActivity extends AbstractAppCompatActivity {
    ImageView back_iv;
    AvenirNextRegularTextView fragment_title_amtv;
    PageFooterListView my_friend_lv;
    CircularProgressBar loading_cpb;
    private SuggestUserAdapter mSuggestUserAdapter;
    private List<SuggestUserWithSocialEntity> mSuggestUserEntityList;
    private int mPage = 1;

    /**
     * Message codes for mHandler: refresh only, refresh and drop the footer, and the code sent
     * when a request fails.
     */
    private static final int HandlerSuggestUserListView = 261;
    private static final int HandlerStopLoading = 262;
    private static final int HANDLERRETRY = 263;

    private boolean isHasUpdateContact = false;

    private int fromType;
    private String accessToken;
    /**
     * Extra keys and FROM_TYPE values. FROM_TWITTER and any other value, including the default 0,
     * set no title and start no request in initializeViews.
     */
    public static final String ACCESS_TOKEN = "AccessToken";
    public static final String FROM_TYPE = "FromType";
    public static final int FROM_WEIBO = 1001;
    public static final int FROM_CONTACT = 1002;
    public static final int FROM_TWITTER = 1003;

    private boolean phoneKnowYouAll = false;
    /**
     * The Handler is bound to the thread that creates the activity, so request callbacks post here
     * instead of touching views themselves. Every message hides the spinner first; HANDLERRETRY
     * matches no case, so hiding the spinner is all it does.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loading_cpb.setVisibility(View.GONE);
            switch (msg.what) {
                case HandlerSuggestUserListView:
                    mSuggestUserAdapter.notifyDataSetChanged();
                    break;
                case HandlerStopLoading:
                    mSuggestUserAdapter.notifyDataSetChanged();
                    // The Weibo list arrives in one response, so its loading footer is removed
                    // once that response is shown.
                    my_friend_lv.removeFooter();
                    break;
            }
        }
    };

    @Override
    protected void getIntentData() {
        Intent data = getIntent();
        // A missing extra leaves fromType at 0, which matches neither branch in initializeViews.
        fromType = data.getIntExtra(FROM_TYPE, 0);
        accessToken = data.getStringExtra(ACCESS_TOKEN);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_my_friends);
        StatusBarUtil.setColorNav(this);
        // inject has to follow setContentView, since the bindings look up views in the inflated
        // layout.
        ButterKnife.inject(this);
        // Registration lets onEventMainThread receive follow events; onDestroy undoes it.
        App.RegisterEventBus(this);
    }

    @Override
    protected void initializeData() {
        // The null checks keep one list and one adapter across repeat calls. The callbacks only
        // append to this list and then notify, so the adapter is expected to read this same list.
        if (mSuggestUserEntityList == null)
            mSuggestUserEntityList = new ArrayList<SuggestUserWithSocialEntity>();
        if (mSuggestUserAdapter == null)
            mSuggestUserAdapter = new SuggestUserAdapter(getActivity(), mSuggestUserEntityList, true);
    }

    @Override
    protected void initializeViews() {
        // The spinner stays visible until the first mHandler message arrives.
        loading_cpb.setVisibility(View.VISIBLE);
        fragment_title_amtv.getPaint().setFakeBoldText(true);
        back_iv.setOnClickListener((v) -> onKeyDownBack());
        my_friend_lv.setAdapter(mSuggestUserAdapter);
        // The footer starts in its TheOver state; the Weibo path later removes it.
        my_friend_lv.setFooterState(LoadingFooter.State.TheOver);
        if (fromType == FROM_WEIBO) {
            fragment_title_amtv.setText(getString(R.string.SOCIAL_WEIBO));
            LoadDataWeiBo();
        } else if (fromType == FROM_CONTACT) {
            fragment_title_amtv.setText(getString(R.string.SOCIAL_PHONE));
            MyFriendsActivity activity = MyFriendsActivity.this;
            // The contact list loads at once, as the Weibo list does. mPage is never advanced
            // here, so a load the list view asks for through the listener asks for page 1 again.
            my_friend_lv.setLoadNextListener(() -> activity.requestPhoneYouKnow());
            requestPhoneYouKnow();
        }
        mSuggestUserAdapter.setOnRemoveItemListener(new SuggestUserAdapter.OnRemoveItemListener() {
            @Override
            public void onRemoveItem(int position) {
                // The adapter passes the row's user id, which removeItem matches.
                removeItem(position);
            }
        });
    }

    /**
     * Removes every entry whose user id matches, walking backwards so removals do not shift the
     * indexes still to be visited. The loop runs down to index 0.
     */
    private void removeItem(int userID) {
        int size = mSuggestUserEntityList.size() - 1;
        for (; size >= 0; size--) {
            if (mSuggestUserEntityList.get(size).getUserId() == userID) {
                mSuggestUserEntityList.remove(mSuggestUserEntityList.get(size));
            }
        }
        // On the UI thread, if the last remaining row is a header it is removed too, so no section
        // title is left with no users under it. For example, [header A, user 5, header B, user 7]
        // with user 7 removed becomes [header A, user 5].
        runOnUiThread(() -> {
            if (mSuggestUserEntityList.get(mSuggestUserEntityList.size() - 1).isHeaderText()) {
                mSuggestUserEntityList.remove(mSuggestUserEntityList.size() - 1);
            }
            mSuggestUserAdapter.notifyDataSetChanged();
        });
    }

    /**
     * 获取我的好友中你可能认识的
     */
    private void requestPhoneYouKnow() {
        // First of the two contact requests. On success it appends, then starts
        // requestPhoneKnowYou even when bean is null, so the second set always lands after the
        // first; when getActivity() is null nothing is added. On error or failure a network tip is
        // shown, the second request is not made, and HANDLERRETRY only hides the spinner.
        AddFriendsController.getMyFriendsYouKnow(mPage, new IControllerCallback<List<SuggestUserWithSocialEntity>>() {
            @Override
            public void success(List<SuggestUserWithSocialEntity> bean, String response, long cursor, boolean isAllDone) {
                if (bean != null && getActivity() != null) {
                    mSuggestUserEntityList.addAll(bean);
                }
                requestPhoneKnowYou();
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                ErrorMsgUtil.NetErrorTip(getActivity());
                mHandler.sendEmptyMessage(HANDLERRETRY);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                ErrorMsgUtil.NetErrorTip(getActivity());
                mHandler.sendEmptyMessage(HANDLERRETRY);
            }
        });
    }

    /**
     * 获取我的的好友中认识你的
     */

    private void requestPhoneKnowYou() {
        // Second contact request, sent with the same mPage. Every outcome sends
        // HandlerSuggestUserListView, so the list refreshes with whatever the first request added
        // even when this one fails. The footer is left in place.
        AddFriendsController.getMyFriendsKnowYou(mPage, new IControllerCallback<List<SuggestUserWithSocialEntity>>() {
            @Override
            public void success(List<SuggestUserWithSocialEntity> bean, String response, long cursor, boolean isAllDone) {
                if (bean != null && getActivity() != null) {
                    mSuggestUserEntityList.addAll(bean);
                }
                mHandler.sendEmptyMessage(HandlerSuggestUserListView);
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                ErrorMsgUtil.NetErrorTip(getActivity());
                mHandler.sendEmptyMessage(HandlerSuggestUserListView);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                ErrorMsgUtil.NetErrorTip(getActivity());
                mHandler.sendEmptyMessage(HandlerSuggestUserListView);
            }
        });
    }

    private void LoadDataWeiBo() {
        // Single Weibo request with the token from the intent. On success it posts
        // HandlerStopLoading so the footer goes away; error and failure behave as in
        // requestPhoneYouKnow.
        AddFriendsController.getMyFriendsWeiBo(accessToken, new IControllerCallback<List<SuggestUserWithSocialEntity>>() {
            @Override
            public void success(List<SuggestUserWithSocialEntity> bean, String response, long cursor, boolean isAllDone) {
                if (bean != null && getActivity() != null) {
                    mSuggestUserEntityList.addAll(bean);
                }
                mHandler.sendEmptyMessage(HandlerStopLoading);
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                ErrorMsgUtil.NetErrorTip(getActivity());
                mHandler.sendEmptyMessage(HANDLERRETRY);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                ErrorMsgUtil.NetErrorTip(getActivity());
                mHandler.sendEmptyMessage(HANDLERRETRY);
            }
        });
    }

    private void uploadAddressBook() {
    }

    /**
     * Called on the main thread for each FollowMessageEvent; the adapter finds rows by screen
     * name. The null check covers an event that arrives before the adapter is built.
     */
    public void onEventMainThread(FollowMessageEvent event) {
        if (mSuggestUserAdapter == null)
            return;
        mSuggestUserAdapter.updateItem(event.getScreenName(), event.isFollow());
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no follow event reaches a destroyed screen.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the back arrow, so both close with one set of
        // animations.
        onKeyDownBack();
    }

    private void onKeyDownBack() {
        finish();
        // Called right after finish() so that closing uses these slide animations instead of the
        // default ones.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);

    }
}
