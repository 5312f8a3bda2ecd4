/*
 * Shows a three-column grid of badges handed over as a Parcelable list extra. initializeData turns
 * each BadgeBean into a BadgeEntity, grayed when the user lacks that badge, and builds the adapter
 * and the grid manager that initializeViews attaches to the RecyclerView. SpanSize reads the
 * adapter's cards to size each cell. The back arrow, the back key and two of the EventBus events
 * all leave through backClick. Resume and pause report the page to MobclickAgent.
 */
package com.lanredor.academy.onetake.ui.activity.user;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.photo.BadgeBean;
import com.lanredor.academy.onetake.bean.timeline.TimeLineBadgeBean;
import com.lanredor.academy.onetake.support.events.BackHomeEvent;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.OpenVideoAutoCloseActivityEvent;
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
import java.util.List;

public class NearbyBadgesActivity extends AbstractAppCompatActivity {
    GridLayoutManager mGridLayoutManager;
    UserBadgeAdapter mUserBadgeAdapter;
    List<BadgeEntity> mNearbyBadgeEntityList;
    ImageView back_iv;
    AvenirNextRegularTextView top_back_title;
    RecyclerView list_recyclerview;
    private ArrayList<BadgeBean> mBadgeBeanList;
    /**
     * Key under which callers put the ArrayList of BadgeBean.
     */
    public static final String DATA_BADGEBEANLIST = "data_badgebean_list";

    @Override
    protected void getIntentData() {
        mBadgeBeanList = getIntent().getParcelableArrayListExtra(DATA_BADGEBEANLIST);
        // When TextUtil.isValidate rejects the list, the activity finishes; initializeData still
        // checks for null on its own.
        if (TextUtil.isValidate(mBadgeBeanList))
            ;
        else
            finish();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_nearby_badges);
        StatusBarUtil.setColorNav(this);
        ButterKnife.inject(this);
        App.RegisterEventBus(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs backClick and is still handed on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            backClick();
        return super.onKeyDown(keyCode, event);
    }

    public void backClick() {
        IntentUtil.PushAwayFromLeftInRightOutBack(this);
    }

    void back_iv_click(View view) {
        backClick();
    }

    public void onEventMainThread(FinishActivityMessageEvent event) {
        // Only an event carrying the exact path "PublishVideoPath" closes this screen.
        if (event.getActivityPath().equals("PublishVideoPath")) {
            backClick();
        }
    }

    public void onEventMainThread(OpenVideoAutoCloseActivityEvent event) {
        // Closes with a plain finish(), without backClick's transition.
        finish();
    }

    public void onEventMainThread(BackHomeEvent event) {
        backClick();
    }

    @Override
    protected void onResume() {
        // The penalty-area call comes before super.onResume, and onPause mirrors it before
        // super.onPause.
        App.onActivityResumePenaltyArea(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(NearbyBadgesActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        App.onActivityPausePenaltyArea(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(NearbyBadgesActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    protected void initializeData() {
        if (mNearbyBadgeEntityList == null)
            mNearbyBadgeEntityList = new ArrayList<BadgeEntity>();
        if (mBadgeBeanList != null) for (BadgeBean badgeBean : mBadgeBeanList) {
            // View type 104 is one of the two types that SpanSize gives a single cell; the final 0
            // is passed as given.
            BadgeEntity badgeEntity = new BadgeEntity(104, new TimeLineBadgeBean(badgeBean.image_url, badgeBean.name_cn, badgeBean.name_en, badgeBean.reason_cn, badgeBean.reason_en, 0));
            // Badges the user does not hold are shown gray.
            badgeEntity.setGray(!badgeBean.has_badge);
            mNearbyBadgeEntityList.add(badgeEntity);
        }
        if (mUserBadgeAdapter == null) {
            mUserBadgeAdapter = new UserBadgeAdapter(getActivity(), mNearbyBadgeEntityList);
            mUserBadgeAdapter.setMe(false);
        }
        if (mGridLayoutManager == null) {
            // Three spans, the same value SpanSize returns for a full-width row.
            mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
            mGridLayoutManager.setSpanSizeLookup(new SpanSize());
        }
    }

    @Override
    protected void initializeViews() {
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        top_back_title.getPaint().setFakeBoldText(true);
        top_back_title.setText(getString(R.string.TITLE_NEARBY_MAGNETS));
        // The padding scales with screen width. If getMetricsWidth returns 1080, left and right
        // get 54 and top gets 108.
        int left = DensityUtil.getMetricsWidth(getActivity()) / 20;
        int top =  DensityUtil.getMetricsWidth(getActivity()) / 10;
        list_recyclerview.setPadding(left, top, left, 0);
        list_recyclerview.setHasFixedSize(true);
        list_recyclerview.setLayoutManager(mGridLayoutManager);
        list_recyclerview.setAdapter(mUserBadgeAdapter);
    }

    public class SpanSize extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            // The view type comes from the adapter's card at this position, so the sizes follow
            // the adapter's list. With one-span cells in a three-span grid, three badges share a
            // row.
            int viewType = mUserBadgeAdapter.getCards().get(position).getViewType();
            // badge cells take one column, everything else spans the full row
            if (viewType == 102 || viewType == 104) {
                return 1;
            } else {
                return 3;
            }
        }
    }

}
