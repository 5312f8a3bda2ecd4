/*
 * Receives a further page of keyword-search POI models with a flag for more pages, or a failure.
 */
package com.lanredor.academy.onetake.support.callbacks;

import com.lanredor.academy.onetake.support.response.BasePOIResponse;

import java.util.List;

public interface NextPageSearchPOISCallBack {
    void nextPageSearchPoisCompletionBlock(boolean hasMore, List<BasePOIResponse.LBSPOIModel> requests);
    void nextPageSearchPoisFailed();
}
