package com.lanredor.academy.onetake.ui.activity.video;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.bean.tag.PublishTagBean;
import com.lanredor.academy.onetake.controller.SearchController;
import com.lanredor.academy.onetake.model.MscvModel;
import com.lanredor.academy.onetake.model.PublishTagModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.callbacks.IMentionCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.enums.MentionStatusType;
import com.lanredor.academy.onetake.support.events.LoginMessageEvent;
import com.lanredor.academy.onetake.support.events.MentionEvent;
import com.lanredor.academy.onetake.support.events.SearchTagEvent;
import com.lanredor.academy.onetake.support.manager.UserMentionManager;
import com.lanredor.academy.onetake.support.manager.UserTagManager;
import com.lanredor.academy.onetake.support.twitter.Extractor;
import com.lanredor.academy.onetake.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.MentionUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.PublishTagEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.EditText.IWindowCallback;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.TextView.PublishTextLineView;
import com.lanredor.academy.onetake.widgets.viewGroup.AvRelativeLayout;
import com.lanredor.academy.onetake.widgets.viewGroup.NestedScrollViewSelf;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Publish screen for a video's title and description: typing "#" or "@" opens a tag or user
 * suggestion panel above the keyboard, and closing it saves the description's hashtags locally.
 */
public class PublishActivity extends AbstractAppCompatActivity implements IWindowCallback, TextWatcher, View.OnClickListener {

    // 点击tag进入 搜索模式
    private boolean isSearchTagByName = false;
    private int mSearchTagPage = 1;
    private long mSearchTagCursorId = 0L;

    private String mSearchTagName = "";
    private List<PublishTagBean> mTagBeanList;
    // 搜索的用户
    private List<UserCardEntity> mUserFollowingEntities;
    private Map<String, String> mSearchLocalUserListMap = new HashMap<>();
    private boolean isSearchUserByName = false;
    private int mSearchUserPage = 1;
    private long mSearchUserCursorId = 0L;
    private String mSearchScreenName;//搜索用户名

    // 动画执行时间
    private int alphaTime = 200;
    // 判断其他界面弹出时，publish_function_ll是否消失,true消失
    private boolean mCanHide = true;
    public int tagStart = -1;
    private int tagEnd = -1;
    private ArrayList<OfficialTagBean> mOfficialTagBeanArrayList = new ArrayList<>();
    private List<OfficialTagBean> describeTags = new ArrayList<>();
    private int mDataType;

    View publish_function_bg;
    View publish_function_bar;
    View publish_function_two_ll;

    TextView publish_function_text_num;
    List<PublishTagEntity> mTableList;

