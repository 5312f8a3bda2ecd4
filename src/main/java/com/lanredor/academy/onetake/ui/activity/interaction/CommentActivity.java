/*
 * Shows the comment thread of one timeline item passed in the intent's "bundle" extra, and lets
 * the signed-in user post comments and replies. Pages arrive through PhotoController into
 * dealCommentCardEntitys, which merges them into mCommentCardEntityList and sends a what-code to
 * mHandler to update header, spinner and selection. A new comment is listed at once, then replaced
 * or removed when the post returns. The keyboard is tracked by comparing window and screen heights
 * on each layout pass, and EventBus events set reply targets, insert mentions and close the
 * screen. initializeData dereferences mTimelineBean, so getIntentData must have found one first.
 */
package com.lanredor.academy.onetake.ui.activity.interaction;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.timeline.CommentBean;
import com.lanredor.academy.onetake.bean.timeline.CommentResponseBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.controller.PhotoController;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.support.callbacks.IComplateCallback;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.callbacks.IKeyCodeCallback;
import com.lanredor.academy.onetake.support.callbacks.IMentionCallback;
import com.lanredor.academy.onetake.support.database.table.BatchTagTable;
import com.lanredor.academy.onetake.support.database.task.BatchTagDbTask;
import com.lanredor.academy.onetake.support.database.task.BatchUserDbTask;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.enums.MentionStatusType;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.BackHomeEvent;
import com.lanredor.academy.onetake.support.events.ChangeStatusBarColorEvent;
import com.lanredor.academy.onetake.support.events.CommentMessageEvent;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.FollowMessageEvent;
import com.lanredor.academy.onetake.support.events.FragmentInputCommentMessageEvent;
import com.lanredor.academy.onetake.support.events.HideSoftInputMessageEvent;
import com.lanredor.academy.onetake.support.events.MentionEvent;
import com.lanredor.academy.onetake.support.events.OpenVideoAutoCloseActivityEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.manager.UserMentionManager;
import com.lanredor.academy.onetake.support.twitter.Extractor;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DateUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.EditTextUtil;
import com.lanredor.academy.onetake.support.utils.FontsUtil;
import com.lanredor.academy.onetake.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.MentionUtil;
import com.lanredor.academy.onetake.support.utils.NetworkUtils;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.StaticLayoutUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.CommentCardEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;
import com.lanredor.academy.onetake.ui.adapter.viewpager.CommentCardAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractInteractionAppCompatActivity;
import com.lanredor.academy.onetake.ui.fragment.search.MentionUsersFragment;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.Button.AvenirNextRegularButton;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.loading.LoadingHeader;
import com.lanredor.academy.onetake.widgets.loading.OnLoadPrevListener;
import com.lanredor.academy.onetake.widgets.loading.PageHeaderListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Watches its own comment field: onTextChanged keeps the character count, the counter, the mention
 * list and the Enter-to-submit check in step with every edit.
 */
public class CommentActivity extends AbstractInteractionAppCompatActivity implements TextWatcher {

    View comment_root_layout_rl;

    AvenirNextRegularTextView fragment_title_amtv;

    PageHeaderListView fragment_comment_pageheaderlistview;

    AvenirNextRegularTextView empty_state_ltv;

    CircularProgressBar loading_cpb;

    RelativeLayout fragment_comment_input_layout_rl;

    AvenirNextRegularEditText fragment_comment_edit_et;

    AvenirNextRegularButton fragment_comment_submit_ambtn;

    AvenirNextRegularTextView fragment_comment_text_num_ltv;


    private CommentCardAdapter mCommentCardAdapter;
    private List<CommentCardEntity> mCommentCardEntityList;
    /**
     * Mention suggestions, placed in user_mention_framelayout by initializeViews and shown or
     * hidden from onTextChanged and MentionEvent.
     */
    private MentionUsersFragment mMentionUserFragment;

    FrameLayout user_mention_framelayout;

    ImageView back_iv;
    /**
     * Item whose comments are shown; its id becomes the photo id and its text the caption row at
     * the top of the thread.
     */
    private TimelineBean mTimelineBean;

    // 弹出键盘相关
    private int mLastHeightDifferece;
    /**
     * Length of the comment field, refreshed by onTextChanged; changeViewAndPostComment posts only
     * when it is between 1 and 140.
     */
    private int mTextNum = 0;

    // 评论相关
    private int comment_to_id = 0;
    /**
     * Reply target, paired with comment_to_id: set from FragmentInputCommentMessageEvent, sent
     * with the post, and reset to 0 and "" after a post or when the keyboard height shrinks.
     */
    private String comment_to_screen_name;

    /**
     * Screen y of the item whose reply was requested; checkHeightDifference uses it to scroll that
     * item above the keyboard, and it returns to 0 whenever the keyboard is hidden.
     */
    private int RequestInputLocation = 0;
    /**
     * Last distance passed to smoothScrollBy; a second reply request while the keyboard is open
     * adjusts it by how far the new item sits from the old one.
     */
    private int mScrollOffset = 0;

    /**
     * True until a later page is merged; the first page jumps to its last row, later pages keep a
     * 70dp gap at the top.
     */
    private boolean isInitFirst = true;
    /**
     * Whether a reply already opened the keyboard; a further reply request then only scrolls
     * instead of toggling the keyboard again.
     */
    private boolean isShowInput = false;
    /**
     * Set when the user taps the field itself and cleared by a reply request; it decides whether
     * the keyboard scroll also counts the reply item's position.
     */
    private boolean isTouchInput = false;
    /**
     * Guard against a second post while one is in flight; cleared by post error or failure, by
     * hideSoftInput and when the keyboard closes.
     */
    private boolean isCommenting = false;

