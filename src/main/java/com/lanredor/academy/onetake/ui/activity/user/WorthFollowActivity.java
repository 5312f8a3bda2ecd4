/*
 * Shows a header of friend-finding entries (contacts, Weibo, Twitter, top users) above a list of
 * collections that AddFriendsController loads. initializeViews needs the adapter, list and layout
 * manager from initializeData and the views that ButterKnife injects in setContentView; it builds
 * the header, attaches the adapter and starts LoadData. A load success replaces the list contents
 * inside a Runnable posted to mHandler, then sends a message that hides the loading indicator.
 * Resume and pause are forwarded to the visible WorthCollectionViewHolders. For Weibo, a stored
 * token is used directly; otherwise SSO runs, and its result comes back through onActivityResult
 * to mSsoHandler.
 */
package com.lanredor.academy.onetake.ui.activity.user;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.lanredor.academy.onetake.bean.collection.CollectionBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.controller.AddFriendsController;
import com.lanredor.academy.onetake.custom.WeakHandler;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.JsonUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.support.utils.UploadWeiboUtil;
import com.lanredor.academy.onetake.support.weibo.AccessTokenKeeper;
import com.lanredor.academy.onetake.ui.adapter.WorthCollectionAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.CollectionEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.DiscoverCollectionViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.WorthCollectionViewHolder;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.RecyclerView.NestedRecyclerView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorthFollowActivity extends AbstractAppCompatActivity {

    /**
     * Serves as the analytics page name in onResume/onPause and as the log tag in
     * getTwitterFriends.
     */
    private static final String TAG = WorthFollowActivity.class.getSimpleName();

    /**
     * Intent extra key read in getIntentData; when its value is ACTION_JUMP_TO_COLLECTIONS_TOP,
     * initHeadView scrolls the list past the header once the header is laid out.
     */
    public static final String INTENT_KEY_ACTON = "intent_key_action";
    public static final int ACTION_JUMP_TO_COLLECTIONS_TOP = 1;

    /**
     * Message codes for mHandler. Every message hides the loading indicator, and only
     * HandlerSuggestUserListView also advances page.
     */
    private static final int HandlerSuggestUserListView = 261;
    private static final int HandlerStopLoading = 262;
    private static final int HANDLERRETRY = 263;

    /**
     * Stays 0 when the intent has no INTENT_KEY_ACTON extra, which leaves the list at the top.
     */
    private int mAction;
    /**
     * Starts at 1 and goes up by one for each loaded response whose isAllDone is false.
     */
    private int page = 1;
    /**
     * Running sum of every dy passed to onScrolled, i.e. how far the list content has moved since
     * creation.
     */
    private int scrollY;

    /**
     * The same list object is handed to the adapter, so changes to it show up after
     * notifyDataSetChanged.
     */
    private List<CollectionEntity> mCollectionEntities;
    private LinearLayoutManager mLinearLayoutManager;
    private WorthCollectionAdapter mWorthCollectionAdapter;

    @Override
    protected void getIntentData() {
        if (getIntent() != null) {
            mAction = getIntent().getIntExtra(INTENT_KEY_ACTON, 0);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_worth_follow);
        StatusBarUtil.setColorNav(this);
        ButterKnife.inject(this);
    }

    @Override
    protected void initializeData() {
        // Weibo auth configuration with the requested scopes. The SsoHandler created next is the
        // one prepareForWeibo and onActivityResult use.
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(this);
        // The null checks let a repeated call reuse the existing list, layout manager and adapter
        // instead of replacing what the adapter holds.
        if (mCollectionEntities == null) {
            mCollectionEntities = new ArrayList<>();
            // Seeded with one CollectionEntity(0), so the first LoadData call passes a size of 1.
            mCollectionEntities.add(new CollectionEntity(0));
        }
        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new LinearLayoutManager(this);
        }
        if (null == mWorthCollectionAdapter) {
            // worth_follow_rv must already be injected here, because the weak reference captures
            // the view as it is at this moment.
            mWorthCollectionAdapter = new WorthCollectionAdapter(getActivity(), mCollectionEntities, mLinearLayoutManager, new WeakReference<>(worth_follow_rv));
        }
    }

    @Override
    protected void initializeViews() {
        // The indicator stays visible until mHandler handles its first message.
        loading_cpb.setVisibility(View.VISIBLE);
        fragment_title_amtv.getPaint().setFakeBoldText(true);
        fragment_title_amtv.setText(R.string.BUTTON_ADD_FRIENDS);
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        // The back icon and the system back key both end in onKeyDownBack.
        back_iv.setOnClickListener(v -> onKeyDownBack());

        // mLinearLayoutManager, which is also handed to the adapter, is the one attached to the list.
        worth_follow_rv.setLayoutManager(mLinearLayoutManager);
        // initHeadView runs before setAdapter: it registers the header on the adapter and sets
        // loading_cpb's top margin.
        initHeadView();
        worth_follow_rv.setAdapter(mWorthCollectionAdapter);
        worth_follow_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: scrolls of dy 30 and then 10 give scrollY 40, so a visible indicator is
                // shifted up by 40 px and follows the content.
                scrollY += dy;
                // keep the loading indicator moving with the list content
                if (loading_cpb.getVisibility() == View.VISIBLE) {
                    ViewCompat.setTranslationY(loading_cpb, -scrollY);
                }
            }
        });
        // First load, made after the adapter and header are in place, since the success path calls
        // notifyDataSetChanged.
        LoadData();
    }

    @Override
    protected void onResume() {
        App.onActivityResumePenaltyArea(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Runs after super.onResume, so visible holders resume only once the activity has resumed.
        onResumeOfFrame();
    }

    /**
     * Walks the adapter positions between the first and last visible item and resumes each one
     * that is a WorthCollectionViewHolder. With an empty list, both bounds are
     * RecyclerView.NO_POSITION (-1); the loop runs once, finds no holder, and does nothing.
     */
    public void onResumeOfFrame() {
        if (mLinearLayoutManager != null && worth_follow_rv != null) {
            int start = mLinearLayoutManager.findFirstVisibleItemPosition();
            int end = mLinearLayoutManager.findLastVisibleItemPosition();
            while (start <= end) {
                RecyclerView.ViewHolder viewHolder1 = worth_follow_rv.findViewHolderForAdapterPosition(start);
                if (viewHolder1 instanceof WorthCollectionViewHolder) {
                    ((WorthCollectionViewHolder) viewHolder1).onResume();
                }
                start++;
            }
        }
    }

    /**
     * Mirror of onResumeOfFrame: calls onStop on each visible WorthCollectionViewHolder. Example:
     * visible positions 2 to 5 check four holders, and the header or other holder types are
     * skipped by the instanceof test.
     */
    public void onPauseOfFrame() {
        if (mLinearLayoutManager != null && worth_follow_rv != null) {
            int start = mLinearLayoutManager.findFirstVisibleItemPosition();
            int end = mLinearLayoutManager.findLastVisibleItemPosition();
            while (start <= end) {
                RecyclerView.ViewHolder viewHolder1 = worth_follow_rv.findViewHolderForAdapterPosition(start);
                if (viewHolder1 instanceof WorthCollectionViewHolder) {
                    ((WorthCollectionViewHolder) viewHolder1).onStop();
                }
                start++;
            }
        }
    }

    @Override
    protected void onPause() {
        App.onActivityPausePenaltyArea(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        // Visible holders are stopped last, after the analytics pause calls and super.onPause.
        onPauseOfFrame();
    }

    @Override
    public void onBackPressed() {
        onKeyDownBack();
    }

    private void onKeyDownBack() {
        // overridePendingTransition must follow finish so the slide animation applies to this
        // exit.
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    // 微博 Web 授权类，提供登录等功能
    private AuthInfo mAuthInfo;
    /**
     * Handles the SSO flow that prepareForWeibo starts; onActivityResult forwards results to it.
     */
    private SsoHandler mSsoHandler;
    /**
     * Set only in prepareForWeibo, when a stored token passes the validity checks.
     */
    private String weiBoToken;

    /**
     * These header views are assigned in initHeadView and are null before it runs.
     */
    OneTakeProgressBar add_friend_weibo_cpb;
    OneTakeProgressBar add_friend_twitter_cpb;

    ImageView add_friends_wei_bo_iv;
    ImageView add_friends_twitter_iv;

    private AvenirNextRegularTextView add_friends_recommend;

    /**
     * Package-visible so WorthFollowActivity$$ViewInjector can assign them in inject and clear
     * them in reset.
     */
    AvenirNextRegularTextView fragment_title_amtv;
    ImageView back_iv;
    CircularProgressBar loading_cpb;
    NestedRecyclerView worth_follow_rv;
    View recommend_line;

    /**
     * Every message hides loading_cpb whatever its code; page changes only for
     * HandlerSuggestUserListView. The callback returns true, marking the message as handled.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            loading_cpb.setVisibility(View.GONE);
            if (msg.what == HandlerSuggestUserListView) {
                page++;
            }
            return true;
        }
    });

    private void LoadData() {
        // Passes the current list size, which is 1 on the first call because of the seeded entity.
        AddFriendsController.getWorthFollowCollections(mCollectionEntities.size(), new IControllerCallback<List<CollectionEntity>>() {
            @Override
            public void success(List<CollectionEntity> collectionEntities, String response, long cursor, boolean isAllDone) {
                super.success(collectionEntities, response, cursor, isAllDone);
                // A null result leaves the list unchanged and sends no message, so the indicator
                // stays visible.
                if (collectionEntities == null) {
                    return;
                }
                // Skips all UI work once the activity is gone or destroyed.
                if (checkActivityIsValid()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Static count of the fetched batch alone, without the title entity
                            // added below.
                            DiscoverCollectionViewHolder.CollectionsSumCount = collectionEntities.size();
                            // The list is cleared first, so each response replaces the content
                            // instead of appending.
                            mCollectionEntities.clear();

                            // Always true right after clear, so a title entity of type 260 always
                            // sits first. Example: 5 fetched entities make a list of 6 with the
                            // title at index 0.
                            if (mCollectionEntities.size() == 0) {
                                CollectionEntity collectionEntity = new CollectionEntity(260);
                                CollectionBean collectionBean = new CollectionBean();
                                collectionBean.setViewTitle(getString(R.string.LABEL_USER_COLLECTIONS));
                                collectionEntity.setCollectionBean(collectionBean);
                                mCollectionEntities.add(collectionEntity);
                            }

                            mCollectionEntities.addAll(collectionEntities);
                            mWorthCollectionAdapter.notifyDataSetChanged();

                            // isAllDone only decides whether page advances; the indicator is hidden
                            // either way.
                            if (isAllDone) {
                                // isAllDone only decides which code is sent. Both codes hide the
                                // indicator, but only the other branch advances page.
                                mHandler.sendEmptyMessage(HandlerStopLoading);
                            } else {
                                mHandler.sendEmptyMessage(HandlerSuggestUserListView);
                            }
                        }
                    });
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // Error and failure react the same way: a network error tip, then HANDLERRETRY,
                // which only hides the indicator.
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
     * False when getActivity() is null or the activity is destroyed; true otherwise.
     */
    private boolean checkActivityIsValid() {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return false;
        }
        return true;
    }

    private void initHeadView() {
        // Inflated against the list for its layout params but not attached, because the adapter
        // shows it as the header.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_head_add_friend, worth_follow_rv, false);

//        手机通讯录
        View addressBook = headView.findViewById(R.id.add_friends_address_book);
        // Touch listener that changes the row background while pressed; the same is used for the
        // Weibo and top-user rows.
        addressBook.setOnTouchListener(ColorFilterUtil.TouchFocusBackGroundChange());

//        微博
        View weiBo = headView.findViewById(R.id.add_friends_wei_bo);
        weiBo.setOnTouchListener(ColorFilterUtil.TouchFocusBackGroundChange());

//        Twitter
        View twitter = headView.findViewById(R.id.add_friends_twitter);

        View topUser = headView.findViewById(R.id.head_cell_top_user);
        topUser.setOnTouchListener(ColorFilterUtil.TouchFocusBackGroundChange());
        topUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.toUserRankActivity(getActivity());
            }
        });