    View bottom_empty_view;
    NestedScrollViewSelf nestedscrollview_nsv;
    PublishTextLineView ptlv_desc;
    AvenirNextRegularEditText video_label_title;
    PublishTextLineView ptlv_title;
    AvenirNextRegularEditText video_label_anret;
    RelativeLayout publish_function_one_ll;
    AvRelativeLayout publish_function_ll;
    ProgressBar loading_cpb;
    AvenirNextRegularTextView publish_btn_anbtv;
    View desc_option;
    boolean isMentionRequest = false;
    private List<PublishTagBean> mAllPublishList = new ArrayList<>();

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            if (s.toString().length() == 0) {
                desc_option.setVisibility(View.VISIBLE);
            } else {
                desc_option.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void done() {
        View view = ButterKnife.findById(getActivity(), R.id.publish_btn_anbtv);
        publish_btn_anbtv_click(view);
    }

    private void showFunctionLayout() {
        if (publish_function_ll.getVisibility() != View.VISIBLE) {
            publish_function_bar.setVisibility(View.VISIBLE);
            publish_function_ll.setVisibility(View.VISIBLE);
            nestedscrollview_nsv.setCanScroll(false);
            PropertyValuesHolder scaleAlpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
            ObjectAnimator.ofPropertyValuesHolder(publish_function_bar, PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f)).setDuration(alphaTime).start();
            ObjectAnimator.ofPropertyValuesHolder(publish_function_ll, scaleAlpha).setDuration(alphaTime).start();
        }

        // Only runs with a bare caret (start equals end) that is not at position 0; it walks left
        // from the caret to find what kind of token is being typed.
        if (tagStart != 0 && tagStart == tagEnd) {
            // Offset back from the caret: 1 is the character just before it, and it grows by one
            // each pass until a space, a trigger or the start of the text ends the loop.
            int spaceStart = 1;
            String editStr = video_label_anret.getText().toString().substring(0, tagStart);
            SearchTagEvent searchTagEvent;
            boolean isBreak = true;
            while (isBreak) {

                // A space before any trigger means the caret is not inside a tag or mention, so
                // the tag panel is closed.
                if (' ' == editStr.charAt(tagStart - spaceStart)) {
                    searchTagEvent = new SearchTagEvent(MentionStatusType.GONE);
                    EventBus.getDefault().post(searchTagEvent);
                    isBreak = false;
                } else {
                    // Both the ASCII "@" and the full-width "＠" start a mention, so both input
                    // methods behave the same.
                    if ('@' == editStr.charAt(tagStart - spaceStart) || '\uff20' == editStr.charAt(tagStart - spaceStart)) {
                        // An "@" at the very start of the text always counts as a mention.
                        if ((tagStart - spaceStart) == 0) {
                            MentionUtil.inputGetMention(editStr, new IMentionCallback() {
                                @Override
                                public void Gone() {
                                }

                                @Override
                                public void setText(String text) {

                                }

                                @Override
                                public void Visiblity(String query) {
                                }

                                @Override
                                public void append(String screenName) {
                                }

                            });
                            isBreak = false;
                        } else {
                            // An "@" in the middle of the text counts only when a space comes
                            // before it; otherwise it is part of a word, such as an email address,
                            // and the mention panel is closed.
                            if (editStr.charAt(tagStart - spaceStart - 1) == ' ') {
                                MentionUtil.inputGetMention(editStr, new IMentionCallback() {
                                    @Override
                                    public void Gone() {

                                    }

                                    @Override
                                    public void setText(String text) {

                                    }

                                    @Override
                                    public void Visiblity(String query) {

                                    }

                                    @Override
                                    public void append(String screenName) {

                                    }
                                });
                                isBreak = false;
                            } else {
                                MentionEvent mentionEvent = new MentionEvent(MentionStatusType.GONE);
                                EventBus.getDefault().post(mentionEvent);
                                isBreak = false;
                            }
                        }
                    } else if ('#' == editStr.charAt(tagStart - spaceStart) || '\uff03' == editStr.charAt(tagStart - spaceStart)) {
                        if ((tagStart - spaceStart) == 0) {
                            MentionUtil.inputGetTag(editStr, tagStart, new IMentionCallback() {
                                @Override
                                public void Gone() {

                                }

                                @Override
                                public void setText(String text) {

                                }

                                @Override
                                public void Visiblity(String query) {

                                }

                                @Override
                                public void append(String screenName) {

                                }
                            });
                            isBreak = false;
                        } else {
                            if (editStr.charAt(tagStart - spaceStart - 1) == ' ') {
                                MentionUtil.inputGetTag(editStr, tagStart, new IMentionCallback() {
                                    @Override
                                    public void Gone() {

                                    }

                                    @Override
                                    public void setText(String text) {

                                    }

                                    @Override
                                    public void Visiblity(String query) {

                                    }

                                    @Override
                                    public void append(String screenName) {

                                    }
                                });
                                isBreak = false;
                            } else {
                                searchTagEvent = new SearchTagEvent(MentionStatusType.GONE);
                                EventBus.getDefault().post(searchTagEvent);
                                isBreak = false;
                            }
                        }
                    } else if ((tagStart - spaceStart) == 0) {
                        // 遍历到句首
                        searchTagEvent = new SearchTagEvent(MentionStatusType.GONE);
                        EventBus.getDefault().post(searchTagEvent);
                        isBreak = false;
                    }
                }
                spaceStart = spaceStart + 1;

            }
        } else {
            // Caret at 0 or a selection: close the tag panel, unless the text is empty.
            if (0 != video_label_anret.getText().toString().length()) {
                SearchTagEvent searchTagEvent = new SearchTagEvent(MentionStatusType.GONE);
                EventBus.getDefault().post(searchTagEvent);
            }
        }
    }

