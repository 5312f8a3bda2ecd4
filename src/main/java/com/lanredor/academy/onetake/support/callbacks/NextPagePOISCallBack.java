/*
 * Receives the next page of POI models on completion, or a failure signal without details.
 */
package com.lanredor.academy.onetake.support.callbacks;

import com.lanredor.academy.onetake.support.response.BasePOIResponse;

import java.util.List;

public interface NextPagePOISCallBack {
    void nextPagePoisCompletionBlock(List<BasePOIResponse.LBSPOIModel> requests);
    void nextPagePoisFailed();
}
