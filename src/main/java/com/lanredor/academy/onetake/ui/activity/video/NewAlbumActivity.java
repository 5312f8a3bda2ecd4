/*
 * Runs the screen that creates a new album or edits an existing one: the user names it (2 to 12
 * characters) and builds a co-author list of at most five people that starts with the signed-in
 * user. The intent's album id picks the mode, with 0 meaning new; edit mode first loads the
 * current name and invitees so later changes can be compared against them. Typing in the add field
 * drives a user search that merges matching recent mentions with paged server results into
 * mSearchUserList, marks people already chosen, and hands list updates to mHandler as message
 * codes. Saving sends the name and the non-host screen names, posts an EventBus event on success
 * and closes the screen.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.controller.SearchController;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.http.params.UserParams;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.AlbumEditEvent;
import com.lanredor.academy.onetake.support.events.AlbumNewEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.manager.UserMentionManager;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.ListenerUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.InviteUserCardAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooter;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewAlbumActivity extends AbstractAppCompatActivity implements TextWatcher {

    /**
     * Message codes for mHandler; each one selects a different refresh of the search or co-author
     * list on the handler's thread.
     */
    private static final int HandlerLocalResultCardListView = 0x101;
    private static final int HandlerSelectionResultCardListView = 0x102;
    private static final int HandlerResultCardListView = 0x103;
    private static final int HandlerResultCardStopLoadListView = 0x104;
    private static final int HandlerSuggestUserListView = 0x105;
    /**
     * Intent extra keys: ALBUM_ID carries the album to edit (absent or 0 means a new album), and
     * NORMAL_STYLE selects the non-full-screen look with a black title and back icon.
     */
    public static final String ALBUM_ID = "ALBUM_ID";
    public static final String NORMAL_STYLE = "NORMAL_STYLE";

    RelativeLayout nav_bar_rl;
    ImageView back_btn_iv;
    View line_view;
    AvenirNextRegularTextView new_album_save_anrtv;
    ProgressBar loading_pb;

    AvenirNextRegularTextView new_album_title_anrtv;

    AvenirNextRegularTextView album_notice_artv;
    AvenirNextRegularEditText new_album_name_anret;
    AvenirNextRegularEditText new_album_add_anret;
    ImageView clear_text_iv;
    View new_album_add_line_view;

    PageFooterListView new_album_cooperator_pflv;
    PageFooterListView new_album_search_pflv;

    CircularProgressBar loading_cpb;

    View searching_location_ll;

    AvenirNextRegularTextView search_location_no_data_anrtv;

    /**
     * mIsNormalStyle comes from NORMAL_STYLE and selects the layout, the tint and which AppMessage
     * variant the alerts use; mIsNewAlbum is true when no album id was passed.
     */
    private boolean mIsNormalStyle;
    private boolean mIsNewAlbum;
    private InviteUserCardAdapter mAlbumCooperatorAdapter;
    private InviteUserCardAdapter mAlbumSearchUserAdapter;

    /**
     * mCooperatorList backs the co-author list and starts with the host card; mSearchUserList
     * backs the search results and is rebuilt for each query.
     */
    private ArrayList<UserCardEntity> mCooperatorList;
    private ArrayList<UserCardEntity> mSearchUserList;
    /**
     * Holds the screen names of the recent mentions shown for the current query, used as a set so
     * server rows with the same name are not listed twice.
     */
    private Map<String, String> mLocalUserListMap;

    /**
     * Card for the signed-in user; its screen name is left out of the invite list on save and out
     * of the invitees added in edit mode.
     */
    private UserCardEntity mHostCardEntity;
    private long mAlbumId;
    /**
     * Paging state for the server search: a fresh query starts at page 1 with cursor 0, and both
     * advance from each accepted response.
     */
    private int mSearchUserPage;

    // 最后一页的cursorID
    private long mSearchUserCursorId;

    /**
     * Created without a Looper, so it handles messages on the thread that constructs the activity,
     * the main thread; search and load callbacks send codes here to update views and adapters.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Local-only results for an empty query: hide the searching indicator, redraw,
                // scroll to the top and set the footer to idle.
                case HandlerLocalResultCardListView:
                    searching_location_ll.setVisibility(View.GONE);
                    mAlbumSearchUserAdapter.notifyDataSetChanged();
                    if (new_album_search_pflv.getCount() > 0) {
                        new_album_search_pflv.setSelection(0);
                    }
                    new_album_search_pflv.setFooterState(LoadingFooter.State.Idle);
                    break;
                // Results of a fresh query: the same as the local case, but the no-data text is
                // also shown when the list is visible and empty.
                case HandlerSelectionResultCardListView:
                    searching_location_ll.setVisibility(View.GONE);
                    mAlbumSearchUserAdapter.notifyDataSetChanged();
                    if (new_album_search_pflv.getCount() > 0) {
                        new_album_search_pflv.setSelection(0);
                    }
                    if (new_album_search_pflv.getVisibility() == View.VISIBLE && mSearchUserList.size() <= 0) {
                        search_location_no_data_anrtv.setVisibility(View.VISIBLE);
                    }
                    new_album_search_pflv.setFooterState(LoadingFooter.State.Idle);
                    break;
                // A further page was appended; only the adapter and footer change, so the scroll
                // position is kept.
                case HandlerResultCardListView:
                    mAlbumSearchUserAdapter.notifyDataSetChanged();
                    new_album_search_pflv.setFooterState(LoadingFooter.State.Idle);
                    break;
                // The server reported no more pages, so the footer switches to its end state.
                case HandlerResultCardStopLoadListView:
                    searching_location_ll.setVisibility(View.GONE);
                    new_album_search_pflv.setFooterState(LoadingFooter.State.TheOver);
                    break;
                // The edit-mode load finished or failed: hide the spinner and redraw the co-author
                // list as it now stands.
                case HandlerSuggestUserListView:
                    loading_cpb.setVisibility(View.GONE);
                    mAlbumCooperatorAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Reads the launch extras; setContentView and initializeViews read the flags set here, so this
     * must run before them.
     */
    protected void getIntentData() {
        Intent intent = getIntent();
        mAlbumId = intent.getLongExtra(ALBUM_ID, 0);
        mIsNormalStyle = intent.getBooleanExtra(NORMAL_STYLE, false);
        // For example, a missing ALBUM_ID gives mAlbumId 0 and so mIsNewAlbum true, while ALBUM_ID
        // 42 selects edit mode.
        mIsNewAlbum = (mAlbumId == 0);
    }

    /**
     * Current query; the string "null", not a null reference, marks that no search has run yet,
     * and new_album_add_anret_touch checks for it.
     */
    private String mSearchScreenName = "null";
    /**
     * Set when the user submits from the keyboard. While it is true, pending delayed searches and
     * their callbacks are ignored, so they cannot overwrite the submitted results.
     */
    private boolean isOnlineSearch = false;
    /**
     * Milliseconds a typed query must stay unchanged before the server is asked.
     */
    public static final int SEARCH_DELAY = 500;

    protected void setContentView() {
        // In full-screen style the status bar is hidden, and the flag is set before the layout is
        // inflated.
        if (!mIsNormalStyle) getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_album);
        // Fills the view fields through the generated injector; every later method expects them to
        // be set.
        ButterKnife.inject(this);
    }

    /**
     * Creates the lists and adapters once; the null checks let a repeat call keep the existing
     * data and only redraw.
     */
    protected void initializeData() {
        mHostCardEntity = new UserCardEntity(GlobalHelper.getUserAvatar(), GlobalHelper.getUserScreenName(), GlobalHelper.getUserGender());
        if (mCooperatorList == null) {
            mCooperatorList = new ArrayList<>();
            // The signed-in user is the first co-author, so the five-person limit counts them.
            mCooperatorList.add(mHostCardEntity);
        }
        if (mSearchUserList == null) {
            mSearchUserList = new ArrayList<>();
        }
        if (mAlbumCooperatorAdapter == null) {
            mAlbumCooperatorAdapter = new InviteUserCardAdapter(this, mCooperatorList, 2);
            new_album_cooperator_pflv.setAdapter(mAlbumCooperatorAdapter);
        } else {
            mAlbumSearchUserAdapter.notifyDataSetChanged();
        }
        if (mAlbumSearchUserAdapter == null) {
            mAlbumSearchUserAdapter = new InviteUserCardAdapter(this, mSearchUserList, 1);
            new_album_search_pflv.setAdapter(mAlbumSearchUserAdapter);
        } else {
            mAlbumSearchUserAdapter.notifyDataSetChanged();
        }
        if (mLocalUserListMap == null) {
            mLocalUserListMap = new HashMap<>();
        }
    }

    /**
     * Applies the style, hides the search area, wires the listeners and, in edit mode, starts
     * loading the album. It uses both adapters, so initializeData must run first.
     */
    protected void initializeViews() {
        if (mIsNormalStyle) {
            line_view.setVisibility(View.VISIBLE);
            // In normal style the nav bar gets the standard action bar height and the nav
            // background color.
            RelativeLayout.LayoutParams nav_bar_params = (RelativeLayout.LayoutParams) nav_bar_rl.getLayoutParams();
            nav_bar_params.height = (int) getResources().getDimension(R.dimen.ActionBarHeight);
            nav_bar_rl.setLayoutParams(nav_bar_params);
            nav_bar_rl.setBackgroundColor(getResources().getColor(R.color.colorNav));

            new_album_title_anrtv.setTextColor(getResources().getColor(R.color.colorBlack));
            TintColorUtil.tintDrawable(getApplicationContext(), back_btn_iv, R.color.colorBlack);
        } else {
            TintColorUtil.tintDrawable(getActivity(), back_btn_iv, R.color.colorWhite);
        }
        // Only the co-author list is visible at first; the search list, its divider and the clear
        // button appear when the add field is touched or typed into.
        new_album_search_pflv.setVisibility(View.GONE);
        new_album_add_line_view.setVisibility(View.GONE);
        clear_text_iv.setVisibility(View.GONE);
        TintColorUtil.tintDrawable(this, clear_text_iv, R.color.colorBlack);
        new_album_cooperator_pflv.setVisibility(View.VISIBLE);

        back_btn_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        new_album_save_anrtv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        mAlbumCooperatorAdapter.setOnIconClickListener(mOnIconClickListener);
        mAlbumSearchUserAdapter.setOnIconClickListener(mOnIconClickListener);
        new_album_search_pflv.setOnItemClickListener(mOnItemClickListener);

        // Edit mode shows a spinner until loadAlbumInfo returns; a new album has nothing to load.
        if (!mIsNewAlbum) {
            loading_cpb.setVisibility(View.VISIBLE);
            new_album_title_anrtv.setText(getString(R.string.TITLE_EDIT_ALBUM));
            loadAlbumInfo();
        } else {
            loading_cpb.setVisibility(View.GONE);
            new_album_title_anrtv.setText(getString(R.string.TITLE_NEW_ALBUM));
        }

        new_album_search_pflv.setOnTouchListener(ListenerUtil.getScrollOnTouchListener(getActivity(),
            () -> new_album_add_anret.setCursorVisible(false)));

        // The footer starts in its end state until a search runs; the load-next listener calls
        // search(false), the paging path.
        new_album_search_pflv.setFooterState(LoadingFooter.State.TheOver);
        new_album_search_pflv.setLoadNextListener(() -> search(false));

        // Each edit of the add field goes to this activity's afterTextChanged, while the
        // keyboard's search key runs a server search at once, with no delay.
        new_album_add_anret.addTextChangedListener(this);
        new_album_add_anret.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        new_album_name_anret.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is checked untrimmed here: 1 character, or 13 and more, turns the text to
                // the alert color, disables save and shows the matching notice; 2 to 12 characters
                // clear the notice.
                if (s.length() < 2) {
                    new_album_name_anret.setTextColor(getResources().getColor(R.color.colorAlert));
                    new_album_save_anrtv.setEnabled(false);
                    new_album_save_anrtv.setAlpha(0.3f);
                    album_notice_artv.setText(getResources().getString(R.string.ERROR_ALBUM_NAME_TOO_SHORT));
                } else if (s.length() > 12) {
                    new_album_name_anret.setTextColor(getResources().getColor(R.color.colorAlert));
                    new_album_save_anrtv.setEnabled(false);
                    new_album_save_anrtv.setAlpha(0.3f);
                    album_notice_artv.setText(getResources().getString(R.string.ERROR_ALBUM_NAME_TOO_LONG));
                } else {
                    new_album_name_anret.setTextColor(getResources().getColor(R.color.colorGray));
                    new_album_save_anrtv.setEnabled(true);
                    new_album_save_anrtv.setAlpha(1f);
                    album_notice_artv.setText("");
                }
            }

            // Runs after onTextChanged for the same edit, so ifAlbumChanged sets the final enabled
            // state of save.
            @Override
            public void afterTextChanged(Editable s) {
                ifAlbumChanged();
            }
        });
    }


    /**
     * Enables save only when the album differs from what was loaded: the trimmed name changed, or
     * the co-author set gained or lost someone. Membership is tested with List.contains, so it
     * uses UserCardEntity's equals. For a new album mOriginUsers is empty while the list holds the
     * host, so the second loop finds a difference and save is enabled.
     */
    private void ifAlbumChanged() {
        boolean isClick = true;

        for (UserCardEntity ue : mOriginUsers) {
            if (!mCooperatorList.contains(ue)) {
                isClick = false;
                break;
            }
        }
        for (UserCardEntity ue : mCooperatorList) {
            if (!mOriginUsers.contains(ue)) {
                isClick = false;
                break;
            }
        }

        if (mOriginName.equals(new_album_name_anret.getText().toString().trim())
            && isClick) {
            new_album_save_anrtv.setEnabled(false);
            new_album_save_anrtv.setAlpha(0.3f);
        } else {
            new_album_save_anrtv.setEnabled(true);
            new_album_save_anrtv.setAlpha(1f);
        }
    }


    // 邀请协作者
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        // Tapping a search row adds that user unless handleInvited has already marked the row as
        // invited.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            boolean isInvited = mSearchUserList.get(position).getInvited();
            if (!isInvited) {
                addCooperator(position);
            }
        }
    };

    /**
     * Positions outside mSearchUserList are ignored. Both outcomes close the search, which also
     * clears the add field.
     */
    private void addCooperator(int position) {
        if (position >= 0 && position < mSearchUserList.size()) {
            final UserCardEntity card = mSearchUserList.get(position);
            // Five includes the host: the host plus four co-authors gives size 5, so a sixth
            // person is refused with an alert.
            if (mCooperatorList.size() == 5) {
                if (mIsNormalStyle) {
                    AppMessage.makeAlertText(NewAlbumActivity.this, getResources().getString(R.string.ALERT_5_COAUTHORS_LIMIT)).show();
                } else {
                    AppMessage.makeAlertTextHigher(NewAlbumActivity.this, getResources().getString(R.string.ALERT_5_COAUTHORS_LIMIT)).show();
                }
                cancelUserSearch();
                return;
            }
            mCooperatorList.add(card);
            // Recomputes the save state, then redraws both lists.
            ifAlbumChanged();
            mAlbumCooperatorAdapter.notifyDataSetChanged();
            mAlbumSearchUserAdapter.notifyDataSetChanged();
            cancelUserSearch();
        }
    }

    // 删除或添加协作者
    private InviteUserCardAdapter.OnIconClickListener mOnIconClickListener = new InviteUserCardAdapter.OnIconClickListener() {
        // Removal goes through a confirm dialog whose message puts the user's screen name between
        // two string resources; adding reuses addCooperator with the same position.
        @Override
        public void onIconClick(final int position, boolean isHeader) {
            //isHeader = true 表示删除，否则为添加
            if (isHeader) {
                new IOSAlertDialog(NewAlbumActivity.this).builder()
                    .setTitle(getResources().getString(R.string.POPUP_TITLE_REMOVE_COAUTHOR))
                    .setMsg(String.format("%1$s %2$s %3$s", getResources().getString(R.string.POPUP_LABEL_REMOVE_COAUTHOR_1),
                        mCooperatorList.get(position).getScreenName(), getResources().getString(R.string.POPUP_LABEL_REMOVE_COAUTHOR_2)))
                    .setPositiveButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // After the removal ifAlbumChanged runs again, so save reflects the
                            // new co-author set.
                            mCooperatorList.remove(position);
                            mAlbumCooperatorAdapter.notifyDataSetChanged();
                            ifAlbumChanged();
                        }
                    })
                    .setNegativeButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
            } else {
                addCooperator(position);
            }
        }
    };

    // 清除搜索信息
    void clear_text_iv_click(View view) {
        cancelUserSearch();
    }

    // 搜索用户
    private void search() {
        // Called from the keyboard's search key with the add field's current text.
        searchUser(new_album_add_anret.getText().toString());
    }

    /**
     * 搜索用户
     *
     * @param screenName
     */
    public void searchUser(String screenName) {
        // Starts a fresh server search from page 1 and cursor 0: it clears the old rows and shows
        // the searching indicator. A name that TextUtil.isNull rejects is stored and nothing more
        // happens.
        mSearchScreenName = screenName;
        if (TextUtil.isNull(screenName)) return;
        // Marks an explicit search, so pending typed searches and their late callbacks stand down.
        isOnlineSearch = true;
        mSearchUserPage = 1;
        mSearchUserCursorId = 0;
        mSearchUserList.clear();
        mAlbumSearchUserAdapter.notifyDataSetChanged();
        searching_location_ll.setVisibility(View.VISIBLE);
        search_location_no_data_anrtv.setVisibility(View.GONE);
        search(true);
    }

    /**
     * Server search for mSearchScreenName at the current page and cursor. With firstSearch true,
     * the rows are replaced by the recent mentions followed by the server rows not already among
     * them. With false (paging), new server rows are appended, unless the cursor is still 0, in
     * which case they replace the list. On error or failure the list falls back to the recent
     * mentions alone. synchronized covers only starting the request, not the callbacks.
     */
    private synchronized void search(final boolean firstSearch) {
        // With no query there is nothing to page, so the footer is set to its end state.
        if (TextUtil.isNull(mSearchScreenName)) {
            mHandler.sendEmptyMessage(HandlerResultCardStopLoadListView);
            return;
        }

        SearchController.searchUsers(mSearchScreenName, mSearchUserPage, mSearchUserCursorId, new IControllerCallback<List<UserCardEntity>>() {
            @Override
            public void success(List<UserCardEntity> userCardList, String response, long cursor, boolean isAllDone) {

                if (firstSearch) {
                    // Recent mentions that match the query go first, and their names fill
                    // mLocalUserListMap for de-duplication.
                    List<UserCardEntity> onlyUserCardList = UserMentionManager.loadRecentlyUserMentionWithUserName(mSearchScreenName);

                    mSearchUserList.clear();
                    mLocalUserListMap.clear();

                    if (TextUtil.isValidate(onlyUserCardList)) {
                        String screenName;
                        for (UserCardEntity ue : onlyUserCardList) {
                            screenName = ue.getScreenName();
                            mLocalUserListMap.put(screenName, screenName);
                        }
                        mSearchUserList.addAll(onlyUserCardList);
                        handleInvited();
                    }

                    if (TextUtil.isValidate(userCardList)) {
                        // When local entries exist, handleInvited is called again after the
                        // server rows are appended, so those rows get a current invited flag.
                        if (mLocalUserListMap.size() > 0) {
                            for (UserCardEntity ue : userCardList) {
                                if (!mLocalUserListMap.containsKey(ue.getScreenName())) {
                                    mSearchUserList.add(ue);
                                }
                            }
                            handleInvited();
                        } else {
                            mSearchUserList.addAll(userCardList);
                            handleInvited();
                        }

                    }
                    mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
                } else {
                    if (TextUtil.isValidate(userCardList)) {
                        // A cursor of 0 means no page has arrived yet for this query, so the rows
                        // are replaced rather than appended.
                        if (mSearchUserCursorId == 0) {
                            mSearchUserList.clear();

                            if (mLocalUserListMap.size() > 0) {
                                for (UserCardEntity ue : userCardList) {
                                    if (!mLocalUserListMap.containsKey(ue.getScreenName())) {
                                        mSearchUserList.add(ue);
                                    }
                                }
                                handleInvited();
                            } else {
                                mSearchUserList.addAll(userCardList);
                                handleInvited();
                            }
                            mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
                        } else {
                            if (mLocalUserListMap.size() > 0) {
                                for (UserCardEntity ue : userCardList) {
                                    if (!mLocalUserListMap.containsKey(ue.getScreenName())) {
                                        mSearchUserList.add(ue);
                                    }
                                }
                                handleInvited();
                            } else {
                                mSearchUserList.addAll(userCardList);
                                handleInvited();
                            }
                            mHandler.sendEmptyMessage(HandlerResultCardListView);
                        }

                    }
                }
                // The cursor for the next request is the cursor value returned by the server,
                // not the page counter. The page counter is advanced only when more pages remain.
                mSearchUserCursorId = cursor;
                // For example, page 1 with isAllDone false moves on to page 2, while isAllDone
                // true keeps the page and switches the footer to its end state.
                if (isAllDone) {
                    mHandler.sendEmptyMessage(HandlerResultCardStopLoadListView);
                } else {
                    mSearchUserPage++;
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // Server error: the list shows only the matching recent mentions, so rows from an
                // older query are dropped.
                List<UserCardEntity> onlyUserCardList = UserMentionManager.loadRecentlyUserMentionWithUserName(mSearchScreenName);
                mSearchUserList.clear();
                if (TextUtil.isValidate(onlyUserCardList)) {
                    mSearchUserList.addAll(onlyUserCardList);
                    handleInvited();
                }
                mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                List<UserCardEntity> onlyUserCardList = UserMentionManager.loadRecentlyUserMentionWithUserName(mSearchScreenName);
                mSearchUserList.clear();
                if (TextUtil.isValidate(onlyUserCardList)) {
                    mSearchUserList.addAll(onlyUserCardList);
                    handleInvited();
                }
                mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
            }
        });
    }

    /**
     * 输入变化时延迟搜索用户，输入为空时只显示最近提及的用户
     *
     * @param screenName
     */

    public void search(final String screenName){
        // Typed-query path: clears the rows at once, then for non-empty text waits SEARCH_DELAY
        // before sending one server request. Empty text shows only the recent mentions and sends
        // no request.
        search_location_no_data_anrtv.setVisibility(View.GONE);

        mSearchUserList.clear();
        mHandler.sendEmptyMessage(HandlerResultCardListView);

        // A null name clears the list and stops, and the previous query stays stored.
        if (screenName == null) return;
        mSearchScreenName = screenName;
        // Typing ends explicit-search mode, so this delayed search and its callbacks may update
        // the list.
        isOnlineSearch = false;

        if (TextUtil.isValidate(screenName)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Debounce check: typing "ab" and then "abc" within 500 ms leaves
                    // mSearchScreenName as "abc", so the "ab" runnable does nothing and only "abc"
                    // is sent.
                    if ( mSearchScreenName.equals(screenName) && !isOnlineSearch ) {
                        mSearchUserPage = 1;
                        mSearchUserCursorId = 0;
                        // Page and cursor are reset only when a request is actually sent.
                        search(screenName, new_album_add_anret);
                    }
                }
            }, SEARCH_DELAY);
        } else {
            // Empty input passes the empty string to the mention lookup and shows whatever it
            // returns.
            List<UserCardEntity> onlyUserCardList = UserMentionManager.loadRecentlyUserMentionWithUserName(screenName);
            mSearchUserList.clear();
            if (TextUtil.isValidate(onlyUserCardList)) {
                mSearchUserList.addAll(onlyUserCardList);
                handleInvited();
            }
            mHandler.sendEmptyMessage(HandlerLocalResultCardListView);
        }
    }

    /**
     * Sends one server request for a typed query. The success callback drops the result when the
     * query has changed since, or when an explicit search has taken over, so a slow reply cannot
     * overwrite newer rows.
     */
    private void search(final String screenName, final AvenirNextRegularEditText et_search) {
        SearchController.searchUsers(screenName, mSearchUserPage, mSearchUserCursorId, new IControllerCallback<List<UserCardEntity>>() {
            @Override
            public void success(List<UserCardEntity> userCardList, String response, long cursor, boolean isAllDone) {
                if (mSearchScreenName.equals(screenName) && !isOnlineSearch) {
                    // search(String) cleared the rows when typing started, so the mentions and
                    // then the server rows are appended to that list.
                    List<UserCardEntity> onlyUserCardList = UserMentionManager.loadRecentlyUserMentionWithUserName(screenName);
                    mLocalUserListMap.clear();
                    if (TextUtil.isValidate(onlyUserCardList)) {
                        String localName;
                        for (UserCardEntity ue : onlyUserCardList) {
                            localName = ue.getScreenName();
                            mLocalUserListMap.put(localName, localName);
                        }
                        mSearchUserList.addAll(onlyUserCardList);
                        handleInvited();
                    }

                    if (TextUtil.isValidate(userCardList)) {
                        if (mLocalUserListMap.size() > 0) {
                            for (UserCardEntity ue : userCardList) {
                                if (!mLocalUserListMap.containsKey(ue.getScreenName())) {
                                    mSearchUserList.add(ue);
                                }
                            }
                            handleInvited();
                        } else {
                            mSearchUserList.addAll(userCardList);
                            handleInvited();
                        }

                    }
                    // Only a current, matching reply moves the cursor and the page.
                    mSearchUserCursorId = cursor;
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
                // Unless an explicit search has taken over, the list falls back to the recent
                // mentions for this query.
                if (!isOnlineSearch) {
                    List<UserCardEntity> onlyUserCardList = UserMentionManager.loadRecentlyUserMentionWithUserName(screenName);
                    mSearchUserList.clear();
                    if (TextUtil.isValidate(onlyUserCardList)) {
                        mSearchUserList.addAll(onlyUserCardList);
                        handleInvited();
                    }
                    mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
                }

            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                if (!isOnlineSearch) {
                    List<UserCardEntity> onlyUserCardList = UserMentionManager.loadRecentlyUserMentionWithUserName(screenName);
                    mSearchUserList.clear();
                    if (TextUtil.isValidate(onlyUserCardList)) {
                        mSearchUserList.addAll(onlyUserCardList);
                        handleInvited();
                    }
                    mHandler.sendEmptyMessage(HandlerSelectionResultCardListView);
                }

            }
        });
    }

    /**
     * Sets each search row's invited flag by comparing screen names with mCooperatorList. The
     * inner loop writes false after each co-author that does not match, and true followed by a
     * break on a match, so the flag ends true only when some co-author has the same name. With an
     * empty co-author list the flags are left unchanged.
     */
    private void handleInvited(){
        // 标记已在协作者列表中的搜索结果
        for (UserCardEntity ue : mSearchUserList) {
            for (UserCardEntity ce : mCooperatorList) {
                String screenName = ue.getScreenName();
                String invitedName = ce.getScreenName();
                if (screenName.equals(invitedName)) {
                    ue.setInvited(true);
                    break;
                }
                ue.setInvited(false);
            }
        }
        // The redraw is posted, so it runs on the handler's thread whichever thread calls this.
        mHandler.post(() -> mAlbumSearchUserAdapter.notifyDataSetChanged());
    }

    /**
     * Watcher for the add field: resets the footer and the no-data text, opens the search area for
     * non-empty text, then passes the text to the debounced search(String). The null checks skip
     * any view that is not yet bound.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (new_album_search_pflv != null) new_album_search_pflv.setFooterState(LoadingFooter.State.TheOver);
        if (search_location_no_data_anrtv != null) search_location_no_data_anrtv.setVisibility(View.GONE);
        if (s.length() != 0) {
            if (searching_location_ll != null) searching_location_ll.setVisibility(View.VISIBLE);
            if (new_album_search_pflv != null)  new_album_search_pflv.setVisibility(View.VISIBLE);
            if (new_album_add_line_view != null)  new_album_add_line_view.setVisibility(View.VISIBLE);
        }
        search(s.toString());
    }

    /**
     * When the finger lifts, opens the search area; the first time, while mSearchScreenName is
     * still "null", it runs search("") to list recent mentions. Returning false leaves the touch
     * to the EditText.
     */
    boolean new_album_add_anret_touch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ViewUtil.setCursorVisible(new_album_add_anret, true);
            new_album_search_pflv.setVisibility(View.VISIBLE);
            new_album_add_line_view.setVisibility(View.VISIBLE);
            if (clear_text_iv != null) clear_text_iv.setVisibility(View.VISIBLE);
            if (mSearchScreenName.equals("null")) {
                searching_location_ll.setVisibility(View.VISIBLE);
                search("");
            }
        }
        // Runs for every touch event, not only when the finger lifts.
        handleInvited();

        return false;
    }

    /**
     * Touching the name field hides the whole search area, and returning false lets the EditText
     * handle the touch.
     */
    boolean new_album_name_anret_touch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ViewUtil.setCursorVisible(new_album_name_anret, true);
            new_album_search_pflv.setVisibility(View.GONE);
            search_location_no_data_anrtv.setVisibility(View.GONE);
            new_album_add_line_view.setVisibility(View.GONE);
            clear_text_iv.setVisibility(View.GONE);
        }

        return false;
    }

    void new_album_root_rl_click(View view) {
        cancelUserSearch();
    }

    void back_btn_iv_click(View view) {
        onBackPressed();
    }

    /**
     * Checks the trimmed name (2 to 12 characters), replaces the Done label with a progress bar
     * and sends the screen name of each co-author except the host, creating or updating the album
     * according to the mode.
     */
    void new_album_save_anrtv_click(View view) {
        float textWidth = new_album_save_anrtv.getPaint().measureText(getString(R.string.BUTTON_DONE));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loading_pb.getLayoutParams();
        // Places the progress bar near the middle of the Done label: for a 60 px label the right
        // margin is 30 px plus 10 dp.
        params.rightMargin = (int)(textWidth / 2 + DensityUtil.dip2px(10));

        String name = new_album_name_anret.getText().toString().trim();
        // The name is trimmed here, unlike in the watcher: "  a  " has length 5 in the field but 1
        // here, so it is refused.
        if (TextUtils.isEmpty(name) || name.length() < 2 || name.length() > 12) {
            if (mIsNormalStyle) {
                AppMessage.makeAlertText(NewAlbumActivity.this, getResources().getString(R.string.MEMO_ALBUM_NAME)).show();
            } else {
                AppMessage.makeAlertTextHigher(NewAlbumActivity.this, getResources().getString(R.string.MEMO_ALBUM_NAME)).show();
            }
            return;
        }
        new_album_save_anrtv.setVisibility(View.GONE);
        loading_pb.setVisibility(View.VISIBLE);
        ArrayList<String> invites = new ArrayList<>();
        String userName = mHostCardEntity.getScreenName();
        for (UserCardEntity item : mCooperatorList) {
            String screenName = item.getScreenName();
            // Compared by screen name, so the host is never sent as an invitee.
            if(!userName.equals(screenName)){
                invites.add(item.getScreenName());
            }
        }
        if (mIsNewAlbum) {
            postNewAlbum(name, invites);
        } else {
            putEditAlbum(name, invites);
        }
    }

    /**
     * Fetches the album's name and invitees for edit mode. The spinner is hidden in every outcome,
     * and on error or failure the co-author list keeps what it already held.
     */
    private void loadAlbumInfo() {

        UserController.getAlbumInvitedUsers(mAlbumId, new IControllerCallback<AlbumInfoBean>() {
            @Override
            public void success(AlbumInfoBean albumInfoBean, String response, long cursor, boolean isAllDone) {
                loadingRecover();
                if (albumInfoBean != null) {
                    bindInvitedUsers(albumInfoBean);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                loadingRecover();
                mHandler.sendEmptyMessage(HandlerSuggestUserListView);
                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                loadingRecover();
                mHandler.sendEmptyMessage(HandlerSuggestUserListView);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    /**
     * Snapshot of the loaded album for ifAlbumChanged; both stay empty for a new album.
     */
    String mOriginName = "";
    ArrayList<UserCardEntity> mOriginUsers = new ArrayList<>();

    /**
     * Adds the server's invitees to the co-author list on the handler's thread, skipping the host,
     * who is already first. When invitees are returned, mOriginUsers is copied after those
     * additions, and mOriginName is set before setText, so the ifAlbumChanged run by the text
     * watcher sees no change and save starts disabled.
     */
    private void bindInvitedUsers(AlbumInfoBean albumInfoBean) {
        mOriginUsers.clear();

        mHandler.post(() -> {
            List<UserBean> invite_users = albumInfoBean.invite_users;

            if (invite_users != null) {
                String userName = mHostCardEntity.getScreenName();
                for (UserBean item : invite_users) {
                    String screenName = item.screen_name;
                    if(!screenName.equals(userName)) {
                        mCooperatorList.add(new UserCardEntity(item.avatar, item.screen_name, item.gender));
                    }
                }
                mOriginUsers.addAll(mCooperatorList);
            }
            mHandler.sendEmptyMessage(HandlerSuggestUserListView);
            mOriginName = albumInfoBean.name;
            new_album_name_anret.setText(albumInfoBean.name);
            new_album_cooperator_pflv.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Sends the edited name and invitees. On success it posts AlbumEditEvent with the server's
     * album and closes the screen; on error or failure it restores the Done label and shows a
     * network tip.
     */
    private void putEditAlbum(String title, ArrayList<String> invites) {
        UserController.uploadEditAlbumInfo(mAlbumId, UserParams.getNewAlbumInfoParams(title, invites), new IControllerCallback<AlbumInfoBean>() {
            @Override
            public void success(AlbumInfoBean albumInfoBean, String response, long cursor, boolean isAllDone) {
                super.success(albumInfoBean, response, cursor, isAllDone);
                loadingRecover();
                EventBus.getDefault().post(new AlbumEditEvent(albumInfoBean));
                onBackPressed();
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                loadingRecover();
                ErrorMsgUtil.NetErrorTip(getActivity());
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                loadingRecover();
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }


    /**
     * Puts the Done label back in place of the progress bar; the change is posted to the handler's
     * thread.
     */
    private void loadingRecover() {
        mHandler.post(() -> {
            new_album_save_anrtv.setVisibility(View.VISIBLE);
            loading_pb.setVisibility(View.GONE);
        });
    }

    /**
     * On success posts AlbumNewEvent and closes the screen without restoring the Done label; the
     * error paths restore it and show a network tip.
     */
    private void postNewAlbum(String title, ArrayList<String> invites) {
        UserController.uploadNewAlbumInfo(UserParams.getNewAlbumInfoParams(title, invites), new IControllerCallback<AlbumInfoBean>() {
            @Override
            public void success(AlbumInfoBean albumInfoBean, String response, long cursor, boolean isAllDone) {
                EventBus.getDefault().post(new AlbumNewEvent(albumInfoBean));
                onBackPressed();
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                loadingRecover();
                ErrorMsgUtil.NetErrorTip(getActivity());
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                loadingRecover();
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void hideSoftInput() {
        InputMethodManagerUtil.hideSoftInput(getActivity());
        ViewUtil.setCursorVisible(new_album_name_anret, false);
    }

    /**
     * Closes the search. Clearing the add field fires afterTextChanged, which runs search("") and
     * so reloads the recent mentions into the list that is now hidden.
     */
    public void cancelUserSearch() {
        new_album_add_anret.getText().clear();
        new_album_add_anret.setCursorVisible(false);
        new_album_search_pflv.setVisibility(View.GONE);
        new_album_add_line_view.setVisibility(View.GONE);
        clear_text_iv.setVisibility(View.GONE);
        search_location_no_data_anrtv.setVisibility(View.GONE);
        searching_location_ll.setVisibility(View.GONE);
        hideSoftInput();
    }

    @Override
    protected void onResume() {
        // Analytics page timing covers the visible period: it starts here and ends in onPause.
        App.onActivityResumePenaltyArea(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(NewAlbumActivity.class.getSimpleName());
        MobclickAgent.onResume(NewAlbumActivity.this);
    }

    @Override
    protected void onPause() {
        App.onActivityPausePenaltyArea(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(NewAlbumActivity.class.getSimpleName());
        MobclickAgent.onPause(NewAlbumActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Finishes the activity and plays the exit transition from IntentUtil; both save success paths
     * also close the screen through here.
     */
    public void onBackPressed() {
        finish();
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }
}