    /**
     * Rebuilds the description tags in the tag flow view and stores each hashtag's count in the
     * local tag history.
     */
    private void saveTagDataForLocal() {

        Extractor extractor = new Extractor();
        List<Extractor.Entity> tags = extractor.extractHashtagsWithIndices(video_label_anret.getText().toString());
        // Drops the description tags added last time before adding the current ones, so edits
        // replace them instead of piling up.
        mOfficialTagBeanArrayList.removeAll(describeTags);
        describeTags.clear();

        int mDescribCount = tags.size();
        // The flow view holds at most 10 tags. Example: 7 other tags leave room for 3, so with 5
        // hashtags only the first 3 are added, at the front.
        int officalcount = 10 - mOfficialTagBeanArrayList.size();
        if (0 < mDescribCount) {
            if (officalcount < mDescribCount) {
                mDescribCount = officalcount;
            }
            for (int i = 0; i < mDescribCount; i++) {
                final OfficialTagBean officialTagBean = new OfficialTagBean();
                officialTagBean.setValue(tags.get(i).getValue());
                describeTags.add(officialTagBean);
            }
            mOfficialTagBeanArrayList.addAll(0, describeTags);
        }
        // Refreshed before the early return, so deleting every hashtag still clears them from the
        // flow view.
        refreshFlowView();

        //本地缓存字段
        Map<String, PublishTagBean> maps = new HashMap<>();
        PublishTagBean publishTagBean;
        String tagCover, tagName;
        int tagCount;
        if (tags != null && tags.size() > 0) {
            for (Extractor.Entity bean : tags) {
                String tagValue = bean.getValue();
                tagCover = "";
                publishTagBean = new PublishTagBean(tagValue, -1, tagCover);
                maps.put(tagValue, publishTagBean);
            }
            //去重
            for (int i = 0; i < mAllPublishList.size(); i++) {
                for (int j = 0; j < mAllPublishList.size(); j++) {
                    if (mAllPublishList.get(j).name.equals(mAllPublishList.get(i).name)
                            && j > i) {
                        mAllPublishList.set(i, mAllPublishList.get(j));
                        mAllPublishList.remove(j);
                    }
                }
            }
            mTableList = new ArrayList<>();
            for (Map.Entry<String, PublishTagBean> temp : maps.entrySet()) {
                for (int i = 0; i < mAllPublishList.size(); i++) {
                    if (temp.getValue().name.equals(mAllPublishList.get(i).name)) {
                        tagCover = "";
                        // A participate_count of 0 is stored as -1, the value used elsewhere here
                        // for a tag with no count.
                        tagCount = mAllPublishList.get(i).participate_count == 0 ? -1 : mAllPublishList.get(i).participate_count;
                        mTableList.add(new PublishTagEntity(mAllPublishList.get(i).name, tagCount, tagCover));
                    }
                }
            }
        } else {
            return;
        }
        for (int i = 0; i < mTableList.size(); i++) {
            tagName = mTableList.get(i).getTagName();
            tagCover = mTableList.get(i).getTagCover();
            tagCount = mTableList.get(i).getTagCount();
            tagCount = (tagCount == 0) ? -1 : tagCount;
            // Official promoted tags carry counts of -10000 or lower (see getPublishTagData), so
            // they never go into the user's local history.
            if (tagCount <= -10000) continue;
            UserTagManager.addPublishTagToLocal(new PublishTagEntity(tagName, tagCount, tagCover));
        }
    }

