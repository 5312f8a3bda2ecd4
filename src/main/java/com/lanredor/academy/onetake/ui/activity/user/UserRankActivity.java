/*
 * Hosts a UsersRankFragment under a bold title with a back icon, and closes with a push-left-in,
 * push-right-out animation. setContentView inflates the layout, registers on the event bus and
 * binds the views. initializeData creates the fragment, which initializeViews adds under the tag
 * mUsersRankFragment, so initializeData must run first. getIntentData and netRequest do nothing
 * here.
 */
package com.lanredor.academy.onetake.ui.activity.user;

import android.os.Handler;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.events.BackHomeEvent;
import com.lanredor.academy.onetake.support.events.OpenVideoAutoCloseActivityEvent;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.base.AbstractInteractionAppCompatActivity;
import com.lanredor.academy.onetake.ui.fragment.search.UsersRankFragment;
import com.umeng.analytics.MobclickAgent;

public class UserRankActivity extends AbstractInteractionAppCompatActivity {

    @InjectView(R.id.top_back_title)
    TextView top_back_title;
    @InjectView(R.id.back_iv)
    ImageView back_iv;

    private UsersRankFragment mUsersRankFragment;

    /**
     * Used only to post and remove the back button's mRunnable.
     */
    private Handler mHandler = new Handler() {
    };

    @Override
    protected void getIntentData() {
    }


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_rank);
        StatusBarUtil.setColorNav(this);
        App.RegisterEventBus(this);
        ButterKnife.inject(this);
    }

    @Override
    protected void initializeData() {
        // The fragment is created once and kept if this hook runs again.
        if (TextUtil.isNull(mUsersRankFragment))
            mUsersRankFragment = UsersRankFragment.newInstance();
    }

    @Override
    protected void initializeViews() {
        top_back_title.getPaint().setFakeBoldText(true);
        // Uses the same press-and-release logic as other screens, but on release goes straight to
        // onKeyDownBack.
        back_iv.setOnTouchListener((v, event) -> {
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
                        onKeyDownBack();
                    }
                    break;
            }
            return true;
        });
        top_back_title.setText(R.string.TITLE_TOP_USERS);
        // The tag check stops a second copy from being added when the fragment manager already
        // holds one, for example one restored after recreation.
        if (getSupportFragmentManager().findFragmentByTag("mUsersRankFragment") == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.user_rank_fragment, mUsersRankFragment, "mUsersRankFragment").commit();
    }

    @Override
    protected void netRequest() {

    }

    public void onEventMainThread(BackHomeEvent backHomeEvent) {
        // Goes through onBackPressed, so it closes with the same animation. The video event below
        // finishes without setting a transition.
        onBackPressed();
    }

    public void onEventMainThread(OpenVideoAutoCloseActivityEvent openVideoAutoCloseActivityEvent) {
        finish();
    }

    @Override
    protected void onResume() {
        // The App hooks run before super in both onResume and onPause.
        App.onActivityResume(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(UserFollowingActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        App.onActivityPause(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(UserFollowingActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super, matching the registration in setContentView.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back always finishes the activity through onKeyDownBack.
        onKeyDownBack();
    }

    private void onKeyDownBack() {
        finish();
        // Set right after finish so that this pair of animations replaces the default exit
        // transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    private UserRankActivity getActivity() {
        return this;
    }
}
