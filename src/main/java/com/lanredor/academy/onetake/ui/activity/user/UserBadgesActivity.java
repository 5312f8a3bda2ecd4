/*
 * Shows a user's badges in a three-column grid, followed by nearby badges, with any the user does
 * not own grayed out. initializeViews needs the screen name, the bound views, the adapter and the
 * layout manager from the other setup hooks, and then starts two requests at once. Each request's
 * callback records its own status and checks the other's, so the grid is filled or the error shown
 * only when both answers allow it. The two status fields, the owned-URL map and the three lists
 * carry this state between callbacks. Event-bus messages and the back key all leave through
 * backClick.
 */
package com.lanredor.academy.onetake.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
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
import com.lanredor.academy.onetake.support.events.OpenVideoAutoCloseActivityEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.UserBadgeAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.BadgeEntity;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserBadgesActivity extends AbstractAppCompatActivity {

    /**
     * Request states for the two calls; each is one more than the last, giving 0 to 3, and they
     * are only compared for equality.
     */
    private static final int Nothing = 0;
    private static final int Requesting = Nothing + 1;
    private static final int RequestSuccess = Requesting + 1;
    private static final int RequestFailed = RequestSuccess + 1;

    ImageView back_iv;
    AvenirNextRegularTextView top_back_title;
    RecyclerView list_recyclerview;
    View loading_cpb;

    /**
     * mBadgeEntityList is what the adapter draws and is rebuilt from the other two lists.
     * mUserBadgeEntityList holds a leading BadgeEntity(101) entry followed by owned badges, and
     * mNearbyBadgeEntityList holds the nearby results.
     */
    List<BadgeEntity> mBadgeEntityList;
    List<BadgeEntity> mUserBadgeEntityList;
    List<BadgeEntity> mNearbyBadgeEntityList;
    UserBadgeAdapter mUserBadgeAdapter;
    GridLayoutManager mGridLayoutManager;
    /**
     * Used as a set: both key and value are the image URL of an owned badge, and nearby badges are
     * matched against its keys.
     */
    Map<String, String> mStringStringMap = new HashMap<>();
    private String screenName;
    /**
     * Both start at Nothing and are switched to Requesting together in volley_badges.
     */
    int mRequestUserBadgeStatus = Nothing;
    int mRequestUserNearbyBadgeStatus = Nothing;

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        if (TextUtil.isValidate(intent)) {
            setScreenName(intent.getStringExtra("activity_user_screen_name"));
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_badges);
        StatusBarUtil.setColorNav(this);
        // Injection must come after setContentView, because the injector finds the four views by
        // id in the inflated layout. Registering on the event bus lets the onEventMainThread
        // methods receive messages until onDestroy unregisters.
        ButterKnife.inject(this);
        App.RegisterEventBus(this);
    }

    @Override
    protected void initializeData() {
        if (mBadgeEntityList == null) {
            mBadgeEntityList = new ArrayList<>();
        }
        if (mUserBadgeEntityList == null) {
            mUserBadgeEntityList = new ArrayList<>();
        }
        if (mNearbyBadgeEntityList == null) {
            mNearbyBadgeEntityList = new ArrayList<>();
        }

        if (mUserBadgeAdapter == null) {
            // The adapter is handed mBadgeEntityList itself, so later clear/addAll calls on that
            // list followed by notifyDataSetChanged refresh the grid without a new adapter.
            mUserBadgeAdapter = new UserBadgeAdapter(getActivity(), mBadgeEntityList);
        }
        if (mGridLayoutManager == null) {
            // Each row has three spans; SpanSize decides for each position whether the entry fills
            // one span or all three.
            mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
            mGridLayoutManager.setSpanSizeLookup(new SpanSize());
        }
    }

    @Override
    protected void initializeViews() {
        top_back_title.getPaint().setFakeBoldText(true);
        loading_cpb.setVisibility(View.VISIBLE);
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        // A match with the signed-in user's screen name selects the own-magnets title and
        // setMe(true); any other user gets the formatted title with their name.
        if (getScreenName().equals(GlobalHelper.getUserScreenName())) {
            mUserBadgeAdapter.setMe(true);
            top_back_title.setText(getString(R.string.TITLE_MY_MAGNETS));
        } else {
            top_back_title.setText(String.format(getString(R.string.TITLE_USERS_MAGNETS), getScreenName()));
        }

        // The horizontal padding on each side is a twentieth of the screen width; for example, a
        // width of 1080 px gives 54 px on the left and on the right.
        int padding = DensityUtil.getMetricsWidth(getActivity()) / 20;
        list_recyclerview.setPadding(padding, 0, padding, 0);
        list_recyclerview.setHasFixedSize(true);
        list_recyclerview.setLayoutManager(mGridLayoutManager);
        list_recyclerview.setAdapter(mUserBadgeAdapter);

        volley_badges();
    }

    private void volley_badges() {
        // Both statuses are set before either request starts. Whichever callback returns first
        // therefore sees the other still Requesting and leaves the drawing or the error to it.
        mRequestUserBadgeStatus = Requesting;
        mRequestUserNearbyBadgeStatus = Requesting;

        volley_user_badges();
        volley_user_nearby_badges();
    }

    private void volley_user_badges() {
        UserController.getUserBadge(getScreenName(), new IControllerCallback<List<BadgeEntity>>() {
            @Override
            public void success(List<BadgeEntity> entity, String response, long cursor, boolean isAllDone) {
                super.success(entity, response, cursor, isAllDone);
                // The error and failure callbacks both end in the same handler, so a server error
                // bean and a network failure are handled alike.
                volley_user_badges_success(entity);
            }

            @Override
            public void error(ErrorBean bean) {
                super.error(bean);
                volley_user_badges_failure();
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                volley_user_badges_failure();
            }
        });
    }

    private void volley_user_badges_success(List<BadgeEntity> entity) {
        mRequestUserBadgeStatus = RequestSuccess;

        // The BadgeEntity(101) entry and the owned badges are added only for a valid result. Each
        // badge's image URL is recorded so that nearby badges can be matched against it.
        if (TextUtil.isValidate(entity)) {
            mUserBadgeEntityList.add(new BadgeEntity(101));
            mUserBadgeEntityList.addAll(entity);

            for (BadgeEntity badgeEntity : entity) {
                String url = badgeEntity.getBadgeBean().image_url;
                mStringStringMap.put(url, url);
            }
        }

        rebuildBadgeList();
    }

    /**
     * Rebuilds the displayed list from scratch, with owned entries first. What follows depends on
     * the nearby request: the BadgeEntity 103 and 105 entries while it is still Requesting, the
     * 103 entry and the nearby badges once it has succeeded with a valid list, and nothing more
     * otherwise.
     */
    private void rebuildBadgeList() {
        mBadgeEntityList.clear();
        mBadgeEntityList.addAll(mUserBadgeEntityList);
        if (mRequestUserNearbyBadgeStatus == Requesting) {
            mBadgeEntityList.add(new BadgeEntity(103));
            mBadgeEntityList.add(new BadgeEntity(105));
        } else if (mRequestUserNearbyBadgeStatus == RequestSuccess) {
            if (TextUtil.isValidate(mNearbyBadgeEntityList)) {
                mBadgeEntityList.add(new BadgeEntity(103));

                // Nearby badges the user does not own are shown grayed out
                for (BadgeEntity nearEntity : mNearbyBadgeEntityList) {
                    if (!mStringStringMap.containsKey(nearEntity.getBadgeBean().image_url)) {
                        nearEntity.setGray(true);
                    }
                }
                mBadgeEntityList.addAll(mNearbyBadgeEntityList);
            }
        }

        // Hiding the spinner and notifying the adapter are posted to the UI thread, so the
        // callback never touches the views directly.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                loading_cpb.setVisibility(View.GONE);
                mUserBadgeAdapter.notifyDataSetChanged();
            });
        }
    }

    /**
     * The own-badges request failed. If the nearby request also failed, the spinner is hidden and
     * a network error tip is shown. If nearby already succeeded, the list is rebuilt from what is
     * stored. If nearby is still Requesting, its callback finishes the work.
     */
    private void volley_user_badges_failure() {
        mRequestUserBadgeStatus = RequestFailed;

        if (mRequestUserNearbyBadgeStatus == RequestFailed) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> loading_cpb.setVisibility(View.GONE));
            }
            ErrorMsgUtil.NetErrorTip(getActivity());
        } else if (mRequestUserNearbyBadgeStatus == RequestSuccess) {
            rebuildBadgeList();
        }
    }

    private void volley_user_nearby_badges() {
        UserController.getUserNearbyBadge(getScreenName(), new IControllerCallback<List<BadgeEntity>>() {
            @Override
            public void success(List<BadgeEntity> entity, String response, long cursor, boolean isAllDone) {
                super.success(entity, response, cursor, isAllDone);
                volley_user_nearby_badges_success(entity);
            }

            @Override
            public void error(ErrorBean bean) {
                super.error(bean);
                volley_user_nearby_badges_failure();
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                volley_user_nearby_badges_failure();
            }
        });
    }

    /**
     * Stores the nearby results first. If the own-badges request has already succeeded, this
     * builds the same list that rebuildBadgeList would. If that request failed, the error tip is
     * shown. If it is still Requesting, the own-badges callback builds the full list later.
     */
    private void volley_user_nearby_badges_success(List<BadgeEntity> entity) {
        mRequestUserNearbyBadgeStatus = RequestSuccess;

        mNearbyBadgeEntityList.addAll(entity);
        if (mRequestUserBadgeStatus == RequestSuccess) {
            mBadgeEntityList.clear();
            mBadgeEntityList.addAll(mUserBadgeEntityList);
            if (TextUtil.isValidate(mNearbyBadgeEntityList)) {
                mBadgeEntityList.add(new BadgeEntity(103));

                // For example, owned URLs {a, b} and nearby badges with URLs a and c leave a in
                // color and gray out c.
                for (BadgeEntity nearEntity : mNearbyBadgeEntityList) {
                    if (!mStringStringMap.containsKey(nearEntity.getBadgeBean().image_url)) {
                        nearEntity.setGray(true);
                    }
                }
                mBadgeEntityList.addAll(mNearbyBadgeEntityList);
            }
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    loading_cpb.setVisibility(View.GONE);
                    mUserBadgeAdapter.notifyDataSetChanged();
                });
            }
        } else if (mRequestUserBadgeStatus == RequestFailed) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> loading_cpb.setVisibility(View.GONE));
            }
            ErrorMsgUtil.NetErrorTip(getActivity());
        }
    }

    /**
     * The nearby request failed. If both requests failed, the error tip appears. If own badges
     * succeeded, only the owned entries are shown, without the 103 section entry.
     */
    private void volley_user_nearby_badges_failure() {
        mRequestUserNearbyBadgeStatus = RequestFailed;

        if (mRequestUserBadgeStatus == RequestFailed) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> loading_cpb.setVisibility(View.GONE));
            }
            ErrorMsgUtil.NetErrorTip(getActivity());
        } else if (mRequestUserBadgeStatus == RequestSuccess) {
            mBadgeEntityList.clear();
            mBadgeEntityList.addAll(mUserBadgeEntityList);
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    loading_cpb.setVisibility(View.GONE);
                    mUserBadgeAdapter.notifyDataSetChanged();
                });
            }
        }
    }

    void back_iv_click(View v) {
        backClick();
    }

    /**
     * Only a finish message carrying the path "PublishVideoPath" closes this screen; messages with
     * any other path are ignored.
     */
    public void onEventMainThread(FinishActivityMessageEvent event) {
        String activityPath = event.getActivityPath();

        if (activityPath.equals("PublishVideoPath")) {
            backClick();
        }
    }

    public void onEventMainThread(OpenVideoAutoCloseActivityEvent event) {
        finish();
    }

    public void onEventMainThread(BackHomeEvent event) {
        backClick();
    }

    @Override
    protected void onResume() {
        App.onActivityResume(getActivity());
        super.onResume();
        // Page timing is reported under the class's simple name, started here and ended in
        // onPause.
        MobclickAgent.onPageStart(UserBadgesActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        App.onActivityPause(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(UserBadgesActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs backClick and then still passes the event on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The back image, the back key, the finish message and the back-home event all leave through
     * this single IntentUtil call.
     */
    public void backClick() {
        IntentUtil.PushAwayFromLeftInRightOutBack(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public class SpanSize extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            // The entry is read from the adapter's getCards at the position the grid asks about,
            // so each span follows the adapter's current contents.
            BadgeEntity badgeEntity = mUserBadgeAdapter.getCards().get(position);
            int viewType = badgeEntity.getViewType();
            // Badge cells take one column; every other row spans the full width
            if (viewType != 102 && viewType != 104) {
                // For example, an entry of view type 101 or 103 returns 3 and fills the whole row.
                return 3;
            }
            return 1;
        }
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getScreenName() {
        return screenName;
    }
}
