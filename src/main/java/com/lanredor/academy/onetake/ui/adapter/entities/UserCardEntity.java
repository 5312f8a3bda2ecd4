/*
 * Holds one user row's display and relationship fields. The constructors chain from the
 * two-argument one, each adding fields, so any field not passed stays at its Java default (0,
 * false or null). The bot source can be set directly or copied from an attached UserBean, and an
 * explicit value always wins over the bean's.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import com.lanredor.academy.onetake.bean.user.UserBean;

import java.io.Serializable;

/**
 * User row of the user lists (followers, likes, search, mentions): avatar, name, gender and the
 * follow state the row shows and toggles. Serializable, as UserMentionManager keeps the recent
 * mentions on disk; the UserBean (a Parcelable) is not kept with it.
 */
public class UserCardEntity implements Serializable {

    public int id;
    public String avatar;
    public String screen_name;
    public int gender;
    public boolean is_following;
    public int followed; // 1: the user follows me
    public boolean is_blocked;
    private String botSrc;
    private boolean invited;
    /**
     * Transient, so after the entity is read back from its serialized form this is null and
     * getUserBean() callers must handle null; a botSrc already copied from the bean is kept.
     */
    private transient UserBean mUserBean;

    public UserCardEntity(String avatar, String screenName) {
        this.avatar = avatar;
        this.screen_name = screenName;
    }

    public UserCardEntity(String avatar, String screenName, int gender) {
        this(avatar, screenName);
        this.gender = gender;
    }

    public UserCardEntity(String avatar, String screenName, boolean isFollowing, int gender) {
        this(avatar, screenName, gender);
        this.is_following = isFollowing;
    }

    /**
     * The chained constructors fill avatar, name, gender and the follow flag first, then this one
     * sets the id and the two relationship fields.
     */
    public UserCardEntity(String avatar, String screenName, boolean isFollowing, int gender, int id, int followed,
                          boolean isBlocked) {
        this(avatar, screenName, isFollowing, gender);
        this.id = id;
        this.followed = followed;
        this.is_blocked = isBlocked;
    }

    public String getAvatarUrl() {
        return avatar;
    }

    public String getScreenName() {
        return screen_name;
    }

    public int getGender() {
        return gender;
    }

    public boolean isFollowing() {
        return is_following;
    }

    public void setIsFollowing(boolean isFollowing) {
        this.is_following = isFollowing;
    }

    public String getBotSrc() {
        return botSrc;
    }

    public void setBotSrc(String botSrc) {
        this.botSrc = botSrc;
    }

    /**
     * Returns this so the call can be chained onto a constructor.
     */
    public UserCardEntity setBotSrcData(String botSrc) {
        this.botSrc = botSrc;
        return this;
    }

    public boolean getInvited() {
        return invited;
    }

    public void setInvited(boolean invited) {
        this.invited = invited;
    }

    public UserBean getUserBean() {
        return mUserBean;
    }

    public void setUserBean(UserBean userBean) {
        mUserBean = userBean;
        // Fills botSrc only when nothing was set before, so a value from setBotSrc or
        // setBotSrcData is never overwritten. Passing null clears the bean and keeps botSrc.
        if (userBean != null && botSrc == null) {
            botSrc = userBean.bot_src;
        }
    }
}
