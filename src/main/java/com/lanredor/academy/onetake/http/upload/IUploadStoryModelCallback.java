/*
 * Listener for uploading a StoryModel that hands the model back to most hooks: progress and
 * complete carry the upload key, failure a Volley network error, error a parsed ErrorBean, while
 * uploadStart, tokenIsEmpty and inviteUserEvaluate carry nothing.
 */
package com.lanredor.academy.onetake.http.upload;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.model.StoryModel;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface IUploadStoryModelCallback {
    public void progress(String key, StoryModel storyModel);

    public void complete(String key, ResponseInfo info, JSONObject response, StoryModel storyModel);

    public void dataError(StoryModel storyModel);

    public void uploadStart();

    public void failure(VolleyError error, StoryModel storyModel);

    public void error(ErrorBean errorBean, StoryModel storyModel);

    public void tokenIsEmpty();

    public void inviteUserEvaluate();

}
