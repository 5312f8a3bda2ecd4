/*
 * Shows the user's invite codes in a pull-to-refresh list, fetching them with
 * UserController.getInviteCodes on first display, on each pull and on retry. setContentView binds
 * the views, initializeData creates the list, adapter and layout manager, and initializeViews
 * needs both before it configures the views and starts the first load. The adapter shares
 * mInviteCodeEntityList, so the callbacks change that list in place and then notify. Every
 * callback moves to the UI thread and ends the refresh and loading states. Success replaces the
 * codes and toggles the empty message, while error and failure show a tip and reveal retry only
 * when nothing is listed.
 */
package com.lanredor.academy.onetake.ui.activity.settings;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.adapter.InviteCodeAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.InviteCodeEntity;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.XLPullToRefresh.PtrOneTakeDefaultHeader;
import com.lanredor.academy.onetake.widgets.XLPullToRefresh.PtrOneTakeFrameLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.ArrayList;
import java.util.List;

public class InviteCodeActivity extends AbstractAppCompatActivity {

    // views
    ImageView back_iv;
    PtrOneTakeFrameLayout pull_refresh_pcfl;
    RecyclerView list_recyclerview;
    ImageView retry_btn_iv;
    View loading_cpb;
    AvenirNextRegularTextView empty_message_state_artv;

    // data
    List<InviteCodeEntity> mInviteCodeEntityList;
    /**
     * The adapter wraps the same list object as mInviteCodeEntityList, so that list must only be
     * cleared and refilled, never reassigned, or the adapter would keep showing the old one.
     */
    InviteCodeAdapter mInviteCodeAdapter;
    LinearLayoutManager mLinearLayoutManager;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_invite_code);

        StatusBarUtil.setColorNav(this);

        ButterKnife.inject(this);
    }

    @Override
    protected void getIntentData() {
    }

    @Override
    protected void initializeData() {
        // The null checks keep a repeated call from replacing the list and adapter already
        // attached to the RecyclerView.
        if (mInviteCodeEntityList == null) {
            mInviteCodeEntityList = new ArrayList<>();
        }

        if (mInviteCodeAdapter == null) {
            mInviteCodeAdapter = new InviteCodeAdapter(getActivity(), mInviteCodeEntityList);
        }

        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        }
    }

    @Override
    protected void initializeViews() {
        TintColorUtil.tintDrawable(getActivity(), retry_btn_iv, R.color.color66);

        retry_btn_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));

        // loading 动画显示
        loading_cpb.setVisibility(View.VISIBLE);

        TintColorUtil.tintDrawable(getActivity(), back_iv, R.color.colorBlack);

        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        pull_refresh_pcfl.getPtrClassicHeader().setType(PtrOneTakeDefaultHeader.TYPE_NO_LOCATION_ADD_WEATHER, R.color.color66);

        // A pull runs the same fetch as the first load; refreshComplete in each callback ends the
        // pull state.
        pull_refresh_pcfl.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(ViewGroup frame) {
                volley_net_invite_code();
            }
        });

        list_recyclerview.setLayoutManager(mLinearLayoutManager);

        list_recyclerview.setAdapter(mInviteCodeAdapter);

        volley_net_invite_code();
    }

    private void volley_net_invite_code() {
        UserController.getInviteCodes(new IControllerCallback<List<InviteCodeEntity>>() {
            @Override
            public void success(final List<InviteCodeEntity> inviteCodeEntityList, final String inviteCodeMessage, final long cursor, boolean isAllDone) {
                super.success(inviteCodeEntityList, inviteCodeMessage, cursor, isAllDone);

                if (getActivity() == null) {
                    return;
                }

                // The controller callback may arrive off the main thread, so all view changes are
                // posted to the UI thread.
                runOnUiThread(() -> {
                    // An empty message keeps whatever message the adapter already shows.
                    if (!TextUtils.isEmpty(inviteCodeMessage)) {
                        mInviteCodeAdapter.setInviteMessage(inviteCodeMessage);
                    }

                    pull_refresh_pcfl.refreshComplete();

                    loading_cpb.setVisibility(View.GONE);

                    // Clearing and refilling keeps the adapter's list instance; if 3 codes were
                    // shown and a refresh returns 2, the list ends with exactly those 2.
                    mInviteCodeEntityList.clear();

                    mInviteCodeEntityList.addAll(inviteCodeEntityList);

                    // The empty-state text follows the refreshed contents, so a later non-empty
                    // result hides it again.
                    if (TextUtil.isNull(mInviteCodeEntityList)) {
                        empty_message_state_artv.setVisibility(View.VISIBLE);
                    } else {
                        empty_message_state_artv.setVisibility(View.GONE);
                    }

                    mInviteCodeAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void error(final ErrorBean errorBean) {
                super.error(errorBean);

                // The tip is shown before the activity check, using the same getActivity value.
                ErrorMsgUtil.NetErrorTip(InviteCodeActivity.this.getActivity(), errorBean);

                if (InviteCodeActivity.this.getActivity() == null) {
                    return;
                }

                runOnUiThread(() -> {
                    pull_refresh_pcfl.refreshComplete();

                    // Retry appears only when no codes are listed; after an earlier successful
                    // load, a failed refresh leaves the old codes in place and shows no retry
                    // button.
                    if (TextUtil.isNull(mInviteCodeEntityList)) {
                        retry_btn_iv.setVisibility(View.VISIBLE);
                    }

                    loading_cpb.setVisibility(View.GONE);
                });
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);

                // Unlike error, this path gets a VolleyError instead of an ErrorBean and shows a
                // tip without details, then takes the same UI steps.
                ErrorMsgUtil.NetErrorTip(InviteCodeActivity.this.getActivity());

                if (InviteCodeActivity.this.getActivity() == null) {
                    return;
                }

                runOnUiThread(() -> {
                    pull_refresh_pcfl.refreshComplete();

                    if (TextUtil.isNull(mInviteCodeEntityList)) {
                        retry_btn_iv.setVisibility(View.VISIBLE);
                    }

                    loading_cpb.setVisibility(View.GONE);
                });
            }
        });
    }

    void back_iv_click(View v) {
        onBackPressed();
    }

    /**
     * The retry button is hidden and the spinner shown before fetching, since the success callback
     * hides only the spinner.
     */
    void reset_iv_click(View v) {
        retry_btn_iv.setVisibility(View.GONE);

        loading_cpb.setVisibility(View.VISIBLE);

        volley_net_invite_code();
    }

    @Override
    protected void onResume() {
        // App is told about the resume before super.onResume, and Umeng page tracking starts after
        // it; onPause undoes both in the same order.
        App.onActivityResume(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(InviteCodeActivity.class.getSimpleName()); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        App.onActivityPause(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(InviteCodeActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Does not call super; finish closes the screen and the transition override sets the slide-out
     * animation.
     */
    @Override
    public void onBackPressed() {
        finish();

        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    public InviteCodeActivity getActivity() {
        return InviteCodeActivity.this;
    }
}
