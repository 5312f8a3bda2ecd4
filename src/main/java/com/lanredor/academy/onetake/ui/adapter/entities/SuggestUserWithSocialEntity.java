/*
 * Carries one row of the suggested-user and ranking lists, in two shapes. Header text rows come
 * from the three-argument constructor. User rows come from a chain of constructors in which each
 * longer one adds a few rank fields to the shorter one. isHeaderText tells the shapes apart, and
 * header rows keep their text in suggestFrom. After construction only the follow state, the source
 * text and the header and footer flags can change.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.support.enums.SuggestUserType;

import java.util.List;

/**
 * Row of the suggested-user lists: either a header text row or a user with a few of their
 * photos, where the suggestion came from and, for rankings, the rank position and change.
 */
public class SuggestUserWithSocialEntity {

    private int userId;
    private String avatarUrl;
    private int gender;
    private boolean isFollowing;
    private boolean needDivider;
    /**
     * The caller's list of photos, stored by reference; null is kept as is.
     */
    private List<TimelineBean> timelineBeanList;
    private String screenName;
    private String signature;
    private SuggestUserType userType;
    private String phone;
    private int userRank;
    private int rankPosition;
    private boolean isNew;
    private int fansCount;
    private UserBean userBean;
    /**
     * Defaults to empty so getSuggestFrom stays non-null for user rows, whose constructors never
     * set it.
     */
    private String suggestFrom = "";

    /**
     * Set only by the header constructor. User rows leave it false, and likewise isEmptyLine and
     * isEmpty.
     */
    private boolean isHeaderText;
    private boolean isEmptyLine;
    private boolean isEmpty;
    /**
     * isHeader and isFooter change only through their setters, for either row shape.
     */
    private boolean isHeader;
    private boolean isFooter;

    /**
     * Header row showing text; emptyLine shows the top line, empty the empty view below.
     */
    public SuggestUserWithSocialEntity(boolean emptyLine, boolean empty, String text) {
        this.isHeaderText = true;
        this.isEmptyLine = emptyLine;
        this.isEmpty = empty;
        // Header rows keep their text here, with null turned into an empty string. Every user
        // field keeps its default (0, false or null).
        this.suggestFrom = text == null ? "" : text;
    }

    /**
     * Shortest user constructor: userRank, rankPosition and fansCount stay 0, and isNew stays
     * false.
     */
    public SuggestUserWithSocialEntity(int userId, String avatarUrl, int gender, boolean isFollowing, boolean needDivider,
                                       List<TimelineBean> timelineBeanList, String screenName, String signature,
                                       SuggestUserType userType, String phone, UserBean userBean) {
        this.userId = userId;
        this.avatarUrl = avatarUrl;
        this.gender = gender;
        this.isFollowing = isFollowing;
        this.needDivider = needDivider;
        this.timelineBeanList = timelineBeanList;
        this.screenName = screenName;
        this.signature = signature;
        this.userType = userType;
        this.phone = phone;
        this.userBean = userBean;
    }

    public SuggestUserWithSocialEntity(int userId, String avatarUrl, int gender, boolean isFollowing, boolean needDivider,
                                       List<TimelineBean> timelineBeanList, String screenName, String signature,
                                       SuggestUserType userType, String phone, int userRank, boolean isNew, UserBean userBean) {
        // Each longer constructor delegates to the next shorter one and then sets only its own
        // extra fields, so every user field is assigned in the base constructor.
        this(userId, avatarUrl, gender, isFollowing, needDivider, timelineBeanList, screenName, signature, userType, phone, userBean);
        this.userRank = userRank;
        this.isNew = isNew;
    }

    /**
     * rankPosition is the 1-based place in the ranking list.
     */
    public SuggestUserWithSocialEntity(int userId, String avatarUrl, int gender, boolean isFollowing, boolean needDivider,
                                       List<TimelineBean> timelineBeanList, String screenName, String signature,
                                       SuggestUserType userType, String phone, int userRank, int rankPosition, boolean isNew,
                                       UserBean userBean) {
        this(userId, avatarUrl, gender, isFollowing, needDivider, timelineBeanList, screenName, signature, userType, phone,
                userRank, isNew, userBean);
        // Set after the chained call, so it is not overwritten by the shorter constructors.
        this.rankPosition = rankPosition;
    }

    public SuggestUserWithSocialEntity(int userId, String avatarUrl, int gender, boolean isFollowing, boolean needDivider,
                                       List<TimelineBean> timelineBeanList, String screenName, String signature,
                                       SuggestUserType userType, String phone, int userRank, int rankPosition, boolean isNew,
                                       int fansCount, UserBean userBean) {
        // Example: a call with fansCount 12 runs the base constructor, then sets userRank and
        // isNew, then rankPosition, and finally fansCount = 12.
        this(userId, avatarUrl, gender, isFollowing, needDivider, timelineBeanList, screenName, signature, userType, phone,
                userRank, rankPosition, isNew, userBean);
        this.fansCount = fansCount;
    }

    public int getUserId() {
        return userId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getGender() {
        return gender;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    /**
     * The only user field with a setter, so a follow or unfollow can be shown on the same row
     * object.
     */
    public void setFollowing(boolean following) {
        isFollowing = following;
    }

    public boolean isNeedDivider() {
        return needDivider;
    }

    public List<TimelineBean> getTimelineBeanList() {
        return timelineBeanList;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getSignature() {
        return signature;
    }

    public SuggestUserType getUserType() {
        return userType;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Rank change since the last ranking: positive up, negative down, 0 unchanged.
     */
    public int getUserRank() {
        return userRank;
    }

    public int getRankPosition() {
        return rankPosition;
    }

    public boolean isNew() {
        return isNew;
    }

    public int getFansCount() {
        return fansCount;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    /**
     * Never null; an empty string means no source line.
     */
    public String getSuggestFrom() {
        return suggestFrom;
    }

    public void setSuggestFrom(String suggestFrom) {
        // Same null rule as the header constructor, keeping the never-null guarantee.
        this.suggestFrom = suggestFrom == null ? "" : suggestFrom;
    }

    public boolean isHeaderText() {
        return isHeaderText;
    }

    public boolean isEmptyLine() {
        return isEmptyLine;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setIsHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public boolean isFooter() {
        return isFooter;
    }

    public void setIsFooter(boolean isFooter) {
        this.isFooter = isFooter;
    }
}
