/*
 * Builds the three reverse-geocoding response types (AMap, Google and AccuWeather) from their raw
 * results and checks what each derives: the ordered list of place names, a preview string,
 * province, city and country ids, and GPS text. AMap input is built through its SDK setters.
 * Google and AccuWeather input is JSON text parsed by Gson into their beans, so the field names in
 * the strings must match those beans.
 */
package com.lanredor.academy.onetake.support.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.BusinessArea;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.lanredor.academy.onetake.bean.map.AccuWeatherMapResultBean;
import com.lanredor.academy.onetake.bean.map.GMapReGeocodeResultsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A reverse-geocoded point (AMap in China, Google elsewhere, AccuWeather for the weather) becomes
 * the place names, ids and GPS text a post is tagged with.
 */
@RunWith(RobolectricTestRunner.class)
public class ReGeocodeResponseTest {

    /**
     * A null area leaves out the business area. Without one there is no point to take GPS text
     * from.
     */
    private static AMapReGeocodeResponse response(String area, String city, String province, String adCode) {
        RegeocodeAddress address = new RegeocodeAddress();
        address.setCity(city);
        address.setProvince(province);
        address.setAdCode(adCode);
        if (area != null) {
            address.setBusinessAreas(Collections.singletonList(new BusinessArea(area, new LatLonPoint(39.93, 116.45))));
        }
        // The query half of the RegeocodeResult is left null; the response reads only the address.
        return new AMapReGeocodeResponse(new RegeocodeResult(null, address));
    }

    @Test
    public void placeNamesRunFromAreaToCountryWithoutRepeats() {
        // City and province have the same name here, so the names list must show it only once.
        AMapReGeocodeResponse r = response("三里屯", "北京市", "北京市", "110105");

        assertEquals(Arrays.asList("三里屯", "北京市", "中国"), r.lbs_locality_names());
        assertEquals("北京市", r.previewStr());
        // provinceID takes the first two characters of the adCode, so "110105" gives "11". cityID
        // is the whole adCode.
        assertEquals("11", r.provinceID());
        assertEquals("110105", r.cityID());
        // GPS text is the business area's point written as "lat,lon".
        assertEquals("39.93,116.45", r.gps());
    }

    @Test
    public void missingPartsFallBackToProvinceOrCountry() {
        // An empty city makes the preview fall back to the province. An adCode of "4" is too short
        // for a province id, so provinceID is empty, and with no area the GPS text is empty too.
        AMapReGeocodeResponse noCity = response(null, "", "广东省", "4");
        assertEquals("广东省", noCity.previewStr());
        assertEquals(Arrays.asList("广东省", "中国"), noCity.lbs_locality_names());
        assertEquals("", noCity.provinceID());
        assertEquals("", noCity.gps());

        // A null result still gives the country name "中国" as its preview and only list entry; city
        // name and code are empty strings, not null.
        AMapReGeocodeResponse nothing = new AMapReGeocodeResponse(null);
        assertEquals("中国", nothing.previewStr());
        assertEquals(Collections.singletonList("中国"), nothing.lbs_locality_names());
        assertEquals("", nothing.cityName());
        assertEquals("", nothing.cityCode());
    }

    /**
     * Wraps the given result objects in a status/results envelope and parses the text with Gson.
     */
    private static GMapReGeocodeResponse google(String status, String results) {
        return new GMapReGeocodeResponse(new Gson().fromJson(
                "{\"status\":\"" + status + "\",\"results\":[" + results + "]}", GMapReGeocodeResultsBean.class));
    }

    /**
     * A shared country component: long_name feeds the names list and short_name feeds
     * countryShortName.
     */
    private static final String COUNTRY = "{\"long_name\":\"United States\",\"short_name\":\"US\",\"types\":[\"country\",\"political\"]}";

