/*
 * Receives a keyword POI search result, with a more-results flag and list, or a failure signal.
 */
package com.lanredor.academy.onetake.support.callbacks;

import com.lanredor.academy.onetake.support.response.BasePOIResponse;

import java.util.List;

public interface ISearchPoisWithKeywordCallback {
    void done(boolean hasMore, List<BasePOIResponse.LBSPOIModel> requests);
    void searchPoisFailed();
}
