/*
 * Wraps one StoryModel that is fixed at construction, has no setter and is read through
 * getStoryModel.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.model.StoryModel;

public class StoryModelUploadEvent {

    public StoryModelUploadEvent(StoryModel storyModel) {
        this.storyModel = storyModel;
    }

    private StoryModel storyModel;

    public StoryModel getStoryModel() {
        return storyModel;
    }
}
