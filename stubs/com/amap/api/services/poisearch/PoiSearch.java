/*
 * Stand-in for the AMap search SDK's PoiSearch: searches the small local POI table in StandInPlaces
 * (inside the search bound or in the city of its centre, as the table holds only a few places a
 * city; keyword matched against name, type and address, nearest first, pages counted from 0), off
 * the main thread, and delivers the page to the listener on the main thread with code 1000, as the
 * SDK does. No network.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult poiResult, int rCode);

        void onPoiItemSearched(PoiItem poiItem, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private int pageSize = 20;
        private int pageNum = 0;

        public Query(String queryString, String category) {
            this.queryString = queryString;
            this.category = category;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.range = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener target = listener;
        final Query q = query;
        final SearchBound b = bound;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PoiResult result = search(q, b);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (target != null) {
                            // Only onPoiSearched is ever called here; the SDK answers through
                            // onPoiItemSearched for its search by POI id, which this stub does not
                            // offer.
                            target.onPoiSearched(result, 1000);
                        }
                    }
                });
            }
        }, "PoiSearch").start();
    }

    private static PoiResult search(Query query, SearchBound bound) {
        String keyword = query.getQueryString() == null ? "" : query.getQueryString().trim();
        String category = query.getCategory() == null ? "" : query.getCategory().trim();
        List<PoiItem> matches = new ArrayList<>();
        StandInPlaces.City city = bound != null && bound.getCenter() != null ? StandInPlaces.nearestCity(bound.getCenter()) : null;
        for (StandInPlaces.Poi poi : StandInPlaces.POIS) {
            if (keyword.length() > 0 && !poi.name.contains(keyword) && !poi.type.contains(keyword)
                    && !poi.address.contains(keyword)) {
                continue;
            }
            if (category.length() > 0 && !poi.type.contains(category)) {
                continue;
            }
            PoiItem item = new PoiItem(poi.id, poi.point, poi.name, poi.address);
            item.setTypeDes(poi.type);
            if (bound != null && bound.getCenter() != null) {
                int distance = (int) Math.round(StandInPlaces.distanceMeters(bound.getCenter(), poi.point));
                // Keeps a POI beyond the radius when it lies in the centre's city; the SDK's
                // circular bound returns only POIs inside the circle.
                if (distance > bound.getRange() && (city == null || StandInPlaces.nearestCity(poi.point) != city)) {
                    continue;
                }
                item.setDistance(distance);
            }
            matches.add(item);
        }
        // Always ordered by distance, whatever the bound's distance-sort flag says; in the SDK
        // that flag chooses distance order, and without it results come in the SDK's own ranking.
        Collections.sort(matches, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return Integer.compare(a.getDistance(), b.getDistance());
            }
        });
        int pageSize = Math.max(1, query.getPageSize());
        int pageCount = (matches.size() + pageSize - 1) / pageSize;
        int from = Math.max(0, query.getPageNum()) * pageSize;
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = from; i < matches.size() && i < from + pageSize; i++) {
            page.add(matches.get(i));
        }
        return new PoiResult(query, page, pageCount);
    }
}
