/*
 * Pairs a user card with a mention status. Callers create it through one of the two public
 * constructors and can replace either value later through the setters.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.support.enums.MentionStatusType;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;

public class MentionEvent {

    /**
     * Private, so outside code cannot create an event without a status. On this path the status
     * stays GONE and the card stays null.
     */
    private MentionEvent() {

    }

    public MentionEvent(UserCardEntity userCardEntity, MentionStatusType mentionStatusType) {
        this.userCardEntity = userCardEntity;
        mMentionStatusType = mentionStatusType;
    }

    /**
     * Status-only form. It delegates to the main constructor with a new placeholder card, so
     * getUserCardEntity is never null for events made this way.
     */
    public MentionEvent(MentionStatusType mentionStatusType) {
        this(new UserCardEntity("", ""), mentionStatusType);
    }

    /**
     * Field initializers run before the constructor body, so the public constructors overwrite
     * this GONE default with their argument, even when that argument is null.
     */
    private MentionStatusType mMentionStatusType = MentionStatusType.GONE;

    private UserCardEntity userCardEntity;

    public UserCardEntity getUserCardEntity() {
        return userCardEntity;
    }

    public void setUserCardEntity(UserCardEntity userCardEntity) {
        this.userCardEntity = userCardEntity;
    }

    public MentionStatusType getMentionStatusType() {
        return mMentionStatusType;
    }

    public void setMentionStatusType(MentionStatusType mentionStatusType) {
        mMentionStatusType = mentionStatusType;
    }
}