    /**
     * Closes the suggestion panel. When a title or description line view is showing, it only hides
     * that view and the cursor and leaves the panel in place.
     */
    private void hideFunctionLayout() {

        String ContentStr = video_label_anret.getText().toString();
        // Newlines are removed so the description stays on one line.
        if (ContentStr.contains("\n")) {
            String mReplaceContentStr = ContentStr.replace("\n", "");
            video_label_anret.setText(mReplaceContentStr);
        }

        if (ptlv_desc.getTvVisibility() == View.VISIBLE) {
            // A line view past its limit stays visible so the overflow marker can still be seen.
            if (!ptlv_desc.isOffLimit()) {
                ptlv_desc.setTvVisibility(View.INVISIBLE);
            }
            video_label_anret.setCursorVisible(false);
            nestedscrollview_nsv.setCanScroll(true);
            PublishTagModel.getInstance().setIsCanCursor(false);
            return;
        } else if (ptlv_title.getTvVisibility() == View.VISIBLE && mDataType == 2) {
            if (!ptlv_title.isOffLimit()) {
                ptlv_title.setTvVisibility(View.INVISIBLE);
            }
            video_label_title.setCursorVisible(false);
            nestedscrollview_nsv.setCanScroll(true);
            PublishTagModel.getInstance().setIsCanCursor(false);
            return;
        }

        // While another panel must stay open, the counter flashes (fade out, then in, 100 ms each)
        // instead of the panel closing.
        if (!mCanHide) {                         //动画
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(100);
            animationSet.addAnimation(alphaAnimation);
            alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(100);
            animationSet.addAnimation(alphaAnimation);
            publish_function_text_num.startAnimation(animationSet);
        } else {

            InputMethodManagerUtil.hideSoftInput(getActivity());
            // Tags are saved before the fade starts, while the description text is still current.
            saveTagDataForLocal();
            PropertyValuesHolder scaleAlpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);

            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(publish_function_bar, scaleAlpha);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                // Views are hidden and scrolling is turned back on only after the fade ends; doing
                // it sooner would cut the animation off.
                @Override
                public void onAnimationEnd(Animator animation) {
                    publish_function_bar.setVisibility(View.GONE);
                    publish_function_ll.setVisibility(View.GONE);
                    video_label_anret.setCursorVisible(false);
                    nestedscrollview_nsv.setCanScroll(true);
                    restoreBottomEmptyView();
                    PublishTagModel.getInstance().setIsCanCursor(false);// 删除光标插入点
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            animator.setDuration(alphaTime).start();

            // Shares the fade holder with the bar so both fade in step. Only the bar's animator
            // has the end listener.
            ObjectAnimator.ofPropertyValuesHolder(publish_function_ll, scaleAlpha).setDuration(alphaTime).start();
        }

    }

    /**
     * Scrolls back by the spacer's height before collapsing it to 0, so the content does not jump
     * when the spacer goes.
     */
    private void restoreBottomEmptyView() {
        int bottomEmptyViewHeight = bottom_empty_view.getHeight();
        nestedscrollview_nsv.scrollBy(0, -bottomEmptyViewHeight);
        bottom_empty_view.getLayoutParams().height = 0;
        bottom_empty_view.requestLayout();

    }


    /**
     * Returns the panel to its dimmed idle state (transparent panel, background at 70% alpha) and
     * hides both lists.
     */
    private void returnInitUInew(View layoutView) {
        publish_function_ll.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        publish_function_bg.setVisibility(View.VISIBLE);
        publish_function_bg.setAlpha(0.7f);
        layoutView.setVisibility(View.GONE);
        publish_function_one_ll.setVisibility(View.GONE);
        publish_function_two_ll.setVisibility(View.GONE);

    }

    /**
     * Mention panel events. VISIBLE with a name searches users; VISIBLE with no name lists
     * followed and recent users; any other state, except SelectUserScreenName, empties and closes
     * the list.
     */
    public void onEventMainThread(MentionEvent event) {
        // Reset on every event and set only for VISIBLE, so the tag handler can tell whether the
        // mention list is currently open.
        isMentionRequest = false;
        if (event.getMentionStatusType() == MentionStatusType.VISIBLE) {
            isMentionRequest = true;
            changeFilterUINew(false);

            String query = event.getUserCardEntity().getScreenName();
            if (TextUtil.isValidate(query)) {
                setMentionUserQuery(event.getUserCardEntity().getScreenName());
                searchUser(mSearchScreenName);
            } else {
                isSearchUserByName = false;
                mUserFollowingEntities.clear();
                mUserFollowingEntities.addAll(UserMentionManager.mergeLocalFollowedUsersAndRecentlyUsers());
                LogUtil.d("@ list show", mUserFollowingEntities.size() + "=====");
                // Message 4 refreshes the user list from mUserFollowingEntities.
                mHandler.sendEmptyMessage(4);
            }
        } else if (event.getMentionStatusType() == MentionStatusType.SelectUserScreenName) {
            LogUtil.d("tiankeng", "34567890");
        } else {
            isSearchUserByName = false;
            mUserFollowingEntities.clear();
            mHandler.sendEmptyMessage(4);
            if (!isMentionRequest) {
                if (publish_function_one_ll.getVisibility() == View.VISIBLE) {
                    returnInitUInew(publish_function_one_ll);
                } else if (publish_function_two_ll.getVisibility() == View.VISIBLE) {
                    returnInitUInew(publish_function_two_ll);
                }
            }
        }
    }

