/*
 * Carries a mention status and an optional tag string. The one-argument constructor leaves the
 * public tag field null.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.support.enums.MentionStatusType;

public class SearchTagEvent {

    public SearchTagEvent(MentionStatusType mentionStatusType) {
        mMentionStatusType = mentionStatusType;
    }

    public SearchTagEvent(String tag, MentionStatusType mentionStatusType) {
        this.tag = tag;
        mMentionStatusType = mentionStatusType;
    }

    /**
     * Both constructors assign this field, so the GONE default is always replaced, even by null.
     */
    private MentionStatusType mMentionStatusType = MentionStatusType.GONE;

    public String tag;


    public MentionStatusType getMentionStatusType() {
        return mMentionStatusType;
    }
}
