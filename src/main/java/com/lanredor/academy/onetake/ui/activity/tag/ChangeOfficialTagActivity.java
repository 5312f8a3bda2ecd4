/*
 * Full-screen editor for a set of official tags. The user toggles suggested tags in three
 * suggestion flow layouts, types custom tags into an input field kept as the last child of a tag
 * flow layout, and deletes custom tags with a mark-then-remove gesture. mOfficialTagBeanArrayList
 * is the one shared selection that the flow listener, the input callbacks and the finish path all
 * edit, and refreshTagsRemainingText recomputes the remaining-of-10 counter after each change.
 * Lists arrive as intent extras, or in dialog mode are loaded here and announced by a
 * LoadTagsFinishEvent that fills the flows. Finishing returns the selection as an activity result
 * or, in dialog mode, as a DialogChangeTagEvent.
 */
package com.lanredor.academy.onetake.ui.activity.tag;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.bean.tag.PublishTagBean;
import com.lanredor.academy.onetake.controller.MSCVController;
import com.lanredor.academy.onetake.custom.AddRemoveTagButton;
import com.lanredor.academy.onetake.custom.TagInputEditText;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.enums.MentionStatusType;
import com.lanredor.academy.onetake.support.events.DialogChangeTagEvent;
import com.lanredor.academy.onetake.support.events.LoadTagsFinishEvent;
import com.lanredor.academy.onetake.support.events.SearchTagEvent;
import com.lanredor.academy.onetake.support.manager.UserTagManager;
import com.lanredor.academy.onetake.support.thread.PriorityRunnable;
import com.lanredor.academy.onetake.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.onetake.support.twitter.Extractor;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.activity.video.PublishActivity;
import com.lanredor.academy.onetake.ui.adapter.entities.PublishTagEntity;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.TextView.HashTagTextView;
import com.lanredor.academy.onetake.widgets.viewGroup.AvAbsoluteRelativeLayout;
import com.lanredor.academy.onetake.widgets.viewGroup.AvRelativeLayout;
import com.lanredor.academy.onetake.widgets.viewGroup.FlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeOfficialTagActivity extends AbstractAppCompatActivity implements AddRemoveTagButton.OnAddRemoveTagChangedListener, View.OnClickListener, TagInputEditText.OnTagInputChangedListener {

    public static final String TAG = ChangeOfficialTagActivity.class.getSimpleName();
    /**
     * Passed to setResult as the result code, so the caller has to compare resultCode against this
     * value.
     */
    public static final int REQUEST_CODE_FOR_CHANGEOFFICIALTAGACTIVITY = 0x1111;
    /**
     * Intent extra keys. OFFICIAL_TAG_LIST carries the current selection in and the edited
     * selection back out; the next three carry the suggestion lists for net_flow, local_flow and
     * location_flow.
     */
    public static final String OFFICIAL_TAG_LIST = "official_tag_list";
    public static final String OFFICIAL_NET_TAG_LIST = "official_net_tag_list";
    public static final String OFFICIAL_LOCAL_TAG_LIST = "official_local_tag_list";
    public static final String OFFICIAL_LOCATION_TAG_LIST = "official_location_tag_list";
    /**
     * Boolean extra that turns on dialog mode, where suggestions are loaded here and the result
     * goes out over EventBus. OFFICIAL_TAG_VTYPE is the int forwarded to the recommendation
     * request in that mode.
     */
    public static final String OFFICIAL_TAG_DIALOG = "official_tag_dialog";
    public static final String OFFICIAL_TAG_VTYPE = "official_tag_vtype";

    /**
     * Current selection: picked suggestions and typed custom tags together. Its size against the
     * limit of 10 drives the counter and whether finishing is allowed. Suggestions are matched
     * against it with contains and remove, so toggling depends on OfficialTagBean equality.
     */
    private ArrayList<OfficialTagBean> mOfficialTagBeanArrayList;

    RelativeLayout mParentRelativeLayout;

    AvAbsoluteRelativeLayout official_tag_function_bar;

    AvenirNextRegularTextView official_tag_function_text_num;

    AvenirNextRegularTextView official_tag_function_finish;

    com.lanredor.academy.onetake.custom.FlowLayout official_tag_flow_layout;
    /**
     * Created in code in initializeViews and added as the last child of official_tag_flow_layout;
     * tag buttons are inserted in front of it.
     */
    TagInputEditText tagInputEditText;


    private int mSearchTagPage = 1;
    private long mSearchTagCursorId = 0;

    private boolean isSearchTagByName = false;
    private String mSearchTagName = "";

    private List<PublishTagBean> defaultTagList = new ArrayList<>();
    private List<PublishTagBean> mTagBeanList;
    private List<PublishTagBean> mAllPublishList = new ArrayList<>();
    List<PublishTagEntity> mPublishTagEntiyList;
    private List<OfficialTagBean> mNetTagList;
    private List<OfficialTagBean> mLocalTagList;
    private List<OfficialTagBean> mLocationTagList;

    /**
     * Replaced in initializeData by a string resource; refreshTagsRemainingText formats it with
     * the remaining count.
     */
    private String tags_string = " %s tags remaining";

    private boolean isMentionRequest = false;


    /**
     * Smallest width in px the input may take on a partly filled line; below it the input gets the
     * full inner width instead. Set to 30 dp in initializeData.
     */
    private int MinEditTextViewWidth;

    /**
     * When false, a layout pass that finds the keyboard gap small toggles the soft input.
     */
    private boolean mCanHide = true;

    /**
     * Custom tag button currently marked for removal (RemoveTagType), or null; at most one button
     * is marked at a time.
     */
    private AddRemoveTagButton preDeleteTagButton = null;
    /**
     * Text held back from the input while it is in delete-only mode, put back by
     * restoreToNormalMode.
     */
    private String curInputString = "";
    View official_tag_function_bg;

    AvRelativeLayout official_tag_function_ll;
    View tag_loading_cpb;
    ScrollView scroll_flow;
    View flow_content;
    FlowLayout net_flow;
    FlowLayout local_flow;
    FlowLayout location_flow;
    ViewGroup.LayoutParams mScrollLP, mScrollContentLP;
    private int mParentHeight;
    private int mRelativeHeight;
    private int mTitleHeight;
    private int mLastHeightDifferece;
    /**
     * Height in px reserved for the input area (114 dp), subtracted when computing
     * mRelativeHeight.
     */
    private int mEditTextHeight;
    /**
     * Set only in getIntentData from the OFFICIAL_TAG_DIALOG extra.
     */
    private boolean isFromDialog;

    /**
     * Styling for suggestion tags: unselected ones are color92 at 17 sp without bold, selected
     * ones true black at 17 sp in bold.
     */
    private int tagUnSelectColorId = R.color.color92;
    private int tagUnSelectTextSP = 17;
    private int tagSelectTextSP = 17;
    private int tagSelectColorId = R.color.colorTrueBlack;

    /**
     * Toggles a suggestion tag in or out of the selection. getTagTextView stores the flow's id as
     * the view id and the index in its list as the view tag. The id picks the list and the index
     * picks both the entry and the child, so the child's styling stays in step with membership.
     */
    private View.OnClickListener flowListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            // Views without an Integer tag were not built by getTagTextView and are ignored.
            if (tag == null || !(tag instanceof Integer)) {
                return;
            }
            HashTagTextView child;
            int position = (Integer) tag;
            switch (view.getId()) {
                case R.id.flow_net:
                    child = (HashTagTextView) net_flow.getChildAt(position);
                    // Example: tapping index 2 in net_flow while mNetTagList.get(2) is selected
                    // removes it and greys the child. Tapping it again appends it to the end of
                    // the selection and makes it bold and black.
                    if (mOfficialTagBeanArrayList.contains(mNetTagList.get(position))) {
                        mOfficialTagBeanArrayList.remove(mNetTagList.get(position));
                        child.clearTextBold();
                        child.setTextSize(TypedValue.COMPLEX_UNIT_SP, tagUnSelectTextSP);
                        child.setTextColor(getResources().getColor(tagUnSelectColorId));
                    } else {
                        mOfficialTagBeanArrayList.add(mNetTagList.get(position));
                        child.setTextBold();
                        child.setTextSize(TypedValue.COMPLEX_UNIT_SP, tagSelectTextSP);
                        child.setTextColor(getResources().getColor(tagSelectColorId));
                    }
                    break;
                case R.id.flow_local:
                    child = (HashTagTextView) local_flow.getChildAt(position);
                    if (mOfficialTagBeanArrayList.contains(mLocalTagList.get(position))) {
                        mOfficialTagBeanArrayList.remove(mLocalTagList.get(position));
                        child.clearTextBold();
                        child.setTextSize(TypedValue.COMPLEX_UNIT_SP, tagUnSelectTextSP);
                        child.setTextColor(getResources().getColor(tagUnSelectColorId));
                    } else {
                        mOfficialTagBeanArrayList.add(mLocalTagList.get(position));
                        child.setTextBold();
                        child.setTextSize(TypedValue.COMPLEX_UNIT_SP, tagSelectTextSP);
                        child.setTextColor(getResources().getColor(tagSelectColorId));
                    }
                    break;
                case R.id.flow_location:
                    child = (HashTagTextView) location_flow.getChildAt(position);
                    if (mOfficialTagBeanArrayList.contains(mLocationTagList.get(position))) {
                        mOfficialTagBeanArrayList.remove(mLocationTagList.get(position));
                        child.clearTextBold();
                        child.setTextSize(TypedValue.COMPLEX_UNIT_SP, tagUnSelectTextSP);
                        child.setTextColor(getResources().getColor(tagUnSelectColorId));
                    } else {
                        mOfficialTagBeanArrayList.add(mLocationTagList.get(position));
                        child.setTextBold();
                        child.setTextSize(TypedValue.COMPLEX_UNIT_SP, tagSelectTextSP);
                        child.setTextColor(getResources().getColor(tagSelectColorId));
                    }
                    break;
            }
            // Runs after every toggle so the counter matches the new selection size, including
            // going negative past 10.
            refreshTagsRemainingText();
        }

    };
    /**
     * Each is set when its load completes, on success or not; checkTagAllFinished waits for both.
     */
    private boolean netTagFinished = false;
    private boolean localHistoryTagFinished = false;

    /**
     * Registers for EventBus first so the LoadTagsFinishEvent posted after the dialog-mode loads
     * can reach this activity. Each list extra replaces its field only when present; absent ones
     * are made empty later in initializeData.
     */
    @Override
    protected void getIntentData() {
        App.RegisterEventBus(this);
        if (getIntent() != null) {
            ArrayList<OfficialTagBean> tempTagList = getIntent().getExtras().getParcelableArrayList(OFFICIAL_TAG_LIST);
            if (tempTagList != null) {
                mOfficialTagBeanArrayList = tempTagList;
                LogUtil.d(TAG, String.format("getIntentData : mOfficialTagBeanArrayList : %s ", tempTagList.toString()));
            }
            ArrayList<OfficialTagBean> tempNetTagList = getIntent().getExtras().getParcelableArrayList(OFFICIAL_NET_TAG_LIST);
            if (tempNetTagList != null) {
                mNetTagList = tempNetTagList;
            }
            ArrayList<OfficialTagBean> tempLocalTagList = getIntent().getExtras().getParcelableArrayList(OFFICIAL_LOCAL_TAG_LIST);
            if (tempLocalTagList != null) {
                mLocalTagList = tempLocalTagList;
            }
            ArrayList<OfficialTagBean> tempLocationTagList = getIntent().getExtras().getParcelableArrayList(OFFICIAL_LOCATION_TAG_LIST);
            if (tempLocationTagList != null) {
                mLocationTagList = tempLocationTagList;
            }
            // In dialog mode both suggestion sources are fetched asynchronously, and their
            // callbacks set the two finished flags on the UI thread.
            boolean getDialog = getIntent().getExtras().getBoolean(OFFICIAL_TAG_DIALOG, false);
            if (getDialog){
                int vtype = getIntent().getExtras().getInt(OFFICIAL_TAG_VTYPE , 0);
                isFromDialog = true;
                getLocalHistorytags();
                getRecommendCategories(vtype);
            }
        }
    }

    @Override
    protected void setContentView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_change_official_tag);
        // ButterKnife.inject has to follow setContentView, since it looks up the bound ids in the
        // inflated layout.
        ButterKnife.inject(this);
    }

    @Override
    protected void initializeData() {
        // Guarantees every list field is non-null, so later contains, size, clear and addAll calls
        // need no checks.
        if (mOfficialTagBeanArrayList == null) {
            mOfficialTagBeanArrayList = new ArrayList<>();
        }
        if (mNetTagList == null) {
            mNetTagList = new ArrayList<>();
        }
        if (mLocalTagList == null) {
            mLocalTagList = new ArrayList<>();
        }
        if (mLocationTagList == null) {
            mLocationTagList = new ArrayList<>();
        }
        if (mTagBeanList == null) {
            mTagBeanList = new ArrayList<>();
        }
        tags_string = getString(R.string.TEXT_TAGS_REMAINING);
        MinEditTextViewWidth = DensityUtil.dip2px(30);
        mEditTextHeight = DensityUtil.dip2px(ChangeOfficialTagActivity.this, 114);
    }

    @Override
    protected void initializeViews() {
        official_tag_function_finish.getPaint().setFakeBoldText(true);
        official_tag_function_finish.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        // All three suggestion flows get the same 10 dp child and line spacing and 20 dp right
        // padding.
        net_flow.setChildSpace(DensityUtil.dip2px(10));
        net_flow.setLineSpace(DensityUtil.dip2px(10));
        net_flow.setRightPadding(DensityUtil.dip2px(20));
        local_flow.setChildSpace(DensityUtil.dip2px(10));
        local_flow.setLineSpace(DensityUtil.dip2px(10));
        local_flow.setRightPadding(DensityUtil.dip2px(20));
        location_flow.setChildSpace(DensityUtil.dip2px(10));
        location_flow.setLineSpace(DensityUtil.dip2px(10));
        location_flow.setRightPadding(DensityUtil.dip2px(20));
        // Fills the suggestion flows now if tags are already loaded; otherwise the
        // LoadTagsFinishEvent handler calls it again later.
        setFlowLayoutsData();

        tagInputEditText = new TagInputEditText(this);
        tagInputEditText.setOnTagInputChangedListener(this);
        // Outside dialog mode the suggestion lists are already known. Only selected tags that
        // appear in none of them become removable buttons here; the others show up highlighted in
        // the flows. Dialog mode does this step in setFlowLayoutsData once loading ends.
        if (!isFromDialog) {
            for (OfficialTagBean t : mOfficialTagBeanArrayList) {
                if ((TextUtil.isValidate(mLocationTagList) && mLocationTagList.contains(t)) || (TextUtil.isValidate(mNetTagList) && mNetTagList.contains(t)) || (TextUtil.isValidate(mLocalTagList) && mLocalTagList.contains(t))) {
                    continue;
                }
                addTagButtonView(t);
            }
            // Posted so the flow layout has been measured before the input's width is derived from
            // it.
            official_tag_flow_layout.post(() -> addTagInputEditTextView());
        }
        refreshTagsRemainingText();

        official_tag_flow_layout.setOnClickListener(this);
        official_tag_function_finish.setOnClickListener(this);
        // Re-evaluates the keyboard height after every layout pass of the parent.
        mParentRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkHeightDifference();
            }
        });

    }

    /**
     * Estimates the keyboard height as the parent's height minus the visible window frame, and
     * treats a gap over a third of the parent as an open keyboard. Example: parent 1920 px and
     * visible frame 1120 px give a gap of 800, above 640. With a 342 px edit area and a 150 px
     * title, mRelativeHeight = 1920 - 800 - 342 - 150 = 628.
     */
    private void checkHeightDifference() {
        mParentHeight = mParentRelativeLayout.getHeight();
        mScrollLP = scroll_flow.getLayoutParams();
        mScrollContentLP = flow_content.getLayoutParams();
        Rect r = new Rect();
        mParentRelativeLayout.getWindowVisibleDisplayFrame(r);
        int screenHeight = mParentRelativeLayout.getHeight();
        int heightDifference = screenHeight - (r.bottom - r.top);
        // The title height is read from the current layout pass.
        mTitleHeight = official_tag_function_bar.getHeight();
        // Both branches run only when the gap differs from mLastHeightDifferece; a small gap
        // leaves the keyboard term out of mRelativeHeight.
        if (heightDifference > (screenHeight / 3) && heightDifference != mLastHeightDifferece) {
            mRelativeHeight = mParentHeight - heightDifference - mEditTextHeight - mTitleHeight;
        } else if (heightDifference != mLastHeightDifferece) {
            mRelativeHeight = mParentHeight - mEditTextHeight - mTitleHeight;
            if (!mCanHide) {
                InputMethodManagerUtil.toggleSoftInput(getActivity());
            }
        }
    }

    /**
     * Tapping the dimmed background finishes the same way as the finish button.
     */
    void publish_function_bg_click(View view) {
        checkUnPostTagAndFinishForSetResult();
    }

    /**
     * Overlay look: transparent panel over the background view shown at 70% alpha;
     * changeFilterUINew does the reverse.
     */
    private void setGoneTagOrMentionList() {
        official_tag_function_ll.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        official_tag_function_bg.setVisibility(View.VISIBLE);
        official_tag_function_bg.setAlpha(0.7f);

    }

    /**
     * Shows how many of the 10 allowed tags remain. Example: 12 selected gives -2, so the count
     * turns red and the finish button fades to 0.4 alpha, and the negative number is shown as is.
     * At 10 or fewer the count is white and the button fully opaque.
     */
    private void refreshTagsRemainingText() {
        int tagsCount = 10 - mOfficialTagBeanArrayList.size();
        if ((tagsCount) < 0) {
            official_tag_function_text_num.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorRed));
            official_tag_function_finish.setAlpha(0.4f);
        } else {
            official_tag_function_text_num.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
            official_tag_function_finish.setAlpha(1f);
        }
        official_tag_function_text_num.setText(String.format(tags_string, tagsCount));
    }

    /**
     * Sizes the input to fill the rest of the current line and appends it. If the next start plus
     * right padding already passes the width, the input begins a new line at left padding plus
     * spacing. Example: width 1000, next start 700 and right padding 20 give 280. If that is at
     * least MinEditTextViewWidth the input takes 280 px, otherwise the full inner width.
     */
    private void addTagInputEditTextView() {
        int parentWidth = official_tag_flow_layout.getMeasuredWidth();

        int lineStartWidth = official_tag_flow_layout.getNextStartLocation();
        if (lineStartWidth + official_tag_flow_layout.getPaddingRight() > parentWidth) {
            lineStartWidth = official_tag_flow_layout.getPaddingLeft() + official_tag_flow_layout.getHorizontalSpacing();
        }

        int maxWidth = parentWidth - lineStartWidth - official_tag_flow_layout.getPaddingRight();

        ViewGroup.LayoutParams lp;
        if (maxWidth >= MinEditTextViewWidth) {
            lp = new ViewGroup.LayoutParams(maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp = new ViewGroup.LayoutParams(parentWidth - official_tag_flow_layout.getPaddingLeft() - official_tag_flow_layout.getPaddingRight(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        tagInputEditText.setLayoutParams(lp);
        // The inner text field is 22 dp narrower than the input view, and every resize in this
        // class keeps that same offset.
        int editTextInnerWidth = lp.width - DensityUtil.dip2px(22);
        tagInputEditText.setInnerEditTextWidth(editTextInnerWidth);

        official_tag_flow_layout.addView(tagInputEditText);
        tagInputEditText.showCursor();
    }


    /**
     * Adds a removable button for a tag already in the selection; the flow layout builds it and
     * reports its events to this activity.
     */
    private void addTagButtonView(final OfficialTagBean t) {
        official_tag_flow_layout.addTagButtonView(t, true, this);
    }

    private void addTagButtonViewForEnter(String tagName) {
        addTagButtonViewForEnter(tagName, -1);
    }

    /**
     * Adds a typed tag to the selection and shows it as a button. With position -1 the tag goes
     * before the first entry whose type is not "promote", so it lands after any leading promoted
     * entries. If every entry is promoted, or the list is empty, it is appended. Example: types
     * [promote, promote, null] put the new tag at index 2.
     */
    private void addTagButtonViewForEnter(String tagName, int position) {
        if (official_tag_flow_layout == null) {
            return;
        }

        if (tagName == null || tagName.length() <= 0) {
            return;
        }
        OfficialTagBean officialTagBean = new OfficialTagBean();
        officialTagBean.setValue(tagName);
        if (position == -1) {
            // insert before the first tag that is not a promoted one
            int insert_location = -1;
            int count = mOfficialTagBeanArrayList.size();
            for (int i = 0; i < count; i++) {
                if (!"promote".equals(mOfficialTagBeanArrayList.get(i).getType())) {
                    insert_location = i;
                    break;
                }
            }
            if (insert_location != -1) {
                mOfficialTagBeanArrayList.add(insert_location, officialTagBean);
            } else {
                mOfficialTagBeanArrayList.add(officialTagBean);
            }
        } else {
            mOfficialTagBeanArrayList.add(position, officialTagBean);
        }
        LogUtil.d(TAG, String.format("addTagButtonViewForEnter : mOfficialTagBeanArrayList : %s ", mOfficialTagBeanArrayList.toString()));
        refreshTagsRemainingText();
        // Passing -1 places the button immediately before the input field.
        addTagButtonViewOnPosition(tagName, -1);

    }

    /**
     * Rebuilds the flow from a child index. It removes every child at that index and beyond,
     * highest first so the remaining indexes stay valid. It then re-adds a button for each
     * selected tag from the same list index on. Names that are empty or longer than 500 characters
     * after trimming are skipped.
     */
    private void addTagButtonViewOnPosition(int position, String tagName) {
        LogUtil.d("addTagButtonViewOnPosition", String.format("position : %s , tagName : %s", position, tagName));
        if (official_tag_flow_layout == null) {
            return;
        }

        if (tagName == null || tagName.length() <= 0) {
            return;
        }
        String tempTagName = tagName.trim();
        if (tempTagName.length() <= 0 || tempTagName.length() > 500) {
            return;
        }

        for (int i = official_tag_flow_layout.getChildCount() - 1; i >= position; --i) {
            official_tag_flow_layout.removeViewAt(i);
            LogUtil.d("addTagButtonViewOnPosition", String.format("official_tag_flow_layout.removeViewAt(%s)", i));
        }
        int tagsSizeCount = mOfficialTagBeanArrayList.size();
        for (int i = position; i < tagsSizeCount; i++) {
            OfficialTagBean m = mOfficialTagBeanArrayList.get(i);
            LogUtil.d("addTagButtonViewOnPosition", String.format("position : %s , addTagButtonViewOnPosition(%s, -1)", position, m.getValue()));

            addTagButtonViewOnPosition(m.getValue(), -1);
        }

    }

    /**
     * Creates a button for one tag and narrows the input to what is left of the line after it.
     * Trimmed names that are empty or over 500 characters are rejected. Any marked button is
     * unmarked first, and the input's text is cleared after the button is added.
     */
    private void addTagButtonViewOnPosition(String tagName, int position) {
        if (official_tag_flow_layout == null) {
            return;
        }
        if (tagName == null || tagName.length() <= 0) {
            return;
        }
        String tempTagName = tagName.trim();
        if (tempTagName.length() <= 0 || tempTagName.length() > 500) {
            return;
        }
        tagInputEditText.hideInputImage();
        clearDeleteView();

        AddRemoveTagButton addRemoveTagButton = new AddRemoveTagButton(ChangeOfficialTagActivity.this);
        addRemoveTagButton.setOnAddRemoveTagChangedListener(ChangeOfficialTagActivity.this);
        addRemoveTagButton.setText(tempTagName);
        addRemoveTagButton.setTagType(AddRemoveTagButton.AddTagType);

        com.lanredor.academy.onetake.custom.FlowLayout flowLayout = official_tag_flow_layout;
        int flowLayoutWidth = flowLayout.getMyWidth();
        int btnWidth = addRemoveTagButton.getLayoutWidth();
        // Predicts where the input will start: right after the new button if it fits on the
        // current line, otherwise after the button wrapped to a new line. Example: width 1000,
        // next start 600, button 200, right padding 20. Since 820 < 1000 it stays on the line, and
        // with 10 px spacing the input gets 1000 - 810 - 20 = 170 px.
        int lineStartWidth = flowLayout.getNextStartLocation() + btnWidth;
        lineStartWidth = (lineStartWidth + flowLayout.getPaddingRight() < flowLayoutWidth ? lineStartWidth : (btnWidth + flowLayout.getPaddingLeft()));
        lineStartWidth += flowLayout.getHorizontalSpacing();
        int tagInputEditTextWidth = flowLayoutWidth - lineStartWidth - flowLayout.getPaddingRight();
        if (tagInputEditTextWidth >= MinEditTextViewWidth) {
            tagInputEditText.getLayoutParams().width = tagInputEditTextWidth;
        } else {
            tagInputEditText.getLayoutParams().width = flowLayoutWidth - flowLayout.getPaddingLeft() - flowLayout.getPaddingRight();
        }
        LogUtil.d("addTagButtonViewOnPosition", String.format("nextStartLocation :%s , tagInputEditText.getLayoutParams().width : %s", lineStartWidth, tagInputEditText.getLayoutParams().width));
        if (position != -1) {
            flowLayout.addView(addRemoveTagButton, position);
        } else {
            int childCount = flowLayout.getChildCount();
            LogUtil.d(TAG, "childCount : " + childCount);
            // childCount - 1 inserts before the last child, the input, so the input stays at the
            // end.
            flowLayout.addView(addRemoveTagButton, childCount - 1);
        }
        tagInputEditText.setEditTextText("");

        int editTextInnerWidth = tagInputEditText.getLayoutParams().width - DensityUtil.dip2px(22);
        tagInputEditText.setInnerEditTextWidth(editTextInnerWidth);
    }

    /**
     * Re-adds the input at the end with its input image shown, resized to the rest of the current
     * line. Does nothing when the image is already visible.
     */
    private void addDefaultTagImageButton() {
        if (tagInputEditText.inputImageIsVisible()) {
            return;
        }
        official_tag_flow_layout.removeView(tagInputEditText);
        int flowLayoutWidth = official_tag_flow_layout.getMyWidth();
        int lineStartWidth = official_tag_flow_layout.getNextStartLocation();
        // Unlike the button case, no spacing is added, and a wrapped input starts at the left
        // padding alone.
        lineStartWidth = (lineStartWidth + official_tag_flow_layout.getPaddingRight() < flowLayoutWidth ? lineStartWidth : (official_tag_flow_layout.getPaddingLeft()));
        int tagInputEditTextWidth = flowLayoutWidth - lineStartWidth - official_tag_flow_layout.getPaddingRight();
        if (tagInputEditTextWidth >= MinEditTextViewWidth) {
            tagInputEditText.getLayoutParams().width = tagInputEditTextWidth;
        } else {
            tagInputEditText.getLayoutParams().width = flowLayoutWidth - official_tag_flow_layout.getPaddingRight() - official_tag_flow_layout.getPaddingLeft();
        }
        tagInputEditText.showInputImage();
        official_tag_flow_layout.addView(tagInputEditText);

        int editTextInnerWidth = tagInputEditText.getLayoutParams().width - DensityUtil.dip2px(22);
        tagInputEditText.setInnerEditTextWidth(editTextInnerWidth);
        tagInputEditText.showCursor();
    }

    @Override
    public void onBackPressed() {
        // Leaving by back sets no result and posts no event; onFinish then applies the static
        // transition.
        super.onBackPressed();
        onFinish();
    }

    private void onFinish() {
        finish();
        overridePendingTransition(R.anim.activity_static_no_time, R.anim.activity_static_no_time);
    }


    ///////////////////////AddRemoveTagButton.OnAddRemoveTagChangedListener//////////////////////////////
    @Override
    public void onAddRemoveTagChanged(AddRemoveTagButton btn, String tagName, int type) {
        LogUtil.d(TAG, String.format("tagName : %s , tagType : %s ", tagName, type));
        if (btn == preDeleteTagButton) {
            if (preDeleteTagButton != null) {
                preDeleteTagButton.setTagType(AddRemoveTagButton.AddTagType);
            }
            restoreToNormalMode();
            preDeleteTagButton = null;
            return;
        }
        if (preDeleteTagButton != null) {
            preDeleteTagButton.setTagType(AddRemoveTagButton.AddTagType);
        }
        if (btn != null) {
            btn.setTagType(AddRemoveTagButton.RemoveTagType);
        }
        preDeleteTagButton = btn;
        changeToOnlyGetDeleteMode();
    }


    /**
     * Leaves delete-only mode and puts back the text saved by changeToOnlyGetDeleteMode. When
     * saved text exists, addDefaultTagImageButton first re-adds and resizes the input.
     */
    private void restoreToNormalMode() {
        if (TextUtil.isValidate(curInputString)) {
            addDefaultTagImageButton();
        }
        tagInputEditText.setOnlyGetDelete(false);
        tagInputEditText.showInputImage();
        tagInputEditText.setEditTextText(curInputString);
    }

    private void changeToOnlyGetDeleteMode() {
        // The typed text is saved before the field is cleared so restoreToNormalMode can return
        // it. With the cursor and image hidden, the input only acts on delete presses.
        curInputString = tagInputEditText.getEditTextTagName();
        tagInputEditText.setOnlyGetDelete(true);
        tagInputEditText.clearEditTextText();
        tagInputEditText.hideCursor();
        tagInputEditText.hideInputImage();
    }

    public void getPublishTagData() {

    }

    public void setTagQuery(String tag) {
        // A new query restarts paging from the first page with a zero cursor.
        mSearchTagCursorId = 0;
        mSearchTagPage = 1;
        mSearchTagName = tag;
    }

    /**
     * Delivered on the main thread by EventBus. A VISIBLE state with text switches the panel to
     * white and starts a search for it. Any state other than VISIBLE and SelectUserScreenName
     * clears the search name, flag and results.
     */
    public void onEventMainThread(SearchTagEvent event) {
        LogUtil.d("onEventMainThread", "event : " + event.tag);
        if (event.getMentionStatusType() == MentionStatusType.VISIBLE) {
            if (TextUtil.isValidate(event.tag)) {
                changeFilterUINew(true);
                setTagQuery(event.tag);
                searchTag(event.tag);
            } else {
                getPublishTagData();
            }

        } else if (event.getMentionStatusType() != MentionStatusType.SelectUserScreenName) {
            mSearchTagName = "";
            isSearchTagByName = false;
            mTagBeanList.clear();
        }
    }

    /**
     * Pulls hashtags out of the text, matches them by name against mAllPublishList and stores each
     * match through UserTagManager. A participate count of 0 is stored as -1. The first nested
     * loop merges entries sharing a name by moving the later entry into the earlier slot.
     */
    private void saveTagDataForLocal(String content) {
        Extractor extractor = new Extractor();
        List<Extractor.Entity> list = extractor.extractHashtagsWithIndices(content);
        Map<String, PublishTagBean> tempPublishTagMap = new HashMap<>();
        if (list != null) {
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    String tag = list.get(i).getValue();
                    PublishTagBean publishTagBean = new PublishTagBean(tag, -1, "");
                    tempPublishTagMap.put(tag, publishTagBean);
                }
                for (int i = 0; i < mAllPublishList.size(); i++) {
                    for (int j = 0; j < mAllPublishList.size(); j++) {
                        if (mAllPublishList.get(j).name.equals(mAllPublishList.get(i).name) && j > i) {
                            mAllPublishList.set(i, mAllPublishList.get(j));
                            mAllPublishList.remove(j);
                        }
                    }
                }
                List<PublishTagEntity> tempPublishTagbean = new ArrayList<>();
                for (Map.Entry<String, PublishTagBean> entry : tempPublishTagMap
                        .entrySet()) {
                    for (int i = 0; i < mAllPublishList.size(); i++) {
                        if (entry.getValue().name.equals(mAllPublishList.get(i).name)) {
                            int participate_count = -1;
                            if (mAllPublishList.get(i).participate_count == 0) {
                                participate_count = -1;
                            } else {
                                participate_count = mAllPublishList.get(i).participate_count;
                            }
                            tempPublishTagbean.add(new PublishTagEntity(
                                    mAllPublishList.get(i).name,
                                    participate_count, ""));
                        }
                    }

                }

                for (int i = 0; i < tempPublishTagbean.size(); i++) {
                    String name = tempPublishTagbean.get(i).getTagName();
                    String cover = tempPublishTagbean.get(i).getTagCover();
                    int participate_count = tempPublishTagbean.get(i)
                            .getTagCount();
                    if (participate_count == 0) {
                        participate_count = -1;
                    }
                    PublishTagEntity publishTagEntity = new PublishTagEntity(
                            name, participate_count, cover);
                    UserTagManager.addPublishTagToLocal(publishTagEntity);
                }
            }
        }
    }

    private void clearList(List list) {
        if (list != null) {
            list.clear();
        } else {
            list = new ArrayList();
        }
    }

    /**
     * Switches the panel to opaque white with the dim background hidden.
     */
    private void changeFilterUINew(boolean isSearchTagFilter) {
        official_tag_function_bg.setVisibility(View.GONE);
        official_tag_function_ll.setBackgroundColor(getResources().getColor(R.color.colorWhite));
    }

    /**
     * Back to the overlay look of setGoneTagOrMentionList, also hiding the given view.
     */
    private void returnInitUInew(View view) {
        official_tag_function_ll.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        official_tag_function_bg.setVisibility(View.VISIBLE);
        official_tag_function_bg.setAlpha(0.7f);
        view.setVisibility(View.GONE);
    }

    public void searchTag(final String query) {
        TextUtil.isValidate(query);
    }


    //view onClick
    @Override
    public void onClick(View v) {
        // The finish button submits; a tap on empty flow area unmarks any marked button and
        // resumes typing.
        switch (v.getId()) {
            case R.id.official_tag_function_finish:
                checkUnPostTagAndFinishForSetResult();
                break;
            case R.id.official_tag_flow_layout:
                clearDeleteViewAndRestoreEditMode();
                break;
        }
    }

    private void clearDeleteView() {
        if (preDeleteTagButton != null) {
            preDeleteTagButton.setTagType(AddRemoveTagButton.AddTagType);
        }
        preDeleteTagButton = null;
    }

    private void clearDeleteViewAndRestoreEditMode() {
        if (preDeleteTagButton != null) {
            preDeleteTagButton.setTagType(AddRemoveTagButton.AddTagType);
        }
        restoreToNormalMode();
        preDeleteTagButton = null;
    }

    /**
     * Validates the count, then finishes. With more than 10 tags the counter flashes and the
     * screen stays open. With at least two slots left, text still in the input is added as a tag,
     * before the last entry when the list has more than one. Example: [a, b, c] with "d" typed
     * gives [a, b, d, c]. With 9 or 10 tags selected, the typed text is not added.
     */
    private void checkUnPostTagAndFinishForSetResult() {
        refreshTagsRemainingText();
        int tagsCount = 10 - mOfficialTagBeanArrayList.size();
        if ((tagsCount) < 0) {
            startCantPostAnimation();
            return;
        } else if (tagsCount > 1) {
            String text = tagInputEditText.getEditTextTagName();
            if (TextUtil.isValidate(text)) {
                OfficialTagBean officialTagBean = new OfficialTagBean();
                officialTagBean.setValue(text);
                if (mOfficialTagBeanArrayList.size() > 1) {
                    mOfficialTagBeanArrayList.add(mOfficialTagBeanArrayList.size() - 1, officialTagBean);
                } else {
                    mOfficialTagBeanArrayList.add(officialTagBean);
                }

            }
        }
        finishForSetResult();
    }

    /**
     * Both 100 ms fades have no start offset, so they run over the same interval inside the set.
     */
    private void startCantPostAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        alphaAnimation.setDuration(100);
        animationSet.addAnimation(alphaAnimation);

        AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.0F, 1.0F);
        alphaAnimation2.setDuration(100);
        animationSet.addAnimation(alphaAnimation2);

        official_tag_function_text_num.startAnimation(animationSet);
    }

    /**
     * Dialog mode posts the selection on EventBus; otherwise it goes back in the result Intent
     * under OFFICIAL_TAG_LIST. Either way the screen then closes.
     */
    private void finishForSetResult() {
        if (isFromDialog) {
            DialogChangeTagEvent event = new DialogChangeTagEvent();
            event.setOfficialTagBeanArrayList(mOfficialTagBeanArrayList);
            EventBus.getDefault().post(event);
        } else {
            Intent data = new Intent();
            data.putParcelableArrayListExtra(OFFICIAL_TAG_LIST, mOfficialTagBeanArrayList);
            setResult(REQUEST_CODE_FOR_CHANGEOFFICIALTAGACTIVITY, data);
        }
        onFinish();
    }
    ////////////////////////  TagInputEditText.OnTagInputChangedListener ////////////////////////////////

    @Override
    public void onEditTextTouch(TagInputEditText t) {
        // Touching the input ends any pending delete and resumes typing.
        clearDeleteViewAndRestoreEditMode();
    }

    @Override
    public void onTagInputDeleteChanged(TagInputEditText t) {
        if (official_tag_flow_layout == null) {
            return;
        }

        if (t.isOnlyGetDelete()) {
            if (preDeleteTagButton != null) {
                removeChildView(t, preDeleteTagButton);
                preDeleteTagButton = null;
            }
            restoreToNormalMode();
            return;
        }
        int count = official_tag_flow_layout.getChildCount();
        // More than one child means there is at least one child besides the input.
        if (count > 1) {
            // The last child is the input field, so the button just before it is the one delete
            // acts on. The first press marks it (AddTagType to RemoveTagType) and the second press
            // removes it.
            View view = official_tag_flow_layout.getChildAt(count - 2);
            if (view != null) {
                if (view instanceof AddRemoveTagButton) {
                    AddRemoveTagButton tagButton = (AddRemoveTagButton) view;
                    if (tagButton.getTagType() == AddRemoveTagButton.AddTagType) {
                        tagButton.setTagType(AddRemoveTagButton.RemoveTagType);
                        t.hideCursor();
                        preDeleteTagButton = tagButton;
                        changeToOnlyGetDeleteMode();
                    } else if (tagButton.getTagType() == AddRemoveTagButton.RemoveTagType) {
                        removeChildView(t, tagButton);
                    }

                }
            }
        }
    }


    /**
     * Removes only the last entry whose value equals the given name, so one of several equal tags
     * goes per deletion; then refreshes the counter.
     */
    private void deleteTagFromList(String tagValue) {
        int size = mOfficialTagBeanArrayList.size();
        for (int i = size - 1; i >= 0; i--) {
            if (tagValue.equals(mOfficialTagBeanArrayList.get(i).getValue())) {
                mOfficialTagBeanArrayList.remove(i);
                break;
            }
        }
        LogUtil.d(TAG, String.format("deleteTagFromList : mOfficialTagBeanArrayList : %s ", mOfficialTagBeanArrayList.toString()));
        refreshTagsRemainingText();
    }

    /**
     * Removes a tag from the selection and its button from the flow, resizing the input first to
     * the space it will have once the button is gone.
     */
    private void removeChildView(TagInputEditText t, View childView) {
        if (childView instanceof AddRemoveTagButton) {
            AddRemoveTagButton tagButton = (AddRemoveTagButton) childView;
            deleteTagFromList(tagButton.getTagName());
        }

        com.lanredor.academy.onetake.custom.FlowLayout flowLayout = official_tag_flow_layout;
        int flowLayoutWidth = flowLayout.getMyWidth();
        int childIndex = flowLayout.indexOfChild(childView);
        // getPreStartLocation gives the line position where the removed child began. If that plus
        // right padding reaches the width, the input goes to a fresh line at the left padding.
        int nextStartLocation = flowLayout.getPreStartLocation(childIndex);

        nextStartLocation = (nextStartLocation + flowLayout.getPaddingRight() < flowLayoutWidth ? nextStartLocation : (flowLayout.getPaddingLeft()));
        int tagInputEditTextWidth = flowLayoutWidth - nextStartLocation - flowLayout.getPaddingRight();
        if (tagInputEditTextWidth >= MinEditTextViewWidth) {
            t.getLayoutParams().width = tagInputEditTextWidth;
        } else {
            t.getLayoutParams().width = flowLayoutWidth - flowLayout.getPaddingLeft() - flowLayout.getPaddingRight();
        }

        int editTextInnerWidth = t.getLayoutParams().width - DensityUtil.dip2px(22);
        t.setInnerEditTextWidth(editTextInnerWidth);
        flowLayout.removeView(childView);
        t.showCursor();
    }

    @Override
    public void onTagInputEnterChanged(TagInputEditText t, String text) {
        if (TextUtil.isNull(text)) {
            return;
        }

        addTagButtonViewForEnter(text);
    }

    @Override
    public boolean isMoreThanTagsMaxNum() {
        return false;
    }

    @Override
    public void onHideInputChanged(TagInputEditText t, String text) {

    }

    @Override
    public void onTagsNumMoreThanMaxNum(TagInputEditText t, String text) {

    }

    @Override
    public void onAddDefaultTagImageButton(TagInputEditText t) {
        addDefaultTagImageButton();
    }

    @Override
    public void onTagInputFocusChanged(TagInputEditText t, boolean hasFocus, String text) {
    }

    @Override
    public void onTagInputingChanged(TagInputEditText t) {

    }

    @Override
    public void onTagInputTextCountAlert(TagInputEditText t) {

    }


    /**
     * When the typed text outgrows the inner field, the input is widened to the flow's full inner
     * width and a layout is requested. When the input holds no tag name, getPublishTagData is
     * called.
     */
    @Override
    public void onReMeasureEditTextViewWidth(TagInputEditText t, String text) {
        float contentWidth = t.measureContentWidth();
        int width = t.getInnerEditWidth();
        LogUtil.d(TAG, String.format("onReMeasureEditTextViewWidth  :  contentWidth : %s , width : %s ", contentWidth, width));
        if (contentWidth > width) {
            t.getLayoutParams().width = (official_tag_flow_layout.getMeasuredWidth() - official_tag_flow_layout.getPaddingRight()) - official_tag_flow_layout.getPaddingLeft();
            int editTextInnerWidth = t.getLayoutParams().width - DensityUtil.dip2px(22);
            t.setInnerEditTextWidth(editTextInnerWidth);
            official_tag_flow_layout.requestLayout();
        }

        if (!TextUtil.isValidate(t.getEditTextTagName())) {
            getPublishTagData();
        }
    }

    /**
     * Takes each list from the event only when TextUtil.isValidate accepts it, so otherwise the
     * list already held stays. The event posted by checkTagAllFinished carries no location list.
     * Then tries to fill the flows.
     */
    public void onEventMainThread(LoadTagsFinishEvent event) {
        if (event != null) {
            if (TextUtil.isValidate(event.getLocalList())) {
                mLocalTagList = event.getLocalList();
            }
            if (TextUtil.isValidate(event.getLocationList())) {
                mLocationTagList = event.getLocationList();
            }
            if (TextUtil.isValidate(event.getNetList())) {
                mNetTagList = event.getNetList();
            }
            setFlowLayoutsData();
        }
    }


    /**
     * Fills the three suggestion flows once. It runs only while the loading spinner is visible and
     * PublishActivity.isLoadTagsFinish is set, and it hides the spinner at the end, so later calls
     * do nothing. One shared wrap-content LayoutParams is given to every tag view, and a flow with
     * no tags is hidden.
     */
    private void setFlowLayoutsData() {
        if (tag_loading_cpb.getVisibility() == View.VISIBLE && PublishActivity.isLoadTagsFinish) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (TextUtil.isValidate(mNetTagList)) {
                net_flow.setVisibility(View.VISIBLE);
                for (int i = 0; i < mNetTagList.size(); i++) {
                    // The first child of each flow turns on setNeedResetChildHeight for that flow.
                    if (i == 0) {
                        net_flow.setNeedResetChildHeight(true);
                    }
                    OfficialTagBean t = mNetTagList.get(i);
                    // Selected tags start out bold and black, and the index becomes the view tag
                    // that flowListener reads back.
                    HashTagTextView v = getTagTextView(R.id.flow_net, i, mOfficialTagBeanArrayList.contains(t), lp);
                    v.setText(t.getValue());
                    v.setOnClickListener(flowListener);
                    net_flow.addView(v);
                }
            } else {
                net_flow.setVisibility(View.GONE);
            }
            if (TextUtil.isValidate(mLocalTagList)) {
                local_flow.setVisibility(View.VISIBLE);
                for (int i = 0; i < mLocalTagList.size(); i++) {
                    if (i == 0) {
                        local_flow.setNeedResetChildHeight(true);
                    }
                    OfficialTagBean t = mLocalTagList.get(i);
                    HashTagTextView v = getTagTextView(R.id.flow_local, i, mOfficialTagBeanArrayList.contains(t), lp);
                    v.setText(t.getValue());
                    v.setOnClickListener(flowListener);
                    local_flow.addView(v);
                }
            } else {
                local_flow.setVisibility(View.GONE);
            }
            if (TextUtil.isValidate(mLocationTagList)) {
                location_flow.setVisibility(View.VISIBLE);
                for (int i = 0; i < mLocationTagList.size(); i++) {
                    if (i == 0) {
                        location_flow.setNeedResetChildHeight(true);
                    }
                    OfficialTagBean t = mLocationTagList.get(i);
                    HashTagTextView v = getTagTextView(R.id.flow_location, i, mOfficialTagBeanArrayList.contains(t), lp);
                    v.setText(t.getValue());
                    v.setOnClickListener(flowListener);
                    location_flow.addView(v);
                }
            }else{
                location_flow.setVisibility(View.GONE);
            }
            // Dialog mode adds the custom tag buttons and the input here, after loading, instead
            // of in initializeViews.
            if (isFromDialog) {
                for (OfficialTagBean t : mOfficialTagBeanArrayList) {
                    if ((TextUtil.isValidate(mLocationTagList) && mLocationTagList.contains(t)) || (TextUtil.isValidate(mNetTagList) && mNetTagList.contains(t)) || (TextUtil.isValidate(mLocalTagList) && mLocalTagList.contains(t))) {
                        continue;
                    }
                    addTagButtonView(t);
                }
                official_tag_flow_layout.post(() -> addTagInputEditTextView());
            }

            tag_loading_cpb.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one suggestion view styled by selection state. The id names the flow and the view tag
     * holds the index, which flowListener relies on.
     */
    private HashTagTextView getTagTextView(int id, int i, boolean isSeleted, ViewGroup.LayoutParams lp) {
        HashTagTextView v = new HashTagTextView(ChangeOfficialTagActivity.this);
        if (isSeleted) {
            v.setTextBold();
            v.setTextSize(TypedValue.COMPLEX_UNIT_SP, tagSelectTextSP);
            v.setTextColor(getResources().getColor(tagSelectColorId));
        } else {
            v.clearTextBold();
            v.setTextSize(TypedValue.COMPLEX_UNIT_SP, tagUnSelectTextSP);
            v.setTextColor(getResources().getColor(tagUnSelectColorId));
        }
        v.setId(id);
        v.setTag(i);
        v.setLayoutParams(lp);
        v.setGravity(Gravity.CENTER_VERTICAL);
        return v;
    }

    /**
     * Loads recommended tags for the given type. Success replaces mNetTagList's contents; error
     * and failure leave it as it was. Each path marks the network side finished on the UI thread,
     * so checkTagAllFinished reads both flags from one thread.
     */
    private void getRecommendCategories(int vType) {
        MSCVController.getRecommendCategories(vType, new IControllerCallback<List<OfficialTagBean>>() {
            @Override
            public void success(List<OfficialTagBean> officialTagBeen, String response, long cursor, boolean isAllDone) {
                super.success(officialTagBeen, response, cursor, isAllDone);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mNetTagList.clear();
                        mNetTagList.addAll(officialTagBeen);
                        netTagFinished = true;
                        checkTagAllFinished();
                    }
                });
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        netTagFinished = true;
                        checkTagAllFinished();
                    }
                });
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        netTagFinished = true;
                        checkTagAllFinished();
                    }
                });
            }
        });
    }


    /**
     * Reads saved user tags on a pool thread at priority 5 and turns each into an OfficialTagBean
     * holding only its name. Both the empty and the non-empty branch mark the history side
     * finished on the UI thread.
     */
    private void getLocalHistorytags() {
        PriorityThreadPoolManager.execute(new PriorityRunnable(5) {
            @Override
            public void run() {
                List<PublishTagEntity> publishTagEntities = UserTagManager.loadUserTagWithTagname("");
                LogUtil.d(TAG, publishTagEntities.size() + "==local List'size");
                if (publishTagEntities.size() > 0) {
                    List<OfficialTagBean> tempLocalList = new ArrayList<>();
                    for (PublishTagEntity entity : publishTagEntities) {
                        String tempName = entity.getTagName();
                        OfficialTagBean t = new OfficialTagBean();
                        t.setValue(tempName);
                        tempLocalList.add(t);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            localHistoryTagFinished = true;
                            // Appended rather than replaced, so local tags that came in through
                            // the intent stay in the list.
                            mLocalTagList.addAll(tempLocalList);
                            checkTagAllFinished();
                        }
                    });


                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            localHistoryTagFinished = true;
                            checkTagAllFinished();
                        }
                    });

                }
            }
        });


    }

    /**
     * Once both loads are done, sets the shared PublishActivity flag that setFlowLayoutsData
     * checks. It then posts the net and local lists, with no location list, as a
     * LoadTagsFinishEvent, which the handler above turns into filled flows.
     */
    private void checkTagAllFinished() {
        if (netTagFinished && localHistoryTagFinished) {
            PublishActivity.isLoadTagsFinish = true;
            LoadTagsFinishEvent event = new LoadTagsFinishEvent(mNetTagList, mLocalTagList, null);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    protected void onDestroy() {
        // In dialog mode the shared flag is cleared, so the next dialog-mode screen shows its
        // spinner until its own loads finish. The EventBus registration from getIntentData is
        // undone before the base class tears down.
        if (isFromDialog){
            PublishActivity.isLoadTagsFinish = false;
        }
        App.UnregisterEventBus(this);
        super.onDestroy();
    }
}
