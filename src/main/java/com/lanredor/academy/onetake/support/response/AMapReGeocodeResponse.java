/*
 * Answers the BaseReGeocodeResponse accessors from a wrapped RegeocodeResult. Each field accessor
 * walks from the result to its RegeocodeAddress and returns an empty string when either is null or
 * the field is not valid. previewStr and lbs_locality_names instead fall back to the fixed country
 * name, and the three country accessors return fixed values whatever the input.
 */
package com.lanredor.academy.onetake.support.response;

import com.amap.api.services.geocoder.BusinessArea;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class AMapReGeocodeResponse extends BaseReGeocodeResponse {
    /**
     * May be null; every accessor checks it before reading the address.
     */
    private RegeocodeResult mRegeocodeResult;

    public AMapReGeocodeResponse(RegeocodeResult regeocodeResult) {
        this.mRegeocodeResult = regeocodeResult;
    }

    @Override
    public String previewStr() {
        // The preference order is city, then province, then the fixed country name. For example,
        // an empty city with a valid province returns the province.
        String ret = "中国";
        if (mRegeocodeResult != null) {
            RegeocodeAddress regeocodeAddress = mRegeocodeResult.getRegeocodeAddress();
            if (regeocodeAddress != null) {
                if (TextUtil.isValidate(regeocodeAddress.getCity())) {
                    ret = regeocodeAddress.getCity();
                } else if (TextUtil.isValidate(regeocodeAddress.getProvince())) {
                    ret = regeocodeAddress.getProvince();
                }
            }
        }
        return ret;
    }

    @Override
    public List<String> lbs_locality_names() {
        // The list runs from most to least specific: the first business area's name, then city,
        // then province.
        List<String> result = new ArrayList<>();
        if (mRegeocodeResult != null) {
            RegeocodeAddress regeocodeAddress = mRegeocodeResult.getRegeocodeAddress();
            if (regeocodeAddress != null) {
                List<BusinessArea> businessAreas = regeocodeAddress.getBusinessAreas();
                if (TextUtil.isValidate(businessAreas)) {
                    BusinessArea businessArea = businessAreas.get(0);
                    if (TextUtil.isValidate(businessArea.getName())) {
                        result.add(businessArea.getName());
                    }
                }
                if (TextUtil.isValidate(regeocodeAddress.getCity())) {
                    result.add(regeocodeAddress.getCity());
                }
                if (TextUtil.isValidate(regeocodeAddress.getProvince())) {
                    result.add(regeocodeAddress.getProvince());
                }
            }
        }
        // The country name is appended unconditionally, so the list is never empty even for a null
        // result. A business area "A" with city and province both "B" gives [A, B, B, country]
        // before RemoveRepeated.
        result.add("中国");
        // The list is also stored in the inherited lbs_locality_names field, so each call
        // overwrites it.
        lbs_locality_names = RemoveRepeated(result);
        return lbs_locality_names;
    }

    @Override
    public String gps() {
        // Stays empty unless a business area exists. Otherwise it holds the first area's centre
        // point as "lat,lon", so 39.9 and 116.4 give "39.9,116.4".
        String result = "";
        if (mRegeocodeResult != null && mRegeocodeResult.getRegeocodeAddress() != null) {
            List<BusinessArea> businessAreas = mRegeocodeResult.getRegeocodeAddress().getBusinessAreas();
            if (TextUtil.isValidate(businessAreas)) {
                BusinessArea businessArea = businessAreas.get(0);
                if (businessArea != null) {
                    result = String.format("%1$s,%2$s"
                            , String.valueOf(businessArea.getCenterPoint().getLatitude())
                            , String.valueOf(businessArea.getCenterPoint().getLongitude()));
                }
            }
        }
        return result;
    }

    @Override
    public String provinceName() {
        if (mRegeocodeResult == null) {
            return "";
        }
        RegeocodeAddress regeocodeAddress = mRegeocodeResult.getRegeocodeAddress();
        if (regeocodeAddress == null) {
            return "";
        } else {
            if (!TextUtil.isValidate(regeocodeAddress.getProvince())) {
                return "";
            } else {
                return regeocodeAddress.getProvince();
            }
        }
    }

    @Override
    public String provinceID() {
        if (mRegeocodeResult == null) {
            return "";
        }
        RegeocodeAddress regeocodeAddress = mRegeocodeResult.getRegeocodeAddress();
        if (regeocodeAddress == null) {
            return "";
        } else {
            String adCode = regeocodeAddress.getAdCode();
            // Takes the first two characters of adCode, so "440305" gives "44". Codes shorter than
            // two characters give "".
            if (TextUtil.isValidate(adCode) && adCode.length() >= 2) {
                return adCode.substring(0, 2);
            } else {
                return "";
            }
        }
    }

    @Override
    public String cityName() {
        if (mRegeocodeResult == null) {
            return "";
        }
        RegeocodeAddress regeocodeAddress = mRegeocodeResult.getRegeocodeAddress();
        if (regeocodeAddress == null) {
            return "";
        } else {
            if (!TextUtil.isValidate(regeocodeAddress.getCity())) {
                return "";
            } else {
                return regeocodeAddress.getCity();
            }
        }
    }

    @Override
    public String cityID() {
        if (mRegeocodeResult == null) {
            return "";
        }
        RegeocodeAddress regeocodeAddress = mRegeocodeResult.getRegeocodeAddress();
        if (regeocodeAddress == null) {
            return "";
        } else {
            String adCode = regeocodeAddress.getAdCode();
            if (!TextUtil.isValidate(adCode)) {
                return "";
            } else {
                // Unlike provinceID, this returns the whole adCode, so "440305" yields cityID
                // "440305" but provinceID "44".
                return adCode;
            }
        }
    }

    @Override
    public String cityCode() {
        if (mRegeocodeResult == null) {
            return "";
        }
        RegeocodeAddress regeocodeAddress = mRegeocodeResult.getRegeocodeAddress();
        if (regeocodeAddress == null) {
            return "";
        } else {
            // Reads getCityCode, a separate field from the adCode that cityID and provinceID use.
            String cityCode = regeocodeAddress.getCityCode();
            if (!TextUtil.isValidate(cityCode)) {
                return "";
            } else {
                return cityCode;
            }
        }
    }

    /**
     * The country accessors ignore mRegeocodeResult and return these constants even when it is
     * null.
     */
    @Override
    public String countryId() {
        return "0086";
    }

    @Override
    public String countryName() {
        return "中国";
    }

    @Override
    public String countryShortName() {
        return "CN";
    }
}