//        箭头
        ImageView address_book_right_iv = (ImageView) headView.findViewById(R.id.address_book_right_iv);
        ImageView weibo_right_iv = (ImageView) headView.findViewById(R.id.weibo_right_iv);
        ImageView twitter_right_iv = (ImageView) headView.findViewById(R.id.twitter_right_iv);
        recommend_line = headView.findViewById(R.id.recommend_line);
        add_friends_wei_bo_iv = (ImageView) headView.findViewById(R.id.add_friends_wei_bo_iv);
        add_friends_twitter_iv = (ImageView) headView.findViewById(R.id.add_friends_twitter_iv);
        add_friend_weibo_cpb = (OneTakeProgressBar) headView.findViewById(R.id.add_friend_weibo_cpb);
        add_friend_twitter_cpb = (OneTakeProgressBar) headView.findViewById(R.id.add_friend_twitter_cpb);
        ImageView head_top_iv = (ImageView) headView.findViewById(R.id.top_user_top_right_iv);
        // All four arrow icons get the same colorLine tint.
        TintColorUtil.tintDrawable(getActivity(), head_top_iv, R.color.colorLine);
        TintColorUtil.tintDrawable(getActivity(), address_book_right_iv, R.color.colorLine);
        TintColorUtil.tintDrawable(getActivity(), weibo_right_iv, R.color.colorLine);
        TintColorUtil.tintDrawable(getActivity(), twitter_right_iv, R.color.colorLine);