    public void setMentionUserQuery(String query) {
        mSearchUserCursorId = 0L;
        mSearchUserPage = 1;
        mSearchScreenName = query;
    }

    /**
     * Panel one holds tags and panel two holds mentions. Only one is visible at a time, on a white
     * background with the dim layer hidden.
     */
    private void changeFilterUINew(boolean isTagDesc) {
        publish_function_bg.setVisibility(View.GONE);
        publish_function_ll.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        if (isTagDesc) {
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
     * Fills the tag list with official tags first and then the local tag history.
     */
    public void getPublishTagData() {
        isSearchTagByName = false;
        clearList(mTagBeanList);//清空
        int offsetTags = 0;
        List<OfficialTagBean> officialTagBeanList = MscvModel.getInstance().getPromoteTagsList();// 获取官方标签列表数据（后台）
        if (officialTagBeanList != null) {

            for (OfficialTagBean officialTagBean : officialTagBeanList) {
                // The official tag text follows the device language. Tags with no text in that
                // language are skipped and do not use up an offset.
                String tag = LocaleUtil.isChinese() ? officialTagBean.getZh() : officialTagBean.getEn();
                if (!TextUtil.isValidate(tag)) continue;
                // Official tags get counts of -10000, -10001, -10002 and so on, keeping their
                // order and marking them so they are never saved as local history.
                PublishTagBean publishTagBean = new PublishTagBean(tag, 0 - (offsetTags + 10000), "");
                mTagBeanList.add(publishTagBean);
                offsetTags++;
            }
        }
        List<PublishTagEntity> mUserTagEntityList = UserTagManager.loadUserTagWithTagname("");
        LogUtil.d("tagdebug", mUserTagEntityList.size() + "==local List'size");
        //如果本地为空，官方有   服务器级别>本地级别
        if ((mUserTagEntityList != null && mUserTagEntityList.size() > 0) || (mUserTagEntityList != null && mTagBeanList.size() > 0)) {
            changeFilterUINew(true);
            for (PublishTagEntity publishTagEntity : mUserTagEntityList) {
                PublishTagBean publishTagBean = new PublishTagBean(publishTagEntity.getTagName(), publishTagEntity.getTagCount(), publishTagEntity.getTagCover());
                mTagBeanList.add(publishTagBean);
            }
            mHandler.sendEmptyMessage(1);
        } else {
            publish_function_ll.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
            publish_function_bg.setVisibility(View.VISIBLE);
            publish_function_one_ll.setVisibility(View.GONE);
            publish_function_two_ll.setVisibility(View.GONE);
        }
    }

    /**
     * After a login completes, publishing is retried 100 ms later.
     */
    public void onEventMainThread(LoginMessageEvent msg) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                publish_btn_anbtv_click(publish_btn_anbtv);
            }
        }, 100L);
    }

    /**
     * Tag panel events. The panel is only reset to idle when no mention request is active, so
     * closing tags does not hide an open mention list.
     */
    public void onEventMainThread(SearchTagEvent event) {
        if (event.getMentionStatusType() == MentionStatusType.VISIBLE) {
            String tag = event.tag;
            if (TextUtil.isValidate(event.tag)) {
                changeFilterUINew(true);
                setTagQuery(tag);
                searchTag(tag);
            } else {
                getPublishTagData();
            }
        } else if (event.getMentionStatusType() == MentionStatusType.SelectUserScreenName) {

        } else {
            mSearchTagName = "";
            isSearchTagByName = false;
            mTagBeanList.clear();
            mHandler.sendEmptyMessage(1);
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
     * A new tag query always restarts paging at page 1 with cursor 0.
     */
    public void setTagQuery(String query) {
        mSearchTagCursorId = 0L;
        mSearchTagPage = 1;
        mSearchTagName = query;
    }


    /**
     * Searches users after a 500 ms pause in typing. Each step checks that the query is still
     * current and a name search is still on, so slower or late responses are dropped.
     */
    public void searchUser(final String query) {
        if (!TextUtil.isValidate(query)) return;
        mSearchScreenName = query;
        isSearchUserByName = true;
        if (TextUtil.isValidate(query)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mSearchScreenName.equals(query) && isSearchUserByName) {
                        mSearchUserPage = 1;
                        mSearchUserCursorId = 0L;
                        SearchController.searchUsers(mSearchScreenName, mSearchUserPage, mSearchUserCursorId, new IControllerCallback<List<UserCardEntity>>() {
                            @Override
                            public void success(final List<UserCardEntity> bodyEntities, String searchParameters, long nextCursorID, boolean lastPage) {
                                if (mSearchScreenName.equals(query) && isSearchUserByName) {

                                    // Recent local matches come first. Their screen names are
                                    // recorded so network results with the same name are not added
                                    // twice.
                                    List<UserCardEntity> mRecentUserList = UserMentionManager.loadRecentlyUserMentionWithUserNameSortByDate(query); // 本地搜索历史记录用户数据
                                    mUserFollowingEntities.clear();
                                    mSearchLocalUserListMap.clear();
                                    if (TextUtil.isValidate(mRecentUserList)) {                // 插入将搜索用户历史记录
                                        for (UserCardEntity userCardEntity : mRecentUserList) {
                                            String screeName = userCardEntity.getScreenName();
                                            mSearchLocalUserListMap.put(screeName, screeName);
                                        }
                                        mUserFollowingEntities.addAll(mRecentUserList);
                                    }

                                    if (TextUtil.isValidate(bodyEntities)) {// 插入网络请求用户数据
                                        if (mSearchLocalUserListMap.size() > 0) {
                                            for (UserCardEntity cardEntity : bodyEntities) {
                                                if (!mSearchLocalUserListMap.containsKey(cardEntity.getScreenName())) {
                                                    mUserFollowingEntities.add(cardEntity);
                                                }
                                            }
                                        } else {
                                            mUserFollowingEntities.addAll(bodyEntities);
                                        }
                                    }
                                    loading_cpb.setVisibility(View.GONE);
                                    mSearchUserCursorId = nextCursorID;
                                    // Message 6 marks the last page. Message 7 means more pages
                                    // exist, and the page counter and cursor advance for the next
                                    // request.
                                    if (lastPage) {
                                        mHandler.sendEmptyMessage(6);
                                    } else {
                                        mSearchUserPage++;
                                        mHandler.sendEmptyMessage(7);
                                    }
                                }
                            }

                            // On a server error or network failure, only the local recent matches
                            // are shown, through message 5.
                            @Override
                            public void error(ErrorBean errorBean) {
                                super.error(errorBean);
                                if (isSearchUserByName) {
                                    mUserFollowingEntities.clear();
                                    List<UserCardEntity> mRecentUserList = UserMentionManager.loadRecentlyUserMentionWithUserName(query); // 本地搜索历史记录用户数据
                                    if (TextUtil.isValidate(mRecentUserList)) {
                                        mUserFollowingEntities.addAll(mRecentUserList);
                                    }
                                    mHandler.sendEmptyMessage(5);
                                }
                            }

                            @Override
                            public void failure(VolleyError volleyError) {
                                super.failure(volleyError);
                                if (isSearchUserByName) {
                                    mUserFollowingEntities.clear();
                                    List<UserCardEntity> mRecentUserList = UserMentionManager.loadRecentlyUserMentionWithUserName(query); // 本地搜索历史记录用户数据
                                    if (TextUtil.isValidate(mRecentUserList)) {
                                        mUserFollowingEntities.addAll(mRecentUserList);
                                    }
                                    mHandler.sendEmptyMessage(5);
                                }
                            }
                        });

                    }
                }
            }, 500L);
        }
    }

    /**
     * Empties a list in place. A null argument is left as is for the caller.
     */
    private void clearList(List list) {
        if (null != list) {
            list.clear();
        } else {
            list = new ArrayList();
        }
    }
}