    @Test
    public void googleReplyNamesTheLocalityUpToTheCountry() {
        // Three results: a postal code, a locality and a country. The names come from the
        // locality's components, with the postal code skipped. cityID is the locality's place_id,
        // countryId is the country result's place_id, and GPS comes from the locality's geometry.
        GMapReGeocodeResponse r = google("OK",
                "{\"types\":[\"postal_code\"],\"place_id\":\"zip\",\"address_components\":[{\"long_name\":\"94043\",\"types\":[\"postal_code\"]}]},"
                + "{\"types\":[\"locality\",\"political\"],\"place_id\":\"mv\",\"geometry\":{\"location\":{\"lat\":37.38,\"lng\":-122.08}},"
                + "\"address_components\":[{\"long_name\":\"Mountain View\",\"types\":[\"locality\",\"political\"]},"
                + "{\"long_name\":\"94043\",\"types\":[\"postal_code\"]},"
                + "{\"long_name\":\"California\",\"short_name\":\"CA\",\"types\":[\"administrative_area_level_1\",\"political\"]}," + COUNTRY + "]},"
                + "{\"types\":[\"country\",\"political\"],\"place_id\":\"usa\",\"address_components\":[" + COUNTRY + "]}");

        assertEquals(Arrays.asList("Mountain View", "California", "United States"), r.lbs_locality_names());
        assertEquals("Mountain View", r.previewStr());
        assertEquals("Mountain View", r.cityName());
        assertEquals("mv", r.cityID());
        assertEquals("California", r.provinceName());
        assertEquals("US", r.countryShortName());
        assertEquals("usa", r.countryId());
        assertEquals("37.38,-122.08", r.gps());
    }

    @Test
    public void googleReplyWithoutAPlaceFallsBackToItsCountry() {
        // With only a plus_code result, the names fall back to the country component, and cityID
        // stays empty because no locality gave a place_id.
        GMapReGeocodeResponse r = google("OK",
                "{\"types\":[\"plus_code\"],\"address_components\":[{\"long_name\":\"8Q7X+\",\"types\":[\"plus_code\"]}," + COUNTRY + "]}");
        assertEquals(Collections.singletonList("United States"), r.lbs_locality_names());
        assertEquals("US", r.countryShortName());
        assertEquals("", r.cityID());

        assertFalse(google("ZERO_RESULTS", "").statusIsOK());
    }

    @Test
    public void googleReplyWithoutResultsNamesNoPlace() {
        // Unlike AMap, an empty Google reply gives null for the preview and the country name, not
        // an empty string.
        GMapReGeocodeResponse r = google("ZERO_RESULTS", "");
        assertNull(r.previewStr());
        assertNull(r.countryName());
    }

    /**
     * Each row of new names is an array; only its first element is compared.
     */
    private static List<String> placeRows(String json) {
        AccuWeatherReGeocodeResponse r = new AccuWeatherReGeocodeResponse(new Gson().fromJson(json, AccuWeatherMapResultBean.class));
        List<String> rows = new ArrayList<>();
        for (String[] row : r.getNew_lbs_locality_names()) {
            rows.add(row[0]);
        }
        return rows;
    }

    @Test
    public void weatherPlaceOffersAreaCityAndCountryOnceEach() {
        // The administrative area and the parent city share a name, so the expected list has three
        // entries: area, city and country.
        String chaoyang = "{\"Key\":\"58\",\"LocalizedName\":\"朝阳区\",\"EnglishName\":\"Chaoyang\","
                + "\"Country\":{\"ID\":\"CN\",\"LocalizedName\":\"中国\",\"EnglishName\":\"China\"},"
                + "\"AdministrativeArea\":{\"ID\":\"BJ\",\"LocalizedName\":\"北京\",\"EnglishName\":\"Beijing\"},"
                + "\"ParentCity\":{\"LocalizedName\":\"北京\",\"EnglishName\":\"Beijing\"},\"TimeZone\":{\"Name\":\"Asia/Shanghai\"}}";
        assertEquals(Arrays.asList("Chaoyang", "Beijing", "China"), placeRows(chaoyang));
        AccuWeatherReGeocodeResponse r = new AccuWeatherReGeocodeResponse(new Gson().fromJson(chaoyang, AccuWeatherMapResultBean.class));
        assertEquals("Beijing", r.previewStr());
        // The province id joins the country ID and the administrative area ID with a hyphen.
        assertEquals("CN-BJ", r.getLbs_province_id());
        // The raw time zone is in seconds: Asia/Shanghai is 8 × 3600 = 28800.
        assertEquals(8 * 3600, r.getLbs_Raw_Timezone());

        String central = "{\"Key\":\"11\",\"LocalizedName\":\"中环\",\"EnglishName\":\"Central\","
                + "\"Country\":{\"ID\":\"HK\",\"LocalizedName\":\"香港\",\"EnglishName\":\"Hong Kong\"},"
                + "\"ParentCity\":{\"LocalizedName\":\"中西区\",\"EnglishName\":\"Central and Western\"}}";
        // This entry has no AdministrativeArea, and the expected rows stop at the parent city; the
        // country does not appear as a row.
        assertEquals(Arrays.asList("Central", "Central and Western"), placeRows(central));
    }
}