//        loading
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loading_cpb.getLayoutParams();
        // Status bar height read from the platform's own dimension resource.
        int statusBarHeight = Resources.getSystem().getDimensionPixelOffset(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
        int bottomHeight = DensityUtil.dip2px(315);
        int topHeight = DensityUtil.dip2px(241);
        int metricsHeight = DensityUtil.getMetricsHeight(this);
        // Centers the indicator in the space below the header. Example: 1920 px screen, density 3
        // (315 dp = 945 px, 241 dp = 723 px), status bar 72 px: actualHeight = 1920 - 945 - 72 =
        // 903, topMargin = 903 / 2 + 723 = 451 + 723 = 1174 (integer division).
        int actualHeight = metricsHeight - bottomHeight - statusBarHeight;
        layoutParams.topMargin = actualHeight / 2 + topHeight;
        loading_cpb.setLayoutParams(layoutParams);

        add_friends_recommend = (AvenirNextRegularTextView) headView.findViewById(R.id.add_friends_recommend);
        AvenirNextRegularTextView add_friend_connect = (AvenirNextRegularTextView) headView.findViewById(R.id.add_friend_connect);
        AvenirNextRegularTextView add_friends_address_book_tv = (AvenirNextRegularTextView) headView.findViewById(R.id.add_friends_address_book_tv);
        AvenirNextRegularTextView add_friends_wei_bo_tv = (AvenirNextRegularTextView) headView.findViewById(R.id.add_friends_wei_bo_tv);
        AvenirNextRegularTextView head_cell_top_tv = (AvenirNextRegularTextView) headView.findViewById(R.id.head_cell_top_tv);
        head_cell_top_tv.getPaint().setFakeBoldText(true);
        add_friends_recommend.getPaint().setFakeBoldText(true);
        add_friends_wei_bo_tv.getPaint().setFakeBoldText(true);
        add_friend_connect.getPaint().setFakeBoldText(true);
        add_friends_address_book_tv.getPaint().setFakeBoldText(true);

        // Contacts opens MyFriendsActivity with no token and the FROM_CONTACT source.
        addressBook.setOnClickListener(v -> {
            IntentUtil.toMyFriendsActivity(getActivity(), null, MyFriendsActivity.FROM_CONTACT);
        });

        // Each click builds a new Twitter platform and asks for 50 friends from cursor 0. Only an
        // onComplete with action code 2 reaches getTwitterFriends; errors and cancels are ignored.
        twitter.setOnClickListener(v -> {
            Twitter tw = new Twitter();
            PlatformActionListener platformActionListener = new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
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
            };
            tw.setPlatformActionListener(platformActionListener);
            tw.listFriend(50, 0, null);
        });
        weiBo.setOnClickListener(v -> {
            prepareForWeibo();
        });

        // The header must be set before the list is laid out for the scroll below to measure it.
        mWorthCollectionAdapter.setHeaderView(headView);
        if (mAction == ACTION_JUMP_TO_COLLECTIONS_TOP) {
            // Posted so the header has been measured. The list then scrolls by the header height
            // and the indicator is shifted up by the same amount.
            headView.post(new Runnable() {
                @Override
                public void run() {
                    int viewHeight = headView.getMeasuredHeight();
                    worth_follow_rv.scrollBy(0, viewHeight);
                    ViewCompat.setTranslationY(loading_cpb, -viewHeight);
                }
            });

        }
    }

    /**
     * Becomes true on the first permission result; later results return right after the super
     * call.
     */
    private boolean requestedPermission = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestedPermission) {
            return;
        }
        requestedPermission = true;
    }

    /**
     * Reads the users list from the SDK result map, logs each user as JSON, and then logs all
     * names in one string, one per line.
     */
    public void getTwitterFriends(HashMap<String, Object> hashMap) {
        String result = "好友列表： ";
        ArrayList<HashMap> users = (ArrayList<HashMap>) hashMap.get("users");
        for (HashMap hashMap1 : users) {
            LogUtil.d(TAG, JsonUtil.mapToJsonString(hashMap1));
            result += "\n" + hashMap1.get("name");
        }
        LogUtil.d(TAG, result);
    }

    /**
     * 当 SSO 授权 Activity 退出时，该函数被调用。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SSO result has to reach mSsoHandler here, or the WbAuthListener from prepareForWeibo
        // is never called.
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the Weibo spinner in place of its icon. The authorize listener may be called off the
     * UI thread, so each of its callbacks restores the icon through runOnUiThread.
     */
    private void prepareForWeibo() {
        add_friend_weibo_cpb.setVisibility(View.VISIBLE);
        add_friends_wei_bo_iv.setVisibility(View.INVISIBLE);
        // 读取上次已保存的 AccessToken
        Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(WorthFollowActivity.this);

        // Fast path: a stored token that is valid and whose token and refresh token are both
        // non-empty opens MyFriendsActivity directly, without SSO.
        if (mAccessToken != null && mAccessToken.isSessionValid() && !"".equals(mAccessToken.getToken()) && !"".equals(mAccessToken.getRefreshToken())) {

            weiBoToken = mAccessToken.getToken();
            add_friend_weibo_cpb.setVisibility(View.INVISIBLE);
            add_friends_wei_bo_iv.setVisibility(View.VISIBLE);
            IntentUtil.toMyFriendsActivity(WorthFollowActivity.this, mAccessToken.getToken(), 1001);
        } else {
            mSsoHandler.authorize(new WbAuthListener() {
                @Override
                public void onSuccess(final Oauth2AccessToken token) {

                    // A valid token is uploaded and saved, so the next tap takes the fast path
                    // above.
                    if (token != null && token.isSessionValid()) {
                        UploadWeiboUtil.uploadWeiboByToken(getActivity(), token);
                        AccessTokenKeeper.writeAccessToken(WorthFollowActivity.this, token);
                        runOnUiThread(() -> {
                            add_friend_weibo_cpb.setVisibility(View.INVISIBLE);
                            add_friends_wei_bo_iv.setVisibility(View.VISIBLE);
                            IntentUtil.toMyFriendsActivity(WorthFollowActivity.this, token.getToken(), 1001);
                        });
                    }
                }

                @Override
                public void onFailure(WbConnectErrorMessage errorMessage) {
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

    @Override
    protected void onDestroy() {
        // The adapter is released before super.onDestroy runs.
        if (null != mWorthCollectionAdapter) {
            mWorthCollectionAdapter.release();
        }
        super.onDestroy();
    }
}
