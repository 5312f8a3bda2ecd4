/*
 * Shows two lists of users: suggestions while the search text is empty, and search results once
 * text is typed. Suggestions come from the DiscoverSearchModel cache or from a TimelineController
 * request, and are rebuilt into the adapter's list with a title entry in front. The host forwards
 * text-watcher calls here. afterTextChanged fills results at once from recent mentions, then
 * schedules a 500 ms debounced remote search. searchUser starts an explicit paged search that
 * load-next continues, and every remote result is merged over the local matches by screen name.
 * Network callbacks change the shared lists and post message codes to mHandler, which updates the
 * views. onViewCreated must inject the views before data and view setup run.
 */
package com.lanredor.academy.onetake.ui.fragment.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.controller.SearchController;
import com.lanredor.academy.onetake.controller.TimelineController;
import com.lanredor.academy.onetake.model.DiscoverSearchModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.enums.SuggestUserType;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.FollowMessageEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.manager.AddressBookManager;
import com.lanredor.academy.onetake.support.manager.UserMentionManager;
import com.lanredor.academy.onetake.support.utils.ListenerUtil;
import com.lanredor.academy.onetake.support.utils.PatternUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.activity.search.DiscoverSearchActivity;
import com.lanredor.academy.onetake.ui.adapter.SuggestUserAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.SuggestUserWithSocialEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;
import com.lanredor.academy.onetake.ui.adapter.tab.me.UserCardAdapter;
import com.lanredor.academy.onetake.widgets.Button.AvenirNextBoldButton;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooter;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchUsersFragment extends Fragment implements SuggestUserAdapter.OnRemoveItemListener {
    /**
     * Message codes for mHandler. Callbacks post these rather than touching views directly, so
     * every list refresh and footer change happens in handleMessage.
     */
    private final static int HandlerLocationSelectionResultCardListView = 0x101;
    private final static int HandlerLocalSelectionResultCardListView = 0x108;
    private final static int HandlerSelectionResultCardListView = 0x102;
    private final static int HandlerResultCardListView = 0x103;
    private final static int HandlerResultCardStopLoadListView = 0x104;
    private final static int HandlerTopUserListView = 0x105;
    private final static int HandlerTopUserOverListView = 0x109;
    private final static int HandlerStopLoading = 0x106;
    private final static int HANDLERETRYVISIBLE = 0x107;

    /**
     * Values stored in suggest_user_status and top_user_status.
     */
    private final static int Nothing = 0;
    private final static int Requesting = 1;
    private final static int RequestSuccess = 2;
    private final static int RequestFailed = 3;
    long hot_score = -1;

    private View layout_find_friend; //for the headerView
    /**
     * Holds the phone number from the last suggestion response's userBean;
     * volley_suggest_user_success stores it and passes it to addFindFriendBtn.
     */
    private String mPhoneNumber;

    /**
     * The adapter is bound to mAllUserEntityList, not mSuggestUserEntityList. Changes to the
     * suggestion list appear only after allUserItemList copies them into the displayed list.
     */
    private SuggestUserAdapter mSuggestUserAdapter;
    private List<SuggestUserWithSocialEntity> mSuggestUserEntityList; //建议用户数据源
    private List<SuggestUserWithSocialEntity> mAllUserEntityList; //所有数据源

    /**
     * The adapter renders mResultUserCardEntityList. The search paths clear and refill that list
     * in place, so the adapter keeps seeing the same list object.
     */
    private UserCardAdapter mResultCardAdapter;
    private List<UserCardEntity> mResultUserCardEntityList; //检索到用户的集合
    /**
     * Key is a phone number after AddressBookManager.decodePhoneNumber. The value is appended
     * after the address-book label in a suggestion's "suggest from" text.
     */
    private Map<String, String> mFriendContactMap; //电话通讯录里面的用户，是否在OneTake中存在
    /**
     * Maps a screen name to its index in mResultUserCardEntityList, for the recent-mention entries
     * placed at the front. A merge uses it to overwrite that entry in place. Example: local
     * [alice, bob] gives alice→0, bob→1; remote [bob, carol] then yields [alice, bob(remote),
     * carol].
     */
    private Map<String, Integer> mLocalUserListMap; //本地检索时所用map，请注意对此的修改

    @InjectView(R.id.fragment_suggest_user_listview)
    PageFooterListView fragment_suggest_user_listview;
    @InjectView(R.id.loading_cpb)
    CircularProgressBar loading_cpb;
    @InjectView(R.id.retry_btn_iv)
    ImageView mRetryIamgeView; //异常--之后点击刷新
    private String mSearchScreenName; //检索关键字

    @InjectView(R.id.layout_search_result_search_users_pflistview)
    PageFooterListView layout_search_result_search_users_pflistview;
    @InjectView(R.id.search_location_no_data_anrtv)
    AvenirNextRegularTextView search_location_no_data_anrtv; //暂无数据提示
    @InjectView(R.id.searching_location_ll)
    View searching_location_ll; //检索滚动条

    /**
     * Set by searchUser and cleared by search(String). While it is true, a pending debounced
     * search and its callbacks drop their results, so they cannot overwrite the explicit search.
     */
    private boolean isOnlineSearch = false;
    private boolean isAddFindFriendBtn = false;
    /**
     * Paging state shared by both search paths. Each new query resets it to page 1 and cursor 0.
     * Each response stores its cursor, and the page advances until isAllDone.
     */
    private int mSearchUserPage = 1;
    private long mSearchUserCursorId = 0;

    /**
     * Created with the looper of the thread that builds the fragment. All network-driven view
     * updates pass through here.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Full refresh after a first page or a fallback result: hides both indicators and
                // scrolls to the top. The no-data text shows only when the result list is visible
                // and empty. Setting the footer back to Idle lets load-next request more pages.
                case HandlerSelectionResultCardListView:
                    if (loading_cpb != null)
                        loading_cpb.setVisibility(View.GONE);
                    if (searching_location_ll != null)
                        searching_location_ll.setVisibility(View.GONE);
                    if (mResultCardAdapter != null)
                        mResultCardAdapter.notifyDataSetChanged();
                    if (layout_search_result_search_users_pflistview.getCount() > 0) {
                        layout_search_result_search_users_pflistview.setSelection(0);
                    }
                    if (layout_search_result_search_users_pflistview.getVisibility() == View.VISIBLE &&
                            mResultUserCardEntityList.size() <= 0) {
                        search_location_no_data_anrtv.setVisibility(View.VISIBLE);
                    } else {
                        search_location_no_data_anrtv.setVisibility(View.GONE);
                    }
                    layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.Idle);
                    break;
                // Shows recent-mention matches. searching_location_ll is left alone because
                // localSearch hides it only when matches exist, so the indicator stays up while
                // the remote request is pending.
                case HandlerLocalSelectionResultCardListView:
                    if (loading_cpb != null)
                        loading_cpb.setVisibility(View.GONE);
                    mResultCardAdapter.notifyDataSetChanged();
                    if (layout_search_result_search_users_pflistview.getCount() > 0) {
                        layout_search_result_search_users_pflistview.setSelection(0);
                    }
                    layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.TheOver);
                    break;
                case HandlerLocationSelectionResultCardListView:
                    if (loading_cpb != null)
                        loading_cpb.setVisibility(View.GONE);
                    if (searching_location_ll != null)
                        searching_location_ll.setVisibility(View.GONE);
                    layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.TheOver);
                    mResultCardAdapter.notifyDataSetChanged();
                    if (layout_search_result_search_users_pflistview.getCount() > 0) {
                        layout_search_result_search_users_pflistview.setSelection(0);
                    }
                    break;
                // Used for later pages that were appended, and by localSearch. There is no scroll
                // to the top, so the user keeps their place in the list.
                case HandlerResultCardListView:
                    if (loading_cpb != null)
                        loading_cpb.setVisibility(View.GONE);
                    mResultCardAdapter.notifyDataSetChanged();
                    layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.Idle);
                    break;
                // Sent when the server reports isAllDone. The footer moves to TheOver, so no
                // further page is requested.
                case HandlerResultCardStopLoadListView:
                    searching_location_ll.setVisibility(View.GONE);
                    layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.TheOver);
                    break;
                // Sent after allUserItemList rebuilds the displayed suggestions.
                case HandlerTopUserListView:
                    fragment_suggest_user_listview.setFooterState(LoadingFooter.State.TheEnd);
                    if (loading_cpb != null)
                        loading_cpb.setVisibility(View.GONE);
                    mSuggestUserAdapter.notifyDataSetChanged();
                    break;
                case HandlerTopUserOverListView:
                    fragment_suggest_user_listview.setFooterState(LoadingFooter.State.TheOver);
                    mSuggestUserAdapter.notifyDataSetChanged();
                    fragment_suggest_user_listview.removeFooter();
                case HandlerStopLoading:
                    if (loading_cpb != null)
                        loading_cpb.setVisibility(View.GONE);
                    if (searching_location_ll != null)
                        searching_location_ll.setVisibility(View.GONE);
                    layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.TheEnd);
                    break;
                // The retry image appears only when no suggestions are displayed, so a failed
                // refresh keeps an existing list on screen.
                case HANDLERETRYVISIBLE:
                    if (mAllUserEntityList.size() == 0) {
                        mRetryIamgeView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Uses an empty arguments Bundle, because getArgumentsData reads nothing.
     */
    public static SearchUsersFragment newInstance() {
        SearchUsersFragment fragment = new SearchUsersFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public SearchUsersFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_users, container, false);
    }

    /**
     * getView() is the view just returned by onCreateView. initializeData must run before
     * initializeView, because the view step binds the adapters and reads the maps that the data
     * step creates.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, getView());
        App.RegisterEventBus(this);
        getArgumentsData();
        initializeData();
        initializeView();
    }

    /**
     * Every field is created only when null. Lists and adapters therefore survive a view
     * recreation of the same fragment instance, and the recreated views are bound to the existing
     * data.
     */
    protected void initializeData() {
        if (mSuggestUserEntityList == null)
            mSuggestUserEntityList = new ArrayList<>();
        if (mAllUserEntityList == null)
            mAllUserEntityList = new ArrayList<>();
        if (mSuggestUserAdapter == null) {
            mSuggestUserAdapter = new SuggestUserAdapter(getActivity(), mAllUserEntityList);
            mSuggestUserAdapter.setOnRemoveItemListener(this);
        }
        if (mResultUserCardEntityList == null)
            mResultUserCardEntityList = new ArrayList<>();
        if (mResultCardAdapter == null) {
            mResultCardAdapter = new UserCardAdapter(getActivity(), mResultUserCardEntityList, true);
            mResultCardAdapter.setNeedCheckSyncUser(true);
        }
        if (mFriendContactMap == null)
            mFriendContactMap = new HashMap<>();
        if (mLocalUserListMap == null)
            mLocalUserListMap = new HashMap<>();
    }

    /**
     * When logged in, suggestions cached in DiscoverSearchModel are reused if the cache is
     * non-empty; otherwise LoadData requests them. When not logged in, only the spinner is hidden
     * and the suggestion list stays empty.
     */
    protected void initializeView() {
        fragment_suggest_user_listview.setFooterState(LoadingFooter.State.TheOver);
        // The touch callback reaches the activity only when the host is a DiscoverSearchActivity;
        // other hosts get nothing.
        layout_search_result_search_users_pflistview.setOnTouchListener(ListenerUtil.getScrollOnTouchListener(getActivity(), () -> {
            if (getActivity() instanceof DiscoverSearchActivity)
                ((DiscoverSearchActivity) getActivity()).clearSearchEditText();
        }));
        fragment_suggest_user_listview.setOnPageScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL && getActivity() instanceof DiscoverSearchActivity)
                    ((DiscoverSearchActivity) (getActivity())).searchLayoutAnimationEnd();
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        fragment_suggest_user_listview.setAdapter(mSuggestUserAdapter);
        layout_search_result_search_users_pflistview.setAdapter(mResultCardAdapter);


        layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.TheOver);
        // load-next passes false, so the next page is fetched with the current cursor and appended
        // rather than replacing the list.
        layout_search_result_search_users_pflistview.setLoadNextListener(() -> {
            search(false);
        });
        List<SuggestUserWithSocialEntity> tempList = DiscoverSearchModel.getInstance().getmSuggestUserEntityList();
        UserBean userBean = DiscoverSearchModel.getInstance().getUserBean();
        if (App.isLogin()) {
            if (tempList != null && tempList.size() > 0) {
                String suggestFrom = getString(R.string.TEXT_SEARCH_ADDRESS_BOOK);
                for (SuggestUserWithSocialEntity entity : tempList) {
                    // Only PEOPLE_YOU_MAY_KNOW entries with a valid phone whose decoded number is
                    // in mFriendContactMap get a new label. Example: label L and contact name Ann
                    // give "L Ann".
                    if (entity.getUserType() == SuggestUserType.PEOPLE_YOU_MAY_KNOW) {
                        if (TextUtil.isValidate(entity.getPhone())) {
                            String combinedPhone = entity.getPhone();
                            String phone = AddressBookManager.decodePhoneNumber(combinedPhone);
                            if (mFriendContactMap.containsKey(phone)) {
                                entity.setSuggestFrom(suggestFrom + " " + mFriendContactMap.get(phone));
                            }
                        }
                    }
                }
                mSuggestUserEntityList.addAll(tempList);
                // This builds the title entry and the displayed list through the same path a fresh
                // network response takes.
                volley_suggest_user_success(userBean != null ? userBean.phone_number : null);
                fragment_suggest_user_listview.setFooterState(LoadingFooter.State.TheEnd);
                loading_cpb.setVisibility(View.GONE);
                mSuggestUserAdapter.notifyDataSetChanged();
            } else {
                LoadData();
            }
        } else {
            loading_cpb.setVisibility(View.GONE);
        }
    }

    private void getArgumentsData() {

    }

    private void checkIfNeedContacts() {
    }

    /**
     * getChildAt takes an index relative to the first visible row, so 0..(last − first) covers
     * each visible child. Headers, footers and rows without the matching holder tag are skipped.
     * Only visible cards get onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(SearchUsersFragment.class.getSimpleName());
        if (fragment_suggest_user_listview != null) {
            int firstPosition = fragment_suggest_user_listview.getFirstVisiblePosition();
            int displayCount = fragment_suggest_user_listview.getLastVisiblePosition() - firstPosition;
            for (int index = 0; index <= displayCount; index++) {
                View itemView = fragment_suggest_user_listview.getChildAt(index);
                if (itemView == null || itemView.getTag() == null ||
                        !(itemView.getTag() instanceof SuggestUserAdapter.CardViewHolder)) {
                    continue;
                }
                SuggestUserAdapter.CardViewHolder viewHolder = (SuggestUserAdapter.CardViewHolder) itemView.getTag();
                viewHolder.onResume();
            }
        }
        if (layout_search_result_search_users_pflistview != null) {
            int firstPosition = layout_search_result_search_users_pflistview.getFirstVisiblePosition();
            int displayCount = layout_search_result_search_users_pflistview.getLastVisiblePosition() - firstPosition;
            for (int index = 0; index <= displayCount; index++) {
                View itemView = layout_search_result_search_users_pflistview.getChildAt(index);
                if (itemView == null || itemView.getTag() == null ||
                        !(itemView.getTag() instanceof UserCardAdapter.CardViewHolder)) {
                    continue;
                }
                UserCardAdapter.CardViewHolder viewHolder = (UserCardAdapter.CardViewHolder) itemView.getTag();
                viewHolder.onResume();
            }
        }
    }

    /**
     * Mirrors onResume for the same visible rows, calling onStop on each card holder.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SearchUsersFragment.class.getSimpleName());
        if (fragment_suggest_user_listview != null) {
            int firstPosition = fragment_suggest_user_listview.getFirstVisiblePosition();
            int displayCount = fragment_suggest_user_listview.getLastVisiblePosition() - firstPosition;
            for (int index = 0; index <= displayCount; index++) {
                View itemView = fragment_suggest_user_listview.getChildAt(index);
                if (itemView == null || itemView.getTag() == null ||
                        !(itemView.getTag() instanceof SuggestUserAdapter.CardViewHolder)) {
                    continue;
                }
                SuggestUserAdapter.CardViewHolder viewHolder = (SuggestUserAdapter.CardViewHolder) itemView.getTag();
                viewHolder.onStop();
            }
        }
        if (layout_search_result_search_users_pflistview != null) {
            int firstPosition = layout_search_result_search_users_pflistview.getFirstVisiblePosition();
            int displayCount = layout_search_result_search_users_pflistview.getLastVisiblePosition() - firstPosition;
            for (int index = 0; index <= displayCount; index++) {
                View itemView = layout_search_result_search_users_pflistview.getChildAt(index);
                if (itemView == null || itemView.getTag() == null ||
                        !(itemView.getTag() instanceof UserCardAdapter.CardViewHolder)) {
                    continue;
                }
                UserCardAdapter.CardViewHolder viewHolder = (UserCardAdapter.CardViewHolder) itemView.getTag();
                viewHolder.onStop();
            }
        }
    }

    /**
     * A follow change elsewhere updates the matching screen name in both the result list and the
     * suggestion list.
     */
    public void onEventMainThread(FollowMessageEvent event) {
        mResultCardAdapter.updateItem(event.getScreenName(),event.isFollow());
        mSuggestUserAdapter.updateItem(event.getScreenName(),event.isFollow());
    }

    /**
     * When the activity at the "search_find_friend_path" path finishes, the find-friend header is
     * dropped and suggestions are requested again.
     */
    public void onEventMainThread(FinishActivityMessageEvent event){
        if(event.getActivityPath().equals("search_find_friend_path")){
            removeHeaderView();
            LoadData();
        }
    }

    public void removeHeaderView() {

        if (layout_find_friend != null)
            fragment_suggest_user_listview.removeHeaderView(layout_find_friend);
    }

    /**
     * Handles closing the find-friend header. isAddFindFriendBtn is cleared first so that the
     * rebuilt title entry receives true, then the global setting is stored and the list is
     * rebuilt.
     */
    private void setUserIsHieddeSearchPersonAddressBookAccessView() {
        isAddFindFriendBtn = false;
        removeHeaderView();
        GlobalHelper.setUserIsHieddeSearchPersonAddressBookAccessView(false);
        allUserItemList();
    }

    /**
     * Unregisters from the event bus before super.onDestroy, so no event handler runs on a
     * destroyed fragment. Then the suggestion adapter is released.
     */
    @Override
    public void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
        if (mSuggestUserAdapter != null)
            mSuggestUserAdapter.release();

    }

    /**
     * Returns early unless the global show setting is on and a phone number is known. The inflated
     * view is kept in layout_find_friend, which removeHeaderView uses. isAddFindFriendBtn becomes
     * true only when the label text is valid.
     */
    private void addFindFriendBtn(String mPhoneNumber) {
        if (!GlobalHelper.getUserIsHieddeSearchPersonAddressBookAccessView() || mPhoneNumber == null)
            return;
        String combined_phone = AddressBookManager.decodePhoneNumber(mPhoneNumber);
        if (TextUtil.isValidate(combined_phone))
            PatternUtil.isNumeric(combined_phone);

        layout_find_friend = LayoutInflater.from(getActivity()).inflate(R.layout.layout_find_friend, null);
        AvenirNextBoldButton find_friend_start_anbbtn = ButterKnife.findById(layout_find_friend, R.id.find_friend_start_anbbtn);
        AvenirNextRegularTextView find_friend_label_anrtv = ButterKnife.findById(layout_find_friend, R.id.find_friend_label_anrtv);
        ImageView close_find_friend_iv = ButterKnife.findById(layout_find_friend, R.id.close_find_friend_iv);

        TintColorUtil.tintDrawable(getContext(), close_find_friend_iv, R.color.colorDate);
        close_find_friend_iv.setOnClickListener(v -> setUserIsHieddeSearchPersonAddressBookAccessView());
        String inviteString = "";

        if (TextUtil.isValidate(inviteString)) {
            find_friend_label_anrtv.setText(inviteString);
            isAddFindFriendBtn = true;
        }
    }

    /**
     * Only the first suggestion with a matching id is removed. The break right after remove keeps
     * the for-each iterator from advancing over a modified list. The list is rebuilt only when
     * something was actually removed.
     */
    @Override
    public void onRemoveItem(int userId) {
        boolean flag = false;
        for (SuggestUserWithSocialEntity item : mSuggestUserEntityList) {
            if (item.getUserId() == userId) {
                flag = mSuggestUserEntityList.remove(item);
                break;
            }
        }
        if (flag) {
            allUserItemList();
        }
    }

    private void allUserItemList() {
        allUserItemList(false);
    }

    /**
     * Clears the displayed list, then adds a title entry followed by all suggestions, marking the
     * first suggestion as the header. Example: 3 suggestions give 4 displayed entries. With no
     * suggestions the list stays empty, and only the refresh message is sent.
     */
    private void allUserItemList(boolean force) {
        mAllUserEntityList.clear();
        if (TextUtil.isValidate(mSuggestUserEntityList)) {
            mSuggestUserEntityList.get(0).setIsHeader(true);
            mAllUserEntityList.add(new SuggestUserWithSocialEntity(!isAddFindFriendBtn, false,
                    App.getResource().getString(R.string.TEXT_SEARCH_PEOPLE_YOU_MAY_KNOW)));
            mAllUserEntityList.addAll(mSuggestUserEntityList);

        }
        mHandler.sendEmptyMessage(HandlerTopUserListView);
    }

    /**
     * The request runs 200 ms later on a Handler bound to the calling thread's looper.
     */
    private void LoadData() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                volley_suggest_user();
            }
        }, 200);
    }

    private int suggest_user_status = Nothing;
    private int top_user_status = Nothing;

    /**
     * A successful response is cached in DiscoverSearchModel so a later initializeView can skip
     * the request. A null list leaves the old suggestions in place, but the success path still
     * runs.
     */
    private void volley_suggest_user() {
        suggest_user_status = Requesting;
        final String address_book = getString(R.string.TEXT_SEARCH_ADDRESS_BOOK);
        TimelineController.getTimelineSuggestUserWithSocial(new IControllerCallback<List<SuggestUserWithSocialEntity>>() {
            @Override
            public void success(List<SuggestUserWithSocialEntity> tempList, List<SuggestUserWithSocialEntity> verifiedTempList,
                                UserBean userBean, String response, long cursor, boolean isAllDone) {

                DiscoverSearchModel.getInstance().setmSuggestUserEntityList(tempList);
                DiscoverSearchModel.getInstance().setUserBean(userBean);

                if (tempList != null) {
                    for (SuggestUserWithSocialEntity entity : tempList) {
                        if (entity.getUserType() == SuggestUserType.PEOPLE_YOU_MAY_KNOW) {
                            if (TextUtil.isValidate(entity.getPhone())) {
                                String combinedPhone = entity.getPhone();
                                String phone = AddressBookManager.decodePhoneNumber(combinedPhone);
                                if (mFriendContactMap.containsKey(phone)) {
                                    entity.setSuggestFrom(address_book + " " + mFriendContactMap.get(phone));
                                }
                            }
                        }
                    }

                    // Each new response replaces the existing suggestion list.
                    mSuggestUserEntityList.clear();
                    mSuggestUserEntityList.addAll(tempList);
                }
                volley_suggest_user_success(userBean != null ? userBean.phone_number : null);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                volley_suggest_user_failed();
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                volley_suggest_user_failed();
            }
        });
    }


    /**
     * The phone number is stored before posting. The UI work runs through runOnUiThread and is
     * skipped when the fragment has no activity.
     */
    private void volley_suggest_user_success(String phone_number) {
        mPhoneNumber = phone_number;
        suggest_user_status = RequestSuccess;
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> {
                addFindFriendBtn(mPhoneNumber);
                allUserItemList(true);
            });
    }


    /**
     * The error tip and retry button appear when top_user_status is Nothing or RequestFailed. No
     * code shown here changes top_user_status from Nothing.
     */
    private void volley_suggest_user_failed() {
        suggest_user_status = RequestFailed;
        if (top_user_status == Nothing || top_user_status == RequestFailed) {
            // The spinner is hidden on the main looper, while the retry image goes through
            // mHandler. Both happen only in the state described above.
            new Handler(Looper.getMainLooper()).post(() -> {
                loading_cpb.setVisibility(View.GONE);
            });
            mHandler.sendEmptyMessage(HANDLERETRYVISIBLE);
            ErrorMsgUtil.NetErrorTip(getActivity());
        }
    }

    /**
     * Hides the retry image, shows the spinner and repeats the 200 ms delayed suggestion request.
     */
    @OnClick(R.id.retry_btn_iv)
    void loadDataByRetryImageView(View view) {
        mRetryIamgeView.setVisibility(View.GONE);
        loading_cpb.setVisibility(View.VISIBLE);
        LoadData();
    }


    /**
     * count > 0 means characters were inserted, so results show. start + count == 0 covers
     * deletions from the start. Example: deleting "a" from "ab" gives start 0 and count 0 and
     * hides the list, and afterTextChanged then shows it again because "b" remains.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count > 0) {
            if (layout_search_result_search_users_pflistview != null) {
                layout_search_result_search_users_pflistview.setVisibility(View.VISIBLE);
            }
        }
        if ((count + start) == 0) {
            if (layout_search_result_search_users_pflistview != null) {
                layout_search_result_search_users_pflistview.setVisibility(View.GONE);
            }
            if (searching_location_ll != null) {
                searching_location_ll.setVisibility(View.GONE);
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The text length picks which list is visible. Then recent-mention matches fill the results at
     * once, and the debounced remote search is scheduled for the same keyword.
     */
    public void afterTextChanged(Editable s) {
        if (s == null)
            return;
        if (layout_search_result_search_users_pflistview != null)
            layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.TheOver);
        if (search_location_no_data_anrtv != null)
            search_location_no_data_anrtv.setVisibility(View.GONE);

        if (s.length() == 0) {
            if (fragment_suggest_user_listview != null)
                fragment_suggest_user_listview.setVisibility(View.VISIBLE);
            if (layout_search_result_search_users_pflistview != null)
                layout_search_result_search_users_pflistview.setVisibility(View.GONE);
            if (searching_location_ll != null)
                searching_location_ll.setVisibility(View.GONE);
        } else {
            if (fragment_suggest_user_listview != null)
                fragment_suggest_user_listview.setVisibility(View.GONE);
            if (searching_location_ll != null)
                searching_location_ll.setVisibility(View.VISIBLE);
            if (layout_search_result_search_users_pflistview != null)
                layout_search_result_search_users_pflistview.setVisibility(View.VISIBLE);
        }
        final String keyword = s.toString();

        localSearch(keyword);
        search(keyword);
    }

    /**
     * Setting isOnlineSearch cancels any pending debounced search. Paging is reset, local matches
     * are shown, and the first remote page is requested with firstSearch true.
     */
    public void searchUser(String keyword) {
        mSearchScreenName = keyword;
        if (TextUtil.isNull(mSearchScreenName))
            return;
        isOnlineSearch = true;
        mSearchUserPage = 1;
        mSearchUserCursorId = 0;
        searching_location_ll.setVisibility(View.VISIBLE);
        search_location_no_data_anrtv.setVisibility(View.GONE);
        localSearch(mSearchScreenName);
        search(true);
    }

    /**
     * Synchronized on the fragment. A first search or a zero cursor rebuilds the list as local
     * matches followed by merged remote results; any later page is merged onto the existing list.
     */
    private synchronized void search(final boolean firstSearch) {
        SearchController.searchUsers(mSearchScreenName, mSearchUserPage, mSearchUserCursorId, new IControllerCallback<List<UserCardEntity>>() {
            @Override
            public void success(List<UserCardEntity> tempList, String response, long cursor, boolean isAllDone) {
                if (firstSearch) {
                    // Recent mentions go first, and each one's index is recorded so a remote copy
                    // of the same user can replace it.
                    List<UserCardEntity> localTagList = UserMentionManager.loadRecentlyUserMentionWithUserName(mSearchScreenName);
                    mResultUserCardEntityList.clear();
                    mLocalUserListMap.clear();
                    if (TextUtil.isValidate(localTagList)) {
                        for (int i = 0; i < localTagList.size(); i++) {
                            String key = localTagList.get(i).getScreenName();
                            mLocalUserListMap.put(key, i);
                        }
                        mResultUserCardEntityList.addAll(localTagList);
                    }
                    if (TextUtil.isValidate(tempList)) {
                        if (mLocalUserListMap.size() > 0) {
                            for (UserCardEntity item : tempList) {
                                if (!mLocalUserListMap.containsKey(item.getScreenName())) {
                                    mResultUserCardEntityList.add(item);
                                } else {
                                    mResultUserCardEntityList.set(mLocalUserListMap.get(item.getScreenName()), item);
                                }
                            }
                        } else {
                            mResultUserCardEntityList.addAll(tempList);
                        }
                    }
                    mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
                } else if (TextUtil.isValidate(tempList)) {
                    // A zero cursor means no earlier response set one, so the list is rebuilt from
                    // scratch like a first page.
                    if (mSearchUserCursorId == 0) {
                        mResultUserCardEntityList.clear();
                        List<UserCardEntity> localTagList = UserMentionManager.loadRecentlyUserMentionWithUserName(mSearchScreenName);
                        mLocalUserListMap.clear();
                        if (TextUtil.isValidate(localTagList)) {
                            for (int i = 0; i < localTagList.size(); i++) {
                                mLocalUserListMap.put(localTagList.get(i).getScreenName(), i);
                            }
                            mResultUserCardEntityList.addAll(localTagList);
                        }
                        if (mLocalUserListMap.size() > 0) {
                            for (UserCardEntity item : tempList) {
                                if (!mLocalUserListMap.containsKey(item.getScreenName())) {
                                    mResultUserCardEntityList.add(item);
                                } else {
                                    mResultUserCardEntityList.set(mLocalUserListMap.get(item.getScreenName()), item);
                                }
                            }
                        } else {
                            mResultUserCardEntityList.addAll(tempList);
                        }
                        mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
                    } else {
                        // Appending keeps the local entries at the front, so the map's indexes
                        // still point at them and a remote duplicate replaces its local entry
                        // instead of being added twice.
                        if (mLocalUserListMap.size() > 0) {
                            for (UserCardEntity item : tempList) {
                                if (!mLocalUserListMap.containsKey(item.getScreenName())) {
                                    mResultUserCardEntityList.add(item);
                                } else {
                                    mResultUserCardEntityList.set(mLocalUserListMap.get(item.getScreenName()), item);
                                }
                            }
                        } else {
                            mResultUserCardEntityList.addAll(tempList);
                        }
                        mHandler.sendEmptyMessage(HandlerResultCardListView);
                    }
                }
                // The cursor for the next page comes from cursor. The response argument of the
                // callback is not used.
                mSearchUserCursorId = cursor;
                // isAllDone stops paging. Otherwise the page number advances for the next
                // load-next call.
                if (isAllDone) {
                    mHandler.sendEmptyMessage(HandlerResultCardStopLoadListView);
                } else {
                    mSearchUserPage++;
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // On error, the results fall back to recent-mention matches only, shown with the
                // full refresh.
                List<UserCardEntity> tempList = UserMentionManager.loadRecentlyUserMentionWithUserName(mSearchScreenName);
                mResultUserCardEntityList.clear();
                if (TextUtil.isValidate(tempList)) {
                    mResultUserCardEntityList.addAll(tempList);
                }
                mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                // A network failure takes the same recent-mention fallback as an error response.
                List<UserCardEntity> tempList = UserMentionManager.loadRecentlyUserMentionWithUserName(mSearchScreenName);
                mResultUserCardEntityList.clear();
                if (TextUtil.isValidate(tempList)) {
                    mResultUserCardEntityList.addAll(tempList);
                }
                mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
            }
        });
    }


    /**
     * Debounced search. The keyword is recorded and isOnlineSearch cleared, then the request runs
     * 500 ms later only if the keyword is still current. Example: typing "a" then "ab" within 500
     * ms makes the runnable for "a" see "ab" and return.
     */
    public void search(String s) {
        if (TextUtil.isNull(s))
            return;
        mSearchScreenName = s;
        isOnlineSearch = false;
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!mSearchScreenName.equals(s) || isOnlineSearch)
                    return;
                mSearchUserPage = 1;
                mSearchUserCursorId = 0;
                SearchController.searchUsers(mSearchScreenName, mSearchUserPage, mSearchUserCursorId, new IControllerCallback<List<UserCardEntity>>() {
                    @Override
                    public void success(List<UserCardEntity> tempList, String response, long cursor, boolean isAllDone) {

                        // Checked again on the response, since more typing or an explicit search
                        // may have happened while the request was in flight.
                        if (!mSearchScreenName.equals(s) || isOnlineSearch)
                            return;
                        List<UserCardEntity> localTagList = UserMentionManager.loadRecentlyUserMentionWithUserName(s);
                        if (mResultUserCardEntityList != null) {
                            mResultUserCardEntityList.clear();
                        } else {
                            mResultUserCardEntityList = new ArrayList<>();
                        }
                        if (mLocalUserListMap != null) {
                            mLocalUserListMap.clear();
                        } else {
                            // An ArrayMap is used only if the map is null; initializeData normally
                            // creates a HashMap.
                            mLocalUserListMap = new ArrayMap<>();
                        }
                        if (TextUtil.isValidate(localTagList)) {
                            for (int i = 0; i < localTagList.size(); i++) {
                                String key = localTagList.get(i).getScreenName();
                                mLocalUserListMap.put(key, i);
                            }
                            mResultUserCardEntityList.addAll(localTagList);
                        }

                        if (TextUtil.isValidate(tempList)) {
                            if (mLocalUserListMap.size() > 0) {
                                for (UserCardEntity item : tempList) {
                                    if (!mLocalUserListMap.containsKey(item.getScreenName())) {
                                        mResultUserCardEntityList.add(item);
                                    } else {
                                        mResultUserCardEntityList.set(mLocalUserListMap.get(item.getScreenName()), item);
                                    }
                                }
                            } else {
                                mResultUserCardEntityList.addAll(tempList);
                            }
                        }
                        // The cursor is stored so that load-next continues from this response.
                        mSearchUserCursorId = cursor;
                        mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
                        if (isAllDone) {
                            mHandler.sendEmptyMessage(HandlerResultCardStopLoadListView);
                        } else {
                            mSearchUserPage++;
                        }
                    }

                    @Override
                    public void error(ErrorBean errorBean) {
                        super.error(errorBean);
                        // After an explicit search has started, a failed debounced request leaves
                        // the results untouched.
                        if (isOnlineSearch)
                            return;
                        List<UserCardEntity> tempList = UserMentionManager.loadRecentlyUserMentionWithUserName(s);
                        if (mResultUserCardEntityList != null) {
                            mResultUserCardEntityList.clear();
                        } else {
                            mResultUserCardEntityList = new ArrayList<>();
                        }
                        if (TextUtil.isValidate(tempList)) {
                            mResultUserCardEntityList.addAll(tempList);
                        }
                        mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
                    }

                    @Override
                    public void failure(VolleyError volleyError) {
                        super.failure(volleyError);
                        // The same guard applies to a network failure, so a stale debounced
                        // request cannot replace explicit search results.
                        if (isOnlineSearch)
                            return;
                        List<UserCardEntity> tempList = UserMentionManager.loadRecentlyUserMentionWithUserName(s);
                        if (mResultUserCardEntityList != null) {
                            mResultUserCardEntityList.clear();
                        } else {
                            mResultUserCardEntityList = new ArrayList<>();
                        }
                        if (TextUtil.isValidate(tempList)) {
                            mResultUserCardEntityList.addAll(tempList);
                        }
                        mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
                    }
                });
            }
        }, 500);
    }

    /**
     * Runs only once the result list exists. It clears the results, posts a refresh, then refills
     * them from recent mentions and rebuilds the index map. When called on the handler's thread,
     * both queued messages run after this method returns, so each one sees the refilled list.
     */
    private void localSearch(String s) {

        if (mResultUserCardEntityList != null) {
            mResultUserCardEntityList.clear();
            mHandler.sendEmptyMessage(HandlerResultCardListView);
            List<UserCardEntity> tempList = UserMentionManager.loadRecentlyUserMentionWithUserName(s);
            mLocalUserListMap.clear();
            if (TextUtil.isValidate(tempList)) {
                for (int i = 0; i < tempList.size(); i++) {
                    String key = tempList.get(i).getScreenName();
                    mLocalUserListMap.put(key, i);
                }
                mResultUserCardEntityList.addAll(tempList);
                searching_location_ll.setVisibility(View.GONE);
            }
            mHandler.sendEmptyMessage(HandlerLocalSelectionResultCardListView);
        }

    }
}
