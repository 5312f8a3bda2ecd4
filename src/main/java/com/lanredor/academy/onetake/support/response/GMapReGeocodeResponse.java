/*
 * Maps a Google Geocoding reverse-lookup reply onto the fields the base class defines. The
 * constructor keeps the result list only when the status is OK, and every accessor derives its
 * value from that list on demand. appropriateResult() picks the most specific political result and
 * feeds previewStr(), lbs_locality_names() and gps(). countryResult() and
 * componentTypesCountryPolitical() back the country accessors. provinceName() and cityName() read
 * the appropriateResult field directly, so their final fallbacks apply only after one of those
 * three methods has run.
 */
package com.lanredor.academy.onetake.support.response;

import com.lanredor.academy.onetake.bean.map.AddressComponentBean;
import com.lanredor.academy.onetake.bean.map.GMapReGeocodeResultBean;
import com.lanredor.academy.onetake.bean.map.GMapReGeocodeResultsBean;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.manager.GlobalLocationManager;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class GMapReGeocodeResponse extends BaseReGeocodeResponse {
    public boolean statusIsOK() {
        return "OK".equals(status);
    }

    /**
     * Raw results from an OK reply, or null otherwise; this field is not reassigned after
     * construction.
     */
    private List<GMapReGeocodeResultBean> results;
    /**
     * This field and the two below cache lookup results. Each starts null and is filled by its
     * accessor the first time it finds something.
     */
    private GMapReGeocodeResultBean appropriateResult;

    private GMapReGeocodeResultBean countryResult;
    private AddressComponentBean componentTypesCountryPolitical;


    /**
     * A null bean is only logged. status then stays null, statusIsOK() is false and results stays
     * null, so every lookup below has nothing to scan.
     */
    public GMapReGeocodeResponse(GMapReGeocodeResultsBean gMapReGeocodeResultsBean) {
        if (TextUtil.isNull(gMapReGeocodeResultsBean)) {
            LogUtil.d(GlobalLocationManager.TAG, "gMapReGeocodeResultsBean is null");
            return;
        }
        status = gMapReGeocodeResultsBean.status;
        // Any non-OK status also leaves results null.
        if (statusIsOK()) {
            results = gMapReGeocodeResultsBean.results;
        }
    }

    @Override
    public String previewStr() {
        // Taken from the first locality name and then kept. If no names can be built it stays null
        // and is retried on the next call.
        if (TextUtil.isNull(previewStr)) {

            if (TextUtil.isValidate(lbs_locality_names())) {
                previewStr = lbs_locality_names.get(0);
            }
        }
        return previewStr;
    }


    @Override
    public List<String> lbs_locality_names() {
        // Built on the first call and cached in the shared field. With an appropriate result, the
        // list holds the long_name of each of its address components except postal_code ones, with
        // duplicates removed. Example: components X (locality), Y (administrative_area_level_1), Y
        // (administrative_area_level_2) and a postal_code component give [X, Y]. Without an
        // appropriate result, the list holds only the country name, or stays null if there is
        // none.
        if (TextUtil.isNull(lbs_locality_names)) {
            if (appropriateResult() != null) {
                List<String> names = new ArrayList<>();
                if (appropriateResult != null && appropriateResult.address_components != null) {
                    for (AddressComponentBean bean : appropriateResult.address_components) {
                        List<String> types = bean.types;
                        if (types.contains("postal_code")) {
                            continue;
                        }
                        names.add(bean.long_name);
                    }
                }
                lbs_locality_names = RemoveRepeated(names);
            } else {
                if (TextUtil.isValidate(countryName())) {
                    lbs_locality_names = new ArrayList<>();
                    lbs_locality_names.add(countryName());
                }
            }
        }
        return lbs_locality_names;
    }

    /**
     * Tries locality, administrative_area_level_2, administrative_area_level_1 and country in that
     * order. For each type it takes the first result whose types contain that type and political.
     * Example: for results typed [route], [locality, political, colloquial_area] and
     * [administrative_area_level_2, political], the locality pass fails on the third type and the
     * second pass picks the last result. A match is cached; if nothing matches the field stays
     * null and the scan repeats on later calls.
     */
    private GMapReGeocodeResultBean appropriateResult() {
        if (appropriateResult == null && results != null) {
            String[] appropriateTypes = {"locality", "administrative_area_level_2", "administrative_area_level_1", "country"};
            for (String appropriateType : appropriateTypes) {
                boolean hasType = false;
                for (GMapReGeocodeResultBean resultBean : results) {
                    List<String> types = resultBean.types;
                    if (types != null) {
                        // a locality result must carry exactly its two types
                        boolean sizeMatches = appropriateType.equals("locality") ? types.size() == 2 : types.size() >= 2;
                        if ((sizeMatches && types.contains(appropriateType) && types.contains("political"))) {
                            appropriateResult = resultBean;
                            hasType = true;
                            break;
                        }
                    }
                }
                // Stops the outer loop so that a broader type never replaces a more specific match
                // already found.
                if (hasType) {
                    break;
                }
            }
        }
        return appropriateResult;
    }

    /**
     * Searches every result's address components for the first one typed both country and
     * political, whatever the result's own types are. The two flags are reassigned for each
     * component, so after the inner loop they describe either the match or the last component
     * checked, and the outer check reuses them to stop. A match is cached; otherwise null is
     * returned and the search is repeated on the next call.
     */
    private AddressComponentBean componentTypesCountryPolitical() {
        if (componentTypesCountryPolitical == null && results != null) {
            boolean hasType_country = false;
            boolean hasType_political = false;
            for (GMapReGeocodeResultBean resultBean : results) {
                if (resultBean != null) {
                    List<AddressComponentBean> address_components = resultBean.address_components;
                    if (address_components != null) {
                        for (AddressComponentBean addressComponentBean : address_components) {
                            if (addressComponentBean != null) {
                                hasType_country = addressComponentBean.types.contains("country");
                                hasType_political = addressComponentBean.types.contains("political");
                                if (hasType_country && hasType_political) {
                                    componentTypesCountryPolitical = addressComponentBean;
                                    break;
                                }
                            }
                        }
                    }
                    if (hasType_country && hasType_political) {
                        break;
                    }
                }
            }
        }

        return componentTypesCountryPolitical;
    }

    /**
     * Takes the first result that has exactly one address component and at least two types,
     * including country and political. If no result qualifies, an empty bean is cached instead, so
     * this method never returns null and the search runs only once.
     */
    private GMapReGeocodeResultBean countryResult() {
        if (countryResult == null) {
            boolean hasType_country = false;
            boolean hasType_political = false;
            // A null results list is iterated as an empty list, which leads straight to the
            // empty-bean fallback.
            for (GMapReGeocodeResultBean resultBean : results != null ? results : new ArrayList<GMapReGeocodeResultBean>()) {
                hasType_country = false;
                hasType_political = false;
                if (resultBean.address_components != null && resultBean.address_components.size() == 1 && resultBean.types != null && resultBean.types.size() >= 2) {
                    hasType_country = resultBean.types.contains("country");
                    hasType_political = resultBean.types.contains("political");
                    if (hasType_country && hasType_political) {
                        countryResult = resultBean;
                        break;
                    }
                }
            }
            if (countryResult == null) {
                countryResult = new GMapReGeocodeResultBean();
            }
        }
        return countryResult;
    }

    @Override
    public String gps() {
        // Without an appropriate result, the coordinates come from the point string that
        // GlobalLocationManager returns instead of from the reply.
        if (appropriateResult() != null) {
            return appropriateResult().getLBSLocalityGPS();
        } else {
            return GlobalLocationManager.getInstance().getPointUsedToGetLBSWithString();
        }

    }

    @Override
    public String countryShortName() {
        // Prefers countryResult()'s short name; if that is not valid, falls back to the first
        // country/political component's short_name, or null when there is none.
        String shortName = countryResult().countryShortName();
        if (TextUtil.isValidate(shortName)) {
            return shortName;
        }
        AddressComponentBean bean = componentTypesCountryPolitical();
        return bean != null ? bean.short_name : null;
    }

    /**
     * Same two-step lookup as countryShortName(), using long names.
     */
    @Override
    public String countryName() {
        String longName = countryResult().countryLongName();
        if (TextUtil.isValidate(longName)) {
            return longName;
        }
        AddressComponentBean bean = componentTypesCountryPolitical();
        return bean != null ? bean.long_name : null;
    }

    @Override
    public String countryId() {
        // When no single-component country result exists, this reads place_id from the cached
        // empty fallback bean.
        return countryResult().place_id; //目前用placeid代替
    }

    @Override
    public String provinceName() {
        String provinceName = "";
        // Only the first result typed administrative_area_level_1 and political is examined. The
        // break at the end of its block leaves the loop even when none of its components carries
        // those types, so the name stays empty for the fallback below.
        if (results != null) {
            for (GMapReGeocodeResultBean result : results) {
                List<String> types = result.types;
                if (types != null && types.size() >= 2 && types.contains("administrative_area_level_1") && types.contains("political")) {
                    List<AddressComponentBean> address_components = result.address_components;
                    if (address_components != null) {
                        for (AddressComponentBean addressComponentBean : address_components) {
                            if (addressComponentBean != null) {
                                List<String> types2 = addressComponentBean.types;
                                if (types2 != null && types2.size() >= 2 && types2.contains("administrative_area_level_1") && types2.contains("political")) {
                                    provinceName = addressComponentBean.long_name;
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
        // Reads the cached appropriateResult field instead of calling appropriateResult(). This
        // step therefore has an effect only if gps(), previewStr() or lbs_locality_names() ran
        // earlier on this object.
        if (provinceName.isEmpty() && appropriateResult != null) {
            List<AddressComponentBean> address_components = appropriateResult.address_components;
            if (address_components != null) {
                for (AddressComponentBean addressComponentBean : address_components) {
                    if (addressComponentBean != null) {
                        List<String> types2 = addressComponentBean.types;
                        if (types2 != null && types2.size() >= 2 && types2.contains("administrative_area_level_1") && types2.contains("political")) {
                            provinceName = addressComponentBean.long_name;
                            break;
                        }
                    }
                }
            }
        }
        return provinceName;
    }

    @Override
    public String provinceID() {
        String placeId = "";
        if (results != null) {
            for (GMapReGeocodeResultBean result : results) {
                List<String> types = result.types;
                if (types != null && types.size() >= 2 && types.contains("administrative_area_level_1") && types.contains("political")) {
                    placeId = result.place_id;
                    break;
                }
            }
        }
        return placeId;
    }

    /**
     * Tries four sources in order and stops at the first that yields a name. First, an
     * administrative_area_level_2 component inside the first such result. Second, a locality
     * component inside the first result typed exactly locality and political. Third and fourth,
     * those same two component types inside the cached appropriateResult. Example: a reply with no
     * level-2 result but with a [locality, political] result containing that locality component
     * returns its long_name from the second step.
     */
    @Override
    public String cityName() {
        String cityName = "";
        if (results != null) {
            for (GMapReGeocodeResultBean result : results) {
                List<String> types = result.types;
                if (types != null && types.size() >= 2 && types.contains("administrative_area_level_2") && types.contains("political")) {
                    List<AddressComponentBean> address_components = result.address_components;
                    if (address_components != null) {
                        for (AddressComponentBean addressComponentBean : address_components) {
                            if (addressComponentBean != null) {
                                List<String> types2 = addressComponentBean.types;
                                if (types2 != null && types2.size() >= 2 && types2.contains("administrative_area_level_2") && types2.contains("political")) {
                                    cityName = addressComponentBean.long_name;
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
        // Here too, locality entries must have exactly two types, matching the rule in
        // appropriateResult().
        if (TextUtil.isNull(cityName) && results != null) {
            for (GMapReGeocodeResultBean result : results) {
                List<String> types = result.types;
                if (types != null && types.size() == 2 && types.contains("locality") && types.contains("political")) {
                    List<AddressComponentBean> address_components = result.address_components;
                    if (address_components != null) {
                        for (AddressComponentBean addressComponentBean : address_components) {
                            if (addressComponentBean != null) {
                                List<String> types2 = addressComponentBean.types;
                                if (types2 != null && types2.size() == 2 && types2.contains("locality") && types2.contains("political")) {
                                    cityName = addressComponentBean.long_name;
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
        // As in provinceName(), the last two steps read the cached appropriateResult field, so
        // they depend on an earlier call that filled it.
        if (cityName.isEmpty() && appropriateResult != null) {
            List<AddressComponentBean> address_components = appropriateResult.address_components;
            if (address_components != null) {
                for (AddressComponentBean addressComponentBean : address_components) {
                    if (addressComponentBean != null) {
                        List<String> types2 = addressComponentBean.types;
                        if (types2 != null && types2.size() >= 2 && types2.contains("administrative_area_level_2") && types2.contains("political")) {
                            cityName = addressComponentBean.long_name;
                            break;
                        }
                    }
                }
            }
        }
        if (cityName.isEmpty() && appropriateResult != null) {
            List<AddressComponentBean> address_components = appropriateResult.address_components;
            if (address_components != null) {
                for (AddressComponentBean addressComponentBean : address_components) {
                    if (addressComponentBean != null) {
                        List<String> types2 = addressComponentBean.types;
                        if (types2 != null && types2.size() == 2 && types2.contains("locality") && types2.contains("political")) {
                            cityName = addressComponentBean.long_name;
                            break;
                        }
                    }
                }
            }
        }
        return cityName;
    }

    @Override
    public String cityID() {
        String placeId = "";
        if (results != null) {
            for (GMapReGeocodeResultBean result : results) {
                List<String> types = result.types;
                if (types != null && types.size() >= 2 && types.contains("administrative_area_level_2") && types.contains("political")) {
                    placeId = result.place_id;
                    break;
                }
            }
        }
        if (TextUtil.isNull(placeId) && results != null) {
            for (GMapReGeocodeResultBean result : results) {
                List<String> types = result.types;
                if (types != null && types.size() == 2 && types.contains("locality") && types.contains("political")) {
                    placeId = result.place_id;
                    break;
                }
            }
        }
        return placeId;
    }

    @Override
    public String cityCode() {
        // Unlike the other accessors, this reads nothing from results, so the value is the same
        // for every reply.
        return "";
    }

}
