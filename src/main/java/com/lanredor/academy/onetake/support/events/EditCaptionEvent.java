/*
 * Carries the card to edit and a type code; EditCaption, value 1, is the only type defined here,
 * and both fields stay public and mutable.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;

/**
 * Asks to edit something of a card; type says what (EditCaption: its caption).
 */
public class EditCaptionEvent {

    public static final int EditCaption = 1;

    public TimeLineCardEntity timeLineCardEntity;
    public int type;

    public EditCaptionEvent(TimeLineCardEntity timeLineCardEntity, int type) {
        this.timeLineCardEntity = timeLineCardEntity;
        this.type = type;
    }
}
