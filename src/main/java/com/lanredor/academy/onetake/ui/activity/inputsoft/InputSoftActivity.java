/*
 * Full-screen comment entry shown over a timeline card. onCreate reads the photo and reply target
 * from the intent and the card from a sticky event, restores a saved draft, and watches layout
 * passes to estimate keyboard height, posting ScrollOffsetEvent so the screen beneath can scroll.
 * onTextChanged tracks length against a 140-character limit and toggles the mention list; a typed
 * newline, the enter key or the submit button leads to changeViewPostComment. That method
 * normalises the text, appends a CommentBean to the card's timeline, posts CommentPostEvent and
 * finishes. onBack saves the draft per photo and finishes.
 */
package com.lanredor.academy.onetake.ui.activity.inputsoft;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.StaticLayout;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.timeline.CommentBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.push.Receiver.NotificationClickReceiver;
import com.lanredor.academy.onetake.support.callbacks.IComplateCallback;
import com.lanredor.academy.onetake.support.callbacks.IMentionCallback;
import com.lanredor.academy.onetake.support.database.table.HistoryCommentTable;
import com.lanredor.academy.onetake.support.database.task.HistoryCommentDbTask;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.enums.MentionStatusType;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.ChangeStatusBarColorEvent;
import com.lanredor.academy.onetake.support.events.CommentPauseEvent;
import com.lanredor.academy.onetake.support.events.CommentPlayVideoEvent;
import com.lanredor.academy.onetake.support.events.CommentPostEvent;
import com.lanredor.academy.onetake.support.events.MentionEvent;
import com.lanredor.academy.onetake.support.events.OpenVideoAutoCloseActivityEvent;
import com.lanredor.academy.onetake.support.events.ScrollOffsetEvent;
import com.lanredor.academy.onetake.support.events.StickySingleTimelineCardEntityEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.onetake.support.utils.MentionUtil;
import com.lanredor.academy.onetake.support.utils.NetworkUtils;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.StaticLayoutUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.SwitchLanguageUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.fragment.search.MentionUsersFragment;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.Button.AvenirNextRegularButton;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InputSoftActivity extends AppCompatActivity implements TextWatcher {
    public static final String TAG = "InputSoftActivity";

    /**
     * Keys for the intent extras read in onCreate; FromHome and FromPicture are the expected
     * values of FromIntent and pick the ScrollOffsetEvent type.
     */
    public static final String PhotoIdIntent = "photo_id";
    public static final String CommentToIdIntent = "comment_to_id";
    public static final String RequestInputLocationIntent = "request_input_location";
    public static final String CommentToScreenNameIntent = "comment_to_screen_name";
    public static final String FromIntent = "from";
    public static final String FromHome = "from_home";
    public static final String FromPicture = "from_picture";
    public static final String TimelineCardEntityIntent = "timelineCardEntity_intent";

    View root_layout_rl;
    RelativeLayout fragment_comment_input_layout_rl;
    AvenirNextRegularEditText fragment_comment_edit_et;
    AvenirNextRegularButton fragment_comment_submit_ambtn;
    AvenirNextRegularTextView fragment_comment_text_num_ltv;

    FrameLayout user_mention_framelayout;

    private MentionUsersFragment mMentionUserFragment;

    /**
     * Current text length, refreshed on every text change; changeViewPostComment checks only this
     * value, not the live text, against the 1–140 range.
     */
    private int mTextNum;
    /**
     * Last keyboard height posted; it starts at 0, so the first large reading always differs and
     * gets posted.
     */
    private int mLastHeightDifferece;
    private String mFragmentFrom = FromHome;
    private boolean isCommenting = false;
    /**
     * Only ever set to true, so the first large keyboard height is posted with a computed offset
     * and every later one in this activity's life is posted without it.
     */
    private boolean isScroll = false;

    private String CommentToScreenName;
    private int PhotoId = 0;
    private int CommentToId = 0;
    private int RequestInputLocation;
    private TimeLineCardEntity mTimeLineCardEntity;

    /**
     * Index of the newline that triggered submission, or -1 when submission came from the button
     * or the enter key.
     */
    private int submitSpacePosition = -1;

    /**
     * Only a white status bar colour re-applies the navigation colouring; other colours are
     * ignored.
     */
    public void onEventMainThread(ChangeStatusBarColorEvent event) {
        if (event.getColor() == Color.WHITE) {
            StatusBarUtil.setColorNav(getActivity());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mTextNum = fragment_comment_edit_et.getText().length();

        // Once the text wraps to two or more lines, the remaining-count label appears and the
        // field gets 10dp top and bottom padding; a single line hides the label and removes the
        // padding.
        if (fragment_comment_edit_et.getLineCount() >= 2) {
            fragment_comment_text_num_ltv.setVisibility(View.VISIBLE);
            int padding_value = DensityUtil.dip2px(10);
            fragment_comment_edit_et.setPadding(0, padding_value, 0, padding_value);
        } else {
            fragment_comment_text_num_ltv.setVisibility(View.GONE);
            fragment_comment_edit_et.setPadding(0, 0, 0, 0);
        }

        // The count can go negative: 150 characters shows -10.
        final int remainNums = 140 - mTextNum;
        fragment_comment_text_num_ltv.setText(String.format("%1$d", remainNums));

        String textString = s.toString();
        // Only the show and hide callbacks act here, toggling the mention list frame; append and
        // setText are left empty because text insertion is handled in the MentionEvent handler.
        MentionUtil.inputGetMentionScreenName(textString, new IMentionCallback() {
            @Override
            public void Visiblity(String mIsQuest) {
                user_mention_framelayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void Gone() {
                user_mention_framelayout.setVisibility(View.GONE);
            }

            @Override
            public void append(String name) {

            }

            @Override
            public void setText(String name) {

            }
        });

        // The two branches cover every non-negative length: 1–140 gives normal colours, while 0 or
        // over 140 shows the count in the alert colour and greys the submit text.
        if (mTextNum > 0 && mTextNum <= 140) {
            fragment_comment_text_num_ltv.setTextColor(getResources().getColor(R.color.colorLightGray));
            fragment_comment_submit_ambtn.setTextColor(getResources().getColor(R.color.colorBlack));
        } else if (mTextNum == 0 || mTextNum > 140) {
            fragment_comment_text_num_ltv.setTextColor(getResources().getColor(R.color.colorAlert));
            fragment_comment_submit_ambtn.setTextColor(getResources().getColor(R.color.colorLightGray));
        }

        // a single typed newline submits the comment
        if (1 == count) {
            // Checks the one inserted character. Typing a newline after "hi" gives start 2, so
            // submitSpacePosition becomes 2 and that newline is removed before posting.
            if ("\n".equals(s.toString().substring(start, start + 1))) {
                submitSpacePosition = start;
                changeViewPostComment();
            }
        } else if (count > 1) {
            if (s.toString().contains("\n")) {

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is switched before inflating the layout, so strings in the inflated views
        // use it.
        SwitchLanguageUtil.switchLanguage(getResources());
        setContentView(R.layout.activity_inputsoft);

        // The card entity comes through a sticky event, which is removed so a later launch cannot
        // reuse a stale card. A recreated activity (e.g. on rotation) gets the card it kept.
        StickySingleTimelineCardEntityEvent stickyEvent = EventBus.getDefault().getStickyEvent(StickySingleTimelineCardEntityEvent.class);
        if (stickyEvent != null) {
            mTimeLineCardEntity = stickyEvent.getTimeLineCardEntity();
            EventBus.getDefault().removeStickyEvent(StickySingleTimelineCardEntityEvent.class);
        } else {
            mTimeLineCardEntity = (TimeLineCardEntity) getLastCustomNonConfigurationInstance();
        }


        StatusBarUtil.setColorNav(this);
        // Views must be bound before anything below touches them; event handlers registered next
        // also use those fields.
        ButterKnife.inject(this);
        App.RegisterEventBus(this);
        Intent intent = getIntent();

        // Missing int extras default to 0, which means no photo and no reply target.
        if (TextUtil.isValidate(intent)) {
            mFragmentFrom = intent.getStringExtra(FromIntent);
            PhotoId = intent.getIntExtra(PhotoIdIntent, 0);
            CommentToId = intent.getIntExtra(CommentToIdIntent, 0);
            RequestInputLocation = intent.getIntExtra(RequestInputLocationIntent, 0);
            CommentToScreenName = intent.getStringExtra(CommentToScreenNameIntent);
        }

        // A CommentToId of 0 means a top-level comment with the generic prompt; otherwise the hint
        // is the target's screen name between SpannedUtil.at and SpannedUtil.colon.
        if (CommentToId == 0) {
            fragment_comment_edit_et.getText().clear();
            fragment_comment_edit_et.setHintDefault(getString(R.string.MEMO_COMMENT_PROMPT));
        } else {
            fragment_comment_edit_et.getText().clear();
            fragment_comment_edit_et.setHintDefault(SpannedUtil.at + CommentToScreenName + SpannedUtil.colon);
        }

        fragment_comment_input_layout_rl.setVisibility(View.VISIBLE);

        ViewUtil.setCursorVisible(fragment_comment_edit_et, true);
        // The callback given to ColorFilterUtil.TouchScrollChange dismisses the screen through
        // onBack, the same as a root click.
        root_layout_rl.setOnTouchListener(ColorFilterUtil.TouchScrollChange(new IComplateCallback() {
            @Override
            public void done() {
                onBack();
            }
        }));

        fragment_comment_edit_et.addTextChangedListener(this);
        // Enter key-down submits through the same path as the button; returning true consumes that
        // key event. Other keys, including delete, return false and are handled normally.
        fragment_comment_edit_et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {

                } else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ViewUtil.setCursorVisible(fragment_comment_edit_et, true);
                    fragment_comment_edit_et.setSelection(fragment_comment_edit_et.getSelectionStart());
                    fragment_comment_submit_lbtn_click(null);
                    return true;
                }
                return false;
            }
        });

        // The mention list lives in the frame whose visibility onTextChanged and the MentionEvent
        // handler toggle.
        mMentionUserFragment = MentionUsersFragment.getInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.user_mention_framelayout, mMentionUserFragment,
                "mMentionUserFragment").commit();

        // Drafts are kept per photo and reply target. Setting the text is posted to the view's
        // queue, so it runs after onCreate returns, and the setText call fires onTextChanged,
        // which refreshes the counter and colours.
        if (PhotoId > 0) {
            final HistoryCommentTable table = HistoryCommentDbTask.findFirst(PhotoId, CommentToId);
            if (TextUtil.isValidate(table) && TextUtil.isValidate(table.comment)) {
                fragment_comment_edit_et.post(() -> {
                    fragment_comment_edit_et.setText(table.comment);
                    fragment_comment_edit_et.setSelection(table.comment.length());
                });
            }
        }

        fragment_comment_submit_ambtn.getPaint().setFakeBoldText(true);
        fragment_comment_edit_et.setSelection(fragment_comment_edit_et.getText().length());

        // This listener fires on every layout pass, including keyboard show and hide, and is never
        // removed; checkHeightDifference filters out repeats.
        root_layout_rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkHeightDifference();
            }
        });


        fragment_comment_submit_ambtn.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        resetCommentButtonWidth();

    }

    /**
     * Sizes the button to its label and gives the rest of the screen to the edit text. The edit
     * text is screen width minus (label width + 30dp + 1px), and the button itself is 20dp
     * narrower than that reserved space, leaving a gap.
     */
    private void resetCommentButtonWidth() {
        if (getActivity() == null) {
            return;
        }
        String text = (String) fragment_comment_submit_ambtn.getText();
        float textWidth = fragment_comment_submit_ambtn.getPaint().measureText(text);
        float desiredWidth = textWidth + DensityUtil.dip2px(30);
        int buttonWidth = (int) desiredWidth + 1;
        int buidableButtonWidth = buttonWidth - DensityUtil.dip2px(20);
        int buttonOfEditText = DensityUtil.getMetricsWidth(getActivity()) - buttonWidth;
        ViewGroup.LayoutParams layoutParams_edit = fragment_comment_edit_et.getLayoutParams();
        layoutParams_edit.width = buttonOfEditText;
        fragment_comment_edit_et.setLayoutParams(layoutParams_edit);
        ViewGroup.LayoutParams layoutParams = fragment_comment_submit_ambtn.getLayoutParams();
        layoutParams.width = buidableButtonWidth;
        fragment_comment_submit_ambtn.setLayoutParams(layoutParams);
    }

    /**
     * Estimates keyboard height as the root view height minus the visible frame height minus the
     * status bar. For example, a 1920px root with a 1000px visible frame and a 60px status bar
     * gives 860. That exceeds 640, a third of the screen, so it is posted as 860 plus 50dp.
     */
    private void checkHeightDifference() {
        Rect r = new Rect();
        root_layout_rl.getWindowVisibleDisplayFrame(r);
        int screenHeight = root_layout_rl.getRootView().getHeight();

        int heightDifference = screenHeight - (r.bottom - r.top);
        heightDifference = heightDifference - DensityUtil.getStatusBarHeight();

        // Requiring a change stops repeated layout passes from posting the same height again.
        if (heightDifference > (screenHeight / 3) && heightDifference != mLastHeightDifferece) {
            mLastHeightDifferece = heightDifference;
            if (!isScroll) {
                isScroll = true;
                // Offset by which the requested input location plus the 50dp bar ends up below the
                // visible area. The first report uses HomeType from home or ScrollType from picture;
                // later height changes use ShowWhiteType.
                int differenceHeight = RequestInputLocation + DensityUtil.dip2px(50) + mLastHeightDifferece - DensityUtil.getMetricsHeight(getActivity());
                if (mFragmentFrom.equals(FromHome)) {
                    EventBus.getDefault().post(new ScrollOffsetEvent(ScrollOffsetEvent.HomeType, mLastHeightDifferece + DensityUtil.dip2px(50), differenceHeight, PhotoId));
                } else if (mFragmentFrom.equals(FromPicture)) {
                    EventBus.getDefault().post(new ScrollOffsetEvent(ScrollOffsetEvent.ScrollType, mLastHeightDifferece + DensityUtil.dip2px(50), differenceHeight, PhotoId));
                }
            } else {
                EventBus.getDefault().post(new ScrollOffsetEvent(ScrollOffsetEvent.ShowWhiteType, mLastHeightDifferece + DensityUtil.dip2px(50), 0, PhotoId));
            }
        } else if (heightDifference == 0 && heightDifference != mLastHeightDifferece) {
            mLastHeightDifferece = heightDifference;
            EventBus.getDefault().post(new ScrollOffsetEvent(ScrollOffsetEvent.HideWhiteType, DensityUtil.dip2px(50), 0, PhotoId));
        }
    }

    void root_layout_rl_click(View view) {
        onBack();
    }

    /**
     * Returning false lets the EditText still handle the touch itself, such as cursor placement.
     */
    boolean fragment_comment_edit_et_touch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ViewUtil.setCursorVisible(fragment_comment_edit_et, true);
        }
        return false;
    }

    /**
     * A video auto-close event closes this screen directly, without saving the draft.
     */
    public void onEventMainThread(OpenVideoAutoCloseActivityEvent event) {
        finish();
    }

    void fragment_comment_submit_lbtn_click(View view) {
        changeViewPostComment();
    }

    private void changeViewPostComment() {
        // Outside 1–140 nothing is sent. Without a network the method returns before the text is
        // edited, so the triggering newline stays and submitSpacePosition keeps its value.
        if (mTextNum > 0 && mTextNum <= 140) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ErrorMsgUtil.NetErrorTip(getActivity());
                return;
            }

            String comment_text = fragment_comment_edit_et.getText().toString();

            // Removes the newline that triggered submission, then turns any remaining newlines
            // into spaces: "a\nb\n" with the trigger at 3 becomes "a b".
            if (submitSpacePosition != -1) {
                comment_text = comment_text.substring(0, submitSpacePosition) + comment_text.substring(submitSpacePosition + 1, comment_text.length());
                comment_text = comment_text.replace("\n", " ");
            } else {
                comment_text = comment_text.replace("\n", " ");
            }

            submitSpacePosition = -1;

            // Setting the text fires onTextChanged again; no newline remains, so that pass cannot
            // resubmit.
            fragment_comment_edit_et.setText(comment_text);
            fragment_comment_edit_et.setSelection(comment_text.length());

            // Ideographic spaces become ordinary spaces before trimming, so text made only of
            // whitespace trims to empty, nothing is posted and the screen stays open.
            String commentPublishString = comment_text.replace("\u3000", " ");
            commentPublishString = commentPublishString.trim();
            if (commentPublishString.length() > 0) {
                InputMethodManagerUtil.hideSoftInput(getActivity());
                CommentBean commentBean = new CommentBean();
                commentBean.photo_id = PhotoId;
                commentBean.comment_to_id = CommentToId;
                commentBean.comment_to_screen_name = CommentToScreenName;
                commentBean.user_id = GlobalHelper.getUserId();
                commentBean.user_screen_name = GlobalHelper.getUserScreenName();
                commentBean.text = commentPublishString;

                // mTimeLineCardEntity is set in onCreate from the sticky event or the card kept
                // across recreation; if neither was present, this dereference throws.
                TimelineBean timelineBean = mTimeLineCardEntity.getTimelineBean();
                if (timelineBean == null) {
                    return;
                }

                // The first comment creates the list with a count of 1; later ones increment the
                // existing count.
                if (timelineBean.timeline_comments == null) {
                    timelineBean.timeline_comments = new ArrayList<>();
                    timelineBean.comments_count = 1;
                } else {
                    timelineBean.comments_count++;
                }

                timelineBean.timeline_comments.add(commentBean);

                // Rebuilds the card's comment entities and "more" layout from the updated list, so
                // the card sent in CommentPostEvent already shows the new comment.
                List commentEntities = new ArrayList<>();
                if (TextUtil.isValidate(timelineBean.timeline_comments)) {
                    commentEntities = SpannedUtil.getCommentEntityList(getActivity(), timelineBean.timeline_comments, timelineBean.comments_count, false, mTimeLineCardEntity.isGiphy());
                }
                mTimeLineCardEntity.setCommentEntityList(commentEntities);

                StaticLayout layout = StaticLayoutUtil.getCommentMoreStaticLayout(timelineBean.comments_count, mTimeLineCardEntity.isGiphy());
                mTimeLineCardEntity.setMoreLayout(layout);

                EventBus.getDefault().post(new CommentPostEvent(mTimeLineCardEntity, mFragmentFrom, PhotoId, commentPublishString, CommentToId, CommentToScreenName, GlobalHelper.getUserId(), GlobalHelper.getUserScreenName()));
                LogUtil.d("infoinfo", "CommentPostEvent InputSoftActivity post");
                // The posted text replaces any draft for this photo; deleteTable is keyed by photo
                // id alone.
                if (PhotoId > 0) {
                    HistoryCommentDbTask.deleteTable(PhotoId);
                    if (commentPublishString.length() > 0) {
                        HistoryCommentDbTask.addOrUpdateTable(new HistoryCommentTable(PhotoId, CommentToId, commentPublishString));
                    }
                }
                fragment_comment_input_layout_rl.setVisibility(View.GONE);
                // Posts StopScrollType with zero offsets before finishing, the same as onBack
                // does.
                EventBus.getDefault().post(new ScrollOffsetEvent(ScrollOffsetEvent.StopScrollType, 0, 0, PhotoId));
                finish();
                overridePendingTransition(R.anim.activity_static, R.anim.activity_static);
            }
        } else if (mTextNum > 140) {
            AppMessage.makeAlertText(getActivity(), getResources().getString(R.string.ALERT_140_CHARS)).show();
        }
    }

    /**
     * MentionUtil.inputAddMention chooses between its two callbacks. setText replaces the text
     * with the prefix it supplies plus the chosen screen name; append adds just the name. Both add
     * a trailing space and move the cursor to the end.
     */
    public void onEventMainThread(MentionEvent event) {
        if (event.getMentionStatusType() == MentionStatusType.SelectUserScreenName) {
            MentionUtil.inputAddMention(fragment_comment_edit_et.getText().toString(), new IMentionCallback() {
                @Override
                public void setText(String screenname) {
                    fragment_comment_edit_et.setText(screenname + event.getUserCardEntity().getScreenName() + " ");
                    fragment_comment_edit_et.setSelection(fragment_comment_edit_et.length());
                }

                @Override
                public void append(String screenname) {
                    fragment_comment_edit_et.append(event.getUserCardEntity().getScreenName() + " ");
                    fragment_comment_edit_et.setSelection(fragment_comment_edit_et.length());
                }

                @Override
                public void Visiblity(String mIsQuest) {

                }

                @Override
                public void Gone() {
                    user_mention_framelayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        App.onActivityResume(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(InputSoftActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        NotificationClickReceiver.clearNotification(this);
        // Each time the screen resumes, it posts a comment-pause event and a play-video event with
        // the value 1.
        EventBus.getDefault().post(new CommentPauseEvent(true, 0));
        EventBus.getDefault().post(new CommentPlayVideoEvent(1));

    }

    @Override
    protected void onPause() {
        App.onActivityPause(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(InputSoftActivity.class.getSimpleName());
        MobclickAgent.onPause(this);

        // onBack sets isPass before finishing, so leaving by back or outside tap skips the
        // play-video event with 0; leaving after a successful post still sends it.
        if(isPass == false){
            EventBus.getDefault().post(new CommentPlayVideoEvent(0));
        }

    }

    /**
     * The card survives a configuration change here and is read back in onCreate when no sticky
     * event is present.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return mTimeLineCardEntity;
    }

    private boolean isPass = false;
    @Override
    protected void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
        isPass = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first saves the draft and finishes through onBack, then still passes the key to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The photo's draft row is always deleted and replaced with the current text if any, so
     * closing with an empty field clears the draft.
     */
    public void onBack(){
        isPass = true;
        InputMethodManagerUtil.hideSoftInput(getActivity());
        if (PhotoId > 0) {
            HistoryCommentDbTask.deleteTable(PhotoId);
            if (fragment_comment_edit_et.getText().length() > 0) {
                HistoryCommentDbTask.addOrUpdateTable(new HistoryCommentTable(PhotoId, CommentToId, fragment_comment_edit_et.getText().toString()));
            }
        }
        fragment_comment_input_layout_rl.setVisibility(View.GONE);
        EventBus.getDefault().post(new ScrollOffsetEvent(ScrollOffsetEvent.StopScrollType, 0, 0, PhotoId));
        finish();
        overridePendingTransition(R.anim.activity_static, R.anim.activity_static);

    }

    private Activity getActivity() {
        return this;
    }
}
