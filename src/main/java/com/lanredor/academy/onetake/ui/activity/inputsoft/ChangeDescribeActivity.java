/*
 * Lets the user edit the text of an existing item, identified by photoId, and send it back through
 * TimelineController.changePrivacyState together with the unchanged privacy flag. While the user
 * types, a 140-character counter decides whether the finish control is active. A panel under the
 * edit text offers '#' and '@' buttons and one of two lists: tag suggestions or user suggestions,
 * each built from local history merged with a debounced server search. SearchTagEvent and
 * MentionEvent, received on the main thread, choose which list is open. Selection changes from the
 * edit text also feed showFunctionLayout, which scans back from the cursor to the current word.
 * mHandler applies list refreshes through message codes, and checkHeightDifference resizes the
 * lists on every layout pass to fit above the keyboard. initializeViews relies on the views bound
 * in setContentView and on the adapters and lists created in initializeData.
 */
package com.lanredor.academy.onetake.ui.activity.inputsoft;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.tag.PublishTagBean;
import com.lanredor.academy.onetake.controller.SearchController;
import com.lanredor.academy.onetake.controller.TimelineController;
import com.lanredor.academy.onetake.http.request.RequestCallback;
import com.lanredor.academy.onetake.model.PublishTagModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.callbacks.IMentionCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.enums.MentionStatusType;
import com.lanredor.academy.onetake.support.enums.SearchUserType;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.ChangePirvacyEvent;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.MentionEvent;
import com.lanredor.academy.onetake.support.events.SearchTagEvent;
import com.lanredor.academy.onetake.support.interfaces.PublishEditTextCallBack;
import com.lanredor.academy.onetake.support.manager.UserMentionManager;
import com.lanredor.academy.onetake.support.manager.UserTagManager;
import com.lanredor.academy.onetake.support.twitter.Extractor;
import com.lanredor.academy.onetake.support.utils.ChactersLengthUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.EditTextUtil;
import com.lanredor.academy.onetake.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.onetake.support.utils.MentionUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.PublishTagEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;
import com.lanredor.academy.onetake.ui.adapter.tab.me.PublishTagAdapter;
import com.lanredor.academy.onetake.ui.adapter.tab.me.UserCardAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractFragmentActivity;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooter;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChangeDescribeActivity extends AbstractFragmentActivity implements TextWatcher {

    public final static String TAG = ChangeDescribeActivity.class.getSimpleName();

    /**
     * Keys for the intent extras read in getIntentData. A missing PHOTO_ID becomes -1, which makes
     * initializeData finish the screen. IS_PRIVATE defaults to true and SHARE_TYPE to 0.
     */
    public final static String DESCRIBE_CONTENT = "describe_content";
    public final static String PHOTO_ID = "photo_id";
    public final static String IS_PRIVATE = "is_private";
    public final static String SHARE_TYPE = "share_type";
    /**
     * These fields are package-private so ChangeDescribeActivity$$ViewInjector can assign them.
     * They are null until ButterKnife.inject runs in setContentView.
     */
    RelativeLayout change_describe_parent_rl;
    RelativeLayout input_text_parent_rl;
    AvenirNextRegularEditText video_label_anret;
    RelativeLayout change_describe_finish_parent_rl;
    View publish_function_bar;
    TextView publish_function_text_num;
    TextView publish_function_finish;
    OneTakeProgressBar change_describe_circle_otpb;
    TextView publish_function_one;
    TextView publish_function_two;
    View publish_function_ll;
    View publish_function_bg;
    RelativeLayout publish_function_one_ll;
    View publish_function_two_ll;
    PageFooterListView publish_function_one_listview;
    ProgressBar publish_function_one_loading_cpb;
    PageFooterListView user_following_plistview;
    ProgressBar loading_cpb;

    /**
     * Fade-in length in milliseconds for the bar and panel when a touch reopens them.
     */
    private int alphaTime = 200;
    private String describeContent;
    /**
     * Selection start and end as last reported by the edit text callback, both -1 until the first
     * report. showFunctionLayout scans back from the cursor only when the two are equal and
     * tagStart is not 0.
     */
    public int tagStart = -1;
    private int tagEnd = -1;
    private int photoId;
    /**
     * Sent unchanged as "private" with the new text, and passed on in ChangePirvacyEvent.
     */
    private boolean isPrivate;

    /**
     * Values for isDeleteMention. beforeTextChanged sets one just before a deletion, judged by the
     * text's last character, and onTextChanged reads it to close the matching list.
     */
    private static final int DELETE_IDLE = 0;
    private static final int DELETE_TAG = 1;
    private static final int DELETE_MENTION = 3;


    /**
     * Message codes for mHandler. The codes ending in Tag refresh the tag list,
     * HandleChangeDescribeError undoes a failed submit, and the rest refresh the user list.
     */
    private static final int HandleUpdatesFollowMessageWhatTag = 1;
    private static final int HandleFailureRequestTag = 2;
    private static final int HandleOverRequestTag = 3;
    private static final int HandleUpdatesFollowMessageWhat = 4;
    private static final int HandleFailureRequest = 5;
    private static final int HandleOverRequest = 6;
    private static final int HandleOverRequestMentionLoadMore = 7;
    private static final int HandleChangeDescribeError = 8;


    /**
     * The current tag query. Delayed search runs and their callbacks compare against it and drop
     * results for a query that has since changed.
     */
    private String mSearchTagName = "";
    /**
     * True while the text fits in 140 characters. When false, hideFunctionLayout flashes the
     * counter instead of submitting, and the keyboard logic in checkHeightDifference and onKeyDown
     * changes.
     */
    private boolean mCanHide = true;
    /**
     * Paging state for tag search. setTagQuery and the delayed run in searchTag reset it to page 1
     * and cursor 0, and each response that is not the last raises the page.
     */
    private int mSearchTagPage = 1;
    private long mSearchTagCursorId = 0;
    private int mShareType;

    /**
     * The backing list of mTagAdapter. It is cleared and refilled in place, and each change is
     * followed by a handler message that refreshes the adapter.
     */
    private List<PublishTagBean> mTagBeanList;

    private PublishTagAdapter mTagAdapter;
    /**
     * True while the tag list shows results for a typed query. While it is true, the list's
     * load-next listener does nothing.
     */
    private boolean isSearchTagByName = false;
    private List<PublishTagBean> defaultTagList = new ArrayList<>();
    /**
     * Local tags matching the current query, loaded on each successful search.
     */
    List<PublishTagEntity> mPublishTagEntiyList;
    private List<PublishTagBean> mLocalTagBeanList;
    /**
     * Every merged tag result list from successful searches is appended here, across queries and
     * with duplicates. saveTagDataForLocal looks up participate counts here.
     */
    private List<PublishTagBean> mAllPublishList = new ArrayList<>();

    /**
     * The backing list of mMentionAdapter, cleared and refilled in place.
     */
    private List<UserCardEntity> mUserFollowingEntities;

    /**
     * Holds one of the DELETE_ values, set per change by beforeTextChanged.
     */
    private int isDeleteMention = 0;
    /**
     * Layout params cached by checkHeightDifference. That method sets all four heights to the same
     * mRelativeHeight on every layout pass.
     */
    RelativeLayout.LayoutParams mLayoutParams;
    RelativeLayout.LayoutParams mMentionLayoutParams;
    RelativeLayout.LayoutParams mLayoutParams2;
    RelativeLayout.LayoutParams mListViewLayoutParams;
    /**
     * Reset to false by every MentionEvent and set to true only when that event is VISIBLE. The
     * GONE branch of the SearchTagEvent handler checks it so that it does not close an open user
     * list.
     */
    private boolean isMentionRequest = false;

    private UserCardAdapter mMentionAdapter;
    private List<UserCardEntity> defaultCardEntityList = new ArrayList<>();
    /**
     * Screen names of the local matches, used as a set. Server results whose name is already local
     * are skipped, so each user appears once.
     */
    private Map<String, String> mSearchLocalUserListMap = new HashMap<>();
    private boolean isSearchUserByName = false;
    /**
     * User search paging state and query. setMentionUserQuery and searchUser overwrite the query,
     * and the delayed run compares against it to drop stale requests.
     */
    private int mSearchUserPage = 1;
    private long mSearchUserCursorId = 0;
    private String mSearchScreenName;

    /**
     * The edit area's height in pixels, taken from 114 dp in setContentView. It is subtracted when
     * sizing the lists.
     */
    private int mEditTextHeight;
    private int mParentHeight;
    private int mRelativeHeight;
    private int mTitleHeight;
    /**
     * The keyboard gap measured in the previous layout pass, so mRelativeHeight is recomputed only
     * when the gap changes.
     */
    private int mLastHeightDifferece;

    /**
     * One-shot gate so the selection callback reopens the panel only once after each touch-up. It
     * is set in initializeData and on ACTION_UP, and cleared by the first callback.
     */
    private boolean isRun;

    /**
     * Reads the launch extras. A null description is replaced later in initializeData.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        describeContent = getIntent().getStringExtra(DESCRIBE_CONTENT);
        photoId = getIntent().getIntExtra(PHOTO_ID, -1);
        isPrivate = getIntent().getBooleanExtra(IS_PRIVATE, true);
        mShareType = getIntent().getIntExtra(SHARE_TYPE, 0);
    }

    /**
     * The fullscreen flag is set before the layout is inflated. inject must come before any field
     * access below, and the event bus registration lets the onEventMainThread methods receive
     * events until onDestroy unregisters them.
     */
    @Override
    protected void setContentView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_change_comment);
        ButterKnife.inject(this);
        App.RegisterEventBus(this);

        mEditTextHeight = DensityUtil.dip2px(this, 114);

        // The share type chooses which media-type string fills the format of the hint. Any value
        // other than 0, 1 or 2 leaves the hint from the layout.
        if (mShareType == 0) {
            video_label_anret.setHint(String.format(getActivity().getResources().getString(R.string.TEXT_DECRIBE_THE_GIF), getActivity().getResources().getString(R.string.MEDIA_TYPE_GIF)));
        } else if (mShareType == 1) {
            video_label_anret.setHint(String.format(getActivity().getResources().getString(R.string.TEXT_DECRIBE_THE_GIF), getActivity().getResources().getString(R.string.MEDIA_TYPE_PHOTO)));
        } else if (mShareType == 2) {
            video_label_anret.setHint(String.format(getActivity().getResources().getString(R.string.TEXT_DECRIBE_THE_GIF), getActivity().getResources().getString(R.string.MEDIA_TYPE_VIDEO)));
        }
        // Called with the edit text's selection range. The range is stored here and in the
        // PublishTagModel singleton, and the first report after a touch-up reopens the panel and
        // re-evaluates the word at the cursor.
        video_label_anret.setPublishEditTextCallBack(new PublishEditTextCallBack() {
            @Override
            public void execute(int start, int end) {
                tagStart = start;
                tagEnd = end;
                PublishTagModel.getInstance().setStartAndEndCursor(start, end);
                if (isRun) {
                    isRun = false;
                    showFunctionLayout();
                }
            }
        });
    }

    /**
     * Prepares state before the views are filled. Adapters are created only once and wrap lists
     * that are later changed in place, never replaced.
     */
    @Override
    protected void initializeData() {
        isRun = true;
        // Null becomes "" so setText and the length reads in initializeViews and in the counter
        // work.
        if (describeContent == null) {
            describeContent = "";
        }
        // finish() only schedules the close, so the rest of this method and initializeViews still
        // run.
        if (photoId == -1) {
            finish();
        }
        if (mTagBeanList == null) {
            mTagBeanList = new ArrayList<>();
        }
        if (mTagAdapter == null) {
            mTagAdapter = new PublishTagAdapter(this, mTagBeanList);
        }
        if (mUserFollowingEntities == null) {
            mUserFollowingEntities = new ArrayList<>();
        }
        if (mMentionAdapter == null) {
            // The mention adapter is set to intercept its items; the click handling for users is
            // done in this activity.
            mMentionAdapter = new UserCardAdapter(this, mUserFollowingEntities, SearchUserType.MentionUser);
            mMentionAdapter.setItemIntercepted(true);
        }

    }

    /**
     * Wires the counter, the '#' and '@' buttons, both suggestion lists and the layout listener.
     * It then loads the initial text and opens the panel.
     */
    @Override
    protected void initializeViews() {
        // This runs before describeContent is put into the field at the end of this method. The
        // TextWatcher added below recomputes the counter when that text is set.
        publish_function_text_num.setText(String.format(getString(R.string.TEXT_CHARS_LEFT_PUBLISH), "" + (140 - ChactersLengthUtil.charactersLengthWithoutEmoji(video_label_anret.getText().toString()))));
        publish_function_one.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        publish_function_two.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        publish_function_finish.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        // Posted so that it runs after layout, when the measured size of the finish text is valid.
        // The container is then resized to match it exactly.
        publish_function_finish.post(new Runnable() {
            @Override
            public void run() {
                int w = publish_function_finish.getMeasuredWidth();
                int h = publish_function_finish.getMeasuredHeight();
                ViewGroup.LayoutParams params = change_describe_finish_parent_rl.getLayoutParams();
                params.width = w;
                params.height = h;
                change_describe_finish_parent_rl.setLayoutParams(params);
            }
        });

        publish_function_one.setOnClickListener(functionListener);
        publish_function_two.setOnClickListener(functionListener);
        video_label_anret.addTextChangedListener(this);
        // The callback passed in calls hideFunctionLayout, which is this screen's submit path.
        video_label_anret.setOnKeyListener(EditTextUtil.setPublishTagOrMentionListener(video_label_anret, false, () -> hideFunctionLayout()));
        publish_function_one_listview.setAdapter(mTagAdapter);
        publish_function_one_listview.setFooterState(LoadingFooter.State.Idle);
        // While a query is active the listener does nothing. Otherwise it sends
        // HandleOverRequestTag, which sets the footer to TheOver.
        publish_function_one_listview.setLoadNextListener(() ->{
            if (!isSearchTagByName){
                mHandler.sendEmptyMessage(HandleOverRequestTag);
            }
        });
        // Inserts the chosen tag and closes the lists. Example: "hi#" becomes "hi #cat ", "hi #"
        // becomes "hi #cat ", and "hi" with no active query becomes "hi #cat ". Empty text becomes
        // "#cat ".
        publish_function_one_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position past the data, such as the loading footer, is ignored.
                if(position >= mTagBeanList.size()) {
                    return;
                }
                String tagName = mTagBeanList.get(position).name;
                String tagContent = mTagAdapter.getList().get(position).name;
                int tagCount = mTagAdapter.getList().get(position).participate_count;
                String tagCover = mTagAdapter.getList().get(position).cover;
                LogUtil.d(TAG, tagCount + "=tagCount==");
                // save the selected tag locally
                UserTagManager.addPublishTagToLocal(new PublishTagEntity(tagContent, tagCount, tagCover));
                if (TextUtil.isValidate(video_label_anret.getText()) && video_label_anret.getText().length() > 0) {
                    String inputStr = video_label_anret.getText().toString();
                    char lastWord = inputStr.charAt(inputStr.length() - 1);
                    // The text ends inside a word. That word is replaced if a query is active;
                    // otherwise a new tag is added after a space.
                    if (lastWord != '#') {
                        if (isSearchTagByName) {
                            String content = video_label_anret.getText().toString();
                            String resultStr;
                            // Replaces the typed query before the cursor with the chosen tag.
                            // For example, with "hi #ca" and query "ca", the result is "hi #" plus
                            // the name. This assumes the query ends at the cursor.
                            int queryEnd = video_label_anret.getSelectionEnd();
                            resultStr = content.substring(0, queryEnd - mSearchTagName.length());
                            // The name is followed by a space, and the text after the cursor is
                            // kept.
                            video_label_anret.setText(resultStr + tagName + " " + content.substring(queryEnd));

                        } else {
                            video_label_anret.append(" #" + tagName + " ");
                        }
                    } else {
                        // A '#' stuck to the previous word gets a space before it, and a lone or
                        // space-preceded '#' is simply completed.
                        if (inputStr.length() > 1) {
                            char input = inputStr.charAt(inputStr.length() - 2);
                            if (input != ' ') {
                                String resultStr = inputStr.substring(0, inputStr.length() - 1) + " #" + tagName + " ";
                                video_label_anret.setText(resultStr);
                            } else {
                                video_label_anret.append(tagName + " ");
                            }
                        } else {
                            video_label_anret.append(tagName + " ");
                        }
                    }
                } else {
                    video_label_anret.append("#" + tagName + " ");
                }
                // The cursor goes to the end of the text, not to the end of the inserted name.
                video_label_anret.setSelection(video_label_anret.length());
                setGoneTagOrMentionList();
            }
        });
        // The spinner stays visible until the first user-list message hides it. The message sent
        // below is that first one.
        loading_cpb.setVisibility(View.VISIBLE);
        user_following_plistview.setAdapter(mMentionAdapter);
        user_following_plistview.setFooterState(LoadingFooter.State.Idle);
        // The same insertion rules as for tags, with both the ASCII '@' and the fullwidth '＠'
        // accepted as a trigger.
        user_following_plistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position >= mUserFollowingEntities.size()) {
                    return;
                }
                String screenName = mUserFollowingEntities.get(position).getScreenName();
                UserMentionManager.addRecentlyUserMentionWithModel(mUserFollowingEntities.get(position));
                if (TextUtil.isValidate(video_label_anret.getText()) && video_label_anret.getText().length() > 0) {
                    String inputStr = video_label_anret.getText().toString();
                    char lastWord = inputStr.charAt(video_label_anret.getText().length() - 1);
                    if (lastWord != '@' && lastWord != '＠') {
                        if(isSearchUserByName) {
                            String content = inputStr.toString();
                            String resultStr;
                            // Same replacement as for tags, using mSearchScreenName. This assumes
                            // that name ends at the cursor.
                            int queryEnd = video_label_anret.getSelectionEnd();
                            resultStr = content.substring(0, queryEnd - mSearchScreenName.length());
                            video_label_anret.setText(resultStr + screenName + " " + content.substring(queryEnd));
                        } else {
                            video_label_anret.append(" @" + screenName + " ");
                        }
                    } else {
                        if (inputStr.length() > 1) {
                            char input = inputStr.charAt(inputStr.length() - 2);
                            if (input != ' ') {
                                String resultStr = inputStr.substring(0, inputStr.length() - 1) + " @" + screenName + " ";
                                video_label_anret.setText(resultStr);
                            } else {
                                video_label_anret.append(screenName + " ");
                            }
                        } else {
                            video_label_anret.append(screenName + " ");
                        }
                    }
                } else {
                    video_label_anret.append("@" + screenName + " ");
                }
                video_label_anret.setSelection(video_label_anret.length());
                setGoneTagOrMentionList();
            }
        });
        // Starts the user list with followed and recent users. HandleOverRequest refreshes the
        // adapter and sets the footer to TheOver.
        mUserFollowingEntities.clear();
        mUserFollowingEntities.addAll(UserMentionManager.mergeLocalFollowedUsersAndRecentlyUsers());
        mHandler.sendEmptyMessage(HandleOverRequest);
        // Runs on every layout pass, including when the keyboard shows or hides, and is never
        // removed.
        change_describe_parent_rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkHeightDifference();
            }
        });
        // setText triggers onTextChanged, which sets the counter and mCanHide for the initial text
        // before the panel opens.
        video_label_anret.setText(describeContent);
        video_label_anret.setCursorVisible(true);
        PublishTagModel.getInstance().setIsCanCursor(true);
        video_label_anret.setSelection(video_label_anret.getText().length());
        showFunctionLayout();
    }

    /**
     * Measures how much of the parent the keyboard covers and sizes the lists to the space that is
     * left. For example, a parent height of 1920 with a visible frame of 1100 gives a gap of 820.
     * That is over a third of 1920, so the keyboard counts as open, and with a 342 px edit area
     * and a 150 px bar the lists get 1920 − 820 − 342 − 150 = 608.
     */
    private void checkHeightDifference() {
        mParentHeight = change_describe_parent_rl.getHeight();
        mLayoutParams = (RelativeLayout.LayoutParams) publish_function_one_ll.getLayoutParams();
        mLayoutParams2 = (RelativeLayout.LayoutParams) publish_function_two_ll.getLayoutParams();
        mMentionLayoutParams = (RelativeLayout.LayoutParams) user_following_plistview.getLayoutParams();
        mListViewLayoutParams = (RelativeLayout.LayoutParams) publish_function_one_listview.getLayoutParams();
        Rect r = new Rect();
        change_describe_parent_rl.getWindowVisibleDisplayFrame(r);
        int statusBarHeight = change_describe_parent_rl.getHeight();
        // statusBarHeight here holds the parent's height, so the difference is the part of the
        // parent outside the visible window frame.
        int heightDifference = statusBarHeight - (r.bottom - r.top);

        // The title height is read from the current layout pass. It reads 0 until the bar has
        // been laid out.
        mTitleHeight = publish_function_bar.getHeight();

        // Only a gap larger than a third of the parent counts as a keyboard. Smaller gaps are
        // treated as closed, and the lists then take the full height minus the edit area and the
        // bar.
        if (heightDifference > statusBarHeight / 3) {
            // When the gap is unchanged, the previous mRelativeHeight is applied again.
            if (heightDifference != mLastHeightDifferece) {
                mRelativeHeight = mParentHeight - heightDifference - mEditTextHeight - mTitleHeight;
            }
        } else {
            if (heightDifference != mLastHeightDifferece) {
                mRelativeHeight = mParentHeight - mEditTextHeight - mTitleHeight;
                // keyboard went away while the text is over the limit: bring it back
                if (!mCanHide) {
                    InputMethodManagerUtil.toggleSoftInput(ChangeDescribeActivity.this);
                }
            }
        }
        // All four list containers share one height, so switching between the tag and user lists
        // does not change the layout.
        mLayoutParams.height = mRelativeHeight;
        mLayoutParams2.height = mRelativeHeight;
        mListViewLayoutParams.height = mRelativeHeight;
        mMentionLayoutParams.height = mRelativeHeight;
        LogUtil.d("relativeheight", "mRelativeHeight : " + mRelativeHeight);
        publish_function_one_ll.setLayoutParams(mLayoutParams);
        publish_function_two_ll.setLayoutParams(mLayoutParams2);
        user_following_plistview.setLayoutParams(mMentionLayoutParams);
        publish_function_one_listview.setLayoutParams(mListViewLayoutParams);

        // Stored so the next pass can tell whether the keyboard state changed.
        mLastHeightDifferece = heightDifference;
    }

    /**
     * On the first back press with the text over the limit, the keyboard is hidden before the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!mCanHide) {
                InputMethodManagerUtil.hideSoftInput(this);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back closes the screen without sending the edited text.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Tapping the dim overlay also closes the screen and drops the edits.
     */
    void publish_function_bg_click(View view) {
        finish();
    }

    /**
     * While the panel is open, the parent is asked not to intercept touches so the text field gets
     * the whole gesture. On release it is allowed again, the cursor is shown, the one-shot gate is
     * re-armed, and a hidden panel fades in. It always returns false so the edit text still
     * handles the touch.
     */
    boolean video_label_anret_touch(View view, MotionEvent event) {

        if (publish_function_ll.getVisibility() == View.VISIBLE) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            isRun = true;
            if (publish_function_ll.getVisibility() == View.VISIBLE) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
            video_label_anret.setCursorVisible(true);
            PublishTagModel.getInstance().setIsCanCursor(true);
            if (publish_function_ll.getVisibility() != View.VISIBLE) {
                publish_function_bar.setVisibility(View.VISIBLE);
                publish_function_ll.setVisibility(View.VISIBLE);

                // Both animators fade alpha from 0 to 1 over alphaTime, one for the bar and one
                // for the panel.
                PropertyValuesHolder animTop = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
                ObjectAnimator alp1 = ObjectAnimator.ofPropertyValuesHolder(publish_function_bar, PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
                alp1.setDuration(alphaTime).start();
                ObjectAnimator alp2 = ObjectAnimator.ofPropertyValuesHolder(publish_function_ll, animTop);
                alp2.setDuration(alphaTime).start();
            }
        }
        return false;
    }

    /**
     * Switches the user list according to the event. VISIBLE with a screen name starts a debounced
     * search, and VISIBLE without one shows followed and recent users. SelectUserScreenName only
     * logs. Any other status empties the list and closes the open list.
     */
    public void onEventMainThread(MentionEvent event) {
        isMentionRequest = false;
        if (event.getMentionStatusType() == MentionStatusType.VISIBLE) {
            isMentionRequest = true;
            changeFilterUINew(false);
            // The name becomes the query before searchUser runs, so the delayed check in
            // searchUser matches it.
            if (TextUtil.isValidate(event.getUserCardEntity().getScreenName())) {
                setMentionUserQuery(event.getUserCardEntity().getScreenName());
                searchUser(mSearchScreenName);
            } else {
                isSearchUserByName = false;
                mUserFollowingEntities.clear();
                mUserFollowingEntities.addAll(UserMentionManager.mergeLocalFollowedUsersAndRecentlyUsers());
                LogUtil.d("@ list show", mUserFollowingEntities.size() + "=====");
                mHandler.sendEmptyMessage(HandleUpdatesFollowMessageWhat);
            }
        } else if (event.getMentionStatusType() == MentionStatusType.SelectUserScreenName) {
            LogUtil.d("tiankeng", "34567890");
        } else {
            isSearchUserByName = false;
            mUserFollowingEntities.clear();
            mHandler.sendEmptyMessage(HandleUpdatesFollowMessageWhat);
            // isMentionRequest was reset to false on entry, and only VISIBLE sets it, so in this
            // branch the visible list is always closed.
            if (!isMentionRequest) {
                if (publish_function_one_ll.getVisibility() == View.VISIBLE) {
                    returnInitUInew(publish_function_one_ll);
                } else if (publish_function_two_ll.getVisibility() == View.VISIBLE) {
                    returnInitUInew(publish_function_two_ll);
                }
            }
        }
    }

    /**
     * Starting a new query resets paging to page 1 and cursor 0.
     */
    public void setMentionUserQuery(String name) {
        mSearchUserCursorId = 0;
        mSearchUserPage = 1;
        mSearchScreenName = name;
    }


    /**
     * Switches the tag list according to the event. VISIBLE with text starts a debounced search,
     * and VISIBLE without text shows locally saved tags. SelectUserScreenName does nothing. Any
     * other status clears the query and closes the lists, unless the last MentionEvent was
     * VISIBLE.
     */
    public void onEventMainThread(SearchTagEvent event) {
        if (event.getMentionStatusType() == MentionStatusType.VISIBLE) {
            if (TextUtil.isValidate(event.tag)) {
                changeFilterUINew(true);
                setTagQuery(event.tag);
                searchTag(event.tag);
            } else {
                getPublishTagData();
            }
        } else if (event.getMentionStatusType() == MentionStatusType.SelectUserScreenName) {
        } else {
            // Clearing the query makes pending delayed runs and callbacks for the old query drop
            // their results.
            mSearchTagName = "";
            isSearchTagByName = false;
            mTagBeanList.clear();
            mHandler.sendEmptyMessage(HandleUpdatesFollowMessageWhatTag);
            if (!isMentionRequest) {
                if (publish_function_one_ll.getVisibility() == View.VISIBLE) {
                    returnInitUInew(publish_function_one_ll);
                } else if (publish_function_two_ll.getVisibility() == View.VISIBLE) {
                    returnInitUInew(publish_function_two_ll);
                }
            }
        }
    }

    /**
     * setTagQuery must run before searchTag, because searchTag reads mSearchTagName rather than
     * its argument when building the list.
     */
    public void setTagQuery(String mSearchTagName) {
        mSearchTagCursorId = 0;
        mSearchTagPage = 1;
        this.mSearchTagName = mSearchTagName;
    }


    /**
     * Adds a '#' or '@' trigger at the end of the text, whatever the cursor position. Example for
     * '#': "" gives "#", "hi" gives "hi #", "hi " gives "hi #", "hi@" gives "hi#", and "hi#" stays
     * unchanged. The '@' button follows the same rules with the two signs swapped.
     */
    View.OnClickListener functionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.publish_function_one:
                    if (TextUtil.isValidate(video_label_anret.getText())) {
                        if (video_label_anret.getText().length() == 0) {
                            LogUtil.d("ku", "# length == 0");
                            video_label_anret.append("#");
                        } else {
                            char inputStr;
                            inputStr = video_label_anret.getText().charAt(video_label_anret.getText().length() - 1);
                            if ('#' != inputStr) {
                                // A trailing '@' or '＠' is swapped for '#' rather than stacking
                                // both triggers.
                                if ('@' == inputStr || '＠' == inputStr) {
                                    String contentStr = video_label_anret.getText().toString();
                                    String resultStr = contentStr.substring(0, contentStr.length() - 1) + "#";
                                    video_label_anret.setText(resultStr);
                                } else if (' ' == inputStr) {
                                    video_label_anret.append("#");
                                } else {
                                    video_label_anret.append(" #");
                                }
                            }
                        }
                    } else {
                        video_label_anret.append("#");
                    }
                    // setText in the swap case puts the cursor at the start, so it is moved back
                    // to the end.
                    video_label_anret.setSelection(video_label_anret.length());
                    break;
                case R.id.publish_function_two:
                    if (TextUtil.isValidate(video_label_anret.getText())) {
                        if (video_label_anret.getText().length() == 0) {
                            video_label_anret.append("@");
                        } else {
                            char inputStr;
                            inputStr = video_label_anret.getText().charAt(video_label_anret.getText().length() - 1);
                            if ('@' != inputStr && '＠' != inputStr) {
                                if ('#' == inputStr) {
                                    String contentStr = video_label_anret.getText().toString();
                                    String resultStr = contentStr.substring(0, contentStr.length() - 1) + "@";
                                    video_label_anret.setText(resultStr);
                                } else if (' ' == inputStr) {
                                    video_label_anret.append("@");
                                } else {
                                    video_label_anret.append(" @");
                                }
                            }
                        }
                    } else {
                        video_label_anret.append("@");
                    }
                    video_label_anret.setSelection(video_label_anret.length());
                    break;
            }
        }
    };

    /**
     * after == 0 means characters are about to be removed with nothing inserted. Only the last
     * character of the whole text is checked, so deleting the trailing '#' of "hi #" sets
     * DELETE_TAG.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (s != null && after == 0) {
            if (s.length() > 0 && ('@' == s.charAt(s.length() - 1) || '＠' == s.charAt(s.length() - 1))) {
                isDeleteMention = DELETE_MENTION;
            } else if (s.length() > 0 && '#' == s.charAt(s.length() - 1)) {
                isDeleteMention = DELETE_TAG;
            } else {
                isDeleteMention = DELETE_IDLE;
            }
        } else {
            isDeleteMention = DELETE_IDLE;
        }
    }

    /**
     * Updates the counter and the submit state, closes a list whose trigger was just deleted,
     * parses the text for a mention and a tag, and handles newlines. Setting the text from here
     * triggers this method again.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtil.d(TAG, s.toString().getBytes() + "");

        // The count leaves out emoji, as measured by ChactersLengthUtil. For example, 150 counted
        // characters give 140 − 150 = −10, so the exceeded message shows 10, the finish text drops
        // to 0.4 alpha, and mCanHide becomes false.
        int txtSize = ChactersLengthUtil.charactersLengthWithoutEmoji(video_label_anret.getText().toString());
        int myAllAsciiNumber = 140 - txtSize;
        String test = "";
        if (myAllAsciiNumber >= 0) {
            test = String.format(getString(R.string.TEXT_CHARS_LEFT_PUBLISH), myAllAsciiNumber + "");
            publish_function_finish.setAlpha(1f);
            // Touch feedback is removed while over the limit, but clicks still reach
            // publish_function_finish_click, which then flashes the counter.
            publish_function_finish.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
            mCanHide = true;
        } else {
            test = String.format(getString(R.string.TEXT_CHARS_EXCEEDED_PUBLISH), Math.abs(myAllAsciiNumber) + "");
            publish_function_finish.setAlpha(0.4f);
            publish_function_finish.setOnTouchListener(null);
            mCanHide = false;
        }
        publish_function_text_num.setText(test);
        if (txtSize >= 0 && txtSize <= 140) {
            publish_function_text_num.setTextColor(getResources().getColor(R.color.colorLightGray));
        } else if (txtSize < 0 || txtSize > 140) {
            publish_function_text_num.setTextColor(getResources().getColor(R.color.colorAlert));
        }
        // A single-character deletion of a trailing '#' or '@' closes that list and skips the
        // parsing below.
        if (before == 1 && isDeleteMention == DELETE_TAG) {
            returnInitUInew(publish_function_one_ll);
            return;
        }
        if (before == 1 && isDeleteMention == DELETE_MENTION) {
            returnInitUInew(publish_function_two_ll);
            return;
        }
        // Both callbacks passed here are empty. The tag parse also receives the cursor position,
        // so the tag being typed at the cursor can be found.
        MentionUtil.inputGetMention(s.toString(), new IMentionCallback() {

            @Override
            public void Visiblity(String story) {
            }

            @Override
            public void Gone() {
            }

            @Override
            public void append(String insertStr) {
            }

            @Override
            public void setText(String text) {
            }
        });
        MentionUtil.inputGetTag(s.toString(), video_label_anret.getSelectionEnd(), new IMentionCallback() {

            @Override
            public void Visiblity(String story) {
            }

            @Override
            public void Gone() {
            }

            @Override
            public void append(String insertStr) {
            }

            @Override
            public void setText(String text) {
            }
        });
        // A single typed newline submits. A paste with any newline has every newline removed and
        // the text reset, which runs this method again without them.
        if (count == 1) {
            if ("\n".equals(s.toString().substring(start, start + 1))) {
                hideFunctionLayout();
            }
        } else if (count > 1) {
            if (s.toString().contains("\n")) {
                String changeEnter = s.toString().replace("\n", "");
                video_label_anret.setText(changeEnter);
                video_label_anret.setSelection(video_label_anret.getText().length());

            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * MobclickAgent page and session tracking starts here and ends in onPause.
     */
    @Override
    protected void onResume() {
        App.onActivityResumePenaltyArea(this);
        super.onResume();
        MobclickAgent.onPageStart(ChangeDescribeActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        App.onActivityPausePenaltyArea(this);
        super.onPause();
        MobclickAgent.onPageEnd(ChangeDescribeActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Unregistering first stops events from reaching the activity while it is destroyed.
     * PublishTagModel is reset afterwards.
     */
    @Override
    protected void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
        PublishTagModel.getInstance().onExit();
    }


    /**
     * Any FinishActivityMessageEvent closes this screen.
     */
    public void onEventMainThread(FinishActivityMessageEvent event) {
        finish();
    }

    private void showFunctionLayout() {
        if (publish_function_ll.getVisibility() != View.VISIBLE) {
            publish_function_bar.setVisibility(View.VISIBLE);
            publish_function_ll.setVisibility(View.VISIBLE);
        }

        // With the cursor at 0 or a range selected, no word is being typed, so the tag list is
        // closed when there is text.
        if (tagStart == 0 || tagStart != tagEnd) {
            if (video_label_anret.getText().toString().length() != 0) {
                EventBus.getDefault().post(new SearchTagEvent(MentionStatusType.GONE));
            }
            return;
        }
        // Only the text before the cursor is scanned; inputText.charAt(tagStart - i) walks back
        // one character per step.
        String inputText = video_label_anret.getText().toString().substring(0, tagStart);
        for (int i = 1; i <= inputText.length(); i++) {
            if (' ' == inputText.charAt(tagStart - i)) {
                EventBus.getDefault().post(new SearchTagEvent(MentionStatusType.GONE));
                break;
            } else if ('@' == inputText.charAt(tagStart - i) || '＠' == inputText.charAt(tagStart - i)) {
                if (tagStart - i == 0) {
                    MentionUtil.inputGetMention(inputText, new IMentionCallback() {
                        @Override
                        public void Visiblity(String story) {
                        }

                        @Override
                        public void Gone() {
                        }

                        @Override
                        public void append(String insertStr) {
                        }

                        @Override
                        public void setText(String text) {
                        }
                    });
                    break;
                }
                char ch = inputText.charAt(tagStart - i - 1);
                if (ch == ' ') {
                    MentionUtil.inputGetMention(inputText, new IMentionCallback() {

                        @Override
                        public void Visiblity(String story) {
                        }

                        @Override
                        public void Gone() {
                        }

                        @Override
                        public void append(String insertStr) {
                        }

                        @Override
                        public void setText(String text) {
                        }
                    });
                } else {
                    EventBus.getDefault().post(new MentionEvent(MentionStatusType.GONE));
                }
                break;

            } else if ('#' == inputText.charAt(tagStart - i)|| '＃' == inputText.charAt(tagStart - 1)){
                if (tagStart - i == 0) {
                    MentionUtil.inputGetTag(inputText, tagStart, new IMentionCallback() {
                        @Override
                        public void Visiblity(String story) {
                        }

                        @Override
                        public void Gone() {
                        }

                        @Override
                        public void append(String insertStr) {
                        }

                        @Override
                        public void setText(String text) {
                        }
                    });
                    break;
                }
                char ch = inputText.charAt(tagStart - i - 1);
                if (ch == ' ') {
                    MentionUtil.inputGetTag(inputText, tagStart, new IMentionCallback() {
                        @Override
                        public void Visiblity(String story) {
                        }

                        @Override
                        public void Gone() {
                        }

                        @Override
                        public void append(String insertStr) {
                        }

                        @Override
                        public void setText(String text) {
                        }
                    });
                } else {
                    EventBus.getDefault().post(new SearchTagEvent(MentionStatusType.GONE));
                }
                break;
            } else {
                // Reaching the first character without a space or a trigger means no tag is being
                // typed.
                if (tagStart - i == 0) {
                    EventBus.getDefault().post(new SearchTagEvent(MentionStatusType.GONE));
                    break;
                }
            }
        }
    }

    /**
     * Closes both lists and shows the overlay at 0.7 alpha over a transparent panel, so a tap on
     * it reaches publish_function_bg_click.
     */
    private void setGoneTagOrMentionList() {
        publish_function_ll.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        publish_function_bg.setVisibility(View.VISIBLE);
        publish_function_bg.setAlpha(0.7f);
        publish_function_one_ll.setVisibility(View.GONE);
        publish_function_two_ll.setVisibility(View.GONE);
    }

    /**
     * Whatever view is passed, both lists end up hidden, the same as in setGoneTagOrMentionList.
     */
    private void returnInitUInew(View view) {
        publish_function_ll.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        publish_function_bg.setVisibility(View.VISIBLE);
        publish_function_bg.setAlpha(0.7f);
        view.setVisibility(View.GONE);
        publish_function_one_ll.setVisibility(View.GONE);
        publish_function_two_ll.setVisibility(View.GONE);
    }

    /**
     * The finish text submits through hideFunctionLayout.
     */
    void publish_function_finish_click(View view) {
        hideFunctionLayout();
    }

    /**
     * Sends the edited text, or over the limit only plays a 100 ms alpha animation set on the
     * counter. On submit, the finish text is swapped for a spinner until the request succeeds and
     * the screen closes, or fails and mHandler restores the finish text.
     */
    private void hideFunctionLayout() {
        if (!mCanHide) {
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.0f);
            alphaAnimation.setDuration(100);
            animationSet.addAnimation(alphaAnimation);
            AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.0f, 1f);
            alphaAnimation1.setDuration(100);
            animationSet.addAnimation(alphaAnimation1);
            publish_function_text_num.startAnimation(animationSet);
        } else {
            publish_function_finish.setVisibility(View.GONE);
            change_describe_circle_otpb.setVisibility(View.VISIBLE);
            // Newlines are removed from the field itself as well, but the trim and space
            // replacement below apply only to the text that is sent.
            String textContent = video_label_anret.getText().toString().replace("\n", "");
            video_label_anret.setText(textContent);
            // Fullwidth spaces become ASCII spaces before trimming, so they are trimmed from the
            // ends too.
            String finalTextContent = textContent.replace("　", " ").trim();
            // The request body is a JSON object with id, private and text.
            Map<String, Object> paramss = new HashMap<>();
            paramss.put("id", photoId);
            paramss.put("private", isPrivate);
            paramss.put("text", finalTextContent);
            TimelineController.changePrivacyState(new JSONObject(paramss).toString(), new RequestCallback() {
                @Override
                public void onSuccess(Object obj) {
                    // Posted to mHandler so the event, the keyboard, the local save and finish()
                    // all run on the main thread. saveTagDataForLocal reads the field before the
                    // screen closes.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new ChangePirvacyEvent(finalTextContent, isPrivate, photoId));
                            InputMethodManagerUtil.hideSoftInput(ChangeDescribeActivity.this);
                            saveTagDataForLocal();
                            PublishTagModel.getInstance().setIsCanCursor(false);
                            finish();
                            overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
                        }
                    });
                }

                // A network failure and a server error both take the same restore path.
                @Override
                public void onFailure(VolleyError error) {
                    super.onFailure(error);
                    mHandler.sendEmptyMessage(HandleChangeDescribeError);
                }

                @Override
                public void error(ErrorBean bean) {
                    super.error(bean);
                    mHandler.sendEmptyMessage(HandleChangeDescribeError);

                }
            });
        }
    }

    /**
     * Saves the tags found in the final text to local history, but only tags that appeared in an
     * earlier search result, with their counts. Example: for "#cat #cat #dog", where only cat came
     * back from a search with a count of 12, just cat is saved, with 12. Duplicates in the text
     * collapse through the map.
     */
    private void saveTagDataForLocal() {
        List<Extractor.Entity> entities = new Extractor().extractHashtagsWithIndices(video_label_anret.getText().toString());
        Map<String, PublishTagBean> map = new HashMap<>();
        if (entities != null && entities.size() > 0) {
            for (Extractor.Entity entity : entities) {
                String s = entity.getValue();
                map.put(s, new PublishTagBean(s, -1, ""));
            }

            // Duplicates by name are folded so that a later entry overwrites the slot of the
            // earlier one and is then removed.
            for (int i = 0; i < mAllPublishList.size(); i++) {
                for (int j = 0; j < mAllPublishList.size(); j++) {
                    if (mAllPublishList.get(j).name.equals(mAllPublishList.get(i).name) && j > i) {
                        mAllPublishList.set(i, mAllPublishList.get(j));
                        mAllPublishList.remove(j);
                    }
                }
            }

            List<PublishTagEntity> mPublishTagEntities = new ArrayList<>();
            for (Map.Entry<String, PublishTagBean> entry : map.entrySet()) {
                for (int j = 0; j < mAllPublishList.size(); j++) {
                    if (entry.getValue().name.equals(mAllPublishList.get(j).name)) {
                        // A count of 0 is stored as -1, and the cover is left empty.
                        int tagCount = mAllPublishList.get(j).participate_count == 0 ? -1 : mAllPublishList.get(j).participate_count;
                        mPublishTagEntities.add(new PublishTagEntity(mAllPublishList.get(j).name, tagCount, ""));
                    }
                }
            }

            for (int n = 0; n < mPublishTagEntities.size(); n++) {
                String tagName = mPublishTagEntities.get(n).getTagName();
                String tagCover = mPublishTagEntities.get(n).getTagCover();
                int tagCount = mPublishTagEntities.get(n).getTagCount() == 0 ? -1 : mPublishTagEntities.get(n).getTagCount();
                UserTagManager.addPublishTagToLocal(new PublishTagEntity(tagName, tagCount, tagCover));
            }

        }
    }

    /**
     * The list must already exist: for null, only the local parameter gets a new list, and the
     * caller's reference stays null.
     */
    private void clearList(List list) {
        if (list != null) {
            list.clear();
        } else {
            list = new ArrayList();
        }
    }

    /**
     * Shows the query itself as the only row at once, then searches after 500 ms if the query is
     * unchanged, so typing "c", "ca", "cat" quickly sends one request, for "cat". The result list
     * is the query row, the matching local tags, and the server tags sorted by participate_count
     * high to low. Duplicates by name are then folded, so a server "cat" with a real count
     * replaces the query row "cat" with count 0.
     */
    public void searchTag(String keyword) {
        if (!TextUtil.isValidate(keyword)) {
            return;
        }
        isSearchTagByName = true;
        if (TextUtil.isValidate(mSearchTagName)) {
            clearList(mTagBeanList);
            // The placeholder row has a count of 0 and no cover.
            mTagBeanList.add(new PublishTagBean(mSearchTagName, 0, ""));
            if (View.GONE != publish_function_one_loading_cpb.getVisibility()) {
                publish_function_one_loading_cpb.setVisibility(View.GONE);
            }
            mTagAdapter.notifyDataSetChanged(mTagBeanList);
            // The footer is set to TheEnd while the delayed request is pending.
            publish_function_one_listview.setFooterState(LoadingFooter.State.TheEnd);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Both checks are repeated in the callback, because the query can change or be
                    // closed while the request is in flight.
                    if (mSearchTagName.equals(keyword) && isSearchTagByName) {
                        mSearchTagPage = 1;
                        mSearchTagCursorId = 0;
                        SearchController.searchTags(mSearchTagName, mSearchTagPage, mSearchTagCursorId, new IControllerCallback<List<PublishTagBean>>() {
                            @Override
                            public void success(List<PublishTagBean> object, String response, long cursor, boolean isAllDone) {
                                // A null result sends no message, so the placeholder row stays.
                                if (object == null) {
                                    return;
                                }
                                if (mSearchTagName.equals(keyword) && isSearchTagByName) {
                                    LogUtil.d(TAG, mSearchTagName + "==mSearchTagName");
                                    mPublishTagEntiyList = UserTagManager.loadUserTagWithTagname(mSearchTagName);
                                    clearList(mTagBeanList);
                                    mTagBeanList.add(new PublishTagBean(mSearchTagName, 0, ""));
                                    mLocalTagBeanList = new ArrayList();
                                    for (int m = 0; m < mPublishTagEntiyList.size(); m++) {
                                        mLocalTagBeanList.add(m, new PublishTagBean(mPublishTagEntiyList.get(m).getTagName(), mPublishTagEntiyList.get(m).getTagCount(), mPublishTagEntiyList.get(m).getTagCover()));
                                    }
                                    mTagBeanList.addAll(mTagBeanList.size(), mLocalTagBeanList);
                                    if (object.size() > 0) {
                                        // The counts are copied into key and kept in step with the
                                        // list during swaps. Example: counts [3, 10, 7] end as
                                        // [10, 7, 3].
                                        int[] key = new int[object.size()];
                                        for (int i = 0; i < object.size(); i++) {
                                            key[i] = object.get(i).participate_count;
                                        }
                                        for (int i = 0; i < key.length; i++) {
                                            for (int j = i + 1; j < key.length; j++) {
                                                if (key[j] > key[i]) {
                                                    int temp = key[i];
                                                    PublishTagBean publishTagBean = object.get(i);
                                                    key[i] = key[j];
                                                    object.set(i, object.get(j));
                                                    key[j] = temp;
                                                    object.set(j, publishTagBean);
                                                }
                                            }

                                        }
                                        mTagBeanList.addAll(mTagBeanList.size(), object);
                                    }

                                    for (int h = 0; h < mTagBeanList.size(); h++) {
                                        LogUtil.d(TAG, mTagBeanList.get(h).participate_count + "---");
                                    }

                                    // The same fold as in saveTagDataForLocal: a later entry with
                                    // the same name takes the earlier slot and is removed.
                                    for (int i = 0; i < mTagBeanList.size(); i++) {
                                        for (int j = 0; j < mTagBeanList.size(); j++) {
                                            if (mTagBeanList.get(j).name.equals(mTagBeanList.get(i).name) && j > i) {
                                                mTagBeanList.set(i, mTagBeanList.get(j));
                                                mTagBeanList.remove(j);
                                            }
                                        }
                                    }

                                    // Appended on every success, so this list grows across
                                    // searches and is deduplicated only when saved.
                                    mAllPublishList.addAll(mTagBeanList);
                                    // defaultTagList now refers to the same list object as
                                    // mTagBeanList.
                                    defaultTagList = mTagBeanList;
                                    mSearchTagCursorId = cursor;
                                    // isAllDone means the end is reached; otherwise the next page is
                                    // counted.
                                    if (isAllDone) {
                                        mHandler.sendEmptyMessage(HandleOverRequestTag);
                                    } else {
                                        mSearchTagPage++;
                                        mHandler.sendEmptyMessage(HandleUpdatesFollowMessageWhatTag);
                                    }
                                }
                            }

                            @Override
                            public void error(ErrorBean bean) {
                                super.error(bean);
                                // On failure only the typed query row is shown, and the footer is
                                // set to TheEnd.
                                if (isSearchTagByName) {
                                    mTagBeanList.clear();
                                    mTagBeanList.add(new PublishTagBean(mSearchTagName, 0, ""));
                                    mHandler.sendEmptyMessage(HandleFailureRequestTag);
                                }
                            }

                            @Override
                            public void failure(VolleyError error) {
                                super.failure(error);
                                if (isSearchTagByName) {
                                    mTagBeanList.clear();
                                    mTagBeanList.add(new PublishTagBean(mSearchTagName, 0, ""));
                                    mHandler.sendEmptyMessage(HandleFailureRequestTag);
                                }
                            }
                        });
                    }
                }
            }, 500);
        }

    }

    /**
     * Shows the tag list with locally saved tags, or shows only the overlay when there are none.
     */
    public void getPublishTagData() {
        isSearchTagByName = false;
        clearList(mTagBeanList);
        List<PublishTagEntity> publishTagEntities;
        publishTagEntities = UserTagManager.loadUserTagWithTagname("");
        LogUtil.d(TAG, publishTagEntities.size() + "==local List'size");
        if (publishTagEntities != null && publishTagEntities.size() > 0) {
            changeFilterUINew(true);
            for (PublishTagEntity entity : publishTagEntities) {
                mTagBeanList.add(new PublishTagBean(entity.getTagName(), entity.getTagCount(), entity.getTagCover()));
            }
            LogUtil.d(TAG, "size" + mTagBeanList.size());
            mHandler.sendEmptyMessage(HandleUpdatesFollowMessageWhatTag);
        } else {
            publish_function_ll.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
            publish_function_bg.setVisibility(View.VISIBLE);
            publish_function_one_ll.setVisibility(View.GONE);
            publish_function_two_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the tag list for true or the user list for false, hides the other, and replaces the
     * overlay with a white panel background.
     */
    private void changeFilterUINew(boolean isTags) {
        publish_function_bg.setVisibility(View.GONE);
        publish_function_ll.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        if (isTags) {
            if (publish_function_one_ll.getVisibility() == View.VISIBLE) {
                publish_function_two_ll.setVisibility(View.GONE);
            } else {
                publish_function_one_ll.setVisibility(View.VISIBLE);
                publish_function_two_ll.setVisibility(View.GONE);
            }
        } else {
            if (publish_function_two_ll.getVisibility() == View.VISIBLE) {
                publish_function_one_ll.setVisibility(View.GONE);
            } else {
                publish_function_two_ll.setVisibility(View.VISIBLE);
                publish_function_one_ll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Searches users after 500 ms, like searchTag, sending a request only if the keyword is still
     * current. Recent local mentions matching the keyword come first, sorted by date, followed by
     * server users not already listed. Example: local [ann] and server [ann, anna] give [ann,
     * anna].
     */
    public void searchUser(String keyword) {
        if (!TextUtil.isValidate(keyword)) {
            return;
        }
        mSearchScreenName = keyword;
        isSearchUserByName = true;
        if (TextUtil.isValidate(keyword)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mSearchScreenName.equals(keyword) && isSearchUserByName){
                        mSearchUserPage = 1;
                        mSearchUserCursorId = 0;
                        SearchController.searchUsers(mSearchScreenName, mSearchUserPage, mSearchUserCursorId, new IControllerCallback<List<UserCardEntity>>() {
                            @Override
                            public void success(List<UserCardEntity> object, String response, long cursor, boolean isAllDone) {
                                if (mSearchScreenName.equals(keyword) && isSearchUserByName) {
                                    // The local matches are reloaded in each success callback, so
                                    // they match the keyword of the current request.
                                    List<UserCardEntity> localSearch = UserMentionManager.loadRecentlyUserMentionWithUserNameSortByDate(keyword);
                                    mUserFollowingEntities.clear();
                                    mSearchLocalUserListMap.clear();
                                    if (TextUtil.isValidate(localSearch)) {
                                        for (UserCardEntity entity : localSearch) {
                                            String screenNameKey = entity.getScreenName();
                                            mSearchLocalUserListMap.put(screenNameKey, screenNameKey);
                                        }
                                        mUserFollowingEntities.addAll(localSearch);
                                    }
                                    if (TextUtil.isValidate(object)) {
                                        if (mSearchLocalUserListMap.size() > 0) {
                                            for (UserCardEntity entity : object) {
                                                if (!mSearchLocalUserListMap.containsKey(entity.getScreenName())) {
                                                    mUserFollowingEntities.add(entity);
                                                }
                                            }
                                        } else {
                                            mUserFollowingEntities.addAll(object);
                                        }
                                    }
                                    loading_cpb.setVisibility(View.GONE);
                                    LogUtil.d("wahaha", isAllDone + "-=-=-=");
                                    // isAllDone ends paging with the footer set to TheOver.
                                    // Otherwise the page is raised and the footer is set to
                                    // TheEnd.
                                    mSearchUserCursorId = cursor;
                                    if (isAllDone) {
                                        mHandler.sendEmptyMessage(HandleOverRequest);
                                    } else {
                                        mSearchUserPage++;
                                        mHandler.sendEmptyMessage(HandleOverRequestMentionLoadMore);
                                    }
                                }
                            }

                            @Override
                            public void error(ErrorBean bean) {
                                super.error(bean);
                                // On failure only the local matches are shown, loaded without date
                                // sorting.
                                if (isSearchUserByName) {
                                    mUserFollowingEntities.clear();
                                    List<UserCardEntity> localSearch = UserMentionManager.loadRecentlyUserMentionWithUserName(keyword);
                                    if (TextUtil.isValidate(localSearch)) {
                                        mUserFollowingEntities.addAll(localSearch);
                                    }
                                    mHandler.sendEmptyMessage(HandleFailureRequest);
                                }
                            }

                            @Override
                            public void failure(VolleyError error) {
                                super.failure(error);
                                if (isSearchUserByName) {
                                    mUserFollowingEntities.clear();
                                    List<UserCardEntity> localSearch = UserMentionManager.loadRecentlyUserMentionWithUserName(keyword);
                                    if (TextUtil.isValidate(localSearch)) {
                                        mUserFollowingEntities.addAll(localSearch);
                                    }
                                    mHandler.sendEmptyMessage(HandleFailureRequest);
                                }
                            }
                        });
                    }

                }
            }, 500);
        }
    }

    /**
     * Created with no looper while the activity is constructed, so it runs on the main thread. The
     * request callbacks reach the views through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The finish text comes back and the spinner goes, so the user can try the submit
                // again.
                case HandleChangeDescribeError:
                    ErrorMsgUtil.NetErrorTip(ChangeDescribeActivity.this);
                    publish_function_finish.setVisibility(View.VISIBLE);
                    change_describe_circle_otpb.setVisibility(View.GONE);
                    break;
                // The three tag messages each hide the tag spinner, refresh the adapter from
                // mTagBeanList, and differ in the footer state they set.
                case HandleUpdatesFollowMessageWhatTag:
                    publish_function_one_loading_cpb.setVisibility(View.GONE);
                    mTagAdapter.notifyDataSetChanged(mTagBeanList);
                    publish_function_one_listview.setFooterState(LoadingFooter.State.Idle);
                    break;
                // This one also reopens the tag list if it was hidden.
                case HandleOverRequestTag:
                    publish_function_one_loading_cpb.setVisibility(View.GONE);
                    if (View.GONE == publish_function_one_ll.getVisibility()) {
                        publish_function_one_ll.setVisibility(View.VISIBLE);
                    }
                    LogUtil.d("look for list", publish_function_one_ll.getVisibility() + "==" + mTagBeanList.size());
                    mTagAdapter.notifyDataSetChanged(mTagBeanList);
                    publish_function_one_listview.setFooterState(LoadingFooter.State.TheOver);
                    break;
                case HandleFailureRequestTag:
                    publish_function_one_loading_cpb.setVisibility(View.GONE);
                    mTagAdapter.notifyDataSetChanged(mTagBeanList);
                    publish_function_one_listview.setFooterState(LoadingFooter.State.TheEnd);
                    break;
                // The four user-list messages hide the spinner and refresh the adapter. Their
                // footers are Idle, TheOver, TheEnd and TheEnd.
                case HandleUpdatesFollowMessageWhat:
                    loading_cpb.setVisibility(View.GONE);
                    mMentionAdapter.notifyDataSetChanged();
                    user_following_plistview.setFooterState(LoadingFooter.State.Idle);
                    break;
                case HandleOverRequest:
                    loading_cpb.setVisibility(View.GONE);
                    mMentionAdapter.notifyDataSetChanged();
                    user_following_plistview.setFooterState(LoadingFooter.State.TheOver);
                    break;
                case HandleOverRequestMentionLoadMore:
                    loading_cpb.setVisibility(View.GONE);
                    mMentionAdapter.notifyDataSetChanged();
                    user_following_plistview.setFooterState(LoadingFooter.State.TheEnd);
                    break;
                case HandleFailureRequest:
                    loading_cpb.setVisibility(View.GONE);
                    mMentionAdapter.notifyDataSetChanged();
                    user_following_plistview.setFooterState(LoadingFooter.State.TheEnd);
                    break;
                default:
                    break;
            }
        }
    };
}
