/*
 * Wraps a single DraftModel that is set once in the constructor. It can only be read through
 * getDraftModel because there is no setter.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.model.DraftModel;

public class PublishDraftEvent {

    private DraftModel draftModel;

    public PublishDraftEvent(DraftModel draft) {
        this.draftModel = draft;
    }

    public DraftModel getDraftModel() {
        return draftModel;
    }
}