    public final static int CommentItem = 1;

    /**
     * what-codes handled by mHandler; they only need to differ from each other.
     */
    private final static int HandlerCommentListViewNotifyDataSetChanged = 513;
    private final static int HandlerStopLoading = 514;
    private final static int HandlerFailureLoading = 515;
    private final static int HandlerPostCommentListViewNotifyDataSetChanged = 516;

    /**
     * Size of the last page received; with pages of 20, fewer than 20 means no older comments
     * remain.
     */
    private int NewEntitySize;

    /**
     * True while a page request is in flight, so a second pull-to-load is ignored; each loading
     * what-code clears it.
     */
    private boolean mRequestNeting = false;
    /**
     * Index of the newline whose typing triggered a submit, or -1; changeViewAndPostComment cuts
     * that one character out before posting.
     */
    private int submitSpacePosition = -1;

    /**
     * Created on the thread that builds the activity, so network callbacks that send or post here
     * get their list and view changes run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerCommentListViewNotifyDataSetChanged:

                    // TheEnd is set first and may be replaced below once the page size is checked.
                    fragment_comment_pageheaderlistview.setHeaderState(LoadingHeader.State.TheEnd);
                    loading_cpb.setVisibility(View.GONE);

                    mCommentCardAdapter.notifyDataSetChanged();

                    // With the loading header at position 0, position NewEntitySize is the last
                    // newly loaded row: on a first page of 20 that is the newest comment at the
                    // bottom; on a later page it is the last prepended row, kept 70dp below the
                    // top with the earlier rows following it.
                    if (isInitFirst) {
                        isInitFirst = false;
                        fragment_comment_pageheaderlistview.setSelection(NewEntitySize);
                    } else {
                        fragment_comment_pageheaderlistview.setSelectionFromTop(NewEntitySize, DensityUtil.dip2px(getActivity(), 70));
                    }

                    // For example 12 new rows give TheOver, so no older load is offered; exactly
                    // 20 give Idle, so pulling again loads the next page.
                    if (NewEntitySize < 20) {
                        fragment_comment_pageheaderlistview.setHeaderState(LoadingHeader.State.TheOver);
                    } else if (NewEntitySize == 20) {
                        fragment_comment_pageheaderlistview.setHeaderState(LoadingHeader.State.Idle);
                    }

                    if (mCommentCardEntityList.size() < 1) {
                        empty_state_ltv.setVisibility(View.VISIBLE);
                    }

                    mRequestNeting = false;
                    break;
                // Sent when the callback reports all comments loaded; the header becomes TheOver
                // and the selection is left where it is.
                case HandlerStopLoading:
                    mCommentCardAdapter.notifyDataSetChanged();
                    fragment_comment_pageheaderlistview.setHeaderState(LoadingHeader.State.TheOver);
                    loading_cpb.setVisibility(View.GONE);
                    mRequestNeting = false;
                    break;

                // A failed load hides the spinner and shows the empty text only when nothing has
                // been loaded yet.
                case HandlerFailureLoading:
                    loading_cpb.setVisibility(View.GONE);
                    if (mCommentCardEntityList.size() < 1) {
                        empty_state_ltv.setVisibility(View.VISIBLE);
                    }
                    fragment_comment_pageheaderlistview.setHeaderState(LoadingHeader.State.TheEnd);
                    mRequestNeting = false;
                    break;

                // Sent right after a new comment is added locally; it shows the row, empties the
                // field, restores the hint and clears the reply target so the next comment is a
                // plain one.
                case HandlerPostCommentListViewNotifyDataSetChanged:

                    mCommentCardAdapter.notifyDataSetChanged();

                    fragment_comment_edit_et.clearFocus();
                    fragment_comment_edit_et.getText().clear();
                    fragment_comment_edit_et.setHintDefault(getString(R.string.MEMO_COMMENT_PROMPT));

                    comment_to_id = 0;
                    comment_to_screen_name = "";

                    hideSoftInput();
                    mRequestNeting = false;
                    break;
                default:
                    break;
            }
        }
    };

    // 刷新列表后保持当前可见位置
    public void setSeletionFromTop() {
        // Position and pixel offset are read from the rows on screen before notifyDataSetChanged.
        // Example: 45 items, adapter count 25, first visible 3, one header: getPositionInNewCursor
        // gives 45 - 25 + 3 - 1 = 22, and the selection becomes 22 + 1 = 23 at the same offset.
        int listCount = mCommentCardEntityList.size();
        int headerViewsCount = fragment_comment_pageheaderlistview.getHeaderViewsCount();
        int firstVisibleItem = fragment_comment_pageheaderlistview.getFirstVisiblePosition();
        int position = getPositionInNewCursor(listCount, firstVisibleItem);
        int offsetY = getOffsetY(firstVisibleItem);
        mCommentCardAdapter.notifyDataSetChanged();
        fragment_comment_pageheaderlistview.setSelectionFromTop(position + headerViewsCount, offsetY);
    }

    private int getPositionInNewCursor(int listCount, int firstVisibleItem) {
        // Position 0 is the loading header, so it is treated as the first comment row instead.
        firstVisibleItem = firstVisibleItem == 0 ? firstVisibleItem + 1 : firstVisibleItem;
        int headerViewsCount = fragment_comment_pageheaderlistview.getHeaderViewsCount();
        // The list size minus the adapter's count is taken as the number of rows added ahead of
        // the visible one.
        return listCount - mCommentCardAdapter.getCount() + firstVisibleItem - headerViewsCount;
    }

    private int getOffsetY(int firstVisibleItem) {
        // When the header is the first visible child, child 1 is the first comment row; its top in
        // pixels is the offset to restore.
        View firstView = firstVisibleItem == 0 ? fragment_comment_pageheaderlistview.getChildAt(1)
                : fragment_comment_pageheaderlistview.getChildAt(0);
        return firstView.getTop();
    }

    /**
     * 数据获取相关
     */
    @Override
    protected void getIntentData() {
        // The "bundle" extra carries the item as the parcelable "timeline_bean"; the photo id is
        // set only when a bean is found, and volley_net_get_comments does nothing while
        // getPhotoId() is negative.
        Intent intent = getIntent();
        if (TextUtil.isValidate(intent)) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (TextUtil.isValidate(bundle)) {
                mTimelineBean = bundle.getParcelable("timeline_bean");
                if (mTimelineBean != null) {
                    setPhotoId(mTimelineBean.id);
                }

            }
        }
    }

    @Override
    protected void setContentView() {
        // ButterKnife.inject needs the inflated layout, so it follows setContentView; the EventBus
        // registration here is undone in onDestroy.
        setContentView(R.layout.activity_comment);
        StatusBarUtil.setColorNav(getActivity());
        ButterKnife.inject(this);
        App.RegisterEventBus(this);
    }

    public void onEventMainThread(ChangeStatusBarColorEvent pEvent) {
        // Only -1 restores the navigation color here; any other color is ignored.
        if (pEvent.getColor() == -1) {
            StatusBarUtil.setColorNav(getActivity());
        }
    }

    @Override
    protected void initializeData() {
        // Each object is made only when absent, so a repeated call keeps the same list, adapter
        // and fragment. The adapter is given mCommentCardEntityList, and rows appear by adding to
        // that list and calling notifyDataSetChanged.
        if (mCommentCardEntityList == null) {
            mCommentCardEntityList = new ArrayList<>();
        }

        if (mCommentCardAdapter == null) {
            mCommentCardAdapter = new CommentCardAdapter(getActivity(), mCommentCardEntityList, mTimelineBean.user_screen_name);
        }

        if (mMentionUserFragment == null) {
            mMentionUserFragment = MentionUsersFragment.getInstance();
        }
    }

    @Override
    protected void initializeViews() {

        fragment_title_amtv.getPaint().setFakeBoldText(true);
        fragment_comment_submit_ambtn.getPaint().setFakeBoldText(true);

        // The spinner shows until the first load reaches one of the handler's loading cases.
        loading_cpb.setVisibility(View.VISIBLE);
        empty_state_ltv.setVisibility(View.GONE);

        fragment_title_amtv.setText(getString(R.string.TITLE_COMMENTS));
        fragment_comment_input_layout_rl.setVisibility(View.VISIBLE);

        empty_state_ltv.setText(getActivity().getResources().getString(R.string.TEXT_NO_COMMENTS));

        // The loading header goes in before setAdapter, the order ListView needs on older platform
        // versions; the list stays in TheEnd until a page arrives.
        fragment_comment_pageheaderlistview.addHeaderView(fragment_comment_pageheaderlistview.getLoadingHeaderView());
        fragment_comment_pageheaderlistview.setAdapter(mCommentCardAdapter);
        fragment_comment_pageheaderlistview.setHeaderState(LoadingHeader.State.TheEnd);

        // 加载更早的评论
        fragment_comment_pageheaderlistview.setLoadPrevListener(new OnLoadPrevListener() {
            @Override
            public void onLoadPrev() {
                // Pulling at the top asks for the next older page; volley_net_get_comments drops
                // the call while one is in flight.
                volley_net_get_comments();
            }
        });
        // A touch-scroll on the list closes the keyboard through the done callback.
        fragment_comment_pageheaderlistview.setOnTouchListener(ColorFilterUtil.TouchScrollChange(getActivity(), new IComplateCallback() {
            @Override
            public void done() {
                hideSoftInput();
            }
        }));

        // The cursor stays hidden until the field is touched or a reply request focuses it.
        fragment_comment_edit_et.setCursorVisible(false);
        fragment_comment_edit_et.addTextChangedListener(this);

        // 回车键提交评论
        fragment_comment_edit_et.setOnKeyListener(EditTextUtil.setOnKeyListener(fragment_comment_edit_et, false, new IKeyCodeCallback() {
            @Override
            public void KEYCODE_ENTER() {
                fragment_comment_submit_lbtn_click(null);
            }
        }));
        fragment_comment_edit_et.setHintDefault(getString(R.string.MEMO_COMMENT_PROMPT));

        // 添加@用户列表
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.user_mention_framelayout, mMentionUserFragment, "mMentionUserFragment")
                .commit();


        // Runs on every layout pass of the root, so checkHeightDifference compares with
        // mLastHeightDifferece to act once per keyboard change.
        comment_root_layout_rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                LogUtil.d("infoinfo", "comment_root_layout_rl : OnGlobalLayoutListener");
                // 计算当前窗口高度与整个屏幕的高度差
                // 可以判断出系统键盘的状态
                checkHeightDifference();
            }
        });
        fragment_comment_submit_ambtn.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        // A press schedules mRunnable after 300 ms; release or cancel removes it and goes back
        // only while isTimeOut is false. Returning true keeps all events for this handler.
        back_iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mHandler.postDelayed(mRunnable, 300);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mHandler.removeCallbacks(mRunnable);
                        if (!isTimeOut) {
                            onBackPressed();
                        }
                        break;
                }
                return true;
            }
        });

        FontsUtil.applyARegularFont(getActivity(), fragment_comment_edit_et);

        // Sizing needs the button's font and text set above.
        resetCommentButtonWidth();

    }

    private void resetCommentButtonWidth() {

        if (getActivity() == null) {
            return;
        }

        // The button slot is text width plus 30dp, rounded up by 1; the button is 20dp narrower
        // than its slot and the field takes the rest of the screen. Example at density 3 with 60px
        // text: 60 + 90 = 150, slot 151, button 151 - 60 = 91px, field 1080 - 151 = 929px on a
        // 1080px screen.
        String commentBtnText = (String) fragment_comment_submit_ambtn.getText();

        float textWidth = fragment_comment_submit_ambtn.getPaint().
                measureText(commentBtnText) + DensityUtil.dip2px(30);

        int commentBtnWidth = (int) textWidth + 1;

        int commentBtnTextWidth = (int) textWidth + 1 - DensityUtil.dip2px(20);

        int commentEditTextWidth = DensityUtil.getMetricsWidth(getActivity()) - commentBtnWidth;

        ViewGroup.LayoutParams commentEditTextParams = fragment_comment_edit_et.getLayoutParams();
        commentEditTextParams.width = commentEditTextWidth;
        fragment_comment_edit_et.setLayoutParams(commentEditTextParams);

        ViewGroup.LayoutParams commentBtnParams = fragment_comment_submit_ambtn.getLayoutParams();
        commentBtnParams.width = commentBtnTextWidth;
        fragment_comment_submit_ambtn.setLayoutParams(commentBtnParams);
    }


    /**
     * 控制弹出键盘相关
     */
    private void checkHeightDifference() {
        // Height hidden from the window is root height minus visible frame height minus status
        // bar. Example: root 1920, frame 0..1000, status bar 60 gives 860, above 1920 / 3 = 640,
        // so the keyboard counts as shown.
        Rect r = new Rect();
        comment_root_layout_rl.getWindowVisibleDisplayFrame(r);
        int screenHeight = comment_root_layout_rl.getRootView().getHeight();
        int heightDifference = screenHeight - (r.bottom - r.top) - DensityUtil.getStatusBarHeight();

        // 说明此时键盘弹出
        if ((heightDifference > (screenHeight / 3)) && (heightDifference != mLastHeightDifferece)) {

            mLastHeightDifferece = heightDifference;

            // A direct touch scrolls by keyboard height plus 50dp; a reply also adds the item's y
            // less the screen height, so that item lands above the field. Example at density 3:
            // 860 + 150 + 1500 - 1920 = 590px.
            if (isTouchInput) {
                mScrollOffset = mLastHeightDifferece + DensityUtil.get50DP();
            } else {
                mScrollOffset = mLastHeightDifferece + DensityUtil.get50DP() + RequestInputLocation - DensityUtil.getMetricsHeight(getActivity());
            }
            fragment_comment_pageheaderlistview.smoothScrollBy(mScrollOffset, 1000);

        } else if ((heightDifference == 0) && (heightDifference != mLastHeightDifferece)) {

            // 说明此时键盘收起
            mLastHeightDifferece = heightDifference;
            // Keyboard gone: the reply flags and location reset, so the next reply request toggles
            // the keyboard again.
            isShowInput = false;
            isCommenting = false;
            RequestInputLocation = 0;

        } else if (mLastHeightDifferece > heightDifference) {

            // 高度差变小，重置输入框
            mLastHeightDifferece = heightDifference;
            // For example 860 then 300 takes this branch and drops the draft and reply target; a
            // rise that stays under a third, such as 0 then 300, matches no branch and leaves
            // mLastHeightDifferece unchanged.
            isShowInput = false;

            fragment_comment_edit_et.clearFocus();
            fragment_comment_edit_et.getText().clear();
            fragment_comment_edit_et.setHintDefault(getString(R.string.MEMO_COMMENT_PROMPT));

            comment_to_id = 0;
            comment_to_screen_name = "";
        }
    }

    @Override
    protected void netRequest() {
        // Loads the first page; later pages come from the list's load-previous listener.
        volley_net_get_comments();
    }

    /**
     * Reached from the debounced click binding and from the Enter key listener; v is not used.
     */
    void fragment_comment_submit_lbtn_click(View v) {
        changeViewAndPostComment();
    }

    private void changeViewAndPostComment() {
        // Checks run in order: signed in, length 1 to 140, then network. An empty field does
        // nothing; 141 characters shows the 140-character alert.
        if (App.isLogin()) {
            if (mTextNum > 0 && (mTextNum <= 140)) {

                if (NetworkUtils.isNetworkAvailable()) {

                    String tempText = fragment_comment_edit_et.getText().toString();

                    // Drops the newline at submitSpacePosition, then turns remaining newlines into
                    // spaces. Example: "hi\nyo\n" submitted by the newline at 5 gives "hi\nyo",
                    // then "hi yo".
                    if (submitSpacePosition != -1) {
                        StringBuilder sb = new StringBuilder(tempText);
                        String firstText = sb.substring(0, submitSpacePosition);
                        String secondText = sb.substring(submitSpacePosition + 1, tempText.length());
                        tempText = firstText + secondText;
                        tempText = tempText.replace("\n", " ");
                    } else {
                        tempText = tempText.replace("\n", " ");
                    }

                    submitSpacePosition = -1;

                    // Writing back re-enters onTextChanged; the text holds no newline now, so the
                    // Enter check there does not fire again.
                    fragment_comment_edit_et.setText(tempText);
                    fragment_comment_edit_et.setSelection(fragment_comment_edit_et.getText().length());

                    // Full-width spaces count as spaces for trim, so a comment of only spaces is
                    // not posted, though the field has already been rewritten.
                    tempText = tempText.replace("\u3000", " ");
                    tempText = tempText.trim();

                    if (tempText.length() > 0) {

                        // The new comment is shown at once from local user data, before the server
                        // replies. It has no server id or photo id until replaceLocalComment swaps
                        // in the server's copy.
                        final CommentBean entity = new CommentBean();
                        entity.text = tempText;
                        entity.user_id = GlobalHelper.getUserId();
                        entity.user_avatar = GlobalHelper.getUserAvatar();
                        entity.user_screen_name = GlobalHelper.getUserScreenName();
                        // Local time stands as the creation time until the server copy replaces
                        // this row.
                        entity.created_at = DateTime.now().toString();

                        entity.comment_to_id = comment_to_id;
                        entity.comment_to_screen_name = comment_to_screen_name;
                        entity.user_gender = GlobalHelper.getUserGender();

                        Spannable namedate = SpannedUtil.
                                getBoldPopupCommentNameDateStatusUseSpannableString(getActivity(), entity.user_screen_name,
                                        entity.comment_to_screen_name, DateUtil.parseDates(entity.created_at));

                        // Text in a row is laid out at screen width less 130dp, the same width the
                        // caption row uses.
                        int mentionLayoutWidth = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(130);

                        StaticLayout stringlayout = StaticLayoutUtil.getDefaultStaticLayout(namedate, mentionLayoutWidth);


                        Spannable coment2Spannable = SpannedUtil.getGoldColorPopupCommentNew(getActivity(), entity.text);

                        StaticLayout coment2StaticLayout = StaticLayoutUtil.getSpace2StaticLayout(coment2Spannable, mentionLayoutWidth);

                        final CommentCardEntity item = new CommentCardEntity(entity.user_id, entity.photo_id,
                                entity.id, entity.user_avatar, entity.user_screen_name,
                                entity.created_at, coment2Spannable, entity.is_following,
                                entity.user_screen_name.equals(GlobalHelper.getUserScreenName()), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentUtil.toUserActivity(getActivity(), entity.user_screen_name);
                            }
                        }, stringlayout, coment2StaticLayout, entity.user_gender);

                        // The row is added before the message, so the handler's
                        // notifyDataSetChanged shows it. The message runs after this method
                        // returns, so comment_to_id below still holds the reply target the handler
                        // then clears.
                        mCommentCardEntityList.add(item);

                        mHandler.sendEmptyMessage(HandlerPostCommentListViewNotifyDataSetChanged);
                        volley_net_post_new_comment(getPhotoId(), tempText, comment_to_id);
                        hideSoftInput();

                    }

                } else {
                    ErrorMsgUtil.NetErrorTip(getActivity());
                }

            } else if (mTextNum > 140) {
                AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_140_CHARS)).show();
            }
        } else {
            AppMessage.makeAlertText(getActivity(), getString(R.string.ALERT_LOGIN_PLEASE)).show();
        }
    }

    boolean fragment_comment_edit_et_touch(View v, MotionEvent e) {
        // Only a finger lift marks a direct touch and shows the cursor; returning false lets the
        // field still handle the touch.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            isTouchInput = true;
            ViewUtil.setCursorVisible(fragment_comment_edit_et, true);
        }
        return false;
    }

    /**
     * A home request and a finish request for "PublishVideoPath" leave with the slide-back
     * transition; OpenVideoAutoCloseActivityEvent just finishes.
     */
    public void onEventMainThread(BackHomeEvent pEvent) {
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }

    public void onEventMainThread(FinishActivityMessageEvent pEvent) {
        if (pEvent.getActivityPath().equals("PublishVideoPath")) {
            IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
        }
    }

    public void onEventMainThread(OpenVideoAutoCloseActivityEvent pEvent) {
        finish();
    }


    @Override
    protected void onResume() {
        App.onActivityResume(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(CommentActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        // Visible children are read by index 0 to last minus first; children without a
        // CardViewHolder tag are skipped, so only comment rows are resumed.
        if (fragment_comment_pageheaderlistview != null) {
            int firstVisiblePosition = fragment_comment_pageheaderlistview.getFirstVisiblePosition();
            int lastVisiblePosition = fragment_comment_pageheaderlistview.getLastVisiblePosition();

            for (int i = 0; i <= (lastVisiblePosition - firstVisiblePosition); i++) {
                View child = fragment_comment_pageheaderlistview.getChildAt(i);
                if (child != null && child.getTag() != null) {
                    if (child.getTag() instanceof CommentCardAdapter.CardViewHolder) {
                        ((CommentCardAdapter.CardViewHolder) child.getTag()).onResume();
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        App.onActivityPause(getActivity());
        // Pausing drops the reply-open flag, so the next reply request toggles the keyboard again.
        isShowInput = false;
        super.onPause();
        MobclickAgent.onPageEnd(CommentActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        // Stops each visible comment row the same way onResume resumed it.
        if (fragment_comment_pageheaderlistview != null) {
            int firstVisiblePosition = fragment_comment_pageheaderlistview.getFirstVisiblePosition();
            int lastVisiblePosition = fragment_comment_pageheaderlistview.getLastVisiblePosition();

            for (int i = 0; i <= (lastVisiblePosition - firstVisiblePosition); i++) {
                View child = fragment_comment_pageheaderlistview.getChildAt(i);
                if (child != null && child.getTag() != null) {
                    if (child.getTag() instanceof CommentCardAdapter.CardViewHolder) {
                        ((CommentCardAdapter.CardViewHolder) child.getTag()).onStop();
                    }
                }
            }
        }
    }

    /**
     * 网络请求相关
     */
    private synchronized void volley_net_post_new_comment(int photo_id, String comment, int comment_to) {

        // 防止重复提交评论
        if (isCommenting) {
            return;
        }

        if (comment.length() == 0) {
            return;
        }

        // Set before the request and left set by success; error and failure clear it before
        // removing the local row by its text.
        isCommenting = true;

        // Each callback moves its list change onto mHandler, so the list is only edited on that
        // thread; the captured comment text finds the local row to drop on failure.
        PhotoController.commentPhoto(getActivity(), photo_id, comment, comment_to, new IControllerCallback<CommentCardEntity>() {
            @Override
            public void success(CommentCardEntity entity, String response, long cursor, boolean isAllDone) {
                // The server's copy, with its comment and photo ids, takes the place of the local one.
                mHandler.post(() -> replaceLocalComment(entity));

                // parse gets a callback that shows the network tip; only a valid result is
                // broadcast as a CommentMessageEvent.
                CommentResponseBean mCommentResponseBean = CommentResponseBean.parse(response,
                        () -> ErrorMsgUtil.NetErrorTip(getActivity()));

                if (TextUtil.isValidate(mCommentResponseBean)) {
                    EventBus.getDefault().post(new CommentMessageEvent(mCommentResponseBean));
                }

            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                isCommenting = false;
                mHandler.post(() -> removeLocalComment(comment));
                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                isCommenting = false;
                mHandler.post(() -> removeLocalComment(comment));
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });

        // 找到提及的用户,并缓存
        Extractor extractor = new Extractor();
        // Mentions and hashtags come from the text as sent, right after the request starts, not
        // from the server's reply.
        List<Extractor.Entity> mention = extractor.extractMentionsOrListsWithIndices(comment);
        if (mention.size() > 0) {
            for (Extractor.Entity entity : mention) {
                String mentionString = entity.getValue();
                volley_net_user_show(mentionString);
            }
        }

        // 找到HashTag,并缓存到数据库
        List<Extractor.Entity> hashTag = extractor.extractHashtagsWithIndices(comment);
        if (hashTag.size() > 0) {
            for (Extractor.Entity entity : hashTag) {
                String hashTagString = entity.getValue();
                BatchTagDbTask.addOrUpdateBatchUserTable(new BatchTagTable(hashTagString));
            }
        }
    }

    /** Replaces the newest local copy (id 0) of this user's comment with the same text. */
    private void replaceLocalComment(CommentCardEntity posted) {
        // Searching from the end picks the newest match when the same text was posted twice; with
        // no match, as after a reload, the server copy is not added.
        for (int i = mCommentCardEntityList.size() - 1; i >= 0; i--) {
            CommentCardEntity item = mCommentCardEntityList.get(i);
            if (item.getCommentId() == 0 && item.getUserId() == posted.getUserId()
                    && item.getContent().toString().equals(posted.getContent().toString())) {
                mCommentCardEntityList.set(i, posted);
                mCommentCardAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /** Removes the newest local copy (id 0) of this user's comment with the given text. */
    private void removeLocalComment(String comment) {
        // The text goes through the same SpannedUtil call that built the local row, so the string
        // forms compare equal; only the newest match is removed.
        String text = SpannedUtil.getGoldColorPopupCommentNew(getActivity(), comment).toString();
        for (int i = mCommentCardEntityList.size() - 1; i >= 0; i--) {
            CommentCardEntity item = mCommentCardEntityList.get(i);
            if (item.getCommentId() == 0 && item.getUserId() == GlobalHelper.getUserId()
                    && item.getContent().toString().equals(text)) {
                mCommentCardEntityList.remove(i);
                mCommentCardAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    private void volley_net_user_show(String mentionString) {
        // Only success is handled; the cache entry is built on the main looper.
        UserController.getUser(mentionString, false, new IControllerCallback<UserBean>() {
            @Override
            public void success(final UserBean bean, String response, long cursor, boolean isAllDone) {

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        UserCardEntity mUserCardEntity = new UserCardEntity(bean.avatar, bean.screen_name,
                                bean.is_following, bean.gender);
                        mUserCardEntity.id = bean.id;
                        // 保存到缓存
                        UserMentionManager.addRecentlyUserMentionWithModel(mUserCardEntity);
                    }
                });
            }
        });
    }

    private void volley_net_get_comments() {
        // No request without a photo id or while a load runs; otherwise the header is set to
        // TheEnd and the cursor from the last page selects which page comes next.
        if (getPhotoId() < 0) {
            return;
        }

        if (mRequestNeting) {
            return;
        }

        mRequestNeting = true;
        fragment_comment_pageheaderlistview.setHeaderState(LoadingHeader.State.TheEnd);
        setIsNextCursor(false);

        PhotoController.getPhotoComments(getActivity(), getPhotoId(), getCursorId(), isIsNextCursor(), new IControllerCallback<List<CommentCardEntity>>() {
            @Override
            public void success(final List<CommentCardEntity> list, String response, final long cursor, final boolean isAllDone) {

                // The merge runs on mHandler's thread, where the list's other edits happen.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dealCommentCardEntitys(list, cursor, isAllDone);
                    }
                });


            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // Both error paths send HandlerFailureLoading, which clears mRequestNeting so a
                // later pull can retry.
                mHandler.sendEmptyMessage(HandlerFailureLoading);
                // 设置错误提示
                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                mHandler.sendEmptyMessage(HandlerFailureLoading);
                // 设置错误提示
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });

    }

    /**
     * The third argument receives the callback's isAllDone. A cursor above 0 marks an older page,
     * placed before the rows shown (20 shown plus 20 older gives 40, older first); a cursor of 0
     * is the first load and replaces the list. An empty or invalid list changes nothing, and
     * NewEntitySize keeps its last value.
     */
    private void dealCommentCardEntitys(List<CommentCardEntity> list, long currentMaxId, boolean IsNextCursor) {
        if (TextUtil.isValidate(list)) {
            NewEntitySize = list.size();
            if (getCursorId() > 0) {
                isInitFirst = false;
                List<CommentCardEntity> items = new ArrayList<>();
                items.addAll(mCommentCardEntityList);
                // 新加载的评论放在前面
                mCommentCardEntityList.clear();
                mCommentCardEntityList.addAll(list);
                mCommentCardEntityList.addAll(items);

            } else if (getCursorId() == 0) {
                isInitFirst = true;
                mCommentCardEntityList.clear();
                mCommentCardEntityList.addAll(list);
            }
        }

        // At the start of the thread, the item's own caption is shown as the first entry, with id
        // DESC_TO_COMMENT_ID. A caption that is empty or invalid adds no entry.
        if (IsNextCursor) {
            if (mTimelineBean != null && TextUtil.isValidate(mTimelineBean.text)) {

                CommentBean entity = new CommentBean();
                entity.id = CommentCardEntity.DESC_TO_COMMENT_ID;
                entity.photo_id = mTimelineBean.id;
                entity.user_id = mTimelineBean.user_id;
                entity.comment_to_id = 0;
                entity.text = mTimelineBean.text;
                entity.created_at = mTimelineBean.created_at;
                entity.published_at = mTimelineBean.published_at;
                entity.user_screen_name = mTimelineBean.user_screen_name;
                entity.user_avatar = mTimelineBean.user_avatar;
                entity.comment_to_screen_name = "";

                // The caption row shows as followed when its author is in the local BatchUser
                // table.
                if (BatchUserDbTask.isHadBatchUser(entity.user_screen_name)) {
                    entity.is_following = true;
                }

                String userScreenName = GlobalHelper.getUserScreenName();

                int mentionLayoutWidth = DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(130);

                Spannable namedate = SpannedUtil.
                        getBoldPopupCommentNameDateStatusUseSpannableString(getActivity(), entity.user_screen_name,
                                entity.comment_to_screen_name, DateUtil.parseDates(entity.created_at));

                StaticLayout stringlayout = StaticLayoutUtil.getSpace2StaticLayout(namedate, mentionLayoutWidth);

                // Caption line breaks and full-width spaces become spaces and are trimmed, as for
                // a posted comment.
                String coment = entity.text.replace("\n", " ").replace("\u3000", " ");
                coment = coment.trim();

                Spannable coment2Spannable = SpannedUtil.getGoldColorPopupCommentNew(getActivity(), coment);

                StaticLayout coment2StaticLayout = StaticLayoutUtil.getSpace2StaticLayout(coment2Spannable, mentionLayoutWidth);

                final CommentCardEntity item = new CommentCardEntity(entity.user_id, entity.photo_id,
                        entity.id, entity.user_avatar, entity.user_screen_name,
                        entity.created_at, coment2Spannable, entity.is_following,
                        entity.user_screen_name.equals(userScreenName), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.toUserActivity(getActivity(), entity.user_screen_name);
                    }
                }, stringlayout, coment2StaticLayout, entity.user_gender);
                // The caption row carries the thread size including itself: 7 comments give 8.
                item.setComments_count(mCommentCardEntityList.size() + 1);
                mCommentCardEntityList.add(0, item);
            }
        }

        // Stored after the merge, since the branch above reads the cursor the request was made
        // with.
        setCursorId(currentMaxId);

        // A finished thread stops the header with TheOver; otherwise the handler repositions the
        // list by NewEntitySize.
        if (IsNextCursor) {
            mHandler.sendEmptyMessage(HandlerStopLoading);
        } else {
            mHandler.sendEmptyMessage(HandlerCommentListViewNotifyDataSetChanged);
        }
    }

    /**
     * 键盘相关
     */
    public void hideSoftInput() {
        // Also clears the post guard and reply location, so any caller that hides the keyboard
        // re-arms posting and the next reply.
        InputMethodManagerUtil.hideSoftInput(getActivity());
        isShowInput = false;
        isCommenting = false;
        RequestInputLocation = 0;

    }

    @SuppressWarnings("unused")
    public void onEventMainThread(HideSoftInputMessageEvent event) {
        hideSoftInput();
    }


    public void onEventMainThread(FollowMessageEvent event) {
        // The adapter updates the rows by that screen name with the new follow state.
        mCommentCardAdapter.updateItem(event.getScreenName(), event.isFollow());
    }

    public void onEventMainThread(FragmentInputCommentMessageEvent event) {

        // A reply request clears isTouchInput so the keyboard scroll counts this item's location.
        isTouchInput = false;

        fragment_comment_edit_et.setHintDefault(SpannedUtil.at + event.getCommentToScreenName() + SpannedUtil.colon);
        comment_to_screen_name = event.getCommentToScreenName();
        comment_to_id = event.getCommentToUserId();

        // The first request opens the keyboard and leaves scrolling to checkHeightDifference;
        // while it is open the list scrolls by the move between items. Example: offset 590, item
        // moves from 1500 to 1200, so 590 - 300 = 290.
        if (!isShowInput) {
            isShowInput = true;
            RequestInputLocation = event.getLocationOnScreen();

            InputMethodManagerUtil.toggleSoftInput(getActivity());
            fragment_comment_edit_et.requestFocus();
            fragment_comment_edit_et.setCursorVisible(true);

        } else {
            mScrollOffset = mScrollOffset + event.getLocationOnScreen() - RequestInputLocation;
            fragment_comment_pageheaderlistview.smoothScrollBy(mScrollOffset, 500);
            RequestInputLocation = event.getLocationOnScreen();
        }
    }


    public void onEventMainThread(MentionEvent event) {
        // Only a chosen user is handled. MentionUtil picks the callback: setText puts the name
        // after the prefix it returns, append adds the name at the end; both add a space and move
        // the cursor to the end.
        if (event.getMentionStatusType() == MentionStatusType.SelectUserScreenName) {
            MentionUtil.inputAddMention(fragment_comment_edit_et.getText().toString(), new IMentionCallback() {

                @Override
                public void Gone() {
                    user_mention_framelayout.setVisibility(View.GONE);
                }

                @Override
                public void Visiblity(String screenName) {

                }

                @Override
                public void setText(String inputMention) {
                    fragment_comment_edit_et.setText(inputMention + event.getUserCardEntity().getScreenName() + " ");
                    fragment_comment_edit_et.setSelection(fragment_comment_edit_et.getText().length());
                }

                @Override
                public void append(String text) {
                    fragment_comment_edit_et.append(event.getUserCardEntity().getScreenName() + " ");
                    fragment_comment_edit_et.setSelection(fragment_comment_edit_et.length());
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in setContentView.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Counts every character, newlines included.
        mTextNum = fragment_comment_edit_et.getText().length();

        // The counter appears only once the text wraps to two lines, with 10dp vertical padding.
        if(fragment_comment_edit_et.getLineCount()>=2){
            fragment_comment_text_num_ltv.setVisibility(View.VISIBLE);
            int dp = DensityUtil.dip2px(10);
            fragment_comment_edit_et.setPadding(0, dp, 0, dp);
        } else {
            fragment_comment_edit_et.setPadding(0, 0, 0, 0);
            fragment_comment_text_num_ltv.setVisibility(View.GONE);
        }

        // Remaining may go negative: 150 characters show -10.
        int showCommentNum = 140 - mTextNum;
        fragment_comment_text_num_ltv.setText(String.format("%1$d", showCommentNum));

        // MentionUtil decides from the full text whether the mention list is shown or hidden.
        MentionUtil.inputGetMentionScreenName(s.toString(), new IMentionCallback() {

            @Override
            public void Visiblity(String screenName) {
                user_mention_framelayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void Gone() {
                user_mention_framelayout.setVisibility(View.GONE);
            }

            @Override
            public void setText(String text) {

            }

            @Override
            public void append(String text) {

            }
        });

        // 控制Counter及提交按钮颜色
        if (mTextNum > 0 && (mTextNum <= 140)) {

            // 1 to 140 characters give a gray counter and black button; 0 or over 140 give the
            // alert counter and a gray button, the same limits changeViewAndPostComment enforces.
            fragment_comment_text_num_ltv.setTextColor(getResources().getColor(R.color.colorLightGray));
            fragment_comment_submit_ambtn.setTextColor(getResources().getColor(R.color.colorBlack));

        } else if (mTextNum == 0 || (mTextNum > 140)) {

            fragment_comment_text_num_ltv.setTextColor(getResources().getColor(R.color.colorAlert));
            fragment_comment_submit_ambtn.setTextColor(getResources().getColor(R.color.colorLightGray));

        }

        // One inserted newline submits, with its index saved so it is cut out; pasted text holding
        // a newline has count above 1 and does not submit.
        if (count == 1) {
            String lastChar = s.toString().substring(start, start + 1);
            if ("\n".equals(lastChar)) {
                submitSpacePosition = start;
                changeViewAndPostComment();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onBackPressed() {
        // The slide-back transition runs after the default back handling.
        super.onBackPressed();
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }

    /**
     * Returns this typed as CommentActivity for helper calls and inner classes.
     */
    public CommentActivity getActivity() {
        return this;
    }
}
