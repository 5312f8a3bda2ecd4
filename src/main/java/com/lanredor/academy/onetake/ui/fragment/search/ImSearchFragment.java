/*
 * Shows a user search screen that mixes locally known users with results from the server, and
 * pages through more results on demand. Typing goes through afterTextChanged, which sets
 * visibility, runs localSearch at once for recently mentioned users and hands the keyword to
 * search(String). search(String) queries the server only after the text has stayed the same for
 * 500 ms. searchUser starts an explicit search instead, and the footer's load-next hook pages
 * through search(boolean). Every path refills the one result list given to the adapter, then sends
 * a message code to mHandler, which refreshes the list, the footer state and the searching and
 * no-data views. All requests share the paging state (page, cursor) and the isOnlineSearch and
 * currentKeyword values, which callbacks check so they can drop replies that no longer match the
 * box.
 */
package com.lanredor.academy.onetake.ui.fragment.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.controller.IMController;
import com.lanredor.academy.onetake.controller.SearchController;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.manager.UserMentionManager;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.ListenerUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.activity.im.ImSearchActivity;
import com.lanredor.academy.onetake.ui.adapter.ImSearchAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooter;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImSearchFragment extends Fragment {

    /**
     * Message codes handled by mHandler; each what value selects one mix of list refresh, scroll
     * reset, footer state and indicator visibility in handleMessage.
     */
    private final static int HandlerLocationSelectionResultCardListView = 257;

    private final static int HandlerSelectionResultCardListView = 258;
    private final static int HandlerResultCardListView = 259;
    private final static int HandlerResultCardStopLoadListView = 260;
    private final static int HandlerTopUserListView = 261;
    private final static int HandlerStopLoading = 262;
    private final static int HANDLERETRYVISIBLE = 263;
    private final static int HandlerLocalSelectionResultCardListView = 264;
    private final static int HandlerTopUserOverListView = 265;

    /**
     * Maps the screen names of the recently mentioned users now in the results to their cards. A
     * server result whose screen name is a key is skipped, so that user appears only once.
     * localSearch and each first-page reply rebuild the map.
     */
    private Map<String, UserCardEntity> mLocalUserListMap;

    /**
     * Created once in initializeData over mResultUserCardEntityList; each handler case that
     * refreshes the list calls notifyDataSetChanged on it after the list has changed.
     */
    private ImSearchAdapter mResultCardAdapter;

    private View layout_find_friend;

    PageFooterListView layout_search_result_search_users_pflistview;

    /**
     * 搜索内容没有找到
     */
    AvenirNextRegularTextView search_location_no_data_anrtv;

    /**
     * 搜索中提示
     */
    View searching_location_ll;

    ImageView mRetryIamgeView;

    long hot_score = -1;
    /**
     * Keyword the next server request uses. searchUser and search(String) set it, and the
     * debounced runnable compares it with the keyword it was posted with to tell whether newer
     * text has arrived.
     */
    private String mSearchScreenName;
    /**
     * True after searchUser and false after search(String). Pending debounced queries and their
     * replies are dropped while it is true, so an explicit search wins over typing in progress.
     */
    private boolean isOnlineSearch = false;


    /**
     * List handed to the adapter at creation. Every search path clears and refills it, then queues
     * a refresh on mHandler.
     */
    private List<UserCardEntity> mResultUserCardEntityList;

    private boolean isAddFindFriendBtn = false;


    /**
     * Paging state for the server search. Each new keyword starts at page 1 with cursor 0. Each
     * successful reply stores the cursor it returns and increments the page unless the reply
     * reports that all results are done.
     */
    private int mSearchUserPage = 1;
    private long mSearchUserCursorId = 0;
    /**
     * Latest text from the search box. An empty value means the box was cleared, and the callbacks
     * of search(String) then ignore their replies.
     */
    private String currentKeyword;

    /**
     * Builds the fragment with an empty arguments bundle; getArgumentsData reads nothing back.
     */
    public static ImSearchFragment newInstance() {
        ImSearchFragment imSearchFragment = new ImSearchFragment();
        Bundle bundle = new Bundle();
        imSearchFragment.setArguments(bundle);
        return imSearchFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View v = inflater.inflate(R.layout.fragment_search_users_im, container, false);
        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must come first, because initializeView and the handler messages started from
        // initializeData use the injected views; getView returns the view just created.
        ButterKnife.inject(this, getView());
        // Registered here and unregistered in onDestroy, so the fragment receives bus events from
        // view creation until it is destroyed.
        App.RegisterEventBus(this);

        getArgumentsData();
        // initializeData must run before initializeView, because setAdapter there needs the
        // adapter created in initializeData.
        initializeData();
        initializeView();
    }

    /**
     * Cards loaded by getLocalUserInfo. localSearch restores them whenever the keyword is empty,
     * and afterTextChanged keeps the list visible for an empty box only when this list is
     * non-empty.
     */
    private ArrayList<UserCardEntity> localUserCardEntity = new ArrayList<>();


    /**
     * The null checks mean a second run keeps the existing list, adapter and map instead of
     * replacing them. The method ends by requesting the local user cards.
     */
    protected void initializeData() {
        if (mResultUserCardEntityList == null) {
            mResultUserCardEntityList = new ArrayList<>();
        }
        if (mResultCardAdapter == null) {
            mResultCardAdapter = new ImSearchAdapter(getActivity(), mResultUserCardEntityList, true);
        }

        if(mLocalUserListMap == null){
            mLocalUserListMap = new HashMap<>();
        }

        getLocalUserInfo();
    }

    private void getArgumentsData() {

    }

    /**
     * Requests every batched user card from IMController. On success it adds them to
     * localUserCardEntity and to the current results, then shows and refreshes the list. A null or
     * empty reply changes nothing.
     */
    private void getLocalUserInfo(){

        IMController.getAllBatchUserCardEntity(new IControllerCallback<List<UserCardEntity>>() {
            @Override
            public void success(List<UserCardEntity> entityList, String response, long cursor, boolean isAllDone) {
                super.success(entityList, response, cursor, isAllDone);
                if(entityList == null || entityList.size() == 0){
                    return;
                }

                for (int i = 0; i < entityList.size(); i++) {
                    UserCardEntity entity = entityList.get(i);
                    String url = entity.getAvatarUrl();
                    // Strips a trailing thumbnail-size suffix so the card keeps the base avatar
                    // URL. lastIndexOf finds the occurrence that endsWith just matched, so only
                    // that suffix is cut: base plus suffix becomes base. The card object itself is
                    // changed.
                    if (url != null && url.endsWith(ImageUtil.getThumbSize(100))) {
                        entity.avatar = url.substring(0, url.lastIndexOf(ImageUtil.getThumbSize(100)));
                    }

                    String screenName = entity.getScreenName();
                    TextUtils.equals(screenName, GlobalHelper.getUserScreenName());
                }

                localUserCardEntity.addAll(entityList);
                // Appended to whatever the results already hold; nothing is cleared first.
                mResultUserCardEntityList.addAll(localUserCardEntity);


                // The visibility change is posted to a handler on the main looper, so the list
                // view is changed on the main thread whichever thread delivers this callback. The
                // refresh itself goes through mHandler.
                Handler handler = new Handler(Looper.getMainLooper());

                handler.post(() -> layout_search_result_search_users_pflistview.setVisibility(View.VISIBLE));
                mHandler.sendEmptyMessage(HandlerLocalSelectionResultCardListView);
            }
        });
    }


    /**
     * Touching the list runs a callback that clears the host's search text, but only when the host
     * is ImSearchActivity. Reaching the footer calls search(false), which fetches the next page
     * with the stored page and cursor.
     */
    protected void initializeView() {
        layout_search_result_search_users_pflistview.setOnTouchListener(ListenerUtil.getScrollOnTouchListener(getActivity(), () -> {
            if (getActivity() instanceof ImSearchActivity) {
                ((ImSearchActivity) getActivity()).clearSearchEditText();
            }
        }));
        layout_search_result_search_users_pflistview.setAdapter(mResultCardAdapter);
        // Starts at TheOver so no page is requested before any search. Handler cases switch it to
        // Idle once server results are shown.
        layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.TheOver);
        layout_search_result_search_users_pflistview.setLoadNextListener(() -> {
            search(false);
        });

        if (!App.isLogin()) {
        }
    }

    /**
     * Explicit search. It returns on a value TextUtil.isNull rejects. Otherwise it sets
     * isOnlineSearch so pending debounced queries drop out, resets paging to page 1 with cursor 0,
     * shows the searching indicator, fills local matches at once and then requests the first
     * server page.
     */
    public void searchUser(String screenName) {
        mSearchScreenName = screenName;
        if (TextUtil.isNull(mSearchScreenName)) {
            return;
        }
        isOnlineSearch = true;
        mSearchUserPage = 1;
        mSearchUserCursorId = 0;
        searching_location_ll.setVisibility(View.VISIBLE);
        search_location_no_data_anrtv.setVisibility(View.GONE);
        localSearch(mSearchScreenName);
        currentKeyword = mSearchScreenName;
        search(true);
    }

    /**
     * Requests one page for mSearchScreenName using the stored page and cursor. With isFirstPage
     * true it rebuilds the results as local mentions followed by server users; with false it
     * merges in the next server page.
     */
    private synchronized void search(boolean isFirstPage) {
        SearchController.searchUsers(mSearchScreenName, mSearchUserPage, mSearchUserCursorId, new IControllerCallback<List<UserCardEntity>>() {
            @Override
            public void success(List<UserCardEntity> entityList, String response, long cursor, boolean isAllDone) {
                if (isFirstPage) {
                    // The first page starts over. Mentions that match the keyword come first and
                    // fill mLocalUserListMap, then server users not already listed are added, and
                    // the signed-in user is always skipped. Example: mentions [ann, me] and server
                    // [ann, bob, me] with "me" signed in give [ann, bob].
                    List<UserCardEntity> localList = UserMentionManager.loadRecentlyUserMentionWithUserName(mSearchScreenName);
                    mResultUserCardEntityList.clear();
                    mLocalUserListMap.clear();

                    if (TextUtil.isValidate(localList)) {

                        //加载本地搜索列表
                        for (int i = 0; i < localList.size(); i++) {
                            UserCardEntity entity = localList.get(i);
                            String screenName = entity.getScreenName();
                            String url = entity.getAvatarUrl();
                            if (url != null && url.endsWith(ImageUtil.getThumbSize(100))) {
                                entity.avatar = url.substring(0, url.lastIndexOf(ImageUtil.getThumbSize(100)));
                            }
                            if(!TextUtils.equals(screenName, GlobalHelper.getUserScreenName())) {
                                mLocalUserListMap.put(entity.getScreenName(),entity);
                                mResultUserCardEntityList.add(entity);
                            }
                        }
                    }

                    if (TextUtil.isValidate(entityList)) {
                        // With no local matches, every server user except the signed-in one is
                        // kept; the two loops differ only in the map lookup.
                        if(mLocalUserListMap.size() > 0) {
                            for (int i = 0; i < entityList.size(); i++) {
                                UserCardEntity entity = entityList.get(i);
                                if (!mLocalUserListMap.containsKey(entity.getScreenName()) && !TextUtils.equals(entity.getScreenName(), GlobalHelper.getUserScreenName())) {
                                    mResultUserCardEntityList.add(entity);
                                }
                            }
                        }else{
                            for (int i = 0; i < entityList.size(); i++) {
                                UserCardEntity entity = entityList.get(i);
                                if(!TextUtils.equals(entity.getScreenName(), GlobalHelper.getUserScreenName())) {
                                    mResultUserCardEntityList.add(entity);
                                }
                            }
                        }
                    }

                    mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
                } else {


                    // An empty or invalid page leaves the list alone, but the cursor and page
                    // below still advance.
                    if (TextUtil.isValidate(entityList)) {
                        // A stored cursor of 0 (the start value, or a reply that returned 0) makes
                        // this page replace the list and scroll to the top. Otherwise the page is
                        // appended, and HandlerResultCardListView refreshes without moving the
                        // scroll position.
                        if (mSearchUserCursorId == 0) {
                            mResultUserCardEntityList.clear();
                            if (mLocalUserListMap.size() > 0) {
                                for (int i = 0; i < entityList.size(); i++) {
                                    UserCardEntity entity = entityList.get(i);
                                    if (!mLocalUserListMap.containsKey(entity.getScreenName()) && !TextUtils.equals(entity.getScreenName(), GlobalHelper.getUserScreenName())) {
                                        mResultUserCardEntityList.add(entity);
                                    }
                                }
                            } else {
                                for (int i = 0; i < entityList.size(); i++) {
                                    UserCardEntity entity = entityList.get(i);
                                    if (!TextUtils.equals(entity.getScreenName(), GlobalHelper.getUserScreenName())) {
                                        mResultUserCardEntityList.add(entity);
                                    }
                                }
                            }
                            mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
                        } else {

                            if (mLocalUserListMap.size() > 0) {
                                for (int i = 0; i < entityList.size(); i++) {
                                    UserCardEntity entity = entityList.get(i);
                                    if (!mLocalUserListMap.containsKey(entity.getScreenName()) && !TextUtils.equals(entity.getScreenName(), GlobalHelper.getUserScreenName())) {
                                        mResultUserCardEntityList.add(entity);
                                    }
                                }
                            } else {
                                for (int i = 0; i < entityList.size(); i++) {
                                    UserCardEntity entity = entityList.get(i);
                                    if (!TextUtils.equals(entity.getScreenName(), GlobalHelper.getUserScreenName())) {
                                        mResultUserCardEntityList.add(entity);
                                    }
                                }
                            }

                            mHandler.sendEmptyMessage(HandlerResultCardListView);
                        }


                    }
                }
                // Every success, first page or not, stores the returned cursor for the next call.
                // Example: a page 1 reply with cursor 42 and isAllDone false leaves page 2 and
                // cursor 42 for the next load.
                mSearchUserCursorId = cursor;
                // Once isAllDone is true, the page number stops growing and the footer switches to
                // TheOver.
                if (isAllDone) {
                    // Queued after the list refresh message, so it runs later and the footer ends
                    // at TheOver rather than Idle.
                    mHandler.sendEmptyMessage(HandlerResultCardStopLoadListView);
                } else {
                    mSearchUserPage++;
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // On a server error the results fall back to the recently mentioned users that
                // match the keyword, without the signed-in user. mLocalUserListMap and the paging
                // state are left unchanged.
                List<UserCardEntity> localList = UserMentionManager.loadRecentlyUserMentionWithUserName(mSearchScreenName);
                mResultUserCardEntityList.clear();

                if (TextUtil.isValidate(localList)) {

                    //加载本地搜索列表
                    for (int i = 0; i < localList.size(); i++) {
                        UserCardEntity entity = localList.get(i);
                        String url = entity.getAvatarUrl();
                        if (url != null && url.endsWith(ImageUtil.getThumbSize(100))) {
                            entity.avatar = url.substring(0, url.lastIndexOf(ImageUtil.getThumbSize(100)));
                        }
                        if(!TextUtils.equals(entity.getScreenName(), GlobalHelper.getUserScreenName())) {
                            mResultUserCardEntityList.add(entity);
                        }
                    }
                }

                mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);


            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                // Same fallback as error, for a failure reported by Volley.
                List<UserCardEntity> localList = UserMentionManager.loadRecentlyUserMentionWithUserName(mSearchScreenName);
                mResultUserCardEntityList.clear();

                if (TextUtil.isValidate(localList)) {

                    //加载本地搜索列表
                    for (int i = 0; i < localList.size(); i++) {
                        UserCardEntity entity = localList.get(i);
                        String url = entity.getAvatarUrl();
                        if (url != null && url.endsWith(ImageUtil.getThumbSize(100))) {
                            entity.avatar = url.substring(0, url.lastIndexOf(ImageUtil.getThumbSize(100)));
                        }
                        if(!TextUtils.equals(entity.getScreenName(), GlobalHelper.getUserScreenName())) {
                            mResultUserCardEntityList.add(entity);
                        }
                    }
                }

                mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);

            }
        });
    }

    /**
     * Created without a looper argument, so it runs on the looper of the thread that constructs
     * the fragment. View updates from the callbacks go through it and run in the order their codes
     * were sent.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Like the selection case, but it ends with the footer at TheOver, so no further
                // page is loaded.
                case HandlerLocationSelectionResultCardListView:
                    if (searching_location_ll != null) {
                        searching_location_ll.setVisibility(View.GONE);
                    }
                    layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.TheOver);
                    mResultCardAdapter.notifyDataSetChanged();
                    if (layout_search_result_search_users_pflistview.getCount() > 0) {
                        layout_search_result_search_users_pflistview.setSelection(0);
                    }
                    break;
                // Shows a fresh result set. It hides the searching indicator, refreshes, jumps to
                // the first row and sets the footer to Idle so that scrolling down can load the
                // next page.
                case HandlerSelectionResultCardListView:
                    if (searching_location_ll != null) {
                        searching_location_ll.setVisibility(View.GONE);
                    }
                    if (mResultCardAdapter != null) {
                        mResultCardAdapter.notifyDataSetChanged();
                    }
                    if (layout_search_result_search_users_pflistview.getCount() > 0) {
                        layout_search_result_search_users_pflistview.setSelection(0);
                    }

                    // The no-data text appears only when the list is on screen and nothing was
                    // found. With the list hidden, for example after the box was cleared, it stays
                    // gone.
                    if (layout_search_result_search_users_pflistview.getVisibility() == View.VISIBLE && mResultUserCardEntityList.size() <= 0) {
                        search_location_no_data_anrtv.setVisibility(View.VISIBLE);
                    } else {
                        search_location_no_data_anrtv.setVisibility(View.GONE);
                    }
                    layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.Idle);
                    break;
                // Sent after the last page; TheOver stops further load-next calls.
                case HandlerResultCardStopLoadListView:
                    searching_location_ll.setVisibility(View.GONE);
                    layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.TheOver);
                    break;
                // Used for local results: it refreshes and scrolls to the top without touching the
                // indicators. It sets TheOver because local results have no further pages.
                case HandlerLocalSelectionResultCardListView:
                    mResultCardAdapter.notifyDataSetChanged();
                    if (layout_search_result_search_users_pflistview.getCount() > 0) {
                        layout_search_result_search_users_pflistview.setSelection(0);
                    }
                    layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.TheOver);
                    break;
                // Used when a page is appended: it refreshes without scrolling, so the current
                // position is kept, and sets Idle so the next page can load.
                case HandlerResultCardListView:
                    mResultCardAdapter.notifyDataSetChanged();
                    layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.Idle);
                    break;
                // This case and the next both hide the indicator and set the footer to TheEnd.
                case HandlerStopLoading: {
                    if (searching_location_ll != null) {
                        searching_location_ll.setVisibility(View.GONE);
                    }
                    layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.TheEnd);
                }
                break;
                case HandlerTopUserOverListView: {
                    if (searching_location_ll != null) {
                        searching_location_ll.setVisibility(View.GONE);
                    }
                    layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.TheEnd);
                }
                break;
            }
        }
    };

    public void removeHeaderView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same name, so the analytics SDK can time each
        // visit to this page.
        MobclickAgent.onPageStart(ImSearchFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ImSearchFragment.class.getSimpleName());
    }

    public void onEventMainThread(FinishActivityMessageEvent result) {
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration made in onViewCreated.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    /**
     * count > 0 means characters were inserted, so the list is shown. start + count is 0 only when
     * a change at index 0 inserts nothing, for example clearing the box or deleting its first
     * character; list and indicator are then hidden, and afterTextChanged shows the list again if
     * text remains.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count > 0) {
            if (layout_search_result_search_users_pflistview != null) {
                layout_search_result_search_users_pflistview.setVisibility(View.VISIBLE);
            }
        }
        if (start + count == 0) {
            if (layout_search_result_search_users_pflistview != null) {
                layout_search_result_search_users_pflistview.setVisibility(View.GONE);
            }
            if (searching_location_ll != null) {
                searching_location_ll.setVisibility(View.GONE);
            }
        }


    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * Main entry for typing. A null editable is ignored. Otherwise the footer is reset to TheOver,
     * the no-data text is hidden and visibility is set for empty or non-empty text. The keyword
     * then goes to localSearch, which answers at once, and to the debounced server search.
     */
    public void afterTextChanged(Editable editable) {

        if (editable == null) {
            return;
        }
        if (layout_search_result_search_users_pflistview != null) {
            layout_search_result_search_users_pflistview.setFooterState(LoadingFooter.State.TheOver);
        }


        if (search_location_no_data_anrtv != null) {
            search_location_no_data_anrtv.setVisibility(View.GONE);
        }

        // An empty box keeps the list visible only when local cards exist, because localSearch
        // lists them for an empty keyword.
        if (editable.length() == 0) {
            if (layout_search_result_search_users_pflistview != null && localUserCardEntity.size() == 0) {
                layout_search_result_search_users_pflistview.setVisibility(View.GONE);
            }else {
                layout_search_result_search_users_pflistview.setVisibility(View.VISIBLE);
            }
            if (searching_location_ll != null) {
                searching_location_ll.setVisibility(View.GONE);
            }
        } else {
            // Non-empty text shows the searching indicator until a result message hides it.
            if (searching_location_ll != null) {
                searching_location_ll.setVisibility(View.VISIBLE);
            }
            if (layout_search_result_search_users_pflistview != null) {
                layout_search_result_search_users_pflistview.setVisibility(View.VISIBLE);
            }
        }

        String keyword = editable.toString();
        // Set before either search runs, so the callbacks can tell a cleared box from a live one.
        currentKeyword = keyword;
        localSearch(keyword);
        search(keyword);
    }

    /**
     * Debounces server queries. It sets mSearchScreenName, clears isOnlineSearch, then checks
     * after 500 ms whether the keyword is still the latest. Typing "a" then "ab" within 500 ms
     * makes the first check see "ab" and skip, so only "ab" is sent. Input that TextUtil.isNull
     * rejects returns at once.
     */
    public void search(String keyword) {
        if (TextUtil.isNull(keyword)) {
            return;
        }
        mSearchScreenName = keyword;
        isOnlineSearch = false;
        // Query only once the keyword has stayed unchanged for 500 ms
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSearchScreenName.equals(keyword) && !isOnlineSearch) {
                    // Each debounced query starts a fresh result set at page 1 with cursor 0.
                    mSearchUserPage = 1;
                    mSearchUserCursorId = 0;
                    SearchController.searchUsers(mSearchScreenName, mSearchUserPage, mSearchUserCursorId, new IControllerCallback<List<UserCardEntity>>() {
                        @Override
                        public void success(List<UserCardEntity> entityList, String response, long cursor, boolean isAllDone) {
                            // Drops the reply when newer text has arrived, searchUser has taken
                            // over, or the box was cleared while the request was out.
                            if (mSearchScreenName.equals(keyword) && !isOnlineSearch && !TextUtils.isEmpty(currentKeyword)) {
                                List<UserCardEntity> localList = UserMentionManager.loadRecentlyUserMentionWithUserName(keyword);
                                if (mResultUserCardEntityList != null) {
                                    mResultUserCardEntityList.clear();
                                } else {
                                    mResultUserCardEntityList = new ArrayList<>();
                                }
                                if(mLocalUserListMap != null) {
                                    mLocalUserListMap.clear();
                                }else {
                                    mLocalUserListMap = new ArrayMap<>();
                                }

                                if (TextUtil.isValidate(localList)) {

                                    //加载本地搜索列表
                                    for (int i = 0; i < localList.size(); i++) {
                                        UserCardEntity entity = localList.get(i);
                                        String screenName = entity.getScreenName();
                                        String url = entity.getAvatarUrl();
                                        if (url != null && url.endsWith(ImageUtil.getThumbSize(100))) {
                                            entity.avatar = url.substring(0, url.lastIndexOf(ImageUtil.getThumbSize(100)));
                                        }
                                        if(!TextUtils.equals(screenName, GlobalHelper.getUserScreenName())) {
                                            mLocalUserListMap.put(screenName, entity);
                                            mResultUserCardEntityList.add(entity);
                                        }
                                    }
                                }

                                // Same merge as the first page of search(boolean): mentions first,
                                // then server users whose screen names are not in
                                // mLocalUserListMap, and never the signed-in user.
                                if (TextUtil.isValidate(entityList)) {
                                    if(mLocalUserListMap.size() > 0) {
                                        for (int i = 0; i < entityList.size(); i++) {
                                            UserCardEntity entity = entityList.get(i);
                                            if (!mLocalUserListMap.containsKey(entity.getScreenName()) && !TextUtils.equals(entity.getScreenName(), GlobalHelper.getUserScreenName())) {
                                                mResultUserCardEntityList.add(entity);
                                            }
                                        }
                                    }else{
                                        for (int i = 0; i < entityList.size(); i++) {
                                            UserCardEntity entity = entityList.get(i);
                                            if(!TextUtils.equals(entity.getScreenName(), GlobalHelper.getUserScreenName())){
                                                mResultUserCardEntityList.add(entity);
                                            }
                                        }
                                    }
                                }

                                mSearchUserCursorId = cursor;
                                // If the box was cleared while the request was in flight, the reply
                                // is ignored above. The empty-keyword view set by localSearch
                                // stays visible.
                                if(!TextUtils.isEmpty(currentKeyword)){
                                    mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
                                    if (isAllDone) {
                                        mHandler.sendEmptyMessage(HandlerResultCardStopLoadListView);
                                    } else {
                                        mSearchUserPage++;
                                    }
                                }
                            }
                        }

                        @Override
                        public void error(ErrorBean errorBean) {
                            super.error(errorBean);
                            // This fallback checks only the explicit-search flag and whether the
                            // box is empty, not the keyword. It shows the recent mentions that
                            // match the keyword this query was posted with.
                            if (!isOnlineSearch && !TextUtils.isEmpty(currentKeyword)) {
                                List<UserCardEntity> localList = UserMentionManager.loadRecentlyUserMentionWithUserName(keyword);
                                if (mResultUserCardEntityList != null) {
                                    mResultUserCardEntityList.clear();
                                } else {
                                    mResultUserCardEntityList = new ArrayList<>();
                                }

                                if (TextUtil.isValidate(localList)) {

                                    //加载本地搜索列表
                                    for (int i = 0; i < localList.size(); i++) {
                                        UserCardEntity entity = localList.get(i);
                                        String url = entity.getAvatarUrl();
                                        if (url != null && url.endsWith(ImageUtil.getThumbSize(100))) {
                                            entity.avatar = url.substring(0, url.lastIndexOf(ImageUtil.getThumbSize(100)));
                                        }
                                        if(!TextUtils.equals(entity.getScreenName(), GlobalHelper.getUserScreenName())) {
                                            mResultUserCardEntityList.add(entity);
                                        }
                                    }
                                }

                                mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
                            }

                        }

                        @Override
                        public void failure(VolleyError error) {
                            super.failure(error);
                            // Failures reported by Volley use the same fallback as error.
                            if (!isOnlineSearch && !TextUtils.isEmpty(currentKeyword)) {
                                List<UserCardEntity> localList = UserMentionManager.loadRecentlyUserMentionWithUserName(keyword);
                                if (mResultUserCardEntityList != null) {
                                    mResultUserCardEntityList.clear();
                                } else {
                                    mResultUserCardEntityList = new ArrayList<>();
                                }

                                if (TextUtil.isValidate(localList)) {

                                    //加载本地搜索列表
                                    for (int i = 0; i < localList.size(); i++) {
                                        UserCardEntity entity = localList.get(i);
                                        String url = entity.getAvatarUrl();
                                        if (url != null && url.endsWith(ImageUtil.getThumbSize(100))) {
                                            entity.avatar = url.substring(0, url.lastIndexOf(ImageUtil.getThumbSize(100)));
                                        }
                                        if(!TextUtils.equals(entity.getScreenName(), GlobalHelper.getUserScreenName())) {
                                            mResultUserCardEntityList.add(entity);
                                        }
                                    }
                                }

                                mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
                            }

                        }
                    });
                }

            }
        }, 500);
    }

    /**
     * Fills the results at once from local data. An empty keyword restores localUserCardEntity.
     * Any other keyword lists the recently mentioned users that match it and rebuilds
     * mLocalUserListMap for de-duplication later. It does nothing until initializeData has created
     * the result list.
     */
    private void localSearch(String keyword) {
        if (mResultUserCardEntityList != null) {
            mResultUserCardEntityList.clear();
            if (TextUtils.isEmpty(keyword)) {
                mResultUserCardEntityList.addAll(localUserCardEntity);
                mHandler.sendEmptyMessage(HandlerLocalSelectionResultCardListView);
                return;
            } else {
                // Queued before the list is refilled, and it sets the footer to Idle. The
                // HandlerLocalSelectionResultCardListView message sent at the end is handled after
                // it and sets TheOver, so local results alone never start paging.
                mHandler.sendEmptyMessage(HandlerResultCardListView);
                List<UserCardEntity> localList = UserMentionManager.loadRecentlyUserMentionWithUserName(keyword);
                mLocalUserListMap.clear();

                if (TextUtil.isValidate(localList)) {


                    //加载本地搜索列表
                    for (int i = 0; i < localList.size(); i++) {
                        UserCardEntity entity = localList.get(i);
                        String screenName = entity.getScreenName();
                        String url = entity.getAvatarUrl();
                        if (url != null && url.endsWith(ImageUtil.getThumbSize(100))) {
                            entity.avatar = url.substring(0, url.lastIndexOf(ImageUtil.getThumbSize(100)));
                        }
                        if(!TextUtils.equals(screenName, GlobalHelper.getUserScreenName())) {
                            mLocalUserListMap.put(screenName, entity);
                            mResultUserCardEntityList.add(entity);
                        }
                    }
                    // The searching indicator is hidden here only when local matches exist;
                    // otherwise it is left for a server reply message to hide.
                    searching_location_ll.setVisibility(View.GONE);


                }
                mHandler.sendEmptyMessage(HandlerLocalSelectionResultCardListView);
            }
        }
    }

}
