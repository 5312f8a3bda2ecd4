/*
 * Copies a PoiResult into the shared BasePOIResponse shape: its page count goes into count, and
 * each PoiItem becomes an LBSPOIModel in results.
 */
package com.lanredor.academy.onetake.support.response;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.manager.GlobalLocationManager;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class AMapPOIResponse extends BasePOIResponse {

    public AMapPOIResponse(PoiResult poiResult) {
        // A null result returns early, leaving count and results at whatever BasePOIResponse gives
        // them.
        if (TextUtil.isNull(poiResult)) {
            LogUtil.d(GlobalLocationManager.TAG, "poiResult is null");
            return;
        }
        // count holds the number of pages, not the number of POIs on this page.
        this.count = poiResult.getPageCount();
        this.results = lbsPoiModels(poiResult.getPois());
    }

    public List<LBSPOIModel> lbsPoiModels(List<PoiItem> poiItems) {
        List<LBSPOIModel> lbsPoiModels = new ArrayList<>();
        // Null or empty input yields an empty list rather than null.
        if (TextUtil.isValidate(poiItems)) {
            for (PoiItem item : poiItems) {
                lbsPoiModels.add(LBSPOIModel.poiModelPresentation(item));
            }
        }
        return lbsPoiModels;
    }
}
