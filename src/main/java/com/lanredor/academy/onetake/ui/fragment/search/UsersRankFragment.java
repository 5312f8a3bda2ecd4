/*
 * Shows a paged list of suggested users with a loading spinner and a retry image. Each page
 * request sends the current list size as offset and hot_score as cursor, appends returned entries
 * on the UI thread, then posts a message to mHandler, which hides the spinner and sets the footer,
 * list and retry visibility. Event-bus events update one user's follow state or start another
 * load. onResume and onPause forward to the card view holders of the visible rows. Views must be
 * injected before initializeView runs, since every UI step reads the injected fields.
 */
package com.lanredor.academy.onetake.ui.fragment.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.controller.TimelineController;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.FollowMessageEvent;
import com.lanredor.academy.onetake.ui.adapter.SuggestUserAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.SuggestUserWithSocialEntity;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooter;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UsersRankFragment extends Fragment {
    /**
     * Message codes for mHandler: more pages may follow, the last page arrived, or the request
     * failed.
     */
    private static final int HandlerSuggestUserListView = 261;
    private static final int HandlerStopLoading = 262;
    private static final int HANDLERRETRY = 263;

    private SuggestUserAdapter mSuggestUserAdapter;
    private List<SuggestUserWithSocialEntity> mSuggestUserEntityList;

    /**
     * Cursor returned by the previous page and passed to the next request; -1 until the first
     * success.
     */
    long hot_score = -1;

    PageFooterListView fragment_suggest_user_listview;
    CircularProgressBar loading_cpb;
    ImageView mRetryIamgeView;

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, and every
     * message first hides the spinner whatever its code.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loading_cpb.setVisibility(View.GONE);

            switch (msg.what) {
                case HandlerSuggestUserListView:
                    setRetryVisible(false);
                    // Unlike the last-page case, the footer stays so the list view's load-next
                    // listener can ask for another page.
                    fragment_suggest_user_listview.setFooterState(LoadingFooter.State.TheEnd);
                    mSuggestUserAdapter.notifyDataSetChanged();
                    break;
                case HandlerStopLoading:
                    setRetryVisible(false);
                    fragment_suggest_user_listview.setFooterState(LoadingFooter.State.TheOver);
                    mSuggestUserAdapter.notifyDataSetChanged();
                    // On the last page the footer is removed after it is set to TheOver.
                    fragment_suggest_user_listview.removeFooter();
                    break;
                case HANDLERRETRY:
                    setRetryVisible(true);
                    break;
            }
        }
    };

    /**
     * The retry image and the list are never visible together; one is always GONE.
     */
    private void setRetryVisible(boolean visible) {
        if (visible) {
            mRetryIamgeView.setVisibility(View.VISIBLE);
            fragment_suggest_user_listview.setVisibility(View.GONE);
        } else {
            mRetryIamgeView.setVisibility(View.GONE);
            fragment_suggest_user_listview.setVisibility(View.VISIBLE);
        }
    }

    public static UsersRankFragment newInstance() {
        UsersRankFragment f = new UsersRankFragment();
        f.setArguments(new Bundle());
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_rank, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Injection and event-bus registration come before initializeView, which dereferences the
        // injected fields and calls LoadData.
        ButterKnife.inject(this, getView());
        App.RegisterEventBus(this);

        getArgumentsData();
        initializeData();
        initializeView();
    }

    private void getArgumentsData() {

    }

    protected void initializeData() {
        // The null checks keep the list and adapter when the view is recreated, so loaded entries
        // survive and the next request continues from their count.
        if (null == mSuggestUserEntityList) {
            mSuggestUserEntityList = new ArrayList<SuggestUserWithSocialEntity>();
        }

        if (null == mSuggestUserAdapter) {
            mSuggestUserAdapter = new SuggestUserAdapter(getActivity(), mSuggestUserEntityList, true);
        }
    }

    protected void initializeView() {
        loading_cpb.setVisibility(View.VISIBLE);

        fragment_suggest_user_listview.setAdapter(mSuggestUserAdapter);
        fragment_suggest_user_listview.setFooterState(LoadingFooter.State.TheEnd);

        fragment_suggest_user_listview.setLoadNextListener(() -> LoadData());

        // The first page is requested at once, with offset 0 and cursor -1 on a fresh fragment.
        LoadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UsersRankFragment.class.getSimpleName());

        if (null != fragment_suggest_user_listview) {
            // getChildAt indexes only attached rows, starting at 0 for the first visible one; with
            // rows 3 to 7 visible the loop reads children 0 to 4.
            int beginPos = fragment_suggest_user_listview.getFirstVisiblePosition();
            int endPos = fragment_suggest_user_listview.getLastVisiblePosition();
            View itemView = null;

            for (int i = 0; i <= endPos - beginPos; i++) {
                itemView = fragment_suggest_user_listview.getChildAt(i);
                if (itemView != null) {
                    // Only rows whose tag is a CardViewHolder are resumed; other children such as
                    // the footer are skipped.
                    if (itemView.getTag() != null && itemView.getTag() instanceof SuggestUserAdapter.CardViewHolder) {
                        SuggestUserAdapter.CardViewHolder viewHolder  = (SuggestUserAdapter.CardViewHolder) itemView.getTag();
                        viewHolder.onResume();
                    }
                }
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UsersRankFragment.class.getSimpleName());

        if (null != fragment_suggest_user_listview) {
            int beginPos = fragment_suggest_user_listview.getFirstVisiblePosition();
            int endPos = fragment_suggest_user_listview.getLastVisiblePosition();
            View itemView = null;

            for (int i = 0; i <= endPos - beginPos; i++) {
                itemView = fragment_suggest_user_listview.getChildAt(i);
                if (itemView != null) {
                    if (itemView.getTag() != null && itemView.getTag() instanceof SuggestUserAdapter.CardViewHolder) {
                        SuggestUserAdapter.CardViewHolder viewHolder  = (SuggestUserAdapter.CardViewHolder) itemView.getTag();
                        // Mirrors onResume, stopping the holders of the visible cards when the
                        // page ends.
                        viewHolder.onStop();
                    }
                }
            }
        }
    }


    public void onEventMainThread(FollowMessageEvent event) {
        // Updates the follow state of the matching entry, found by screen name.
        mSuggestUserAdapter.updateItem(event.getScreenName(), event.isFollow());
    }

    public void onEventMainThread(FinishActivityMessageEvent event) {
        // Loads another page only for this path; other finish events are ignored.
        if (event.getActivityPath().equals("search_find_friend_path"))
            LoadData();
    }

    // bound as click handler of the retry image by the view injector
    void mRetryIamgeView(View view) {
        // Restores the list and shows the spinner before retrying, since the handler hides the
        // spinner when the reply arrives.
        setRetryVisible(false);
        loading_cpb.setVisibility(View.VISIBLE);
        LoadData();
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops event-bus callbacks from reaching the fragment after it is
        // destroyed.
        App.UnregisterEventBus(this);
        super.onDestroy();

        if (null != mSuggestUserAdapter) {
            mSuggestUserAdapter.release();
        }
    }

    private void LoadData() {
        // Offset is the number of entries held so far; after two pages of 10 the request asks from
        // 20 with the stored cursor.
        TimelineController.getTimelineSuggestUser(mSuggestUserEntityList.size(), hot_score, new IControllerCallback<List<SuggestUserWithSocialEntity>>() {
            @Override
            public void success(List<SuggestUserWithSocialEntity> suggestUserEntity, String response, long cursor, boolean isAllDone) {
                // Entries are dropped when the fragment is detached; otherwise addAll is run on
                // the UI thread, ahead of the handler message that calls notifyDataSetChanged.
                if (null != suggestUserEntity && null != getActivity()) {
                    getActivity().runOnUiThread(()->{mSuggestUserEntityList.addAll(suggestUserEntity);});
                }

                // Stored even when the page is null, so the next request continues from this cursor.
                hot_score = cursor;

                // A page shorter than 10 entries is treated as the last one, the same as isAllDone.
                if (isAllDone || (null != suggestUserEntity && suggestUserEntity.size() < 10))
                    mHandler.sendEmptyMessage(HandlerStopLoading);
                else {
                    // Example: 10 entries with isAllDone false lands here and keeps the footer; 7
                    // entries, or isAllDone true, took the branch above.
                    mHandler.sendEmptyMessage(HandlerSuggestUserListView);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // A server-reported error shows the retry image in place of the list and a message
                // built from the ErrorBean.
                mHandler.sendEmptyMessage(HANDLERRETRY);
                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                // A network failure takes the same retry path but shows a general message without
                // error details.
                mHandler.sendEmptyMessage(HANDLERRETRY);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }
}
