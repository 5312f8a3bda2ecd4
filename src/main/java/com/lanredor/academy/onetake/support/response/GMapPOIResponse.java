/*
 * Converts a place-search reply into the base POI response. It copies the paging token and the
 * status. On an OK status it wraps each raw result in an LBSPOIModel and decides whether paging
 * has ended.
 */
package com.lanredor.academy.onetake.support.response;

import com.lanredor.academy.onetake.bean.map.GMapPOIResultBean;
import com.lanredor.academy.onetake.bean.map.GMapPOIResultsBean;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.manager.GlobalLocationManager;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class GMapPOIResponse extends BasePOIResponse {
    public boolean statusIsOK() {
        return "OK".equals(status);
    }

    public GMapPOIResponse(GMapPOIResultsBean gMapPOIResultsBean) {
        if (TextUtil.isNull(gMapPOIResultsBean)) {
            LogUtil.d(GlobalLocationManager.TAG, "gMapPOIResultsBean is null");
            return;
        }

        // A token that TextUtil.isNull rejects is stored as an empty string.
        next_page_token = TextUtil.isNull(gMapPOIResultsBean.next_page_token) ? "" : gMapPOIResultsBean.next_page_token;
        status = gMapPOIResultsBean.status;
        // Example: 20 models with a token keep paging open, while 20 models with no token, or only
        // 13 models, mark paging as ended.
        if (statusIsOK()) {
            List<LBSPOIModel> lbspoiModelList = new ArrayList<>();
            List<GMapPOIResultBean> gMapPOIResultBeenList = gMapPOIResultsBean.results;
            if (gMapPOIResultBeenList != null) {
                for (GMapPOIResultBean gMapPOIResultBean : gMapPOIResultBeenList) {
                    lbspoiModelList.add(new LBSPOIModel(gMapPOIResultBean));
                }
            }
            // fewer than a full page of 20 means there are no more pages
            setGetPoisEnded(lbspoiModelList.size() < 20 || TextUtil.isNull(next_page_token));
            results = lbspoiModelList;
        }
    }

}
