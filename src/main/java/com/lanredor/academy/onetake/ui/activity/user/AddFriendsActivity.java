/*
 * Add-friends screen: a paged list of recommended users, with a header row linking to the address
 * book, Weibo and Twitter. LoadData asks AddFriendsController for a page, appends the result to
 * the shared list on the UI thread, then posts a message to mHandler. The handler hides the
 * spinner, sets the footer and advances the page counter. The Weibo entry reuses a stored token or
 * runs SSO authorization, whose result comes back through onActivityResult. FollowMessageEvent
 * posts update rows, with the event bus registered in setContentView and unregistered in
 * onDestroy.
 */
package com.lanredor.academy.onetake.ui.activity.user;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.twitter.Twitter;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.controller.AddFriendsController;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.FollowMessageEvent;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.JsonUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.support.utils.UploadWeiboUtil;
import com.lanredor.academy.onetake.support.weibo.AccessTokenKeeper;
import com.lanredor.academy.onetake.ui.adapter.SuggestUserAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.SuggestUserWithSocialEntity;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooter;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddFriendsActivity extends AbstractAppCompatActivity {

    /**
     * Message codes sent from the load callback to mHandler; the switch there has no case for
     * HANDLERRETRY, so a failed load only hides the spinner.
     */
    private static final int HandlerSuggestUserListView = 0x105;
    private static final int HandlerStopLoading = 0x106;
    private static final int HANDLERRETRY = 0x107;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_add_friend);
        StatusBarUtil.setColorNav(this);
        // The injection must run before initializeViews touches the four injected views.
        ButterKnife.inject(this);
        App.RegisterEventBus(this);
    }
    /**
     * Page number sent with each load, starting at 1; it only advances after a page of 10 or more
     * items, e.g. 1 to 2.
     */
    private int page = 1;

    private SsoHandler mSsoHandler;

    private List<SuggestUserWithSocialEntity> mSuggestUserEntityList;

    private SuggestUserAdapter mSuggestUserAdapter;

    private AuthInfo mAuthInfo;

    /**
     * Only set when a stored Weibo token is reused in prepareForWeibo.
     */
    private String weiBoToken;
    AvenirNextRegularTextView fragment_title_amtv;
    ImageView back_iv;
    CircularProgressBar loading_cpb;
    /**
     * The fields from here to recommend_line are not injected; initHeadView fills them from the
     * header layout, so they are null until it has run.
     */
    OneTakeProgressBar add_friend_weibo_cpb;
    OneTakeProgressBar add_friend_twitter_cpb;
    PageFooterListView add_friend_lv;
    private AvenirNextRegularTextView add_friends_recommend;
    ImageView add_friends_wei_bo_iv;
    ImageView add_friends_twitter_iv;
    View recommend_line;




    /**
     * Builds the Weibo auth settings from an app key, a redirect URL and a comma-separated scope
     * list.
     */
    @Override
    protected void initializeData() {
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

        // 使用 SSO 授权
        mSsoHandler = new SsoHandler(this);

        // The null checks keep an existing list and adapter, so the adapter stays backed by the
        // same list that LoadData appends to and removeItem edits.
        if (mSuggestUserEntityList == null) {
            mSuggestUserEntityList = new ArrayList<>();
        }
        if (mSuggestUserAdapter == null) {
            mSuggestUserAdapter = new SuggestUserAdapter(getActivity(), mSuggestUserEntityList, true);
        }


    }

    @Override
    protected void initializeViews() {

        // Stays visible until the first message reaches mHandler.
        loading_cpb.setVisibility(View.VISIBLE);
        fragment_title_amtv.getPaint().setFakeBoldText(true);
        fragment_title_amtv.setText(getString(R.string.BUTTON_ADD_FRIENDS));
        back_iv.setOnClickListener(v -> onKeyDownBack());
        // Called before setAdapter, which older ListView versions require before a header view can
        // be added.
        initHeadView();
        add_friend_lv.setAdapter(mSuggestUserAdapter);
        add_friend_lv.setFooterState(LoadingFooter.State.TheEnd);
        // Scrolling to the footer loads the next page with the current page counter.
        add_friend_lv.setLoadNextListener(() -> LoadData());
        LoadData();
        // Forwards the adapter's remove request to removeItem with the value the adapter passes.
        mSuggestUserAdapter.setOnRemoveItemListener(new SuggestUserAdapter.OnRemoveItemListener() {
            @Override
            public void onRemoveItem(int positon) {
                removeItem(positon);
            }
        });


    }

    /**
     * Walks the list from the end so a removal does not shift entries not yet checked. It drops
     * every entry whose user id equals the argument, then refreshes the adapter on the UI thread.
     */
    private void removeItem(int postion) {
        for (int i = mSuggestUserEntityList.size() - 1; i >= 0; i--) {
            if (mSuggestUserEntityList.get(i).getUserId() == postion)

                mSuggestUserEntityList.remove(mSuggestUserEntityList.get(i));
        }
        runOnUiThread(() -> {
            mSuggestUserAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Inflates the list header and fills the header-based fields. It tints the arrow icons, places
     * the loading spinner and wires the three entry rows. Finally it attaches the header to the
     * list.
     */
    private void initHeadView() {
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_head_add_friend, null);
        View addressBook = headView.findViewById(R.id.add_friends_address_book);
        View weiBo = headView.findViewById(R.id.add_friends_wei_bo);
        View twitter = headView.findViewById(R.id.add_friends_twitter);
        ImageView address_bool_loading_iv = (ImageView) headView.findViewById(R.id.address_book_right_iv);
        ImageView weiBo_loading_iv = (ImageView) headView.findViewById(R.id.weibo_right_iv);
        recommend_line=headView.findViewById(R.id.recommend_line);
        add_friends_wei_bo_iv=(ImageView)headView.findViewById(R.id.add_friends_wei_bo_iv);
        add_friends_twitter_iv=(ImageView)headView.findViewById(R.id.add_friends_twitter_iv);

        add_friend_weibo_cpb=(OneTakeProgressBar)headView.findViewById(R.id.add_friend_weibo_cpb);
        add_friend_twitter_cpb=(OneTakeProgressBar)headView.findViewById(R.id.add_friend_twitter_cpb);


        ImageView twitter_loading_iv = (ImageView) headView.findViewById(R.id.twitter_right_iv);
        // All three right-hand arrows get the same line colour.
        TintColorUtil.tintDrawable(getActivity(), address_bool_loading_iv, R.color.colorLine);
        TintColorUtil.tintDrawable(getActivity(), weiBo_loading_iv, R.color.colorLine);
        TintColorUtil.tintDrawable(getActivity(), twitter_loading_iv, R.color.colorLine);


        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loading_cpb.getLayoutParams();
        // Centres the spinner vertically, then pushes it down: top margin = (screen height − 315dp
        // − status bar height) / 2 + 241dp. For example, a 1920px screen with dip2px giving 945px
        // and 723px and a 72px status bar gives (1920 − 945 − 72) / 2 = 451, then 451 + 723 =
        // 1174px.
        layoutParams.topMargin = (DensityUtil.getMetricsHeight(this) - DensityUtil.dip2px(315) - Resources.getSystem().getDimensionPixelOffset(Resources.getSystem().
                getIdentifier("status_bar_height",
                        "dimen", "android"))) / 2 + DensityUtil.dip2px(241);
        loading_cpb.setLayoutParams(layoutParams);

        add_friends_recommend = (AvenirNextRegularTextView) headView.findViewById(R.id.add_friends_recommend);
        AvenirNextRegularTextView add_friend_connect = (AvenirNextRegularTextView) headView.findViewById(R.id.add_friend_connect);
        AvenirNextRegularTextView add_friends_address_book_tv = (AvenirNextRegularTextView) headView.findViewById(R.id.add_friends_address_book_tv);
        AvenirNextRegularTextView add_friends_wei_bo_tv = (AvenirNextRegularTextView) headView.findViewById(R.id.add_friends_wei_bo_tv);
        add_friends_recommend.getPaint().setFakeBoldText(true);
        add_friends_wei_bo_tv.getPaint().setFakeBoldText(true);
        add_friend_connect.getPaint().setFakeBoldText(true);
        add_friends_address_book_tv.getPaint().setFakeBoldText(true);

        // The address book row opens the friends screen with no token and the contact source flag.
        addressBook.setOnClickListener(v -> {
            IntentUtil.toMyFriendsActivity(getActivity(), null, MyFriendsActivity.FROM_CONTACT);
        });
        // Twitter row: requests a friend list through the ShareSDK platform. Only onComplete with
        // action 2 is handled; errors and cancels are ignored.
        twitter.setOnClickListener(v -> {

            Twitter twitter1 = new Twitter();
            twitter1.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    // 2 is the friend-list action
                    if (i == 2) {
                        getTwitterFriends(hashMap);
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
            twitter1.listFriend(50, 0, null);
        });
        // The Weibo row starts the token check or authorization in prepareForWeibo.
        weiBo.setOnClickListener(v -> {
            prepareForWeibo();
        });
        add_friend_lv.addHeaderView(headView);
    }


    /**
     * Requests recommendations, passing the number of users already held and the page counter.
     */
    private void LoadData() {
        AddFriendsController.getAddFriendsRecommend(mSuggestUserEntityList.size(), page, new IControllerCallback<List<SuggestUserWithSocialEntity>>() {

            @Override
            public void success(List<SuggestUserWithSocialEntity> data, String response, long cursor, boolean isAllDone) {
                if (data != null) {
                    if (getActivity() != null) {
                        // The addAll runnable is queued on the main looper before the handler
                        // message is sent, so the handler's notifyDataSetChanged sees the new
                        // items. If the activity is gone, the data is dropped.
                        getActivity().runOnUiThread(() -> mSuggestUserEntityList.addAll(data));
                    }
                }
                // A page with fewer than 10 items, e.g. 7, counts as the last one and stops
                // loading. A null or full page keeps paging and advances the counter.
                if (data != null && data.size() < 10) {
                    //没有可以刷的数据
                    mHandler.sendEmptyMessage(HandlerStopLoading);
                } else {
                    mHandler.sendEmptyMessage(HandlerSuggestUserListView);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // Shows the network error tip, then lets the handler hide the spinner.
                ErrorMsgUtil.NetErrorTip(getActivity());
                mHandler.sendEmptyMessage(HANDLERRETRY);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                ErrorMsgUtil.NetErrorTip(getActivity());
                mHandler.sendEmptyMessage(HANDLERRETRY);
            }
        });
    }

    /**
     * Runs on the main thread and hides the initial spinner first for every message code. The
     * "recommend" heading and its divider appear only once the list is non-empty.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loading_cpb.setVisibility(View.GONE);
            switch (msg.what) {
                case HandlerStopLoading: {
                    if (mSuggestUserEntityList.size() != 0){
                        add_friends_recommend.setVisibility(View.VISIBLE);
                        recommend_line.setVisibility(View.VISIBLE);
                    }
                    // On the last page, the footer is set to TheOver and then removed, so no
                    // further load is triggered.
                    add_friend_lv.setFooterState(LoadingFooter.State.TheOver);
                    mSuggestUserAdapter.notifyDataSetChanged();
                    add_friend_lv.removeFooter();
                }
                break;
                case HandlerSuggestUserListView: {
                    add_friend_lv.setFooterState(LoadingFooter.State.TheEnd);
                    mSuggestUserAdapter.notifyDataSetChanged();
                    // Advances only after a full page, so the next LoadData asks for the following
                    // page.
                    page++;
                    if (mSuggestUserEntityList.size() != 0) {
                        add_friends_recommend.setVisibility(View.VISIBLE);
                        recommend_line.setVisibility(View.VISIBLE);
                    }
                }
                break;

            }
        }
    };


    /**
     * Becomes true on the first permission result; later results return at once.
     */
    private boolean requestedPermission = false;


    @Override
    protected void getIntentData() {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestedPermission) return;
        requestedPermission = true;
    }

    /**
     * Expects a "users" list of maps in the Twitter result; the loop needs that entry to be
     * non-null. It logs each user as JSON, then logs all names joined by line breaks.
     */
    public void getTwitterFriends(HashMap<String, Object> hashMap) {
        ArrayList<HashMap<String, Object>> users = (ArrayList<HashMap<String, Object>>) hashMap.get("users");
        String name = "好友列表： ";
        for (HashMap<String, Object> value : users) {
            LogUtil.d("ljc", JsonUtil.mapToJsonString(value));
            name += "\n" + value.get("name");

        }
        LogUtil.d("ljc", name);
    }

    /**
     * The Weibo SSO result returns here and must be passed to mSsoHandler, or the WbAuthListener
     * in prepareForWeibo is never called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Swaps the Weibo icon for a spinner while a token is obtained. Each completed path restores
     * the icon before opening the friends screen with the token and code 1001.
     */
    private void prepareForWeibo() {
        add_friend_weibo_cpb.setVisibility(View.VISIBLE);
        add_friends_wei_bo_iv.setVisibility(View.INVISIBLE);
        Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(this);
        // A stored token is reused only if it is present, still valid, and has a non-empty access
        // token and refresh token.
        if (mAccessToken != null && mAccessToken.isSessionValid()&&!"".equals(mAccessToken.getToken())&&!"".equals(mAccessToken.getRefreshToken())) {
            weiBoToken = mAccessToken.getToken();
            add_friend_weibo_cpb.setVisibility(View.INVISIBLE);
            add_friends_wei_bo_iv.setVisibility(View.VISIBLE);
            IntentUtil.toMyFriendsActivity(this, mAccessToken.getToken(), 1001);
        } else {
            mSsoHandler.authorize(new WbAuthListener() {
                @Override
                public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
                    // A null or invalid token here leaves the spinner showing and opens nothing. A
                    // valid token is uploaded, saved for later reuse, and then the UI is updated
                    // on the main thread.
                    if (oauth2AccessToken != null && oauth2AccessToken.isSessionValid()) {
                        UploadWeiboUtil.uploadWeiboByToken(getActivity(),oauth2AccessToken);
                        AccessTokenKeeper.writeAccessToken(AddFriendsActivity.this, oauth2AccessToken);
                        runOnUiThread(() -> {
                            add_friend_weibo_cpb.setVisibility(View.INVISIBLE);
                            add_friends_wei_bo_iv.setVisibility(View.VISIBLE);
                            IntentUtil.toMyFriendsActivity(AddFriendsActivity.this, oauth2AccessToken.getToken(), 1001);
                        });
                    }
                }

                @Override
                public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
                    // On failure, shows the network tip and puts the icon back.
                    ErrorMsgUtil.NetErrorTip(getActivity());
                    runOnUiThread(() -> {
                        add_friend_weibo_cpb.setVisibility(View.INVISIBLE);
                        add_friends_wei_bo_iv.setVisibility(View.VISIBLE);
                    });
                }

                @Override
                public void cancel() {
                    runOnUiThread(() -> {
                        add_friend_weibo_cpb.setVisibility(View.INVISIBLE);
                        add_friends_wei_bo_iv.setVisibility(View.VISIBLE);
                    });
                }
            });
        }


    }

    /**
     * The event bus calls this on the main thread for follow changes, updating the matching row by
     * screen name. Events that arrive before the adapter exists are ignored.
     */
    public void onEventMainThread(FollowMessageEvent event) {
        if (mSuggestUserAdapter == null) return;
        mSuggestUserAdapter.updateItem(event.getScreenName(), event.isFollow());
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super to pair with the registration in setContentView.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    /**
     * The system back key takes the same exit path as the back arrow.
     */
    @Override
    public void onBackPressed() {
        onKeyDownBack();
    }

    /**
     * Finishes and then sets the slide-out transition used for leaving this screen.
     */
    private void onKeyDownBack() {
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }
}
