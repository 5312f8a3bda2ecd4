/*
 * Shows suggested users for a mention query, with cached recently-mentioned users first and server
 * results after them. A MentionEvent sets the query through setMentionUserQuery and calls
 * search(String). That method shows the local list at once, then waits 500 ms before asking
 * SearchController for page 1, and drops the answer if the query has changed in the meantime.
 * Scrolling to the list footer calls search(false), which fetches further pages using the shared
 * page and cursor fields. Every view update goes through mHandler messages, and onViewCreated must
 * run before any search because the search code uses the injected views, the list and the map.
 */
package com.lanredor.academy.onetake.ui.fragment.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.controller.SearchController;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.enums.MentionStatusType;
import com.lanredor.academy.onetake.support.enums.SearchUserType;
import com.lanredor.academy.onetake.support.events.MentionEvent;
import com.lanredor.academy.onetake.support.manager.UserMentionManager;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;
import com.lanredor.academy.onetake.ui.adapter.tab.me.UserCardAdapter;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooter;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MentionUsersFragment extends Fragment {

    /**
     * Message codes for mHandler. Each code chooses which of the loading view, the no-data text,
     * the list scroll position and the footer state get updated.
     */
    private final static int HandlerLocationSelectionResultCardListView = 0x0101;
    private final static int HandlerSelectionResultCardListView = 0x0102;
    private final static int HandlerResultCardListView = 0x0103;
    private final static int HandlerResultCardStopLoadListView = 0x0104;
    private final static int HandlerSuggestUserListView = 0x0105;
    private final static int HandlerStopLoading = 0x0106;
    private final static int HandlerLocalSelectionResultCardListView = 0x0107;

    /**
     * Set by the generated view injector in onViewCreated, so they are null before that point.
     */
    PageFooterListView layout_search_result_search_users_pflistview;
    AvenirNextRegularTextView search_location_no_data_anrtv;
    View searching_location_ll;

    /**
     * The adapter holds this exact list instance, so the code clears and refills
     * mResultUserCardEntityList and never replaces it.
     */
    private UserCardAdapter mResultCardAdapter;
    private List<UserCardEntity> mResultUserCardEntityList;
    private String mSearchScreenName;

    /**
     * The delayed request and its callbacks apply results only while this flag is false, and
     * search(String) resets it to false.
     */
    private boolean isOnlineSearch = false;

    /**
     * Paging state, which starts at page 1 and cursor 0. A success stores the server cursor and
     * moves to the next page unless the server says all results are done.
     */
    private int mSearchUserPage = 1;
    private long mSearchUserCursorId = 0;
    /**
     * Holds the screen names of cached mentions, each stored as both key and value, so server
     * results with the same name can be skipped. It is rebuilt on every first-page success.
     */
    private Map<String, String> mLocalUserListMap;

    public static MentionUsersFragment getInstance() {
        return new MentionUsersFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mention_users, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() returns the view inflated by onCreateView, which is why injection happens
        // here. Registering on the event bus lets onEventMainThread receive MentionEvent until
        // onDestroy unregisters it.
        ButterKnife.inject(this, getView());
        App.RegisterEventBus(this);

        // Data must be set up before the views, because initializeView hands the adapter created
        // in initializeData to the list.
        getArgumentsData();
        initializeData();
        initializeView();
    }

    private void getArgumentsData() {
        return;
    }

    protected void initializeData() {
        // The null checks keep the existing list, adapter and map when the view is recreated, so
        // the adapter keeps pointing at the same list.
        if(mResultUserCardEntityList == null) {
            mResultUserCardEntityList = new ArrayList<>();
        }

        if(mResultCardAdapter == null) {
            mResultCardAdapter = new UserCardAdapter(getActivity(), mResultUserCardEntityList, SearchUserType.MentionUser);
        }

        if(mLocalUserListMap == null) {
            mLocalUserListMap = new HashMap<>();
        }
    }

    protected void initializeView() {
        layout_search_result_search_users_pflistview.setAdapter(mResultCardAdapter);
        // The footer starts as TheOver and only switches to Idle once mHandler processes a result
        // message.
        layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.TheOver);
        layout_search_result_search_users_pflistview.setLoadNextListener(() -> {
            search(false);
        });
    }

    /**
     * Fetches the next page for mSearchScreenName. With firstSearch true it rebuilds the list from
     * local data plus server data; otherwise it replaces the list when the cursor is 0 and appends
     * to it when the cursor is not 0.
     */
    private synchronized void search(boolean firstSearch) {
        // Without a query there is nothing to page through, so the footer goes to TheOver and no
        // request is made.
        if(TextUtil.isNull(mSearchScreenName)) {
            mHandler.sendEmptyMessage(HandlerResultCardStopLoadListView);
            return;
        }

        SearchController.searchUsers(mSearchScreenName, mSearchUserPage, mSearchUserCursorId, new IControllerCallback<List<UserCardEntity>>() {
            @Override
            public void success(List<UserCardEntity> list, String response, long cursor, boolean isAllDone) {
                if (firstSearch) {
                    // 当是首次搜索时，从缓存中读取该用户名最近有过 Mention 行为的用户列表
                    List<UserCardEntity> localMentionEntityList = UserMentionManager.loadRecentlyUserMentionWithUserName(mSearchScreenName);
                    mResultUserCardEntityList.clear();
                    mLocalUserListMap.clear();

                    // For example, if the cache holds amy and bob and the server returns bob and
                    // cat, the list ends up as amy, bob, cat.
                    if (TextUtil.isValidate(localMentionEntityList)) {
                        for (UserCardEntity entity : localMentionEntityList) {
                            String key = entity.getScreenName();
                            mLocalUserListMap.put(key, key);
                        }
                        mResultUserCardEntityList.addAll(localMentionEntityList);
                    }

                    // 请求服务器的数据与本地 Local Mention 重复的过滤掉
                    if (TextUtil.isValidate(list)) {
                        if (mLocalUserListMap.size() > 0) {
                            for (UserCardEntity entity : list) {
                                if (!mLocalUserListMap.containsKey(entity.getScreenName())) {
                                    mResultUserCardEntityList.add(entity);
                                }
                            }
                        } else {
                            mResultUserCardEntityList.addAll(list);
                        }
                    }

                    mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
                } else {
                    if (TextUtil.isValidate(list)) {
                        // 当游标为 0 时，即获取第一页的数据，直接替换现有的数据即可
                        if (mSearchUserCursorId == 0) {
                            mResultUserCardEntityList.clear();

                            // 过滤掉重复的数据
                            if (mLocalUserListMap.size() > 0) {
                                for (UserCardEntity entity : list) {
                                    if (!mLocalUserListMap.containsKey(entity.getScreenName())) {
                                        mResultUserCardEntityList.add(entity);
                                    }
                                }
                            } else {
                                mResultUserCardEntityList.addAll(list);
                            }

                            mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
                        } else {
                            // 过滤掉重复的数据
                            if (mLocalUserListMap.size() > 0) {
                                for (UserCardEntity entity : list) {
                                    if (!mLocalUserListMap.containsKey(entity.getScreenName())) {
                                        mResultUserCardEntityList.add(entity);
                                    }
                                }
                            } else {
                                mResultUserCardEntityList.addAll(list);
                            }

                            mHandler.sendEmptyMessage(HandlerResultCardListView);
                        }
                    }
                }

                // The cursor is stored even when the returned list is empty, so the next page
                // request continues from the server's position.
                mSearchUserCursorId = cursor;

                // Once isAllDone is set the footer goes to TheOver and the page count stops growing,
                // so the listener asks for no more.
                if (isAllDone) {
                    mHandler.sendEmptyMessage(HandlerResultCardStopLoadListView);
                } else {
                    mSearchUserPage++;
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                // On an error the list falls back to the cached mentions alone, and any server
                // pages already shown are dropped. mLocalUserListMap stays as it was.
                super.error(errorBean);

                List<UserCardEntity> localMentionEntityList = UserMentionManager.loadRecentlyUserMentionWithUserName(mSearchScreenName);
                mResultUserCardEntityList.clear();

                if (TextUtil.isValidate(localMentionEntityList)) {
                    mResultUserCardEntityList.addAll(localMentionEntityList);
                }

                mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);

                List<UserCardEntity> localMentionEntityList = UserMentionManager.loadRecentlyUserMentionWithUserName(mSearchScreenName);
                mResultUserCardEntityList.clear();

                if (TextUtil.isValidate(localMentionEntityList)) {
                    mResultUserCardEntityList.addAll(localMentionEntityList);
                }

                mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
            }
        });
    }

    /**
     * The no-argument Handler uses the looper of the thread that constructs the fragment, and
     * messages are handled in the order they were sent.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerResultCardListView:
                    mResultCardAdapter.notifyDataSetChanged();
                    layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.Idle);
                    break;
                case HandlerSelectionResultCardListView:
                    // Shows the result of a fresh search: hides the loading view, refreshes the
                    // list, scrolls it to the top, and shows the no-data text only when the list
                    // view is visible and the list is empty.
                    searching_location_ll.setVisibility(View.GONE);

                    mResultCardAdapter.notifyDataSetChanged();

                    // ListView 滚动到顶部
                    if(layout_search_result_search_users_pflistview.getCount() > 0) {
                        layout_search_result_search_users_pflistview.setSelection(0);
                    }

                    if (layout_search_result_search_users_pflistview.getVisibility() == View.VISIBLE && mResultUserCardEntityList.size() <= 0) {
                        search_location_no_data_anrtv.setVisibility(View.VISIBLE);
                    } else {
                        search_location_no_data_anrtv.setVisibility(View.GONE);
                    }

                    layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.Idle);
                    break;
                case HandlerLocalSelectionResultCardListView:
                    mResultCardAdapter.notifyDataSetChanged();

                    // ListView 滚动到顶部
                    if(layout_search_result_search_users_pflistview.getCount() > 0) {
                        layout_search_result_search_users_pflistview.setSelection(0);
                    }

                    // Local-only results get TheOver so the footer does not start paging before
                    // the server request has answered.
                    layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.TheOver);
                    break;
                case HandlerLocationSelectionResultCardListView:
                    searching_location_ll.setVisibility(View.GONE);

                    layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.TheOver);

                    mResultCardAdapter.notifyDataSetChanged();

                    // ListView 滚动到顶部
                    if(layout_search_result_search_users_pflistview.getCount() > 0) {
                        layout_search_result_search_users_pflistview.setSelection(0);
                    }
                    break;
                case HandlerSuggestUserListView:
                    searching_location_ll.setVisibility(View.GONE);
                    break;
                case HandlerResultCardStopLoadListView:
                    searching_location_ll.setVisibility(View.GONE);
                    // TheOver here stops any further page loads for the current query.
                    layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.TheOver);
                    break;
                case HandlerStopLoading:
                    searching_location_ll.setVisibility(View.GONE);
                    layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.TheEnd);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Clears the list and shows the loading view first. A null keyword ends the call there,
     * leaving only the emptied list on screen.
     */
    public void search(final String keyword) {
        searching_location_ll.setVisibility(View.VISIBLE);
        search_location_no_data_anrtv.setVisibility(View.GONE);
        //用户搜索
        mResultUserCardEntityList.clear();
        // This message both refreshes the adapter over the cleared list and sets the footer to
        // Idle.
        mHandler.sendEmptyMessage(HandlerResultCardListView);

        if (keyword == null)
            return;

        mSearchScreenName = keyword;
        isOnlineSearch = false;

        // When TextUtil.isValidate rejects the keyword, the else branch shows only the cached
        // mentions for it and sends no request.
        if (TextUtil.isValidate(keyword)) {
            // 先加载本地的用于 MentionUser
            List<UserCardEntity> localMentionEntityList = UserMentionManager.loadRecentlyUserMentionWithUserName(mSearchScreenName);
            mResultUserCardEntityList.clear();
            if (TextUtil.isValidate(localMentionEntityList)) {
                mResultUserCardEntityList.addAll(localMentionEntityList);
                // Local hits are shown right away, so the loading view is hidden without waiting
                // for the server.
                searching_location_ll.setVisibility(View.GONE);
            }
            mHandler.sendEmptyMessage(HandlerLocalSelectionResultCardListView);

            // Debounces typing. If the query goes from a to ab within 500 ms, the runnable for a
            // finds mSearchScreenName equal to ab and does nothing, so only the request for ab is
            // sent.
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (mSearchScreenName.equals(keyword) && !isOnlineSearch) {
                                // Each delayed request starts again from page 1 and cursor 0,
                                // whatever paging happened before.
                                mSearchUserPage = 1;
                                mSearchUserCursorId = 0;
                                SearchController.searchUsers(mSearchScreenName, mSearchUserPage, mSearchUserCursorId, new IControllerCallback<List<UserCardEntity>>() {
                                    @Override
                                    public void success(List<UserCardEntity> list, String response, long cursor, boolean isAllDone) {
                                        // Checked again when the answer arrives, so a slow
                                        // response for an older keyword does not overwrite the
                                        // list for the current one.
                                        if (mSearchScreenName.equals(keyword) && !isOnlineSearch) {
                                            // 从缓存中读取该用户名最近有过 Mention 行为的用户列表
                                            List<UserCardEntity> localMentionEntityList = UserMentionManager.loadRecentlyUserMentionWithUserName(keyword);
                                            mResultUserCardEntityList.clear();
                                            mLocalUserListMap.clear();

                                            if (TextUtil.isValidate(localMentionEntityList)) {
                                                for (UserCardEntity entity : localMentionEntityList) {
                                                    String key = entity.getScreenName();
                                                    mLocalUserListMap.put(key, key);
                                                }
                                                mResultUserCardEntityList.addAll(localMentionEntityList);
                                            }

                                            // 请求服务器的数据与本地 Local Mention 重复的过滤掉
                                            if (TextUtil.isValidate(list)) {
                                                if (mLocalUserListMap.size() > 0) {
                                                    for (UserCardEntity entity : list) {
                                                        if (!mLocalUserListMap.containsKey(entity.getScreenName())) {
                                                            mResultUserCardEntityList.add(entity);
                                                        }
                                                    }
                                                } else {
                                                    mResultUserCardEntityList.addAll(list);
                                                }
                                            }

                                            mSearchUserCursorId = cursor;
                                            // The select message sets the footer to Idle, and the
                                            // stop message sent after it then sets TheOver.
                                            // Because both are handled in order, a final page ends
                                            // with the footer as TheOver.
                                            mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);

                                            if (isAllDone) {
                                                mHandler.sendEmptyMessage(HandlerResultCardStopLoadListView);
                                            } else {
                                                mSearchUserPage++;
                                            }
                                        }
                                    }

                                    @Override
                                    public void error(ErrorBean errorBean) {
                                        super.error(errorBean);

                                        // These fallbacks only check isOnlineSearch and not the
                                        // keyword, so a late error still replaces the list with
                                        // the cached mentions for the keyword it was sent with.
                                        if (!isOnlineSearch) {
                                            List<UserCardEntity> localMentionEntityList = UserMentionManager.loadRecentlyUserMentionWithUserName(keyword);
                                            mResultUserCardEntityList.clear();

                                            if (TextUtil.isValidate(localMentionEntityList)) {
                                                mResultUserCardEntityList.addAll(localMentionEntityList);
                                            }

                                            mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
                                        }
                                    }

                                    @Override
                                    public void failure(VolleyError volleyError) {
                                        super.failure(volleyError);
                                        if (!isOnlineSearch) {
                                            List<UserCardEntity> localMentionEntityList = UserMentionManager.loadRecentlyUserMentionWithUserName(keyword);
                                            mResultUserCardEntityList.clear();

                                            if (TextUtil.isValidate(localMentionEntityList)) {
                                                mResultUserCardEntityList.addAll(localMentionEntityList);
                                            }

                                            mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
                                        }
                                    }
                                });
                            }
                        }
                    },
                    500);
        } else {
            // 搜索空关键字时，返回本地的 MentionEntityList
            List<UserCardEntity> localMentionEntityList = UserMentionManager.loadRecentlyUserMentionWithUserName(mSearchScreenName);
            mResultUserCardEntityList.clear();

            if (TextUtil.isValidate(localMentionEntityList)) {
                mResultUserCardEntityList.addAll(localMentionEntityList);
            }

            mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports the start of this page view to the Umeng analytics agent, and onPause reports
        // its end.
        MobclickAgent.onPageStart(MentionUsersFragment.class.getSimpleName());

        //manually notify visible items to resume
        if (layout_search_result_search_users_pflistview != null) {
            int firstVisibleItem = layout_search_result_search_users_pflistview.getFirstVisiblePosition();
            int lastVisibleItem = layout_search_result_search_users_pflistview.getLastVisiblePosition();

            // getChildAt counts from the first visible row, so i runs from 0 to lastVisible minus
            // firstVisible, covering every visible row. Only rows tagged with a CardViewHolder are
            // told to resume.
            for (int i = 0; i <= lastVisibleItem - firstVisibleItem; i++) {
                View itemView = layout_search_result_search_users_pflistview.getChildAt(i);
                if (itemView != null && itemView.getTag() != null && itemView.getTag() instanceof UserCardAdapter.CardViewHolder) {
                    UserCardAdapter.CardViewHolder holder = (UserCardAdapter.CardViewHolder) itemView.getTag();
                    holder.onResume();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(MentionUsersFragment.class.getSimpleName());

        //manually notify visible items to stop
        if (layout_search_result_search_users_pflistview != null) {
            int firstVisibleItem = layout_search_result_search_users_pflistview.getFirstVisiblePosition();
            int lastVisibleItem = layout_search_result_search_users_pflistview.getLastVisiblePosition();

            // Mirrors onResume and stops each visible card holder when the fragment pauses.
            for (int i = 0; i <= lastVisibleItem - firstVisibleItem; i++) {
                View itemView = layout_search_result_search_users_pflistview.getChildAt(i);
                if (itemView != null && itemView.getTag() != null && itemView.getTag() instanceof UserCardAdapter.CardViewHolder) {
                    UserCardAdapter.CardViewHolder holder = (UserCardAdapter.CardViewHolder) itemView.getTag();
                    holder.onStop();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy keeps mention events from reaching the fragment
        // after it is destroyed.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    public void onEventMainThread(MentionEvent event) {
        // VISIBLE starts a search on the event user's screen name. GONE clears the list and the
        // query, and the select message then shows the no-data text if the list view is visible.
        if(event.getMentionStatusType() == MentionStatusType.VISIBLE) {
            setMentionUserQuery(event.getUserCardEntity().getScreenName());
            search(getMentionUserQuery());
        } else if(event.getMentionStatusType() == MentionStatusType.GONE) {
            mResultUserCardEntityList.clear();

            setMentionUserQuery("");
            mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
        }
    }

    public String getMentionUserQuery() {
        return mSearchScreenName;
    }

    /**
     * A null query is stored as an empty string, and paging goes back to page 1 and cursor 0 so
     * the next fetch starts from the beginning.
     */
    public void setMentionUserQuery(String query) {
        mSearchUserCursorId = 0;
        mSearchUserPage = 1;
        mSearchScreenName = query == null ? "" : query;
    }
}
