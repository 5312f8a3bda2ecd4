/*
 * Callback interface that receives location results: a reverse-geocoding result, a POI response,
 * or a no-argument failure signal.
 */
package com.lanredor.academy.onetake.support.callbacks;

import com.lanredor.academy.onetake.support.response.BasePOIResponse;
import com.lanredor.academy.onetake.support.response.BaseReGeocodeResponse;

/**
 * 返回定位信息的回调接口
 */

public interface ILocationCallBack {
    void reGeocodingCompletaBlock(BaseReGeocodeResponse.LBSReGeocodeResult regeocode);
    void POISCompletaBlock(BasePOIResponse response);
    void failed();
}
