/*
 * Holds one comment row: the author's id, avatar, name and gender, the posting time, formatted
 * content, follow and delete flags, a click listener and optional text layouts. It also holds the
 * ids of the photo and comment it belongs to. The full constructor normalises the avatar and name.
 * The short constructor fills in defaults for rows without a photo id, a comment id or a name
 * layout.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import android.text.Spanned;
import android.text.StaticLayout;
import android.view.View;

import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;

public class CommentCardEntity {

    public static final int DESC_TO_COMMENT_ID = -1000;//描述转评论ID

    private String avatarUrl;
    private String create_at;
    private String screenName;
    private Spanned content;

    private StaticLayout nameStaticLayout;
    private StaticLayout contetStaticLayout;

    private boolean following;
    private boolean isDelete;

    private int userId;
    private int photoId;
    private int commentId;
    /**
     * Only setComments_count changes this; both constructors leave it at 0.
     */
    private int comments_count;
    private int gender;
    private View.OnClickListener listener;

    public int getComments_count() {
        return comments_count;
    }

    public void setComments_count(int comments_count) {
        this.comments_count = comments_count;
    }

    public CommentCardEntity(int userId, String avatarUrl, String screenName, String create_at
            , Spanned content, boolean following
            , View.OnClickListener listener, StaticLayout contetStaticLayout, int gender) {
        // Passes photoId and commentId as 0, isDelete as true and nameStaticLayout as null, so
        // getNameStaticLayout returns null for rows built this way.
        this(userId, 0, 0, avatarUrl, screenName, create_at, content, following, true, listener
                , null, contetStaticLayout, gender);
    }

    public CommentCardEntity(int userId, int photoId, int commentId, String avatarUrl, String screenName
            , String create_at, Spanned content, boolean following, boolean isDelete
            , View.OnClickListener listener, StaticLayout nameStaticLayout, StaticLayout contetStaticLayout
            , int gender) {
        this.userId = userId;
        this.photoId = photoId;
        this.commentId = commentId;
        // If TextUtil.isNull holds for the avatar, avatarUrl is an empty string. Otherwise the
        // thumbnail size suffix from ImageUtil is appended, so the stored URL differs from the
        // value passed in.
        this.avatarUrl = TextUtil.isNull(avatarUrl) ? "" : avatarUrl + ImageUtil.getAvatarThumbnailsSize();
        // The name is handled the same way, so getScreenName does not return null for an object
        // that has only gone through the constructors.
        this.screenName = TextUtil.isNull(screenName) ? "" : screenName;
        this.create_at = create_at;
        this.content = content;
        this.following = following;
        this.isDelete = isDelete;
        this.listener = listener;
        this.nameStaticLayout = nameStaticLayout;
        this.contetStaticLayout = contetStaticLayout;
        this.gender = gender;
    }

    public void setAvatarUrl(String avatarUrl) {
        // Stored raw, with no thumbnail suffix and no null check, unlike the constructor's
        // handling.
        this.avatarUrl = avatarUrl;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public void setScreenName(String screenName) {
        // Also stored raw, so passing null here makes getScreenName return null.
        this.screenName = screenName;
    }

    public void setContent(Spanned content) {
        this.content = content;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public int getUserId() {
        return userId;
    }

    public int getPhotoId() {
        return photoId;
    }

    public int getCommentId() {
        return commentId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getScreenName() {
        return screenName;
    }

    public Spanned getContent() {
        return content;
    }

    public boolean isFollowing() {
        return following;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public StaticLayout getContetStaticLayout() {
        return contetStaticLayout;
    }

    public StaticLayout getNameStaticLayout() {
        return nameStaticLayout;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCreateAt() {
        return create_at;
    }
}
