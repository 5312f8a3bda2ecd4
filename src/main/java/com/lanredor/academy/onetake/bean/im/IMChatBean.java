/*
 * Holds one chat partner's display state (user id, draft, screen name, avatar, gender, unread
 * count, block flag, fold and first_kafka_id) behind plain getters and setters. It implements
 * Serializable so the whole object can go through Java object serialization; the nine-argument
 * constructor builds on the seven-argument one.
 */
package com.lanredor.academy.onetake.bean.im;

import com.lanredor.academy.onetake.support.utils.TextUtil;

import java.io.Serializable;

public class IMChatBean implements Serializable {

    private int userId;
    private String draft;
    private String screen_name;
    private String avatar;
    private int gender;
    private int unread_count;
    private boolean isBlock;
    private int fold;
    private long first_kafka_id;


    /**
     * Sets seven fields and leaves fold and first_kafka_id at 0; avatar is stored as passed,
     * because only setAvatar swaps a null-like value for an empty string.
     */
    public IMChatBean(String draft, String screen_name, String avatar, int gender, int unread_count, boolean isBlock,int userId) {
        this.draft = draft;
        this.screen_name = screen_name;
        this.avatar = avatar;
        this.gender = gender;
        this.unread_count = unread_count;
        this.isBlock = isBlock;
        this.userId = userId;
    }

    /**
     * Leaves every field at its Java default: numbers 0, strings null, isBlock false.
     */
    public IMChatBean() {
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        // When TextUtil.isNull(avatar) is true the field becomes "" instead, so getAvatar returns
        // an empty string rather than that value.
        this.avatar = TextUtil.isNull(avatar) ? "" : avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public boolean isBlock() {
        return isBlock;
    }

    public void setBlock(boolean block) {
        isBlock = block;
    }

    public int getFold() {
        return fold;
    }

    public void setFold(int fold) {
        this.fold = fold;
    }

    public long getFirst_kafka_id() {
        return first_kafka_id;
    }

    public void setFirst_kafka_id(long first_kafka_id) {
        this.first_kafka_id = first_kafka_id;
    }

    public IMChatBean(String draft, String screen_name, String avatar, int gender, int unread_count, boolean isBlock, int fold, long first_kafka_id,int userId) {
        // Calls the seven-argument constructor first so the shared fields are assigned in one
        // place, then fills the two fields it skips.
        this(draft,screen_name,avatar,gender,unread_count,isBlock,userId);
        this.fold = fold;
        this.first_kafka_id = first_kafka_id;
    }


}
